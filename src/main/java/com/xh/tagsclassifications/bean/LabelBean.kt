package com.xh.tagsclassifications.bean

/**
 * One tag of a label group: its id, its name and whether the student chose it.
 */
class LabelBean(var labelId: String, var labelName: String) {
    var isSelected: Boolean = false
}
