/*
 * Serializable pair of Int counters, orgCount and newCount, both starting at zero.
 */
package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 * 作业数bean
 * */
class WorkCountBean: Serializable {
    var orgCount: Int = 0
    var newCount: Int = 0
}
