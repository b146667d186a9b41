/*
 * Selects the second example view, loads aiExample2 into the keyboard content through the edit
 * box, then reports mode style 100 to an auto-correct listener.
 */
package com.pribelio.widget.question.scene

class SelectExample2Action(private val scene: DoingAutoCorrectScene) : () -> Unit {

    override fun invoke() {
        scene.tvExample2?.isSelected = true
        scene.setKeyboardContent(scene.aiExample2, scene.etvKeyboardContent, true)
        if (scene.mOnSceneListener is OnDoAutoCorrectSceneListener) {
            scene.mOnSceneListener
                .onChangeModeStyle(100, scene.mQuestionContent.questionId)

        }

    }

}
