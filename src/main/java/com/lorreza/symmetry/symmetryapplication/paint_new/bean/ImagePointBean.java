/*
 * Holds one placement of a bitmap in a symmetric layout: a centre point, an angle, a radian value
 * and two mirror flags that start at 1. Each field has its own getter and setter, and none of them
 * updates another field.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

import android.graphics.PointF;

/**
 * 对称拼图时保存Bitmap点
 */

public class ImagePointBean {
    /**
     * 旋转角度
     */
    float angle;
    /**
     * 拼图位置
     */
    PointF pointF;

    /**
     * Kept apart from angle, so setting either leaves the other unchanged; callers that use both
     * must keep them in step.
     */
    float radians;
    /**
     * 拼图镜像
     */
    int yturn = 1;  //y轴的对称
    /**
     * Defaults to 1, like yturn; any int that is set is stored as given.
     */
    int xturn = 1;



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

    //图片中心焦点
    public void setPointF(PointF pointF) {
        // Stores the caller's object itself, so later changes to that PointF move this point too.
        this.pointF = pointF;
    }

    public void setPointF(float x, float y){
        // Builds a new PointF, so the stored point is not shared with the caller.
        this.pointF = new PointF(x,y);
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
