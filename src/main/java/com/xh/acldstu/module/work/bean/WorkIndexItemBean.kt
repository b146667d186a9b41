/*
 * Flags a work index item as empty and carries resource ids for it.
 */
package com.xh.acldstu.module.work.bean

/**
 * desc: 作业索引
 */
data class WorkIndexItemBean(
        val isEmptyItem: Boolean
) {
    var emptyErrorImgResId: Int = 0
    var emptyErrorNoticeTextId: Int = 0
}
