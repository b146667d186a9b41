/*
 * Selects the third example view, loads aiExample3 into the keyboard content through the edit box,
 * then reports mode style 100 to an auto-correct listener.
 */
package com.pribelio.widget.question.scene

class SelectExample3Action(private val scene: DoingAutoCorrectScene) : () -> Unit {

    override fun invoke() {
        scene.tvExample3?.isSelected = true
        scene.setKeyboardContent(scene.aiExample3, scene.etvKeyboardContent, true)
        if (scene.mOnSceneListener is OnDoAutoCorrectSceneListener) {
            scene.mOnSceneListener
                .onChangeModeStyle(100, scene.mQuestionContent.questionId)
        }

    }

}
