package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.okhttp.download.DownloadOkHttp;

/**
 * A download as the app sets it up; the request it drives is getBaseRequest().
 */
public class XHDownloadProxy {

    protected final DownloadOkHttp<XHRequestCallBack.XHDownloadCallBack> baseRequest = new DownloadOkHttp<>();

    public static XHDownloadOkHttpProxy createOkHttp() {
        return new XHDownloadOkHttpProxy();
    }

    public DownloadOkHttp<XHRequestCallBack.XHDownloadCallBack> getBaseRequest() {
        return baseRequest;
    }

    public XHDownloadProxy setUrl(String url) {
        baseRequest.setUrl(url);
        return this;
    }

    /** The file to save to, or a folder to save into under the url's file name. */
    public XHDownloadProxy setSavePath(String savePath) {
        baseRequest.setSavePath(savePath);
        return this;
    }

    /** The folder a batch is unpacked into. */
    public XHDownloadProxy setSavePath_2(String saveDir) {
        baseRequest.setSavePath(saveDir);
        return this;
    }

    public XHDownloadProxy setBatchDownloadUrl(String batchDownloadUrl) {
        baseRequest.setBatchDownloadUrl(batchDownloadUrl);
        return this;
    }

    public XHDownloadProxy setUrls(String[] urls) {
        baseRequest.setUrls(urls);
        return this;
    }

    public XHDownloadProxy setRequestJsonParams(String requestJsonParams) {
        baseRequest.setRequestJsonParams(requestJsonParams);
        return this;
    }

    public XHDownloadProxy setExchangeToMainThread(boolean exchangeToMainThread) {
        baseRequest.setExchangeToMainThread(exchangeToMainThread);
        return this;
    }

    public XHDownloadProxy setCallback(XHRequestCallBack.XHDownloadCallBack callback) {
        baseRequest.setCallback(callback);
        return this;
    }

    public void request() {
        baseRequest.request();
    }
}
