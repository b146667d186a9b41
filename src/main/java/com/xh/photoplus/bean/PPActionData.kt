/*
 * Wraps a PPAction with an optional usage limit, where a doNum of -1 means unlimited. A lazily
 * created atomic counter starts at doNum. consumeDoNum lowers it, and canDo and remainNum read it.
 * Equality and Parcelize use only the three constructor values.
 */
package com.xh.photoplus.bean

import android.os.Parcelable
import com.xh.photoplus.PPAction
import kotlinx.parcelize.Parcelize
import java.util.concurrent.atomic.AtomicInteger

/*
* 功能：活动行为数据封装
*/
@Parcelize
data class PPActionData(
    ///执行条件
    val action: PPAction,
    ///总执行次数上限
    val doNum: Int = -1,
    ///无次数时提示信息
    val cantDoMsg: String = "此功能今日已达上限，请明天使用"
) :
    Parcelable {

    ///执行次数（原子）- doNum为-1则不用关注
    private val curNum by lazy {
        // Parcelize writes only constructor properties, so this counter is not parcelled. A copy
        // read back from a Parcel starts again at doNum.
        AtomicInteger(doNum)
    }

    override fun toString(): String {
        return "PPActionData(action=$action, doNum=$doNum, cantDoMsg=$cantDoMsg)"
    }

    /**
     * The remaining count is not compared, so two instances with different remaining counts are
     * still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PPActionData) return false

        if (action != other.action) return false
        if (doNum != other.doNum) return false
        if (cantDoMsg != other.cantDoMsg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + doNum
        result = 31 * result + cantDoMsg.hashCode()
        return result
    }

    ////消耗一次次数
    fun consumeDoNum() {
        ////无限次数则直接返回
        if (doNum == -1) {
            return
        }
        ////消耗一次
        curNum.getAndDecrement()
    }

    ///是否能使用此功能
    fun canDo(): Boolean {
        // With doNum 2, after two consumeDoNum calls the counter is 0, so this returns false.
        return doNum == -1 || curNum.get() > 0
    }

    ///未使用的功能次数
    fun remainNum(): Int {
        //无限次数则直接返回
        if (doNum == -1) {
            // This mirrors the doNum sentinel, so callers must treat -1 as unlimited rather than
            // exhausted.
            return -1
        }

        return curNum.get()
    }
}
