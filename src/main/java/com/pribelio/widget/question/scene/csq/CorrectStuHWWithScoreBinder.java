/*
 * Binds one correction row that carries a score control and an optional AI button.
 * onCreateCorrectHolder inflates the scored layout through createHolder, and the framework bind is
 * cast down to the typed onBindCorrectHolder. That bind takes the current question's selected
 * answer slot and looks up AI score data from the helper provider, keyed by student work id,
 * question id and answer index. It shows the AI button only when the subject id and the matching
 * data line up. Score edits from CorrectScoreView mark the result entity and are passed on to the
 * proofread listener.
 */
package com.pribelio.widget.question.scene.csq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.holder.QTCorrectHolder;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;
import com.xh.questiontype.score.CorrectScoreView;
import com.pribelio.component.base.utils.ScoreConvertUtil;
import com.pribelio.component.base.widget.FontAdjustTextView;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;
import com.pribelio.widget.question.bean.AiParamsBean;
import com.pribelio.widget.question.scene.bean.QTCorrectStuResultEntityWithStuWorkId;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;

/**
 * 有分数
 */
public class CorrectStuHWWithScoreBinder extends CorrectStuHWFrameBinder {

    @Override
    protected void onBindCorrectHolder(QTCorrectHolder holder, QTCorrectStuResultEntity t) {
        // The cast holds because onCreateCorrectHolder builds the holder through createHolder, so
        // a subclass that overrides createHolder must still return a CorrectStuWithScoreHolder.
        onBindCorrectHolder( (CorrectStuWithScoreHolder)holder, t );
    }

    @Override
    protected QTCorrectHolder onCreateCorrectHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder( inflater,parent );
    }

    /**
     * A subclass can override this to use another layout, but that layout must still contain
     * qt_csv and tv_ai or the holder fields end up null.
     */
    protected CorrectStuWithScoreHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.qt_item_correct_score_ai_csv, parent, false);
        return new CorrectStuWithScoreHolder(view);
    }

    protected void onBindCorrectHolder(CorrectStuWithScoreHolder holder, QTCorrectStuResultEntity t) {
        QTResultEntity resultEntity = t.getResultEntity();
        QTQuestionEntity questionEntity = getQTQuestionEntity();
        QTQuestionContent questionContent = questionEntity.getQuestionContent_2();
        // The question's selected index picks which answer slot is bound and scored, so it must be
        // within the answer file list or get throws.
        QTQuestionAnswer questionAnswer = questionContent.getAnswerFileList().get(questionEntity.getSelectedIndex());

        YzyQtQuestionExtraProvider tempHelper = getHelper();
        // With no helper, or an entity without a student work id, there is no key to look up AI
        // data, so the button is hidden.
        if(tempHelper != null && t instanceof QTCorrectStuResultEntityWithStuWorkId){
            String studentWorkId = ((QTCorrectStuResultEntityWithStuWorkId)t).getStudentWorkId();
            String questionId = questionContent.getQuestionId();
            int index = questionAnswer.getIndex();
            // Both lookups run whatever the subject is, but each branch below reads only one of
            // them.
            YzyQtQuestionExtraProvider.AiScoreBean mAiScoreBean = tempHelper.getAiScoreData(studentWorkId,questionId,index);
            YzyQtQuestionExtraProvider.AiChineseScoreBean mAiChineseScoreBean = tempHelper.getAiChineseScoreData(studentWorkId,questionId,index);
            // Subject id 3 needs the first bean and subject id 1 needs the second; any other
            // subject, or a null bean, takes the GONE branch. Every path sets visibility
            // explicitly, so a recycled holder never keeps the button from an earlier row.
            if (3 == getSubjectId() && mAiScoreBean != null) {
                holder.tvAi.setVisibility(View.VISIBLE);
                holder.tvAi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click handler uses the work id, question id and index captured at
                        // bind time and reads the user id from the entity when clicked; the last
                        // three parameters are passed as null.
                        AiParamsBean bean = new AiParamsBean(studentWorkId, questionId,index, ((QTCorrectStuResultEntityWithStuWorkId) t).getUserId(),null,null,null);
                        tempHelper.toAiDetail(bean, resultEntity,getSubjectId());
                    }
                });

            } else if (1 == getSubjectId() && mAiChineseScoreBean != null) {
                holder.tvAi.setVisibility(View.VISIBLE);
                holder.tvAi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiParamsBean bean = new AiParamsBean(studentWorkId, questionId,index, ((QTCorrectStuResultEntityWithStuWorkId) t).getUserId(), null,null,null);
                        tempHelper.toAiDetail(bean, resultEntity,getSubjectId());
                    }
                });
            } else {
                holder.tvAi.setVisibility(View.GONE);

            }
        }else {
            holder.tvAi.setVisibility(View.GONE);
        }

        // The score view gets the question system type and the answer slot, and it reports the
        // score text, the numeric score and the proofread state through this callback.
        holder.mCsv.onBindData(questionContent.getQuestionSystemType(), questionAnswer, resultEntity, (scoreText, score, proofread) -> {
            ICorrectProofreadChangedListener listener = getProofreadChangedListener();
            if (listener != null) {
                // The stored score is set to -1 before the listener is told; when no listener is
                // registered, the entity is left untouched.
                resultEntity.setScore(-1);

                // Only a YzyResultEntity gets the answer slot's score, formatted by
                // ScoreConvertUtil, as its last topic score.
                if (resultEntity instanceof YzyResultEntity) {
                    ((YzyResultEntity) resultEntity).setLastTopicScore(ScoreConvertUtil.format(questionAnswer.getScore()));
                }

                listener.onCorrectScoreAndProofreadChanged(scoreText, score, proofread, t);
            }
        });
    }


    /**
     * The views come from the layout inflated in createHolder.
     */
    static class CorrectStuWithScoreHolder extends QTCorrectHolder {
        CorrectScoreView mCsv;
        FontAdjustTextView tvAi;

        CorrectStuWithScoreHolder(View itemView) {
            super(itemView);
            mCsv = itemView.findViewById(R.id.qt_csv);
            tvAi = itemView.findViewById(R.id.tv_ai);
        }
    }
}
