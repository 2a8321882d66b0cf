/*
 * Places a template shape, held as one or two paths, as symmetric copies around the drawing view's
 * center. The user moves, rotates, scales and flips it through a dashed box with four corner
 * buttons, and confirming stamps it onto the drawing bitmap. onTouch converts screen coordinates
 * and picks a mode on touch down. It then updates position or rotation and scale while moving, and
 * on release may draw the copies onto the real canvas and push a bitmap copy to undo. onDraw
 * repaints the preview and rebuilds the board matrix and the four button rectangles that the next
 * touch down hit-tests, so hit-testing depends on the last preview draw. For tiling symmetry modes
 * the copies are repeated across the screen in rows and columns.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.ImagePointBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PathBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.ImgPointsUtil;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.MathUtil;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

/**
 * @description: img的paint
 * @fileName: ImagePaint
 */

public class ImagePaint {


    /**
     * Side of the square hit area around each board corner, 30dp in pixels; halfArea centers it on
     * the corner.
     */
    private int clickAreaSize;
    private int halfArea;
    /**
     * Side of the icon drawn inside each hit area, 20dp; halfArea minus halfIcon is the icon's
     * inset from the area's edge, e.g. 10px at a density of 2 (area 60px, icon 40px).
     */
    private int clickIconSize;
    private int halfIcon;
    protected ArrayList<PathBean> pathList = new ArrayList<>();//拼接好的图片原型
    RectF boardRect = new RectF();//虚线框
    Paint boardPaint;
    RectF leftTopRect = new RectF();//虚线图片的四个点击区域
    RectF leftBottomRect = new RectF();//虚线图片的四个点击区域
    RectF rightTopRect = new RectF();//虚线图片的四个点击区域
    RectF rightBottomRect = new RectF();//虚线图片的四个点击区域
    protected Context mContext;
    Paint iconPaint;
    Paint clickAreaPaint;
    private Bitmap okIcon;
    private Bitmap symmetryIcon_h;
    private Bitmap symmetryIcon_v;
    ArrayList<ImagePointBean> pointList = new ArrayList<>();
    /**
     * Flip modes 2 and 3 take effect at touch down only; moves and releases in those modes do
     * nothing more.
     */
    private int mode = 0;//操作模式，0、平移，1、旋转，2、水平翻转，3、垂直翻转，4、确定，5、拖动
    /**
     * Last converted touch position; onTouch hands it to onTouchEnd, so a release uses the last
     * down or move position, not the up event's own.
     */
    protected float mX = 0, mY = 0;
    /**
     * Finger distance from the first copy's center at touch down; the divisor for scale in
     * computeRotateAndScale.
     */
    float oldDist = 1;
    /**
     * Center of the first copy, recorded by each preview draw; rotation, scaling and the board hit
     * test all pivot here.
     */
    float firstPointCenterX;
    float firstPointCenterY;
    /**
     * oldRotation and oldScale hold the values committed at each gesture's end; currRotation and
     * scale are the live values, rebased on the committed ones during a rotate drag.
     */
    float oldRotation;
    float currRotation;
    float oldScale = 0.5f;
    float scale = 0.5f;
    /**
     * Global mirror factors, +1 or -1, toggled by the flip buttons and multiplied into each copy's
     * own turn factor.
     */
    int xTurn = 1;
    int yTurn = 1;
    private PointF startPoint;
    private Matrix contentMatrix = new Matrix();//直接用于平移，旋转，缩放，翻转模板
    /**
     * Never changed here, so concatenating it leaves the canvas as is and the buttons stay upright
     * while boardMatrix only moves their positions.
     */
    Matrix unitMatrix = new Matrix();//单位矩阵，用于取消可操作图标的变换
    Matrix boardMatrix = new Matrix();//同样用于平移，旋转，缩放，翻转虚线板，与用于模板的matrix要对应
    /**
     * Offset from the first copy's center to the finger at the start of a drag, subtracted on each
     * move so the shape does not jump under the finger.
     */
    private float xTran;
    private float yTran;
    DrawView drawView;
    private Bitmap arrowIcon;
    Paint mPaint = null;

    public ImagePaint(Context context, DrawView drawView) {
        mContext = context;
        this.drawView = drawView;
        mPaint = UiUtil.createPaint();
        iconPaint = UiUtil.createPaint();
        initBoardPaint();
        initClickareaPaint();
        arrowIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.draw_arrow);
        okIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_ok);
        symmetryIcon_h = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_symmetry_h);
        symmetryIcon_v = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_symmetry_v);
        // Sizes come from dp so the hit areas keep their physical size on any screen density.
        clickAreaSize = UiUtil.dp2px(mContext, 30);
        halfArea = clickAreaSize / 2;
        clickIconSize = UiUtil.dp2px(mContext, 20);
        halfIcon = clickIconSize / 2;

    }

    /**
     * Light grey 2px dashed outline, 10px dashes with 5px gaps, for the box around the first copy.
     */
    private void initBoardPaint() {
        boardPaint = new Paint();
        boardPaint.setStyle(Paint.Style.STROKE);
        boardPaint.setAntiAlias(true);
        boardPaint.setDither(true);
        boardPaint.setStrokeWidth(2);
        boardPaint.setColor(Color.parseColor("#cccccc"));
        boardPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
    }

    /**
     * Black at alpha 60 of 255, a faint translucent fill behind each corner icon.
     */
    private void initClickareaPaint() {
        clickAreaPaint = new Paint();
        clickAreaPaint.setStyle(Paint.Style.FILL);
        clickAreaPaint.setAntiAlias(true);
        clickAreaPaint.setDither(true);
        clickAreaPaint.setColor(Color.parseColor("#000000"));
        clickAreaPaint.setAlpha(60);
    }


    public void clearBitmap() {
        UiUtil.clearBmp(arrowIcon);
        UiUtil.clearBmp(symmetryIcon_h);
        UiUtil.clearBmp(symmetryIcon_v);
        UiUtil.clearBmp(okIcon);
    }

    /**
     * Replaces the template paths; copies are placed at the view center only when none exist yet,
     * so a shape already on screen keeps its place.
     */
    public void initPathList(ArrayList<PathBean> list, float rate, float[] tran) {
        pathList.clear();
        pathList.addAll(list);
        if (UiUtil.isListNull(pointList)) {
            getPointList(new PointF(drawView.getCenterX(), drawView.getCenterY()));
        }
    }


    /**
     * 计算拼接点的位置
     *
     * @param event
     */
    public void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        // Maps screen coordinates into drawing coordinates using the view's zoom rate and pan
        // offset, so every position and hit test below is in drawing space.
        PointF tempPoint = UiUtil.tranPoint(event.getX(), event.getY(), rate, tran);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the redo history.
                unRedoPlugin.clearRedoList();
                mX = tempPoint.x;
                mY = tempPoint.y;
                onTouchStart(tempPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                mX = tempPoint.x;
                mY = tempPoint.y;
                onTouchMove(tempPoint);
                break;
            case MotionEvent.ACTION_UP:
                boolean save = onTouchEnd(canvas, mX, mY);
                // Stamping changed the bitmap, so a copy of it becomes the undo entry.
                if (save) {
                    //保存当前bitmap
                    unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(SymmetryApp.mContext, bitmap, false)));
                }
                break;
        }
    }

    /**
     * Corner buttons are tested before the board, so a corner that overlaps the box wins.
     */
    public void onTouchStart(PointF pointF) {
        startPoint = pointF;
        oldDist = (float) MathUtil.distance(pointF.x, pointF.y, firstPointCenterX, firstPointCenterY);
        if (leftTopRect.contains(pointF.x, pointF.y)) {
            mode = 1;
        } else if (rightTopRect.contains(pointF.x, pointF.y)) {
            mode = 2;
            xTurn *= -1;
        } else if (leftBottomRect.contains(pointF.x, pointF.y)) {
            mode = 3;
            yTurn *= -1;
        } else if (rightBottomRect.contains(pointF.x, pointF.y)) {
            mode = 4;
        } else {
            // The box is drawn rotated and scaled about the first copy's center, so the touch is
            // mapped back through the inverse rotation and scale and tested against the unrotated
            // boardRect; with oldScale 0.5, a touch 100px right of the center maps to 200px right.
            Matrix rotateMatrix = new Matrix();
            float[] point = new float[]{pointF.x, pointF.y};
            rotateMatrix.postRotate(-oldRotation, firstPointCenterX, firstPointCenterY);
            rotateMatrix.postScale(1 / oldScale, 1 / oldScale, firstPointCenterX, firstPointCenterY);
            rotateMatrix.mapPoints(point);
            if (boardRect.contains(point[0], point[1])) {
                mode = 5;
                xTran = pointF.x - firstPointCenterX;
                yTran = pointF.y - firstPointCenterY;
            } else {
                // A touch outside the buttons and the box moves all copies so the first one sits
                // at the finger.
                mode = 0;
                getPointList(pointF);
            }
        }
    }

    /**
     * Flip and confirm modes ignore movement.
     */
    public void onTouchMove(PointF pointF) {
        switch (mode) {
            case 0:
                getPointList(pointF);
                break;
            case 1:
                computeRotateAndScale(pointF);
                break;
            case 5:
                // Subtracting the grab offset keeps the first copy's center at the same distance
                // from the finger.
                PointF tempF = new PointF(pointF.x - xTran, pointF.y - yTran);
                getPointList(tempF);
                break;
        }

    }

    /**
     * Commits the live rotation and scale as the base for the next gesture, whatever the mode.
     */
    public boolean onTouchEnd(Canvas trueCanvas, float mx, float my) {
        oldRotation = currRotation;
        oldScale = scale;
        switch (mode) {
            case 4:
                // Confirms only if the finger is still over the confirm button, so sliding off
                // cancels.
                if (rightBottomRect.contains(mx, my)) {
                    drawImageToCanvas(trueCanvas, mx, my);
                    return true;
                }
                break;
            case 5:
                // A tap inside the box, released at exactly the down position, also confirms; any
                // movement makes it a plain drag.
                if (startPoint.x == mx && startPoint.y == my) {
                    drawImageToCanvas(trueCanvas, mx, my);
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * 计算旋转角度和缩放值
     *
     * @param currPos
     */
    private void computeRotateAndScale(PointF currPos) {
        // Adds the angle swept by the finger around the center since touch down; the result goes
        // to Matrix.postRotate, which takes degrees.
        currRotation = oldRotation + MathUtil.rotation(currPos.x, currPos.y, firstPointCenterX, firstPointCenterY) - MathUtil.rotation(startPoint.x, startPoint.y, firstPointCenterX, firstPointCenterY);
        float tempDist = (float) MathUtil.distance(currPos.x, currPos.y, firstPointCenterX, firstPointCenterY);
        // Scale follows the ratio of finger distances: oldScale 0.5, oldDist 100 and the finger
        // now 150px from center give 0.75. It is clamped below at 0.1.
        scale = oldScale * (tempDist / oldDist);
        if (scale < 0.1) {
            scale = 0.1f;
        }
    }

    /**
     * Needs at least one copy; ArrayList.get throws on an empty list.
     */
    public PointF getFirstPoint() {
        return pointList.get(0).getPointF();
    }


    public void refreshWhenChangeGuide() {
        // Rebuilds the copies around the image's current place (its first point) with the current
        // symmetry degree; with no image placed, around the last touch position.
        PointF place = new PointF(mX, mY);
        if (!pointList.isEmpty()) {
            place = new PointF(getFirstPoint().x, getFirstPoint().y);
            pointList.clear();
        }
        pointList.addAll(ImgPointsUtil.getPointsForImage(place, drawView.getCenterX(), drawView.getCenterY(), SymmetryUtil.get().getDegree()));
    }


    /**
     * 根据当前触摸点计算需要绘制图片的位置
     *
     * @param pointF
     */
    public void getPointList(PointF pointF) {
        // Old copies are discarded; ImgPointsUtil computes every copy, each with a position, angle
        // and turn factors, from the one point, the view center and the current symmetry degree.
        if (!pointList.isEmpty()) {
            pointList.clear();
        }
        pointList.addAll(ImgPointsUtil.getPointsForImage(pointF, drawView.getCenterX(), drawView.getCenterY(), SymmetryUtil.get().getDegree()));
    }


    /**
     * With isSure false it draws the preview with box and buttons; with true only the copies, as
     * used when stamping onto the real canvas. Nothing is drawn without copies or template paths.
     */
    public void onDraw(Canvas mCanvas, boolean isSure) {
        if (pointList.isEmpty() || UiUtil.isListNull(pathList)) {
            return;
        }
        drawLine(mCanvas);
        if (!isSure) {
            ImagePointBean firstPoint = pointList.get(0);
            // Records the pivot used by the next touch down.
            setCenterXY(firstPoint.getPointF().x, firstPoint.getPointF().y);

            // The box is centered on the first copy with half-width and half-height equal to the
            // template's center coordinates; first copy (400,600) and template center (250,250)
            // give (150,350) to (650,850).
            float left = firstPoint.getPointF().x - pathList.get(0).getCenterX();
            float top = firstPoint.getPointF().y - pathList.get(0).getCenterY();
            float right = firstPoint.getPointF().x + pathList.get(0).getCenterX();
            float bottom = firstPoint.getPointF().y + pathList.get(0).getCenterY();
            boardRect.left = left;
            boardRect.top = top;
            boardRect.right = right;
            boardRect.bottom = bottom;
            // Must run before the buttons, because it fills boardMatrix, which the buttons use to
            // find the corners.
            drawDoteBoard(mCanvas, boardRect);
            // All four icons are sampled through the arrow icon's bounds, so they must share its
            // size.
            Rect imageResRect = new Rect(0, 0, arrowIcon.getWidth(), arrowIcon.getHeight());

            drawLeftTopBtn(mCanvas, imageResRect, left, top);
            drawLeftBottomBtn(mCanvas, imageResRect, left, bottom);
            drawRightBottomBtn(mCanvas, imageResRect, right, bottom);
            drawRightTopBtn(mCanvas, imageResRect, right, top);


            // Cleared once the buttons have used it; drawDoteBoard rebuilds it on the next
            // preview.
            boardMatrix.reset();
        }


    }

    /**
     * Maps the unrotated corner through boardMatrix so the button follows the rotated and scaled
     * box. It then draws an upright hit area and icon there and stores the rectangle that
     * onTouchStart tests; this one toggles the vertical flip.
     */
    private void drawLeftBottomBtn(Canvas mCanvas, Rect imageResRect, float left, float bottom) {
        mCanvas.save();
        mCanvas.concat(unitMatrix);
        float[] dest3 = new float[]{left, bottom};
        boardMatrix.mapPoints(dest3);
        float x3 = dest3[0];
        float y3 = dest3[1];
        leftBottomRect.left = x3 - halfArea;
        leftBottomRect.top = y3 - halfArea;
        leftBottomRect.right = halfArea + x3;
        leftBottomRect.bottom = halfArea + y3;
        mCanvas.drawRoundRect(leftBottomRect, 6, 6, clickAreaPaint);
        // The icon is inset by halfArea minus halfIcon on each side, i.e. centered on the corner
        // with half-size halfIcon, truncated to whole pixels.
        Rect imageDestRectLB = new Rect((int) (x3 - halfArea + (halfArea - halfIcon)),
                (int) (y3 - halfArea + (halfArea - halfIcon)),
                (int) (halfArea + x3 - (halfArea - halfIcon)),
                (int) (halfArea + y3 - (halfArea - halfIcon)));

        mCanvas.drawBitmap(symmetryIcon_v, imageResRect, imageDestRectLB, iconPaint);
        mCanvas.restore();
    }

    /**
     * Top-right corner, laid out like the bottom-left one; its rectangle toggles the horizontal
     * flip.
     */
    private void drawRightTopBtn(Canvas mCanvas, Rect imageResRect, float right, float top) {
        mCanvas.save();
        mCanvas.concat(unitMatrix);
        float[] dest2 = new float[]{right, top};
        boardMatrix.mapPoints(dest2);
        float x2 = dest2[0];
        float y2 = dest2[1];
        rightTopRect.left = x2 - halfArea;
        rightTopRect.top = y2 - halfArea;
        rightTopRect.right = halfArea + x2;
        rightTopRect.bottom = halfArea + y2;
        mCanvas.drawRoundRect(rightTopRect, 6, 6, clickAreaPaint);
        Rect imageDestRectRT = new Rect((int) (x2 - halfArea + (halfArea - halfIcon)),
                (int) (y2 - halfArea + (halfArea - halfIcon)),
                (int) (halfArea + x2 - (halfArea - halfIcon)),
                (int) (halfArea + y2 - (halfArea - halfIcon)));

        mCanvas.drawBitmap(symmetryIcon_h, imageResRect, imageDestRectRT, iconPaint);
        mCanvas.restore();
    }

    /**
     * Bottom-right corner; releasing inside its rectangle stamps the shape.
     */
    private void drawRightBottomBtn(Canvas mCanvas, Rect imageResRect, float right, float bottom) {
        mCanvas.save();
        mCanvas.concat(unitMatrix);
        float[] dest1 = new float[]{right, bottom};
        boardMatrix.mapPoints(dest1);
        float x1 = dest1[0];
        float y1 = dest1[1];

        rightBottomRect.left = x1 - halfArea;
        rightBottomRect.top = y1 - halfArea;
        rightBottomRect.right = halfArea + x1;
        rightBottomRect.bottom = halfArea + y1;
        mCanvas.drawRoundRect(rightBottomRect, 6, 6, clickAreaPaint);
        Rect imageDestRectRB = new Rect((int) (x1 - halfArea + (halfArea - halfIcon)),
                (int) (y1 - halfArea + (halfArea - halfIcon)),
                (int) (halfArea + x1 - (halfArea - halfIcon)),
                (int) (halfArea + y1 - (halfArea - halfIcon)));

        mCanvas.drawBitmap(okIcon, imageResRect, imageDestRectRB, iconPaint);
        mCanvas.restore();
    }

    /**
     * Top-left corner; dragging from it rotates and scales the shape.
     */
    private void drawLeftTopBtn(Canvas mCanvas, Rect imageResRect, float left, float top) {
        mCanvas.save();
        mCanvas.concat(unitMatrix);
        float[] dest0 = new float[]{left, top};
        boardMatrix.mapPoints(dest0);
        float x0 = dest0[0];
        float y0 = dest0[1];
        leftTopRect.left = x0 - halfArea;
        leftTopRect.top = y0 - halfArea;
        leftTopRect.right = halfArea + x0;
        leftTopRect.bottom = halfArea + y0;
        mCanvas.drawRoundRect(leftTopRect, 6, 6, clickAreaPaint);
        Rect imageDestRectLT = new Rect((int) (x0 - halfArea + (halfArea - halfIcon)),
                (int) (y0 - halfArea + (halfArea - halfIcon)),
                (int) (halfArea + x0 - (halfArea - halfIcon)),
                (int) (halfArea + y0 - (halfArea - halfIcon)));

        mCanvas.drawBitmap(arrowIcon, imageResRect, imageDestRectLT, iconPaint);
        mCanvas.restore();
    }

    /**
     * Rotates by the live rotation plus the first copy's own angle, then scales, both about the
     * first copy's position, matching drawContent so the box frames that copy.
     */
    private void drawDoteBoard(Canvas mCanvas, RectF rectF) {
        mCanvas.save();
        boardMatrix.reset();
        boardMatrix.postRotate(currRotation + pointList.get(0).getAngle(), pointList.get(0).getPointF().x, pointList.get(0).getPointF().y);
        boardMatrix.postScale(scale, scale, pointList.get(0).getPointF().x, pointList
                .get(0).getPointF().y);
        mCanvas.concat(boardMatrix);
        mCanvas.drawRect(rectF, boardPaint);
        mCanvas.restore();
    }


    /**
     * Modes 0 to 3 draw the copies once and 4 and 5 tile a square grid. Modes 6 and 9 tile
     * staggered rows with a 360 cell degree, and 7, 8, 10, 11 and 12 staggered rows with the
     * current one. Any other mode draws nothing.
     */
    void drawLine(Canvas canvas) {
        switch (SymmetryUtil.symmetryMode) {
            case 0:
                drawContent(canvas);
                break;
            case 1:
                drawContent(canvas);
                break;
            case 2:
                drawContent(canvas);
                break;
            case 3:
                drawContent(canvas);
                break;
            case 4:
            case 5:
                drawSquareTile(canvas);

                break;
            case 6:
                drawSlipTile(canvas, SymmetryUtil.get().getStepY(), 360);
                break;
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
                float stepY;
                // Row height for staggered grids is half the column step times tan 30 degrees;
                // stepX 200 gives about 57.7.
                stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));
                drawSlipTile(canvas, stepY, -1);
                break;
            case 9:
                float stepY2;
                stepY2 = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));
                drawSlipTile(canvas, stepY2, 360);
                break;
        }

    }

    /**
     * 画出平拼的图形
     *
     * @param canvas
     */
    void drawSquareTile(Canvas canvas) {
        // Rows fill the screen height above and below the origin row, and each row is a full
        // column sweep from xTran.
        int numY = (int) Math.ceil(SymmetryApp.getmSHeight() / SymmetryUtil.get().getStepY());

        for (int i = 0; i < numY; i++) {
            canvas.save();
            canvas.translate(0, SymmetryUtil.get().getStepY() * i);
            xTran(canvas, -1);
            canvas.restore();
            // Row 0 is drawn once, not mirrored.
            if (i == 0) continue;
            canvas.save();
            canvas.translate(0, -SymmetryUtil.get().getStepY() * i);
            xTran(canvas, -1);
            canvas.restore();
        }

    }

    /**
     * 画出拉花的图形
     *
     * @param canvas
     * @param stepY
     */
    void drawSlipTile(Canvas canvas, float stepY, int cellDegree) {

        float dx;
        // Two extra rows keep the shifted rows covering the edges. Rows go both up and down; row 0
        // is drawn once.
        int numY = (int) Math.ceil(SymmetryApp.getmSHeight() / stepY) + 2;

        float offset = SymmetryUtil.get().getStepX() / 2f;

        for (int i = 0; i < numY; i++) {
            // Odd rows shift left by half a column and even rows stay, so rows interleave: stepX
            // 200 gives dx 0, -100, 0, -100 for rows 0 to 3, on both sides of the origin.
            dx = (float) (offset * Math.pow(-1, i) * (i % 2));
            canvas.save();
            canvas.translate(dx, i * stepY);
            xTran(canvas, cellDegree);
            canvas.restore();
            if (i == 0) continue;

            canvas.save();
            canvas.translate(dx, -stepY * i);
            xTran(canvas, cellDegree);
            canvas.restore();
        }


    }

    /**
     * 画出一行元素
     *
     * @param canvas
     */
    void xTran(Canvas canvas, float cellDegree) {
        // -1 stands for the cell degree of the current symmetry
        if (cellDegree == -1) {
            cellDegree = SymmetryUtil.get().getCellDegree();
        }
        // Columns go both left and right of the current origin, with two spare to cover the edges.
        // Column 0 is drawn once.
        int numX = (int) Math.ceil(SymmetryApp.getmSWidth() / SymmetryUtil.get().getStepX()) + 2;

        for (int i = 0; i < numX; i++) {
            canvas.save();
            canvas.translate(-SymmetryUtil.get().getStepX() * i, 0);
            // Each column redraws every symmetric copy at the shifted origin.
            drawContent(canvas);
            canvas.restore();
            if (i == 0) continue;

            canvas.save();
            canvas.translate(SymmetryUtil.get().getStepX() * i, 0);
            drawContent(canvas);
            canvas.restore();
        }

    }

    /**
     * Each copy moves the template's point (250,250) onto its position, then rotates and scales
     * about that position. Its x scale multiplies the copy's turn, the global flip and the live
     * scale, so turn -1, xTurn 1 and scale 0.5 give -0.5, a mirrored half-size copy.
     */
    private void drawContent(Canvas mCanvas) {
        for (int i = 0; i < pointList.size(); i++) {
            mCanvas.save();
            // The matrix is shared by all copies, so the previous copy's transform must be
            // dropped.
            contentMatrix.reset();
            contentMatrix.postTranslate(pointList.get(i).getPointF().x - 250, pointList.get(i).getPointF().y - 250);
            contentMatrix.postRotate(currRotation + pointList
                    .get(i).getAngle(), pointList.get(i).getPointF().x, pointList.get(i).getPointF()
                    .y);
            contentMatrix.postScale(pointList.get(i).getXturn() * scale * xTurn, pointList
                    .get(i)
                    .getYturn() * scale * yTurn, pointList.get(i).getPointF().x, pointList.get(i)
                    .getPointF().y);
            mCanvas.concat(contentMatrix);

            if (pathList.size() > 0) {
                // A single path is filled and then outlined along the same path.
                if (pathList.size() == 1) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(PaintInfo.fillColor);
                    mCanvas.drawPath(pathList.get(0).getmPath(), mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(PaintInfo.paintColor);
                    mPaint.setStrokeWidth(PaintInfo.paintSize);
                    mCanvas.drawPath(pathList.get(0).getmPath(), mPaint);
                } else {
                    // With two paths the first is the fill and the second the outline in paint
                    // color; sizes under 4 fill the second path instead of stroking it.
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(PaintInfo.fillColor);
                    mCanvas.drawPath(pathList.get(0).getmPath(), mPaint);
                    if (PaintInfo.paintSize < 4) {
                        mPaint.setStyle(Paint.Style.FILL);
                    } else
                        mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(PaintInfo.paintColor);
                    mPaint.setStrokeWidth(PaintInfo.paintSize);
                    mCanvas.drawPath(pathList.get(1).getmPath(), mPaint);
                }
            }


            mCanvas.restore();
        }
    }


    /**
     * Builds 361 colors at full saturation and value, with hue running from 360 down to 0 in steps
     * of one.
     */
    private int[] buildHueColorArray() {
        int[] hue = new int[360 + 1];
        int count = 0;
        for (int i = hue.length - 1; i >= 0; i--, count++) {
            hue[count] = Color.HSVToColor(new float[]{i, 1, 1});
        }
        return hue;
    }

    /**
     * Two gradient end colors: white to paint color for type 1, paint color to white otherwise.
     */
    private int[] buildSaturationColorArray(int type) {
        int[] hue;
        if (type == 1) {
            hue = new int[]{Color.WHITE, PaintInfo.paintColor};
        } else {
            hue = new int[]{PaintInfo.paintColor, Color.WHITE};
        }
        return hue;
    }

    private void setCenterXY(float cx, float cy) {
        firstPointCenterX = cx;
        firstPointCenterY = cy;
    }

    /**
     * Draws only the copies onto the given canvas, then clears them and empties the box and button
     * rectangles. The next touch down therefore misses every button, falls into mode 0 and places
     * a fresh shape, and the preview stays blank until then.
     */
    public void drawImageToCanvas(Canvas trueCanvas, float mx, float my) {
        onDraw(trueCanvas, true);
        pointList.clear();
        boardRect.setEmpty();
        leftTopRect.setEmpty();
        leftBottomRect.setEmpty();
        rightTopRect.setEmpty();
        rightBottomRect.setEmpty();
    }
}
