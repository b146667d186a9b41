/*
 * Passes each error report to every registered ThrowableHandler in the order they were added,
 * starting with the handler given to the constructor.
 */
package com.xh.photoplus.error

import com.tencent.matrix.trace.core.AppMethodBeat

class ExceptionHandler(handler: ThrowableHandler) {
    
    private val handlers : ArrayList<ThrowableHandler> = arrayListOf()
    
    init {
        AppMethodBeat.i(85841)
        addHandler(handler)
        AppMethodBeat.o(85841)
    }
    
    fun addHandler(handler: ThrowableHandler) {
        AppMethodBeat.i(85843)
        handlers.add(handler)
        AppMethodBeat.o(85843)
    }
    
    /**
     * Handlers run one after another on the caller's thread, and if one throws, the handlers after
     * it are skipped.
     */
    fun handleException(message: String, tr: Throwable? = null) {
        AppMethodBeat.i(85846)
        handlers.forEach {
            it.handleException(message, tr)
        }
        AppMethodBeat.o(85846)
    }
}
