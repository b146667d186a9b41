/*
 * Works out the text shown on the keyboard's action key for the focused editor. getImeActionLabel
 * first reduces the EditorInfo to one action id through getImeOptionsActionIdFromEditorInfo. It
 * then either uses the editor's own actionLabel or looks the id up in the static SparseArray,
 * falling back to DEFAULT_LABEL for any id not registered there.
 */
package com.xh.inputmethod.constant;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

public class ImeActionOptions {

    public static final String DEFAULT_LABEL = "换行";
    private static final SparseArray<String> imeOptionsMap = new SparseArray<>();
    /**
     * Kept above 255 so it can never equal a value produced by masking imeOptions with
     * IME_MASK_ACTION (0xff).
     */
    public static final int IME_ACTION_CUSTOM_LABEL = 256;

    static {
        imeOptionsMap.put(EditorInfo.IME_ACTION_SEND, "发送");
        //键盘完成
        imeOptionsMap.put(EditorInfo.IME_ACTION_DONE, "完成");
        //键盘回车键为转到
        imeOptionsMap.put(EditorInfo.IME_ACTION_GO, "转到");
        //键盘回车键为搜索
        imeOptionsMap.put(EditorInfo.IME_ACTION_SEARCH, "搜索");
        //键盘下一步
        imeOptionsMap.put(EditorInfo.IME_ACTION_NEXT, "下一步");
        //键盘上一步
        imeOptionsMap.put(EditorInfo.IME_ACTION_PREVIOUS, "上一步");
    }

    /**
     * 根据action获取对应label
     */
    private static String getActionLabel(int action) {
        String actionLabel = imeOptionsMap.get(action);
        return actionLabel != null ? actionLabel : DEFAULT_LABEL;
    }

    public static String getImeActionLabel(EditorInfo editorInfo) {
        if (editorInfo == null) {
            return DEFAULT_LABEL.toString();
        }
        int imeOptionsActionId = getImeOptionsActionIdFromEditorInfo(editorInfo);
        CharSequence label;
        // For example, an actionLabel of "Search" is shown as "Sea".
        if (IME_ACTION_CUSTOM_LABEL == imeOptionsActionId) {
            // Use the actionLabel text, cut to at most 3 characters
            label = editorInfo.actionLabel.length() > 3 ? editorInfo.actionLabel.subSequence(0, 3) : editorInfo.actionLabel;
        } else {
            label = getActionLabel(imeOptionsActionId);
        }
        return label.toString();
    }

    private static int getImeOptionsActionIdFromEditorInfo(EditorInfo editorInfo) {
        // With this flag the action key gets no action
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            // IME_ACTION_NONE has no entry in the map, so this case ends up with DEFAULT_LABEL.
            return EditorInfo.IME_ACTION_NONE;
        } else if (!TextUtils.isEmpty(editorInfo.actionLabel)) {
            // A non-empty custom label wins over any action bits still set in imeOptions.
            return IME_ACTION_CUSTOM_LABEL;
        } else {
            return editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        }
    }

}
