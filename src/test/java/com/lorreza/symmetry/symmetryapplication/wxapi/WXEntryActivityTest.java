/*
 * Drives WXEntryActivity's share callbacks under Robolectric. A result whose data is a plain
 * string shows no toast, a result whose data is an ErrorInfo shows its message as a toast, and
 * onRequest starts FirstActivity.
 */
package com.lorreza.symmetry.symmetryapplication.wxapi;

import android.content.Intent;

import com.lorreza.symmetry.symmetryapplication.ui.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import share.core.wechat.callback.ErrorInfo;
import share.core.wechat.callback.ShareResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void failedShareShowsItsMessageAndARequestReopensTheApp() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        ShareResult ok = new ShareResult();
        ok.data = "done";
        activity.onResponse(ok);
        // ShadowToast gives null while no toast has been shown in this test, so a successful share
        // must stay silent.
        assertNull(ShadowToast.getLatestToast());

        ShareResult failed = new ShareResult();
        ErrorInfo error = new ErrorInfo();
        error.message = "share failed";
        failed.data = error;
        activity.onResponse(failed);
        assertEquals("share failed", ShadowToast.getTextOfLatestToast());

        activity.onRequest(new ShareResult());
        // Robolectric records started activities instead of launching them; this reads back the
        // one that onRequest started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
    }
}
