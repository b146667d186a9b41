package com.xh.questiontype.scene;

import android.widget.TextView;

import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.factor.QTRightAnswerFactor;
import com.xh.questiontype.utils.QTUtils;

/**
 * Question-bank scene (a question shown with its answer): under the stem, each blank's standard
 * answer while the question's answers are shown; nothing while they are hidden.
 */
public class QTQuestionBankScene extends QTBaseScene {

    @Override
    protected int layoutId() {
        return R.layout.qt_layout_base_scene;
    }

    @Override
    protected void initView() {
        if (mQuestionContent == null || QTUtils.isListEmpty(mQuestionContent.getAnswerFileList())) {
            return;
        }
        for (QTQuestionAnswer answer : mQuestionContent.getAnswerFileList()) {
            TextView rightTv = new TextView(mContext);
            rightTv.setId(R.id.qt_right_answer_tv);
            QTRightAnswerFactor.initShowLatexRightAnswer(rightTv, answer, mQTQuestion.getTextSize(), mQTQuestion.isShowAnswer());
            mSceneRoot.addView(rightTv);
        }
    }
}
