/*
 * Callback interface whose one method signals that more items should be loaded.
 */
package com.xh.acldlib.listener

interface OnLoadMoreListener {
    fun onLoadMore()
}
