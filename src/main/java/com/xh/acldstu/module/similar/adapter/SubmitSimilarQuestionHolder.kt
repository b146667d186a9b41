/*
 * Shows one submitted similar question as a RecyclerView row, with its number, type, score and an
 * optional lecture-video icon, and renders the question body through SubmitSimilarQuestionView.
 * Call setData on every bind: it stores the question info that the video click handler, set up
 * once in init, reads when tapped. Errors from rendering the question are logged and reported with
 * the id, number and type of that question. Tapping an image in the question opens a full image
 * view, but only when the row's context is an Activity.
 */
package com.xh.acldstu.module.similar.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.work.common.ItemListener
import com.xh.acldstu.module.work.utils.ScoreUtil
import com.xh.acldstu.module.work.v4.bean.ItemData
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.SubmitSimilarQuestionView
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.api.view.listener.OnImageClickListener

/**
 * 提交完相似题
 */
class SubmitSimilarQuestionHolder(
    view: View
) : BaseQuestionRecyclerViewHolder(view) {
    private val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    private val tvType: TextView = itemView.findViewById(R.id.tv_type)
    private val tvScore: TextView = itemView.findViewById(R.id.tv_score)
    private val ivVideo: ImageView = itemView.findViewById(R.id.iv_video)

    private val qtTopic: SubmitSimilarQuestionView = itemView.findViewById(R.id.qt_topic)
    private var mInfo: IQuestionInfo? = null
    private var showLecture = false

    /**
     * Set by the owner; while it is null, taps on the video icon do nothing.
     */
    var itemListener: ItemListener? = null
    fun setData(workKey: String?, data: ItemData) {
        val info = data.info
        // data.info must implement IQuestionInfo, otherwise this cast throws.
        mInfo = info as IQuestionInfo
        showLecture = data.isShowLecture()
        // Sets the row visible on every bind, whatever its earlier state.
        itemView.visibility = View.VISIBLE
        //分数
        val scoreInfo = String.format("%s分", ScoreUtil.getScoreText(info.getScore()))
        tvScore.text = scoreInfo
        //题号
        tvNum.text = info.getNumber()
        //题目类型
        tvType.text = info.getUserType()

        //微课视频
        if (showLecture) {
            ivVideo.visible()
        } else {
            ivVideo.gone()
        }
        // Passes the work id, work key, question and initial data to the view; any failure comes
        // back through the callback below and is not thrown here.
        qtTopic.bindData(
            data.workId,
            workKey,
            mInfo,
            data.initData,
            object : IExceptionCallback {
                // Uses the info captured in this bind, not mInfo, so the report names the question
                // bound in this call.
                override fun exception(e: Exception) {
                    e.printStackTrace()
                    LogManager.getInstance()
                        .writeException("相似题 题目信息有误", e)
                    reportError(
                        info.getStem().getQuestionId(),
                        info.getNumber(),
                        info.getUserType(),
                        e
                    )
                }
            })
    }

    init {

        //微课视频
        ivVideo.shakeClickNoMsg {
            // mInfo stays null until the first setData, so a tap before then does nothing.
            mInfo?.apply {
                if (itemListener != null && this != null) {
                    val listener = itemListener?.onPlayVideoListener
                    if (null != listener) {
                        // The set holds only the tapped question's id, and the same id is also
                        // passed as the first argument.
                        val idSet: MutableSet<String> = HashSet()
                        idSet.add(getStem().getQuestionId())
                        listener.onPlayVideo(getStem().getQuestionId(), idSet)
                    }
                }
            }

        }


        //大图查看
        qtTopic.getEvent().setOnImageClickListener(object : OnImageClickListener {
            override fun onImageClick(urlOrBase64: String) {
                val context = itemView.context
                // With a non-Activity context the tap is ignored.
                if (context is Activity) {
                    RouteManager.showQuestionImgAct(context, urlOrBase64)
                }
            }
        })
    }
}
