/*
 * Reports mode style 1 with the current question id, but only when the scene's listener is an
 * OnDoAutoCorrectSceneListener.
 */
package com.pribelio.widget.question.scene

class ChangeModeStyle1Action(private val scene: DoingAutoCorrectScene) : () -> Unit {

    override fun invoke() {
        if (scene.mOnSceneListener is OnDoAutoCorrectSceneListener) {
            scene.mOnSceneListener
                .onChangeModeStyle(1, scene.mQuestionContent.questionId)
        }
    }
}
