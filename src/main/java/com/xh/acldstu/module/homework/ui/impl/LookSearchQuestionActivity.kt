/*
 * Shows one searched question and its child questions in a vertical list, taking the question and
 * a highlight keyword from the launching Intent. initData asks the presenter for the question by
 * topic id, and renderQuestion later fills the list the adapter was built on. The keyword lives in
 * a shared singleton, so it is set on resume and cleared on stop and before video playback. Audio,
 * video, image and footer taps arrive through adapter listeners and go to the shared accessory
 * player, a play dialog, the image route or the presenter.
 */
package com.xh.acldstu.module.homework.ui.impl

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.homework.adapter.LookSearchQuestionAdapter
import com.xh.acldstu.module.homework.bean.SearchQuestionBean
import com.xh.acldstu.module.homework.presenter.impl.LookSearchQuestionPresenter
import com.xh.acldstu.module.homework.ui.ILookSearchQuestionView
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.widget.AccessoryPlayer
import com.xh.questiontype.utils.QTQuestionContentKeyword
import kotlinx.android.synthetic.main.activity_look_search_question.*

class LookSearchQuestionActivity : BaseActivity<ILookSearchQuestionView, LookSearchQuestionPresenter>(), ILookSearchQuestionView, View.OnClickListener,
    LookSearchQuestionAdapter.OnPlayAudioListener,
    LookSearchQuestionAdapter.OnFooterClickListener,
    LookSearchQuestionAdapter.OnPlayVideoListener,
    LookSearchQuestionAdapter.OnImgClickListener {

    private var questionBean: SearchQuestionBean? = null

    private var topicId: String? = null
    // Backing list shared with the adapter; it is a val, so it is mutated in place and followed by
    // notifyDataSetChanged rather than replaced.
    private val data: MutableList<QuestionBean> = mutableListOf()
    private val adapter = LookSearchQuestionAdapter(data)
    // Holds whatever the Intent gave, possibly null, and is reapplied to the shared highlighter on
    // every resume.
    private var keyWord: String? = ""

    companion object {
        const val QUESTION_BEAN = "question_bean"
        const val KEY_WORD ="key_word"
    }

    override fun getLayoutResId() = R.layout.activity_look_search_question

    override fun initPresenter() = LookSearchQuestionPresenter()

    override fun onResume() {
        super.onResume()
        // Restores the highlighting that onStop cleared, then redraws so visible items pick it up.
        QTQuestionContentKeyword.getInstance().keyword = keyWord
        adapter.notifyDataSetChanged()
    }

    override fun onStop() {
        //播放器关闭
        closeListeningPlayer()
        //语音文本高亮重置
        QTQuestionContentKeyword.getInstance().keyword = ""
        super.onStop()
    }

    override fun onDestroy() {
        //播放器关闭
        closeListeningPlayer()
        super.onDestroy()
    }

    override fun initView() {
        super.initView()
        adapter.onPlayAudioListener = this
        adapter.onFooterClickListener = this
        adapter.onPlayVideoListener = this
        adapter.onImgClickListener = this
        question_list.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        question_list.adapter = adapter
        initData()
        back.setOnClickListener(this)
    }

    private fun playPlayer(listeningUrl: String) {

        // Rapid repeat taps are ignored; otherwise the shared player is hidden before it is reset
        // and pointed at the new URL.
        if (OnClickHelper.isFastDoubleClick()) return
        closeListeningPlayer()
        AccessoryPlayer.getInstance()
            .reset()
            .initContext(this)
            .initView()
            .setAccessoryUrl(listeningUrl)
            .show()
    }

    private fun initData() {
        // The extra must be present: the cast is to a non-null type, so a missing extra throws
        // here.
        questionBean = intent.getSerializableExtra(QUESTION_BEAN) as SearchQuestionBean
        adapter.bean = questionBean
        keyWord = intent.getStringExtra(KEY_WORD)
        QTQuestionContentKeyword.getInstance().keyword = keyWord
        topicId = questionBean?.getValidTopicIc()
        adapter.parentTopicId = topicId
        // With no valid topic id no request is made and the list stays empty.
        topicId?.let { (presenter as LookSearchQuestionPresenter).getQuestionBean(it) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The back view's id comes from the library's R class, not this module's.
            com.xh.acldlib.R.id.back -> finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    private fun closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide()
    }

    override fun renderQuestion(questionBean: QuestionBean, child: MutableList<QuestionBean>?) {
        // Replaces the whole list on each call, with the parent first and its children after it.
        data.clear()
        data.add(questionBean)
        var index = 0
        // The parent is numbered 1 and children are numbered from 1 again; with two children the
        // list reads 1, 1, 2.
        questionBean.num = "1"

        if (child != null) {
            for (childQuestionBean in child) {
                ++index
                // Children inherit the parent's layout type and its show-select-son flag so the
                // adapter draws them to match the parent.
                childQuestionBean.layoutType = questionBean.layoutType
                childQuestionBean.isParentIsShowSelectSonQuestion =
                    questionBean.isShowSelectSonQuestion
                childQuestionBean.num = index.toString()
            }
        }

        if (child != null) {
            data.addAll(child)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onAudioClick(questionBean: QuestionBean) {
        val listeningUrl: String = questionBean.listeningUrl

        playPlayer(listeningUrl)
    }

    override fun onFooterClick() {
        (presenter as LookSearchQuestionPresenter).downloadJump(this, questionBean)
    }

    override fun onVideoClick(questionBean: QuestionBean) {
        // Clears highlighting and hides the audio player before the video dialog opens.
        QTQuestionContentKeyword.getInstance().keyword = ""
        closeListeningPlayer()
        CommonUtil.showPlayDialog(this, "", "", questionBean.allQuestionIds, false, false)
    }

    override fun onImgClick(imgUrl: String) {
        RouteManager.showQuestionImgAct(this, imgUrl)
    }

    override fun toWorkPage(workList: WorkList) {
    }
}
