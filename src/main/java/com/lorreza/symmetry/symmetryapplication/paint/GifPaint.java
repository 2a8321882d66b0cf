/*
 * Stamps the brush bitmap centred on a touch point, turning it a little further on each call. The
 * rotation lives in one Matrix that is never reset, so the angle depends on how many stamps this
 * instance has drawn. initBitmap ignores its argument and passes the shared PaintInfoInstance size
 * and colour to initParams, which recycles the current bitmap. drawGifBitmap draws only while
 * PGUtil reports a live bitmap.
 */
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
    /**
     * Rotation state that persists across calls; it is created once in the constructor.
     */
    Matrix matrix;

	public GifPaint(Context context) {
		this.mContext = context;
        matrix=new Matrix();
	}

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
        Log.i("xcf","----drawGifBitmap----mx:"+mX+",my:"+mY);
        if (PGUtil.isBmpNotNull(printBitmap)){
            // save/restore keeps the translation from leaking into later drawing on the same
            // canvas.
            mCanvas.save();
            // The bitmap is centred on (mX, mY). The rotation about its centre accumulates on the
            // shared matrix, so the nth call draws at 5n degrees.
            mCanvas.translate(mX - printBitmap.getWidth() / 2f, mY - printBitmap.getHeight() / 2f);
            matrix.postRotate(5f, printBitmap.getWidth() / 2f, printBitmap.getHeight() / 2f);
            mCanvas.drawBitmap(printBitmap, matrix, mPaint);
            mCanvas.restore();
        }
	}

}
