/*
 * Callback that receives the WorkList entry to be removed from a list.
 */
package com.xh.acldstu.module.work.listener

import com.xh.acldstu.bean.WorkList

interface OnRemoveItemListener {
    fun onRemoveWorkItem(workList: WorkList)
}
