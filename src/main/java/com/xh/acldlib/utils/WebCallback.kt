/*
 * Lets the host of a web page receive loading state changes and a finish signal.
 */
package com.xh.acldlib.utils

interface WebCallback {
    /**
     * 加载中
     */
    fun loading(show: Boolean)

    fun onFinish()
}
