/*
 * Queues and submits one exam at a time from a service that is both started and bound.
 * onSubmitExam checks the input first. If a token from an earlier queue is still held, it uploads
 * at once; otherwise a background polling thread asks for a submit token at most once per second.
 * An empty token means keep waiting, up to a five-minute cap enforced by a handler timer. A token
 * moves on to the upload, whose failures are mapped from server codes or retried up to five times,
 * five seconds apart. Callers reach the instance through the static service, which is set when
 * binding connects, and receive every outcome on OnSubmitExamCallback.
 */
package com.xh.acldstu.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import com.xh.acldlib.base.GlHandler
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldstu.bean.ExamTokenBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.bean.ExamSubmitStatisticsBean
import com.xh.acldstu.module.work.model.impl.SubmitExamModel
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5
import com.xh.acldstu.utils.TimeUtil
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.consts.ErrorCode
import com.pribelio.component.base.log.LogManager
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * 队列等待最大时间，五分钟
 * */
const val MAX_QUEUE_WAIT_TIME = 1000 * 60 * 5L

/**
 * 队列等待间隔时间，1秒
 * */
const val QUEUE_WAIT_INTERVAL = 1000L

/**
 * Description 上交作业的排队、上传、提交服务
 */
class SubmitExamService : Service() {

    /**
     * Static binding state shared by all callers: one connection, whether bindService reported
     * success, and the instance the last connection delivered.
     */
    companion object {
        private const val TAG = "SubmitExamService"
        private var connection: ExamServiceConnection? = null
        /**
         * Holds the return value of bindService; unBind only acts while it is true.
         */
        private var isServerConnection = false
        private var examService: SubmitExamService? = null
        /**
         * Evaluated once when the companion is initialised, so the date in the name stays fixed
         * for the life of the process; writeLog uses it as the file name when no studentWorkId is
         * set.
         */
        private val logFileName =
            "考试上交日志${TimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日")}"
        /**
         * Null until onServiceConnected runs, and null again after that instance's onDestroy;
         * onServiceDisconnected leaves it unchanged.
         */
        val service: SubmitExamService?
            get() {
                return examService
            }

        /**
         * 启动服务并绑定服务
         */
        fun startAndBind(context: Context, callback: OnExamServiceConnectionCallback?) {
            // Drops any earlier binding first, so each call holds at most one connection.
            unBind(context)
            val intent = Intent(context, SubmitExamService::class.java)
            // 启动服务
            context.startService(intent)
            // 绑定服务
            connection = ExamServiceConnection(callback)
            // The instance only becomes reachable through service once onServiceConnected fires,
            // which happens after this call returns, not inside it.
            isServerConnection = context.bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
        }

        /**
         * 解绑服务并停止服务
         */
        fun stopAndUnBind(context: Context) {
            // Unbinding comes before stopService because a service that still has bound clients is
            // not destroyed by stopService alone.
            unBind(context)
            try {
                context.stopService(Intent(context, SubmitExamService::class.java))
            } catch (e: Exception) {
                LogManager.getInstance().writeException("SubmitExamService stopService==>${e.message}")
                e.printStackTrace()
            }
        }

        /**
         * 解绑服务
         */
        private fun unBind(context: Context) {
            if (!isServerConnection) return
            try {
                connection?.let {
                    context.unbindService(it)
                }
                connection = null
            } catch (e: Exception) {
                LogManager.getInstance().writeException("SubmitExamService unBind==>${e.message}")
                e.printStackTrace()
            }
        }

        private class ExamServiceConnection(private val callback: OnExamServiceConnectionCallback?) :
            ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // The cast holds only for the binder returned by this class's onBind within the
                // same process; any other binder throws ClassCastException here.
                val binder: SubmitExamBinder = service as SubmitExamBinder
                SubmitExamService.examService = binder.service
                callback?.onServiceConnected()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                callback?.onServiceDisconnected()
            }
        }
    }

    /**
     * 服务连接回调
     */
    interface OnExamServiceConnectionCallback {

        fun onServiceConnected()

        fun onServiceDisconnected()
    }

    /**
     * Returned from onBind and resolves to the running service object, giving in-process callers
     * direct access to its methods.
     */
    private inner class SubmitExamBinder() : Binder() {
        val service: SubmitExamService
            get() {
                return this@SubmitExamService
            }
    }

    /**
     * onSubmitFailed is the single report for every stop: failed input checks, token errors, queue
     * timeout, mapped server codes and exhausted retries.
     */
    interface OnSubmitExamCallback {

        /**
         *  开始排队了
         */
        fun onStartWait()

        /**
         *  排队等待中
         */
        fun onWait(lineUpCount: Int)

        /**
         *  上传和提交的进度信息
         */
        fun onUploadAndSubmit(speed: String)

        /**
         *  开始上传阶段
         */
        fun onStartSubmit()

        /**
         *  提交成功了
         */
        fun onSubmitCompleted()

        /**
         *  提交失败了
         */
        fun onSubmitFailed(code: Int, msg: String?, httpMsg: String?, tip: String?)

        /**
         * 会话过期的提示
         */
        fun onSessionExpiredTips()

        /**
         * 这份试卷不能再提交了,关闭重试按钮
         */
        fun onTryButtonDisable()

        /**
         *  进度对话框显示提示信息。
         */
        fun showDialogTips(tips: String, isToHome: Boolean)
    }

    /**
     * Created in onCreate; while it is null, every postDelayed and removeCallbacks made through it
     * is skipped.
     */
    private var handler: GlHandler<SubmitExamService>? = null
    /**
     * Only numbers the queue-wait log lines; it starts at 1 and resetParam sets it back to 1.
     */
    private val waitCounter = AtomicInteger(1)
    /**
     * Start time of the last token request in milliseconds; 0 means none has been sent yet, so a
     * new polling thread requests on its first check.
     */
    private var lastTime = 0L
    private var waitLineUpRunnable: WaitLineUpRunnable? = null
    private var maxWaitTimerRunnable: MaxWaitTimerRunnable? = null
    private var uploadAndSubmitRunnable: UploadAndSubmitRunnable? = null
    /**
     * Read by the polling thread and written from callbacks and timers; true ends the polling
     * loop.
     */
    @Volatile
    private var isStop = false
    // 轮询线程代数，每次重置或启动轮询时递增，旧线程发现代数变化后退出。
    private val pollGeneration = AtomicInteger(0)
    /**
     * Ensures the five-minute timer is posted only once per submission; resetParam clears it.
     */
    private var isStartMaxWaitTimer = false
    private var isMaxWait = false
    /**
     * Blocks a second token request while one is in flight.
     */
    private var isRequestToken = false
    /**
     * Blocks a second submit request while one is in flight.
     */
    private var isRequestSubmit = false
    // 是否可以请求轮询接口，由定时器控制，防止接口等待过程中又重复调用接口。
    @Volatile
    private var canRequest = false

    // 模型类
    private var submitExamModel: SubmitExamModel? = null

    // 上交作业的参数
    private var tokenResult: String? = null
    private var studentWorkId: String? = null
    private var examId: String? = null
    private var sheetBean: List<SheetQuestionBean>? = null
    /**
     * retryCounter is read with getAndDecrement, so the values 5 down to 1 allow five retries, and
     * the sixth failure, reading 0, ends the submission.
     */
    private val maxRetryCount = 5
    private val retryCounter = AtomicInteger(maxRetryCount)

    /**
     * Passed unchanged to every submitExam call; setCorrectionAuto overrides it, and the value
     * carries over to later submissions on the same instance.
     */
    private var correctionAuto = 2

    // 回调对象
    private var callback: OnSubmitExamCallback? = null

    // 这份作业的上交时间统计数据
    private var mExamSubmitStatistics: ExamSubmitStatisticsBean = ExamSubmitStatisticsBean()

    // 上传数据的回调对象
    private var call: SubmitDataModelV5.Call? = null

    fun setCallback(callback: OnSubmitExamCallback?) {
        this.callback = callback
    }

    fun setCorrectionAuto(correctionAuto: Int) {
        this.correctionAuto = correctionAuto
    }

    /**
     * Forwarded as the last argument of every submitExam call, retries included.
     */
    fun setCall(call: SubmitDataModelV5.Call?) {
        this.call = call
    }

    /**
     * Read at each submit attempt, retries included, so the list set at that moment is the one
     * uploaded.
     */
    fun setSheetBean(sheetBean: List<SheetQuestionBean>?) {
        this.sheetBean = sheetBean
    }

    /**
     * Creates the handler that every delay and timer in this class posts to.
     */
    override fun onCreate() {
        super.onCreate()
        this.handler = GlHandler(this)
        this.isRequestToken = false
        this.isRequestSubmit = false
    }

    /**
     * A new binder is made for each bind, and each one resolves to this same instance.
     */
    override fun onBind(intent: Intent?): IBinder {
        return SubmitExamBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //服务被杀后可以自动重新创建
        return Service.START_STICKY
    }

    /**
     * Input is checked in this order: workList, network, offline mode, examId, then checkExam. The
     * first check that fails reports through onSubmitFailed and returns without queuing.
     */
    fun onSubmitExam(workList: WorkList?) {
        mExamSubmitStatistics.processFirstStartTime = System.currentTimeMillis()
        // This runs before workList is read, so timers and retries from an earlier submission are
        // cancelled and any earlier polling thread stops, because the poll generation changes.
        // initPollWaitState later sets isStop back to false. A submission still flagged as running
        // is dropped with them: one left waiting for its OCR check (重拍) never clears the flag.
        resetParam()
        isRequestSubmit = false
        // These are assigned before the null check, so a null workList also clears both ids.
        this.studentWorkId = workList?.studentWorkId
        this.examId = workList?.examId
        writeLog("在交卷服务中，开始排队交卷")
        if (workList == null) {
            writeLog("未取到作业数据，workList = null")
            callback?.onSubmitFailed(ErrorCode.LOCAL_TOAST, "未取到考试数据", "", "")
            return
        }
        if (XhStuApplication.networkNotConnected()) {
            writeLog("网络未连接")
            callback?.onSubmitFailed(ErrorCode.NETWORK_NOT_CONNECTED, "网络未连接", "", "")
            return
        }

        if (XhStuApplication.isOffline()) {
            writeLog("离线模式！网络连接后重新打开应用将退出离线模式")
            callback?.onSubmitFailed(
                ErrorCode.OFFLINE_STATE,
                "离线模式！网络连接后重新打开应用将退出离线模式", "", ""
            )
            return
        }

        if (examId.isNullOrBlank()) {
            writeLog("考试Id不能为空，examId = $examId")
            callback?.onSubmitFailed(ErrorCode.LOCAL_TOAST, "考试Id不能为空", "", "")
            return
        }

        // Built once, with the first studentWorkId that reaches this point, and reused by later
        // submissions.
        if (submitExamModel == null) {
            submitExamModel = SubmitExamModel(this.studentWorkId, this)
        }

        // checkExam returns an error text that is blank when the exam passes; a null model yields
        // the fixed message instead.
        val checkError = submitExamModel?.checkExam() ?: "获取数据失败"
        if (checkError.isNotBlank()) {
            callback?.onSubmitFailed(ErrorCode.LOCAL_TOAST, checkError, "", "")
            return
        }

        // 等待前的其他提示信息
        callback?.onStartWait()

        // 启动排队等待轮询
        initPollWaitState()
        // tokenResult survives resetParam. A token whose upload later failed therefore skips the
        // queue here; only a token reply and a token failure set it to null, apart from a
        // successful submit.
        if (!tokenResult.isNullOrBlank()) {
            // 已经排队了
            writeLog("已经排好队获取到Token了，可以直接上交作业。。。")
            onUploadAndSubmit()
        } else {
            writeLog("开始启动排队轮询。。。")
            startPoll()
        }
    }

    /**
     * 初始化轮询等待状态参数
     */
    private fun initPollWaitState() {
        isStop = false
        lastTime = 0
        canRequest = true
    }


    /**
     *  开始轮询，先随机延时一段时间
     */
    private fun startPoll() {
        mExamSubmitStatistics.queueFirstStartTime = System.currentTimeMillis()
        val executeDelay =  0L
        // executeDelay is 0, so the delay is only the random part: nextInt(1000) gives 0 to 999
        // ms, for example 437 ms.
        val delayTime = executeDelay + Random().nextInt(1000) * 1L
        handler?.postDelayed({
            writeLog("等待了${delayTime} 毫秒，启动排队轮询")
            pollWait()
        }, delayTime)
    }

    /**
     * 开始轮询
     */
    private fun pollWait() {
        // Advancing the generation makes any thread left from an earlier pollWait leave its loop,
        // so only the newest thread sends token requests.
        val generation = pollGeneration.incrementAndGet()
        Thread {
            while (!isStop && generation == pollGeneration.get()) {
                val nowTime = System.currentTimeMillis()
                val passTime = nowTime - lastTime
                // A request goes out only when at least 1000 ms have passed since the previous one
                // started and canRequest is true. canRequest stays false from each request until
                // an empty-token reply reopens it through pollWaitLineUp.
                if (passTime >= 1000 && canRequest) {
                    if(lastTime > 0){
                        // 间隔时间
                        if(passTime >= 1500){
                            mExamSubmitStatistics.updateQueueGtIntervalCount()
                        }
                    }
                    // passTime >= 间隔时间,并且 可以调用接口
                    canRequest = false
                    lastTime = System.currentTimeMillis()
                    writeLog("等待了1000 毫秒，需要调用接口获取Token")
                    // Runs on this polling thread; the loop keeps sleeping and checking while the
                    // reply is pending.
                    requestWaitLineUp()
                }
                // Because of the 500 ms sleep, a request can start up to about 500 ms after both
                // conditions become true.
                try {
                    // 每500毫秒判断一次
                    Thread.sleep(500L)
                } catch (_: Exception) {
                }
            }
        }.start()
    }

    /**
     * 重置所有参数
     */
    private fun resetParam() {
        // Sets isStop and advances the generation, so any polling thread exits at its next check.
        // tokenResult, isRequestToken and isRequestSubmit are left as they are.
        canRequest = true
        isStop = true
        pollGeneration.incrementAndGet()
        isStartMaxWaitTimer = false
        isMaxWait = false
        waitCounter.set(1)
        retryCounter.set(maxRetryCount)
        stopMaxWait()
        stopWait()
        stopSubmit()
    }

    /**
     * 关闭最大轮询等待时间
     */
    private fun stopMaxWait() {
        // Each stop method removes its pending runnable and forgets it, so calling it with nothing
        // pending does nothing.
        if (handler != null && maxWaitTimerRunnable != null) {
            handler?.removeCallbacks(maxWaitTimerRunnable!!)
            maxWaitTimerRunnable = null
        }
    }

    /**
     * 关闭延时轮询等待任务
     */
    private fun stopWait() {
        if (handler != null && waitLineUpRunnable != null) {
            handler?.removeCallbacks(waitLineUpRunnable!!)
            waitLineUpRunnable = null
        }
    }

    /**
     * 关闭延时提交任务
     */
    private fun stopSubmit() {
        if (handler != null && uploadAndSubmitRunnable != null) {
            handler?.removeCallbacks(uploadAndSubmitRunnable!!)
            uploadAndSubmitRunnable = null
        }
    }

    /**
     * 调用排队接口，询问排队等待情况
     */
    private fun requestWaitLineUp() {

        // Only the reply, onCreate and onDestroy clear this flag, so a request still pending from
        // an earlier round also blocks a new one here.
        if (isRequestToken) {
            writeLog("已经在调用获取Token接口了，不用重复调用")
            return
        }

        isRequestToken = true
        mExamSubmitStatistics.updateQueueLoopCount()
        writeLog("正在排队获取Token...")
        DoExamWorkManager.getInstance().getSubmitToken(studentWorkId, examId, object : RequestCallback<ExamTokenBean?>() {
            override fun onSuccess(t: ExamTokenBean?) {
                isRequestToken = false
                tokenResult = t?.token
                // A non-blank token ends queuing and starts the upload. The five-minute timer
                // stays posted; if it fires while the token is held, it only sets flags.
                if (!tokenResult.isNullOrBlank()) {
                    // 不用排队可以上交作业
                    isStop = true
                    writeLog("不用排队，可以上交")
                    stopWait()
                    callback?.onStartSubmit()
                    mExamSubmitStatistics.queueLastEndTime = System.currentTimeMillis()
                    onUploadAndSubmit()
                } else {
                    writeLog("需要轮询排队等待上交")
                    // unHandInNum falls back to 1 when the reply or its count is null.
                    callback?.onWait(t?.unHandInNum ?: 1)
                    pollWaitLineUp()
                }
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                isRequestToken = false
                mExamSubmitStatistics.updateQueueLoopFailCount()
                isStop = true
                // Any token failure ends the whole submission with no retry. Clearing tokenResult
                // makes the next submission queue again from the start.
                resetParam()
                tokenResult = null
                callback?.onSubmitFailed(code, msg, httpMsg, tip)
                // Session expiry also locks the retry button and shows the expiry tip, after the
                // failure has been reported.
                if (code == 107000401) {
                    callback?.onTryButtonDisable()
                    callback?.onSessionExpiredTips()
                }
            }
        })
    }

    /**
     * 排队开始，最大轮询时间计算, 默认5分钟
     */
    private fun pollMaxWaitTimer() {
        writeLog("启动最大轮询排队等候时间限制...")
        maxWaitTimerRunnable = MaxWaitTimerRunnable()
        // 5 minutes is 300000 ms; resetParam removes the timer when the submission ends.
        handler?.postDelayed(maxWaitTimerRunnable!!, MAX_QUEUE_WAIT_TIME)
    }

    /**
     * 询问是否排队结束，可以上交作业了。
     */
    private fun pollWaitLineUp() {
        // isMaxWait is set by MaxWaitTimerRunnable. The timeout is reported on the next
        // empty-token reply, or when the timer fires while no request is in flight.
        if (isMaxWait) {
            isStop = true
            writeLog("已经轮询了5分钟了，排队超时，停止排队，请稍候再试")
            stopWait()
            callback?.onSubmitFailed(ErrorCode.LOCAL_TOAST, "排队超时，停止排队，请稍候再试", "", "")
            return
        }
        // getAndAdd returns the old value, so the first wait is logged as 1.
        writeLog("正在第${waitCounter.getAndAdd(1)}次排队等待...")
        if (!isStartMaxWaitTimer) {
            isStartMaxWaitTimer = true
            pollMaxWaitTimer()
        }
        // Reopening canRequest lets a polling thread that is still running send the next request
        // once 1000 ms have passed since the last one; no new thread is started here.
        isStop = false
        canRequest = true
    }

    /**
     * 真正开始上交作业
     */
    private fun onUploadAndSubmit() {

        // A retry that fires while an upload is still pending is dropped here.
        if (isRequestSubmit) {
            writeLog("已经在调用上交作业接口了，不用重复调用")
            return
        }

        isRequestSubmit = true
        writeLog("正在上交作业...")
        submitExamModel?.submitExam(mExamSubmitStatistics, correctionAuto, sheetBean, object : RequestCallback<String?>() {
            override fun onSuccess(t: String?) {
                // Success clears the token and all queue state, so the next onSubmitExam starts a
                // fresh queue.
                isRequestSubmit = false
                tokenResult = null
                resetParam()
                callback?.onSubmitCompleted()
            }

            override fun onProgress(progress: Int, message: String) {
                // Only the message reaches the callback; the numeric progress is dropped.
                callback?.onUploadAndSubmit(message)
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                isRequestSubmit = false
                val tips = "请求上交失败，code=${code}，msg=${msg}，httpMsg=${httpMsg}，tip=${tip}"
                writeLog(tips)
                // Session expiry stops the submission without any retry.
                if (code == 107000401) {
                    // 更新重试按钮状态
                    callback?.onSubmitFailed(code, msg, httpMsg, tip)
                    callback?.onTryButtonDisable()
                    callback?.onSessionExpiredTips()
                } else {
                    // 从返回内容中解析服务端错误码
                    var subCode: Int? = null
                    if (!httpMsg.isNullOrBlank()) {
                        try {
                            // optInt gives 0 when the JSON has no numeric code, and 0 matches no
                            // case in makeSubmitFailed, so that case also retries. Examples:
                            // {"code":20001009} takes the deletion path, {"msg":"x"} becomes 0 and
                            // retries, and non-JSON text throws, stays null and retries.
                            subCode = JSONObject(httpMsg).optInt("code")
                        } catch (_: Exception) { }
                    }
                    if (subCode != null) {
                        makeSubmitFailed(msg, subCode, code, httpMsg, tip)
                    } else {
                        // 无法解析错误码时自动重试上交
                        pollRetryUploadAndSubmit(code, msg, httpMsg, tip)
                    }
                }
            }
        }, call)
    }

    /**
     * 根据服务端错误码处理上交失败，未处理的错误码则重试上交
     */
    private fun makeSubmitFailed(msg: String?, httpErrCode: Int, code: Int, httpMsg: String?, tip: String?){
        // 20001004, 20001008 and 20001009 report the failure, store local state 2, 6 or 4, lock
        // retry and show a dialog. 20001006 only reports the server msg. Every other code goes to
        // retry. 20001004 and 20001008 both use the default tip text.
        var isNeedUpdateState = false
        var isNeedDialog = false
        var isNeedHandTip = false
        var updateState = 1// 这份作业状态
        var tipMsg: String? = "上交失败，这场考试已经被老师取消了"
        when(httpErrCode){
            20001004 ->{
                isNeedUpdateState = true
                isNeedDialog = true
                isNeedHandTip = true
                updateState = 2
            }
            20001006 ->{
                tipMsg = msg
                isNeedHandTip = true
                updateState = 1
            }
            20001008 ->{
                isNeedUpdateState = true
                isNeedDialog = true
                isNeedHandTip = true
                updateState = 6
            }
            20001009 ->{
                isNeedUpdateState = true
                isNeedDialog = true
                isNeedHandTip = true
                tipMsg = "上交失败，这份作业已经被老师删除了"
                updateState = 4
            }
            else -> {
                tipMsg = msg
            }
        }
        if (isNeedHandTip) {
            // The report carries the server code parsed from httpMsg, not the request's own code.
            callback?.onSubmitFailed(httpErrCode, tipMsg, httpMsg, tip)
            if (isNeedUpdateState) {
                // Only these codes write the local work state and lock the retry button; 20001006
                // skips both.
                submitExamModel?.updateLocalWorkState(updateState)
                tipMsg?.let { writeLog(it) }
                callback?.onTryButtonDisable()
            }
            if (isNeedDialog && tipMsg != null) {
                // isToHome is true for every dialog shown from here.
                callback?.showDialogTips(tipMsg, true)
            }
        }else{
            pollRetryUploadAndSubmit(code, msg, httpMsg, tip)
        }
    }

    /**
     * 重试轮询提交
     */
    private fun pollRetryUploadAndSubmit(code: Int, msg: String?, httpMsg: String?, tip: String?) {
        // Trace: the first failure reads 5 and logs retry 1 (5 - 5 + 1), the fifth reads 1 and
        // logs retry 5, and the sixth reads 0 and gives up.
        val counter = retryCounter.getAndDecrement()
        if (counter <= 0) {
            // 重试次数用完
            resetParam()
            // resetParam leaves tokenResult set, so the next onSubmitExam uploads again without
            // queuing.
            writeLog("自动重试到了指定次数还是上交失败！code=${code}，msg=${msg}，httpMsg=${httpMsg}，tip=${tip}")
            callback?.onSubmitFailed(code, msg, httpMsg, tip)
        } else {
            writeLog("正在第${maxRetryCount - counter + 1}次重试上交...")
            uploadAndSubmitRunnable = UploadAndSubmitRunnable()
            // Waits five seconds between upload attempts.
            val delayMills: Long = 5 * 1000L
            handler?.postDelayed(uploadAndSubmitRunnable!!, delayMills)
        }
    }

    /**
     * 写入日志
     * @param content 日志内容
     */
    private fun writeLog(content: String) {
        // Each line goes to logcat and to a LogManager file named by the studentWorkId, or by the
        // dated name when that id is null.
        val log = "TAG=${TAG}：${content}"
        LogUtils.i(TAG, log)
        LogManager.getInstance().write(studentWorkId ?: logFileName, log)
    }

    /**
     * 最大排队等待时间定时任务
     */
    private inner class MaxWaitTimerRunnable : Runnable {
        override fun run() {
            // Stops polling whether or not a reply is still pending.
            isStop = true
            isMaxWait = true
            writeLog("等待了最大的排队时间，不能再轮询排队了")
            stopMaxWait()
            // With a token already held, only the flags change and no timeout is reported.
            if (!isRequestToken && tokenResult.isNullOrBlank()) {
                pollWaitLineUp()
            }
        }
    }

    /**
     * 轮询等待定时任务
     */
    private inner class WaitLineUpRunnable : Runnable {
        override fun run() {
            writeLog("排队等待后轮询调用接口询问是否可上交")
            stopWait()
            requestWaitLineUp()
        }
    }

    /**
     * 排队上交作业定时任务
     */
    private inner class UploadAndSubmitRunnable : Runnable {
        /**
         * Clears its own reference first, so stopSubmit has nothing left to remove; the
         * isRequestSubmit guard in onUploadAndSubmit still applies.
         */
        override fun run() {
            writeLog("等待后轮询重新开始上交作业")
            stopSubmit()
            onUploadAndSubmit()
        }
    }

    /**
     * Resetting stops the polling thread and removes pending timers. examService is cleared only
     * if it still points to this instance, so a newer instance stays reachable.
     */
    override fun onDestroy() {
        this.isRequestToken = false
        this.isRequestSubmit = false
        resetParam()
        if (examService === this) {
            examService = null
        }
        writeLog("onDestroy 停止交卷服务")
        super.onDestroy()
    }
}
