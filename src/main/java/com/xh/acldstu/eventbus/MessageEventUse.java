package com.xh.acldstu.eventbus;

/**
 * EventBus message of the drawing tools: the tool picked and its draw type.
 */
public class MessageEventUse {

    public enum Type {
        CLICK_DRAW_TYPE,
        CLICK_ERASER,
        GEOMETRY
    }

    public final Type type;
    public final Object data;

    public MessageEventUse(Type type, Object data) {
        this.type = type;
        this.data = data;
    }
}
