/*
 * Wraps a single non-null title string as a Kotlin data class.
 */
package com.xh.acldstu.module.errorbook.bean

data class ErrorCatalogBean(val title: String)
