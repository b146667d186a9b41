/*
 * Keeps inserted text only up to the first character the check rejects: filter walks the inserted
 * range and cuts it there, while isEmojiCharacter judges each UTF-16 char. Surrogate halves, which
 * carry emoji outside the Basic Multilingual Plane, and the ☺ sign are rejected.
 */
package com.pribelio.component.base.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * EditText：不能输入表情
 */
public class EmojoInputFilter implements InputFilter {
    private static final String TAG = "EmojoInputFilter";

    @Override
    public CharSequence filter(CharSequence s, int start, int end, Spanned des, int dStart, int dEnd) {
        AppMethodBeat.i(26802);
        Log.d(TAG, "0038 s=" + s + " des=" + des + " start=" + start + " end=" + end);
        for (int i = start; i < end; i++) {
            // Example: inserting "ab☺c" keeps "ab"; if the first char is rejected, none of the
            // insertion is kept.
            if (!isEmojiCharacter(s.charAt(i))) {
                if (start < i) {
                    CharSequence result = s.subSequence(start, i);
                    AppMethodBeat.o(26802);
                    return result;
                } else {
                    AppMethodBeat.o(26802);
                    return "";
                }
            }
        }
        AppMethodBeat.o(26802);
        // Returning the source unchanged accepts the whole insertion.
        return s;
    }

    private static final char CODE_POINT = '☺';

    /**
     * 返回true表示允许输入的普通字符，false表示表情字符
     */
    static boolean isEmojiCharacter(char codePoint) {
        if (codePoint == CODE_POINT) {
            return false;
        }

        return ((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
