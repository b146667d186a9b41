package com.pribelio.widget.question.utils;

import com.pribelio.widget.question.api.IHandwriting;

import java.util.List;

/**
 * Drives FileToHwUtils.convert: which handwriting packs to unzip, where each was downloaded, and
 * the handwriting read from them.
 */
public interface IUnzipCallback {

    boolean needUnzip(String url);

    String getPathByUrl(String url);

    void onUnzipSuccess(String url);

    void onProgress(List<IHandwriting> handwritingList);

    void onComplete(boolean success);
}
