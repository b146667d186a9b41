/*
 * Contract for models that expose a single no-argument start entry point.
 */
package com.xh.acldstu.module.work.v4.model

interface ISubmitDataModelV4 {
    fun start()
}
