package com.xh.recognition.util;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * True when dirPath is a directory afterwards (made here if missing).
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null || dirPath.trim().isEmpty()) {
            return false;
        }
        File file = new File(dirPath);
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }
}
