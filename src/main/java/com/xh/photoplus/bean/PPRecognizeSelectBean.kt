/*
 * Holds one selection box from gesture recognition as a Parcelable. It has a fixed id and image
 * rect, plus dot rects, a selection state and a countdown number that callers mutate. Custom
 * equals and hashCode cover the same six fields and leave out isSelectStateClick. Toggling that
 * flag therefore changes neither equality nor hash.
 */
package com.xh.photoplus.bean

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 手势识别框选区域
 *
 * @property onlyId 只有id
 * @property imgPoints 截图区域
 * @property handPoints 圆点区域
 * @property points 每个圆点的坐标--整体
 * @property selectState 选择状态
 * @property number 倒计时随机数
 */
@Parcelize
data class PPRecognizeSelectBean(
    val onlyId: String = "",
    val imgPoints: RectF,
    /**
     * 圆点坐标和半径
     */
    var handPoints: RectF = RectF(),
    val points: RectF = RectF(),
    var selectState: Int = 0,
    var number: Int = 0,
    var isSelectStateClick: Boolean = false
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) {
            return false
        }
        other as PPRecognizeSelectBean
        if (this.onlyId != other.onlyId) {
            return false
        }
        // RectF equality compares the four coordinates by value, not by reference.
        if (this.imgPoints != other.imgPoints) {
            return false
        }
        if (this.handPoints != other.handPoints) {
            return false
        }
        if (this.points != other.points) {
            return false
        }
        if (this.selectState != other.selectState) {
            return false
        }
        if (this.number != other.number) {
            return false
        }
        // isSelectStateClick is deliberately not checked, so beans that differ only in that flag
        // are equal.
        return true
    }

    /**
     * This hashes exactly the fields that equals compares, so equal beans get equal hashes.
     * handPoints, selectState and number are vars, so changing them changes the hash. A bean
     * mutated while it is a HashMap key or HashSet element can no longer be found.
     */
    override fun hashCode(): Int {
        var hash = onlyId.hashCode()
        hash = hash * 31 + (imgPoints?.hashCode() ?: 0)
        hash = hash * 31 + (handPoints?.hashCode() ?: 0)
        hash = hash * 31 + (points?.hashCode() ?: 0)
        hash = hash * 31 + selectState
        hash = hash * 31 + (number ?: 0)
        return hash
    }
}
