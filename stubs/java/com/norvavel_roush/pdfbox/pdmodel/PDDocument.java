/*
 * Stand-in for PdfBox-Android's document model, under the package the sources import (no registry
 * serves it): pages with their media boxes, drawn images and text blocks, saved as a PDF 1.4 file.
 */
package com.norvavel_roush.pdfbox.pdmodel;

import com.norvavel_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PDDocument implements Closeable {
    private final List<PDPage> pages = new ArrayList<>();

    public void addPage(PDPage page) {
        pages.add(page);
    }

    public void save(String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(toBytes());
        }
    }

    private byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        // objects: 1 catalog, 2 page tree, then per page: the page, its content, its images
        StringBuilder kids = new StringBuilder();
        int next = 3;
        for (PDPage p : pages) {
            kids.append(next).append(" 0 R ");
            next += 2 + p.images.size();
        }
        object(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        int id = 3;
        for (PDPage p : pages) {
            StringBuilder xobjects = new StringBuilder();
            for (int k = 0; k < p.images.size(); k++) xobjects.append("/Im").append(k + 1).append(' ').append(id + 2 + k).append(" 0 R ");
            object(out, offsets, String.format(Locale.ROOT, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] "
                    + "/Resources << /XObject << %s>> >> /Contents %d 0 R >>", p.mediaBox.getWidth(), p.mediaBox.getHeight(), xobjects, id + 1));
            byte[] content = p.content.toString().getBytes(StandardCharsets.US_ASCII);
            stream(out, offsets, "<< /Length " + content.length + " >>", content);
            for (PDImageXObject img : p.images) {
                stream(out, offsets, "<< /Type /XObject /Subtype /Image /Width " + img.getWidth() + " /Height " + img.getHeight()
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + img.getData().length + " >>", img.getData());
            }
            id += 2 + p.images.size();
        }
        int xref = out.size();
        write(out, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) write(out, String.format(Locale.ROOT, "%010d 00000 n \n", off));
        write(out, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void object(ByteArrayOutputStream out, List<Integer> offsets, String body) throws IOException {
        offsets.add(out.size());
        write(out, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void stream(ByteArrayOutputStream out, List<Integer> offsets, String dict, byte[] data) throws IOException {
        offsets.add(out.size());
        write(out, offsets.size() + " 0 obj\n" + dict + "\nstream\n");
        out.write(data);
        write(out, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    public void close() {
        pages.clear();
    }
}
