package com.lorreza.symmetry.symmetryapplication.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

/**
 * GIF笔刷
 */
public class GifPaint extends BasePaint{
    Matrix matrix;

	public GifPaint(Context context) {
		this.mContext = context;
        matrix=new Matrix();
	}

    /**
     * mBit is ignored. Only the current brush is released.
     */
    public void initBitmap(Bitmap mBit){
        initParams(PaintInfoInstance.size,PaintInfoInstance.color);
    }

    public void initParams(int size,int color){
        if (printBitmap!=null){
            printBitmap.recycle();
        }
    }
	
	/**
	 * bitmap画到画布上
	 */
	public void drawGifBitmap(Canvas mCanvas,Paint mPaint,float mX,float mY) {
        // mX and mY are only logged. The bitmap is placed by matrix alone.
        Log.i("xcf","----drawGifBitmap----mx:"+mX+",my:"+mY);
        if (PGUtil.isBmpNotNull(printBitmap)){
            mCanvas.save();
            // The rotation accumulates on the shared matrix, so the nth call draws at 5n degrees.
            matrix.postRotate(5f);
            mCanvas.drawBitmap(printBitmap, matrix, mPaint);
            mCanvas.restore();
        }
	}

}
