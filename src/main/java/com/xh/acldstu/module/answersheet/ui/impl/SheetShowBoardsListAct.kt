/*
 * Shows the board entries recorded while a sheet question was answered, with recorded audio
 * playable from each row. createPresenter reads the launch extras into a
 * SheetShowBoardsListPresenter and, as a side effect, parses the MAPS extra into map. initView
 * builds the adapter from that presenter's settings and then asks it to load. The presenter
 * answers through setData and onRefreshComplete, and setData hands map to the adapter with each
 * new list. Recording playback is closed on pause and on destroy.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.module.answersheet.adapter.SheetShowBoardsListAdapter
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean
import com.xh.acldstu.module.answersheet.presenter.impl.SheetShowBoardsListPresenter
import com.xh.acldstu.module.answersheet.ui.ISheetShowBoardsListView
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.util.JsonUtil
import kotlinx.android.synthetic.main.act_correct_show_answer_list.*

/**
 * 答题卡作答过程展示黑板列表
 */

class SheetShowBoardsListAct : BaseActivity<ISheetShowBoardsListView, XhBasePresenter<ISheetShowBoardsListView>>(), ISheetShowBoardsListView, SwipeRefreshLayout.OnRefreshListener {

    // Created in initList and null until then, so setData does nothing if it is called earlier.
    private var mAdapter: SheetShowBoardsListAdapter? = null
    // Parsed from the MAPS extra in createPresenter and passed unchanged to the adapter on every
    // setData call; it stays null when the extra is absent or does not parse into a map.
    private var map: MutableMap<String, Boolean>? = null

    override fun initPresenter(): XhBasePresenter<ISheetShowBoardsListView> {
        return createPresenter();
    }

    override fun initView() {
        super.initView()
        ivBack.setOnClickListener { onBackPressed() }
        setFillScreen(true)
        initList()
        // The load request is sent only after initList, so the adapter already exists when results
        // reach setData.
        showProgress("加载中")
        (presenter as SheetShowBoardsListPresenter).getShowBoards()
    }

    /**
     * 初始化列表
     */
    fun initList() {
        rvContent.layoutManager = LinearLayoutManager(this)
        rvContent.setHasFixedSize(true)
        rvContent.isSaveEnabled = true
        rvContent.setClipToPadding(false)
        // The adapter takes questionType, the small-topic flag and niming from the presenter, so
        // the presenter built by createPresenter must exist before this runs.
        mAdapter = SheetShowBoardsListAdapter((presenter as SheetShowBoardsListPresenter).questionType, this)
        mAdapter!!.isSupportSmallTopic = (presenter as SheetShowBoardsListPresenter).isSupportSmallTopic
        mAdapter!!.niming = ((presenter) as SheetShowBoardsListPresenter).niming
        mAdapter!!.point = SheetHelper.getArtsWidthHeight()
        mAdapter!!.onCallBack = object : SheetShowBoardsListAdapter.CallBack {
            override fun onPlay(bean: SheetShowBoardsListBean?, audioBean: SheetRecordingAudioBean) {
                // A null key or url falls back to an empty string before playback is requested.
                RecordingManager.onPlayRecording(this@SheetShowBoardsListAct, bean?.key ?: "", audioBean.url ?: "")
            }
        }
        rvContent.adapter = mAdapter
        srlRefresh.setOnRefreshListener(this)
        // The listener is registered but the swipe gesture is disabled, so a user pull does not
        // reach onRefresh.
        srlRefresh.setEnabled(false)
    }


    override fun onRefreshComplete() {
        // The view is checked before the spinner is stopped, so a missing view is skipped rather
        // than dereferenced.
        if (srlRefresh != null) {
            srlRefresh.isRefreshing = false
        }
    }

    override fun setData(beans: MutableList<SheetShowBoardsListBean>?) {
        if (mAdapter != null) {
            // replaceAll receives map together with the beans, even when map is null.
            mAdapter!!.replaceAll(map, beans)
        }
    }

    override fun onRefresh() {
        if (presenter != null) {
            (presenter as SheetShowBoardsListPresenter).getShowBoards()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_correct_show_answer_list
    }

    override fun onPause() {
        super.onPause()
        // Stops any recording started from onPlay once the screen leaves the foreground; onDestroy
        // repeats the same call.
        RecordingManager.closeAccessoryPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        RecordingManager.closeAccessoryPlayer()
    }

    companion object {
        /**studentWorkId*/
        const val STUDENT_WORK_ID = "studentWorkId"
        /**workId*/
        const val WORK_ID = "workId"
        /**topicNo*/
        const val TOPIC_NO = "topicNo"
        /**topicIndex*/
        const val TOPIC_INDEX = "topicIndex"
        /**topicThreeIndex*/
        const val TOPIC_THREE_INDEX = "topicThreeIndex"
        /**isExam*/
        const val IS_EXAM = "isExam"
        const val KEY_IS_SUPPORT_NIMING = "KeyIsSupportNiming"
        /**KEY_是否支持小题*/
        const val KEY_IS_SUPPORT_SMALL_TOPIC = "KeyIsSupportSmallTopic"
        /**question_type*/
        const val QUESTION_TYPE = "questionType"
        /**maps*/
        const val MAPS = "MAPS"
    }

    fun createPresenter(): SheetShowBoardsListPresenter {
        var studentWorkId = ""
        var workId: String? = null
        var topicNo: Int
        var topicIndex = -1
        var topicThreeIndex: Int
        var isExam: Boolean
        var isSupportSmallTopic: Boolean
        var isSupportNiming: Boolean
        var questionType: SheetQuestionType
        val intent = intent
        val bundle = intent?.extras
        studentWorkId = bundle?.getString(STUDENT_WORK_ID) ?: ""
        workId = bundle?.getString(WORK_ID)
        // Each integer extra falls back to -1, both when its key is missing and when there are no
        // extras at all.
        topicNo = bundle?.getInt(TOPIC_NO, -1) ?: -1
        topicIndex = bundle?.getInt(TOPIC_INDEX, -1) ?: -1
        topicThreeIndex = bundle?.getInt(TOPIC_THREE_INDEX, -1) ?: -1
        isExam = bundle?.getBoolean(IS_EXAM, false) ?: false
        isSupportSmallTopic = bundle?.getBoolean(KEY_IS_SUPPORT_SMALL_TOPIC, false) ?: false
        isSupportNiming = bundle?.getBoolean(KEY_IS_SUPPORT_NIMING, false) ?: false
        // as? leaves map null when the JSON is missing or does not parse into a map.
        map = JsonUtil.parseObject(bundle?.getString(MAPS), MutableMap::class.java) as? MutableMap<String, Boolean>
        // Example: with no extras at all, the ARTS value is used, but extras that lack
        // QUESTION_TYPE make getInt return 0, so getType receives 0.
        questionType = SheetQuestionType.getType(bundle?.getInt(QUESTION_TYPE) ?: SheetQuestionType.ARTS.value)

        // Every value read above is passed positionally; studentWorkId is "" when its extra is
        // absent.
        var presenter = SheetShowBoardsListPresenter(isExam,
                studentWorkId!!,
                workId,
                topicNo,
                topicIndex,
                topicThreeIndex,
                isSupportSmallTopic,
                isSupportNiming,
                questionType)
        return presenter
    }
}
