/*
 * Turns a RequestFailBean into four strings in a fixed order: code, tip, httpMsg, msg. Null text
 * fields become empty strings, so every index is always present.
 */
package com.pribelio.component.base.wrapper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.http.exception.RequestFailBean

/**
 * 获取错误信息
 * @receiver RequestFailBean 当前方法的异常返回类
 * @return List<String> 错误信息列表，分别为错误码、tip、httpMsg、msg
 */
val RequestFailBean.failedContentList: List<String> get() {
    AppMethodBeat.i(32490)
    val msg = msg ?: ""
    val httpMsg = httpMsg ?: ""
    val tip = tip ?: ""
    return listOf(
        code.toString(),
        tip,
        httpMsg,
        msg,
    ).apply {
        AppMethodBeat.o(32490)
    }
}
