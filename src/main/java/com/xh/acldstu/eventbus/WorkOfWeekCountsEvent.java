package com.xh.acldstu.eventbus;

/**
 * 类描述:待做作业数量变化的事件，需要刷温习界面，
 *
 */
public class WorkOfWeekCountsEvent {
}
