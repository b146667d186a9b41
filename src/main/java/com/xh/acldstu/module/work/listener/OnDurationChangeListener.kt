/*
 * Callback that reports a duration change as an integer type code.
 */
package com.xh.acldstu.module.work.listener

interface OnDurationChangeListener {
    fun change(type: Int)
}
