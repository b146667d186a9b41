package com.xh.questiontype.scene;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.factor.QTRightAnswerFactor;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Proofread scene (self-check): for each blank the student's answer, the standard answer and the
 * right / wrong marks. The student marks an answer the teacher (or the auto-judging) has not
 * judged; the mark is handed to the question's change listener as a proof change.
 */
public class QTProofreadScene extends QTBaseScene {

    /** A proof change (0x1000) in the answer area (2), handed to the write data's onChangeByProof. */
    public static final int CODE_STU_PROOF = 0x1002;

    @Override
    protected int layoutId() {
        return R.layout.qt_layout_base_scene;
    }

    @Override
    protected void initView() {
        mQuestionContent = mCurrentQuestionEntity.getQuestionContent_2();
        if (mQuestionContent == null) {
            throw new IllegalArgumentException("题干信息有误!请检查题目类型!");
        }
        if (mQuestionContent.getQuestionSystemType() == 9) {
            // 语音类型公用布局
            listeningOperation(mSceneRoot);
        }
        List<QTQuestionAnswer> answers = mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(answers)) {
            return;
        }
        for (QTQuestionAnswer answer : answers) {
            QTResultEntity result = getResultEntity(answer.getIndex());
            String reply = result == null ? null : result.getStuReply();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (answer.getInputType() == QTQuestionUtils.INPUT_TYPE_HANDWRITING && !TextUtils.isEmpty(reply)) {
                HandWritingView hw = new HandWritingView(mContext);
                row.addView(hw, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                QTHandWriteViewFactor.showStrokesBg(hw, reply);
            } else {
                TextView replyTv = new TextView(mContext);
                replyTv.setId(R.id.qt_reply_tv);
                replyTv.setTextColor(QTConstants.QTColor.STEM_CONTENT_COLOR);
                replyTv.setText("我的答案：" + (TextUtils.isEmpty(reply) ? "未答" : reply));
                row.addView(replyTv);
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
}
