/*
 * Computes the positions at which an image is stamped to build a rotational pattern.
 * getPointsForImage uses PaintInfo.rotateMode to choose between rotating only the touched point
 * and rotating both the point and its mirror image. In both cases getCenterRotatePointsForImage
 * does the rotation: it steps the angle from 0 up to just below 360 degrees and records each
 * position with its angle and radians.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.util;

import android.graphics.PointF;

import com.lorreza.symmetry.symmetryapplication.paint_new.bean.ImagePointBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

import java.util.ArrayList;

public class ImgPointsUtil {

    public static ArrayList<ImagePointBean> getPointsForImage(PointF tempP, int width, int centerY, float dAgle) {
        // Mode 0 rotates the point alone. Any other mode also adds the mirrored copies, which
        // doubles the number of points.
        return PaintInfo.rotateMode == 0 ? getImagePoints(tempP, width, centerY, dAgle) : getSymmetryImagePoints(tempP, width, centerY, dAgle);
    }

    public static ArrayList<ImagePointBean> getImagePoints(PointF tempP, int width, int centerY, float angle) {
        return getCenterRotatePointsForImage(tempP, width, centerY, angle, -1);
    }

    public static ArrayList<ImagePointBean> getSymmetryImagePoints(PointF tempP, int width, int centerY, float angle) {
        return getSymmetryRotatePointsForImage(tempP, width, centerY, angle, centerY);
    }

    public static ArrayList<ImagePointBean> getSymmetryRotatePointsForImage(PointF pointF, float x, float y, float angle, int centerY) {
        ArrayList<ImagePointBean> pointFs = new ArrayList<>();

        // The list holds every rotation of the point first, then every rotation of its mirror, in
        // the same angle order.
        PointF mirrorPF = getMirrorPoint(pointF.x, pointF.y, centerY);

        pointFs.addAll(getCenterRotatePointsForImage(pointF, x, y, angle, -1));
        pointFs.addAll(getCenterRotatePointsForImage(mirrorPF, x, y, angle, -1));

        return pointFs;
    }

    private static PointF getMirrorPoint(float x, float y, int centerY) {
        PointF mirrorPF;
        // Mode 1 hands the reflection to SymmetryUtil. Otherwise the point is reflected across the
        // line y = centerY, so with centerY 500 a y of 200 becomes 800.
        if (SymmetryUtil.symmetryMode == 1) {
            mirrorPF = SymmetryUtil.get().getLineSymmetryPoints1(new PointF(x, y));
        } else {
            mirrorPF = new PointF(x, getmirY(centerY, y));
        }
        return mirrorPF;
    }

    private static float getmirY(int centerY, float y) {
        return centerY * 2 - y;
    }

    private static ArrayList<ImagePointBean> getCenterRotatePointsForImage(PointF pointF, float x, float y, float angle, int plusMinus) {
        ArrayList<ImagePointBean> pointFs = new ArrayList<>();
        float i = 0;
        // angle must be positive for the loop to end. It yields ceil(360 / angle) points; an angle
        // of 90 gives i = 0, 90, 180 and 270.
        while (i < 360) {
            ImagePointBean imagePointBean = new ImagePointBean();
            Float radians = new Float(Math.toRadians(i));
            // Rotates the offset from (x, y) by i degrees. With screen y pointing down, a point 10
            // to the right at i = 90 lands 10 above the centre.
            Float xx = new Float((pointF.x - x) * Math.cos(radians) + (pointF.y - y) * Math.sin(radians) + x);
            Float yy = new Float(-(pointF.x - x) * Math.sin(radians) + (pointF.y - y) * Math.cos(radians) + y);
            // Every caller here passes -1, so the stored values are negated; i = 90 stores angle
            // -90 and radians of about -1.571.
            imagePointBean.setAngle(plusMinus * i);
            imagePointBean.setRadians(plusMinus * radians);
            imagePointBean.setPointF(xx, yy);
            pointFs.add(imagePointBean);
            i += angle;
        }
        return pointFs;
    }

}
