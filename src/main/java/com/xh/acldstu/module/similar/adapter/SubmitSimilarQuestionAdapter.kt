/*
 * Drives a RecyclerView from a flat list of ItemEntity rows, where each row's type ordinal is its
 * view type. Title rows bind a String and question rows bind an ItemData. replaceAll resets the
 * rows together with the base class's bad-question map. The lookup methods map between positions
 * and question ids by scanning question rows only. updateQuestionBean lets the base class handle
 * the bean first, then copies it into the matching row's ResourceBean and redraws that one row.
 */
package com.xh.acldstu.module.similar.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.work.common.ItemListener
import com.xh.acldstu.module.work.holder.WorkTitleHolder
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.v4.bean.ItemData
import com.xh.acldstu.utils.BadQuestionUpdate

/**
 * workKey is returned as the student work id and passed to every question holder on bind.
 */
class SubmitSimilarQuestionAdapter(private val workKey: String): BaseQuestionRecyclerViewAdapter() {

    private val dataList: ArrayList<ItemEntity> = ArrayList()

    var itemListener: ItemListener? = null

    /**
     * 刷新列表
     */
    fun replaceAll(list: List<ItemEntity>?) {
        // The base-class map is cleared along with the rows; a null list leaves the adapter empty.
        super.clearBadQuestionMap()
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the id of the first question row that either has a parent id or is neither a
     * reading/listening type nor a child-question layout. For example, with a reading row without
     * a parent followed by a normal row, the normal row's id is returned. The result is null when
     * no row qualifies.
     */
    fun getTopicId(): String? {
        val size: Int = dataList.size
        if (size > 0) {
            for (i in 0 until size) {
                val itemEntity: ItemEntity = dataList[i]
                val itemData = itemEntity.data
                if (itemEntity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && itemData is ItemData) {
                    val data: ResourceBean = itemData.info
                    val questionId: String = data.questionId
                    val parentId: String = data.parentId
                    if (TopicUtils.haveParentId(parentId)) {
                        return questionId
                    }
                    if (TopicUtils.isReadOrListening(data.systemType)) {
                        continue
                    }
                    if (TopicUtils.isChildQuestionLayout(data.questionLayoutType)) {
                        continue
                    }
                    return questionId
                }
            }
        }
        return null
    }

    override fun getStudentWorkId(): String {
        return workKey
    }

    /**
     * The ordinal serves as the view type, and onCreateHolder turns it back with
     * values()[viewType], so enum order must match on both sides.
     */
    override fun getItemType(position: Int): Int {
        return dataList[position].type.ordinal
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Out-of-range positions and title rows give null.
     */
    override fun getQuestionIdByPosition(position: Int): String? {
        if (position > -1 && position < dataList.size) {
            val itemEntity: ItemEntity = dataList[position]
            val itemData = itemEntity.data
            if (itemEntity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && itemData is ItemData) {
                return itemData.info.questionId
            }
        }
        return null
    }

    /**
     * The first match wins, and the result is null when the id is absent.
     */
    override fun getPositionByQuestionId(questionId: String): Int? {
        val size: Int = dataList.size
        if (size > 0) {
            for (i in 0 until size) {
                val itemEntity: ItemEntity = dataList[i]
                val itemData = itemEntity.data
                if (itemEntity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && itemData is ItemData) {
                    if (TextUtils.equals(questionId, itemData.info.questionId)) {
                        return i
                    }
                }
            }
        }
        return null
    }

    /**
     * The base call runs even for a null bean, and only the first row whose questionId matches is
     * updated.
     */
    override fun updateQuestionBean(bean: QuestionBean?) {
        super.updateQuestionBean(bean)
        if (bean == null) {
            return
        }
        val size: Int = dataList.size
        if (size > 0) {
            val questionId: String = bean.questionId
            for (i in 0 until size) {
                val itemEntity: ItemEntity = dataList[i]
                val itemData = itemEntity.data
                if (itemEntity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && itemData is ItemData) {
                    if (TextUtils.equals(questionId, itemData.info.questionId)) {
                        BadQuestionUpdate.updateResourceBean(itemData.info, bean)
                        notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseQuestionRecyclerViewHolder? {
        // Any type other than title or question gets no holder and returns null.
        val type = ItemEntity.Type.values()[viewType]
        when (type) {
            ItemEntity.Type.TYPE_TOPIC_TITLE -> {
                return WorkTitleHolder(parent)
            }
            ItemEntity.Type.TYPE_TOPIC_QUESTION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_submit_similar_question, parent, false)
                return SubmitSimilarQuestionHolder(view)
            }
            else -> {}
        }
        return null
    }

    override fun onBindHolder(holder: BaseQuestionRecyclerViewHolder, position: Int) {
        val itemEntity = dataList[position]
        val itemData = itemEntity.data
        // A row whose data is not of the expected type (String for titles, ItemData for questions)
        // leaves the holder unbound.
        if (holder is WorkTitleHolder) {
            if (itemData is String) {
                holder.setTitle(itemData)
            }
        } else if (holder is SubmitSimilarQuestionHolder) {
            if (itemData is ItemData) {
                val typeHolder = holder
                // The callback and the listener are assigned on every bind, so recycled holders
                // pick up the current itemListener.
                typeHolder.setBadQuestionCallback(this)
                typeHolder.itemListener = itemListener
                typeHolder.setData(workKey, itemData)
            }
        }
    }

}
