/*
 * Shows a full-screen dialog that loads questions for a list of ids, renders each one in a
 * RecyclerView, and on confirmation captures the whole list as one long bitmap, saves it to the
 * gallery and hands that image to another app. setQuestionId has to be called before the dialog is
 * first shown, so that onCreate can start initQuestion. initQuestion turns the fetched beans into
 * QTQuestion rows, fills QuestionSaveAdapter and only then sets isDoSave. The confirm button posts
 * message 0 to the GlHandler, and handleMessage runs shotRecyclerView. On success, that capture
 * saves the image and calls goCwpMaker; each failure path hides the progress bar and re-enables
 * the button and touch-outside cancelling.
 */
package com.xh.acldstu.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.xh.acldlib.base.GlHandler
import com.xh.acldlib.base.ISendRequest
import com.xh.acldlib.base.Task
import com.xh.acldlib.exception.TypeException
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.bean.ImageItem
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.bean.QuestionParamsEntity
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.common.constants.Constants
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.SceneType
import com.xh.acldstu.module.work.utils.ViewUtils
import com.xh.acldstu.utils.ImageUtils
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.bean.QTQuestion
import com.xh.view.ToastUtil
import com.zalnerex.open.EntryManager
import com.zalnerex.open.msg.SendMessageToXH
import com.zalnerex.open.msg.XHImageObject
import com.zalnerex.open.msg.XHMediaMessage
import com.zalnerex.open.msg.XHResourceObject
import com.zalnerex.provider.core.db.CPVDApp
import com.zalnerex.provider.core.db.CPVDAppData
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.PackageInfoUtil
import com.pribelio.component.base.utils.ViewToBitmap

/**
 * Title:题目或者答案的弹出框
 */
class QuestionAndAnswerDialog (context: Context) : Dialog(context, R.style.DialogFullscreen),
    GlHandler.Callback {

    /**
     * Stays null until setQuestionId is called. If it is still null when onCreate runs, nothing is
     * loaded and the confirm button only ever shows the wait toast.
     */
    private var questionIds: MutableList<String>? = null
    private var mContext: Context = context
    /**
     * Copied into the adapter's isShowAnswer, which picks the scene type and client type for every
     * row.
     */
    private var showAnswer = false

    private val TAG: String = javaClass.simpleName
    /**
     * This dialog is the handler's callback, so message 0 sent here arrives in handleMessage
     * below.
     */
    private var mHandler = GlHandler(getContext(), this)
    /**
     * Used both as the dialog content width and, in the view holder, as the target width that each
     * question view is scaled to fit.
     */
    private var width= Constants.LARGE_TANCHUANG_WIDTH
    /**
     * Becomes true only after initQuestion has filled the adapter, and it gates the confirm
     * button.
     */
    private var isDoSave=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = LinearLayout.LayoutParams(width, mContext.resources.getDimensionPixelSize(R.dimen.dp_632))
        setContentView(LinearLayout.inflate(mContext, R.layout.dialog_questionandanswer, null), param)
        setCanceledOnTouchOutside(true)
        findViewById<RecyclerView>(R.id.rlvList)?.layoutManager = LinearLayoutManager(context)
        // While a capture is running, outside-touch cancelling and the button itself are disabled,
        // so a second tap cannot start another capture. Only the failure branches and the
        // capture's success callback turn them back on.
        findViewById<LinearLayout>(R.id.sure).setOnClickListener {
            if(isDoSave) {
                setCanceledOnTouchOutside(false)
                it.isClickable = false
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                mHandler.sendEmptyMessage(0)
            } else{
                // Shown when the questions have not finished loading, or when loading failed.
                ToastHelper.show(R.string.cwp_maker_please_wait_questionview_loaded, 0)
            }

        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            this.cancel()
        }
        // onCreate runs once per dialog instance, so the ids must already be set by the time
        // show() is first called.
        questionIds?.apply {
            initQuestion(this, object : RequestCallback<String>(){
                override fun onSuccess(t: String) {
                }

                override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                    ToastHelper.showShort(tip)
                }

            })
        }
    }

    /**
     * Only stores the values; loading happens in onCreate, so call this before the dialog is
     * shown.
     */
    fun setQuestionId(questionIds: MutableList<String>, showAnswer: Boolean) {
        this.questionIds = questionIds
        this.showAnswer = showAnswer
    }

    private fun initQuestion(
        questionIds: MutableList<String>,
        callback: RequestCallback<String>
    ) {
        // The fetch is queued on the shared Task executor, and the adapter is built inside the
        // fetch callback.
        Task.getInstance().executor {
            CommonModel.getQuestionById(0L, questionIds, object :
                RequestCallback<List<QuestionBean>>() {
                override fun onSuccess(t: List<QuestionBean>) {
                    if (t != null) {
                        val qtList = mutableListOf<QTQuestion>()
                        val afterQuestionHashMap = mutableMapOf<String, QuestionBean>()

                        try {
                            for (bean in t) {
                                val questionid: String = bean.questionId
                                val question: QTQuestion = ViewUtils.getQuestion(SceneType.QUESTION_BANK, bean)

                                // The map is keyed by question id so that initQuestionList can
                                // find each bean again. A duplicate id overwrites the earlier
                                // bean, so both of its rows would use the last one.
                                afterQuestionHashMap[questionid] = bean
                                qtList.add(question)
                                // Child questions are expanded only when exactly one top-level
                                // bean came back. For example, one parent with three children
                                // gives four rows, parent first. Two parents give two rows and no
                                // children.
                                if (2 > t.size) {
                                    bean.child?.let {
                                        for (child in it) {
                                            val question1: QTQuestion = ViewUtils.getQuestion(SceneType.QUESTION_BANK, child)
                                            val problemId: String = child.questionId
                                            afterQuestionHashMap[problemId] = child
                                            qtList.add(question1)
                                        }
                                    }
                                }
                            }
                        } catch (e: TypeException) {
                            e.printStackTrace()
                            callback.callbackFail("题目有误，请联系老师")
                            LogManager.getInstance()
                                .writeException("题目有误", e)
                            return
                        }
                        // Assumes questionIds is non-empty. Its first id becomes the topicId of
                        // every row.
                        val list = initQuestionList(questionIds[0], qtList, afterQuestionHashMap)
                        val topicLayout = getTopicLayout(list)
                        val adapter = QuestionSaveAdapter()
                        findViewById<RecyclerView>(R.id.rlvList)?.adapter = adapter
                        // Both flags are set before appendData, so the first binding already uses
                        // them.
                        adapter.isChildLayout = topicLayout
                        adapter.isShowAnswer = showAnswer
                        adapter.appendData(list)
                        isDoSave = true
                    }
                }

                override fun onFail(messages: Array<String>, tip: String) {
                    callback.callbackFail(tip)
                }

            })
        }
    }

    /**
     * Rows whose question id has no bean in the map are dropped, but the numbering still follows
     * the index in qtQuestionList.
     */
    private fun initQuestionList(
        clickQuestionId: String,
        qtQuestionList: List<QTQuestion>,
        afterQuestionMap: Map<String, QuestionBean>
    ): List<QuestionParamsEntity> {
        val list: MutableList<QuestionParamsEntity> = mutableListOf()
        for ((i, qtQuestion) in qtQuestionList.withIndex()) {
            val questionBean = afterQuestionMap[qtQuestion.qTQuestionEntity.questionContent.questionId]
            if (questionBean != null) {
                val currentTopic = QuestionParamsEntity().apply {
                    topicId = clickQuestionId
                    topicType = questionBean.userType
                    topicTitle = questionBean.userTypeName
                    qtQuestion?.also {
                        this.qtQuestion=it
                    }
                    questionLayoutType = questionBean.layoutType
                    // Index 0 never gets a number, and neither do user types 7 and 9. For a parent
                    // followed by three ordinary children, the numbers are "", "1", "2", "3".
                    topicNum = if (questionBean.userType != 7 && questionBean.userType != 9 && i != 0) "$i" else ""
                }
                list.add(currentTopic)
            }
        }
        return list
    }

    /**
     * Returns true as soon as any row has a child-question layout according to TopicUtils. That
     * one flag then decides the layout of every row in the adapter.
     */
    private fun getTopicLayout(questionAdapters: List<QuestionParamsEntity>): Boolean {
        var isChildLayout = false
        for (questionAdapter in questionAdapters) {
            val questionLayoutType = questionAdapter.questionLayoutType
            if (TopicUtils.isChildQuestionLayout(questionLayoutType)) {
                isChildLayout = true
            }
        }
        return isChildLayout
    }


    /**
     * Only what == 0 is handled, and a null message is ignored.
     */
    override fun handleMessage(msg: Message?) {
        when(msg?.what){
            0->{
                // Catches only exceptions thrown while the capture is being started. Later
                // failures arrive through the ViewToBitmap callback.
                try {
                    shotRecyclerView(findViewById(R.id.rlvList))
                } catch (e: Exception){
                    e.printStackTrace()
                    ToastHelper.showShort(context.resources.getString(R.string.cwp_make_error))
                    findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE
                    setCanceledOnTouchOutside(true)
                    findViewById<LinearLayout>(R.id.sure)?.isClickable=true
                }
            }
        }
    }

    /**
     * 长截图
     */
    private fun shotRecyclerView(rlvList: RecyclerView?) {
        // Returns without capturing when the list has no adapter.
        val adapter = rlvList?.adapter ?: return
        // 绘制bitmap到canvas,相当于截图
        val videoCount = adapter.itemCount
        // The one-element offset array is handed to ViewToBitmap, starting at 0.
        val yOffset = IntArray(1)
        for (i in yOffset.indices) {
            yOffset[i] = 0
        }
        // 设置缓存
        val maxMemory = Runtime.getRuntime().maxMemory()
        // maxMemory is in bytes, so this is one eighth of the heap in KB: a 256 MB heap gives
        // 262144 / 8 = 32768. LruCache's sizeOf is not overridden here, so this limit counts
        // entries rather than kilobytes.
        val cacheSize = (maxMemory / 1024).toInt() / 8
        val bitmapCache = LruCache<String, Bitmap?>(cacheSize)
        // mContext is cast to Activity, so the dialog must be built with an Activity context.
        ViewToBitmap.add(rlvList, true, videoCount, 0, bitmapCache, yOffset
            , object : ViewToBitmap.CallBack{
                override fun success(bigBitmap: Bitmap) {
                    // A null or empty returned path is treated as a save failure.
                    val path= ImageUtils.saveBitmapToGallery(context, bigBitmap)
                    findViewById<LinearLayout>(R.id.sure).isClickable=true
                    if(!path.isNullOrEmpty()){
                        // The bitmap's own dimensions are passed on, so they end up in the shared
                        // ImageItem JSON.
                        goCwpMaker(bigBitmap.width, bigBitmap.height, path)
                    } else{
                        ToastHelper.showShort("图片保存失败")
                        findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE
                        setCanceledOnTouchOutside(true)
                        findViewById<LinearLayout>(R.id.sure)?.isClickable=true
                    }
                }

                override fun error() {
                    ToastHelper.showShort(context.resources.getString(R.string.cwp_make_error))
                    findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE
                    setCanceledOnTouchOutside(true)
                    findViewById<LinearLayout>(R.id.sure)?.isClickable=true
                }

            }, mContext as Activity
        )
    }


    /**
     * Wraps one ImageItem in a list and serialises that list with Gson. imagePath therefore holds
     * a JSON array containing one object, not a file path.
     */
    private fun getImageObject(width: Int, height: Int, savePath: String?): XHImageObject {
        val list:MutableList<ImageItem?> = mutableListOf()
        list.add(ImageItem().apply {
            path=savePath
            this.width=width
            this.height=height
        })
        list.apply {
            val json = Gson().toJson(this)
            return XHImageObject().apply {
                imagePath = json
            }
        }
    }

    /**
     * The resource carries the fixed source code and the question id. Its type decides, in
     * goCwpMaker, whether the image is nested inside it.
     */
    private fun getResourceObject(questionId: String?): XHResourceObject {
        return XHResourceObject().apply {
            resourceFrom = "SB103007"
            resourceId = questionId
        }
    }


    /**
     * Takes one of two routes. If the context is not an ISendRequest or there is no question id,
     * it uses an action intent, guarded by a version check. Otherwise it builds a SendMessageToXH
     * request and passes it to the context. Only the version-too-low branch returns before
     * dismiss().
     */
    private fun goCwpMaker(width: Int, height: Int, savePath: String?){
        if(savePath==null) {
            return
        }
        //cwpMaker 跳转
        val questionId = if (!Utils.isListEmpty(questionIds)) {
            questionIds?.get(0)?:""
        } else{
            ""
        }
        LogUtils.d(TAG, "跳转响应参数 questionId---->$questionId")
        if (mContext !is ISendRequest || questionId.isNullOrEmpty()) {
            // This route is allowed only when the installed target app's version code is high
            // enough.
            if (isSupportExamInvite()) {
                val imageObject = getImageObject(width, height, savePath)
                val shareExam = Intent("com.xh.arespunc.share")//旧版跳转
                shareExam.putExtra("shareType", "IMAGE")//分享类型
                shareExam.putExtra("content", imageObject.imagePath)//分享的具体内容
                shareExam.putExtra("fromApp", "com.xh.acldstu")
                LogUtils.d(TAG, "旧版跳转响应方式---->$imageObject")
                try {
                    // If no activity handles the action, the toast is shown and the dialog is
                    // still dismissed below.
                    mContext.startActivity(shareExam)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showShort(mContext, "请先安装响应客户端!")
                }
            } else {
                // Returns early and leaves the dialog open. The confirm button was already
                // re-enabled in the capture's success callback, so the user can try again.
                ToastUtil.showShort(context, "当前响应版本太低，请升级响应")
                findViewById<ProgressBar>(R.id.progress_bar).visibility=View.GONE
                setCanceledOnTouchOutside(true)
                return
            }
        } else {
            val request = SendMessageToXH.Req()
            val resourceObject = getResourceObject(questionId)
            request.message = XHMediaMessage()
            val imageObject = getImageObject(width, height, savePath)
            // If the target supports the resource media type, the image is nested inside the
            // resource object. Otherwise the bare image object is sent.
            if (EntryManager.isMediaTypeSupport(mContext, resourceObject.type)) {
                resourceObject.resourceObject = imageObject
                request.message.mediaObject = resourceObject
            } else {
                request.message.mediaObject = imageObject
            }
            request.message.title = "图片"
            request.message.description = "这是一个图片分享"
            request.transaction = ""
            (mContext as ISendRequest).request(request)
            LogUtils.d(TAG, "跳转响应参数---->" + Gson().toJson(request))
        }
        // Reached after the intent route, whether or not the activity started, and after the
        // request route.
        dismiss()

    }

    /**
     * 通过平台接口获取的哈应的版本号
     */
    private fun getArespuncVersionForZhitongyun(): CPVDApp? {
        // Looks up platform app info for the current user id and only logs the result. The caller
        // ignores what it returns.
        val userContext = XhStuApplication.getXhApplication().applicationContext
        val app = CPVDAppData.getAppInfo(userContext,
            XhStuApplication.getXhApplication().userId.toLong(), "com.xh.arespunc.share")
        if (app != null) {
            LogUtils.i(TAG, "平台获取的响应的版本号：$app")
        } else {
            LogUtils.i(TAG, "平台获取的响应的版本号为null")
        }
        return app
    }

    /**
     * 判断哈应版本号是否支持发送测验
     *
     * @return 是否支持哈应端发送测验
     */
    fun isSupportExamInvite(): Boolean {
        // The platform lookup result is discarded. Only the installed package's version code
        // decides, and it must be strictly greater than 190, so exactly 190 returns false.
        getArespuncVersionForZhitongyun()
        return getArespuncVersionForPackageName() > 190
    }
    /**
     * 通过包名获取本地安装的哈应的版本号
     */
    private fun getArespuncVersionForPackageName(): Long {
        val userContext= XhStuApplication.getXhApplication().applicationContext
        // Reads the version code of the installed package through PackageInfoUtil.
        val version = PackageInfoUtil.getVersionCode("com.xh.arespunc", userContext)
        LogUtils.i(TAG, "获取的响应的版本号：$version")
        return version
    }

    /**
     * An inner class, so its rows can read the dialog's width and reach its progress bar.
     */
    inner class QuestionSaveAdapter:RecyclerView.Adapter<QuestionSaveAdapter.QuestionSaveViewHolder>(){
        private var datas = mutableListOf<QuestionParamsEntity>()
        var isChildLayout = false
        var isShowAnswer = false

        /**
         * Replaces the whole contents instead of adding to them, then redraws every row.
         */
        fun appendData(params: List<QuestionParamsEntity>) {
            datas.clear()
            datas.addAll(params)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionSaveViewHolder {
            return QuestionSaveViewHolder(
                LayoutInflater.from(context).inflate(R.layout.dialog_cwplist_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: QuestionSaveViewHolder, position: Int) {
            return holder.setData(position, datas[position])
        }


        /**
         * Binds one row. It configures the question, sets up the number and title views, then
         * measures and scales the question view so it fits the dialog width.
         */
        inner class QuestionSaveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val qtQuestionView: QTQuestionView = itemView.findViewById(R.id.qt_topic)
            private val llTitleBar: LinearLayout = itemView.findViewById(R.id.llTitleBar)
            private val numText: TextView = itemView.findViewById(R.id.tv_num)
            private val tvType: TextView = itemView.findViewById(R.id.tv_type)
            private val leftNum: TextView = itemView.findViewById(R.id.leftNum)

            fun setData(position: Int, questionParamsEntity: QuestionParamsEntity) {
                // A row without a QTQuestion is left unbound.
                val qtQuestion = questionParamsEntity.qtQuestion ?: return
                try {
                    // Without answers the row uses the finish scene with client type 0. With
                    // answers it uses the question-bank scene with client type 1.
                    qtQuestion.showAnswer = isShowAnswer
                    qtQuestion.imgScale = 0.7f
                    if (!isShowAnswer) {
                        qtQuestion.sceneType = AbsSceneFactory.SCENE_FINISH
                        qtQuestion.clientType = 0
                    } else {
                        qtQuestion.sceneType = AbsSceneFactory.SCENE_QUESTION_BANK
                        qtQuestion.clientType = 1
                    }
                    // In the plain layout the number appears in the title bar, for example "2"
                    // becomes "第2小题". The title bar shows if there is a number or if row 0 has a
                    // title.
                    if (!isChildLayout) {//普通题
                        leftNum.visibility = View.GONE
                        llTitleBar.visibility = View.GONE
                        val topicNum = if (TextUtils.isEmpty(questionParamsEntity.topicNum)) "" else "第" + questionParamsEntity.topicNum + "小题"
                        numText.visibility = if (!TextUtils.isEmpty(topicNum)) {
                            numText.text = topicNum
                            llTitleBar.visibility = View.VISIBLE
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        tvType.visibility = if (position == 0 && !TextUtils.isEmpty(questionParamsEntity.topicTitle)) {
                            tvType.text = questionParamsEntity.topicTitle
                            llTitleBar.visibility = View.VISIBLE
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        // In the child layout the title bar shows only row 0's title, and the
                        // number appears on the left as, for example, "2.".
                        numText.visibility = View.GONE
                        llTitleBar.visibility = View.GONE
                        tvType.visibility = if (position == 0 && !TextUtils.isEmpty(questionParamsEntity.topicTitle)) {
                            tvType.text = questionParamsEntity.topicTitle
                            llTitleBar.visibility = View.VISIBLE
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        val leftNumText = if (TextUtils.isEmpty(questionParamsEntity.topicNum)) "" else questionParamsEntity.topicNum + "."
                        leftNum.visibility = if (!TextUtils.isEmpty(leftNumText)) {
                            leftNum.text = leftNumText
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    qtQuestionView.setQuestion(qtQuestion)
                    // The question view is measured at exactly the application's xhWidth with
                    // unbounded height, then laid out, so measuredHeight is known before scaling.
                    val measuredWidth = XhStuApplication.getXhApplication().xhWidth
                    val layoutParams = qtQuestionView.layoutParams
                    layoutParams.width = measuredWidth
                    qtQuestionView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            measuredWidth,
                            View.MeasureSpec.EXACTLY
                        ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    qtQuestionView.layout(0, 0, qtQuestionView.measuredWidth, qtQuestionView.measuredHeight)
                    // The space available to the question is the dialog width, minus the left
                    // number's natural width when that number is visible.
                    val wd = if (leftNum.visibility == View.VISIBLE) {
                        leftNum.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        width - leftNum.measuredWidth//item总宽
                    } else {
                        width
                    }
                    // Scaling happens around the view's centre, and the translations move it back
                    // to the top-left corner. For example, width 1000, xhWidth 1250 and a left
                    // number 50 wide give wd 950 and scale 0.76, so translationX is (950 - 1250) /
                    // 2 = -150.
                    val scale = wd.toFloat() / measuredWidth
                    qtQuestionView.scaleX = scale
                    qtQuestionView.scaleY = scale
                    qtQuestionView.translationX = (wd - measuredWidth) / 2.0f
                    qtQuestionView.translationY = qtQuestionView.measuredHeight * (scale - 1) / 2.0f
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogManager.getInstance()
                        .writeException("题目信息有误:" + questionParamsEntity.topicId, e)
                    ToastHelper.showLong("题目信息有误")
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                }
            }
        }
    }
}
