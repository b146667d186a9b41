/*
 * Holds a request body as text, fixed when the object is built.
 */
package com.xh.photoplus.common.http;

/**
 * 请求体（JSON 等文本）
 */
public class LRequestBody {

    private final String content;

    public LRequestBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
