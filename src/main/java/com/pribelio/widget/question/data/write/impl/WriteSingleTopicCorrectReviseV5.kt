/*
 * Variant of the correction-with-revise writer that first maps area 3 to 2 before choosing how to
 * write. For area 1, teacher correction and correction-revise write a single record owned by
 * workKey with data index 0. For any other area, they write one record per resolvable student and
 * save them as a batch. Teacher correction also stores a ReviseState row and posts a ReviseMessage
 * on the default EventBus for each student, whenever the correction data is non-empty. Repeat
 * revise marks a single student's empty-data row through ReviseEmptyDataDaoImpl, and the
 * photo-reply path maps area 3 to 2 only for the local item.
 */
package com.pribelio.widget.question.data.write.impl

import android.text.TextUtils
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.bean.ReviseState
import com.pribelio.widget.question.db.ReviseEmptyDataDaoImpl
import com.pribelio.widget.question.db.ReviseStateDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.scene.bean.ReviseMessage
import com.pribelio.widget.question.utils.StuInfoExtra
import org.greenrobot.eventbus.EventBus

/**
 * 单题型 单批改&重做回写逻辑
 */
class WriteSingleTopicCorrectReviseV5 : WriteSingleQuestionCorrectRevise() {

    override fun onChangeByRepeatRevise(
        workKey: String,
        questionId: String,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // Holds work ids from the students whose extra parses and who carry a work id.
        val studentWorkIds = mutableListOf<String>()

        stuInfoArray.forEach { student ->
            StuInfoExtra.getStuInfoExtraOrNull(student?.extra)?.let { stuInfoExtra ->
                stuInfoExtra.stuWorkId?.let { studentWorkId ->
                    studentWorkIds.add(studentWorkId)
                }
            }
        }

        // With no resolvable student nothing is written, unlike the parent, which still calls its
        // DAO.
        if (studentWorkIds.isEmpty()) return

        // Only the first collected work id is used, together with entity.index and
        // entity.isRepeatRevise. The parent uses isTchRepeatRevise instead.
        ReviseEmptyDataDaoImpl.setEmptyLocalRestReviseCorrect(
            studentWorkIds[0],
            questionId,
            entity.index,
            entity.isRepeatRevise
        )
    }

    override fun onChangeByTchCorrect(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        val handWriteDataIdx = entity.index
        val handWriteData = entity.tchCorrect

        val studentWorkIds = mutableListOf<HandwritingBean>()

        // Area 3 becomes 2 and every other area stays as it is. For example, 3 gives 2, 2 gives 2,
        // and 1 gives 1.
        val writeType = when (area) {
            3 -> 2
            else -> area
        }

        // This branch ignores stuInfoArray completely, and its single record carries data type 3.
        if (writeType == 1) {
            // 不区分学生，dataIdx 固定为 0
            HandWriteSaveHelper.saveHandWrite(
                workKey, HandwritingBean(
                    workKey,
                    questionId,
                    0,
                    writeType,
                    3,
                    handWriteData
                )
            )
        } else {
            // Records here use dataType 3, not the inherited handwritingType of 4, and each
            // student's own data index, entity.index when the extra gives none.
            stuInfoArray.forEach { student ->
                StuInfoExtra.getStuInfoExtraOrNull(student?.extra)?.let { stuInfoExtra ->
                    stuInfoExtra.stuWorkId?.let { studentWorkId ->
                        val dataIndex = stuInfoExtra.getDataIndexOrDefault(handWriteDataIdx) ?: return@let
                        studentWorkIds.add(
                            HandwritingBean(
                                studentWorkId,
                                questionId,
                                dataIndex,
                                writeType,
                                3,
                                handWriteData
                            )
                        )
                        // 更新重做状态
                        if (!TextUtils.isEmpty(handWriteData)) {
                            // TextUtils.isEmpty treats both null and "" as empty. In that case the
                            // handwriting record is still queued, but no revise state is stored.
                            val bean = ReviseState()
                            bean.index = dataIndex
                            bean.studentWorkId = studentWorkId
                            bean.questionId = questionId
                            // One ReviseState row is saved per student, keyed by data index, work
                            // id and question.
                            ReviseStateDaoImpl.saveData(bean)
                            // One event is posted per qualifying student, so three students give
                            // three events. Each is posted before the handwriting batch below is
                            // saved.
                            EventBus.getDefault().post(ReviseMessage())
                        }
                    }
                }
            }
    
            // The queued records are saved in one call only after every student's revise state has
            // been written.
            HandWriteSaveHelper.saveHandWrite(workKey, studentWorkIds)
        }
    }
    
    override fun onChangeByTchCorrectRevise(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        val handWriteDataIdx = entity.index
        // The correction-revise callback uses tchCorrectReviseData and the inherited data type 4.
        val handWriteData = entity.tchCorrectReviseData

        val studentWorkIds = mutableListOf<HandwritingBean>()

        val writeType = when (area) {
            3 -> 2
            else -> area
        }

        // Same single record as in onChangeByTchCorrect, except it carries data type 4.
        if (writeType == 1) {
            // 不区分学生，dataIdx 固定为 0
            HandWriteSaveHelper.saveHandWrite(
                workKey, HandwritingBean(
                    workKey,
                    questionId,
                    0,
                    writeType,
                    handwritingType,
                    handWriteData
                )
            )
        } else {
            // Same per-student resolution as the correction path, but no revise state is stored
            // and no event is posted.
            stuInfoArray.forEach { student ->

                StuInfoExtra.getStuInfoExtraOrNull(student?.extra)?.let { stuInfoExtra ->
                    stuInfoExtra.stuWorkId?.let { studentWorkId ->
                        val dataIndex = stuInfoExtra.getDataIndexOrDefault(handWriteDataIdx) ?: return@let
                        studentWorkIds.add(
                            HandwritingBean(
                                studentWorkId,
                                questionId,
                                dataIndex,
                                writeType,
                                handwritingType,
                                handWriteData
                            )
                        )
                    }
                }
            }
    
            // Saves the collected records in one call, or an empty list if no student resolved.
            HandWriteSaveHelper.saveHandWrite(workKey, studentWorkIds)
        }
    }
    
    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        // Area 3 is stored under area 2 for the local item, matching the mapping used by the
        // correction callbacks.
        val localItemData = getEmptyDataBeanOrAutoCreate(
            workKey,
            questionId,
            if (area == 3) 2 else area,
            entity.index
        )
    
        val photoStuReply = entity.photoStuReply
    
        val handwritingBeans = mutableListOf<HandwritingBean>()
        val photoResultBeans = mutableListOf<PhotoResultBean>()
    
        // The raw area, not the mapped one, is passed to the handwriting helper, so area 3 reaches
        // it unchanged.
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
        // The modification time is stamped before the item is passed on.
        localItemData.modifyTime = System.currentTimeMillis()
    
        // 保存手写内容
        HandWriteSaveHelper.saveHandWrite(workKey, handwritingBeans)
    
        // Runs after the handwriting save, with the rebuilt photo list already on the item.
        WriteEmptyAnswerReply.onWriteAnswerReply(localItemData, entity)
    }
}
