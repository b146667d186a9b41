/*
 * Error message wrapper whose string form is just its message, empty by default.
 */
package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 通用型网络请求报错封装
 */
@Deprecated(message = "replaced by INetworkErrorMessage")
open class BaseNetworkErrorMessage(val message: String = "")
{
    override fun toString(): String {
        return message
    }
}
