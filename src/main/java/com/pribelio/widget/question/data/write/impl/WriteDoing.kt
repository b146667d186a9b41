/*
 * Stores student answers. Handwriting is saved through HandWriteSaveHelper under the id given to
 * setWorkId, so that id should be set before the callbacks run, or null is passed. Area 2 answers
 * are also mirrored into the EmptyDataBean for the blank: whether it was answered and, where
 * computed, its proof. Photo answers become handwriting beans plus a photo list. Answer-image
 * changes are passed to WriteEmptyAnswerReply.
 */
package com.pribelio.widget.question.data.write.impl

import android.text.TextUtils
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.factor.QTDoingFactor
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.factory.YzyDoingFactor
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.utils.StuHwUtils

/**
 * 学生作答时保存数据的写策略。[IWriteData] 子类
 */
class WriteDoing : AbstractWrite() {

    /**
     * Null until setWorkId runs; passed as the first argument to every saveHandWrite call here.
     */
    private var workIdInfo: String? = null
    private val TAG = WriteDoing::class.java.simpleName


    override fun setWorkId(workId: String?) {
        workIdInfo = workId
    }

    override fun onChangeByStuDoing(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        systemType: Int,
    ) {
        // Area 3 input is not stored at all.
        if (area == 3) {
            return
        }
        val answer = entity.stuReply
        // Every other area saves the raw stuReply, even when it is null or empty.
        HandWriteSaveHelper.saveHandWrite(
            workIdInfo, HandwritingBean(
                workKey
                , questionId
                , entity.index
                , area
                , 1
                , answer
            )
        )
        // Only area 2 keeps per-blank state in EmptyDataBean.
        if (area == 2) {
            val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
            // A null or "" reply gives false.
            val existDoing = !TextUtils.isEmpty(answer)
            if (YzyDoingFactor.isAutoProofread(systemType)) {
                val proofreadResult = entity.proofreadResult
                val sb: StringBuilder = StringBuilder()
                // The detailed header is built only for systemType 1, but the proof-change text
                // below is added for any type.
                if (systemType == 1) {
                    sb.append("$TAG【onChangeByStuDoing()】保存选择题答案，学生回答为：$answer")
                    sb.append("，entity中的proofreadResult为：$proofreadResult")
                    sb.append("，emptyData：$emptyData")
                    sb.append("\r\n")
                }

                var hasChange = false
                // The stored proof is compared with proofreadResult after toInt(); a null stored
                // proof always counts as a change.
                if (emptyData.getTchProof() == null || emptyData.getTchProof() != proofreadResult
                        .toInt()
                ) {
                    sb.append("emptyData.getTchProof() != proof，设置setTchProof(" + proofreadResult.toInt() + ")")
                    emptyData.setTchProof(proofreadResult.toInt())
                    // The student proof is set to 0 only when unset, so an existing value is kept.
                    if (emptyData.getStuProof() == null) {
                        emptyData.setStuProof(0)
                    }
                    hasChange = true
                }
                if (emptyData.existDoing != existDoing) {
                    emptyData.existDoing = existDoing
                    hasChange = true
                }
                // The bean is saved once, and only if the proof or existDoing changed.
                if (hasChange) {
                    EmptyDataDaoImpl.saveData(emptyData)
                }
                // A log line is written only if something was appended: for a type other than 1
                // with an unchanged proof, nothing is logged.
                if (sb.isNotEmpty()) {
                    writeLog(workKey, sb.toString())
                }
            } else {
                // Without auto proofreading only the answered flag is tracked.
                if (emptyData.existDoing != existDoing) {
                    emptyData.existDoing = existDoing
                    EmptyDataDaoImpl.saveData(emptyData)
                }
            }
        }
    }

    override fun onChangeBySubsectionStuDoing(
        workKey: String,
        questionId: String,
        qtQuestion: QTQuestion?,
    ) {
        //分段题逻辑
        val questionContent = qtQuestion?.qtQuestionEntity_2?.questionContent_2 ?: return
        // Only questionSystemType 10 is handled; other types return without writing.
        if (questionContent.questionSystemType != 10) {
            return
        }
        val resultDataSparse = qtQuestion.qtQuestionEntity_2?.resultDataSparse ?: return
        // size is the last valid position, so an empty sparse array gives -1 and the method
        // returns.
        val size = resultDataSparse.size() - 1
        if (size < 0) {
            return
        }
        val answerMap: LinkedHashMap<Int, String> = LinkedHashMap()
        var existDoing = false
        // The range is inclusive, so with 3 entries it visits positions 0, 1 and 2.
        for (i in 0..size) {
            val valueAt: QTResultEntity? =
                resultDataSparse.valueAt(i)
            if (valueAt != null) {
                val index = valueAt.sectionIndex
                // The flag follows sectionIndex, not reply content: an entry with index 0 and an
                // empty reply still marks the question answered.
                if (index >= 0) {
                    existDoing = true
                }
                // A null reply is stored as "", and a repeated sectionIndex keeps the later reply.
                answerMap[index] = valueAt.stuReply ?: ""
            }
        }
        // All sections go into one bean at index 0, area 2, as JSON built from the ordered map.
        HandWriteSaveHelper.saveHandWrite(
            workIdInfo, HandwritingBean(
                workKey
                , questionId
                , 0
                , 2
                , 1
                , StuHwUtils.toJsonBySubsection(answerMap)
            )
        )

        // The whole question maps to the blank at area 2, index 0.
        val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, 2, 0)
        val proof = QTDoingFactor.autoProofreadMultiSubSectionType(questionContent, resultDataSparse)
        // Unlike onChangeByStuDoing, the proof is always overwritten and the bean is always saved,
        // with no change check.
        emptyData.setTchProof(proof.toInt())
        if (emptyData.existDoing != existDoing) {
            emptyData.existDoing = existDoing
        }
        EmptyDataDaoImpl.saveData(emptyData)
    }

    /**
     * Only area 2 answer-image changes are written.
     */
    override fun onChangeByShowAnswerImage(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
    ) {
        if (area == 2) {
            val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
            WriteEmptyAnswerReply.onWriteAnswerReply(emptyData, entity)
        }
    }

    /**
     * Handled the same way as onChangeByShowAnswerImage: area 2 only.
     */
    override fun onChangeAnswerImgMargin(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
    ) {
        if (area == 2) {
            val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
            WriteEmptyAnswerReply.onWriteAnswerReply(emptyData, entity)
        }
    }

    /**
     * No area filter here; any area fetches or creates its bean.
     */
    override fun onChangeAnswerPhotoStuReply(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
    ) {
        val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        val photoStuReply = entity.photoStuReply
        val beans = mutableListOf<HandwritingBean>()
        val tempPhotos = ArrayList<PhotoResultBean>()
        // A null reply list skips the loop, leaving the photo list empty and existDoing false.
        photoStuReply?.forEachIndexed { index, photoResultEntity ->
            val list =
                WriteEmptyAnswerReply.onWritePhotoHandwritingContent(
                    workKey,
                    questionId,
                    area,
                    index,
                    photoResultEntity
                )
            // Handwriting is collected for every photo, even one with an empty URL that is left
            // out of the photo list.
            beans.addAll(list)
            val photoUrl = photoResultEntity.photoUrl
            if (photoUrl.isNotEmpty()) {
                tempPhotos.add(
                    PhotoResultBean(
                        photoUrl,
                        photoResultEntity.photoWidthMdpi,
                        photoResultEntity.photoHeightMdpi,
                        "",
                        "",
                        ""
                    )
                )
            }
        }
        // Replaces the whole stored photo list instead of merging it.
        emptyData.setPhotoStuReply(tempPhotos)
        val hasAnswer = tempPhotos.isNotEmpty()
        if (emptyData.existDoing != hasAnswer) {
            emptyData.existDoing = hasAnswer
        }
        emptyData.modifyTime = System.currentTimeMillis()

        // All photo handwriting is saved in one batch under the stored work id.
        HandWriteSaveHelper.saveHandWrite(workIdInfo, beans)
        // This method does not save the bean itself; it hands the updated bean on.
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyData, entity)
    }


}
