/*
 * Fills a TextView with "正确答案：" followed by the standard answer. The view is hidden (GONE) when
 * answers may not be shown or the answer is empty. Its color is gray when the student's reply was
 * right and red otherwise. The plain form sets the text directly. The latex form builds a
 * spannable that starts with the prefix and appends the content through one of two formula
 * helpers. Overloads pass isStuReplyRight as false or convert an int text size to float.
 */
package com.xh.questiontype.factor;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.utils.QTLatexUtils;

/**
 * The standard answer shown under a student's answer.
 */
public class QTRightAnswerFactor {

    private static final String PREFIX = "正确答案：";

    private QTRightAnswerFactor() {
    }

    public static void initShowRightAnswer(TextView textView, String answer, boolean isShowAnswer) {
        initShowRightAnswer(textView, answer, isShowAnswer, false);
    }

    /**
     * Shown only when answers may be shown and there is one; gray when the student was right,
     * else red.
     */
    public static void initShowRightAnswer(TextView textView, String answer, boolean isShowAnswer, boolean isStuReplyRight) {
        if (!isShowAnswer || TextUtils.isEmpty(answer)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(isStuReplyRight ? QTConstants.QTColor.GRAY : QTConstants.PenColor.RED);
        textView.setText(PREFIX + answer);
    }

    public static void initShowLatexRightAnswer(TextView textView, QTQuestionAnswer answer, float textSize, boolean isShowAnswer) {
        initShowLatexRightAnswer(textView, answer, textSize, isShowAnswer, false);
    }

    public static void initShowLatexRightAnswer(TextView textView, QTQuestionAnswer answer, int textSize, boolean isShowAnswer, boolean isStuReplyRight) {
        initShowLatexRightAnswer(textView, answer, (float) textSize, isShowAnswer, isStuReplyRight);
    }

    /**
     * Like initShowRightAnswer, the answer's formulas drawn.
     */
    public static void initShowLatexRightAnswer(TextView textView, QTQuestionAnswer answer, float textSize, boolean isShowAnswer, boolean isStuReplyRight) {
        // A null answer is treated like empty content and hides the view. Past the check, content
        // is non-null, so answer is non-null as well.
        String content = answer == null ? null : answer.getAnswerContent();
        if (!isShowAnswer || TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        // The color must be set before appending, because the JsoupBuilderUtils branch reads it
        // back through getCurrentTextColor.
        textView.setTextColor(isStuReplyRight ? QTConstants.QTColor.GRAY : QTConstants.PenColor.RED);
        SpannableStringBuilder builder = new SpannableStringBuilder(PREFIX);
        // Latex-flagged content without a "{\"latex\":" marker goes to JsoupBuilderUtils. Content
        // that carries the marker, or is not flagged as latex, goes to QTLatexUtils.
        if (answer.isAnswerLatex() && !content.contains("{\"latex\":")) {
            com.xh.questiontype.utils.JsoupBuilderUtils.appendLatex(builder, content, textView.getCurrentTextColor(), textSize);
        } else {
            QTLatexUtils.appendLatexStuReplySpan(builder, content, textSize);
        }
        textView.setText(builder);
    }
}
