/*
 * Computes how a frame rectangle should be scaled and moved relative to a window. fitCenter
 * rewrites the frame in place. fitHoming, fill and fillHomingByScale return an IMGHoming instead:
 * its scale applies about a pivot, and its x/y is the shift that then puts the scaled frame in
 * place. They share one static Matrix, which setScale fully resets on each use.
 */
package com.xh.photoplus.util;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.xh.photoplus.homing.IMGHoming;

/**
 * 图片编辑的矩形计算：居中、适配、填充、归位
 */
public class IMGUtils {

    private static final Matrix M = new Matrix();

    private IMGUtils() {
    }

    /** 取不大于 raw 的 2 的幂 */
    public static int inSampleSize(int rawSampleSize) {
        // Halves raw down to 1 while doubling ans: 5 gives 4, 8 gives 8, and 0 or negative gives
        // 1.
        int raw = rawSampleSize, ans = 1;
        while (raw > 1) {
            ans <<= 1;
            raw >>= 1;
        }
        return Math.max(ans, 1);
    }

    public static void center(RectF win, RectF frame) {
        frame.offset(win.centerX() - frame.centerX(), win.centerY() - frame.centerY());
    }

    /** 等比缩放 frame 放入 win（四周留 padding）并居中，frame 被改写 */
    public static void fitCenter(RectF win, RectF frame, float padding) {
        if (win.isEmpty() || frame.isEmpty()) return;
        // Padding is dropped when the window is too small on either axis; for example, a 100x400
        // window with padding 60 uses 0.
        float p = win.width() < padding * 2 || win.height() < padding * 2 ? 0 : padding;
        float w = win.width() - p * 2;
        float h = win.height() - p * 2;
        float scale = Math.min(w / frame.width(), h / frame.height());
        // The frame moves to the origin before center shifts it. For example, 200x100 in a 400x400
        // window with no padding scales by 2 to 400x200, with top 100.
        frame.set(0, 0, frame.width() * scale, frame.height() * scale);
        center(win, frame);
    }

    /**
     * frame 回到 win 内的归位；isJustInner 为 true 时总是缩放到恰好放入 win
     */
    public static IMGHoming fitHoming(RectF win, RectF frame, boolean isJustInner) {
        IMGHoming dHoming = new IMGHoming(0, 0, 1, 0);
        if (frame.isEmpty() || (frame.contains(win) && !isJustInner)) return dHoming;
        // Scale changes only when forced, or when the frame is smaller on both axes; for example,
        // 100x50 in 400x400 gets min(4, 8) = 4. A forced frame larger than the window shrinks.
        if (isJustInner || (frame.width() < win.width() && frame.height() < win.height())) {
            dHoming.scale = Math.min(win.width() / frame.width(), win.height() / frame.height());
        }
        RectF rect = new RectF();
        M.setScale(dHoming.scale, dHoming.scale, frame.centerX(), frame.centerY());
        M.mapRect(rect, frame);
        // A scaled side shorter than the window is centred, and a longer one is moved just enough
        // to close a gap at one edge.
        if (rect.width() < win.width()) {
            dHoming.x += win.centerX() - rect.centerX();
        } else if (rect.left > win.left) {
            dHoming.x += win.left - rect.left;
        } else if (rect.right < win.right) {
            dHoming.x += win.right - rect.right;
        }
        if (rect.height() < win.height()) {
            dHoming.y += win.centerY() - rect.centerY();
        } else if (rect.top > win.top) {
            dHoming.y += win.top - rect.top;
        } else if (rect.bottom < win.bottom) {
            dHoming.y += win.bottom - rect.bottom;
        }
        return dHoming;
    }

    /** frame 缩放并居中，恰好铺满 win */
    public static IMGHoming fill(RectF win, RectF frame) {
        IMGHoming dHoming = new IMGHoming(0, 0, 1, 0);
        if (win.equals(frame) || frame.isEmpty()) return dHoming;
        // The larger ratio makes the frame cover both axes; for example, 100x50 in 400x400 gets 8
        // and becomes 800x400, centred.
        dHoming.scale = Math.max(win.width() / frame.width(), win.height() / frame.height());
        RectF rect = new RectF();
        M.setScale(dHoming.scale, dHoming.scale, frame.centerX(), frame.centerY());
        M.mapRect(rect, frame);
        dHoming.x += win.centerX() - rect.centerX();
        dHoming.y += win.centerY() - rect.centerY();
        return dHoming;
    }

    /** 以 (pivotX, pivotY) 为中心放大 frame（必要时）并平移，使 frame 盖住 win */
    public static IMGHoming fillHomingByScale(RectF win, RectF frame, float pivotX, float pivotY) {
        IMGHoming dHoming = new IMGHoming(0, 0, 1, 0);
        // Scales about the caller's pivot rather than the frame centre, and fillScale never
        // returns less than 1.
        if (frame.isEmpty() || frame.contains(win)) return dHoming;
        dHoming.scale = fillScale(win, frame);
        RectF rect = new RectF();
        M.setScale(dHoming.scale, dHoming.scale, pivotX, pivotY);
        M.mapRect(rect, frame);
        if (rect.left > win.left) {
            dHoming.x += win.left - rect.left;
        } else if (rect.right < win.right) {
            dHoming.x += win.right - rect.right;
        }
        if (rect.top > win.top) {
            dHoming.y += win.top - rect.top;
        } else if (rect.bottom < win.bottom) {
            dHoming.y += win.bottom - rect.bottom;
        }
        return dHoming;
    }

    /** fillHomingByScale 会增加的缩放量（不需要放大时为 0） */
    public static float fillHomingScale(RectF win, RectF frame, float pivotX, float pivotY) {
        // Gives 0 when no growth is needed, and 1 when the frame must double.
        if (frame.isEmpty() || frame.contains(win)) return 0f;
        return fillScale(win, frame) - 1f;
    }

    private static float fillScale(RectF win, RectF frame) {
        // Any side shorter than the window forces growth to cover both. For example, 300x100 in
        // 200x200 gives max(0.67, 2) = 2.
        if (frame.width() < win.width() || frame.height() < win.height()) {
            return Math.max(win.width() / frame.width(), win.height() / frame.height());
        }
        return 1f;
    }
}
