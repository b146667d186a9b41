package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 通用型proxy  报错封装
 */
class ProxyErrorMessage(val msg: String) : INetworkErrorMessage
