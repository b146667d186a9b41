/*
 * Holds two lists of labels: those to add and those to delete.
 */
package com.xh.acldstu.module.errorbook.bean

data class UploadChangeLabels(
    val addLabels: List<UploadLabelBean>,
    val delLabels: List<UploadLabelBean>
)
