/*
 * Paints, in place, the connected region of a bitmap that can be reached from a seed point,
 * working row by row. From each seed it walks left to the start of its run of fillable pixels,
 * then paints rightward, queuing one seed for each run of fillable pixels found just above and
 * just below. A pixel is fillable when it equals targetColor or its alpha is below the threshold,
 * and it is painted only if its entry in the filled array is still false. Seeds come from a FIFO
 * queue until it is empty. A failed bitmap check or an exception ends the whole fill.
 */
package com.lorreza.symmetry.symmetryapplication.filling;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Scanline flood fill that changes the given bitmap in place. A pixel is fillable when it equals
 * targetColor or its alpha is below ALPHA_THRESHOLD, and is filled once: a faint replacement colour
 * still counts as fillable.
 */
public class FloodFill {

    /**
     * 从指定点开始对图片做扫描线填充，目标颜色或透明度低于阈值的像素都会被替换
     *
     * @param image             当前图片
     * @param node              填充起点
     * @param targetColor       要被替换的颜色
     * @param replacementColor  填充的颜色
     */
    public void floodFill(Bitmap image, PointF node, int targetColor, int replacementColor) {
        // Alpha below 65 makes any colour fillable: a pixel with alpha 64 is filled whatever its
        // RGB, while one with alpha 65 is filled only if it equals targetColor.
        int ALPHA_THRESHOLD = 65;
        int width = image.getWidth();
        int height = image.getHeight();

        try {

            int target = targetColor;
            int replacement = replacementColor;
            // When both colours are equal nothing is painted.
            if (target != replacement) {
                Queue<PointF> queue = new LinkedList<PointF>();
                // Holds one flag per pixel at index y * width + x, so (3, 2) in a 100-wide bitmap
                // is index 203. It keeps each pixel from being painted or queued twice, even when
                // the replacement colour is itself fillable.
                boolean[] filled = new boolean[width * height];
                do {

                    // The cast truncates toward zero, so 3.7 becomes column 3 and -0.5 becomes
                    // column 0.
                    int x = (int) node.x;
                    int y = (int) node.y;

                    // A copy that lies outside the bitmap is not filled.
                    if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
                    int pix = 0;
                    if (x > 0) {
                        if (PGUtil.isBmpNotNull(image)) {
                            pix = image.getPixel(x - 1, y);
                        } else {
                            return;
                        }

                    }


                    // Stops at the left edge, at a non-fillable pixel or at an already filled one.
                    // For example, a seed at x 5 with columns 3 and 4 fillable and column 2 not
                    // leaves x at 3.
                    while (x > 0 && (pix == targetColor || Color.alpha(pix) < ALPHA_THRESHOLD) && !filled[y * width + x - 1]) {
                        --x;
                        if (PGUtil.isBmpNotNull(image)) {

                            if (x > 0)
                                pix = image.getPixel(x - 1, y);
                        } else {
                            return;
                        }
                    }
                    // Each flag stays set along a run of fillable pixels in the neighbouring row,
                    // so only the first pixel of that run is queued.
                    boolean spanUp = false;
                    boolean spanDown = false;
                    if (x < width) {
                        if (PGUtil.isBmpNotNull(image)) {

                            pix = image.getPixel(x, y);
                        } else {
                            return;
                        }
                    }
                    while (x < width && (pix == targetColor || Color.alpha(pix) < ALPHA_THRESHOLD) && !filled[y * width + x]) {
                        if (PGUtil.isBmpNotNull(image)) {
                            image.setPixel(x, y, replacement);
                            filled[y * width + x] = true;
                        } else {
                            return;
                        }
                        // Reads the row above; the y > 0 test keeps row 0 from reading row -1.
                        if (!spanUp && y > 0 && (image.getPixel(x, y - 1) == targetColor || Color.alpha(image.getPixel(x, y - 1)) < ALPHA_THRESHOLD) && !filled[(y - 1) * width + x]) {
                            queue.add(new PointF(x, y - 1));
                            spanUp = true;
                        } else if (spanUp && y > 0 && image.getPixel(x, y - 1) != targetColor) {
                            spanUp = false;
                        }

                        if (PGUtil.isBmpNotNull(image)) {
                            if (!spanDown && y < height - 1 && (image.getPixel(x, y + 1) == targetColor || Color.alpha(image.getPixel(x, y + 1)) < ALPHA_THRESHOLD) && !filled[(y + 1) * width + x]) {
                                queue.add(new PointF(x, y + 1));
                                spanDown = true;
                            } else if (spanDown && y < height - 1 && image.getPixel(x, y + 1) != targetColor) {
                                spanDown = false;
                            }
                            ++x;
                        } else {
                            return;
                        }
                        if (PGUtil.isBmpNotNull(image)) {
                            if (x < width)
                                pix = image.getPixel(x, y);
                        } else {
                            return;
                        }
                    }
                } while ((node = queue.poll()) != null);
            }
        } catch (Exception ee) {
            // Pixels painted before the exception stay painted.
            ee.printStackTrace();
        }

    }
}
