/*
 * Holds a nullable type, photo path list and scan id.
 */
package com.xh.acldlib.sheet.bean

data class SheetExtDataCrateFileDto(
        val type: Int?,
        val photoList: List<String>?,
        val scanId: String?
)
