package com.xh.questiontype.scene;

import android.text.TextUtils;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Browse scene (preview): under the stem, the student's answer to each blank, read-only; typed
 * and chosen answers as text, handwritten ones as strokes.
 */
public class QTBrowseScene extends QTBaseScene {

    @Override
    protected int layoutId() {
        return com.xh.questiontype.R.layout.qt_layout_base_scene;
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
            if (answer.getInputType() == QTQuestionUtils.INPUT_TYPE_HANDWRITING && !TextUtils.isEmpty(reply)) {
                HandWritingView hw = new HandWritingView(mContext);
                mSceneRoot.addView(hw);
                QTHandWriteViewFactor.showStrokesBg(hw, reply);
                continue;
            }
            TextView replyTv = new TextView(mContext);
            replyTv.setTextColor(QTConstants.QTColor.STEM_CONTENT_COLOR);
            String num = answers.size() > 1 ? (answer.getIndex() + 1) + ". " : "";
            replyTv.setText(num + "我的答案：" + (TextUtils.isEmpty(reply) ? "未答" : reply));
            mSceneRoot.addView(replyTv);
        }
    }
}
