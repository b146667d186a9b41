package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (commercial native engine, not served by any registry):
 * a plain engine that keeps the ink it is given and recognises nothing.
 */
public class PointerEvent {
    public PointerEventType eventType;
    public float x;
    public float y;
    public long t;
    public float f;
    public PointerType pointerType;
    public int pointerId;

    public PointerEvent(PointerEventType eventType, float x, float y, long t, float f, PointerType pointerType, int pointerId) {
        this.eventType = eventType;
        this.x = x;
        this.y = y;
        this.t = t;
        this.f = f;
        this.pointerType = pointerType;
        this.pointerId = pointerId;
    }
}
