/*
 * Recolours a connected region of a mutable Bitmap in place by scanline filling. From a seed it
 * walks left to the start of its run, then fills to the right. While filling, it queues a seed for
 * each new fillable run it meets in the row above and the row below. Queued seeds are processed
 * until the queue is empty. A flag array indexed y*width+x marks filled pixels so none is filled
 * twice. Any exception is printed and swallowed, leaving the bitmap as far as the fill got.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.filling;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 区域填充算法
 *
 */
public class FloodFill {

    /**
     * Scanline fill. Pixels equal to targetColor or with alpha below 120 count as fillable, so
     * translucent pixels are filled whatever their colour. Each pixel is filled once, so a faint
     * replacement colour, which still counts as fillable, is not filled over and over.
     */
    public void floodFill(Bitmap image, PointF node, int targetColor, int replacementColor) {
        // Alpha runs from 0 to 255, so any pixel below this nearly half-opaque level counts as
        // background.
        int alphaThreshold = 120;
        int width = image.getWidth();
        int height = image.getHeight();
        int target = targetColor;
        int replacement = replacementColor;
        try {
            // When target equals replacement the call leaves the bitmap untouched.
            if (target != replacement) {
                Queue<PointF> queue = new LinkedList<>();
                // One flag per pixel, e.g. about two million for a 1080 by 1920 bitmap. The flags
                // are fresh for each call.
                boolean[] filled = new boolean[width * height];
                do {
                    int x = (int) node.x;
                    int y = (int) node.y;
                    // A copy that lies outside the bitmap is not filled.
                    if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
                        // Queued seeds are always inside the bitmap, so only the first node can
                        // reach this. The return ends the whole call.
                        return;
                    }
                    int curColor = 0;
                    if (x > 0) {
                        if (!UiUtil.isBmpNotNull(image)) {
                            return;
                        }
                        curColor = image.getPixel(x - 1, y);
                    }
                    // Moves x to the leftmost fillable, unfilled pixel of the seed's run. For
                    // example, with a seed at x=5, fillable pixels at 2 to 4 and a border at 1, x
                    // stops at 2.
                    while (x > 0 && (curColor == target || Color.alpha(curColor) < alphaThreshold) && !filled[y * width + x - 1]) {
                        --x;
                        if (!UiUtil.isBmpNotNull(image)) {
                            return;
                        }
                        if (x > 0) {
                            curColor = image.getPixel(x - 1, y);
                        }
                    }
                    boolean spanUp = false;
                    boolean spanDown = false;
                    // x only ever moved left from an in-range seed, so it is still inside the row
                    // here.
                    if (x < width) {
                        if (!UiUtil.isBmpNotNull(image)) {
                            return;
                        }
                        curColor = image.getPixel(x, y);
                    }
                    while (x < width && (curColor == target || Color.alpha(curColor) < alphaThreshold) && !filled[y * width + x]) {
                        if (!UiUtil.isBmpNotNull(image)) {
                            return;
                        }
                        image.setPixel(x, y, replacement);
                        filled[y * width + x] = true;
                        // spanUp marks that the current run above already has a queued seed. It is
                        // cleared when the pixel above differs from target, so the next fillable
                        // pixel above queues a fresh seed.
                        if (!spanUp && y > 0 && (image.getPixel(x, y - 1) == target || Color.alpha(image.getPixel(x, y - 1)) < alphaThreshold) && !filled[(y - 1) * width + x]) {
                            queue.add(new PointF(x, y - 1));
                            spanUp = true;
                        } else if (spanUp && y > 0 && image.getPixel(x, y - 1) != target) {
                            spanUp = false;
                        }
                        if (!UiUtil.isBmpNotNull(image)) {
                            return;
                        }
                        // Does the same for the row below, using spanDown.
                        if (!spanDown && y < height - 1 && (image.getPixel(x, y + 1) == target || Color.alpha(image.getPixel(x, y + 1)) < alphaThreshold) && !filled[(y + 1) * width + x]) {
                            queue.add(new PointF(x, y + 1));
                            spanDown = true;
                        } else if (spanDown && y < height - 1 && image.getPixel(x, y + 1) != target) {
                            spanDown = false;
                        }
                        ++x;
                        if (!UiUtil.isBmpNotNull(image)) {
                            return;
                        }
                        if (x < width) {
                            curColor = image.getPixel(x, y);
                        }
                    }
                } while ((node = queue.poll()) != null);
            }
        } catch (Exception e) {
            // For example, setPixel on an immutable bitmap throws, and the fill stops at that
            // point without passing the error on.
            e.printStackTrace();
        }
    }

}
