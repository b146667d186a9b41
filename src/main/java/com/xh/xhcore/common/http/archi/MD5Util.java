/*
 * Hashes the string's UTF-8 bytes with MessageDigest and writes each of the 16 digest bytes as two
 * hex digits.
 */
package com.xh.xhcore.common.http.archi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits; null gives "".
 */
public final class MD5Util {

    private MD5Util() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Takes the high nibble, then the low one; the 0xF mask drops sign extension, so
                // byte -1 (0xFF) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm gives "", the same as null input.
            return "";
        }
    }
}
