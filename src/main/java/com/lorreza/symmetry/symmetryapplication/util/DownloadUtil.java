/*
 * Streams an HTTP response into a temporary .part file, renames it into place, and reports
 * progress, success or failure through OnDownloadListener; each call starts its own thread, so
 * several downloads can run at once.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import com.lorreza.symmetry.symmetryapplication.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads one file on a worker thread into saveDir/fileName. The listener is called on that
 * thread. The file is written beside the target first, so a failed download keeps the old file.
 */
public class DownloadUtil {

    public void download(final String url, final String saveDir, final String fileName,
                         final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.mkDirs(saveDir);
                File file = new File(saveDir, fileName);
                File partFile = new File(saveDir, fileName + ".part");
                HttpURLConnection conn = null;
                try {
                    conn = HttpUtil.openHttpConnection(url);
                    // Any status other than 200, for example 206 or 404, fails the download
                    // through the catch block.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                    }
                    // getContentLength gives -1 when the server sends no length; progress is then
                    // reported only as the final 100.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(partFile);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Percent done, e.g. 4096 of 16384 bytes gives 4096*100/16384 =
                                // 25; done is a long, so the product does not overflow for large
                                // files.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        // The output is closed before renameTo, so the whole content is on disk
                        // when the file is moved.
                        out.close();
                        in.close();
                    }
                    // A failed rename leaves the .part file behind, and the catch block deletes
                    // it.
                    if (!partFile.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    listener.onDownloading(100);
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    partFile.delete();
                    // An exception thrown by the listener's onDownloading or onDownloadSuccess
                    // also lands here, so onDownloadFailed can follow a success call.
                    listener.onDownloadFailed(e);
                } finally {
                    // conn is still null when openHttpConnection threw, hence the check.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
