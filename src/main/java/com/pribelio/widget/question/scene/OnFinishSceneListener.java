package com.pribelio.widget.question.scene;

import android.view.View;

/**
 * A scene listener of the finished (revise) scenes, also told of the tips pop-up closing and of
 * the similar question button.
 */
public interface OnFinishSceneListener extends OnSceneListener {

    void onClickTipsPopClosed(View popRootView);

    void onClickSimilarQuestion(String topicId, int right);
}
