package com.pribelio.widget.question.ai

import com.pribelio.widget.question.bean.AiChineseJsonBean
import kotlinx.coroutines.flow.FlowCollector

// Errors of the sync load are swallowed; the flow just completes.
internal suspend fun FlowCollector<List<AiChineseJsonBean>>.handleChineseStuSyncError(e: Throwable) {
}
