package com.xh.acldstu.eventbus;

/**
 * 类描述:刷新未完成作业
 *
 */
public class RefreshUnFinishEvent {
}
