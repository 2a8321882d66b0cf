/*
 * Fetches a version JSON and individual GIF files into a symmetry/gif folder under the path
 * BitmapCache reports, and parses the JSON into a LiveWallpaperMessage of LiveWallpaperBean
 * entries. Both downloads forward progress, success and failure to the CardDownCallback given at
 * construction. That callback may be null, since every forward checks it first. Each bean's path
 * is built from the same folder and name that downloadGif passes to DownloadUtil, so a parsed
 * entry points to where its file is written.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.util.JsonReader;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperBean;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileDownloadUtil {

    /**
     * Absolute folder path ending in a slash, fixed in the constructor; the downloads, the bounds
     * check and the bean paths all use it.
     */
    private String cardFolder;

    private final static String GIFJSON_URL = "http://img.example/gif/gifversion.json";

    /**
     * File name the version JSON is saved under inside cardFolder.
     */
    public static final String GIF_VERSION = "gifversion";

    public FileDownloadUtil(final CardDownCallback callback) {
        this.callback = callback;
        cardFolder = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext) + "/symmetry/gif/";
    }

    public void downloadGifJson() {
        new DownloadUtil().download(GIFJSON_URL, cardFolder, GIF_VERSION, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // On success the time is stored under gif_file_downtime; commit writes it
                // synchronously before the callback runs.
                SymmetryApp.mSettings.edit().putLong("gif_file_downtime", System.currentTimeMillis()).commit();
                if (callback != null)
                    callback.downloadFinish();
            }

            @Override
            public void onDownloading(int progress) {
                if (callback != null)
                    callback.updateProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (callback != null)
                    callback.downloadFailed();
            }
        });
    }

    /**
     * Rejects the bean before any network work when its name would resolve outside cardFolder,
     * reporting downloadFailed and returning.
     */
    public void downloadGif(LiveWallpaperBean bean) {
        if (!isInCardFolder(bean.getName())) {
            if (callback != null)
                callback.downloadFailed();
            return;
        }
        new DownloadUtil().download(bean.getUrl(), cardFolder, bean.getName(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (callback != null)
                    callback.downloadFinish();
            }

            @Override
            public void onDownloading(int progress) {
                if (callback != null)
                    callback.updateProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (callback != null)
                    callback.downloadFailed();
            }
        });
    }

    /**
     * Both paths are canonicalized, so ".." segments and symlinks are resolved before comparing.
     * Example: with cardFolder /sd/symmetry/gif/, "a.gif" gives /sd/symmetry/gif/a.gif and passes,
     * while "../x.gif" gives /sd/symmetry/x.gif and fails. Appending the separator makes a sibling
     * folder such as gif2 fail the prefix test.
     */
    private boolean isInCardFolder(String name) {
        if (name == null)
            return false;
        try {
            String base = new File(cardFolder).getCanonicalPath();
            String target = new File(cardFolder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Expects {"version": int, "paper": [ ... ]}; other keys are skipped. On a read or parse error
     * it returns the message with whatever fields were set before the error.
     */
    public LiveWallpaperMessage getPaperVersion(File versionFile) {
        LiveWallpaperMessage cardMessage = new LiveWallpaperMessage();
        FileInputStream fis = null;
        JsonReader reader = null;
        try {
            fis = new FileInputStream(versionFile);
            reader = new JsonReader(new BufferedReader(new InputStreamReader(fis, "utf-8")));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("version".equals(name)) {
                    cardMessage.setVersion(reader.nextInt());
                } else if ("paper".equals(name)) {
                    cardMessage.setBean(readMessageArray(reader));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cardMessage;
    }

    /**
     * Reads each element as a bean; on an IOException it returns the beans read so far.
     */
    private ArrayList<LiveWallpaperBean> readMessageArray(JsonReader reader) {
        ArrayList<LiveWallpaperBean> list = new ArrayList<LiveWallpaperBean>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(readVersionInfo(reader));
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Fills only the keys it knows and skips the rest, so missing keys leave the bean's defaults.
     * The path is set together with the name, so a later duplicate "name" key overwrites both.
     */
    private LiveWallpaperBean readVersionInfo(JsonReader reader) {
        LiveWallpaperBean liveOran = new LiveWallpaperBean();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("name".equals(name)) {
                    liveOran.setName(reader.nextString());
                    liveOran.setPath(cardFolder + liveOran.getName());
                } else if ("showname".equals(name)) {
                    liveOran.setShowName(reader.nextString());
                } else if ("url".equals(name)) {
                    liveOran.setUrl(reader.nextString());
                } else if ("imgurl".equals(name)) {
                    liveOran.setImgurl(reader.nextString());
                } else if ("fullscreen".equals(name)) {
                    // fullscreen is read as a JSON number, not a boolean.
                    liveOran.setFullScreen(reader.nextInt());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return liveOran;
    }

    /**
     * Receives the download outcome; updateProgress gets the value that DownloadUtil reports.
     */
    public interface CardDownCallback {
        void downloadFinish();

        void updateProgress(int i);

        void downloadFailed();
    }

    /**
     * Set only in the constructor; when null, outcomes are dropped.
     */
    private CardDownCallback callback;
}
