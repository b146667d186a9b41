/*
 * Stand-in for PdfBox-Android's document model, under the package the sources import (no registry
 * serves it): a page box of the given width and height, in PDF units.
 */
package com.norvavel_roush.pdfbox.pdmodel.common;

public class PDRectangle {
    private final float width;
    private final float height;

    public PDRectangle(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
