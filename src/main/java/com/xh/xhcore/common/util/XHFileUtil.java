package com.xh.xhcore.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File helpers. Paths that are null or empty count as missing files.
 */
public final class XHFileUtil {

    private XHFileUtil() {
    }

    private static File file(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        return isFileExists(file(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static long getFileLength(String path) {
        return getFileLength(file(path));
    }

    /** Length in bytes, -1 when the file is missing or a directory. */
    public static long getFileLength(File file) {
        return file != null && file.isFile() ? file.length() : -1;
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index == -1 ? path : path.substring(index + 1);
    }

    /** Extension without the dot, "" when the name has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    public static String getFileParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index == -1 ? "" : path.substring(0, index);
    }

    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean createOrExistsFile(String path) {
        return createOrExistsFile(file(path));
    }

    /** True when the file exists afterwards (its parent folders are made as needed). */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes any old file at the path and creates an empty one. */
    public static boolean createFileByDeleteOldFile(String path) {
        File file = file(path);
        if (file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        return createOrExistsFile(file);
    }

    public static boolean deleteFile(String path) {
        return deleteFile(file(path));
    }

    /** True when no file is left at the place (also when there was none). */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || (file.isFile() && file.delete());
    }

    public static boolean deleteDir(String path) {
        return deleteDir(file(path));
    }

    /** Deletes the folder with all it holds; true when nothing is left. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                boolean ok = f.isDirectory() ? deleteDir(f) : f.delete();
                if (!ok) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Renames the file at path to newName in the same folder. */
    public static boolean rename(String path, String newName) {
        File file = file(path);
        if (file == null || !file.exists() || TextUtils.isEmpty(newName)) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    /** Moves a file, replacing one at the destination. */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = file(srcPath);
        File dest = file(destPath);
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        if (src.equals(dest)) {
            return true;
        }
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        return createOrExistsDir(dest.getParentFile()) && src.renameTo(dest);
    }

    public static boolean writeFileFromString(String path, String content, boolean append) {
        return writeFileFromString(file(path), content, append);
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        if (content == null || !createOrExistsFile(file)) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
