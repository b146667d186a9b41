/*
 * Mutable attachment record: id, name, size, type code, time length.
 */
package com.xh.acldlib.bean

data class AttachMent(
        var id: String,
        var name: String,
        var size: Long,
        var type: Int,
        var timeLength: Long
)
