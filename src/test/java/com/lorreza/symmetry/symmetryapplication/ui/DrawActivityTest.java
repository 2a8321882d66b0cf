/*
 * Drives the drawing screen through its real views under Robolectric, then checks the pixels of
 * the DrawView's bitmaps and the static paint, mode and settings state the screen writes. Each
 * test opens the screen from a freshly built HomeActivity through a reward-video helper, feeds
 * touches with the Screens helpers, and idles the main looper after each action so that posted
 * work, pop-ups, dialogs and toasts exist before the assertions. PaintInfoInstance, SymmetryUtil
 * and DrawView.mIsFilling are statics that stay alive across tests in one JVM, so the @Before
 * method resets the values later assertions depend on.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.ScreenRecordService;
import com.lorreza.symmetry.symmetryapplication.Screens;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.DraftBean;
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.util.BezierUtil;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.DYVideoAdUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;
import com.lorreza.symmetry.symmetryapplication.util.VideoAdUtil;
import com.lorreza.symmetry.symmetryapplication.view.DrawView;
import com.lorreza.symmetry.symmetryapplication.view.colorpick.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import static com.lorreza.symmetry.symmetryapplication.Screens.clickItem;
import static com.lorreza.symmetry.symmetryapplication.Screens.frame;
import static com.lorreza.symmetry.symmetryapplication.Screens.home;
import static com.lorreza.symmetry.symmetryapplication.Screens.next;
import static com.lorreza.symmetry.symmetryapplication.Screens.page;
import static com.lorreza.symmetry.symmetryapplication.Screens.painted;
import static com.lorreza.symmetry.symmetryapplication.Screens.popup;
import static com.lorreza.symmetry.symmetryapplication.Screens.stroke;
import static com.lorreza.symmetry.symmetryapplication.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The earlier drawing screen, opened as the reward-video helpers open it once the stand-in ad
 * answers that it has no ad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    /**
     * Mode numbers passed to the ad helpers and compared with SymmetryUtil.symmetryMode; a draft
     * saved in mode 2 gets "_2_" in its file name.
     */
    private static final int MIRROR = 1;
    private static final int ROTATE = 2;
    /**
     * Read once per test instance, which JUnit creates for each test; cx and cy are float halves,
     * so an odd width gives a centre ending in .5.
     */
    private final int w = SymmetryApp.getmSWidth();
    private final float cx = SymmetryApp.getmSWidth() / 2f;
    private final float cy = SymmetryApp.getmSHeight() / 2f;

    /** What a fresh process starts with; the screen keeps these across its openings. */
    @Before
    public void freshProcess() {
        // Without these resets, one test's settings would carry into the next through static
        // fields; for example, the alpha of 50 set in the size test would leave every later stroke
        // half transparent.
        Screens.forgetFileProviderRoots();
        PaintInfoInstance.alpha = 0xff;
        PaintInfoInstance.drawText = "";
        BezierUtil.getInstance().setPointNumScale(3);
    }

    /**
     * Builds a new home screen on each call, so a test can reopen the screen several times. The
     * helper's answer is posted, so the looper must idle before next() can find the started
     * DrawActivity.
     */
    private static DrawActivity open(int mode) {
        HomeActivity home = home();
        new VideoAdUtil().getVideoAd(home, mode);
        ShadowLooper.idleMainLooper();
        return next(home, DrawActivity.class);
    }

    /**
     * The canvas is looked up again after a clear, because the clear puts a new DrawView in the
     * root. The draft test also uses this lookup with assertSame to show that a delayed callback
     * builds no second view.
     */
    private static DrawView view(DrawActivity a) {
        return (DrawView) ((RelativeLayout) a.findViewById(R.id.draw_page_root)).getChildAt(0);
    }

    /**
     * Idles after the click so that handlers, pop-ups and toasts the click posts are in place
     * before the caller asserts on them.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Row numbers are positions in the brush list. Row 0 sets paintMode 1, row 2 sets paintMode 2,
     * row 3 turns fill mode on, and row 1 gives a broken line.
     */
    private static void brush(DrawActivity a, int row) {
        click(a, R.id.note_paint);
        clickItem((AdapterView<?>) popup().getContentView().findViewById(R.id.select_listview), row);
    }

    /**
     * Opens the picture pop-up from the given button and takes its first picture, which is what
     * both the stamp tool and the rotating image use.
     */
    private static void pickPicture(DrawActivity a, int button) {
        click(a, button);
        clickItem((AdapterView<?>) popup().getContentView().findViewById(R.id.picture_gv), 0);
    }

    /**
     * Uses whichever dialog was shown last, so call it right after the action that opens the
     * confirm dialog.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Pixels left transparent on row y between x0 and x1. */
    private static int gaps(Bitmap b, int y, int x0, int x1) {
        // The span minus its inked pixels on one row; for x0 50 and x1 90 the span is 40, so 34
        // inked pixels give 6 gaps.
        return x1 - x0 - inked(b, x0, y, x1, y + 1);
    }

    /**
     * Counts pixels with a non-zero alpha byte in the half-open box from x0,y0 up to x1,y1; the
     * unsigned shift keeps the alpha in 0 to 255. Full-canvas calls read every pixel.
     */
    private static int inked(Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                n += (b.getPixel(x, y) >>> 24) != 0 ? 1 : 0;
            }
        }
        return n;
    }

    /** Drags the slider of the pop-up shown last to the given share of its height from the bottom. */
    private static void slide(float share) {
        // Taps 5 px in, at height times (1 - share) from the top; on a 500 px bar, share 0.2 lands
        // at y 400, a fifth of the way up, which the size test reads back as 20.
        View bar = popup().getContentView().findViewById(R.id.progress);
        tap(bar, 5, bar.getHeight() * (1 - share));
    }

    @Test
    public void theDotDashedAndLineBrushesAreCopiedByTheMode() {
        // Goes through the second ad helper directly instead of open(), so this test also shows
        // that that helper reaches the drawing screen.
        HomeActivity home = home();
        DYVideoAdUtil.loadVideoAd(home, MIRROR);
        ShadowLooper.idleMainLooper();
        DrawActivity a = next(home, DrawActivity.class);
        DrawView v = view(a);

        // A solid freehand line on row 100: no gaps over 40 px on the left, none on its copy
        // mirrored about the vertical centre line, and no ink 30 px below, so the line stays thin.
        stroke(v, 40, 100, 60, 100, 80, 100, 100, 100, 120, 100);
        assertEquals(0, gaps(v.mDrawBitmap, 100, 50, 90));
        assertEquals(0, gaps(v.mDrawBitmap, 100, w - 90, w - 50));
        assertFalse(painted(v.mDrawBitmap, 70, 130));

        // Between 6 and 34 gaps in 40 px means the line is broken but not empty; the mirrored
        // check below 35 shows that the copy has ink as well.
        brush(a, 1);
        stroke(v, 40, 150, 60, 150, 80, 150, 100, 150, 120, 150);
        assertTrue(gaps(v.mDrawBitmap, 150, 50, 90) > 5);
        assertTrue(gaps(v.mDrawBitmap, 150, 50, 90) < 35);
        assertTrue(gaps(v.mDrawBitmap, 150, w - 90, w - 50) < 35);

        // The stroke bends down through (70, 260), yet row 200 is solid from 50 to 110 and the
        // bend point stays blank, so this brush joins only the first and last points.
        brush(a, 2);
        assertEquals(2, PaintInfoInstance.paintMode);
        stroke(v, 40, 200, 70, 260, 120, 200);
        assertEquals(0, gaps(v.mDrawBitmap, 200, 50, 110));
        assertEquals(0, gaps(v.mDrawBitmap, 200, w - 110, w - 50));
        assertFalse(painted(v.mDrawBitmap, 70, 260));

        // Row 0 brings back freehand mode 1 after the straight-line mode.
        brush(a, 0);
        assertEquals(1, PaintInfoInstance.paintMode);
        stroke(v, 40, 300, 60, 300, 80, 300, 100, 300, 120, 300);
        assertEquals(0, gaps(v.mDrawBitmap, 300, 50, 90));
    }

    @Test
    public void shapeTextAndPictureStampsAreCopiedWithTheirSize() {
        DrawActivity a = open(MIRROR);
        DrawView v = view(a);
        // The shape panel and paintMode 4 serve the square, circle and text stamps below, until
        // the close item hides the panel.
        click(a, R.id.note_draw_shape);
        assertEquals(View.VISIBLE, a.findViewById(R.id.note_shape).getVisibility());
        assertEquals(4, PaintInfoInstance.paintMode);

        // The square label reads as a length. With 20 on the seek bar, the fill colour sits at the
        // tap and at its mirror, and the edge reaches x 80, 20 px from the tap, but not x 84.
        click(a, R.id.square_item);
        assertEquals(a.getString(R.string.length), ((TextView) a.findViewById(R.id.radius_text)).getText().toString());
        ((SeekBar) a.findViewById(R.id.radius_seekbar)).setProgress(20);
        assertEquals("20", ((TextView) a.findViewById(R.id.radius_size)).getText().toString());
        tap(v, 60, 100);
        assertEquals(PaintInfoInstance.fillColor, v.mDrawBitmap.getPixel(60, 100));
        assertEquals(PaintInfoInstance.fillColor, v.mDrawBitmap.getPixel(w - 60, 100));
        assertTrue(painted(v.mDrawBitmap, 80, 100));
        assertFalse(painted(v.mDrawBitmap, 84, 100));

        // (60, 180) lies 20 px above the centre and is inked. (77, 183) is 17 px off on each axis,
        // about 24 px away, so it lies outside a radius of 20.
        click(a, R.id.circle_item);
        assertEquals(a.getString(R.string.radius), ((TextView) a.findViewById(R.id.radius_text)).getText().toString());
        tap(v, 60, 200);
        assertTrue(painted(v.mDrawBitmap, 60, 180));
        assertFalse(painted(v.mDrawBitmap, 77, 183));

        // With the field empty, a tap only shows a toast and inks nothing. With "WW", more than
        // 100 pixels appear in the 40 by 20 box above the tap row and in its mirror, and none
        // below it, so the text sits on the tapped row.
        click(a, R.id.text_item);
        EditText text = (EditText) a.findViewById(R.id.edit_t);
        assertEquals(View.VISIBLE, text.getVisibility());
        tap(v, 60, 300);
        assertEquals(a.getString(R.string.draw_text_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, inked(v.mDrawBitmap, 40, 280, 80, 300));
        text.setText("WW");
        tap(v, 60, 300);
        assertTrue(inked(v.mDrawBitmap, 40, 280, 80, 300) > 100);
        assertTrue(inked(v.mDrawBitmap, w - 80, 280, w - 40, 300) > 100);
        assertEquals(0, inked(v.mDrawBitmap, 40, 300, 80, 320));
        click(a, R.id.close_item);
        assertEquals(View.GONE, a.findViewById(R.id.note_shape).getVisibility());

        // Picking a picture also sets the size to 30 and updates the size label; the stamp covers
        // the tap point and its mirror but ends less than 40 px below the tap.
        pickPicture(a, R.id.note_draw_pic);
        assertEquals(30, PaintInfoInstance.size);
        assertEquals("30", ((TextView) a.findViewById(R.id.note_size)).getText().toString());
        tap(v, 60, 400);
        assertTrue(painted(v.mDrawBitmap, 60, 400));
        assertTrue(painted(v.mDrawBitmap, w - 60, 400));
        assertFalse(painted(v.mDrawBitmap, 60, 440));
    }

    @Test
    public void theRotatingImageBelongsToModesOneToThreeAndIsStampedAtEveryCopy() {
        // Only modes 1 to 3 show the rotating-image button. Each screen is finished so that next()
        // in the following open() finds the new one.
        for (int mode = 1; mode <= 4; mode++) {
            DrawActivity a = open(mode);
            assertEquals(mode <= 3 ? View.VISIBLE : View.GONE, a.findViewById(R.id.note_rotate_image).getVisibility());
            a.finish();
        }
        // The picture chosen through the rotating-image button sets paintMode 5. Dragging it only
        // moves it, so the full-canvas count stays 0; the tap adds exactly one undo entry.
        DrawActivity a = open(ROTATE);
        DrawView v = view(a);
        pickPicture(a, R.id.note_rotate_image);
        assertEquals(5, PaintInfoInstance.paintMode);
        frame(v);
        // drag the image up from the centre, then tap it to stamp it
        stroke(v, cx, cy, cx, cy - 40, cx, cy - 80);
        frame(v);
        assertEquals(0, inked(v.mDrawBitmap, 0, 0, w, SymmetryApp.getmSHeight()));
        int undo = v.undoList.size();
        tap(v, cx, cy - 80);
        assertEquals(undo + 1, v.undoList.size());
        // The stamp at 80 px above the centre shows up 80 px below it and 80 px to the right,
        // which are quarter turns about the centre, while the centre itself stays blank.
        assertTrue(painted(v.mDrawBitmap, cx, cy - 80));
        assertTrue(painted(v.mDrawBitmap, cx, cy + 80));
        assertTrue(painted(v.mDrawBitmap, cx + 80, cy));
        assertFalse(painted(v.mDrawBitmap, cx, cy));
    }

    @Test
    public void theColourBarThePickerAndTheKeptRecentColours() {
        // The colour bar is hidden as INVISIBLE, not GONE, after a pick. The toast that confirms
        // the colour has that colour as its background.
        DrawActivity a = open(MIRROR);
        DrawView v = view(a);
        View bar = a.findViewById(R.id.note_color_bar);
        GridView used = (GridView) a.findViewById(R.id.usedGrid1);
        click(a, R.id.pickcolor_color);
        assertEquals(View.VISIBLE, bar.getVisibility());
        clickItem(used, 3);
        assertEquals(0xffa84200, PaintInfoInstance.color);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(0xffa84200, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
        stroke(v, 40, 100, 60, 100, 80, 100, 100, 100);
        assertEquals(0xffa84200, v.mDrawBitmap.getPixel(60, 100));

        // The last cell of the used-colours grid opens the ColorPickerDialog. In its content,
        // child 0 is the picker panel and child 1 the hex field; the tap 30 px above the panel's
        // bottom lands on its confirm area.
        click(a, R.id.pickcolor_color);
        clickItem(used, used.getCount() - 1);
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        // the picker with its confirm panel at the bottom, then the hex field
        ViewGroup box = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(1)).setText("#FF2196F3");
        View panel = box.getChildAt(0);
        tap(panel, panel.getWidth() / 2f, panel.getHeight() - 30);
        assertFalse(picker.isShowing());
        assertEquals(0xff2196f3, PaintInfoInstance.color);
        // The confirmed colour is written into cell 27 of the used-colours grid, and the reopened
        // screen below still shows it there, so the list outlives the activity.
        assertEquals(0xff2196f3, used.getAdapter().getItem(27));

        a = open(MIRROR);
        assertEquals(0xff2196f3, ((GridView) a.findViewById(R.id.usedGrid1)).getAdapter().getItem(27));
    }

    @Test
    public void theEyedropperTakesTheTouchedColourAndTheBackgroundTakesAColourOrAPhoto() throws Exception {
        // A stroke is drawn in the colour of cell 3, then cell 7 is chosen, so that reading back
        // the colour of cell 3 below can only come from the canvas.
        DrawActivity a = open(MIRROR);
        DrawView v = view(a);
        GridView used = (GridView) a.findViewById(R.id.usedGrid1);
        click(a, R.id.pickcolor_color);
        clickItem(used, 3);
        stroke(v, 40, 100, 60, 100, 80, 100, 100, 100);
        click(a, R.id.pickcolor_color);
        clickItem(used, 7);
        assertEquals(0xff00479d, PaintInfoInstance.color);

        // With the bar open, pressing the canvas samples a pixel: a pop-up swatch takes the
        // pressed colour on down, and on up the colour is taken, the swatch closes and the bar
        // hides.
        click(a, R.id.pickcolor_color);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 100, 0));
        PopupWindow swatch = popup();
        assertTrue(swatch.isShowing());
        assertEquals(0xffa84200, ((ColorDrawable) swatch.getContentView().getBackground()).getColor());
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 60, 100, 0));
        assertFalse(swatch.isShowing());
        assertEquals(0xffa84200, PaintInfoInstance.color);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.note_color_bar).getVisibility());
        // both fingers move 100 px to the right, so the stroke now shows at x 140 to 200
        click(a, R.id.pickcolor_color);
        clickItem(used, 7);
        // Sampling at x 160 after the pan, 100 px right of the original 60, still returns the
        // stroke colour, so the eyedropper maps the touch back into canvas pixels.
        Screens.pinch(v, new float[]{40, 300, 90, 300}, new float[]{140, 300, 190, 300});
        click(a, R.id.pickcolor_color);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_DOWN, 160, 100, 0));
        assertEquals(0xffa84200, ((ColorDrawable) popup().getContentView().getBackground()).getColor());
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 160, 100, 0));
        assertEquals(0xffa84200, PaintInfoInstance.color);

        // Cell 2 of the background grid fills the back bitmap, which is separate from the drawing
        // bitmap.
        GridView backs = (GridView) a.findViewById(R.id.gridcolor1);
        click(a, R.id.pickcolor_color);
        clickItem(backs, 2);
        assertEquals(0xffef7474, v.mBackBitmap.getPixel(5, 5));

        // The last background cell opens a list whose row 0 starts a camera capture. The result
        // comes back with no data, so the image is written beforehand to images/default.jpg, the
        // file the screen reads; BitmapFactory decodes by content, so PNG bytes in a .jpg file
        // still load.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        click(a, R.id.pickcolor_color);
        clickItem(backs, backs.getCount() - 1);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 0);
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        FileOutputStream out = new FileOutputStream(new File(a.getFilesDir(), "images/default.jpg"));
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Color.RED, v.mBackBitmap.getPixel((int) cx, (int) cy));

        // Row 1 starts a content pick, and the picked image comes back as a file Uri in the result
        // data.
        click(a, R.id.pickcolor_color);
        clickItem(backs, backs.getCount() - 1);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(a.getCacheDir(), "picked.png");
        // a tall photo: its middle is cut to the canvas's shape
        photo = Bitmap.createBitmap(60, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Color.GREEN, v.mBackBitmap.getPixel((int) cx, (int) cy));
        // Heights may differ by up to 2 px, which allows rounding when the tall 60 by 600 picture
        // is cut to the canvas shape.
        assertEquals(v.mDrawBitmap.getHeight(), v.mBackBitmap.getHeight(), 2);
    }

    @Test
    public void undoAndRedoRightAfterEachStrokeKeepIt() {
        // Each stroke is undone and redone right after its up event, with no idling in between.
        // The event times go from t to t + 120 so that the moves keep their order.
        DrawActivity a = open(MIRROR);
        DrawView v = view(a);
        // no wait for the snapshot threads, as a quick user gives none
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 300; y += 100) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
            for (int x = 60; x <= 100; x += 20) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y, 0));
            click(a, R.id.note_undo);
            assertFalse(painted(v.mDrawBitmap, 60, y));
            click(a, R.id.note_redo);
            assertTrue(painted(v.mDrawBitmap, 60, y));
        }
    }

    @Test
    public void fillUndoRedoClearAndTheCanvasScale() throws Exception {
        DrawActivity a = open(MIRROR);
        DrawView v = view(a);
        // Four straight strokes close a 60 px square from x 40 to 100 and y 150 to 210. Row 3 then
        // turns on the static fill flag and shows its toast.
        brush(a, 2);
        stroke(v, 40, 150, 100, 150);
        stroke(v, 100, 150, 100, 210);
        stroke(v, 100, 210, 40, 210);
        stroke(v, 40, 210, 40, 150);
        brush(a, 3);
        assertTrue(DrawView.mIsFilling);
        assertEquals(a.getString(R.string.draw_paint_fill_mode_str), ShadowToast.getTextOfLatestToast());
        int undo = v.undoList.size();
        // The fill finishes off the main thread, so this polls up to 100 times at 20 ms, about 2
        // s, until the undo list grows.
        tap(v, 70, 180);
        for (int i = 0; i < 100 && v.undoList.size() == undo; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Color.BLACK, v.mDrawBitmap.getPixel(70, 180));
        assertEquals(Color.BLACK, v.mDrawBitmap.getPixel(w - 70, 180));
        // Black inside the square and its mirror, and nothing at y 300, shows that the border held
        // the fill.
        assertFalse(painted(v.mDrawBitmap, 70, 300));
        // Waits for the undo snapshots to be written before undoing, so the undo below has a saved
        // state to return to.
        Screens.waitForUndoFiles();

        // Undo removes only the fill and keeps the border at (70, 150). One redo restores it, and
        // a second redo only shows the no-redo toast.
        click(a, R.id.note_undo);
        assertFalse(painted(v.mDrawBitmap, 70, 180));
        assertTrue(painted(v.mDrawBitmap, 70, 150));
        click(a, R.id.note_redo);
        assertEquals(Color.BLACK, v.mDrawBitmap.getPixel(70, 180));
        click(a, R.id.note_redo);
        assertEquals(a.getString(R.string.no_redo_str), ShadowToast.getTextOfLatestToast());

        // A confirmed clear leaves an empty new view and an empty history, so undo only shows its
        // toast.
        click(a, R.id.note_delete);
        confirmLatestDialog();
        v = view(a);
        assertEquals(0, inked(v.mDrawBitmap, 0, 0, w, SymmetryApp.getmSHeight()));
        click(a, R.id.note_undo);
        assertEquals(a.getString(R.string.no_undo_str), ShadowToast.getTextOfLatestToast());

        // a scale whose clear is cancelled leaves the canvas and the shared picture as they were
        click(a, R.id.note_canvassize);
        // The scale button is clicked on the pop-up content without idling, and the dialog it
        // opens is cancelled at once.
        popup().getContentView().findViewById(R.id.scale11).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        click(a, R.id.note_share_iv);
        Intent send = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        InputStream shared = a.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(v.mDrawBitmap.getHeight(), BitmapFactory.decodeStream(shared).getHeight());
        shared.close();

        // Confirming the 1:1 scale rebuilds the canvas w by w.
        click(a, R.id.note_canvassize);
        popup().getContentView().findViewById(R.id.scale11).performClick();
        confirmLatestDialog();
        assertEquals(w, view(a).mDrawBitmap.getWidth());
        assertEquals(w, view(a).mDrawBitmap.getHeight());
    }

    @Test
    public void aSavedDraftShowsOnTheDraftsPageBackAsksToSaveAndTheDrawingIsSharedAndSetAsWallpaper() throws Exception {
        // An untouched canvas finishes on back at once; after a save, back shows a dialog first,
        // and its cancel button finishes the screen.
        DrawActivity a = open(ROTATE);
        DrawView v = view(a);
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = open(ROTATE);
        v = view(a);
        stroke(v, 40, 100, 60, 100, 80, 100, 100, 100);
        click(a, R.id.note_save);
        assertEquals(a.getString(R.string.save_success_str), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(a.isFinishing());

        HomeActivity home = home();
        GridView drafts = (GridView) page(home, HomeActivity.PAGE_DRAFT).getView().findViewById(R.id.draft_gridview);
        DraftBean draft = (DraftBean) drafts.getAdapter().getItem(0);
        // The draft name is the draft title, the mode 2, a 14-digit stamp and .png; the failure
        // message shows the name.
        assertTrue(draft.getDraftName(), draft.getDraftName().matches(a.getString(R.string.draft_title) + "_2_\\d{14}\\.png"));
        // The mode is set to 0 first, so reading 2 after the click proves the draft restored it.
        SymmetryUtil.symmetryMode = 0;
        clickItem(drafts, 0);
        assertEquals(ROTATE, SymmetryUtil.symmetryMode);
        // The activity started from the draft grid receives the draft file path under "draftpath",
        // and that file holds the stroke.
        assertTrue(painted(BitmapFactory.decodeFile(
                shadowOf(home).getNextStartedActivity().getStringExtra("draftpath")), 60, 100));

        a = open(MIRROR);
        v = view(a);
        stroke(v, 40, 100, 60, 100, 80, 100, 100, 100);
        // Sharing starts a chooser around a send intent whose stream is the drawing. Blank areas
        // come out white in the shared picture, not transparent.
        click(a, R.id.note_share_iv);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(stream));
        assertTrue(shared.getPixel(60, 100) != Color.WHITE);
        assertEquals(Color.WHITE, shared.getPixel(60, 200));

        // A confirmed wallpaper set stores a system wallpaper bitmap and shows the success toast.
        click(a, R.id.note_wallpaper);
        confirmLatestDialog();
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(a.getString(R.string.wallpaper_setsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDraftWhoseWaitIsCancelledOpensAtOnceToBeSavedAndItsGuidesAdjusted() {
        DrawActivity a = open(ROTATE);
        stroke(view(a), 40, 100, 60, 100, 80, 100, 100, 100);
        click(a, R.id.note_save);
        // The saved file is sdPath + /symmetry/draft/ + draftName, which is passed back in as the
        // draft path and name of a new screen.
        File draft = new File(BitmapCache.getInstance().getSdPath(a) + "/symmetry/draft/", a.draftName);
        a = Robolectric.buildActivity(DrawActivity.class, new Intent(a, DrawActivity.class)
                .putExtra(DrawActivity.DRAFTPATH, draft.getPath()).putExtra(DrawActivity.DRAFTNAME, draft.getName())).setup().get();
        // Cancelling the waiting dialog and idling opens the draft at once; the reopened draft can
        // be saved again and still holds the stroke.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        click(a, R.id.note_save);
        assertEquals(a.getString(R.string.save_success_str), ShadowToast.getTextOfLatestToast());
        DrawView v = view(a);
        assertTrue(painted(v.mDrawBitmap, 60, 100));

        click(a, R.id.note_sumidu);
        SeekBar seekBar = (SeekBar) a.findViewById(R.id.set_seekbar);
        // The guide count is set through the listener; the shown count follows it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4, true);
        assertEquals("4", ((TextView) a.findViewById(R.id.show_mauxiliary_num_text)).getText().toString());
        // the end of the wait builds no second view
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertSame(v, view(a));
    }

    @Test
    public void theSizeTheAlphaAndTheRotationCount() {
        DrawActivity a = open(4);
        click(a, R.id.note_size);
        slide(0.2f);
        assertEquals(20, PaintInfoInstance.size);
        assertEquals("20", ((TextView) a.findViewById(R.id.note_size)).getText().toString());
        click(a, R.id.note_alpha);
        slide(0.5f);
        assertEquals("50", ((TextView) a.findViewById(R.id.note_alpha)).getText().toString());
        DrawView v = view(a);
        tap(v, 40, 60);
        int step = w / 3;
        // Alpha 50 of 100 gives 255 * 0.5 = 127.5, stored as 127. The copy one cell of w / 3 lower
        // keeps x 40, and its ink reaches 8 px below but not 14 px, as expected from size 20.
        assertEquals(127, v.mDrawBitmap.getPixel(40, 60 + step) >>> 24);
        assertTrue(painted(v.mDrawBitmap, 40, 68 + step));
        assertFalse(painted(v.mDrawBitmap, 40, 74 + step));
        // the quarter turn about the centre, moved into the grid of cells w / 3 wide
        float qx = 60 - cy + cx + step;
        float qy = cx - 40 + cy - 3 * step;
        // For w 480 and height 800: cx 240, cy 400, step 160, so qx = 60 - 400 + 240 + 160 = 60
        // and qy = 240 - 40 + 400 - 480 = 120.
        assertTrue(painted(v.mDrawBitmap, qx, qy));

        // Cancelling the notice dialog stores false under ROTATE_TOAST. The count pop-up starts at
        // 4, and a slider 5 % up sets it to 2.
        click(a, R.id.rotate_relative);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertFalse(SymmetryApp.mSettings.getBoolean(SymmetryApp.ROTATE_TOAST, true));
        TextView count = (TextView) popup().getContentView().findViewById(R.id.text);
        assertEquals("4", count.getText().toString());
        slide(0.05f);
        assertEquals("2", count.getText().toString());
        click(a, R.id.note_delete);
        confirmLatestDialog();
        v = view(a);
        tap(v, 40, 60);
        assertTrue(painted(v.mDrawBitmap, 40, 60));
        // With 2 copies, after a clear only the half turn remains: (2cx - 40, 2cy - 60) moved by
        // the same cell offsets, which for the sizes above is (120, 260); the quarter-turn spot
        // stays blank.
        assertTrue(painted(v.mDrawBitmap, 2 * cx - 40 - 2 * step, 2 * cy - 60 - 3 * step));
        assertFalse(painted(v.mDrawBitmap, qx, qy));
    }

    @Test
    public void guideLinesAreShownHiddenAndAdjusted() {
        DrawActivity a = open(ROTATE);
        DrawView v = view(a);
        int h = SymmetryApp.getmSHeight();
        ImageView toggle = (ImageView) a.findViewById(R.id.note_showdismiss);
        // Guides are drawn on their own bitmap. The toggle clears it and swaps the icon; a second
        // press draws them again.
        assertTrue(inked(v.mMauxiliaryBitmap, 0, 0, w, h) > 0);
        click(a, R.id.note_showdismiss);
        assertEquals(0, inked(v.mMauxiliaryBitmap, 0, 0, w, h));
        assertEquals(R.drawable.note_dismiss_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(a, R.id.note_showdismiss);
        // Taken as a copy because the guide bitmap is redrawn in place, and sameAs must compare
        // with the earlier pixels.
        Bitmap guides = v.mMauxiliaryBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(inked(guides, 0, 0, w, h) > 0);

        // Adjusting swaps the top bar for the adjust bar. This mode starts with 36 guides, and
        // moving the slider to 4 redraws them.
        click(a, R.id.note_sumidu);
        assertEquals(View.VISIBLE, a.findViewById(R.id.note_top_adjust).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.note_top_bar).getVisibility());
        SeekBar seekBar = (SeekBar) a.findViewById(R.id.set_seekbar);
        TextView num = (TextView) a.findViewById(R.id.show_mauxiliary_num_text);
        assertEquals("36", num.getText().toString());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 4, true);
        assertEquals("4", num.getText().toString());
        assertFalse(guides.sameAs(v.mMauxiliaryBitmap));
        // Cancel puts back the count of 36 and the exact earlier guide pixels, and shows the top
        // bar again.
        click(a, R.id.top_cancel);
        assertEquals("36", num.getText().toString());
        assertTrue(guides.sameAs(v.mMauxiliaryBitmap));
        assertEquals(View.VISIBLE, a.findViewById(R.id.note_top_bar).getVisibility());

        click(a, R.id.note_sumidu);
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 4, true);
        // After confirming 4, the tap 100 px above the centre is copied 100 px to the right. With
        // 36 copies, the next one at 10 degrees would be near (cx + 17, cy - 98), since sin 10 *
        // 100 is about 17.4 and cos 10 * 100 about 98.5, and it stays blank.
        click(a, R.id.top_confirm);
        assertEquals(View.GONE, a.findViewById(R.id.note_top_adjust).getVisibility());
        tap(v, cx, cy - 100);
        assertTrue(painted(v.mDrawBitmap, cx + 100, cy));
        assertFalse(painted(v.mDrawBitmap, cx + 17, cy - 98));
    }

    @Test
    public void recordingTheScreenRunsTheServiceIntoTheVideoFolderUntilItIsStopped() throws Exception {
        DrawActivity a = open(MIRROR);
        TextView title = (TextView) a.findViewById(R.id.top_title);
        // The first title click changes the title text and asks for screen capture through an
        // activity result.
        click(a, R.id.top_title);
        assertEquals("停止录屏", title.getText().toString());
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        // the system's answer carries the projection the user granted
        Binder token = new Binder();
        token.attachInterface(new android.media.projection.IMediaProjection.Default(), "android.media.projection.IMediaProjection");
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token));
        Intent record = shadowOf(a).getNextStartedService();
        // The record service gets the screen width in its start intent. Building it and sending a
        // start command puts its recorder into the recording state, with output under sdPath +
        // /symmetry/video/.
        assertEquals(w, record.getIntExtra("mScreenWidth", 0));
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class, record).create().startCommand(0, 1).get();
        // The recorder is a private field, so reflection reads it to reach its shadow.
        java.lang.reflect.Field field = ScreenRecordService.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((android.media.MediaRecorder) field.get(service));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getOutputPath().startsWith(BitmapCache.getInstance().getSdPath(a) + "/symmetry/video/"));

        // A second title click stops the same service component and sets the title back; the
        // recorder is released only when the service's onDestroy runs.
        click(a, R.id.top_title);
        assertEquals(record.getComponent(), shadowOf(a).getNextStoppedService().getComponent());
        assertEquals("开始录屏", title.getText().toString());
        service.onDestroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
