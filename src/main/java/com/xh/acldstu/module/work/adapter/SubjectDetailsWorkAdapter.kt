package com.xh.acldstu.module.work.adapter

/**
 * 头部的ViewType
 */
private const val HEAD_VIEW_TYPE = 1020
