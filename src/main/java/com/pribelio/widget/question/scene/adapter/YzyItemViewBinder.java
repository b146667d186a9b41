package com.pribelio.widget.question.scene.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.questiontype.multitype.QTMultiTypeAdapter;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;
import com.pribelio.widget.question.api.view.listener.OnExcellentListener;
import com.pribelio.widget.question.scene.OnSceneListener;

/**
 * A row binder of the widget's scenes: knows the work, the subject, the provider of AI extras and
 * the excellent listener it was bound with, and the scene listener of its YzyMultiTypeAdapter.
 */
public abstract class YzyItemViewBinder<T, VH extends RecyclerView.ViewHolder> extends QTItemViewBinder<T, VH> {

    private String workId;
    private int subjectId;
    private YzyQtQuestionExtraProvider helper;
    private OnExcellentListener onExcellentListener;

    public YzyItemViewBinder<T, VH> bindWorkId(String workId, OnExcellentListener onExcellentListener) {
        this.workId = workId;
        this.onExcellentListener = onExcellentListener;
        return this;
    }

    public YzyItemViewBinder<T, VH> bindWorkId(String workId, int subjectId, YzyQtQuestionExtraProvider helper,
                                               OnExcellentListener onExcellentListener) {
        this.subjectId = subjectId;
        this.helper = helper;
        return bindWorkId(workId, onExcellentListener);
    }

    public String getWorkId() {
        return workId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public YzyQtQuestionExtraProvider getHelper() {
        return helper;
    }

    public OnExcellentListener getOnExcellentListener() {
        return onExcellentListener;
    }

    /**
     * The standard answer of the blank at index.
     */
    public QTQuestionAnswer getQuestionAnswer(int index) {
        QTQuestionEntity entity = getQTQuestionEntity();
        return entity == null ? null : QTQuestionUtils.getQuestionAnswer(entity, index);
    }

    /**
     * Null unless the binder sits in a YzyMultiTypeAdapter that was given a scene listener.
     */
    public OnSceneListener getOnSceneListener() {
        QTMultiTypeAdapter adapter = getQTAdapter();
        return adapter instanceof YzyMultiTypeAdapter ? ((YzyMultiTypeAdapter) adapter).getOnSceneListener() : null;
    }
}
