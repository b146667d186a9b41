/*
 * Stand-in for the tablet platform SDK's open-API BaseRequest (a message from this app to another
 * platform app; no registry serves the SDK).
 */
package com.zalnerex.open.base;

import android.os.Bundle;

public abstract class BaseRequest {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("_xhapi_transaction", transaction);
    }
}
