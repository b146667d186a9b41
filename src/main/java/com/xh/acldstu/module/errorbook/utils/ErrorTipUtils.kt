/*
 * Reads and writes three error-book tip settings through ConstConfigHelper's async store, wrapping
 * each read in a small callback that forwards the value, and decides from a stored time whether
 * two weeks have passed.
 */
package com.xh.acldstu.module.errorbook.utils

import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldstu.common.constants.ConstConfigHelper

/**
 * description ErrorTipUtils
 * 错题提醒相关工具
 */
object ErrorTipUtils {

    /** 两周毫秒数  */
    private val TWO_WEEKS = 1000 * 60 * 60 * 24 * 14

    /**
     * 获取上次显示tip的时间
     *
     * @param callback 回调
     */
    fun getPreTipTime(callback: RequestCallback<Long>) {
        ConstConfigHelper.asyncGetValue("tip_time", 0L, PreTipTimeCallback(callback))
    }

    /**
     * 比较上次显示tip的时间到现在是否超过两周
     *
     * @param preTime 上次显示tip的时间
     * @return true：超过时间，false：没有超过时间
     */
    fun isCompareTimeOverTwoWeek(preTime: Long): Boolean {
        // 0L is also the default passed when reading tip_time, so a time that was never saved
        // counts as overdue.
        if (preTime == 0L) {
            return true
        }
        val now = CalTimeUtil.getCurrentTime()
        // TWO_WEEKS is 1,209,600,000 ms, which still fits in an Int; e.g. a tip shown 15 days ago
        // gives 1,296,000,000 ms and returns true.
        return now - preTime >= TWO_WEEKS
    }

    /**
     * 保存提示显示的时间
     *
     * @param tipTime 显示tip的时间
     */
    fun putTipTime(tipTime: Long) {
        // Uses the same tip_time key that getPreTipTime reads, so the two must stay in sync.
        ConstConfigHelper.asyncPutValue("tip_time", tipTime)
    }

    /**
     * 获取进入时是否提示解析Tip的判断时间
     *
     * @param callback 回调处理
     */
    fun getEnterTipTime(callback: RequestCallback<Long>) {
        ConstConfigHelper.asyncGetValue("show_error_book_tip", 0L, EnterTipTimeCallback(callback))
    }

    /**
     * 设置判断是否进入提示的时间
     *
     * @param enterTipTime 时间
     */
    fun putEnterTipTime(enterTipTime: Long) {
        ConstConfigHelper.asyncPutValue("show_error_book_tip", enterTipTime)
    }

    /**
     * 获取是否初始化了答案的状态
     * @param callback 回调
     */
    fun getIsInitAnswerState(callback: RequestCallback<Boolean>) {
        ConstConfigHelper.asyncGetValue("is_init_error_book_answer_state",
                false, IsInitAnswerStateCallback(callback))
    }

    /**
     * 保存是否初始化了状态
     * @param isInit 是否初始化了状态
     */
    fun putInitAnswerState(isInit: Boolean) {
        ConstConfigHelper.asyncPutValue("is_init_error_book_answer_state", isInit)
    }
}
