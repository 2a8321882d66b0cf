/*
 * Holds a point together with a rotation, stored both as radians and as an angle, and two integer
 * factors xturn and yturn that both start at 1.
 */
package com.lorreza.symmetry.symmetryapplication.bean;

import android.graphics.PointF;

public class ImagePointBean {
	int yturn = 1;
	int xturn = 1;
	PointF pointF;
	float radians;
	float angle;

	public ImagePointBean() {

	}

	public int getYturn() {
		return yturn;
	}

	public void setYturn(int yturn) {
		this.yturn = yturn;
	}

	public int getXturn() {
		return xturn;
	}

	public void setXturn(int xturn) {
		this.xturn = xturn;
	}

	public PointF getPointF() {
		return pointF;
	}

	public void setPointF(PointF pointF) {
		this.pointF = pointF;
	}

	/**
	 * Creates a new PointF instead of changing the current one, so a PointF passed in earlier is
	 * left as it was.
	 */
	public void setPointF(float x,float y){
		this.pointF=new PointF(x,y);
	}

	public float getRadians() {
		return radians;
	}

	public void setRadians(float radians) {
		this.radians = radians;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

}
