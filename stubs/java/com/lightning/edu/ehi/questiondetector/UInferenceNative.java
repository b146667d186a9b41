/*
 * Stand-in for com.lightning.edu.ehi.questiondetector.UInferenceNative (a private native
 * question-box detector SDK that no registry serves). No detection: a prediction finds no boxes.
 */
package com.lightning.edu.ehi.questiondetector;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class UInferenceNative {

    /** 检测结果：水平框，每个为 {x1, y1, x2, y2} */
    public static class Result {
        private final float[][] horizontalBoxes;

        public Result(float[][] horizontalBoxes) {
            this.horizontalBoxes = horizontalBoxes;
        }

        public float[][] getHorizontalBoxes() {
            return horizontalBoxes;
        }
    }

    /** 返回检测器句柄；0 为初始化失败 */
    public long InitByAssetManger(AssetManager assetManager, int mode, int device, String cacheDir) {
        return assetManager == null ? 0 : 1;
    }

    /** 句柄无效或图片为空时返回 null；否则返回没有框的结果 */
    public Result PredictBitmap(long handle, Bitmap bitmap) {
        if (handle == 0 || bitmap == null) return null;
        return new Result(new float[0][]);
    }
}
