/*
 * Takes recognized paper data from a flow and, when it carries at least one answer, logs the
 * answer count under the edit screen's tag; null or empty answers end the call at once.
 */
package com.xh.photoplus.ui

import android.util.Log
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.RecognizeEduPaperDataBean2
import kotlinx.coroutines.flow.FlowCollector

internal object PPImageEditActivityAnswersCollector : FlowCollector<RecognizeEduPaperDataBean2> {
    override suspend fun emit(value: RecognizeEduPaperDataBean2) {
        if (value.answers.isNullOrEmpty()) {
            return
        }
        val datas = mutableListOf<AnswerBean>()
        Log.d(PPImageEditActivity4.TAG, "initView: it.answers.size=${value.answers?.size}")
    }
}
