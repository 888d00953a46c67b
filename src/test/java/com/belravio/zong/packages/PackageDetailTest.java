/*
 * Robolectric tests that open PackageDetail with the extras a grid cell sends and check which
 * intent each button starts. A code of the string "null" disables its button, "BODY,NUMBER" opens
 * a prefilled SMS, and any other code is dialed. Without CALL_PHONE, a tap requests the
 * permission, and a denial with no rationale shown leads to the settings screen.
 */
package com.belravio.zong.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageDetailTest {

    /** Opens PackageDetail with the extras that a fragment's grid cell sends. */
    private PackageDetail open(String detail, String code, String dcode, String balance, boolean canCall) {
        // Left ungranted when canCall is false, so a tap requests the permission instead.
        if (canCall) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        Intent intent = new Intent()
                .putExtra("id", "7").putExtra("title", "Daily Bundle").putExtra("detail", detail)
                .putExtra("validity", "1 Day").putExtra("volume", "100 MB").putExtra("charges", "Rs. 15/-")
                .putExtra("code", code).putExtra("dcode", dcode).putExtra("balance", balance);
        intent.setClassName("com.belravio.zong.packages", PackageDetail.class.getName());
        return Robolectric.buildActivity(PackageDetail.class, intent).setup().get();
    }

    /**
     * Confirms the dialog only if one is showing, since check balance starts its SMS without
     * asking; returns null when nothing was started.
     */
    private Intent tapAndConfirm(PackageDetail activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsShowTheExtrasAndANullCodeDisablesItsButton() {
        // An empty detail shows "N/A" in row 0, the "ON,6464" code becomes "Send SMS: ON to 6464"
        // in row 4, and the "null" dcode disables deactivate.
        PackageDetail activity = open("", "ON,6464", "null", "*102#", true);
        ListView list = activity.findViewById(R.id.listView);

        assertEquals("N/A", ((Map<?, ?>) list.getAdapter().getItem(0)).get("value"));
        assertEquals("Rs. 15/-", ((Map<?, ?>) list.getAdapter().getItem(3)).get("value"));
        assertEquals("Send SMS: ON to 6464", ((Map<?, ?>) list.getAdapter().getItem(4)).get("value"));
        assertTrue(activity.findViewById(R.id.btnActivate).isEnabled());
        assertFalse(activity.findViewById(R.id.btnDeactivate).isEnabled());
    }

    @Test
    public void activateDialsAUssdCode() {
        Intent started = tapAndConfirm(open("x", "*6464#", "null", "null", true), R.id.btnActivate);

        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:*6464%23", started.getData().toString());
    }

    @Test
    public void activateOpensAPrefilledSmsForBodyAndNumber() {
        Intent started = tapAndConfirm(open("x", "SUB,6464", "null", "null", true), R.id.btnActivate);

        // The SMS is opened with ACTION_VIEW and the mms-sms type, with the number in "address"
        // and the text in "sms_body".
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("vnd.android-dir/mms-sms", started.getType());
        assertEquals("6464", started.getStringExtra("address"));
        assertEquals("SUB", started.getStringExtra("sms_body"));
    }

    @Test
    public void deactivateDialsItsCode() {
        Intent started = tapAndConfirm(open("x", "null", "*6464*2#", "null", true), R.id.btnDeactivate);

        assertEquals("tel:*6464*2%23", started.getData().toString());
    }

    @Test
    public void checkBalanceSendsItsSmsWithoutAsking() {
        Intent started = tapAndConfirm(open("x", "null", "null", "BAL,6464", true), R.id.btnCheckBalance);

        assertEquals("BAL", started.getStringExtra("sms_body"));
        assertEquals("6464", started.getStringExtra("address"));
    }

    @Test
    public void withoutCallPhoneATapAsksAndAPermanentDenialOpensSettings() {
        PackageDetail activity = open("x", "*6464#", "null", "null", false);
        activity.findViewById(R.id.btnActivate).performClick();

        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears earlier intents so only the settings intent is read below.
        shadowOf(activity).clearNextStartedActivities();

        // 110 is the request code that MainActivity also uses. With no rationale reported for
        // CALL_PHONE, the stub EasyPermissions counts this denial as permanent and shows the
        // settings dialog.
        activity.onRequestPermissionsResult(110, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.belravio.zong.packages", started.getData().toString());
    }
}
