/*
 * Declares one contract: a no-argument start() that returns nothing, for implementers to define.
 */
package com.xh.acldstu.module.work.v5.model

interface ISubmitDataModelV5 {
    fun start()
}
