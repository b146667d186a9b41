/*
 * Stand-in for the tablet platform SDK's FileServiceCallback (results of the platform's file
 * service; no registry serves the SDK).
 */
package com.zalnerex.service.file;

import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

public final class FileServiceCallback {
    private FileServiceCallback() {
    }

    public abstract static class Download {
        /**
         * Called before the download starts; downloadProxy is the HTTP download used when the
         * file does not come from the classroom box (isFromBox false), for the caller's settings.
         */
        public void beforeStart(boolean isFromBox, XHDownloadOkHttpProxy downloadProxy) {
        }

        public void onProgress(int id, double total, double now, String jsonParam) {
        }

        public abstract void success(String savePath);

        public abstract void failed(int code, String msg);
    }
}
