/*
 * A single test that runs the application's onCreate with consent already stored. It then checks
 * that onCreate recorded the screen size and the version and started the ad SDK.
 */
package com.lorreza.symmetry.symmetryapplication;

import android.preference.PreferenceManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SymmetryAppTest {

    @Test
    public void startWithStoredConsentKeepsScreenAndVersionAndStartsTheAdSdk() {
        SymmetryApp app = (SymmetryApp) RuntimeEnvironment.getApplication();
        // The consent flag is stored before onCreate runs, so the start takes the already-agreed
        // path.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(SymmetryApp.AGREE_PROTOCO_KEY, true).commit();

        // onCreate is called again by hand so that it reads the flag stored above.
        app.onCreate();
        // Lets work posted during onCreate run before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(app.getResources().getDisplayMetrics().widthPixels, SymmetryApp.getmSWidth());
        assertEquals(app.getResources().getDisplayMetrics().densityDpi, SymmetryApp.getmDensity());
        assertEquals("1.0", SymmetryApp.currVersion);
        // The SDK's own init flag, set only once its start has gone through.
        assertTrue(TTAdSdk.isInitSuccess());
    }
}
