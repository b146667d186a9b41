package com.xh.acldlib.utils;

import android.view.View;
import android.view.ViewGroup;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

/**
 * Layout helpers for pad-mixed work (WorkVersionUtil.setPadMixingStatus), whose page is laid out
 * on the design width and centred between the redundant space left and right.
 */
public final class PadMixingUtils {

    private PadMixingUtils() {
    }

    /**
     * Gives a handwriting layer the page's side margins, so its strokes line up with the page.
     * Older work keeps its margins; only views whose layout params carry margins are changed.
     */
    public static void setHandWriteMargin(View view) {
        if (view == null || !TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.leftMargin = TextViewAdaptationUtil.getRedundantSpaceLeft();
            marginParams.rightMargin = TextViewAdaptationUtil.getRedundantSpaceRight();
            view.setLayoutParams(marginParams);
        }
    }
}
