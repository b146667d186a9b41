/*
 * Stateless singleton supplier: every invoke() constructs and returns a fresh
 * PPRecognizeCutModel4, so callers never share an instance through it.
 */
package com.xh.photoplus.viewmodel

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.model.PPRecognizeCutModel4

internal object PPRecognizeCutViewModel5PpRecognizeCutModel2 : () -> PPRecognizeCutModel4 {
    override fun invoke(): PPRecognizeCutModel4 {
        AppMethodBeat.i(119900)
        val model = PPRecognizeCutModel4()
        AppMethodBeat.o(119900)
        return model
    }
}
