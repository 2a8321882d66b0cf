/*
 * Draws freehand brush strokes repeated around the canvas center, with the stroke style chosen by
 * PaintInfo.brushType. On ACTION_DOWN, onTouch resets the paints and both paths. On ACTION_MOVE it
 * extends the main path and its mirror, and on ACTION_UP it draws the final path into the paint
 * cache and pushes an undo snapshot. During a move, the quadratic brushes draw straight into the
 * cache, L_INNER_PEN renders into the private tempBitmap that onDraw overlays, and the other
 * brushes rely on onDraw calling drawLine. drawCell renders one rotated copy per angle step and
 * adds the mirror path when rotateMode is 1.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DiscretePathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

public class NormalPaint extends BasePaint{
    /**
     * Padding added to paintSize before doubling the L_INNER_PEN stroke width in setDiffPaint.
     */
    private static final int SIZE = 4;
    /**
     * Text laid along the path by the text brushes; while it is unset, those brushes draw nothing.
     */
    private String drawText;
    /**
     * Mirror counterparts of the current, previous and start points, recomputed through
     * getMirrorPoint at the start of every onTouch call.
     */
    private PointF mirrorCurr;
    private PointF mirrorPre;
    private PointF mirrorStart;


    public void setDrawText(String drawText) {
        this.drawText = drawText;
    }

    public NormalPaint(DrawView drawView) {
        super(drawView);
        // whitePaint already exists here, because field initializers run after super() and before
        // the rest of the constructor body.
        whitePaint.setColor(Color.WHITE);
        whitePaint.setMaskFilter(blurFilter);

        fillPaint = UiUtil.createEffectPaint();
        fillPaint.setMaskFilter(blurFilter);

        // Canvas-sized transparent layer. L_INNER_PEN erases it and redraws the whole stroke into
        // it on each move, so it only ever holds the current stroke.
        tempBitmap = UiUtil.getBitmap(drawView.getCanvasWidth(), drawView.getCanvasHeight(), Color.TRANSPARENT);
        tempCanvas = new Canvas(tempBitmap);

    }

    /*** 直线笔，从起点连到当前点 */
    private final static int LINE_PEN = 1;
    /*** 贝塞尔曲线 */
    private final static int QUAD_PEN = 2;
    /*** 线性笔，实心填充样式 */
    private final static int L_LINE_PEN = 3;
    /*** 线性笔，带白色内芯，模糊阴影 */
    private final static int L_INNER_PEN = 4;
    /*** 浮雕效果笔 */
    private  final  static  int EMBOSS_PEN = 5;
    /*** 线性笔，带外边框，内部用填充色 */
    private final static int L_LINE_OUTRECT_PEN = 6;
    /*** 离散路径效果笔 */
    private final static int ZSL_PEN = 7;
    /*** 带阴影的线性笔 */
    private final static int L_SHADOW_LINE_PEN = 8;
    /*** QUAD 线性笔 */
    private final static int QUAD_LINE_PEN = 9;

    /*** 文字笔 */
    private final static int TXT_PEN = 14;
    /*** 直线文字笔 */
    private final static int QUAD_TXT_PEN = 15;


    private Bitmap tempBitmap;
    /**
     * 5dp converted to pixels once. It is added to the outline stroke, so the narrower fill drawn
     * on top leaves a rim of about 2.5dp on each side.
     */
    private int outLineAddSize = UiUtil.dp2px(SymmetryApp.mContext, 5);
    private Canvas tempCanvas;

    //白色内芯画笔
    public Paint whitePaint = UiUtil.createEffectPaint();
    public Paint fillPaint;

    /**
     * The quadratic brushes are skipped because onTouch already draws them into the cache.
     * L_INNER_PEN shows the blurred tempBitmap layer instead of redrawing its path here.
     */
    public void onDraw(Canvas paintCacheCanvas){
        if(PaintInfo.brushType == L_INNER_PEN){
            paintCacheCanvas.drawBitmap(tempBitmap, 0, 0, whitePaint);
        }else if(PaintInfo.brushType != QUAD_PEN && PaintInfo.brushType != QUAD_LINE_PEN){
            drawLine(paintCacheCanvas);
        }
    }


    /**
     * Returns mPaint to a common baseline on every touch-down, clearing the path effect, shadow
     * and mask filter so that settings from an earlier brush type do not carry over. setDiffPaint
     * must run after this to apply the brush-specific changes.
     */
    private void setPaintInfo(){
        mTextPaint.setColor(PaintInfo.paintColor);
        // Text grows with brush size: paintSize 10 gives a 17dp text size.
        mTextPaint.setTextSize(UiUtil.dp2px(SymmetryApp.mContext, PaintInfo.paintSize+7));

        mPaint.setColor(PaintInfo.paintColor);
        mPaint.setStrokeWidth(PaintInfo.paintSize);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        //线性画笔style
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        // A zero radius removes any shadow layer left by an earlier L_SHADOW_LINE_PEN stroke.
        mPaint.setShadowLayer(0, 0, 0, PaintInfo.paintColor);

        //平滑一下曲线
        if(PaintInfo.brushType == QUAD_LINE_PEN || PaintInfo.brushType == QUAD_PEN){
            mPaint.setMaskFilter(null);
        }else {
            // All other brushes get a 0.1 radius blur, which L_INNER_PEN and EMBOSS_PEN then
            // replace in setDiffPaint.
            mPaint.setMaskFilter(new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL));
        }
        //白色画笔样式
        whitePaint.setStrokeWidth(PaintInfo.paintSize);
    }


    /**
     * Layered over setPaintInfo; brush types not listed here keep the baseline paint.
     */
    private void setDiffPaint(){
        //按笔型分别对paint进行处理
        switch (PaintInfo.brushType){
            case L_LINE_PEN:
                mPaint.setStyle(Paint.Style.FILL);
                break;
            case L_INNER_PEN:
                // For example, paintSize 10 gives a stroke (10+4)*2 = 28 wide, blurred with radius
                // 10. drawCell then draws whitePaint's 10-wide core over it.
                mPaint.setStrokeWidth((PaintInfo.paintSize + SIZE) * 2);
                mPaint.setMaskFilter(new BlurMaskFilter(PaintInfo.paintSize, BlurMaskFilter.Blur.NORMAL));
                break;
            case EMBOSS_PEN:
                mPaint.setShader(null);
                // Light direction (5,5,5), ambient 1, specular 1, and a blur radius of half the
                // brush size.
                MaskFilter emboss = new EmbossMaskFilter(new float[]{5, 5, 5}, 1, 1, PaintInfo.paintSize / 2);
                mPaint.setMaskFilter(emboss);
                break;
            case L_LINE_OUTRECT_PEN:
                fillPaint.setColor(PaintInfo.fillColor);
                fillPaint.setStrokeWidth(PaintInfo.paintSize);
                // fillPaint is drawn over this at paintSize in fillColor, so mPaint only shows as
                // the outer border.
                mPaint.setStrokeWidth(PaintInfo.paintSize + outLineAddSize);
                break;
            case ZSL_PEN:
                mPaint.setStrokeJoin(Paint.Join.MITER);
                mPaint.setStrokeCap(Paint.Cap.SQUARE);
                // Segment length is half the brush size and deviation is paintSize+3: size 10
                // gives segments of 5 with a deviation of 13.
                mPaint.setPathEffect(new DiscretePathEffect(PaintInfo.paintSize / 2, PaintInfo.paintSize + 3));
                break;
            case L_SHADOW_LINE_PEN://阴影画笔
                // Shadow blur radius equals paintSize, shifted right by paintSize and down by half
                // of it.
                mPaint.setShadowLayer(PaintInfo.paintSize, PaintInfo.paintSize, PaintInfo.paintSize/2, PaintInfo.paintColor);
                break;
        }
    }

    public void onTouch(MotionEvent event, float srcScale, float[] transXY, Canvas paintCacheCanvas, Bitmap curPaintCache, UnRedoPlugin unRedoPlugin) {
        // touchEvent runs first; the mirror points below are read from currX, preX and startX
        // after it returns.
        touchEvent(event, srcScale, transXY, unRedoPlugin);
        mirrorCurr = getMirrorPoint(currX, currY);
        mirrorPre = getMirrorPoint(preX, preY);
        mirrorStart = getMirrorPoint(startX, startY);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN://对路径进行处理；
                setPaintInfo();
                setDiffPaint();
                // The new stroke starts at the touch point, and its mirror starts at the mirrored
                // point.
                mPath.reset();
                mPath.moveTo(currX, currY);
                //mirror
                mMirrorPath.reset();
                mMirrorPath.moveTo(mirrorCurr.x, mirrorCurr.y);
                break;
            case MotionEvent.ACTION_MOVE:
                if(PaintInfo.brushType == QUAD_PEN){
                    // Each segment uses the previous point as control and ends at the midpoint
                    // between the previous and current points. For pre (10,10) and curr (20,30),
                    // the control is (10,10) and the end is (15,20), which keeps the joins smooth.
                    mPath.quadTo(preX, preY, (currX + preX)/2, (currY + preY) / 2);
                    //镜像部分
                    mMirrorPath.quadTo(mirrorPre.x, mirrorPre.y, (mirrorPre.x + mirrorCurr.x)/2, (mirrorPre.y + mirrorCurr.y) / 2);
                    //在移动的过程中，进行重新画点；
                    drawLine(paintCacheCanvas);
                    //重置 to line
                    mPath.reset();
                    // After drawing, the path is cut back to the straight segment from start to
                    // the previous point. The next quadTo therefore continues from preX, preY
                    // instead of redrawing the whole curve.
                    mPath.moveTo(startX, startY);
                    mPath.lineTo(preX, preY);
                    //mirror to line
                    mMirrorPath.reset();
                    mMirrorPath.moveTo(mirrorStart.x, mirrorStart.y);
                    mMirrorPath.lineTo(mirrorPre.x, mirrorPre.y);
                }else if(PaintInfo.brushType == QUAD_LINE_PEN){
                    //quad to
                    mPath.quadTo(preX, preY, (currX + preX)/2, (currY + preY) / 2);
                    mMirrorPath.quadTo(mirrorPre.x, mirrorPre.y, (mirrorPre.x + mirrorCurr.x)/2, (mirrorPre.y + mirrorCurr.y) / 2);
                    //在移动的过程中，进行重新画点；
                    drawLine(paintCacheCanvas);
                    //reset to line
                    mPath.reset();
                    // Unlike QUAD_PEN, no moveTo follows the reset. The path is a single lineTo
                    // ending at the previous point, and the next quadTo continues from there.
                    mPath.lineTo(preX, preY);
                    //mirror to line
                    mMirrorPath.reset();
                    mMirrorPath.lineTo(mirrorPre.x, mirrorPre.y);
                }else {
                    mPath.quadTo(preX, preY, (currX + preX)/2, (currY + preY) / 2);
                    mMirrorPath.quadTo(mirrorPre.x, mirrorPre.y, (mirrorPre.x + mirrorCurr.x)/2, (mirrorPre.y + mirrorCurr.y) / 2);
                    // These two brushes drop the curve and keep only a straight line from start to
                    // the current point, so the line follows the finger until release.
                    if((PaintInfo.brushType == QUAD_TXT_PEN) || (PaintInfo.brushType == LINE_PEN)){
                        mPath.reset();
                        mPath.moveTo(startX, startY);
                        mPath.lineTo(currX, currY);
                        //mirror
                        mMirrorPath.reset();
                        mMirrorPath.moveTo(mirrorStart.x, mirrorStart.y);
                        mMirrorPath.lineTo(mirrorCurr.x, mirrorCurr.y);
                    }else if(PaintInfo.brushType == L_INNER_PEN){
                        // The layer is erased first, so each move replaces the previous move's
                        // stroke instead of stacking on it.
                        clearTemp();
                        drawLine(tempCanvas);
                    }
                }
                break;
            // Every brush draws its last path into the cache before the undo snapshot of
            // curPaintCache is pushed, so the snapshot includes this stroke. Both paths are
            // emptied afterward.
            case MotionEvent.ACTION_UP:
                // QUAD_PEN's final draw is the straight segment from start to the previous point.
                if(PaintInfo.brushType == QUAD_PEN){
                    //在手指抬起的时候，修剪当前路径成一条直线；
                    mPath.reset();
                    mPath.moveTo(startX, startY);
                    mPath.lineTo(preX, preY);
                    //mirror
                    mMirrorPath.reset();
                    mMirrorPath.moveTo(mirrorStart.x, mirrorStart.y);
                    mMirrorPath.lineTo(mirrorPre.x, mirrorPre.y);
                    drawLine(paintCacheCanvas);

                    //清空path路径
                    mPath.reset();
                    //清空镜像处理；
                    mMirrorPath.reset();
                }else if(PaintInfo.brushType == QUAD_LINE_PEN){
                    mPath.reset();
                    mPath.lineTo(preX, preY);
                    //mirror
                    mMirrorPath.reset();
                    mMirrorPath.lineTo(mirrorPre.x, mirrorPre.y);

                    drawLine(paintCacheCanvas);
                    //clear
                    mPath.reset();
                    //clear mirror
                    mMirrorPath.reset();
                }else{
                    // The temp layer is emptied because the stroke is now drawn for good into
                    // paintCacheCanvas.
                    clearTemp();
                    drawLine(paintCacheCanvas);

                    //首先重置路径
                    mPath.reset();
                    //清空镜像处理；
                    mMirrorPath.reset();
                }
                //保存当前状态
                unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(SymmetryApp.mContext, curPaintCache, false)));
                break;
        }
    }
    private  void  clearTemp(){
            // Only the pixels are cleared; tempCanvas stays bound to the same bitmap.
            this.tempBitmap.eraseColor(Color.TRANSPARENT);
    }

    @Override
    void drawCell(Canvas paintCacheCanvas, float everyDegree) {
        // Same angle loop as the stamp brush: an everyDegree of 90 draws at 0, 90, 180 and 270.
        for(float a = 0; a < 360; a += everyDegree){
            paintCacheCanvas.save();
            paintCacheCanvas.rotate(a, drawView.getCenterX(), drawView.getCenterY());
            //彩虹色模式下按旋转角度变换颜色
            if(PaintInfo.paintColorMode == 7){
                // The color comes from hsv[0] plus the current angle, so each rotated copy gets
                // its own color. mPaint keeps the last copy's color after the loop.
                mPaint.setColor(getColorByInt(hsv[0]+a));
            }

            // Text brushes use mTextPaint, not mPaint, so the rotation-based colors above do not
            // reach the text.
            if(PaintInfo.brushType == TXT_PEN || PaintInfo.brushType == QUAD_TXT_PEN){
                if(!PGUtil.isStringNull(drawText)){
                    paintCacheCanvas.drawTextOnPath(drawText, mPath, 0, 0, mTextPaint);
                }
            }else{
                paintCacheCanvas.drawPath(mPath, mPaint);
            }

            // A second pass over the same path, drawn after mPaint so it sits on top: the white
            // core for L_INNER_PEN, or the fill interior for L_LINE_OUTRECT_PEN.
            if(PaintInfo.brushType == L_INNER_PEN){
                paintCacheCanvas.drawPath(mPath, whitePaint);
            }else if(PaintInfo.brushType == L_LINE_OUTRECT_PEN){
                paintCacheCanvas.drawPath(mPath, fillPaint);
            }

            // The mirror path is drawn in the same rotated frame with the same paints and
            // overlays.
            if(PaintInfo.rotateMode == 1){
                if(PaintInfo.brushType == TXT_PEN  || PaintInfo.brushType == QUAD_TXT_PEN){
                    if(!PGUtil.isStringNull(drawText)){
                        paintCacheCanvas.drawTextOnPath(drawText, mMirrorPath, 0, 0, mTextPaint);
                    }
                }else{
                    paintCacheCanvas.drawPath(mMirrorPath, mPaint);
                }

                if(PaintInfo.brushType == L_INNER_PEN){
                    paintCacheCanvas.drawPath(mMirrorPath, whitePaint);
                }else if(PaintInfo.brushType == L_LINE_OUTRECT_PEN){
                    paintCacheCanvas.drawPath(mMirrorPath, fillPaint);
                }
            }
            // Restoring undoes this angle's rotation before the next angle is applied.
            paintCacheCanvas.restore();
        }
    }
}
