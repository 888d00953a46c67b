/*
 * Robolectric tests that drive MainActivity through its tabs, menu and dialogs. start() fills the
 * app's storage before the activity exists and sets packUpdate so no download runs; the download
 * tests instead run StubServer and wait for savePackages' toast. titles() pages to a tab and reads
 * what its grid's adapter holds, and it is shared with RunApp. Util.packUpdate is static, so it is
 * cleared before each test.
 */
package com.belravio.zong.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Ordered like the pager's tabs, so GRIDS[tab] is the grid that tab's fragment shows.
     */
    static final int[] GRIDS = {R.id.gridCallPackages, R.id.gridSmsPackages, R.id.gridInternetPackages,
            R.id.gridOtherPackages};

    /**
     * Writes through the application context into the same storage the activity reads.
     */
    private final Util util = new Util();

    @Before
    public void newRun() {
        Util.packUpdate = 0;
    }

    /** The titles that a tab's grid lists. */
    static List<String> titles(MainActivity activity, int tab) {
        // The paused main looper runs the fragment's creation only on idle, and the grid can be
        // found only after that.
        activity.viewPager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(GRIDS[tab]);
        List<String> titles = new ArrayList<>();
        // A grid with no adapter gives an empty list; each item is a map holding a "title".
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            titles.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("title").toString());
        }
        return titles;
    }

    /** Waits for the download's toast, which savePackages shows. */
    static void waitForDownload() throws InterruptedException {
        // Polls for up to 200 × 50 ms = 10 s, idling the looper so the posted runOnUiThread task
        // can run. On a timeout it simply returns and the caller's assertion fails.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts offline, with the stub server's packages saved and CALL_PHONE granted. */
    private MainActivity start() throws Exception {
        // Saved before the activity is built, so the first fragments read these packages and the
        // type dialog is not shown.
        util.savePackageType(RuntimeEnvironment.getApplication(), Util.TAG_ALL);
        util.savePackages(RuntimeEnvironment.getApplication(),
                new String(Files.readAllBytes(Paths.get("stubs/server/packages.json"))));
        // Skips the download in onCreate, keeping these tests offline.
        Util.packUpdate = 1;
        // Lets the balance menu items open their dialogs straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheFourTabs() throws Exception {
        MainActivity activity = start();

        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertEquals("Call", activity.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Other", activity.viewPager.getAdapter().getPageTitle(3));
    }

    @Test
    public void theDownloadFillsTheGrids() throws Exception {
        Process server = StubServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A fresh run has no saved type, so the type dialog is up and is dismissed first.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();

            waitForDownload();

            assertEquals("Packages are updated successfully.", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("Daily Call Offer", "Monthly Postpaid Minutes"), titles(activity, 0));
            assertEquals(List.of("Caller Tune", "Prepaid Missed Call Alert"), titles(activity, 3));
        } finally {
            server.destroy();
        }
    }

    @Test
    public void aFailedDownloadLeavesTheSavedPackages() throws Exception {
        // One saved SMS package; no server is running, so the download that onCreate starts fails.
        util.savePackages(RuntimeEnvironment.getApplication(), "{\"packages\":{\"sms_packages\":[{\"id\":\"9\","
                + "\"title\":\"Saved SMS\",\"detail\":\"\",\"validity\":\"\",\"volume\":\"\",\"charges\":\"1\","
                + "\"activation_code\":\"\",\"deactivation_code\":\"\",\"check_balance\":\"\",\"pack_id\":\"0\"}]}}");
        util.savePackageType(RuntimeEnvironment.getApplication(), Util.TAG_ALL);
        ShadowToast.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A fixed wait for the worker thread to fail; a null toast then shows that savePackages
        // was never reached.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getLatestToast());
        assertEquals(List.of("Saved SMS"), titles(activity, 1));
    }

    @Test
    public void thePackageTypeChoiceFiltersByPackId() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.package_type);

        // Row 2 is TAG_POSTPAID in the dialog's types array.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        assertEquals(Util.TAG_POSTPAID, util.loadSavePackageType(activity));
        assertEquals(List.of("Monthly Postpaid Minutes"), titles(activity, 0));
        assertEquals(List.of("Weekly SMS"), titles(activity, 1));
    }

    @Test
    public void aTapOnACellOpensPackageDetail() throws Exception {
        MainActivity activity = start();
        titles(activity, 2);
        GridView grid = activity.findViewById(R.id.gridInternetPackages);

        // Taps the first cell of the Internet tab.
        grid.performItemClick(null, 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("10 GB day and 10 GB night time", started.getStringExtra("volume"));
        assertEquals("Rs. 700/-", started.getStringExtra("charges"));
        assertEquals("*6464*3#", started.getStringExtra("dcode"));
    }

    @Test
    public void advanceBalanceDialsItsCode() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.advance_balance);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CALL, started.getAction());
        // The # of the dialed code travels as %23 in the tel URI.
        assertEquals("tel:*911%23", started.getData().toString());

        // A resource of "null" means no code: Yes then starts nothing.
        final Resources res = activity.getResources();
        // Every resource but R.string.advance_balance comes through unchanged; that one reads
        // "null".
        new DialogAdvanceBalance().SetDialog(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.advance_balance ? "null" : res.getString(id);
                    }
                };
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Gives null when the dialog's checks reject the input and start nothing.
     */
    private Intent send(MainActivity activity, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cardRechargeChecksTheCardNumber() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.card_recharge);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText card = dialog.findViewById(R.id.etCardRecharge);

        // 14 digits are refused; the 15-digit card below is dialed as *101*card#.
        card.setText("12345678901234");
        assertNull(send(activity, dialog));
        assertEquals("Invalid Card No.", ShadowToast.getTextOfLatestToast());

        card.setText("123456789012345");
        assertEquals("tel:*101*123456789012345%23", send(activity, dialog).getData().toString());
    }

    @Test
    public void shareBalanceChecksAmountAndNumber() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.share_balance);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText number = dialog.findViewById(R.id.etShareBalanceNo);
        EditText amount = dialog.findViewById(R.id.etShareBalanceAmount);

        // The amount must be 10 to 200; 9 fails even with a valid number.
        number.setText("03001234567");
        amount.setText("9");
        assertNull(send(activity, dialog));
        assertEquals("Please enter amount between Rs.10 - Rs.200", ShadowToast.getTextOfLatestToast());

        // A 10-digit number is refused; 11 digits pass.
        number.setText("0300123456");
        amount.setText("50");
        assertNull(send(activity, dialog));
        assertEquals("Invalid Mobile No.", ShadowToast.getTextOfLatestToast());

        number.setText("03001234567");
        assertEquals("tel:*828*03001234567*50%23", send(activity, dialog).getData().toString());

        // An 11-digit amount is refused with the range message rather than crashing.
        amount.setText("99999999999");
        assertNull(send(activity, dialog));
        assertEquals("Please enter amount between Rs.10 - Rs.200", ShadowToast.getTextOfLatestToast());

        // Spaces around the number and the amount are trimmed before dialing.
        number.setText("03001234567 ");
        amount.setText(" 50 ");
        assertEquals("tel:*828*03001234567*50%23", send(activity, dialog).getData().toString());
    }

    @Test
    public void moreAppsOpensTheStoreLink() throws Exception {
        MainActivity activity = start();
        // more_apps is a view on the toolbar, which the popup is anchored to.
        assertNotNull(activity.findViewById(R.id.more_apps));
        shadowOf(activity).clickMenuItem(R.id.more_apps);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();

        // The listener is called directly, as no popup item is clicked through the UI.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.jan));

        assertEquals("market://details?id=com.belravio.jan",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
