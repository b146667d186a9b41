/*
 * Routes register, unregister and post to the process-wide default EventBus instance; post adds no
 * checks of its own.
 */
package com.xh.acldstu.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局 EventBus：重复注册、未注册时注销都不会出错
 */
public class GlEventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so this check turns a repeat call
        // into a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
