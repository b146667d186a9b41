/*
 * Copies answer-image settings from a question result into an empty-data bean and saves it, and
 * turns one photo answer into handwriting beans. The write classes call onWriteAnswerReply last,
 * so any fields they set on the bean beforehand are passed to EmptyDataDaoImpl.saveData along with
 * it.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTPhotoResultEntity
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.widget.question.bean.EmptyDataBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.EmptyDataDaoImpl

object WriteEmptyAnswerReply {
    /**
     * 同步答案图片的显示、边距、缩放，并保存空数据
     */
    @JvmStatic
    fun onWriteAnswerReply(emptyData: EmptyDataBean, entity: QTResultEntity) {
        // Each field is written only when it differs, but saveData below runs on every call, even
        // when nothing changed.
        if (emptyData.isShowImage() != entity.isShowAnswerImg) {
            emptyData.setShowImage(entity.isShowAnswerImg)
        }
        // Because of the null check, a null stored margin takes the entity's value even when that
        // value is also null.
        if (emptyData.getAnswerImgLeftMargin() == null || emptyData.getAnswerImgLeftMargin() != entity.getAnswerImgLeftMargin()) {
            emptyData.setAnswerImgLeftMargin(entity.getAnswerImgLeftMargin())
        }
        if (emptyData.getAnswerImgTopMargin() == null || emptyData.getAnswerImgTopMargin() != entity.getAnswerImgTopMargin()) {
            emptyData.setAnswerImgTopMargin(entity.getAnswerImgTopMargin())
        }
        if (emptyData.getAnswerImgScale() != entity.getAnswerImgScale()) {
            emptyData.setAnswerImgScale(entity.getAnswerImgScale())
        }
        EmptyDataDaoImpl.saveData(emptyData)
    }

    /**
     * 生成照片答案的笔迹列表：个人笔记（类型5）、老师批改（类型6）、老师批改备注（类型7），空内容不生成
     */
    @JvmStatic
    fun onWritePhotoHandwritingContent(workKey: String,
                                       questionId: String,
                                       area: Int,
                                       photoIndex: Int,
                                       stuReplyEntity: QTPhotoResultEntity): List<HandwritingBean> {
        val list = ArrayList<HandwritingBean>()
        val stuReviseData = stuReplyEntity.stuReviseData//个人笔记信息
        val tchCorrect = stuReplyEntity.tchCorrect//老师批改
        val tchCorrectReviseData = stuReplyEntity.tchCorrectReviseData//老师批改信息
        if (!stuReviseData.isNullOrEmpty()) {
            // The personal-note bean is always built with area 3, whatever area was passed in; the
            // two teacher beans use the given area.
            val bean = HandwritingBean(workKey, questionId, photoIndex, 3, 5, stuReviseData) //个人笔记
            list.add(bean)
        }
        if (!tchCorrect.isNullOrEmpty()) {
            val bean = HandwritingBean(workKey, questionId, photoIndex, area, 6, tchCorrect) //老师批改
            list.add(bean)
        }
        if (!tchCorrectReviseData.isNullOrEmpty()) {
            val bean = HandwritingBean(workKey, questionId, photoIndex, area, 7, tchCorrectReviseData) //老师批改备注
            list.add(bean)
        }
        // Holds zero to three beans in type order 5, 6, 7; for example, if only tchCorrect is
        // non-empty, the list holds one bean of type 6.
        return list
    }
}
