package com.xh.acldstu.module.work.template

/**
 * These are the argument keys for the week position and the day index.
 */
private const val WEEK_POSITION = "WEEK_POSITION"
private const val DAY_INDEX = "DAY_INDEX"
