package com.xh.acldlib.sheet.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.ISheetWriteCorrectCallback
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.helper.SheetParsingDataViewHelper
import com.xh.acldlib.widget.AnswerImgMoveView
import com.xh.acldlib.widget.SheetCorrectScoreView
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class ArtsHolder() : SheetHolder(), AnswerImgMoveView.IChange, View.OnClickListener {

    private var mBean: SheetQuestionBean? = null
    private var mCombinationBean: SheetCombinationBean? = null
    private val tvRevise = findViewById<TextView>(R.id.tv_revise)
    private val tvRevise1 = findViewById<TextView>(R.id.tv_revise1)
    private val llJudgeResult = findViewById<LinearLayout>(R.id.ll_judge_result)
    private val ivError = findViewById<ImageView>(R.id.iv_error)
    private val ivHalf = findViewById<ImageView>(R.id.iv_half)
    private val ivRight = findViewById<ImageView>(R.id.iv_right)
    private val correctScoreView = findViewById<SheetCorrectScoreView>(R.id.correct_score_view)
    private var ivParsing = findViewById<ImageView>(R.id.iv_parsing)

    private fun handleParsing(bean: SheetQuestionBean) {
        // Reset first so that each early return below leaves the icon hidden and without handlers
        // left over from an earlier bind.
        ivParsing.gone()
        ivParsing.setOnClickListener(null)
        ivParsing.setOnLongClickListener(null)

        if (!internalCallback.isSupportParsing()) return

        if (bean.isDoNot) return

        val canEdit = SheetHelper.canEditParsing(sheetScene)
        // Creating needs edit rights for the scene as well as the bean allowing it.
        val canCreate = canEdit && bean.canCreateParsing()
        val parsing = getParsing(bean)
        if (parsing == null) {
            //add
            if (canCreate) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_wl)
                ivParsing.setOnClickListener {
                    internalCallback.sheetCallback?.showParsingCreate(
                        it,
                        SheetParsingDataViewHelper.toParsing(bean),
                        SheetParsingBean.getCanCreateType(bean)
                    )
                }
            }
        } else {
            if (parsing.isPhoto) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_jx)
                // A null photo list is passed on as an empty list, so the callbacks always get a
                // list.
                val photoList = parsing.photoList ?: arrayListOf()

                //edit
                if (canEdit) {
                    ivParsing.setOnLongClickListener {
                        internalCallback.sheetCallback?.showEditParsingPhoto(it, photoList, parsing)
                        true
                    }
                }
                //check
                ivParsing.shakeClickNoMsg {
                    internalCallback.sheetCallback?.playParsingPhoto(photoList, parsing, canEdit)
                }
            } else if (parsing.isCwp) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_lz)
                val cwp = parsing.cwp

                //edit
                if (canEdit) {
                    // Returning true consumes the long press, so the tap handler does not also
                    // fire, even when cwp is null.
                    ivParsing.setOnLongClickListener { view ->
                        cwp?.run {
                            internalCallback.sheetCallback?.showEditParsingCwp(view, cwp, parsing)
                        }
                        true
                    }
                }
                //check
                ivParsing.shakeClickNoMsg {
                    cwp?.run {
                        internalCallback.sheetCallback?.playParsingCwp(cwp, parsing)
                    }
                }
            }
        }
    }

    /**
     * 获取解析
     */
    private fun getParsing(bean: SheetQuestionBean?): SheetParsingBean? {
        return internalCallback.getParsingByQuestion(bean)
    }

    override fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
        super.onNotifyItemChanged(position, payloads)
        // Only the first payload is checked; any other payload is handled by super alone.
        val payload = payloads.firstOrNull()
        if (payload == "PAYLOAD_PARSING") { //只更新解析
            val bean = mBean
            if (bean != null) {
                handleParsing(bean)
            }
        }
    }

    /**
     * 单体 - 改错模式 是否已订正
     */
    fun checkSingleRevise() {
        // Shown only when at least one item that is not RIGHT and not skipped has a non-blank
        // revision. A null or empty list leaves the result null, which hides the label.
        val isRevise = mCombinationBean?.lists?.let {
            var isRevise: Boolean? = null
            for (bean in it) {
                if (isRevise == null) isRevise = false
                if (bean.getJudgeResult() != JudgeResult.RIGHT) {
                    if (!bean.stuRevise.isNullOrBlank() && !bean.isDoNot) isRevise = true
                }
            }
            isRevise
        }
        if (isRevise == true) {
            tvRevise.visible()
        } else {
            tvRevise.gone()
        }
    }

    /**
     * 单体 - 查看当前错题
     */
    fun checkLookRevise() {
        // Shown when any item is neither RIGHT nor skipped. A null or empty list hides the label.
        val result = mCombinationBean?.lists?.let {
            var hasRevise: Boolean? = null
            for (bean in it) {
                if (hasRevise == null) hasRevise = false
                if (bean.getJudgeResult() != JudgeResult.RIGHT) {
                    if (!bean.isDoNot) hasRevise = true
                }
            }
            hasRevise
        }
        if (result == true) {
            tvRevise.visible()
        } else {
            tvRevise.gone()
        }
    }

    fun checkRevise() {
        // True until a wrong, non-skipped item has a blank revision. A null or empty list gives
        // null, and then neither branch runs, so the label keeps its previous text and state.
        val isRevise = mCombinationBean?.lists?.let {
            var isRevise: Boolean? = null
            for (bean in it) {
                if (isRevise == null) isRevise = true
                if (bean.getJudgeResult() != JudgeResult.RIGHT) {
                    if (bean.stuRevise.isNullOrBlank() && !bean.isDoNot) isRevise = false
                }
            }
            isRevise
        }
        if (isRevise == true) {
            tvRevise.isSelected = true
            tvRevise.text = "已订正"
        } else if (isRevise == false) {
            tvRevise.isSelected = false
            tvRevise.text = "未订正"
        }
    }

    fun checkRevise1() {
        // With mBean null, neither check matches and the blank revision shows "未订正".
        if (mBean?.isDoNot == true || mBean?.getJudgeResult() == JudgeResult.RIGHT) {
            tvRevise1.gone()
        } else {
            val isRevise = !mBean?.stuRevise.isNullOrBlank()
            tvRevise1.visible()
            if (isRevise) {
                tvRevise1.text = "已订正"
            } else {
                tvRevise1.text = "未订正"
            }
        }
    }

    /**
     *初始化单体布局
     */
    private fun initSingleCorrect(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?) {
        if (isSupportCorrectionSmallTopic()) {
            initSingleCorrectNew(bean)
        } else {
            initSingleCorrectOld(bean, combinationBean)
        }
    }

    private fun initSingleCorrectOld(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?) {
        val list = combinationBean?.lists
        // indexOf gives -1 when the bean is not in the list. A null list counts as one item at
        // index 0, which shows the marks. With an empty list and correctArea not 0, lastIndex is
        // also -1, so the marks show too.
        val indexOf = list?.indexOf(bean) ?: 0
        val size = list?.size ?: 1
        val firstBean = combinationBean?.fristBean
        // These casts throw if the params are null or not FrameLayout.LayoutParams, so both views
        // must sit directly in a FrameLayout.
        val correctParams = correctScoreView?.layoutParams as FrameLayout.LayoutParams
        val judgeParams = llJudgeResult?.layoutParams as FrameLayout.LayoutParams
        // the marks are shown on the first or the last item, depending on the correct area
        val lastIndex = if (correctArea == 0) {
            // Both views get the same gravity so the judge marks and the score sit in the same
            // corner.
            val gravity = 8388661
            correctParams.gravity = gravity
            judgeParams.gravity = gravity
            0
        } else {
            val gravity = 8388693
            correctParams.gravity = gravity
            judgeParams.gravity = gravity
            size - 1
        }
        // Only one item per combination shows the marks: the first when correctArea is 0,
        // otherwise the last. Every other item hides all of them below.
        if (indexOf == lastIndex) {
            if (!isEnableWriteScore) {
                llJudgeResult.visibility = View.VISIBLE
                ivError.visibility = View.VISIBLE
                ivHalf.visibility = View.VISIBLE
                ivRight.visibility = View.VISIBLE
                correctScoreView.visibility = View.GONE
                ivError.visibility = View.VISIBLE
                ivHalf.visibility = View.VISIBLE
                ivRight.visibility = View.VISIBLE
                // The whole combination is judged by firstBean, not by this bean. The chosen
                // result is drawn red and the others gray. Any result not listed falls back to the
                // error mark in red.
                if (firstBean?.getJudgeResult() == null || firstBean.getJudgeResult() == JudgeResult.NONE) {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                } else if (firstBean.getJudgeResult() === JudgeResult.RIGHT) {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_red)
                } else if (firstBean.getJudgeResult() === JudgeResult.ERROR) {
                    ivError.setImageResource(R.drawable.lib_ic_error_red)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                } else if (firstBean.getJudgeResult() === JudgeResult.HALF) {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                } else {
                    ivError.setImageResource(R.drawable.lib_ic_error_red)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                }
            } else {
                llJudgeResult.visibility = View.GONE
                ivError.visibility = View.GONE
                ivHalf.visibility = View.GONE
                ivRight.visibility = View.GONE
                // An empty combination hides the score view even on the marking item.
                if (combinationBean?.listSize == 0) {
                    correctScoreView.visibility = View.GONE
                } else {
                    correctScoreView.visibility = View.VISIBLE
                    if (firstBean != null) {
                        // This cast throws if internalCallback does not implement
                        // ISheetWriteCorrectCallback.
                        correctScoreView.onBindData(firstBean, internalCallback as ISheetWriteCorrectCallback)
                    }
                }
            }
        } else {
            llJudgeResult.visibility = View.GONE
            ivError.visibility = View.GONE
            ivHalf.visibility = View.GONE
            ivRight.visibility = View.GONE
            correctScoreView.visibility = View.GONE
        }
    }

    companion object {
        private fun setDataClick(holder: ArtsHolder, bean: SheetQuestionBean, combinationBean: SheetCombinationBean?, view: View) {
            val parentItem = holder.isSupportCorrectionSmallTopic()
            // -1 stands for "no sub-question index" when small-topic correction is off.
            val parentQuestionIndex = if (parentItem) bean.getSonQuestionIndex() else -1
            val sonQuestionIndex = if (parentItem) bean.getThreeQuestionIndex() else -1
            holder.sheetCallback?.displayBoard(bean.getSheetQuestionIndex(), parentQuestionIndex, sonQuestionIndex, bean.getQuestionType(), combinationBean?.states)
        }
    }
}
