package com.xh.questiontype.utils;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.xh.inputmethod.constant.LatexHelper;
import com.xh.questiontype.constants.QTConstants;

/**
 * Student answers typed with the formula keyboard hold formulas as
 * {"latex":"...","latex_img_path":"..."} tokens between plain text; these helpers show them.
 */
public class QTLatexUtils {

    private static final String LATEX_START = "{\"latex\":";
    private static final String IMG_PATH_KEY = "latex_img_path";

    private QTLatexUtils() {
    }

    public static void appendLatexStuReplySpan(SpannableStringBuilder builder, String stuReply, int textSize) {
        appendLatexStuReplySpan(builder, stuReply, (float) textSize);
    }

    /**
     * Appends the answer: plain text as it is, each formula token as the picture of its formula.
     */
    public static void appendLatexStuReplySpan(SpannableStringBuilder builder, String stuReply, float textSize) {
        if (stuReply == null) {
            return;
        }
        String rest = stuReply;
        int start;
        while ((start = rest.indexOf(LATEX_START)) >= 0) {
            int pathIndex = rest.indexOf(IMG_PATH_KEY, start);
            int end = pathIndex < 0 ? -1 : rest.indexOf('}', pathIndex);
            if (end < 0) {
                break;
            }
            builder.append(rest.substring(0, start));
            String token = rest.substring(start, end + 1);
            Pair<String, String> latexAndImg = LatexHelper.getLatexAndImg(token);
            if (latexAndImg != null && latexAndImg.first != null) {
                JsoupBuilderUtils.appendLatex(builder, latexAndImg.first, QTConstants.QTColor.STEM_CONTENT_COLOR, textSize);
            } else {
                builder.append(token);
            }
            rest = rest.substring(end + 1);
        }
        builder.append(rest);
    }
}
