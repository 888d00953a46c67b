/*
 * Asks the user to confirm an advance balance request. On Yes, it either opens the SMS composer or
 * places a call, depending on the advance_balance string resource. setCancelable(false) leaves Yes
 * and No as the only ways to close the dialog.
 */
package com.belravio.zong.packages;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public class DialogAdvanceBalance {

    Util util;
    /**
     * Reassigned on each Yes press before use.
     */
    Intent intent;

    public void SetDialog(final Context context) {
        util = new Util();

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Advance Balance");
        alert.setMessage("Are you sure to get Advance Balance?");
        alert.setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The resource is either "body,number" for an SMS or a plain code to dial.
                        // The literal "null" returned by checkString means there is no code, and
                        // nothing is launched.
                        String code = util.checkString(context.getResources().getString(R.string.advance_balance));

                        if (!code.equals("null")) {
                            // Only the first two parts are used, so "ADV,123" sends the body "ADV"
                            // to the address "123". A comma with nothing after it leaves one part,
                            // and get_no[1] is then out of bounds.
                            if (code.contains(",")) {
                                String get_no[] = code.split(",");

                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setType("vnd.android-dir/mms-sms");
                                // SMS address
                                intent.putExtra("address", get_no[1]);
                                // SMS body
                                intent.putExtra("sms_body", get_no[0]);
                            } else {
                                // ACTION_CALL places the call straight away, which the platform
                                // allows only when the app holds the CALL_PHONE permission.
                                intent = new Intent(Intent.ACTION_CALL, util.ussdToCallableUri(code));
                            }

                            // ActivityNotFoundException, raised when no app handles the intent,
                            // becomes a toast instead of a crash.
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "Unable to perform this task. Please try later!", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        alert.create();
        alert.show();

    }

}
