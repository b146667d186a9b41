/*
 * Constants and geometry helpers for a crop frame, plus Anchor, which stores the edges a drag
 * moves as bits and resizes or moves the frame inside a bound. A resize keeps each side of the
 * frame at least CLIP_FRAME_MIN long and inside the bound. A move of the whole frame is clamped so
 * that the frame cannot leave the bound.
 */
package com.xh.photoplus.core.clip;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * 裁剪窗口的尺寸常量与锚点
 */
public interface IMGClip {

    /** 裁剪窗口到容器边缘的留白 */
    float CLIP_MARGIN = 60f;

    /** 裁剪框的最小边长 */
    float CLIP_FRAME_MIN = 60f;

    /** 四角折线的长度 */
    float CLIP_CORNER_LENGTH = 48f;

    float CLIP_CORNER_STROKE_WIDTH = 8f;

    float CLIP_CORNER_STROKE_HALF_WIDTH = CLIP_CORNER_STROKE_WIDTH / 2f;

    /** 边框线宽 */
    float STROKE_RADIUS = 3f;

    /** 触点到边的判定距离，也是四角圆点半径 */
    float CIRCLE_RADIUS = 30f;

    /** 边框内外判定带的半宽 */
    float CLIP_OFFSET = 30f;

    Path CLIP_CORNER_PATH = new Path();

    /** 依次为 left、right、top、bottom 偏移 v 后的值 */
    static float[] cohesion(RectF win, float v) {
        return new float[]{win.left + v, win.right - v, win.top + v, win.bottom - v};
    }

    /** (x, y) 是否在 frame 各边向内收缩 v 后的矩形内 */
    static boolean isCohesionContains(RectF frame, float v, float x, float y) {
        return frame.left + v < x && frame.right - v > x && frame.top + v < y && frame.bottom - v > y;
    }

    /**
     * 锚点：位 0..3 依次为 left、right、top、bottom；L_T_R_B 为整体移动
     */
    enum Anchor {
        LEFT(1),
        RIGHT(2),
        TOP(4),
        BOTTOM(8),
        LEFT_TOP(5),
        RIGHT_TOP(6),
        LEFT_BOTTOM(9),
        RIGHT_BOTTOM(10),
        L_T_R_B(15);

        final int v;

        Anchor(int v) {
            this.v = v;
        }

        /** 在 win 内（留出 CLIP_MARGIN）移动 frame 的对应边，各边间至少保留 CLIP_FRAME_MIN */
        public void move(RectF win, RectF frame, float dx, float dy) {
            move(win, frame, CLIP_MARGIN, dx, dy, 1f);
        }

        /** 在 clipImage 内移动，位移乘以 ratio */
        public void move(RectF clipImage, RectF frame, float dx, float dy, float ratio) {
            move(clipImage, frame, 0f, dx, dy, ratio);
        }

        /**
         * The drag is scaled by ratio first; the window version passes ratio 1 with CLIP_MARGIN,
         * and the image version passes no margin.
         */
        private void move(RectF bound, RectF frame, float margin, float dx, float dy, float ratio) {
            dx *= ratio;
            dy *= ratio;
            if (this == L_T_R_B) {
                // The shift is limited so the frame stays inside. With bound left 0, margin 60,
                // frame left 100 and dx -70, the floor is 60 - 100 = -40, so ox is -40.
                float ox = Math.max(bound.left + margin - frame.left, Math.min(bound.right - margin - frame.right, dx));
                float oy = Math.max(bound.top + margin - frame.top, Math.min(bound.bottom - margin - frame.bottom, dy));
                frame.offset(ox, oy);
                return;
            }
            float[] max = cohesion(bound, margin);
            float l = frame.left, r = frame.right, t = frame.top, b = frame.bottom;
            // Left is set before right and top before bottom, so the limits for right and bottom
            // use the new left and top. For example, with r = 300, l can go no further right than
            // 240.
            if ((v & 1) != 0) l = clamp(l + dx, max[0], r - CLIP_FRAME_MIN);
            if ((v & 2) != 0) r = clamp(r + dx, l + CLIP_FRAME_MIN, max[1]);
            if ((v & 4) != 0) t = clamp(t + dy, max[2], b - CLIP_FRAME_MIN);
            if ((v & 8) != 0) b = clamp(b + dy, t + CLIP_FRAME_MIN, max[3]);
            frame.set(l, t, r, b);
        }

        private static float clamp(float value, float min, float max) {
            return Math.min(Math.max(value, min), max);
        }

        /** 位组合对应的锚点，没有时为 null */
        public static Anchor valueOf(int v) {
            for (Anchor anchor : values()) {
                if (anchor.v == v) return anchor;
            }
            return null;
        }
    }
}
