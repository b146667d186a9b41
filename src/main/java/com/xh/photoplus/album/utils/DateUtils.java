/*
 * Builds a jpg name from the current time to the millisecond; Locale.CHINA keeps the digits the
 * same on every device locale.
 */
package com.xh.photoplus.album.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** 以当前时间命名的 jpg 文件名 */
    public static String getCreateFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date()) + ".jpg";
    }
}
