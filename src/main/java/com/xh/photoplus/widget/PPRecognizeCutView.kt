/*
 * Shows a bitmap fitted and centered in the view, with a blue frame with corner handles over one
 * region and translucent dark boxes over others, and turns the frame back into bitmap pixel
 * coordinates. setRecognizeData stores the rects and the bitmap, and then onBitmapChanged or
 * onLayout calls onImgContainerChange. That method builds a fit-and-center transform in mMatrix,
 * and mapMatrix applies it to mImgDrawRectF and the overlay rects. One finger scrolls the whole
 * view with scrollTo. Two fingers zoom the image and the dark boxes between the fit scale and six
 * times it, while the frame stays fixed on screen. The ratio of mImgDrawRectF's width to the
 * bitmap width is the shared current scale that zooming and recognizeCutData both read.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.log.PPLog
import com.xh.xhcore.common.util.DensityUtil

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * PP-识别结果预览
 */
class PPRecognizeCutView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Every method here opens with AppMethodBeat.i and closes with AppMethodBeat.o using the same
     * number, and each early return repeats the .o call.
     */
    companion object {
        const val TAG = "PPRecognizeCutView"

        val CLIP_CIRCLE_RADIUS = DensityUtil.dp2px(8F)
        val CLIP_STROKE_WIDTH = DensityUtil.dp2px(2F)
        val CLIP_RECT_COLOR = Color.parseColor("#3684f7")
        val CLIP_CIRCLE_STROKE_COLOR = CLIP_RECT_COLOR
        val CLIP_CIRCLE_SOLID_COLOR = Color.WHITE

        private val RECOGNIZE_EXIST_COLOR = Color.parseColor("#33000000")

        /**
         * The paints live in the companion, so every instance shares them. onDrawEditRectF and
         * onDrawEditCircle overwrite their color, style and width before each use.
         */
        val EDIT_PAINT by lazy {
            AppMethodBeat.i(128750)
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = CLIP_RECT_COLOR
                style = Paint.Style.STROKE
                strokeWidth = CLIP_STROKE_WIDTH.toFloat()
                AppMethodBeat.o(128750)
            }
        }

        val EXIST_PAINT by lazy {
            AppMethodBeat.i(128784)
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = RECOGNIZE_EXIST_COLOR
                style = Paint.Style.FILL
                AppMethodBeat.o(128784)
            }
        }
    }

    /**
     * 识别框数据
     */
    val recognizeCutData: RectF?
        get() {
            // Returns the frame in bitmap pixel coordinates, or null when no frame is set.
            AppMethodBeat.i(129160)
            if (mRecognizeEditRectF.isEmpty) {
                AppMethodBeat.o(129160)
                return null
            }
            val scale = 1f / getScale()
            // mImgDrawRectF is in content coordinates and the frame in view coordinates, so the
            // scroll is taken off first. For example, with a 1000 px bitmap shown 500 wide, the
            // factor is 2. A draw rect left at 50 scaled about a frame left at 150 maps to -50, so
            // left becomes 150 - (-50) = 200 bitmap pixels.
            val drawRect = RectF(mImgDrawRectF).apply { offset(-scrollX.toFloat(), -scrollY.toFloat()) }
            val editRect = RectF(mRecognizeEditRectF)
            val matrix = Matrix().apply {
                setScale(scale, scale, editRect.left, editRect.top)
            }
            matrix.mapRect(drawRect)
            matrix.mapRect(editRect)
            // right and bottom come from this bitmap's rounded size. A frame that rounds to zero
            // width or height makes Bitmap.createBitmap throw.
            val bitmap = Bitmap.createBitmap(
                editRect.width().roundToInt(),
                editRect.height().roundToInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            canvas.translate(-editRect.left, -editRect.top)
            canvas.scale(scale, scale, editRect.left, editRect.top)
            val left = editRect.left - drawRect.left
            val top = editRect.top - drawRect.top
            val right = left + canvas.width
            val bottom = top + canvas.height
            val recognizeEditCutBitmap = RectF(left, top, right, bottom)
            AppMethodBeat.o(129160)
            return recognizeEditCutBitmap
        }

    /**
     * Set to the view's bounds from 0,0 and used only as the centering target.
     */
    private val mImgContainerRect = Rect()

    private val mImgDrawRectF = RectF()

    /**
     * -1 means no bitmap has been set yet, and onImgContainerChange returns early until then.
     */
    private var mImgBitmapWidth = -1

    private var mImgBitmapHeight = -1

    private var mImgBitmap: Bitmap? = null

    /**
     * A scratch matrix that is rebuilt before each use: fit-and-center in onImgContainerChange,
     * relative zoom in onScale.
     */
    private val mMatrix = Matrix()

    /**
     * 识别框
     */
    private var mRecognizeEditRectF = RectF()

    /**
     * Kept by reference, so mapMatrix maps the caller's RectF objects in place. The frame is
     * copied instead.
     */
    private var mRecognizeExist: List<RectF>? = null

    private val mScrollDetector by lazy {
        GestureDetector(context, ScrollAdapter())
    }

    private val mScaleDetector by lazy {
        ScaleGestureDetector(context, this)
    }

    /**
     * 多指触摸控点数量
     */
    private var mTouchPointerCount = 0

    /**
     * 缩放最小比例，以适配到控件区域
     */
    private var mMinScale = 1F

    /**
     * 缩放最大比例
     */
    private var mMaxScale = 1F

    /**
     * Both rect arguments must be in the coordinates of the current mImgDrawRectF, which is raw
     * bitmap pixels before the first fit. That is because the next fit maps them with the same
     * matrix as the image.
     */
    fun setRecognizeData(imgBitmap: Bitmap, recognizeEdit: RectF, recognizeExist: List<RectF>? = null) {
        AppMethodBeat.i(129161)
        mRecognizeExist = recognizeExist
        mRecognizeEditRectF.set(recognizeEdit)
        onBitmapChanged(imgBitmap)
        AppMethodBeat.o(129161)
    }

    /**
     * A recycled bitmap is ignored and the previous one stays shown.
     */
    private fun onBitmapChanged(imgBitmap: Bitmap) {
        AppMethodBeat.i(129163)
        if (imgBitmap.isRecycled) {
            AppMethodBeat.o(129163)
            return
        }
        mImgBitmap = imgBitmap
        val imgBitmapWidth = imgBitmap.width
        val imgBitmapHeight = imgBitmap.height
        // The draw rect is reset to raw bitmap pixels. It is fitted below once the view has a size,
        // and again on any layout pass that reports a change.
        mImgDrawRectF.set(0F, 0F, imgBitmapWidth.toFloat(), imgBitmapHeight.toFloat())
        if (mImgBitmapWidth != imgBitmapWidth || mImgBitmapHeight != imgBitmapHeight) {
            mImgBitmapWidth = imgBitmapWidth
            mImgBitmapHeight = imgBitmapHeight
            // A new layout is requested only when the size differs.
            requestLayout()
        }
        if (width > 0 && height > 0) {
            onImgContainerChange(width, height)
        }
        postInvalidate()
        AppMethodBeat.o(129163)
    }

    /**
     * 照片当前缩放比例
     */
    private fun getScale(): Float {
        // Returns 1 without a bitmap or with an empty draw rect. Only the width is read, because
        // every transform used keeps the aspect ratio.
        AppMethodBeat.i(129164)
        val imgBitmap = mImgBitmap
        if (imgBitmap == null) {
            AppMethodBeat.o(129164)
            return 1F
        }
        val scale = if (!mImgDrawRectF.isEmpty) {
            mImgDrawRectF.width() / imgBitmap.width
        } else {
            1F
        }
        AppMethodBeat.o(129164)
        return scale
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(129165)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Applies only when both dimensions are AT_MOST. Each side is then the bitmap size capped
        // at the spec, plus padding. For example, a 2000x1500 bitmap in a 1080x1800 spec measures
        // 1080x1500 before padding.
        if (widthMode == MeasureSpec.AT_MOST
            && heightMode == MeasureSpec.AT_MOST
            && mImgBitmapWidth > 0
            && mImgBitmapHeight > 0
        ) {
            val widthSpec = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpec = MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(
                min(mImgBitmapWidth, widthSpec) + paddingLeft + paddingRight,
                min(mImgBitmapHeight, heightSpec) + paddingTop + paddingBottom
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        AppMethodBeat.o(129165)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        AppMethodBeat.i(129166)
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            onImgContainerChange(right - left, bottom - top)
        }
        AppMethodBeat.o(129166)
    }

    /**
     * Example: a 1080x1920 view with a 2000x1000 bitmap gives width and height scales of 0.54 and
     * 1.92. The min scale is 0.54 and the max 3.24, and the fitted rect is 1080x540, offset to top
     * 690 to center it.
     */
    private fun onImgContainerChange(width: Int, height: Int) {
        AppMethodBeat.i(129167)
        if (mImgBitmapWidth == -1 || mImgBitmapHeight == -1) {
            AppMethodBeat.o(129167)
            return
        }
        mImgContainerRect.set(0, 0, width, height)
        val widthScale = width * 1F / mImgBitmapWidth * 1F
        val heightScale = height * 1F / mImgBitmapHeight * 1F
        mMinScale = min(widthScale, heightScale)
        mMaxScale = mMinScale * 6
        // 将初始drawRectF移动到中心点
        val drawRectF = RectF(0F, 0F, mImgBitmapWidth.toFloat(), mImgBitmapHeight.toFloat())
        mMatrix.setScale(mMinScale, mMinScale)
        // This works out the fitted, centered target rect first, then maps the current
        // mImgDrawRectF onto it, so an already fitted image is moved to the new fit.
        mMatrix.mapRect(drawRectF)
        drawRectF.offset(
            mImgContainerRect.centerX() - drawRectF.centerX(),
            mImgContainerRect.centerY() - drawRectF.centerY()
        )
        mMatrix.setRectToRect(mImgDrawRectF, drawRectF, Matrix.ScaleToFit.FILL)
        mapMatrix()
        AppMethodBeat.o(129167)
    }

    /**
     * mapRect rewrites each rect in place with mMatrix. ignoreEdit leaves the frame where it is on
     * screen during zooming.
     */
    private fun mapMatrix(ignoreEdit: Boolean = false) {
        AppMethodBeat.i(129168)
        mMatrix.mapRect(mImgDrawRectF)
        if (!ignoreEdit) {
            mMatrix.mapRect(mRecognizeEditRectF)
        }
        val recognizeExist = mRecognizeExist
        if (recognizeExist != null && recognizeExist.isNotEmpty()) {
            for (rect in recognizeExist) {
                mMatrix.mapRect(rect)
            }
        }
        AppMethodBeat.o(129168)
    }

    /**
     * The bitmap and dark boxes are drawn in content coordinates, so scrolling moves them. The
     * frame is drawn after its own scroll translation, so it stays put. Order matters: the image,
     * then the boxes, then the frame on top.
     */
    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(129170)
        if (canvas == null) {
            AppMethodBeat.o(129170)
            return
        }
        val imgBitmap = mImgBitmap
        if (imgBitmap == null) {
            AppMethodBeat.o(129170)
            return
        }
        if (!imgBitmap.isRecycled) {
            PPLog.i(TAG, "DrawRectF = $mImgDrawRectF")
            canvas.drawBitmap(imgBitmap, null, mImgDrawRectF, null)
        }
        onDrawExist(canvas)
        onDrawEdit(canvas, mRecognizeEditRectF, EDIT_PAINT)
        AppMethodBeat.o(129170)
    }

    private fun onDrawExist(canvas: Canvas) {
        AppMethodBeat.i(129171)
        mRecognizeExist?.run {
            forEach {
                canvas.drawRect(it, EXIST_PAINT)
            }
        }
        AppMethodBeat.o(129171)
    }

    /**
     * Undoes the view's scroll offset so the frame keeps its view coordinates. The filled white
     * circles are drawn before the blue stroked ones, which gives each corner a white center with
     * a blue ring.
     */
    private fun onDrawEdit(canvas: Canvas, clipRectF: RectF, clipPaint: Paint) {
        AppMethodBeat.i(129172)
        canvas.save()
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        onDrawEditRectF(canvas, clipRectF, clipPaint)
        onDrawEditCircle(
            canvas,
            clipRectF,
            clipPaint,
            Paint.Style.FILL,
            CLIP_CIRCLE_SOLID_COLOR
        )
        onDrawEditCircle(
            canvas,
            clipRectF,
            clipPaint,
            Paint.Style.STROKE,
            CLIP_CIRCLE_STROKE_COLOR
        )
        canvas.restore()
        AppMethodBeat.o(129172)
    }

    private fun onDrawEditRectF(canvas: Canvas, clipRectF: RectF, clipPaint: Paint) {
        AppMethodBeat.i(129173)
        clipPaint.strokeWidth = CLIP_STROKE_WIDTH.toFloat()
        clipPaint.color = CLIP_RECT_COLOR
        clipPaint.style = Paint.Style.STROKE
        canvas.drawRect(clipRectF, clipPaint)
        AppMethodBeat.o(129173)
    }

    private fun onDrawEditCircle(
        canvas: Canvas, clipRectF: RectF, clipPaint: Paint,
        style: Paint.Style, color: Int
    ) {
        AppMethodBeat.i(129174)
        canvas.save()
        clipPaint.strokeWidth = CLIP_STROKE_WIDTH.toFloat()
        clipPaint.color = color
        clipPaint.style = style
        canvas.drawCircle(
            clipRectF.left, clipRectF.top,
            CLIP_CIRCLE_RADIUS.toFloat(), clipPaint
        )
        canvas.drawCircle(
            clipRectF.right, clipRectF.top,
            CLIP_CIRCLE_RADIUS.toFloat(), clipPaint
        )
        canvas.drawCircle(
            clipRectF.right, clipRectF.bottom,
            CLIP_CIRCLE_RADIUS.toFloat(), clipPaint
        )
        canvas.drawCircle(
            clipRectF.left, clipRectF.bottom,
            CLIP_CIRCLE_RADIUS.toFloat(), clipPaint
        )
        canvas.restore()
        AppMethodBeat.o(129174)
    }

    /**
     * The pointer count is stored before either detector runs, because onDown, onScaleBegin and
     * onScale read it. The scale detector is fed only while more than one finger is down, and the
     * superclass handles the event only if neither detector consumed it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(129175)
        mTouchPointerCount = event.pointerCount
        var retVal = mScrollDetector.onTouchEvent(event)
        if (mTouchPointerCount > 1) {
            retVal = retVal or mScaleDetector.onTouchEvent(event)
        }
        if (!retVal) {
            retVal = super.onTouchEvent(event)
        }
        AppMethodBeat.o(129175)
        return retVal
    }

    /**
     * A pinch may start only with two or more pointers.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return mTouchPointerCount > 1
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        AppMethodBeat.i(129176)
        if (mTouchPointerCount > 1) {
            // The target scale is clamped to the min and max scales. Example: current 0.54 times
            // factor 1.5 gives 0.81, so the matrix scales by 0.81 / 0.54 = 1.5. At 3.0 times 1.2
            // the result is clamped to 3.24, so the matrix scales by 1.08.
            var scale = getScale()
            scale = (detector.scaleFactor * scale).let {
                when {
                    it > mMaxScale -> mMaxScale
                    it < mMinScale -> mMinScale
                    else -> it
                }
            }
            // The focus gets the scroll added because the draw rect is in content coordinates.
            // getScale still returns the old value here, because mImgDrawRectF changes only in
            // mapMatrix.
            mMatrix.setScale(scale / getScale(), scale / getScale(), scrollX + detector.focusX, scrollY + detector.focusY)
            mapMatrix(true)
            postInvalidate()
            AppMethodBeat.o(129176)
            return true
        }
        AppMethodBeat.o(129176)
        return false
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

    }

    private inner class ScrollAdapter : GestureDetector.SimpleOnGestureListener() {
        /**
         * A gesture is claimed only when it starts with exactly one finger, and only then do later
         * scroll callbacks arrive.
         */
        override fun onDown(e: MotionEvent): Boolean {
            AppMethodBeat.i(129066)
            val scroll = mTouchPointerCount == 1
            AppMethodBeat.o(129066)
            return scroll
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            AppMethodBeat.i(129067)
            val onScroll = this@PPRecognizeCutView.onScroll(distanceX, distanceY)
            AppMethodBeat.o(129067)
            return onScroll
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            AppMethodBeat.i(129068)
            val scroll = super.onFling(
                e1,
                e2,
                velocityX,
                velocityY
            )
            AppMethodBeat.o(129068)
            return scroll
        }
    }

    private fun onScroll(distanceX: Float, distanceY: Float): Boolean {
        AppMethodBeat.i(129177)
        // Distances are rounded because scrollTo takes ints. A move of 0.4 px rounds to 0 and
        // returns false, and no bounds are applied to the scroll.
        val scrollX = scrollX + distanceX.roundToInt()
        val scrollY = scrollY + distanceY.roundToInt()
        if (this.scrollX == scrollX && this.scrollY == scrollY) {
            AppMethodBeat.o(129177)
            return false
        }
        scrollTo(scrollX, scrollY)
        AppMethodBeat.o(129177)
        return true
    }

    init {
        AppMethodBeat.i(129156)
        AppMethodBeat.o(129156)
    }
}
