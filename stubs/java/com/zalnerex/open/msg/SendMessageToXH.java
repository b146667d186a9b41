/*
 * Stand-in for the tablet platform SDK's SendMessageToXH (a message request to another platform
 * app; no registry serves the SDK).
 */
package com.zalnerex.open.msg;

import android.os.Bundle;

import com.zalnerex.open.base.BaseRequest;

public final class SendMessageToXH {
    private SendMessageToXH() {
    }

    public static class Req extends BaseRequest {
        public XHMediaMessage message;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (message == null) {
                return;
            }
            bundle.putString("_xhobject_title", message.title);
            bundle.putString("_xhobject_description", message.description);
            if (message.mediaObject instanceof XHImageObject) {
                bundle.putString("content", ((XHImageObject) message.mediaObject).imagePath);
            }
        }
    }
}
