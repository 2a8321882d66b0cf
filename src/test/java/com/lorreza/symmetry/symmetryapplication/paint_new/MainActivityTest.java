/*
 * Robolectric tests drive MainActivity through its toolbar labels, popups and dialogs with the
 * Screens helpers, then check the drawing by reading pixels from the DrawView's bitmaps. Each test
 * opens the activity in one symmetry mode with drawMode and gets its canvas with drawView. It then
 * feeds in strokes, taps and pinches. Expected copies of a point come from
 * SymmetryUtil.get().addDataToList once that mode is open. Static state in PaintInfo, SymmetryUtil
 * and SymmetryApp.mSettings is read and written directly, so a value set in one step, such as
 * PaintInfo.paintSize, carries into the strokes that follow it.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.ConstantUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.lorreza.symmetry.symmetryapplication.Screens.clickItem;
import static com.lorreza.symmetry.symmetryapplication.Screens.clickText;
import static com.lorreza.symmetry.symmetryapplication.Screens.drawMode;
import static com.lorreza.symmetry.symmetryapplication.Screens.drawView;
import static com.lorreza.symmetry.symmetryapplication.Screens.frame;
import static com.lorreza.symmetry.symmetryapplication.Screens.painted;
import static com.lorreza.symmetry.symmetryapplication.Screens.pinch;
import static com.lorreza.symmetry.symmetryapplication.Screens.popup;
import static com.lorreza.symmetry.symmetryapplication.Screens.stroke;
import static com.lorreza.symmetry.symmetryapplication.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Mode indexes passed to drawMode. The style test also uses MIRROR as a list position and
     * checks that picking it sets SymmetryUtil.symmetryMode to 1, so position and mode number
     * agree there. Index 3 has no constant here.
     */
    private static final int FREE = 0;
    private static final int MIRROR = 1;
    private static final int ROTATE = 2;
    private static final int ROTATE_TILE = 4;
    /**
     * Screen size from SymmetryApp, read when each test instance is built. In the rotate tests,
     * copies land around (cx, cy): a stamp at (cx, cy - 60) also appears at (cx, cy + 60).
     */
    private final int w = SymmetryApp.getmSWidth();
    private final float cx = SymmetryApp.getmSWidth() / 2f;
    private final float cy = SymmetryApp.getmSHeight() / 2f;

    /**
     * Counts pixels with non-zero alpha in the half-open box [left, right) x [top, bottom). The
     * unsigned shift isolates alpha as 0..255, so opaque black 0xFF000000 gives 255 and counts,
     * while a transparent 0 does not. Passing (0, 0, w, height) scans the whole canvas.
     */
    private static int countPainted(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Needs a dialog to have been shown, because the latest dialog is used without a null check.
     * Idling the main looper afterwards lets work posted by the click, such as a toast or
     * finishing the activity, run before the caller asserts.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aStrokeInEveryModeIsCopiedByTheModesRuleAndTwoFingersPanAndZoom() {
        // Every index of ConstantUtil.resourceArray is used as a mode, so cell 0 is the free mode
        // with no copies beyond the point itself.
        for (int cell = 0; cell < ConstantUtil.resourceArray.length; cell++) {
            DrawView view = drawView(drawMode(cell));
            stroke(view, 96, 143, 97, 143, 98, 143);
            ArrayList<PointF> copies = new ArrayList<>();
            // Expected positions of the stroke's middle point under the mode just opened.
            SymmetryUtil.get().addDataToList(copies, new PointF(97, 143));
            // Cell 0 needs at least one entry; any other cell needs at least two, the point and
            // one copy.
            assertTrue(copies.size() > (cell == 0 ? 0 : 1));
            for (PointF copy : copies) {
                // Copies off the canvas or within 3 px of its edge are skipped; only those
                // strictly inside must be painted.
                if (copy.x > 2 && copy.y > 2 && copy.x < w - 3 && copy.y < SymmetryApp.getmSHeight() - 3) {
                    assertTrue("cell " + cell + " copy " + copy, painted(view.drawBitmap, copy.x, copy.y));
                }
            }
        }

        // Both fingers move +40 px with the same spacing, which pans without zooming. Screen x
        // 150..160 then maps to canvas x 110..120, so 115 is painted and 155 stays empty.
        DrawView free = drawView(drawMode(FREE));
        pinch(free, new float[]{100, 200, 200, 200}, new float[]{140, 200, 240, 200});
        stroke(free, 150, 300, 155, 300, 160, 300);
        assertTrue(painted(free.drawBitmap, 115, 300));
        assertFalse(painted(free.drawBitmap, 155, 300));

        DrawView zoom = drawView(drawMode(FREE));
        // The finger spacing grows from 60 to 120 about the centre, a 2x zoom. Screen cx + 40..cx
        // + 50 maps to canvas cx + 20..cx + 25, hence cx + 22 is painted and cx + 45 is not.
        pinch(zoom, new float[]{cx - 30, cy, cx + 30, cy}, new float[]{cx - 60, cy, cx + 60, cy});
        stroke(zoom, cx + 40, cy, cx + 45, cy, cx + 50, cy);
        assertTrue(painted(zoom.drawBitmap, cx + 22, cy));
        assertFalse(painted(zoom.drawBitmap, cx + 45, cy));
    }

    @Test
    public void brushTypeAsksForTextWidthChangesTheStrokeAndTheEraserRubsOut() {
        MainActivity activity = drawMode(FREE);
        DrawView view = drawView(activity);

        clickText(activity, R.string.draw_width);
        View width = popup().getContentView().findViewById(R.id.width_seekbar);
        // A tap on the width seek bar at x = 100 must leave paintSize at 20.
        tap(width, 100, 10);
        assertEquals(20, PaintInfo.paintSize);
        stroke(view, 40, 100, 150, 100, 260, 100);
        // A width-20 line at y = 100 reaches 10 px on each side, so y = 108 is inside it.
        assertTrue(painted(view.drawBitmap, 150, 108));

        clickText(activity, R.string.draw_eraser);
        clickItem((AdapterView<?>) popup().getContentView().findViewById(R.id.brush_grid), 0);
        assertEquals(PaintInfo.MODE_ERASER, PaintInfo.drawMode);
        // The vertical erase crosses the earlier line only at x = 150; x = 60 keeps its ink.
        stroke(view, 150, 60, 150, 100, 150, 140);
        assertFalse(painted(view.drawBitmap, 150, 100));
        assertTrue(painted(view.drawBitmap, 60, 100));

        clickText(activity, R.string.draw_brush);
        // The text brush opens an input dialog instead of switching mode at once.
        clickItem((AdapterView<?>) popup().getContentView().findViewById(R.id.brush_grid), PaintInfo.BRUSH_NORMAL_TEXT);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = (EditText) input.findViewById(R.id.main_edit);
        text.setText("abc");
        input.findViewById(R.id.confirm_button).performClick();
        // With "abc" the dialog stays open and shows the input_str1 toast; with "symmetry" it
        // closes and the mode becomes MODE_LINE.
        assertTrue(input.isShowing());
        assertEquals(activity.getString(R.string.input_str1), ShadowToast.getTextOfLatestToast());
        text.setText("symmetry");
        input.findViewById(R.id.confirm_button).performClick();
        assertFalse(input.isShowing());
        assertEquals(PaintInfo.MODE_LINE, PaintInfo.drawMode);
        stroke(view, 20, 300, 100, 300, 180, 300, 260, 300, 300, 300);
        // The band checked runs from 40 px above the path to 5 px below it, across its full
        // length, rather than a single pixel on it.
        assertTrue(countPainted(view.drawBitmap, 20, 260, 300, 305) > 0);
    }

    @Test
    public void colourPickerSetsStrokeAndBackgroundAndTheShaderModesChangeTheStroke() {
        MainActivity activity = drawMode(FREE);
        DrawView view = drawView(activity);

        clickText(activity, R.string.mode_stroke);
        View picker = popup().getContentView();
        GridView swatches = (GridView) picker.findViewById(R.id.color_grid);
        // The swatch grid stays the same view after change_color_background is clicked, so the
        // later click on item 3 sets the background instead.
        clickItem(swatches, 5);
        int chosen = (Integer) swatches.getAdapter().getItem(5);
        assertEquals(chosen, PaintInfo.paintColor);
        // Set directly so the sampled pixel at y = 100 is well inside the line.
        PaintInfo.paintSize = 8;
        stroke(view, 40, 100, 150, 100, 260, 100);
        // An exact match with the swatch value shows the stroke is drawn in the chosen colour.
        assertEquals(chosen, view.drawBitmap.getPixel(150, 100));

        picker.findViewById(R.id.change_color_background).performClick();
        clickItem(swatches, 3);
        int background = (Integer) swatches.getAdapter().getItem(3);
        assertEquals(background, PaintInfo.bgColor);
        // (10, 400) is away from the stroke, so this pixel of the saved bitmap shows the
        // background colour.
        assertEquals(background, view.getSaveBitmap().getPixel(10, 400));

        clickText(activity, R.string.mode_shader);
        clickItem((AdapterView<?>) popup().getContentView().findViewById(R.id.brush_grid), 5);
        // Brush-grid item 5 in the shader popup is stored as paintColorMode 5.
        assertEquals(5, PaintInfo.paintColorMode);
        stroke(view, 20, 300, 160, 300, 300, 300);
        // Pixels near the two ends of one stroke differ, so the colour varies along the stroke.
        assertNotEquals(view.drawBitmap.getPixel(40, 300), view.drawBitmap.getPixel(280, 300));
    }

    @Test
    public void theBucketFillsTheTappedRegionAtEveryCopy() throws Exception {
        MainActivity activity = drawMode(MIRROR);
        DrawView view = drawView(activity);
        PaintInfo.paintSize = 6;
        // Outlines the square (40,150)-(100,210) and traces its first edge again so the start
        // corner is closed before the fill.
        stroke(view, 40, 150, 70, 150, 100, 150, 100, 180, 100, 210, 70, 210, 40, 210, 40, 180, 40, 150, 70, 150, 100, 150);

        clickText(activity, R.string.draw_bucket);
        assertEquals(PaintInfo.MODE_BUCKET, PaintInfo.drawMode);
        // In MIRROR mode the tap at (70, 180) must fill both this square and its copy at x = w -
        // 70.
        tap(view, 70, 180);
        waitForFill();
        assertEquals(PaintInfo.fillColor, view.drawBitmap.getPixel(70, 180));
        assertEquals(PaintInfo.fillColor, view.drawBitmap.getPixel(w - 70, 180));
        // (70, 300) lies outside the outline, so the fill stayed inside it.
        assertFalse(painted(view.drawBitmap, 70, 300));

        // in a tile mode some copies of the tapped point lie off the canvas; they fill nothing
        MainActivity tiles = drawMode(ROTATE_TILE);
        DrawView tileView = drawView(tiles);
        // A 30-px square around (155, 215), whose centre is then tapped.
        stroke(tileView, 140, 200, 170, 200, 170, 230, 140, 230, 140, 200, 170, 200);
        clickText(tiles, R.string.draw_bucket);
        tap(tileView, 155, 215);
        waitForFill();
        Bitmap bitmap = tileView.drawBitmap;
        ArrayList<PointF> copies = new ArrayList<>();
        SymmetryUtil.get().addDataToList(copies, new PointF(155, 215));
        int inside = 0;
        for (PointF copy : copies) {
            // Bounds are checked before the int cast so getPixel is only called with a valid
            // pixel; for example, x = 399.5 on a 400-wide bitmap passes and reads column 399.
            if (copy.x >= 0 && copy.y >= 0 && copy.x < bitmap.getWidth() && copy.y < bitmap.getHeight()) {
                assertEquals(PaintInfo.fillColor, bitmap.getPixel((int) copy.x, (int) copy.y));
                inside++;
            }
        }
        // Proves both that several copies landed on the canvas and that at least one fell off it.
        assertTrue(inside > 1 && inside < copies.size());
        int filled = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == PaintInfo.fillColor) {
                    filled++;
                }
            }
        }
        // The fills must stay in their small squares, less than a quarter of the bitmap; a 400 x
        // 800 bitmap would allow fewer than 80000 filled pixels.
        assertTrue(filled + " filled", filled < bitmap.getWidth() * bitmap.getHeight() / 4);
    }

    // the fill runs in the background behind a progress dialog
    private static void waitForFill() throws InterruptedException {
        // Polls at most 250 times, 20 ms apart (about 5 s), idling the main looper each time so
        // the result posted back can close the dialog. It returns quietly when time runs out,
        // which leaves the asserts that follow to fail.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aStickerIsPickedMovedTurnedAndStampedAtEveryCopy() {
        MainActivity activity = drawMode(ROTATE);
        DrawView view = drawView(activity);

        clickText(activity, R.string.draw_sticker);
        View pop = popup().getContentView();
        // Sticker type 1 is chosen first because the sticker grid's items depend on the type
        // picked.
        clickItem((AdapterView<?>) pop.findViewById(R.id.sticker_type_grid), 1);
        clickItem((AdapterView<?>) pop.findViewById(R.id.sticker_grid), 0);
        assertEquals(PaintInfo.MODE_STICKER, PaintInfo.drawMode);
        frame(view);

        // drag the board up, mirror it, turn it, then stamp it with a tap on it
        stroke(view, cx, cy, cx, cy - 40, cx, cy - 60);
        Bitmap before = frame(view);
        View handles = view;
        // Distance from the sticker centre to its corner handles that the taps below assume.
        float half = 125;
        // Tap on the top-right corner handle of the moved sticker; the frames before and after
        // must differ.
        tap(handles, cx + half, cy - 60 - half);
        Bitmap mirrored = frame(view);
        assertFalse(before.sameAs(mirrored));
        // the arrow corner turns and scales the sticker about its centre
        stroke(handles, cx - half, cy - 60 - half, cx - half - 10, cy - 60 - half + 5, cx - half - 20, cy - 60 - half + 10);
        assertFalse(mirrored.sameAs(frame(view)));
        // the finger was last on the corner; a guide change leaves the sticker where it is
        guides(activity, 4);
        // The first point stays at the dragged centre within 1 px, and nothing is on drawBitmap
        // until the stamp.
        assertEquals(cx, view.imagePaint.getFirstPoint().x, 1);
        assertEquals(cy - 60, view.imagePaint.getFirstPoint().y, 1);
        assertEquals(0, countPainted(view.drawBitmap, 0, 0, w, SymmetryApp.getmSHeight()));
        // With four guides in ROTATE mode, the stamp at (cx, cy - 60) also prints its half-turn
        // copy at (cx, cy + 60).
        tap(view, cx, cy - 60);
        assertTrue(painted(view.drawBitmap, cx, cy - 60));
        assertTrue(painted(view.drawBitmap, cx, cy + 60));
    }

    /**
     * Calls the seek bar's listener directly with fromUser true, as a user drag would, to set the
     * number of guides.
     */
    private static void guides(MainActivity activity, int count) {
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.set_seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, count, true);
    }

    @Test
    public void aPictureStampIsPrintedAtEveryCopyAndItsTintCanBeSwitchedOff() {
        MainActivity activity = drawMode(ROTATE);
        DrawView view = drawView(activity);

        clickText(activity, R.string.draw_picture);
        View pop = popup().getContentView();
        pop.findViewById(R.id.change_color).performClick();
        // Confirming the dialog from change_color must store false under CUSTOM_CHANGE_COLOR; true
        // is only the default used when reading.
        confirmLatestDialog();
        assertFalse(SymmetryApp.mSettings.getBoolean(SymmetryApp.CUSTOM_CHANGE_COLOR, true));
        clickItem((AdapterView<?>) pop.findViewById(R.id.picture_gv), 0);
        assertEquals(PaintInfo.MODE_MUTI_STICKER, PaintInfo.drawMode);

        // The colour is set before stamping, so the brush check at the end shows what remains in
        // PaintInfo after the stamp.
        PaintInfo.paintColor = Color.BLACK;
        tap(view, cx, cy - 100);
        assertTrue(painted(view.drawBitmap, cx, cy - 100));
        // The print at (cx, cy - 100) is copied through the centre to (cx, cy + 100).
        assertTrue(painted(view.drawBitmap, cx, cy + 100));

        // the stamp's stand-in tint for black is its own: the next brush still draws black
        clickText(activity, R.string.draw_brush);
        // Back to a normal brush at width 8 so the pixel at (100, 40) lies inside the line.
        clickItem((AdapterView<?>) popup().getContentView().findViewById(R.id.brush_grid), PaintInfo.BRUSH_NORMAL);
        PaintInfo.paintSize = 8;
        stroke(view, 20, 40, 100, 40, 180, 40);
        assertEquals(Color.BLACK, view.drawBitmap.getPixel(100, 40));
    }

    @Test
    public void aPhotoFromTheCameraOrTheGalleryIsPlacedAndStamped() throws Exception {
        MainActivity activity = drawMode(FREE);
        DrawView view = drawView(activity);
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);

        clickText(activity, R.string.draw_photo);
        // Row 0 of the photo dialog starts the camera; row 1 opens the gallery.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        clickItem(rows, 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is handed a content Uri to write to.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The test writes a red image where it expects the capture to land; the .jpg name holds
        // PNG data, which decodes all the same.
        File shot = new File(activity.getFilesDir(), "images/default.jpg");
        FileOutputStream out = new FileOutputStream(shot);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // the camera closed without a picture: the file from before is not placed
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves the mode at MODE_LINE.
        assertEquals(PaintInfo.MODE_LINE, PaintInfo.drawMode);
        clickText(activity, R.string.draw_photo);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 0);
        capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK result with no data still places the photo, so the picture is read from the file
        // rather than from the result intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(PaintInfo.MODE_PHOTO, PaintInfo.drawMode);
        frame(view);
        tap(view, cx, cy);
        // The stamp at the centre prints the red photo's pixel there.
        assertEquals(Color.RED, view.drawBitmap.getPixel((int) cx, (int) cy));

        clickText(activity, R.string.draw_photo);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), 1);
        // The gallery row must start a GET_CONTENT request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        photo.eraseColor(Color.GREEN);
        out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The chosen image comes back as the result's data Uri pointing at the green file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        frame(view);
        // grabbed off its centre and dragged down, it stays there when the guides change
        stroke(view, cx + 20, cy + 20, cx + 20, cy + 40, cx + 20, cy + 60);
        guides(activity, 4);
        assertEquals(cx, view.photoPaint.getFirstPoint().x, 1);
        assertEquals(cy + 40, view.photoPaint.getFirstPoint().y, 1);
        frame(view);
        // The stamp at the moved centre prints green there.
        tap(view, cx, cy + 40);
        assertEquals(Color.GREEN, view.drawBitmap.getPixel((int) cx, (int) cy + 40));
    }

    @Test
    public void undoRedoAndClear() {
        MainActivity activity = drawMode(FREE);
        DrawView view = drawView(activity);
        // Two separate strokes give two undo steps.
        stroke(view, 40, 100, 150, 100, 260, 100);
        stroke(view, 40, 300, 150, 300, 260, 300);

        clickText(activity, R.string.draw_undo);
        assertTrue(painted(view.drawBitmap, 150, 100));
        // One undo removes only the later line at y = 300.
        assertFalse(painted(view.drawBitmap, 150, 300));
        clickText(activity, R.string.draw_redo);
        assertTrue(painted(view.drawBitmap, 150, 300));
        clickText(activity, R.string.draw_redo);
        // A second redo with nothing left shows the no_redo_str toast.
        assertEquals(activity.getString(R.string.no_redo_str), ShadowToast.getTextOfLatestToast());

        clickText(activity, R.string.draw_clear);
        confirmLatestDialog();
        // Clear needs the confirm dialog, after which the whole canvas has no painted pixel.
        assertEquals(0, countPainted(view.drawBitmap, 0, 0, w, SymmetryApp.getmSHeight()));
        clickText(activity, R.string.draw_undo);
        // Undo right after clear reports no_undo_str even though two strokes came before.
        assertEquals(activity.getString(R.string.no_undo_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideLinesShowHideAndFollowTheSeekBarAndAStyleChangeKeepsTheDrawing() {
        MainActivity activity = drawMode(ROTATE);
        DrawView view = drawView(activity);
        ImageView toggle = (ImageView) activity.findViewById(R.id.note_showdismiss);
        assertTrue(view.isShowGuide());
        toggle.performClick();
        assertFalse(view.isShowGuide());
        // While hidden, the toggle shows note_dismiss_icon.
        assertEquals(R.drawable.note_dismiss_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertTrue(view.isShowGuide());

        clickText(activity, R.string.draw_adjust);
        View adjust = activity.findViewById(R.id.note_top_adjust);
        assertEquals(View.VISIBLE, adjust.getVisibility());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.set_seekbar);
        // Copied first because the line bitmap is compared after the change; the copy keeps the
        // old guides.
        Bitmap guides = view.guidePaint.getLineBitmap().copy(Bitmap.Config.ARGB_8888, false);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4, true);
        // The count label follows the value given to the listener.
        assertEquals("4", ((TextView) activity.findViewById(R.id.show_mauxiliary_num_text)).getText().toString());
        assertFalse(guides.sameAs(view.guidePaint.getLineBitmap()));
        stroke(view, cx, cy - 130, cx + 5, cy - 130, cx + 10, cy - 130);
        // With four guides, the point (cx + 5, cy - 130) has a quarter-turn copy at (cx + 130, cy
        // + 5): the offset (5, -130) becomes (130, 5).
        assertTrue(painted(view.drawBitmap, cx + 130, cy + 5));
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        // Within 4 s of looper time the adjust panel hides again by itself.
        assertEquals(View.INVISIBLE, adjust.getVisibility());

        Bitmap drawing = view.drawBitmap.copy(Bitmap.Config.ARGB_8888, false);
        clickText(activity, R.string.draw_style);
        clickItem((AdapterView<?>) popup().getContentView().findViewById(R.id.select_style_listview), MIRROR);
        assertEquals(MIRROR, SymmetryUtil.symmetryMode);
        // Switching style keeps every pixel of the drawing.
        assertTrue(drawing.sameAs(view.drawBitmap));
        stroke(view, 60, 100, 70, 110, 80, 120);
        // In MIRROR mode x maps to w - x, so (70, 110) is copied to (w - 70, 110).
        assertTrue(painted(view.drawBitmap, w - 70, 110));
    }

    @Test
    public void saveWritesADraftNamedByModeAndBackWithHistoryAsksToSave() {
        MainActivity activity = drawMode(ROTATE);
        DrawView view = drawView(activity);
        File drafts = new File(BitmapCache.getInstance().getSdPath(activity) + "/symmetry/draft/");
        // Guarded by exists() because list() on a folder that isn't there returns null.
        int before = drafts.exists() ? drafts.list().length : 0;

        activity.onBackPressed();
        // With nothing drawn, back finishes at once without asking.
        assertTrue(activity.isFinishing());

        activity = drawMode(ROTATE);
        view = drawView(activity);
        stroke(view, 40, 100, 150, 100, 260, 100);
        clickText(activity, R.string.draw_save);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        String[] names = drafts.list();
        // Saving once adds exactly one file to the draft folder.
        assertEquals(before + 1, names.length);

        activity.onBackPressed();
        // With strokes in the history, back asks first; only confirming finishes, and the file
        // count stays at before + 1.
        assertFalse(activity.isFinishing());
        confirmLatestDialog();
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, drafts.list().length);
        for (String name : drafts.list()) {
            // Every file in the folder must match, including any counted in before: the draft
            // title, then _2 for ROTATE, _0, 14 digits and .png.
            assertTrue(name, name.matches(activity.getString(R.string.draft_title) + "_2_0_\\d{14}\\.png"));
        }
    }

    @Test
    public void shareSendsAPngThroughTheChooserAndTheDrawingBecomesTheWallpaper() throws Exception {
        MainActivity activity = drawMode(FREE);
        DrawView view = drawView(activity);
        stroke(view, 40, 100, 150, 100, 260, 100);

        clickText(activity, R.string.share);
        // Share starts a chooser that wraps an ACTION_SEND carrying the image as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lorreza.symmetry.symmetryapplication.fileprovider", stream.getAuthority());
        // The shared Uri is opened through the content resolver and decoded, and it must contain
        // the stroke at (150, 100).
        Bitmap shared = android.graphics.BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertTrue(painted(shared, 150, 100));

        clickText(activity, R.string.draw_wallpaper);
        confirmLatestDialog();
        // After confirming, the shadow WallpaperManager holds a system wallpaper as wide as the
        // screen.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(w, wallpaper.getWidth());
        assertEquals(activity.getString(R.string.wallpaper_setsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastTheFirstTwoDaysTheVideoAdGoesThroughTheStandInAndDrawingGoesOn() {
        // First use is set three days back (259,200,000 ms, kept in long arithmetic by 3L) before
        // the activity opens.
        SymmetryApp.mSettings.edit().putLong(SymmetryApp.FIRST_USE, System.currentTimeMillis() - 3L * 24 * 3600 * 1000).commit();
        MainActivity activity = drawMode(FREE);
        ShadowLooper.idleMainLooper();
        DrawView view = drawView(activity);
        // After the main looper runs, draw_root holds exactly one child and strokes still paint.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.draw_root)).getChildCount());
        stroke(view, 40, 100, 150, 100, 260, 100);
        assertTrue(painted(view.drawBitmap, 150, 100));
    }
}
