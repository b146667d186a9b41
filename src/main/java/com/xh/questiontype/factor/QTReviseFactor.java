/*
 * Builds the result rows shown after answering. Each row, made by resultRow, holds the student's
 * reply (or "未答" when it is empty), a mark image set from the answer's proofread result, and the
 * standard answer, which is gray when the result is right. initAddResultChoiceBtn adds one row for
 * a choice question. initAddResultAnswerList adds one row per standard answer and looks up the
 * student's result by that answer's index.
 */
package com.xh.questiontype.factor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.List;

/**
 * Results shown after answering: what the student chose or wrote, its mark, and the standard
 * answer when answers may be shown.
 */
public class QTReviseFactor {

    private QTReviseFactor() {
    }

    /**
     * A row for a choice question: "我的答案：B" with its mark and, when shown, the right letters.
     */
    public static View initAddResultChoiceBtn(Context context, ViewGroup root, List<QTQuestionAnswer> answers, QTResultEntity result,
                                              boolean isShowAnswer) {
        if (root == null) {
            return null;
        }
        // Joins every non-null answer content with no separator, so answers "A" and "C" give "AC".
        // A null list gives "", and an empty standard answer hides the right-answer text.
        StringBuilder right = new StringBuilder();
        if (answers != null) {
            for (QTQuestionAnswer answer : answers) {
                if (answer.getAnswerContent() != null) {
                    right.append(answer.getAnswerContent());
                }
            }
        }
        // A null result gives a null reply, so the row shows "未答" and the mark is hidden.
        View row = resultRow(context, result, result == null ? null : result.getStuReply(), right.toString(), isShowAnswer);
        root.addView(row);
        return row;
    }

    /**
     * One row per standard answer with the student's text answer for it.
     */
    public static void initAddResultAnswerList(Context context, ViewGroup root, QTQuestion question) {
        if (root == null || question == null || question.getQTQuestionEntity() == null
                || question.getQTQuestionEntity().getQuestionContent() == null) {
            return;
        }
        QTQuestionEntity entity = question.getQTQuestionEntity();
        List<QTQuestionAnswer> answers = entity.getQuestionContent().getAnswerFileList();
        if (QTUtils.isListEmpty(answers)) {
            return;
        }
        for (QTQuestionAnswer answer : answers) {
            // Results are looked up by the answer's index in the sparse collection. A missing
            // entry yields null, which shows "未答" with no mark.
            QTResultEntity result = entity.getResultDataSparse() == null ? null : entity.getResultDataSparse().get(answer.getIndex());
            // isShowAnswer comes from the question, so every row of one question follows the same
            // show or hide rule.
            root.addView(resultRow(context, result, result == null ? null : result.getStuReply(), answer.getAnswerContent(), question.isShowAnswer()));
        }
    }

    private static View resultRow(Context context, QTResultEntity result, String reply, String rightAnswer, boolean isShowAnswer) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtil.dp2px(8);
        row.setPadding(padding, padding, padding, padding);
        TextView replyTv = new TextView(context);
        replyTv.setTextColor(QTConstants.QTColor.STEM_CONTENT_COLOR);
        // TextUtils.isEmpty treats both null and "" as unanswered.
        replyTv.setText("我的答案：" + (TextUtils.isEmpty(reply) ? "未答" : reply));
        row.addView(replyTv);
        ImageView markIv = new ImageView(context);
        // The mark view is set to GONE when result is null or its proofread result is none of
        // right, wrong or half right.
        QTProofreadFactor.initShowProofreadResult(markIv, result);
        row.addView(markIv);
        TextView rightTv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(24);
        row.addView(rightTv, params);
        // The right answer is grayed only when the result is exactly PROOFREAD_RIGHT. Half right,
        // wrong and unjudged answers stay red.
        QTRightAnswerFactor.initShowRightAnswer(rightTv, rightAnswer, isShowAnswer,
                result != null && result.getProofreadResult() == QTResultEntity.PROOFREAD_RIGHT);
        return row;
    }
}
