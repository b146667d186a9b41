package com.xh.questiontype.bean;

/**
 * Size of the area a handwriting answer was written in: in pixels and in dp (mdpi).
 */
public class QTStuReplyConfig {

    private int replyWidth;
    private int replyHeight;
    private int replyMdpiWidth;
    private int replyMdpiHeight;

    public int replyWidth() {
        return replyWidth;
    }

    public int replyHeight() {
        return replyHeight;
    }

    public int getReplyMdpiWidth() {
        return replyMdpiWidth;
    }

    public int getReplyMdpiHeight() {
        return replyMdpiHeight;
    }
}
