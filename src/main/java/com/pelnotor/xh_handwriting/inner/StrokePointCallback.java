/*
 * Delivers one point, keyed by path index and point index, with its pressure.
 */
package com.pelnotor.xh_handwriting.inner;

/**
 * 笔画点解析回调
 */
public interface StrokePointCallback {
    void onStrokePoint(int pathIndex, int pointIndex, float strokeX, float strokeY, float pressure);
}
