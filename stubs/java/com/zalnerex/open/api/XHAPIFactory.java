/*
 * Stand-in for the tablet platform SDK's XHAPIFactory (no registry serves the SDK). This host has
 * no platform messaging, so the API it makes carries no incoming messages and answers every
 * request, on the main thread, with BaseResponse.ERR_SENT_FAILED.
 */
package com.zalnerex.open.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalnerex.open.base.BaseRequest;
import com.zalnerex.open.base.BaseResponse;

public final class XHAPIFactory {
    private XHAPIFactory() {
    }

    public static IXHAPI createXHAPI(Context context) {
        return new IXHAPI() {
            private IXHAPIEventHandler handler;

            @Override
            public void setEventHandler(IXHAPIEventHandler handler) {
                this.handler = handler;
            }

            @Override
            public boolean handleIntent(Intent intent, IXHAPIEventHandler handler) {
                return false;
            }

            /** The answer comes later on the main thread, as an answer from another app would. */
            @Override
            public boolean request(BaseRequest request) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (handler != null) {
                        handler.onResponse(new BaseResponse(BaseResponse.ERR_SENT_FAILED, "platform messaging unavailable"));
                    }
                });
                return false;
            }

            @Override
            public void detach() {
                handler = null;
            }
        };
    }
}
