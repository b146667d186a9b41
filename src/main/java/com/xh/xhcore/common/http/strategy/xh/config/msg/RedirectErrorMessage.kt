package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 通用型redirect  报错封装
 */
class RedirectErrorMessage(val msg: String) : INetworkErrorMessage
