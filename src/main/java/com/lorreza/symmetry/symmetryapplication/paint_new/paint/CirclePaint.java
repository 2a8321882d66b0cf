/*
 * A brush that draws circles straight onto the canvas while the finger moves, not on release. It
 * converts touch points itself instead of calling touchEvent. A move counts only after travelling
 * more than 5 units, and each counted move draws through drawLine, which then grows the radius
 * according to PaintInfo.brushType. onDraw draws nothing, so no separate live preview is shown.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.MathUtil;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

public class CirclePaint extends BasePaint {
    /**
     * Reset to 4 on each down; drawLine grows it after every draw.
     */
    private int radius = 4;
    private PointF mirrorStart, mirrorCurr;

    public CirclePaint(DrawView drawView) {
        super(drawView);
        mirrorCurr = new PointF();
        mirrorStart = new PointF();
    }

    public void onDraw(Canvas canvas) {
    }

    public void onTouch(MotionEvent event, float srcScale, float[] transXY, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        PointF p = UiUtil.tranPoint(event.getX(), event.getY(), srcScale,
                transXY);
        // Refreshed on every event because touchEvent, which does this on a down, is not called
        // here.
        Color.colorToHSV(PaintInfo.paintColor, hsv);
        mirrorCurr = getMirrorPoint(p.x, p.y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://触摸屏幕时刻
                unRedoPlugin.clearRedoList();
                radius = 4;
                setPaintShader();
                setPaintInfo();
                startX = p.x;
                startY = p.y;
                mirrorStart = getMirrorPoint(startX, startY);
                preX = startX;
                preY = startY;
                currX = startX;
                currY = startY;
                break;
            case MotionEvent.ACTION_MOVE://触屏并移动时刻
                // Measured from the last accepted point, not the last raw event, so a slow drag
                // still advances once it totals more than 5.
                if (MathUtil.distance(currX, currY, p.x, p.y) > 5) {
                    preX = currX;
                    preY = currY;
                    currX = p.x;
                    currY = p.y;
                    drawLine(canvas);
                }
                break;
            case MotionEvent.ACTION_UP:
                unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(
                        SymmetryApp.mContext, bitmap, false)));
                break;
        }
    }

    @Override
    void drawLine(Canvas canvas) {
        // Draws first and grows afterwards, so each circle uses the radius from the step before.
        // Brush 1 with paintSize 10 gives radii 4, 19, 34, and brush 2 gives 4, 6, 8. Brush 3 uses
        // the truncated distance from the start to the previously accepted point.
        super.drawLine(canvas);
        if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE1) {
            radius += PaintInfo.paintSize + 5;
        } else if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE2) {
            radius += 2;
        } else if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE3) {
            radius = (int) MathUtil.distance(currX, currY, startX, startY);
        }
    }

    void drawCell(Canvas canvas, float radians) {
        for (float rAngle = 0; rAngle < 360; rAngle += radians) {
            canvas.save();
            canvas.rotate(rAngle, drawView.getCenterX(), drawView.getCenterY());
            if (PaintInfo.paintColorMode == 7) {
                mPaint.setColor(getColorByInt(hsv[0] + rAngle));
            }
            // Brush 1 keeps every circle on the start point, giving concentric rings, while
            // brushes 2 and 3 centre on the current point. Mirrored circles use mirrorStart or
            // mirrorCurr to match.
            if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE1) {
                canvas.drawCircle(startX, startY, radius, mPaint);
                if (PaintInfo.rotateMode == 1) {
                    canvas.drawCircle(mirrorStart.x, mirrorStart.y, radius, mPaint);
                }
            } else if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE2) {
                canvas.drawCircle(currX, currY, radius, mPaint);
                if (PaintInfo.rotateMode == 1) {
                    canvas.drawCircle(mirrorCurr.x, mirrorCurr.y, radius, mPaint);
                }
            } else if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE3) {
                canvas.drawCircle(currX, currY, radius, mPaint);
                if (PaintInfo.rotateMode == 1) {
                    canvas.drawCircle(mirrorCurr.x, mirrorCurr.y, radius, mPaint);
                }
            }
            canvas.restore();

        }
    }

    /**
     * Unlike the other brushes, this leaves the base blur mask filter in place.
     */
    private void setPaintInfo() {
        mPaint.setColor(PaintInfo.paintColor);
        mPaint.setStrokeWidth(PaintInfo.paintSize);
        mPaint.setStyle(Paint.Style.STROKE);
    }
}
