/*
 * Holds the state that brush subclasses share: a context, an untinted brush bitmap and a reusable
 * list of curve points; clearBitmap releases that bitmap through PGUtil.
 */
package com.lorreza.symmetry.symmetryapplication.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

import java.util.ArrayList;

/**
 * 笔刷基类
 */
public class BasePaint{

    protected Context mContext;
    protected Bitmap printBitmap;//笔刷,未经过颜色加工
    protected ArrayList<PointF> bezierPoint=new ArrayList<PointF>();

    public void clearBitmap(){
        PGUtil.clearBmp(printBitmap);
    }
	
}
