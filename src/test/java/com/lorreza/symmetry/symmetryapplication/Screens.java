package com.lorreza.symmetry.symmetryapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.MainActivity;
import com.lorreza.symmetry.symmetryapplication.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers that use the app the way a user does: the home screen as FirstActivity opens it,
 * taps on its cells, and strokes on the drawing view.
 */
public final class Screens {
    private Screens() {
    }

    public static HomeActivity home() {
        forgetFileProviderRoots();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * FileProvider keeps the folders it resolved in a static cache; each test has folders of its
     * own.
     */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The home page at this index, shown.
     */
    public static Fragment page(HomeActivity home, int index) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    public static void clickItem(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
    }

    /**
     * Starts the activity the given one started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The drawing screen opened from the home grid's cell at this position.
     */
    public static MainActivity drawMode(int position) {
        HomeActivity home = home();
        View page = page(home, 0).getView();
        clickItem((AdapterView<?>) page.findViewById(R.id.check_mode_grid), position);
        return next(home, MainActivity.class);
    }

    public static DrawView drawView(MainActivity activity) {
        return (DrawView) ((RelativeLayout) activity.findViewById(R.id.draw_root)).getChildAt(0);
    }

    /**
     * One finger: down at the first point, moves through the rest, up at the last.
     */
    public static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        waitForUndoFiles();
    }

    /**
     * Two fingers: they go down at a, move in steps to b, and lift. Each array holds x0, y0, x1, y1.
     */
    public static void pinch(View view, float[] a, float[] b) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a));
        for (int step = 1; step <= 10; step++) {
            float[] p = new float[4];
            for (int i = 0; i < 4; i++) {
                p[i] = a[i] + (b[i] - a[i]) * step / 10;
            }
            view.dispatchTouchEvent(twoFingers(t + step, MotionEvent.ACTION_MOVE, p));
        }
        view.dispatchTouchEvent(twoFingers(t + 11, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), b));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 12, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    private static MotionEvent twoFingers(long t, int action, float[] p) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = p[2 * i];
            coords[i].y = p[2 * i + 1];
        }
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Clicks the control that shows this text.
     */
    public static void clickText(Activity activity, int textId) {
        View view = findText(activity.getWindow().getDecorView(), activity.getString(textId));
        assertNotNull("no control " + activity.getString(textId), view);
        View clickable = view;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The pop-up window shown last.
     */
    public static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no pop-up", popup);
        return popup;
    }

    /**
     * Draws the view once, as a frame would; tools lay out their handles while drawing.
     */
    public static Bitmap frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() > 0 ? view.getWidth() : 1, view.getHeight() > 0 ? view.getHeight() : 1, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public static void tap(View view, float x, float y) {
        stroke(view, x, y);
    }

    /**
     * Undo snapshots are written by background threads (UndoBean's); waits until they are done.
     */
    public static void waitForUndoFiles() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().contains("UndoBean")) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * True when the pixel, or one next to it, is not transparent.
     */
    public static boolean painted(Bitmap bitmap, float x, float y) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                int px = Math.round(x) + dx;
                int py = Math.round(y) + dy;
                if (px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight()
                        && (bitmap.getPixel(px, py) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
