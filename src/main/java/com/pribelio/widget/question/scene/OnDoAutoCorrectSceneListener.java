package com.pribelio.widget.question.scene;

/**
 * A scene listener of the auto-correct scene, also told of the mode changes and of the AI
 * evaluation button.
 */
public interface OnDoAutoCorrectSceneListener extends OnSceneListener {

    void onChangeModeStyle(int mode, String topicId);

    void onClickAiEvaluation();
}
