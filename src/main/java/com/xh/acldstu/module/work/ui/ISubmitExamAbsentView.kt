/*
 * View contract with a single setter for the work name text.
 */
package com.xh.acldstu.module.work.ui

import com.pribelio.component.base.baseview.IBaseActView

interface ISubmitExamAbsentView : IBaseActView {
    fun setWorkName(text: String)
}
