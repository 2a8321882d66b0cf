/*
 * Turns one touch point into all of its symmetric copies and draws the matching guide grid for the
 * current mode, using the screen size from SymmetryApp. The static symmetryMode selects the
 * replication done by addDataToList and getPointsForImage, and also the guide drawn by
 * drawAuxiliaryLines. The singleton keeps the mode parameters those paths share: rotation step
 * rDegree, tile steps stepx and stepy, cell rotation cellDegree, and mirror slope. Seek bar values
 * come in through adjustGrid, which updates the parameters and then redraws the guide. initStep
 * and initCellDegree read symmetryMode only when they run, so they must run again after the mode
 * changes, before seek bar positions are read or points are replicated.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.ImagePointBean;
import com.lorreza.symmetry.symmetryapplication.bean.PathBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no per-drawing state beyond the parameters below; the mode itself is static, so every
 * caller sees the same mode through the single instance.
 */
public class SymmetryUtil {
    private static final int BOTTOM = 600000;
    private static final int TOP = 300000;
    /**
     * RIGHT and LEFT are added to the caller's flag to build map keys in the map-based
     * getRepeatPoints. The row keys there are built on their own bases instead: 800000, 700000,
     * 500000 and 400000.
     */
    private static final int RIGHT = 200000;
    private static final int LEFT = 100000;
    /**
     * Created lazily by get(). Its constructor reads the screen size, so SymmetryApp must already
     * know its dimensions on the first call.
     */
    private static SymmetryUtil symmetryUtil;
    /**
     * Read by nearly every switch below. Mode 0 adds the touch point alone and, after the bitmap
     * is cleared, draws no guide.
     */
    public static int symmetryMode = 0;
    /**
     * Read only by initCellDegree for modes 4 and 5. The value 0 gives a 90 degree cell; any other
     * value gives 180.
     */
    public static int symmetrySubMode = 0;
    /**
     * Screen centre, used as the rotation centre and as the anchor of the mode 1 mirror line. It
     * comes from integer division, so a width of 1081 gives 540.
     */
    private float halfW;
    private float halfH;
    /**
     * Angle between rotated copies in modes 2 and 3. The default 10 produces 36 copies per point.
     */
    private float rDegree = 10;
    /**
     * Rotation applied about the screen centre before tiling in modes 4, 5, 7, 8, 10, 11 and 12.
     */
    private float cellDegree = 90;
    /**
     * Tile spacing in pixels. The constructor overwrites these defaults through initStep.
     */
    private float stepx = 200;
    private float stepy = 200;
    /**
     * Seek bar position for mode 1. The mirror line angle is 360 - 3.6 * horizNum degrees.
     */
    private int horizNum = 25;
    /**
     * Slope k of the mode 1 mirror line y = k*x + b, which passes through (halfW, halfH). An exact
     * 0 selects the horizontal-mirror branch.
     */
    private float slope = 25;

    public void setrDegree(float rDegree) {
        this.rDegree = rDegree;
    }

    public float getrDegree() {
        return rDegree;
    }

    public float getCellDegree() {
        return cellDegree;
    }

    public int getHorizNum() {
        return horizNum;
    }

    /**
     * adjustGrid always passes equal values, so the tiles stay square unless another caller passes
     * different ones.
     */
    public void setStepxy(float x, float y) {
        stepx = x;
        stepy = y;
    }

    public float getStepX() {
        return stepx;
    }

    public float getStepY() {
        return stepy;
    }

    public void setHalfW(float halfW) {
        this.halfW = halfW;
    }

    public void setHalfH(float halfH) {
        this.halfH = halfH;
    }

    /**
     * initData runs here, so the screen size and the current symmetryMode must be valid when get()
     * is first called.
     */
    private SymmetryUtil() {
        initData();
    }

    /**
     * Returns the single shared instance, building it on the first call.
     */
    public static SymmetryUtil get() {
        if (symmetryUtil == null) {
            symmetryUtil = new SymmetryUtil();
        }
        return symmetryUtil;
    }

    /**
     * Gives the angular span that one copy covers. Modes 0, 1, 6 and 9 get the full 360, the
     * rotation modes 2 and 3 get rDegree, and the tiling modes get cellDegree. An unlisted mode
     * falls back to rDegree.
     */
    public float getDegree() {
        float degree = getrDegree();
        switch (symmetryMode) {
            case 0:
            case 1:
            case 6:
            case 9:
                degree = 360;
                break;
            case 2:
            case 3:
                degree = getrDegree();
                break;
            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
                degree = getCellDegree();
                break;
        }
        return degree;
    }

    /**
     * Resets the centre, the steps, the rotation step and the mirror angle. It does not touch
     * cellDegree, so initCellDegree is still needed after a mode change.
     */
    public void initData() {
        halfW = SymmetryApp.getmSWidth() / 2;
        halfH = SymmetryApp.getmSHeight() / 2;
        initStep();
        rDegree = 10;
        horizNum = 25;
        // With horizNum 25 the angle is 360 - 90 = 270 degrees. Its tangent is a very large
        // number, so the default mirror line is nearly vertical through the centre.
        slope = (float) Math.tan(Math.toRadians(360 - 3.6 * horizNum));
    }

    /**
     * Sets the step from the screen width using integer division. For a width of 1080: modes up to
     * 6 get 360, mode 12 gets 1080, and modes 7 to 11 get 540. Both steps are set to the same
     * value.
     */
    public void initStep() {
        if (symmetryMode <= 6) {
            stepx = SymmetryApp.getmSWidth() / 3;
            stepy = stepx;
        } else if (symmetryMode == 12) {
            stepx = SymmetryApp.getmSWidth();
            stepy = stepx;
        } else {
            stepx = SymmetryApp.getmSWidth() / 2;
            stepy = stepx;
        }
    }

    /**
     * Returns the largest seek bar value for each mode. Mode 0 and unknown modes get 0.
     */
    public int getSeekbarMax() {
        int maxNum = 0;
        switch (symmetryMode) {
            case 1:
                maxNum = 50;
                break;
            case 2:
                maxNum = 100;
                break;
            case 3:
                maxNum = 100;
                break;
            case 4:
                maxNum = 20;
                break;
            case 5:
                maxNum = 15;
                break;
            case 6:
                maxNum = 20;
                break;
            case 9:
            case 10:
            case 7:
            case 8:
                maxNum = 7;
                break;
            case 11:
                maxNum = 5;
                break;
            case 12:
                maxNum = 4;
                break;
        }
        return maxNum;
    }

    /**
     * Splits the circle into num cells, for example 6 gives 60 degrees. num 0 gives an infinite
     * angle because this is float division.
     */
    public void setCellDegree(int num) {
        cellDegree = 360f / num;
    }

    /**
     * Starts at 90 and overrides it per mode. Modes 4 and 5 depend on symmetrySubMode, and modes
     * without a case keep 90.
     */
    public void initCellDegree() {
        cellDegree = 90;
        switch (symmetryMode) {
            case 4:
            case 5:
                if (symmetrySubMode == 0) {
                    cellDegree = 90;
                } else {
                    cellDegree = 180;
                }
                break;
            case 7:
                cellDegree = 60;
                break;
            case 8:
            case 10:
                cellDegree = 120;
                break;
            case 11:
                cellDegree = 60;
                break;
            case 12:
                cellDegree = 30;
                break;
        }
    }

    /**
     * Inverts setCellDegree so the seek bar matches the current cell angle, for example 120
     * degrees gives 3. Modes without a case return 0.
     */
    public int getCellSeekbarInitPos() {
        int seekPos = 0;
        switch (symmetryMode) {
            case 4:
                seekPos = Math.round(360 / cellDegree);
                break;
            case 5:
                seekPos = Math.round(360 / cellDegree);
                break;
            case 7:
                seekPos = Math.round(360 / cellDegree);
                break;
            case 8:
                seekPos = Math.round(360 / cellDegree);
                break;
            case 10:
                seekPos = Math.round(360 / cellDegree);
                break;
            case 11:
                seekPos = Math.round(360 / cellDegree);
                break;
            case 12:
                seekPos = Math.round(360 / cellDegree);
                break;
        }
        return seekPos;
    }

    /**
     * Inverts adjustGrid for each mode. Mode 1 returns horizNum, modes 2 and 3 return 360 /
     * rDegree (10 gives 36), and the tiling modes return width / stepx (1080 / 360 gives 3).
     */
    public int getSeekbarInitPos() {
        int seekPos = 0;
        switch (symmetryMode) {
            case 1:
                seekPos = horizNum;
                break;
            case 2:
                seekPos = Math.round(360 / rDegree);
                break;
            case 3:
                seekPos = Math.round(360 / rDegree);
                break;
            case 4:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 5:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 6:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 9:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 7:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 8:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 10:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 11:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
            case 12:
                seekPos = Math.round(SymmetryApp.getmSWidth() / stepx);
                break;
        }
        return seekPos;
    }

    /**
     * Turns a seek bar value into the mode's parameter and then redraws the guide. Because of this
     * order, the guide always reflects the new value.
     */
    public void adjustGrid(Canvas mBackCanvas, Bitmap mBackBitmap, Paint mMauxiliaryLinesPaint, int mauxiliaryNum) {
        //0.adjust the paramer;
        switch (symmetryMode) {
            case 1:
                // Value 50 is set to slope 0 directly rather than computed as tan(180 degrees).
                // The float tangent would not be exactly 0, and the mirror code tests for slope ==
                // 0. For any other value, 40 for example gives 216 degrees and tan of about
                // 0.7265.
                if (mauxiliaryNum == 50) {
                    horizNum = 50;
                    slope = 0;
                } else {
                    horizNum = mauxiliaryNum;
                    slope = (float) Math.tan(Math.toRadians(360 - 3.6 * mauxiliaryNum));
                }
                break;
            case 2:
                // With a seek value of 36, the rotation step becomes 10 degrees.
                setrDegree(360f / mauxiliaryNum);
                break;
            case 3:
                setrDegree(360f / mauxiliaryNum);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // This is integer division, so 1080 / 3 gives 360. A value of 0 would throw an
                // ArithmeticException here.
                int tempStepX = SymmetryApp.getmSWidth() / mauxiliaryNum;
                setStepxy(tempStepX, tempStepX);
                break;
        }
        //1.draw mauxiliaryLines;
        drawAuxiliaryLines(mBackCanvas, mBackBitmap, mMauxiliaryLinesPaint);
    }

    /**
     * Clears the guide bitmap and then draws the guide for the current mode from the stored
     * parameters. Clearing first stops lines from an earlier mode or step from staying visible.
     */
    public void drawAuxiliaryLines(Canvas mBackCanvas, Bitmap mBackBitmap, Paint mMauxiliaryLinesPaint) {
        //清空为透明的白色
        mBackBitmap.eraseColor(0x00ffffff);
        float tempStepy;
        switch (symmetryMode) {
            case 1:
                drawLineSymmetryMauxiliaryLines(mBackCanvas, mMauxiliaryLinesPaint, slope);
                break;
            case 2:
                drawCenterRotateMaux(mBackCanvas, mMauxiliaryLinesPaint, halfW, halfH, rDegree);
                break;
            case 3:
                // Mode 3 mirrors and then rotates. Its mirror axes lie every rDegree/2 through the
                // centre, so rays are drawn at half the step. For example, rDegree 60 gives rays
                // every 30 degrees.
                drawCenterRotateMaux(mBackCanvas, mMauxiliaryLinesPaint, halfW, halfH, rDegree / 2);
                break;
            case 4:
                drawSqueMaux(mBackCanvas, mMauxiliaryLinesPaint, stepx, stepy, true);
                break;
            case 5:
                drawSqueMaux(mBackCanvas, mMauxiliaryLinesPaint, stepx, stepy, false);
                break;
            case 6:
                drawSlippedRepeatMauxiliaryLines(mBackCanvas, mMauxiliaryLinesPaint, stepx, stepy);
                break;
            case 9:
                // The row spacing is stepx/2 * tan 30°, about 0.2887 * stepx. This is one third of
                // the height (stepx * √3/2) of an equilateral triangle with side stepx. For stepx
                // 540 it is about 155.9.
                tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
                drawTriangleMauxiliaryLines(mBackCanvas, mMauxiliaryLinesPaint, stepx, tempStepy, symmetryMode);
                break;
            case 10:
                tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
                drawTriangleMauxiliaryLines(mBackCanvas, mMauxiliaryLinesPaint, stepx, tempStepy, symmetryMode);
                break;
            case 7:
            case 8:
            case 11:
            case 12:
                tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
                drawTriangleMauxiliaryLines1(mBackCanvas, mMauxiliaryLinesPaint, stepx, tempStepy, symmetryMode);
                break;
        }
    }

    /**
     * Draws one ray from (x0, y0) for each multiple of degree below 360. It uses the same rotation
     * formula as getCenterRotatePoints, so each ray lines up with a copy of the touch point.
     */
    private void drawCenterRotateMaux(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint, float x0, float y0, float degree) {
        Path mMauxiliaryLinesPath = new Path();
        // Half the screen diagonal. From the screen centre, a ray of this length reaches every
        // corner.
        float halfDiagonal = getHypotenuseLength(SymmetryApp.getmSWidth(), SymmetryApp.getmSHeight()) / 2;
        float x1 = x0 + halfDiagonal;
        float y1 = y0;
        for (float i = 0; i < 360; i += degree) {
            mMauxiliaryLinesPath.moveTo(x0, y0);
            //以x0,y0为旋转中心，当前画笔旋转i度
            Float radians, x2, y2;
            radians = new Float(Math.toRadians(i));
            x2 = new Float((x1 - x0) * Math.cos(radians) + (y1 - y0) * Math.sin(radians) + x0);
            y2 = new Float(-(x1 - x0) * Math.sin(radians) + (y1 - y0) * Math.cos(radians) + y0);
            mMauxiliaryLinesPath.lineTo(x2, y2);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
            mMauxiliaryLinesPath.reset();
        }
    }

    /**
     * Draws vertical and horizontal lines every half step, spreading outward from the centre. It
     * then draws dots on a full-step grid. When isCenterRotate is false (mode 5), it also draws
     * 45° and 135° diagonals. It finishes with the red centre dot.
     */
    private void drawSqueMaux(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint, float stepx, float stepy, boolean isCenterRotate) {
        Path mPath = new Path();
        float mxMinus = (float) (SymmetryApp.getmSWidth() / 2);
        float myMinus = (float) (SymmetryApp.getmSHeight() / 2);
        float mxPlus = mxMinus;
        float myPlus = myMinus;
        float dx = mxMinus;
        float dy = myMinus;
        // Each pass draws one line on each side of the centre, then moves both cursors by stepx/2.
        // The first pass draws the centre line twice, and the loop ends once the left cursor
        // reaches 0.
        while (mxMinus > 0) {
            mPath.moveTo(mxMinus, 0);
            mPath.lineTo(mxMinus, SymmetryApp.getmSHeight());
            mBackCanvas.drawPath(mPath, mMauxiliaryLinesPaint);
            mPath.reset();
            mxMinus -= stepx / 2;
            mPath.moveTo(mxPlus, 0);
            mPath.lineTo(mxPlus, SymmetryApp.getmSHeight());
            mBackCanvas.drawPath(mPath, mMauxiliaryLinesPaint);
            mPath.reset();
            mxPlus += stepx / 2;
        }
        while (myMinus > 0) {
            mPath.moveTo(0, myMinus);
            mPath.lineTo(SymmetryApp.getmSWidth(), myMinus);
            mBackCanvas.drawPath(mPath, mMauxiliaryLinesPaint);
            mPath.reset();
            myMinus -= stepy / 2;
            mPath.moveTo(0, myPlus);
            mPath.lineTo(SymmetryApp.getmSWidth(), myPlus);
            mBackCanvas.drawPath(mPath, mMauxiliaryLinesPaint);
            mPath.reset();
            myPlus += stepy / 2;
        }
        // Dot rows above the centre move up before drawing, and rows from the centre downward draw
        // before moving. The centre row therefore gets dots, and the top row can land at or above
        // 0.
        myMinus = dy;
        myPlus = dy;
        while (myMinus > 0) {
            myMinus -= stepy;
            mxMinus = dx;
            mxPlus = dx;
            while (mxMinus > 0) {
                mBackCanvas.drawCircle(mxMinus, myMinus, 6, mMauxiliaryLinesPaint);
                mBackCanvas.drawCircle(mxMinus, myPlus, 6, mMauxiliaryLinesPaint);
                mBackCanvas.drawCircle(mxPlus, myMinus, 6, mMauxiliaryLinesPaint);
                mBackCanvas.drawCircle(mxPlus, myPlus, 6, mMauxiliaryLinesPaint);
                mxMinus -= stepx;
                mxPlus += stepx;
            }
            myPlus += stepy;
        }
        // The diagonals pass through the centre at slope tan 45° and tan 135°. Their intercepts
        // are spaced stepy apart. b12 and b22 are their y values at the right edge.
        if (!isCenterRotate) {
            float f = stepy / 2;
            float a1 = (float) Math.tan(Math.toRadians(45));
            float b11 = dy - a1 * dx;
            float b12 = a1 * SymmetryApp.getmSWidth() + b11;
            float a2 = (float) Math.tan(Math.toRadians(135));
            float b21 = dy - a2 * dx;
            float b22 = a2 * SymmetryApp.getmSWidth() + b21;
            // The intercept is moved back by whole steps toward the top and then stepped forward
            // 2*count1 times. For a 1080x1920 screen with stepy 360: b11 = 420, count1 = 4, eb11 =
            // -1020, and the intercepts run from -1020 to 1500. The fifth line passes through the
            // centre.
            int count1 = (int) ((SymmetryApp.getmSHeight() - b11) / (2 * f));
            float eb11 = b11 - 2 * f * count1;
            float eb12 = b12 - 2 * f * count1;
            float eb21 = b21 - 2 * f * count1;
            float eb22 = b22 - 2 * f * count1;
            for (int i = 0; i < count1 * 2; i++) {
                mPath.moveTo(0, 2 * f * i + eb11);
                mPath.lineTo(SymmetryApp.getmSWidth(), 2 * f * i + eb12);
                mBackCanvas.drawPath(mPath, mMauxiliaryLinesPaint);
                mPath.reset();
                mPath.moveTo(SymmetryApp.getmSWidth(), 2 * f * i + eb22);
                mPath.lineTo(0, 2 * f * i + eb21);
                mBackCanvas.drawPath(mPath, mMauxiliaryLinesPaint);
                mPath.reset();
            }
        }
        drawRedCircle(mBackCanvas, mMauxiliaryLinesPaint);
    }

    /**
     * Marks (halfW, halfH) in red, then sets the caller's paint to gray. After this call the paint
     * is gray, whatever colour it had before.
     */
    private void drawRedCircle(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint) {
        mMauxiliaryLinesPaint.setColor(Color.RED);
        mBackCanvas.drawCircle(halfW, halfH, 6, mMauxiliaryLinesPaint);
        mMauxiliaryLinesPaint.setColor(Color.GRAY);
    }

    /**
     * Walks cells of size stepx × stepy from the top-left corner. The <= bounds add one extra row
     * and column. Each cell gets either its two diagonals or a dot at its centre, plus its bottom
     * edge, horizontal midline, right edge and vertical midline.
     */
    private void drawSymmetryRotateRepeatMauxiliaryLines(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint, float stepx, float stepy, boolean isCenterRotate) {
        Path mMauxiliaryLinesPath = new Path();
        int horizontalLineNum = (int) (SymmetryApp.getmSHeight() / stepy);//horizontal line num
        int verticalLineNum = (int) (SymmetryApp.getmSWidth() / stepx);//vertical line num;
        for (int i = 0; i <= horizontalLineNum; i++) {//横行
            for (int j = 0; j <= verticalLineNum; j++) {
                if (!isCenterRotate) {
                    mMauxiliaryLinesPath.moveTo(j * stepx, i * stepy);
                    mMauxiliaryLinesPath.lineTo((j + 1) * stepx, (i + 1) * stepy);
                    mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
                    mMauxiliaryLinesPath.reset();
                    mMauxiliaryLinesPath.moveTo(j * stepx, (i + 1) * stepy);
                    mMauxiliaryLinesPath.lineTo((j + 1) * stepx, i * stepy);
                    mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
                    mMauxiliaryLinesPath.reset();
                } else {
                    mBackCanvas.drawCircle((j + 1) * stepx - stepx / 2, (i + 1) * stepy - stepy / 2, 6, mMauxiliaryLinesPaint);
                }
                mMauxiliaryLinesPath.moveTo(j * stepx, (i + 1) * stepy);
                mMauxiliaryLinesPath.lineTo((j + 1) * stepx, (i + 1) * stepy);
                mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
                mMauxiliaryLinesPath.reset();
                mMauxiliaryLinesPath.moveTo(j * stepx, (i + 1) * stepy - stepy / 2);
                mMauxiliaryLinesPath.lineTo((j + 1) * stepx, (i + 1) * stepy - stepy / 2);
                mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
                mMauxiliaryLinesPath.reset();
                mMauxiliaryLinesPath.moveTo((j + 1) * stepx, i * stepy);
                mMauxiliaryLinesPath.lineTo((j + 1) * stepx, (i + 1) * stepy);
                mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
                mMauxiliaryLinesPath.reset();
                mMauxiliaryLinesPath.moveTo((j + 1) * stepx - stepx / 2, i * stepy);
                mMauxiliaryLinesPath.lineTo((j + 1) * stepx - stepx / 2, (i + 1) * stepy);
                mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
                mMauxiliaryLinesPath.reset();
            }
        }
    }

    /**
     * Draws horizontal lines every stepy and slanted lines of slope -2 on screen, each starting at
     * (x, 0). The starts run up to twice the width, so lines that begin past the right edge still
     * cross the screen.
     */
    private void drawSlippedRepeatMauxiliaryLines(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint, float stepx, float stepy) {
        Path mMauxiliaryLinesPath = new Path();
        float slope = -2;
        for (float y = stepy; y < SymmetryApp.getmSHeight(); y += stepy) {
            mMauxiliaryLinesPath.moveTo(0, y);
            mMauxiliaryLinesPath.lineTo(SymmetryApp.getmSWidth(), y);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
            mMauxiliaryLinesPath.reset();
        }
        for (float x = stepx; x < SymmetryApp.getmSWidth() * 2; x += stepx) {
            mMauxiliaryLinesPath.moveTo(x, 0);
            // The line runs down and to the left along y = 2(x - X). If it reaches the left edge
            // above the bottom, it ends at (0, 2x); otherwise it ends on the bottom edge at X = x
            // - H/2. With H 1920: x 360 ends at (0, 720), and x 1080 ends at (120, 1920).
            if ((-slope) * x <= SymmetryApp.getmSHeight()) {
                mMauxiliaryLinesPath.lineTo(0, (-slope) * x);
            } else {
                mMauxiliaryLinesPath.lineTo(-(SymmetryApp.getmSHeight() - 2 * x) / 2, SymmetryApp.getmSHeight());
            }
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
            mMauxiliaryLinesPath.reset();
        }

    }

    /**
     * Guide for modes 7, 8, 11 and 12. It draws 60° and 120° lines through the centre, with
     * intercepts spaced 2*stepy. Next it draws the slipped dot lattice, then horizontal lines
     * every stepy in both directions from the centre. The centre line is drawn twice, and the red
     * dot is drawn last.
     */
    private void drawTriangleMauxiliaryLines1(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint, float stepx, float stepy, int symmetryMode) {
        Path mMauxiliaryLinesPath = new Path();
        float halfH = SymmetryApp.getmSHeight() / 2;
        float halfW = SymmetryApp.getmSWidth() / 2;
        float a1 = (float) Math.tan(Math.toRadians(60));
        float b11 = halfH - a1 * halfW;
        float b12 = a1 * SymmetryApp.getmSWidth() + b11;
        float a2 = (float) Math.tan(Math.toRadians(120));
        float b21 = halfH - a2 * halfW;
        float b22 = a2 * SymmetryApp.getmSWidth() + b21;
        // Same intercept shift as the diagonals in drawSqueMaux: count1 steps of 2*stepy toward
        // the top, then 2*count1 lines moving downward.
        int count1 = (int) ((SymmetryApp.getmSHeight() - b11) / (2 * stepy));
        float eb11 = b11 - 2 * stepy * count1;
        float eb12 = b12 - 2 * stepy * count1;
        float eb21 = b21 - 2 * stepy * count1;
        float eb22 = b22 - 2 * stepy * count1;
        for (int i = 0; i < count1 * 2; i++) {
            mMauxiliaryLinesPath.moveTo(0, 2 * stepy * i + eb11);
            mMauxiliaryLinesPath.lineTo(SymmetryApp.getmSWidth(), 2 * stepy * i + eb12);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
            mMauxiliaryLinesPath.reset();
            mMauxiliaryLinesPath.moveTo(SymmetryApp.getmSWidth(), 2 * stepy * i + eb22);
            mMauxiliaryLinesPath.lineTo(0, 2 * stepy * i + eb21);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
            mMauxiliaryLinesPath.reset();
        }
        float centerx = SymmetryApp.getmSWidth() / 2;
        float centery = SymmetryApp.getmSHeight() / 2;
        float tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
        ArrayList<PointF> circleList = new ArrayList<>();
        // The row step is recomputed from stepx. It equals the stepy that drawAuxiliaryLines
        // passes in, so the dots fall on the same rows as the horizontal lines.
        circleList.addAll(getSlippedRepeatPoints(new PointF(centerx, centery), stepx, tempStepy));
        for (int i = 0; i < circleList.size(); i++) {
            mBackCanvas.drawCircle(circleList.get(i).x, circleList.get(i).y, 6, mMauxiliaryLinesPaint);
        }
        for (float i = halfH; i > 0; i -= stepy) {
            mMauxiliaryLinesPath.moveTo(0, i);
            mMauxiliaryLinesPath.lineTo(SymmetryApp.getmSWidth(), i);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
            mMauxiliaryLinesPath.reset();
        }
        for (float i = halfH; i < SymmetryApp.getmSHeight(); i += stepy) {
            mMauxiliaryLinesPath.moveTo(0, i);
            mMauxiliaryLinesPath.lineTo(SymmetryApp.getmSWidth(), i);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
            mMauxiliaryLinesPath.reset();
        }
        drawRedCircle(mBackCanvas, mMauxiliaryLinesPaint);
    }

    /**
     * Marks triangle edges as dotted lines. It samples points along the edges of a small triangle,
     * replicates each point with 120° rotation and slipped tiling, and draws each copy as a 0.5
     * pixel dot.
     */
    private void drawTriangleMauxiliaryLines(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint, float stepx, float stepy, int type) {
        ArrayList<PointF> mList = new ArrayList<>();
        ArrayList<PointF> circleList = new ArrayList<>();
        float smallTriangleLength = stepx / 3;//小三角形的长度为stepx/3；
        float centerx = SymmetryApp.getmSWidth() / 2;
        float centery = SymmetryApp.getmSHeight() / 2;
        // The small triangle has its apex at the centre and its base at stepy below it, with side
        // stepx/3. Because stepy is the 0.2887 * stepx height computed by the caller, the triangle
        // is equilateral: its height is (stepx/3) * √3/2.
        float leftx = centerx - smallTriangleLength / 2;
        float lefty = centery + stepy;
        float rightx = leftx + smallTriangleLength;
        float righty = lefty;
        // The cases fall through on purpose, each one adding edges. Mode 9 samples only the
        // centre-to-left edge. Mode 10 adds the centre-to-right edge. Modes 8, 11 and 12 add the
        // base as well. Mode 7 first draws the slipped lattice dots.
        switch (type) {
            case 7:
                float tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
                circleList.addAll(getSlippedRepeatPoints(new PointF(centerx, centery), stepx, tempStepy));
                for (int i = 0; i < circleList.size(); i++) {
                    mBackCanvas.drawCircle(circleList.get(i).x, circleList.get(i).y, 6, mMauxiliaryLinesPaint);
                }
            case 8:
            case 11:
            case 12:
                ArrayList<PointF> tempList = getLinePoints(new PointF(leftx, lefty), new PointF(rightx, righty));
                for (int i = 0; i < tempList.size(); i++) {
                    mList.addAll(getTriangleRepeatPoints(tempList.get(i), stepx, 120));
                }
            case 10:
                ArrayList<PointF> tempList2 = getLinePoints(new PointF(centerx, centery), new PointF(rightx, righty));
                for (int i = 0; i < tempList2.size(); i++) {
                    mList.addAll(getTriangleRepeatPoints(tempList2.get(i), stepx, 120));
                }
            case 9:
                ArrayList<PointF> tempList3 = getLinePoints(new PointF(centerx, centery), new PointF(leftx, lefty));
                for (int i = 0; i < tempList3.size(); i++) {
                    mList.addAll(getTriangleRepeatPoints(tempList3.get(i), stepx, 120));
                }
                break;
        }
        for (int i = 0; i < mList.size(); i++) {
            mBackCanvas.drawCircle(mList.get(i).x, mList.get(i).y, 0.5f, mMauxiliaryLinesPaint);
        }
        // Mode 9 leaves out the red centre marker.
        if (type != 9) {
            drawRedCircle(mBackCanvas, mMauxiliaryLinesPaint);
        }
    }

    /**
     * Samples the segment from p1 toward p2 every 2 pixels of length, starting at p1 and stopping
     * before p2. A segment of length 10 gives points at 0, 2, 4, 6 and 8. Equal points give an
     * empty list.
     */
    private ArrayList<PointF> getLinePoints(PointF p1, PointF p2) {
        ArrayList<PointF> mList = new ArrayList<>();
        float tempX = p2.x - p1.x;
        float tempY = p2.y - p1.y;
        double tempDis = distance(p1, p2);
        double x = tempX / tempDis;
        double y = tempY / tempDis;
        for (int i = 0; i < tempDis; i += 2) {// 2为m值，如果为一，则所有点都会加入
            PointF p = new PointF((float) (p1.x + i * x), (float) (p1.y + i * y));
            mList.add(p);
        }
        return mList;
    }

    private double distance(PointF p1, PointF p2) {
        float x = (p1.x - p2.x);
        float y = (p1.y - p2.y);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Gives the diagonal length for the two side lengths; used for the ray length in
     * drawCenterRotateMaux.
     */
    private float getHypotenuseLength(float size1, float size2) {
        return (float) Math.sqrt(size1 * size1 + size2 * size2);
    }

    private boolean listNotNull(ArrayList<?> list) {
        return (list != null && list.size() > 0);
    }

    /**
     * Treats a missing key and an empty list the same way. The map-based getRepeatPoints relies on
     * this to decide between creating and reusing a list.
     */
    private boolean listNull(ArrayList<?> list) {
        return (list == null || list.isEmpty());
    }

    //add PointFs
    public void addDataToList(ArrayList<PointF> pathList, PointF tempP) {
        // Appends every copy of tempP for the current mode to pathList; the list is extended, not
        // cleared. Mode 3 mirrors across the horizontal line through the centre before rotating.
        // Modes 7 and 10 rotate and slip-tile; modes 8, 11 and 12 also mirror.
        switch (symmetryMode) {
            case 0:
                pathList.add(tempP);
                break;
            case 1:
                pathList.addAll(getLineSymmetryPoints(tempP, slope));
                break;
            case 2:
                pathList.addAll(getCenterRotatePoints(tempP, halfW, halfH, rDegree));
                break;
            case 3:
                pathList.addAll(getSymmetryRotatePoints(tempP, halfW, halfH, rDegree, (int) halfH));
                break;
            case 4:
                pathList.addAll(getSquareRepeatPoints(tempP, stepx, stepy, cellDegree));
                break;
            case 5:
                pathList.addAll(getSquareSymmetryRepeatPoints(tempP, stepx, stepy, cellDegree));
                break;
            case 6:
                pathList.addAll(getSlippedRepeatPoints(tempP, stepx, stepy));
                break;
            case 9:
                float tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
                pathList.addAll(getSlippedRepeatPoints(tempP, stepx, tempStepy));
                break;
            case 7:
                pathList.addAll(getTriangleRepeatPoints(tempP, stepx, cellDegree));
                break;
            case 10:
                pathList.addAll(getTriangleRepeatPoints(tempP, stepx, cellDegree));
                break;
            case 8:
            case 11:
            case 12:
                pathList.addAll(getTriangleSymmetryRepeatPoints(tempP, stepx, cellDegree));
                break;
        }
    }

    /**
     * Reflects the point across y = slope*x + b through the centre. It first finds the foot of the
     * perpendicular, then doubles the offset. Example on a 1080x1920 screen with slope 1: b = 420,
     * and (540, 1060) gives foot (590, 1010) and mirror (640, 960).
     */
    public ArrayList<PointF> getLineSymmetryPoints(PointF pointF, float slope) {
        float b = halfH - halfW * slope;
        ArrayList<PointF> pointFs;
        if (slope == 0) {
            pointFs = getVerticalSymmetryPoints(pointF, b);
        } else {
            pointFs = new ArrayList<>();
            float a1 = -1 / slope;
            float b1 = pointF.y - pointF.x * a1;
            float tempx = (b1 - b) / (slope - a1);
            float tempy = a1 * tempx + b1;
            float mirrorx = 2 * tempx - pointF.x;
            float mirrory = 2 * tempy - pointF.y;
            pointFs.add(pointF);
            // The mirror is added only when it falls strictly inside the screen, so the list can
            // hold just the original point.
            if (mirrorx > 0 && mirrorx < SymmetryApp.getmSWidth() && mirrory > 0 && mirrory < SymmetryApp.getmSHeight())
                pointFs.add(new PointF(mirrorx, mirrory));
        }
        return pointFs;
    }

    //获取单个镜像点
    public PointF getLineSymmetryPoints1(PointF pointF) {
        // Same reflection as getLineSymmetryPoints, using the stored slope. It returns only the
        // mirror point and does not check it against the screen bounds.
        float b = halfH - halfW * slope;
        PointF verticalSymmetryPoints1;
        if (slope == 0) {
            verticalSymmetryPoints1 = getVerticalSymmetryPoints1(pointF, b);
        } else {
            float a1 = -1 / slope;
            float b1 = pointF.y - pointF.x * a1;
            float tempx = (b1 - b) / (slope - a1);
            float tempy = a1 * tempx + b1;
            float mirrorx = 2 * tempx - pointF.x;
            float mirrory = 2 * tempy - pointF.y;
            verticalSymmetryPoints1 = new PointF(mirrorx, mirrory);
        }
        return verticalSymmetryPoints1;
    }

    /**
     * Draws the mirror line edge to edge. It finds where the line crosses the right edge, or
     * failing that the bottom edge, and reflects that point through the screen centre to get the
     * other end.
     */
    private void drawLineSymmetryMauxiliaryLines(Canvas mBackCanvas, Paint mMauxiliaryLinesPaint, float slope) {
        Path mMauxiliaryLinesPath = new Path();
        float b = halfH - halfW * slope;// y=kx+b
        float y = SymmetryApp.getmSWidth() * slope + b;
        if (y > 0 && y < SymmetryApp.getmSHeight()) {
            mMauxiliaryLinesPath.moveTo(SymmetryApp.getmSWidth(), y);
            // Reflecting (W, y) through the centre gives (0, H - y). With a 1080x1920 screen and
            // slope 1, the line runs from (1080, 1500) to (0, 420).
            mMauxiliaryLinesPath.lineTo(0, SymmetryApp.getmSHeight() - y);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
        } else {
            float x = (SymmetryApp.getmSHeight() - b) / slope;
            mMauxiliaryLinesPath.moveTo(x, SymmetryApp.getmSHeight());
            mMauxiliaryLinesPath.lineTo(SymmetryApp.getmSWidth() - x, 0);
            mBackCanvas.drawPath(mMauxiliaryLinesPath, mMauxiliaryLinesPaint);
        }
    }

    /**
     * Mirrors across the vertical line x = offset and returns the original followed by its mirror.
     */
    public ArrayList<PointF> getHorizontalSymmetryPoints(PointF pointF, float offset) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        PointF symmetryPF = new PointF(2 * offset - pointF.x, pointF.y);
        pointFs.add(pointF);
        pointFs.add(symmetryPF);
        return pointFs;
    }

    /**
     * Mirrors across the horizontal line y = offset. Mode 1 uses this when the slope is exactly 0,
     * with offset = halfH.
     */
    public ArrayList<PointF> getVerticalSymmetryPoints(PointF pointF, float offset) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        PointF mirrorPF = new PointF(pointF.x, 2 * offset - pointF.y);
        pointFs.add(pointF);
        pointFs.add(mirrorPF);
        return pointFs;
    }

    public PointF getVerticalSymmetryPoints1(PointF pointF, float offset) {
        PointF mirrorPF = new PointF(pointF.x, 2 * offset - pointF.y);
        return mirrorPF;
    }

    /**
     * Keeps one moving PathBean per side, under key 0 for the original and key 1 for the mirror.
     * The map size decides between creating and updating, so the keys are assumed to be filled in
     * that order.
     */
    public void getVerticalSymmetryPoints(HashMap<Integer, ArrayList<PathBean>> pathMap, PointF pointF, float offset) {
        PointF symmetryPF = new PointF(pointF.x, 2 * offset - pointF.y);
        if (pathMap != null) {
            if (pathMap.size() > 0) {
                pathMap.get(0).get(0).setMidXY(pointF);
            } else {
                ArrayList<PathBean> list0 = new ArrayList<>();
                list0.add(new PathBean(pointF));
                pathMap.put(0, list0);
            }
            if (pathMap.size() > 1) {
                pathMap.get(1).get(0).setMidXY(symmetryPF);
            } else {
                ArrayList<PathBean> list1 = new ArrayList<>();
                list1.add(new PathBean(symmetryPF));
                pathMap.put(1, list1);
            }
        }
    }

    /**
     * Mirrors across y = symmetryH and stores both rotation sets. The original goes under map key
     * 1 and the mirror under key 2, which matches the size checks in getCenterRotatePoints.
     */
    public void getSymmetryRotatePoints(HashMap<Integer, ArrayList<PathBean>> pathMap, PointF pointF, float x0, float y0, float degree, int symmetryH) {
        PointF symmetryPF = new PointF(pointF.x, symmetryH * 2 - pointF.y);
        getCenterRotatePoints(pathMap, pointF, x0, y0, degree, 1);
        getCenterRotatePoints(pathMap, symmetryPF, x0, y0, degree, 2);
    }

    /**
     * Returns the rotations of the point followed by the rotations of its mirror across y =
     * mirrorH. At degree 90 that makes 8 points.
     */
    public ArrayList<PointF> getSymmetryRotatePoints(PointF pointF, float x0, float y0, float degree, int mirrorH) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        PointF mirrorPF = new PointF(pointF.x, mirrorH * 2 - pointF.y);
        pointFs.addAll(getCenterRotatePoints(pointF, x0, y0, degree));
        pointFs.addAll(getCenterRotatePoints(mirrorPF, x0, y0, degree));
        return pointFs;
    }

    //Map<id>添加对应的PathBean
    public void getCenterRotatePoints(HashMap<Integer, ArrayList<PathBean>> pathMap, PointF pointF, float x0, float y0, float degree, int index) {
        // Each rotation index pos owns the bean at that position under key index. Existing beans
        // are moved with setMidXY, and missing ones are appended.
        for (float i = 0; i < 360; i += degree) {
            Float radians, x2, y2;
            radians = new Float(Math.toRadians(i));
            // 旋转公式为：cx + r*cos(a + deg) ；cy + r*sin(a + deg)
            // x = (x - x0) * cos(a) + (y - y0) * sin(a) + x0 ;
            // y = -(x - x0) * sin(a) + (y - y0) * cos(a) + y0 ;
            // 以x0,y0为旋转中心，当前画笔旋转i度
            x2 = new Float((pointF.x - x0) * Math.cos(radians) + (pointF.y - y0) * Math.sin(radians) + x0);
            y2 = new Float(-(pointF.x - x0) * Math.sin(radians) + (pointF.y - y0) * Math.cos(radians) + y0);
            int pos = (int) (i / degree);
            // The map size, not the key, decides whether to create the list. This works only when
            // keys 1, 2 and so on are added in order.
            if (pathMap.size() < index) {
                PathBean bean = new PathBean(x2, y2);
                ArrayList<PathBean> list = new ArrayList<>();
                list.add(bean);
                pathMap.put(index, list);
            } else if (pathMap.get(index).size() > pos) {
                pathMap.get(index).get(pos).setMidXY(x2, y2);
            } else {
                PathBean bean = new PathBean(x2, y2);
                pathMap.get(index).add(bean);
            }
        }
    }

    /**
     * Returns one copy for each multiple of degree from 0 below 360; degree 90 gives 4 points.
     * degree must be positive, because the loop only advances by it. On screen, where y points
     * down, the turn is counterclockwise: the offset (1, 0) at 90° becomes (0, -1).
     */
    public ArrayList<PointF> getCenterRotatePoints(PointF pointF, float x0, float y0, float degree) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        for (float i = 0; i < 360; i += degree) {
            Float radians, x2, y2;
            radians = new Float(Math.toRadians(i));
            // 旋转公式为：cx + r*cos(a + deg) ；cy + r*sin(a + deg)
            // x = (x - x0) * cos(a) + (y - y0) * sin(a) + x0 ;
            // y = -(x - x0) * sin(a) + (y - y0) * cos(a) + y0 ;
            //以x0,y0为旋转中心，当前画笔旋转i度
            x2 = new Float((pointF.x - x0) * Math.cos(radians) + (pointF.y - y0) * Math.sin(radians) + x0);
            y2 = new Float(-(pointF.x - x0) * Math.sin(radians) + (pointF.y - y0) * Math.cos(radians) + y0);
            pointFs.add(new PointF(x2, y2));
        }
        return pointFs;
    }

    /**
     * Picks the copies for image stamping. Mode 1 uses the mirror line and mode 2 uses plain
     * rotation. Every other mode uses mirror-plus-rotation with rDegree.
     */
    public ArrayList<ImagePointBean> getPointsForImage(PointF tempP){
        if (symmetryMode == 1) {
            return getLineSymmetryPointsForImage(tempP, slope);
        } else if (symmetryMode == 2) {
            return getImagePoints(tempP);
        } else {
            return getSymmetryImagePoints(tempP);
        }
    }

    public ArrayList<ImagePointBean> getSymmetryImagePoints(PointF tempP) {
        return getSymmetryRotatePointsForImage(tempP, halfW, halfH, rDegree, (int) halfH);
    }

    /**
     * Same point sets as the list version of getSymmetryRotatePoints, but each copy is wrapped
     * with its rotation angle.
     */
    public ArrayList<ImagePointBean> getSymmetryRotatePointsForImage(PointF pointF, float x0, float y0, float degree, int mirrorH) {
        ArrayList<ImagePointBean> pointFs = new ArrayList<>();
        PointF mirrorPF = new PointF(pointF.x, mirrorH * 2 - pointF.y);
        pointFs.addAll(getCenterRotatePointsForImage(pointF, x0, y0, degree,-1));
        pointFs.addAll(getCenterRotatePointsForImage(mirrorPF, x0, y0, degree,-1));
        return pointFs;
    }

    public ArrayList<ImagePointBean> getImagePoints(PointF tempP) {
        return getCenterRotatePointsForImage(tempP, halfW, halfH, rDegree,-1);
    }

    /**
     * Stores each copy's angle and radians multiplied by plusMinus. The callers here pass -1, so a
     * copy rotated 90° is stored with angle -90.
     */
    private ArrayList<ImagePointBean> getCenterRotatePointsForImage(PointF pointF, float x0, float y0, float degree,int plusMinus) {
        ArrayList<ImagePointBean> pointFs = new ArrayList<>();
        for (float i = 0; i < 360; i += degree) {
            ImagePointBean bean=new ImagePointBean();
            Float radians, x2, y2;
            radians = new Float(Math.toRadians(i));
            // 旋转公式为：cx + r*cos(a + deg) ；cy + r*sin(a + deg)
            // x = (x - x0) * cos(a) + (y - y0) * sin(a) + x0 ;
            // y = -(x - x0) * sin(a) + (y - y0) * cos(a) + y0 ;
            //以x0,y0为旋转中心，当前画笔旋转i度
            x2 = new Float((pointF.x - x0) * Math.cos(radians) + (pointF.y - y0) * Math.sin(radians) + x0);
            y2 = new Float(-(pointF.x - x0) * Math.sin(radians) + (pointF.y - y0) * Math.cos(radians) + y0);
            bean.setAngle(plusMinus*i);
            bean.setRadians(plusMinus*radians);
            bean.setPointF(x2, y2);
            pointFs.add(bean);
        }
        return pointFs;
    }

    /**
     * Builds the mirror copy with the same foot-of-perpendicular reflection as
     * getLineSymmetryPoints. Unlike that method, it always adds the mirror, without a bounds
     * check.
     */
    public ArrayList<ImagePointBean> getLineSymmetryPointsForImage(PointF pointF, float slope) {
        float b = halfH - halfW * slope;
        ArrayList<ImagePointBean> pointFs;
        if (slope == 0) {
            pointFs = getVerticalSymmetryPointsForImage(pointF, b);
        } else {
            pointFs = new ArrayList<>();
            float a1 = -1 / slope;
            float b1 = pointF.y - pointF.x * a1;
            float tempx = (b1 - b) / (slope - a1);
            float tempy = a1 * tempx + b1;
            float mirrorx = 2 * tempx - pointF.x;
            float mirrory = 2 * tempy - pointF.y;
            ImagePointBean bean1=new ImagePointBean();
            bean1.setPointF(pointF);
            pointFs.add(bean1);
            ImagePointBean bean2=new ImagePointBean();
            bean2.setXturn(-1);
            bean2.setRadians((float) Math.atan(slope));
            // The mirror bean gets twice the angle between the line and the vertical. Slope 1
            // gives atan 45°, so the angle is (90 - 45) * 2 = 90. It also gets xturn -1.
            bean2.setAngle((90-(float)Math.toDegrees(Math.atan(slope)))*2);
            bean2.setPointF(new PointF(mirrorx, mirrory));
            pointFs.add(bean2);
        }
        return pointFs;
    }

    /**
     * Same mirror as getVerticalSymmetryPoints. The mirrored bean is marked with yturn -1 instead
     * of an angle.
     */
    public ArrayList<ImagePointBean> getVerticalSymmetryPointsForImage(PointF pointF, float offset) {
        ArrayList<ImagePointBean> pointFs = new ArrayList<>();
        PointF mirrorPF = new PointF(pointF.x, 2 * offset - pointF.y);
        ImagePointBean bean1=new ImagePointBean();
        bean1.setPointF(pointF);
        pointFs.add(bean1);
        ImagePointBean bean2=new ImagePointBean();
        bean2.setYturn(-1);
        bean2.setPointF(mirrorPF);
        pointFs.add(bean2);
        return pointFs;
    }


    /**
     * Spreads copies over a 9 by 9 division of the screen, with steps width/9 and height/9 by
     * integer division. It walks the columns right and left of the point, and in each column walks
     * rows down and up. Each cursor moves before or after its add, so some points land just
     * outside the edges.
     */
    public ArrayList<PointF> getRepeatPoints(PointF pointF) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        float px = pointF.x;
        float py = pointF.y;
        int size = SymmetryApp.getmSWidth() / 9;
        int hsize = SymmetryApp.getmSHeight() / 9;
        pointFs.add(new PointF(px, py));
        for (; px < SymmetryApp.getmSWidth(); px += size) {
            while (py < SymmetryApp.getmSHeight()) {
                py += hsize;
                pointFs.add(new PointF(px, py));
            }
            py = pointF.y;
            while (py > 0) {
                py -= hsize;
                pointFs.add(new PointF(px, py));
            }
        }
        px = pointF.x;
        py = pointF.y;
        while (px > 0) {
            px -= size;
            while (py < SymmetryApp.getmSHeight()) {
                pointFs.add(new PointF(px, py));
                py += hsize;
            }
            py = pointF.y;
            while (py > 0) {
                py -= hsize;
                pointFs.add(new PointF(px, py));
            }
        }
        return pointFs;
    }

    /**
     * First moves the point into the first cell by subtracting whole steps: (500, 100) with steps
     * of 360 becomes (140, 100). It rotates that point 4 times by 90° about the cell centre (180,
     * 180), giving (140,100), (100,220), (220,260) and (260,140). It then tiles each one rightward
     * and downward across the screen.
     */
    public ArrayList<PointF> getRepeatPointsDiamond(PointF pointF, float stepx, float stepy) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        float px = pointF.x;
        float py = pointF.y;
        int translationRateX = (int) (px / stepx);
        int translationRateY = (int) (py / stepy);
        float tempStartX = px - translationRateX * stepx;
        float tempStartY = py - translationRateY * stepy;
        float startX = tempStartX;
        float startY = tempStartY;
        float mx;
        float my;
        ArrayList<PointF> symmetryPoints = getCenterRotatePoints(new PointF(startX, startY), stepx / 2, stepy / 2, 90);
        for (int i = 0; i < symmetryPoints.size(); i++) {
            mx = symmetryPoints.get(i).x;
            my = symmetryPoints.get(i).y;
            while (my < SymmetryApp.getmSHeight()) {
                while (mx < SymmetryApp.getmSWidth()) {
                    pointFs.add(new PointF(mx, my));
                    mx += stepx;
                }
                mx = symmetryPoints.get(i).x;
                my += stepy;
            }
        }
        return pointFs;
    }

    /**
     * Works like getRepeatPointsDiamond, but mirrors the point inside the cell before rotating.
     * That gives 8 base points at 90° before tiling.
     */
    public ArrayList<PointF> getSymmetryRotateRepeatPoints(PointF pointF, float stepx, float stepy) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        float px = pointF.x;
        float py = pointF.y;
        int translationRateX = (int) (px / stepx);
        int translationRateY = (int) (py / stepy);
        float tempStartX = px - translationRateX * stepx;
        float tempStartY = py - translationRateY * stepy;
        float startX = tempStartX;
        float startY = tempStartY;
        float mx;
        float my;
        // The cast applies before the division, so stepy 365.7 gives a mirror line at 365 / 2 =
        // 182.
        ArrayList<PointF> symmetryPoints = getSymmetryRotatePoints(new PointF(startX, startY), stepx / 2, stepy / 2, 90, (int) stepy / 2);
        for (int i = 0; i < symmetryPoints.size(); i++) {
            mx = symmetryPoints.get(i).x;
            my = symmetryPoints.get(i).y;
            while (my < SymmetryApp.getmSHeight()) {
                while (mx < SymmetryApp.getmSWidth()) {
                    pointFs.add(new PointF(mx, my));
                    mx += stepx;
                }
                mx = symmetryPoints.get(i).x;
                my += stepy;
            }
        }
        return pointFs;
    }

    /**
     * Keeps a persistent PathBean for every tiled copy of the point, grouped by map key. It fills
     * the start row to the right (RIGHT + flag) and to the left (LEFT + flag). It then copies
     * those rows down and up by whole steps, reusing beans by index and appending new ones.
     */
    public void getRepeatPoints(HashMap<Integer, ArrayList<PathBean>> pathMap, PointF pointF, float stepx, float stepy, int flag) {
        float tempStartX = pointF.x;
        float tempStartY = pointF.y;
        float mx = tempStartX;
        float my = tempStartY;
        int index = 0;
        while (mx < SymmetryApp.getmSWidth()) {
            Log.i("xcf", "---RIGHT+flag----" + (RIGHT + flag));
            if (listNull(pathMap.get(RIGHT + flag))) {
                ArrayList<PathBean> list = new ArrayList<>();
                list.add(new PathBean(mx, my));
                pathMap.put(RIGHT + flag, list);
            } else {
                ArrayList<PathBean> list = pathMap.get(RIGHT + flag);
                if (list.size() > index) {
                    pathMap.get(RIGHT + flag).get(index).setMidXY(mx, my);
                } else {
                    PathBean bean = new PathBean(mx, my);
                    pathMap.get(RIGHT + flag).add(bean);
                }
            }
            mx += stepx;
            index++;
        }
        mx = tempStartX - stepx;
        index = 0;
        while (mx > 0) {
            if (listNull(pathMap.get(LEFT + flag))) {
                ArrayList<PathBean> list = new ArrayList<>();
                list.add(new PathBean(mx, my));
                pathMap.put(LEFT + flag, list);
            } else {
                ArrayList<PathBean> list = pathMap.get(LEFT + flag);
                if (list.size() > index) {
                    pathMap.get(LEFT + flag).get(index).setMidXY(mx, my);
                } else {
                    PathBean bean = new PathBean(mx, my);
                    pathMap.get(LEFT + flag).add(bean);
                }
            }
            mx -= stepx;
            index++;
        }

        int mLine = 0;//记住当前是台当前行
        my = tempStartY + stepy;
        ArrayList<PathBean> tempList = pathMap.get(RIGHT + flag);
        // Each copy block returns from the whole method if its source row is missing or empty.
        // Later blocks run only when the earlier source rows exist.
        if (tempList == null || tempList.isEmpty()) return;
        while (my < SymmetryApp.getmSHeight()) {
            index = 0;//清空列号
            for (int i = 0; i < tempList.size(); i++) {
                // Each row below is keyed by its row number. Row 2 with flag 3 gives 802003. Keys
                // stay apart only while mLine * 1000 + flag stays below 100000.
                ArrayList<PathBean> list = pathMap.get(800000 + mLine * 1000 + flag);
                if (listNull(list)) {
                    list = new ArrayList<>();
                    // Offsets are added to the source bean's getPrex and getPrey, not to mx and
                    // my. Row mLine therefore sits (mLine + 1) steps from the source row's stored
                    // position.
                    list.add(new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() + (mLine + 1) * stepy));
                    pathMap.put(800000 + mLine * 1000 + flag, list);
                } else {
                    if (list.size() > index) {
                        list.get(index).setMidXY(tempList.get(i).getPrex(), tempList.get(i).getPrey() + (mLine + 1) * stepy);
                    } else {
                        PathBean bean = new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() + (mLine + 1) * stepy);
                        list.add(bean);
                    }
                }
                index++;
            }
            mLine++;
            my += stepy;
        }

        mLine = 0;//记住当前是台当前行
        my = tempStartY + stepy;
        tempList = pathMap.get(LEFT + flag);
        if (tempList == null || tempList.isEmpty()) return;
        while (my < SymmetryApp.getmSHeight()) {
            index = 0;//清空列号
            for (int i = 0; i < tempList.size(); i++) {
                ArrayList<PathBean> list = pathMap.get(700000 + mLine * 1000 + flag);
                if (listNull(list)) {
                    list = new ArrayList<>();
                    list.add(new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() + (mLine + 1) * stepy));
                    pathMap.put(700000 + mLine * 1000 + flag, list);
                } else {
                    if (list.size() > index) {
                        list.get(index).setMidXY(tempList.get(i).getPrex(), tempList.get(i).getPrey() + (mLine + 1) * stepy);
                    } else {
                        PathBean bean = new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() + (mLine + 1) * stepy);
                        list.add(bean);
                    }
                }
                index++;
            }
            mLine++;
            my += stepy;
        }

        mLine = 0;//记住当前是台当前行
        my = tempStartY - stepy;
        tempList = pathMap.get(RIGHT + flag);
        Log.i("xcf", "-------------tempList:" + tempList);
        if (tempList == null || tempList.isEmpty()) return;
        while (my > 0) {
            index = 0;//清空列号
            for (int i = 0; i < tempList.size(); i++) {
                ArrayList<PathBean> list = pathMap.get(500000 + mLine * 1000 + flag);
                if (listNull(list)) {
                    list = new ArrayList<>();
                    list.add(new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() - ((mLine + 1) * stepy)));
                    pathMap.put(500000 + mLine * 1000 + flag, list);
                } else {
                    if (list.size() > index) {
                        list.get(index).setMidXY(tempList.get(i).getPrex(), tempList.get(i).getPrey() - ((mLine + 1) * stepy));
                    } else {
                        PathBean bean = new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() - ((mLine + 1) * stepy));
                        list.add(bean);
                    }
                }
                index++;
            }
            mLine++;
            my -= stepy;
        }

        mLine = 0;//记住当前是台当前行
        my = tempStartY - stepy;
        tempList = pathMap.get(LEFT + flag);
        if (tempList == null || tempList.isEmpty()) return;
        while (my > 0) {
            index = 0;//清空列号
            for (int i = 0; i < tempList.size(); i++) {
                ArrayList<PathBean> list = pathMap.get(400000 + mLine * 1000 + flag);
                if (listNull(list)) {
                    list = new ArrayList<>();
                    list.add(new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() - ((mLine + 1) * stepy)));
                    pathMap.put(400000 + mLine * 1000 + flag, list);
                } else {
                    if (list.size() > index) {
                        list.get(index).setMidXY(tempList.get(i).getPrex(), tempList.get(i).getPrey() - ((mLine + 1) * stepy));
                    } else {
                        PathBean bean = new PathBean(tempList.get(i).getPrex(), tempList.get(i).getPrey() - ((mLine + 1) * stepy));
                        list.add(bean);
                    }
                }
                index++;
            }
            mLine++;
            my -= stepy;
        }
    }

    /**
     * Tiles the point on a grid spaced stepx by stepy. It builds the start row first, then copies
     * its x values to every row above and below. Each cursor moves before adding, so one row or
     * column past each edge is included. With a 1080x1920 screen, steps of 360 and point (500,
     * 100), this gives 5 columns by 8 rows, 40 points.
     */
    public ArrayList<PointF> getRepeatPoints(PointF pointF, float stepx, float stepy) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        ArrayList<PointF> horizalPointfs=new ArrayList<>();
        pointFs.add(pointF);
        horizalPointfs.add(pointF);
        float tempStartX = pointF.x;
        float tempStartY = pointF.y;
        float mx = tempStartX;
        float my = tempStartY;
        while (mx > 0) {
            mx -= stepx;
            pointFs.add(new PointF(mx, my));
            horizalPointfs.add(new PointF(mx, my));
        }
        mx = tempStartX;
        while (mx < SymmetryApp.getmSWidth()) {
            mx += stepx;
            pointFs.add(new PointF(mx, my));
            horizalPointfs.add(new PointF(mx, my));
        }
        while (my > 0) {
            my -= stepy;
            for (int i = 0; i < horizalPointfs.size(); i++) {
                pointFs.add(new PointF(horizalPointfs.get(i).x, my));
            }
        }
        my = tempStartY;
        while (my < SymmetryApp.getmSHeight()) {
            my += stepy;
            for (int i = 0; i < horizalPointfs.size(); i++) {
                pointFs.add(new PointF(horizalPointfs.get(i).x, my));
            }
        }
        return pointFs;
    }

    /**
     * Tiles rows stepy apart, each covering the width both ways from its start x. Each new row
     * starts stepx/2 further right, so alternate rows are offset by half a tile. Rows above start
     * from the point's x + stepx/2 and keep shifting the same way.
     */
    public ArrayList<PointF> getSlippedRepeatPoints(PointF pointF, float stepx, float stepy) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        float offset = stepx / 2;
        float tempStartX = pointF.x;
        float tempStartY = pointF.y;
        float mx = tempStartX;
        float my = tempStartY;
        while (my < SymmetryApp.getmSHeight()) {
            while (mx < SymmetryApp.getmSWidth()) {
                pointFs.add(new PointF(mx, my));
                mx += stepx;
            }
            mx = tempStartX - stepx;
            while (mx > 0) {
                pointFs.add(new PointF(mx, my));
                mx -= stepx;
            }
            // If the start passes the right edge, it is pulled back by a whole stepx so it stays
            // in the same column pattern. For example, 1200 on a width of 1080 with step 360
            // becomes 840.
            tempStartX += offset;
            if (tempStartX > SymmetryApp.getmSWidth()) {
                tempStartX -= 2 * offset;
            }
            mx = tempStartX;
            my += stepy;
        }
        tempStartX = pointF.x;
        tempStartX += offset;
        mx = tempStartX;
        my = tempStartY - stepy;
        while (my > 0) {
            while (mx < SymmetryApp.getmSWidth()) {
                pointFs.add(new PointF(mx, my));
                mx += stepx;
            }
            mx = tempStartX - stepx;
            while (mx > 0) {
                pointFs.add(new PointF(mx, my));
                mx -= stepx;
            }
            tempStartX += offset;
            if (tempStartX > SymmetryApp.getmSWidth()) {
                tempStartX -= 2 * offset;
            }
            mx = tempStartX;
            my -= stepy;
        }
        return pointFs;
    }

    /**
     * Rotates the point about the screen centre in steps of rotateDegree, then tiles each copy on
     * the square grid. cellDegree 90 therefore gives 4 tiled sets.
     */
    public ArrayList<PointF> getSquareRepeatPoints(PointF pointF, float stepx, float stepy, float rotateDegree) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        ArrayList<PointF> symmetryPoints = getCenterRotatePoints(pointF, (float) (SymmetryApp.getmSWidth() / 2), (float) (SymmetryApp.getmSHeight() / 2), rotateDegree);
        for (int i = 0; i < symmetryPoints.size(); i++) {
            pointFs.addAll(getRepeatPoints(symmetryPoints.get(i), stepx, stepy));
        }
        return pointFs;
    }

    /**
     * Like getSquareRepeatPoints, but mirrors across the horizontal centre line first. That
     * doubles the base copies before tiling.
     */
    public ArrayList<PointF> getSquareSymmetryRepeatPoints(PointF pointF, float stepx, float stepy, float rotateDegree) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        ArrayList<PointF> symmetryPoints = getSymmetryRotatePoints(pointF, (float) (SymmetryApp.getmSWidth() / 2), (float) (SymmetryApp.getmSHeight() / 2), rotateDegree, SymmetryApp.getmSHeight() / 2);
        for (int i = 0; i < symmetryPoints.size(); i++) {
            pointFs.addAll(getRepeatPoints(symmetryPoints.get(i), stepx, stepy));
        }
        return pointFs;
    }

    /**
     * Rotates about the screen centre, then slip-tiles each copy. The row step is stepx/2 * tan
     * 30°, so the copies fall on the triangle lattice drawn by the guides.
     */
    public ArrayList<PointF> getTriangleRepeatPoints(PointF pointF, float stepx, float rotateDegree) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        ArrayList<PointF> symmetryPoints = getCenterRotatePoints(pointF, (float) (SymmetryApp.getmSWidth() / 2), (float) (SymmetryApp.getmSHeight() / 2), rotateDegree);
        float tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
        for (int i = 0; i < symmetryPoints.size(); i++) {
            pointFs.addAll(getSlippedRepeatPoints(symmetryPoints.get(i), stepx, tempStepy));
        }
        return pointFs;
    }

    /**
     * Mirror-plus-rotation version of getTriangleRepeatPoints, used for modes 8, 11 and 12. It
     * gives twice as many base copies before slip-tiling.
     */
    public ArrayList<PointF> getTriangleSymmetryRepeatPoints(PointF pointF, float stepx, float rotateDegree) {
        ArrayList<PointF> pointFs = new ArrayList<>();
        ArrayList<PointF> symmetryPoints = getSymmetryRotatePoints(pointF, (float) (SymmetryApp.getmSWidth() / 2), (float) (SymmetryApp.getmSHeight() / 2), rotateDegree, SymmetryApp.getmSHeight() / 2);
        float tempStepy = (float) ((stepx / 2) * Math.tan(Math.toRadians(30)));
        for (int i = 0; i < symmetryPoints.size(); i++) {
            pointFs.addAll(getSlippedRepeatPoints(symmetryPoints.get(i), stepx, tempStepy));
        }
        return pointFs;
    }
}
