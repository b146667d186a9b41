package com.pelnotor.xh_handwriting;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pelnotor.xh_handwriting.inner.StrokeInfo;
import com.pelnotor.xh_handwriting.inner.StrokeTools;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手写辅助: reads the sizes a stroke string records, merges stroke strings, and tells which touch
 * events may write.
 */
public class HandWritingViewHelper {

    public static boolean DEBUG = false;
    public static boolean DEBUG_DRAW = false;
    /**
     * A second finger landing right after the first one erases.
     */
    public static boolean ENABLE_TWO_FINGER_RUBBER = true;

    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_STROKE_WIDTH = "stroke_width";
    public static final String KEY_STROKE_HEIGHT = "stroke_height";

    private HandWritingViewHelper() {
    }

    /**
     * Pen-first devices write with the stylus only; fingers scroll and zoom there. Elsewhere any
     * tool writes.
     */
    public static boolean isSpecialDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean canOperate(MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (!isSpecialDevice()) {
            return true;
        }
        int index = event.getActionIndex();
        int toolType = event.getToolType(index);
        return toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER;
    }

    /**
     * Sizes the view from the strokes and restores them into it; returns the height given to the
     * view. With isSelfDef the height follows the strokes (plus a margin), not less than
     * defHeight; otherwise the recorded writing height is used.
     */
    public static int getHandWriteViewByStroke(HandWritingView handWritingView, String stroke, int defHeight, boolean isSelfDef) {
        Map<String, Integer> sizes = getWidthAndHeight(stroke);
        int bottomHeight = defHeight;
        if (sizes != null) {
            int height = sizes.get(KEY_HEIGHT);
            int strokeHeight = sizes.get(KEY_STROKE_HEIGHT);
            if (isSelfDef) {
                bottomHeight = strokeHeight == 0 ? height
                        : Math.max(Math.min(strokeHeight + HWGlobalConfig.DEF_OTHER_LENGTH, height), defHeight);
            } else {
                bottomHeight = height;
            }
        }
        int finalHeight = Math.max(bottomHeight, defHeight);
        if (finalHeight > 0) {
            ViewGroup.LayoutParams layoutParams = handWritingView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
            }
            layoutParams.height = finalHeight;
            handWritingView.setLayoutParams(layoutParams);
        }
        handWritingView.restoreToImage(stroke);
        return finalHeight;
    }

    /**
     * Sizes recorded in the stroke header, in this device's pixels: width, height, stroke_width,
     * stroke_height. Null when the text is no stroke data.
     */
    public static Map<String, Integer> getWidthAndHeight(String strokes) {
        StrokeInfo info = StrokeTools.getStrokeInfo(strokes);
        if (info == null) {
            return null;
        }
        ConfigureHelper helper = new ConfigureHelper();
        helper.setStrokesDensity(info.strokeDensity);
        return sizeMap(helper.toLocal(info.width), helper.toLocal(info.height),
                helper.toLocal(info.strokeWidth), helper.toLocal(info.strokeHeight));
    }

    /**
     * The same sizes in density-independent units (mdpi pixels). Null when the text is no stroke
     * data.
     */
    public static Map<String, Integer> getStrokeMdpiSize(String strokes) {
        StrokeInfo info = StrokeTools.getStrokeInfo(strokes);
        if (info == null) {
            return null;
        }
        float density = info.strokeDensity;
        return sizeMap(Math.round(info.width / density), Math.round(info.height / density),
                Math.round(info.strokeWidth / density), Math.round(info.strokeHeight / density));
    }

    private static Map<String, Integer> sizeMap(int width, int height, int strokeWidth, int strokeHeight) {
        Map<String, Integer> map = new HashMap<>(4);
        map.put(KEY_WIDTH, width);
        map.put(KEY_HEIGHT, height);
        map.put(KEY_STROKE_WIDTH, strokeWidth);
        map.put(KEY_STROKE_HEIGHT, strokeHeight);
        return map;
    }

    /**
     * {writing height, stroke height} in this device's pixels; {0, 0} for no stroke data.
     */
    public static int[] getHeights(String strokes) {
        Map<String, Integer> sizes = getWidthAndHeight(strokes);
        if (sizes == null) {
            return new int[]{0, 0};
        }
        return new int[]{sizes.get(KEY_HEIGHT), sizes.get(KEY_STROKE_HEIGHT)};
    }

    public static int getStrokeHeight(String strokes) {
        return getHeights(strokes)[1];
    }

    /**
     * The largest writing height and the largest stroke height over several stroke strings.
     */
    public static int[] getStrokesMaxHeights(String... strokes) {
        int[] result = new int[]{0, 0};
        if (strokes == null) {
            return result;
        }
        for (String stroke : strokes) {
            int[] heights = getHeights(stroke);
            result[0] = Math.max(result[0], heights[0]);
            result[1] = Math.max(result[1], heights[1]);
        }
        return result;
    }

    /**
     * Joins several stroke strings into one, in order, at the density of the first. Sizes become
     * the largest of each. Texts that are no stroke data are skipped; with none left the result is
     * "".
     */
    public static String mergeStrokes(String[] strokes) {
        if (strokes == null) {
            return "";
        }
        String[] nonEmpty = new String[strokes.length];
        int count = 0;
        for (String s : strokes) {
            if (!TextUtils.isEmpty(s)) {
                nonEmpty[count++] = s;
            }
        }
        String[] texts = new String[count];
        System.arraycopy(nonEmpty, 0, texts, 0, count);
        List<StrokeInfo> infos = StrokeTools.strokesToStrokeInfoList(texts);
        if (Utils.isListEmpty(infos)) {
            return "";
        }
        StrokeInfo first = infos.get(0);
        float density = first.strokeDensity;
        int width = 0;
        int height = 0;
        int strokeWidth = 0;
        int strokeHeight = 0;
        StringBuilder sb = new StringBuilder();
        for (StrokeInfo info : infos) {
            float scale = density / info.strokeDensity;
            width = Math.max(width, Math.round(info.width * scale));
            height = Math.max(height, Math.round(info.height * scale));
            strokeWidth = Math.max(strokeWidth, Math.round(info.strokeWidth * scale));
            strokeHeight = Math.max(strokeHeight, Math.round(info.strokeHeight * scale));
            StrokeTools.updateStrokeInfo(sb, info, scale);
        }
        return StrokeTools.wrapStrokes(width, height, strokeWidth, strokeHeight, first.strokeVersion,
                first.paintSizeThreshold, density, sb.toString());
    }
}
