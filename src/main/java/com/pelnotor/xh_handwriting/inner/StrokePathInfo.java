/*
 * Adds the parsed paths to the header fields; the list is stored and returned as given, and stays
 * null until set.
 */
package com.pelnotor.xh_handwriting.inner;

import java.util.List;

/**
 * 笔画头部信息及解析出的路径
 */
public class StrokePathInfo extends StrokeInfo {
    private List<PathInfo> pathInfoList;

    public List<PathInfo> getPathInfoList() {
        return pathInfoList;
    }

    public void setPathInfoList(List<PathInfo> pathInfoList) {
        this.pathInfoList = pathInfoList;
    }
}
