package com.xh.questiontype.utils;

import android.text.TextUtils;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.R;
import com.xh.questiontype.factor.QTHandWriteViewFactor;

/**
 * Puts saved strokes back on a handwriting area after it is laid out, growing the area so all
 * strokes fit.
 */
public class AsyncStrokeTools {

    private AsyncStrokeTools() {
    }

    /**
     * @param index     the answer index the area belongs to (kept on the view)
     * @param minHeight the area's own height
     * @param append    add to the strokes already shown instead of replacing them
     */
    public static void asyncRestoreStroke(HandWritingView hw, int index, int minHeight, boolean append, String strokes) {
        if (hw == null) {
            return;
        }
        hw.setTag(R.id.qt_tag_hw_index, index);
        int height = minHeight;
        if (!TextUtils.isEmpty(strokes)) {
            height = Math.max(minHeight, HandWritingViewHelper.getStrokeHeight(strokes));
        }
        QTHandWriteViewFactor.resetHandWritingHeight(hw, height);
        if (TextUtils.isEmpty(strokes)) {
            if (!append) {
                hw.clear();
            }
            return;
        }
        QTConfiguration.sMainHandler.post(() -> {
            if (append) {
                hw.appendToImage(strokes);
            } else {
                hw.restoreToImage(strokes);
            }
        });
    }
}
