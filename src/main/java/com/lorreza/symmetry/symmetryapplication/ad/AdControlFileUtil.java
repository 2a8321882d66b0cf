/*
 * Holds limitDate, the first line of a small control file kept on local storage.
 * downladActionSwitch reads any local copy at once. It then downloads the remote file with the
 * same directory and file name and reads it again on success, so a failed download keeps the value
 * from the local read.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AdControlFileUtil {

    public static final String AD_CONTROL_FILENAME = ".symconf";

    public static final String AD_CONTROL_URL = "http://ads.symmetry.example/symmetry/symmetry_contrl_ad2.txt";

    /**
     * Raw first-line text, never parsed or trimmed; null until a file is read.
     */
    public static String limitDate;

    /**
     * The local read comes first so a value from an earlier download is available before the
     * network call finishes.
     */
    public static void downladActionSwitch() {
        //读本地文件
        readAdChangeFile();
        //下载远程文件
        String path = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext);
        DownloadUtil mDownloadUtil = new DownloadUtil();
        mDownloadUtil.download(AD_CONTROL_URL, path, AD_CONTROL_FILENAME, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.i("xcf", "--------onDownloadSuccess--------");
                readAdChangeFile();
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
            }
        });
    }

    public static void readAdChangeFile() {
        String path = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext);
        File file = new File(path, AdControlFileUtil.AD_CONTROL_FILENAME);

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // A missing file throws before this line and leaves limitDate as it was; an empty file
            // makes readLine return null and clears it.
            limitDate = reader.readLine();

            Log.i("xcf", "limitDate:" + limitDate);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
