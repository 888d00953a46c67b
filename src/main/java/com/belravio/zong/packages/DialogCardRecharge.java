/*
 * Shows a dialog asking for a recharge card number and checks its length. It then puts the number
 * into the card_recharge string resource at {CRNO} and opens the SMS composer or places a call
 * with the result. The builder gives SEND an empty listener. The real handler is attached after
 * show, validates the input and dismisses the dialog only when the input is valid.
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

public class DialogCardRecharge {

    AlertDialog.Builder alertDialogBuilder;
    View view;
    EditText etCardRecharge;
    Util util;
    Intent intent;
    String code, toastMsg;

    /**
     * resource must be a layout holding an EditText with id etCardRecharge, which the SEND handler
     * reads.
     */
    public void SetDialog(final Context context, int resource) {
        util = new Util();
        alertDialogBuilder = new AlertDialog.Builder(context);

        view = LayoutInflater.from(context).inflate(resource, null);
        alertDialogBuilder.setTitle("Card Recharge");
        etCardRecharge = (EditText) view.findViewById(R.id.etCardRecharge);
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

                boolean notValidated = false;

                // The length test also covers empty text: 14 characters are rejected and 15 or
                // more are accepted. Digits are not checked.
                if (etCardRecharge.getText().toString().trim().isEmpty() || etCardRecharge.getText().toString().trim().length() < 15) {
                    notValidated = true;
                    toastMsg = "Invalid Card No.";
                }

                if (!notValidated) {

                    String cardRechargeVal = etCardRecharge.getText().toString().trim();
                    // The trimmed number replaces {CRNO} before checkString, and a comma in the
                    // result picks SMS over a call.
                    code = util.checkString(context.getResources().getString(R.string.card_recharge).replace("{CRNO}", cardRechargeVal));

                    if (code.contains(",")) {
                        // get_no[0] is the message body and get_no[1] the address. Any further
                        // parts are ignored.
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

                    // The dialog closes after any launch attempt, even one that ended in the toast
                    // above.
                    alertDialog.dismiss();
                } else {
                    // On invalid input, the dialog stays open so the user can correct the number.
                    Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

}
