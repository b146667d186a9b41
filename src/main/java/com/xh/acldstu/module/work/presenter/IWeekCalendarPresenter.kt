/*
 * Marker contract for the week calendar presenter, adding nothing to IBasePresenter.
 */
package com.xh.acldstu.module.work.presenter

import com.xh.xhcore.common.base.IBasePresenter

interface IWeekCalendarPresenter : IBasePresenter{

}
