/*
 * Paints a symmetry drawing from three layers: a background bitmap filled with PaintInfo.bgColor,
 * the stroke bitmap drawBitmap, and a guide-line bitmap. All three are drawn through one matrix
 * that two-finger gestures zoom and pan. One-finger events go to the paint object for the current
 * PaintInfo.drawMode, with the matrix's mapped origin (tran) and scale (rate). That paint can
 * write into drawCanvas/drawBitmap and record undo steps. UnRedoPlugin swaps drawBitmap and
 * rebinds drawCanvas on undo and redo, so the two fields must always be replaced together.
 * Construction builds bitmaps and paints first, then the plugin, whose first snapshot is the blank
 * stroke layer.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PathBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.CircleCirclePaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.CirclePaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.EraserPaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.FillPaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.GuidePaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.ImagePaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.ImagePaint1;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.MutiImagePaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.paint.NormalPaint;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.MathUtil;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

import java.util.ArrayList;

public class DrawView extends View {

    /**
     * Bitmap size is taken from the screen size in SymmetryApp, and the center is half of each
     * dimension.
     */
    int canvasWidth, canvasHeight, centerX, centerY;
    boolean isShowGuide=true;
    /**
     * Public because UnRedoPlugin replaces drawBitmap and then rebinds drawCanvas to it; drawing
     * code must only use the pair after such a swap.
     */
    public Canvas drawCanvas;
    public Bitmap drawBitmap;
    private Canvas backCanvas;
    /**
     * Kept apart from drawBitmap so that erasing, clearing or undoing strokes never touches the
     * background colour.
     */
    private Bitmap backBitmap;

    public UnRedoPlugin unRedoPlugin;
    private Paint bitPaint = new Paint();

    /**
     * Set when a second finger goes down. While it is true, single-pointer events are ignored
     * until that finger lifts, so the finger left over after a pinch does not draw.
     */
    public boolean isRateMode=false;
    public GuidePaint guidePaint;

    //启用画笔
    private NormalPaint normalPaint;
    private CircleCirclePaint circleCirclePaint;
    private CirclePaint circlePaint;
    private EraserPaint eraserPaint;
    public ImagePaint imagePaint;
    public ImagePaint1 photoPaint;
    public FillPaint fillPaint;

    public MutiImagePaint mutiPaint;



    /**
     * Last seen positions of pointer 0 (x0, y0) and pointer 1 (x1, y1), used to find each finger's
     * displacement between move events.
     */
    public float x0, y0, x1, y1;
    int xTranCount = 0, yTranCount = 0, optCount = 0;
    /**
     * Per-move deltas applied to the matrix with post operations, not running totals; scale 1 and
     * translation 0 mean no change.
     */
    float scale = 1.0f, tranX = 0.0f, tranY = 0.0f;
    /**
     * Finger spacing at the previous pinch step; each new spacing divided by it gives that step's
     * scale factor.
     */
    float oldDist = 1.0f;
    /**
     * Midpoint of the two fingers, used both as the scale pivot and as the reference for the pan
     * delta.
     */
    PointF mid = new PointF();
    private PointF saveMid = new PointF();
    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean showGuide) {
        isShowGuide = showGuide;
    }


    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }
    public void setBrushText(String str){

        if (normalPaint!=null){
            normalPaint.setDrawText(str);
        }
    }
    /**
     * Only recolours the background layer and does not invalidate, so the change shows on the next
     * redraw.
     */
    public void setBackColor(int color){

        if (UiUtil.isBitmapNotNull(backBitmap)){
            backBitmap.eraseColor(color);
        }
    }

    public DrawView(Context context) {
        super(context);
        this.context = context;
        common();
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        common();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds everything at screen size. canvasWidth and canvasHeight are read from the same
     * SymmetryApp values used for the paddings, so both paddings come to 0 and the matrix starts
     * as identity.
     */
    private void common() {
        drawCanvas = new Canvas();
        canvasHeight = SymmetryApp.getmSHeight();
        canvasWidth = SymmetryApp.getmSWidth();
        centerX = canvasWidth / 2;
        centerY = canvasHeight / 2;

        // The stroke layer is created with 0 as the last argument, while the background layer uses
        // PaintInfo.bgColor.
        drawBitmap = UiUtil.getBitmap(canvasWidth, canvasHeight, 0);
        drawCanvas.setBitmap(drawBitmap);
        backBitmap = UiUtil.getBitmap(canvasWidth, canvasHeight, PaintInfo.bgColor);
        normalPaint = new NormalPaint(this);
        circleCirclePaint=new CircleCirclePaint(this);
        circlePaint = new CirclePaint(this);
        eraserPaint = new EraserPaint(this);
        guidePaint = new GuidePaint(canvasWidth, canvasHeight);
        guidePaint.drawGuideLine(-1);
        imagePaint = new ImagePaint(context, this);
        photoPaint = new ImagePaint1(context, this);
        fillPaint = new FillPaint(this);
        mutiPaint = new MutiImagePaint(this);
        int xTranPadding = (SymmetryApp.getmSWidth() - canvasWidth) / 2;
        int yTranPadding = (SymmetryApp.getmSHeight() - canvasHeight) / 2;
        matrix.postTranslate(xTranPadding,yTranPadding);
        initPlugin();
    }

    /**
     * Creates a new plugin, dropping all earlier undo and redo history. Its first entry is a copy
     * of the current drawBitmap. Undo never removes the last remaining entry, so this snapshot is
     * the oldest state undo can return to.
     */
    private void initPlugin() {
        unRedoPlugin = new UnRedoPlugin(context, this);
        unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(context, drawBitmap, false)));
    }

    public void initMutiBitmap(Bitmap bitmap) {
        mutiPaint.initBitmap(bitmap);
    }
    /**
     * Redraws guides with the same argument the constructor uses. It tells the sticker or photo
     * paint about the change only when that mode is active.
     */
    public void refreshGuideLine() {
        guidePaint.drawGuideLine(-1);
        if (PaintInfo.drawMode == PaintInfo.MODE_STICKER) {
            imagePaint.refreshWhenChangeGuide();
        }
        if (PaintInfo.drawMode == PaintInfo.MODE_PHOTO) {
            photoPaint.refreshWhenChangeGuide();
        }
        invalidate();
    }

    public void clearGuideLine() {
        if (guidePaint!=null)
            guidePaint.clear();
        invalidate();
    }

    public void drawGuideLine(int num) {
        if (guidePaint != null) {
            guidePaint.drawGuideLine(num);
        }
        if (PaintInfo.drawMode == PaintInfo.MODE_STICKER) {
            imagePaint.refreshWhenChangeGuide();
        }
        if (PaintInfo.drawMode == PaintInfo.MODE_PHOTO) {
            photoPaint.refreshWhenChangeGuide();
        }
        invalidate();
    }
    /**
     * The matrix is concatenated first so every layer shares the zoom and pan. Layers stack as
     * background, committed strokes, the active tool's preview, then the guides on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.concat(matrix);
        canvas.drawBitmap(backBitmap, 0, 0, bitPaint);
        canvas.drawBitmap(drawBitmap, 0, 0, bitPaint);
        toDrawContent(canvas);
        if (isShowGuide()){
            canvas.drawBitmap(guidePaint.getLineBitmap(), 0, 0, bitPaint);
        }
    }

    /**
     * Only line, photo, eraser and sticker modes have a preview here; multi-sticker and bucket
     * modes draw nothing. Line-mode brush selection checks circle types before the circle-circle
     * brush, matching onTouchEvent.
     */
    private void toDrawContent(Canvas canvas) {
        switch (PaintInfo.drawMode) {
            case PaintInfo.MODE_LINE:
                if (PaintInfo.isCircleType()) {
                    circlePaint.onDraw(canvas);
                } else if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE_CIRCLE) {
                    circleCirclePaint.onDraw(canvas);
                } else {
                    normalPaint.onDraw(canvas);
                }
                break;
            case PaintInfo.MODE_PHOTO:
                photoPaint.onDraw(canvas, false);
                break;
            case PaintInfo.MODE_ERASER:
                eraserPaint.onDraw(canvas);
                break;
            case PaintInfo.MODE_STICKER:
                imagePaint.onDraw(canvas, false);
                break;
            default:
                break;
        }
    }
    float rate = 1.0f;

    private Matrix matrix = new Matrix();
    private float tran[] = {0, 0};

    private Context context;

    /**
     * Always returns true so the view keeps receiving the rest of every gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pc = event.getPointerCount();
        if (pc == 1) {
            if (isRateMode) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isRateMode = false;
                }
            } else {
                // tran and rate are recomputed at each stroke start to pick up any zoom or pan
                // since the previous stroke. The matrix cannot change during a one-finger stroke.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setTranRate();
                }
                // This dispatch must pick the same paint object as toDrawContent, or the preview
                // and the touch handling would belong to different tools.
                switch (PaintInfo.drawMode) {
                    case PaintInfo.MODE_LINE:
                        if (PaintInfo.isCircleType()) {
                            circlePaint.onTouch(event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        } else if (PaintInfo.brushType == PaintInfo.BRUSH_CIRCLE_CIRCLE) {
                            circleCirclePaint.onTouch(event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        } else {
                            normalPaint.onTouch(event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        }
                        break;
                    case PaintInfo.MODE_PHOTO:
                        photoPaint.onTouch(event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        break;
                    case PaintInfo.MODE_ERASER:
                        eraserPaint.onTouch(event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        break;
                    case PaintInfo.MODE_STICKER:
                        imagePaint.onTouch(event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        break;
                    case PaintInfo.MODE_MUTI_STICKER:
                        mutiPaint.onTouch(event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        break;
                    case PaintInfo.MODE_BUCKET:
                        fillPaint.fillMode(context, event, rate, tran,  drawCanvas, drawBitmap, unRedoPlugin);
                        break;
                    default:
                        break;
                }

                invalidate();
            }
        } else {
            scaleMode(event);
        }

        return true;
    }


    /**
     * Erases only the stroke layer, then resets undo history to one blank snapshot so undo cannot
     * bring back the cleared strokes.
     */
    public void clear() {
        drawBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
        if (unRedoPlugin != null) {
            unRedoPlugin.clearUndoList();
            unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(context, drawBitmap, false)));
        }
    }

    public void clearForExit() {
        if (mutiPaint!=null){
            mutiPaint.clearBitmap();
        }
        if (imagePaint!=null){
            imagePaint.clearBitmap();
        }
        if (photoPaint!=null){
            photoPaint.clearBitmap();
        }
    }

    /**
     * Flattens background and strokes at canvas size. The matrix, guides and any in-progress
     * preview are not included.
     */
    public Bitmap getSaveBitmap() {
        Bitmap tempBit = UiUtil.getBitmap(canvasWidth, canvasHeight, 0);
        Canvas tempCanvas = new Canvas(tempBit);
        if (UiUtil.isBitmapNotNull(backBitmap)) {

            tempCanvas.drawBitmap(backBitmap, 0, 0, bitPaint);
        }
        if (UiUtil.isBitmapNotNull(drawBitmap)) {
            tempCanvas.drawBitmap(drawBitmap, 0, 0, bitPaint);
        }
        return tempBit;
    }

    /**
     * The file is decoded mutable because drawCanvas must draw into it. A failed decode falls back
     * to a blank canvas-size bitmap. The decoded bitmap keeps its own size.
     */
    public void setCanvas(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inMutable = true;
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        if (!PGUtil.isBmpNotNull(bitmap))
            bitmap = UiUtil.getBitmap(canvasWidth, canvasHeight, 0);
        UiUtil.clearBmp(drawBitmap);
        drawBitmap = bitmap;
        drawCanvas.setBitmap(drawBitmap);
        // The opened draft is where undo stops.
        initPlugin();
        invalidate();
    }

    /**
     * Mapping (0,0) through the matrix gives its translation, and mapRadius(1) gives its uniform
     * scale. Example: after postScale(2, 2, 100, 100) the origin maps to (-100,-100) and rate is
     * 2.
     */
    private void setTranRate() {
        tran = new float[]{0, 0};
        matrix.mapPoints(tran);
        rate = matrix.mapRadius(1);
    }

    private void scaleMode(MotionEvent event) {

        // Masking strips the pointer-index bits so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                isRateMode = true;
                x0 = event.getX(0);
                y0 = event.getY(0);
                x1 = event.getX(1);
                y1 = event.getY(1);
                oldDist = MathUtil.spacing(event);
                MathUtil.midPoint(mid, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                isRateMode = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                float tx0 = event.getX(0);
                float ty0 = event.getY(0);
                float tx1 = event.getX(1);
                float ty1 = event.getY(1);

                // A pinch counts only if the finger spacing changed by more than 4 px since the
                // last event; smaller changes are treated as no zoom. Example: spacing going from
                // 200 to 210 gives scale 1.05.
                double dist = MathUtil.distance(tx0, ty0, tx1, ty1) - MathUtil.distance(x0, y0, x1, y1);
                if (Math.abs(dist) > 4) {
                    float newDist = MathUtil.spacing(event);
                    if (newDist > oldDist) {
                        scale = newDist / oldDist;
                        optCount++;
                    } else {
                        scale = newDist / oldDist;
                        optCount--;
                    }
                    oldDist = newDist;
                } else {
                    scale = 1;
                }
                // On each axis, the view pans only when both fingers moved the same way, so their
                // displacement product is positive. Opposite movement is a pinch and gives no pan
                // on that axis.
                if ((tx0 - x0) * (tx1 - x1) > 0) {
                    float x2 = (tx0 + tx1) / 2;
                    if (x2 > mid.x) {
                        tranX = (x2 - mid.x);
                        xTranCount++;
                    } else {
                        tranX = (x2 - mid.x);
                        xTranCount--;
                    }
                    mid.x = (x2);
                } else {
                    tranX = (0);
                }
                if ((ty0 - y0) * (ty1 - y1) > 0) {
                    float y2 = (ty0 + ty1) / 2;
                    if (y2 > mid.y) {
                        tranY = (y2 - mid.y);
                        yTranCount++;
                    } else {
                        tranY = (y2 - mid.y);
                        yTranCount--;
                    }
                    mid.y = (y2);
                } else {
                    tranY = (0);
                }
                x0 = tx0;
                x1 = tx1;
                y0 = ty0;
                y1 = ty1;
                // Keeps total zoom at 1 or more. Example: current zoom 1.2 with step 0.8 would
                // give 0.96, so postScale(1/1.2) brings the total back to exactly 1.
                if (matrix.mapRadius(1)*scale<1){
                    matrix.postScale(1/matrix.mapRadius(1) , 1/matrix.mapRadius(1) , mid.x, mid.y);
                }else{
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                // The translation is applied after scaling, so the pan is in screen pixels
                // whatever the zoom.
                matrix.postTranslate(tranX, tranY);
                invalidate();
            }
            break;
        }
    }

    /**
     * Refreshes tran and rate first so the path list is placed with the current zoom and pan.
     */
    public void initPathList(ArrayList<PathBean> pathList) {
        setTranRate();
        imagePaint.initPathList(pathList, rate, tran);
    }

    /**
     * Refreshes tran and rate before the photo paint takes the bitmap, though they are not passed
     * to it here.
     */
    public void initPhoto(Bitmap bitmap) {
        setTranRate();
        photoPaint.initPrintBitmap(bitmap);
    }

}
