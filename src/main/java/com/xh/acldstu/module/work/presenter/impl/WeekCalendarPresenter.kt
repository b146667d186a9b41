/*
 * Binds IWeekCalendarView to the week calendar contract, adding no behavior beyond
 * XhBasePresenter.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.xh.acldstu.module.work.presenter.IWeekCalendarPresenter
import com.xh.acldstu.module.work.ui.IWeekCalendarView
import com.xh.xhcore.common.base.XhBasePresenter

class WeekCalendarPresenter : XhBasePresenter<IWeekCalendarView>(), IWeekCalendarPresenter {

}
