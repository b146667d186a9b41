/*
 * Saves one teacher's marking of one student. Correction strokes go to HandWriteSaveHelper, while
 * proofreading results and scores go into the per-blank record and the database. Photo answers are
 * rebuilt into the record's photo list. The proof listener can be set through
 * bindProofChangeListener or the public property, and it is told of a proof only when
 * updateEmptyData returns a record. The class is open and workIdInfo is protected, so subclasses
 * save under the same work id.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.scene.OnSinglePersonProofChangListener
import com.pribelio.widget.question.scene.bean.YzyResultEntity

open class WriteSinglePersonCorrect : AbstractWrite() {
    /**
     * When null, proofs are still saved but nobody is notified.
     */
    var onProofChange: OnSinglePersonProofChangListener? = null
    protected var workIdInfo: String? = null
    private val tag = WriteSinglePersonCorrect::class.java.simpleName

    override fun setWorkId(workId: String?) {
        workIdInfo = workId
    }

    fun bindProofChangeListener(onProofChange: OnSinglePersonProofChangListener?) {
        this.onProofChange = onProofChange
    }

    override fun onChangeByTchCorrect(workKey: String, questionId: String, area: Int, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo) {
        // Teacher strokes for area 3 are ignored, so nothing is saved for them.
        if (area == 3) {
            return
        }

        val handwritingBean = HandwritingBean(workKey, questionId,  entity.index, area, 3, entity.tchCorrect)
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handwritingBean)
    }

    override fun onChangeByProof(workKey: String, questionId: String, area: Int, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo) {
        // Only area 2 is handled; a proof for any other area is dropped entirely.
        if (area == 2) {
            val emptyDataBean = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
            val tchProof = entity.proofreadResult
            val writeScoreText = entity.correctScore
            var writeScore = entity.score
            emptyDataBean.setWriteScore(writeScore)
            emptyDataBean.setWriteScoreText(writeScoreText)
            // proofreadResult is converted with toInt() for the record, the update call and the
            // listener alike.
            emptyDataBean.setTchProof(tchProof.toInt())
            if (entity is YzyResultEntity) {
                emptyDataBean.setLastTopicScore(entity.getLastTopicScore())
            }
            // 更新数据
            EmptyDataDaoImpl.saveData(emptyDataBean)
            val proofEmptyDataBean =
                updateEmptyData(emptyDataBean, tchProof.toInt(), writeScoreText, writeScore)
            if (proofEmptyDataBean != null) {
                // getEmptyIndex() is zero-based, so adding 1 logs it one-based; index 0 appears as
                // 【1】.
                val content = "题目：" + questionId + "，第【" + (emptyDataBean.getEmptyIndex() + 1) + "】空，校对结果：" +
                        "tchProof：【" + emptyDataBean.getTchProof() + "】，stuProof：【" + emptyDataBean.getStuProof() + "】"
                writeLog(workKey, "$tag【onChangeByProof()】保存校对结果：\r\n$content")
                if (null != onProofChange) {
                    onProofChange!!.onProofChange(workKey, questionId, entity.index, area, tchProof.toInt())
                }
            }
        }
    }

    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        val emptyDataBean = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        val photoStuReply = entity.photoStuReply
        val handList: MutableList<HandwritingBean> = ArrayList()
        val imageResult: MutableList<PhotoResultBean> = ArrayList()
        // A null photo list leaves both lists empty and clears the stored photos.
        photoStuReply?.forEachIndexed { photoIndex, photoResultEntity ->
            //处理照片答题的图片手写批注缓存数据
            handList.addAll(
                WriteEmptyAnswerReply.onWritePhotoHandwritingContent(
                    workKey,
                    questionId,
                    area,
                    photoIndex,
                    photoResultEntity
                )
            )

            // Every photo is kept even when its URL is empty, so the stored list has one entry per
            // element of photoStuReply, in the same order.
            imageResult.add(
                PhotoResultBean(
                    photoResultEntity.photoUrl,
                    photoResultEntity.photoWidthMdpi,
                    photoResultEntity.photoHeightMdpi,
                    "",
                    "",
                    ""
                )
            )
        }
        emptyDataBean.setPhotoStuReply(imageResult)
        // The record handed to onWriteAnswerReply already carries the new modify time.
        emptyDataBean.modifyTime = System.currentTimeMillis()
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handList)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
    }
}
