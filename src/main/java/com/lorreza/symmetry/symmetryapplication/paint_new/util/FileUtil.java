package com.lorreza.symmetry.symmetryapplication.paint_new.util;

import java.io.File;

public class FileUtil {

    /**
     * Creates the folder and its missing parents.
     */
    public static void mkDirs(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
