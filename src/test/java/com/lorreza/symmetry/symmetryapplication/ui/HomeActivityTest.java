/*
 * Exercises the home screen and the drawing screen it leads to, using the Screens helpers to open
 * home, pick a mode cell, find the DrawView, draw strokes and check painted pixels. Rendering runs
 * in native graphics mode so bitmap pixels can be read back. The draft test writes PNG drafts
 * straight into the app's draft folder. It then checks their order, reopening, undo and deletion
 * through the draft page's grid.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.DraftBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.MainActivity;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.ConstantUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.lorreza.symmetry.symmetryapplication.Screens.clickItem;
import static com.lorreza.symmetry.symmetryapplication.Screens.clickText;
import static com.lorreza.symmetry.symmetryapplication.Screens.drawMode;
import static com.lorreza.symmetry.symmetryapplication.Screens.drawView;
import static com.lorreza.symmetry.symmetryapplication.Screens.home;
import static com.lorreza.symmetry.symmetryapplication.Screens.next;
import static com.lorreza.symmetry.symmetryapplication.Screens.page;
import static com.lorreza.symmetry.symmetryapplication.Screens.painted;
import static com.lorreza.symmetry.symmetryapplication.Screens.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * Screen width, used to find the horizontally mirrored copy of a stroke: a point drawn at x is
     * expected again at w - x.
     */
    private final int w = SymmetryApp.getmSWidth();

    @Test
    public void homeShowsItsPagesUnderTabsAndTheModeGridFirst() {
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab);
        assertEquals(pager.getAdapter().getCount(), tabs.getTabCount());
        assertEquals(home.getString(R.string.home_mode), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.home_draft), tabs.getTabAt(HomeActivity.PAGE_DRAFT).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        GridView modes = (GridView) page(home, 0).getView().findViewById(R.id.check_mode_grid);
        assertEquals(ConstantUtil.resourceArray.length, modes.getAdapter().getCount());
    }

    @Test
    public void aModeCellStartsTheDrawingScreenInThatMode() {
        // Grid cells do not map one to one onto mode numbers. Cell 5 gives mode 5 with submode 1,
        // while cell 6 gives mode 4 with submode 0.
        MainActivity activity = drawMode(5);
        assertEquals(5, SymmetryUtil.symmetryMode);
        assertEquals(1, SymmetryUtil.symmetrySubMode);
        activity = drawMode(6);
        assertEquals(4, SymmetryUtil.symmetryMode);
        assertEquals(0, SymmetryUtil.symmetrySubMode);
        activity = drawMode(1);
        DrawView view = drawView(activity);
        // In the mode of cell 1, a stroke through x 60 to 80 is also painted at w - 70, its mirror
        // about the vertical centre line.
        stroke(view, 60, 100, 70, 110, 80, 120);
        assertTrue(painted(view.drawBitmap, w - 70, 110));
    }

    /**
     * Writes a screen-sized transparent PNG with a 20 by 20 square of the given colour over pixels
     * 10 to 29 on both axes. It then sets the file's modification time, which fixes the order the
     * draft page lists drafts in.
     */
    private static File saveDraft(File folder, String name, long modified, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(SymmetryApp.getmSWidth(), SymmetryApp.getmSHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        for (int x = 10; x < 30; x++) {
            for (int y = 10; y < 30; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void draftsShowNewestFirstOpenInTheirModeAndCanBeDeleted() throws Exception {
        HomeActivity home = home();
        File folder = new File(BitmapCache.getInstance().getSdPath(home) + "/symmetry/draft/");
        folder.mkdirs();
        String title = home.getString(R.string.draft_title);
        long now = System.currentTimeMillis();
        // The older draft is dated one minute before the newer. The newer one, whose name carries
        // 1 after the title, is expected to reopen in mode 1.
        File older = saveDraft(folder, title + "_2_0_20260101010101.png", now - 60000, Color.RED);
        File newer = saveDraft(folder, title + "_1_0_20260101020202.png", now, Color.GREEN);

        View page = page(home, HomeActivity.PAGE_DRAFT).getView();
        GridView grid = (GridView) page.findViewById(R.id.draft_gridview);
        // Both drafts are listed, newest modification time first.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getPath(), ((DraftBean) grid.getAdapter().getItem(0)).getDraftPath());
        assertEquals(older.getPath(), ((DraftBean) grid.getAdapter().getItem(1)).getDraftPath());

        clickItem(grid, 0);
        MainActivity drawing = next(home, MainActivity.class);
        assertEquals(1, SymmetryUtil.symmetryMode);
        DrawView view = drawView(drawing);
        // The draft's green square is loaded into the drawing bitmap, so pixel (20, 20) is green
        // before anything is drawn.
        assertEquals(Color.GREEN, view.drawBitmap.getPixel(20, 20));
        stroke(view, 60, 100, 70, 110, 80, 120);
        assertTrue(painted(view.drawBitmap, w - 70, 110));
        // Undo removes the stroke but not the loaded draft, so the square stays green.
        clickText(drawing, R.string.draw_undo);
        assertFalse(painted(view.drawBitmap, 70, 110));
        assertEquals(Color.GREEN, view.drawBitmap.getPixel(20, 20));

        // Enters delete mode. The close button of cell 1, the older draft, then deletes its file
        // and drops it from the grid, while the newer draft stays.
        page.findViewById(R.id.draft_delete).performClick();
        // A fresh cell view is taken from the adapter so its close button can be clicked without
        // the grid being laid out.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.image_close).performClick();
        assertFalse(older.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(newer.exists());
    }

    @Test
    public void theDrawingScreensDraftButtonBringsUpTheDraftsPage() {
        MainActivity drawing = drawMode(0);
        clickText(drawing, R.string.draw_draft);
        // The draft button starts HomeActivity for a result. Building home from that same intent
        // must open it on the draft page.
        Intent intent = shadowOf(drawing).getNextStartedActivityForResult().intent;
        shadowOf(drawing).getNextStartedActivity();
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(HomeActivity.PAGE_DRAFT, ((ViewPager) home.findViewById(R.id.home_viewpager)).getCurrentItem());
    }
}
