/*
 * Turns question beans into a flat list of question rows and divider rows, and gives each question
 * a display number that the review holder receives at bind time. appendData does the flattening:
 * each top-level question is followed by its child questions, dividers separate the blocks, and
 * numbers go into numMaps keyed by questionId. The base adapter's hooks getItemType,
 * onCreateHolder and onBindHolder then read mDatas by position. The two lookup methods convert
 * between positions and question ids.
 */
package com.xh.acldstu.module.work.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder
import com.xh.acldstu.base.OnStemImgClickListener
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.module.work.holder.DividerHolder
import com.xh.acldstu.module.work.holder.ReviewQuestionHolder
import com.xh.acldstu.module.work.utils.TopicUtils

/**
 * @description：往期作业
 */
class ReviewQuestionAdapter(var showAnswer: Boolean, var showLecture: Boolean) : BaseQuestionRecyclerViewAdapter() {

    private val mDatas = mutableListOf<ItemEntity>()
    /**
     * Maps a questionId to its label. Labels are kept as strings, ready to show.
     */
    private val numMaps = mutableMapOf<String, String>()

    /**
     * These listeners are copied onto each ReviewQuestionHolder in onBindHolder, so a change
     * reaches a holder on its next bind.
     */
    var onListeningClickListener: ReviewQuestionHolder.OnListeningClickListener? = null
    var onPlayVideoClickListener: ReviewQuestionHolder.OnPlayVideoClickListener? = null
    var onStemImgClickListener: OnStemImgClickListener? = null
    /**
     * 追加数据
     */
    fun appendData(datas: MutableList<QuestionBean>?) {
        if (Utils.isListEmpty(datas)) return
        val allCount = datas!!.size
        // count restarts at 0 on every call, so numbering in each appended batch starts from 1.
        // Nothing here notifies the adapter; the caller has to do that.
        var count = 0
        datas?.apply {
            forEachIndexed { index, bean ->
                mDatas.add(ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, bean))
                val layoutType = bean.layoutType
                val questionId: String = bean.questionId
                val isGroupQS = TopicUtils.isChildQuestionLayout(layoutType)
                if (isGroupQS)
                    // A group question (child layout) takes the next running number. Its children
                    // are numbered 1, 2, ... inside the group further down.
                    numMaps[questionId] = "${++count}"

                //判断是不是最后一个
                val last = index == allCount - 1
                // Trace for beans A (plain, no children, no parent id), B (group with two
                // children) and C (plain, last). The rows become A, divider, B, B1, B2, divider,
                // C. The numbers are A=1, B=2, B1=1, B2=2, C=3.
                if (!isGroupQS && !last) mDatas.add(ItemEntity(ItemEntity.Type.TYPE_DIVIDER, null))

                val kids = bean.child
                if (Utils.isListEmpty(kids)) {
                    // A childless question without a parent id gets the next number. One with a
                    // parent id gets a row but no number, so it is bound with an empty label.
                    if (!bean.haveParentId())
                        numMaps[questionId] = "${++count}"
                    return@forEachIndexed
                }

                val kidCount = kids!!.size
                kids?.apply {
                    forEachIndexed {itemIndex, it ->
                        val lastItem = itemIndex == kidCount - 1
                        val id: String = it.questionId
                        mDatas.add(ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, it))
                        // Children of a non-group question each get a divider after them and
                        // continue the running count. After the last child a closing divider is
                        // added unless the bean is the last of the batch.
                        if (!isGroupQS) {
                            mDatas.add(ItemEntity(ItemEntity.Type.TYPE_DIVIDER, null))
                            numMaps[id] = "${++count}"
                        } else {
                            numMaps[id] = "${itemIndex + 1}"
                        }
                        //判断是不是最后一个
                        if (lastItem && !last) mDatas.add(ItemEntity(ItemEntity.Type.TYPE_DIVIDER, null))
                    }
                }
            }
        }
    }

    /**
     * Empties only the rows. numMaps keeps its labels and no notification is sent.
     */
    fun clear() = mDatas.clear()

    /**
     * Returns null for an out-of-range position or for a divider row.
     */
    override fun getQuestionIdByPosition(position: Int): String? {
        if (position in 0 until mDatas.size) {
            mDatas[position].apply {
                if (type == ItemEntity.Type.TYPE_TOPIC_QUESTION && data is QuestionBean) {
                    return (data as QuestionBean).questionId
                }
            }
        }
        return null
    }

    /**
     * Linear scan that returns the first question row with this id, or null if there is none.
     */
    override fun getPositionByQuestionId(questionId: String): Int? {
        val size = mDatas.size
        if (size <= 0) return null
        for (i in 0 until size) {
            mDatas[i].apply {
                if (type == ItemEntity.Type.TYPE_TOPIC_QUESTION && data is QuestionBean) {
                    val bean = data as QuestionBean
                    val b = TextUtils.equals(questionId, bean.questionId)
                    if (b) return i
                }
            }
        }
        return null
    }

    override fun getItemCount() = mDatas.size

    override fun getItemType(position: Int): Int {
        // There is no range check here, so position must be valid. A null type falls back to the
        // base adapter's value.
        return mDatas[position].type?.ordinal ?: super.getItemType(position)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseQuestionRecyclerViewHolder {
        val type = ItemEntity.Type.values()[viewType]
        return when (type) {
            ItemEntity.Type.TYPE_DIVIDER -> DividerHolder(parent)
            ItemEntity.Type.TYPE_TOPIC_QUESTION -> {
                // showAnswer and showLecture are captured now, so changing them later only affects
                // holders created afterwards.
                ReviewQuestionHolder(showAnswer, showLecture,
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_review_question, parent, false))

            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindHolder(holder: BaseQuestionRecyclerViewHolder, position: Int) {
        val data = mDatas[position].data
        if (holder is ReviewQuestionHolder && data is QuestionBean) {
            holder.apply {
                onPlayVideoClickListener = this@ReviewQuestionAdapter.onPlayVideoClickListener
                onListeningClickListener = this@ReviewQuestionAdapter.onListeningClickListener
                onStemImgClickListener = this@ReviewQuestionAdapter.onStemImgClickListener
                data.apply {
                    val id: String = questionId
                    var num = ""
                    // A question without a numMaps entry is bound with an empty number.
                    if (numMaps.containsKey(id)) {
                        numMaps[id]?.apply { num = this }
                    }
                    setData(position, num, this)
                }
            }
        }
    }
}
