/*
 * Stamps a bitmap image around the drawing center instead of stroking a path. initBitmap stores
 * the source image and derives a resized stamp from it. onTouch rebuilds that stamp and its
 * tinting paint on each ACTION_DOWN, so the current PaintInfo size and color apply, and calls the
 * inherited drawLine on down and move. On ACTION_UP it stores an undo snapshot. drawCell places
 * one centered copy of the stamp per rotation step, plus a mirrored copy when rotateMode is 1.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.ImageUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

public class MutiImagePaint extends BasePaint{

    /**
     * The stamp that drawCell draws; it is only ever assigned in initParam, from orinalBitmap.
     */
    protected Bitmap printBitmap;
    private Bitmap orinalBitmap;
    private PointF mirrorCurr = new PointF();

    public  MutiImagePaint(DrawView drawView) {
        super(drawView);
    }

    /**
     * 切换当前的印记
     * @param mBit
     */
    public void initBitmap(Bitmap mBit){
        // The previous source goes to PGUtil.clearBmp before the field drops its reference to it.
        PGUtil.clearBmp(orinalBitmap);
        orinalBitmap = mBit;
        //同时更新当前的Bitmap
        initParam();
    }

    //同时初始化，printBitmap的相关信息
    private void initParam(){
        PGUtil.clearBmp(printBitmap);
        // The requested stamp edge grows with brush size: paintSize 10 gives 10*3+50 = 80, and
        // even size 0 still gives 50.
        printBitmap = ImageUtil.setBitmapSize(orinalBitmap, PaintInfo.paintSize*3+50, PaintInfo.paintColor);
    }

    /**
     * 取消图片绘制
     */
    public void clearBitmap(){
        PGUtil.clearBmp(orinalBitmap);
        PGUtil.clearBmp(printBitmap);
    }

    private Paint drawPaint;
    private Paint cusPaint = new Paint();
    /**
     * Chooses the paint drawCell uses: cusPaint with a color-scaling filter when the
     * custom_change_color setting (default true) is on, otherwise the shared mPaint.
     */
    private void setCusPaint(){
        // A null transfer mode restores default compositing, so the stamp is drawn over what is
        // already in the cache.
        cusPaint.setXfermode(null);
        // Black would set every factor to zero and turn the whole stamp black, so the stamp is
        // tinted with white instead. The shared PaintInfo.paintColor that every other brush reads
        // stays as chosen.
        int tint = PaintInfo.paintColor;
        if(tint == Color.BLACK){
            tint = Color.WHITE;
        }
        setMyColorFilter(cusPaint, tint);
        if(SymmetryApp.mSettings.getBoolean("custom_change_color", true)){
            drawPaint = cusPaint;
        }else{
            drawPaint = mPaint;
        }

    }


    /**
     * Scales each RGB channel of the stamp by the matching channel of paintColor and keeps alpha
     * as is. For example, 0xFFFF0000 gives factors 1, 0, 0, so only the image's red channel
     * survives, while white gives 1, 1, 1 and leaves the image unchanged.
     */
    private void setMyColorFilter(Paint paint, int paintColor){
        boolean isCustomCanChangeColor = SymmetryApp.mSettings.getBoolean("custom_change_color", true);
        if(isCustomCanChangeColor){
            //设置paint，画现在的color
            float r = 1.0f * Color.red(paintColor) / 255;
            float g = 1.0f * Color.green(paintColor) / 255;
            float b = 1.0f * Color.blue(paintColor) / 255;

            float[] dataFloats = new float[]{
                    r, 0, 0, 0, 0,
                    0,  g,  0,  0,  0,
                    0,  0, b, 0, 0, //上式2.3行分别为g,b的参数
                    0,  0,  0,  1,  0  //此值为透明度设置，0~1之间
            };

            ColorMatrix colorMatrix = new ColorMatrix(dataFloats);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }else{
            // With the setting off, an identity matrix replaces any earlier tint on the paint.
            ColorMatrix colorMatrix = new ColorMatrix();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

    }


    public void onTouch(MotionEvent event, float srcScale, float[] transXY, Canvas paintCacheCanvas, Bitmap curPaintCache, UnRedoPlugin unRedoPlugin) {
        touchEvent(event, srcScale, transXY, unRedoPlugin);
        // The mirror point is recomputed on every event, so drawCell pairs it with the currX and
        // currY of that same event.
        mirrorCurr = getMirrorPoint(currX, currY);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN://对路径进行处理；
                //初始化印记图片
                initParam();
                // The paint choice is re-read on each touch-down, so a changed color or setting
                // takes effect from the next stroke.
                setCusPaint();
                drawLine(paintCacheCanvas);
                break;
            case MotionEvent.ACTION_MOVE:
                drawLine(paintCacheCanvas);
                break;
            // The snapshot is taken after the last move has been drawn. Other action values, such
            // as ACTION_CANCEL, neither draw nor save.
            case MotionEvent.ACTION_UP:
                //保存当前状态
                unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(SymmetryApp.mContext, curPaintCache, false)));
                break;
        }
    }


    @Override
    void drawCell(Canvas paintCacheCanvas, float everyDegree){
        // Angles run from 0 up to but not including 360: an everyDegree of 60 draws six copies, at
        // 0, 60, …, 300.
        for(float a = 0; a < 360; a += everyDegree){
            // save and restore keep each rotation from adding onto the next one.
            paintCacheCanvas.save();
            paintCacheCanvas.rotate(a, drawView.getCenterX(), drawView.getCenterY());
            // Subtracting half the stamp's width and height centers it on the touch point. The
            // halves use integer division, so an 81-pixel stamp shifts by 40.
            paintCacheCanvas.drawBitmap(printBitmap, currX - printBitmap.getWidth()/2, currY - printBitmap.getHeight()/2, drawPaint);
            if(PaintInfo.rotateMode == 1){
                // The mirrored copy is drawn inside the same rotation, so it turns together with
                // the original.
                paintCacheCanvas.drawBitmap(printBitmap, mirrorCurr.x - printBitmap.getWidth()/2, mirrorCurr.y - printBitmap.getHeight()/2, drawPaint);
            }
            paintCacheCanvas.restore();
        }
    }
}
