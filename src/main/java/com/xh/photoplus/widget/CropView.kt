package com.xh.photoplus.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import me.pqpo.smartcropperlib.SmartCropper
import kotlin.math.hypot

/**
 * 任意四边形裁剪：四个角可拖动，crop() 把四边形内的图片拉正输出
 */
class CropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null

    /** 四个角（图片坐标）：左上、右上、右下、左下 */
    private var points: Array<Point>? = null
    private var dragIndex = -1

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#3684F7")
        strokeWidth = 4f
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3684F7") }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /** 显示 bitmap，裁剪框为自动检测的四角 */
    fun setImageToCrop(bitmap: Bitmap?) {
        this.bitmap = bitmap
        // shown at its pixel size whatever the screen's density, as the frame's corners are its pixels
        setImageDrawable(bitmap?.let { BitmapDrawable(resources, it).apply { setTargetDensity(it.density) } })
        points = bitmap?.let { SmartCropper.scan(it) }
    }

    /** 图片逆时针旋转 90°，裁剪框重置 */
    fun rotate() {
        val src = bitmap ?: return
        val matrix = Matrix().apply { postRotate(-90f) }
        setImageToCrop(Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true))
    }

    /** 按四角裁剪；没有图片时为 null */
    fun crop(): Bitmap? {
        val src = bitmap ?: return null
        val pts = points ?: return null
        return SmartCropper.crop(src, pts)
    }

    private fun toView(p: Point): FloatArray = floatArrayOf(p.x.toFloat(), p.y.toFloat()).also { imageMatrix.mapPoints(it) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pts = points ?: return
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        val path = Path()
        pts.forEachIndexed { i, p ->
            val v = toView(p)
            if (i == 0) path.moveTo(v[0], v[1]) else path.lineTo(v[0], v[1])
        }
        path.close()
        canvas.drawPath(path, linePaint)
        pts.forEach { p -> toView(p).let { canvas.drawCircle(it[0], it[1], POINT_RADIUS, pointPaint) } }
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val pts = points ?: return super.onTouchEvent(event)
        val src = bitmap ?: return super.onTouchEvent(event)
        val x = event.x - paddingLeft
        val y = event.y - paddingTop
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragIndex = pts.indices.minByOrNull { i -> toView(pts[i]).let { hypot(it[0] - x, it[1] - y) } }
                    ?.takeIf { i -> toView(pts[i]).let { hypot(it[0] - x, it[1] - y) } < TOUCH_RADIUS } ?: -1
                return dragIndex >= 0
            }
            MotionEvent.ACTION_MOVE -> if (dragIndex >= 0) {
                val inverse = Matrix()
                imageMatrix.invert(inverse)
                val p = floatArrayOf(x, y).also { inverse.mapPoints(it) }
                pts[dragIndex] = Point(
                    p[0].toInt().coerceIn(0, src.width - 1),
                    p[1].toInt().coerceIn(0, src.height - 1)
                )
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragIndex = -1
        }
        return true
    }

    companion object {
        private const val POINT_RADIUS = 12f
        private const val TOUCH_RADIUS = 60f
    }
}
