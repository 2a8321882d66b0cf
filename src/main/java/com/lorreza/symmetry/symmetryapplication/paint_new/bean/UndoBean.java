package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorreza.symmetry.symmetryapplication.paint_new.UnRedoPlugin;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 撤销操作实体类
 */

public class UndoBean {
    private Bitmap bBitmap;
    private String fileCacheName;
    private static int unique = 0;

    /**
     * Takes ownership of the bitmap: the background thread recycles it after writing, so the
     * caller must not use it again.
     */
    public UndoBean(Bitmap mBitmap) {
        this.bBitmap = mBitmap;
        mThread.start();
    }

    Thread mThread = new Thread() {
        @Override
        public void run() {
            saveBitmapData();
        }
    };

    // 生成文件名字
    private static synchronized String uniqueFilename() {
        // Names are a count kept across all instances, taken one thread at a time, so each undo
        // step gets its own file under undoPath.
        unique++;
        return unique + "";
    }

    /**
     * 获取图片数据bitmap
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        // Waits for the background write first; returns null when writing, reading or decoding
        // failed.
        try {
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!UiUtil.isStringNull(fileCacheName)) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = false;
            op.inPurgeable = true;
            op.inInputShareable = true;
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(fileCacheName);
                bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, op);
            } catch (OutOfMemoryError e) {
                if (bitmap != null)
                    bitmap.recycle();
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
        }
        return bitmap;
    }

    /**
     * 释放文件资源
     */
    public void free() {
        // Waits for the background write, then deletes only the cache file; the returned bitmaps
        // are not touched.
        try {
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!UiUtil.isStringNull(fileCacheName)) {
            File tempFile = new File(fileCacheName);
            tempFile.delete();
        }
    }

    private void saveBitmapData() {
        File tempFolder = new File(UnRedoPlugin.undoPath);
        if (!tempFolder.exists())
            tempFolder.mkdirs();
        BufferedOutputStream bos = null;

        // The name is set before the write starts; getBitmap and free wait for this thread, so they
        // never see a half-written file.
        this.fileCacheName = UnRedoPlugin.undoPath + uniqueFilename();

        try {
            // 创建指定的路径文件
            File file = new File(fileCacheName);
            if (!file.exists())
                file.createNewFile();
            // 把对象输出到文件中
            bos = new BufferedOutputStream(new FileOutputStream(fileCacheName));
            // If the bitmap is missing or unusable, an empty file is still left behind.
            if (UiUtil.isBitmapNotNull(bBitmap)){
                bBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bBitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
