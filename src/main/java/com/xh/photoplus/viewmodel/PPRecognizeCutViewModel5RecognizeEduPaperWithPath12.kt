/*
 * Collects recognition results, storing each non-null bean under isEnhanceOrRaw()'s key and
 * posting it to recognizeSuccess. A null bean posts a fixed error message instead.
 */
package com.xh.photoplus.viewmodel

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.RecognizeEduPaperDataBean2

import kotlinx.coroutines.flow.FlowCollector

internal class PPRecognizeCutViewModel5RecognizeEduPaperWithPath12(private val model: PPRecognizeCutViewModel5) :
        FlowCollector<RecognizeEduPaperDataBean2?> {
    override suspend fun emit(bean: RecognizeEduPaperDataBean2?) {
        AppMethodBeat.i(120031)
        if (bean != null) {
            // Keyed by isEnhanceOrRaw(), so a later result with the same key replaces this one.
            model.recognizeData[model.isEnhanceOrRaw()] = bean
            model. recognizeSuccess.postValue(bean)
        } else {
            model. recognizeError.postValue("框题结果为null！")
        }
        AppMethodBeat.o(120031)
    }

}
