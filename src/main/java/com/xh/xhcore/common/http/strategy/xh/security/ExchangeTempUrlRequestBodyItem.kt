package com.xh.xhcore.common.http.strategy.xh.security

/**
 * 获取下载、播放 文件的临时地址
 */
class ExchangeTempUrlRequestBodyItem(
        val url: String = "",
        val conditions: String = "",
        val condSign: String = "",
        val expireTime: Int = 0
)
