/*
 * Stand-in for PdfBox-Android's document model, under the package the sources import (no registry
 * serves it): the drawing operators of one page (images at a position, text blocks).
 */
package com.norvavel_roush.pdfbox.pdmodel;

import com.norvavel_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.Closeable;
import java.util.Locale;

public class PDPageContentStream implements Closeable {
    private final PDPage page;
    private final StringBuilder ops = new StringBuilder();

    public PDPageContentStream(PDDocument document, PDPage page) {
        this.page = page;
    }

    /** Draws the image at its own size with its lower left corner at (x, y). */
    public void drawImage(PDImageXObject image, float x, float y) {
        page.images.add(image);
        ops.append(String.format(Locale.ROOT, "q %d 0 0 %d %.2f %.2f cm /Im%d Do Q\n",
                image.getWidth(), image.getHeight(), x, y, page.images.size()));
    }

    public void beginText() {
        ops.append("BT\n");
    }

    public void endText() {
        ops.append("ET\n");
    }

    @Override
    public void close() {
        page.content.append(ops);
        ops.setLength(0);
    }
}
