/*
 * Extends the single-person correct writer with segmented correction, whose strokes are always
 * saved to blank 0 and area 2 under the inherited work id. The second constructor only binds the
 * proof listener, the same as calling bindProofChangeListener afterwards. The two remaining
 * overrides just delegate to inherited code.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.scene.OnSinglePersonProofChangListener

class WriteSinglePersonCorrectV5 : WriteSinglePersonCorrect {
    constructor() : super() {}
    constructor(onProofChange: OnSinglePersonProofChangListener?) : super() {
        bindProofChangeListener(onProofChange)
    }

    override fun onChangeBySubsectionTchCorrect(
        workKey: String,
        questionId: String,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo
    ) {
        // 分段批改的批注固定保存到第0空、区域2
        val item = HandwritingBean(
            workKey,
            questionId,
            0,
            2,
            3,
            entity.tchCorrect
        )
        // The entity's own index and the area are not used, so every segmented save for a question
        // goes to the same blank and area.
        HandWriteSaveHelper.saveHandWrite(workIdInfo, item)
    }

    override fun onChangeByRepeatRevise(workKey: String, questionId: String, entity: QTResultEntity, vararg stuInfoArray: QTStuInfo) {
        // Forwards to the inherited behaviour, spreading the vararg student array unchanged.
        super.onChangeByRepeatRevise(workKey, questionId, entity, *stuInfoArray)
    }

    override fun onChangeAnswerPhotoStuReply(workKey: String, questionId: String, area: Int, entity: QTResultEntity) {
        super.onChangeAnswerPhotoStuReply(workKey, questionId, area, entity)
    }
}
