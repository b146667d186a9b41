/*
 * Stand-in for pdfium-android's PdfiumCore (com.github.mhiew:pdfium-android), whose rendering runs in
 * native libraries built for Android only: a plain renderer for the PDF view (com.github.barteksc
 * pdfviewer). It reads the page count and each page's /MediaBox from the file's /Type /Page objects
 * and draws every page as a plain white bitmap; no text, bookmarks or links. Only the members the
 * PDF view calls. Its class replaces the served one in target/classes (javac writes it after the AAR
 * classes are unpacked there); PdfDocument and util.Size stay the served ones.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    /** US Letter in points, where neither the page nor its tree names a /MediaBox. */
    private static final float[] LETTER = {612f, 792f};

    private final int mCurrentDpi;
    /** Page sizes in points of each open document. */
    private final Map<PdfDocument, List<float[]>> pageSizes = new WeakHashMap<>();

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        byte[] data;
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            data = out.toByteArray();
        }
        PdfDocument document = newDocument(data, password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("File is not a PDF");
        float[] inherited = LETTER;
        List<String> pageObjects = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            if (PAGES.matcher(body).find()) {
                float[] box = mediaBox(body);
                if (box != null) inherited = box;
            } else if (PAGE.matcher(body).find()) {
                pageObjects.add(body);
            }
        }
        if (pageObjects.isEmpty()) throw new IOException("PDF has no pages");
        List<float[]> sizes = new ArrayList<>();
        for (String body : pageObjects) {
            float[] box = mediaBox(body);
            sizes.add(box != null ? box : inherited);
        }
        PdfDocument document = new PdfDocument();
        pageSizes.put(document, sizes);
        return document;
    }

    private static float[] mediaBox(String body) {
        Matcher m = MEDIA_BOX.matcher(body);
        if (!m.find()) return null;
        float w = Math.abs(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)));
        float h = Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
        return new float[]{w, h};
    }

    public int getPageCount(PdfDocument doc) {
        List<float[]> sizes = pageSizes.get(doc);
        return sizes == null ? 0 : sizes.size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getPageCount(doc)) {
            throw new IllegalArgumentException("No page " + pageIndex);
        }
        doc.mNativePagesPtr.put(pageIndex, (long) pageIndex);
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density, as pdfium gives it. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] points = pageSizes.get(doc).get(index);
        return new Size(Math.round(points[0] * mCurrentDpi / 72f), Math.round(points[1] * mCurrentDpi / 72f));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        pageSizes.remove(doc);
        doc.mNativePagesPtr.clear();
        if (doc.parcelFileDescriptor != null) {
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            doc.parcelFileDescriptor = null;
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** Maps a rectangle in page points (origin bottom left) to the drawn page's pixels. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        float[] points = pageSizes.get(doc).get(pageIndex);
        float sx = sizeX / points[0], sy = sizeY / points[1];
        return new RectF(startX + coords.left * sx, startY + (points[1] - coords.top) * sy,
                startX + coords.right * sx, startY + (points[1] - coords.bottom) * sy);
    }
}
