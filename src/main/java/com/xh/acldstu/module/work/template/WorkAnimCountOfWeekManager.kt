/*
 * Singleton that drives the per-day unfinished-work badges of a week view and animates changes
 * between refreshes. Callers register each day's views with putDayCountView, load fresh counts
 * with clearDayCount and putDayCount, then call showDaysCountOfVisible, which compares each day
 * with the last saved counts and either sets the badge directly or starts an animation. The saved
 * counts live in orgDayCountMap as a cache and in XHSPUtil storage as a string, so they outlast
 * the process; read loads the string only when the cache is empty. All three maps are keyed by the
 * day text.
 */
package com.xh.acldstu.module.work.template

import android.text.TextUtils
import android.view.View

import com.xh.acldstu.module.calendarview.PropertyAnimatorUtil
import com.xh.acldstu.module.work.bean.DayCountBean
import com.xh.acldstu.module.work.bean.DayCountViewOfWeekBean
import com.xh.xhcore.common.util.XHSPUtil

import java.util.concurrent.ConcurrentHashMap

/**
 *@description 每周每天作业数量动画
 */
class WorkAnimCountOfWeekManager private constructor() {

    //view map
    private val dayCountViewOfWeekMap = ConcurrentHashMap<String, DayCountViewOfWeekBean>()
    //数据bean映射
    private val dayCountMap = ConcurrentHashMap<String, DayCountBean>()
    //存储原始的bean
    private val orgDayCountMap = ConcurrentHashMap<String, DayCountBean>()

    fun putDayCountView(strDayText: String, beanView: DayCountViewOfWeekBean) {
        dayCountViewOfWeekMap[strDayText] = beanView
    }

    /**
     * Clears only the fresh counts; the saved baseline used for comparison is kept.
     */
    fun clearDayCount() {
        dayCountMap.clear()
    }

    fun putDayCount(strDayText: String, dayCountBean: DayCountBean) {
        dayCountMap[strDayText] = dayCountBean
    }

    /**
     * save refills the baseline from the current fresh counts, so storage ends up holding today's
     * dayCountMap, or an empty string if it is empty.
     */
    fun clearOrgCount() {
        orgDayCountMap.clear()
        save()
    }

    /**
     * 当天未交数量减一，最小为0
     */
    fun onSubtractionCount(strDayText: String) {
        // Changes only the fresh count; badges and storage follow at the next
        // showDaysCountOfVisible, which animates the drop against the baseline. Example: 1 becomes
        // 0, and 0 stays 0 instead of going to -1.
        if (dayCountMap.isNotEmpty()) {
            val dayCountBean = dayCountMap[strDayText]
            if (dayCountBean != null) {
                val tempCount = dayCountBean.noHandInCount - 1
                dayCountBean.noHandInCount = if (tempCount <= 0) 0 else tempCount
                dayCountMap[strDayText] = dayCountBean
            }
        }
    }

    /**
     * 用保存的数据显示某一天
     */
    fun showLastDaysCount(strDayText: String) {
        // Uses only the saved baseline, with no animation; nothing happens for a day that has no
        // saved entry or no registered view.
        val orgDayCountBeanMap = read()
        val dayCountViewOfWeekBean = dayCountViewOfWeekMap[strDayText]
        val dayCountBeanAtom = orgDayCountBeanMap[strDayText]
        if (dayCountBeanAtom != null && dayCountViewOfWeekBean != null) {
            setViewText(dayCountBeanAtom, dayCountViewOfWeekBean)
        }
    }

    /**
     * 显示可见的每天数量，与保存的数据比较后播放动画
     */
    fun showDaysCountOfVisible() {
        val orgDayCountBeanMap = read()
        // With no fresh counts, the badges show the saved baseline without animation.
        if (dayCountMap.isEmpty()) {
            setLastViewText(orgDayCountBeanMap)
            return
        }
        var needToSave = false
        val beanIterator = dayCountMap.values
        for (dayCountBean in beanIterator) {
            val viewBean = dayCountViewOfWeekMap[dayCountBean.strDayText]
            val oldBean = orgDayCountBeanMap[dayCountBean.strDayText]
            if (viewBean != null) {
                // A day missing from the baseline counts as 0 old, since save keeps only days that
                // have work.
                val hasOldCount = oldBean?.noHandInCount ?: 0
                val hasNewCount = dayCountBean.noHandInCount
                // Example cases: old 3 and new 2 animates the number; old 2 and new 0 animates to
                // the complete icon; old 0 and new 4 animates back to a number; 0 and 0, or equal
                // counts, set the badge directly without saving.
                if (hasNewCount <= 0 && hasOldCount <= 0) {
                    //新旧未交均为0，直接显示
                    setViewText(dayCountBean, viewBean)
                } else if (hasOldCount > 0 && hasNewCount > 0 && hasOldCount != hasNewCount) {
                    //未交数量变化，数量动画
                    needToSave = true
                    PropertyAnimatorUtil.startDaysCountAnim(hasNewCount, viewBean.flWorkCountOfDate, viewBean.tvWorkCountOfDate)
                } else if (hasOldCount > 0 && hasNewCount <= 0) {
                    //未交 -> 0，数量切换为完成
                    needToSave = true
                    PropertyAnimatorUtil.startDaysCountToCompete(viewBean.flWorkCountOfDate, viewBean.ivWorkComplete)
                } else if (hasOldCount <= 0 && hasNewCount > 0) {
                    //0 -> 未交，完成切换为数量
                    needToSave = true
                    PropertyAnimatorUtil.startCompeteToDaysCount(hasNewCount, viewBean.flWorkCountOfDate, viewBean.tvWorkCountOfDate, viewBean.ivWorkComplete)
                } else {
                    //数量未变，直接显示
                    setViewText(dayCountBean, viewBean)
                }
            }
        }
        // A save replaces the baseline with all current counts, so the same change is not animated
        // again on the next call.
        if (needToSave) {
            save()
        }
    }

    private fun setViewText(dayCountBean: DayCountBean, viewBean: DayCountViewOfWeekBean) {
        // A day without work hides both the count and the complete icon; a day with work shows its
        // count, or the complete icon when the count is 0.
        if (dayCountBean.hasWork) {
            if (dayCountBean.noHandInCount > 0) {
                viewBean.tvWorkCountOfDate.text = dayCountBean.noHandInCount.toString()
                viewBean.flWorkCountOfDate.visibility = View.VISIBLE
            } else {
                viewBean.flWorkCountOfDate.visibility = View.GONE
                viewBean.ivWorkComplete.visibility = View.VISIBLE
            }
        } else {
            viewBean.flWorkCountOfDate.visibility = View.GONE
            viewBean.ivWorkComplete.visibility = View.GONE
        }
    }

    /**
     * 使用上次的值进行显示
     */
    private fun setLastViewText(lastDayCountMap: ConcurrentHashMap<String, DayCountBean>) {
        val beanIterator = lastDayCountMap.values
        for (dayCountBean in beanIterator) {
            val viewBean = dayCountViewOfWeekMap[dayCountBean.strDayText]
            if (viewBean != null) {
                setViewText(dayCountBean, viewBean)
            }
        }
    }

    /**
     * Copies are stored so later edits to the fresh beans, such as onSubtractionCount, leave the
     * baseline unchanged. Example: day texts A with 2 and B with 0 are written as A=2,B=0; day
     * texts must not contain ',' or '=' to parse back in read.
     */
    private fun save() {
        orgDayCountMap.clear()
        val beanIterator = dayCountMap.values
        val builder = StringBuilder()
        for (dayCountBean in beanIterator) {
            if (dayCountBean.hasWork) {
                builder.append(dayCountBean.strDayText)
                builder.append("=")
                builder.append(dayCountBean.noHandInCount)
                builder.append(",")
                orgDayCountMap[dayCountBean.strDayText] = dayCountBean.copy()
            }
        }
        var tempOfString: String
        if (builder.isNotEmpty()) {
            if (builder.endsWith(",")) {//去掉末尾逗号
                tempOfString = builder.substring(0, builder.length - 1)
            } else {
                tempOfString = builder.toString()
            }
            XHSPUtil.put(KEY_DAYS_OF_WEEK, tempOfString)
        } else {
            // With no day that has work, an empty string is stored, which read treats as no
            // baseline.
            XHSPUtil.put(KEY_DAYS_OF_WEEK, "")
        }
    }

    //格式: strDayText=noHandInCount,strDayText=noHandInCount
    private fun read(): ConcurrentHashMap<String, DayCountBean> {
        // After a save the cache is returned directly; an empty baseline means storage is read
        // again on every call.
        if (orgDayCountMap.isEmpty()) {
            val daysOfWeek = XHSPUtil.getString(KEY_DAYS_OF_WEEK)
            if (daysOfWeek != null && !daysOfWeek.isNullOrBlank()) {
                val splitStringArray = TextUtils.split(daysOfWeek, ",")
                for (strDayCount in splitStringArray) {
                    val indexOfSym = strDayCount.indexOf("=")
                    if (indexOfSym != -1) {
                        val dayOfDay = strDayCount.substring(0, indexOfSym)
                        val strDay = strDayCount.substring(indexOfSym + 1, strDayCount.length)
                        // Entries read back are marked as having work, matching save, which stores
                        // only such days.
                        val dayCountBean = DayCountBean(dayOfDay, Integer.parseInt(strDay), true)
                        orgDayCountMap[dayOfDay] = dayCountBean
                    }
                }
            }
        }
        return orgDayCountMap
    }

    companion object {
        private const val KEY_DAYS_OF_WEEK = "KeyDaysOfWeek"

        /**
         * Created eagerly; every caller shares the same maps and storage key.
         */
        val instance = WorkAnimCountOfWeekManager()
    }
}
