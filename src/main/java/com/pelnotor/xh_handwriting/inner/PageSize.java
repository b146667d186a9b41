/*
 * Immutable pair of page dimensions; both fields are final and set only by the constructor.
 */
package com.pelnotor.xh_handwriting.inner;

/**
 * 一页的宽和高
 */
public class PageSize {
    public final int pageWidth;
    public final int pageHeight;

    public PageSize(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
