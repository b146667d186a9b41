/*
 * Turns each teacher response into its student question list, storing the whole response under
 * workId via saveNetResult before passing the list on.
 */
package com.pribelio.widget.question.ai

import com.pribelio.widget.question.bean.AiJsonBean
import kotlinx.coroutines.flow.FlowCollector

class TchMapCollector(
    private val collector: FlowCollector<List<AiJsonBean>>,
    private val workId: String
) : FlowCollector<AiScoreHandleHelper.AiQuestionResponseTch> {

    override suspend fun emit(value: AiScoreHandleHelper.AiQuestionResponseTch) {
        AiScoreHandleHelper.saveNetResult(workId, value)
        // A null list becomes an empty list here.
        collector.emit(value.aiStudentQuestions ?: mutableListOf())
    }
}
