/*
 * Carries one label text with its update time, held as a Long.
 */
package com.xh.acldstu.module.errorbook.bean

data class UploadLabelBean(
    val label: String,
    val updateTime: Long
)
