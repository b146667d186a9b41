/*
 * Carries a final text string for the progress display, set once in the constructor.
 */
package com.xh.acldstu.eventbus;

/**
 * 类描述:显示 进度框
 *
 */
public class ShowProgressEvent {
    private final String text;

    public ShowProgressEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
