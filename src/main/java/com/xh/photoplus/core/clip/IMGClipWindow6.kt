/*
 * Keeps a crop window, where winFrame is the visible area, frame is the live crop rectangle,
 * targetFrame is where it should settle and mBaseFrame is the start of a homing animation. Callers
 * size the window with setClipWinSize and rebuild frame from a rotated image rectangle with reset
 * or resetSrc. homing() records the start and end of the animation, and homing(fraction) then
 * steps between them. For touch, getAnchor sorts a point into an anchor, and onScroll returns a
 * moved copy of frame that applyFrame can write back. onDraw draws corner brackets and mid-edge
 * ticks unless isResetting is set.
 */
package com.xh.photoplus.core.clip

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log

// IMGClip4's anchors and sizes (a Kotlin interface's companion is not in its implementers' scope)
import com.xh.photoplus.core.clip.IMGClip4.Anchor
import com.xh.photoplus.core.clip.IMGClip4.Companion.CIRCLE_RADIUS
import com.xh.photoplus.core.clip.IMGClip4.Companion.CLIP_CORNER_HEIGHT_LENGTH
import com.xh.photoplus.core.clip.IMGClip4.Companion.CLIP_CORNER_PATH
import com.xh.photoplus.core.clip.IMGClip4.Companion.CLIP_CORNER_STROKE_HALF_WIDTH
import com.xh.photoplus.core.clip.IMGClip4.Companion.CLIP_CORNER_STROKE_WIDTH
import com.xh.photoplus.core.clip.IMGClip4.Companion.CLIP_CORNER_WIDTH_LENGTH
import com.xh.photoplus.core.clip.IMGClip4.Companion.CLIP_MARGIN
import com.xh.photoplus.core.clip.IMGClip4.Companion.CLIP_OFFSET
import com.xh.photoplus.core.clip.IMGClip4.Companion.STROKE_RADIUS
import com.xh.photoplus.core.clip.IMGClip4.Companion.cohesion
import com.xh.photoplus.core.clip.IMGClip4.Companion.isCohesionContains
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.IMGUtils
import com.xh.xhcore.common.util.DensityUtil
import kotlin.math.abs
import kotlin.math.pow

/**
 * 裁剪方式窗口类
 */
@SuppressLint("LogNotTimber")
class IMGClipWindow6 : IMGClip4 {
    companion object {
        private val TAG = IMGClipWindow4::class.java.simpleName
        private const val VERTICAL_RATIO = 1f    //裁剪窗口默认横纵比例（宽:高）
    }

    var isClipping = false                 //是否正在裁剪

    var isHoming = false                   //是否正在回落动画
    val winFrame = RectF()              //裁剪窗口显示的边框
    val frame = RectF()                 //表示裁剪边框
    private val mBaseFrame = RectF()            //回落动画的基准边框
    val targetFrame = RectF()           //最终目标裁剪边框
    var isResetting = true                //是否正在重置
    private val M = Matrix()

    private val mPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ffffff")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.SQUARE
        }
    }

    private val existRectFBgPaint by lazy { //遮罩的画笔
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00000000")
            style = Paint.Style.FILL
        }
    }

    /**
     * 设置裁剪窗口的外边框尺寸
     * 裁剪边框不为空时，将其居中到窗口内并同步目标裁剪边框
     *
     * @param width  裁剪窗口的宽度
     * @param height 裁剪窗口的高度
     */
    fun setClipWinSize(width: Float, height: Float) {
        Log.d(TAG, "phoenix setClipWinSize: width=$width height=$height")
        PPLog.printCallStack("phoenix setClipWinSize", 5)
        // VERTICAL_RATIO is 1, so the height passes through unchanged, and the window is always
        // anchored at the origin.
        winFrame.set(0f, 0f, width, VERTICAL_RATIO * height)
        //框架裁剪框重置
        if (!frame.isEmpty) {
            IMGUtils.center(winFrame, frame)
            targetFrame.set(frame)
        }
    }

    /**
     * 默认重置
     * @param clipImage 裁剪图片
     * @param rotate 当前旋转角度
     */
    fun resetSrc(clipImage: RectF, rotate:Float) {
        Log.d(TAG, "phoenix 重置 resetSrc: clipImage=$clipImage rotate=${rotate} ")
        PPLog.printCallStack("phoenix resetSrc", 5)
        //按旋转角度计算裁剪图片的外接矩形
        val resetFrame = RectF()
        // Rotating about the image centre and then mapping gives the axis-aligned bounding box;
        // for example, a 100x50 rectangle turned by 90 degrees maps to 50x100 around the same
        // centre.
        M.setRotate(rotate, clipImage.centerX(), clipImage.centerY())
        M.mapRect(resetFrame, clipImage)
        // Unlike reset, this keeps the bounding box where it is without fitting it into winFrame,
        // and it leaves isResetting untouched.
        frame.set(resetFrame)
        targetFrame.set(frame)
    }
    /**
     * 图片重置
     * @param clipImage 裁剪图片
     * @param rotate 当前旋转角度
     */
    fun reset(clipImage: RectF, rotate:Float) {
        Log.d(TAG, "phoenix reset Src: clipImage=$clipImage rotate=${rotate}")
        //按旋转角度计算裁剪图片的外接矩形
        val resetFrame = RectF()
        M.setRotate(rotate, clipImage.centerX(), clipImage.centerY())
        M.mapRect(resetFrame, clipImage)
        reset(resetFrame)
    }

    /**
     * 重置
     * @param rectF 裁剪大小
     */
    private fun reset(rectF: RectF) {
        Log.d(TAG, "phoenix 重置 2 reset: rectF=$rectF ")
        //设置裁剪窗口大小，让裁剪窗口完整显示
        isResetting = true
        // Only the width and height of rectF are kept; fitCenter then scales and centres frame
        // inside winFrame, leaving CLIP_MARGIN around it.
        frame.set(0f, 0f, rectF.width(), rectF.height())
        IMGUtils.fitCenter(winFrame, frame, CLIP_MARGIN)
        targetFrame.set(frame)
    }

    /**
     * 开始回落动画，会重置边框坐标信息
     * @return 裁剪框需要回正时返回true，否则返回false
     */
    fun homing(): Boolean {
        // The start must be saved before targetFrame is derived from frame, because
        // homing(fraction) later moves frame itself.
        mBaseFrame.set(frame)
        //回缩到中心
        targetFrame.set(frame)
        IMGUtils.fitCenter(winFrame, targetFrame, CLIP_MARGIN)
        // RectF equality compares all four edges, so a frame that is already fitted gives false,
        // and homing(fraction) then does nothing.
        isHoming = targetFrame != mBaseFrame
        return isHoming
    }

    fun testHoming(rectF: RectF): RectF {
        // The passed rectangle is changed in place, and that same instance is returned.
        IMGUtils.fitCenter(winFrame, rectF, CLIP_MARGIN)
        return rectF
    }

    /**
     * 回落动画，fraction区间要求为[0, 1]
     * @param fraction
     */
    fun homing(fraction: Float) {
        Log.d(TAG, "phoenix 重置 3 homing: fraction=$fraction")
        PPLog.printCallStack("phoenix homing", 5)
        if (!isHoming) return
        // Each edge moves linearly; fraction 0 gives mBaseFrame and 1 gives targetFrame, so a left
        // edge going from 10 to 30 sits at 20 when fraction is 0.5, and values outside [0, 1]
        // overshoot.
        frame.set(
            mBaseFrame.left + (targetFrame.left - mBaseFrame.left) * fraction,
            mBaseFrame.top + (targetFrame.top - mBaseFrame.top) * fraction,
            mBaseFrame.right + (targetFrame.right - mBaseFrame.right) * fraction,
            mBaseFrame.bottom + (targetFrame.bottom - mBaseFrame.bottom) * fraction
        )
    }

    /**
     * copy裁剪边框
     */
    fun applyFrame(frame: RectF?) {
        Log.d(TAG, "phoenix 重置 4 applyFrame: rectF=$frame ")
        // A null argument throws here; otherwise the values are copied, so later changes to the
        // argument do not reach frame.
        this.frame.set(frame!!)
    }

    /**
     * 获取偏移当前裁剪边框的一个目标裁剪边框，偏移量：offsetX=内容边框moveDX，offsetY=moveDY
     * @param offsetX >0时目标裁剪边框往右移
     * @param offsetY >0时目标裁剪边框往下移
     */
    fun getOffsetFrame(offsetX: Float, offsetY: Float): RectF {
        // The copy is moved, so frame itself is unchanged.
        val rectF = RectF(frame)
        rectF.offset(offsetX, offsetY)
        return rectF
    }

    /**
     * 获取偏移当前裁剪边框的一个目标裁剪边框，偏移量：offsetX=内容边框moveDX，offsetY=moveDY
     * @param offsetX >0时目标裁剪边框往右移
     * @param offsetY >0时目标裁剪边框往下移
     */
    fun getOffsetTargetFrame(offsetX: Float, offsetY: Float): RectF {
        // This offsets a copy of targetFrame, so targetFrame itself never moves.
        val rectF = RectF(targetFrame)
        rectF.offset(offsetX, offsetY)
        return rectF
    }


    /**
     * 绘制裁剪窗口，重置中不绘制
     * @param canvas 父视图画布
     */
    fun onDraw(canvas: Canvas) {
        if (isResetting) return
        //绘制裁剪框
        drawClip(canvas, frame)
    }


    /**
     * 绘制裁剪框，包含4个角落
     * @param canvas 父视图画布
     * @param frame 裁剪框
     */
    private fun drawClip(canvas: Canvas, frame: RectF) {
        mPaint.strokeWidth = STROKE_RADIUS
        canvas.drawRect(frame, existRectFBgPaint)
        // The outline is pushed outward by half the corner stroke, so the inner edge of the stroke
        // lies on frame.
        val left = frame.left - CLIP_CORNER_STROKE_HALF_WIDTH
        val top = frame.top - CLIP_CORNER_STROKE_HALF_WIDTH
        val right = frame.right + CLIP_CORNER_STROKE_HALF_WIDTH
        val bottom = frame.bottom + CLIP_CORNER_STROKE_HALF_WIDTH
        val leftLT = left + CLIP_CORNER_WIDTH_LENGTH
        val topLT = top + CLIP_CORNER_HEIGHT_LENGTH
        val leftRB = right - CLIP_CORNER_WIDTH_LENGTH
        val topRB = bottom - CLIP_CORNER_HEIGHT_LENGTH

        // The top and bottom ticks start 22dp left of the centre and run 45dp, and the side ticks
        // start 12dp above the centre and run 24dp, so both are centred on their edges.
        val centerHorizontal = ((right - left) / 2f + left) - DensityUtil.dp2px(22f)
        val centerVertical = ((bottom - top) / 2f + top) - DensityUtil.dp2px(12f)

        // The path object is shared from IMGClip4's companion, so it is cleared on each draw to
        // keep old segments from building up.
        CLIP_CORNER_PATH.reset()
        //4个角落及上下边中间的横线
        CLIP_CORNER_PATH.moveTo(left, topLT)
        CLIP_CORNER_PATH.lineTo(left, top)
        CLIP_CORNER_PATH.lineTo(leftLT, top)
        CLIP_CORNER_PATH.moveTo(centerHorizontal, top)
        CLIP_CORNER_PATH.lineTo(centerHorizontal + DensityUtil.dp2px(45f), top)

        CLIP_CORNER_PATH.moveTo(leftRB, top)
        CLIP_CORNER_PATH.lineTo(right, top)
        CLIP_CORNER_PATH.lineTo(right, topLT)
        // 垂直边
        CLIP_CORNER_PATH.moveTo(right, centerVertical)
        CLIP_CORNER_PATH.lineTo(right, centerVertical + DensityUtil.dp2px(24f))

        CLIP_CORNER_PATH.moveTo(right, topRB)
        CLIP_CORNER_PATH.lineTo(right, bottom)
        CLIP_CORNER_PATH.lineTo(leftRB, bottom)
        CLIP_CORNER_PATH.moveTo(centerHorizontal, bottom)
        CLIP_CORNER_PATH.lineTo(centerHorizontal + DensityUtil.dp2px(45f), bottom)


        CLIP_CORNER_PATH.moveTo(leftLT, bottom)
        CLIP_CORNER_PATH.lineTo(left, bottom)
        CLIP_CORNER_PATH.lineTo(left, topRB)
        // 垂直边
        CLIP_CORNER_PATH.moveTo(left, centerVertical )
        CLIP_CORNER_PATH.lineTo(left, centerVertical + DensityUtil.dp2px(24f))

        mPaint.strokeWidth = CLIP_CORNER_STROKE_WIDTH
        // The effect rounds each corner elbow with a 30-pixel radius, and a new one is allocated
        // on every draw.
        mPaint.pathEffect = CornerPathEffect(30f)
        canvas.drawPath(CLIP_CORNER_PATH, mPaint)
    }

    /**
     * 根据x , y获取当前手指在哪一个区域
     * @param x 按下x
     * @param y 按下y
     * @return 触摸到的锚点，不在裁剪框范围内时返回null
     */
    fun getAnchor(x: Float, y: Float): Anchor? {
        // The two containment tests differ only in the sign of CLIP_OFFSET, and an edge touch is
        // one the second test accepts while the first rejects, so both can never be true at once.
        val isInnerTouch = isCohesionContains(frame, CLIP_OFFSET, x, y)
        Log.d(TAG, "phoenix getAnchor: isInnerTouch=$isInnerTouch frame=$frame x=$x y=$y")
        //是否在画布边缘
        val isEdgeTouch = isCohesionContains(frame, -CLIP_OFFSET, x, y) && !isInnerTouch
        Log.d(TAG, "phoenix getAnchor: isEdgeTouch=$isEdgeTouch")
        when {
            isEdgeTouch -> {
                // touch[index shr 1] pairs cohesion indices 0 and 1 with x and indices 2 and 3
                // with y, and each index sets its own bit when the touch is within CIRCLE_RADIUS;
                // a touch close only to index 0 gives v = 1.
                val cohesion: FloatArray = cohesion(frame, 0f)
                val touch: FloatArray = floatArrayOf(x, y)
                var v = 0
                val length = cohesion.size
                //靠近哪条边就标记对应的位
                for (index in 0 until length) {
                    if (abs(cohesion[index] - touch[index shr 1]) < CIRCLE_RADIUS) {
                        v = v or (1 shl index)
                    }
                }
                val anchor = Anchor.valueOf(v)
                when {
                    // isHoming is cleared only when the bit mask matches an anchor, so starting a
                    // drag stops any homing in progress.
                    anchor != null -> isHoming = false
                    // 2^4 - 1 = 15 means all four bits are set, so the touch is near every edge at
                    // once; only a warning is logged, and the fallback below applies.
                    2f.pow(4f).toInt() - 1 == v -> {
                        PPLog.w(TAG, "getAnchor() >>> 裁剪区域太小啦，不知道该响应哪个位置的触摸事件！v = $v")
                    }
                }
                Log.d(TAG, "phoenix getAnchor: anchor=$anchor")
                // An unmatched mask falls back to L_T_R_B, the same anchor an inner touch returns.
                return anchor ?: Anchor.L_T_R_B
            }
            isInnerTouch -> return Anchor.L_T_R_B
        }
        // null means the point failed both containment tests.
        return null
    }

    /**
     * 移动裁剪框，实际上是通过移动锚点来达成移动裁剪框的目的
     * @param anchor 锚点（标记或者说明哪个边框被拖动了）
     * @param dx 触摸滚动距离x，小于0时左移裁剪框，大于0时右移裁剪框
     * @param dy 触摸滚动距离y，小于0时上移裁剪框，大于0时下移裁剪框
     */
    fun onScroll(anchor: Anchor, dx: Float, dy: Float): RectF {
        val result = RectF(frame)
        // The anchor moves a copy bounded by winFrame, so frame is unchanged until the result is
        // written back.
        anchor.move(winFrame, result, dx, dy)
        return result
    }

    /**
     * 移动裁剪框，实际上是通过移动锚点来达成移动裁剪框的目的
     * 移动边框时，边框最大不得超过指定框
     * @param max    不准超过的目标框
     * @param anchor 锚点（标记或者说明哪个边框被拖动了）
     * @param clipMargin 目标框到裁剪框的空隙
     * @param dx     触摸滚动距离x，小于0时左移裁剪框，大于0时右移裁剪框
     * @param dy     触摸滚动距离y，小于0时上移裁剪框，大于0时下移裁剪框
     */
    fun onScroll(max: RectF, anchor: Anchor, clipMargin: Float, dx: Float, dy: Float): RectF {
        val result = RectF(frame)
        // This overload uses the caller's max as the bound, with clipMargin as the gap, in place
        // of winFrame.
        anchor.move(max, result, clipMargin, dx, dy)
        return result
    }
}
