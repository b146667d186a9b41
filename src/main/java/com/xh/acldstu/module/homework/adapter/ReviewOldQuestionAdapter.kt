/*
 * Shows a list of questions in a RecyclerView, each rendered by a QTQuestionView under a header
 * with type, difficulty, index, explanation, lecture-video and review-old-question controls.
 * setData copies the list and gives each question a running number, counting the children of
 * child-question entries one by one. setNewOldRelation supplies the lateinit map that top-level
 * binds and review clicks read, so it has to run before those items are bound. Answer and lecture
 * visibility are looked up by question id on each bind, and clicks go to the optional listeners.
 */
package com.xh.acldstu.module.homework.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.utils.ToastHelper
import com.xh.acldstu.R
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.SceneType
import com.xh.acldstu.module.work.utils.ViewUtils
import com.xh.acldstu.utils.DBUtils
import com.xh.questiontype.QTQuestionView
import com.pribelio.component.base.log.LogManager

class ReviewOldQuestionAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val data: MutableList<QuestionBean> = ArrayList()
    /**
     * Question id to 1-based running number, filled by setData; entries are overwritten, not
     * cleared, on a later call.
     */
    private val numMap = HashMap<String, Int>()
    /**
     * Keys are question ids; the value is the id handed to OnReviewOldQuestionListener, and an
     * empty value hides the review button.
     */
    private lateinit var newOldQuestion: HashMap<String, String>

    /**
     * key 问题id
     * value 问题是否显示答案
     */
    var showAnswerStateMap: Map<String, Boolean?> = LinkedHashMap()
        set(value) {
            // Only assigns and does not notify, so the new states appear when rows are next bound.
            field = value
        }

    /**
     * key 问题id
     * value 问题是否显示解读视频
     */
    var showLectureMap: Map<String, Boolean?> = LinkedHashMap()
        set(value) {
            // Like showAnswerStateMap, takes effect on the next bind only.
            field = value
        }
    var onExplainListener: OnExplainClickListener? = null
    var onPlayAudioListener: OnPlayAudioListener? = null
    var onPlayVideoListener: OnPlayVideoListener? = null
    private var mOnReviewOldQuestionListener: OnReviewOldQuestionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_review_old_question, parent, false)
        return QuestionHolder(itemView)
    }

    /**
     * Numbering example: entries A (single), B (child question with children b1, b2), C give A=1,
     * b1=2, b2=3, C=4; B itself gets no number, and a child-question entry with a null child list
     * is skipped without using a number.
     */
    fun setData(newData: List<QuestionBean>) {
        data.clear()
        data.addAll(newData)
        var index = 1
        for (questionBean in data) {
            if (questionBean.isChildQuestion) {
                val child = questionBean.child ?: continue
                for (bean in child) {
                    val questionId = bean.questionId
                    numMap[questionId] = index
                    index++
                }
            } else {
                val questionId = questionBean.questionId
                numMap[questionId] = index
                index++
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * The cast holds because onCreateViewHolder only creates QuestionHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as QuestionHolder).setData(data[position], position)
    }

    fun setNewOldRelation(newOldQuestion: HashMap<String, String>) {
        this@ReviewOldQuestionAdapter.newOldQuestion = newOldQuestion
        notifyDataSetChanged()
    }

    fun setOnReviewOldQuestionListener(mOnReviewOldQuestionListener: OnReviewOldQuestionListener?) {
        this.mOnReviewOldQuestionListener = mOnReviewOldQuestionListener
    }

    inner class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val qtQuestionView: QTQuestionView = itemView.findViewById(R.id.qt_topic)

        private val tyType: TextView = itemView.findViewById(R.id.tv_type)
        private val ivVideo: ImageView = itemView.findViewById(R.id.iv_video)
        private val tvExplain: TextView = itemView.findViewById(R.id.tv_explain)
        private val tvDifficulty: TextView = itemView.findViewById(R.id.tv_difficulty)
        private val questionIndex: TextView = itemView.findViewById(R.id.question_index)
        private val tvReviewOldQuestion: TextView = itemView.findViewById(R.id.tv_review_old_question)
        private val sonIndex: TextView = itemView.findViewById(R.id.son_index)
        private val line: View = itemView.findViewById(R.id.line)
        private val headerContainer: View = itemView.findViewById(R.id.header_container)

        /**
         * Holders are recycled, so line, header and son index are reset to their defaults first
         * and each branch below then overrides them.
         */
        fun setData(questionBean: QuestionBean, position: Int) {
            val questionId = questionBean.questionId
            val question = ViewUtils.getQuestion(SceneType.QUESTION_BANK, questionBean)
            // A missing id or a null state both count as not showing the answer.
            question.isShowAnswer = showAnswerStateMap[questionId] ?: false
            // If the question cannot be set, the error is logged with the id and toasted, and the
            // header below is still bound.
            try {
                qtQuestionView.setQuestion(question)
            } catch (e: Exception) {
                e.printStackTrace()
                LogManager.getInstance().writeException("题目信息有误:" + questionBean.questionId, e)
                ToastHelper.showLong("题目信息有误")
            }
            line.visibility = View.VISIBLE
            headerContainer.visibility = View.VISIBLE
            sonIndex.visibility = View.GONE
            // Child items show difficulty and never the index or review button; in select-son mode
            // a child-question layout drops the header and line and shows only the "num. " son
            // index.
            if (questionBean.haveParentId()) {
                tvDifficulty.visibility = View.VISIBLE
                questionIndex.visibility = View.GONE
                tvReviewOldQuestion.visibility = View.GONE

                if (questionBean.isParentIsShowSelectSonQuestion) {
                    if (TopicUtils.isChildQuestionLayout(questionBean.layoutType)) {
                        headerContainer.visibility = View.GONE
                        sonIndex.visibility = View.VISIBLE
                        line.visibility = View.GONE
                    } else {
                        headerContainer.visibility = View.VISIBLE
                        questionIndex.visibility = View.VISIBLE
                        sonIndex.visibility = View.GONE
                    }
                }
            } else {
                tvDifficulty.visibility = View.GONE
                questionIndex.visibility = View.VISIBLE
                // Visible only when the id is a key and its old-question id is non-empty.
                tvReviewOldQuestion.visibility =
                    if (newOldQuestion.containsKey(questionBean.questionId)) {
                        if (!TextUtils.isEmpty(newOldQuestion[questionBean.questionId])) View.VISIBLE else View.GONE
                    } else {
                        View.GONE
                    }
                // For a top-level item in select-son mode, the index is kept for child-question
                // layouts and hidden otherwise, while the header always stays.
                if (questionBean.isShowSelectSonQuestion) {
                    if (TopicUtils.isChildQuestionLayout(questionBean.layoutType)) {
                        headerContainer.visibility = View.VISIBLE
                        sonIndex.visibility = View.GONE
                        questionIndex.visibility = View.VISIBLE
                        line.visibility = View.GONE
                    } else {
                        headerContainer.visibility = View.VISIBLE
                        sonIndex.visibility = View.GONE
                        questionIndex.visibility = View.GONE
                    }
                }
            }
            questionIndex.text = questionBean.num
            // For num "3" this gives "3. ".
            sonIndex.text = String.format("%s. ", questionBean.num)
            tyType.text = questionBean.userTypeName
            tvDifficulty.text = questionBean.difficultyText
            tvExplain.visibility = if (TextUtils.isEmpty(questionBean.explainContent)) View.GONE else View.VISIBLE
            val isShowLecture = showLectureMap[questionId] ?: false
            // The video icon needs both the lecture flag for this id and existsLecture equal to 1.
            ivVideo.visibility =
                if (isShowLecture && questionBean.existsLecture == 1) View.VISIBLE else View.GONE
            // Listeners are replaced on each bind so a recycled row reports its current question.
            ivVideo.setOnClickListener {
                onPlayVideoListener?.onVideoClick(questionBean)
            }
            tvExplain.setOnClickListener {
                onExplainListener?.onExplainClickListener(questionBean)
            }
            // Play and pause both send the same callback, leaving the listener to work out the
            // audio state.
            qtQuestionView.setQTListeningClickListener(object : QTQuestionView.IQTListeningClickListener {
                override fun pause() {
                    onPlayAudioListener?.onAudioClick(questionBean)
                }

                override fun play() {
                    onPlayAudioListener?.onAudioClick(questionBean)
                }
            })
            // The review is stored before the listener runs, but the button style changes only
            // when the row is bound again. The non-null assertion relies on the button being
            // visible only when the map holds a non-empty value for this id.
            tvReviewOldQuestion.setOnClickListener {
                DBUtils.updateQuestionReviewed("", questionBean.questionId)
                mOnReviewOldQuestionListener?.onReviewOldQuestion(newOldQuestion[questionBean.questionId]!!)
            }

            // Reviewed questions get the gray style; others get white text on the amend
            // background.
            if (DBUtils.isQuestionReviewed("", questionBean.questionId)) {
                tvReviewOldQuestion.background =
                    itemView.resources.getDrawable(R.drawable.shape_review_old_question_bg)
                tvReviewOldQuestion.setTextColor(itemView.resources.getColor(R.color.gray_999))
            } else {
                tvReviewOldQuestion.background =
                    itemView.resources.getDrawable(R.drawable.shape_bad_question_amend_bg)
                tvReviewOldQuestion.setTextColor(Color.WHITE)
            }
        }
    }

    interface OnExplainClickListener {
        fun onExplainClickListener(questionBean: QuestionBean)
    }

    interface OnPlayAudioListener {
        fun onAudioClick(questionBean: QuestionBean)
    }

    interface OnPlayVideoListener {
        fun onVideoClick(questionBean: QuestionBean)
    }

    /**
     * Receives the old question's id taken from the new-to-old map, not the id of the clicked
     * item.
     */
    interface OnReviewOldQuestionListener {
        fun onReviewOldQuestion(questionId: String)
    }
}
