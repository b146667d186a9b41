/*
 * Binds IMonthCalendarView to the month calendar contract, adding no behavior beyond
 * XhBasePresenter.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.xh.acldstu.module.work.presenter.IMonthCalendarPresenter
import com.xh.acldstu.module.work.ui.IMonthCalendarView
import com.xh.xhcore.common.base.XhBasePresenter

class MonthCalendarPresenter : XhBasePresenter<IMonthCalendarView>(), IMonthCalendarPresenter {

}
