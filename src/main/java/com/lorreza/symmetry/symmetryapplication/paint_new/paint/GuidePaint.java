/*
 * Keeps guide lines on their own transparent bitmap, sized at construction, so they can be drawn
 * and erased without changing the picture. SymmetryUtil draws into it through a bound canvas with
 * a one-pixel gray paint, and getLineBitmap hands the result to callers.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

/**
 * 辅助线画笔类
 */

public class GuidePaint {
    private Canvas lineCanvas;
    private Bitmap lineBitmap;
    private Paint mPaint;

    public GuidePaint(int width, int height) {
        lineCanvas = new Canvas();
        lineBitmap = UiUtil.getBitmap(width, height, Color.TRANSPARENT);
        lineCanvas.setBitmap(lineBitmap);
        mPaint = UiUtil.createPaint();
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(1);
    }

    public Bitmap getLineBitmap() {
        return lineBitmap;
    }

    public void clear(){
        if (PGUtil.isBmpNotNull(lineBitmap)) {
            lineBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * A mode of -1 selects the auxiliary lines; any other value goes to adjustGrid as the grid
     * mode. Nothing here erases older lines first; clear does that.
     */
    public void drawGuideLine(int mode) {
        if (mode == -1) {
            SymmetryUtil.get().drawAuxiliaryLines(lineCanvas, lineBitmap, mPaint);
        } else {
            SymmetryUtil.get().adjustGrid(lineCanvas, lineBitmap, mPaint, mode);
        }
    }
}
