/*
 * Lists questions for a set of topic ids passed in a HashMap extra, handing the whole map to the
 * adapter and its keys to the presenter. The presenter answers through renderQTQuestion, which
 * first copies its answer-state and lecture maps onto the adapter and then sets the data. Adapter
 * listeners route explanation, audio, video and review taps to a dialog, the shared accessory
 * player or the review route.
 */
package com.xh.acldstu.module.homework.ui.impl

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.homework.adapter.ReviewOldQuestionAdapter
import com.xh.acldstu.module.homework.presenter.impl.ReviewOldQuestionPresenter
import com.xh.acldstu.module.homework.ui.IReviewOldQuestionVIew
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.DividerItemDecoration
import com.xh.acldstu.widget.AccessoryPlayer
import kotlinx.android.synthetic.main.activity_review_old_question.*

class ReviewOldQuestionActivity : BaseActivity<IReviewOldQuestionVIew, ReviewOldQuestionPresenter>(), IReviewOldQuestionVIew,
    ReviewOldQuestionAdapter.OnExplainClickListener, ReviewOldQuestionAdapter.OnPlayAudioListener,
    ReviewOldQuestionAdapter.OnPlayVideoListener,
    ReviewOldQuestionAdapter.OnReviewOldQuestionListener {


    private var adapter = ReviewOldQuestionAdapter()

    companion object {
        // Intent key whose value must be a HashMap<String, String>; its keys are the topic ids
        // that get requested.
        const val TOPIC_ID = "topicId"
    }

    override fun initPresenter() = ReviewOldQuestionPresenter()

    override fun getLayoutResId() = R.layout.activity_review_old_question

    override fun initView() {
        super.initView()
        header_back.setOnClickListener { this@ReviewOldQuestionActivity.finish() }
        data_list.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        data_list.adapter = adapter
        adapter.onExplainListener = this
        adapter.onPlayAudioListener = this
        adapter.onPlayVideoListener = this
        data_list.addItemDecoration(DividerItemDecoration())
        adapter.setOnReviewOldQuestionListener(this)
        initData()
    }

    private fun initData() {
        // Unchecked cast: a missing extra or a different map type fails here rather than later.
        val topicId = intent.getSerializableExtra(TOPIC_ID) as HashMap<String, String>
        adapter.setNewOldRelation(topicId)
        (presenter as ReviewOldQuestionPresenter).getQTQuestion(topicId.keys)
    }

    override fun onResume() {
        super.onResume()
        adapter.notifyDataSetChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onVideoClick(questionBean: QuestionBean) {
        playVideo(questionBean)
    }

    override fun onAudioClick(questionBean: QuestionBean) {
        // Each tap rebuilds the shared player from reset with this activity as context; unlike the
        // explain and video paths it does not call hide first.
        AccessoryPlayer.getInstance()
            .reset()
            .initContext(this)
            .initView()
            .setAccessoryUrl(questionBean.listeningUrl)
            .show()
    }

    override fun onExplainClickListener(questionBean: QuestionBean) {
        closeListeningPlayer()
        CommonUtil.showExplanatDialog(this, questionBean.explainContent)
    }

    private fun playVideo(questionBean: QuestionBean) {
        //播放器关闭
        closeListeningPlayer()
        CommonUtil.showPlayDialog(this, "", "", questionBean.allQuestionIds, false, false)
    }

    private fun closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide()
    }

    override fun renderQTQuestion(questionBean: List<QuestionBean>) {

        // The maps are assigned before setData, so any redraw that setData triggers already sees
        // them.
        adapter.showAnswerStateMap = (presenter as ReviewOldQuestionPresenter).showAnswerStateMap
        adapter.showLectureMap = (presenter as ReviewOldQuestionPresenter).showLectureMap
        adapter.setData(questionBean)
    }

    override fun onReviewOldQuestion(questionId: String) {
        // Opens the review screen for this question with an empty second argument, both flags true
        // and a fixed title.
        RouteManager.toReviewQuestionAct(this, questionId, "", true, true, "查看旧题")
    }
}
