/*
 * Drives the splash screen under Robolectric against a local content server that each test starts
 * and stops. It covers the consent dialog, the folders and index download that follow agreement,
 * the five-second countdown to HomeActivity and its cancellation, and the agreement and privacy
 * links. Settings are shared through SymmetryApp.mSettings, so each test writes the consent or
 * first-use value it needs before building the activity. Background work is awaited by polling for
 * files, and timed work by advancing the main looper's clock with ShadowLooper.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.ad.DYSplashAd;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * Started before and stopped after every test so the app's downloads and web pages resolve
     * against it.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() runs create, start and resume, so the consent dialog or the countdown is already
     * posted when this returns.
     */
    private FirstActivity start() {
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        return controller.get();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, for a file written off the main thread.
     * It does not assert, so the caller checks the file afterwards.
     */
    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void agreeStoresConsentCreatesFoldersDownloadsTheIndexAndCountsDownToHome() throws Exception {
        // Past the first two days the splash ad is asked for; the ad stand-in has none.
        SymmetryApp.mSettings.edit().putLong(SymmetryApp.FIRST_USE, System.currentTimeMillis() - 3L * 24 * 3600 * 1000).commit();
        FirstActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Agreeing is what triggers the folder creation and the index download checked below.
        dialog.findViewById(R.id.confirm_button).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SymmetryApp.mSettings.getBoolean(SymmetryApp.AGREE_PROTOCO_KEY, false));
        String root = BitmapCache.getInstance().getSdPath(activity);
        for (String folder : new String[]{"draft", "camera", "drawpic", "redoimg", "crash", "video", "gif", "cusgif"}) {
            assertTrue(folder, new File(root + "/symmetry/" + folder).isDirectory());
        }
        // The index is fetched in the background and may appear after the click returns, so
        // waitFor bounds the wait.
        File index = new File(root + "/symmetry/gif/gifversion");
        waitFor(index);
        assertTrue(index.length() > 0);

        // Runs the tasks agreement posted before the counter and the count text are read. The
        // count then shows 5 seconds.
        ShadowLooper.idleMainLooper();
        assertEquals(2, DYSplashAd.count);
        TextView count = (TextView) activity.findViewById(R.id.symmetry_count);
        assertEquals(activity.getString(R.string.second, 5), count.getText().toString());
        // Four seconds in, the count has not reached zero and nothing has started. Two more
        // seconds, six in all, bring it to 0 and start HomeActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.second, 0), count.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over to home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnTheCountSkipsToHome() {
        // With consent already stored, no dialog is shown and the countdown starts straight away.
        SymmetryApp.mSettings.edit().putBoolean(SymmetryApp.AGREE_PROTOCO_KEY, true).commit();
        FirstActivity activity = start();

        activity.findViewById(R.id.symmetry_count).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Ten more seconds, well past the five-second count, start nothing further, so the tap
        // ends the countdown as well as skipping it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theCountdownGoesOnAfterALeaveAndEndsWithASplashThatClosesItself() {
        SymmetryApp.mSettings.edit().putBoolean(SymmetryApp.AGREE_PROTOCO_KEY, true).commit();
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity activity = controller.get();
        // Two seconds into the count the activity leaves the screen. Ten idle seconds while it is
        // stopped start nothing, so the countdown does not fire in the background.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        controller.pause().stop();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After it comes back, six seconds are enough to finish the count and open home.
        controller.restart().resume();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Launched over a task that is already running, the splash closes and opens nothing later.
        controller = Robolectric.buildActivity(FirstActivity.class);
        // Marked as not the task root before create, as when the app is already running beneath
        // it.
        shadowOf(controller.get()).setIsTaskRoot(false);
        activity = controller.create().get();
        assertTrue(activity.isFinishing());
        // Destroying it must drop anything it posted: ten idle seconds start no activity.
        controller.destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void declineClosesTheAppAndTheDialogComesBackNextTime() {
        FirstActivity activity = start();
        // Declining finishes the activity and leaves consent unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(SymmetryApp.mSettings.getBoolean(SymmetryApp.AGREE_PROTOCO_KEY, false));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new launch reads the stored value again, which is still false, so the dialog
        // reappears.
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theConsentTextLinksOpenTheAgreementAndPrivacyPages() {
        FirstActivity activity = start();
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.protoco_content);
        Spanned spanned = (Spanned) text.getText();
        // The consent text carries two clickable spans, agreement first and privacy second,
        // matching the order of urls and names below.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        String[] urls = {AboutusActivity.PROTOCO_URL, AboutusActivity.SECRET_URL};
        String[] names = {activity.getString(R.string.str_protoco), activity.getString(R.string.str_secret)};
        for (int i = 0; i < links.length; i++) {
            String linked = spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString();
            assertEquals("《" + names[i] + "》", linked);
            // Each click starts SimpleWebView with the page address in the url extra.
            links[i].onClick(text);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(SimpleWebView.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));

            SimpleWebView web = Robolectric.buildActivity(SimpleWebView.class, page).setup().get();
            android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertNotNull(view);
            // The loaded address keeps the page path from /ql/ onward but takes the test server's
            // base URL in front of it, so the web view reaches the local server.
            assertEquals(server.baseUrl() + urls[i].substring(urls[i].indexOf("/ql/")), shadowOf(view).getLastLoadedUrl());
        }
    }
}
