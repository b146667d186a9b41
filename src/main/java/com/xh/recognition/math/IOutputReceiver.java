/*
 * Acts as the stream a LaTeX export writes into. Each block write is decoded, stripped of \left
 * and \right, and passed to receive, wrapped with the exported image path when one was set.
 * Single-byte writes are dropped. On close, an empty string is sent if no LaTeX arrived.
 */
package com.xh.recognition.math;

import android.text.TextUtils;

import com.xh.inputmethod.constant.LatexHelper;

import java.io.IOException;
import java.io.OutputStream;

public abstract class IOutputReceiver extends OutputStream {

    private String latex;
    private String mLatexImgPath;

    public abstract void onEnd();

    public abstract void receive(String s);

    public void onExportLatexImg(String path) {
        mLatexImgPath = path;
    }

    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] bytes, int offset, int count) throws IOException {
        // The base method checks the range and feeds each byte to write(int), which ignores it.
        super.write(bytes, offset, count);
        latex = new String(bytes, offset, count);
        latex = latex.replace("\\right", "")
                .replace("\\left", "");
        if (TextUtils.isEmpty(mLatexImgPath))
            receive(latex);
        else
            receive(LatexHelper.wrapLatexAndImg(latex, mLatexImgPath));
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (TextUtils.isEmpty(latex)) {
            receive("");
        }
    }

}
