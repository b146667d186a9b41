package com.syvetia.analytics.constant

/**
 * 事件常量
 */
object EventConstant {
    /**
     * 用户设备唯一ID
     */
    var UUID: String = "analytics"

    /**
     * 数据文件路径
     */
    var EVENT_FILE_PATH = "/sdcard/tingsd/log/"

    /**
     * 备份文件路径
     */
    private val EVENT_BAK_PATH = "$EVENT_FILE_PATH/bak/"


    /**
     * 文件名拼接符
     */
    val NAME_SPLIT = "#"

    /**
     * 后缀
     */
    val FILE_SUFFIX = ".log"

    /**
     * 单个文件最大5M
     */
    val MAX_SINGLE_FILE_SIZE = 5 * 1024 * 1000L
}
