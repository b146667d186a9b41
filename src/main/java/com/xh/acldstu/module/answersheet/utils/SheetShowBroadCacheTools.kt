/*
 * Converts an answer-sheet item's student and teacher stroke strings into HWInfo and draws them on
 * two handwriting views. bindArtsHw tags both views with the item key plus student id, then draws
 * from a main-thread coroutine, while the conversion itself runs on the IO dispatcher through a
 * synchronized companion method. Each view is drawn only if its tag still holds that key.
 */
package com.xh.acldstu.module.answersheet.utils

import com.xh.acldstu.module.answersheet.bean.SheetTopicMinBranchListBean
import com.pribelio.component.base.utils.LogUtils
import com.pelnotor.xh_handwriting.HWGenerator
import com.pelnotor.xh_handwriting.HWInfo
import com.pelnotor.xh_handwriting.HandWritingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 答题卡 板书 相关 工具类
 */
class SheetShowBroadCacheTools  {

    companion object {
        /**
         * Locked on the companion, so only one conversion runs at a time, even across instances.
         */
        @Synchronized
        private fun callCalc(stroke: String, viewHeight: Int?): HWInfo {
            val startTime = System.currentTimeMillis()
            // A null or non-positive height selects the overload without height; getHwInfo passes
            // null, so that overload is the one used here.
            val hwInfo = if ((viewHeight
                    ?: 0) > 0) HWGenerator.generateHWInfo(stroke, viewHeight!!, true)
            else HWGenerator.generateHWInfo(stroke, true)
            LogUtils.d(TAG, "耗时 time = ${System.currentTimeMillis() - startTime}")
            return hwInfo
        }

        private const val TAG = "SheetShowBroadCacheTools"
    }

    private suspend fun getHwInfo(stroke: String): HWInfo {
        return withContext(Dispatchers.IO) { callCalc(stroke, null) }
    }

    /**
     * Returns null when dataBean or either view is null; otherwise it returns the Job from launch.
     */
    fun bindArtsHw(
        fgView: HandWritingView?,
        bgView: HandWritingView?,
        dataBean: SheetTopicMinBranchListBean?,
        studentId: Long
    ) = if (dataBean == null) null
    else {
        val key = "${dataBean.key}_${studentId}"
        if (fgView == null || bgView == null) {
            null
        } else {
            bgView.tag = key
            fgView.tag = key
            CoroutineScope(Dispatchers.Main).launch {
                // Only draw if the view has not been rebound to another item meanwhile
                val stuAsync = async { getHwInfo(dataBean.stuHw) }
                if (bgView.tag == key) bgView.restoreToImage(stuAsync.await())
                // This async starts only after the student result is awaited, so the two
                // conversions run one after the other.
                val tchAsync = async { getHwInfo(dataBean.tchHw) }
                if (fgView.tag == key) fgView.restoreToImage(tchAsync.await())
            }
        }
    }
}
