package com.xh.acldstu.eventbus;

/**
 * 标记老作业
 *
 */
public class MarkOldWorkEvent {
}
