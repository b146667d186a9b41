/*
 * Shows a read-only review list of questions in a vertical list, with a back button and audio,
 * video and stem-image actions on each item. initView asks ReviewQuestionPresenter, which is built
 * from the launching intent, to initialise and then load data while a progress dialog is up.
 * Results come back through the view callbacks setViewTitle and setData. Listening audio goes
 * through the shared AccessoryPlayer singleton, which is hidden before any video plays, in onStop,
 * and when a time-limit event closes the screen. Progress shown by other code arrives as EventBus
 * events handled on the main thread.
 */
package com.xh.acldstu.module.work.ui.impl

import android.text.TextUtils
import android.view.View

import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.base.OnStemImgClickListener
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.eventbus.HideProgressEvent
import com.xh.acldstu.eventbus.ShowProgressEvent
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.work.adapter.ReviewQuestionAdapter
import com.xh.acldstu.module.work.event.LimitTimeFinishEvent
import com.xh.acldstu.module.work.holder.ReviewQuestionHolder
import com.xh.acldstu.module.work.presenter.impl.ReviewQuestionPresenter
import com.xh.acldstu.module.work.ui.IReviewQuestionView
import com.xh.acldstu.module.work.utils.RecyclerViewUtils
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.widget.AccessoryPlayer

import kotlinx.android.synthetic.main.act_review_question.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReviewQuestionAct : BaseActivity<IReviewQuestionView, ReviewQuestionPresenter>(), IReviewQuestionView, View.OnClickListener {


    /**
     * Keys for extras of the launching intent; the intent is handed whole to the presenter in
     * initPresenter.
     */
    companion object {
        const val INTENT_QUESTION_ID = "QuestionId"
        const val INTENT_STUDENT_WORK_ID = "StudentWorkId"
        const val INTENT_SHOW_LECTURE = "showLecture"
        const val INTENT_SHOW_ANSWER = "ShowAnswer"
        const val INTENT_TITLE = "Title"
    }

    /**
     * Created on the first setData call and reused by every later call.
     */
    private var mAdapter: ReviewQuestionAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.act_review_question
    }

    override fun initView() {
        super.initView()

        RecyclerViewUtils.linear(rvList, null)
        presenter.initData()
        ivBack.setOnClickListener(this)

        // The progress dialog is shown before the load call so it covers the whole request.
        showProgress("加载中",true)
        presenter.getBadQuestionAmend()
    }


    /**
     * A null or empty title leaves the title already in the layout in place.
     */
    override fun setViewTitle(title: String?) {
        if (!TextUtils.isEmpty(title))
            tvTitle.text = title
    }

    override fun setData(showAnswer: Boolean, showLecture: Boolean, beans: MutableList<QuestionBean>) {
        // showLecture only takes effect here, when the adapter is first built; later calls update
        // showAnswer alone.
        if (mAdapter == null) {
            mAdapter = ReviewQuestionAdapter(showAnswer, showLecture)
            rvList.adapter = mAdapter
        }

        // Listeners are reassigned on every call, so each delivery replaces the previous ones.
        setAdapterListener()

        mAdapter?.showAnswer = showAnswer
        // The list is cleared before appending, so each call replaces the content rather than
        // adding to it; for example, two deliveries of 5 questions leave 5 items, not 10.
        mAdapter?.clear()
        mAdapter?.appendData(beans)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 设置item点击监听
     */
    private fun setAdapterListener() {

        //播放视频
        mAdapter?.onPlayVideoClickListener = object : ReviewQuestionHolder.OnPlayVideoClickListener {
            override fun onPlayVideoClick(videoTK: String?) {
                //关闭听力播放
                closeListeningPlayer()
                // The work and student-work ids fall back to an empty string when the presenter is
                // not available.
                CommonUtil.showPlayDialog(
                    this@ReviewQuestionAct,
                    presenter?.workId ?: "",
                    presenter?.studentWorkId ?: "",
                    videoTK,
                    false,
                    false
                )
            }
        }

        //播放听力
        mAdapter?.onListeningClickListener = object : ReviewQuestionHolder.OnListeningClickListener {
            override fun onListeningClick(vUrl: String?) {
                playPlayer(vUrl)
            }
        }

        //点击题目图片
        mAdapter?.onStemImgClickListener = OnStemImgClickListener { url ->
            RouteManager.showQuestionImgAct(this, url)
        }
    }

    /**
     * 关闭听力播放器
     */
    private fun closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide()
    }

    /**
     * 播放听力
     */
    private fun playPlayer(accessoryUrl: String?) {
        // 判空
        if (TextUtils.isEmpty(accessoryUrl)) {
            return
        }

        // 防抖
        if (OnClickHelper.isFastDoubleClick()) {
            return
        }

        // 关闭播放器
        closeListeningPlayer()

        // The singleton is reset and bound to this activity before each play, after the previous
        // playback was hidden.
        val player = AccessoryPlayer.getInstance()
            .reset()
            .initContext(this)
            .initView()
        // Progress saving is turned on only when there is a student work id, keyed by that id and
        // the presenter's question id; otherwise the audio plays without that step.
        if (!TextUtils.isEmpty(presenter.studentWorkId)) {
            player.setParams(presenter.studentWorkId, presenter.questionId)
                .setProgressSavable()
        }
        player.setAccessoryUrl(accessoryUrl)
            .show()
    }

    override fun initPresenter(): ReviewQuestionPresenter {
        return ReviewQuestionPresenter(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.xh.widget.login.R.id.ivBack -> {
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowProgressEvent(event: ShowProgressEvent) {
        // Unlike the dialog shown in initView, these event-driven dialogs pass false as the second
        // argument.
        this.showProgress(event.text,false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideProgressEvent(event: HideProgressEvent) {
        this.hideProgress()
    }

    override fun onStop() {
        super.onStop()
        // Stops audio once the activity is no longer visible.
        closeListeningPlayer()
    }

    /**
     * Tells the base class that this screen subscribes to EventBus events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLimitTimeFinishEvent(event: LimitTimeFinishEvent) {
        // When the time limit ends, audio is stopped and the screen closes.
        closeListeningPlayer()
        finish()
    }
}
