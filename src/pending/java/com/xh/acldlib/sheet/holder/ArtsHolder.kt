package com.xh.acldlib.sheet.holder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.widget.AnswerImgMoveView
import com.xh.acldlib.widget.EnableAssociateEditText
import com.xh.acldlib.widget.SheetCorrectScoreView
import com.xh.acldlib.widget.SheetEditLayout
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.questiontype.widget.QTHandWritingBgFrameLayout
import com.xh.questiontype.widget.TextCorrectScoreView
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pelnotor.xh_handwriting.HandWritingView

/**
 * Implements View.OnClickListener and AnswerImgMoveView.IChange so the holder itself can be handed
 * over wherever those callbacks are expected.
 */
class ArtsHolder : SheetHolder(), View.OnClickListener,
    AnswerImgMoveView.IChange {

    /**
     * Every state flag starts false and is private, so only this class can turn a mode on.
     */
    private var isPublishAnswerAndUnCorrect = false

    private var needOcr = false

    private var isEmendOpen = false

    private var isShowPhoto = false

    private var listenWrite = false

    private var isNeedEmend = false

    private var moreThanOne = false//是否多空

    private var mIgnoreCase = false//忽略大小写

    private var mCombinationBean: SheetCombinationBean? = null

    /**
     * Resolved at runtime from the class, so it reads "ArtsHolder" and follows any rename of the
     * class.
     */
    private val TAG = ArtsHolder::class.java.simpleName

    /**
     * View references start as null until assigned, so each access needs a safe call or a null
     * check.
     */
    private var tvNum: TextView? = null
    private var tvAnswer: FontAdjustTextView? = null
    private var tvAnswerText: TextView? = null
    private var answerImg: ImageView? = null
    private var handWritingView: HandWritingView? = null
    private var handWritingViewGroup: QTHandWritingBgFrameLayout? = null
    private var stuHandWriting: HandWritingView? = null//学生笔记
    private var etContent: EnableAssociateEditText? = null
    private var splAnswerPhotoLayout: SheetPhotoLayout? = null

    //批改
    private var ivRight: ImageView? = null
    private var ivHalf: ImageView? = null
    private var ivError: ImageView? = null

    private var tvSmartNum: TextView? = null
    private var tvDetail: TextView? = null

    //内容
    private var sheetPhotoLayout: SheetPhotoLayout? = null
    private var sheetEditLayout: SheetEditLayout? = null
    /**
     * Public and nullable, so code outside the holder may set it or clear it to null.
     */
    var mBean: SheetQuestionBean? = null
    private var canVisible = false
    /**
     * Declared val, so it stays false for the whole lifetime of the holder.
     */
    private val showAnswer = false//是否显示答案

    private var listener: HandWritingView.IGeometryViewListener? = null
    private var ivOpenPhoto: ImageView? = null
    private var ivAuxiliary: ImageView? = null
    private var llAuxiliary: LinearLayout? = null
    private var rootContentLayout: FrameLayout? = null
    private var img: ImageView? = null
    private var ivAuxiliaryDelete: ImageView? = null

    private var tvMove: TextView? = null
    private var tvStatisticsInfo: TextView? = null
    private var ivStatisticsInfo: ImageView? = null
 private var tvTotalExhibition: TextView? = null

    private var flStatisticsInfo: FrameLayout? = null
    private var correctScoreView: SheetCorrectScoreView? = null
    private var lookCorrectScoreTv: TextCorrectScoreView? = null

    private var llJudgeResult: LinearLayout? = null
    private var tvExhibition: TextView? = null
    private var tvSonScore: TextView? = null
    private var tvSkip: TextView? = null
    private var tvSkip1: TextView? = null
    private var scoreParent: LinearLayout? = null
    private var flMask1: View? = null
    private var flSelectView1: View? = null
    private var llSkip: View? = null
    private var tvSkip2: TextView? = null
    private var tvRevise: TextView? = null
    private var tvRevise1: TextView? = null
    private var addToErrorBook: ImageView? = null
    private var ivParsing: ImageView? = null

    private var llOcr: LinearLayout? = null
    private var ivOcrLoad: ImageView? = null
    private var ivOcrEdit: ImageView? = null
    private var tvOcr: TextView? = null
    private var rlEdit: RelativeLayout? = null
    private var etOcr: EditText? = null
    private var tvDone: TextView? = null
    private var tvCancel: TextView? = null

    /**
     * Kept in a field so one instance exists per holder, and the same object can be passed to both
     * addTextChangedListener and removeTextChangedListener.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Public and nullable, and null until a path is assigned.
     */
    var localPath: String? = null

}
