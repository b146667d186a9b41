/*
 * Reports mode style 2 with the current question id, but only when the scene's listener is an
 * OnDoAutoCorrectSceneListener.
 */
package com.pribelio.widget.question.scene

class ChangeModeStyle2Action(private val scene: DoingAutoCorrectScene) : () -> Unit {

    override fun invoke() {
        if (scene.mOnSceneListener is OnDoAutoCorrectSceneListener) {
            scene.mOnSceneListener
                .onChangeModeStyle(2, scene.mQuestionContent.questionId)
        }

    }

}
