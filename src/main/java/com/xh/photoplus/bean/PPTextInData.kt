package com.xh.photoplus.bean

/**
 * 通用文本识别数据
 */
data class PPTextInData (    val result: PPTextInResult? = null)
