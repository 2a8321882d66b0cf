/*
 * Tests how VIPFileUtil keeps a membership deadline: how many days remain, how openVip extends it,
 * and how it is recovered from a file once the settings are wiped. The deadline lives under
 * vip_deadline in SymmetryApp.mSettings and in .vfile under the app's storage path. clear() runs
 * before each test and again whenever a test changes storage directly, so the next get() is
 * expected to read storage afresh.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VIPFileUtilTest {
    /**
     * The test treats this constant as the length of one day.
     */
    private static final long DAY = VIPFileUtil.TIME_DITANCE;

    @Before
    public void setUp() {
        VIPFileUtil.clear();
    }

    @Test
    public void daysLeftRoundUpAndOpeningExtendsAnActiveMembershipOrStartsAnExpiredOneFromNow() {
        assertEquals(0, VIPFileUtil.get().lastTime());
        assertFalse(VIPFileUtil.get().isVip());

        // Part of a day counts as a whole day.
        assertTrue(VIPFileUtil.get().openVip(DAY / 2));
        assertEquals(1, VIPFileUtil.get().lastTime());
        assertTrue(VIPFileUtil.get().isVip());
        VIPFileUtil.get().openVip(3 * DAY);
        // The deadline is now half a day plus three days ahead, 3.5 days, which rounds up to 4.
        assertEquals(4, VIPFileUtil.get().lastTime());

        // Expired five days ago: the days left are 0 and a new day plan counts from now.
        SymmetryApp.mSettings.edit().putLong("vip_deadline", System.currentTimeMillis() - 5 * DAY).commit();
        VIPFileUtil.clear();
        assertEquals(0, VIPFileUtil.get().lastTime());
        assertFalse(VIPFileUtil.get().isVip());
        VIPFileUtil.get().openVip(2 * DAY);
        // The result is 2, not 2 minus 5, because an expired deadline is not carried forward.
        assertEquals(2, VIPFileUtil.get().lastTime());
    }

    @Test
    public void membershipComesBackFromTheFileWhenTheSettingsAreGone() throws Exception {
        VIPFileUtil.get().openVip(30 * DAY);
        File file = new File(BitmapCache.getInstance().getSdPath(SymmetryApp.mContext), ".vfile");
        // The file holds the deadline as a plain decimal number, which must equal the value stored
        // in the settings.
        long deadline = Long.parseLong(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(deadline, SymmetryApp.mSettings.getLong("vip_deadline", 0));

        SymmetryApp.mSettings.edit().clear().commit();
        VIPFileUtil.clear();
        // Only the file is left to read; a little under 30 days remain, which rounds up to 30.
        assertEquals(30, VIPFileUtil.get().lastTime());
    }
}
