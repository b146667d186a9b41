/*
 * Null-safe file checks, where a null or empty path counts as missing and as failure.
 */
package com.xh.photoplus.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 组件内的文件工具
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** 创建 path 的父目录，已存在或创建成功时返回 true */
    public static boolean makeFileParents(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File parent = new File(path).getParentFile();
        // A path with no parent, such as a bare file name, needs no directory and returns true.
        return parent == null || parent.exists() || parent.mkdirs();
    }
}
