package com.xh.acldstu.module.work.bean

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.joda.time.DateTime

/**
 * 日历中一天的作业汇总
 *
 * @property time 当天时间戳（周视图）
 * @property startTime 月视图的开始时间
 * @property endTime 月视图的结束时间
 * @property dateTime 当天日期（月视图）
 * @property checked 是否选中
 * @property noHandInCount 未交数量
 * @property subjectItems 各科目作业数
 * @property position 列表中的位置，以及最后绑定该条目的角标控件
 */
class DaysItemBean {
    var time: Long = 0
    var startTime: DateTime? = null
    var endTime: DateTime? = null
    var dateTime: DateTime? = null
    var checked: Boolean = false
    var noHandInCount: Int? = null
    var subjectItems: List<WorkDaysSubjectBean>? = null

    var position: Int = 0
    var flWorkCountOfDate: FrameLayout? = null
    var tvWorkCountOfDate: TextView? = null
    var ivWorkComplete: ImageView? = null
}
