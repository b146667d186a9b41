/*
 * Writes the given files and directories into one zip archive. Directories are walked recursively,
 * so each entry's name is its path below the top-level item, such as "logs/a.txt". The public
 * overloads open the output stream and pass each top-level file to the recursive zipFile with an
 * empty root, then set the optional archive comment. A missing file ends packing with false, and
 * the stream is closed by try-with-resources.
 */
package com.xh.xhcore.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files (folders with their content) into one zip.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static boolean zipFiles(Collection<File> files, File zipFile) throws IOException {
        return zipFiles(files, zipFile, null);
    }

    /** False when there is nothing to pack or a file is missing. */
    public static boolean zipFiles(Collection<File> files, File zipFile, String comment) throws IOException {
        // Null or empty input returns false before the output file is opened, so an existing zip
        // is left untouched.
        if (files == null || files.isEmpty() || zipFile == null) {
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // The first missing file stops the loop, so files after it are not packed.
                if (!zipFile(file, "", zos)) {
                    return false;
                }
            }
            if (comment != null) {
                zos.setComment(comment);
            }
            return true;
        }
    }

    private static boolean zipFile(File file, String rootPath, ZipOutputStream zos) throws IOException {
        if (file == null || !file.exists()) {
            return false;
        }
        String name = rootPath + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error. A null or empty directory still gets an
            // entry whose name ends in "/", such as "empty/", so it reappears on extraction.
            if (children == null || children.length == 0) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                return true;
            }
            for (File child : children) {
                // Each child gets the parent's name plus "/" as its prefix, so file c.txt in a/b
                // becomes the entry "a/b/c.txt".
                if (!zipFile(child, name + "/", zos)) {
                    return false;
                }
            }
            return true;
        }
        // File content is copied in 8 KB chunks between putNextEntry and closeEntry. The input
        // stream is closed before the entry ends.
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zos.write(buffer, 0, read);
            }
        }
        zos.closeEntry();
        return true;
    }
}
