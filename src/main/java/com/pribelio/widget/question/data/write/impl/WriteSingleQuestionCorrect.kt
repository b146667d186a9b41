/*
 * Writes a teacher's corrections, proofreading scores and photo replies for one question back into
 * local stores. onChangeByTchCorrect builds HandwritingBean records with data type 3 from
 * entity.tchCorrect and saves them through HandWriteSaveHelper. For area 1 that is one record
 * owned by workKey, and for area 2 it is one record per resolvable student. onChangeByProof, for
 * area 2 only, groups students' work ids by data index, loads or creates their EmptyDataBean rows,
 * stamps the same proof result and scores on every row, and saves them together.
 * onChangeAnswerPhotoStuReply turns each photo reply into handwriting records and a
 * PhotoResultBean on the local item, then passes that item to
 * WriteEmptyAnswerReply.onWriteAnswerReply.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.bean.EmptyDataBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.scene.bean.YzyResultEntity
import com.pribelio.widget.question.utils.StuInfoExtra

/**
 * 单题型 单批改回写逻辑
 */
class WriteSingleQuestionCorrect : AbstractWrite() {

    // 手写内容类型
    private val handwritingType = 3

    /**
     * 老师端批改结果回写
     */
    override fun onChangeByTchCorrect(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // Only areas 1 and 2 write anything, and any other area value returns without a save.
        when (area) {
            // Area 1 does not separate students, so the owner passed to HandwritingBean is workKey
            // itself and one record covers the whole work.
            1 -> HandWriteSaveHelper.saveHandWrite(
                workKey, HandwritingBean(
                    workKey,
                    questionId,
                    entity.index,
                    area,
                    handwritingType,
                    entity.tchCorrect
                )
            )
            2 -> {
                val handWriteDataIdx = entity.index
                val handWriteData = entity.tchCorrect
                val handwritingBeans = mutableListOf<HandwritingBean>()

                // A student is skipped when its extra does not parse, it has no work id, or no
                // data index comes back. If no student qualifies, saveHandWrite still receives an
                // empty list.
                stuInfoArray.forEach { student ->
                    StuInfoExtra.getStuInfoExtraOrNull(student?.extra)?.let { stuInfoExtra ->
                        stuInfoExtra.stuWorkId?.let { studentWorkId ->
                            stuInfoExtra.getDataIndexOrDefault(handWriteDataIdx)?.let { dataIndex ->
                                handwritingBeans.add(
                                    HandwritingBean(
                                        studentWorkId,
                                        questionId,
                                        dataIndex,
                                        area,
                                        handwritingType,
                                        handWriteData
                                    )
                                )
                            }
                        }
                    }
                }

                // Every student's record goes to HandWriteSaveHelper in a single call after the
                // loop.
                HandWriteSaveHelper.saveHandWrite(workKey, handwritingBeans)
            }
        }
    }


    override fun onChangeByProof(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // Proofreading is written only for area 2, and every other area is a no-op.
        if (area == 2) {
            // Maps each data index to the set of work ids found at it, and the set drops a
            // repeated id. For example, A and B at index 0 and C at index 1 give {0: {A, B}, 1:
            // {C}}.
            val emptyDataBeanMap = mutableMapOf<Int, MutableSet<String>>()
            val index = entity.index

            // The log line is written before the extra is parsed, so a student who is skipped
            // below still appears in the log.
            stuInfoArray.forEach { student ->
                writeLog(workKey, "保存批改，题目：questionId：${questionId}，学生${student?.stuName}")

                StuInfoExtra.getStuInfoExtraOrNull(student?.extra)?.let { stuInfoExtra ->
                    stuInfoExtra.stuWorkId?.let { studentWorkId ->
                        stuInfoExtra.getDataIndexOrDefault(index)?.let { dataIndex ->
                            emptyDataBeanMap.getOrPut(dataIndex) {
                                mutableSetOf()
                            }.add(studentWorkId)
                        }
                    }
                }
            }

            val emptyDataLists = ArrayList<EmptyDataBean>()

            emptyDataBeanMap.forEach {
                val dataIndex = it.key

                if (it.value.isNotEmpty()) {
                    // One DAO call is made per data index, fetching or creating the rows for every
                    // work id in that group.
                    val emptyDataBeans = EmptyDataDaoImpl.getEmptyDataBeenOrAutoCreate(
                        it.value,
                        questionId,
                        dataIndex,
                        area
                    )
                    emptyDataLists.addAll(emptyDataBeans)
                }
            }

            // These values are read once and applied unchanged to every collected row, so all
            // students get the same proof result and score.
            val proofreadResult = entity.proofreadResult
            val correctScore = entity.correctScore
            val score = entity.score

            val emptyDataBeans = ArrayList<EmptyDataBean>()

            writeLog(workKey,"保存批改，题目：questionId：${questionId}，得分${score}")

            emptyDataLists.forEach { emptyData ->
                emptyData.setTchProof(proofreadResult.toInt())
                emptyData.setWriteScore(score)
                emptyData.setWriteScoreText(correctScore)

                // Only a YzyResultEntity supplies a last topic score. For other entity types that
                // field is left as it was loaded.
                if (entity is YzyResultEntity) {
                    emptyData.setLastTopicScore(entity.getLastTopicScore())
                }

                emptyDataBeans.add(emptyData)
            }

            // All rows are saved in one batch, after every field has been set.
            EmptyDataDaoImpl.saveData(emptyDataBeans)
        }
    }

    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        // The local item is keyed by area and entity.index, not by student.
        val localItemData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
    
        val photoStuReply = entity.photoStuReply
    
        val handwritingBeans = mutableListOf<HandwritingBean>()
        val photoResultBeans = mutableListOf<PhotoResultBean>()
    
        // A null photoStuReply skips the loop, which leaves an empty photo list on the item and
        // saves an empty handwriting list. index is the reply's position in the list.
        photoStuReply?.forEachIndexed { index, stuReplyEntity ->
            val list = WriteEmptyAnswerReply.onWritePhotoHandwritingContent(
                workKey,
                questionId,
                area,
                index,
                stuReplyEntity
            )
        
            handwritingBeans.addAll(list)
        
            // Only the photo URL and its mdpi width and height are copied from the reply.
            val photoResultBean = PhotoResultBean(
                stuReplyEntity.photoUrl,
                stuReplyEntity.photoWidthMdpi,
                stuReplyEntity.photoHeightMdpi,
                "",
                "",
                ""
            )
        
            photoResultBeans.add(photoResultBean)
        }
    
        localItemData.setPhotoStuReply(photoResultBeans)
        // The item's modification time is stamped with the current epoch milliseconds before it is
        // handed on.
        localItemData.modifyTime = System.currentTimeMillis()
    
        // 保存手写内容
        HandWriteSaveHelper.saveHandWrite(workKey, handwritingBeans)
    
        // Runs after the handwriting save, with the item already carrying the new photo list and
        // timestamp.
        WriteEmptyAnswerReply.onWriteAnswerReply(localItemData, entity)
    }
}
