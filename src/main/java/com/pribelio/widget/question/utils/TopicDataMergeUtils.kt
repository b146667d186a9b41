/*
 * Merges two answer records for the same question into one. A single non-null input is returned as
 * it is. Records whose work or question ids differ give null. Two matching inputs produce a new
 * bean.
 */
package com.pribelio.widget.question.utils

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.bean.TopicDataBean

object TopicDataMergeUtils {

    /**
     * 合并2个结果相同的题目
     */
    fun merge(init: ITopicData?, local: ITopicData?): ITopicData? {
        AppMethodBeat.i(95303)
        if (init == null && local == null) {
            AppMethodBeat.o(95303)
            return null
        }

        if (init == null) {
            val localQuestionResultData = local
            AppMethodBeat.o(95303)
            return localQuestionResultData
        } else {
            if (local == null) {
                val questionResultData = init
                AppMethodBeat.o(95303)
                return questionResultData
            } else {
                // Both records must share studentWorkId and questionId. On a mismatch the method
                // returns null, the same result as when both inputs are null.
                if (init.studentWorkId != local.studentWorkId || init.questionId != local.questionId) {
                    AppMethodBeat.o(95303)
                    return null
                }
                //合并
                TopicDataBean(init.studentWorkId, init.questionId).apply {
                    // The helped flag is sticky: it is true if either side was helped.
                    this.isHelped = init.isHelped || local.isHelped

                    // A positive local state wins, and otherwise init's is kept. For example,
                    // local 0 with init 2 gives 2, and local 3 with init 2 gives 3.
                    reviseState = if (local.reviseState > 0) {
                        local.reviseState
                    } else {
                        init.reviseState
                    }

                    // Answer URLs come only from init; local's list is not carried over.
                    this.answerUrlList = init.answerUrlList
                }.also {
                    AppMethodBeat.o(95303)
                    return it
                }
            }
        }
    }
}
