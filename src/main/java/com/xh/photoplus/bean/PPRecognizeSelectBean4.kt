/*
 * Holds one selectable recognized region: the OCR rectangle, a manually chosen rectangle, the
 * initial rectangle relative to the image, a selection state and order number, plus recognized
 * text and two flags. Equality and hashing use only the id, the three rectangles, the state and
 * the number, so changing the text or the flags keeps a bean equal and with the same hash. The
 * bean travels through a Parcel, where writeToParcel and CREATOR.createFromParcel must write and
 * read the fields in the same order.
 */
package com.xh.photoplus.bean

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class PPRecognizeSelectBean4(
    val onlyId: String = "",//唯一标识，随便起
    val imgPoints: RectF,   //OCR原始的点
    var handPoints: RectF = RectF(),   //手动选择的点，OCR上对应坐标
    val points: RectF = RectF(), //数据初始时的点，相对于图片 实际点位置(非手写点)
    var selectState: Int = 0,    //选中状态
    var number: Int? = 0,  //选中序号
    var text: String? = "", //本地识别的文字
    var isSelectStateClick: Boolean = false,  //是否点击了_selectState 蓝红区域
    var isNewAdd: Boolean = true
) : Parcelable {

    // text, isSelectStateClick and isNewAdd take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PPRecognizeSelectBean4
        if (onlyId != other.onlyId) return false
        if (imgPoints != other.imgPoints) return false
        if (handPoints != other.handPoints) return false
        if (points != other.points) return false
        if (selectState != other.selectState) return false
        if (number != other.number) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same six fields as equals with the usual 31 multiplier; a null number
        // hashes like 0, which is allowed because unequal beans may share a hash.
        var result = onlyId.hashCode()
        result = 31 * result + imgPoints.hashCode()
        result = 31 * result + handPoints.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + selectState
        result = 31 * result + (number ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(onlyId)
        parcel.writeParcelable(imgPoints, flags)
        parcel.writeParcelable(handPoints, flags)
        parcel.writeParcelable(points, flags)
        parcel.writeInt(selectState)
        // The local copy lets the mutable property smart-cast to Int; null writes a single 0,
        // while 5 writes 1 then 5.
        val number = number
        if (number == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(number)
        }
        parcel.writeString(text)
        // Booleans go in as 1 or 0 and come back through != 0.
        parcel.writeInt(if (isSelectStateClick) 1  else 0)
        parcel.writeInt(if (isNewAdd) 1  else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PPRecognizeSelectBean4> {
        override fun createFromParcel(parcel: Parcel): PPRecognizeSelectBean4 {
            // Arguments are read in write order; the nested if reads the presence flag before the
            // optional number.
            return PPRecognizeSelectBean4(
                parcel.readString()!!,
                parcel.readParcelable(PPRecognizeSelectBean4::class.java.classLoader)!!,
                parcel.readParcelable(PPRecognizeSelectBean4::class.java.classLoader)!!,
                parcel.readParcelable(PPRecognizeSelectBean4::class.java.classLoader)!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PPRecognizeSelectBean4?> {
            return arrayOfNulls(size)
        }
    }
}
