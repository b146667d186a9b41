/*
 * Transfer lifecycle stored as integers; stored rows refer to these values, so they must stay
 * fixed.
 */
package com.pribelio.widget.ftp.constants

/**
 * 传输状态，value 存入数据库
 */
enum class FtpState(val value: Int) {
    PREPARE(0),
    RUNNING(1),
    SUCCESS(2),
    FAILED(3);

    companion object {
        /** 未知或空值按 PREPARE 处理，使其重新排队 */
        @JvmStatic
        fun getType(value: Int?): FtpState = values().firstOrNull { it.value == value } ?: PREPARE
    }
}
