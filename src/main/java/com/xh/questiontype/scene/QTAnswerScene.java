package com.xh.questiontype.scene;

import android.widget.TextView;

import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTRightAnswerFactor;

/**
 * Answer scene (scene type 6: a question looked at with its answers, such as a published work, a
 * search result or the wrong bank's question): under the stem each blank's student answer, when
 * the question carries them, and its standard answer while answers are shown.
 */
public class QTAnswerScene extends QTBrowseScene {

    @Override
    protected void addAnswer(QTQuestionAnswer answer, QTResultEntity result, String reply, int count) {
        super.addAnswer(answer, result, reply, count);
        TextView rightTv = new TextView(mContext);
        rightTv.setId(R.id.qt_right_answer_tv);
        mSceneRoot.addView(rightTv);
        QTRightAnswerFactor.initShowLatexRightAnswer(rightTv, answer, mQTQuestion.getTextSize(), mQTQuestion.isShowAnswer());
    }
}
