/*
 * Re-applies the edit box's current text as keyboard content, then reports mode style 100 with the
 * question id to an auto-correct listener.
 */
package com.pribelio.widget.question.scene

/**
 * 用编辑框当前内容重新设置键盘内容。
 */
class KeyboardContentSyncAction(private val scene: DoingAutoCorrectScene) : () -> Unit {

    override fun invoke() {
        // Null when the edit box is absent, so setKeyboardContent then gets both null content and
        // a null view.
        val content: String? = scene.etvKeyboardContent?.text?.toString()
        scene.setKeyboardContent(content, scene.etvKeyboardContent, true, false)

        if (scene.mOnSceneListener is OnDoAutoCorrectSceneListener) {
            scene.mOnSceneListener
                .onChangeModeStyle(100, scene.mQuestionContent.questionId)
        }

    }

}
