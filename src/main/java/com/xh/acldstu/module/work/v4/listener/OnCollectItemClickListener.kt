package com.xh.acldstu.module.work.v4.listener

import com.xh.questiontype.bean.QTQuestion

/**
 * 收藏试题
 * @param pos 当前holder所处的position
 * @param questionId 当前的试题id
 * @param qtQuestion 当前的questionModel
 * @param parentId 父节点(父节点Id为泛听泛读、听力的情况相同)
 * @param childIds 子节点列表(父节点Id为泛听泛读、听力才可用)
 */
interface OnCollectItemClickListener {
    /**
     * childIds is only meaningful for the listening parent types; otherwise it can be ignored.
     */
    fun onItemCollect(pos: Int, questionId: String, qtQuestion: QTQuestion, parentId: String, childIds: MutableSet<String>)
}
