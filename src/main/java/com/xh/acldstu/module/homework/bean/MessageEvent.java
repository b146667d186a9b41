package com.xh.acldstu.module.homework.bean;

/**
 * EventBus message of the old handwriting board: a message code and its argument.
 */
public class MessageEvent {
    private final int what;
    private final Object obj;

    public MessageEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
