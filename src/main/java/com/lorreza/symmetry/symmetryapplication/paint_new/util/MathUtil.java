package com.lorreza.symmetry.symmetryapplication.paint_new.util;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MathUtil {

    public static double distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The angle of (x, y) around (cx, cy) in degrees, clockwise on screen, as postRotate takes it.
     */
    public static float rotation(float x, float y, float cx, float cy) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    /**
     * The distance between the first two pointers.
     */
    public static float spacing(MotionEvent event) {
        return (float) distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Sets point to the middle of the first two pointers.
     */
    public static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
