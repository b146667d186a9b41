/*
 * Stores student answers for the similar-question flow. Handwriting is saved for every area except
 * 3, empty-data records are kept for area 2, and a separate path grades multi-subsection questions
 * as a whole. Each handler loads or creates the bean by work key, question id, area and index,
 * then saves it through EmptyDataDaoImpl or passes it to WriteEmptyAnswerReply. In
 * onChangeByStuDoing records are saved only when a tracked field changes, and keyboard text is
 * never cleared. Handwriting saves use the work id from setWorkId, which is null until that method
 * is called.
 */
package com.pribelio.widget.question.data.write.impl

import android.text.TextUtils
import android.util.SparseArray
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
import java.util.LinkedHashMap

class WriteDoingSimilar : AbstractWrite() {
    private val tag = WriteDoingSimilar::class.java.simpleName
    /**
     * Work id for HandWriteSaveHelper; it is null until setWorkId runs.
     */
    private var workIdInfo: String? = null

    override fun setWorkId(workId: String?) {
        workIdInfo = workId
    }

    override fun onChangeByStuDoing(
            workKey: String,
            questionId: String,
            area: Int,
            entity: QTResultEntity,
            systemType: Int
    ) {
        // Area 3 is dropped entirely. Other areas store handwriting, but only area 2 gets past the
        // check below.
        if (area == 3) return
        val stuReply = entity.stuReply
        //插入本地数据库
        val beanHW = HandwritingBean(
                workKey, questionId, entity.index, area,
                1, stuReply
        )

        //保存本地手写文件
        HandWriteSaveHelper.saveHandWrite(workIdInfo, beanHW)

        if (area != 2) {
            return
        }

        val emptyData = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        val existDoing = !TextUtils.isEmpty(stuReply)
        val proof = entity.proofreadResult

        // On the ungraded path nothing is saved unless existDoing flips. For example, an empty
        // reply on a record already marked not done writes nothing.
        if (!YzyDoingFactor.isAutoProofread(systemType)) {
            // 做答状态有变化时 重新保存
            if (emptyData.existDoing != existDoing) {
                emptyData.existDoing = existDoing
                EmptyDataDaoImpl.saveData(emptyData)
            }
            return
        }

        val builder = StringBuilder()
        if (systemType == 1) {
            builder.append("$tag【onChangeByStuDoing()】保存选择题答案，学生回答为：$stuReply")
            builder.append("，entity中的proofreadResult为：$proof")
            builder.append("，emptyData：$emptyData")
            builder.append("\r\n")
        }
        // isSave gathers both change checks, so the record is written at most once and only when
        // tchProof or existDoing changed.
        var isSave = false
        if (emptyData.getTchProof() == null || emptyData.getTchProof() != proof.toInt()) {
            // 如果 之前保存的批改结果为空 或者 批改结果不一致时 保存
            builder.append("emptyData.getTchProof() != proof，设置setTchProof(${proof.toInt()})")
            emptyData.setTchProof(proof.toInt())
            if (emptyData.getStuProof() == null) {
                emptyData.setStuProof(0)
            }
            isSave = true
        }
        if (emptyData.existDoing != existDoing) {
            // 如果 之前 保存的存在做答状态 与 现在计算的不一致 根据现在 的存在做的更新
            emptyData.existDoing = existDoing
            isSave = true
        }

        if (isSave) EmptyDataDaoImpl.saveData(emptyData)
        // 保存批改记录
        if (builder.isNotEmpty()) writeLog(workKey, builder.toString())
    }

    override fun onChangeBySubsectionStuDoing(
        workKey: String,
        questionId: String,
        qtQuestion: QTQuestion?
    ) {
        // 学生保存分节手写数据，计算是否存在做的
        val questionContent =
            qtQuestion?.qtQuestionEntity_2?.questionContent_2 ?: return
        val questionSystemType = questionContent.questionSystemType
        // Only questionSystemType 10 is handled; a missing question, content or result array also
        // returns without writing.
        if (questionSystemType != 10) return
        val data: SparseArray<QTResultEntity> =
            qtQuestion.qtQuestionEntity_2?.resultDataSparse ?: return
        val size = data.size()
        if (size <= 0) return

        var existDoing = false
        // index - stuReply
        val mapExist: LinkedHashMap<Int, String> = LinkedHashMap()
        for (index in 0 until size) {
            // Null slots are skipped. The map is keyed by sectionIndex, so of two items with the
            // same section the later reply wins, and a null reply is stored as empty text.
            val item = data.valueAt(index) ?: continue
            val sectionIndex: Int = item.sectionIndex
            // existDoing turns true if any item has a sectionIndex of 0 or more; an item with a
            // negative index is still added to the map.
            if (sectionIndex >= 0) {
                existDoing = true
            }
            val map = sectionIndex to (item.stuReply ?: "")
            mapExist[map.first] = map.second
        }
        //插入本地数据库
        val beanHW = HandwritingBean(
            workKey, questionId, 0, 2,
            1, StuHwUtils.toJsonBySubsection(mapExist)
        )

        //保存本地手写文件
        HandWriteSaveHelper.saveHandWrite(workIdInfo, beanHW)


        // Like the handwriting above, the record uses fixed index 0 and area 2, whatever the
        // indexes of the individual entities are.
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, 2, 0)

        // The grade covers all subsections together and replaces tchProof unconditionally, unlike
        // the compare-first logic in onChangeByStuDoing; stuProof is left unchanged.
        val proofreadResult =  QTDoingFactor.autoProofreadMultiSubSectionType(questionContent, data)

        emptyDataBean.setTchProof(proofreadResult.toInt()) //批改结果
        if (emptyDataBean.existDoing != existDoing) {
            emptyDataBean.existDoing = existDoing
        }
        // Saved on every call, even when nothing changed.
        EmptyDataDaoImpl.saveData(emptyDataBean)
    }

    /**
     * Both image callbacks only load the bean and pass it to
     * WriteEmptyAnswerReply.onWriteAnswerReply.
     */
    override fun onChangeByShowAnswerImage(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        if (area != 2) return
        val emptyDataBean = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
    }

    override fun onChangeAnswerImgMargin(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        if (area != 2) return
        val emptyDataBean = getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)

    }


    override fun onChangeAnswerPhotoStuReply(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity
    ) {
        // There is no area check here, so photo replies are written for every area. This method
        // deletes no earlier handwriting before saving and leaves keyboard text as it is.
        val emptyDataBean =
            getEmptyDataBeanOrAutoCreate(workKey, questionId, area, entity.index)

        val photoStuReply = entity.photoStuReply
        val handwritingList: MutableList<HandwritingBean> = mutableListOf()
        val lPhotoBeans: MutableList<PhotoResultBean> = ArrayList()
        photoStuReply?.forEachIndexed { index, qtPhotoResultEntity ->
            handwritingList.addAll(
                WriteEmptyAnswerReply.onWritePhotoHandwritingContent(
                    workKey,
                    questionId,
                    area,
                    index,
                    qtPhotoResultEntity
                )
            )
            val photoUrl = qtPhotoResultEntity.photoUrl
            // Only photos with a non-empty URL become PhotoResultBeans, so existDoing is true only
            // when at least one photo has a URL.
            if (photoUrl.isNotEmpty()) {
                val bigPhoto = PhotoResultBean(
                    photoUrl,
                    qtPhotoResultEntity.photoWidthMdpi,
                    qtPhotoResultEntity.photoHeightMdpi,
                    "", "", ""
                )
                lPhotoBeans.add(bigPhoto)
            }
        }
        emptyDataBean.setPhotoStuReply(lPhotoBeans)

        emptyDataBean.existDoing =  lPhotoBeans.isNotEmpty()
        emptyDataBean.modifyTime = System.currentTimeMillis()
        HandWriteSaveHelper.saveHandWrite(workIdInfo, handwritingList)
        // The bean is not saved here directly; it is handed to onWriteAnswerReply.
        WriteEmptyAnswerReply.onWriteAnswerReply(emptyDataBean, entity)
    }

}
