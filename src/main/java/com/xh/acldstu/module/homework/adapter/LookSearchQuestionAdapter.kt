/*
 * Shows a list of QuestionBean items followed by a single footer row that names the source
 * homework. Positions below data.size bind a QuestionHolder. It renders the question through
 * QTQuestionView with answers hidden, and sets index and header visibility from the question's
 * child and parent flags. The one extra position binds the FooterHolder. Taps on audio, video,
 * stem images and the footer go to the optional listener properties. These are read at tap time,
 * so they may be assigned before or after binding.
 */
package com.xh.acldstu.module.homework.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldstu.R
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.module.homework.bean.SearchQuestionBean
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.SceneType
import com.xh.acldstu.module.work.utils.ViewUtils
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.bean.QTQuestion

class LookSearchQuestionAdapter(data: List<QuestionBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list as given, not a copy, so later changes to that list are seen on the
     * next bind.
     */
    private val data: List<QuestionBean>
    var parentTopicId: String? = null

    var onFooterClickListener: OnFooterClickListener? = null
    var onPlayAudioListener: OnPlayAudioListener? = null
    var onPlayVideoListener: OnPlayVideoListener? = null
    var onImgClickListener: OnImgClickListener? = null
    /**
     * Only its name is read, for the footer text.
     */
    var bean: SearchQuestionBean? = null
    /**
     * Fired when the footer row is tapped; if no listener is set, the tap does nothing.
     */
    interface OnFooterClickListener {
        fun onFooterClick()
    }

    /**
     * Both play and pause of a listening question call onAudioClick, so the implementer must track
     * whether audio is currently playing.
     */
    interface OnPlayAudioListener {
        fun onAudioClick(questionBean: QuestionBean)
    }

    interface OnPlayVideoListener {
        fun onVideoClick(questionBean: QuestionBean)
    }

    interface OnImgClickListener {
        fun onImgClick(imgUrl: String)
    }

    init {
        AppMethodBeat.i(8484)
        this.data = data
        AppMethodBeat.o(8484)
    }

    /**
     * viewType comes from getItemViewType; any value other than TYPE_QUESTION inflates the footer
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(8493)
        val viewHolder: RecyclerView.ViewHolder = if (viewType == TYPE_QUESTION) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_look_search_question, parent, false)
            QuestionHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.footer_look_search_question, parent, false)
            FooterHolder(view)
        }
        AppMethodBeat.o(8493)
        return viewHolder
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(8495)
        // Adds one slot for the footer. For example, 3 questions give 4 items, with the footer at
        // position 3. An empty list still shows the footer alone.
        val size = data.size + 1
        AppMethodBeat.o(8495)
        return size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(8498)
        // The holder class always matches the view type chosen by getItemViewType for the same
        // position, so the casts below hold.
        when (getItemViewType(position)) {
            TYPE_QUESTION -> (holder as QuestionHolder).setData(data[position], position)
            TYPE_FOOTER -> {
                val footerHolder = holder as FooterHolder
                // When bean is null, Kotlin string concatenation appends the text null.
                footerHolder.knowledgeTag.text = "来自作业:" + bean?.name
                // The listener is looked up when the row is tapped, not when it is bound, so
                // setting onFooterClickListener later still takes effect.
                footerHolder.itemView.setOnClickListener(View.OnClickListener {
                    AppMethodBeat.i(8500)
                    if (onFooterClickListener == null) {
                        AppMethodBeat.o(8500)
                        return@OnClickListener
                    }
                    onFooterClickListener!!.onFooterClick()
                    AppMethodBeat.o(8500)
                })
            }
        }
        AppMethodBeat.o(8498)
    }

    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(8499)
        // Positions 0 to data.size - 1 are questions, and position data.size is the footer.
        val viewType = if (position < data.size) TYPE_QUESTION else TYPE_FOOTER
        AppMethodBeat.o(8499)
        return viewType
    }

    /**
     * Binds one QuestionBean into the inflated question layout. Views are looked up once in init
     * and reused while RecyclerView recycles the holder.
     */
    inner class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val qtQuestionView: QTQuestionView
        private val tyType: TextView
        private val ivVideo: ImageView
        private val questionIndex: TextView
        private val sonIndex: TextView
        private val line: View
        private val headerContainer: View
        fun setData(questionBean: QuestionBean, position: Int) {
            AppMethodBeat.i(8415)
            // SceneType.QUESTION_BANK selects how ViewUtils builds the QTQuestion, and
            // setShowAnswer(false) keeps answers hidden in this list.
            val qtQuestion: QTQuestion = ViewUtils.getQuestion(SceneType.QUESTION_BANK, questionBean)
            qtQuestion.setShowAnswer(false)
            qtQuestionView.setQuestion(qtQuestion)
            questionIndex.setText(questionBean.getNum())
            sonIndex.setText(String.format("%s. ", questionBean.getNum()))
            // Resets to the default layout first, because the holder may still carry visibility
            // from a previously bound question; the branches below only override these values.
            line.setVisibility(View.VISIBLE)
            headerContainer.setVisibility(View.VISIBLE)
            sonIndex.setVisibility(View.GONE)
            // Take a child question whose parent shows selected sons and whose layout type is a
            // child layout. For it, the header and line are hidden and the compact sonIndex, such
            // as "3. ", is shown instead. Other child questions keep the header with
            // questionIndex.
            if (questionBean.isChildQuestion()) {
                questionIndex.setVisibility(View.VISIBLE)
                if (questionBean.isParentIsShowSelectSonQuestion()) {
                    //父作业的作业布局
                    if (TopicUtils.isChildQuestionLayout(questionBean.getLayoutType())) {
                        headerContainer.setVisibility(View.GONE)
                        sonIndex.setVisibility(View.VISIBLE)
                        line.setVisibility(View.GONE)
                    } else {
                        headerContainer.setVisibility(View.VISIBLE)
                        questionIndex.setVisibility(View.VISIBLE)
                        sonIndex.setVisibility(View.GONE)
                    }
                }
            } else {
                // Non-child questions hide questionIndex. Only the selectable-son case with a
                // child layout shows it again and hides the line.
                questionIndex.setVisibility(View.GONE)
                if (questionBean.isShowSelectSonQuestion()) {
                    //子作业的作业布局（可被筛选出的子作业）
                    if (TopicUtils.isChildQuestionLayout(questionBean.getLayoutType())) {
                        headerContainer.setVisibility(View.VISIBLE)
                        sonIndex.setVisibility(View.GONE)
                        questionIndex.setVisibility(View.VISIBLE)
                        line.setVisibility(View.GONE)
                    } else {
                        headerContainer.setVisibility(View.VISIBLE)
                        sonIndex.setVisibility(View.GONE)
                        questionIndex.setVisibility(View.GONE)
                    }
                }
            }
            tyType.setText(questionBean.getUserTypeName())
            ivVideo.setVisibility(View.GONE)
            // The handlers below capture this bind's questionBean and are replaced on every bind,
            // so a recycled holder never reports the previous question.
            ivVideo.setOnClickListener(View.OnClickListener {
                AppMethodBeat.i(8417)
                if (onPlayVideoListener == null) {
                    AppMethodBeat.o(8417)
                    return@OnClickListener
                }
                onPlayVideoListener!!.onVideoClick(questionBean)
                AppMethodBeat.o(8417)
            })
            qtQuestionView.setQTListeningClickListener(object : QTQuestionView.IQTListeningClickListener {
                override fun pause() {
                    AppMethodBeat.i(8442)
                    if (onPlayAudioListener == null) {
                        AppMethodBeat.o(8442)
                        return
                    }
                    onPlayAudioListener!!.onAudioClick(questionBean)
                    AppMethodBeat.o(8442)
                }

                override fun play() {
                    AppMethodBeat.i(8443)
                    if (onPlayAudioListener == null) {
                        AppMethodBeat.o(8443)
                        return
                    }
                    onPlayAudioListener!!.onAudioClick(questionBean)
                    AppMethodBeat.o(8443)
                }
            })
            // Passes the tapped stem image URL on unchanged.
            qtQuestionView.setStemImgListener { imgUrl ->
                AppMethodBeat.i(8418)
                if (onImgClickListener == null) {
                    AppMethodBeat.o(8418)
                    return@setStemImgListener
                }
                onImgClickListener!!.onImgClick(imgUrl)
                AppMethodBeat.o(8418)
            }
            AppMethodBeat.o(8415)
        }

        /**
         * The item layout must contain each id with a compatible view type; a missing id or a
         * different type makes the cast throw here.
         */
        init {
            AppMethodBeat.i(8409)
            qtQuestionView = itemView.findViewById<View>(R.id.qt_topic) as QTQuestionView
            tyType = itemView.findViewById<View>(R.id.tv_type) as TextView
            ivVideo = itemView.findViewById<View>(R.id.iv_video) as ImageView
            questionIndex = itemView.findViewById<View>(R.id.question_index) as TextView
            sonIndex = itemView.findViewById<View>(R.id.son_index) as TextView
            line = itemView.findViewById<View>(R.id.line) as View
            headerContainer = itemView.findViewById<View>(R.id.header_container) as View
            AppMethodBeat.o(8409)
        }
    }

    /**
     * Holds only the source-homework label; onBindViewHolder fills in its text and sets the row's
     * click handler.
     */
    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val knowledgeTag: TextView

        init {
            AppMethodBeat.i(8434)
            knowledgeTag = itemView.findViewById<View>(R.id.from_work) as TextView
            AppMethodBeat.o(8434)
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType and checked in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val TYPE_QUESTION = 0
        const val TYPE_FOOTER = 1

        init {
            AppMethodBeat.i(8501)
            AppMethodBeat.o(8501)
        }
    }
}
