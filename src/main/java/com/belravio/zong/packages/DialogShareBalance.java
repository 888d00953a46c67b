/*
 * Collects a mobile number and an amount for sharing balance and validates both. It then fills
 * {SBNO} and {AMNT} in the share_balance string resource and opens the SMS composer or places a
 * call. SEND's builder listener is empty. The real handler is attached after show, because
 * getButton returns the button only once the dialog is shown, and it keeps the dialog open until
 * the input passes. resource must be a layout holding the etShareBalanceNo and
 * etShareBalanceAmount fields.
 */
package com.belravio.zong.packages;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class DialogShareBalance {

    AlertDialog.Builder alertDialogBuilder;
    View view;
    EditText etShareBalanceNo, etShareBalanceAmount;
    Util util;
    Intent intent;
    String code, toastMsg;

    public void SetDialog(final Context context, int resource) {
        util = new Util();
        alertDialogBuilder = new AlertDialog.Builder(context);

        view = LayoutInflater.from(context).inflate(resource, null);
        alertDialogBuilder.setTitle("Share Balance");
        etShareBalanceNo = (EditText) view.findViewById(R.id.etShareBalanceNo);
        etShareBalanceAmount = (EditText) view.findViewById(R.id.etShareBalanceAmount);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false).setPositiveButton("SEND",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Replace the positive button handler after show so the dialog stays open on invalid input
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in the order amount empty, amount range, then number, and each
                // failure overwrites toastMsg. The last failing check is therefore reported: an
                // empty amount with a short number shows "Invalid Mobile No.".
                boolean notValidated = false;

                if (etShareBalanceAmount.getText().toString().trim().isEmpty()) {
                    notValidated = true;
                    toastMsg = "Please enter valid amount to share.";
                }

                // Parses the trimmed text. A number too long for an int counts as out of range.
                int editTextIntVal;
                try {
                    // Empty text becomes 0 here, but the range test below skips empty input, so
                    // the empty-amount message stands. Non-numeric text such as "abc" also becomes
                    // 0 and fails the range test.
                    editTextIntVal = etShareBalanceAmount.getText().toString().trim().isEmpty() ? 0 : Integer.valueOf(etShareBalanceAmount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    editTextIntVal = 0;
                }

                // Bounds are inclusive: "10" and "200" pass, while "9" and "201" fail.
                if (!etShareBalanceAmount.getText().toString().trim().isEmpty() && (editTextIntVal < 10 || editTextIntVal > 200)) {
                    notValidated = true;
                    toastMsg = "Please enter amount between Rs.10 - Rs.200";
                }

                // Only the length is checked: 10 characters fail and 11 or more pass, whatever the
                // characters are.
                if (etShareBalanceNo.getText().toString().trim().isEmpty() || etShareBalanceNo.getText().toString().trim().length() < 11) {
                    notValidated = true;
                    toastMsg = "Invalid Mobile No.";
                }

                if (!notValidated) {

                    String shareBalanceNo = etShareBalanceNo.getText().toString().trim();
                    // The trimmed field text is substituted. A comma in either value would change
                    // how the code splits below.
                    code = util.checkString(context.getResources().getString(R.string.share_balance).replace("{SBNO}", shareBalanceNo).replace("{AMNT}", etShareBalanceAmount.getText().toString().trim()));

                    if (code.contains(",")) {
                        // get_no[0] is the SMS body and get_no[1] the address. Further parts are
                        // ignored.
                        String get_no[] = code.split(",");

                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android-dir/mms-sms");
                        // SMS address
                        intent.putExtra("address", get_no[1]);
                        // SMS body
                        intent.putExtra("sms_body", get_no[0]);
                    } else {
                        // ACTION_CALL dials at once, which the platform allows only with the
                        // CALL_PHONE permission.
                        intent = new Intent(Intent.ACTION_CALL, util.ussdToCallableUri(code));
                    }

                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Unable to perform this task. Please try later!", Toast.LENGTH_LONG).show();
                    }

                    // The dialog closes after any launch attempt, including one that ended in the
                    // toast above.
                    alertDialog.dismiss();
                } else {
                    // Invalid input leaves the dialog open and shows the message from the last
                    // failing check.
                    Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

}
