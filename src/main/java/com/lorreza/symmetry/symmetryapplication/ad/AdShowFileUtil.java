/*
 * Decides whether ads are shown from a one-line switch file kept on local storage.
 * downladActionSwitch loads any local copy into isShow, then downloads the remote file under the
 * same name and reloads it on success. showAd tests the stored text, so until a read finds the
 * file, isShow stays null and showAd returns false.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AdShowFileUtil {

    public static final String AD_CONTROL_FILENAME = ".symcon_show";

    public static final String AD_CONTROL_URL = "http://ads.symmetry.example/symmetry/symmetry_contrl_show.txt";

    public static String isShow;

    /**
     * Only the exact text "1" turns ads on; "1 ", "01", an empty line or null all return false.
     */
    public static boolean showAd() {
        if(isShow != null && "1".equals(isShow)) {
            return true;
        }else {
            return false;
        }
    }

    public static void downladActionSwitch() {
        //读本地文件
        readAdChangeFile();
        //下载远程文件
        String path = UiUtil.getSdPath(SymmetryApp.mContext);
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
        String path = UiUtil.getSdPath(SymmetryApp.mContext);
        File file = new File(path, AD_CONTROL_FILENAME);

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // An empty file sets isShow to null; a missing file throws first and keeps the
            // previous value.
            isShow = reader.readLine();

            Log.i("xcf", "isShow:" + isShow);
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
