package com.xh.questiontype.factor;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.other.QTSpannableStringBuilder;
import com.xh.questiontype.utils.QTCorrectUtils;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * The class's results of an objective question while correcting: how many students were right,
 * half right, wrong (by answer given) or blank, with their names.
 */
public class QTCorrectFactor {

    private QTCorrectFactor() {
    }

    /**
     * A block: the title ("对 3 人") over the text (names).
     */
    public static View createCorrectInfoView(Context context, String title, CharSequence text) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(8);
        block.setPadding(padding, padding, padding, padding);
        TextView titleTv = new TextView(context);
        titleTv.setTextColor(QTConstants.QTColor.STEM_CONTENT_COLOR);
        titleTv.setText(title);
        block.addView(titleTv);
        TextView textTv = new TextView(context);
        textTv.setTextColor(QTConstants.QTColor.GRAY);
        textTv.setText(text);
        textTv.setMovementMethod(LinkMovementMethod.getInstance());
        block.addView(textTv);
        return block;
    }

    public static void initChoiceCorrectLayout(ViewGroup root, QTQuestionEntity entity, Map<String, List<QTStuInfo>> wrongMap,
                                               Map<String, List<QTStuInfo>> halfRightMap, List<QTStuInfo> rightList,
                                               List<QTStuInfo> blankList) {
        if (root == null) {
            return;
        }
        Context context = root.getContext();
        root.addView(createCorrectInfoView(context, "对 " + size(rightList) + " 人", QTCorrectUtils.formatStuInfoListBuilder(rightList, true)));
        if (halfRightMap != null && !halfRightMap.isEmpty()) {
            root.addView(createCorrectInfoView(context, "半对 " + count(halfRightMap) + " 人", groups(halfRightMap)));
        }
        QTSpannableStringBuilder wrong = groups(wrongMap);
        if (size(blankList) > 0) {
            wrong.append("空：");
            QTCorrectUtils.formatStuInfoListBuilder(wrong, blankList, true).append("\n");
        }
        root.addView(createCorrectInfoView(context, "错 " + (count(wrongMap) + size(blankList)) + " 人", wrong));
    }

    public static void initJudgeCorrectLayout(ViewGroup root, QTQuestionEntity entity, List<QTStuInfo> rightList, List<QTStuInfo> wrongList,
                                              List<QTStuInfo> blankList) {
        if (root == null) {
            return;
        }
        Context context = root.getContext();
        root.addView(createCorrectInfoView(context, "对 " + size(rightList) + " 人", QTCorrectUtils.formatStuInfoListBuilder(rightList, true)));
        root.addView(createCorrectInfoView(context, "错 " + size(wrongList) + " 人", QTCorrectUtils.formatStuInfoListBuilder(wrongList, true)));
        root.addView(createCorrectInfoView(context, "未答 " + size(blankList) + " 人", QTCorrectUtils.formatStuInfoListBuilder(blankList, true)));
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    private static int count(Map<String, List<QTStuInfo>> map) {
        int count = 0;
        if (map != null) {
            for (List<QTStuInfo> list : map.values()) {
                count += size(list);
            }
        }
        return count;
    }

    /**
     * "B 2人：name，name" per answer given, one per line.
     */
    private static QTSpannableStringBuilder groups(Map<String, List<QTStuInfo>> map) {
        QTSpannableStringBuilder builder = new QTSpannableStringBuilder();
        if (map == null) {
            return builder;
        }
        for (Map.Entry<String, List<QTStuInfo>> entry : map.entrySet()) {
            builder.append(entry.getKey()).append(" ").append(String.valueOf(size(entry.getValue()))).append("人：");
            QTCorrectUtils.formatStuInfoListBuilder(builder, entry.getValue(), true).append("\n");
        }
        return builder;
    }
}
