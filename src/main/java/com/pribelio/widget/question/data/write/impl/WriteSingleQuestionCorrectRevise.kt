/*
 * Base write-back for correction with revision, open so that a subclass can replace its callbacks.
 * Teacher correction and correction-revise both go through updateHandwriting. That helper builds
 * one HandwritingBean with data type 4 per resolvable student from entity.tchCorrectReviseData and
 * saves them as one batch. onChangeByRepeatRevise collects the students' work ids and sets the
 * reset-revised flag for the question through TopicDataDaoImpl. onChangeAnswerPhotoStuReply
 * rebuilds the local item's photo list and handwriting the same way as the single-correction
 * writer.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.utils.StuInfoExtra

/**
 * 单题型 单批改&重做回写逻辑
 */
open class WriteSingleQuestionCorrectRevise : AbstractWrite() {
    
    // 手写内容类型
    protected val handwritingType = 4
    
    override fun onChangeByTchCorrect(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // Because this delegates to updateHandwriting, a plain correction also stores
        // entity.tchCorrectReviseData, not entity.tchCorrect.
        updateHandwriting(workKey, questionId, area, entity, *stuInfoArray)
    }
    
    override fun onChangeByTchCorrectRevise(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // Same path as onChangeByTchCorrect, so the two callbacks write identical records for the
        // same input.
        updateHandwriting(workKey, questionId, area, entity, *stuInfoArray)
    }
    
    /**
     * 更新错题重做手写痕迹
     */
    private fun updateHandwriting(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // A student's own data index wins over entity.index, as in WriteSingleQuestionCorrect.
        val handWriteDataIdx = entity.index
        val handWriteData = entity.tchCorrectReviseData
        // Despite its name, this list holds HandwritingBean records, one per qualifying student.
        val studentWorkIds = mutableListOf<HandwritingBean>()
        
        // A student whose extra does not parse, has no work id or gives no data index gets no
        // record. With no such students, an empty list is still saved.
        stuInfoArray.forEach { student ->
    
            StuInfoExtra.getStuInfoExtraOrNull(student?.extra)?.let { stuInfoExtra ->
                stuInfoExtra.stuWorkId?.let { studentWorkId ->
                    val dataIndex = stuInfoExtra.getDataIndexOrDefault(handWriteDataIdx) ?: return@let
                    // area is stored unchanged, and every record carries data type 4 from
                    // handwritingType.
                    studentWorkIds.add(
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
    
        // The whole list is saved in one call after the loop.
        HandWriteSaveHelper.saveHandWrite(workKey, studentWorkIds)
    }
    
    override fun onChangeByRepeatRevise(
        workKey: String,
        questionId: String,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // Students whose extra does not parse, or who have no work id, are left out. A repeated
        // work id is kept twice.
        val studentWorkIds = mutableListOf<String>()
    
        stuInfoArray.forEach { student ->
            StuInfoExtra.getStuInfoExtraOrNull(student?.extra)?.let { stuInfoExtra ->
                stuInfoExtra.stuWorkId?.let { studentWorkId ->
                    studentWorkIds.add(studentWorkId)
                }
            }
        }
    
        // Called even when the list is empty. The single isTchRepeatRevise value is applied to
        // every collected work id for this question.
        TopicDataDaoImpl.setResetRevised(
            studentWorkIds,
            questionId,
            entity.isTchRepeatRevise
        )
    }
    
    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        // Keyed by the unchanged area and entity.index, not by student.
        val localItemData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        
        val photoStuReply = entity.photoStuReply
        
        val handwritingBeans = mutableListOf<HandwritingBean>()
        val photoResultBeans = mutableListOf<PhotoResultBean>()
        
        // A null reply list skips the loop, so an empty photo list and an empty handwriting list
        // are written.
        photoStuReply?.forEachIndexed { index, stuReplyEntity ->
            val list = WriteEmptyAnswerReply.onWritePhotoHandwritingContent(
                workKey,
                questionId,
                area,
                index,
                stuReplyEntity
            )
            
            handwritingBeans.addAll(list)
            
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
        // The modification time is set before the item is passed to onWriteAnswerReply.
        localItemData.modifyTime = System.currentTimeMillis()
        
        // 保存手写内容
        HandWriteSaveHelper.saveHandWrite(workKey, handwritingBeans)
    
        // Runs after the handwriting save, with the rebuilt photo list already on the item.
        WriteEmptyAnswerReply.onWriteAnswerReply(localItemData, entity)
    }
}
