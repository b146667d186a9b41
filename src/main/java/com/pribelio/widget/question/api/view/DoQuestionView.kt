/*
 * Shows one question in the doing scene and records the student's session around it. bindData sets
 * the work id and hands the work key, question info and an errorProof-dependent scene factory to
 * the base class. beforeSetQuestion caches the question's help flag and, for system type 10, its
 * section answer. startTime and stopTime bracket a timing interval that is added to the topic
 * record, and setHelped marks the question as helped in both the database and the question view.
 * saveProofResult reconciles each blank's annotation result with stored blank data, saves the
 * changed rows, then writes handwriting bitmaps and a log on a background task.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.Task
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.bean.EmptyDataBean
import com.pribelio.widget.question.data.read.impl.ReadDoing
import com.pribelio.widget.question.data.write.impl.WriteDoing
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.utils.HandleMutilBmpHelp
import com.pribelio.widget.question.utils.HwImageUtils
import com.pribelio.widget.question.view.AbstractQuestionView
import java.io.FileOutputStream

class DoQuestionView : AbstractQuestionView {

    /**
     * Epoch millis when timing started; 0 means no interval is running, which stopTime checks so
     * that a repeated stopTime adds nothing.
     */
    private var startTime: Long = 0
    /**
     * Help flag copied from the current question; null until a question is set, and treated as
     * false by isHelped and saveProofResult.
     */
    private var isHelp: Boolean? = null
    /**
     * Section answer content, set only for questions of system type 10 and kept until another
     * type-10 question overwrites it.
     */
    private var assertAnswer: String? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Each call builds a new ReadDoing; getWriteData below likewise returns a new WriteDoing each
     * time.
     */
    override fun getReadData(): ReadDoing {
        return ReadDoing()
    }

    override fun getWriteData(): WriteDoing {
        return WriteDoing()
    }

    // 获取页面布局
    override fun getLayoutId(): Int {
        return R.layout.layout_abstract_question_view_v5
    }

    override fun initializedView() {
    }

    override fun getClientType(): Int {
        return 0
    }

    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_DOING
    }

    /**
     * Stores workId before passing the rest to the base binding, and chooses the scene factory
     * from errorProof; setHelped and saveProofResult later depend on the workKey and question id
     * this binding supplies.
     */
    fun bindData(
        workId: String?,
        workKey: String?,
        info: IQuestionInfo?,
        errorProof: Boolean,
        callback: IExceptionCallback?
    ) {
        setWorkIdInfo(workId)
        onSuperBindData(
            workKey,
            info,
            null,
            getSceneFactory(errorProof),
            callback
        )
    }

    /**
     * Runs before the base class sets a question, caching what isHelped and getAssertAnswer later
     * return.
     */
    override fun beforeSetQuestion(question: QTQuestion) {
        isHelp = question.isSeekHelp()
        val systemType = question.getQTQuestionEntity().getQuestionContent().getQuestionSystemType()
        if (systemType == 10) {
            assertAnswer = question.getQTQuestionEntity().getQuestionContent().getSectionAnswerContent()
        }
    }

    override fun takePhoto(
        questionId: String?,
        index: Int,
        photoIndex: Int,
        callback: QTQuestionView.InputWriteAnswerModeListener.PhotoCallback
    ) {
        // Delegates to the input-answer listener only if one is registered; with none, the request
        // is dropped and callback is not called here.
        getEvent().getInputWriteAnswerModeListener()
            ?.takePhoto(questionId, index, photoIndex, callback)
    }

    fun isHelped(): Boolean {
        // A null flag, as before any question is set, counts as not helped.
        return isHelp == true
    }

    fun getAssertAnswer(): String? {
        return assertAnswer
    }

    /**
     * 将当前题目标记为已求助
     */
    fun setHelped() {
        // Both guards log and return without touching the database or view, so setHelped does
        // nothing until bindData has supplied a work key and question id.
        if (workKey.isNullOrEmpty()) {
            LogUtils.e(
                this@DoQuestionView::class.java,
                "mWorkKey 为 NULL 请先设置 mWorkKey（此时应为studentWorkId）【先通过 bindData 方法绑定数据】"
            )
            return
        }
        if (questionId.isNullOrEmpty()) {
            LogUtils.e(
                this@DoQuestionView::class.java,
                "mQuestionId 为 NULL 请先通过 bindData 方法绑定数据"
            )
            return
        }
        // Persists first, then updates the view and local flag, so saveProofResult, which prefers
        // the stored topic flag, sees the same state.
        TopicDataDaoImpl.setHelped(workKey!!, questionId!!)
        questionView.setSeekHelp(true)
        isHelp = true
    }

    fun startTime() {
        // Calling this again before stopTime restarts the interval and discards the time elapsed
        // so far.
        startTime = System.currentTimeMillis()
        val message =
            "开始做题计时【startTime()】，题目：questionId：$questionId，startTime：【$startTime】"
        writeLog(workKey, message)
    }

    fun stopTime() {
        if (startTime > 0) {
            // Elapsed time is added rather than stored, so several start/stop pairs on one
            // question accumulate; e.g. 30000 ms and then 12000 ms give 42000 ms.
            val useTime = System.currentTimeMillis() - startTime
            TopicDataDaoImpl.addUseTime(workKey, questionId, useTime)
            val message =
                "题目：$questionId，停止计时【stopTime()】，用时：$useTime"
            writeLog(workKey, message)
            // Resetting to 0 makes further stopTime calls no-ops until startTime runs again.
            startTime = 0
        }
    }

    /**
     * 保存各空的校对结果，并将当前手写板上的笔迹保存为图片
     */
    fun saveProofResult() {
        // Local copies fix the values captured by the background runnable, even if the view's
        // properties change later.
        val workKey = workKey
        val questionId = questionId
        val emptyItem = questionView.question.getQTQuestionEntity()
        // 手写图片列表信息
        val stuReplyListBitmap = questionView.getStuReplyListBitmap()
        val questionContent = emptyItem.getQuestionContent()
        val questionSystemType = questionContent.getQuestionSystemType()
        // Type-10 questions skip the whole save, including the bitmap writing and the log.
        if (questionSystemType == 10) {
            return
        }
        if (workKey.isNullOrBlank() || questionId.isNullOrBlank()) {
            val message =
                "保存校对结果【saveProofResult()】有值为null，workKey：" + workKey + "，questionId：" + questionId
            writeLog(this@DoQuestionView.workKey, message)
            return
        }
        // 获取已经手写过的空下标的列表
        val WriteDoingEmptyIndexSet: MutableSet<Int?> = LinkedHashSet()
        val handwritingList = HandwritingDaoImpl.readData(workKey, questionId)
        val stringBuilder = StringBuilder()
        stringBuilder.append("题目：" + questionId + "，做题笔迹：")
        if (handwritingList != null) {
            stringBuilder.append("\r\n")
            for (handwritingBean in handwritingList) {
                val area = handwritingBean.getArea()
                var domainStr = "未定义的区域"
                if (area == 1) {
                    domainStr = "题干区"
                } else if (area == 2) {
                    domainStr = "答题区"
                } else if (area == 3) {
                    domainStr = "订正区"
                }
                // One-based only for the log text; the set keeps the zero-based index.
                val emptyIndex = handwritingBean.getEmptyIndex() + 1
                val handBitmapStr = handwritingBean.getContent()
                if (handwritingBean.getArea() == 2 && !handBitmapStr.isNullOrEmpty()) {
                    WriteDoingEmptyIndexSet.add(handwritingBean.getEmptyIndex())
                }
                stringBuilder.append("第【$emptyIndex】空")
                stringBuilder.append("，笔迹区域：$domainStr")
                stringBuilder.append("，答题内容：$handBitmapStr")
                stringBuilder.append(",id:" + handwritingBean.getId())
                stringBuilder.append("\r\n\r\n")
            }
        } else {
            stringBuilder.append("Null")
        }
        writeLog(workKey, stringBuilder.toString())
        // 读取批注数据和数据库中已保存的各空校对结果
        val proofreadArray = emptyItem.getResultDataSparse()
        val fileArray = questionContent.getAnswerFileList()
        // Stored rows are keyed as studentWorkId_questionId_index_area, so each blank/area pair
        // maps to one bean; a later duplicate row replaces an earlier one.
        val proofreadMap: MutableMap<String?, EmptyDataBean?> = LinkedHashMap()
        val emptyDataBeans = EmptyDataDaoImpl.readData(workKey, questionId)
        val topicDataBean = TopicDataDaoImpl.queryBean(workKey, questionId)
        if (emptyDataBeans != null && emptyDataBeans.isNotEmpty()) {
            for (emptyDataBean in emptyDataBeans) {
                val sid = emptyDataBean.getStudentWorkId().toString()
                val qid = emptyDataBean.getQuestionId().toString()
                val key =
                    getKeyByEmpty(sid, qid, emptyDataBean.getEmptyIndex(), emptyDataBean.getArea())
                proofreadMap[key] = emptyDataBean
            }
        }
        // The stored topic flag takes precedence over the in-memory one; with no stored row, a
        // null isHelp counts as false.
        val isSeekHelped: Boolean = if (topicDataBean != null) {
            topicDataBean.isHelped
        } else {
            isHelp ?: false
        }
        stringBuilder.setLength(0)
        stringBuilder.append("题目：" + questionId + "，校对结果：")
        val emptyDataBeanList = ArrayList<EmptyDataBean?>()
        if (fileArray != null) {
            stringBuilder.append("\r\n")
            // 如果批注文件不是 null，遍历
            for (answerFile in fileArray) {
                val emptyIndex = answerFile.getIndex()
                if (questionSystemType == 1) {
                    // 题型 1 只处理第一个空
                    if (emptyIndex != 0) {
                        continue
                    }
                }
                stringBuilder.append("第【" + (emptyIndex + 1) + "】空")
                // 批注数据
                val questionResult = proofreadArray.get(emptyIndex)
                if (questionResult != null) {
                    // 获取数据库 当前空 校对结果数据
                    var item =
                        proofreadMap[getKeyByEmpty(
                            workKey,
                            questionId,
                            emptyIndex,
                            2
                        )]
                    // The lookup key uses workKey where the stored rows used their own student
                    // work id, so a stored row is found only when the two agree; otherwise a new
                    // area-2 bean is created for this blank.
                    if (item == null) {
                        // 数据库对应批改数据不存在，则新建
                        item = EmptyDataDaoImpl.autoCreateEmptyDataBean(
                            workKey, questionId, emptyIndex, 2
                        )!!
                    }
                    // 当前空存在拍照作答时，也记为已有笔迹
                    val bitmapPhotoStuList = item.getPhotoStuReply()
                    // A photo reply marks the blank as written even without area-2 handwriting,
                    // which steers it into the picture-answer branch below.
                    if (bitmapPhotoStuList != null && bitmapPhotoStuList.isNotEmpty()) {
                        if (!WriteDoingEmptyIndexSet.contains(emptyIndex)) {
                            WriteDoingEmptyIndexSet.add(emptyIndex)
                        }
                    }
                    // A helped question overrides every annotation: each annotated blank gets
                    // TchProof 2 and StuProof 0, is queued for saving and skips the branches
                    // below.
                    if (isSeekHelped) {
                        stringBuilder.append(", 题目被求助了，原TchProof：【" + item.getTchProof().toString() + "】")
                        stringBuilder.append("，原stuProof：【" + item.getStuProof().toString() + "】")
                        stringBuilder.append("，校对状态TchProof直接设置为：" + 2)
                        stringBuilder.append("，StuProof设置为ProofResult.NONE")
                        stringBuilder.append("\r\n\r\n")
                        item.setTchProof(2)
                        item.setStuProof(0)
                        emptyDataBeanList.add(item)
                        continue
                    }
                    // 根据批注数据的校对结果更新数据库
                    val proof = questionResult.getProofreadResult()
                    if (answerFile.getInputType() == 3 && WriteDoingEmptyIndexSet.contains(
                            emptyIndex
                        )
                    ) {
                        // 图片作答且已有笔迹时，重置教师校对结果
                        if (item.getStuProof() == null) {
                            item.setStuProof(0)
                        }
                        item.setTchProof(0)
                        emptyDataBeanList.add(item)
                        stringBuilder.append("，存在手写笔迹的情况，强行将TchProof设置为 0 (ProofResult.NONE)")
                        stringBuilder.append("\r\n\r\n")
                    } else if (item.getTchProof() == null || item.getTchProof() != proof.toInt()) {
                        if (item.getStuProof() == null) {
                            item.setStuProof(0)
                        }
                        // 未作答且校对结果为 0 时，直接记为错误（2）
                        if ((answerFile.getInputType() == 3 && !WriteDoingEmptyIndexSet.contains(emptyIndex)
                                    || item.isExistDoing() == false) && proof.toInt() == 0
                        ) {
                            // The condition groups as ((picture answer and not written) or
                            // isExistDoing false) and proof 0; e.g. a picture-answer blank with no
                            // handwriting or photo and proof 0 gets TchProof 2 instead of 0.
                            stringBuilder.append(
                                "emptyData.getTchProof() != proof，getTchProof = " + item.getTchProof() +
                                        ", proof = " + proof + "，直接设置setTchProof为ERROR"
                            )
                            item.setTchProof(2)
                        } else {
                            item.setTchProof(proof.toInt())
                        }
                        emptyDataBeanList.add(item)
                        stringBuilder.append("，TchProof：【$proof】")
                        stringBuilder.append("\r\n\r\n")
                    } else {
                        // Only a missing StuProof causes a save here; a row that already matches
                        // proof and has a StuProof is left out of the batch.
                        if (item.getStuProof() == null) {
                            item.setStuProof(0)
                            emptyDataBeanList.add(item)
                            stringBuilder.append("，StuProof：【0】，proof：【$proof】")
                            stringBuilder.append("\r\n\r\n")
                        } else {
                            stringBuilder.append("，TchProof：【" + item.getTchProof() + "】")
                            stringBuilder.append("，StuProof：【" + item.getStuProof() + "】")
                            stringBuilder.append("，proof：【$proof】")
                            stringBuilder.append("\r\n\r\n")
                        }
                    }
                } else {
                    stringBuilder.append("：无需保存校对结果")
                    stringBuilder.append("\r\n\r\n")
                }
            }
        } else {
            stringBuilder.append("Null")
        }
        // All changed rows are saved in one call on the calling thread; nothing is saved when no
        // blank changed.
        if (emptyDataBeanList.isNotEmpty()) {
            EmptyDataDaoImpl.saveData(emptyDataBeanList)
        }
        val finalStuReplyListBitmap: List<Bitmap?>? = stuReplyListBitmap
        // File writing, text extraction and the final log run on Task's executor, so
        // saveProofResult can return before the images exist on disk.
        val runnable = Runnable {
            val yzyHwImageDir = FileUtils.getInstance().getYzyHwImageDir(workKey)
            if (finalStuReplyListBitmap != null) {
                // Bitmap i maps to the file name built from questionId and i; a null slot deletes
                // any earlier file for that index, so stale handwriting does not remain.
                for (i in finalStuReplyListBitmap.indices) {
                    val itemBitmap = finalStuReplyListBitmap[i]
                    val writeImageFileName =
                        HwImageUtils.getHwImageFileName(questionId, i)
                    if (itemBitmap == null) {
                        FileUtils.deleteFile(yzyHwImageDir + writeImageFileName)
                        continue
                    }
                    // 当前笔迹不为null的情况下，保存生成图片
                    val newFile =
                        FileUtils.createFile(yzyHwImageDir, writeImageFileName)
                    Log.e("HandWriteNewSubmit", "生成hw图片 = " + newFile.path)
                    try {
                        // A failed write is logged, and the loop continues with the next bitmap.
                        FileOutputStream(newFile).use { fos ->
                            itemBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            fos.flush()
                        }
                    } catch (e: Exception) {
                        Log.e("HandWriteNewSubmit", "生成hw图片失败 = " + newFile.path)
                        e.printStackTrace()
                    }
                }
            }
            // Runs after every bitmap slot has been handled, with the same list, which may be
            // null.
            HandleMutilBmpHelp.genTextFromBmp(
                finalStuReplyListBitmap,
                workKey,
                questionId,
                context
            )
            stringBuilder.append("[2021.07.09 09:05]")
            // Appends to the builder that already holds the proofread text, so this log entry
            // repeats that text followed by the marker.
            writeLog(workKey, stringBuilder.toString())
        }
        Task.getInstance().executor(runnable)
    }

    private fun getKeyByEmpty(
        studentWorkId: String,
        questionId: String,
        index: Int,
        contentType: Int
    ): String {
        // e.g. ("s1", "q9", 0, 2) gives "s1_q9_0_2", which matches the keys built when
        // proofreadMap is filled.
        return "${studentWorkId}_${questionId}_${index}_${contentType}"
    }
}
