/*
 * Shared base for the symmetry brushes. It turns touch events into canvas points, keeps the last
 * three points of a stroke, and picks the paint's shader from PaintInfo.paintColorMode. It repeats
 * one drawing across the canvas according to SymmetryUtil.symmetryMode. Subclasses run their
 * touches through touchEvent, build a path or shape, and call drawLine, which reaches their
 * drawCell override once per tile position. The hue shaders are built once in the constructor,
 * while the color-based shaders are rebuilt in setPaintShader whenever PaintInfo.paintColor
 * differs from the cached color.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

public class BasePaint {

    /**
     * A full turn. Passed as the step to drawCell, it makes the subclasses' loops from 0 to 360
     * run once, at angle 0.
     */
    static final int _360 = 360;
    DrawView drawView;
    public Path mPath;
    public Paint mPaint;
    public TextPaint mTextPaint;
    public Path mMirrorPath;//镜像path
    //绘图过程中一些变量
    float startX, startY;
    /**
     * Stroke history in canvas coordinates. On a move, pPre takes pre, pre takes curr, and curr
     * takes the new point. On a down, all of them collapse to the touch point.
     */
    float pPreX, pPreY, preX, preY, currX, currY;
    Shader mSweepShader;//梯度
    Shader mLinearShader;//线性
    Shader mRadialShader;//向心
    BlurMaskFilter blurFilter;
    Shader saturationShader;
    Shader saturationShader1;
    Shader alphaShader;
    /**
     * Holds the hue, saturation and value of the paint color, refreshed by touchEvent on a down.
     * getColorByInt keeps the last two and swaps in a new hue.
     */
    float[] hsv = new float[3];
    /**
     * Color that the three color-based shaders were last built from. setPaintShader compares it
     * with PaintInfo.paintColor to decide whether to rebuild them.
     */
    int color;


    public BasePaint(DrawView drawView) {
        this.drawView = drawView;
        blurFilter = new BlurMaskFilter(0.1f,
                BlurMaskFilter.Blur.NORMAL);
        mPath = new Path();
        mMirrorPath = new Path();
        mPaint = UiUtil.createPaint();
        mPaint.setMaskFilter(blurFilter);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        //渐变初始化
        mSweepShader = new SweepGradient(drawView.getCenterX(), drawView.getCenterY(), buildHueColorArray(), null);
        // The linear hue ramp spans the canvas width and clamps beyond it. The radial shaders use
        // centerY as their radius.
        mLinearShader = new LinearGradient(0, 0, drawView.getCanvasWidth(), 0, buildHueColorArray(), null, Shader.TileMode.CLAMP);
        mRadialShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildHueColorArray(), null, Shader.TileMode.CLAMP);
        // Caching the color before building the color-based shaders keeps setPaintShader's change
        // check in step with them from the start.
        color = PaintInfo.paintColor;
        Color.colorToHSV(PaintInfo.paintColor, hsv);
        saturationShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(1), null, Shader.TileMode.CLAMP);
        saturationShader1 = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(2), null, Shader.TileMode.CLAMP);
        alphaShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildAlphaColorArray(), null, Shader.TileMode.CLAMP);
    }

    /**
     * Modes 0 and 7 draw without a shader, since mode 7 colors each rotation in the subclasses'
     * drawCell instead. Modes 1 to 3 use the color-based shaders, rebuilding all three together
     * when the color changed. Modes 4 to 6 use the fixed hue shaders, and any other value leaves
     * the current shader in place.
     */
    public void setPaintShader() {
        switch (PaintInfo.paintColorMode) {
            case 0:
            case 7:
                mPaint.setShader(null);
                break;
            case 1:
                if (color != PaintInfo.paintColor) {
                    color = PaintInfo.paintColor;
                    saturationShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(1), null, Shader.TileMode.CLAMP);
                    saturationShader1 = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(2), null, Shader.TileMode.CLAMP);
                    alphaShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildAlphaColorArray(), null, Shader.TileMode.CLAMP);
                }
                mPaint.setShader(saturationShader);
                break;
            case 2:
                if (color != PaintInfo.paintColor) {
                    color = PaintInfo.paintColor;
                    saturationShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(1), null, Shader.TileMode.CLAMP);
                    saturationShader1 = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(2), null, Shader.TileMode.CLAMP);
                    alphaShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildAlphaColorArray(), null, Shader.TileMode.CLAMP);
                }
                mPaint.setShader(saturationShader1);
                break;
            case 3:
                if (color != PaintInfo.paintColor) {
                    color = PaintInfo.paintColor;
                    saturationShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(1), null, Shader.TileMode.CLAMP);
                    saturationShader1 = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildSaturationColorArray(2), null, Shader.TileMode.CLAMP);
                    alphaShader = new RadialGradient(drawView.getCenterX(), drawView.getCenterY(), drawView.getCenterY(), buildAlphaColorArray(), null, Shader.TileMode.CLAMP);
                }
                mPaint.setShader(alphaShader);
                break;
            case 4:
                mPaint.setShader(mRadialShader);
                break;
            case 5:
                mPaint.setShader(mSweepShader);
                break;
            case 6:
                mPaint.setShader(mLinearShader);
                break;
        }
    }

    /**
     * Index j holds hue 360 - j at full saturation and value, so the gradient runs from hue 360 at
     * its start down to hue 0 at its end.
     */
    private int[] buildHueColorArray() {
        int[] hue = new int[361];
        for (int i = hue.length - 1, j = 0; i >= 0; i--, j++) {
            hue[j] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }
        return hue;
    }

    /**
     * Type 1 puts the -1 color at the centre and PaintInfo.paintColor at the rim. Any other type
     * reverses the two.
     */
    private int[] buildSaturationColorArray(int type) {
        int[] hue;
        if (type == 1) {
            hue = new int[]{-1, PaintInfo.paintColor};
        } else {
            hue = new int[]{PaintInfo.paintColor, -1};
        }
        return hue;
    }

    /**
     * Uses the paint color's RGB, fully opaque at the centre and fading to alpha 10 at the rim.
     */
    private int[] buildAlphaColorArray() {
        return new int[]{Color.argb(0XFF, Color.red(PaintInfo.paintColor), Color.green(PaintInfo.paintColor), Color.blue(PaintInfo.paintColor)), Color.argb(10, Color.red(PaintInfo.paintColor), Color.green(PaintInfo.paintColor), Color.blue(PaintInfo.paintColor))};
    }


    /**
     * Folds hues above 360 back once. With hsv[0] = 300 and a rotation of 90, pos 390 becomes hue
     * 30. One fold is enough because both hsv[0] and the subclasses' angles stay below 360.
     */
    int getColorByInt(float pos) {
        return Color.HSVToColor(new float[]{pos > 360 ? pos - 360 : pos, hsv[1], hsv[2]});
    }

    /**
     * Converts the screen point with UiUtil.tranPoint using the scale and translation, and returns
     * the converted point for every action. Up and other actions change no state here.
     */
    PointF touchEvent(MotionEvent event, float srcScale, float[] transXY, UnRedoPlugin unRedoPlugin) {
        PointF tempPoint = UiUtil.tranPoint(event.getX(), event.getY(), srcScale,
                transXY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://触摸屏幕时刻
                // Re-reads the color so rotation coloring and shaders follow any change since the
                // last stroke. It also clears the redo list because a new stroke begins.
                Color.colorToHSV(PaintInfo.paintColor, hsv);
                setPaintShader();
                unRedoPlugin.clearRedoList();
                //重置操作点
                startX = tempPoint.x;
                startY = tempPoint.y;
                pPreX = startX;
                pPreY = startY;
                preX = startX;
                preY = startY;
                currX = startX;
                currY = startY;
                break;
            case MotionEvent.ACTION_MOVE://触屏并移动时刻
                pPreX = preX;
                pPreY = preY;
                preX = currX;
                preY = currY;
                currX = tempPoint.x;
                currY = tempPoint.y;
                break;
        }
        return tempPoint;
    }

    /**
     * 三角形各个图形的画法
     *
     * @param canvas
     */
    void drawLine(Canvas canvas) {
        // Modes 0 and 1 draw one cell at angle 0, and 2 and 3 rotate by getrDegree. Modes 4 and 5
        // tile a square grid. Modes 6 and 9 tile staggered rows with one cell per position, while
        // 7, 8 and 10 to 12 tile staggered rows using the cell degree. Other modes draw nothing.
        if (mPath != null) {
            if (SymmetryUtil.symmetryMode == 0) {
                drawCell(canvas, _360);
            } else if (SymmetryUtil.symmetryMode == 1) {
                drawCell(canvas, _360);
            } else if (SymmetryUtil.symmetryMode == 2) {
                drawCell(canvas, SymmetryUtil.get().getrDegree());
            } else if (SymmetryUtil.symmetryMode == 3) {
                drawCell(canvas, SymmetryUtil.get().getrDegree());
            } else if (SymmetryUtil.symmetryMode == 4 || SymmetryUtil.symmetryMode == 5) {
                drawSquareTile(canvas);
            } else if (SymmetryUtil.symmetryMode == 6) {
                drawSlipTile(canvas, SymmetryUtil.get().getStepY(), _360);
            } else if (SymmetryUtil.symmetryMode == 7
                    || SymmetryUtil.symmetryMode == 8
                    || SymmetryUtil.symmetryMode == 10
                    || SymmetryUtil.symmetryMode == 11
                    || SymmetryUtil.symmetryMode == 12) {
                // Row height for the staggered triangular modes is half the column step times tan
                // 30°. A step of 200 gives 100 × 0.577 ≈ 57.7.
                float stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));
                drawSlipTile(canvas, stepY, -1);
            } else if (SymmetryUtil.symmetryMode == 9) {
                float stepY = (float) (SymmetryUtil.get().getStepX() / 2f * Math.tan(Math.toRadians(30)));
                drawSlipTile(canvas, stepY, _360);
            }
        }
    }

    /**
     * Rows are stepY apart, both below and above the origin, and xTran fills each row sideways.
     * With c = 0 both translations are zero, so the origin row is drawn by both halves.
     */
    void drawSquareTile(Canvas canvas) {
        int numY = (int) Math.ceil(SymmetryApp.getmSHeight()
                / SymmetryUtil.get().getStepY());
        for (int c = 0; c < numY; c++) {
            canvas.save();
            canvas.translate(0, SymmetryUtil.get().getStepY()
                    * c);
            xTran(canvas, -1);
            canvas.restore();
            canvas.save();
            canvas.translate(0, -SymmetryUtil.get().getStepY()
                    * c);
            xTran(canvas, -1);
            canvas.restore();
        }
    }

    /**
     * 90 120 angle=30
     * dy:y轴平移单位的距离
     *
     * @param canvas
     */
    void drawSlipTile(Canvas canvas, float dy, int rotate) {
        int numY = (int) Math.ceil(SymmetryApp.getmSHeight()
                / dy);
        numY = numY + 2;
        float dx = SymmetryUtil.get().getStepX() / 2f;
        for (int c = 0; c < numY; c++) {
            // The offset is 0 on even rows and -dx on odd rows, because c % 2 is 0 for even c and
            // pow(-1, c) is -1 for odd c. A step of 200 gives offsets 0, -100, 0, -100 going
            // outward.
            float temp = (float) (dx * Math.pow(-1, c) * (c % 2));
            canvas.save();
            canvas.translate(temp, c * dy);
            xTran(canvas, rotate);
            canvas.restore();
            canvas.save();
            canvas.translate(temp, -dy * c);
            xTran(canvas, rotate);
            canvas.restore();
        }
    }

    /**
     * @param canvas
     * @param radians 每次画布旋转的角度
     */
    void xTran(Canvas canvas, float radians) {
        // -1 selects SymmetryUtil's cell degree; any other value reaches drawCell unchanged.
        if (radians == -1f) {
            radians = SymmetryUtil.get().getCellDegree();
        }
        int numX = (int) Math.ceil(SymmetryApp.getmSWidth()
                / SymmetryUtil.get().getStepX());
        // Draws two more columns than ceil(width / stepX), each at plus and minus stepX × x. Save
        // and restore keep the translations from adding up across iterations.
        numX = numX + 2;
        for (int x = 0; x < numX; x++) {
            canvas.save();
            canvas.translate(-SymmetryUtil.get().getStepX() * x, 0);
            drawCell(canvas, radians);
            canvas.restore();
            canvas.save();
            canvas.translate(SymmetryUtil.get().getStepX() * x, 0);
            drawCell(canvas, radians);
            canvas.restore();
        }
    }

    /**
     * Does nothing here. Each subclass shown overrides it to draw its shape once per rotation step
     * of radians around the view centre.
     */
    void drawCell(Canvas canvas, float radians) {

    }


    /**
     * Mode 1 delegates to SymmetryUtil's line symmetry. Every other mode keeps x and mirrors y
     * through getmirY.
     */
    protected PointF getMirrorPoint(float preX, float preY) {
        if (SymmetryUtil.symmetryMode == 1) {
            PointF p = new PointF(preX, preY);
            return SymmetryUtil.get().getLineSymmetryPoints1(p);
        } else {
            return new PointF(preX, getmirY(preY));
        }
    }

    /**
     * Reflects y across the horizontal line through the view centre. With centerY 500, y 300
     * becomes 700.
     */
    protected float getmirY(float y) {
        return drawView.getCenterY() * 2 - y;
    }

}
