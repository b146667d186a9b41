/*
 * Collects each list of RectF from a flow. It hides the model's progress, then forwards the list
 * unchanged to _recognizeLocalResult, suspending until that emit completes.
 */
package com.xh.photoplus.viewmodel

import android.graphics.RectF

import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.coroutines.flow.FlowCollector

internal class PPRecognizeCutViewModel5AutoRecognizeLocal11(private val model: PPRecognizeCutViewModel5) :
        FlowCollector<List<RectF>> {
    override suspend fun emit(value: List<RectF>) {
        AppMethodBeat.i(119712)
        model.hideProgress()
        model._recognizeLocalResult.emit(value)
        AppMethodBeat.o(119712)
    }

}
