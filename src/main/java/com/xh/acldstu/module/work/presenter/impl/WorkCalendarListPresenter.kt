/*
 * Binds IWorkCalendarListView to the calendar list contract, adding no behavior beyond
 * XhBasePresenter.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.xh.acldstu.module.work.presenter.IWorkCalendarListPresenter
import com.xh.acldstu.module.work.ui.IWorkCalendarListView
import com.xh.xhcore.common.base.XhBasePresenter

class WorkCalendarListPresenter : XhBasePresenter<IWorkCalendarListView>(), IWorkCalendarListPresenter {

}
