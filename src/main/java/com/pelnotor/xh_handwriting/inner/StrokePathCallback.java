/*
 * Reports one stroke path as it is parsed: every call carries the path's index, so values from
 * start to end can be matched to one path, and points come through the inherited point callback.
 */
package com.pelnotor.xh_handwriting.inner;

/**
 * 笔画路径解析回调
 */
public interface StrokePathCallback extends StrokePointCallback {

    void onStartParseStrokePath(int pathIndex, String path);

    void onStrokePathDrawType(int pathIndex, int pathDrawType);

    void onStrokePathColor(int pathIndex, int pathColor);

    void onStrokePathRange(int pathIndex, float pathLeft, float pathTop, float pathRight, float pathBottom);

    void onStrokePathPaintSizeThreshold(int pathIndex, float paintSizeThreshold);

    void onStrokePathStrokeType(int pathIndex, int pathStrokeType);

    void onEndParseStrokePath(int pathIndex, String path);
}
