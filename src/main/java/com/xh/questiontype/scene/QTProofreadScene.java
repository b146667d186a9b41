package com.xh.questiontype.scene;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.factor.QTRightAnswerFactor;
import com.xh.questiontype.utils.QTQuestionUtils;

/**
 * Proofread scene (self-check): for each blank the student's answer, the standard answer and the
 * right / wrong marks. The student marks an answer the teacher (or the auto-judging) has not
 * judged; the mark is handed to the question's change listener as a proof change.
 */
public class QTProofreadScene extends QTBrowseScene {

    /** A proof change (0x1000) in the answer area (2), handed to the write data's onChangeByProof. */
    public static final int CODE_STU_PROOF = 0x1002;

    @Override
    protected void addAnswer(QTQuestionAnswer answer, QTResultEntity result, String reply, int count) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (answer.getInputType() == QTQuestionUtils.INPUT_TYPE_HANDWRITING && !TextUtils.isEmpty(reply)) {
            // strokes on the whole width they were written on (as in preview), the marks' row under them
            addReply(mSceneRoot, null, answer, result, reply, "");
        } else {
            addReply(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1), answer, result, reply, "");
        }
        TextView rightTv = new TextView(mContext);
        rightTv.setId(R.id.qt_right_answer_tv);
        row.addView(rightTv);
        QTRightAnswerFactor.initShowRightAnswer(rightTv, answer.getAnswerContent(), mQTQuestion.isShowAnswer());
        ImageView rightIv = new ImageView(mContext);
        ImageView wrongIv = new ImageView(mContext);
        rightIv.setId(R.id.qt_proofread_right_iv);
        wrongIv.setId(R.id.qt_proofread_wrong_iv);
        row.addView(rightIv);
        row.addView(wrongIv);
        QTProofreadFactor.initStudentProofreadLayout(wrongIv, null, rightIv, result);
        // Only an answer given and not judged by the teacher or the auto-judging is marked.
        if (result != null && !result.isShowProofreadRed() && !result.isSeekHelp()
                && !QTQuestionUtils.isEmptyNotSupportProofResultChange(mQuestionContent.getQuestionSystemType(), result)) {
            QTProofreadFactor.initProofreadListener(result, (proofreadResult, r) -> {
                r.setShowProofreadRed(false);
                QTProofreadFactor.initStudentProofreadLayout(wrongIv, null, rightIv, r);
                QTQuestionView.IQtQuestionChangeListener listener = getChangeListener();
                if (listener != null) {
                    listener.onChange(mQTQuestion, CODE_STU_PROOF, r);
                }
            }, wrongIv, rightIv);
        }
        mSceneRoot.addView(row);
    }
}
