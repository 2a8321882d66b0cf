/*
 * Draws a grey bar with its lower part filled up to the progress. Touches are turned into a value
 * from their height. The view reports a value to its PosValueInterface only when the value
 * changes. setMax and setProgress redraw the bar without reporting anything.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical slider filled from the bottom. Dragging reports values from 1 to max, since a size,
 * an alpha or a rotation count of 0 means nothing.
 */
public class VerticalProgress extends View {
    private int max = 100;
    private int progress = 0;
    private final Paint paint = new Paint();
    private ProgressPopWindow.PosValueInterface pvInterface;

    public VerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    void setPvInterface(ProgressPopWindow.PosValueInterface pvInterface) {
        this.pvInterface = pvInterface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the height is 0, and the scale below would divide by it, so the touch is
        // taken and ignored.
        if (getHeight() <= 0) {
            return true;
        }
        // Height is measured from the bottom. With max 100 and height 200, a touch at y = 50 gives
        // round(100 × 150 / 200) = 75.
        int value = Math.round(max * (getHeight() - event.getY()) / getHeight());
        // A touch below the view gives 0 or less and becomes 1, and one above it becomes max.
        value = Math.max(1, Math.min(max, value));
        if (value != progress) {
            progress = value;
            invalidate();
            if (pvInterface != null) {
                pvInterface.setValue(value);
            }
        }
        // Returning true for every event, including DOWN, keeps the MOVE events of the drag coming
        // to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xffd19a12);
        // For example, height 200, max 100 and progress 75 give a top of 50. A progress above max
        // fills the whole bar, and 0 fills none of it.
        float top = getHeight() - getHeight() * Math.min(progress, max) / (float) max;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
