/*
 * Stores a student's answers for area-2 questions in the auto-correct flow. Each override reacts
 * to one kind of answer change: handwriting, grading, answer images, photos or keyboard text. It
 * loads or creates the empty-data bean for the work key, question id, area and entity index,
 * updates the reply fields, and then either saves the bean through EmptyDataDaoImpl or hands it to
 * WriteEmptyAnswerReply. Handwriting goes through HandWriteSaveHelper with the work id from
 * setWorkId, which is null until setWorkId is called.
 */
package com.pribelio.widget.question.data.write.impl

import android.text.TextUtils
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.factory.YzyDoingFactor
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.scene.bean.YzyResultEntity

class WriteDoingAutoCorrect : AbstractWrite() {
    /**
     * Class name, put at the start of the log lines written for auto-proofread answers.
     */
    private val tag = WriteDoingAutoCorrect::class.java.simpleName

    /**
     * Work id passed to every HandWriteSaveHelper call; it stays null until setWorkId runs.
     */
    private var workIdInfo: String? = null

    override fun setWorkId(workId: String?) {
        workIdInfo = workId
    }


    override fun onChangeByStuDoing(
            workKey: String,
            questionId: String,
            area: Int,
            entity: QTResultEntity,
            systemType: Int
    ) {
        // Every handler in this class returns at once unless area is 2, so other areas are neither
        // stored nor logged.
        if (area != 2) return
        val stuReply = entity.stuReply
        val beanHW = HandwritingBean(
                workKey, questionId, entity.index, area,
                1, stuReply
        )
        // Handwriting is stored before the auto-proofread check, so it is kept whether or not the
        // answer is graded.
        HandWriteSaveHelper.saveHandWrite(workIdInfo, beanHW)

        val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        // A handwritten reply clears any keyboard text on the record, on both the graded and the
        // ungraded path below.
        emptyData.setAiKeyboardContent("")
        val existDoing = !TextUtils.isEmpty(stuReply)
        // Without auto-proofread only existDoing is refreshed, the record is saved on every call
        // and no log is written.
        if (!YzyDoingFactor.isAutoProofread(systemType)) {
            emptyData.existDoing = existDoing
            EmptyDataDaoImpl.saveData(emptyData)
            return
        }
        val proof = entity.proofreadResult
        val builder = StringBuilder()
        // The log header is built only for systemType 1. For other types the builder stays empty
        // unless tchProof changes, so no log is written when nothing changed.
        if (systemType == 1) {
            builder.append("$tag【onChangeByStuDoing()】保存选择题答案，学生回答为：$stuReply")
            builder.append("，entity中的proofreadResult为：$proof")
            builder.append("，emptyData：$emptyData")
            builder.append("\r\n")
        }
        // Example: stored tchProof 1 and proof 0 give setTchProof(0). A stuProof that is already
        // set is kept; only a null one becomes 0.
        if (emptyData.getTchProof() == null || emptyData.getTchProof() != proof.toInt()) {
            // 如果 之前保存的批改结果为空 或者 批改结果不一致时 保存
            builder.append("emptyData.getTchProof() != proof，设置setTchProof(${proof.toInt()})")
            emptyData.setTchProof(proof.toInt())
            if (emptyData.getStuProof() == null) {
                emptyData.setStuProof(0)
            }
        }
        if (emptyData.existDoing != existDoing) {
            // 如果 之前 保存的存在做答状态 与 现在计算的不一致 根据现在 的存在做的更新
            emptyData.existDoing = existDoing
        }

        // Always saved, since the keyboard content was cleared above; this also persists any tchProof
        // or existDoing change.
        EmptyDataDaoImpl.saveData(emptyData)

        if (builder.isNotEmpty()) writeLog(workKey, builder.toString())
    }


    override fun onChangeByProof(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        if (area != 2) return
        val index = entity.index
        val proofreadResult = entity.proofreadResult
        val correctScore = entity.correctScore
        val score = entity.score
        // Calls the DAO helper directly, passing index before area, which is the reverse of the
        // argument order of the inherited getEmptyDataBeanOrAutoCreate used elsewhere.
        val emptyData = EmptyDataDaoImpl.getEmptyDataBeanOrAutoCreate(workKey, questionId, index, area)
        // The bean is saved only when updateEmptyData returns non-null.
        updateEmptyData(emptyData, proofreadResult.toInt(), correctScore, score)?.let {
            EmptyDataDaoImpl.saveData(it)
        }
    }

    /**
     * Both image callbacks load the same bean and leave all the writing to
     * WriteEmptyAnswerReply.onWriteAnswerReply.
     */
    override fun onChangeByShowAnswerImage(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        if (area != 2) return
        val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyData, entity)
    }

    override fun onChangeAnswerImgMargin(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        if (area != 2) return
        val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyData, entity)
    }

    override fun onChangeAnswerPhotoStuReply(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        if (area != 2) return

        // Earlier handwriting for this slot is deleted before the handwriting for each photo is
        // rebuilt and saved below.
        HandwritingDaoImpl.delete(workKey, questionId, entity.index, area)
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)

        val photoStuReply = entity.photoStuReply
        val handwritingList: MutableList<HandwritingBean> = mutableListOf()
        val lPhotoBeans: MutableList<PhotoResultBean> = ArrayList()
        photoStuReply?.forEachIndexed { index, qtPhotoResultEntity ->
            handwritingList.addAll(
                WriteEmptyAnswerReply.onWritePhotoHandwritingContent(
                    workKey,
                    questionId,
                    area,
                    index,
                    qtPhotoResultEntity
                )
            )
            val photoUrl = qtPhotoResultEntity.photoUrl
            // Photos with an empty URL still add their handwriting but get no PhotoResultBean.
            // Example: three photos with the second URL empty give two beans, and existDoing is
            // true.
            if (photoUrl.isNotEmpty()) {
                val bigPhoto = PhotoResultBean(
                    photoUrl,
                    qtPhotoResultEntity.photoWidthMdpi,
                    qtPhotoResultEntity.photoHeightMdpi,
                    "", "", ""
                )
                lPhotoBeans.add(bigPhoto)
            }


        }
        emptyDataBean.setPhotoStuReply(lPhotoBeans)
        // A null photoStuReply leaves the list empty, so existDoing becomes false.
        emptyDataBean.existDoing =  lPhotoBeans.isNotEmpty()
        emptyDataBean.setAiKeyboardContent("")

        emptyDataBean.modifyTime = System.currentTimeMillis()
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handwritingList)

        // This method never calls saveData itself; the updated bean is handed to
        // onWriteAnswerReply.
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
    }

    override fun onChangeByStuKeyboardDoing(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        systemType: Int
    ) {
        if (area != 2) return

        // Keyboard text is read only from a YzyResultEntity; any other entity is ignored.
        if (entity !is YzyResultEntity) {
            return
        }

        // Keyboard input replaces the other replies. Handwriting is deleted and the photo reply is
        // set to null before the keyboard text is stored.
        HandwritingDaoImpl.delete(workKey, questionId, entity.index, area)
        val aiKeyboardContent = entity.aiKeyboardContent
        LogUtils.e("ai 键盘输入了 aiKeyboardContent==>\n$aiKeyboardContent")
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        emptyDataBean.existDoing = !TextUtils.isEmpty(aiKeyboardContent) // 存在做题
        emptyDataBean.setPhotoStuReply(null)
        emptyDataBean.setAiKeyboardContent(aiKeyboardContent)
        emptyDataBean.modifyTime = System.currentTimeMillis()
        EmptyDataDaoImpl.saveData(emptyDataBean)
    }

}
