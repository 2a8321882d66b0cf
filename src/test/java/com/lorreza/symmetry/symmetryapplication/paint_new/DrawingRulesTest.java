package com.lorreza.symmetry.symmetryapplication.paint_new;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.DraftBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.filling.FloodFill;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static com.lorreza.symmetry.symmetryapplication.Screens.waitForUndoFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingRulesTest {

    /**
     * The mode fields are static, so they are set and the cell data rebuilt before each point.
     * Otherwise the rule of the previous call would still apply.
     */
    private static ArrayList<PointF> copies(int mode, int subMode, float x, float y) {
        SymmetryUtil.symmetryMode = mode;
        SymmetryUtil.symmetrySubMode = subMode;
        SymmetryUtil.get().initData();
        SymmetryUtil.get().initCellDegree();
        ArrayList<PointF> points = new ArrayList<>();
        SymmetryUtil.get().addDataToList(points, new PointF(x, y));
        return points;
    }

    /**
     * Points are compared within half a pixel, because rotation produces floating-point
     * coordinates that don't land exactly on whole numbers.
     */
    private static boolean contains(ArrayList<PointF> points, float x, float y) {
        for (PointF p : points) {
            if (Math.abs(p.x - x) < 0.5f && Math.abs(p.y - y) < 0.5f) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachModeCopiesAPointByItsRule() {
        float w = SymmetryApp.getmSWidth();
        float cx = w / 2;
        float cy = SymmetryApp.getmSHeight() / 2;
        // The cast applies to w before the division, so this is whole-number division: a
        // 1080-pixel width gives a step of 360.
        float step = (int) w / 3;

        // Mode 0 makes no copies; the point comes back alone.
        assertEquals(1, copies(0, 0, 50, 60).size());

        // Mode 1 mirrors across the vertical centre line, so x = 50 also gives a point at w − 50.
        ArrayList<PointF> mirror = copies(1, 0, 50, 60);
        assertEquals(2, mirror.size());
        assertTrue(contains(mirror, w - 50, 60));
        // a mirror that falls off the canvas is dropped
        assertEquals(1, copies(1, 0, -10, 60).size());

        // Mode 2 makes 36 copies around the centre. A point 100 above the centre reaches 100 to
        // its left and 100 below it among those copies.
        ArrayList<PointF> rotation = copies(2, 0, cx, cy - 100);
        assertEquals(36, rotation.size());
        assertTrue(contains(rotation, cx - 100, cy));
        assertTrue(contains(rotation, cx, cy + 100));

        // Mode 3 doubles mode 2 to 72, with a mirrored copy for each rotated one. The point
        // (cx+30, cy−100) appears again at (cx+30, cy+100).
        ArrayList<PointF> mirrorRotation = copies(3, 0, cx + 30, cy - 100);
        assertEquals(72, mirrorRotation.size());
        assertTrue(contains(mirrorRotation, cx + 30, cy + 100));

        // Mode 4 repeats the point one tile step to the right and one step down.
        ArrayList<PointF> tiles = copies(4, 0, 50, 60);
        assertTrue(contains(tiles, 50 + step, 60));
        assertTrue(contains(tiles, 50, 60 + step));

        // each tile of the square grid once: the row of the point, the rows above, the rows below
        ArrayList<PointF> grid = SymmetryUtil.get().getRepeatPoints(new PointF(50, 60), step, step);
        for (int i = 0; i < grid.size(); i++) {
            for (int j = i + 1; j < grid.size(); j++) {
                // PointF.equals(x, y) compares exact coordinates, so any tile listed twice fails
                // the test and is named in the message.
                assertFalse(grid.get(i) + " twice", grid.get(i).equals(grid.get(j).x, grid.get(j).y));
            }
        }
        // The checks reach both a row above the point and two rows below it, so the grid covers
        // more than the point's own row.
        assertTrue(contains(grid, 50 + step, 60 - step));
        assertTrue(contains(grid, 50 - step, 60 + 2 * step));

        // Mode 6 shifts the row below by half a tile: (50, 60) also appears at (50 + step/2, 60 +
        // step).
        ArrayList<PointF> slipped = copies(6, 0, 50, 60);
        assertTrue(contains(slipped, 50 + step, 60));
        assertTrue(contains(slipped, 50 + step / 2, 60 + step));
    }

    @Test
    public void floodFillStaysInsideItsBorderAndSkipsSeedsOffTheBitmap() throws InterruptedException {
        // A black line down column 10 splits the 20 × 20 transparent bitmap into a left half and a
        // right half.
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            image.setPixel(10, y, Color.BLACK);
        }
        // y = 20 is just past the last row, and (25, −4) is outside the bitmap altogether. Both
        // fills must return without painting.
        new FloodFill().floodFill(image, new PointF(5, 20), 0, Color.RED);
        new FloodFill().floodFill(image, new PointF(25, -4), 0, Color.RED);
        assertEquals(0, image.getPixel(9, 19));
        assertEquals(0, image.getPixel(19, 0));

        // A seed on the bottom row of the left half fills that whole half blue but must not cross
        // the black column.
        new FloodFill().floodFill(image, new PointF(5, 19), 0, Color.BLUE);
        assertEquals(Color.BLUE, image.getPixel(0, 0));
        assertEquals(Color.BLUE, image.getPixel(9, 19));
        assertEquals(Color.BLACK, image.getPixel(10, 5));
        assertEquals(0, image.getPixel(11, 5));

        // a faint fill colour still counts as fillable once painted; the fill must end all the same
        final Bitmap faint = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The fill runs on a daemon thread with a 10-second join, so a fill that never ends fails
        // the test instead of hanging the run.
        Thread fill = new Thread(() -> new FloodFill().floodFill(faint, new PointF(5, 5), 0, 0x40123456));
        fill.setDaemon(true);
        fill.start();
        fill.join(10000);
        assertFalse("the fill never ends", fill.isAlive());
        // The far corner being painted with alpha 0x40 shows that the fill reached it.
        assertEquals(0x40, Color.alpha(faint.getPixel(19, 19)));
    }

    @Test
    public void undoRightAfterASnapshotWaitsForItsFile() {
        DrawView view = new DrawView(RuntimeEnvironment.getApplication());
        // A seeded Random gives the same random, fully opaque picture on every run, so restoring
        // it can be checked pixel for pixel.
        Bitmap before = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 800; x++) {
                before.setPixel(x, y, 0xff000000 | random.nextInt());
            }
        }
        // A copy is handed to the history so the picture kept here is the one the undo result is
        // compared with.
        view.unRedoPlugin.addDataToUndo(new UndoBean(before.copy(Bitmap.Config.ARGB_8888, false)));
        view.unRedoPlugin.addDataToUndo(new UndoBean(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // Undo is called straight after the two snapshots, with no wait, so the restored picture
        // must come from the first snapshot's completed file.
        view.unRedoPlugin.undo();
        assertTrue(before.sameAs(view.drawBitmap));
    }

    @Test
    public void undoKeepsFortyStatesAndANewStrokeDropsRedo() {
        DrawView view = new DrawView(RuntimeEnvironment.getApplication());
        UnRedoPlugin history = view.unRedoPlugin;
        // 45 snapshots are added, which is more than the history keeps.
        for (int i = 0; i < 45; i++) {
            history.addDataToUndo(new UndoBean(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        }
        waitForUndoFiles();
        // Only the most recent 40 snapshots are kept.
        assertEquals(40, history.undoList.size());
        // 39 undos move 39 states to the redo list and leave one on the undo list.
        for (int i = 0; i < 39; i++) {
            history.undo();
        }
        assertEquals(39, history.redoList.size());
        // With one state left, undo goes no further and shows the no-undo message.
        history.undo();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_undo_str), ShadowToast.getTextOfLatestToast());
        history.redo();
        // One redo moves a state back, so the undo list holds 2 again.
        assertEquals(2, history.undoList.size());

        // Any new stroke after the redo empties the redo list.
        com.lorreza.symmetry.symmetryapplication.Screens.stroke(view, 10, 10, 20, 20, 30, 30);
        assertTrue(history.redoList.isEmpty());
    }

    @Test
    public void aTallPictureIsCroppedToTheTargetShapeAndTheMediaQueryIsClosed() {
        Bitmap tall = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        // A 1000 × 2000 picture asked for at 500 × 500 comes back exactly 500 × 500 and not in its
        // own tall proportions.
        Bitmap zoomed = com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.zoomBitmap(tall, 500, 500);
        assertEquals(500, zoomed.getWidth());
        assertEquals(500, zoomed.getHeight());

        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        MatrixCursor row = MediaRows.rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        // A row whose ID is 7 gives a content URI ending in /7.
        row.addRow(new Object[]{7});
        assertEquals("content://media/external/images/media/7", com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil
                .getImageContentUri(RuntimeEnvironment.getApplication(), new File("/sdcard/a.png")).toString());
        // Checks that the lookup closes the cursor after reading the ID.
        assertTrue(row.isClosed());
        // An empty cursor gives null, and it must be closed as well.
        MatrixCursor none = MediaRows.rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        assertNull(com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil
                .getImageContentUri(RuntimeEnvironment.getApplication(), new File("/sdcard/missing.png")));
        assertTrue(none.isClosed());
    }

    // the media store's rows for a path, as the query answers them
    public static class MediaRows extends ContentProvider {
        /**
         * Static so the test can choose the answer before each lookup; every query returns this
         * same cursor.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aDraftNameCarriesItsModeAndSubMode() {
        DraftBean bean = new DraftBean();
        // The name's fields after the prefix give the mode (5) and the sub-mode (1).
        bean.setDraftStyle("草稿_5_1_20260101010101.png");
        assertEquals(5, bean.getDraftStyle());
        assertEquals(1, bean.getDraftSubStyle());
        // With no sub-mode field, the sub-mode is 0.
        bean.setDraftStyle("草稿_7_20260101010101.png");
        assertEquals(7, bean.getDraftStyle());
        assertEquals(0, bean.getDraftSubStyle());
        // A name with no underscore-separated fields leaves the mode set by the previous name, 7,
        // as it was.
        bean.setDraftStyle("草稿20260101010101.png");
        assertEquals(7, bean.getDraftStyle());
    }
}
