/*
 * Subclasses supply local topic, handwriting and blank data and cached reply image paths. read
 * asks for them only when local reading is on, merges each with the initial data and writes the
 * results onto the question. The stem and revise area get one entity each, and answer blanks get
 * entities in a new sparse array keyed by blank index. All go through the area overload of
 * getQTResultEntry, which picks handwriting by type and hands blank data and reply to the inner
 * overload. Subclasses may override the blank merge, the default reply and the area step.
 */
package com.pribelio.widget.question.data.read

import android.util.SparseArray
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.bean.YzyQtQuestion
import com.pribelio.widget.question.ext.toListQtPhotoEntity
import com.pribelio.widget.question.ext.toNotLessThan0
import com.pribelio.widget.question.scene.bean.YzyResultEntity
import com.pribelio.widget.question.utils.EmptyDataMergeUtils
import com.pribelio.widget.question.utils.HandwritingMergeUtils
import com.pribelio.widget.question.utils.ProofUtils
import com.pribelio.widget.question.utils.TopicDataMergeUtils

/**
 * 功能：读取数据  抽象类 [IReadData]
 *
 * Merges the initial data of a question (from the server) with the data saved locally and writes
 * the result into the question's entity: the stem (area 1), each answer blank (area 2) and the
 * revise area (area 3). Handwriting types: 1 student reply, 2 student revise, 3 teacher correct,
 * 4 teacher correct on the revise.
 */
abstract class AbstractRead : IReadData {

    /**
     * The three local getters are called only when read's isReadLocalData is true, with the source
     * id in place of the question id when one is given.
     */
    abstract fun getLocalTopicData(workKey: String, questionId: String): ITopicData?

    abstract fun getLocalHandwriting(workKey: String, questionId: String): List<IHandwriting>?

    abstract fun getLocalEmptyData(workKey: String, questionId: String): List<IEmptyData>?

    /**
     * 学生作答笔迹图片的缓存路径，null 时不使用图片
     */
    abstract fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String?

    /**
     * 没有作答笔迹时使用的默认笔迹，null 时留空
     */
    open fun getTestDefaultStuHw(): String? = null

    /**
     * 合并空的数据，默认以本地为主
     */
    open fun getMergeState(
        init: List<IEmptyData>?,
        local: List<IEmptyData>?
    ): Map<String, IEmptyData> = EmptyDataMergeUtils.merge(init, local)

    override fun read(
        workKey: String,
        question: QTQuestion,
        initData: IQuestionData,
        isReadLocalData: Boolean,
        sourceId: String?
    ) {
        // Without an entity, content or question id nothing is read and the question is left
        // unchanged.
        val entity = question.qtQuestionEntity ?: return
        val content = entity.questionContent ?: return
        val questionId = content.questionId ?: return
        // Local data of a question taken from another source is saved under that source's id.
        val localId = if (sourceId.isNullOrEmpty()) questionId else sourceId

        // With local reading off, null is passed as the local side of each merge.
        val localTopic = if (isReadLocalData) getLocalTopicData(workKey, localId) else null
        val topic = TopicDataMergeUtils.merge(initData.topicData, localTopic)
        // A missing topic counts as not helped; the flag goes onto the question and then onto
        // every entity built below.
        val isHelp = topic?.isHelped ?: false
        question.isSeekHelp = isHelp
        if (question is YzyQtQuestion) {
            // Overwritten even with null, so an earlier list is dropped when the merged topic has
            // none.
            question.answerUrlList = topic?.answerUrlList
        }

        val localHandwriting = if (isReadLocalData) getLocalHandwriting(workKey, localId) else null
        val handwritingMap = HandwritingMergeUtils.merge(initData.handwriting, localHandwriting, 0)
        val localEmpty = if (isReadLocalData) getLocalEmptyData(workKey, localId) else null
        val emptyMap = getMergeState(initData.emptyData, localEmpty)

        // Both the stem and the revise area use blank index 0, input type 3 and score 0; they
        // differ only in area, 1 or 3.
        entity.stemData = getQTResultEntry(
            entity.stemData, workKey, localId, 1, 0, isHelp, 3, handwritingMap, emptyMap, 0L
        )
        entity.reviseData = getQTResultEntry(
            entity.reviseData, workKey, localId, 3, 0, isHelp, 3, handwritingMap, emptyMap, 0L
        )
        val answers = content.answerFileList
        // The blank results are cleared only after stem and revise were already filled, so those
        // two still change.
        if (answers == null) {
            entity.resultDataSparse = null
            return
        }
        // Old entities are reused by index so fields not set here survive; a blank left out of the
        // new answer list is dropped, because a fresh array replaces the old one.
        val oldSparse = entity.resultDataSparse
        val resultSparse = SparseArray<QTResultEntity>()
        for (answer in answers) {
            val index = answer.index
            // 系统类型为1时只处理第一个空
            if (content.questionSystemType == 1 && index != 0) {
                // For example, answers at indexes 0, 1 and 2 of a type 1 question give a sparse
                // array with key 0 only.
                continue
            }
            // The answer score is rounded to a whole number, e.g. 2.5 gives 3, and ends up as the
            // entity's lastTopicScore.
            resultSparse.put(
                index, getQTResultEntry(
                    oldSparse?.get(index), workKey, localId, 2, index, isHelp, answer.inputType,
                    handwritingMap, emptyMap, Math.round(answer.score)
                )
            )
        }
        entity.resultDataSparse = resultSparse
    }

    /**
     * 一个区域（题干、小空或订正区）的结果：空的数据与笔迹
     */
    open fun getQTResultEntry(
        resultEntity: QTResultEntity?,
        workKey: String,
        questionId: String,
        area: Int,
        index: Int,
        isHelp: Boolean,
        inputType: Int?,
        handwritingMap: Map<String, IHandwriting>?,
        emptyMap: Map<String, IEmptyData>?,
        score: Long
    ): QTResultEntity {
        // Handwriting is found by work key, question, blank, area and type; type 1 (reply) goes
        // through the inner overload, while types 2 to 4 below are copied as plain content.
        val reply = handwritingMap?.get(HandwritingMergeUtils.getKey(workKey, questionId, index, area, 1))
        val entry = getQTResultEntry(
            resultEntity, index, isHelp, inputType,
            emptyMap?.get(EmptyDataMergeUtils.getKey(index, area)), reply, score
        )
        // Missing revise or teacher handwriting becomes an empty string, never null, here and in
        // the next two fields.
        entry.stuReviseData =
            handwritingMap?.get(HandwritingMergeUtils.getKey(workKey, questionId, index, area, 2))?.content ?: ""
        entry.tchCorrect =
            handwritingMap?.get(HandwritingMergeUtils.getKey(workKey, questionId, index, area, 3))?.content ?: ""
        entry.tchCorrectReviseData =
            handwritingMap?.get(HandwritingMergeUtils.getKey(workKey, questionId, index, area, 4))?.content ?: ""
        // Only answer blanks get a cached reply image path; stem and revise entities are not given
        // one here.
        if (area == 2) {
            entry.stuReplyCachedBitmapPath = getStuHwImagePath(workKey, questionId, index)
        }
        return entry
    }

    /**
     * Fills one entity (a new one when null) from its blank data and the student's reply.
     * Without blank data the proof stays unset; a teacher proof of 0 or null falls back to the
     * student's proof, shown without the teacher's red.
     */
    protected fun getQTResultEntry(
        resultEntity: QTResultEntity?,
        index: Int,
        isHelp: Boolean,
        inputType: Int?,
        emptyData: IEmptyData?,
        handwriting: IHandwriting?,
        score: Long
    ): QTResultEntity {
        // A new YzyResultEntity is made when none is passed, so entities created here always take
        // the Yzy-only fields below.
        val entry = resultEntity ?: YzyResultEntity()
        entry.index = index
        entry.isSeekHelp = isHelp
        // A null inputType keeps the entity's current input type.
        if (inputType != null) {
            entry.inputType = inputType
        }
        // Without blank data none of these fields are touched, so a reused entity keeps its
        // earlier proof, score and flags.
        if (emptyData != null) {
            val tch = emptyData.getTchProof()
            entry.isShowProofreadRed = tch != null && tch != 0
            entry.proofreadResult =
                ProofUtils.getProofResult(tch, emptyData.getStuProof()).toByte()
            // Nullable flags from the blank data count as false, here and in the flags further
            // down.
            entry.isShowAnswerImg = emptyData.isShowImage() ?: false
            // Margins, scale and photo replies are overwritten only when present, so missing
            // values keep what the entity had.
            emptyData.getAnswerImgLeftMargin()?.let { entry.answerImgLeftMargin = it }
            emptyData.getAnswerImgTopMargin()?.let { entry.answerImgTopMargin = it }
            emptyData.getAnswerImgScale()?.let { entry.answerImgScale = it.toNotLessThan0() }
            emptyData.getPhotoStuReply()?.let { entry.photoStuReply = it.toListQtPhotoEntity() }
            // A missing written score becomes -1.0, while the score text is copied even when null.
            entry.score = emptyData.getWriteScore() ?: -1.0
            entry.correctScore = emptyData.getWriteScoreText()
            entry.isTchRepeatRevise = emptyData.isRestRevise() ?: false
            entry.isRepeatRevise = emptyData.isLocalRevise() ?: false
            entry.isExhibition = emptyData.isShowBoard() ?: false
            if (entry is YzyResultEntity) {
                entry.emendState = emptyData.getEmendState()
                entry.aiKeyboardContent = emptyData.getAiKeyboardContent()
            }
        }
        if (entry is YzyResultEntity) {
            // Set even without blank data, to the rounded answer score, or 0 for stem and revise.
            entry.lastTopicScore = score
        }
        val reply = handwriting?.content
        // An empty or missing reply falls back to getTestDefaultStuHw, then to an empty string;
        // with the default null, a blank with no handwriting gets "".
        entry.stuReply = if (reply.isNullOrEmpty()) getTestDefaultStuHw() ?: "" else reply
        // The height is set only when the handwriting has one, so a reused entity otherwise keeps
        // its old height.
        handwriting?.contentHeight?.let { entry.hwReplyHeight = it }
        return entry
    }
}
