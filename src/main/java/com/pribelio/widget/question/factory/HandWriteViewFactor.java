/*
 * Steps a HandWritingView's height between one and four multiples of a unit height. The current
 * level is read from the view's height, and each step moves one level and resizes through
 * resetHandWritingHeight. Reaching a limit, or a stroke floor taller than the target, shows a
 * Toast instead of resizing. A check-only variant applies the same shrink rules, and a separate
 * helper decides from text values and the proofread result whether a writing area is shown.
 */
package com.pribelio.widget.question.factory;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.pelnotor.xh_handwriting.HandWritingView;

/**
 * 此类用来处理增加减少答题区的逻辑
 */
public class HandWriteViewFactor {

    /**
     * 是否能减小手写区一个单位高度
     *
     * @param handWritingView 学生修改区书写区
     * @param def             默认的高度
     * @param minHeight       教师和学生最低可接受的区域
     */
    public static boolean canSubtractWriteArea(HandWritingView handWritingView, int def, int minHeight) {
        AppMethodBeat.i(84333);
        // A unit of 0 or less falls back to QTHandWriteViewFactor.sDefScienceHeight; the three
        // level methods all apply the same fallback.
        if (def <= 0) {
            def = QTHandWriteViewFactor.sDefScienceHeight;
        }
        int currentLevel = getCurrentHeightLevel(handWritingView, def);
        if (currentLevel == 1) {
            AppMethodBeat.o(84333);
            return false;
        }
        currentLevel--;
        currentLevel = currentLevel < 1 ? 1 : currentLevel;

        // Same rule as subtractWriteAreaByMinHeight, without resizing or a Toast; for example, def
        // 100 at level 3 accepts a floor of up to 200.
        boolean canSubtract = minHeight <= (def * currentLevel);
        AppMethodBeat.o(84333);
        return canSubtract;
    }


    /**
     * 减小手写区一个单位高度，已达最小高度或笔迹会被遮挡时给出提示
     *
     * @param handWritingView 学生修改区书写区
     * @param def             默认的高度
     * @param minHeight       最低可接受的高度
     */
    public static void subtractWriteAreaByMinHeight(HandWritingView handWritingView, int def, int minHeight) {
        AppMethodBeat.i(84336);
        if (def <= 0) {
            def = QTHandWriteViewFactor.sDefScienceHeight;
        }
        int currentLevel = getCurrentHeightLevel(handWritingView, def);
        if (currentLevel == 1) {
            Toast.makeText(handWritingView.getContext(), "已达最小高度!", Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(84336);
            return;
        }
        currentLevel--;
        currentLevel = currentLevel < 1 ? 1 : currentLevel;
        // Shrinking snaps to an exact multiple. With def 100, a height of 250 is level 2, so the
        // new height is 100; a floor of 120 exceeds that, and only the Toast appears.
        int changeHeight = def * currentLevel;
        if (minHeight > changeHeight) {
            Toast.makeText(handWritingView.getContext(), "再减,笔迹就看不完整了呦!", Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(84336);
            return;
        }
        resetHandWritingHeight(handWritingView, changeHeight);
        AppMethodBeat.o(84336);
    }

    public static void addWriteArea(HandWritingView handWritingView, int def) {
        AppMethodBeat.i(84338);
        if (def <= 0) {
            def = QTHandWriteViewFactor.sDefScienceHeight;
        }
        int currentLevel = getCurrentHeightLevel(handWritingView, def);
        if (currentLevel == 4) {
            Toast.makeText(handWritingView.getContext(), "已达最大高度!", Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(84338);
            return;
        }
        currentLevel++;
        currentLevel = currentLevel > 4 ? 4 : currentLevel;
        // Growing also snaps to a multiple: a height of 250 with def 100 becomes 300, and any
        // height of 400 or more is already level 4.
        int changeHeight = def * currentLevel;
        resetHandWritingHeight(handWritingView, changeHeight);
        AppMethodBeat.o(84338);
    }

    /**
     * 增加减少，等于一个单位高度，倍数最小为1，最大4
     *
     * @param writeArea 增加减少区域
     * @param def       默认高度
     */
    private static int getCurrentHeightLevel(HandWritingView writeArea, int def) {
        AppMethodBeat.i(84340);
        // Levels come from height bands: below 2*def is level 1, so 150 with def 100 cannot shrink
        // even though it is above def. Below 3*def is level 2, below 4*def is level 3, and
        // anything taller is level 4.
        int currentHeight = writeArea.getmHeight();
        int currentLevel;
        if (currentHeight < (def * 2)) {
            currentLevel = 1;
            AppMethodBeat.o(84340);
            return currentLevel;
        }
        if (currentHeight < (def * 3)) {
            currentLevel = 2;
            AppMethodBeat.o(84340);
            return currentLevel;
        }
        if (currentHeight < (def * 4)) {
            currentLevel = 3;
            AppMethodBeat.o(84340);
            return currentLevel;
        }
        currentLevel = 4;
        AppMethodBeat.o(84340);
        return currentLevel;
    }


    public static void resetHandWritingHeight(HandWritingView handWritingView, int height) {
        AppMethodBeat.i(84343);
        // Geometry under edit is saved before the layout height changes.
        if (handWritingView.isGeometryEditable()) {
            //保存几何
            handWritingView.saveGeometryView();
        }
        ViewGroup.LayoutParams layoutParams = handWritingView.getLayoutParams();
        layoutParams.height = height;
        handWritingView.setLayoutParams(layoutParams);
        AppMethodBeat.o(84343);
    }

    public static boolean showHandWritingArea(QTResultEntity qtResultEntity, String... values) {
        AppMethodBeat.i(84348);
        // Any non-empty value shows the area. With no values, or only null or empty ones, the area
        // is shown unless the proofread result is 1.
        boolean defResult = ProofreadFactor.getProofreadResult(qtResultEntity) != 1;
        if (values != null && values.length > 0) {
            boolean result = false;
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    result = true;
                }
            }
            if (result) {
                AppMethodBeat.o(84348);
                return true;
            }
        }

        AppMethodBeat.o(84348);
        return defResult;
    }
}
