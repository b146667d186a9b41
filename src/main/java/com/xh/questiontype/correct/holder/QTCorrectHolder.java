package com.xh.questiontype.correct.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The correcting part of a student's row (marks, score); its root is laid out by the library's
 * correcting gravity.
 */
public class QTCorrectHolder {

    public final View itemView;
    public final LinearLayout mCorrectRootView;

    public QTCorrectHolder(View itemView) {
        this.itemView = itemView;
        if (itemView instanceof LinearLayout) {
            mCorrectRootView = (LinearLayout) itemView;
        } else {
            mCorrectRootView = new LinearLayout(itemView.getContext());
            mCorrectRootView.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
