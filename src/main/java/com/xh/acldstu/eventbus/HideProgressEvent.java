package com.xh.acldstu.eventbus;

/**
 * 类描述:关闭 进度框
 *
 */
public class HideProgressEvent {
}
