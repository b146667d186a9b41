/*
 * Stand-in for PdfBox-Android's document model, under the package the sources import (no registry
 * serves it): an RGB image, kept Flate-compressed as the PDF stores it.
 */
package com.norvavel_roush.pdfbox.pdmodel.graphics.image;

public class PDImageXObject {
    private final int width;
    private final int height;
    private final byte[] data;

    PDImageXObject(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The FlateDecode-compressed 8-bit RGB samples. */
    public byte[] getData() {
        return data;
    }
}
