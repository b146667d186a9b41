package com.xh.questiontype.utils;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.other.CustomClickableSpan;
import com.xh.questiontype.other.QTSpannableStringBuilder;

import java.util.List;

/**
 * Student names in correcting text, each one clickable (a tap goes to the question view's name
 * click listener with the name and the student id).
 */
public class QTCorrectUtils {

    private static final String SEPARATOR = "，";

    private QTCorrectUtils() {
    }

    public static QTSpannableStringBuilder formatStuInfoBuilder(QTStuInfo stuInfo) {
        return formatStuInfoBuilder(new QTSpannableStringBuilder(), stuInfo, true);
    }

    public static QTSpannableStringBuilder formatStuInfoBuilder(QTSpannableStringBuilder builder, QTStuInfo stuInfo, boolean clickable) {
        String name = QTStringUtils.replaceNull(stuInfo.getStuName());
        return builder.append(name, clickable ? new CustomClickableSpan(name, stuInfo.getStuId()) : null);
    }

    public static QTSpannableStringBuilder formatStuInfoListBuilder(List<QTStuInfo> stuInfoList, boolean clickable) {
        return formatStuInfoListBuilder(new QTSpannableStringBuilder(), stuInfoList, clickable);
    }

    /**
     * The names separated by "，".
     */
    public static QTSpannableStringBuilder formatStuInfoListBuilder(QTSpannableStringBuilder builder, List<QTStuInfo> stuInfoList, boolean clickable) {
        if (QTUtils.isListEmpty(stuInfoList)) {
            return builder;
        }
        for (int i = 0; i < stuInfoList.size(); i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            formatStuInfoBuilder(builder, stuInfoList.get(i), clickable);
        }
        return builder;
    }

    /**
     * Aligns the correcting marks as the library is configured (top end by default).
     */
    public static void updateCorrectLayoutGravity(LinearLayout layout) {
        if (layout != null) {
            layout.setGravity(QTConfiguration.getCorrectProofreadGravity());
        }
    }
}
