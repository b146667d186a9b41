/*
 * Callbacks for a main screen with subject-list, work-list and mine tabs: one sets the selected
 * tab, one per tab reports whether that tab became selected, and one reports a footer-bar tap.
 */
package com.xh.acldstu.module.other.ui

import com.xh.acldstu.module.other.ui.impl.MainAct
import com.pribelio.component.base.baseview.IBaseActView

interface IMainView : IBaseActView {
    /**
     * 选择变化
     */
    fun setSelectItem(tab: MainAct.MainTabEnum)

    /**
     * 选择科目列表
     */
    fun onSelectedSubjectList(selected: Boolean)

    /**
     * 选择作业列表
     */
    fun onSelectedWorkList(selected: Boolean)

    /**
     * 选择我的
     */
    fun onSelectedMine(selected: Boolean)

    /**
     * 点击了tab
     */
    fun onCheckedFooterBarItem(tab: MainAct.MainTabEnum)
}
