package com.xh.xhcore.common.util;

/**
 * File deletion by path (see XHFileUtil).
 */
public final class XhFileUtils {

    private XhFileUtils() {
    }

    public static boolean deleteFile(String path) {
        return XHFileUtil.deleteFile(path);
    }
}
