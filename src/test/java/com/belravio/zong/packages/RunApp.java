package com.belravio.zong.packages;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app (see README): runs it on Robolectric, the phone here, against the stub server,
 * chooses the package type -DpackageType (0 all, 1 prepaid, 2 postpaid) and prints what each tab
 * lists. Its name is outside surefire's test patterns, so the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Process server = StubServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.getInteger("packageType", 0));
            MainActivityTest.waitForDownload();

            System.out.println(ShadowToast.getTextOfLatestToast());
            for (int tab = 0; tab < 4; tab++) {
                System.out.println(activity.viewPager.getAdapter().getPageTitle(tab) + ": "
                        + MainActivityTest.titles(activity, tab));
            }
        } finally {
            server.destroy();
        }
    }
}
