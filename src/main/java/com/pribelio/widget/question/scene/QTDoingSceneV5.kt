/*
 * Builds and drives the answering area of a question scene, picking a layout by question system
 * type: choice rows, one handwriting row per blank for completion questions, or a single
 * handwriting or photo item at a time for science and arts questions. initView first fills the
 * result entries through initResultSparse, then builds views that read and write those entries by
 * answer index. Handwriting strokes move from the views into each entry's stuReply only through
 * saveStuWriting, which must run before the active index changes, before a shown item is replaced
 * and before the question is read. mCurrentCheckIndex is shared by all these paths and records the
 * active blank or item, with -1 meaning none. getQuestion flushes strokes, grades the answers and
 * returns the question, while the bitmap methods hand out renderings of the handwriting views.
 */
package com.pribelio.widget.question.scene

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.questiontype.QTConfiguration
import com.xh.questiontype.QTHWHelper
import com.xh.questiontype.QTHelper
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.bean.QTPhotoResultEntity
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTQuestionAnswer
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.ext.ViewExt
import com.xh.questiontype.factor.QTDoingFactor
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.xh.questiontype.factor.QTPhotoFactor
import com.xh.questiontype.scene.QTBaseScene
import com.xh.questiontype.utils.AsyncStrokeTools
import com.xh.questiontype.utils.QTLogUtils
import com.xh.questiontype.utils.QTQuestionUtils
import com.xh.questiontype.utils.QTUtils
import com.xh.view.ToastUtil
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.dialogs.BaseTipDialog
import com.pribelio.widget.question.R
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper

import org.json.JSONException
import org.json.JSONObject

import java.util.Arrays

import kotlin.math.roundToInt

/**
 * errorProof picks the partial-credit rule in autoProofreadMultiChoiceType: when true, one correct
 * letter is enough for partial credit; when false, every letter must be correct.
 */
class QTDoingSceneV5(private val errorProof: Boolean) : QTBaseScene() {
    private var mQtDoingLl: LinearLayout? = null
    /**
     * Number labels of completion blanks, keyed by answer index; resetRadioBtnCheckedState marks
     * only the label whose key is selected.
     */
    private var mRadioButtons: SparseArray<TextView>? = null
    /**
     * Handwriting views keyed by answer index: one per blank for completion questions, or the
     * views built for shown items for science and arts questions. changeAnswerModeLayout empties
     * it and sets it to null.
     */
    private var mHandWritingViews: SparseArray<HandWritingView>? = null
    /**
     * Key of the active blank or item, -1 when none; it blocks redundant rebuilds and tells
     * saveStuWriting which entry receives strokes.
     */
    private var mCurrentCheckIndex = -1

    override fun layoutId(): Int {
        return R.layout.qt_layout_doing_scene
    }

    override fun initView() {
        // 设置作答布局容器
        if (mQtDoingLl == null) {
            // On the first build the container is looked up once and kept for later rebuilds.
            mQtDoingLl = mSceneRoot.findViewById<View>(R.id.qt_doing_ll) as LinearLayout
        } else {
            mQtDoingLl?.removeAllViews()
            // Resetting to -1 on a rebuild lets resetRadioBtnCheckedState and
            // initAddScienceInputWrite act again; a stored index equal to the old one would
            // otherwise make them return early and leave the emptied container blank.
            mCurrentCheckIndex = -1
        }

        // Result entries must exist before the builders below, which look them up by answer index
        // and return early when one is missing.
        initResultSparse()

        when (mQuestionContent.questionSystemType) {
            9 -> initListeningDoing()
            1 -> initChoiceDoing()
            3 -> initCompletionSubDoing()
            6 -> initScienceDoing()
            5 -> initArtsDoing()
            // These types add no answering views here; any type not listed throws.
            10, 2, 4, 7, 21, 22, 23 -> {}
            else -> throw IllegalArgumentException("题目类型有误!请检查题目类型! " + mQuestionContent.questionSystemType)
        }
    }

    // <editor-fold desc="选择题类型 初始化">
    private fun initChoiceDoing() {
        // Choice questions read the answer at position 0; without it nothing is added.
        val questionAnswer = QTQuestionUtils.getQuestionAnswer(mCurrentQuestionEntity, 0) ?: return
        // 添加单/多选布局
        if (QTQuestionUtils.isMultiChoice(mQTQuestion)) {
            QTDoingFactor.initAddMultiChoiceLayout(
                mContext, mQtDoingLl as ViewGroup?,
                questionAnswer, mCurrentQuestionEntity.resultDataSparse,
                true
            )
        } else {
            QTDoingFactor.initAddSingleChoiceLayout(
                mContext, mQtDoingLl as ViewGroup?,
                questionAnswer, mCurrentQuestionEntity.resultDataSparse,
                true
            )
        }
    }
    // </editor-fold>

    // <editor-fold desc="填空题类型（QTQuestionType填空题）初始化">

    private fun initCompletionSubDoing() {
        val answerFileList = mQuestionContent.answerFileList
        if (QTUtils.isListEmpty(answerFileList)) {
            return
        }
        // When the first answer uses input type 2, no rows are built for any blank.
        if (answerFileList[0].inputType == 2) {
            return
        }
        // New arrays on every build, so views from an earlier build of this scene are not kept.
        mRadioButtons = SparseArray()
        mHandWritingViews = SparseArray()

        initAddLine3()
        // Each answer appends its own row in list order; only answers with input type 3 produce
        // one.
        for (questionAnswer in answerFileList) {
            initAddCompletionSubInputWrite(questionAnswer)
        }
        //题目加载时刷新一次选中状态
        if (mCurrentCheckIndex == -1) {
            // Runs only while nothing is active, so after a fresh build the selection stored in
            // the question entity is restored.
            resetRadioBtnCheckedState(mCurrentQuestionEntity.selectedIndex)
        }
        if (QTUtils.isSparseNotEmpty(mHandWritingViews)) {
            val size = mHandWritingViews!!.size()
            for (i in 0 until size) {
                val key = mHandWritingViews!!.keyAt(i)
                // Touching a blank's writing area selects that blank. The listener returns false,
                // so the handwriting view still gets the event and the stroke starts as usual; key
                // is captured per loop, so each listener selects its own blank.
                mHandWritingViews!!.valueAt(i).setOnTouchListener(
                        View.OnTouchListener { _: View?, event: MotionEvent ->
                            if (event.actionMasked == MotionEvent.ACTION_DOWN && HandWritingViewHelper.canOperate(event)) {
                                resetRadioBtnCheckedState(key)
                            }
                            false
                        }
                )
            }
        }
    }

    /**
     * 重设单选按钮的选中状态
     *
     * @param index 选中位置
     */
    private fun resetRadioBtnCheckedState(index: Int) {
        // 相同位置的直接返回
        if (mCurrentCheckIndex == index) {
            return
        }
        // Must run before mCurrentCheckIndex changes, because it writes the strokes of the
        // previously active blank into that blank's entry. Example: moving from blank 0 to blank 2
        // first saves view 0's strokes into entry 0.
        saveStuWriting()
        mCurrentQuestionEntity.selectedIndex = index
        val radioButtons = mRadioButtons
        if (radioButtons != null) {
            val size = radioButtons.size()
            for (i in 0 until size) {
                // Only the label whose key equals index is selected; an index with no label clears
                // them all.
                radioButtons.valueAt(i).isSelected = index == radioButtons.keyAt(i)
            }
        }
        try {
            val jsonObject = JSONObject()
            // The stem view receives the new index as JSON, e.g. {"index":2} when the third blank
            // is selected.
            jsonObject.put("index", index)
            mStemView?.load(jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mCurrentCheckIndex = index
    }

    /**
     * Copies the active handwriting view's strokes into the matching result entry's stuReply. It
     * returns without change when nothing is active, when either array is empty, or when the view
     * or entry for the active key is missing, so callers can invoke it at any time.
     */
    private fun saveStuWriting() {
        val resultDataSparse = mCurrentQuestionEntity.resultDataSparse
        if (mCurrentCheckIndex == -1
                || QTUtils.isSparseEmpty(resultDataSparse)
                || QTUtils.isSparseEmpty(mHandWritingViews)
        ) {
            return
        }
        ///保存上次的数据
        val handWritingView = mHandWritingViews!![mCurrentCheckIndex]
        val qtResultEntity = resultDataSparse[mCurrentCheckIndex]
        if (handWritingView == null || qtResultEntity == null) {
            return
        }
        val strokes = handWritingView.strokes
        if (QTUtils.IS_DEBUG) {
            QTLogUtils.i(TAG, "saveStuWriting() >>> " + mCurrentCheckIndex + "qtResultEntity.getStuReply() : " + qtResultEntity.stuReply + ", strokes : " + strokes)
        }
        qtResultEntity.stuReply = strokes
    }

    /**
     * 添加手写
     *
     * @param questionAnswer 问题答案
     */
    private fun initAddCompletionSubInputWrite(questionAnswer: QTQuestionAnswer) {
        // Only input type 3 gets a writing row.
        if (questionAnswer.inputType != 3) {
            return
        }
        val index = questionAnswer.index
        // Without a result entry for this index no row is added.
        val resultEntity = QTQuestionUtils.getResultEntity(mCurrentQuestionEntity, index)
                ?: return
        val root = View.inflate(
            mContext,
            R.layout.qt_item_completion_sub_write2, null
        ) as LinearLayout
        val numTv = root.findViewById<TextView>(R.id.qt_item_question_num_btn)
        val imgTv = root.findViewById<TextView>(R.id.qt_answer_img_tv)
        val imgMoveTv = root.findViewById<TextView>(R.id.qt_answer_img_move_tv)
        val addSubtractHandWriteLl = root.findViewById<LinearLayout>(R.id.add_subtract_root_ll)
        val addBtn = root.findViewById<RadioButton>(R.id.qt_add_btn)
        val subtractBtn = root.findViewById<RadioButton>(R.id.qt_subtract_btn)
        val rootWriteFl = root.findViewById<FrameLayout>(R.id.qt_write_root_fl)

        val handWritingView = root.findViewById<HandWritingView>(R.id.qt_hand_writing_hwv)
        // Starts at the default blank height; the add and subtract buttons below pass the same
        // height to the factory.
        handWritingView.minimumHeight = QTHandWriteViewFactor.sDefSubHeight
        QTHWHelper.resetHW(
            handWritingView,
            Color.parseColor("#1749B3"),
            Color.parseColor("#1749B3")
        )

        ///设置值
        val numStr = String.format((index + 1).toString())
        // Labels are one-based: answer index 0 shows "1". The string has no format specifiers, so
        // String.format returns it unchanged.
        numTv.text = numStr

        // When the answer has an image, it is set up over the writing area with this blank's
        // result entity; otherwise the image label is hidden.
        val qtAnswerImg = QTQuestionUtils.getQTAnswerImg(mQuestionContent, questionAnswer)
        if (qtAnswerImg != null) {
            ViewExt.visible(imgTv)
            QTDoingFactor.initAnswerImg(
                handWritingView,
                imgTv,
                imgMoveTv,
                rootWriteFl,
                resultEntity,
                qtAnswerImg.answerImgUrl,
                qtAnswerImg.answerImgWidth,
                qtAnswerImg.answerImgHeight,
                2
            )
        } else {
            ViewExt.gone(imgTv)
        }

        // Strokes already stored in stuReply are drawn back into the view, so a rebuilt scene
        // shows earlier writing.
        AsyncStrokeTools.asyncRestoreStroke(
            handWritingView,
            index,
            QTHandWriteViewFactor.sDefSubHeight,
            false,
            resultEntity.stuReply
        )
        // Ties later changes in this view to this blank's result entity.
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(
            handWritingView,
            resultEntity,
            258
        )

        ViewExt.visible(addSubtractHandWriteLl)
        ViewExt.onClick(addBtn) {
            QTHandWriteViewFactor.addWriteArea(
                handWritingView,
                QTHandWriteViewFactor.sDefSubHeight
            )
        }
        ViewExt.onClick(subtractBtn) {
            QTHandWriteViewFactor.subtractWriteArea(
                handWritingView,
                QTHandWriteViewFactor.sDefSubHeight
            )
        }

        // View and label are registered under the answer index only when the row is actually
        // added, so the arrays and the container stay in step.
        if (mQtDoingLl != null) {
            mHandWritingViews?.put(index, handWritingView)
            mRadioButtons?.put(index, numTv)
            mQtDoingLl!!.addView(root)
        }
    }


    private fun initArtsDoing() {
        val answerFileList = mQuestionContent.answerFileList
        // Any answer with input type 2 stops the build and leaves no writing item; otherwise arts
        // questions take the science path.
        if (!QTUtils.isListEmpty(answerFileList)) {
            for (questionAnswer in answerFileList) {
                if (questionAnswer.inputType == 2) {
                    return
                }
            }
        }
        initScienceDoing()
    }

    private fun initScienceDoing() {
        // Starts on the item stored in the question entity.
        val index = mCurrentQuestionEntity.selectedIndex
        initAddScienceInputWrite(index)
    }

    /**
     * 添加手写
     */
    private fun initAddScienceInputWrite(index: Int) {
        // Returns when there is no container or the item is already shown, so selecting the same
        // item keeps the current view and its strokes.
        if (mQtDoingLl == null || mCurrentCheckIndex == index) {
            return
        }

        val questionAnswer = QTQuestionUtils.getQuestionAnswer(mQuestionContent, index)
                ?: return
        if (questionAnswer.inputType != 3) {
            return
        }
        val resultEntity = QTQuestionUtils.getResultEntity(mCurrentQuestionEntity, index)
                ?: return
        // The configured mode picks the item: 1 handwriting, 2 photo, 3 photo when photos already
        // exist and otherwise handwriting with a switch to photo, any other value handwriting.
        val inputWriteAnswerMode = QTConfiguration.getInputWriteAnswerMode()
        val itemLayout = when (inputWriteAnswerMode) {
            1 -> {
                initScienceWriteLayout(
                    index,
                    questionAnswer,
                    resultEntity,
                    R.layout.qt_item_science_write2
                )
            }
            2 -> {
                initSciencePhotoLayout(index, questionAnswer, resultEntity, false)
            }
            3 -> {
                if (QTUtils.isListNotEmpty(resultEntity.photoStuReply)) {
                    initSciencePhotoLayout(index, questionAnswer, resultEntity, true)
                } else {
                    initScienceWriteOrPhotoLayout(index, questionAnswer, resultEntity)
                }
            }
            else -> {
                initScienceWriteLayout(
                    index,
                    questionAnswer,
                    resultEntity,
                    R.layout.qt_item_science_write2
                )
            }
        }
        // Only one science or arts item is shown at a time: the container is cleared before the
        // new item goes in, and only then is the index recorded.
        mQtDoingLl?.removeAllViews()
        mQtDoingLl?.addView(itemLayout)
        mCurrentCheckIndex = index
    }

    /**
     * 手写模式
     */
    private fun initScienceWriteLayout(
        index: Int,
        questionAnswer: QTQuestionAnswer,
        qtResultEntity: QTResultEntity,
        layoutResId: Int
    ): View {
        // Flushes the strokes of the item being replaced before its view leaves the container;
        // mCurrentCheckIndex still names that item here because the caller updates it afterwards.
        saveStuWriting()
        val root = View.inflate(mContext, layoutResId, null) as LinearLayout
        val numTv = root.findViewById<TextView>(R.id.qt_item_question_num_btn)
        val addSubtractHandWriteLl = root.findViewById<LinearLayout>(R.id.add_subtract_root_ll)
        val addBtn = root.findViewById<RadioButton>(R.id.qt_add_btn)
        val subtractBtn = root.findViewById<RadioButton>(R.id.qt_subtract_btn)

        val imgTv = root.findViewById<TextView>(R.id.qt_answer_img_tv)
        val imgMoveTv = root.findViewById<TextView>(R.id.qt_answer_img_move_tv)

        val handWritingView = root.findViewById<HandWritingView>(R.id.qt_hand_writing_hwv)
        val rootWriteFl = root.findViewById<FrameLayout>(R.id.qt_write_root_fl)
        handWritingView.minimumHeight = QTHandWriteViewFactor.sDefScienceHeight
        QTHWHelper.resetHW(
            handWritingView,
            Color.parseColor("#1749B3"),
            Color.parseColor("#1749B3")
        )

        ///设置值
        val numStr = String.format((index + 1).toString())
        numTv.text = numStr
        // The single shown item's label is always marked selected.
        numTv.isSelected = true

        val qtAnswerImg = QTQuestionUtils.getQTAnswerImg(mQuestionContent, questionAnswer)
        if (qtAnswerImg != null) {
            ViewExt.visible(imgTv)
            QTDoingFactor.initAnswerImg(
                handWritingView, imgTv,
                imgMoveTv,
                rootWriteFl,
                qtResultEntity,
                qtAnswerImg.answerImgUrl,
                qtAnswerImg.answerImgWidth,
                qtAnswerImg.answerImgHeight,
                2
            )
        } else {
            ViewExt.gone(imgTv)
        }
        AsyncStrokeTools.asyncRestoreStroke(
            handWritingView,
            index,
            QTHandWriteViewFactor.sDefScienceHeight,
            false,
            qtResultEntity.stuReply
        )
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(
            handWritingView,
            qtResultEntity,
            258
        )

        // Created on demand because changeAnswerModeLayout sets the array to null.
        if (mHandWritingViews == null) {
            mHandWritingViews = SparseArray()
        }
        mHandWritingViews?.put(index, handWritingView)

        ViewExt.visible(addSubtractHandWriteLl)
        ViewExt.onClick(addBtn) {
            QTHandWriteViewFactor.addWriteArea(
                handWritingView,
                QTHandWriteViewFactor.sDefScienceHeight
            )
        }
        ViewExt.onClick(subtractBtn) {
            QTHandWriteViewFactor.subtractWriteArea(
                handWritingView,
                QTHandWriteViewFactor.sDefScienceHeight
            )
        }
        return root
    }

    /**
     * 拍照模式
     */
    private fun initSciencePhotoLayout(
        index: Int,
        questionAnswer: QTQuestionAnswer,
        qtResultEntity: QTResultEntity,
        isShowWrite: Boolean
    ): View {
        // The photo editor gets the listener that switches to handwriting and a handler that adds
        // photos.
        return QTPhotoFactor.initSciencePhotoEditLayout(
            mContext,
            index,
            qtResultEntity,
            1,
            true,
            isShowWrite,
            true,
            writeClickListener(index, questionAnswer, qtResultEntity),
            { layout, view ->
                //添加拍照答题
                val photoStuReply = qtResultEntity.photoStuReply
                // At most two photos per answer; a third attempt shows a toast and stops.
                if (QTUtils.isListNotEmpty(photoStuReply)) {
                    if (photoStuReply!!.size >= 2) {
                        ToastUtil.showLong(mContext, "最多上传2张")
                        return@initSciencePhotoEditLayout
                    }
                }
                // A photo is taken only when the view supplies a listener; otherwise the tap does
                // nothing.
                val inputWriteAnswerModeListener = QTHelper.getInputWriteAnswerModeListener(view)
                if (inputWriteAnswerModeListener != null) {
                    val photoCount =
                        if (QTUtils.isListEmpty(photoStuReply)) 0 else photoStuReply!!.size
                    val questionId = mQuestionContent.questionId
                    inputWriteAnswerModeListener.takePhoto(
                        questionId, index, photoCount
                    ) { qId, qIndex, qPhotoCount, newImgUrl, imgRealWidth, imgRealHeight ->
                        if (newImgUrl.isNullOrEmpty()) {
                            return@takePhoto
                        }
                        // A result that echoes a different question, item or photo count than this
                        // request is ignored, as is one without an image URL.
                        if (mQuestionContent.questionId != qId
                            || index != qIndex
                            || photoCount != qPhotoCount
                        ) {
                            return@takePhoto
                        }
                        // Pixel size is divided by the adaptation ratio or the system density and
                        // rounded; e.g. 1080x1440 pixels at density 3 becomes 360x480.
                        val density = if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
                            TextViewAdaptationUtil.getAdaptationRadio()
                        } else {
                            Resources.getSystem().displayMetrics.density
                        }
                        val imgWidth = (imgRealWidth * 1f / density).roundToInt()
                        val imgHeight = (imgRealHeight * 1f / density).roundToInt()
                        val photoResultEntity = QTPhotoResultEntity(
                            newImgUrl, imgWidth, imgHeight,
                            "", ""
                        )
                        // The view is added and the change reported only when the entity accepts
                        // the photo.
                        if (qtResultEntity.addPhotoStuReply(photoResultEntity)) {
                            QTPhotoFactor.initAddEditPhotoAnswerView(
                                1,
                                qtResultEntity,
                                photoResultEntity,
                                layout
                            )

                            changeListener?.onChange(
                                mQTQuestion,
                                2097154,
                                qtResultEntity
                            )
                        }
                    }
                }
            }
        )
    }

    private fun writeClickListener(
        index: Int,
        questionAnswer: QTQuestionAnswer,
        qtResultEntity: QTResultEntity
    ): () -> Unit {
        return {
            // With no photos the switch to handwriting happens at once; otherwise a dialog asks
            // first, because switching clears photoStuReply.
            if (qtResultEntity.photoStuReply == null || qtResultEntity.photoStuReply?.size == 0) {
                changeAnswerModeLayout(
                    index,
                    questionAnswer,
                    qtResultEntity,
                    1
                )
            } else {
                BaseTipDialog.newInstance(mContext)
                    .setMainBodyTextString("使用手写答题后，拍照答题笔迹将被清空")
                    .setPositiveText("清空并书写")
                    .setPositiveButtonTextColor(R.color.yzy_question_color_F3352F)
                    .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                        override fun onClickConfirm() {
                            changeAnswerModeLayout(
                                index,
                                questionAnswer,
                                qtResultEntity,
                                1
                            )
                        }
                    }).setShowType(3).showDialog()
            }
        }
    }

    /**
     * 手写或拍照模式初始化布局
     */
    private fun initScienceWriteOrPhotoLayout(
        index: Int,
        questionAnswer: QTQuestionAnswer,
        qtResultEntity: QTResultEntity
    ): View {
        // Reuses the handwriting builder with a layout that also holds a photo button; the button
        // is looked up and may be absent.
        val view = initScienceWriteLayout(
            index,
            questionAnswer,
            qtResultEntity,
            R.layout.qt_item_science_write_with_photo_mode
        )
        val photoTV = view.findViewById<TextView>(R.id.qt_photo_tv)
        if (photoTV != null) {
            ViewExt.onClick(photoTV) {
                // Empty handwriting switches straight to photo; otherwise the user confirms first,
                // since switching empties stuReply.
                if (TextUtils.isEmpty(qtResultEntity.stuReply)) {
                    changeAnswerModeLayout(
                        index,
                        questionAnswer,
                        qtResultEntity,
                        2
                    )
                } else {
                    BaseTipDialog.newInstance(mContext)
                        .setMainBodyTextString("使用拍照答题后，手写回答笔迹将被清空")
                        .setPositiveText("清空并拍照")
                        .setPositiveButtonTextColor(R.color.yzy_question_color_F3352F)
                        .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                            override fun onClickConfirm() {
                                changeAnswerModeLayout(
                                    index,
                                    questionAnswer,
                                    qtResultEntity,
                                    2
                                )
                            }
                        }).setShowType(3).showDialog()
                }
            }
        }
        return view
    }

    /**
     * 切换答题布局 导致 作答类型变更
     */
    private fun changeAnswerModeLayout(
        index: Int,
        questionAnswer: QTQuestionAnswer,
        qtResultEntity: QTResultEntity,
        answerModel: Int
    ) {
        //恢复初始状态
        if (mHandWritingViews != null) {
            // With the views gone, saveStuWriting (from getQuestion or a rebuild) finds nothing to
            // copy and cannot write the discarded view's strokes back over the cleared answer.
            // Handwriting mode builds a new array in initScienceWriteLayout.
            mHandWritingViews?.clear()
            mHandWritingViews = null
        }
        var answerDataType: Int
        val itemLayout: View
        // Photo mode clears stuReply and handwriting mode clears the photos, so an item keeps only
        // one kind of answer; the listener is told afterwards with the matching data type code.
        if (answerModel == 2) {
            QTLogUtils.i(TAG, "[$index] 切换到拍照答题！")
            qtResultEntity.stuReply = ""
            answerDataType = 258
            itemLayout = initSciencePhotoLayout(index, questionAnswer, qtResultEntity, true)
        } else {
            QTLogUtils.i(TAG, "[$index] 切换到手写答题！")
            qtResultEntity.photoStuReply = null
            answerDataType = 2097154
            itemLayout = initScienceWriteOrPhotoLayout(index, questionAnswer, qtResultEntity)
        }
        // mCurrentCheckIndex is left as it is, since the same item stays shown.
        mQtDoingLl?.removeAllViews()
        mQtDoingLl?.addView(itemLayout)
        changeListener?.onChange(mQTQuestion, answerDataType, qtResultEntity)
    }
    // </editor-fold>

    // <editor-fold desc="听力操作类题型">
    /**
     * 听力操作类题型
     */
    private fun initListeningDoing() {
        // The base scene's listeningOperation builds into the answer container.
        listeningOperation(mQtDoingLl as ViewGroup?)
    }
    // </editor-fold>

    // <editor-fold desc="私有方法">
    private fun initResultSparse() {
        // Type 10 fills each new entry with the answer content; every other type starts with an
        // empty reply.
        val questionSystemType = mQuestionContent.questionSystemType
        //题型 10 自动填入答案内容
        val fillAnswer = 10 == questionSystemType
        val answerFileList = mQuestionContent.answerFileList
        if (QTUtils.isListEmpty(answerFileList)) {
            return
        }
        val size = answerFileList.size
        var resultDataSparse = mCurrentQuestionEntity.resultDataSparse
        // A non-empty array is kept, so answers given earlier survive a rebuild; entries are keyed
        // by answer index, not by list position.
        if (QTUtils.isSparseEmpty(resultDataSparse)) {
            resultDataSparse = SparseArray(size)
            mCurrentQuestionEntity.resultDataSparse = resultDataSparse
        }
        for (i in 0 until size) {
            val questionAnswer = answerFileList[i]
            var qtResultEntity = resultDataSparse[questionAnswer.index]
            // Only missing entries are created; existing ones stay unchanged, and a repeated
            // answer index keeps the entry made for its first occurrence.
            if (qtResultEntity == null) {
                qtResultEntity = QTResultEntity()
                qtResultEntity.index = questionAnswer.index
                qtResultEntity.inputType = questionAnswer.inputType
                if (fillAnswer) {
                    qtResultEntity.stuReply = questionAnswer.answerContent
                } else {
                    qtResultEntity.stuReply = ""
                }
                resultDataSparse.put(questionAnswer.index, qtResultEntity)
            }
        }
    }

    // </editor-fold>
    // <editor-fold desc="接口实现方法">
    override fun isGeometryEditable(): Boolean {
        // True as soon as any handwriting view reports editable geometry; false when there are no
        // views.
        if (QTUtils.isSparseNotEmpty(mHandWritingViews)) {
            val size = mHandWritingViews!!.size()
            for (i in 0 until size) {
                val key = mHandWritingViews!!.keyAt(i)
                val handWritingView = mHandWritingViews!![key]
                if (handWritingView.isGeometryEditable) {
                    return true
                }
            }
        }
        return false
    }

    override fun getQuestion(): QTQuestion {
        // Strokes of the active view are saved first, so grading and the returned question see the
        // latest handwriting.
        saveStuWriting()
        if (mQTQuestion.qtQuestionEntity.questionContent.questionSystemType  == 1
            && QTQuestionUtils.isMultiChoice(mQTQuestion)) {
            // Type 1 multi-choice questions use the local grader; every other case goes to the
            // factory's autoProofread.
            val multiChoiceAnswerList: List<QTQuestionAnswer> =
                mQTQuestion.qtQuestionEntity.questionContent.answerFileList
            val resultDataSparse = mQTQuestion.qtQuestionEntity.resultDataSparse
            autoProofreadMultiChoiceType(multiChoiceAnswerList, resultDataSparse)
        } else {
            QTDoingFactor.autoProofread(mQTQuestion)
        }
        hideKeyboard()
        return super.getQuestion()
    }

    /**
     * Grades the multi-choice reply held in the entry at key 0. The correct string is all
     * non-empty answerContent values joined in list order; the reply is trimmed, its characters
     * are sorted and written back to stuReply, then compared ignoring case. proofreadResult
     * becomes 1 for a full match, 3 for partial credit, and 2 for an empty or wrong reply;
     * showProofreadRed is set in every case.
     */
    private fun autoProofreadMultiChoiceType(answerFileList: List<QTQuestionAnswer>, resultDataSparse: SparseArray<QTResultEntity>) {
        val builderRight = StringBuilder()
        val size = answerFileList.size
        for (i in 0 until size) {
            val questionAnswer = answerFileList[i]
            val answerContentStr = questionAnswer.answerContent
            if(!TextUtils.isEmpty(answerContentStr)){
                builderRight.append(answerContentStr)
            }
        }
        val qtResultEntity = resultDataSparse[0]
        val replyResult = qtResultEntity.stuReply
        ///校对答案，去除回车、空格等无效字符
        val trim = replyResult.trim { it <= ' ' }
        // The trim removes characters at or below space from both ends only; inner spaces remain
        // and take part in the comparison.
        if (TextUtils.isEmpty(trim)) {
            qtResultEntity.proofreadResult = 2.toByte()
        } else {
            val charArray = trim.toCharArray()
            Arrays.sort(charArray)
            val reply = String(charArray)
            qtResultEntity.stuReply = reply
            val rightStr = builderRight.toString()
            //判断全对
            var right = rightStr.equals(reply, ignoreCase = true)
            // Example: answers "A" and "C" give "AC"; reply " ca " trims to "ca", sorts to "ac"
            // and matches ignoring case, so the result is 1.
            if (right) {
                qtResultEntity.proofreadResult = 1.toByte()
            } else {
                //判断部分对
                var halfTrue = false
                // A reply longer than the correct string never earns partial credit. In the loop,
                // contains compares case exactly. With errorProof, the first contained letter ends
                // the loop with credit; without it, the first missing letter ends it without
                // credit, so all letters must be found. Example with "AC": reply "AB" gives 3 with
                // errorProof and 2 without.
                if (reply.length <= rightStr.length) {
                    for (c in charArray) {
                        halfTrue = rightStr.contains(c)
                        if (errorProof) {
                            if (halfTrue) {
                                //只要有任何一个匹配成功就算半对
                                break
                            }
                        } else {
                            if (!halfTrue) {
                                //只要有任何一个匹配失败就算错
                                break
                            }
                        }
                    }
                }
                qtResultEntity.proofreadResult = (if (halfTrue) 3 else 2).toByte()
            }
        }
        qtResultEntity.showProofreadRed = true
    }

    /**
     * Returns one slot per result entry in key order, null for entries that are unanswered or have
     * no view; the whole result is null when the question is not a handwriting subject or there
     * are no entries or views.
     */
    override fun getStuReplyListBitmap(): List<Bitmap?>? {
        if (mCurrentQuestionEntity == null) {
            return null
        }
        val resultDataSparse = mCurrentQuestionEntity.resultDataSparse
        if (!QTQuestionUtils.isHWSubject(mCurrentQuestionEntity)
                || QTUtils.isSparseEmpty(resultDataSparse)
                || QTUtils.isSparseEmpty(mHandWritingViews)
        ) {
            return null
        }
        val bitmapList: MutableList<Bitmap?> = ArrayList(resultDataSparse.size())
        val size = resultDataSparse.size()
        for (i in 0 until size) {
            val index = resultDataSparse.keyAt(i)
            val qtResultEntity = resultDataSparse[index]
            //未作答时添加空位
            val handWritingView = mHandWritingViews!![index]
            if (QTQuestionUtils.isStuReplyEmpty(mQuestionContent, qtResultEntity) || handWritingView == null) {
                bitmapList.add(null)
                continue
            }
            if (handWritingView.bitmap == null) { //bitmap 为空时自行绘制
                // Drawing into a bitmap is tried first and calls back at once. If that throws,
                // PixelCopy calls back later on the main thread, after this method has returned
                // the list, so that slot is filled late. The slot stays null below API 26 or
                // without an Activity.
                val slot = bitmapList.size
                bitmapList.add(null)
                getBitmap(handWritingView, mContext) { bitmapTemp ->
                    bitmapList[slot] = bitmapTemp
                }
            } else {
                bitmapList.add(handWritingView.bitmap)
            }
        }
        return bitmapList
    }

    fun getBitmap(view: View, context: Context, bitmapCallback: (Bitmap?) -> Unit) {
        try {
            // The first attempt draws the view into a bitmap of its measured size;
            // Bitmap.createBitmap throws for zero width or height, which sends control to the
            // fallback.
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            bitmapCallback.invoke(bitmap)
        } catch (e: Exception) {
            // The fallback needs API 26 for PixelCopy and a laid-out view; when it cannot run, the
            // callback is not called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && view.width > 0 && view.height > 0) {
                val bitmap = Bitmap.createBitmap(
                    view.width, view.height,
                    Bitmap.Config.ARGB_8888
                )
                //1.获取目标view在window中的位置
                val location = IntArray(2)
                view.getLocationInWindow(location)
                //2.利用PixelCopy截取目标view所在window的内容
                //需要传Activity获取window
                val activity = context as? Activity
                activity?.window?.let {
                    // The copy rectangle is the view's window position plus its laid-out size;
                    // e.g. a 400x300 view at (40, 120) copies from (40, 120) to (440, 420). The
                    // result is delivered on the main looper.
                    PixelCopy.request(
                        it, Rect(location[0], location[1], location[0] + view.width, location[1] + view.height), bitmap,
                        { i ->
                            if (i == PixelCopy.SUCCESS) { // success
                                bitmapCallback.invoke(bitmap)
                            } else {
                                bitmapCallback.invoke(null)
                            }
                        }, Handler(Looper.getMainLooper())
                    )
                }
            }
        }
    }

    /**
     * Unlike the list version, only the view's existing bitmap is returned; nothing is drawn here.
     */
    override fun getStuReplyBitmap(index: Int): Bitmap? {
        if (!QTQuestionUtils.isHWSubject(mCurrentQuestionEntity)
                || QTUtils.isSparseEmpty(mHandWritingViews)
        ) {
            return null
        }
        // Index is looked up as a key. An index with no stored view returns null.
        val handWritingView = mHandWritingViews!![index]
        if (handWritingView == null) {
            QTLogUtils.e("索引越界！：$index")
            return null
        }
        val qtResultEntity = getResultEntity(index)
        //未作答时返回空
        return if (qtResultEntity == null || TextUtils.isEmpty(qtResultEntity.stuReply)) {
            null
        } else handWritingView.bitmap
    }
    // </editor-fold>

    /**
     * 添加分隔线
     */
    private fun initAddLine3() {
        // Inflates the divider straight into the container, so it sits above the blank rows added
        // after it.
        View.inflate(mContext, R.layout.qt_item_line_3dp, mQtDoingLl as ViewGroup?)
    }

    override fun change(qIndex: Int, index: Int) {
        // The base class is updated first; without question content nothing else happens.
        super.change(qIndex, index)
        if (mQuestionContent == null) {
            return
        }
        if (QTUtils.IS_DEBUG) {
            QTLogUtils.i(
                TAG,
                "change() >>> qIndex = [$qIndex], index = [$index]"
            )
        }
        when (mQuestionContent.questionSystemType) {
            // A completion switch selects the blank only when that answer uses input type 3.
            3 -> {
                //切换填空题
                if (QTQuestionUtils.isQTQuestionAnswerInputType(
                        mQuestionContent, index,
                        3
                    )
                ) {
                    resetRadioBtnCheckedState(index)
                }
            }
            // Science and arts questions rebuild the shown item for the new index.
            5, 6 -> {
                //切换 理文科 初始化
                initAddScienceInputWrite(index)
            }
            10, 4, 2, 7 -> {
            }
        }
    }

    override fun release() {
        super.release()
        // The arrays are emptied but not set to null.
        mRadioButtons?.clear()
        mHandWritingViews?.clear()
    }

    companion object {
        private const val TAG = "QTDoingScene"
    }
}
