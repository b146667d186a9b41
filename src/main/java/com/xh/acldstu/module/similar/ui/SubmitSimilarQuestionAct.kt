/*
 * Shows the student's answers to similar questions after a submission and lets them either ask for
 * another question or leave. Once the view is wired up, initView has the presenter load the data,
 * and the presenter returns the list through setListData. EventBus events from elsewhere then
 * refresh single questions from the database and show or hide a full-screen progress view. Every
 * exit path stops the accessory player first, and the close and upload buttons also clear the
 * stored similar-question records for the work key before finishing.
 */
package com.xh.acldstu.module.similar.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.eventbus.HideProgressEvent
import com.xh.acldstu.eventbus.MessageEvent
import com.xh.acldstu.eventbus.ShowProgressEvent
import com.xh.acldstu.module.similar.SimilarQuestionManager
import com.xh.acldstu.module.similar.adapter.SubmitSimilarQuestionAdapter
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean
import com.xh.acldstu.module.similar.presenter.SubmitSimilarQuestionPresenter
import com.xh.acldstu.module.work.common.ItemListener
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.DBUtils
import com.xh.acldstu.widget.AccessoryPlayer
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.show
import kotlinx.android.synthetic.main.act_submit_similar_question.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：提交相似题功能
 */
class SubmitSimilarQuestionAct : BaseActivity<ISubmitSimilarQuestionView, SubmitSimilarQuestionPresenter>(), ISubmitSimilarQuestionView {

    companion object {
        /**
         * Extras key for the string that initPresenter passes to the presenter.
         */
        const val KEY_INTENT_PARAMS = "KEY_INTENT_PARAMS"
    }

    /**
     * Built lazily on first use, which is in setAdapterListener during initView, so the presenter
     * must already exist by then. A null work key becomes an empty string.
     */
    private val mAdapter: SubmitSimilarQuestionAdapter by lazy {
        SubmitSimilarQuestionAdapter((presenter as SubmitSimilarQuestionPresenter).getWorkKey() ?: "")
    }

    override fun initView() {
        super.initView()

        // The close and upload buttons do the same thing: stop audio, drop the similar-question
        // records, then log and finish.
        ivClose.shakeClickNoMsg {
            closeListeningPlayer()
            clearAllData()
            onCloseActivity()
        }
        // Audio is stopped first so it does not keep playing while the presenter fetches another
        // question.
        tvChangeTopic.shakeClickNoMsg {
            closeListeningPlayer()
            presenter?.onChangeTopic()
        }
        tvUpload.shakeClickNoMsg {
            closeListeningPlayer()
            clearAllData()
            onCloseActivity()
        }

        // A full-screen, non-cancelable loader keeps the user from touching the list while
        // progress is shown.
        progressLoadingView?.setFillScreen(true)
            ?.setCancelable(false)

        rvContent.apply {
            layoutManager = LinearLayoutManager(this@SubmitSimilarQuestionAct)
            setHasFixedSize(true)
            isSaveEnabled = true
            clipToPadding = false
            // With no item animator, replaceAll and single-item updates redraw without animation.
            itemAnimator = null
            // Attaches the listener before the adapter is set, so rows are bound with it from the
            // start.
            setAdapterListener()
            adapter = mAdapter
        }

        LogManager.getInstance().write(
            (presenter as SubmitSimilarQuestionPresenter).getWorkKey(),
            "相似题 进入相似题答题情况界面"
        )

        (presenter as SubmitSimilarQuestionPresenter).initData()
    }

    private fun setAdapterListener() {
        // Only the play-video callback is set; it stops the accessory player and opens the play
        // dialog with the presenter's work id and key.
        mAdapter.itemListener = (
            ItemListener().setOnPlayVideoListener { _, set ->
                closeListeningPlayer()
                CommonUtil.showPlayDialog(
                    this,
                    (presenter as SubmitSimilarQuestionPresenter).getWorkId(),
                    (presenter as SubmitSimilarQuestionPresenter).getWorkKey(),
                    set,
                    false,
                    false
                )
            }
        )
    }

    private fun closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageEvent.Type.UPDATE_BAD_QUESTION_BY_SUBMIT_WORK -> {
                // Events whose data is not a String are ignored, and so is every other event type.
                val questionId = event.data
                if (questionId is String) {
                    val questionBean = DBUtils.queryQuestion(questionId)
                    mAdapter.updateQuestionBean(questionBean)
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadShowProgress(event: ShowProgressEvent) {
        this.showProgress(event.text, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadHideProgress(event: HideProgressEvent) {
        this.hideProgress()
    }

    override fun setListData(list: List<ItemEntity>) {
        // Replaces the whole list; any previously shown items are discarded.
        mAdapter.replaceAll(list)
    }

    override fun onChangeTopic(params: DoSimilarQuestionParamsBean) {
        LogManager.getInstance().write(
            presenter?.getWorkKey(),
            "相似题 切换再来一题"
        )
        // Overwrites the presenter's recommended question id with the topic id the adapter
        // currently holds before the check runs.
        params.recommendQuestionId = mAdapter.getTopicId()
        // The first callback finishes this screen, and the second hides the change-topic button.
        SimilarQuestionManager.checkSimilarQuestion(
            presenter as SubmitSimilarQuestionPresenter,
            this,
            params,
            {
                onCloseActivity()
            },
            {
                showChangeTopicButton(false)
            }
        )
    }

    override fun showChangeTopicButton(show: Boolean) {
        tvChangeTopic?.show(show)
    }

    /**
     * Every path that finishes through here writes the leave log, but back navigation bypasses it.
     */
    override fun onCloseActivity() {
        LogManager.getInstance().write(
            presenter?.getWorkKey(),
            "相似题 离开相似题答题情况界面"
        )
        finish()
    }

    private fun clearAllData() {
        SimilarQuestionManager.onClearSimilarRecords(presenter?.getWorkKey())
    }

    /**
     * Back navigation clears the records after the default back handling, without the leave log.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        clearAllData()
    }

    /**
     * Stops the accessory player whenever the screen is no longer visible, including when another
     * activity covers it.
     */
    override fun onStop() {
        closeListeningPlayer()
        super.onStop()
    }

    /**
     * A retry dialog is shown when isNeedRetry is true; otherwise a single-button acknowledgement
     * dialog is shown.
     */
    override fun toShowErrorMsg(isNeedRetry: Boolean, msg: String?) {
        if (isNeedRetry) {
            CommonUtil.showTipDialog(
                this,
                R.string.tips,
                msg,
                R.string.retry,
                R.color.green_light,
                R.string.cancel,
                R.color.gray_999,
                object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                    }
                })
        } else {
            CommonUtil.showPostiveTipDialog(
                this,
                R.string.tips,
                msg,
                R.string.ok_i_know,
                R.color.green_light,
                BaseCustomDialog.DialogCommonListener()
            )
        }
    }

    override fun getLayoutResId(): Int = R.layout.act_submit_similar_question

    override fun initPresenter(): SubmitSimilarQuestionPresenter {
        // The presenter receives null if the extra is missing or the intent has no extras.
        return SubmitSimilarQuestionPresenter(this, intent?.extras?.getString(KEY_INTENT_PARAMS))
    }

    //开启EventBus
    override fun useEventBus(): Boolean = true

}
