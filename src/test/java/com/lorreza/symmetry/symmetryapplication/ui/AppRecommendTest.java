/*
 * Robolectric tests run the app recommendation list against a local ContentServer, started before
 * and stopped after each test. The first test waits in real time for the download, the list rows
 * and the icons loaded by Glide, then checks that a row's button opens its store page or, once the
 * package has a launcher activity, the app itself. The second test seeds a cached list file and
 * RECOMMEND_DOWN_TIME: an 11-hour-old download is shown with no progress dialog, while a
 * 13-hour-old one starts a download that, with the server stopped, leaves the file and the time as
 * they were.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRecommendTest {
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
     * Waits in real time for the download and Glide's workers, letting the main looper run and lay
     * out the list between checks.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s. The real sleep gives worker threads time, and
        // advancing the looper clock runs any posted or delayed main-thread tasks. The final
        // assert fails the test when the condition never became true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    private static int centreColour(ImageView icon) {
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof LayerDrawable) {
            // Glide's cross-fade: the loaded picture is the top layer
            LayerDrawable layers = (LayerDrawable) drawable;
            drawable = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        // No drawable or no intrinsic size yields 0, transparent black, which never equals the
        // opaque colours awaited, so polling goes on.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Full alpha makes a layer caught mid-fade draw at full strength, so its centre pixel can
        // equal the opaque colour expected.
        drawable.setAlpha(255);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theListFillsFromTheServerWithIconsAndTheButtonOpensTheStorePageOrTheApp() throws Exception {
        AppRecommend activity = Robolectric.buildActivity(AppRecommend.class).setup().get();
        // The download may end while the activity starts, so only the dialog's end is certain.
        final Dialog progress = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) activity.findViewById(R.id.app_recommend);

        // Both rows must be laid out and the progress dialog closed before the texts are read.
        waitUntil(() -> list.getChildCount() == 2 && !progress.isShowing());
        // The expected texts start with eight spaces, which the shown text must contain exactly.
        assertEquals("        橙子便签：随手记下每一个想法，分类整理，提醒不忘。",
                ((TextView) list.getChildAt(0).findViewById(R.id.app_text)).getText().toString());
        assertEquals("        青色拼图：上百张图片，难度自选，轻松有趣的拼图游戏。",
                ((TextView) list.getChildAt(1).findViewById(R.id.app_text)).getText().toString());
        final ImageView notes = (ImageView) list.getChildAt(0).findViewById(R.id.app_icon);
        final ImageView puzzle = (ImageView) list.getChildAt(1).findViewById(R.id.app_icon);
        // Each icon is done only when its centre pixel shows that row's own colour, which tells
        // the two loaded pictures apart.
        waitUntil(() -> centreColour(notes) == Color.rgb(0xff, 0x98, 0x00) && centreColour(puzzle) == Color.rgb(0x00, 0x96, 0x88));

        // Not installed: the store page of the huawei channel opens in the browser.
        list.getChildAt(0).findViewById(R.id.app_btn).performClick();
        // The started intent is an ACTION_VIEW whose data is the store URL for the first app.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://appgallery.example/app/com.example.notes", store.getDataString());

        ComponentName puzzleMain = new ComponentName("com.example.puzzle", "com.example.puzzle.MainActivity");
        // Registering a main activity with a launcher filter makes the puzzle package resolvable,
        // so its button starts that component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(puzzleMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(puzzleMain, launcher);
        list.getChildAt(1).findViewById(R.id.app_btn).performClick();
        assertEquals(puzzleMain, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aFreshCacheIsShownWithoutADownloadAndAFailedDownloadKeepsTheCachedFile() throws Exception {
        // Stopped first so any download attempted here fails.
        server.stop();
        // Built without setup, so no lifecycle runs; it serves only to find the storage path of
        // the cache file.
        AppRecommend probe = Robolectric.buildActivity(AppRecommend.class).get();
        File cache = new File(probe.getSdPath(RuntimeEnvironment.getApplication()), ".app_file");
        cache.getParentFile().mkdirs();
        // A one-entry list in the shape the screen reads.
        String cached = "{\"app\":[{\"appicon\":\"http://apps.example/icons/app_notes.png\",\"appname\":\"旧便签\","
                + "\"apppackage\":\"com.example.old\",\"appintroduce\":\"旧便签\",\"appurl_hw\":\"http://appgallery.example/app/old\"}]}";
        Files.write(cache.toPath(), cached.getBytes("utf-8"));
        long elevenHoursAgo = System.currentTimeMillis() - 11L * 3600 * 1000;
        // A download time 11 hours back counts as fresh.
        SymmetryApp.mSettings.edit().putLong(AppRecommend.RECOMMEND_DOWN_TIME, elevenHoursAgo).commit();

        AppRecommend fresh = Robolectric.buildActivity(AppRecommend.class).setup().get();
        // No dialog was shown, so no download started, and the single row comes from the cached
        // file.
        assertNull(ShadowDialog.getLatestDialog());
        ListView list = (ListView) fresh.findViewById(R.id.app_recommend);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("        旧便签", ((TextView) list.getChildAt(0).findViewById(R.id.app_text)).getText().toString());

        long thirteenHoursAgo = System.currentTimeMillis() - 13L * 3600 * 1000;
        // At 13 hours back the cache is stale, so the next screen starts a download behind a
        // progress dialog.
        SymmetryApp.mSettings.edit().putLong(AppRecommend.RECOMMEND_DOWN_TIME, thirteenHoursAgo).commit();
        Robolectric.buildActivity(AppRecommend.class).setup();
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals(cached, new String(Files.readAllBytes(cache.toPath()), "utf-8"));
        // The failed download leaves both the cached bytes and the stored download time unchanged.
        assertEquals(thirteenHoursAgo, SymmetryApp.mSettings.getLong(AppRecommend.RECOMMEND_DOWN_TIME, 0));
    }
}
