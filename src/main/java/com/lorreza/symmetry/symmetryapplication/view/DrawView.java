/*
 * Draws a pan-and-zoom drawing surface made of three same-size bitmaps: a background layer, the
 * drawing layer and a guide-line layer, all drawn under one shared Matrix. onTouchEvent routes
 * one-finger events by the static mode flags to color picking, flood filling or drawing, and
 * routes two-finger events to scaleMode. Drawing maps screen points to bitmap points through
 * setTranRate and tranPoint. It then runs touch_start, touch_move and touch_up, which hand work to
 * the paint helper chosen by PaintInfoInstance.paintMode and commit the result through
 * mDrawCanvas. After each finished stroke, the drawing bitmap is copied into undoList, which holds
 * at most 40 snapshots.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.filling.TheTask;
import com.lorreza.symmetry.symmetryapplication.paint.BlurPaint;
import com.lorreza.symmetry.symmetryapplication.paint.ImagePaint;
import com.lorreza.symmetry.symmetryapplication.paint.LinePaint;
import com.lorreza.symmetry.symmetryapplication.paint.ShapePaint;
import com.lorreza.symmetry.symmetryapplication.paint.SystemPaint;
import com.lorreza.symmetry.symmetryapplication.util.BezierUtil;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.ConstantUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

/**
 *
 * 绘图面板view
 *
 */
public class DrawView extends View {

    /**
     * Only the bitmap constructor sets this field, through common. The AttributeSet constructor
     * runs only initParam, so this field, the paints, bitmaps, canvases and paint helpers stay
     * null on that path.
     */
    private Context mContext;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 模糊画笔
     */
    private BlurMaskFilter blurFilter;
    /**
     * 自定义画笔
     */
    private Paint customPaint;

    /**
     * 文字画笔
     */
    private TextPaint tPaint;

    /**
     * 画布背景颜色
     */
    public static int backColor = 0xffe8e0d6;

    /**
     * 是否可以更改画笔颜色
     */
    public static boolean mIsChangeColor = true;

    /**
     * 是否可以更改画笔涂抹方式
     */
    public static boolean mIsChangeMode = true;

    /**
     * 是否是用来填充
     */
    public static boolean mIsFilling = false;

    /**
     * 是否是用来取色的
     */
    public static boolean isPickColorMode = false;

    /**
     * 辅助线画笔
     */
    public Paint mMauxiliaryLinesPaint;

    /**
     * path
     */
    public Path mPath;

    //辅助线的bitmap
    public Bitmap mMauxiliaryBitmap;

    //显示在view界面底层的的bitmap
    public Bitmap mBackBitmap;

    //画在canvas上的bitmap
    public Bitmap mDrawBitmap;

    /**
     * Handles paintMode 4. Shapes are stamped straight into the drawing bitmap on each accepted
     * move, or once on a tap.
     */
    public ShapePaint shapePaint;

    /**
     * Handles paintMode 1. It draws segments straight into mDrawCanvas during moves, so onDraw
     * shows no separate preview for it.
     */
    public BlurPaint mBlurPaint;

    /**
     * Handles paintMode 2. touch_start also initialises it for every mode except 1, not only for
     * straight lines.
     */
    public LinePaint mLinePaint;

    /**
     * Handles paintMode 5. onDraw previews it live, and touch_up commits it and takes its own undo
     * snapshot.
     */
    public ImagePaint imagePaint;

    /**
     * Previews the path for modes 0 and 3. It also takes the default branch of touch_move and
     * touch_up, which covers any mode other than 1, 2, 4 and 5.
     */
    public SystemPaint systemPaint;

    /**
     * May be null. getColorMode then shows a toast instead of reporting colors.
     */
    public MyGestureListener mGestureListener;

    /**
     * 取色及画布操作的回调
     */
    public interface MyGestureListener {
        /**
         * Called on ACTION_DOWN inside the bitmap. ax and ay are raw screen coordinates, and color
         * is the drawing-layer pixel under them.
         */
        void onGetColorBegin(int ax, int ay, int color);
        /**
         * Called on ACTION_UP inside the bitmap, with the same coordinate and color meaning as
         * onGetColorBegin.
         */
        void onGetColorEnd(int ax, int ay, int color);
        /**
         * Called on every ACTION_MOVE that stays inside the bitmap.
         */
        void onGetColor(int ax, int ay, int color);
        void sendDrawMessage();

        void onOperateView(int operation);
    }

    public MyGestureListener getmGestureListener() {
        return mGestureListener;
    }

    public void setmGestureListener(MyGestureListener mGestureListener) {
        this.mGestureListener = mGestureListener;
    }

    /**
     * undo and redo replace this field with a new copy, so a reference obtained earlier may no
     * longer be the bitmap being drawn on.
     */
    public Bitmap getmDrawBitmap() {
        return mDrawBitmap;
    }

    /**
     * Only the field changes here. mDrawCanvas keeps drawing into the previous bitmap until its
     * setBitmap is called with the new one.
     */
    public void setmDrawBitmap(Bitmap mDrawBitmap) {
        this.mDrawBitmap = mDrawBitmap;
    }

    /**
     * 画布的矩阵
     */
    private Matrix matrix = new Matrix();

    /**
     * Uniform scale of the matrix, refreshed by setTranRate. tranPoint divides by it.
     */
    float rate = 1.0f;

    /**
     * Screen position of the bitmap's (0,0) corner, refreshed by setTranRate.
     */
    private float[] tran = new float[]{0, 0};


    /**
     * touch_start multiplies the brush size by this value before setting stroke widths.
     */
    private float zoomW = 1.0f;

    private float zoomH = 1.0f;


    public void setZoomWH(float zoomW, float zoomH) {
        this.zoomW = zoomW;
        this.zoomH = zoomH;
    }

    //得到的画布偏移的距离
    public int yTran = 0;

    //边移动边得到的xy值
    protected float tempx;

    /**
     * Together with tempx, holds the last result of tranPoint. Callers read these fields right
     * after calling tranPoint instead of getting a return value.
     */
    protected float tempy;

    public String rootPath;

    /**
     * Measured in bitmap units, because it is compared after tranPoint divides by rate. At zoom 2,
     * a 1-pixel finger move becomes 0.5 and is ignored.
     */
    protected static final float TOUCH_TOLERANCE = 1;

    /**
     * Point before mX and mY. Blur mode needs three points per segment, and this is the oldest of
     * them.
     */
    protected float preX = 0;

    protected float preY = 0;

    /**
     * Last accepted point of the stroke. touch_up draws at mX and mY and ignores its own x and y
     * arguments.
     */
    protected float mX = 0;

    protected float mY = 0;


    /**
     * Stroke start in bitmap coordinates. initParams overwrites it on every touch_start.
     */
    protected float mStartX = 0;

    protected float mStartY = 0;

    /**
     * Fixed start of a straight line. In mode 2, moves and the final commit both measure from it.
     */
    PointF startPF = new PointF();

    /**
     * Set when a second finger lands. drawMode and fillMode then ignore single-finger moves and
     * lifts until the next ACTION_DOWN clears it.
     */
    public boolean isRateMode = false;

    //开始画笔的方向上下左右是否移动过
    private boolean isNotMove;

    /**
     * Running net count of pan steps: scaleMode adds 1 for each step to the right and subtracts 1
     * for each step to the left or none.
     */
    int xTranCount = 0;

    int yTranCount = 0;

    int optCount = 0;

    /**
     * Values set here last only until the next touch_start, because initParams resets them to the
     * touch point.
     */
    public void setStartXY(int x, int y) {
        this.mStartX = x;
        this.mStartY = y;
    }

    //缩放比例
    float scale = 1.0f;
    /**
     * Pan step for the current two-finger move, in screen pixels. It is 0 when the fingers move in
     * opposite directions on this axis.
     */
    float tranX = 0.0f;
    float tranY = 0.0f;

    //双指的坐标
    public float x0, y0, x1, y1;

    //上一次双指的距离
    float oldDist = 1f;

    //双指的中点
    PointF mid = new PointF();

    //保存移动的中点
    private PointF saveMid = new PointF();

    //撤销列表
    public ArrayList<UndoBean> undoList = new ArrayList<>();

    //重做列表
    public ArrayList<UndoBean> redoList = new ArrayList<>();


    /**
     * Bound to mDrawBitmap. undo and redo rebind it after they replace that bitmap, so strokes
     * land on the visible layer.
     */
    public Canvas mDrawCanvas;

    /**
     * Bound to mBackBitmap, the layer drawn first under the matrix.
     */
    public Canvas mBackCanvas;
    /**
     * SymmetryUtil draws the guide lines through this canvas into mMauxiliaryBitmap.
     */
    public Canvas mMauxiliaryCanvas;

    /**
     * Uses the given bitmap, or a cached one of width by height. The guide and background layers
     * take the drawing bitmap's own size, so all three line up at (0,0) in onDraw.
     */
    public DrawView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
        mPaint = createPaint();
        blurFilter = new BlurMaskFilter(0.01f, BlurMaskFilter.Blur.NORMAL);
        customPaint = createPaint();
        tPaint = createTextPaint();

        mMauxiliaryLinesPaint = createPaint();
        mMauxiliaryLinesPaint.setStrokeWidth(1f);
        mMauxiliaryLinesPaint.setColor(Color.GRAY);
        if (bitmap != null) {
            mDrawBitmap = bitmap;
        } else {
            mDrawBitmap = BitmapCache.getInstance().getBitmap(ConstantUtil.FRONT_KEY, width, height);
        }
        if (PGUtil.isBmpNotNull(mDrawBitmap)) {
            mMauxiliaryBitmap = BitmapCache.getInstance().getBitmap(mDrawBitmap.getWidth(), mDrawBitmap.getHeight());
            cleanMauxiliaryBitmap(mMauxiliaryBitmap);
            mBackBitmap = BitmapCache.getInstance().getBitmap(mDrawBitmap.getWidth(), mDrawBitmap.getHeight());
            clearBackBitmap(mBackBitmap, Color.WHITE);
        }
        // Must run after the bitmaps exist, because common binds the canvases to them and
        // snapshots the drawing bitmap for undo.
        common(context, width, height);
    }

    /**
     * Runs only the static-flag reset. No bitmaps, paints or helpers are created on this path.
     */
    public DrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initParam();
    }

    /**
     * The order matters. initScaleTran reads the drawing bitmap's size to centre it, the canvases
     * need the bitmaps, and the first undo entry must capture the starting image.
     */
    private void common(Context context, int width, int height) {
        mContext = context;
        shapePaint = new ShapePaint(mContext);
        mBlurPaint = new BlurPaint(mContext);
        mLinePaint = new LinePaint(mContext);
        imagePaint = new ImagePaint(mContext);
        systemPaint = new SystemPaint();
        rootPath = BitmapCache.getInstance().getSdPath(mContext);
        initParam();
        initScaleTran();
        mDrawCanvas = new Canvas();
        if (PGUtil.isBmpNotNull(mDrawBitmap)) {
            mDrawCanvas.setBitmap(mDrawBitmap);
        }
        mMauxiliaryCanvas = new Canvas();
        if (PGUtil.isBmpNotNull(mMauxiliaryBitmap)) {
            mMauxiliaryCanvas.setBitmap(mMauxiliaryBitmap);
        }
        mBackCanvas = new Canvas();
        if (PGUtil.isBmpNotNull(mBackBitmap)) {
            mBackCanvas.setBitmap(mBackBitmap);
        }
        // Baseline snapshot. undo never removes the last remaining entry, so this is the state the
        // first stroke undoes back to, until the 40-entry cap evicts it.
        undoList.add(new UndoBean(PGUtil.copy(mContext, mDrawBitmap, false)));
    }


    /**
     * The parameter shadows the static backColor. That static value paints the area outside the
     * bitmap in onDraw, while this method fills the background layer under the drawing.
     */
    public void drawBackBitmap(int backColor) {
        clearBackBitmap(mBackBitmap, backColor);
    }


    /**
     * Showing draws the guide lines onto the guide layer. Hiding erases the layer to transparent.
     * Nothing happens if the guide bitmap is missing.
     */
    public void showMauxiliary(boolean isShowMauxiliary) {
        if (PGUtil.isBmpNotNull(mMauxiliaryBitmap)) {
            if (isShowMauxiliary) {
                SymmetryUtil.get().drawAuxiliaryLines(mMauxiliaryCanvas, mMauxiliaryBitmap, mMauxiliaryLinesPaint);
            } else {
                cleanMauxiliaryBitmap(mMauxiliaryBitmap);
            }
        }
    }


    public void cleanMauxiliaryBitmap(Bitmap bitmap) {
        if (PGUtil.isBmpNotNull(bitmap)) {
            // The mask keeps white's RGB but sets alpha to zero. The guide layer therefore becomes
            // fully transparent, and the drawing below it shows through in onDraw.
            bitmap.eraseColor(Color.WHITE & 0x00FFFFFF);
        }
    }


    /**
     * Fills the whole background layer with one color, replacing its previous content.
     */
    public void clearBackBitmap(Bitmap bitmap, int backColor) {
        if (PGUtil.isBmpNotNull(bitmap)) {
            bitmap.eraseColor(backColor);
        }
    }


    /**
     * Shared base for mPaint, customPaint and the guide-line paint. Round joins and caps also let
     * a zero-length stroke show as a dot.
     */
    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * 创建文字画笔
     *
     * @return TextPaint
     */
    private TextPaint createTextPaint() {
        // Text is centred on the x passed to drawText. touch_start overwrites the size set here
        // through setTextPaint.
        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        tp.setDither(true);
        tp.setTextAlign(Paint.Align.CENTER);
        tp.setTextSize(PaintInfoInstance.shapeSize);
        return tp;
    }

    /**
     * These flags are static, so constructing any DrawView resets picking, filling and change
     * permissions for every instance.
     */
    private void initParam() {
        isPickColorMode = false;
        mIsChangeColor = true;
        mIsChangeMode = true;
        mIsFilling = false;
        yTran = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Layers are painted bottom to top: the static backColor across the whole view, then under the
     * matrix the background layer, the drawing layer, the live preview and the guide lines. save
     * and restore keep the matrix from leaking into later drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //画背景颜色
        canvas.drawColor(backColor);
        canvas.save();
        //画布进行矩阵变换
        canvas.concat(matrix);
        //背景图片 起始位置从0 0开始
        if (PGUtil.isBmpNotNull(mBackBitmap)) {
            canvas.drawBitmap(mBackBitmap, 0, 0, null);
        }
        //绘画层
        if (mDrawBitmap != null) {
            canvas.drawBitmap(mDrawBitmap, 0, 0, null);
        }
        // Only modes 0, 3, 2 and 5 need a preview here. Modes 1 and 4 draw straight into the
        // drawing bitmap while the finger moves.
        if (PaintInfoInstance.paintMode == 0 || PaintInfoInstance.paintMode == 3) {
            systemPaint.drawPath(canvas, mPaint);
        } else if (PaintInfoInstance.paintMode == 2) {
            //直线
            mLinePaint.drawLine(canvas, mPaint);
        } else if (PaintInfoInstance.paintMode == 5) {
            //添加图片的
            canvas.save();
            // Wrapped in its own save and restore, so any canvas change made by the image helper
            // is undone before the guide layer is drawn.
            imagePaint.onDraw(canvas,false);
            canvas.restore();
        }
        if (PGUtil.isBmpNotNull(mMauxiliaryBitmap)) {
            canvas.drawBitmap(mMauxiliaryBitmap, 0, 0, null);
        }
        canvas.restore();
    }


    /**
     * 根据图片的缩放倍数和位移距离 判断画布位移的距离
     */
    private void setTranRate() {
        // A new zeroed array is needed because mapPoints overwrites it in place. Mapping (0,0)
        // gives the screen position of the bitmap's corner, and mapRadius(1) gives the uniform
        // zoom.
        tran = new float[]{0, 0};
        matrix.mapPoints(tran);
        rate = matrix.mapRadius(1.0f);
    }

    /**
     * 将屏幕上的xy值换算为画布上的坐标
     */
    private void tranPoint(float x, float y) {
        // Example: with the matrix translated by (40,100) and scaled by 2, tran is (40,100) and
        // rate is 2. A touch at (240,300) with yTran 0 maps to (100,100). yTran is added before
        // the division. A zero rate skips the division.
        if (rate != 0) {
            tempx = (x - tran[0]) / rate;
            tempy = (y - tran[1] + yTran) / rate;
        } else {
            tempx = (x - tran[0]);
            tempy = (y - tran[1] + yTran);
        }
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Starts every stroke from the mapped touch point. A new path, the current and previous
        // points and the line start all begin there. Mode 4 picks image or fill-color setup from
        // the shape type, and mode 5 starts the image drag and redraws at once.
        BezierUtil.getInstance().init();
        mPath = new Path();
        mPath.moveTo(tempx, tempy);
        mX = tempx;
        mY = tempy;
        preX = mX;
        preY = mY;
        mStartX = tempx;
        mStartY = tempy;
        startPF.set(mStartX, mStartY);
        systemPaint.touchStart(tempx, tempy);
        if (PaintInfoInstance.paintMode == 4) {
            if(shapePaint.getShapeType()==ShapePaint.SHAPE_IMAGE){
                shapePaint.initParams(PaintInfoInstance.size,PaintInfoInstance.color);
            }else{
                shapePaint.setFillColorPaint();
            }
        }else if (PaintInfoInstance.paintMode == 5 ){
            imagePaint.onTouchStart(new PointF(tempx,tempy));
            invalidate();
        }
    }


    /**
     * 初始化点的坐标位置信息
     */
    protected void touch_start(float x, float y) {
        // isNotMove stays true until a move passes the tolerance, and touch_up uses it to draw a
        // tap as a dot or stamp. setTranRate runs first, so the mapping uses the transform left by
        // any earlier pinch or pan.
        isNotMove = true;
        setTranRate();
        //设置画笔属性
        setPaintColorWidth(PaintInfoInstance.color, PaintInfoInstance.size * zoomW
                , PaintInfoInstance.alpha, PaintInfoInstance.paintMode);
        //设置形状绘制时的画笔属性
        setCustomPaintColorWidth(PaintInfoInstance.color, PaintInfoInstance.size * zoomW
                , PaintInfoInstance.alpha, PaintInfoInstance.paintMode);
        //设置文字画笔属性
        setTextPaint(PaintInfoInstance.color, PaintInfoInstance.shapeSize, PaintInfoInstance.alpha);
        //缩放点的坐标
        tranPoint(x, y);
        // The helpers receive the stroke width cast to int, so a width of 3.7 becomes 3.
        if(PaintInfoInstance.paintMode == 1) {
            mBlurPaint.initParams((int) mPaint.getStrokeWidth(), PaintInfoInstance.color);
        }else{
            mLinePaint.initParams((int) mPaint.getStrokeWidth(), PaintInfoInstance.color);
        }
        //path重新开始画的方式
        initParams();
    }

    /**
     * @param x 监听移动的xy值
     * @param y
     */
    protected void touch_move(float x, float y) {
        // Each mode has its own branch. dx and dy are measured from the last accepted point in
        // bitmap units, so whether a move counts depends on the current zoom.
        tranPoint(x, y);
        float dx = Math.abs(tempx - mX);
        float dy = Math.abs(tempy - mY);
        // Moves under the tolerance on both axes return before invalidate. Otherwise the end point
        // follows the finger, and the line is recomputed from the fixed startPF.
        if (PaintInfoInstance.paintMode == 2) {
            if (dx < TOUCH_TOLERANCE && dy < TOUCH_TOLERANCE) {
                return;
            }
            isNotMove = false;
            mX = tempx;
            mY = tempy;
            mLinePaint.getPoints(startPF,new PointF(mX,mY), (int) mPaint.getStrokeWidth());
            invalidate();

        } else if (PaintInfoInstance.paintMode == 1) {
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                isNotMove = false;
                // Draws from the previous point through the current point toward the new one into
                // the drawing bitmap, then shifts the three-point window forward.
                mBlurPaint.drawLine(mDrawCanvas, mPaint, new PointF(preX, preY), new PointF(mX, mY), new PointF(tempx, tempy));
                preX = mX;
                preY = mY;
                mX = tempx;
                mY = tempy;
            }
            invalidate();
        } else if (PaintInfoInstance.paintMode == 4) {
            if(dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE){
                isNotMove = false;
                shapePaint.drawPoint(mDrawCanvas, mPaint, customPaint, tPaint, tempx, tempy);
            }
            // Unlike blur mode, the points advance even on moves below the tolerance, so small
            // moves are absorbed without stamping.
            preX = mX;
            preY = mY;
            mX = tempx;
            mY = tempy;
            invalidate();
        } else if (PaintInfoInstance.paintMode == 5){
            if(dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE){
                imagePaint.onTouchMove(new PointF(tempx,tempy));
            }
            preX = mX;
            preY = mY;
            mX = tempx;
            mY = tempy;
            invalidate();
        }
        else {
            if (mPath != null) {
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    isNotMove = false;
                    // The last point becomes the control point and the midpoint becomes the end,
                    // which smooths corners. Example: mX=10 and tempx=20 give control x 10 and end
                    // x 15.
                    mPath.quadTo(mX, mY, (tempx + mX) / 2, (tempy + mY) / 2);
                    mX = tempx;
                    mY = tempy;
                    systemPaint.touchMove(tempx,tempy);
                }
                invalidate();
            }
        }
    }

    /**
     * 根据手指抬起的位置制定终点坐标
     */
    protected void touch_up(float x, float y) {
        // Every branch uses the last accepted mX and mY, and the x and y arguments are never read.
        // Mode 1 and mode 4 only add a dot or a stamp for a tap, because their moves already drew
        // into the bitmap.
        if (PaintInfoInstance.paintMode == 1) {
            if (isNotMove) {
                mBlurPaint.drawPoint(mDrawCanvas, mPaint, mX, mY);
            }
        } else if (PaintInfoInstance.paintMode == 4) {
            if(isNotMove){
                shapePaint.drawPoint(mDrawCanvas, mPaint, customPaint, tPaint, mX, mY);
            }

        }
        else if (PaintInfoInstance.paintMode == 2) {
            // Commits the previewed line from startPF to the last accepted point into the drawing
            // bitmap.
            mLinePaint.drawLine(mDrawCanvas, mPaint,startPF,new PointF(mX,mY));
            invalidate();
        } else if(PaintInfoInstance.paintMode == 5) {
            boolean result = imagePaint.onTouchEnd(mDrawCanvas,mX,mY);
            invalidate();
            if(result){
                // Mode 5 takes its undo snapshot here, only when the image helper reports a
                // commit. Its callers skip their own snapshot for mode 5, which keeps it from
                // being added twice.
                addDataToUndo(new UndoBean(PGUtil.copy(mContext, mDrawBitmap, false)));
            }
        }else {
            drawNormalLine();
            // A tap leaves an empty path. The round cap makes this single point show as a dot of
            // the stroke width.
            if (isNotMove) {
                mDrawCanvas.drawPoint(mX, mY, mPaint);
            }
            invalidate();
        }
        // With the path cleared, later moves in the default branch do nothing until the next
        // touch_start creates a new one.
        mPath = null;
    }

    /**
     * Commits the systemPaint path into the drawing bitmap with the current mPaint.
     */
    private void drawNormalLine() {
        systemPaint.touchEnd(mDrawCanvas,mPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With one pointer, picking wins over filling and filling wins over drawing. Any event
        // reporting two or more pointers goes to scaleMode. Returning true keeps the rest of the
        // gesture coming to this view.
        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            if (isPickColorMode) {
                getColorMode(event);
            }else if (mIsFilling) {
                fillMode(event);
            } else {
                drawMode(event);
            }
        } else {
            scaleMode(event);
        }
        return true;
    }



    /**
     * 初始化画布位移 位移到屏幕的中央
     */
    private void initScaleTran() {
        // Centres the bitmap on screen. Example: a 1080x1920 screen and a 1000x1600 bitmap give a
        // translation of (40,160). The symmetry half values then become 540-40=500 and
        // 960-160=800, the screen centre in bitmap coordinates.
        int width = 0;
        int height = 0;
        if (mDrawBitmap != null) {
            width = mDrawBitmap.getWidth();
            height = mDrawBitmap.getHeight();
        }
        float tempTranX = (SymmetryApp.getmSWidth() - width) / 2;
        float tempTranY = (SymmetryApp.getmSHeight() - height) / 2;
        matrix.postTranslate(tempTranX, tempTranY);
        saveMid.x = tempTranX;
        saveMid.y = tempTranY;
        SymmetryUtil.get().setHalfW(SymmetryApp.getmSWidth() / 2 - tempTranX);
        SymmetryUtil.get().setHalfH(SymmetryApp.getmSHeight() / 2 - tempTranY);
    }


    /**
     * 计算两点之间的距离
     */
    private float spacing(MotionEvent event) {
        // Distance between pointers 0 and 1 of the event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两点之间的距离
     */
    private double distance(float xo, float yo, float xi, float yi) {
        // Same distance formula as spacing, taken from stored coordinates instead of an event.
        float x = xo - xi;
        float y = yo - yi;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Average of the first two pointers, written into the given point.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 缩放 移动模式
     */
    private void scaleMode(MotionEvent event) {
        // ACTION_POINTER_DOWN records both fingers, their distance and midpoint, and sets
        // isRateMode, so the stroke the first finger started gets no more moves.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                isRateMode = true;
                x0 = event.getX(0);
                y0 = event.getY(0);
                x1 = event.getX(1);
                y1 = event.getY(1);
                oldDist = spacing(event);
                //保存两点的中点
                midPoint(mid, event);
                break;
            // Pointer-up events still report two pointers, so they arrive here. A stroke that has
            // already moved is committed with the first pointer's position, with its undo snapshot,
            // once. isRateMode stays true, so the remaining finger's moves and its final ACTION_UP
            // are ignored in drawMode until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mIsChangeColor = true;
                mIsChangeMode = true;
                if (!isNotMove) {
                    touch_up(event.getX(0), event.getY(0));
                    invalidate();
                    if (PaintInfoInstance.paintMode != 5) {
                        addDataToUndo(new UndoBean(PGUtil.copy(mContext, mDrawBitmap, false)));
                    }
                    isNotMove = true;
                }
                isRateMode = true;
                break;
            // A zoom step happens only when the finger distance changed by more than 4 px since
            // the last move. Example: a distance going from 200 to 210 gives scale 1.05. A pan
            // happens on an axis only when both fingers moved the same way on it, and the pan
            // equals the midpoint's change.
            case MotionEvent.ACTION_MOVE:
                float tempX0 = event.getX(0);
                float tempY0 = event.getY(0);
                float tempX1 = event.getX(1);
                float tempY1 = event.getY(1);
                double tempRate1 = distance(tempX0, tempY0, tempX1, tempY1) - distance(x0, y0, x1, y1);
                if (Math.abs(tempRate1) > 4) {
                    float tempDist = spacing(event);
                    if (tempDist > oldDist) {
                        scale = tempDist / oldDist;
                        optCount = optCount + 1;
                    } else {
                        scale = tempDist / oldDist;
                        optCount = optCount - 1;
                    }
                    oldDist = tempDist;
                } else {
                    scale = 1.0f;
                }

                if ((tempX0 - x0) * (tempX1 - x1) > 0) {
                    float tempTranX = (tempX0 + tempX1) / 2;
                    if (tempTranX > mid.x) {
                        tranX = tempTranX - mid.x;
                        xTranCount = xTranCount + 1;
                    } else {
                        tranX = tempTranX - mid.x;
                        xTranCount = xTranCount - 1;
                    }
                    mid.x = tempTranX;
                } else {
                    tranX = 0;
                }

                if ((tempY0 - y0) * (tempY1 - y1) > 0) {
                    float tempTranY = (tempY0 + tempY1) / 2;
                    if (tempTranY > mid.y) {
                        tranY = tempTranY - mid.y;
                        yTranCount = yTranCount + 1;
                    } else {
                        tranY = tempTranY - mid.y;
                        yTranCount = yTranCount - 1;
                    }
                    mid.y = tempTranY;
                } else {
                    tranY = 0;
                }
                x0 = tempX0;
                x1 = tempX1;
                y0 = tempY0;
                y1 = tempY1;

                //缩放比例超出范围时不再继续缩放
                if ((matrix.mapRadius(1.0f) <= 0.6 && scale < 1.0f)
                        || (matrix.mapRadius(1.0f) >= 30.0f && scale > 1.0f)) {
                } else {

                    // Scales around the last tracked midpoint. On an axis without a pan, that
                    // coordinate keeps the value from the finger-down or the last pan.
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }

                // The pan is applied after the scale and is in screen pixels, so it is not divided
                // by zoom.
                matrix.postTranslate(tranX, tranY);
                invalidate();
                break;
            default:
                break;
        }
    }


    /**
     * 获取取色器的颜色值
     */
    private void getColorMode(MotionEvent event) {
        // Handles a single-finger color pick. The bounds check must come before getPixel, which
        // throws for coordinates outside the bitmap. Lifting the finger outside the bitmap closes
        // the picker popup and leaves pick mode.
        float ax = event.getX();
        float ay = event.getY();
        // The transform is read on every event, so a pan or zoom since the last pick is followed.
        setTranRate();
        tranPoint(ax, ay);
        if (tempx < 0 || tempy < 0 || tempx >= mDrawBitmap.getWidth()
                || tempy >= mDrawBitmap.getHeight()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    PGUtil.dismissPickColorPopWindow();
                    isPickColorMode = false;
                    break;
            }
            return;
        }

        // Reads only the drawing layer. The background and guide layers do not affect the picked
        // color.
        int color = mDrawBitmap.getPixel((int) tempx, (int) tempy);
        if (mGestureListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mGestureListener.onGetColorBegin((int) ax, (int) ay, color);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mGestureListener.onGetColor((int) ax, (int) ay, color);
                    break;
                case MotionEvent.ACTION_UP:
                    mGestureListener.onGetColorEnd((int) ax, (int) ay, color);
                    break;
                // Any other action, such as a cancel, leaves pick mode without reporting a color.
                default:
                    isPickColorMode = false;
                    break;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    PGUtil.showToast(mContext, R.string.not_support_pickcolor);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    isPickColorMode = false;
                    break;
                default:
                    isPickColorMode = false;
                    break;
            }
        }

    }

    /**
     * 填充模式
     */
    private boolean fillMode(MotionEvent event) {

        // The transform is cached on ACTION_DOWN and used on ACTION_UP. A second finger in between
        // sets isRateMode, and the fill is then skipped. The bounds test is strict, so row 0 and
        // column 0 never start a fill, unlike the pick check. SymmetryUtil turns the touch point
        // into the list of seed points. TheTask receives the color found under the touch and the
        // current brush color.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isRateMode) {
                    isRateMode = false;
                }
                redoList.clear();
                setTranRate();
                break;
            case MotionEvent.ACTION_UP:
                if (!isRateMode) {
                    tranPoint(event.getX(), event.getY());
                    if (tempx > 0 && tempx < mDrawBitmap.getWidth()
                            && tempy > 0 && tempy < mDrawBitmap.getHeight()) {
                        PointF pt = new PointF(tempx, tempy);
                        ArrayList<PointF> mList = new ArrayList<PointF>();
                        SymmetryUtil.get().addDataToList(mList, pt);
                        TheTask theTask = new TheTask(mContext, this, mDrawBitmap, mList, mDrawBitmap.getPixel((int) tempx, (int) tempy), PaintInfoInstance.color);
                        theTask.execute();
                    }
                }
                break;
        }
        return true;
    }


    /**
     * 清除撤销所有前景的集合
     */
    public void clearUndoList() {
        // This also removes the baseline, so undo then reports nothing to undo until two snapshots
        // exist again.
        if (undoList != null) {
            undoList.clear();
        }
    }

    /**
     * 清除重做所有前景的集合
     */
    public void clearRedoList() {
        if (redoList != null) {
            redoList.clear();
        }
    }

    /**
     * 向撤销的集合添加一个元素
     */
    public void addDataToUndo(UndoBean undoBean) {
        // When the list already holds 40 entries, the oldest is removed and its bitmap freed
        // first. The baseline goes first, so the starting image can no longer be restored after
        // that.
        if (undoList.size() >= 40) {
            UndoBean bean = undoList.remove(0);
            bean.free();
        }
        undoList.add(undoBean);
    }

    /**
     * 撤销
     */
    public void undo() {
        // The last entry is the current image, so at least two are needed. Example: with undo
        // [A,B,C], undo gives undo [A,B] and redo [C], and shows B. The snapshot is copied so it
        // stays intact for later undo or redo, and the canvas is rebound to the new bitmap.
        if (undoList.size() > 1) {
            UndoBean tempBean = undoList.remove(undoList.size() - 1);
            redoList.add(tempBean);
            tempBean = undoList.get(undoList.size() - 1);
            Bitmap tempBit = tempBean.getBitmap();
            if (PGUtil.isBmpNotNull(tempBit)) {
                //清除画笔前景图，copy撤销数据层最后一步图像
                PGUtil.clearBmp(mDrawBitmap);
                mDrawBitmap = PGUtil.copy(mContext, tempBit, true);
                mDrawCanvas.setBitmap(mDrawBitmap);
                invalidate();
            } else {
                PGUtil.showToast(mContext, R.string.undo_failed);
                return;
            }
        } else {
            PGUtil.showToast(mContext, R.string.no_undo_str);
        }
    }

    /**
     * 重做
     */
    public void redo() {
        // Moves the newest redo entry back to undo and shows a copy of it. Example: undo [A,B] and
        // redo [C] become undo [A,B,C] with C shown. A new ACTION_DOWN in draw or fill mode clears
        // this list.
        if (redoList.size() > 0) {
            UndoBean tempBean = redoList.remove(redoList.size() - 1);
            undoList.add(tempBean);
            Bitmap tempBit = tempBean.getBitmap();
            if (PGUtil.isBmpNotNull(tempBit)) {
                PGUtil.clearBmp(mDrawBitmap);
                mDrawBitmap = PGUtil.copy(mContext, tempBit, true);
                mDrawCanvas.setBitmap(mDrawBitmap);
                invalidate();
            } else {
                PGUtil.showToast(mContext, R.string.redo_failed);
                return;
            }
        } else {
            PGUtil.showToast(mContext, R.string.no_redo_str);
        }
    }

    /**
     * 绘制模式
     */
    private boolean drawMode(MotionEvent event) {
        // ACTION_DOWN always ends the pinch state and clears redo. Moves and lifts are ignored
        // while isRateMode is set. A finished stroke is snapshotted for undo, except in mode 5,
        // where touch_up snapshots it instead.
        float ax = event.getX();
        float ay = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isRateMode) {
                    isRateMode = false;
                }
                redoList.clear();
                touch_start(ax, ay);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isRateMode) {
                    touch_move(ax, ay);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!isRateMode) {
                    touch_up(ax, ay);
                    invalidate();
                    if(PaintInfoInstance.paintMode != 5) {
                        addDataToUndo(new UndoBean(PGUtil.copy(mContext, mDrawBitmap, false)));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 设置画笔属性
     *
     * @param colors    画笔颜色
     * @param width     画笔粗细
     * @param alphas    画笔透明度
     * @param paintMode 画笔状态
     */
    public void setPaintColorWidth(int colors, float width, int alphas, int paintMode) {
        // Color 0 makes this an eraser: the CLEAR mode wipes pixels of the drawing bitmap. Alpha
        // is applied only from 1 to 255; any other value leaves the color's own alpha. Mode 3
        // fills shapes instead of stroking them.
        if (colors == 0) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setAlpha(0);
        } else {
            mPaint.setXfermode(null);
            mPaint.setColor(colors);
            if (alphas > 0 && alphas < 256) {
                mPaint.setAlpha(alphas);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        if (paintMode == 3) {
            mPaint.setStyle(Paint.Style.FILL);
        }
        mPaint.setStrokeWidth(width);
    }


    /**
     * 构建颜色值数组 用来生成bitmap画一个完整的颜色值渐变图
     */
    private int[] buildHueColorArray() {

        // Holds 361 colors at full saturation and value. Index 0 has hue 360 and index 360 has hue
        // 0, so the hues run backwards.
        int[] hue = new int[361];

        int count = 0;
        for (int i = hue.length - 1; i >= 0; i--, count++) {
            hue[count] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }
        return hue;
    }


    /**
     * 设置自定义笔形状画笔
     *
     * @param colors    画笔颜色
     * @param width     画笔粗细
     * @param alphas    画笔透明度
     * @param paintMode 画笔状态
     */
    public void setCustomPaintColorWidth(int colors, float width, int alphas, int paintMode) {
        // Sets color through a color-matrix filter rather than setColor. With black, every filter
        // multiplier would be 0. White gives multipliers of 1 and leaves the drawn source
        // unchanged.
        if (colors == 0) {
            customPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            customPaint.setAlpha(0);
        } else {
            customPaint.setXfermode(null);
            if (colors == Color.BLACK) {
                colors = Color.WHITE;
            }
            setMyColorFilter(customPaint, colors);
            if (alphas > 0 && alphas < 256) {
                customPaint.setAlpha(alphas);
            }
        }

        customPaint.setStyle(Paint.Style.STROKE);
        if (paintMode == 3) {
            customPaint.setStyle(Paint.Style.FILL);
        }
        customPaint.setStrokeWidth(width);

    }

    /**
     * 根据颜色为画笔设置颜色矩阵滤镜
     *
     * @param paint    画笔
     * @param color    颜色
     */
    private void setMyColorFilter(Paint paint, int color) {
        // The setting is read on every call. When it is on, each channel is scaled by the color's
        // component: (255,128,0) gives multipliers 1, about 0.5 and 0, so a white source pixel
        // becomes (255,128,0). Alpha passes through. When it is off, an identity matrix leaves
        // colors unchanged.
        boolean isCustomCanChangeColor = SymmetryApp.mSettings.getBoolean("custom_change_color", true);
        if (isCustomCanChangeColor) {
            float R = 1f * Color.red(color) / 255;
            float G = 1f * Color.green(color) / 255;
            float B = 1f * Color.blue(color) / 255;
            float[] matrixItems = {
                    R, 0, 0, 0, 0,
                    0, G, 0, 0, 0,
                    0, 0, B, 0, 0,
                    0, 0, 0, 1, 0,
                    0, 0, 0, 0, 1};
            ColorMatrix colorMatrix = new ColorMatrix(matrixItems);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            ColorMatrix lessMat = new ColorMatrix();
            paint.setColorFilter(new ColorMatrixColorFilter(lessMat));
        }
    }

    /**
     * 设置文字画笔属性
     *
     * @param color    画笔颜色
     * @param textSize 文字大小
     * @param alpha    画笔透明度
     */
    private void setTextPaint(int color, float textSize, int alpha) {
        // Alpha is set after the color, so it overrides the color's own alpha. Unlike the other
        // two setters, it has no range check.
        tPaint.setTextSize(textSize);
        tPaint.setColor(color);
        tPaint.setAlpha(alpha);
    }

    /**
     * 清除绘制层
     */
    public void clear() {
        // Empties all three layers, the helpers' bitmaps and both history lists, including the
        // baseline. Undo then has nothing to go back to until new snapshots are added.
        PGUtil.clearBmp(mDrawBitmap);
        PGUtil.clearBmp(mMauxiliaryBitmap);
        PGUtil.clearBmp(mBackBitmap);
        imagePaint.clearBitmap();
        mBlurPaint.clearBitmap();
        mLinePaint.clearBitmap();
        shapePaint.clearBitmap();
        undoList.clear();
        redoList.clear();
    }
}
