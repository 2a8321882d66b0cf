/*
 * Keeps one shared cache of bitmaps by string key, holding each through a soft reference inside a
 * WeakHashMap. The collector may clear a bitmap under memory pressure, or drop a whole entry once
 * its key string is no longer strongly held. getBitmap(key, w, h) returns the cached bitmap or
 * creates and caches a blank ARGB_8888 one; the other helpers create, decode or downsample bitmaps
 * and return null after an OutOfMemoryError. getSdPath picks a storage folder, which
 * AppRecommendUtil also uses for its data file.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;

import com.lorreza.symmetry.symmetryapplication.ui.AppRecommend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

/***
 * bitmap cache
 *
 */
public class BitmapCache {

    private static final String TAG = "BitmapCache";

    /**
     * Carries its key so cleanCache can remove the map entry once the collector clears the bitmap
     * and enqueues this reference.
     */
    private class KeyedSoftRef extends SoftReference<Bitmap> {

        private String key = "";

        public KeyedSoftRef(Bitmap r, ReferenceQueue<Bitmap> q, String key) {
            super(r, q);
            this.key = key;
        }
    }

    /**
     * Alpha byte for the "garymap" bitmap: 0x1e is 30 out of 255.
     */
    private static final int ALPHA = 0x1e;

    private WeakHashMap<String, KeyedSoftRef> hashref = new WeakHashMap<String, KeyedSoftRef>();
    private ReferenceQueue<Bitmap> referenceQueue = new ReferenceQueue<Bitmap>();

    static BitmapCache cache = null;

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        if (cache == null)
            cache = new BitmapCache();
        return cache;
    }

    /**
     * Add cache
     */
    public void addCacheBitmap(Bitmap bitmap, String key) {
        removeKey(key);
        KeyedSoftRef mr = new KeyedSoftRef(bitmap, referenceQueue, key);
        hashref.put(key, mr);
    }

    public void removeKey(final String key) {
        if (hashref.containsKey(key))
            hashref.remove(key);
    }

    /**
     * Get Cache from key
     */
    public Bitmap getBitmap(String key, int screenw, int screenh) {
        Bitmap bmp = null;
        try {
            // The size arguments apply only when a bitmap must be made; a cached bitmap is
            // returned as is even if its size differs. A missing entry, a cleared reference or a
            // bitmap rejected by PGUtil.isBmpNotNull all lead to a new bitmap cached under the
            // key.
            if (hashref.containsKey(key)) {
                KeyedSoftRef mr = hashref.get(key);
                bmp = mr.get();
            }
            if (!PGUtil.isBmpNotNull(bmp)) {
                if ("garymap".equals(key)) {
                    // The new array is all zeros, so each pixel becomes 0x1E000000, black at alpha
                    // 30, a faint translucent layer; the mask keeps the RGB bits, which are zero
                    // here.
                    int[] garyPixes = new int[screenw * screenh];
                    for (int i = 0; i < garyPixes.length; i++) {
                        int color = garyPixes[i];
                        garyPixes[i] = (color & 0xFFFFFF) | ALPHA << 24;
                    }
                    bmp = Bitmap.createBitmap(garyPixes, screenw, screenh, Bitmap.Config.ARGB_8888);
                } else {
                    bmp = Bitmap.createBitmap(screenw, screenh, Bitmap.Config.ARGB_8888);
                }
                addCacheBitmap(bmp, key);
            }
        } catch (OutOfMemoryError e) {
            // When memory runs out, the error is logged, a collection is requested and null is
            // returned; nothing is cached.
            Log.e(TAG, "getBitmap(String key, int screenw, int screenh)");
            e.printStackTrace();
            System.gc();
            PGUtil.clearBmp(bmp);
            bmp = null;
        }
        return bmp;
    }

    /**
     * Uncached variant that returns a fresh bitmap, or null if memory runs out.
     */
    public Bitmap getBitmap(int w, int h) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /***
     * Clean cache
     */
    private void cleanCache() {
        KeyedSoftRef ref = null;
        // Drains references whose bitmaps the collector has cleared and removes their map entries
        // by key.
        while ((ref = (KeyedSoftRef) referenceQueue.poll()) != null) {
            hashref.remove(ref.key);
        }
    }

    /***
     * Clear cache
     */
    public void clearCache() {
        // Bitmaps are dropped from the map, not recycled, so their memory returns only once no
        // caller still holds them.
        cleanCache();
        hashref.clear();
        System.gc();
        System.runFinalization();
    }

    /**
     * Get SD Card path
     */
    public String getSdPath(Context context) {
        String path = "";
        // Uses the external Downloads files folder when storage is mounted or not removable and
        // that folder is available. Otherwise it uses the internal cache folder.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !AppRecommend.isExternalStorageRemovable())
                && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {//SD-Card
            path = context.getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {//Phone memory
            path = context.getCacheDir().getAbsolutePath();
        }
        return path;
    }

    /***
     * decode resource to bitmap
     */
    private Bitmap decodeResource(Resources res, int id) {
        // Returns null when decoding fails or memory runs out.
        Bitmap bitmap = null;
        try {
            TypedValue value = new TypedValue();
            InputStream is = res.openRawResource(id, value);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inTargetDensity = value.density;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError decodeResource");
            e.printStackTrace();
            System.gc();
            PGUtil.clearBmp(bitmap);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * read bitmap from filepath
     */
    private Bitmap decodeFile(String pathName) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(pathName, opt);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError decodeFile");
            e.printStackTrace();
            System.gc();
            PGUtil.clearBmp(bitmap);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Form the file path to read the bitmap
     */
    public Bitmap getShareBitmap(String path) {
        // Returns null when the file is missing, decoding fails or memory runs out.
        Bitmap sharebmp = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();      //Get image data before reading
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                // The sample size is fixed at 4 whatever the measured bounds, so each side shrinks
                // to a quarter: a 4000x3000 image decodes to about 1000x750, one sixteenth of the
                // pixels.
                opts.inSampleSize = 4;
                opts.inJustDecodeBounds = false;
                sharebmp = BitmapFactory.decodeFile(path, opts);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                PGUtil.clearBmp(sharebmp);
                Log.e(TAG, "getShareBitmap OutOfMemoryError-- " + path);
            }
        } else {
            Log.e(TAG, "getShareBitmap file not exists " + path);
        }
        return sharebmp;
    }
}
