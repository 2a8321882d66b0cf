/*
 * Draws strokes as a series of single points. The constructor decodes a resource bitmap, and
 * initParams replaces it with a sized, tinted copy from ImageUtil after recycling the old one. The
 * three-point drawLine samples a curve through BezierUtil and draws each sample with the paint's
 * own point style. drawPoint draws every point that SymmetryUtil derives from a single touch.
 */
package com.lorreza.symmetry.symmetryapplication.paint;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.BezierUtil;
import com.lorreza.symmetry.symmetryapplication.util.ImageUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

/**
 * 模糊笔刷
 */
public class BlurPaint extends BasePaint{

	public BlurPaint(Context c) {
		this.mContext = c;
        printBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.point_normal_mid);
	}
	
	/**
	 * 初始化笔刷
	 */
	public void initParams(int size,int color){
        if (printBitmap!=null){
            printBitmap.recycle();
        }
		// The previous bitmap is recycled first, so nothing else may still hold a reference to it.
		printBitmap = ImageUtil.convertDrawable(mContext.getResources().getDrawable(R.drawable.point_normal_mid),size,color);
	}
	
	/**
	 * 线上的点画到画布上
	 */
	public ArrayList<PointF> drawLine(Canvas mCanvas,Paint mPaint,PointF startPoint,PointF midPoint,PointF endPoint) {
		// The list returned by the previous call is this same field, so a caller that kept that
		// result sees it emptied here.
		if(!PGUtil.isListNull(bezierPoint)){
			bezierPoint.clear();
		}
		BezierUtil.getInstance().setPointDistance(BezierUtil.DEFAULT_POINT_DISTANCE);
		// The sample spacing follows the stroke width: a stroke width of 10 gives (int)5 + 2 = 7.
		int bitSize = (int) (mPaint.getStrokeWidth() / 2) + 2;
		if (bitSize < 1) {
			bitSize = 1;
		}
		bezierPoint = BezierUtil.getInstance().getControlPoints(startPoint,midPoint,endPoint,bitSize);
		drawLine(mCanvas,mPaint,bezierPoint);
		return bezierPoint;
	}
	
	/**
	 * 绘制线
	 */
	public void drawLine(Canvas mCanvas,Paint mPaint,ArrayList<PointF> list) {
		for (int i = 0; i < list.size(); i++) {
			mCanvas.drawPoint(list.get(i).x, list.get(i).y, mPaint);
		}
	}

    public void drawPoint(Canvas mCanvas,Paint mPaint,float mX,float mY){
        ArrayList<PointF> mPointList=new ArrayList<PointF>();
        // SymmetryUtil fills the list from the one touch point, and every point it adds is drawn.
        SymmetryUtil.get().addDataToList(mPointList,new PointF(mX,mY));
        for (int i = 0; i < mPointList.size(); i++) {
            mCanvas.drawPoint(mPointList.get(i).x, mPointList.get(i).y, mPaint);
        }
    }

}
