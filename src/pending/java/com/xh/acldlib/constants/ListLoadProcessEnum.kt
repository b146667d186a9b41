package com.xh.acldlib.constants

/**
 * State of the load-more footer of a list.
 */
enum class ListLoadProcessEnum {
    /** 点击加载更多 */
    CLICK_LOAD,
    /** 加载中 */
    LOADING,
    /** 没有更多 */
    NO_MORE
}
