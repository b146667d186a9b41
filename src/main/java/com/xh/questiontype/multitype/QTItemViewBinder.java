/*
 * Each binder creates and fills the rows for one item type. The adapter sets the package-private
 * adapter field when the binder is registered. The getters then walk adapter, question, entity and
 * content, and return null at the first missing link, so a subclass must check each result before
 * use.
 */
package com.xh.questiontype.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;
import com.xh.questiontype.utils.QTQuestionUtils;

import java.util.List;

/**
 * Makes and fills the rows of one item type of a QTMultiTypeAdapter; it can reach the adapter's
 * question.
 */
public abstract class QTItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Set by QTMultiTypeAdapter.register or withClassLinker, and null until then, which is why
     * every getter below guards against it.
     */
    QTMultiTypeAdapter adapter;

    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);

    /**
     * The adapter always calls this payload variant. By default it ignores the payloads and does a
     * full bind; a subclass overrides it to update part of a row.
     */
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    protected void onViewAttachedToWindow(@NonNull VH holder) {
    }

    protected void onViewDetachedFromWindow(@NonNull VH holder) {
    }

    protected void onViewRecycled(@NonNull VH holder) {
    }

    public QTMultiTypeAdapter getQTAdapter() {
        return adapter;
    }

    /**
     * RecyclerView returns NO_POSITION (-1) here when the holder is not tied to a current adapter
     * position.
     */
    protected final int getPosition(@NonNull VH holder) {
        return holder.getAdapterPosition();
    }

    public QTQuestion getQTQuestion() {
        return adapter == null ? null : adapter.getQTQuestion();
    }

    public QTQuestionEntity getQTQuestionEntity() {
        QTQuestion question = getQTQuestion();
        return question == null ? null : question.getQTQuestionEntity();
    }

    public QTQuestionContent getQuestionContent() {
        QTQuestionEntity entity = getQTQuestionEntity();
        return entity == null ? null : entity.getQuestionContent();
    }

    /**
     * The standard answer of the blank the teacher has selected.
     */
    public QTQuestionAnswer getSelectedQuestionAnswer() {
        QTQuestionEntity entity = getQTQuestionEntity();
        // Looks up the answer at the entity's selected index through QTQuestionUtils; null when no
        // entity is reachable.
        return entity == null ? null : QTQuestionUtils.getQuestionAnswer(entity, entity.getSelectedIndex());
    }

    /**
     * Question text size in px.
     */
    protected float getTextSizePx() {
        QTQuestion question = getQTQuestion();
        // 0 means no question is reachable, not a real text size.
        return question == null ? 0 : question.getTextSize();
    }

    public ICorrectProofreadChangedListener getProofreadChangedListener() {
        return adapter == null ? null : adapter.getProofreadChangedListener();
    }
}
