package com.pribelio.widget.question.scene;

import android.util.SparseArray;
import android.widget.TextView;

/**
 * A scene listener of the single-person correct scene, also handed the blank number views so
 * that their style can be reset.
 */
public interface OnCorrectSingleSceneListener extends OnSceneListener {
    void onResetChangeTextNumBg(String topicId, SparseArray<TextView> qtNumSparse);
}
