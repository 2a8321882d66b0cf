/*
 * Static helpers shared by the painting screens: runtime permission requests, MediaStore lookups,
 * names and paths for photos and drafts, and bitmap copying, decoding, scaling, filling and
 * saving, plus dp/px conversion, stroke paints and touch-point mapping. The short saveBitmap
 * builds its folder from getSdPath and Constant.mandalaPath, then calls the full saveBitmap.
 * zoomBitmap frees its source through clearBmp, which relies on isBmpNotNull. getResBitmap reads
 * resources through the static SymmetryApp.mContext, so that context must be set before it is
 * called.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.Constant;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UiUtil {

    /**
     * 检查并申请权限
     */
    public static void initPermission(Context c, String permission) {
        // Asks only when the permission is missing, using request code 0. The cast means c must be
        // an Activity.
        if (ContextCompat.checkSelfPermission(c, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) c, new String[]{permission}, 0);
        }
    }

    /**
     * Returns true only when every listed permission is already granted, which includes an empty
     * array. Otherwise it requests just the missing ones with code 0 and returns false; the user's
     * answer arrives later in the Activity's onRequestPermissionsResult.
     */
    public static boolean checkAndRequestPermission(Context c, String[] permission) {
        List<String> lackedPermission = new ArrayList<String>();
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(c, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission[i]);
            }
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            return true;
        }

        // 请求权限方法
        String[] reqPermission = new String[lackedPermission.size()]; // 将List转为数组
        lackedPermission.toArray(reqPermission);
        ActivityCompat.requestPermissions((Activity) c, reqPermission, 0);
        return false;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds its
     * content URI from the row's _ID. If there is no row and the file exists, a new row is
     * inserted and its URI returned. If there is no row and no file, the result is null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both the found and the not-found paths.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * The quoted IMG is literal text, so names look like IMG_ followed by date and time to the
     * second and .jpg. Two calls within the same second return the same path. The camera folder is
     * created if needed.
     */
    public static String getPhotoFilePath(Context context) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

        String folderPath = BitmapCache.getInstance().getSdPath(context) + "/" + "symmetry/camera/";
        File folderFile = new File(folderPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        StringBuffer buffer = new StringBuffer(folderPath);
        buffer.append(dateFormat.format(date));
        buffer.append(".jpg");
        return buffer.toString();
    }


    /**
     * The name joins the localized draft title, the 14-digit timestamp from formatDate and .png.
     */
    public static String createDraftName(Context context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.draft_title_str));
        buffer.append(formatDate(System.currentTimeMillis()));
        buffer.append(".png");
        return buffer.toString();
    }

    public static void showToast(Context c, int strId) {
        Toast.makeText(c, strId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the pixels through a memory-mapped file in the cache directory instead of holding
     * them in a second heap buffer. Returns null for a null or recycled source and after any
     * exception or OutOfMemoryError.
     */
    public static Bitmap copy(Context c, Bitmap srcBmp, boolean isRecycle) {
        Bitmap destBmp = null;
        if (srcBmp == null || srcBmp.isRecycled()) return null;
        RandomAccessFile randomFile = null;
        try {
            String cacheDirPath = c.getCacheDir().getAbsolutePath();
            File tmpf = new File(cacheDirPath + "/tmp.txt");
            if (!tmpf.exists()) {// 如果文件不存在，则进行创建
                tmpf.createNewFile();
            }
            randomFile = new RandomAccessFile(tmpf, "rw");
            int destBmpWidth = srcBmp.getWidth();
            int destBmpHeight = srcBmp.getHeight();
            FileChannel fc = randomFile.getChannel();
            // The mapped size assumes 4 bytes per pixel, matching the ARGB_8888 destination; a 100
            // x 50 bitmap maps 20000 bytes.
            MappedByteBuffer map = fc.map(FileChannel.MapMode.READ_WRITE, 0, destBmpWidth * destBmpHeight * 4);
            srcBmp.copyPixelsToBuffer(map);
            // Recycling before createBitmap means the source and the copy do not both hold pixels
            // at once. If a later step fails, the source is already gone and null is returned.
            if (isRecycle) {
                srcBmp.recycle();
            }
            destBmp = Bitmap.createBitmap(destBmpWidth, destBmpHeight, Bitmap.Config.ARGB_8888);
            // copyPixelsToBuffer advanced the buffer position, so it must be rewound or the read
            // would start at the end.
            map.position(0);
            destBmp.copyPixelsFromBuffer(map);
            fc.close();
            randomFile.close();
        } catch (Exception e) {
            // 判断destBmp是否为空，这样可以释放开辟的缓存
            if (destBmp != null) {
                destBmp.recycle();
            }
            destBmp = null;
        } catch (OutOfMemoryError error) {
            if (destBmp != null) {
                destBmp.recycle();
            }
            destBmp = null;
        } finally {
            // Closing the file also closes its channel, on failure too.
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return destBmp;
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions and yields no bitmap, so if
     * the second decode fails the method returns null.
     */
    public static Bitmap getResBitmap(int resid, int width, int height) {
        Bitmap bitmap;
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeResource(SymmetryApp.mContext.getResources(), resid, op);
        int bitmapW = op.outWidth;
        int bitmapH = op.outHeight;
        // 按较短边计算采样率
        if (bitmapW > bitmapH) {
            op.inSampleSize = (int) Math.ceil((float) bitmapH / height);
        } else {
            op.inSampleSize = (int) Math.ceil((float) bitmapW / width);
        }
        op.inJustDecodeBounds = false;
        op.inPurgeable = true;// 若系统内存不够使用时，回收内存
        op.inInputShareable = true;
        // inMutable makes the decoded bitmap editable, so it can be drawn on.
        op.inMutable = true;
        // 为了防止 Decode Bitmap OOM
        FileInputStream fs = null;
        try {
            bitmap = BitmapFactory.decodeResource(SymmetryApp.mContext.getResources(), resid, op);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The scale is always w / width, so the output width is w. When the source is taller than the
     * target ratio, y is cut from the top and from the bottom: a 1000 x 2000 source into 500 x 500
     * gives scale 0.5 and y = (2000 - 1000) / 2 = 500, using integer division, so 500 x 500.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // bh and oh are the height-to-width ratios of the source and the target. Only a source
        // taller than the target ratio is cropped. A wider one keeps its full height, so 2000 x
        // 1000 into 500 x 500 gives scale 0.25 and a 500 x 250 result.
        float bh = height * 1.0f / width;
        float oh = h * 1.0f / w;
        float x = 0;
        float y = 0;
        Matrix matrix = new Matrix();
        float scaleW;
        if (bh < oh) {
            scaleW = w * 1.0f / width;
        } else if (bh > oh) {
            scaleW = w * 1.0f / width;
            y = (height - h * width / w) / 2;
        } else {
            scaleW = w * 1.0f / width;
        }
        matrix.postScale(scaleW, scaleW);
        Bitmap bitmap1 = null;
        try {
            bitmap1 = Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) (width - 2 * x),
                    (int) (height - 2 * y), matrix, true);
            // createBitmap can return the source itself when nothing changes, so the source is
            // recycled only when a new bitmap was made. If createBitmap throws, null is returned
            // and the source is kept.
            if (!bitmap1.equals(bitmap)) {
                clearBmp(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap1;
    }

    /**
     * Gives 14 digits in local time, from year down to second.
     */
    public static String formatDate(long localTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(localTime));
    }


    public static boolean isBitmapNotNull(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns a bitmap filled with the given color, or null when it cannot be allocated.
     */
    public static Bitmap getBitmap(int width, int height, int color) {
        Bitmap mask = null;
        try {
            mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mask.eraseColor(color);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return mask;
    }

    public static String getSdPath(Context context) {
        String sdPath;
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Uses the app's own external Downloads directory when storage is mounted or built in and
        // that directory is available, otherwise the internal cache directory.
        if ((sdCardExist || !Environment.isExternalStorageRemovable())
                && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            sdPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            sdPath = context.getCacheDir().getAbsolutePath();
        }
        return sdPath;
    }

    /**
     * Saves as PNG at quality 100 into the mandala folder under getSdPath, creating the folder
     * first, and recycles the bitmap after a successful write.
     */
    public static int saveBitmap(Context c, Bitmap bitmap, String fileName) {
        String folderPath = getSdPath(c) + Constant.mandalaPath;
        FileUtil.mkDirs(folderPath);
        return saveBitmap(c, bitmap, folderPath, fileName, Bitmap.CompressFormat.PNG, 100, true);
    }


    /**
     * Return codes: 0 is failure, 1 is permission denied, 2 is no space and 3 is a successful
     * compress. A failure to create the file with any other message returns 0 without a toast.
     */
    public static int saveBitmap(Context c, Bitmap bitmap, String folderPath, String fileName, Bitmap.CompressFormat format, int quality, boolean isCyclyBmp) {
        int saveMode = 0;
        BufferedOutputStream bos = null;
        try {
            File saveImg = new File(folderPath, fileName);
            // Deleting first means a new image never keeps bytes from an older file of the same
            // name.
            if (saveImg.exists()) {
                saveImg.delete();
            }
            try {
                saveImg.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                if (e.getMessage().contains("Permission denied")) {
                    saveMode = 1;
                    UiUtil.showToast(c, R.string.save_failed_pre);
                } else if (e.getMessage().contains("No space")) {
                    saveMode = 2;
                    UiUtil.showToast(c, R.string.save_failed_space);
                }
                return saveMode;
            }
            try {
                bos = new BufferedOutputStream(new FileOutputStream(saveImg));
                if (bitmap.compress(format, quality, bos)) {
                    saveMode = 3;
                }
                bos.flush();
                // The bitmap is recycled only when compress and flush did not throw, so on an
                // error the caller still owns it.
                if (isCyclyBmp) {
                    bitmap.recycle();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed flush leaves the file incomplete.
                saveMode = 0;
            }
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saveMode;
    }

    public static int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way; 28 px at density 2.75 is about 10.18 and gives 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isStringNull(String str) {
        // A string of only whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isListNull(List list) {
        return list == null || list.isEmpty();
    }

    public static void clearBmp(Bitmap bmp) {
        // Null and already-recycled bitmaps are skipped, so calling this twice on the same bitmap
        // does no harm.
        if (isBmpNotNull(bmp)) {
            bmp.recycle();
        }
    }

    public static boolean isBmpNotNull(Bitmap bmp) {
        return bmp == null || bmp.isRecycled() ? false : true;
    }


    /**
     * Anti-aliasing, dithering and round joins and caps give smooth brush strokes.
     */
    public static Paint createPaint() {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        return mPaint;
    }

    /**
     * Same stroke shape as createPaint but without anti-aliasing or dithering.
     */
    public static Paint createEffectPaint() {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        return mPaint;
    }

    /**
     * Maps a screen point back into the canvas by removing the offset in dXY, which needs at least
     * two entries, and then dividing by the scale. x 300, offset 100 and scale 2 give 100. A scale
     * of 0 skips the division.
     */
    public static PointF tranPoint(float x, float y, float scaleRate, float[] dXY) {
        PointF tempPoint = new PointF();
        if (scaleRate != 0) {
            tempPoint.x = (x - dXY[0]) / scaleRate;
            tempPoint.y = (y - dXY[1]) / scaleRate;
        } else {
            tempPoint.x = x - dXY[0];
            tempPoint.y = y - dXY[1];
        }
        return tempPoint;
    }



    public static Bitmap getBitmap(Context context, int vectorDrawableId, float viewHeightDp) {
        Bitmap bitmap;
        // From API 21 the drawable is drawn into a bitmap whose size is its intrinsic size times
        // viewHeightDp, so a 24 x 24 drawable with 3 becomes 72 x 72. Older versions decode the
        // resource at its own size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable vectorDrawable = context.getDrawable(vectorDrawableId);
            bitmap = Bitmap.createBitmap((int) (vectorDrawable.getIntrinsicWidth() * viewHeightDp),
                    (int) (vectorDrawable.getIntrinsicHeight() * viewHeightDp), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableId);
        }
        return bitmap;
    }


}
