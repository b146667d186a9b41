/*
 * Collects paper recognition results. A non-null result is stored in recognizeData under the
 * current isEnhanceOrRaw key and posted as success. A null result posts an error message instead.
 */
package com.xh.photoplus.viewmodel

import com.xh.photoplus.bean.RecognizeEduPaperDataBean2

import kotlinx.coroutines.flow.FlowCollector

internal class RecognizeResultCollector(
    private val viewModel: PPRecognizeCutViewModel4
) : FlowCollector<RecognizeEduPaperDataBean2?> {

    override suspend fun emit(value: RecognizeEduPaperDataBean2?) {
        if (value != null) {
            viewModel.recognizeData[viewModel.isEnhanceOrRaw()] = value
            viewModel.recognizeSuccess.postValue(value)
        } else {
            viewModel.recognizeError.postValue("框题结果为null！")
        }
    }
}
