package com.xh.acldstu.module.work.template

import com.xh.acldstu.module.calendarview.CalendarUtil

const val WEEK_SIZE = 574

/**
 * Leaves 52 positions after, 522 before.
 */
const val WEEK_INIT_POSITION = 522 // WEEK_SIZE - 52

val DAY_INIT_TIME = CalendarUtil.getFirstDayOfWeek(CalendarUtil.getToday()).millis

const val DAY_SIZE = 4018

/**
 * Leaves 364 positions after, 3654 before.
 */
const val DAY_INIT_POSITION = 3654 // DAY_SIZE - 364

const val INVALID_POSITION = -1
