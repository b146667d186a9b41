package com.pribelio.widget.question.view;

/**
 * Told when the expand/collapse click area flips, with the new state (true = expanded).
 */
public interface OnExpandStateChangedListener {
    void onExpandStateChanged(boolean isExpand);
}
