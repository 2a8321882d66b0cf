package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;

import java.io.File;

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
        FileUtil.writeText(new File(context.getFilesDir(), COLOR_FILE), sb.toString());
    }

    /**
     * The kept colours, or "" when none were picked yet.
     */
    public static String readColortoFile(Context context) {
        return FileUtil.readText(new File(context.getFilesDir(), COLOR_FILE));
    }
}
