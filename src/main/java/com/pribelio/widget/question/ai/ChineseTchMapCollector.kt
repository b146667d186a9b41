/*
 * Turns each Chinese-question teacher response into its student question list, storing the whole
 * response under workId before the list reaches the wrapped collector.
 */
package com.pribelio.widget.question.ai

import com.pribelio.widget.question.bean.AiChineseJsonBean
import kotlinx.coroutines.flow.FlowCollector

class ChineseTchMapCollector(
    private val collector: FlowCollector<List<AiChineseJsonBean>>,
    private val workId: String
) : FlowCollector<AiScoreHandleHelper.AiChineseQuestionResponseTch> {

    override suspend fun emit(value: AiScoreHandleHelper.AiChineseQuestionResponseTch) {
        AiScoreHandleHelper.saveChineseNetResult(workId, value)
        // A null question list is sent downstream as an empty list.
        collector.emit(value.aiStudentQuestions ?: mutableListOf())
    }
}
