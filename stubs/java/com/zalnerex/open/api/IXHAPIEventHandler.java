/*
 * Stand-in for the tablet platform SDK's IXHAPIEventHandler (receives requests and responses of
 * the open API; no registry serves the SDK).
 */
package com.zalnerex.open.api;

import com.zalnerex.open.base.BaseRequest;
import com.zalnerex.open.base.BaseResponse;

public interface IXHAPIEventHandler {
    void onRequest(BaseRequest request);

    void onResponse(BaseResponse response);
}
