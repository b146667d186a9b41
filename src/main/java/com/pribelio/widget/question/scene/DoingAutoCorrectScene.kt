/*
 * Shows an essay question for auto-correction. The student answers by handwriting (mode 1) or by
 * typed text (mode 2), and can fill the text from three AI examples, see the score and open the AI
 * evaluation. Handwriting and typed text both belong to the first result entity. Typed text goes
 * into its aiKeyboardContent and is reported through changeListener. initView restores the saved
 * answer, picks the starting mode and starts a main-thread loop that saves changed text every five
 * seconds. release saves once more and stops the loop.
 */
package com.pribelio.widget.question.scene

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.pelnotor.xh_handwriting.HandWritingView
import com.xh.questiontype.bean.QTQuestionContent
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.pribelio.widget.question.R
import com.pribelio.widget.question.scene.bean.YzyResultEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 智能智批的作答场景（作文）：学生手写作答（模式 1）或用键盘输入正文（模式 2），可选用 AI 范例
 * 填入正文；批改后显示得分，并可进入 AI 评讲。键盘正文定时自动保存到第一空的作答中。
 */
class DoingAutoCorrectScene(
    private val errorProof: Boolean,
    @JvmField val mOnSceneListener: OnSceneListener?,
    private val showTestHwBg: Boolean
) : BaseScene() {

    var etvKeyboardContent: EditText? = null
    var tvExample1: TextView? = null
    var tvExample2: TextView? = null
    var tvExample3: TextView? = null
    /**
     * The AI example texts are copied into their views only in initView, so they must be set
     * before it runs.
     */
    var aiExample1: String? = null
    var aiExample2: String? = null
    var aiExample3: String? = null

    /** The question content, for the scene's actions (they are not subclasses of the scene). */
    val mQuestionContent: QTQuestionContent
        get() = mQTQuestion.qtQuestionEntity_2.questionContent_2

    private var hwv: HandWritingView? = null
    private var tvCorrectScore: TextView? = null
    private var modeStyle = MODE_WRITE
    /**
     * The last text handed to saveKeyboardContent. autoSave saves only when the box differs from
     * it.
     */
    private var savedKeyboardContent: String? = null
    private var scope: CoroutineScope? = null

    override fun layoutId(): Int = R.layout.qt_layout_doing_auto_correct_scene

    override fun initView() {
        super.initView()
        val root = mSceneRoot
        hwv = root.findViewById(R.id.qt_hand_writing_hwv)
        etvKeyboardContent = root.findViewById(R.id.etv_keyboard_content)
        tvExample1 = root.findViewById(R.id.tv_example1)
        tvExample2 = root.findViewById(R.id.tv_example2)
        tvExample3 = root.findViewById(R.id.tv_example3)
        tvCorrectScore = root.findViewById(R.id.qt_correct_score_tv)
        // The result entity of the first blank. If it is null, the handwriting view is neither
        // restored nor listened to.
        val entity = getResultEntity(0)
        hwv?.let { hw ->
            if (entity != null) {
                entity.stuReply?.takeIf { it.isNotEmpty() }?.let { hw.restoreToImage(it) }
                // Handwriting changes are tagged CODE_STU_REPLY or 2. Typed text saved in
                // saveKeyboardContent uses CODE_STU_REPLY or 1.
                QTHandWriteViewFactor.addHWChangedAndGeometryListener(hw, entity, QTHandWriteViewFactor.CODE_STU_REPLY or 2)
            }
        }
        // Tapping the mode already shown does nothing, because changeModeStyle returns early.
        root.findViewById<View>(R.id.tv_mode_write)?.setOnClickListener { changeModeStyle(MODE_WRITE) }
        root.findViewById<View>(R.id.tv_mode_keyboard)?.setOnClickListener { changeModeStyle(MODE_KEYBOARD) }
        // Only a listener of type OnDoAutoCorrectSceneListener hears the AI evaluation tap.
        root.findViewById<View>(R.id.tvAiEvaluation)?.setOnClickListener {
            (mOnSceneListener as? OnDoAutoCorrectSceneListener)?.onClickAiEvaluation()
        }
        tvExample1?.setOnClickListener { clearExampleSelected(); SelectExample1Action(this).invoke() }
        tvExample2?.setOnClickListener { clearExampleSelected(); SelectExample2Action(this).invoke() }
        tvExample3?.setOnClickListener { clearExampleSelected(); SelectExample3Action(this).invoke() }
        tvExample1?.text = aiExample1
        tvExample2?.text = aiExample2
        tvExample3?.text = aiExample3
        (entity as? YzyResultEntity)?.aiKeyboardContent?.let {
            savedKeyboardContent = it
            etvKeyboardContent?.setText(it)
            if (it.isNotEmpty()) modeStyle = MODE_KEYBOARD
        }
        // Sets visibility only. The mode actions run only when the user changes the mode.
        applyModeStyle()
        // Dispatchers.Main keeps the loop on the main thread, where autoSave reads the EditText.
        // The loop runs until release cancels the scope.
        val newScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope = newScope
        val autoSave = AutoSaveAction(this)
        newScope.launch {
            var tick = 0L
            while (true) {
                delay(AUTO_SAVE_INTERVAL)
                autoSave(tick++)
            }
        }
    }

    private fun clearExampleSelected() {
        tvExample1?.isSelected = false
        tvExample2?.isSelected = false
        tvExample3?.isSelected = false
    }

    private fun changeModeStyle(mode: Int) {
        if (modeStyle == mode) {
            return
        }
        modeStyle = mode
        applyModeStyle()
        if (mode == MODE_WRITE) ChangeModeStyle1Action(this).invoke() else ChangeModeStyle2Action(this).invoke()
    }

    private fun applyModeStyle() {
        hwv?.visibility = if (modeStyle == MODE_WRITE) View.VISIBLE else View.GONE
        etvKeyboardContent?.visibility = if (modeStyle == MODE_KEYBOARD) View.VISIBLE else View.GONE
    }

    /**
     * 设置键盘正文；notify 时作为作答保存，moveCursor 时光标移到末尾。
     */
    @JvmOverloads
    fun setKeyboardContent(content: String?, editText: EditText?, notify: Boolean, moveCursor: Boolean = true) {
        // The text is replaced only when it differs. With a null editText nothing is shown, but
        // notify still saves the content.
        if (editText != null && editText.text?.toString() != content) {
            editText.setText(content)
        }
        if (moveCursor) {
            editText?.setSelection(editText.text?.length ?: 0)
        }
        if (notify) {
            saveKeyboardContent(content)
        }
    }

    /** 键盘正文有变化时保存 */
    fun autoSave() {
        val content = etvKeyboardContent?.text?.toString()
        if (content != savedKeyboardContent) {
            saveKeyboardContent(content)
        }
    }

    private fun saveKeyboardContent(content: String?) {
        // Kept even when there is no result entity, so each tick does not retry the same text.
        savedKeyboardContent = content
        val entity = getResultEntity(0) ?: return
        // Other entity types don't store the text, but the change is still reported.
        if (entity is YzyResultEntity) {
            entity.aiKeyboardContent = content
        }
        changeListener?.onChange(mQTQuestion, QTHandWriteViewFactor.CODE_STU_REPLY or 1, entity)
    }

    fun updateCorrectScore(correctScore: Double) {
        tvCorrectScore?.visibility = View.VISIBLE
        // Whole scores drop the decimals: 8.0 shows 8, and 8.5 shows 8.5.
        tvCorrectScore?.text = if (correctScore % 1.0 == 0.0) correctScore.toLong().toString() else correctScore.toString()
    }

    /** 识别出的手写内容填入键盘正文，并切换到键盘模式 */
    fun setOcrContentToKeyboardMode(ocrContent: String?) {
        // Sets the mode directly, so the mode-change actions don't run. The text is not saved
        // here; the next tick saves it if it differs from the last saved text.
        modeStyle = MODE_KEYBOARD
        applyModeStyle()
        setKeyboardContent(ocrContent, etvKeyboardContent, false)
        KeyboardContentSyncAction(this).invoke()
    }

    fun getPhotoStuReplyPath(): List<String>? {
        // Null when there is no first entity or no photos. Photos without a URL are dropped.
        return getResultEntity(0)?.photoStuReply?.mapNotNull { it.photoUrl }
    }

    /**
     * 键盘正文；提交作答时（isCommitAnswer）只在键盘模式下给出。
     */
    fun getKeyboardContent(isCommitAnswer: Boolean): String? {
        // Example: in handwriting mode a commit gets null, even if text was typed earlier.
        if (isCommitAnswer && modeStyle != MODE_KEYBOARD) {
            return null
        }
        return etvKeyboardContent?.text?.toString()
    }

    fun getCurrentModeStyle(): Int = modeStyle

    fun setFocusAndShowKeyboard() {
        val et = etvKeyboardContent ?: return
        et.requestFocus()
        (et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeKeyboard() {
        val et = etvKeyboardContent ?: return
        (et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(et.windowToken, 0)
    }

    override fun release() {
        // Saves edits made since the last tick before the loop stops.
        autoSave()
        scope?.cancel()
        scope = null
        super.release()
    }

    companion object {
        const val MODE_WRITE = 1
        const val MODE_KEYBOARD = 2
        private const val AUTO_SAVE_INTERVAL = 5000L
    }
}
