/*
 * A variant of the revision writer that stores area 3 under area 2 and reports revise changes to
 * an optional OnReviseChangeListener. Each handler updates the empty bean, lets
 * WriteEmptyAnswerReply.onWriteAnswerReply save it, and only then notifies the callback. The photo
 * handler sends no callback.
 */
package com.pribelio.widget.question.data.write.impl

import android.text.TextUtils
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.helper.HandWriteSaveHelper

class WriteReviseSubmitV5(private val callback: OnReviseChangeListener?) : AbstractWrite() {
    private val tag = WriteReviseSubmitV5::class.java.simpleName
    private var workIdInfo: String? = null

    override fun setWorkId(workId: String?) {
        this.workIdInfo = workId
    }

    override fun onChangeByStuRevise(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        // Area 3 is mapped to 2 and other areas pass through unchanged, so 1 stays 1. The mapped
        // value keys both the handwriting and the empty bean.
        val mArea = if (area == 3) 2 else area
        // 保存个人笔迹
        HandWriteSaveHelper.saveHandWrite(workIdInfo, HandwritingBean(workKey, questionId, entity.index, mArea, 2, entity.stuReviseData))

        val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, mArea, entity.index)
        // 更新空的订正标志
        var existRevise = false
        val mExistRevise = !TextUtils.isEmpty(entity.stuReviseData)
        // existRevise here marks a change, not the new value: a stored false with non-empty new
        // data sets it true, while equal values leave it false.
        if (empty.existRevise != mExistRevise) {
            empty.existRevise = mExistRevise
            existRevise = true
        }
        // 同步答案图片设置并保存
        WriteEmptyAnswerReply.onWriteAnswerReply(empty, entity)

        // The callback fires only on a change and is passed a null entity, unlike in the image
        // handlers.
        if (existRevise) {
            // 当前空笔记发生改变
            callback?.onReviseChange(workKey, questionId, entity.index, mArea, mExistRevise, null)
        }
    }

    override fun onChangeByShowAnswerImage(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        val mArea = if (area == 3) 2 else area

        val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, mArea, entity.index)
        // 同步答案图片设置并保存
        WriteEmptyAnswerReply.onWriteAnswerReply(empty, entity)

        val existRevise = !TextUtils.isEmpty(entity.stuReviseData)
        // This handler notifies on every call, with the revise state recomputed from stuReviseData
        // and the full entity passed along.
        callback?.onReviseChange(workKey, questionId, entity.index, mArea, existRevise, entity)
    }

    override fun onChangeAnswerImgMargin(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        val mArea = if (area == 3) 2 else area

        val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, mArea, entity.index)
        // 同步答案图片设置并保存
        WriteEmptyAnswerReply.onWriteAnswerReply(empty, entity)

        val existRevise = !TextUtils.isEmpty(entity.stuReviseData)
        // Sends the same notification as the show-image handler, on every call, whether or not any
        // margin changed.
        callback?.onReviseChange(workKey, questionId, entity.index, mArea, existRevise, entity)
    }


    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        // The bean is keyed with the mapped area, while the handwriting beans below are built with
        // the unmapped area.
        val empty = getEmptyDataBeanOrAutoCreate(workKey, questionId, if (area == 3) 2 else area, entity.index)
        val replyList = entity.photoStuReply
        //保存个人照片答案
        val photoBeanList = ArrayList<HandwritingBean>()//单个题目所有的笔迹信息
        val photoStuReplyList = ArrayList<PhotoResultBean>()//单个题目所有的照片信息

        //分别计算出个人和老师的笔迹
        replyList?.forEachIndexed { photoIndex, photoResultEntity ->
            //解析笔记
            val handWriteList = WriteEmptyAnswerReply.onWritePhotoHandwritingContent(workKey, questionId, area, photoIndex, photoResultEntity)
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
