/*
 * Returns a new AtomicInteger starting at 0 on every create() or invoke() call, so it can be
 * passed wherever a no-argument factory function is expected.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.concurrent.atomic.AtomicInteger

internal object IMGView4AtomicOnlyId2 : () -> AtomicInteger {
    fun create(): AtomicInteger {
        AppMethodBeat.i(125385)
        val atomicInteger = AtomicInteger()
        AppMethodBeat.o(125385)
        return atomicInteger
    }

    /**
     * Delegates to create(); each AppMethodBeat.i call is matched by an o call with the same
     * argument before the method returns.
     */
    override fun invoke(): AtomicInteger {
        AppMethodBeat.i(125387)
        val atomicInteger = create()
        AppMethodBeat.o(125387)
        return atomicInteger
    }


}
