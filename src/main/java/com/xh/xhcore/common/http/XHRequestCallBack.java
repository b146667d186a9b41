package com.xh.xhcore.common.http;

import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;

/**
 * Callbacks of the XH requests, uploads and downloads.
 */
public final class XHRequestCallBack {

    private XHRequestCallBack() {
    }

    /**
     * Result of a request. On success it gets the envelope's data as T (a String gets the data's
     * JSON text); on failure the code and message of the envelope, or the HTTP status, or -1 when
     * no answer came.
     */
    public abstract static class HttpCallBack<T> {

        /** The request this callback answers, set when it is sent. */
        public XHRequestProxy xhBaseRequestProxy;

        /** Body of a failed answer, as the server sent it. */
        public String businessErrorMsg;

        private String httpMsg = "";

        public abstract void success(T t);

        public abstract void failed(int code, String msg);

        /** HTTP status line of the answer (or the network error), for the failure report. */
        public String getHttpMsg() {
            return httpMsg;
        }

        public void setHttpMsg(String httpMsg) {
            this.httpMsg = httpMsg;
        }
    }

    /** Result of an upload: the server path of each uploaded file, by request id. */
    public abstract static class XHUploadCallBack {

        public abstract void success(int reqId, String filePath);

        public abstract void failed(int code, String msg);

        public void onProgress(int id, double total, double now, String jsonParam) {
        }
    }

    /** Result of a download: the local path of the file (or folder of a batch). */
    public abstract static class XHDownloadCallBack {

        public abstract void success(String localFilePath);

        public abstract void failed(int code, String msg);

        public void onProgress(int id, double total, double now, String jsonParam) {
        }
    }
}
