package com.xh.tagsclassifications.bean

/**
 * A titled group of tags and how many of them may (selectMax) or must (selectMin) be chosen.
 */
class LabelInfoBean(var name: String = "") {
    var selectMin: Int = 0
    var selectMax: Int = 0
    var labelList: MutableList<LabelBean>? = null
}
