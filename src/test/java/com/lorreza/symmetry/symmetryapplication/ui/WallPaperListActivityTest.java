/*
 * Drives the wallpapers tab of the home screen against a local content server. It covers listing
 * entries from a downloaded or bundled index, downloading a GIF, adding and deleting pictures, and
 * setting a GIF, a still picture or the camera preview as wallpaper. Live wallpapers are checked
 * end to end by doing the system's part: reading the chooser intent, setting the component through
 * WallpaperManager and running the service's engine on a ScreenHolder. Because of ShadowGifMovie,
 * a PNG saved under a .gif name plays as a one-frame GIF. The fields home and grid are set by
 * openPage.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.Movie;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.internal.view.BaseSurfaceHolder;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.Screens;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperBean;
import com.lorreza.symmetry.symmetryapplication.service.CameraLiveWallpaper;
import com.lorreza.symmetry.symmetryapplication.service.GifWallPaperService;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallPaperListActivityTest.ShadowGifMovie.class)
public class WallPaperListActivityTest {
    /**
     * Colour expected in the served kaleido_star pictures and painted into the wide test image.
     * Rendered pixels are compared against it exactly, except the lossy thumbnail.
     */
    private static final int YELLOW = Color.rgb(240, 200, 40);

    private ContentServer server;
    private Application app;
    private String root;
    private HomeActivity home;
    private GridView grid;

    @Before
    public void startServer() throws Exception {
        Screens.forgetFileProviderRoots();
        server = ContentServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        // Base of every path the tests build: the app's storage path plus symmetry/.
        root = BitmapCache.getInstance().getSdPath(app) + "/symmetry/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Robolectric has no GIF decoder behind android.graphics.Movie: this one stands for it with the
     * GIF's first frame, decoded by the bitmap decoder.
     */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        /**
         * width, height and draw all read this frame, so a Movie works only when decodeStream has
         * set it.
         */
        private Bitmap frame;

        @Implementation
        protected static Movie decodeStream(InputStream is) {
            // Input BitmapFactory cannot read gives null, as with a file that is no image at all.
            Bitmap frame = BitmapFactory.decodeStream(is);
            if (frame == null) {
                return null;
            }
            // A real Movie is built reflectively so the app receives the type it expects, and its
            // shadow is then given the frame.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            ((ShadowGifMovie) Shadow.extract(movie)).frame = frame;
            return movie;
        }

        @Implementation
        protected int width() {
            return frame.getWidth();
        }

        @Implementation
        protected int height() {
            return frame.getHeight();
        }

        @Implementation
        protected void draw(Canvas canvas, float x, float y) {
            // Drawn through the canvas, so any scaling or translation the app sets on the canvas
            // beforehand applies to the frame.
            canvas.drawBitmap(frame, x, y, null);
        }
    }

    /**
     * The wallpaper's surface as the system hands it to an engine: here a bitmap of the screen.
     */
    static class ScreenHolder extends BaseSurfaceHolder {
        /**
         * Every locked canvas draws into this bitmap, which keeps the last frame for pixel checks.
         */
        final Bitmap screen;
        /**
         * Counts posted frames, which tells whether the engine keeps drawing or has stopped.
         */
        int frames;

        ScreenHolder(int width, int height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            // A new Canvas over the same bitmap each time, so each frame paints over the last.
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            // Always allowing the lock lets the engine draw without a real surface.
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    /**
     * Starts home as the splash does once the index is downloaded, and selects the wallpapers tab.
     */
    private void openPage(boolean downloadIndex) throws Exception {
        // With consent stored, FirstActivity skips its dialog and goes on to download the index.
        SymmetryApp.mSettings.edit().putBoolean(SymmetryApp.AGREE_PROTOCO_KEY, true).commit();
        Intent toHome;
        if (downloadIndex) {
            // Goes through the splash so the index really is downloaded, waiting up to about five
            // seconds for it. It then taps the count to skip the countdown and reuses the intent
            // that tap starts.
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            File index = new File(root + "gif/gifversion");
            for (int i = 0; i < 100 && !index.exists(); i++) {
                Thread.sleep(50);
            }
            assertTrue(index.exists());
            first.findViewById(R.id.symmetry_count).performClick();
            toHome = shadowOf(first).getNextStartedActivity();
        } else {
            toHome = new Intent(app, HomeActivity.class);
        }
        // Home is built from that intent, or from a plain one when no download is wanted.
        home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab);
        // The wallpapers tab is found by its title, not by a fixed index.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(R.string.home_wallpaper).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        // Lets the tab switch and the fragment creation run before the fragment is looked up.
        idle();
        View page = null;
        // The page is the attached fragment of type WallPaperListActivity. If none is found, page
        // stays null and the grid lookup throws.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallPaperListActivity) {
                page = f.getView();
            }
        }
        grid = (GridView) page.findViewById(R.id.wallpaper_grid);
    }

    // the engine draws on a screen of this size for 200 ms
    private static ScreenHolder show(WallpaperService.Engine engine, int width, int height) {
        ScreenHolder holder = new ScreenHolder(width, height);
        // The engine's holder lives in its mSurfaceHolder field, so the holder is put there
        // reflectively first. The lifecycle calls then follow the system's order: create, surface
        // created, visible.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", holder);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // More than one posted frame in 200 ms shows that drawing repeats rather than happening
        // once on becoming visible.
        assertTrue(holder.frames > 1);
        return holder;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private LiveWallpaperBean entry(int position) {
        return (LiveWallpaperBean) grid.getAdapter().getItem(position);
    }

    private View cell(int position) {
        idle();
        // Grid children cover only the visible rows, so the position is offset by the first
        // visible one: with row 2 first visible, position 3 is child 1. Idling first lets pending
        // layout finish.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private void tap(int position) {
        grid.performItemClick(cell(position), position, position);
    }

    private View pageView(int id) {
        // The add and delete buttons sit in the grid's parent view.
        return ((View) grid.getParent()).findViewById(id);
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Each round sleeps 25 ms of real time for background threads and advances the main looper by
     * 100 ms for posted callbacks, up to 200 rounds. It fails if the condition still does not
     * hold.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.holds());
    }

    /**
     * The system takes the component from the chooser intent, sets it and starts its service.
     */
    private WallpaperService.Engine systemSets(Intent chooser, Class<? extends WallpaperService> service) throws Exception {
        // The app must ask for the live-wallpaper chooser and name exactly this service in it.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName component = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(service.getName(), component.getClassName());
        // setWallpaperComponent requires this permission, so the app is granted it as the system
        // would hold it.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertTrue(manager.setWallpaperComponent(component));
        assertEquals(service.getName(), manager.getWallpaperInfo().getServiceName());
        // The engine comes from a freshly created service, as when the system binds it after the
        // wallpaper is set.
        return Robolectric.setupService(service).onCreateEngine();
    }

    @Test
    public void pageListsDownloadsAddsAndDeletesWallpapers() throws Exception {
        openPage(true);
        // The index lists three entries: the transparent wallpaper first, then kaleido_star and
        // kaleido_ring. The star's path points into gif/, where it will be downloaded.
        assertEquals(3, grid.getCount());
        assertEquals("透明壁纸", entry(0).getName());
        assertEquals(root + "gif/kaleido_star.gif", entry(1).getPath());
        assertEquals("kaleido_ring.gif", entry(2).getName());
        // The thumbnails come from the server.
        final ImageView thumb = (ImageView) cell(1).findViewById(R.id.imageView);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return thumb.getDrawable() != null;
            }
        });
        Drawable thumbnail = thumb.getDrawable();
        // Renders the thumbnail at its own size so its centre pixel can be read.
        Bitmap shown = Bitmap.createBitmap(thumbnail.getIntrinsicWidth(), thumbnail.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        thumbnail.setBounds(0, 0, shown.getWidth(), shown.getHeight());
        thumbnail.draw(new Canvas(shown));
        // Glide decodes to RGB_565, which rounds the colour a little.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Each channel may be 8 off the expected 240, 200, 40 because of that rounding.
        assertEquals(240, Color.red(pixel), 8);
        assertEquals(200, Color.green(pixel), 8);
        assertEquals(40, Color.blue(pixel), 8);

        final File star = new File(entry(1).getPath());
        // Tapping an entry not yet on disk shows a dialog while it downloads. The dialog closing
        // marks the end, after which the file has content and the success toast is shown.
        tap(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertTrue(star.length() > 0);
        assertEquals(home.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());

        // Add: a picture picked in the gallery is copied into cusgif/.
        File picked = new File(app.getCacheDir(), "gallery/photo.png");
        picked.getParentFile().mkdirs();
        // The picked picture is a copy of the served PNG in the app's cache, so its length can be
        // compared with the copy the app makes.
        Files.copy(new File(ContentServer.defaultRoot(), "gif/kaleido_star.png").toPath(), picked.toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permission granted, the add button starts a GET_CONTENT picker for a
        // result.
        pageView(R.id.wallpaper_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A picture that the picking app names by no file path adds nothing.
        shadowOf(home).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.files/photo.png")));
        // A content URI with no file path leaves the list at three.
        assertEquals(3, grid.getCount());
        pageView(R.id.wallpaper_add).performClick();
        pick = shadowOf(home).getNextStartedActivityForResult();
        // A file URI is copied into cusgif/ under a .png name with the same byte length, and it
        // becomes the fourth entry.
        shadowOf(home).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(home.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(4, grid.getCount());
        File own = new File(entry(3).getPath());
        assertEquals(new File(root + "cusgif"), own.getParentFile());
        assertTrue(own.getName().endsWith(".png"));
        assertEquals(picked.length(), own.length());

        // Delete mode: own pictures leave the list, downloaded files leave the disk.
        pageView(R.id.wallpaper_delete).performClick();
        // In delete mode the transparent wallpaper at position 0 shows no close button.
        assertEquals(View.GONE, cell(0).findViewById(R.id.image_close).getVisibility());
        // Closing an own picture removes it from the list and from disk. Closing a downloaded GIF
        // deletes only the file, and its entry stays, so the count remains three.
        cell(3).findViewById(R.id.image_close).performClick();
        assertEquals(3, grid.getCount());
        assertFalse(own.exists());
        cell(1).findViewById(R.id.image_close).performClick();
        assertEquals(3, grid.getCount());
        assertFalse(star.exists());
        // Tapping delete again leaves delete mode and hides the close buttons.
        pageView(R.id.wallpaper_delete).performClick();
        assertEquals(View.GONE, cell(1).findViewById(R.id.image_close).getVisibility());
    }

    @Test
    public void withoutADownloadedIndexThePageListsTheBundledCopy() throws Exception {
        // Without the splash there is no download, so the page must fall back to the bundled
        // gifversion.json asset.
        openPage(false);
        assertEquals(3, grid.getCount());
        assertEquals("kaleido_star.gif", entry(1).getName());
        assertEquals(1, entry(1).getFullScreen());
        InputStream bundled = app.getAssets().open("gifversion.json");
        // available() is taken as the asset's full size, and the read is asserted to return all of
        // it. The bundled copy must also have been written byte for byte to gif/gifversion.
        byte[] bytes = new byte[bundled.available()];
        assertEquals(bytes.length, bundled.read(bytes));
        assertEquals(new String(bytes, "utf-8"), new String(Files.readAllBytes(new File(root + "gif/gifversion").toPath()), "utf-8"));
    }

    @Test
    public void aLocalGifBecomesTheLiveWallpaperAndAStillPictureTheSystemWallpaper() throws Exception {
        File gifs = new File(root + "gif");
        gifs.mkdirs();
        // The GIF and an own still picture are put on disk before the page opens. The list then
        // shows four entries, and tapping the GIF needs no download.
        Files.copy(new File(ContentServer.defaultRoot(), "gif/kaleido_star.gif").toPath(), new File(gifs, "kaleido_star.gif").toPath());
        File own = new File(root + "cusgif/still.png");
        own.getParentFile().mkdirs();
        Files.copy(new File(ContentServer.defaultRoot(), "gif/kaleido_star.png").toPath(), own.toPath());
        openPage(true);
        assertEquals(4, grid.getCount());

        tap(1);
        String path = root + "gif/kaleido_star.gif";
        // Tapping a local GIF stores its path and fullscreen flag in default preferences and its
        // path in a file on storage, then starts the chooser for a result.
        assertEquals(path, PreferenceManager.getDefaultSharedPreferences(app).getString("wallpath", ""));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("fullscreen", 0));
        assertEquals(path, FileUtil.readPathFromSDCard());
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        WallpaperService.Engine engine = systemSets(chooser.intent, GifWallPaperService.class);
        // The chooser's OK result brings the success toast.
        shadowOf(home).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.wallpaper_setsuccess), ShadowToast.getTextOfLatestToast());

        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        ScreenHolder holder = show(engine, width, height);
        // fullscreen 1 fills the screen: this GIF, narrower than the screen, spans its width, so
        // its 41 px square in the middle becomes 41 * width / 120 px wide, centred.
        int left = -1;
        int right = -1;
        // Scans the middle row for the yellow run: left and right end up as its first and last
        // pixels.
        for (int x = 0; x < width; x++) {
            if (holder.screen.getPixel(x, height / 2) == YELLOW) {
                right = x;
                if (left < 0) {
                    left = x;
                }
            }
        }
        // Width and centre may be 3 px off. On a 360 px wide screen, for example, the run should
        // be about 123 px wide and centred on x 180.
        assertEquals(41f * width / 120, right - left + 1, 3);
        assertEquals(width / 2f, (left + right) / 2f, 3);
        // Once hidden, the engine must stop drawing: 200 ms more add no frames.
        engine.onVisibilityChanged(false);
        int shown = holder.frames;
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(shown, holder.frames);

        // Tapping the still picture at position 3 sets it through WallpaperManager as the system
        // wallpaper bitmap.
        tap(3);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(YELLOW, wallpaper.getPixel(30, 50));
        assertEquals(home.getString(R.string.wallpaper_setsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGifWallpaperFillsTheScreenAroundAWideGifAndStaysUpForAFileThatIsNoGif() throws Exception {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Twice the screen's width and equal height, all yellow. Scaled to the screen's width, it
        // becomes w by h/2, half the screen's height.
        Bitmap wide = Bitmap.createBitmap(2 * width, height, Bitmap.Config.ARGB_8888);
        wide.eraseColor(YELLOW);
        File gif = new File(root + "gif/wide.gif");
        gif.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(gif);
        // Written as a PNG under a .gif name, which the shadow Movie decodes through
        // BitmapFactory.
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File broken = new File(root + "gif/broken.gif");
        // Bytes the bitmap decoder cannot read, so decodeStream returns null for this file.
        Files.write(broken.toPath(), "no gif".getBytes("utf-8"));
        for (File file : new File[]{gif, broken}) {
            // The path is stored before each new engine is created, since the engine is expected
            // to play the file named in wallpath.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wallpath", file.getPath()).commit();
            WallpaperService.Engine engine = Robolectric.setupService(GifWallPaperService.class).onCreateEngine();
            ScreenHolder holder = show(engine, width, height);
            // Half the screen's height of GIF in the middle, its corner colour above and below it;
            // a file that does not decode leaves a black screen.
            int around = file == gif ? YELLOW : Color.BLACK;
            assertEquals(around, holder.screen.getPixel(0, 0));
            assertEquals(around, holder.screen.getPixel(width - 1, height - 1));
            // Hidden before the next file so the earlier engine stops drawing.
            engine.onVisibilityChanged(false);
        }
    }

    @Test
    public void theTransparentWallpaperAsksForTheCameraThenShowsItsPreview() throws Exception {
        openPage(true);
        // Without camera permission, the first tap requests CAMERA and starts something other than
        // the live-wallpaper chooser.
        tap(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertNotEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, the same tap opens the chooser for CameraLiveWallpaper.
        tap(0);
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        WallpaperService.Engine engine = systemSets(chooser.intent, CameraLiveWallpaper.class);
        // The engine's own holder is used, and the camera is expected to preview onto it.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // The camera is read from the engine's camera field. Becoming hidden releases it, becoming
        // visible opens a new one, and onDestroy releases that one too.
        Camera camera = ReflectionHelpers.getField(engine, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(engine.getSurfaceHolder(), shadowOf(camera).getPreviewDisplay());
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(camera).isReleased());
        engine.onVisibilityChanged(true);
        camera = ReflectionHelpers.getField(engine, "camera");
        engine.onDestroy();
        assertTrue(shadowOf(camera).isReleased());

        // Once set, a dialog offers to go and see it on the home screen.
        shadowOf(home).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, null);
        // Confirming the dialog closes it and starts an intent in the home category.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
