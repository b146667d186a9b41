package com.xh.photoplus.common.interceptor

/**
 * 责任链中的一环：处理 chain 的输入，或交给 chain 的下一环
 */
interface Interceptor<INPUT, OUTPUT> {

    fun intercept(chain: Chain<INPUT, OUTPUT>): OUTPUT

    interface Chain<INPUT, OUTPUT> {
        fun input(): INPUT

        /** 交给下一环处理 */
        fun process(input: INPUT): OUTPUT
    }
}
