package com.xh.acldstu.service

/**
 * 队列等待最大时间，五分钟
 * */
const val MAX_QUEUE_WAIT_TIME = 1000 * 60 * 5L

/**
 * 队列等待间隔时间，1秒
 * */
const val QUEUE_WAIT_INTERVAL = 1000L
