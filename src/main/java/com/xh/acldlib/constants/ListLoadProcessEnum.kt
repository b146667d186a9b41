package com.xh.acldlib.constants

/**
 * State of the load-more footer of a list, with the text the footer shows.
 */
enum class ListLoadProcessEnum(val text: String) {
    CLICK_LOAD("点击加载更多"),
    LOADING("加载中..."),
    NO_MORE("没有更多了")
}
