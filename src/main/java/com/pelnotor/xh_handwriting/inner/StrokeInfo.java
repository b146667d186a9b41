/*
 * Plain public fields filled from a stroke header; density defaults to 1, the others to zero or
 * null.
 */
package com.pelnotor.xh_handwriting.inner;

/**
 * 笔画头部信息，路径部分保留为未解析的文本
 */
public class StrokeInfo {
    public float strokeVersion;
    public float paintSizeThreshold;
    public float strokeDensity = 1;
    public int width;
    public int height;
    public int strokeWidth;
    public int strokeHeight;
    public String strokes;
}
