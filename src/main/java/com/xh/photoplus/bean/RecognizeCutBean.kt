/*
 * Carries a nullable Int, nullable String and Int list, written to an Android Parcel by hand and
 * rebuilt by the CREATOR companion.
 */
package com.xh.photoplus.bean

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class RecognizeCutBean(var num: Int?, var text: String?, var bbox: MutableList<Int>) : Parcelable {
    /**
     * For example num=5, text "a", bbox [1,2] is written as 1, 5, "a", 2, 1, 2; a null num writes
     * only the 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        //这里的顺序必须和下面createFromParcel里面属性的顺序一致
        // A leading 0/1 flag marks whether num is present
        val num = num
        if (num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(num)
        }
        parcel.writeString(text)
        // The length prefix tells createFromParcel how many ints follow; an empty list writes just
        // 0.
        parcel.writeInt(bbox.size)
        bbox.forEach { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<RecognizeCutBean> {
        override fun createFromParcel(parcel: Parcel): RecognizeCutBean {
            // A 0 flag means no value follows, so the second read is skipped.
            val num: Int? = if (parcel.readInt() == 0) { null } else { parcel.readInt() }
            val text: String? = parcel.readString()
            val size = parcel.readInt()
            var bbox = mutableListOf<Int>()
            for (i in 0 until size) {
                bbox.add(parcel.readInt())
            }
            return RecognizeCutBean(num, text, bbox)
        }

        override fun newArray(size: Int): Array<RecognizeCutBean?> {
            return arrayOfNulls(size)
        }
    }

}
