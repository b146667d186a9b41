package com.xh.photoplus.bean

/**
 * 裁剪增强文本识别数据
 */
data class PPTextInCropEnhanceData (    val code: Int,    val duration: Long = 0,    val message: String = "",    val version: String = "",    val result: Result? = null)
