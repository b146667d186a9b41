package com.xh.acldstu.eventbus;

/**
 * EventBus signal: the work lists are out of date and reload (an exam ended or was handed in,
 * a push changed a work).
 */
public class RefreshWorkListEvent {
}
