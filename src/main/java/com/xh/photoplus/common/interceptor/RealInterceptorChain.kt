/*
 * Passes one input through a list of interceptors in order. Each process call wraps the next index
 * in a new chain and hands it to the interceptor at the current index. That interceptor can call
 * process on the chain to continue, and whatever input it passes there becomes the next chain's
 * input.
 */
package com.xh.photoplus.common.interceptor

import com.tencent.matrix.trace.core.AppMethodBeat

class RealInterceptorChain<INPUT, OUTPUT> (
    private val interceptors: List<Interceptor<INPUT, OUTPUT>>,
    private val input: INPUT,
    private val index: Int = 0
) : Interceptor.Chain<INPUT, OUTPUT> {
    init {
        AppMethodBeat.i(74994)
        AppMethodBeat.o(74994)
    }

    override fun input(): INPUT {
        return input
    }

    override fun process(input: INPUT): OUTPUT {
        AppMethodBeat.i(74996)
        // Going past the end means the last interceptor called process instead of returning a
        // result; with two interceptors, index 2 throws.
        if (index >= interceptors.size) {
            val error = AssertionError("index" + index + " >= " + interceptors.size)
            AppMethodBeat.o(74996)
            throw error
        }
        val next = RealInterceptorChain(interceptors, input, index + 1)
        val interceptor = interceptors[index]
        val result: OUTPUT = interceptor.intercept(next)
        AppMethodBeat.o(74996)
        return result
    }
}
