/*
 * Works out the state of the revision hint button from two inputs, each keyed by blank index from
 * 0 to emptyCount - 1: a proofreading code per blank and a flag for whether revision handwriting
 * exists. The submit-screen check looks at the whole set of blanks that need revision. The
 * question-stem check rates each blank through getState and keeps the most urgent result.
 */
package com.pribelio.widget.question.utils

import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.scene.ReviseItemStateEnum

object ReviseLabelState {

    /**
     * 获取提交界面小提示按钮的状态
     */
    fun getSubmitLabelState(
        emptyCount: Int?,
        emptyProofMap: Map<Int, Int?>?,
        emptyReviseHwMap: Map<Int, Boolean?>?,
        reReviseMap: Map<Int, Boolean>?
    ): ReviseItemStateEnum {
        if ((emptyCount ?: 0) <= 0) return ReviseItemStateEnum.UN_NEED_REVISE
        val reReviseEnable = mutableSetOf<Int>()
        // Blanks flagged for re-revision count only while their proof is not 1, and any such blank
        // holds the submit state at UN_REVISE even when every revision exists.
        reReviseMap?.filter { it.value == true && emptyProofMap?.get(it.key) != 1 }?.keys?.let { reReviseEnable.addAll(it) }
        // 需要订正的小空下标（校对结果不为 1）
        val needRevise = mutableSetOf<Int>()
        needRevise.addAll((0 until emptyCount!!).filter { emptyProofMap?.get(it) != 1 })
        if (needRevise.isEmpty()) return ReviseItemStateEnum.UN_NEED_REVISE
        // Example: count 3, proofs {0:1, 1:2}, revised {1:true, 2:true} gives needRevise {1,2},
        // both revised, so the result is REVISED unless a re-revision is pending.
        return if (needRevise.all { emptyReviseHwMap?.get(it) == true }) {
            if (reReviseEnable.isEmpty()) ReviseItemStateEnum.REVISED else ReviseItemStateEnum.UN_REVISE
        } else ReviseItemStateEnum.UN_REVISE
    }

    /**
     * 获取题干区域小提示按钮的状态
     */
    fun getQuestionLabelState(
        emptyCount: Int?,
        emptyProofMap: Map<Int, Int?>?,
        emptyReviseHwMap: Map<Int, Boolean?>?
    ): ReviseItemStateEnum {
        if ((emptyCount ?: 0) <= 0) return ReviseItemStateEnum.UN_NEED_REVISE
        val result = mutableSetOf<ReviseItemStateEnum>()
        for (index in 0 until emptyCount!!) {
            result.add(this.getState(emptyProofMap?.get(index), emptyReviseHwMap?.get(index)))
        }
        // UN_REVISE takes precedence over REVISED, which takes precedence over UN_NEED_REVISE.
        return if (result.contains(ReviseItemStateEnum.UN_REVISE)) ReviseItemStateEnum.UN_REVISE
        else if (result.contains(ReviseItemStateEnum.REVISED)) ReviseItemStateEnum.REVISED
        else ReviseItemStateEnum.UN_NEED_REVISE
    }

    /**
     * 获取小提示按钮状态
     */
    fun getState(proof: Int?, existReviseHw: Boolean?): ReviseItemStateEnum {
        return when (proof) {
            0 -> {
                LogUtils.e("出现未校对的小空，请检查数据")
                return ReviseItemStateEnum.UN_NEED_REVISE
            }
            1 -> {
                return ReviseItemStateEnum.UN_NEED_REVISE
            }
            // A missing proof code is handled like 2 or 3, so the blank counts as needing
            // revision.
            null, 2, 3 -> {
                return if (existReviseHw == true) ReviseItemStateEnum.REVISED
                else ReviseItemStateEnum.UN_REVISE
            }
            else -> return ReviseItemStateEnum.UN_NEED_REVISE
        }
    }
}
