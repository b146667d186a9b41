/*
 * Header fields arrive one per call; the version comes as text, unlike StrokeInfo's float field.
 */
package com.pelnotor.xh_handwriting.inner;

/**
 * 笔画头部解析回调
 */
public interface StrokeHeaderCallback {

    void onStrokeVersion(String version);

    void onHeaderStrokePaintSizeThreshold(float paintSizeThreshold);

    void onStrokeDensity(float strokeDensity);

    void onStrokeRange(float hwWidth, float hwHeight, float strokeWidth, float strokeHeight);
}
