/*
 * Builds a smoothed freehand Path. Each new point adds a quadratic curve that uses the previous
 * raw point as its control point and ends halfway to the new point. prex and prey keep that
 * previous raw point between calls.
 */
package com.lorreza.symmetry.symmetryapplication.bean;

import android.graphics.Path;
import android.graphics.PointF;

public class PathBean {
	private float prex;
	private float prey;
	
	private Path mPath;

	public float getPrex() {
		return prex;
	}

	public float getPrey() {
		return prey;
	}

	public Path getmPath() {
		return mPath;
	}

	public PathBean(float mx, float my) {
		super();
		mPath=new Path();
		mPath.moveTo(mx, my);
		this.prex=mx;
		this.prey=my;
	}
	
	public PathBean(PointF pointF) {
		super();
		mPath=new Path();
		mPath.moveTo(pointF.x, pointF.y);
		this.prex=pointF.x;
		this.prey=pointF.y;
	}
	
	/**
	 * This constructor leaves prex and prey at 0, so setStartXY must run before setMidXY or the
	 * first curve is pulled toward the origin.
	 */
	public PathBean(Path mPath) {
		super();
		this.mPath = mPath;
	}

	public void setStartXY(float x,float y){
		mPath.moveTo(x, y);
		this.prex=x;
		this.prey=y;
	}
	
	/**
	 * For example, with the previous point at (0,0) and a new point at (10,20), this calls
	 * quadTo(0,0,5,10) and stores (10,20). The path therefore stops at the midpoint of the last
	 * segment.
	 */
	public void setMidXY(float x,float y){
		mPath.quadTo(prex, prey, (prex + x) / 2, (prey + y)/ 2);
		this.prex=x;
		this.prey=y;
	}
	
	public void setStartXY(PointF pointF){
		mPath.moveTo(pointF.x, pointF.y);
		this.prex=pointF.x;
		this.prey=pointF.y;
	}

	public void setMidXY(PointF pointF){
		mPath.quadTo(prex, prey, (pointF.x + prex) / 2, (pointF.y + prey)/ 2);
		this.prex=pointF.x;
		this.prey=pointF.y;
	}
}
