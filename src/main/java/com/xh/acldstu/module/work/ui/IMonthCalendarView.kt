package com.xh.acldstu.module.work.ui

import com.xh.acldlib.base.IBaseActView

/**
 * 月历
 */
interface IMonthCalendarView : IBaseActView
