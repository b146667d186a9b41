package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 * [作业流程]
 *
 * @param showAnim 是否显示动画
 * @param totalCorrectCount 总的订正作业数
 * @param totalNewWorkCount 总的新作业数
 */
data class WorkFlowBean(val showAnim:Boolean,val totalCorrectCount: Int, val totalNewWorkCount: Int) : Serializable {
    //剩余新作业个数
    var newWorkCount: Int = 0
    //剩余订正作业个数
    var newCorrectCount: Int = 0
}
