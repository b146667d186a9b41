/*
 * Chooses which handwriting layers show for an answered question, based on an integer mode of 0, 1
 * or 2; any other mode changes nothing. Each public entry point returns early when any argument is
 * null. handleTopic applies the mode once by redrawing hwBg with chosen stroke sets. handleSimple
 * and handleAnswer apply the handler's current mode, then apply it again on every onChange
 * callback, reusing the same entity and views.
 */
package com.pribelio.widget.question.helper

import android.view.View
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.widget.question.R
import com.pribelio.widget.question.scene.call.StrokeShowModeHandler
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools
import com.pelnotor.xh_handwriting.HandWritingView

object StrokeShowModeHelper {

    /**
     * 处理答题答案中笔迹显示模式相关
     */
    @JvmStatic
    fun handleTopic(mode: Int, qtResultEntity: QTResultEntity?, hwBg: HandWritingView?, stuHandWritingView: HandWritingView?) {
        if (qtResultEntity == null || hwBg == null || stuHandWritingView == null) return

        // Mode 0 draws the student reply and all teacher correction sets on hwBg, mode 1 leaves
        // out stuReply and hides the student view, and mode 2 draws only stuReply.
        when (mode) {
            0 -> {
                hwBg.restoreStrokesBg(qtResultEntity.stuReply, qtResultEntity.tchCorrect, qtResultEntity.tchCorrectReviseData, qtResultEntity.tchCorrectTempAll)
                stuHandWritingView.visibility = View.VISIBLE
            }
            1 -> {
                hwBg.restoreStrokesBg(qtResultEntity.tchCorrect, qtResultEntity.tchCorrectReviseData, qtResultEntity.tchCorrectTempAll)
                stuHandWritingView.visibility = View.INVISIBLE
            }
            2 -> {
                hwBg.restoreStrokesBg(qtResultEntity.stuReply)
                stuHandWritingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 处理答题答案中笔迹显示模式相关(简单版本)
     */
    @JvmStatic
    fun handleSimple(handler: StrokeShowModeHandler?, qtResultEntity: QTResultEntity?, hwBg: HandWritingView?, stuHandWritingView: HandWritingView?) {
        if (handler == null || qtResultEntity == null || hwBg == null || stuHandWritingView == null) return
        handleSimpleInner(handler.getMode(), qtResultEntity, hwBg, stuHandWritingView)
        // The current mode is applied first, so the views match it before any change; the callback
        // keeps references to the views, so later mode changes still update them.
        handler.onChange {
            handleSimpleInner(it, qtResultEntity, hwBg, stuHandWritingView)
        }
    }

    @JvmStatic
    private fun handleSimpleInner(mode: Int, qtResultEntity: QTResultEntity?, hwBg: HandWritingView?, stuHandWritingView: HandWritingView?) {
        when (mode) {
            0 -> {
                hwBg!!.visibility = View.VISIBLE
                stuHandWritingView!!.visibility = View.VISIBLE
            }
            1 -> {
                hwBg!!.visibility = View.VISIBLE
                stuHandWritingView!!.visibility = View.INVISIBLE
            }
            2 -> {
                hwBg!!.visibility = View.INVISIBLE
                stuHandWritingView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 处理答题答案中笔迹显示模式相关(异步加载版本)
     */
    @JvmStatic
    fun handleAnswer(handler: StrokeShowModeHandler?, qtResultEntity: QTResultEntity?, hwBg: HandWritingView?, stuHandWritingView: HandWritingView?) {
        if (handler == null || qtResultEntity == null || hwBg == null || stuHandWritingView == null) return
        handleAnswerInner(handler.getMode(), qtResultEntity, hwBg, stuHandWritingView)
        handler.onChange {
            handleAnswerInner(it, qtResultEntity, hwBg, stuHandWritingView)
        }
    }

    @JvmStatic
    private fun handleAnswerInner(mode: Int, qtResultEntity: QTResultEntity?, hwBg: HandWritingView?, stuHandWritingView: HandWritingView?) {
        // The stored mode defaults to 0 when the tag is unset, so a first call with mode 0 finds
        // cache 0 equal to mode 0 and returns without loading or showing anything.
        val cache = hwBg!!.getTag(R.id.yzy_wq_qt_tag_async_bg_stroke_show_mode) as? Int ?: 0
        if (cache == mode) return
        // The mode is stored before any loading starts, so a repeated callback with the same mode
        // returns early while that load is still running.
        hwBg.setTag(R.id.yzy_wq_qt_tag_async_bg_stroke_show_mode, mode)
        // When a cached bitmap path exists, the student reply is shown through the image view held
        // in the tag, so stuReply is left out of the strokes restored on hwBg below.
        val canUseBitmap = !qtResultEntity!!.stuReplyCachedBitmapPath.isNullOrEmpty()
        val tagImg = if (canUseBitmap) hwBg.getTag(R.id.qt_tag_async_stu_reply_img_bg) as? View else null
        val targetHeight = hwBg.getTag(R.id.yzy_wq_qt_tag_async_bg_target_height) as? Int ?: 0
        // If a tag is missing, the height falls back to 0 and the key to an empty string.
        val uniqueKey = (hwBg.getTag(com.xh.questiontype.R.id.qt_tag_async_unique_key) as? String) ?: ""

        when (mode) {
            0 -> {
                if (canUseBitmap) {
                    tagImg?.visibility = View.VISIBLE
                    YzyAsyncStrokeTools.asyncRestoreStrokeMode(hwBg, targetHeight, uniqueKey, qtResultEntity.tchCorrect, qtResultEntity.tchCorrectReviseData)
                } else {
                    YzyAsyncStrokeTools.asyncRestoreStrokeMode(hwBg, targetHeight, uniqueKey, qtResultEntity.stuReply, qtResultEntity.tchCorrect, qtResultEntity.tchCorrectReviseData)
                }
                stuHandWritingView!!.visibility = View.VISIBLE
            }
            1 -> {
                // Only teacher strokes are restored here, and both student layers are hidden.
                YzyAsyncStrokeTools.asyncRestoreStrokeMode(hwBg, targetHeight, uniqueKey, qtResultEntity.tchCorrect, qtResultEntity.tchCorrectReviseData)
                if (canUseBitmap) {
                    tagImg?.visibility = View.INVISIBLE
                }
                stuHandWritingView!!.visibility = View.INVISIBLE
            }
            2 -> {
                // With the bitmap, the image alone shows the student reply, so pending stroke
                // loads on hwBg are cancelled and its strokes are cleared.
                if (canUseBitmap) {
                    tagImg?.visibility = View.VISIBLE
                    YzyAsyncStrokeTools.cancelAll(hwBg) // 取消笔迹加载
                    hwBg.clear()
                } else {
                    YzyAsyncStrokeTools.asyncRestoreStrokeMode(hwBg, targetHeight, uniqueKey, qtResultEntity.stuReply)
                }
                stuHandWritingView!!.visibility = View.VISIBLE
            }
        }
    }
}
