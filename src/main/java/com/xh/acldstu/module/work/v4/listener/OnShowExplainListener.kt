/*
 * Listener contract that hands one explanation string to its implementer.
 */
package com.xh.acldstu.module.work.v4.listener

interface OnShowExplainListener {
    fun onShowExplain(explain:String)
}
