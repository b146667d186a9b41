/*
 * View contract through which the settings screen shows the selected work-notice removal type.
 */
package com.xh.acldstu.module.minefragment.ui

import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.pribelio.component.base.baseview.IBaseActView

interface ISettingView : IBaseActView {
    /**
     * Lets the view show the text for a chosen red-dot removal type.
     */
    fun setWorkNoticeText(removeRedType: WorkNoticeUtil.RemoveRedEnum)
}
