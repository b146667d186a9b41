package com.xh.acldstu.bean;

/**
 * The pass-through push message as the platform broadcasts it: the message type and its body
 * (payload, a JSON string handed on to PushUtil).
 */
public class WrapPushNoticeBean {

    private String msgType;
    private String payload;

    public String getMsgType() {
        return msgType;
    }

    public String getPayload() {
        return payload;
    }
}
