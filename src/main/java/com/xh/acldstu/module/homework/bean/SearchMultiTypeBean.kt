/*
 * One row in a multi-type search list. The row type is fixed at construction and also serves as
 * the adapter's itemType. The payload can be replaced later through setEntity. getEntity returns
 * the payload only when its class matches the row type.
 */
package com.xh.acldstu.module.homework.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.homework.adapter.Load

/**
 * Description: 题库列表实体对象
 */
class SearchMultiTypeBean : MultiItemEntity {

    companion object {
        const val TYPE_WORK_HEADER = 0
        const val TYPE_WORK_CONTENT = 1
        const val TYPE_WORK_FOOTER = 2
        const val TYPE_LOAD_MORE = 6
        const val TYPE_MID_LINE = 7
        const val TYPE_QUESTION_HEADER = 8
        const val TYPE_QUESTION_CONTENT = 9
        const val TYPE_QUESTION_FOOTER = 10
    }

    val type: Int
    val bean: Any?
    private var data: Any?

    override var itemType: Int

    constructor(type: Int, bean: Any?) : super() {
        this.type = type
        this.bean = bean
        // data starts as bean, but setEntity can replace it later, while bean keeps the
        // constructor value.
        this.data = bean
        this.itemType = type
    }

    /**
     * Header, footer and mid-line rows, or a payload whose class does not match the type, give
     * null; for example, type 1 holding a SearchQuestionBean returns null.
     */
    fun getEntity(): Any? {
        if (type == TYPE_WORK_CONTENT && data is WorkList) {
            return data as WorkList
        } else if (type == TYPE_QUESTION_CONTENT && data is SearchQuestionBean) {
            return data as SearchQuestionBean
        } else if (type == TYPE_LOAD_MORE && data is Load) {
            return data as Load
        }
        return null
    }

    fun setEntity(bean: Any) {
        this.data = bean
    }
}
