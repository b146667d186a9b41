/*
 * Stand-in for PdfBox-Android's document model, under the package the sources import (no registry
 * serves it): turns a bitmap into a lossless (Flate) RGB image; transparent pixels become white.
 */
package com.norvavel_roush.pdfbox.pdmodel.graphics.image;

import android.graphics.Bitmap;

import com.norvavel_roush.pdfbox.pdmodel.PDDocument;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

public final class LosslessFactory {
    private LosslessFactory() {
    }

    public static PDImageXObject createFromImage(PDDocument document, Bitmap image) throws java.io.IOException {
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(out)) {
            byte[] row = new byte[w * 3];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = px[y * w + x], a = c >>> 24;
                    for (int k = 0; k < 3; k++) {
                        int v = (c >> (16 - 8 * k)) & 0xff;
                        row[x * 3 + k] = (byte) ((v * a + 255 * (255 - a)) / 255);
                    }
                }
                z.write(row);
            }
        }
        return new PDImageXObject(w, h, out.toByteArray());
    }
}
