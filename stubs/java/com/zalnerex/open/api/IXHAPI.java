/*
 * Stand-in for the tablet platform SDK's IXHAPI (messages between platform apps; no registry
 * serves the SDK).
 */
package com.zalnerex.open.api;

import android.content.Intent;

import com.zalnerex.open.base.BaseRequest;

public interface IXHAPI {
    void setEventHandler(IXHAPIEventHandler handler);

    /** Hands a request or response carried by the intent to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IXHAPIEventHandler handler);

    boolean request(BaseRequest request);

    void detach();
}
