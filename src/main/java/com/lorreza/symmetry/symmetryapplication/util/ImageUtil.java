/*
 * Scales bitmaps by a factor derived from a target width, renders drawables into square bitmaps,
 * and recolors a bitmap to one RGB color while keeping each pixel's alpha. The helpers free
 * intermediate bitmaps through PGUtil.clearBmp once those bitmaps are not the ones returned.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

public class ImageUtil {

    /**
     * 设置图片大小
     *
     * @param bitmap 原图
     * @param size   将原图缩放到的大小
     */
    public static Bitmap setBitmapSize(Bitmap bitmap, float size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Using the same factor on both axes keeps the aspect ratio: a 200x100 bitmap with size
        // 100 gives 0.5 and a 100x50 result.
        float scaleWidth = size / width;
        // Bitmap.createBitmap may return the source object itself for an identity matrix; nudging
        // the factor to 1.01 forces a new bitmap, so clearing the source does not clear the
        // result.
        if (scaleWidth == 1.0f) {
            scaleWidth = 1.01f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap tempBit = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        PGUtil.clearBmp(bitmap);
        return tempBit;
    }

    /**
     * Unlike the overload above, this one never clears the input. When custom_change_color is
     * unset or true, the scaled bitmap is returned as is; when it is false, the bitmap is
     * recolored with color. If the scaled bitmap fails the check, the unscaled input is returned.
     */
    public static Bitmap setBitmapSize(Bitmap bitMap, float size, int color) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        float scaleWidth = size / width;
        if (scaleWidth == 1.0f) {
            scaleWidth = 1.01f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap tempBit = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        if(PGUtil.isBmpNotNull(tempBit)) {
            boolean isCustomCanChangeColor = SymmetryApp.mSettings.getBoolean("custom_change_color", true);
            if(isCustomCanChangeColor) {
                bitMap = tempBit;
            } else {
                Bitmap b = createImage(tempBit, color);
                PGUtil.clearBmp(tempBit);
                bitMap = b;
            }

        }
        return bitMap;
    }

    public static Bitmap convertDrawable(Drawable d, float rate, int color) {
        Canvas canvas = new Canvas();

        // rate acts as a radius: rate 12.5 gives a 25x25 square that the drawable fills
        // completely.
        int drawableWidth = (int) (rate * 2);
        Bitmap mBit = Bitmap.createBitmap(drawableWidth, drawableWidth, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(mBit);
        d.setBounds(new Rect(0, 0, drawableWidth, drawableWidth));
        d.draw(canvas);
        Bitmap b = createImage(mBit, color);
        PGUtil.clearBmp(mBit);
        return b;
    }

    /**
     * Builds a new bitmap and leaves b unchanged. The alpha of c is ignored: pixel 0x80123456 with
     * c 0xFFFF0000 becomes 0x80FF0000.
     */
    public static Bitmap createImage(Bitmap b, int c) {

        int[] array = new int[b.getWidth() * b.getHeight()];
        b.getPixels(array, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

        int[] newArray = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            int color = array[i];
            int pixelsA = Color.alpha(color);
            int pixelsR = Color.red(c);
            int pixelsG = Color.green(c);
            int pixelsB = Color.blue(c);
            newArray[i] = Color.argb(pixelsA, pixelsR, pixelsG, pixelsB);

        }
        return Bitmap.createBitmap(newArray, b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
