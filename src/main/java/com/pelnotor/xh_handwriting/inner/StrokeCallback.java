package com.pelnotor.xh_handwriting.inner;

/**
 * 笔画解析回调：头部与路径
 */
public abstract class StrokeCallback implements StrokeHeaderCallback, StrokePathCallback {
}
