/*
 * Restores a student's handwriting answer and any extra strokes into a HandWritingView without
 * blocking the caller. The strokes are regenerated on a coroutine, or a cached answer picture is
 * loaded through Coil or Glide, with the strokes restored as a fallback if the picture fails. All
 * per-view state lives in view tags: the unique key of the current binding, the coroutine job, the
 * Glide target, the saved canDraw value, the loading text view and the picture view. Every entry
 * point first calls markAsyncLoadHwStart, which cancels earlier work and stamps the new key. Every
 * async callback compares that key before touching the view, so results from an earlier binding of
 * a reused view are dropped.
 */
package com.pribelio.widget.question.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import coil.request.ImageRequest
import coil.request.ImageResult

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.xh.questiontype.R
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.coroutine.ThreadPlugins
import com.xh.questiontype.ext.check
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.xh.questiontype.utils.QTLogUtils
import com.xh.xhcore.common.util.DensityUtil
import com.pribelio.component.base.coil.YzyCoilHelper
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.http.exception.XhNetException
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper
import com.pribelio.widget.question.ai.view.AiScoreImageView
import com.pribelio.widget.question.scene.bean.YzyResultEntity
import com.pelnotor.xh_handwriting.HWGenerator
import com.pelnotor.xh_handwriting.HWInfo
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper

import java.util.concurrent.CancellationException

import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 异步还原笔迹信息专用类
 */
object YzyAsyncStrokeTools {
    private const val TAG_STROKE_BG = "StrokeBg"
    /**
     * Global switch read on every call; it turns on only the info-level logs, while warnings and
     * errors are always written.
     */
    @JvmField
    var IS_LOG = false
    /**
     * Read by loadBg on each picture load; true sends the load through Coil with an error
     * listener, false sends it through Glide with StrokesSimpleTarget.
     */
    @JvmField
    var IS_COIL = true

    /**
     * The position is turned into the string key, so a position key and an equal string key count
     * as the same binding. The vararg strokes are the extra strokes drawn over the answer. The
     * result is the container height the caller should use.
     */
    fun asyncRestoreStuStrokeBgAndOtherStrokes(
        hwBg: HandWritingView,
        resultEntity: QTResultEntity,
        position: Int,
        minHeight: Int,
        vararg strokes: String?
    ): Int {
        return asyncRestoreStuStrokeBgAndOtherStrokesInner(
            hwBg,
            resultEntity,
            position.toString(),
            minHeight,
            null,
            strokes
        )
    }

    fun asyncRestoreStuStrokeBgAndOtherStrokes(
        hwBg: HandWritingView,
        resultEntity: QTResultEntity,
        uniqueKey: String,
        minHeight: Int,
        vararg strokes: String?
    ): Int {
        return asyncRestoreStuStrokeBgAndOtherStrokesInner(
            hwBg,
            resultEntity,
            uniqueKey,
            minHeight,
            null,
            strokes
        )
    }

    /**
     * Same as the key overload, but drawData is bound to the AiScoreImageView that shows the
     * cached answer picture.
     */
    fun asyncRestoreStuStrokeBgAndOtherStrokesWithAiDraw(
        hwBg: HandWritingView,
        resultEntity: QTResultEntity,
        uniqueKey: String,
        minHeight: Int,
        drawData: AiScoreMarkDrawHelper.DrawData?,
        vararg strokes: String?
    ): Int {
        return asyncRestoreStuStrokeBgAndOtherStrokesInner(
            hwBg,
            resultEntity,
            uniqueKey,
            minHeight,
            drawData,
            strokes
        )
    }

    /**
     * 同时处理学生答题笔迹和审阅步骤、解析笔迹
     */
    private fun asyncRestoreStuStrokeBgAndOtherStrokesInner(
        hwBg: HandWritingView,
        resultEntity: QTResultEntity,
        uniqueKey: String,
        minHeight: Int,
        drawData: AiScoreMarkDrawHelper.DrawData?,
        strokes: Array<out String?>
    ): Int {
        // This must run before any async work. It cancels the previous job and replaces the key,
        // so callbacks from the view's earlier content fail their key check. It also sizes the
        // picture view from resultEntity.
        markAsyncLoadHwStart(hwBg, uniqueKey, resultEntity)
        val picPath = resultEntity.stuReplyCachedBitmapPath
        var resultMinHeight = minHeight
        // The view is hidden only when there is nothing at all to show. An array that holds only
        // null strokes is not empty, so it takes the other branch.
        if (strokes.isEmpty() && TextUtils.isEmpty(resultEntity.stuReply) && TextUtils.isEmpty(picPath)) {
            hwBg.visibility = View.GONE
            HandWritingViewHelper.getHandWriteViewByStroke(hwBg, "", minHeight, true)
        } else {
            hwBg.visibility = View.VISIBLE
            //合并笔迹
            val allBgStrokes = arrayOfNulls<String>(strokes.size + 1)
            for (i in strokes.indices) {
                val str = strokes[i]
                allBgStrokes[i] = str
            }
            allBgStrokes[strokes.size] = resultEntity.stuReply
            //计算笔迹的最大高度和最小高度
            val minAndMaxHeights = HandWritingViewHelper.getStrokesMaxHeights(*strokes)
            // Example: with hwReplyHeight 300 and extra strokes at 450, strokeMaxHeight is 450.
            // With minHeight 500 the method returns 500, but the view itself is reset to 450.
            val strokeMaxHeight = max(resultEntity.hwReplyHeight, minAndMaxHeights[1])
            //实时计算最终的容器的高度(老师的最小高度与笔迹的最大高度中取最大值)
            resultMinHeight = max(minHeight, strokeMaxHeight)
            //根据笔迹的最大高度重置容器的高度
            if (strokeMaxHeight > 0) {
                if (IS_LOG) {
                    QTLogUtils.i(
                        TAG_STROKE_BG,
                        "$uniqueKey >>> resultMinHeight=$resultMinHeight,strokeMaxHeight=$strokeMaxHeight"
                    )
                }
                QTHandWriteViewFactor.resetHandWritingHeight(hwBg, strokeMaxHeight)
            } else {
                QTLogUtils.e(TAG_STROKE_BG, "笔迹字符串格式错误！")
            }
            //本地清除掉笔迹
            hwBg.clear()
            //用新的高度考虑异步还原图片与笔迹
            hwBg.setTag(
                com.pribelio.widget.question.R.id.yzy_wq_qt_tag_async_bg_target_height,
                strokeMaxHeight
            ) //异步加载笔迹图片前，先将手写控件的Bg的高度设置好
            // With no picture, all strokes including the answer are regenerated. With a picture,
            // the picture shows the answer and only the extra strokes are regenerated.
            // allBgStrokes is passed to loadBg only for the fallback when the picture fails.
            if (TextUtils.isEmpty(picPath)) {
                //本地没有笔迹图片，则走笔迹还原流程
                asyncRestoreStroke(
                    hwBg,
                    strokeMaxHeight,
                    uniqueKey,
                    *allBgStrokes
                ) //审阅步骤笔迹还原(合并笔迹)
            } else {
                //本地存在笔迹图片，则走图片加载流程
                loadBg(hwBg, resultEntity, uniqueKey, drawData, allBgStrokes, strokeMaxHeight)
                // If the picture later fails, the fallback calls asyncRestoreStrokeMode, which
                // cancels this job and restores the full stroke set instead.
                asyncRestoreStroke(
                    hwBg,
                    strokeMaxHeight,
                    uniqueKey,
                    *strokes
                ) //单独还原审阅步骤笔迹
            }
        }
        return resultMinHeight
    }

    /**
     * The Coil branch gives up without loading anything when the tagged picture view is not an
     * AiScoreImageView. The Glide branch loads regardless and sets the bitmap only if the tag is
     * an ImageView.
     */
    private fun loadBg(
        hwBg: HandWritingView,
        resultEntity: QTResultEntity,
        uniqueKey: String,
        drawData: AiScoreMarkDrawHelper.DrawData?,
        allBgStrokes: Array<out String?>,
        strokeMaxHeight: Int
    ) {
        if (IS_COIL) {
            loadBgByCoil(hwBg, resultEntity, uniqueKey, allBgStrokes, strokeMaxHeight, drawData)
        } else {
            loadBgByGlide(hwBg, resultEntity, uniqueKey, allBgStrokes, strokeMaxHeight, drawData)
        }
    }

    /**
     * StrokesSimpleTarget registers itself on the view in its constructor, so it is tagged before
     * Glide starts the request.
     */
    private fun loadBgByGlide(
        hwBg: HandWritingView,
        resultEntity: QTResultEntity,
        uniqueKey: String,
        allBgStrokes: Array<out String?>,
        strokeMaxHeight: Int,
        drawData: AiScoreMarkDrawHelper.DrawData?
    ) {
        //存在笔迹图片，则走图片加载流程
        Glide.with(hwBg.context)
            .load(resultEntity.stuReplyCachedBitmapPath)
            .asBitmap()
            .check(resultEntity.stuReplyCachedBitmapPath)
            .into(
                StrokesSimpleTarget(
                    hwBg,
                    resultEntity,
                    uniqueKey,
                    allBgStrokes,
                    strokeMaxHeight,
                    drawData
                )
            )
    }

    private fun loadBgByCoil(
        hwBg: HandWritingView,
        resultEntity: QTResultEntity,
        uniqueKey: String,
        allBgStrokes: Array<out String?>,
        strokeMaxHeight: Int,
        drawData: AiScoreMarkDrawHelper.DrawData?
    ) {
        val bg = hwBg.getTag(R.id.qt_tag_async_stu_reply_img_bg)
        if (bg is AiScoreImageView) {
            bg.bindDrawData(drawData)

            // workId exists only on YzyResultEntity and is null for any other result type. It
            // groups the log entries and is passed to the loader.
            val workId = (resultEntity as? YzyResultEntity)?.workId
            val path = resultEntity.stuReplyCachedBitmapPath
            if (IS_LOG) {
                QTLogUtils.i(TAG_STROKE_BG, "loadBgByCoil->workId=$workId  path=$path")
            }

            // The listener reacts only to errors; the start, cancel and success callbacks below do
            // nothing here.
            YzyCoilHelper.loadToWorkModule(bg, path, workId) {
                listener(object : ImageRequest.Listener {

                    override fun onStart(request: ImageRequest) {}

                    override fun onCancel(request: ImageRequest) {}

                    // A failure is logged under workId and, as on the Glide path, the strokes are
                    // restored in place of the picture while the view still shows this key.
                    override fun onError(request: ImageRequest, throwable: Throwable) {
                        // For XhNetException the fail bean is written as JSON through the
                        // GsonHelper extension. Otherwise the exception message is used, and a
                        // null message is appended as the text "null".
                        val msg = buildString {
                            append("学生答题笔记图片加载失败 (")
                            append(path)
                            append(") error (")
                            append(
                                if (throwable is XhNetException) {
                                    with(GsonHelper) { (throwable.failBean).toJsonExt() }
                                } else {
                                    throwable.message
                                }
                            )
                        }
                        LogManager.getInstance().write(workId, msg)
                        if (IS_LOG) {
                            QTLogUtils.i(TAG_STROKE_BG, msg)
                        }
                        // A tag that is null or holds another key means the view was rebound or
                        // cancelled since the load began, so the failure is ignored.
                        if (hwBg.getTag(R.id.qt_tag_async_unique_key) == uniqueKey) {
                            // The picture is cleared before the fallback so the restored strokes
                            // are not drawn over a half-shown image.
                            removeStuReplyStrokeBg(hwBg)
                            asyncRestoreStrokeMode(hwBg, strokeMaxHeight, uniqueKey, *allBgStrokes)
                        }
                    }

                    override fun onSuccess(
                        request: ImageRequest,
                        metadata: ImageResult.Metadata
                    ) {
                    }
                })
            }
        }
    }

    fun asyncRestoreStuStrokeBg(
        stuReplyHwBg: HandWritingView,
        resultEntity: QTResultEntity,
        position: Int,
        minHeight: Int
    ): Int {
        // Student-answer-only path; the position becomes the unique key.
        return asyncRestoreStuStrokeBgInner(stuReplyHwBg, resultEntity, position.toString(), minHeight)
    }

    /**
     * 只处理学生答题笔迹
     */
    private fun asyncRestoreStuStrokeBgInner(
        stuReplyHwBg: HandWritingView,
        resultEntity: QTResultEntity,
        uniqueKey: String,
        minHeight: Int
    ): Int {
        // This clears any earlier job and sizes the picture view from resultEntity before the
        // branch below picks the picture or the strokes.
        markAsyncLoadHwStart(stuReplyHwBg, uniqueKey, resultEntity)
        val stuReply: String = resultEntity.stuReply
        val picPath = resultEntity.stuReplyCachedBitmapPath
        var resultMinHeight = minHeight
        // Unlike the combined path, the view is not hidden here; it only gets an empty stroke at
        // minHeight.
        if (TextUtils.isEmpty(stuReply) && TextUtils.isEmpty(picPath)) {
            HandWritingViewHelper.getHandWriteViewByStroke(stuReplyHwBg, "", minHeight, true)
        } else {
            // Only hwReplyHeight is used; the stroke text is not measured. Example: with minHeight
            // 200 and hwReplyHeight 350, the method returns 350 and the view is reset to 350.
            val strokeHeight = resultEntity.hwReplyHeight
            resultMinHeight = max(minHeight, strokeHeight)
            if (strokeHeight > 0) {
                if (IS_LOG) {
                    QTLogUtils.i(
                        TAG_STROKE_BG,
                        "$uniqueKey >>> resultMinHeight=$resultMinHeight,strokeHeight=$strokeHeight"
                    )
                }
                QTHandWriteViewFactor.resetHandWritingHeight(stuReplyHwBg, strokeHeight)
            } else {
                QTLogUtils.e("笔迹字符串格式错误！")
            }
            stuReplyHwBg.clear()
            // With no picture the answer strokes are regenerated. With a picture, no coroutine or
            // loading text is started, and the answer strokes only serve as the fallback if the
            // load fails.
            if (TextUtils.isEmpty(picPath)) {
                //本地没有笔迹图片，则走笔迹还原流程
                asyncRestoreStroke(stuReplyHwBg, strokeHeight, uniqueKey, *arrayOf(stuReply))
            } else {
                //本地存在笔迹图片，则走图片加载流程
                loadBg(stuReplyHwBg, resultEntity, uniqueKey, null, arrayOf(stuReply), strokeHeight)
            }
        }
        return resultMinHeight
    }

    /**
     * Glide target holding everything needed to fall back to stroke restoring: the strokes, the
     * target height and the key that was current when the load began.
     */
    class StrokesSimpleTarget(
        private val hwBg: HandWritingView,
        private val qtResultEntity: QTResultEntity,
        private val uniqueKey: String,
        private val strokes: Array<out String?>,
        private val targetHeight: Int,
        private val drawData: AiScoreMarkDrawHelper.DrawData?
    ) : SimpleTarget<Bitmap?>() {
        /**
         * Storing the target under the bitmap job tag lets markAsyncLoadHwStart clear it later.
         * Binding drawData here mirrors the Coil path.
         */
        init {
            this.hwBg.setTag(R.id.qt_tag_async_stroke_bitmap_job, this)
            val bg = this.hwBg.getTag(R.id.qt_tag_async_stu_reply_img_bg)
            if (bg is AiScoreImageView) {
                bg.bindDrawData(drawData)
            }
        }

        /**
         * The load still applies only if the view's key is the same String it was created with. A
         * null key, set by cancel, also fails.
         */
        private fun needRestore(): Boolean {
            val imgUniqueKey = hwBg.getTag(R.id.qt_tag_async_unique_key)
            return (imgUniqueKey is String) && imgUniqueKey == uniqueKey
        }

        override fun onResourceReady(
            resource: Bitmap?,
            glideAnimation: GlideAnimation<in Bitmap?>?
        ) {
            //需要再次判断hw是否还在展示内容，否则可能会把已经销毁的hw又高度设置了
            if (!needRestore()) {
                return
            }
            // The load is finished, so the tag no longer points at a pending target.
            hwBg.setTag(R.id.qt_tag_async_stroke_bitmap_job, null)
            if (resource != null) {
                //学生答题笔记图片还原并设置为手写控件背景图
                addStuReplyStrokeBg(hwBg, resource)
            } else {
                QTLogUtils.w(TAG_STROKE_BG, "$uniqueKey >>> resource == NULL!")
                // A null bitmap is handled like a failed load: the strokes are restored in place
                // of the picture.
                rollBackAsyncLoadStrokes(hwBg)
            }
        }

        /**
         * Ignored when the view was rebound; otherwise the strokes are restored just as for a null
         * bitmap.
         */
        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
            if (!needRestore()) {
                return
            }
            hwBg.setTag(R.id.qt_tag_async_stroke_bitmap_job, null)
            rollBackAsyncLoadStrokes(hwBg)
        }

        /**
         * removeStuReplyStrokeBg clears the picture, and asyncRestoreStrokeMode cancels any
         * running job before it restores the stored strokes at the stored height.
         */
        private fun rollBackAsyncLoadStrokes(hw: HandWritingView) {
            //回滚到加载图片之前的状态，即不设置笔记图片为手写控件背景图
            removeStuReplyStrokeBg(hw)
            //并将手写控件设置笔迹
            asyncRestoreStrokeMode(hw, targetHeight, uniqueKey, *strokes)
        }
    }

    /**
     * One listener instance is shared by every view and is added on each markAsyncLoadHwStart. On
     * detach it stops the coroutine, drops the loading text and unregisters itself.
     */
    private val hwBgOnAttachStateChangeListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                if (v is HandWritingView) {
                    // cancel also clears the key, but only when a coroutine job is stored. A
                    // pending picture load on a view with no job keeps a matching key.
                    cancel(v)
                    removeLoadingView(v)
                    v.removeOnAttachStateChangeListener(this)
                }
            }
        }

    /**
     * 标记开始异步还原笔迹，并添加监听，方便在Adapter中复用时动态处理异步还原笔迹
     */
    fun markAsyncLoadHwStart(
        hwBg: HandWritingView,
        uniqueKey: String,
        resultEntity: QTResultEntity? = null
    ) {
        //停止旧笔迹的异步还原
        val job = hwBg.getTag(R.id.qt_tag_async_stroke_coroutine_job)
        // Cancelling here, rather than letting the old coroutine run, keeps its result from being
        // drawn over the new content. canDraw is put back to the value saved before writing was
        // closed.
        if (job is Job) {
            job.cancel(CancellationException("HandWritingView被复用，取消异步还原笔迹任务！"))
            restoreCanDraw(hwBg)
            QTLogUtils.w(
                TAG_STROKE_BG,
                "$uniqueKey >>> HandWritingView被复用，取消异步还原笔迹任务！"
            )
        }
        // Both job tags are cleared even when no coroutine was running. A Glide load still in
        // flight is then dropped only through the key replaced below.
        hwBg.setTag(R.id.qt_tag_async_stroke_coroutine_job, null)
        hwBg.setTag(R.id.qt_tag_async_stroke_bitmap_job, null)
        //标记开始异步还原笔迹，并添加监听，方便在holder中复用时动态处理异步还原笔迹
        hwBg.setTag(R.id.qt_tag_async_unique_key, uniqueKey)
        hwBg.addOnAttachStateChangeListener(hwBgOnAttachStateChangeListener)
        //移除旧的笔迹底图
        removeStuReplyStrokeBg(hwBg)
        // Only callers that pass a result entity resize or create the picture view.
        // asyncRestoreStrokeInner passes none, so the picture view stays as it is.
        resultEntity?.let { addStuReplyStrokeBg(hwBg, it) }
    }

    /**
     * 单独异步还原笔迹
     */
    fun asyncRestoreStroke(
        hw: HandWritingView,
        position: Int,
        minHeight: Int,
        isCutStrokeHeight: Boolean,
        vararg strokes: String?
    ): Int {
        // Stroke-only path keyed by position; it returns the height the view was sized to.
        return asyncRestoreStrokeInner(
            hw,
            position.toString(),
            minHeight,
            isCutStrokeHeight,
            strokes
        )
    }

    fun asyncRestoreStroke(
        hw: HandWritingView,
        uniqueKey: String,
        minHeight: Int,
        isCutStrokeHeight: Boolean,
        vararg strokes: String?
    ): Int {
        return asyncRestoreStrokeInner(hw, uniqueKey, minHeight, isCutStrokeHeight, strokes)
    }

    /**
     * @param hw              手写控件
     * @param uniqueKey       唯一key
     * @param minHeight       老师设置的最小高度
     * @param isCutStrokeHeight 高度计算总高度还是去笔迹
     * @param strokes         笔迹
     */
    fun asyncRestoreStrokeInner(
        hw: HandWritingView,
        uniqueKey: String,
        minHeight: Int,
        isCutStrokeHeight: Boolean,
        strokes: Array<out String?>
    ): Int {
        // There is no result entity, so the picture view is cleared but not resized.
        markAsyncLoadHwStart(hw, uniqueKey)
        //清除笔迹
        hw.clear()
        //计算出笔迹高度
        val minAndMaxHeights = HandWritingViewHelper.getStrokesMaxHeights(*strokes)
        //覆盖老师设置的最小高度
        val realHeight = Math.max(
            minHeight,
            if (isCutStrokeHeight) minAndMaxHeights[1] else minAndMaxHeights[0]
        )
        // A zero height leaves the view's size untouched, but the restore still runs with that
        // height.
        if (realHeight > 0) {
            QTHandWriteViewFactor.resetHandWritingHeight(hw, realHeight)
        }
        //还原笔迹
        asyncRestoreStroke(hw, realHeight, uniqueKey, *strokes)
        //返回笔迹高度，老师的笔迹会以笔迹高度是否大于老师设置的高度而自动处理笔迹的高度
        return realHeight
    }

    /**
     * 异步还原笔迹，并记录协程任务
     */
    fun asyncRestoreStroke(
        hw: HandWritingView,
        targetHeight: Int,
        uniqueKey: String,
        vararg strokes: String?
    ) {
        // This adds the view only once, because a second call finds the tag already set.
        addLoadingTextView(hw)
        // The previous canDraw is saved, because writing stays closed until the restore coroutine
        // finishes. Only that coroutine, or cancelling it, puts the value back.
        hw.setTag(R.id.qt_tag_async_stroke_can_draw, hw.canDraw)
        //先关闭手写功能，为了保证真个还原笔迹的过程中不受影响
        hw.closeHandWrite()
        //Coroutine异步生成笔迹信息
        val coroutineTask = asyncRestoreStuStrokeInner(hw, targetHeight, uniqueKey, strokes)
        // The job is stored so that markAsyncLoadHwStart, cancel, cancelAll and the detach
        // listener can stop it.
        hw.setTag(R.id.qt_tag_async_stroke_coroutine_job, coroutineTask)
    }

    /**
     * 复用笔迹设置方法，只需停止当前旧的笔迹还原任务
     */
    fun asyncRestoreStrokeMode(
        hw: HandWritingView,
        targetHeight: Int,
        uniqueKey: String,
        vararg strokes: String?
    ) {
        // cancelAll puts canDraw back before asyncRestoreStroke saves it again. Without it, the
        // saved value would be the closed state left by the job being replaced.
        cancelAll(hw)
        asyncRestoreStroke(hw, targetHeight, uniqueKey, *strokes)
    }

    /**
     * Text view that cycles through four loading strings of the same character count, at most once
     * per 400 ms after each draw.
     */
    class LoadingView(context: Context) : AppCompatTextView(context) {
        private var mCurIndex = 0
        private val loadingTextList = listOf("加载中   ", "加载中.  ", "加载中.. ", "加载中...")

        private fun loopLoadingText() {
            // The index wraps: after the fourth string the index is 4, which is reset to 0.
            if (mCurIndex >= loadingTextList.size) {
                mCurIndex = 0
            }
            text = loadingTextList[mCurIndex]
            mCurIndex++
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Each draw schedules the next text change, and changing the text redraws the view, so
            // the cycle keeps running while the view is being drawn.
            postDelayed({ loopLoadingText() }, 400)
        }
    }

    fun addLoadingTextView(hw: HandWritingView) {
        if (hw.getTag(R.id.qt_tag_async_loading_tv) != null) {
            return
        }
        // The text is placed 12 dp from the top and centred horizontally over the handwriting.
        val context = hw.context
        val textView = LoadingView(context)
        textView.textSize = 14f
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, DensityUtil.dp2px(12f), 0, 0)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        hw.addView(textView, lp)
        hw.setTag(R.id.qt_tag_async_loading_tv, textView)
    }

    fun removeLoadingView(hw: HandWritingView) {
        // Only a LoadingView stored under the tag is removed; the tag is cleared first so later
        // calls do nothing.
        val textViewObj = hw.getTag(R.id.qt_tag_async_loading_tv)
        if (textViewObj is LoadingView) {
            val textView = textViewObj
            hw.setTag(R.id.qt_tag_async_loading_tv, null)
            hw.removeView(textView)
        }
    }

    /**
     * 设置展示图片笔记
     */
    fun addStuReplyStrokeBg(hw: HandWritingView, resource: Bitmap) {
        // Nothing is set when the picture view was never created, for example when the view has
        // not been through markAsyncLoadHwStart with a result entity.
        val stuReplyImgObj = hw.getTag(R.id.qt_tag_async_stu_reply_img_bg)
        if (stuReplyImgObj is ImageView) {
            val bg: Drawable = BitmapDrawable(null, resource)
            stuReplyImgObj.setImageDrawable(bg)
        }
    }

    fun addStuReplyStrokeBg(hw: HandWritingView, qtResultEntity: QTResultEntity) {
        // Size rules: replyConfig wins when present. Otherwise, with a cached picture, the width
        // comes from the answer stroke's "width" entry and the height from index 1 of its heights.
        // If the stroke gives no size, both stay WRAP_CONTENT.
        var width = ViewGroup.LayoutParams.WRAP_CONTENT
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
        //展示学生答题笔迹图片时，外层容器宽高动态设置（跟接口返回给定的宽高或者根据图片的实际宽高设置）
        val replyConfig = qtResultEntity.replyConfig
        if (replyConfig != null) {
            width = replyConfig.replyWidth()
            height = replyConfig.replyHeight()
        } else {
            val isEmpty = TextUtils.isEmpty(qtResultEntity.stuReplyCachedBitmapPath)
            if (!isEmpty) {
                //从笔迹中获取宽度和高度，这个值容易出错，有可能高度不准
                val stuReplyStroke = qtResultEntity.stuReply
                val widthAndHeight = HandWritingViewHelper.getWidthAndHeight(stuReplyStroke)
                if (widthAndHeight != null) {
                    widthAndHeight["width"]?.let { width = it }
                    val heights = HandWritingViewHelper.getHeights(stuReplyStroke)
                    height = heights[1]
                }
            }
        }
        //图片笔迹为空隐藏掉
        val isEmpty = TextUtils.isEmpty(qtResultEntity.stuReplyCachedBitmapPath)
        // Without a cached picture the picture view is hidden, so only the restored strokes are
        // seen.
        val visibility = if (isEmpty) View.GONE else View.VISIBLE
        val stuReplyImgObj = hw.getTag(R.id.qt_tag_async_stu_reply_img_bg)
        if (stuReplyImgObj is View) {
            val stuReplyImg = stuReplyImgObj
            // INVISIBLE is left as it is, so a caller that made the view invisible keeps that
            // setting across rebinding.
            if (stuReplyImg.visibility != View.INVISIBLE) {
                stuReplyImg.visibility = visibility
            }
            stuReplyImg.background = null
            val layoutParams = stuReplyImg.layoutParams
            // The reused view must already have layout params, which it does when it was added by
            // the branch below.
            layoutParams!!.width = width
            layoutParams.height = height
            stuReplyImg.layoutParams = layoutParams
        } else {
            val context = hw.context
            val stuReplyImg = AiScoreImageView(context)
            val params = FrameLayout.LayoutParams(width, height)
            params.gravity = Gravity.TOP or Gravity.START
            stuReplyImg.visibility = visibility
            // Index 0 puts the picture behind every other child, so the restored strokes and the
            // loading text are drawn on top of it.
            hw.addView(stuReplyImg, 0, params)
            hw.setTag(R.id.qt_tag_async_stu_reply_img_bg, stuReplyImg)
        }
    }

    /**
     * 删除展示学生答题笔记图片，将图片设置为null即可
     */
    fun removeStuReplyStrokeBg(hw: HandWritingView) {
        val stuReplyImgObj = hw.getTag(R.id.qt_tag_async_stu_reply_img_bg)
        if (stuReplyImgObj is ImageView) {
            // Only the image is cleared; the view keeps its size and visibility until the next
            // addStuReplyStrokeBg.
            stuReplyImgObj.setImageBitmap(null)
        }
    }

    fun asyncRestoreStuStrokeInner(
        hw: HandWritingView,
        targetHeight: Int,
        uniqueKey: String,
        strokes: Array<out String?>
    ): Job {
        return ThreadPlugins.qtScope.launch {
            // Generation runs on the multi dispatcher; everything after it runs in qtScope's
            // context.
            val info = asyncGenerateHwInfo(strokes, targetHeight)
            //需要再次判断hw是否还在展示内容，否则可能会把已经销毁的hw又高度设置了
            val unique = hw.getTag(R.id.qt_tag_async_unique_key)
            // When the key changed during generation, the result is dropped. markAsyncLoadHwStart
            // or cancel has then already restored canDraw, provided it found this job on the tag.
            if (unique !is String || (unique != uniqueKey)) {
                return@launch
            }
            if (IS_LOG) {
                QTLogUtils.i(TAG_STROKE_BG, "$uniqueKey >>> 异步还原笔迹！hwInfo = $info")
            }
            hw.restoreToImage(info)
            hw.setTag(R.id.qt_tag_async_stroke_coroutine_job, null)
            // Writing reopens only after the strokes are drawn, so the user cannot draw onto a
            // half-restored view.
            restoreCanDraw(hw)
            removeLoadingView(hw)
        }
    }

    suspend fun asyncGenerateHwInfo(strokes: Array<out String?>, targetHeight: Int): HWInfo {
        return withContext(ThreadPlugins.multiDispatcher) {
            val startTime = SystemClock.uptimeMillis()
            // All strokes are merged into one string and generated at targetHeight in a single
            // call.
            val info = HWGenerator.generateHWInfo(HandWritingViewHelper.mergeStrokes(strokes), targetHeight, true)
            if (IS_LOG) {
                QTLogUtils.i(TAG_STROKE_BG, "耗时：" + (SystemClock.uptimeMillis() - startTime) + "毫秒")
            }
            info
        }
    }

    fun cancel(hw: HandWritingView) {
        val job = hw.getTag(R.id.qt_tag_async_stroke_coroutine_job)
        // The key is read only for the log line.
        val uniqueKey = hw.getTag(R.id.qt_tag_async_unique_key) as? String
        if (job is Job) {
            QTLogUtils.w(TAG_STROKE_BG, "$uniqueKey >>> 取消异步还原笔迹任务！")
            job.cancel(CancellationException("条目移出屏幕，取消异步还原笔迹任务！"))
            restoreCanDraw(hw)
            hw.setTag(R.id.qt_tag_async_stroke_coroutine_job, null)
            // Clearing the key makes any pending Coil or Glide callback fail its key check and do
            // nothing.
            hw.setTag(R.id.qt_tag_async_unique_key, null)
        }
    }

    /**
     * Unlike cancel, the key is kept, so a load started under the same key can still apply. The
     * loading text is removed even when no job was found.
     */
    fun cancelAll(hw: HandWritingView) {
        val job = hw.getTag(R.id.qt_tag_async_stroke_coroutine_job)
        if (job is Job) {
            job.cancel(CancellationException("条目移出屏幕，取消异步还原笔迹任务！"))
            hw.setTag(R.id.qt_tag_async_stroke_coroutine_job, null)
            restoreCanDraw(hw)
        }
        removeLoadingView(hw)
    }

    private fun restoreCanDraw(hw: HandWritingView) {
        val drawableObj = hw.getTag(R.id.qt_tag_async_stroke_can_draw)
        // Nothing is restored when no value was saved. Clearing the tag makes a second call do
        // nothing, so canDraw is never put back twice.
        if (drawableObj is Boolean) {
            hw.canDraw = drawableObj
            hw.setTag(R.id.qt_tag_async_stroke_can_draw, null)
        }
    }
}
