/*
 * Holds the crop window's geometry: winFrame is the area it may use, frame the crop rectangle that
 * is drawn and touched, targetFrame where frame should settle, and mBaseFrame where a homing
 * animation starts. reset and resetSrc rotate the image rect about its center and take its bounds
 * as frame. homing() works out the fitted target, and homing(fraction) then moves frame toward it,
 * so homing() must run before the fraction calls. getAnchor maps a touch to an anchor, and
 * onScroll returns a moved copy of frame that the caller writes back with applyFrame. onDraw skips
 * drawing while isResetting is true.
 */
package com.xh.photoplus.core.clip

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.IMGUtils
import kotlin.math.abs

class IMGClipWindow4 : IMGClip4 {
    var isClipping = false
    var isHoming = false
    val winFrame = RectF()
    private val mBaseFrame = RectF()
    val targetFrame = RectF()

    val frame = RectF()

    private val mPaint: Paint by lazy({
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ffffff")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.SQUARE
        }
    })

    private val existRectFBgPaint: Paint by lazy({
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00000000")
            style = Paint.Style.FILL
        }
    })

    /**
     * winFrame always starts at the origin, and its height is scaled by VERTICAL_RATIO. An empty
     * frame is left alone. Otherwise frame goes through IMGUtils.center against the new window,
     * and targetFrame is synced so the next homing starts from the new position.
     */
    fun setClipWinSize(width: Float, height: Float) {
        //主要处理窗口大小发生变化
        Log.d(TAG, "phoenix setClipWinSize: width=$width height=$height")
        PPLog.printCallStack("phoenix setClipWinSize", 5)

        //变更矩形
        winFrame.set(0f, 0f, width, height * VERTICAL_RATIO)

        //重新居中处理
        if (!frame.isEmpty) {
            IMGUtils.center(winFrame, frame)
			targetFrame.set(frame)
        }
    }

    var isResetting = true
    /**
     * A scratch matrix shared by resetSrc and reset, so neither allocates a Matrix on each call.
     */
    private val M = Matrix()
    @JvmOverloads
    fun resetSrc(clipImage: RectF, rotate: Float) {
        Log.d(TAG, "phoenix 重置 resetSrc: clipImage=$clipImage rotate=$rotate ")
        PPLog.printCallStack("phoenix resetSrc", 5)
        //旋转变化的值
        val rectF = RectF()
        // mapRect stores the axis-aligned bounds of the rotated rect: a 200x100 rect rotated by 90
        // degrees becomes 100x200 around the same center.
        M.setRotate(rotate, clipImage.centerX(), clipImage.centerY())
        M.mapRect(rectF, clipImage)
        frame.set(rectF)
        targetFrame.set(frame)//目标帧指向住当前帧
    }

    //重置
    fun reset(clipImage: RectF, rotate: Float) {
        Log.d(TAG, "phoenix reset Src: clipImage=$clipImage rotate=$rotate")
        //旋转变化的值
        val rectF = RectF()
        M.setRotate(rotate, clipImage.centerX(), clipImage.centerY())
        M.mapRect(rectF, clipImage)
        reset(rectF) //重置一下
    }

    /**
     * Only rectF's width and height are used; the position comes from fitCenter into winFrame with
     * CLIP_MARGIN.
     */
    private fun reset(rectF: RectF) {
        Log.d(TAG, "phoenix 重置 2 reset: rectF=$rectF ")
        //处理一些状态
        isResetting = true

        //直接按比例适配居中
        frame.set(0f, 0f, rectF.width(), rectF.height()) //转成原本大小得！
        IMGUtils.fitCenter(winFrame, frame, IMGClip4.CLIP_MARGIN) //传入的矩形会变化
        targetFrame.set(frame)

    }

    /**
     * Returns false when the fitted target equals the current frame, so callers can skip starting
     * an animation.
     */
    fun homing(): Boolean {
        mBaseFrame.set(frame) //记录住当前帧，用于动画对比
        targetFrame.set(frame)
        IMGUtils.fitCenter(winFrame, targetFrame, IMGClip4.CLIP_MARGIN) //传入的矩形会变化
        // RectF equality compares the four edges, so even a small shift or size change counts as
        // needing homing.
        isHoming = targetFrame != mBaseFrame//相等的话就不用动画了
        return isHoming //要么修改偏移量，要么是缩放了！
    }

    //回弹测试：将矩形适配居中到窗口内
    fun testHoming(rectF: RectF): RectF {
        IMGUtils.fitCenter(winFrame, rectF, IMGClip4.CLIP_MARGIN) //传入的矩形会变化
        return rectF
    }

    //参数值：[0-1]
    fun homing(fraction: Float) {
        Log.d(TAG, "phoenix 重置 3 homing: fraction=$fraction")
        PPLog.printCallStack("phoenix homing", 5)
        if (isHoming) {
            frame.set(
                    mBaseFrame.left + (targetFrame.left - mBaseFrame.left) * fraction,
                    mBaseFrame.top + (targetFrame.top - mBaseFrame.top) * fraction,
                    mBaseFrame.right + (targetFrame.right - mBaseFrame.right) * fraction,
                    mBaseFrame.bottom + (targetFrame.bottom - mBaseFrame.bottom) * fraction
            )
        }
    }

    fun applyFrame(frame: RectF?) {
        Log.d(TAG, "phoenix 重置 4 applyFrame: rectF=$frame ")
        // set copies the values, so later changes to the argument do not reach frame.
        this.frame.set(frame!!)
    }

    /**
     * Returns a shifted copy; frame itself does not move.
     */
    fun getOffsetFrame(offsetX: Float, offsetY: Float): RectF {
        val rectF = RectF(frame)
        rectF.offset(offsetX, offsetY)
        return rectF
    }

    /**
     * Returns a shifted copy of targetFrame. Neither rect changes.
     */
    fun getOffsetTargetFrame(offsetX: Float, offsetY: Float): RectF {
        val rectF = RectF(targetFrame)
        rectF.offset(offsetX, offsetY)
        return rectF
    }

    fun onDraw(canvas: Canvas) {
        if (isResetting) {
            return
        }
        drawClip(canvas, frame)
    }

    private fun drawClip(canvas: Canvas, frame: RectF) {
        mPaint.strokeWidth = IMGClip4.STROKE_RADIUS

        //裁剪窗口遮罩（虽然可能看不见）
        canvas.drawRect(frame, existRectFBgPaint)

        //四个角，四条线合成一条
        val l = frame.left - IMGClip4.CLIP_CORNER_STROKE_HALF_WIDTH
        val t = frame.top - IMGClip4.CLIP_CORNER_STROKE_HALF_WIDTH
        val r = frame.right + IMGClip4.CLIP_CORNER_STROKE_HALF_WIDTH
        val b = frame.bottom + IMGClip4.CLIP_CORNER_STROKE_HALF_WIDTH
        val rlc = l + IMGClip4.CLIP_CORNER_WIDTH_LENGTH
        val btc = t + IMGClip4.CLIP_CORNER_HEIGHT_LENGTH
        val lrc = r - IMGClip4.CLIP_CORNER_WIDTH_LENGTH
        val tbc = b - IMGClip4.CLIP_CORNER_HEIGHT_LENGTH
        // The path is shared through IMGClip4, so it is cleared first to drop the segments from
        // the previous draw.
        IMGClip4.CLIP_CORNER_PATH.reset()
        //左上角
        IMGClip4.CLIP_CORNER_PATH.moveTo(l, btc)
        IMGClip4.CLIP_CORNER_PATH.lineTo(l, t)
        IMGClip4.CLIP_CORNER_PATH.lineTo(rlc, t)
        //右上角
        IMGClip4.CLIP_CORNER_PATH.moveTo(lrc, t)
        IMGClip4.CLIP_CORNER_PATH.lineTo(r, t)
        IMGClip4.CLIP_CORNER_PATH.lineTo(r, btc)
        //右下角
        IMGClip4.CLIP_CORNER_PATH.moveTo(r, tbc)
        IMGClip4.CLIP_CORNER_PATH.lineTo(r, b)
        IMGClip4.CLIP_CORNER_PATH.lineTo(lrc, b)
        //左下角
        IMGClip4.CLIP_CORNER_PATH.moveTo(rlc, b)
        IMGClip4.CLIP_CORNER_PATH.lineTo(l, b)
        IMGClip4.CLIP_CORNER_PATH.lineTo(l, tbc)

        mPaint.strokeWidth = IMGClip4.CLIP_CORNER_STROKE_WIDTH//画笔宽度改变了
        canvas.drawPath(IMGClip4.CLIP_CORNER_PATH, mPaint)
    }

    /**
     * The point is tested against frame with +CLIP_OFFSET and with -CLIP_OFFSET. A point that
     * passes the -CLIP_OFFSET test but fails the +CLIP_OFFSET one counts as an edge touch.
     */
    fun getAnchor(x: Float, y: Float): IMGClip4.Anchor? {
        // 是否在图片内部触摸
        val isInnerTouch: Boolean = IMGClip4.isCohesionContains(frame, IMGClip4.CLIP_OFFSET, x, y)
        Log.d(TAG, "phoenix getAnchor: isInnerTouch=$isInnerTouch frame=$frame x=$x y=$y")
        // 是否在图片边缘触摸
        val isEdgeTouch: Boolean = IMGClip4.isCohesionContains(frame, -IMGClip4.CLIP_OFFSET, x, y) && !isInnerTouch
        Log.d(TAG, "phoenix getAnchor: isEdgeTouch=$isEdgeTouch")
        if (isEdgeTouch) {
            // Entries 0 and 1 are compared with x, and entries 2 and 3 with y (point[i shr 1]).
            // Each one within CIRCLE_RADIUS sets bit i, so being near entries 0 and 2 gives v = 5.
            val cohesions = IMGClip4.cohesion(frame, 0f)

            val point = floatArrayOf(x, y)
            var v = 0
            for (i in cohesions.indices) {
                if (abs(cohesions[i] - point[i shr 1]) < IMGClip4.CIRCLE_RADIUS) {
                    v = v or (1 shl i)
                }
            }
            val anchor: IMGClip4.Anchor? = IMGClip4.Anchor.valueOf(v)
            if (anchor != null) {
                // Clearing isHoming stops a running homing(fraction) from overwriting the frame
                // while it is dragged.
                isHoming = false
            } else {
                // 0xF means the touch is near all four edges, which only happens when the frame is
                // tiny. In that case it is only logged, and the fallback moves the whole frame.
                if (v == 0xF) {
                    PPLog.w(TAG, "getAnchor() >>> 裁剪区域太小啦，不知道该响应哪个位置的触摸事件！v = $v")
                }
            }
            Log.d(TAG, "phoenix getAnchor: anchor=$anchor")
            return anchor ?: IMGClip4.Anchor.L_T_R_B
        } else if (isInnerTouch) {
            return IMGClip4.Anchor.L_T_R_B
        }
        return null
    }

    /**
     * The anchor moves a copy limited by winFrame. frame stays the same until the result is
     * applied.
     */
    fun onScroll(anchor: IMGClip4.Anchor, dx: Float, dy: Float): RectF {
        val dRect = RectF(frame)
        anchor.move(winFrame, dRect, dx, dy)
        return dRect
    }

    fun onScroll(max: RectF, anchor: IMGClip4.Anchor, clipMargin: Float, dx: Float, dy: Float): RectF {
        val dRect = RectF(frame)
        anchor.move(max, dRect, clipMargin, dx, dy)
        return dRect
    }

    companion object {
        private val TAG: String = IMGClipWindow4::class.java.simpleName
        private const val VERTICAL_RATIO = 1.0f
    }
}

/**
 * dp 转 px
 */
fun Int.dpToPx(): Int {
    // Uses the system display density and truncates: 3 at density 2.75 gives 8.25, which becomes
    // 8.
    return (this * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
}
