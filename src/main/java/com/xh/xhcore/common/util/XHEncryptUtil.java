package com.xh.xhcore.common.util;

import com.xh.xhcore.common.http.archi.MD5Util;

import java.util.Locale;

/**
 * Digests as text.
 */
public final class XHEncryptUtil {

    private XHEncryptUtil() {
    }

    /** MD5 of the UTF-8 text as 32 upper-case hex digits; null gives "". */
    public static String encryptMD5ToString(String text) {
        return MD5Util.encode(text).toUpperCase(Locale.ROOT);
    }
}
