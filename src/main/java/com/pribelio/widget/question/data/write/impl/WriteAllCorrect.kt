/*
 * Saves teacher corrections in area 1 as handwriting under workKey. Unlike the bank variant it has
 * no blank check.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.helper.HandWriteSaveHelper

/**
 * 全部批改的写数据策略 [AbstractWrite] 子类
 */
class WriteAllCorrect : AbstractWrite() {

    override fun onChangeByTchCorrect(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo,
    ) {
        // Other areas are ignored.
        if (area != 1) {
            return
        }

        // tchCorrect is written as it is, so a null or blank correction is saved rather than
        // deleted.
        HandWriteSaveHelper.saveHandWrite(
            workKey, HandwritingBean(
                workKey
                , questionId
                , entity.index
                , area
                , 3
                , entity.tchCorrect
            )
        )
    }

}
