/*
 * Generic response wrapper: success, code, message and a payload of type T.
 */
package com.xh.acldlib.bean

data class CommonRequestBean<T>(val success: Boolean, val code: Int, val data: T, val message: String)
