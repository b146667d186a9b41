/*
 * Forwards each rectangle list from local recognition to the view model's result flow, hiding the
 * progress indicator first.
 */
package com.xh.photoplus.viewmodel

import android.graphics.RectF

import kotlinx.coroutines.flow.FlowCollector

internal class AutoRecognizeLocalCollector(
    private val viewModel: PPRecognizeCutViewModel4
) : FlowCollector<List<RectF>> {

    override suspend fun emit(value: List<RectF>) {
        viewModel.hideProgress()
        viewModel._recognizeLocalResult.emit(value)
    }
}
