/*
 * Saves data for a teacher's correction of a student's revision. The teacher's revise strokes go
 * to HandWriteSaveHelper, and the repeat-revise flag goes to TopicDataDaoImpl for the whole
 * question. Photo answers are rebuilt into the per-blank record, keeping one photo entry per
 * returned photo. Saves carry whatever work id setWorkId last stored, null before it is called.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper

class WriteSinglePersonCorrectRevise : AbstractWrite() {
    private var workIdInfo: String? = null
    override fun setWorkId(workId: String?) {
        workIdInfo = workId
    }

    override fun onChangeByTchCorrectRevise(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // Strokes come from tchCorrectReviseData and are keyed by blank index and area with fixed
        // value 4; area is used unchanged, area 3 included.
        val handwritingBean =
            HandwritingBean(workKey, questionId, entity.index, area, 4, entity.tchCorrectReviseData)
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handwritingBean)
    }

    override fun onChangeByRepeatRevise(
        workKey: String,
        questionId: String,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // The flag is stored per workKey and questionId with no blank or area, so it covers the
        // whole question.
        TopicDataDaoImpl.setResetRevised(workKey, questionId, entity.isTchRepeatRevise)
    }

    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        val emptyDataBean = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        val photoStuReply = entity.photoStuReply
        val handList: MutableList<HandwritingBean> = java.util.ArrayList()
        val imageResult: MutableList<PhotoResultBean> = java.util.ArrayList()
        // Each photo adds its strokes, tagged with its position as photoIndex, plus one photo
        // entry even if the URL is empty; a null list clears the stored photos.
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
        emptyDataBean.modifyTime = System.currentTimeMillis()
        // The strokes are saved in one batch before the record goes to onWriteAnswerReply.
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handList)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
    }
}
