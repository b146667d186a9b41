/*
 * Selects, from candidate rectangles, the one with the highest intersection-over-union against a
 * target, and maps a child view's window position into the pixel space of the bitmap its parent
 * displays. getMaxOverlapRect scores each candidate through calculateOverlapRatio and keeps the
 * best. getViewRectInParent returns a ParcelableRectF, which writes and reads its four edges to a
 * Parcel in left, top, right, bottom order.
 */
package com.xh.photoplus.helper

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View

import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.math.max
import kotlin.math.min

/**
 * 文件描述：获取一个矩形所在的最大交集矩形
 */
object RectOverlapHelper {
    /**
     * 找出与目标矩形交并比最大的矩形
     * @param targetRect 目标矩形（左上右下格式）
     * @param rectList 候选矩形列表
     * @return 交并比最大的矩形（如果没有交集则返回目标矩形）
     */
    fun getMaxOverlapRect(targetRect: RectF, rectList: List<RectF>?): RectF {
        AppMethodBeat.i(90273)
        // A null or empty list returns a new copy of the target, while the no-overlap path below
        // returns the target instance itself.
        if (rectList == null || rectList.isEmpty()) {
            Log.d("PPRecognizeCutActivity", "setObserver: 智能框选结果为空")
            val rectF = RectF(targetRect)
            AppMethodBeat.o(90273)
            return rectF
        }
        var maxOverlapArea = 0f
        var maxOverlapRect = targetRect // 默认返回自身
        for (currentRect in rectList) {
            val overlapRatio = calculateOverlapRatio(targetRect,currentRect)
            // Strict comparison keeps the first candidate on ties, and a score of 0 never replaces
            // the target. For target (0,0,10,10), candidate (5,0,15,10) scores 50/150 ≈ 0.33 and
            // (0,0,10,10) scores 1, so the second wins.
            if (overlapRatio > maxOverlapArea) {
                maxOverlapArea = overlapRatio
                maxOverlapRect = currentRect
            }
        }
        // 最大交集为0时返回自身
        val rectF =
        if (maxOverlapArea > 0f) maxOverlapRect else targetRect
        AppMethodBeat.o(90273)
        return rectF
    }

    /**
     * 计算子View在父View中的位置，并换算到bitmap坐标系
     * @param child 子View
     * @param parent 父View
     * @param bitmap 父View显示的图片
     * @return 子View在bitmap坐标系中的矩形（子View尺寸为0时返回空矩形）
     */
    fun getViewRectInParent(child: View, parent: View, bitmap: Bitmap): ParcelableRectF {
        AppMethodBeat.i(90275)
        // A zero-size child, such as one not yet laid out, yields an all-zero rectangle instead of
        // a scaled one.
        if (child.width == 0||child.height==0) {
            val rectF = ParcelableRectF(0f, 0f, 0f, 0f)
            AppMethodBeat.o(90275)
            return rectF
        }
        // One scale from widths is used for both axes, so the bitmap is taken to be drawn filling
        // the parent's width. A 1080 px parent showing a 2160 px bitmap gives 0.5, so every offset
        // and size below is doubled.
        val drawScale = 1.0f * (parent.width) / bitmap.width
        val cutParentLocation = IntArray(2)
        parent.getLocationInWindow(cutParentLocation)
        val ctLocation = IntArray(2)
        child.getLocationInWindow(ctLocation)


        // Offsets are differences of window coordinates, so both views must be attached. Left and
        // top are truncated before right and bottom add the scaled size: an offset of 15 at scale
        // 0.5 gives left 30, and a width of 100 then gives right 230.
        val cut_left = ((ctLocation[0] - cutParentLocation[0]) / drawScale).toInt()
        val cut_top = ((ctLocation[1] - cutParentLocation[1]) / drawScale).toInt()
        val cut_right =
            (cut_left + child.width / drawScale).toInt()
        val cut_bottom =
            (cut_top + child.height / drawScale).toInt()


        val rectF = ParcelableRectF(
            cut_left.toFloat(),
            cut_top.toFloat(),
            cut_right.toFloat(),
            cut_bottom.toFloat()
        )
        AppMethodBeat.o(90275)
        return rectF
    }

    /**
     * 计算两个矩形的交并比
     * @return 交集面积与并集面积之比（无交集时返回0）
     */
    private fun calculateOverlapRatio(rect1: RectF, rect2: RectF): Float {
        AppMethodBeat.i(90276)
        // Intersecting a copy leaves rect1 unchanged. The call returns false when the rectangles
        // only touch or are apart, which scores 0.
        val intersect = RectF(rect1)
        if (!intersect.intersect(rect2)) {
            AppMethodBeat.o(90276)
            return 0f
        }
        val interRect: RectF = RectF()

        interRect.set(
            max(rect1.left, rect2.left),
            max(rect1.top, rect2.top),
            min(rect1.right, rect2.right),
            min(rect1.bottom, rect2.bottom)
        )
        // IoU is the intersection over the sum of both areas minus the intersection. For (0,0,4,4)
        // and (2,2,6,6) it is 4 / (16 + 16 − 4) ≈ 0.14.
        val area = interRect.width() * interRect.height()
        val area1 = rect1.width() * rect1.height() +
                rect2.width() * rect2.height() - area

        val f = area / area1
        AppMethodBeat.o(90276)
        return f
    }

    /**
     * A mutable float rectangle with hand-written Parcelable support. createFromParcel must read
     * the floats in exactly the order writeToParcel writes them.
     */
    data class ParcelableRectF(
        var left: Float = 0f,
        var top: Float = 0f,
        var right: Float = 0f,
        var bottom: Float = 0f
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(90230)
            parcel.writeFloat(left)
            parcel.writeFloat(top)
            parcel.writeFloat(right)
            parcel.writeFloat(bottom)
            AppMethodBeat.o(90230)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
         * framework looks up.
         */
        companion object CREATOR : Parcelable.Creator<ParcelableRectF> {
            override fun createFromParcel(parcel: Parcel): ParcelableRectF {
                AppMethodBeat.i(90206)
                val rectF = ParcelableRectF(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat()
                )
                AppMethodBeat.o(90206)
                return rectF
            }

            override fun newArray(size: Int): Array<ParcelableRectF?> {
                AppMethodBeat.i(90207)
                val rectFS =arrayOfNulls<ParcelableRectF>(size)
                AppMethodBeat.o(90207)
                return rectFS
            }
        }
    }
}
