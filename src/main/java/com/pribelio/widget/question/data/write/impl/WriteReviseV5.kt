/*
 * Turns a student's revision edits into saved data: handwriting strokes go through
 * HandWriteSaveHelper under the work id from setWorkId, and the per-blank record from
 * getEmptyDataBeanOrAutoCreate is refreshed through WriteEmptyAnswerReply. Every handler first
 * folds area 3 into area 2, so both areas share one record per blank. For handwriting, the
 * optional listener is called only when the revised flag flips. The image and margin handlers call
 * it every time and pass the entity along. Until setWorkId runs, saves get a null work id.
 */
package com.pribelio.widget.question.data.write.impl

import android.text.TextUtils

import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.helper.HandWriteSaveHelper

class WriteReviseV5(
    private val callback: OnReviseChangeListener?
) :
    AbstractWrite() {
    private val tag = WriteReviseV5::class.java.simpleName
    /**
     * Passed to every HandWriteSaveHelper call; null until setWorkId is called.
     */
    private var workIdInfo: String? = null


    override fun setWorkId(workId: String?) {
        workIdInfo = workId
    }

    override fun onChangeByStuRevise(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        var newArea = area
        if (newArea == 3) { // 区域3按区域2处理
            newArea = 2
        }

        // The strokes and the record are keyed by workKey, questionId, entity.index and the folded
        // area.
        val handwritingBean = HandwritingBean(
            workKey,
            questionId,
            entity.index,
            newArea,
            2,
            entity.stuReviseData
        )
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handwritingBean)


        //空题数据同步
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, newArea, entity.index)
        // A blank counts as revised only when its revise handwriting string is non-empty; null and
        // "" both give false.
        val flag = !TextUtils.isEmpty(entity.stuReviseData)
        var hasChanged = false
        // Comparing before assigning lets hasChanged decide whether to notify. For example,
        // existRevise true and new data "" sets it false and notifies, while two non-empty saves
        // in a row notify only the first time.
        if (emptyDataBean.existRevise != flag) {
            emptyDataBean.existRevise = flag
            hasChanged = true
        }
        // The record is passed on even when the flag did not change, so content edits are still
        // written through.
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
        if (hasChanged) {
            // 改变了才提示，没有就不提示，也不修改
            callback?.onReviseChange(workKey, questionId, entity.index, newArea, flag, null)
        }
    }

    override fun onChangeByShowAnswerImage(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        val newArea = if (area == 3) 2 else area // 区域3按区域2处理
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, newArea, entity.index)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
        val flag = !TextUtils.isEmpty(entity.stuReviseData)
        // Unlike onChangeByStuRevise, this always notifies and hands over the entity instead of
        // null.
        callback?.onReviseChange(workKey, questionId, entity.index, newArea, flag, entity)
    }

    override fun onChangeAnswerImgMargin(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        val newArea = if (area == 3) 2 else area // 区域3按区域2处理
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, newArea, entity.index)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
        val flag = !TextUtils.isEmpty(entity.stuReviseData)
        callback?.onReviseChange(workKey, questionId, entity.index, newArea, flag, entity)
    }

    override fun onChangeAnswerPhotoStuReply(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        var newArea = area
        if (newArea == 3) { // 区域3按区域2处理
            newArea = 2
        }
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, newArea, entity.index)
        val photoStuReply = entity.photoStuReply
        val handList: MutableList<HandwritingBean> = ArrayList()
        val imageResult: MutableList<PhotoResultBean> = ArrayList()
        // A null photo list leaves both lists empty, which clears the stored photos and makes the
        // blank not revised.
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

            val url = photoResultEntity.photoUrl
            // A photo without a URL still contributes its strokes, but it is left out of the
            // stored photo list and does not count toward existRevise.
            if (url.isNotEmpty()) {
                imageResult.add(
                    PhotoResultBean(
                        url,
                        photoResultEntity.photoWidthMdpi,
                        photoResultEntity.photoHeightMdpi,
                        "",
                        "",
                        ""
                    )
                )
            }
        }
        emptyDataBean.setPhotoStuReply(imageResult)
        // Here the revised flag follows the photos that have URLs, not handwriting text, and the
        // listener is not told of the change.
        val newExistRevise = imageResult.isNotEmpty()
        if (emptyDataBean.existRevise != newExistRevise) {
            emptyDataBean.existRevise = newExistRevise
        }
        emptyDataBean.modifyTime = System.currentTimeMillis()
        // Strokes from all photos are saved in one batch before the record goes to
        // onWriteAnswerReply.
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handList)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
    }


}
