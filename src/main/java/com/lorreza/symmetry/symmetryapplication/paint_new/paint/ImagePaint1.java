/*
 * Lets the user place a bitmap, repeated at symmetric positions over a DrawView, adjust it with a
 * dashed frame and four corner buttons, and stamp it onto the real canvas. onTouch maps each event
 * into drawing coordinates and passes it to onTouchStart, onTouchMove and onTouchEnd. Those pick a
 * mode from the corner hit areas or the frame, then move the copies, rotate and scale them, flip
 * them, or commit them. onDraw must run between touches, because it records the first copy's
 * centre and lays out boardRect and the corner rects that the next press is tested against.
 * Rotation, scale and flip state (currRotation, scale, xTurn, yTurn) is shared by all copies and
 * by the frame. Committing draws the copies without the frame, clears the points and hit areas,
 * and lets onTouch push a copy of the bitmap onto the undo list.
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
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.ImgPointsUtil;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.MathUtil;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

/**
 * Holds one placement at a time: pointList is refilled on every placement and emptied after a
 * commit, while rotation, scale and flip are not reset and carry over to the next image.
 */
public class ImagePaint1 {

    DrawView drawView;

    Paint mPaint;
    /**绘制框框上的图标*/
    Paint iconPaint;
    Paint clickAreaPaint;
    /**绘制虚线框的paint*/
    Paint boardPaint;
    /**当前要绘制的bitmap*/
    protected Bitmap printBitmap; //要打印的图像

    protected Context mContext;
    /**上下左右四个位置（屏幕坐标系）的矩形框 用来做各种事件处理*/
    RectF boardRect = new RectF();
    /**
     * Hit areas centred on the frame corners after boardMatrix maps them. They are rebuilt on each
     * editing onDraw and emptied on commit, so before the first draw no corner can be hit.
     */
    RectF leftTopRect = new RectF();
    RectF leftBottomRect = new RectF();
    RectF rightTopRect = new RectF();
    RectF rightBottomRect = new RectF();
    /**所有要绘制的图片点的数据*/
    ArrayList<ImagePointBean> pointList = new ArrayList<>();
    /**
     * 当前的mode，，根据mode来操作
     * 0没有移动
     * 1左上角
     * 2右上角
     * 3左下角
     * 4右下角
     * 5正在移动中
     */
    private int mode = 0;
    /**
     * Last mapped touch position from ACTION_DOWN or ACTION_MOVE. ACTION_UP does not update it, so
     * onTouchEnd tests where the finger last moved to, and refreshWhenChangeGuide falls back to it
     * when no image is placed.
     */
    protected float mX = 0;
    protected float mY = 0;
    /**实际判定点击处理事件的矩形框 设置正方形*/
    private int clickAreaSize;
    /**设置图标的大小*/
    private int clickIconSize;
    /**
     * Half sizes used to centre the hit square and the icon on a corner point.
     */
    private int halfArea;
    private int halfIcon;
    /**用图片做背景和图标*/
    private Bitmap arrowIcon;
    private Bitmap okIcon;
    private Bitmap symmetryIcon_h;
    private Bitmap symmetryIcon_v;
    /**绘制用的变换矩阵*/
    private Matrix contentMatrix = new Matrix();
    /**
     * Rotation and scale of the first copy around its centre, built in drawDoteBoard and read by
     * the four corner-button methods, so the frame must be drawn before them; onDraw resets it
     * afterwards.
     */
    Matrix boardMatrix = new Matrix();
    /**
     * Created as identity and never altered in this class, so concatenating it leaves the canvas
     * transform unchanged.
     */
    Matrix unitMatrix = new Matrix();

    /**点击屏幕时的坐标，屏幕坐标系*/
    private PointF startPoint;
    /**记录点击边角时与中心点的距离*/
    float oldDist = 1f;
    /**上一次编辑结束时的旋转角度*/
    float oldRotation;
    /**当前的点角度*/
    float currRotation;
    /**记录上一次编辑是的scale 当前第一行的scale值*/
    float oldScale = 0.5f;
    /**
     * Both scales start at 0.5, so a new image is first drawn at half its pixel size; oldScale
     * keeps the value from the last touch end and scale holds the live value.
     */
    float scale = 0.5f;
    /**
     * Flip multipliers of +1 or -1 applied to every copy's scale. A press on the top-right corner
     * negates xTurn and a press on the bottom-left negates yTurn, so each tap toggles the mirror.
     */
    int xTurn = 1;
    int yTurn = 1;
    /**
     * Offset from the frame centre to the finger at a mode 5 press, subtracted on each move so the
     * image keeps its grip point instead of snapping its centre under the finger.
     */
    private float xTran;
    private float yTran;
    /**虚线框的中心点*/
    float firstPointCenterX;
    /**
     * Set by onDraw from the first copy while editing, and read by onTouchStart and
     * computeRotateAndScale as the pivot.
     */
    float firstPointCenterY;

    /**初始化的时候把控件传进来*/
    public ImagePaint1(Context context, DrawView drawView){
        this.mContext = context;
        this.drawView = drawView;
        mPaint = UiUtil.createPaint();
        iconPaint = UiUtil.createPaint();
        initBoardPaint();
        initClickareaPaint();
        // Icons are decoded only here; clearBitmap releases them and nothing in this class loads
        // them again.
        arrowIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.draw_arrow);
        okIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_ok);
        symmetryIcon_h = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_symmetry_h);
        symmetryIcon_v = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_symmetry_v);
        // If dp2px gives 60 px for 30 dp and 40 px for 20 dp, halfArea is 30 and halfIcon is 20.
        clickAreaSize = UiUtil.dp2px(mContext,30);
        halfArea = clickAreaSize/2;
        clickIconSize = UiUtil.dp2px(mContext,20);
        halfIcon = clickIconSize/2;
    }

    /**虚线框的paint*/
    private void initBoardPaint() {
        boardPaint = new Paint();
        boardPaint.setStyle(Paint.Style.STROKE);
        boardPaint.setAntiAlias(true);
        boardPaint.setDither(true);
        boardPaint.setStrokeWidth(2);
        boardPaint.setColor(Color.parseColor("#cccccc"));
        boardPaint.setPathEffect(new DashPathEffect(new float[]{10f,5f},0f));//10是实线长短 5是虚线长短
    }

    /**点击屏幕时区域的paint*/
    private void initClickareaPaint() {
        clickAreaPaint = new Paint();
        clickAreaPaint.setStyle(Paint.Style.FILL);
        clickAreaPaint.setAntiAlias(true);
        clickAreaPaint.setDither(true);
        clickAreaPaint.setColor(Color.parseColor("#000000"));
        // An alpha of 60 out of 255 makes the black backing behind each corner icon translucent.
        clickAreaPaint.setAlpha(60);
    }

    public void clearBitmap(){
        UiUtil.clearBmp(printBitmap);
        UiUtil.clearBmp(arrowIcon);
        UiUtil.clearBmp(symmetryIcon_h);
        UiUtil.clearBmp(symmetryIcon_v);
        UiUtil.clearBmp(okIcon);
    }

    /**复制结束后需要设置新图片的处理*/
    public void initPrintBitmap(Bitmap bitmap){
        // The previous image is released before the new one is taken. An existing placement is
        // kept, so the new image appears where the old copies were; only when UiUtil.isListNull
        // reports the list empty do the copies start at the view centre.
        PGUtil.clearBmp(printBitmap);
        printBitmap = bitmap;
        if(UiUtil.isListNull(pointList)) {
            getPointList(new PointF(drawView.getCenterX(),drawView.getCenterY()));
        }
    }
    /**触摸事件的处理*/
    public void onTouch(MotionEvent event, float srcScale, float[] transXY, Canvas canvasTrue, Bitmap mBmp, UnRedoPlugin mUnRedoPlugin){
        // Raw view coordinates are mapped with the view's scale and translation, so every hit test
        // and position below uses one coordinate system.
        PointF tempPoint = UiUtil.tranPoint(event.getX(),event.getY(),srcScale,transXY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any new press discards the redo history, even one that only moves or adjusts the
                // image.
                mUnRedoPlugin.clearRedoList();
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
                // The release is judged with mX and mY from the last DOWN or MOVE, not with the UP
                // event's own position.
                boolean isMoved = onTouchEnd(canvasTrue,mX,mY);
                // Only a committed stamp records an undo step, holding a copy of mBmp taken after
                // the drawing.
                if(isMoved)mUnRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(SymmetryApp.mContext, mBmp, false)));

                break;
        }

    }

    public void onTouchStart(PointF pointF) {

        // startPoint and oldDist fix the reference for this gesture's rotation and scaling and for
        // tap detection in onTouchEnd.
        startPoint = pointF;
        oldDist = (float) MathUtil.distance(pointF.x,pointF.y,firstPointCenterX,firstPointCenterY);

        // Corners are tested before the body in the order top-left, top-right, bottom-left,
        // bottom-right, so where hit areas overlap on a small image the earlier corner wins.
        if (leftTopRect.contains(pointF.x, pointF.y)) {
            mode = 1;
        } else if (rightTopRect.contains(pointF.x, pointF.y)) {
            // A top-right press mirrors all copies horizontally at once, on press rather than on
            // release.
            mode = 2;
            xTurn *= -1;
        } else if (leftBottomRect.contains(pointF.x, pointF.y)) {
            mode = 3;
            yTurn *= -1;
        } else if (rightBottomRect.contains(pointF.x, pointF.y)) {
            mode = 4;
        } else {

            /**判断是否在模式5里。将坐标点进行逆变换，看下是否在框内*/
            Matrix mInvertMatrix = new Matrix();
            float[] pointTran = {pointF.x,pointF.y};
            mInvertMatrix.postRotate(-oldRotation,firstPointCenterX,firstPointCenterY);
            mInvertMatrix.postScale(1/oldScale,1/oldScale,firstPointCenterX,firstPointCenterY);
            mInvertMatrix.mapPoints(pointTran);

            if(boardRect.contains(pointTran[0],pointTran[1])){
                mode = 5;
                xTran = pointF.x-firstPointCenterX;
                yTran = pointF.y-firstPointCenterY;
            }else{
                /**点击了框外的位置，重新计算点击点的位置*/
                mode = 0;
                // A press outside everything moves the copies to the finger, and later moves in
                // mode 0 keep them following it.
                getPointList(pointF);
            }
        }
    }

    /**
     * Modes 2, 3 and 4 do nothing on move; they act only on press or release.
     */
    public void onTouchMove(PointF pointF) {
        switch (mode) {
            case 0:
                getPointList(pointF);
                break;
            case 5:
                PointF tempF = new PointF(pointF.x - xTran, pointF.y - yTran);//移动
                getPointList(tempF);
                break;
            case 1:
                /**左上角*/
                computeRotateAndScale(pointF);
                break;
        }
    }
    /**专门处理结束事件，改变oldme的操作*/
    public boolean onTouchEnd(Canvas canvasTrue,float mX,float mY) {

        // The live rotation and scale become the base for the next gesture; this runs for every
        // mode, including a plain tap.
        oldRotation = currRotation;
        oldScale = scale;

        // The bottom-right button stamps the image only if the finger is still inside it at
        // release, so sliding off the button cancels.
        if(mode==4){
            /**如果点击的点是右下角的点，则绘制图片*/
            if(rightBottomRect.contains(mX,mY)){
                drawImageToCanvas(canvasTrue,mX,mY);
                return true;
            }
        }else if(mode==5){
            /**如果点击的点是中间图片 则绘制图片 */
            if(startPoint.x==mX && startPoint.y==mY){
                // A press on the image stamps only if the finger never moved to a different point,
                // so any drift turns the gesture into a drag.
                drawImageToCanvas(canvasTrue,mX,mY);
                return true;
            }
        }
        return false;
    }
    /**计算左上角的旋转角度和大小比例*/
    private void computeRotateAndScale(PointF currPos) {
        /**计算现在的角度*/
        currRotation = oldRotation + MathUtil.rotation(currPos.x, currPos.y,firstPointCenterX,firstPointCenterY)
                - MathUtil.rotation(startPoint.x, startPoint.y,firstPointCenterX,firstPointCenterY);
        // Rotation is the base angle plus how far the finger has turned around the frame centre
        // since the press. Scale follows the distance from that centre: with oldScale 0.5 and a
        // press 100 px away, dragging to 150 px gives 0.75, and dragging to 10 px gives 0.05,
        // which is clamped to 0.1.
        float tempDist = (float) MathUtil.distance(currPos.x,currPos.y,firstPointCenterX,firstPointCenterY);
        scale = oldScale*(tempDist/oldDist);
        if(scale<0.1){
            scale = 0.1f;
        }
    }

    /**获取第一个点的数据用作绘制虚线框*/
    public PointF getFirstPoint(){
        // Fails on an empty list, which refreshWhenChangeGuide checks before calling it.
        return pointList.get(0).getPointF();
    }

    /**当经纶数量和角度改变的时候让参考线重新计算位置*/
    public void refreshWhenChangeGuide(){
        // Recomputes the copies around the image's current place (its first point), using the
        // current guide degree; with no image placed, around the last touch position.
        PointF place = pointList.isEmpty() ? new PointF(mX,mY) : new PointF(getFirstPoint().x,getFirstPoint().y);
        if(!pointList.isEmpty()) pointList.clear();
        pointList.addAll(ImgPointsUtil.getPointsForImage(place,drawView.getCenterX(), drawView.getCenterY(), SymmetryUtil.get().getDegree()));
    }

    /**获取要绘制图片点的集合*/
    public void getPointList(PointF pointF) {
        // Every copy is replaced at once. ImgPointsUtil derives the whole set from one point, the
        // view centre and the guide degree, and the first entry is the copy the frame is drawn
        // around.
        if(!pointList.isEmpty()) pointList.clear();
        pointList.addAll(ImgPointsUtil.getPointsForImage(pointF,drawView.getCenterX(), drawView.getCenterY(), SymmetryUtil.get().getDegree()));
    }

    /**真正绘制相关内容 分为确定之前和确定之后 固定绘制虚线框和其他内容*/
    public void onDraw(Canvas mCanvas, boolean isSure) {

        // There is nothing to show without placed copies or a usable image; this is also why the
        // frame disappears after a commit clears pointList.
        if(pointList.isEmpty()) return;
        if(!PGUtil.isBmpNotNull(printBitmap)) return;
        /**先绘制复制的图片*/
        drawLine(mCanvas);

        // A committed draw (isSure) leaves out the frame and buttons, so only the copies reach the
        // real canvas.
        if(!isSure){

            /**取出第一个点的坐标*/
            ImagePointBean mFirstPoint = pointList.get(0);
            // Stores the first copy's centre for the next touch's hit tests, distances and angles.
            setCenterXY(mFirstPoint.getPointF().x,mFirstPoint.getPointF().y);

            // boardRect is the bitmap's own size around the first copy, before rotation and scale.
            // Integer division drops an odd pixel, so a 101 px wide image gives a 100 px rect.
            float startX = mFirstPoint.getPointF().x-printBitmap.getWidth()/2;
            float startY = mFirstPoint.getPointF().y-printBitmap.getHeight()/2;
            float endX = mFirstPoint.getPointF().x+printBitmap.getWidth()/2 ;
            float endY = mFirstPoint.getPointF().y+printBitmap.getHeight()/2 ;
            //填充矩形框
            boardRect.left = startX;
            boardRect.top = startY;
            boardRect.right = endX;
            boardRect.bottom = endY;
            /**绘制四条被绘制点内容的虚线框*/
            drawDoteBoard(mCanvas,boardRect);
            // The arrow icon's full bounds serve as the source rect for all four icons.
            Rect mImageIconRect = new Rect(0,0,arrowIcon.getWidth(),arrowIcon.getHeight());
            drawLeftTopBtn(mCanvas,mImageIconRect,startX,startY);
            drawLeftBottomBtn(mCanvas,mImageIconRect,startX,endY);
            drawRightBottomBtn(mCanvas,mImageIconRect,endX,endY);
            drawRightTopBtn(mCanvas,mImageIconRect,endX,startY);

            // Reset after the buttons have read it, so boardMatrix is identity outside an editing
            // draw.
            boardMatrix.reset();
        }

    }

    /**绘制左下角的点*/
    private void drawLeftBottomBtn(Canvas canvas, Rect mImageIconRect, float startX, float endY) {
        canvas.save();
        /**不使用raw内部图片的比例*/
        canvas.concat(unitMatrix);
        float[] ptsLB = {startX,endY};
        // The corner is mapped through boardMatrix by hand rather than drawn under it. The hit
        // area and icon therefore follow the rotated, scaled corner but keep a fixed on-screen
        // size, and leftBottomRect is stored in the coordinates onTouchStart tests.
        boardMatrix.mapPoints(ptsLB);
        startX = ptsLB[0];
        float startY = ptsLB[1];
        leftBottomRect.left = startX - halfArea;
        leftBottomRect.top = startY - halfArea;
        leftBottomRect.right = startX + halfArea;
        leftBottomRect.bottom = startY + halfArea;
        canvas.drawRoundRect(leftBottomRect, 6, 6, clickAreaPaint);
        /**绘制图标的rect*/
        Rect imageDestRectLB = new Rect((int) (startX-halfArea+(halfArea-halfIcon)), (int) (startY-halfArea+(halfArea-halfIcon)),
                (int) (startX+halfArea-(halfArea-halfIcon)), (int) (startY+halfArea-(halfArea-halfIcon)));
        // The icon rect reduces to the point plus or minus halfIcon, centred inside the larger hit
        // square; with halfArea 30 and halfIcon 20 that leaves a 10 px margin on each side. This
        // button shows the vertical-mirror icon, and pressing it toggles yTurn.
        canvas.drawBitmap(symmetryIcon_v,mImageIconRect,imageDestRectLB,iconPaint);
        canvas.restore();
    }

    /**绘制右上角的点*/
    private void drawRightTopBtn(Canvas canvas, Rect mImageIconRect, float endX, float startY) {
        canvas.save();
        /**不使用raw内部图片的比例*/
        canvas.concat(unitMatrix);
        float[] ptsRT = {endX,startY};
        // The mapped top-right corner becomes the centre of rightTopRect.
        boardMatrix.mapPoints(ptsRT);
        float startX = ptsRT[0];
        startY = ptsRT[1];
        rightTopRect.left = startX - halfArea;
        rightTopRect.top = startY - halfArea;
        rightTopRect.right = startX + halfArea;
        rightTopRect.bottom = startY + halfArea;
        canvas.drawRoundRect(rightTopRect, 6, 6, clickAreaPaint);
        /**绘制图标的rect*/
        Rect imageDestRectRT = new Rect((int) (startX-halfArea+(halfArea-halfIcon)), (int) (startY-halfArea+(halfArea-halfIcon)),
                (int) (startX+halfArea-(halfArea-halfIcon)), (int) (startY+halfArea-(halfArea-halfIcon)));
        // The top-right button shows the horizontal-mirror icon; pressing it toggles xTurn.
        canvas.drawBitmap(symmetryIcon_h,mImageIconRect,imageDestRectRT,iconPaint);
        canvas.restore();
    }

    /**绘制右下角的点*/
    private void drawRightBottomBtn(Canvas canvas, Rect mImageIconRect, float endX, float endY) {
        canvas.save();
        /**不使用raw内部图片的比例*/
        canvas.concat(unitMatrix);
        float[] ptsRB = {endX,endY};
        // The mapped bottom-right corner becomes the centre of rightBottomRect, which onTouchEnd
        // tests again at release.
        boardMatrix.mapPoints(ptsRB);
        float startX = ptsRB[0];
        float startY = ptsRB[1];
        rightBottomRect.left = startX - halfArea;
        rightBottomRect.top = startY - halfArea;
        rightBottomRect.right = startX + halfArea;
        rightBottomRect.bottom = startY + halfArea;
        canvas.drawRoundRect(rightBottomRect, 6, 6, clickAreaPaint);
        /**绘制图标的rect*/
        Rect imageDestRectRB = new Rect((int) (startX-halfArea+(halfArea-halfIcon)), (int) (startY-halfArea+(halfArea-halfIcon)),
                (int) (startX+halfArea-(halfArea-halfIcon)), (int) (startY+halfArea-(halfArea-halfIcon)));
        // Releasing on this button stamps the image (mode 4).
        canvas.drawBitmap(okIcon,mImageIconRect,imageDestRectRB,iconPaint);
        canvas.restore();
    }

    /**绘制左上角的点*/
    private void drawLeftTopBtn(Canvas canvas, Rect mImageIconRect, float startX, float startY) {
        canvas.save();
        /**不使用raw内部图片的比例*/
        canvas.concat(unitMatrix);
        float[] ptsLT = {startX,startY};
        // The mapped top-left corner becomes the centre of leftTopRect.
        boardMatrix.mapPoints(ptsLT);
        startX = ptsLT[0];
        startY = ptsLT[1];

        leftTopRect.left = startX - halfArea;
        leftTopRect.top = startY - halfArea;
        leftTopRect.right = startX + halfArea;
        leftTopRect.bottom = startY + halfArea;
        canvas.drawRoundRect(leftTopRect, 6, 6, clickAreaPaint);
        /**绘制图标的rect*/
        Rect imageDestRectLT = new Rect((int) (startX-halfArea+(halfArea-halfIcon)), (int) (startY-halfArea+(halfArea-halfIcon)),
                (int) (startX+halfArea-(halfArea-halfIcon)), (int) (startY+halfArea-(halfArea-halfIcon)));
        // Dragging from this button rotates and scales the copies (mode 1).
        canvas.drawBitmap(arrowIcon,mImageIconRect,imageDestRectLT,iconPaint);
        canvas.restore();
    }

    /**绘制虚线框*/
    private void drawDoteBoard(Canvas canvas, RectF rect) {
        canvas.save();
        boardMatrix.reset();
        // The rotation includes the first copy's own angle, followed by a uniform scale about its
        // centre. No flip is applied, so the frame stays the same whichever way the image is
        // mirrored.
        boardMatrix.postRotate(currRotation + pointList.get(0).getAngle(),pointList.get(0).getPointF().x,pointList.get(0).getPointF().y);
        boardMatrix.postScale(scale,scale,pointList.get(0).getPointF().x,pointList.get(0).getPointF().y);
        canvas.concat(boardMatrix);
        canvas.drawRect(rect,boardPaint);
        canvas.restore();
    }
    /**根据对称性和数量的变化调用绘制的实际函数*/
    void drawLine(Canvas canvas) {
        float stepY;
        // Modes 0 to 3 draw the copies once, 4 and 5 repeat them on a square grid, and 6 to 12 use
        // staggered rows. Any other mode draws nothing.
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

                drawSquareTile(canvas);
                break;
            case 5:
                drawSquareTile(canvas);
                break;
            case 6:
                stepY = SymmetryUtil.get().getStepY();

                drawSlipTile(canvas, stepY, 360);
                break;
            case 7:
                // Row spacing is half the column step times tan 30°; with getStepX returning 200,
                // that is 100 × 0.577, about 57.7 px.
                stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));

                drawSlipTile(canvas, stepY, -1);
                break;
            case 8:
                stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));

                drawSlipTile(canvas, stepY, -1);
                break;
            case 9:
                stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));

                drawSlipTile(canvas, stepY, 360);
                break;
            case 10:
                stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));

                drawSlipTile(canvas, stepY, -1);
                break;
            case 11:
            case 12:
                stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));

                drawSlipTile(canvas, stepY, -1);
                break;
        }
    }

    void drawSquareTile(Canvas canvas) {

        // Rows are drawn both above and below the origin, row 0 once. A screen height of 1920 with
        // stepY 400 gives 5 rows each way.
        int countY = (int) Math.ceil(SymmetryApp.getmSHeight() / SymmetryUtil.get().getStepY());
        for (int y = 0; y < countY; y++) {
            canvas.save();
            canvas.translate(0, SymmetryUtil.get().getStepY() * y);
            xTran(canvas, -1);
            canvas.restore();
            if(y == 0) continue;
            canvas.save();
            canvas.translate(0, -SymmetryUtil.get().getStepY() * y);
            xTran(canvas, -1);
            canvas.restore();
        }
    }

    void drawSlipTile(Canvas canvas, float stepY, int cellDegree) {

        // Two extra rows are added to the count; with a screen height of 1920 and stepY 57.7, that
        // is ceil(33.3) + 2 = 36 rows in each direction.
        int countY = (int) Math.ceil(SymmetryApp.getmSHeight() / stepY) + 2;
        float stepX = SymmetryUtil.get().getStepX() / 2f;
        for (int y = 0; y < countY; y++) {
            // Even rows get an offset of 0 and odd rows -stepX, because (-1)^y is -1 and y % 2 is
            // 1 exactly when y is odd. With getStepX returning 200, rows 1 and -1 both shift left
            // by 100 px.
            float startx = (float) (stepX * Math.pow(-1, y) * (y % 2));

            canvas.save();
            canvas.translate(startx, y * stepY);
            xTran(canvas, cellDegree);
            canvas.restore();
            if(y == 0) continue;
            canvas.save();
            canvas.translate(startx, -stepY * y);
            xTran(canvas, cellDegree);
            canvas.restore();
        }
    }

    //x轴向绘制
    void xTran(Canvas canvas, float cellDegree) {
        if(cellDegree == -1) {
            SymmetryUtil.get().getCellDegree();
        }
        // Columns go both left and right of the origin, column 0 once, with two extra for the edges.
        int countX = (int) Math.ceil(SymmetryApp.getmSWidth() / SymmetryUtil.get().getStepX()) + 2;
        for (int x = 0; x < countX; x++) {
            canvas.save();
            canvas.translate(-SymmetryUtil.get().getStepX() * x, 0);
            drawContent(canvas);
            canvas.restore();
            if(x == 0) continue;
            canvas.save();
            canvas.translate(SymmetryUtil.get().getStepX() * x, 0);
            drawContent(canvas);
            canvas.restore();
        }
    }
    /**设置实际绘制的函数*/
    private void drawContent(Canvas canvas) {
        // Each copy gets its own rotation (the shared currRotation plus its angle) and a scale
        // whose sign combines its own turn with the shared flip, all about its centre. For
        // example, scale 0.5 with a copy turn of -1 and xTurn 1 gives an x scale of -0.5, which
        // mirrors that copy at half size.
        for(int i = 0 ; i < pointList.size() ; i++){
            canvas.save();
            contentMatrix.reset();
            contentMatrix.postRotate(currRotation + pointList.get(i).getAngle(),pointList.get(i).getPointF().x,pointList.get(i).getPointF().y);
            contentMatrix.postScale(scale * pointList.get(i).getXturn() * xTurn,scale * pointList.get(i).getYturn() * yTurn,pointList.get(i).getPointF().x,pointList.get(i).getPointF().y);
            canvas.concat(contentMatrix);
            // The bitmap is drawn centred on the point, so the transform pivots about the image
            // centre.
            canvas.drawBitmap(printBitmap,pointList.get(i).getPointF().x-printBitmap.getWidth()/2 ,pointList.get(i).getPointF().y-printBitmap.getHeight()/2 ,mPaint);
            canvas.restore();
        }
    }
    private int[] buildHueColorArray() {

        // The 361 entries run from hue 360 at index 0 down to hue 0 at index 360, and both ends
        // give the same red.
        int[] hue = new int[361];

        int count = 0;
        for (int i = hue.length - 1; i >= 0; i--, count++) {
            hue[count] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }

        return hue;
    }

    private int[] buildSaturationColorArray(int type) {
        int[] saturation;

        // Type 1 runs from white to the paint colour; any other value gives the reverse order.
        if(type==1){
            saturation = new int[]{Color.WHITE,PaintInfo.paintColor};
        }else{
            saturation = new int[]{PaintInfo.paintColor,Color.WHITE};
        }

        return saturation;


    }

    /**保存虚线框的中心点*/
    private void setCenterXY(float centerX, float centerY) {
        firstPointCenterX = centerX;
        firstPointCenterY = centerY;
    }
    /**绘制图片！！！！！！！！！！！！！*/
    public void drawImageToCanvas(Canvas trueCanvas,float mX,float mY) {
        // Draws with isSure true so only the copies land on trueCanvas, then empties the placement
        // and every hit area. The next press therefore falls through to mode 0 and places a new
        // set at the finger.
        onDraw(trueCanvas, true);
        pointList.clear();
        boardRect.setEmpty();
        rightBottomRect.setEmpty();
        rightTopRect.setEmpty();
        leftTopRect.setEmpty();
        leftBottomRect.setEmpty();
    }

}
