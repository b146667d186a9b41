package com.xh.acldstu.module.work.bean

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * 日期对应的作业数量视图bean
 */
data class DayCountViewOfWeekBean(val strDayText: String, val flWorkCountOfDate: FrameLayout, val tvWorkCountOfDate: TextView, val ivWorkComplete: ImageView)
