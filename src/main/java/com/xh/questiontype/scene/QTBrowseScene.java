package com.xh.questiontype.scene;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTPhotoFactor;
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
            addAnswer(answer, result, result == null ? null : result.getStuReply(), answers.size());
        }
    }

    /**
     * One blank's answer under the stem, numbered when the question has several blanks; none when
     * the question was given without the student's answers (no result data at all), which it
     * cannot tell from an unanswered blank.
     */
    protected void addAnswer(QTQuestionAnswer answer, QTResultEntity result, String reply, int count) {
        if (mCurrentQuestionEntity.getResultDataSparse() == null) {
            return;
        }
        addReply(mSceneRoot, null, answer, result, reply, count > 1 ? (answer.getIndex() + 1) + ". " : "");
    }

    /**
     * The student's answer added to the parent: handwriting as strokes (with the given layout, or
     * the parent's default), a photo answer as its photos, any other answer as "我的答案：" and the
     * text, or 未答.
     */
    protected void addReply(ViewGroup parent, ViewGroup.LayoutParams strokesParams, QTQuestionAnswer answer, QTResultEntity result, String reply, String num) {
        if (TextUtils.isEmpty(reply) && result != null && QTUtils.isListNotEmpty(result.getPhotoStuReply())) {
            LinearLayout photos = new LinearLayout(mContext);
            photos.setOrientation(LinearLayout.VERTICAL);
            parent.addView(photos, strokesParams == null ? new ViewGroup.LayoutParams(-2, -2) : strokesParams);
            for (int i = 0; i < result.getPhotoStuReply().size(); i++) QTPhotoFactor.initAddPhotoAnswerView(0, result, i, photos);
            return;
        }
        if (answer.getInputType() == QTQuestionUtils.INPUT_TYPE_HANDWRITING && !TextUtils.isEmpty(reply)) {
            HandWritingView hw = new HandWritingView(mContext);
            if (strokesParams == null) {
                parent.addView(hw);
            } else {
                parent.addView(hw, strokesParams);
            }
            QTHandWriteViewFactor.showStrokesBg(hw, reply);
            return;
        }
        TextView replyTv = new TextView(mContext);
        replyTv.setId(R.id.qt_reply_tv);
        replyTv.setTextColor(QTConstants.QTColor.STEM_CONTENT_COLOR);
        replyTv.setText(num + "我的答案：" + (TextUtils.isEmpty(reply) ? "未答" : reply));
        parent.addView(replyTv);
    }
}
