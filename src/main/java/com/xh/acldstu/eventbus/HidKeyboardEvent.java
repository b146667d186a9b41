package com.xh.acldstu.eventbus;

/**
 * 隐藏键盘的主动事件
 *
 */
public class HidKeyboardEvent {
}
