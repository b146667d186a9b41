/*
 * Hosts an auto-correct question in the doing scene and forwards scene events to an optional
 * outside listener. bindData sets up the inherited scene factory, registers this view as its own
 * scene listener, and then hands binding to the superclass. Most public helpers pass through to
 * questionView only when it is a QuestionView, and otherwise do nothing or return a fallback.
 * startTime and stopTime form a pair that records time spent per question. getResultAndPhotoPath
 * gathers answer images on a background task and reports them through its callback.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.consts.ClientTypeEnum
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.Task
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.ReadDoingAutoCorrect
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteDoingAutoCorrect
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.scene.OnDoAutoCorrectSceneListener
import com.pribelio.widget.question.scene.OnSceneListener
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean
import com.pribelio.widget.question.utils.HwImageUtils
import com.pribelio.widget.question.view.AbstractQuestionView
import com.pribelio.widget.question.view.qtstem.QuestionView
import java.io.FileOutputStream

class DoAutoCorrectQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractQuestionView(context, attrs, defStyleAttr), OnDoAutoCorrectSceneListener {

    /**
     * Zero means no timing is running. stopTime skips recording at zero and resets the value to
     * zero after saving, so a repeated stopTime adds no time.
     */
    private var startTime = 0L

    /**
     * Every forward uses a safe call, so leaving this null silently drops the events.
     */
    var onAutoCorrectSceneListener: OnAutoCorrectSceneListener? = null

    /**
     * getClientType maps TEACHER to 1 and any other value to 0.
     */
    var clientTypeEnum = ClientTypeEnum.TEACHER
    /**
     * Copied into the scene factory only inside bindData, so it must be set before binding to take
     * effect.
     */
    var showTestHwBg = true

    override fun getReadData(): IReadData {
        return readDataImpl()
    }

    override fun getWriteData(): IWriteData {
        return writeDataImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_abstract_question_view_v5
    }

    override fun getClientType(): Int {
        return if (clientTypeEnum == ClientTypeEnum.TEACHER) 1 else 0
    }

    /**
     * 答案数据
     */
    open fun readDataImpl() = ReadDoingAutoCorrect()

    /**
     * 答案数据
     */
    open fun writeDataImpl() = WriteDoingAutoCorrect()

    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_DOING
    }

    override fun initializedView() {

    }

    fun onDoAutoCorrectUpdateCorrectScore(score: Double) {
        val questionView = questionView
        if (questionView is QuestionView) {
            questionView.onDoAutoCorrectUpdateCorrectScore(score)
        }
    }

    fun setOcrContentToKeyboardMode(ocrContent: String?) {
        val questionView = questionView
        if (questionView is QuestionView) {
            questionView.setOcrContentToKeyboardMode(ocrContent)
        }
    }

    /**
     * The superclass handles the change first. The two flag checks are independent, so one change
     * can fire both isStrokeChanged and isPhotoPathChanged.
     */
    override fun onChange(qtQuestion: QTQuestion?, flag: Int, resultEntity: QTResultEntity?, vararg qtStuInfo: QTStuInfo) {
        super.onChange(qtQuestion, flag, resultEntity, *qtStuInfo)
        if (isFlag(flag, 256)) {
            onAutoCorrectSceneListener?.isStrokeChanged()
        }
        if (isFlag(flag, 2097152)) {
            onAutoCorrectSceneListener?.isPhotoPathChanged()
        }
    }

    fun bindData(workId: String?, workKey: String?, info: IQuestionInfo?, callback: IExceptionCallback?) {
        val sceneFactory = sceneFactory
        // The flags are set on the factory before onSuperBindData receives it, so binding starts
        // with auto-correct and the background setting already applied.
        sceneFactory.isAutoCorrect = true
        sceneFactory.showTestHwBg = showTestHwBg
        setWorkIdInfo(workId)
        // Registers this view so scene callbacks such as onChangeModeStyle and onClickAiEvaluation
        // reach the forwarding overrides below.
        setOnSceneListener(this as OnSceneListener)
        super.onSuperBindData(workKey, info, null, sceneFactory, callback)
    }

    fun startTime() {
        startTime = System.currentTimeMillis()
        writeLog(
            super.getWorkKey(), "开始做题计时【startTime()】，题目：questionId：${questionId}，startTime：【$startTime】"
        )
    }

    fun stopTime() {
        if (startTime > 0) {
            // Example: a start at 1000 ms and a stop at 6500 ms adds 5500 ms for this questionId
            // under the current work key.
            val singQuestionUseTime = System.currentTimeMillis() - startTime
            TopicDataDaoImpl.addUseTime(super.getWorkKey(), questionId, singQuestionUseTime)
            writeLog(
                super.getWorkKey(), "题目：$questionId，停止计时【stopTime()】，用时：$singQuestionUseTime"
            )
            startTime = 0L
        }
    }

    fun getKeyboardContent(checkShow: Boolean): String? {
        val questionView = questionView
        if (questionView is QuestionView) {
            return questionView.getKeyboardContent(checkShow)
        }
        return null
    }

    fun getCurrentModeStyle(): Int {
        val questionView = questionView
        if (questionView is QuestionView) {
            return questionView.getCurrentModeStyle()
        }
        // Falls back to 1 when the inner view is not a QuestionView.
        return 1
    }

    fun setFocusAndShowKeyboard() {
        val questionView = questionView
        if (questionView is QuestionView) {
            questionView.setFocusAndShowKeyboard()
        }
    }

    fun closeKeyboard() {
        val questionView = questionView
        if (questionView is QuestionView) {
            questionView.closeKeyboard()
        }
    }

    /**
     * The early exits call block with null on the calling thread. Otherwise block runs on the Task
     * executor with a list that may be empty.
     */
    fun getResultAndPhotoPath(block: (created: List<String>?) -> Unit) {
        val workKey = super.getWorkKey()
        val questionId = questionId
        // Both values name the image files and directory, so a missing one yields null and nothing
        // is written.
        if (workKey.isNullOrBlank() || questionId.isNullOrBlank()) {
            block.invoke(null)
            return
        }
        // 题目系统类型为10时不返回答案
        val questionView = super.getQuestionView()
        if (questionView.getQuestion().getQTQuestionEntity_2()
                .getQuestionContent_2().questionSystemType == 10
        ) {
            block.invoke(null)
            return
        }
        // File writing and bitmap compression run here, off the caller's thread.
        Task.getInstance().executor {
            val images = arrayListOf<String>()

            if (questionView is QuestionView) {
                val photoStuReplyPath = questionView.getPhotoStuReplyPath()
                if (!photoStuReplyPath.isNullOrEmpty()) {
                    images.addAll(photoStuReplyPath)
                }
            }

            // Photo reply paths take priority, and bitmaps are rendered only when there are no
            // photo paths.
            if (images.isNotEmpty()) {
                block.invoke(images)
            } else {
                val workXhHwImagePath = FileUtils.getInstance().getXhHwImageDir(workKey)
                // Each index first deletes its old JPG file, so a null bitmap at an index leaves
                // no stale image behind. File names come from questionId and index, so indexes 0
                // and 1 give two separate files.
                super.getQuestionView().getStuReplyListBitmap()?.forEachIndexed { index, bitmap ->
                    val xhHwImageFileName = HwImageUtils.getJPGImageFileName(questionId, index)
                    FileUtils.deleteFile(workXhHwImagePath + xhHwImageFileName)

                    if (bitmap != null) {
                        //创建文件
                        val createFile = FileUtils.createFile(workXhHwImagePath, xhHwImageFileName)
                        Log.e("AutoCorrectQuestionView", "生成hw图片 = ${createFile.path}")
                        try {
                            // use closes the stream even if compress or flush throws. The catch
                            // below then logs the failure and moves on to the next bitmap.
                            FileOutputStream(createFile).use { fos ->
                                //压缩保存到本地
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                fos.flush()
                            }
                            // A path is added only after a successful write, so the list can be
                            // shorter than the bitmap list.
                            images.add(createFile.absolutePath)
                        } catch (e: Exception) {
                            Log.e("AutoCorrectQuestionView", "生成hw图片失败 = ${createFile.path}")
                            e.printStackTrace()
                        }
                    }
                }
                // Reports an empty list, not null, when there were no bitmaps or every write
                // failed.
                block.invoke(images)
            }
        }
    }

    /**
     * 评讲按钮回调
     */
    override fun onClickAiEvaluation() {
        onAutoCorrectSceneListener?.onClickAiEvaluation()
    }

    override fun onClickReviewImage(position: Int, answerUrls: MutableList<String>?) {

    }

    override fun onExpandOrCollapseStateChanged(topicId: String, expand: Boolean) {

    }

    /**
     * 改变图手状态
     */
    override fun onChangeModeStyle(mode: Int, topicId: String?) {
        onAutoCorrectSceneListener?.onChangeModeStyle(mode, topicId)
    }

    override fun onReviseStateStyleView(topicId: String, stateViewBean: YzyReviseStateViewBean?) {

    }

    /**
     * Implemented by the host to receive stroke and photo changes from onChange, mode switches,
     * and AI evaluation clicks.
     */
    interface OnAutoCorrectSceneListener {
        fun isStrokeChanged()
        fun isPhotoPathChanged()
        fun onChangeModeStyle(mode: Int, topicId: String?)
        fun onClickAiEvaluation()
    }
}
