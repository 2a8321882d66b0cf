/*
 * An eraser brush that previews its stroke in the background color while dragging. On release it
 * redraws the same paths with DST_OUT blending so they clear the bitmap. It relies on
 * BasePaint.touchEvent for the point history and builds a smoothed path and its mirror. drawCell
 * repeats them only by rotation around the view centre.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

public class EraserPaint extends BasePaint {
    /**
     * Hides BasePaint.mPaint, so the shader that touchEvent sets on a down lands on the inherited
     * paint, not on this one. All drawing here uses this field.
     */
    public Paint mPaint;
    private PointF mirrorPre;//镜像上一个点
    private PointF mirrorCurr;//镜像当前的点


    public EraserPaint(DrawView drawView) {
        super(drawView);
        mPaint = UiUtil.createPaint();
        mPaint.setAlpha(0xFF);
        mPaint.setColor(PaintInfo.paintColor);
        mPaint.setStrokeWidth(PaintInfo.paintSize);
    }

    private void setPaintInfo() {
        mPaint.setStrokeWidth(PaintInfo.paintSize);
    }

    /**
     * 橡皮擦类型的Paint
     */
    private void setPaint(boolean eraseType) {
        mPaint.setMaskFilter(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(PaintInfo.bgColor);
        if (eraseType) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//橡皮擦
        } else {
            mPaint.setXfermode(null);
        }
        switch (PaintInfo.eraserType) {
            case 1:
                mPaint.setMaskFilter(new BlurMaskFilter(PaintInfo.paintSize,
                        BlurMaskFilter.Blur.NORMAL));
                mPaint.setAlpha(150);
                break;
            case 2:
                mPaint.setStyle(Paint.Style.FILL);
                break;
        }
    }

    /*
     * 绘制Path
     */
    public void onDraw(Canvas canvas) {
        drawLine(canvas);
    }

    /*
     * 根据MotionEvent设置橡皮擦的路径记录以及转换坐标，重绘canvas
     */
    public void onTouch(MotionEvent event, float srcScale, float[] transXY,
                        Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        super.touchEvent(event, srcScale, transXY, unRedoPlugin);
        // Both mirror points come from the history that touchEvent has just updated.
        mirrorPre = getMirrorPoint(preX, preY);
        mirrorCurr = getMirrorPoint(currX, currY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                setPaintInfo();
                setPaint(false);

                mPath.reset();
                mPath.moveTo(currX, currY);
                mMirrorPath.reset();
                mMirrorPath.moveTo(mirrorCurr.x, mirrorCurr.y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Previous point as control and midpoint as end, so the path passes smoothly
                // between samples.
                mPath.quadTo(preX, preY, (preX + currX) / 2, (preY + currY) / 2);
                mMirrorPath.quadTo(mirrorPre.x, mirrorPre.y, (mirrorPre.x + mirrorCurr.x) / 2, (mirrorPre.y + mirrorCurr.y) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // DST_OUT is set only at release, so strokes drawn during the drag use the plain
                // background color. The paths are then cleared and a bitmap copy goes to undo.
                setPaint(true);
                drawLine(canvas);
                mPath.reset();
                mMirrorPath.reset();
                unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(
                        SymmetryApp.mContext, bitmap, false)));
                break;
        }
    }

    /**
     * Only rotates around the view centre, in steps of radians that must be positive, and has no
     * per-rotation coloring. The mirror path is drawn at the same angle when rotateMode is 1.
     */
    void drawCell(Canvas canvas, float radians) {
        for (float rAngle = 0; rAngle < 360; rAngle += radians) {
            canvas.save();
            canvas.rotate(rAngle, drawView.getCenterX(), drawView.getCenterY());
            canvas.drawPath(mPath, mPaint);
            if (PaintInfo.rotateMode == 1) {
                canvas.drawPath(mMirrorPath, mPaint);
            }
            canvas.restore();
        }
    }

    void drawLine(Canvas canvas) {
        super.drawLine(canvas);
    }


}
