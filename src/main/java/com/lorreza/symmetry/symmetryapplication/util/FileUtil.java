/*
 * Wraps java.io for the rest of the app: copying assets and files byte for byte through one shared
 * copy loop, deleting files, and storing the live wallpaper's picture path as UTF-8 text in a file
 * under the folder that BitmapCache gives for SymmetryApp.mContext. It inherits mkDirs, which each
 * writer calls first so parent folders exist. readText and writeText are package-private so other
 * helpers in this package read and write the same plain-text format.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the start, the wallpapers and the earlier drawing screen.
 */
public class FileUtil extends com.lorreza.symmetry.symmetryapplication.paint_new.util.FileUtil {

    /**
     * The text file that holds the path of the picture set as the live wallpaper.
     */
    private static final String WALLPAPER_PATH_FILE = "/symmetry/gif/wallpath.txt";

    /**
     * The two parts are joined with no separator, so rootPath must end with a slash or subPath
     * must begin with one.
     */
    public static void createFolder(String rootPath, String subPath) {
        mkDirs(rootPath + subPath);
    }

    /**
     * Copies a bundled asset to dest, a file path, or into dest when it is a folder.
     */
    public static void copyDataToSD(Context context, String assetName, String dest) {
        File destFile = new File(dest);
        // A trailing slash marks a folder even before it exists; e.g. dest "out/" with asset
        // "b.gif" writes out/b.gif.
        if (dest.endsWith("/") || destFile.isDirectory()) {
            mkDirs(dest);
            destFile = new File(dest, assetName);
        } else if (destFile.getParentFile() != null) {
            mkDirs(destFile.getParent());
        }
        try {
            // Failures are only logged, so the caller gets no signal that the copy did not happen.
            copy(context.getAssets().open(assetName), destFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(String oldPath, String newPath) {
        try {
            copy(new FileInputStream(oldPath), new File(newPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes ownership of in and closes it on every path; FileOutputStream truncates, so any
     * existing destination is overwritten, not appended to.
     */
    private static void copy(InputStream in, File destFile) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static void savePathToSDCard(String path) {
        // The path is rebuilt on each call from getSdPath plus WALLPAPER_PATH_FILE, so the save
        // and the read use the same file.
        File file = new File(BitmapCache.getInstance().getSdPath(SymmetryApp.mContext) + WALLPAPER_PATH_FILE);
        mkDirs(file.getParent());
        writeText(file, path);
    }

    /**
     * The path savePathToSDCard stored, or "" when there is none.
     */
    public static String readPathFromSDCard() {
        return readText(new File(BitmapCache.getInstance().getSdPath(SymmetryApp.mContext) + WALLPAPER_PATH_FILE));
    }

    /**
     * Replaces the whole file with the text in UTF-8, the charset readText decodes with; errors
     * are logged and swallowed.
     */
    static void writeText(File file, String text) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes("utf-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or "" when it is missing or unreadable.
     */
    static String readText(File file) {
        if (!file.exists()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file length when it is opened; the loop stops early
                // at end of stream, and only the bytes actually read are decoded.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(bytes, 0, read, "utf-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
