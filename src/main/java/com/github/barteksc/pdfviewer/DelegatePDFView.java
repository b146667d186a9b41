/*
 * Extends PDFView to expose the document length at the current zoom and to queue the inherited
 * loadPageByOffset to run later.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;

public class DelegatePDFView extends PDFView {
    /**
     * Kept as one instance so that removeCallbacks can find and drop an earlier post that is still
     * pending.
     */
    private final Runnable loadPageByOffsetTask = this::loadPageByOffset;

    public DelegatePDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public float getDocLength() {
        return pdfFile.getDocLen(getZoom());
    }

    public void loadPageByOffsetDelay() {
        removeCallbacks(loadPageByOffsetTask);
        post(loadPageByOffsetTask);
    }

    @Override
    public void loadPageByOffset() {
        super.loadPageByOffset();
    }
}
