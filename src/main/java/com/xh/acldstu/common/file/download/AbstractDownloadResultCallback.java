/*
 * Receives download results; every hook is empty, so a caller overrides only what it needs:
 * success with a url-to-path map, progress, failure.
 */
package com.xh.acldstu.common.file.download;

import java.util.Map;

public abstract class AbstractDownloadResultCallback {
    /**
     * 成功回调
     *
     * @param successMap 成功的文件map key为下载链接  value为存储路径
     */
    public void onSuccess(Map<String, String> successMap) {

    }

    /**
     * 进度回调
     */
    public void onProgress(int progress, String url) {

    }

    /**
     * 失败回调
     */
    public void onFailed(String errorInfo) {

    }
}
