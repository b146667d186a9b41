/*
 * Shows a handwriting canvas whose strokes are loaded from local storage and saved back under a
 * key chosen at bind time. Each constructor registers a save callback that reads workId and
 * workKey when it runs, not when it is registered. So onBindData should run before any stroke is
 * saved, or the save gets null ids. onBindData picks the key and the starting content (the
 * studentWorkId record first, then the workId record, then the caller's init) and passes them to
 * the helper to draw.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper

class MpHandwritingView : HandWritingView {

    private var workId: String? = null //拍照批改任务ID
    /**
     * This is null when both ids are blank; otherwise it is studentWorkId when that is non-blank,
     * else workId.
     */
    private var workKey: String? = null //手写数据保存键（workId或studentWorkId）

    constructor(context: Context?) : super(context) {
        onSaveStroke { question: String ->
            HandwritingDaoImpl.saveHeadHandwriting(workId, workKey, question)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        onSaveStroke { question: String ->
            HandwritingDaoImpl.saveHeadHandwriting(workId, workKey, question)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        onSaveStroke { question: String ->
            HandwritingDaoImpl.saveHeadHandwriting(workId, workKey, question)
        }
    }

    /**
     * 绑定数据
     * @param workId 拍照批改任务ID（如果走整体批改此id保存手写数据）
     * @param studentWorkId 学生作业ID（单一批改此id保存手写数据）
     * @param init 初始化内容
     */
    fun onBindData(workId: String?, studentWorkId: String?, init: String?, defaultHeight: Int) {
        this.workId = workId
        // With no usable id, no record is read and init is drawn as given.
        if (workId.isNullOrBlank() && studentWorkId.isNullOrBlank()) {
            this.workKey = null
            HandWritingViewHelper.getHandWriteViewByStroke(this, init, defaultHeight, true)
        } else {
            // For example, workId "w" and a blank studentWorkId give the key "w" and the content
            // of the "w" record, or init.
            val initValue: String? = if (studentWorkId.isNullOrBlank()) {
                this.workKey = workId //使用workId
                getAllCorrect(workId, init)
            } else {
                this.workKey = studentWorkId //使用studentWorkId
                getSingleCorrect(workId, studentWorkId, init)
            }
            HandWritingViewHelper.getHandWriteViewByStroke(this, initValue, defaultHeight, true)
        }
    }

    /**
     * 获取全体批改内容
     */
    private fun getAllCorrect(workId: String?, init: String?): String? {
        val record: HandwritingBean? = HandwritingDaoImpl.readMpHandwriting(workId)
        // A missing record and a blank content both fall back to init.
        return if (record?.content.isNullOrBlank()) init else record?.content
    }

    /**
     * 获取单人批改内容
     */
    private fun getSingleCorrect(workId: String?, studentWorkId: String?, init: String?): String? {
        val record: HandwritingBean? = HandwritingDaoImpl.readMpHandwriting(studentWorkId)
        // A student with no handwriting of their own starts from the whole-correction handwriting
        // for workId, then from init.
        return if (record?.content.isNullOrBlank()) getAllCorrect(workId, init) else record?.content
    }
}
