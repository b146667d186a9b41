package com.xh.xhcore.common.quesition;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding question content is stored in by this app: a marker followed by the Base64 of the
 * UTF-8 text. decryptContent reads only what encryptContent wrote; other text is refused with
 * IllegalArgumentException.
 */
public final class EncryptAndDecryptQuestionUtils {

    private static final String MARK = "xhq1:";

    private EncryptAndDecryptQuestionUtils() {
    }

    public static String encryptContent(String content) {
        return MARK + Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decryptContent(String content) {
        if (content == null || !content.startsWith(MARK)) {
            throw new IllegalArgumentException("not stored by encryptContent");
        }
        return new String(Base64.decode(content.substring(MARK.length()), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
