/*
 * Keeps the new-correction and new-work badges in step with request totals. Callers first register
 * each badge's count TextView and marker ImageView, then pass in totals with
 * setTotalCountsForRequest, may lower them by one, and finally call showFlowCountOfVisible. That
 * method compares each total with the last saved count, which is held in memory and in XHSPUtil
 * under a fixed key. It then either animates the change through PropertyAnimatorUtil and saves the
 * total, or writes text and visibility directly. The single static instance holds the view
 * references, and the StaticFieldLeak lint check is suppressed on it.
 */
package com.xh.acldstu.module.work.template

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.xh.acldstu.module.calendarview.PropertyAnimatorUtil
import com.xh.xhcore.common.util.XHSPUtil

/**
 * @desc 作品弹性计数 管理类
 */
class WorkAnimFlowCountManager private constructor() {
    /**
     * Badge views given by setNewCorrectView and setNewWorkView; every write goes through ?., so a
     * badge that was never registered is skipped silently.
     */
    private var tvNewCorrectCount: TextView? = null
    private var tvNewWorkCount: TextView? = null
    private var ivNewCorrectCompete: ImageView? = null
    private var ivNewWorkCompete: ImageView? = null
    /**
     * Totals from the latest request; null until setTotalCountsForRequest gives a value, and
     * showFlowCountOfVisible treats null as a first request that only shows the saved count.
     */
    private var mCurrentNewCorrectCount: Int? = null
    private var mCurrentNewWorkCount: Int? = null
    /**
     * Last saved counts; a value of 0 or below makes readNew*Count reload from XHSPUtil, so a
     * saved 0 is read from storage again on each call.
     */
    private var mLastNewCorrectCount: Int = 0
    private var mLastNewWorkCount: Int = 0

    companion object {
        /**
         * Preference keys under which saveNew*Count persists the counts and readNew*Count restores
         * them.
         */
        private const val KEY_NEW_CORRECT = "KeyNewCorrect"
        private const val KEY_NEW_WORK = "KeyNewWork"
        @SuppressLint("StaticFieldLeak")
        val instance = WorkAnimFlowCountManager()
    }

    /**
     * 设置最新作品View
     */
    fun setNewWorkView(tvNewWorkCount: TextView?, ivNewWorkCompete: ImageView?) {
        // Replaces any earlier views; passing null turns later updates of this badge into no-ops.
        this.tvNewWorkCount = tvNewWorkCount
        this.ivNewWorkCompete = ivNewWorkCompete
    }

    /**
     * 设置批改View
     */
    fun setNewCorrectView(tvNewCorrectCount: TextView?, ivNewCorrectCompete: ImageView?) {
        this.tvNewCorrectCount = tvNewCorrectCount
        this.ivNewCorrectCompete = ivNewCorrectCompete
    }

    /**
     * 减一新作品的个数
     */
    fun onSubtractionNewWorkCount() {
        // Does nothing while no request total is set; otherwise decrements and clamps at 0 (1
        // becomes 0, 0 stays 0). Nothing changes on screen until showFlowCountOfVisible runs.
        mCurrentNewWorkCount?.let {
            mCurrentNewWorkCount = when {
                (it - 1) <= 0 -> 0
                else -> it - 1
            }
        }
    }

    /**
     * 减一新批改的个数
     */
    fun onSubtractionNewCorrectCount() {
        // Same clamp-at-zero decrement as onSubtractionNewWorkCount, applied to the correction
        // total.
        mCurrentNewCorrectCount?.let {
            mCurrentNewCorrectCount = when {
                (it - 1) <= 0 -> 0
                else -> it - 1
            }
        }
    }

    /**
     * 显示弹性动画
     */
    fun showFlowCountOfVisible() {
        // Both saved counts are read up front; each read may hit XHSPUtil when the in-memory value
        // is 0 or below.
        val readNewCorrectCount = readNewCorrectCount()
        val readNewWorkCount = readNewWorkCount()
        mCurrentNewCorrectCount?.let { correctCount ->
            when {
                // Both counts are 0 or below: setNewCorrectCount renders the saved value as "0"
                // with the marker visible, and nothing is saved.
                correctCount <= 0 && readNewCorrectCount <= 0 -> setNewCorrectCount(readNewCorrectCount)
                // Both are positive and differ: for example, saved 3 and total 5 animates to 5 and
                // saves 5. Equal positive values (5 and 5) reach only the else branch, which sets
                // the text without saving. The animated branches save the total but do not call
                // setNewCorrectCount.
                readNewCorrectCount > 0 && correctCount > 0 && readNewCorrectCount != correctCount -> {
                    //这里需要弹性 有新批改 且计数发生变更
                    PropertyAnimatorUtil.startFlowCountAnim(correctCount, tvNewCorrectCount)
                    saveNewCorrectCount(correctCount)
                }
                // The saved count was positive and the total fell to 0 or below: the count
                // animates into the marker and 0 is saved, so the next read goes back to XHSPUtil.
                readNewCorrectCount > 0 && correctCount <= 0 -> {
                    //这里需要弹性  新批改计数 变为 新批改彩点
                    PropertyAnimatorUtil.startFlowCountToFlowCompete(tvNewCorrectCount,
                            ivNewCorrectCompete)
                    saveNewCorrectCount(correctCount)
                }
                // The saved count was 0 or below and the total is positive: the marker animates
                // back into the count.
                readNewCorrectCount <= 0 && correctCount > 0 -> {
                    //这里需要弹性  新批改彩点 变为 新批改计数
                    PropertyAnimatorUtil.startFlowCompeteToFlowCount(correctCount,
                            tvNewCorrectCount,
                            ivNewCorrectCompete)
                    saveNewCorrectCount(correctCount)
                }
                else -> {
                    //其它情况 直接赋值
                    setNewCorrectCount(correctCount)
                }
            }
        } ?: run {
            //说明是第一次请求，直接赋值
            setNewCorrectCount(readNewCorrectCount)
        }


        // The work badge goes through the same five cases with its own views, saved count and key.
        mCurrentNewWorkCount?.let { workCount ->
            when {
                workCount <= 0 && readNewWorkCount <= 0 -> setNewWorkCount(readNewWorkCount)
                //这里需要弹性  有新作品 且新作品数量有变动
                readNewWorkCount > 0 && workCount > 0 && readNewWorkCount != workCount -> {
                    PropertyAnimatorUtil.startFlowCountAnim(workCount, tvNewWorkCount)
                    saveNewWorkCount(workCount)
                }
                //这里需要弹性  无新作品计数 新作品彩点
                readNewWorkCount > 0 && workCount <= 0 -> {
                    PropertyAnimatorUtil.startFlowCountToFlowCompete(tvNewWorkCount,
                            ivNewWorkCompete)
                    saveNewWorkCount(workCount)
                }
                //这里需要弹性  新作品彩点 变为 新作品计数
                readNewWorkCount <= 0 && workCount > 0 -> {
                    PropertyAnimatorUtil.startFlowCompeteToFlowCount(workCount,
                            tvNewWorkCount,
                            ivNewWorkCompete)
                    saveNewWorkCount(workCount)
                }
                else -> {
                    //其它情况 直接赋值
                    setNewWorkCount(workCount)
                }
            }
        } ?: run {
            //说明是第一次请求，直接赋值
            setNewWorkCount(readNewWorkCount)
        }
    }

    /**
     * 设置请求回的总数
     */
    fun setTotalCountsForRequest(newCorrectCount: Int?, newWorkCount: Int?) {
        // Only stores the totals; nothing is drawn until showFlowCountOfVisible. Passing null
        // sends that badge back to the first-request path.
        mCurrentNewCorrectCount = newCorrectCount
        mCurrentNewWorkCount = newWorkCount
    }


    /**
     * 设置最新批改个数
     */
    private fun setNewCorrectCount(count: Int) {
        // Counts of 0 or below show "0" with the marker in place of the text. Counts above 999 are
        // capped, so 1200 shows "999+". Other counts show the number with the marker hidden.
        var newCount = "$count"
        when {
            count <= 0 -> {
                newCount = "0"
                showNewCorrectCompete(true)
            }
            count > 999 -> {
                newCount = "999+"
                showNewCorrectCompete(false)
            }
            else -> showNewCorrectCompete(false)
        }
        tvNewCorrectCount?.text = newCount
    }

    /**
     * Same rendering rules as setNewCorrectCount, applied to the work badge.
     */
    private fun setNewWorkCount(count: Int) {
        var newCount = "$count"
        when {
            count <= 0 -> {
                newCount = "0"
                showNewWorkCompete(true)
            }
            count > 999 -> {
                newCount = "999+"
                showNewWorkCompete(false)
            }
            else -> {
                showNewWorkCompete(false)
            }
        }
        tvNewWorkCount?.text = newCount
    }

    /**
     * 显示最新作品彩点
     */
    private fun showNewWorkCompete(showCompete: Boolean) {
        // Marker and count are mutually exclusive: one is VISIBLE and the other GONE.
        if (showCompete) {

            ivNewWorkCompete?.visibility = View.VISIBLE
            tvNewWorkCount?.visibility = View.GONE
        } else {

            ivNewWorkCompete?.visibility = View.GONE
            tvNewWorkCount?.visibility = View.VISIBLE
        }
    }

    /**
     * 显示最新批改彩点
     */
    private fun showNewCorrectCompete(showCompete: Boolean) {
        if (showCompete) {
            ivNewCorrectCompete?.visibility = View.VISIBLE
            tvNewCorrectCount?.visibility = View.GONE
        } else {

            ivNewCorrectCompete?.visibility = View.GONE
            tvNewCorrectCount?.visibility = View.VISIBLE
        }
    }

    /**
     * 最后一次选中的页面最新批改的个数
     */
    private fun saveNewCorrectCount(count: Int) {
        // Writes memory and XHSPUtil together, so readNewCorrectCount finds the value after a
        // restart.
        mLastNewCorrectCount = count
        XHSPUtil.put(KEY_NEW_CORRECT, count)
    }

    /**
     * 最后一次选中的页面最新作品的个数
     */
    private fun saveNewWorkCount(count: Int) {
        mLastNewWorkCount = count
        XHSPUtil.put(KEY_NEW_WORK, count)
    }

    /**
     * Returns the in-memory count when it is positive; otherwise it reloads from XHSPUtil.getInt
     * and caches the result.
     */
    fun readNewCorrectCount(): Int {
        if (mLastNewCorrectCount <= 0) {
            mLastNewCorrectCount = XHSPUtil.getInt(KEY_NEW_CORRECT)
        }
        return mLastNewCorrectCount
    }


    /**
     * Same reload rule as readNewCorrectCount, for the work count.
     */
    fun readNewWorkCount(): Int {
        if (mLastNewWorkCount <= 0) {
            mLastNewWorkCount = XHSPUtil.getInt(KEY_NEW_WORK)
        }
        return mLastNewWorkCount
    }
}
