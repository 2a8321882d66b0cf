/*
 * Places a movable stamp image, together with all its symmetric copies, over the drawing, and lets
 * the user rotate, scale, mirror and move it before committing it. initBitmap sets the image.
 * onTouchStart picks a mode by hit-testing the corner buttons and the dashed frame that the
 * previous onDraw laid out, onTouchMove applies that mode, and onTouchEnd stores the rotation and
 * scale and may commit. The first entry of pointList drives the frame, the buttons and the gesture
 * centre, while currRotation, scale and xTurn/yTurn apply to every copy. Committing draws only the
 * content to the given canvas and then clears the copies and hit areas.
 */
package com.lorreza.symmetry.symmetryapplication.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.ImagePointBean;
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.MathUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

/**
 * 
 * 历史书盖子笔刷
 */
public class ImagePaint {
	protected Context mContext;
	protected Bitmap printBitmap;//笔刷,未经过颜色加工
	Paint mPaint, boardPaint, clickAreaPaint,iconPaint;

    RectF boardRect = new RectF();
	RectF leftTopRect = new RectF();
	RectF leftBottomRect = new RectF();
	RectF rightTopRect = new RectF();
	RectF rightBottomRect = new RectF();

    /**
     * The symmetric copies of the stamp's position. Each carries a point, an angle and x/y turn
     * factors, and entry 0 is the reference copy.
     */
    ArrayList<ImagePointBean> pointList = new ArrayList<ImagePointBean>();
	private Bitmap arrowIcon, okIcon, symmetryIcon_h, symmetryIcon_v;
    private int mode = 0;// 0触摸其他区域 1左上角旋转缩放操作，2右上角镜像翻转，3左下角镜像翻转,4右下角点击完成，5触摸虚线框虚拟
    /**
     * oldRotation and oldScale hold the values from the end of the last gesture, while
     * currRotation and scale are the live values used for drawing. oldDist is the distance from
     * the touch to the centre at the start of the gesture. Scale starts at 0.5, so the image first
     * appears at half size.
     */
    float oldRotation, currRotation, oldDist = 1f, oldScale = 0.5f,
			scale = 0.5f;
	private int clickAreaSize, halfArea;
	private int clickIconSize, halfIcon;
    /**
     * Global mirror factors of 1 or -1 that are multiplied into every copy's scale; the top-right
     * and bottom-left buttons each flip one of them.
     */
    int xTurn = 1, yTurn = 1;// x翻转还是y翻转
    private PointF startPoint;
    private float xTran, yTran;
	/**
	 * The centre of the reference copy, copied during the last editing onDraw; rotation, scaling
	 * and hit-testing all pivot around it.
	 */
	float firstPointCenterX, firstPointCenterY;

	private Matrix contentMatrix = new Matrix();
    Matrix boardMatrix = new Matrix();
    Matrix unitMatrix = new Matrix();
	
	public ImagePaint(Context context){
        mContext = context;
		mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);

        iconPaint = new Paint();
        iconPaint.setDither(true);
        iconPaint.setAntiAlias(true);
		
		initBoardPaint();
		initClickareaPaint();

		arrowIcon = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.draw_arrow);
		okIcon = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.image_ok);
		symmetryIcon_h = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.image_symmetry_h);
		symmetryIcon_v = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.image_symmetry_v);
		// Each button's hit area is a clickAreaSize square around a frame corner, with a smaller
		// clickIconSize icon centred inside it.
		clickAreaSize = PGUtil.dip2px(mContext, 30);
        halfArea = clickAreaSize / 2;
        clickIconSize = PGUtil.dip2px(mContext, 20);
        halfIcon = clickIconSize / 2;

	}

    /**
     * 边框虚线
     */
    private void initBoardPaint() {
        boardPaint = new Paint();
        boardPaint.setStyle(Paint.Style.STROKE);
        boardPaint.setAntiAlias(true);
        boardPaint.setDither(true);
        boardPaint.setStrokeWidth(2);
        boardPaint.setColor(Color.parseColor("#cccccc"));
        boardPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));

    }

    /**
     * 操作区域背景，半透明
     */
    private void initClickareaPaint() {
        clickAreaPaint = new Paint();
        clickAreaPaint.setStyle(Paint.Style.FILL);
        clickAreaPaint.setAntiAlias(true);
        clickAreaPaint.setDither(true);
        clickAreaPaint.setColor(Color.parseColor("#000000"));
        clickAreaPaint.setAlpha(60);

    }

    /**
     * 清理资源
     */
	public void clearBitmap(){
		PGUtil.clearBmp(printBitmap );
		PGUtil.clearBmp(arrowIcon);
		PGUtil.clearBmp(symmetryIcon_h);
		PGUtil.clearBmp(symmetryIcon_v);
		PGUtil.clearBmp(okIcon);
	}
	
	public void initBitmap(Bitmap mBit){
        // The previous image is released before the new one is taken. The first placement goes to
        // the screen centre; if copies already exist they keep their position, so swapping images
        // leaves the stamp where it was.
        PGUtil.clearBmp(printBitmap);
		printBitmap = mBit;

        if (PGUtil.isListNull(pointList)) {
            getPointList(new PointF(SymmetryApp.getmSWidth() / 2,
                    SymmetryApp.getmSHeight() / 2));
        }
		setPaintFilter(mPaint, PaintInfoInstance.color);
	}
    public void onTouchStart(PointF pointF) {
        startPoint=pointF;
        setPaintFilter(mPaint, PaintInfoInstance.color);
        // This distance is recorded on every touch, but only the rotate-and-scale mode reads it.
        oldDist = (float) MathUtil.distance(pointF.x, pointF.y,firstPointCenterX, firstPointCenterY);

        // The buttons are tested before the frame, so a corner button wins wherever it overlaps
        // the frame body.
        if (leftTopRect.contains(pointF.x, pointF.y)) {
            mode = 1;
        } else if (rightTopRect.contains(pointF.x, pointF.y)) {
            mode = 2;
            // A flip is applied as soon as its button is pressed, not on release; onTouchMove
            // ignores modes 2 to 4.
            xTurn *= -1;
        } else if (leftBottomRect.contains(pointF.x, pointF.y)) {
            mode = 3;
            yTurn *= -1;
        } else if (rightBottomRect.contains(pointF.x, pointF.y)) {
            mode = 4;
        } else {
            //矩阵逆向逆序平移旋转缩放，用旋转缩放转换后的tempPonitF判断否在 boardRect内
            Matrix rotateMatrix = new Matrix();
            float dstPoint[] = { pointF.x, pointF.y };
            // boardRect is stored unrotated and unscaled around the centre, so undoing the
            // committed rotation and scale lets a plain contains() test the tilted frame.
            rotateMatrix.postRotate(-oldRotation, firstPointCenterX,firstPointCenterY);
            rotateMatrix.postScale(1/oldScale,1/oldScale,firstPointCenterX,firstPointCenterY);
            rotateMatrix.mapPoints(dstPoint);
            if (boardRect.contains(dstPoint[0], dstPoint[1])) {
                mode = 5;
                // The finger's offset from the centre is kept so that dragging does not make the
                // centre jump to the finger.
                xTran = pointF.x - firstPointCenterX;
                yTran = pointF.y - firstPointCenterY;
            }else {
                mode = 0;
                // A touch outside both the buttons and the frame moves the stamp to the finger,
                // and later moves keep it there.
                getPointList(pointF);
            }
        }
    }
	
	public void onTouchMove(PointF pointF) {
		switch (mode) {
			case 0:
				getPointList(pointF);
				break;
			case 1:
				computeRotateAndScale(pointF);
				break;
			case 5:
				// For example, a centre at (100,100) touched at (130,110) gives the offset
				// (30,10), so the finger at (200,200) puts the centre at (170,190).
				PointF tempF=new PointF(pointF.x - xTran, pointF.y - yTran);
				getPointList(tempF);
				break;
		}

	}

	public boolean onTouchEnd(Canvas trueCanvas,float mx, float my) {
		// Every gesture end makes the live rotation and scale the base for the next gesture,
		// whatever the mode.
		oldRotation = currRotation;
		oldScale = scale;
        if (mode == 4) {
			// The OK button commits only if the release is still inside it, so sliding off the
			// button cancels.
			if (rightBottomRect.contains(mx, my)) {
                drawImageToCanvas(trueCanvas,mx, my);
				return true;
			}
        } else if (mode == 5) {
            // A tap on the frame commits only when the release is exactly at the press point; any
            // drag just leaves the image moved.
            if (startPoint.x == mx && startPoint.y == my) {
                drawImageToCanvas(trueCanvas, mx, my);
                return true;
			}
		}
        return false;
	}

    /**
     * 计算旋转和缩放
     */
    private void computeRotateAndScale(PointF currPos) {
        // The rotation delta is the change in the finger's angle around the centre since the
        // gesture began, added to the committed rotation; the result goes to postRotate, so it is
        // read as degrees.
        float currRotate = MathUtil.rotation(currPos.x, currPos.y, firstPointCenterX,firstPointCenterY);
        float oldRotate = MathUtil.rotation(startPoint.x, startPoint.y, firstPointCenterX,firstPointCenterY);
        currRotation = oldRotation + currRotate - oldRotate;
        float currDist = (float) MathUtil.distance(currPos.x, currPos.y,firstPointCenterX, firstPointCenterY);
        // Scale follows the ratio of the finger distances: oldScale 0.5, oldDist 100 and currDist
        // 150 give 0.75. It is floored at 0.1 so the image never shrinks away.
        scale = oldScale * (currDist / oldDist);
        if (scale<0.1) {
            scale=0.1f;
        }
    }

    public PointF getFirstPoint() {
		// Returns the reference copy's position, or null when no stamp is placed.
		if (!PGUtil.isListNull(pointList)) {
			return pointList.get(0).getPointF();
		}else {
			return null;
		}
	}
	
	public void getPointList(PointF pointF) {
		// Replaces pointList with the copies that SymmetryUtil derives for pointF; a null point
		// leaves the list untouched.
		if (pointF != null) {
			if (!pointList.isEmpty()) {
				pointList.clear();
			}
			
        	pointList.addAll(SymmetryUtil.get().getPointsForImage(pointF));
		}
	}
	
    /**
     * 在画布上作画
     */
	public void onDraw(Canvas mCanvas, boolean isSure) {

		// With no copies nothing is drawn, not even the frame.
		if (!pointList.isEmpty()) {

            drawContent(mCanvas);

			// With isSure true only the content is drawn, which is the commit path. Otherwise the
			// frame and buttons are drawn and the hit areas are refreshed.
			if (!isSure) {
				ImagePointBean firstPoint = pointList.get(0);
				setCenterXY(firstPoint.getPointF().x, firstPoint.getPointF().y);

                // The frame is the bitmap's size around the reference copy, before rotation and
                // scaling. getWidth()/2 is integer division, so a width of 101 gives a half of 50.
                float left=firstPoint.getPointF().x-printBitmap.getWidth()/2;
                float top=firstPoint.getPointF().y-printBitmap.getHeight()/2;
				float right= firstPoint.getPointF().x+printBitmap.getWidth()/2;
				float bottom=firstPoint.getPointF().y+printBitmap.getHeight()/2;

                boardRect.left=left;
                boardRect.top=top;
                boardRect.right=right;
                boardRect.bottom=bottom;
                // drawDoteBoard builds boardMatrix, and the four button methods then map the
                // corners through it, so it must run before them.
                drawDoteBoard(mCanvas,boardRect);


                Rect imageResRect = new Rect(0, 0, arrowIcon.getWidth(),arrowIcon.getHeight());

                drawLeftTopBtn(mCanvas,imageResRect,left,top);
                drawLeftBottomBtn(mCanvas,imageResRect,left,bottom);
                drawRightBottomBtn(mCanvas,imageResRect,right,bottom);
                drawRightTopBtn(mCanvas,imageResRect,right,top);
                boardMatrix.reset();
            }

		}

	}

    /**
     * 绘制左上按钮
     */
    private void drawLeftTopBtn(Canvas mCanvas,Rect imageResRect,float left,float top) {
        // Maps the frame's top-left corner through boardMatrix and stores the hit square around it
        // in leftTopRect, which onTouchStart tests on the next touch.
        mCanvas.save();
        mCanvas.concat(unitMatrix);// 不继承图片矩阵的缩放平移
        // 旋转后图片左上角坐标值,用于确定图片左上角按钮区域所在矩形，实际值只变，不用boardRect判断
        float dstPoint[] = { left, top };
        boardMatrix.mapPoints(dstPoint);
        float lX = dstPoint[0];
        float lY = dstPoint[1];

        leftTopRect.left = lX - halfArea;
        leftTopRect.top = lY - halfArea;
        leftTopRect.right = lX + halfArea;
        leftTopRect.bottom = lY + halfArea;

        mCanvas.drawRoundRect(leftTopRect, 6f, 6f, clickAreaPaint);
        // The icon rectangle reduces to the corner ± halfIcon, which centres the icon inside the
        // larger hit square.
        Rect imageDestRectLT = new Rect((int) (lX - halfArea + (halfArea - halfIcon)), (int) (lY - halfArea + (halfArea - halfIcon)),
                (int) (lX + halfArea - (halfArea - halfIcon)), (int) (lY + halfArea - (halfArea - halfIcon)));
        mCanvas.drawBitmap(arrowIcon, imageResRect, imageDestRectLT, iconPaint);
        mCanvas.restore();
    }

    /**
     * 绘制左下按钮
     */
    private void drawLeftBottomBtn(Canvas mCanvas,Rect imageResRect,float left,float bottom) {
        // Uses the same layout at the bottom-left corner; a press inside leftBottomRect toggles
        // yTurn.
        mCanvas.save();
        mCanvas.concat(unitMatrix);// 不继承图片矩阵的缩放平移
        // 旋转后图片左下角坐标值,用于确定图片左下角按钮区域所在矩形，实际值只变，不用boardRect判断
        float dstPoint[] = { left, bottom };
        boardMatrix.mapPoints(dstPoint);
        float lX = dstPoint[0];
        float lY = dstPoint[1];

        leftBottomRect.left = lX - halfArea;
        leftBottomRect.top = lY - halfArea;
        leftBottomRect.right = lX + halfArea;
        leftBottomRect.bottom = lY + halfArea;

        mCanvas.drawRoundRect(leftBottomRect, 6f, 6f, clickAreaPaint);
        Rect imageDestRectLB = new Rect((int) (lX - halfArea + (halfArea - halfIcon)),(int) (lY - halfArea + (halfArea - halfIcon)),
                (int) (lX + halfArea - (halfArea - halfIcon)), (int) (lY + halfArea - (halfArea - halfIcon)));
        mCanvas.drawBitmap(symmetryIcon_v, imageResRect, imageDestRectLB, iconPaint);
        mCanvas.restore();
    }

    /**
     * 绘制右上按钮
     */
    private void drawRightTopBtn(Canvas mCanvas,Rect imageResRect,float right,float top) {
        // Uses the same layout at the top-right corner; a press inside rightTopRect toggles xTurn.
        mCanvas.save();
        mCanvas.concat(unitMatrix);// 不继承图片矩阵的缩放平移
        // 旋转后图片右上角坐标值,用于确定图片右上角按钮区域所在矩形，实际值只变，不用boardRect判断
        float dstPoint[] = { right, top };
        boardMatrix.mapPoints(dstPoint);
        float lX = dstPoint[0];
        float lY = dstPoint[1];

        rightTopRect.left = lX - halfArea;
        rightTopRect.top = lY - halfArea;
        rightTopRect.right = lX + halfArea;
        rightTopRect.bottom = lY + halfArea;

        mCanvas.drawRoundRect(rightTopRect, 6f, 6f, clickAreaPaint);
        Rect imageDestRectRT = new Rect((int) (lX - halfArea + (halfArea - halfIcon)),(int) (lY - halfArea + (halfArea - halfIcon)),
                (int) (lX + halfArea - (halfArea - halfIcon)), (int) (lY + halfArea - (halfArea - halfIcon)));
        mCanvas.drawBitmap(symmetryIcon_h, imageResRect, imageDestRectRT, iconPaint);
        mCanvas.restore();
    }

    /**
     * 绘制右下按钮
     */
    private void drawRightBottomBtn(Canvas mCanvas,Rect imageResRect,float right,float bottom) {
        // Uses the same layout at the bottom-right corner for the OK button; a press and release
        // inside rightBottomRect commits the stamp.
        mCanvas.save();
        mCanvas.concat(unitMatrix);// 不继承图片矩阵的缩放平移
        // 旋转后图片右下角坐标值,用于确定图片右下角按钮区域所在矩形，实际值只变，不用boardRect判断
        float dstPoint[] = { right, bottom };
        boardMatrix.mapPoints(dstPoint);
        float lX = dstPoint[0];
        float lY = dstPoint[1];

        rightBottomRect.left = lX - halfArea;
        rightBottomRect.top = lY - halfArea;
        rightBottomRect.right = lX + halfArea;
        rightBottomRect.bottom = lY + halfArea;

        mCanvas.drawRoundRect(rightBottomRect, 6f, 6f, clickAreaPaint);
        Rect imageDestRectRB = new Rect((int) (lX - halfArea + (halfArea - halfIcon)),(int) (lY - halfArea + (halfArea - halfIcon)),
                (int) (lX + halfArea - (halfArea - halfIcon)), (int) (lY + halfArea - (halfArea - halfIcon)));
        mCanvas.drawBitmap(okIcon, imageResRect, imageDestRectRB, iconPaint);
        mCanvas.restore();
    }

    private void drawDoteBoard(Canvas mCanvas,RectF rectF){
        mCanvas.save();
        boardMatrix.reset();
        // The frame turns by the live rotation plus the reference copy's own angle and is scaled
        // about its centre. The mirror factors are left out, so the frame and buttons do not swap
        // corners when the image is flipped.
        boardMatrix.postRotate(currRotation + pointList.get(0).getAngle(),pointList.get(0).getPointF().x, pointList.get(0).getPointF().y);
        boardMatrix.postScale(scale, scale, pointList.get(0).getPointF().x, pointList.get(0).getPointF().y);
        mCanvas.concat(boardMatrix);
        mCanvas.drawRect(rectF, boardPaint);
        mCanvas.restore();

    }

    private void drawContent(Canvas mCanvas)
    {
        for (int i = 0; i < pointList.size(); i++) {
            mCanvas.save();
            contentMatrix.reset();
            // Each copy rotates by the live rotation plus its own angle around its own position.
            // It then scales by scale times its own turn factor times the global one, so a
            // negative product mirrors it: scale 0.5 with turns -1 and 1 gives an x scale of -0.5.
            contentMatrix.postRotate(currRotation + pointList.get(i).getAngle(),
                    pointList.get(i).getPointF().x, pointList.get(i).getPointF().y);
            contentMatrix.postScale(scale*pointList.get(i).getXturn()*xTurn, scale*pointList.get(i).getYturn()*yTurn,
                    pointList.get(i).getPointF().x, pointList.get(i).getPointF().y);
            mCanvas.concat(contentMatrix);
            // The bitmap is drawn with its centre on the copy's point, which is the pivot used
            // above.
            mCanvas.drawBitmap(printBitmap,pointList.get(i).getPointF().x-printBitmap.getWidth()/2
                    ,pointList.get(i).getPointF().y-printBitmap.getHeight()/2, mPaint);
            mCanvas.restore();
        }
    }

	private void setCenterXY(float cx, float cy) {
		firstPointCenterX = cx;
		firstPointCenterY = cy;
	}


	/**
     * 画内容到画布,清空内容
     */
    public void drawImageToCanvas(Canvas trueCanvas,float mx, float my) {
       // Only the content goes onto the given canvas. The copies and all hit areas are then
       // emptied, so the next touch falls to mode 0 and places a new stamp at the finger.
       onDraw(trueCanvas, true);
       pointList.clear();
       boardRect.setEmpty();
		leftTopRect.setEmpty();
		leftBottomRect.setEmpty();
		rightTopRect.setEmpty();
		rightBottomRect.setEmpty();
	}
	
	/**
	 * 笔刷着色
	 */
	private void setPaintFilter(Paint mPaint,int currColor){
		// Black is replaced because setMyColorFilter multiplies every channel by the colour's
		// fraction, and black would turn every pixel's colour black. Page 0 gets a fixed colour
		// and the other pages get white.
		if (currColor==Color.BLACK){
			if (SymmetryApp.currPage==0){
				currColor= 0xFFA84200;
			}else {
				currColor=Color.WHITE;
			}
		}
		setMyColorFilter(mPaint, currColor);
	}
	
	private void setMyColorFilter(Paint paint,int currColor){
        // Each RGB channel is scaled by the colour's channel / 255 while alpha is kept. Red
        // (255,0,0) turns a pixel (200,100,50) into (200,0,0), and white leaves pixels unchanged.
        float colorR = Color.red(currColor) * 1.0f / 255;
        float colorG = Color.green(currColor) * 1.0f / 255;
        float colorB = Color.blue(currColor) * 1.0f / 255;
        float[] mColorMatrix = {
                colorR,0,0,0,0,
                0,colorG,0,0,0,
                0,0,colorB,0,0,
                0,0,0,1.0f,0,
                0,0,0,0,1.0f
        };

        ColorMatrix brightColorMatrix = new ColorMatrix(mColorMatrix);
        ColorMatrixColorFilter colorMatrixColorFilter=new ColorMatrixColorFilter(brightColorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);

	}
	
}
