/*
 * Suspending callable object that simply invokes handle on the given response.
 */
package com.pribelio.widget.question.ai

private object HandleChineseTch {
    suspend operator fun invoke(tch: AiScoreHandleHelper.AiChineseQuestionResponseTch) {
        tch.handle()
    }
}
