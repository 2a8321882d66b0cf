/*
 * Turns a finished tap into a fill on the drawing bitmap. A press clears the redo list. On
 * release, the touch point is mapped from view to canvas coordinates and checked against the
 * canvas size. SymmetryUtil then expands it into a point list, which goes to a TheTask run along
 * with the tapped pixel's color and the current fill color.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.filling.TheTask;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

/**
 * 填充类
 */
public class FillPaint {
    DrawView drawView;

    public FillPaint(DrawView drawView) {
        this.drawView = drawView;
    }

    /**
     * Always returns true, so each event of the gesture is reported as handled; moves do nothing.
     */
    public boolean fillMode(Context context, MotionEvent event,
                            float srcScale, float[] transXY, Canvas canvas,
                            Bitmap sourceBitmap, UnRedoPlugin unRedoPlugin) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starting a new edit drops any redo history.
                unRedoPlugin.clearRedoList();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                PointF touchCenter = UiUtil.tranPoint(event.getX(), event.getY(), srcScale, transXY);
                float x = touchCenter.x;
                float y = touchCenter.y;
                // The comparisons are strict, so points landing exactly on 0 or on the width or
                // height are ignored as well as those outside.
                if (x > 0 && x < drawView.getCanvasWidth() && y > 0 && y < drawView.getCanvasHeight()) {
                    PointF ptTemp = new PointF(x, y);
                    ArrayList<PointF> drawDataList = new ArrayList<>();
                    SymmetryUtil.get().addDataToList(drawDataList, ptTemp);
                    // The color under the tap is read after truncating to whole pixels (12.7
                    // becomes 12) and passed with PaintInfo.fillColor; TheTask performs the fill.
                    new TheTask(context, drawView, sourceBitmap, drawDataList, sourceBitmap.getPixel((int) x, (int) y), PaintInfo.fillColor).execute();
                }
                break;
        }
        return true;
    }


}
