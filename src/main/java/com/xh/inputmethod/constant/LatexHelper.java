/*
 * Packs a LaTeX string and an image path into one JSON text and unpacks it again, using the LATEX
 * and LATEX_IMG_PATH keys in both directions.
 */
package com.xh.inputmethod.constant;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONObject;

public class LatexHelper {

    public final static String LATEX = "latex";
    public final static String LATEX_IMG_PATH = "latex_img_path";
    public final static String LATEX_IMG_PARENT_DIR = "latex_img_parent_dir";
    public final static String LATEX_EXPORT_RESOLUTION = "latex_export_resolution";

    /**
     * A null argument removes its key from the JSONObject, so the output then lacks that field;
     * errors are only printed.
     */
    public static String wrapLatexAndImg(String latexStr, String latexImgPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LATEX, latexStr);
            jsonObject.put(LATEX_IMG_PATH, latexImgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null unless the text parses as JSON and both fields are non-empty; parse failures
     * are caught and printed rather than thrown.
     */
    public static Pair<String, String> getLatexAndImg(String jsonStr) {
        Pair<String, String> pair = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String latexStr = jsonObject.optString(LATEX, "");
            String latexImgPath = jsonObject.optString(LATEX_IMG_PATH, "");
            if (!TextUtils.isEmpty(latexStr) && !TextUtils.isEmpty(latexImgPath)) {
                pair = new Pair<>(latexStr, latexImgPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pair;
    }
}
