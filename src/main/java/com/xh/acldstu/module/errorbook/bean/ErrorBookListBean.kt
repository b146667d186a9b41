/*
 * Wraps a single nullable picture URL as a Kotlin data class.
 */
package com.xh.acldstu.module.errorbook.bean

data class ErrorBookListBean(val picUrl: String?)
