/*
 * Turns sampled stroke points into evenly spaced points along cubic Bezier segments or straight
 * lines, and hands each kept point to SymmetryUtil.get().addDataToList. The one shared instance
 * keeps state between calls: lastControlPoint holds the previous segment's outgoing control point,
 * with (-1, -1) meaning none. beforeLastPoint holds the last kept point, so the spacing filter
 * spans segment joins, and init should run at the start of each stroke. The Bezier methods return
 * one static list that is cleared on each call, so callers must use it before calling again.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

public class BezierUtil {
    public static final int DEFAULT_POINT_DISTANCE = 3;

    /**
     * The minimum gap between kept points is size / pointDistance, so larger values pack points
     * closer.
     */
    private int pointDistance = DEFAULT_POINT_DISTANCE;
    private float pointNumScale = 3;//控制贝塞尔曲线插值点数量

    private static BezierUtil mBesierUtil;
    private static ArrayList<PointF> bezierPoint = new ArrayList<PointF>();

    private PointF beforeLastPoint = new PointF(0, 0);
    PointF lastControlPoint = new PointF(-1, -1);
    /**
     * Control points keep 60% of their offset from the shared point, which flattens the bend
     * there.
     */
    private static final float SCALE = 0.6f;

    private BezierUtil() {
    }

    public void setPointDistance(int pointDistance) {
        this.pointDistance = pointDistance;
    }

    public static BezierUtil getInstance() {
        if (mBesierUtil == null)
            mBesierUtil = new BezierUtil();
        return mBesierUtil;
    }

    public void init() {
        initC2();
        // No point is kept yet, so the spacing filter keeps the new stroke's first sample.
        beforeLastPoint = new PointF(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    }

    public void initC2() {
        lastControlPoint.x = -1;
        lastControlPoint.y = -1;
    }

    public void setPointNumScale(float numScale) {
        Log.i("xcf", "------setPointNumScale------numScale:" + numScale);
        pointNumScale = numScale;
    }

    public float getPointNumScale() {
        return pointNumScale;
    }

    /**
     * Draws only the segment from p1 to p2, with p3 shaping the tangent at p2. Example: p1 (0,0),
     * p2 (10,10), p3 (20,0) give n1 (5,5), n2 (15,5), mm (10,5); shifting by p2 - mm = (0,5) and
     * scaling gives c1 (7,10) and c2 (13,10). The previous call's c2 serves as this segment's
     * first control point.
     */
    public ArrayList<PointF> getControlPoints(PointF p1, PointF p2, PointF p3, int size) {
        PointF n1 = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
        PointF n2 = new PointF((p2.x + p3.x) / 2, (p2.y + p3.y) / 2);
        PointF mm = new PointF((n1.x + n2.x) / 2, (n1.y + n2.y) / 2);
        float tx = p2.x - mm.x;
        float ty = p2.y - mm.y;

        PointF c1 = new PointF(n1.x + tx, n1.y + ty);
        PointF c2 = new PointF(n2.x + tx, n2.y + ty);

        c1.x = p2.x + (c1.x - p2.x) * SCALE;
        c1.y = p2.y + (c1.y - p2.y) * SCALE;
        c2.x = p2.x + (c2.x - p2.x) * SCALE;
        c2.y = p2.y + (c2.y - p2.y) * SCALE;

        if (lastControlPoint.x == -1 && lastControlPoint.y == -1) {
            getBesierPoints1(p1, p2, c1, c1, size);
        } else {
            getBesierPoints1(p1, p2, lastControlPoint, c1, size);
        }

        lastControlPoint.x = c2.x;
        lastControlPoint.y = c2.y;

        return bezierPoint;
    }

    /**
     * Samples with u falling from 1 toward 0, from p1 to p2, in steps of size / (distance *
     * pointNumScale). For example, distance 30, size 10 and scale 3 give steps of 1/9 and about
     * ten samples. Coinciding p1 and p2 make the step infinite, so only one sample is taken.
     */
    public ArrayList<PointF> getBesierPoints1(PointF p1, PointF p2, PointF c1, PointF c2, int size) {
        // When c1 equals p1, both control points become the midpoint of p1 and p2, and the
        // caller's c1 object is changed in place.
        if (p1.x == c1.x && p1.y == c1.y) {
            c1.x = (p1.x + p2.x) / 2;
            c1.y = (p1.y + p2.y) / 2;
            c2 = c1;
        }
        float x, y;
        PointF temp[] = {p1, c1, c2, p2};

        float u = 1.0f;
        float u3, u2u, _u2u, _u3;
        bezierPoint.clear();

        double dis = distance(p1, p2);
        double num = dis / (double) size * (double) pointNumScale;
        double sub = 1.0f / num;

        while (u >= 0) {
            u3 = (float) Math.pow(u, 3);
            u2u = (float) Math.pow(u, 2) * (1 - u);
            _u2u = (float) Math.pow((1 - u), 2) * u;
            _u3 = (float) Math.pow((1 - u), 3);

            x = bezier3funcX(u3, u2u, _u2u, _u3, temp);
            y = bezier3funcY(u3, u2u, _u2u, _u3, temp);
            u -= sub;
            PointF tempP = new PointF(x, y);
            if (distance(beforeLastPoint, tempP) >= size * 1.0 / pointDistance) {
                SymmetryUtil.get().addDataToList(bezierPoint, tempP);
                beforeLastPoint = tempP;
            }
        }
        return bezierPoint;
    }

   /**
    * Returns a new list, not the shared one. Points start at p1 and advance by size /
    * pointDistance, stopping before p2; length 30, size 10 and pointDistance 3 give nine points
    * about 3.33 apart. Equal endpoints yield p1 alone, without passing through addDataToList.
    */
   public ArrayList<PointF> getLinePoints(final PointF p1, final PointF p2, float size) {
        float x = 0;
        float y = 0;
        ArrayList<PointF> bezierPoint = new ArrayList<PointF>();
        if (p1.x == p2.x && p1.y == p2.y) {
            bezierPoint.add(p1);
        } else {
            x = p2.x - p1.x;
            y = p2.y - p1.y;

            double dis = distance(p1, p2);
            double tempDis = pointDistance * dis / size;

            double deltaX = x / tempDis;
            double deltaY = y / tempDis;

            int i = 0;
            bezierPoint.clear();
            while (i < tempDis) {
                float px = (float) (p1.x + i * deltaX);
                float py = (float) (p1.y + i * deltaY);

                PointF p = new PointF(px, py);
                SymmetryUtil.get().addDataToList(bezierPoint, p);
                i++;
            }
        }
        return bezierPoint;
    }

    /**
     * Cubic Bernstein form with p[0] weighted by u cubed, so u = 1 gives p[0] and u = 0 gives
     * p[3].
     */
    float bezier3funcX(float u3, float u2u, float _u2u, float _u3, PointF[] p) {
        float part0 = p[0].x * u3;
        float part1 = p[1].x * 3 * u2u;    //第二个数据点
        float part2 = p[2].x * 3 * _u2u;    //第三个数据点
        float part3 = p[3].x * _u3;    //第四个数据点

        return part0 + part1 + part2 + part3;
    }

    float bezier3funcY(float u3, float u2u, float _u2u, float _u3, PointF[] p) {
        float part0 = p[0].y * u3;
        float part1 = p[1].y * 3 * u2u;
        float part2 = p[2].y * 3 * _u2u;
        float part3 = p[3].y * _u3;
        return part0 + part1 + part2 + part3;
    }

    private double distance(PointF p1, PointF p2) {
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;
        return Math.sqrt(x * x + y * y);
    }
}
