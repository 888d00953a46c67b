/*
 * Robolectric tests of Util's string shortening, of packages saved and read back, and of the
 * package type's default.
 */
package com.belravio.zong.packages;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Util util = new Util();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getSubStringShortensFrom23Characters() {
        // 22 characters come back unchanged; 23 are cut to the first 20 plus "...".
        assertEquals("1234567890123456789012", util.getSubString("1234567890123456789012"));
        assertEquals("12345678901234567890...", util.getSubString("12345678901234567890123"));
    }

    @Test
    public void savedPackagesReadBack() {
        util.savePackages(context, "{\"packages\":\n{}}");

        // The line break stored by savePackages is gone when the packages are read back.
        assertEquals("{\"packages\":{}}", util.readPackages(context));
    }

    @Test
    public void packageTypeIsAllUntilOneIsSaved() {
        // With nothing saved, the type reads as TAG_ALL.
        assertEquals(Util.TAG_ALL, util.loadSavePackageType(context));

        util.savePackageType(context, Util.TAG_POSTPAID);

        assertEquals(Util.TAG_POSTPAID, util.loadSavePackageType(context));
    }
}
