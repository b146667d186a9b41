/*
 * Stateless singleton supplier whose invoke() builds a new PPTextInModel on every call and keeps
 * no reference to it.
 */
package com.xh.photoplus.viewmodel

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.model.PPTextInModel

internal object PPRecognizeCutViewModel5PpTextInModel2 : () -> PPTextInModel {
    override fun invoke(): PPTextInModel {
        AppMethodBeat.i(119908)
        val model = PPTextInModel()
        AppMethodBeat.o(119908)
        return model
    }
}
