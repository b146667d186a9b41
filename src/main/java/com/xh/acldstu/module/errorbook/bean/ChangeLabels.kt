/*
 * Pairs a mutable list of labels to add with labels to delete.
 */
package com.xh.acldstu.module.errorbook.bean

import com.pribelio.widget.question.api.view.ILabel

data class ChangeLabels(
    val addLabels: MutableList<ILabel>,
    val delLabels: MutableList<ILabel>)
