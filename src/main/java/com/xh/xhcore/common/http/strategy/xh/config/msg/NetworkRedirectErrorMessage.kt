package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 通用型networkdirect  报错封装
 */
class NetworkRedirectErrorMessage(val msg: String) : INetworkErrorMessage
