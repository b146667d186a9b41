/*
 * Shows a student's answer photos stacked vertically, each scaled to one fixed width, and draws AI
 * score marks on top of them. Either addPhotoView overload rebuilds the children, the shared URL
 * list and totalHeight together. One overload loads images through YzyCoilHelper with a task id;
 * the other uses Glide. bindAiDrawData supplies the overlay data, which onDrawForeground paints
 * after the children. Taps and long presses pass the shared URL list and the tapped image's index
 * to block and mOnReviewImageCallback.
 */
package com.pribelio.widget.question.scene.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.oneday.text.PowerTextCore
import com.xh.questiontype.bean.QTPhotoResultEntity
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.util.DensityUtil
import com.pribelio.component.base.coil.YzyCoilHelper
import com.pribelio.component.base.wrapper.check
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper
import kotlin.math.roundToInt

class PhotoAnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    //图片最大显示宽度为768dp
    companion object {
        /**
         * Recomputed on every read: uses the adaptation ratio when isNoteCreatedNewVersion() is
         * true, otherwise the device density scale.
         */
        val density
            get() = run {
                val result = if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
                    TextViewAdaptationUtil.getAdaptationRadio()
                } else {
                    DensityUtil.getDensityScale()
                }
                result
            }
        /**
         * Evaluated once, when the companion is initialised, so a later change in density does not
         * change it; with density 2.0 it is 1536 px.
         */
        @JvmField
        val maxShowWidthPx = (768 * density).roundToInt()
    }
    /**
     * Receives the live URL list, not a copy, so a stored reference sees later clears and
     * additions.
     */
    var block: ((MutableList<String>?, Int) -> Unit)? = null
    private var photoUrls: MutableList<String>? = null //所有图片地址
    private val aiScoreMarkDrawHelper by lazy { AiScoreMarkDrawHelper() }
    var isReviewImage = false
    /**
     * 总高度
     */
    var totalHeight = 0
        private set

    var mOnReviewImageCallback: OnReviewImageCallback? = null

    init {
        orientation = VERTICAL
        // A LinearLayout skips its own drawing by default, so without this the AI marks in
        // onDrawForeground would not be painted.
        setWillNotDraw(false)
    }

    fun resetPhotoView() {
        // Unlike addPhotoView, this also drops the AI overlay, so old marks do not stay over new
        // photos.
        aiScoreMarkDrawHelper.drawData = null
        totalHeight = 0
        photoUrls?.clear()
        if (childCount > 0) {
            removeAllViews()
        }
    }

    fun bindAiDrawData(aiDrawData: AiScoreMarkDrawHelper.DrawData?) {
        aiScoreMarkDrawHelper.drawData = aiDrawData
        postInvalidate()
    }

    /**
     * 添加图片
     */
    fun addPhotoView(taskId: String?, photoStuReply: List<QTPhotoResultEntity>?) {
        totalHeight = 0
        photoUrls?.clear()
        removeAllViews()
        // Any exception is swallowed, which ends the loop early and leaves the images and height
        // added so far.
        runCatching {
            if (!photoStuReply.isNullOrEmpty()) {
                val rangeCount = photoStuReply.size
                for (i in 0 until rangeCount) {
                    val entity = photoStuReply[i]
                    if (entity.photoUrl.isNotEmpty()) {
                        addUrl(entity.photoUrl) //将图片地址放入集合中

                        // Every photo is drawn at maxShowWidthPx, whether that scales it up or
                        // down. For example, 400x300 mdpi at density 2 gives 800x600 px; scale =
                        // 1536/800 = 1.92, so the shown height is 1152.
                        val originalWidthPx = (entity.photoWidthMdpi * density).roundToInt()
                        val originalHeightPx = (entity.photoHeightMdpi * density).roundToInt()
                        val scale = maxShowWidthPx * 1f / originalWidthPx
                        val showWidthPx = maxShowWidthPx
                        val showHeightPx = (originalHeightPx * scale).roundToInt()
                        val lp = FrameLayout.LayoutParams(showWidthPx, showHeightPx)
                        lp.gravity = Gravity.START or Gravity.TOP
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        addView(imageView, lp)

                        YzyCoilHelper.loadToWorkModule(imageView, entity.photoUrl, taskId)

                        // The index is the position in photoUrls, not in photoStuReply, because
                        // entries with empty URLs are skipped. With replies [a, "", b], b gets
                        // index 1.
                        val urlIndex = (photoUrls?.size ?: 0) - 1
                        if (isReviewImage) {
                            imageView.setOnLongClickListener {
                                mOnReviewImageCallback?.onReviewImage(photoUrls, urlIndex)
                                // Returning false leaves the long press unconsumed, so the click
                                // listener also fires when the finger lifts.
                                false
                            }
                        }
                        imageView.setOnClickListener {
                            block?.invoke(photoUrls, urlIndex)
                        }
                        // Only image heights are summed; padding and margins are not counted.
                        totalHeight += showHeightPx
                    }
                }

            }
        }
    }

    /**
     * 添加图片
     */
    fun addPhotoView(photoStuReply: List<QTPhotoResultEntity>?) {
        totalHeight = 0
        photoUrls?.clear()
        removeAllViews()
        runCatching {
            if (!photoStuReply.isNullOrEmpty()) {
                val rangeCount = photoStuReply.size
                for (i in 0 until rangeCount) {
                    val entity = photoStuReply[i]
                    if (entity.photoUrl.isNotEmpty()) {
                        addUrl(entity.photoUrl) //将图片地址放入集合中

                        val originalWidthPx = (entity.photoWidthMdpi * density).roundToInt()
                        val originalHeightPx = (entity.photoHeightMdpi * density).roundToInt()
                        val scale = maxShowWidthPx * 1f / originalWidthPx
                        val showWidthPx = maxShowWidthPx
                        val showHeightPx = (originalHeightPx * scale).roundToInt()
                        val lp = FrameLayout.LayoutParams(showWidthPx, showHeightPx)
                        lp.gravity = Gravity.START or Gravity.TOP
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        addView(imageView, lp)

                        // This overload has no task id and loads with PowerTextCore.context rather
                        // than the view's own context.
                        Glide.with(PowerTextCore.context)
                            .load(entity.photoUrl)
                            .asBitmap()
                            .check(entity.photoUrl)
                            .into(imageView)

                        val urlIndex = (photoUrls?.size ?: 0) - 1
                        if (isReviewImage) {
                            imageView.setOnLongClickListener {
                                mOnReviewImageCallback?.onReviewImage(photoUrls, urlIndex)
                                false
                            }
                        }
                        imageView.setOnClickListener {
                            block?.invoke(photoUrls, urlIndex)
                        }
                        totalHeight += showHeightPx
                    }
                }

            }
        }
    }

    /**
     * 保存图片地址，供点击时使用
     */
    private fun addUrl(value: String) {
        // The list is created lazily on the first URL and then kept and cleared, never replaced,
        // so earlier listeners share the same instance.
        if (photoUrls == null) {
            photoUrls = ArrayList()
        }
        photoUrls?.add(value)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // Drawn after the children, so the marks sit over the photos. The width passed is the
        // fixed display width, not the view's measured width.
        aiScoreMarkDrawHelper.onDraw(canvas, maxShowWidthPx, height)
    }

    /**
     * Invoked only when isReviewImage was true at the time addPhotoView ran.
     */
    interface OnReviewImageCallback {
        fun onReviewImage(urls: MutableList<String>?, position: Int)
    }

}
