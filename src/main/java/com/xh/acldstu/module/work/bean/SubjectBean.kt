package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 *
 * 描述：统计页面科目的bean
 *
 */
data class SubjectBean(
        var id:Long,
        var name:String,
        var avgScore:Double,//平均分
        var rank:Int,
        var rankChange:Int?,
        var undoneCount:Int,
        var totalNum:Int) :Serializable
