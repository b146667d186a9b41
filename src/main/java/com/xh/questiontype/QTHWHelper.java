package com.xh.questiontype;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

/**
 * The drawing state the question views share (pen or eraser, draw type, action, stroke
 * threshold), set from the question view's tools and given to every handwriting area a scene
 * creates.
 */
public class QTHWHelper {

    /** Paint (0) or eraser (1). */
    static int sPaintOrEraser;
    static DrawType sDrawType;
    static int sActionType = -1;
    static float sPaintSizeThreshold = -1f;

    private QTHWHelper() {
    }

    /**
     * Back to the defaults: pen, default draw type, no action.
     */
    public static void release() {
        sPaintOrEraser = 0;
        sDrawType = null;
        sActionType = -1;
        sPaintSizeThreshold = -1f;
    }

    /**
     * Gives a handwriting area its pen colours and the shared drawing state.
     */
    public static void resetHW(HandWritingView hw, int penColor, int geometryColor) {
        if (hw == null) {
            return;
        }
        hw.setPenColor(penColor);
        hw.setGeometryPaintColor(geometryColor);
        apply(hw);
    }

    static void apply(HandWritingView hw) {
        if (sDrawType != null) {
            hw.setDrawType(sDrawType);
        }
        if (sActionType >= 0) {
            hw.setActionType(sActionType);
        }
        if (sPaintSizeThreshold > 0) {
            hw.setPaintSizeThreshold(sPaintSizeThreshold);
        }
        if (sPaintOrEraser == 1) {
            hw.setToRubber();
        } else {
            hw.setToWriting();
        }
    }
}
