/*
 * Selects the first example view, loads aiExample1 into the keyboard content through the edit box,
 * then reports mode style 100 to an auto-correct listener.
 */
package com.pribelio.widget.question.scene

class SelectExample1Action(private val scene: DoingAutoCorrectScene) : () -> Unit {

    override fun invoke() {
        scene.tvExample1?.isSelected = true
        scene.setKeyboardContent(scene.aiExample1, scene.etvKeyboardContent, true)
        if (scene.mOnSceneListener is OnDoAutoCorrectSceneListener) {
            scene.mOnSceneListener
                .onChangeModeStyle(100, scene.mQuestionContent.questionId)
        }

    }

}
