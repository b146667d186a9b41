/*
 * Stand-in for the tablet platform SDK's BoxServer (the classroom box, a local file server; no
 * registry serves the SDK). No box is reachable on this host, so a download goes straight to its
 * url over HTTP (the app's own download proxy), and one that may only come from the box fails.
 */
package com.zalnerex.service.box;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.file.FileServiceCallback;
import com.zalnerex.service.file.FileServiceRequest;
import com.zalnerex.service.file.FileServiceStatus;

public final class BoxServer {
    /** Failure code of a box-only download when no box is reachable. */
    public static final int CODE_NO_BOX = -2;

    private static final BoxServer INSTANCE = new BoxServer();

    private BoxServer() {
    }

    public static BoxServer getInstance() {
        return INSTANCE;
    }

    public void checkBoxEnable(ServiceCallback.ServerClusterCheck callback) {
        if (callback != null) {
            callback.onFinish(null);
        }
    }

    public void checkBoxStatus(ServiceCallback.ServerClusterCheck callback) {
        if (callback != null) {
            callback.onFinish(null);
        }
    }

    public void download(FileServiceStatus.DownRequest request, final FileServiceCallback.Download callback) {
        if (request.hasFlag(FileServiceRequest.ONLY_FROM_BOX)) {
            callback.failed(CODE_NO_BOX, "classroom box not reachable");
            return;
        }
        XHDownloadOkHttpProxy proxy = XHDownloadProxy.createOkHttp();
        proxy.setUrl(request.getUrl());
        proxy.setSavePath(request.getSavePath());
        proxy.setCallback(new XHRequestCallBack.XHDownloadCallBack() {
            @Override
            public void success(String localFilePath) {
                callback.success(localFilePath);
            }

            @Override
            public void failed(int code, String msg) {
                callback.failed(code, msg);
            }

            @Override
            public void onProgress(int id, double total, double now, String jsonParam) {
                callback.onProgress(id, total, now, jsonParam);
            }
        });
        callback.beforeStart(false, proxy);
        proxy.request();
    }
}
