/*
 * Extends QTExcellentQuestion with mutable display and reply state that callers set before calling
 * toQTResultEntity. The first call copies that state into a YzyResultEntity, along with the
 * excellent data's handwriting, answer result and image layout, and caches the entity in
 * qtResultEntity.
 */
package com.pribelio.widget.question.bean

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.bean.QTStuReplyConfig
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion
import com.pribelio.widget.question.api.view.listener.OnExcellentListener
import com.pribelio.widget.question.scene.bean.YzyResultEntity

data class YzyExcellentQuestion(private val _excellentData: QTExcellentQuestion.QTExcellentData) : QTExcellentQuestion(_excellentData) {

    var index = 0

    var stuId = 0L

    var isExhibition = false

    var showBoardName: String? = null
    var onExcellentListener: OnExcellentListener? = null

    /**
     * Copied into the entity as sectionIndex, not index.
     */
    var selectedIndex = 0

    var stuReplyCachedBitmapPath:String? = null

    var replyConfig: QTStuReplyConfig? = null

    var workId: String? = null

    /**
     * Public cache; setting it to null makes the next toQTResultEntity call rebuild.
     */
    var qtResultEntity: QTResultEntity? = null


    /**
     * Builds the result entity once from this question's state and caches it.
     */
    fun toQTResultEntity(): QTResultEntity? {
        AppMethodBeat.i(95253)
        // Once the cache is set, later changes to this question's fields are not reflected.
        if (qtResultEntity == null) {
            val mResultEntity = YzyResultEntity().apply {
                // The qualified receiver is needed because inside apply the bare names resolve to
                // the entity's own properties.
                workId = this@YzyExcellentQuestion.workId
                index = this@YzyExcellentQuestion.index
                stuReplyCachedBitmapPath = this@YzyExcellentQuestion.stuReplyCachedBitmapPath
                sectionIndex = this@YzyExcellentQuestion.selectedIndex
                isExhibition = this@YzyExcellentQuestion.isExhibition
                showBoardName = this@YzyExcellentQuestion.showBoardName
                replyConfig = this@YzyExcellentQuestion.replyConfig
                // If getExcellentData() returns null, the reply, correction and image fields keep
                // the entity's defaults.
                getExcellentData()?.let { data ->
                    stuReply = data.stuHandwriting
                    tchCorrect = data.teacherHandwriting
                    proofreadResult = data.answerResultType
                    isShowAnswerImg = data.isShowPicture
                    answerImgLeftMargin = data.answerImgLeftMargin
                    answerImgTopMargin = data.answerImgTopMargin
                    answerImgScale = data.answerImgScale
                    photoStuReply = data.photoStuReply
                }
            }

            qtResultEntity = mResultEntity
        }
        AppMethodBeat.o(95253)
        return qtResultEntity
    }


}
