/*
 * Binds one question item in a review list. setData chooses which header views to show from the
 * question's parent link and layout type, and shows the lecture icon only when it is enabled and
 * available. It then builds a question-bank QTQuestion and passes it to the embedded question
 * view. Taps on the video icon, the listening controls and the stem images go to the nullable
 * listener fields. A tap that arrives while its listener is unset is dropped. showAnswer and
 * showLecture are read on each setData call, so a change to them only affects later binds.
 */
package com.xh.acldstu.module.work.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder
import com.xh.acldstu.base.OnStemImgClickListener
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.SceneType
import com.xh.acldstu.module.work.utils.ViewUtils
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.bean.QTQuestion

class ReviewQuestionHolder(var showAnswer: Boolean, var showLecture: Boolean, itemView: View) : BaseQuestionRecyclerViewHolder(itemView) {
    var onStemImgClickListener: OnStemImgClickListener? = null
    private val llBigQuestionItem = itemView.findViewById<LinearLayout>(R.id.llBigQuestionItem)
    private val tvTopicIndex = itemView.findViewById<TextView>(R.id.tvTopicIndex)
    private val tvTopicType = itemView.findViewById<TextView>(R.id.tvTopicType)
    private val ivVideo = itemView.findViewById<ImageView>(R.id.ivVideo)
    private val tvChildNumber = itemView.findViewById<TextView>(R.id.tvChildNumber)
    private val qtTopicView = itemView.findViewById<QTQuestionView>(R.id.qtTopicView)
    var onListeningClickListener: OnListeningClickListener? = null
    var onPlayVideoClickListener: OnPlayVideoClickListener? = null

    /**
     * 设置数据
     */
    fun setData(position: Int, num: String, bean: QuestionBean?) {
        val id = bean?.questionId
        // Holders are recycled, so both texts are cleared first; a branch below that sets no text
        // would otherwise show the previous item's number.
        tvTopicIndex.text = ""
        tvChildNumber.text = ""
        tvTopicType.text = bean?.userTypeName
        // A child question with a child layout shows only the compact child number; every other
        // case, including a null bean, shows the full header row.
        if (bean?.haveParentId() == true) {
            if (TopicUtils.isChildQuestionLayout(bean.layoutType)) {
                llBigQuestionItem.visibility = View.GONE
                tvChildNumber.visibility = View.VISIBLE
            } else {
                llBigQuestionItem.visibility = View.VISIBLE
                tvChildNumber.visibility = View.GONE
            }
        } else {
            llBigQuestionItem.visibility = View.VISIBLE
            tvChildNumber.visibility = View.GONE
        }

        // The icon needs both the holder flag and existsLecture == 1; a null bean hides it.
        ivVideo.visibility = if (showLecture && bean?.existsLecture == 1) View.VISIBLE else View.GONE

        // The listener is read at tap time, so one assigned after binding still receives the
        // captured question id.
        ivVideo.setOnClickListener { onPlayVideoClickListener?.onPlayVideoClick(id) }

        // For a null bean, null == false is false, so it falls to the else branch; with no
        // children it shows num.
        if (TopicUtils.isChildQuestionLayout(bean?.layoutType ?: 1) && bean?.isChildQuestion == false) {
            tvTopicIndex.visibility = View.VISIBLE
            tvTopicIndex.text = num
        } else {
            // A question that has child questions hides its index; otherwise num goes into both
            // the index and the child-number views.
            if (bean?.child?.size ?: 0 > 0) {
                tvTopicIndex.visibility = View.GONE
            } else {
                tvTopicIndex.visibility = View.VISIBLE
                tvTopicIndex.text = num
                tvChildNumber.text = num
            }
        }

        // A new QTQuestion is built on each bind, and showAnswer is applied before it reaches the
        // view.
        val question: QTQuestion = ViewUtils.getQuestion(SceneType.QUESTION_BANK, bean)
        question.setShowAnswer(showAnswer)
        qtTopicView.setQuestion(question)
        qtTopicView.setQTListeningClickListener(object : QTQuestionView.IQTListeningClickListener {
            override fun play() {
                onListeningClickListener?.onListeningClick(bean?.listeningUrl)
            }

            // Play and pause send the same URL, so the receiver must track playback state itself
            // to tell them apart.
            override fun pause() {
                onListeningClickListener?.onListeningClick(bean?.listeningUrl)
            }
        })
        qtTopicView.setStemImgListener { str ->
            onStemImgClickListener?.onStemImgClick(str)
        }
    }

    interface OnListeningClickListener {
        fun onListeningClick(listeningUrl: String?)
    }

    interface OnPlayVideoClickListener {
        fun onPlayVideoClick(topicId: String?)
    }
}
