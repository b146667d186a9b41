package com.xh.questiontype.correct.csq;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.utils.QTCorrectUtils;

/**
 * Shared parts of the correct-single-question rows.
 */
public class QTCorrectHelper {

    private QTCorrectHelper() {
    }

    /**
     * The student's name, clickable (tells the question view's name listener).
     */
    public static void onBindStuName(QTStuInfo stuInfo, TextView textView) {
        if (stuInfo == null || textView == null) {
            return;
        }
        textView.setTag(stuInfo);
        textView.setText(QTCorrectUtils.formatStuInfoBuilder(stuInfo));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
