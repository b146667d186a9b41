/*
 * Receives each piece a split yields, together with its index.
 */
package com.pelnotor.xh_handwriting.inner;

/**
 * 字符串分割回调
 */
public interface SplitCallback {
    void onSplit(int index, String subString);
}
