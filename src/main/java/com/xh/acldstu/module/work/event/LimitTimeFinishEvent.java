/*
 * An empty marker event with no fields, so its type alone is the signal.
 */
package com.xh.acldstu.module.work.event;

public class LimitTimeFinishEvent {// 已结束

    public LimitTimeFinishEvent() {
    }
}
