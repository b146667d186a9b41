/*
 * Handles teacher corrections for bank questions in area 1 only. A blank correction deletes the
 * stored handwriting for that question index. Any other correction saves it through
 * HandWriteSaveHelper under workKey.
 */
package com.pribelio.widget.question.data.write.impl

import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.write.AbstractWrite
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper

/**
 * 题库全部批改的写数据策略 [AbstractWrite] 子类
 */
class BankWriteAllCorrect : AbstractWrite() {

    override fun onChangeByTchCorrect(
        workKey: String,
        questionId: String,
        area: Int,
        entity: QTResultEntity,
        vararg stuInfoArray: QTStuInfo,
    ) {
        // Corrections in any other area are dropped without writing.
        if (area != 1) {
            return
        }

//        批改内容为空时删除存储的批改内容
        if (entity.tchCorrect.isNullOrBlank()) {
            // Deleting by workKey, questionId, index and area keeps a cleared correction from
            // leaving old handwriting behind.
            HandwritingDaoImpl.delete(workKey, questionId, entity.index, area)
        } else {
            // Saved under workKey; WriteDoing passes its stored work id here instead.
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


}
