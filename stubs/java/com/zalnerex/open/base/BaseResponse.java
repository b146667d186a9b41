/*
 * Stand-in for the tablet platform SDK's open-API BaseResponse (the answer to a BaseRequest; no
 * registry serves the SDK).
 */
package com.zalnerex.open.base;

public class BaseResponse {
    /** The request could not be sent to the receiving app. */
    public static final int ERR_SENT_FAILED = -3;

    public int errorCode;
    public String errorStr;

    public BaseResponse(int errorCode, String errorStr) {
        this.errorCode = errorCode;
        this.errorStr = errorStr;
    }
}
