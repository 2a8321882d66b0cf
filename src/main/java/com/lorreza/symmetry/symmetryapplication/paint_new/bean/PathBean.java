/*
 * Pairs a Path with its bounding rectangle so the centre can be read without recomputing bounds.
 * The bounds are computed whenever the path is set, by the constructor or by setmPath.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * 绘制路径bean
 */

public class PathBean {
    /**
     *  当前绘制的路径
     *  */
    private Path mPath;
    /**
     *  绘制路径的边界
     * */
    private RectF mRectf;

    public PathBean(Path mPath){
        setmPath(mPath);
    }

    public void setmPath(Path mPath) {
        this.mPath = mPath;
        //以当前路径创建外接矩形
        this.mRectf=new RectF();
        // The rectangle is a one-time snapshot, so later edits to the same Path leave it stale
        // until setmPath runs again. A null path fails here.
        mPath.computeBounds(this.mRectf,false);
    }

    public Path getmPath() {
        return mPath;
    }

    public RectF getmRectf() {
        return mRectf;
    }

    public float getCenterX(){
        return mRectf.centerX();
    }

    public float getCenterY(){
        return mRectf.centerY();
    }
}
