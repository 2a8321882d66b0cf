/*
 * Samples straight segments into points via BezierUtil and stamps printBitmap, a dot made from
 * point_normal_mid, centred on each point. getPoints stores its samples in bezierPoint for a later
 * drawLine(Canvas, Paint) to draw. drawLine with start and end samples and draws in one call, and
 * returns its own list.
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

import java.util.ArrayList;

/**
 * 画线（直线采样后逐点绘制）
 */
public class LinePaint extends BasePaint {

	public LinePaint(Context c) {
		mContext = c;
		printBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.point_normal_mid);
	}

	public void initParams(int width, int color) {
		if (printBitmap != null) {
			// The old dot is recycled before the rebuilt one replaces it.
			printBitmap.recycle();
		}
		printBitmap = ImageUtil.convertDrawable(mContext.getResources()
				.getDrawable(R.drawable.point_normal_mid), width, color);
	}
	
	public ArrayList<PointF> getPoints(PointF start, PointF end,int width){
	    // The list returned by the previous call is this same field, so clearing it also empties
	    // any reference a caller kept.
	    if (!PGUtil.isListNull(bezierPoint)) {
            bezierPoint.clear();
        }
	    BezierUtil.getInstance().setPointDistance(1);
	    bezierPoint = BezierUtil.getInstance().getLinePoints(start, end, width*3);
	    return bezierPoint;
	}

	public ArrayList<PointF> drawLine(Canvas mCanvas, Paint mPaint, PointF start,PointF end) {
		// Stored points are cleared but not refilled, so drawLine(Canvas, Paint) draws nothing
		// until getPoints runs again.
		if (!PGUtil.isListNull(bezierPoint)) {
			bezierPoint.clear();
		}
		BezierUtil.getInstance().setPointDistance(BezierUtil.DEFAULT_POINT_DISTANCE);

		ArrayList<PointF> tempPoint = BezierUtil.getInstance().getLinePoints(start, end,
				(int) mPaint.getStrokeWidth());

		for (int i = 0; i < tempPoint.size(); i++) {
			// Integer division centres the dot: a 9-pixel-wide bitmap shifts left by 4.
			mCanvas.drawBitmap(printBitmap, tempPoint.get(i).x
					- printBitmap.getWidth() / 2, tempPoint.get(i).y
					- printBitmap.getHeight() / 2, mPaint);
		}
		return tempPoint;
	}

	/**
	 * 绘制直线
	 * 
	 * @param mCanvas
	 * @param mPaint
	 */
	public void drawLine(Canvas mCanvas, Paint mPaint) {
		for (int i = 0; i < bezierPoint.size(); i++) {
			mCanvas.drawBitmap(printBitmap, bezierPoint.get(i).x
					- printBitmap.getWidth() / 2, bezierPoint.get(i).y
					- printBitmap.getHeight() / 2, mPaint);
		}
	}

	/**
	 * 绘制直线
	 * 
	 * @param mCanvas
	 * @param mPaint
	 */
	public void drawLine(Canvas mCanvas, Paint mPaint,
			ArrayList<PointF> bezierPoint) {
		for (int i = 0; i < bezierPoint.size(); i++) {
			mCanvas.drawBitmap(printBitmap, bezierPoint.get(i).x
					- printBitmap.getWidth() / 2, bezierPoint.get(i).y
					- printBitmap.getHeight() / 2, mPaint);
		}
	}
}
