/*
 * List row holder that passes rendering errors to an IBadQuestionCallback, such as
 * BaseQuestionRecyclerViewAdapter, which implements that interface. Until setBadQuestionCallback
 * is given a non-null callback, reportError does nothing.
 */
package com.xh.acldstu.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView列表项目元素基类
 */
public class BaseQuestionRecyclerViewHolder extends RecyclerView.ViewHolder {

    private IBadQuestionCallback badQuestionCallback;

    public BaseQuestionRecyclerViewHolder (View itemView) {
        super(itemView);
    }

    public final void reportError (String questionId, String number, String title, Exception e) {
        if (badQuestionCallback != null) {
            badQuestionCallback.reportError(questionId, number, title, e);
        }
    }

    public final void setBadQuestionCallback (IBadQuestionCallback badQuestionCallback) {
        this.badQuestionCallback = badQuestionCallback;
    }
}
