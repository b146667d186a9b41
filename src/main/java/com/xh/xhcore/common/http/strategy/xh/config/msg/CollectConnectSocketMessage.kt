package com.xh.xhcore.common.http.strategy.xh.config.msg

/**
 * 通用型connect socket  报错封装
 */
class CollectConnectSocketMessage(val msg: String = "") : INetworkErrorMessage
