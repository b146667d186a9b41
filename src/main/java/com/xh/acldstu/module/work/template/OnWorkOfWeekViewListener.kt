/*
 * Callback contract for week work data: results or failure messages for a week keyed by string,
 * plus queries and a trigger for the new-work tips dialog.
 */
package com.xh.acldstu.module.work.template

import com.xh.acldstu.bean.NewWorkTipsBean
import com.xh.acldstu.module.work.bean.DaysItemBean

interface OnWorkOfWeekViewListener {

    fun onWorkOfWeek(t: Map<String, DaysItemBean>?, showWorkTipsDialog: Boolean)

    fun onWorkOfWeekFailed(messages: Array<String>)

    fun onWeekData(t: Map<String, DaysItemBean>?)

    fun getDialogOldData(): List<NewWorkTipsBean>?

    fun getDialogIsShow(): Boolean?

    fun showNewWorkDialog(newWorkTipsList: List<NewWorkTipsBean>, daysItemBeanMap: Map<String, DaysItemBean>?)
}
