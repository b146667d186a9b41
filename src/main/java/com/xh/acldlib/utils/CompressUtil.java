/*
 * Turns strings into a text-safe compressed form and back. gzip compresses with gzip and then
 * Base64-encodes. unGzip Base64-decodes and then decompresses. IOExceptions are printed, not
 * thrown. isBase64 only checks length and characters and never decodes.
 */
package com.xh.acldlib.utils;

import android.util.Base64;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressUtil {


    public static String gzip(String primStr) {
        AppMethodBeat.i(103100);
        // Null or empty input is returned as it is, without compression or encoding.
        if (primStr == null || primStr.length() == 0) {
            AppMethodBeat.o(103100);
            return primStr;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            // getBytes uses the platform default charset, and unGzip's out.toString() decodes with
            // the default as well, so both sides must run under the same charset.
            gzip.write(primStr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the gzip stream writes its remaining data and trailer into out, so this must
            // happen before out is read below.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String b64Encode = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        AppMethodBeat.o(103100);
        return b64Encode;
    }

    /**
     * ungzip
     */
    public static String unGzip(String primStr) {
        AppMethodBeat.i(103101);
        // Only null is passed through here. Unlike gzip, an empty string goes on to decoding.
        if (primStr == null) {
            AppMethodBeat.o(103101);
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream ginzip = null;
        String decompressedStr = null;
        try {
            byte[] abc = Base64.decode(primStr, Base64.DEFAULT);
            in = new ByteArrayInputStream(abc);
            ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // read returns how many bytes it filled, or -1 at end of stream, so each pass copies
            // only that many bytes out of the 1024-byte buffer.
            while ((offset = ginzip.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            decompressedStr = out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ginzip != null) {
                try {
                    ginzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(103101);
        return decompressedStr;
    }


    public static boolean isBase64(String str) {
        AppMethodBeat.i(103102);

        if (str == null || str.trim().length() == 0) {
            AppMethodBeat.o(103102);
            return false;
        }
        // Line breaks are stripped first because Base64.DEFAULT output, which gzip produces, can
        // contain them.
        str = str.replaceAll("\r|\n", "");
        // The length must be a multiple of 4. For example, "abcd" passes on length and characters,
        // while "abc" fails on length alone.
        boolean b = str.length() % 4 == 0;
        if (b) {
            for (char s : str.toCharArray()) {
                if (!((s <= 'Z' && s >= 'A') || (s <= 'z' && s >= 'a') || (s <= '9' && s >= '0') || s == '+' || s == '/' || s == '=')) {
                    b = false;
                    break;
                }
            }
        }
        AppMethodBeat.o(103102);
        return b;
    }
}
