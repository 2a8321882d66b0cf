/*
 * The test runs one ongoing path: each activity launched here becomes the one whose next started
 * activity is checked on the next tick. Screens are numbered in the order they are saved through a
 * counter shared by all saves, so their file names sort in that order. A view that hasn't been
 * laid out yet is measured against the display before it is drawn. The content server is stopped
 * even when a step throws.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user does, with Robolectric as its host: the replacement server is
 * started and the app pointed at it, the manifest's launcher activity is launched, agree is tapped
 * on the consent dialog and the countdown runs out. Each screen reached is drawn into a PNG under
 * target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The number of one-second ticks the main looper is moved on for countdowns and delayed
     * launches.
     */
    private static final int MAX_SECONDS = 30;
    /**
     * A path relative to the directory the test runs in.
     */
    private final File screens = new File("target/screens");
    private int shot = 0;

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.startForApp();
        try {
            // mkdirs does nothing when the folder already exists, so earlier screenshots stay
            // until they are overwritten.
            screens.mkdirs();
            Application app = RuntimeEnvironment.getApplication();
            // Granted up front so no runtime permission request interrupts the start.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA);
            // This resolves the manifest's launcher activity, so the test follows whichever
            // activity the manifest names.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = launch(launch);
            // A dialog is only acted on if one was created and is still showing; without one, the
            // test goes straight to the countdown.
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing()) {
                save("consent", consent.getWindow().getDecorView());
                // The button is found by its resource name through getIdentifier, since this code
                // does not use the app's R class.
                consent.findViewById(app.getResources().getIdentifier("confirm_button", "id",
                        app.getPackageName())).performClick();
            }
            for (int second = 0; second < MAX_SECONDS; second++) {
                // Each tick moves the clock on by one second and runs whatever became due, such as
                // countdown steps.
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                // Only the activity launched last is checked, so each new screen becomes the
                // source for the next one.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = launch(next);
                }
            }
        } finally {
            // Stops the server even when a step above fails, so it does not outlive the test.
            server.stop();
        }
    }

    private Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup drives the activity through create, start, resume and a visible window.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the activity posted while starting, so the screenshot shows its first drawn
        // state.
        ShadowLooper.idleMainLooper();
        save(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void save(String name, View view) throws IOException {
        // A window that hasn't been laid out has zero size, and Bitmap.createBitmap would reject a
        // width or height of 0.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            android.util.DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The counter goes up before it is used, so the first file is "01_" followed by the name,
        // for example "01_consent.png".
        File file = new File(screens, String.format("%02d_%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screen " + name + ": " + file.getPath());
    }
}
