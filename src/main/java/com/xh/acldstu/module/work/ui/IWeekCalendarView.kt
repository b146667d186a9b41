package com.xh.acldstu.module.work.ui

import com.xh.acldlib.base.IBaseActView

/**
 * 周历
 */
interface IWeekCalendarView : IBaseActView
