package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The recently picked pen colours, newest first, kept in a file as comma-separated ints.
 */
public class ColorUtil {
    private static final String COLOR_FILE = "usedcolor.txt";
    private static final int MAX_COLORS = 8;

    public static void WriteColortoFile(Context context, String color) {
        StringBuilder sb = new StringBuilder(color);
        String old = readColortoFile(context);
        int count = 1;
        if (!PGUtil.isStringNull(old)) {
            for (String c : old.split(",")) {
                if (count < MAX_COLORS && !c.equals(color)) {
                    sb.append(',').append(c);
                    count++;
                }
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), COLOR_FILE));
            try {
                out.write(sb.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The kept colours, or "" when none were picked yet.
     */
    public static String readColortoFile(Context context) {
        File file = new File(context.getFilesDir(), COLOR_FILE);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(bytes, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
