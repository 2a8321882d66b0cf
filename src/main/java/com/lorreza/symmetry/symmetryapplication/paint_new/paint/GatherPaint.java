/*
 * Eyedropper tool that draws nothing of its own and passes each touch to the handling inherited
 * from BasePaint.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;

/**
 * 吸色笔类
 */

public class GatherPaint extends BasePaint{

    public GatherPaint(DrawView drawView) {
        super(drawView);
    }

    public void onDraw(Canvas canvas) {

    }

    /**
     * Only the event, scale, offsets and undo plugin reach touchEvent; canvas and bitmap are not
     * used.
     */
    public void onTouch(MotionEvent event, float srcScale, float[] transXY,
                                     Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin){
        touchEvent(event, srcScale, transXY, unRedoPlugin);
    }

}
