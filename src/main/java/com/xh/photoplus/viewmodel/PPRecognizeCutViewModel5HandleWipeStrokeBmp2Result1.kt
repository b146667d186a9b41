/*
 * Progress callback that forwards each integer it is invoked with to the model's
 * showHandleProgress via postValue.
 */
package com.xh.photoplus.viewmodel

import com.tencent.matrix.trace.core.AppMethodBeat

internal class PPRecognizeCutViewModel5HandleWipeStrokeBmp2Result1(private val model: PPRecognizeCutViewModel5) :
        (Int) -> Unit {
    override fun invoke(i: Int) {
        AppMethodBeat.i(119890)
        model.showHandleProgress.postValue(i)
        AppMethodBeat.o(119890)
    }

}
