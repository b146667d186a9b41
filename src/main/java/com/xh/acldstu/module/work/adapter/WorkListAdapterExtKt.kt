@file:JvmName("WorkListAdapterExtKt")

package com.xh.acldstu.module.work.adapter

/** 日志Tag */
internal const val TAG = "WorkListAdapter"
