/*
 * Shows a question in the "doing similar questions" scene and saves the student's work: it reads
 * through ReadDoingSimilar, writes through WriteDoingSimilar, and bindData hands the work key and
 * question info to the base class. startTime and stopTime bracket one answering session and pass
 * the elapsed milliseconds to TopicDataDaoImpl. saveProofResult reads the stored handwriting, the
 * existing blank records and the topic's help flag, then decides TchProof and StuProof for each
 * blank from the question entity's results. It saves the changed blanks in one batch, writes the
 * student's reply bitmaps as PNG files and logs each decision through writeLog.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.bean.QTQuestionAnswer
import com.xh.questiontype.bean.QTQuestionContent
import com.xh.questiontype.bean.QTQuestionEntity
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.utils.QTQuestionUtils
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.bean.EmptyDataBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.bean.TopicDataBean
import com.pribelio.widget.question.data.read.impl.ReadDoingSimilar
import com.pribelio.widget.question.data.write.impl.WriteDoingSimilar
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.utils.HwImageUtils
import com.pribelio.widget.question.view.AbstractQuestionView
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * 描述 做同类题-查看题目封装
 */
class DoSimilarQuestionView : AbstractQuestionView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //是否被求助
    private var isHelp: Boolean? = null
    /**
     * Holds the reader made by the latest getReadData call, so it is replaced each time the base
     * class asks for one.
     */
    var readDoing: ReadDoingSimilar? = null

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_DOING

    override fun getClientType(): Int = 0

    /**
     * Builds a fresh reader on every call and keeps it in readDoing, so other code can reach the
     * same instance.
     */
    override fun getReadData(): ReadDoingSimilar {
        readDoing = ReadDoingSimilar()
        return readDoing!!
    }

    override fun getWriteData(): WriteDoingSimilar {
        return WriteDoingSimilar()
    }

    override fun initializedView() {}

    /**
     * Records the work id before the base binding runs, and always passes null as the third
     * argument.
     */
    fun bindData(workId: String?, workKey: String?, info: IQuestionInfo?, callback: IExceptionCallback?) {
        setWorkIdInfo(workId)
        super.onSuperBindData(workKey, info, null, callback)
    }

    //题目开始做题的时间
    private var startTime: Long = 0L

    /**
     * 开始做题计时
     */
    fun startTime() {
        startTime = System.currentTimeMillis()

        val log = "开始做题计时【startTime()】，题目：questionId：$questionId，startTime：【$startTime】"
        writeLog(workKey, log)
    }

    /**
     * 停止做题计时并保存
     */
    fun stopTime() {
        // A zero startTime means no session is running, so calling stopTime twice, or without
        // startTime, records no time.
        if (startTime <= 0) return

        // For example, a start at 1,000 and a stop at 61,000 gives a useTime of 60,000 ms, which
        // is passed to addUseTime.
        val useTime = System.currentTimeMillis() - startTime
        TopicDataDaoImpl.addUseTime(workKey, questionId, useTime)

        val log = "题目：$questionId，停止计时【stopTime()】，用时：$useTime"
        writeLog(workKey, log)

        // Resetting to zero makes the next stopTime do nothing until startTime runs again.
        startTime = 0L
    }

    /**
     * 保存校对结果
     */
    fun saveProofResult() {
        // Copies the properties into locals so the blank checks below smart-cast them to non-null
        // strings for the DAO calls and getKeyByEmpty.
        val workKey = workKey
        val questionId = questionId

        if (workKey.isNullOrBlank() || questionId.isNullOrBlank()) {
            val log = "保存校对结果【saveProofResult()】有值为null，workKey：$workKey，questionId：$questionId"
            writeLog(workKey, log)
            return
        }

        //找出有手写笔迹的填空，对于这些填空，强制将tchProof设为0
        val set = LinkedHashSet<Int>()

        //打印一下
        val list = HandwritingDaoImpl.readData(workKey, questionId)
        val builder = StringBuilder("题目：$questionId，做题笔迹：")
        if (list != null) {
            builder.append("\r\n")

            for (bean: HandwritingBean in list) {
                val areaType = bean.area

                val area = when (areaType) {
                    1 -> "题干区"
                    2 -> "答题区"
                    3 -> "订正区"
                    else -> "未定义的区域"
                }

                // The index is shifted by one only for the log; the set keeps the zero-based
                // emptyIndex, which matches QTQuestionAnswer.getIndex.
                val index = bean.emptyIndex + 1
                val content = bean.content

                // Only answer-area (2) strokes with non-empty content mark a blank as handwritten;
                // strokes in areas 1 and 3 are logged but ignored.
                if (bean.area == 2 && !content.isNullOrEmpty()) {
                    set.add(bean.emptyIndex)
                }

                builder.append("第【$index】空")
                builder.append("，笔迹区域：$area")
                builder.append("，答题内容：$content")
                builder.append(",id:${bean.id}")
                builder.append("\r\n\r\n")
            }

        } else {
            builder.append("Null")
        }

        val log: String = builder.toString()
        writeLog(workKey, log)

        //保存本题的校对结果到数据库
        val entity: QTQuestionEntity = questionView.question.getQTQuestionEntity()
        val qtQuestionContent: QTQuestionContent = entity.getQuestionContent()
        val questionSystemType = qtQuestionContent.getQuestionSystemType()
        // The handwriting log above is still written, but for type 10 no blank records and no
        // images are saved.
        if (questionSystemType == 10) {
            //该题型无需保存校对结果
            return
        }

        val resultDataSparse: SparseArray<QTResultEntity> = entity.getResultDataSparse()
        val answerFileList: List<QTQuestionAnswer>? = qtQuestionContent.getAnswerFileList()

        //已经存在的校对结果
        val map = LinkedHashMap<String, EmptyDataBean>()
        val list1 = EmptyDataDaoImpl.readData(workKey, questionId)
        val bean: TopicDataBean? = TopicDataDaoImpl.queryBean(workKey, questionId)

        // Stored records are keyed the same way as the lookups below, so an existing record for
        // the same work, question, blank and area is reused instead of a new one being created.
        list1?.forEach { item: EmptyDataBean ->
            val key = getKeyByEmpty(item.getStudentWorkId().toString(), item.getQuestionId().toString(), item.getEmptyIndex(), item.getArea())
            map[key] = item
        }

        // A stored TopicDataBean's isHelped takes priority; only when there is none does the field
        // apply, and it counts as false while it is null.
        val isHelp = if (bean != null) bean.isHelped else this.isHelp ?: false

        // The builder is reused for the proofreading log after the handwriting log has been
        // written.
        builder.clear()
        builder.append("题目：$questionId，校对结果：")

        val results = ArrayList<EmptyDataBean>()

        if (answerFileList != null) {
            builder.append("\r\n")

            for (ans: QTQuestionAnswer in answerFileList) {
                val index = ans.getIndex()
                //该题型只保存子问题0
                if (questionSystemType == 1 && index != 0) {
                    continue
                }

                builder.append("第【${index + 1}】空")

                //题目实体中的校对结果
                val resultEntity = resultDataSparse.get(index)
                // Blanks with no entry in resultDataSparse are skipped, so their stored records
                // stay as they are.
                if (resultEntity == null) {
                    builder.append("：无需保存校对结果")
                    builder.append("\r\n\r\n")
                    continue
                }

                //构建待保存的实体类
                val key = getKeyByEmpty(workKey, questionId, index, 2)
                // Lookups always use area 2, so records for other areas are never reused here; a
                // missing record is created through autoCreateEmptyDataBean.
                val emptyData = map[key] ?: EmptyDataDaoImpl.autoCreateEmptyDataBean(workKey, questionId, index, 2)

                //题目被求助时，TchProof直接设为2，StuProof设为0
                if (isHelp) {
                    builder.append(", 题目被求助了，原TchProof：【${emptyData.getTchProof()}】")
                    builder.append("，原stuProof：【${emptyData.getStuProof()}】")
                    builder.append("，校对状态TchProof直接设置为：2")
                    builder.append("，StuProof设置为ProofResult.NONE")
                    builder.append("\r\n\r\n")
                    emptyData.setTchProof(2)
                    emptyData.setStuProof(0)
                    results.add(emptyData)
                    continue
                }

                val proof = resultEntity.proofreadResult.toInt()

                //手写输入且存在手写笔迹的填空，TchProof强制设为0
                if (ans.inputType == QTQuestionUtils.INPUT_TYPE_HANDWRITING && set.contains(index)) {
                    // Handwritten blanks that have strokes ignore the computed proof, and StuProof
                    // is set to 0 only if it has never been set.
                    if (emptyData.getStuProof() == null) {
                        emptyData.setStuProof(0)
                    }

                    emptyData.setTchProof(0)
                    results.add(emptyData)

                    builder.append("，存在手写笔迹的情况，强行将TchProof设置为 0 (ProofResult.NONE)")
                    builder.append("\r\n\r\n")

                    continue
                }

                //校对结果未变化
                if (emptyData.getTchProof() != null && emptyData.getTchProof() == proof) {
                    // When TchProof already equals proof, the record is saved again only if
                    // StuProof was still null; otherwise it stays out of results and is not
                    // written.
                    if (emptyData.getStuProof() == null) {
                        emptyData.setStuProof(0)
                        results.add(emptyData)
                        val log1 = "，StuProof：【0】，proof：【$proof】"
                        builder.append(log1)
                        builder.append("\r\n\r\n")
                        continue
                    }

                    builder.append("，TchProof：【${emptyData.getTchProof()}】")
                    builder.append("，StuProof：【${emptyData.getStuProof()}】")
                    builder.append("，proof：【$proof】")
                    builder.append("\r\n\r\n")

                    continue
                }

                // StuProof defaults to 0 here, while a value the student already set is kept.
                if (emptyData.getStuProof() == null) {
                    emptyData.setStuProof(0)
                }

                //手写输入但无笔迹，或未作答，且结果为0时，判为错误(2)
                if (((ans.inputType == QTQuestionUtils.INPUT_TYPE_HANDWRITING && !set.contains(index)) || emptyData.isExistDoing() == false) && proof == 0) {
                    // For example, a handwriting blank with no answer-area strokes and proof 0 is
                    // stored as TchProof 2, and so is a blank whose isExistDoing() returns false;
                    // any other proof is copied unchanged.
                    builder.append("emptyData.getTchProof() != proof，getTchProof = ${emptyData.getTchProof()}, proof = $proof，直接设置setTchProof为ERROR")
                    emptyData.setTchProof(2)
                } else {
                    emptyData.setTchProof(proof)
                }


                results.add(emptyData)
                builder.append("，TchProof：【$proof】")
                builder.append("\r\n\r\n")
            }

        } else {
            builder.append("Null")
        }

        //保存校对结果
        if (results.isNotEmpty()) {
            // One batch write covers every blank added above; when none changed, nothing is saved.
            EmptyDataDaoImpl.saveData(results)
        }


        //保存学生作答笔迹图片
        val path = FileUtils.getInstance().getYzyHwImageDir(workKey)

        // Each bitmap is written to the work's image directory under a name built from the
        // question id and its list position; a null entry deletes the file at that name so no
        // stale image remains.
        val bitmapList: List<Bitmap?>? = questionView.stuReplyListBitmap
        bitmapList?.forEachIndexed { index: Int, bitmap: Bitmap? ->
            val fileName = HwImageUtils.getHwImageFileName(questionId, index)

            if (bitmap == null) {
                FileUtils.deleteFile(path + fileName)
            } else {
                val file: File = FileUtils.createFile(path, fileName)
                Log.e("HandWriteNewSubmit", "生成hw图片 = ${file.path}")
                try {
                    // use closes the stream even if compress throws; failures are only printed, so
                    // the loop moves on to the next bitmap.
                    FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        // The proofreading log is written only after the images are handled, so it follows the
        // handwriting log.
        val log2 = builder.toString()
        writeLog(workKey, log2)
    }

    /**
     * For example, workKey "w1", questionId "q7", blank 0 and area 2 give "w1_q7_0_2", which is
     * the format used for both stored and looked-up records.
     */
    private fun getKeyByEmpty(workKey: String, questionId: String, emptyIndex: Int, area: Int): String {
        return "${workKey}_${questionId}_${emptyIndex}_${area}"
    }

}
