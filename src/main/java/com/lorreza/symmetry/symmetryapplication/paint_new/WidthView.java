/*
 * Horizontal brush-size slider that draws a background image, a 1-px track along the bottom, and a
 * round thumb at currX. Touch down and move place the thumb, clamped between radius and width. The
 * thumb position divided by rate is written to the shared PaintInfo.paintSize and reported to the
 * callback. setCallback must be called before the first touch, since setCurrX uses the callback
 * without a null check.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.callback.WidthCallback;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

public class WidthView extends View {

    private Paint imgPaint = new Paint();


    private Bitmap bgBitmap;
    private Paint circlePaint;
    /**
     * 5 dp in pixels; used as the thumb radius and as the left and right inset of the track.
     */
    private int radius;
    /**
     * Pixels per size unit. Dividing by 1 leaves it equal to radius, for example 15 at 3x density.
     */
    private float rate;

    /**
     * Measured size minus radius, so the track's right end and the thumb's line stay radius away
     * from the edges and the thumb is not clipped.
     */
    private int width, height;
    private int currX;

    private RectF bgDest;
    private Rect bgSrc;
    private WidthCallback callback;

    public void setCallback(WidthCallback callback) {
        this.callback = callback;
    }

    public WidthView(Context context) {
        super(context);
        common(context);
    }

    public WidthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        common(context);
    }

    private void common(Context context) {


        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.width_bg);

        bgSrc = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        bgDest = new RectF();
        circlePaint = new Paint();
        circlePaint.setColor(0xff13b0b8);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setMaskFilter(new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.NORMAL));
        radius = UiUtil.dp2px(context, 5);

        rate = radius / 1;

        // Starts the thumb at the current size, for example size 10 at rate 15 giving x 150. This
        // position is not clamped until the first touch.
        currX = (int) (PaintInfo.paintSize * rate);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth() - radius;
        height = getMeasuredHeight() - radius;
        bgDest.set(radius, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bgBitmap, bgSrc, bgDest, imgPaint);
        // One paint draws both parts, so the stroke width is reset on every draw: 1 for the track,
        // and the diameter for the point, which the round cap turns into a filled circle.
        circlePaint.setStrokeWidth(1);
        canvas.drawLine(radius, height, width, height, circlePaint);
        circlePaint.setStrokeWidth(radius * 2);
        canvas.drawPoint(currX, height, circlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Up and cancel do not move the thumb, but the view is still redrawn.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setCurrX((int) event.getX());
                break;
        }
        invalidate();
        return true;
    }

    private void setCurrX(int x) {
        currX = x;
        if (currX < radius) {
            currX = radius;
        } else if (currX > width) {
            currX = width;
        }

        // The integer cast truncates. Example: rate 15 and x 100 give size 6. The smallest
        // reachable size is radius / rate, which is 1.
        PaintInfo.paintSize = (int) ((currX) / rate);
        callback.setText(PaintInfo.paintSize);
    }
}
