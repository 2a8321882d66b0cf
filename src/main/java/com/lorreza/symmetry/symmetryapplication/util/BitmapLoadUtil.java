/*
 * Loads image files into Bitmaps scaled to a requested size or to the screen size, using a
 * two-pass BitmapFactory decode. The first pass reads only the dimensions, and the second decodes
 * with a sample size worked out from them. One overload of getBitmap keeps results in a shared 2
 * MB LRU cache keyed by path. The getBackBitmap variants then pass the decoded image through
 * zoomBitmap for an exact-size centre crop. Decode errors, including OutOfMemoryError, are printed
 * and turn into a null result.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoadUtil {
    private BitmapLoadUtil(){

    }
    /**
     * Created on the first call to get() and reused after that; the class keeps no per-instance
     * state, since the cache is static.
     */
    private static BitmapLoadUtil bitmapLoadUtil;
    /**
     * Cache budget in bytes: 2 * 1024 * 1024 = 2,097,152.
     */
    private static final int CACHE_SIZE = 2 * 1024 * 1024;
    public static BitmapLoadUtil get(){
        if(bitmapLoadUtil == null){
            bitmapLoadUtil = new BitmapLoadUtil();
        }
        return bitmapLoadUtil;
    }
    /**
     * Capacity is measured in bytes rather than entries, because sizeOf charges each bitmap its
     * row bytes times its height.
     */
    private static LruCache<String, Bitmap> IMAGE_CACHE = new LruCache<String, Bitmap>(CACHE_SIZE) {
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
        @Override
        protected Bitmap create(String key) {
            return super.create(key);
        }
    };

    //该函数需要在子线程中运行
    public Bitmap getBitmap(String path, int width, int height){
        Bitmap bitmap = null;
        if(!PGUtil.isStringNull(path)){
            // The key is the path alone, so a cached bitmap is returned whatever width and height
            // the caller asks for.
            bitmap = IMAGE_CACHE.get(path);
            if(!PGUtil.isBmpNotNull(bitmap)){
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this decode fills only outWidth and outHeight, and
                // the returned bitmap is not used.
                bitmap = BitmapFactory.decodeFile(path, op);
                // The sample factor comes from the shorter side. For a 4000x3000 file at 1000x750,
                // the shorter side is the height: 3000/750 = 4, so the image decodes at about
                // 1000x750.
                op.inSampleSize = (int) Math.ceil((op.outWidth > op.outHeight ?
                        op.outHeight / (float)height : op.outWidth / (float)width));

                op.inJustDecodeBounds = false;
                // 设置是否可以更改
                op.inPurgeable = true;
                op.inInputShareable = true;
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(path);
                    // The same Options object is reused, so the sample size set above applies to
                    // this real decode.
                    bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, op);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(fileInputStream != null){
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(bitmap != null){
                    // Any existing entry for this path is dropped before the fresh decode is
                    // stored.
                    if(IMAGE_CACHE.get(path)!=null){
                        IMAGE_CACHE.remove(path);
                    }
                    IMAGE_CACHE.put(path, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Uses the same sampling as the cached overload, but targets the screen size from SymmetryApp
     * and never reads or writes the cache.
     */
    public Bitmap getBitmap(String path){
        Bitmap bitmap = null;
        if(!PGUtil.isStringNull(path)){
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, op);
            op.inSampleSize = (int) Math.ceil((op.outWidth > op.outHeight ?
                    op.outHeight / (float)SymmetryApp.getmSHeight() : op.outWidth / (float)SymmetryApp.getmSWidth()));

            op.inJustDecodeBounds = false;
            // 设置是否可以更改
            op.inPurgeable = true;
            op.inInputShareable = true;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(path);
                bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, op);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(fileInputStream != null){
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    public Bitmap getBackBitmap(String path, int width, int height){
        Bitmap bitmap = null;
        if(!PGUtil.isStringNull(path)){
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, op);
            // Guards against a file whose bounds could not be read, where outWidth or outHeight
            // stays 0; in that case the image decodes at full size.
            int w = 1;
            if (op.outWidth == 0 || op.outHeight == 0) {
                w = 1;
            } else {
                w = (int) Math.ceil((op.outWidth > op.outHeight ?
                        op.outHeight / (float)height : op.outWidth / (float)width));
            }
            op.inSampleSize = w;

            op.inJustDecodeBounds = false;
            // 设置是否可以更改
            op.inPurgeable = true;
            op.inInputShareable = true;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(path);
                bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, op);
                // If the decode returns null, zoomBitmap throws, the catch below swallows it, and
                // null is returned.
                bitmap = zoomBitmap(bitmap, width, height);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(fileInputStream != null){
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes the whole file with no sampling, then crops and scales it to width by height.
     */
    public Bitmap getBackBitmap(File file, int width, int height){
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        op.inPurgeable = true;
        op.inInputShareable = true;
        FileInputStream fileInputStream = null;
        try {
            Log.i("xcf", "----------file:" + file + ",length:" + file.length());
            fileInputStream = new FileInputStream(file);

            bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, op);
            bitmap = zoomBitmap(bitmap, width, height);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Centre-crops the source to the target aspect ratio, then scales it by the target size over
     * the source size. For example, 1000x2000 into 500x500 gives rate1 = 2 > rate2 = 1, so y =
     * (2000 - 1000)/2 = 500. The 1000x1000 middle is then scaled by 0.5.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i("TAG", "zoomBitmap---width:"+width+"---height:"+height);
        float rate1 = (height*1.0f)/(width*1.0f);
        float rate2 = (h*1.0f)/(w*1.0f);
        float x = 0;
        float y = 0;
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) w) / width;
        // A source wider than the target ratio is trimmed equally on left and right, and both
        // scales become h divided by the source height.
        if(rate1<rate2){
            scaleWidth = ((float) h) / height;
            scaleHeight = ((float) h) / height;
            x = (width - w*height / h)/2;
            y = 0;
        }else if(rate1>rate2){
            y = (height - h*width / w)/2;
            x = 0;
        }else{
            y=1;
            x=0;
        }
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap2 = null;
        try {
            bitmap2 = Bitmap.createBitmap(bitmap,(int)x,(int)y,(int)(width-2*x),(int)(height-2*y),matrix,true);
            // The source is handed to PGUtil.clearBmp only after createBitmap succeeds; if the
            // copy fails, the source is left alone and null is returned.
            PGUtil.clearBmp(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap2;
    }
}
