/*
 * Applies student revision changes to the empty data and to the handwriting store. Each handler
 * gets the empty bean for its key, index and area, updates its fields, then ends with
 * WriteEmptyAnswerReply.onWriteAnswerReply, which saves the bean. Handwriting goes to
 * HandWriteSaveHelper with the work id from setWorkId, which stays null until that method is
 * called.
 */
package com.pribelio.widget.question.data.write.impl

import android.text.TextUtils
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.helper.HandWriteSaveHelper

class WriteRevise : AbstractWrite() {
    private val tag = WriteRevise::class.java.simpleName
    private var workIdInfo: String? = null

    override fun setWorkId(workId: String?) {
        this.workIdInfo = workId
    }

    /**
     * Handwriting is saved for any area, but the empty bean is updated only for area 3.
     */
    override fun onChangeByStuRevise(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        // 保存个人笔迹
        HandWriteSaveHelper.saveHandWrite(workIdInfo, HandwritingBean(workKey, questionId, entity.index, area, 2, entity.stuReviseData))
        if (area == 3) {
            val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
            // 更新空的订正标志
            val existRevise = !TextUtils.isEmpty(entity.stuReviseData)
            // existRevise is set before onWriteAnswerReply because that call is what saves the
            // bean.
            if (empty.existRevise != existRevise) {
                empty.existRevise = existRevise
            }
            // 同步答案图片设置并保存
            WriteEmptyAnswerReply.onWriteAnswerReply(empty, entity)
        }
    }

    override fun onChangeByShowAnswerImage(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        if (area == 3) {
            val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
            // Because the flag is set first, onWriteAnswerReply sees no difference for it and only
            // syncs the margins and scale before saving.
            empty.setShowImage(entity.isShowAnswerImg)
            // 同步答案图片设置并保存
            WriteEmptyAnswerReply.onWriteAnswerReply(empty, entity)
        }
    }

    override fun onChangeAnswerImgMargin(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        if (area == 3) {
            val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
            // 同步答案图片设置并保存
            WriteEmptyAnswerReply.onWriteAnswerReply(empty, entity)
        }
    }


    /**
     * Unlike the other handlers, this one has no area check. A null photoStuReply leaves both
     * lists empty, so the bean gets an empty photo list and existRevise false.
     */
    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        val replyList = entity.photoStuReply
        //保存个人照片答案
        val photoBeanList = ArrayList<HandwritingBean>()//单个题目所有的笔迹信息
        val photoStuReplyList = ArrayList<PhotoResultBean>()//单个题目所有的照片信息

        //分别计算出个人和老师的笔迹
        replyList?.forEachIndexed { photoIndex, photoResultEntity ->
            //解析笔记
            val handWriteList = WriteEmptyAnswerReply.onWritePhotoHandwritingContent(workKey, questionId, area, photoIndex, photoResultEntity)
            // photoIndex is the position in replyList and counts entries with an empty photoUrl,
            // which add handwriting but no photo.
            photoBeanList.addAll(handWriteList)

            //解析照片
            val photoUrl = photoResultEntity.photoUrl
            if (photoUrl.isNotEmpty()) {
                photoStuReplyList.add(PhotoResultBean(photoUrl,
                        photoResultEntity.photoWidthMdpi,
                        photoResultEntity.photoHeightMdpi,
                        "", "", ""))
            }
        }

        empty.setPhotoStuReply(photoStuReplyList)
        // 更新空的订正标志
        val existRevise = photoStuReplyList.isNotEmpty()
        if (empty.existRevise != existRevise) {
            empty.existRevise = existRevise
        }
        empty.modifyTime = System.currentTimeMillis()

        // 保存 个人笔记 笔迹
        HandWriteSaveHelper.saveHandWrite(workIdInfo, photoBeanList)
        // 同步答案图片设置并保存
        WriteEmptyAnswerReply.onWriteAnswerReply(empty, entity)
    }
}
