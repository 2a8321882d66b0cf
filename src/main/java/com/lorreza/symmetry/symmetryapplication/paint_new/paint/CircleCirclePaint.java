/*
 * A brush that records a smoothed freehand stroke and stamps it many times. It rotates the stroke
 * around the view centre and, at each of those angles, rotates it again around the stroke's start
 * point. onTouch runs BasePaint.touchEvent first so the point history is current, then extends
 * mPath and its mirror. drawLine runs from onDraw while dragging and from onTouch on release.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

/**
 * 这里面有2层循环
 * 每转动一个角度的时候
 * 以中点为绕轴 从0度到360度 之间转一圈
 */

public class CircleCirclePaint extends BasePaint {

    /**
     * Start point of the stroke, which is the pivot for drawCell's inner rotation.
     */
    private float circleX, circleY;
    private PointF mirrPrePoint, mirrCurrPoint,mirrCirclePoint=new PointF();

    public CircleCirclePaint(DrawView drawView) {
        super(drawView);
    }

    public void onDraw(Canvas canvas) {
        drawLine(canvas);
    }

    public void onTouch(MotionEvent event, float srcScale, float[] transXY, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        super.touchEvent(event, srcScale, transXY, unRedoPlugin);
        // Computed after touchEvent so the mirror follows the updated current and previous points.
        mirrCurrPoint = getMirrorPoint(currX, currY);
        mirrPrePoint = getMirrorPoint(preX, preY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://触摸屏幕时刻
                setPaintShader();
                setPaintInfo();
                circleX=startX;
                circleY=startY;
                mirrCirclePoint = getMirrorPoint(circleX, circleY);
                //这时候的currX,currY是画板未旋转之前坐标
                mPath.reset();
                mPath.moveTo(currX, currY);
                mMirrorPath.reset();
                mMirrorPath.moveTo(mirrCurrPoint.x, mirrCurrPoint.y);
                break;
            case MotionEvent.ACTION_MOVE://触屏并移动时刻
                // Quadratic segment with the previous point as control and the midpoint as end,
                // smoothing the line through the touch samples.
                mPath.quadTo(preX, preY, (preX + currX) / 2, (preY + currY) / 2);
                mMirrorPath.quadTo(mirrPrePoint.x, mirrPrePoint.y, (mirrPrePoint.x + mirrCurrPoint.x) / 2, (mirrPrePoint.y + mirrCurrPoint.y) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Only the release draws onto the given canvas. The paths are then cleared and a
                // bitmap copy is pushed for undo.
                drawLine(canvas);
                mPath.reset();
                mMirrorPath.reset();
                unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(
                        SymmetryApp.mContext, bitmap, false)));
                break;
        }
    }

    @Override
    void drawLine(Canvas canvas) {
        super.drawLine(canvas);
    }



    void drawCell(Canvas canvas, float radians) {
        // Both loops use the same step. Radians of 60 draw the path 6 × 6 = 36 times, doubled with
        // the mirror, and radians must be positive or the loops never end. In color mode 7 each
        // outer angle shifts the hue by that angle.
        for (float rAngle = 0; rAngle < 360; rAngle += radians) {
            canvas.save();
            canvas.rotate(rAngle, drawView.getCenterX(), drawView.getCenterY());
            if (PaintInfo.paintColorMode == 7) {
                mPaint.setColor(getColorByInt(hsv[0] + rAngle));
            }
            for (float circleAngle = 0; circleAngle < 360; circleAngle += radians) {
                canvas.save();
                canvas.rotate(circleAngle, circleX, circleY);
                canvas.drawPath(mPath, mPaint);
                canvas.restore();
                if (PaintInfo.rotateMode == 1) {
                    canvas.save();
                    canvas.rotate(circleAngle, mirrCirclePoint.x, mirrCirclePoint.y);
                    canvas.drawPath(mMirrorPath, mPaint);
                    canvas.restore();
                }
            }
            canvas.restore();

        }
    }

    /**
     * Sets a plain stroke and drops the blur mask filter that the base constructor installed.
     */
    private void setPaintInfo() {
        mPaint.setColor(PaintInfo.paintColor);
        mPaint.setStrokeWidth(PaintInfo.paintSize);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setMaskFilter(null);
    }
}
