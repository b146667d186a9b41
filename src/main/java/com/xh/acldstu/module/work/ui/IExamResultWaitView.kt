/*
 * View contract a presenter drives to show the work name, toggle one button and raise a tip
 * dialog.
 */
package com.xh.acldstu.module.work.ui

import com.pribelio.component.base.baseview.IBaseActView

interface IExamResultWaitView :IBaseActView {
    /**
     * 设置作业名称
     */
    fun setWorkName(workName:String)

    /**
     * 显示button
     */
    fun showButton(show:Boolean)

    /**
     * 显示dialog提示
     */
    fun showDialog()
}
