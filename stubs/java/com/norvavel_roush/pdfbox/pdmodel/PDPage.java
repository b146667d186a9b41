/*
 * Stand-in for PdfBox-Android's document model, under the package the sources import (no registry
 * serves it): one page, its media box, content and the images that content draws.
 */
package com.norvavel_roush.pdfbox.pdmodel;

import com.norvavel_roush.pdfbox.pdmodel.common.PDRectangle;
import com.norvavel_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.util.ArrayList;
import java.util.List;

public class PDPage {
    PDRectangle mediaBox = new PDRectangle(612, 792);
    final StringBuilder content = new StringBuilder();
    final List<PDImageXObject> images = new ArrayList<>();

    public void setMediaBox(PDRectangle mediaBox) {
        this.mediaBox = mediaBox;
    }
}
