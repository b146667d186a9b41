/*
 * Shows the graded writing evaluation for one answer. If the attached AiJsonBean has no error
 * description, the per-category results from the view model fill a RecyclerView and a word count
 * is shown; otherwise an error panel shows that description. The caller sets score, name,
 * scoreData, back and showAll before the view is built, because initView reads them only once.
 * Feedback taps go to the view model, whose result LiveData then updates the feedback widget, and
 * the analysis button opens a deep link carrying the id, name and formatted score.
 */
package com.pribelio.widget.question.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.baseview.LibBaseFragment
import com.pribelio.component.base.utils.ScoreConvertUtil
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.component.base.wrapper.fromHtml
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.R
import com.pribelio.widget.question.ai.bean.SmartCorrection
import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.view.ViewFeedBack
import com.pribelio.widget.question.view.ViewStar
import com.pribelio.widget.question.viewmodels.AiEvaluationFragmentViewModel

//智批点评
class AiEvaluationFragment : LibBaseFragment<AiEvaluationFragmentViewModel>() {

    /**
     * When set, this takes priority over the smartCorrection score in the analysis link.
     */
    var score: Double? = null
    var name: String? = null
    /**
     * Lazy, because requireActivity only works once the fragment is attached; the first use is in
     * initView.
     */
    private val adapter by lazy { Adapter(requireActivity()) }
    var scoreData: AiJsonBean? = null
    /**
     * Called with 1 when the report button is tapped.
     */
    var back: ((Any) -> Unit)? = null
    /**
     * When true, the analysis button is hidden and the report button gets the image background
     * instead of the stroked one.
     */
    var showAll: Boolean = false

    override fun layoutId(): Int {
        return R.layout.fragment_ai_evaluation_layout
    }

    override fun initView() {
        // Must come before getResults below, since the view model builds its results from these
        // arguments.
        mViewModel.init(arguments)
        requireView().findViewById<ImageView>(R.id.iv_hide).shakeClickNoMsg {
            requireView().findViewById<LinearLayout>(R.id.ll_hide).gone()
        }
        // TextUtils.isEmpty treats null as empty, so a missing scoreData or paramsJson also takes
        // the list branch.
        if (TextUtils.isEmpty(scoreData?.paramsJson?.errDesc)) {
            requireView().findViewById<RecyclerView>(R.id.rlv).visible()
            requireView().findViewById<FontAdjustTextView>(R.id.tv_text_num).visible()
            requireView().findViewById<LinearLayout>(R.id.ll_empty).gone()
            requireView().findViewById<RecyclerView>(R.id.rlv).layoutManager =
                LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.rlv).setHasFixedSize(true)
            // With animations off, the full refresh from setDatas redraws without item animations.
            requireView().findViewById<RecyclerView>(R.id.rlv).itemAnimator = null
            requireView().findViewById<RecyclerView>(R.id.rlv).adapter = adapter
            adapter.setDatas(mViewModel.getResults())
            // Shows 0 when no word count is present.
            requireView().findViewById<FontAdjustTextView>(R.id.tv_text_num).text =
                "词数：${scoreData?.paramsJson?.smartCorrection?.wordCount ?: 0}"
        } else {
            requireView().findViewById<RecyclerView>(R.id.rlv).gone()
            requireView().findViewById<FontAdjustTextView>(R.id.tv_text_num).gone()
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visible()
            requireView().findViewById<FontAdjustTextView>(R.id.tv_error).text =
                scoreData?.paramsJson?.errDesc ?: ""
        }

        // User type 4 reads tehAllFeedback; any other type reads allFeedback; either one falls
        // back to 0.
        val isTeacher = XhBaseApplication.getUserType() == 4
        requireView().findViewById<ViewFeedBack>(R.id.feedback_evaluate).setState(
            if (isTeacher) {
                scoreData?.tehAllFeedback ?: 0
            } else {
                scoreData?.allFeedback ?: 0
            })

        // With no scoreData the tap is ignored and no feedback is sent.
        requireView().findViewById<ViewFeedBack>(R.id.feedback_evaluate).block = { feed: Int ->
            scoreData?.let { mViewModel.feedback(feed, it) }
        }
        // Each value posted here replaces the initial state set above.
        mViewModel.result.observe(this) {
            requireView().findViewById<ViewFeedBack>(R.id.feedback_evaluate).setState(it)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_report).shakeClickNoMsg {
            back?.invoke(1)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_analysis).shakeClickNoMsg {
            // The score field comes first, then the smartCorrection score, then 0. For example, a
            // null field and a smartCorrection score of 85 send 85 to makeShowScore.
            val score = score ?: scoreData?.paramsJson?.smartCorrection?.score ?: 0
            var s = ScoreConvertUtil.makeShowScore(score.toDouble()).toString()
            //传跳转参数
            var uri =
                Uri.parse("exampleapp://app.example/english?id=${Uri.encode((scoreData?.id ?: "").toString())}&name=${Uri.encode(name ?: "")}&score=${Uri.encode(s)}")
            // Each query value is Uri.encode'd, so spaces or ampersands in the name cannot split
            // the query; a missing id becomes an empty string.
            var intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        // Exactly one of the two branches sets the report background, so it always matches
        // showAll.
        if (!showAll) {
            requireView().findViewById<LinearLayout>(R.id.ll_analysis).visible()
            requireView().findViewById<LinearLayout>(R.id.ll_report)
                .setBackgroundResource(R.drawable.bg_corner24_stroke_e5)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_report)
                .setBackgroundResource(R.mipmap.bg_to_report)
            requireView().findViewById<LinearLayout>(R.id.ll_analysis).gone()
        }
    }

    override fun getBundleData() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class Adapter(var context: Context) : RecyclerView.Adapter<Holder>() {
        /**
         * Null means no items, because getItemCount returns 0 for it.
         */
        private var datas: List<SmartCorrection.ResultDTO>? = null

        @SuppressLint("NotifyDataSetChanged")
        fun setDatas(datas: List<SmartCorrection.ResultDTO>?) {
            this.datas = datas
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_ai_evaluation_layout, parent, false)
            return Holder(itemView)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // position is always below getItemCount, so get only runs when datas is non-null.
            holder.setData(datas?.get(position))
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(item: SmartCorrection.ResultDTO?) {
            itemView.findViewById<FontAdjustTextView?>(R.id.tv_title)?.text = item?.type
            // A null item or null stars hides the star view; the view is shown again on rebinding
            // because rows are recycled.
            if (item?.stars == null) {
                itemView.findViewById<ViewStar>(R.id.iv_star).gone()
            } else {
                itemView.findViewById<ViewStar>(R.id.iv_star).visible()
                itemView.findViewById<ViewStar>(R.id.iv_star).setStar(item?.stars)
            }
            // evaluation is rendered as HTML markup, so tags in it become styled text.
            itemView.findViewById<FontAdjustTextView?>(R.id.tv_content)?.text =
                item?.evaluation?.fromHtml()
        }
    }
}
