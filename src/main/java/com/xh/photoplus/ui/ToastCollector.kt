package com.xh.photoplus.ui

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.util.PPToastUtils
import kotlinx.coroutines.flow.FlowCollector

/** Shows each emitted message as a short toast. */
internal object ToastCollector : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        AppMethodBeat.i(107559)
        // Null messages go straight to the toast util without filtering.
        PPToastUtils.showShort(value)
        AppMethodBeat.o(107559)
    }
}
