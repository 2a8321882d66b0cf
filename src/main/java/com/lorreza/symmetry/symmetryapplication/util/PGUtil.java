package com.lorreza.symmetry.symmetryapplication.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.view.MyProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's general helpers: the drawing screen's UiUtil plus what the other screens call.
 */
public class PGUtil extends UiUtil {

    /**
     * The what of the message the caller's handler gets when the progress dialog times out.
     */
    public static final int PROGRESS_TIMEOUT = 1000;
    private static final long PROGRESS_TIMEOUT_MS = 15000;

    private static MyProgressDialog progressDialog;

    public static int dip2px(Context context, float dipValue) {
        return dp2px(context, dipValue);
    }

    /**
     * Shows the progress dialog with the given text. When a handler is given it receives
     * PROGRESS_TIMEOUT if the dialog is still up after the time limit.
     */
    public static void showProgressDialog(Context context, Handler handler, int strId) {
        dismissProgressDialog();
        progressDialog = new MyProgressDialog(context);
        ((TextView) progressDialog.findViewById(R.id.progress_text)).setText(strId);
        progressDialog.show();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(PROGRESS_TIMEOUT, PROGRESS_TIMEOUT_MS);
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * True when the file starts with a GIF header.
     */
    public static boolean isGifFile(File file) {
        byte[] header = new byte[4];
        try {
            InputStream in = new FileInputStream(file);
            try {
                return in.read(header) == 4 && "GIF8".equals(new String(header, "US-ASCII"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static void mkDirs(String path) {
        FileUtil.mkDirs(path);
    }

    /**
     * Deletes the folder's files and subfolders; the folder itself stays.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFolder(file);
            }
            file.delete();
        }
    }

    /**
     * Reads a string written as its byte length (four bytes, big-endian) and then its bytes.
     */
    public static String readStringWithLength(InputStream in) throws IOException {
        byte[] lengthBytes = new byte[4];
        if (in.read(lengthBytes) != 4) {
            throw new IOException("no length");
        }
        byte[] bytes = new byte[DrawUnit.b2i(lengthBytes)];
        int read = 0;
        while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) {
                throw new IOException("string cut short");
            }
            read += n;
        }
        return new String(bytes);
    }

    /**
     * Reads colours written as comma-separated ints, as ColorUtil keeps them.
     */
    public static int[] getIntArrayByString(String str) {
        String[] parts = str.split(",");
        int[] array = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            array[i] = Integer.parseInt(parts[i].trim());
        }
        return array;
    }

    private static PopupWindow pickColorPopWindow;

    /**
     * The eyedropper's swatch: shown above the finger at (x, y) of parent, moved and recoloured
     * by updatePickColorPopWindow while the finger moves.
     */
    public static void showPickColorPopWindow(Activity activity, View parent, int x, int y) {
        dismissPickColorPopWindow();
        int size = dip2px(activity, 50);
        pickColorPopWindow = new PopupWindow(new View(activity), size, size);
        pickColorPopWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x - size / 2, y - size * 2);
    }

    public static void updatePickColorPopWindow(Activity activity, View parent, int x, int y, int color) {
        if (pickColorPopWindow != null) {
            int size = dip2px(activity, 50);
            pickColorPopWindow.getContentView().setBackgroundColor(color);
            pickColorPopWindow.update(x - size / 2, y - size * 2, -1, -1);
        }
    }

    public static void dismissPickColorPopWindow() {
        if (pickColorPopWindow != null) {
            pickColorPopWindow.dismiss();
            pickColorPopWindow = null;
        }
    }
}
