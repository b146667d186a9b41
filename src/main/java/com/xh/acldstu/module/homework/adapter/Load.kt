/*
 * The two states of the load-more footer, each with the text it shows.
 */
package com.xh.acldstu.module.homework.adapter

/**
 * 加载更多的状态, value 是显示的文字
 */
enum class Load(val value: String) {
    CLICK_LOAD("点击加载更多"),
    LOADING("加载中...")
}
