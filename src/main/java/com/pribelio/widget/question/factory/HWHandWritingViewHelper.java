/*
 * Sizes a HandWritingView from the dimensions recorded in a stroke string, restores those strokes
 * into it, and returns the height it applied.
 */
package com.pribelio.widget.question.factory;

import android.view.ViewGroup;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.Map;

public class HWHandWritingViewHelper {

    /**
     * Padding added below the lowest stroke in self-defined mode; 7 dp is converted to pixels
     * once, when the class loads.
     */
    static int DEF_OTHER_LENGTH;

    static {
        AppMethodBeat.i(90367);
        DEF_OTHER_LENGTH = DensityUtil.dp2px(7.0F);
        AppMethodBeat.o(90367);
    }

    // 重置手写区，并返回最终高度
    public static int getHandWriteViewByStroke(HandWritingView handWritingView, String stroke, int defHeight, boolean isSelfDef) {
        AppMethodBeat.i(90366);
        // With def 150 in self-defined mode, stroke_height 200, height 400 and a padding of 21
        // give min(221, 400) = 221, then max(221, 150) = 221. A stroke_height of 0 uses the full
        // height 400. Outside self-defined mode the recorded height is used, and a null map leaves
        // def.
        Map<String, Integer> writeBackground = HandWritingViewHelper.getWidthAndHeight(stroke);
        int bottomHeight = defHeight;
        if (writeBackground != null) {
            if (isSelfDef) {
                bottomHeight = writeBackground.get("stroke_height") == 0 ? writeBackground.get("height") : Math.max(Math.min(writeBackground.get("stroke_height") + DEF_OTHER_LENGTH, writeBackground.get("height")), defHeight);
            } else {
                bottomHeight = writeBackground.get("height");
            }
        }
        int finalHeight = Math.max(bottomHeight, defHeight);
        // A final height of 0 or less keeps the current layout height; the strokes are restored
        // after any resize in either case.
        if (finalHeight > 0) {
            ViewGroup.LayoutParams layoutParams = handWritingView.getLayoutParams();
            layoutParams.height = finalHeight;
            handWritingView.setLayoutParams(layoutParams);
        }
        handWritingView.restoreToImage(stroke);
        AppMethodBeat.o(90366);
        return finalHeight;
    }
}
