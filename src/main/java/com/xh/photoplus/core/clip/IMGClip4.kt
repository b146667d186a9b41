/*
 * Keeps a crop frame inside a window while it is dragged. An Anchor's bit value picks which frame
 * edges a drag moves. move either shifts the whole frame, or moves only the chosen edges, keeping
 * a margin from the window and a minimum width and height. cohesion builds the inset bounds that
 * edges are clamped to, and isCohesionContains tests a point against an inset rectangle.
 */
package com.xh.photoplus.core.clip

import android.graphics.Path
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

/**
 * 裁剪窗口（4 及以后版本）的尺寸常量与锚点
 */
interface IMGClip4 {

    /**
     * 锚点：位 0..3 依次为 left、right、top、bottom；L_T_R_B 为整体移动
     */
    enum class Anchor(val v: Int) {
        LEFT(1),
        RIGHT(2),
        TOP(4),
        BOTTOM(8),
        /**
         * Corners OR two edge bits: LEFT_TOP is 1 or 4 = 5, RIGHT_BOTTOM is 2 or 8 = 10, and all
         * four bits give 15.
         */
        LEFT_TOP(5),
        RIGHT_TOP(6),
        LEFT_BOTTOM(9),
        RIGHT_BOTTOM(10),
        L_T_R_B(15);

        /** 在 win 内（留出 CLIP_MARGIN）移动 */
        fun move(win: RectF, frame: RectF, dx: Float, dy: Float) {
            move(win, frame, CLIP_MARGIN, dx, dy)
        }

        /** 在 max 内（留出 clipMargin）移动 frame 的对应边，宽高不小于最小值 */
        fun move(max: RectF, frame: RectF, clipMargin: Float, dx: Float, dy: Float) {
            if (this == L_T_R_B) {
                // The offset is clamped so both sides keep clipMargin. For example, with max.left
                // 0, margin 60, frame.left 100 and dx -80, max(-40, -80) gives -40, which stops
                // the left edge at 60.
                val ox = max(max.left + clipMargin - frame.left, min(max.right - clipMargin - frame.right, dx))
                val oy = max(max.top + clipMargin - frame.top, min(max.bottom - clipMargin - frame.bottom, dy))
                frame.offset(ox, oy)
                return
            }
            val bound = cohesion(max, clipMargin)
            var l = frame.left
            var r = frame.right
            var t = frame.top
            var b = frame.bottom
            // Each edge stays between its margin bound and the opposite edge less the minimum
            // size, so with bound[0] 60 and r 200, left stays in 60..140. The inner max keeps the
            // upper limit from dropping below the lower one, which would make coerceIn throw.
            if (v and 1 != 0) l = (l + dx).coerceIn(bound[0], max(bound[0], r - CLIP_FRAME_WIDTH_MIN))
            if (v and 2 != 0) r = (r + dx).coerceIn(min(bound[1], l + CLIP_FRAME_WIDTH_MIN), bound[1])
            if (v and 4 != 0) t = (t + dy).coerceIn(bound[2], max(bound[2], b - CLIP_FRAME_HEIGHT_MIN))
            if (v and 8 != 0) b = (b + dy).coerceIn(min(bound[3], t + CLIP_FRAME_HEIGHT_MIN), bound[3])
            frame.set(l, t, r, b)
        }

        companion object {
            /** 位组合对应的锚点，没有时为 null */
            fun valueOf(v: Int): Anchor? = values().firstOrNull { it.v == v }
        }
    }

    companion object {
        const val CLIP_MARGIN = 60f
        const val CLIP_FRAME_WIDTH_MIN = 60f
        const val CLIP_FRAME_HEIGHT_MIN = 60f
        const val CLIP_CORNER_WIDTH_LENGTH = 48f
        const val CLIP_CORNER_HEIGHT_LENGTH = 48f
        const val CLIP_CORNER_STROKE_WIDTH = 8f
        const val CLIP_CORNER_STROKE_HALF_WIDTH = CLIP_CORNER_STROKE_WIDTH / 2f
        const val STROKE_RADIUS = 3f
        const val CIRCLE_RADIUS = 30f
        const val CLIP_OFFSET = 30f

        val CLIP_CORNER_PATH = Path()

        /** 依次为 left、right、top、bottom 偏移 v 后的值 */
        fun cohesion(win: RectF, v: Float): FloatArray =
            floatArrayOf(win.left + v, win.right - v, win.top + v, win.bottom - v)

        /** (x, y) 是否在 frame 各边向内收缩 v 后的矩形内 */
        fun isCohesionContains(frame: RectF, v: Float, x: Float, y: Float): Boolean =
            frame.left + v < x && frame.right - v > x && frame.top + v < y && frame.bottom - v > y
    }
}
