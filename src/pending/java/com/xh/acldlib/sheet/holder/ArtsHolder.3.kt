package com.xh.acldlib.sheet.holder

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.event.TitleScoreEvent
import com.xh.acldlib.event.TitleScoreSonEvent
import com.xh.acldlib.score.Convert
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.event.SheetScaleEvent
import com.xh.acldlib.utils.NumberUtil
import com.xh.acldlib.widget.AnswerImgMoveView
import com.pelnotor.xh_handwriting.HandWritingView
import org.greenrobot.eventbus.EventBus

/**
 * Sheet item for an ARTS question, with error, half and right marks, a select overlay and a
 * statistics badge. It is marked through either its own bean or its combination, depending on the
 * small-topic setting.
 */
class ArtsHolder : SheetHolder(), View.OnClickListener, AnswerImgMoveView.IChange {

    private val handWritingView: HandWritingView
    private val ivError: ImageView
    private val ivHalf: ImageView
    private val ivRight: ImageView
    private val flSelectView1: View?
    private val ivStatisticsInfo: ImageView
    private val tvStatisticsInfo: TextView
    private val flStatisticsInfo: FrameLayout
    var mBean: SheetQuestionBean? = null
    var mIgnoreCase = false
    private var mCombinationBean: SheetCombinationBean? = null
    var isPublishAnswerAndUnCorrect = false




    private fun isSupportCorrectionSmallTopic(): Boolean {
        return internalCallback.isSupportCorrectionSmallTopic()
    }

    override fun setViewSelectedByEdit(isSelected: Boolean) {
        super.setViewSelectedByEdit(isSelected)
        // The select overlay is optional in the layout, so this is skipped when it is absent.
        flSelectView1?.visibility = if (isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onClick(v: View?) {
        // With small-topic correction each bean is marked on its own score; otherwise the
        // combination's first bean carries the mark for the whole combination total. A missing
        // score counts as 0.
        val bean = if (isSupportCorrectionSmallTopic()) mBean else mCombinationBean?.getFristBean()
        val score = if (isSupportCorrectionSmallTopic()) mBean?.score ?: 0L else mCombinationBean?.getTotalScoreLong() ?: 0L
        if (bean != null && v != null) {
            when (v.id) {
                // Icons are repainted on every tap, but the bean and callback change only when the
                // result actually changes, so a repeated tap is not reported twice.
                R.id.iv_error -> {
                    ivError.setImageResource(R.drawable.lib_ic_error_red)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                    if (bean.judgeResult != JudgeResult.ERROR) {
                        bean.writeScore = 0
                        bean.writeCorrect = "0"
                        bean.judgeResult = JudgeResult.ERROR
                        // The proof value is kept only for empty replies, so an unanswered
                        // question still records how it was judged.
                        if (bean.isEmptyStuReply) {
                            bean.emptyStuReplyProof = JudgeResult.ERROR.value
                        }
                        // Throws if the bean has no id.
                        internalCallback.onJudgeResultChange(bean.id!!, JudgeResult.ERROR)
                    }
                }
                R.id.iv_half -> {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                    if (bean.judgeResult != JudgeResult.HALF) {
                        bean.judgeResult = JudgeResult.HALF
                        // Half of the formatted score, rounded to one decimal, then stored scaled
                        // by 10000. If the formatted score is 50000, halfScore is 2.5 and
                        // writeScore is 25000.
                        val halfScore =
                            NumberUtil.get1PointDouble(Convert.format(score) * 1.0 / 20000)
                        bean.writeScore = (10000L * halfScore).toLong()
                        bean.writeCorrect = halfScore.toString()
                        if (bean.isEmptyStuReply) {
                            bean.emptyStuReplyProof = JudgeResult.HALF.value
                        }
                        internalCallback.onJudgeResultChange(bean.id!!, JudgeResult.HALF)
                    }
                }
                R.id.iv_right -> {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_red)
                    if (bean.judgeResult != JudgeResult.RIGHT) {
                        bean.judgeResult = JudgeResult.RIGHT
                        bean.writeScore = Convert.format(bean.score)
                        bean.writeCorrect =
                            NumberUtil.get1PointDouble(Convert.format(score) * 1.0 / 10000)
                                .toString() + ""
                        if (bean.isEmptyStuReply) {
                            bean.emptyStuReplyProof = JudgeResult.RIGHT.value
                        }
                        internalCallback.onJudgeResultChange(bean.id!!, JudgeResult.RIGHT)
                    }
                }
                R.id.rootContentLayout, R.id.sheetPhotoLayout -> {
                    // Questions marked isDoNot cannot be opened for scaling.
                    if (bean.isDoNot) {
                        return
                    }
                    EventBus.getDefault().post(SheetScaleEvent(bean))
                }
                R.id.splAnswerPhotoLayout -> {
                    // The answer photo forwards its tap to the item only in the allCorrect scene.
                    if (sheetScene == SheetScene.allCorrect) {
                        itemView.performClick()
                    }
                }
            }
        }
    }




    companion object {

        /**
         * The 10000L step is fixed here, and nothing is posted without a combination.
         */
        private fun onTotalScoreClick(vh: ArtsHolder, v: View) {
            if (vh.mCombinationBean != null) {
                EventBus.getDefault().post(
                    TitleScoreEvent(
                        vh.mCombinationBean?.allQuestionIds,
                        10000L, SheetQuestionType.ARTS
                    )
                )
            }
        }

        private fun onSonScoreClick(vh: ArtsHolder, v: View) {
            val bean = vh.mBean
            if (bean == null) {
                return
            }
            EventBus.getDefault().post(TitleScoreSonEvent(bean))
        }
        /**
         * This needs mCombinationBean whenever mBean is set, otherwise the `!!` throws.
         */
        private fun onQuestionLongClick(vh: ArtsHolder, v: View): Boolean {
            return if (vh.sheetCallback != null && vh.mBean != null) {
                vh.sheetCallback?.onQuestionLongClick(
                    v,
                    vh.mBean!!.id,
                    vh.mBean!!.type,
                    vh.mCombinationBean!!.totalScoreLong,
                    1,
                    vh.mBean!!.checkScore,
                    vh.mBean!!.halfRules,
                    vh.mBean?.errorRules,
                    null,
                    null
                )
                true
            } else false
        }


        /**
         * Stores the press point in the view tag for later click handling. Returning false leaves
         * the touch unconsumed.
         */
        private fun onTouchRecord(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.tag = Point(event.x.toInt(), event.y.toInt())
            }
            return false
        }

        private fun onSelectClick(vh: ArtsHolder, v: View) {
            if (vh.flSelectView1 == null) {
                return
            }
            // Toggles from the current overlay visibility, so view state is the source of truth.
            val isSelected = vh.flSelectView1.visibility != View.VISIBLE
            vh.setViewSelectedByEdit(isSelected)
            vh.onSelectChange(isSelected)
        }

        private fun onTotalScoreClickCopy(vh: ArtsHolder, v: View) {
            if (vh.mCombinationBean != null) {
                EventBus.getDefault().post(
                    TitleScoreEvent(
                        vh.mCombinationBean?.allQuestionIds,
                        10000L, SheetQuestionType.ARTS
                    )
                )
            }
        }

        private fun onSonScoreClickCopy(vh: ArtsHolder, v: View) {
            val bean = vh.mBean
            if (bean == null) {
                return
            }
            EventBus.getDefault().post(TitleScoreSonEvent(bean))
        }

        private fun onStatisticsClick(vh: ArtsHolder, callback: IInternalCallback, v: View) {
            // Only the first tap selects the badge and notifies the callback. Later taps skip this
            // and go straight to the item click below.
            if (!vh.tvStatisticsInfo.isSelected) {
                if (vh.mBean != null) {
                    vh.tvStatisticsInfo.isSelected = true
                    vh.flStatisticsInfo.isSelected = true
                    vh.ivStatisticsInfo.setSelected(true)
                    callback.onStatisticsViewSelectChange(vh.mBean!!.id!!,vh.mBean!!.sonIndex,vh)
                }
            }
            if (vh.sheetCallback != null && vh.mBean != null) {
                // isDoNot questions never reach the item click, but they can still be selected
                // above.
                if (vh.mBean!!.isDoNot) {
                    return
                }
                if (vh.sheetCallback != null) {
                    // Passes the handwriting canvas size and the full index path so the receiver
                    // can locate this answer.
                    vh.sheetCallback!!.onAllCorrectItemClickListener(v,vh.handWritingView.getmWidth(),vh.handWritingView.getmHeight(),vh.mBean!!.questionIndex,vh.mBean!!.sonIndex,vh.mBean!!.threeIndex,vh.mBean!!.fourIndex)
                }
            }

        }




        private fun onQuestionLongClickCopy(vh: ArtsHolder, v: View): Boolean {
            return if (vh.sheetCallback != null && vh.mBean != null) {
                vh.sheetCallback?.onQuestionLongClick(
                    v,
                    vh.mBean!!.id,
                    vh.mBean!!.type,
                    vh.mCombinationBean!!.totalScoreLong,
                    1,
                    vh.mBean!!.checkScore,
                    vh.mBean!!.halfRules,
                    vh.mBean?.errorRules,
                    null,
                    null
                )
                true
            } else false
        }






        private fun onSelectItemClick(
            vh: ArtsHolder,
            v: View,
            key: String,
            dataIndex: List<SheetQuestionBean>,
            index: Int
        ) {
            vh.itemView.performClick()
        }

        /**
         * Only notifies the callback and returns false, so the touch still reaches the view.
         */
        private fun onTouch(vh: ArtsHolder, v: View, event: MotionEvent?) :Boolean{
            if (vh.sheetCallback != null){
                vh.sheetCallback!!.ontouch()
            }
            return false
        }
    }


}
