/*
 * Keeps a table of ad thresholds, adChange, that decides by chance whether a given ad slot loads.
 * downladActionSwitch first loads any local copy of the table. It then downloads the remote file
 * using the same directory and file name, and loads it again on success. A missing, short or
 * failed file leaves the previous table, which starts as the built-in defaults.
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
import java.util.Random;

public class AdChangeFileUtil {

    /**
     * One numeric string per slot index, parsed on each lookup; readAdChangeFile swaps in a whole
     * new array.
     */
    public static String[] adChange = new String[]{"-6", "0", "0", "4", "0"};

    public static final String DISMISS_FILE = ".symadfile1";

    public static final String AD_URL_DETAIL = "http://ads.symmetry.example/symmetry/symmetry_change_ad.txt";

    /**
     * Draws 0..9 and passes when the threshold is at most the draw, so threshold t gives 10 - t
     * chances in 10. With the defaults, index 3 ("4") passes on draws 4 to 9, six times in ten,
     * and index 0 ("-6") always passes.
     */
    public static boolean isLoadDYAD(int index) {
        int temp = new Random().nextInt(10);

        int dynum = getADChange(index);

        if (dynum <= temp) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An index past the end or a non-integer entry yields 0, which always passes isLoadDYAD; a
     * negative index passes the length check and the array access throws.
     */
    public static int getADChange(int index) {
        int dynum = 0;

        if (adChange != null && adChange.length > index) {
            try {
                dynum = Integer.parseInt(adChange[index]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return dynum;
    }

    public static void downladActionSwitch() {
        //读本地文件
        readAdChangeFile();
        //下载远程文件
        String path = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext);
        DownloadUtil mDownloadUtil = new DownloadUtil();
        mDownloadUtil.download(AD_URL_DETAIL, path, DISMISS_FILE, new DownloadUtil.OnDownloadListener() {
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
        File file = new File(path, AdChangeFileUtil.DISMISS_FILE);

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String line = reader.readLine();
            if (line != null) {
                // split takes a regex, so the pipe is escaped; a line with fewer than five fields
                // keeps the current table.
                String[] tempStrs = line.split("\\|");
                if (tempStrs != null && tempStrs.length >= 5) {
                    adChange = tempStrs;
                }
                Log.i("xcf", "tempStrs:" + tempStrs + ",adChange:" + adChange);
            }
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
