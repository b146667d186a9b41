/*
 * Computes item spacing for an answer-sheet RecyclerView laid out by a GridLayoutManager, and
 * provides static helpers that size completion, arts and recording items. Every helper starts from
 * the shorter screen edge, minus equal side margins measured against a 768-unit reference width.
 * getItemOffsets reads each item's span index, size and row group from the SpanSizeLookup. When
 * the adapter is a SheetAdapter, it also asks for the neighbouring title positions to decide the
 * vertical gaps. getCompletionWidth and getCompletionReduce rebuild the same set of candidate
 * widths and match the incoming width exactly, so they only recognise widths produced by this
 * formula on the same screen.
 */
package com.xh.acldlib.sheet

import android.graphics.Point
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.holder.ArtsHolder
import com.xh.acldlib.sheet.holder.ChoiceHolder
import com.xh.acldlib.sheet.holder.CompletionKeyboardHolder
import com.xh.acldlib.sheet.holder.CompletionWriteHolder
import com.xh.acldlib.sheet.holder.JudgeHolder
import com.xh.acldlib.sheet.holder.JudgeQuestionHolder
import com.xh.acldlib.sheet.holder.JudgeWithScoreHolder
import com.xh.acldlib.sheet.holder.TitleHolder
import com.xh.acldlib.sheet.holder.answer.AnswerArtsHolder
import com.xh.acldlib.sheet.holder.answer.AnswerCompletionKeyboardHolder
import com.xh.acldlib.sheet.holder.answer.AnswerCompletionWriteHolder
import com.xh.acldlib.utils.NumberUtil
import com.xh.questiontype.utils.QTStringUtils
import com.xh.view.util.DisplayUtil
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.DensityUtil
import java.util.Locale

/**
 * The only override is getItemOffsets. Offsets depend on the view holder type, the position within
 * the row, and whether titles sit in the rows directly above or below.
 */
class SheetItemDecoration : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * 根据题型与 span 计算布局宽高
         */
        fun getWidthHeight(spanCount: Int, questionBean: SheetQuestionBean?): Point {
            // Both stay 0 when questionBean is null, when spanCount is zero or negative, or for
            // any type other than the completion, arts and recording ones.
            var width = 0
            var height = 0
            if (spanCount > 0 && questionBean != null) {
                when (questionBean.type) {
                    SheetQuestionType.COMPLETION_KEYBOARD,
                    SheetQuestionType.COMPLETION_WRITE -> {
                        // Worked example: with a shorter edge of 1600 px and dpSpToPx scaling by
                        // 2, each side margin is (1600 - 1536) / 2 = 32, so spanWidth = 1600 - 64
                        // - 60 = 1476.
                        val point = DisplayUtil.getScreenSize(XhBaseApplication.mContext)
                        val maxWidth = Math.min(point.x, point.y)
                        val spanWidth =
                            (maxWidth - getRedundantSpaceLeft() - getRedundantSpaceRight() - transWidthToStandard(
                                30f
                            )).toInt()
                        // Multiplying before dividing keeps integer precision; with span 3 of 6,
                        // 1476 * 3 / 6 = 738, and displayWidth becomes 738 - 28 - 80 = 630.
                        val layoutWidth = spanWidth * questionBean.span / spanCount
                        val displayWidth =
                            ((layoutWidth - transWidthToStandard(14f)).toInt() - transWidthToStandard(
                                40f
                            )).toInt()
                        // A negative result leaves width at 0 instead of returning a negative
                        // size.
                        if (displayWidth >= 0)
                            width = displayWidth

                        // The height is itemHeight levels of sheetCompletionLevelHeight, clamped
                        // to at least one level, so an itemHeight of 0 or less still yields one
                        // level.
                        height = questionBean.itemHeight * Constants.sheetCompletionLevelHeight
                        if (height < Constants.sheetCompletionLevelHeight)
                            height = Constants.sheetCompletionLevelHeight
                    }
                    // ARTS and RECORDING share getWidthHeightArts, so their height is always 0 and
                    // their span is ignored.
                    SheetQuestionType.ARTS -> {
                        val widthHeght = getWidthHeightArts()
                        width = widthHeght.x
                        height = widthHeght.y
                    }
                    SheetQuestionType.RECORDING -> {
                        val widthHeght = getWidthHeightArts()
                        width = widthHeght.x
                        height = widthHeght.y
                    }
                    else -> {}
                }
            }
            return Point(width, height)
        }


        /**
         * 美术/录音题的宽高, 高度为0
         */
        fun getWidthHeightArts(): Point {
            // This uses the same base width as the completion branch but deducts 44 units instead
            // of 30, and it clamps a negative result to 0.
            val point = DisplayUtil.getScreenSize(XhBaseApplication.mContext)
            val maxWidth = Math.min(point.x, point.y)
            val spanWidth =
                (maxWidth - getRedundantSpaceLeft() - getRedundantSpaceRight() - transWidthToStandard(
                    44f
                )).toInt()
            val widthCalculate = if (spanWidth < 0) 0 else spanWidth


            return Point(widthCalculate, 0)

        }

        /**
         * The value is half of (shorter edge minus the 768 reference converted to px). It is
         * negative on screens narrower than the reference, which widens every width that subtracts
         * it.
         */
        private fun getRedundantSpaceLeft(): Int {
            val displayMetrics = XhBaseApplication.getXhBaseApplication().resources.displayMetrics
            return ((Math.min(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
            ) - TextViewAdaptationUtil.dpSpToPx(768f)).toInt()) / 2
        }

        /**
         * This is computed the same way as the left margin, so the two values are always equal.
         */
        private fun getRedundantSpaceRight(): Int {
            val displayMetrics = XhBaseApplication.getXhBaseApplication().resources.displayMetrics
            return ((Math.min(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
            ) - TextViewAdaptationUtil.dpSpToPx(768f)).toInt()) / 2
        }

        //根据标准换算dimen
        fun transWidthToStandard(width: Float): Float {
            // Every fixed dimension in this class passes through here, so these amounts scale with
            // TextViewAdaptationUtil rather than with DensityUtil.
            return TextViewAdaptationUtil.dpSpToPx(width)
        }

        /**
         * 根据 span 比例将填空题宽度换算为可用宽度
         * @width 当前width
         * 返回: 换算后的宽度, 不匹配时为0
         */
        fun getCompletionWidth(spanCount: Int, questionBean: SheetQuestionBean?, width: Int): Int {
            // The incoming width must equal one of the candidates below exactly. It is then
            // widened to match the share the item takes: realSpanCount is spanCount / span, with
            // span defaulting to 6 when the bean is null.
            val point = DisplayUtil.getScreenSize(XhBaseApplication.mContext)
            val maxWith = Math.min(point.x, point.y)
            val redundantSpaceLeft = getRedundantSpaceLeft()
            val redundantSpaceRight = getRedundantSpaceRight()
            val px15 = transWidthToStandard(15f).toInt()
            // The name is px7, but the value is already doubled to 14 units.
            val px7 = transWidthToStandard(7f).toInt() * 2
            val realSpanCount = spanCount.toDouble() / (questionBean?.span ?: 6)

            //占三分之一
            val oneThreeWidth = maxWith / 3 - redundantSpaceLeft - px15 - px7
            val oneThreeSpanWidth = maxWith / 3 - px7

            //占二分之一
            val twoThreeWidth = maxWith / 2 - redundantSpaceLeft - px15 - px7
            val twoThreeSpanWidth = maxWith / 2 - px7

            //占三分之二
            val fiveThreeWidth = maxWith * 2 / 3 - redundantSpaceLeft - px15 - px7

            //占全部
            val totalWidth = maxWith - redundantSpaceLeft - redundantSpaceRight - px15 * 2 - px7

            // Branches are tested from top to bottom, so if two candidates happen to be equal, the
            // earlier branch decides. As examples with spanCount 6: span 6 gives 1.0 (full width),
            // span 4 gives 1.5 (two thirds), and span 3 gives 2.0.
            if (width == totalWidth) {
                return totalWidth
            } else if (width == fiveThreeWidth) {
                if (realSpanCount == 1.0) {
                    return totalWidth
                } else {
                    return fiveThreeWidth
                }
            } else if (width == twoThreeSpanWidth) {
                if (realSpanCount == 1.0) {
                    return totalWidth
                } else if (realSpanCount == 1.5) {
                    return fiveThreeWidth
                } else {
                    return twoThreeSpanWidth
                }
            } else if (width == twoThreeWidth) {
                if (realSpanCount == 1.0) {
                    return totalWidth
                } else if (realSpanCount == 1.5) {
                    return fiveThreeWidth
                } else {
                    return twoThreeWidth
                }
            } else if (width == oneThreeSpanWidth) {
                if (realSpanCount == 1.0) {
                    return totalWidth
                } else if (realSpanCount == 1.5) {
                    return fiveThreeWidth
                } else if (realSpanCount == 2.0) {
                    return twoThreeSpanWidth
                } else {
                    return oneThreeSpanWidth
                }
            } else if (width == oneThreeWidth) {
                if (realSpanCount == 1.0) {
                    return totalWidth
                } else if (realSpanCount == 1.5) {
                    return fiveThreeWidth
                } else if (realSpanCount == 2.0) {
                    return twoThreeWidth
                } else {
                    return oneThreeWidth
                }
            }
            // No candidate matched; callers receive 0 and must handle it.
            return 0


        }

        /**
         * 获取比当前填空题宽度小一级的宽度
         * @width 当前width
         * return : 缩小后的宽度, 不匹配时为0
         */
        fun getCompletionReduce(width: Int, isRightEdge: Boolean): Int {
            // This steps a candidate width down one level. The two one-third widths are already
            // the smallest, so they map to themselves.
            val point = DisplayUtil.getScreenSize(XhBaseApplication.mContext)
            val maxWith = Math.min(point.x, point.y)
            val redundantSpaceLeft = getRedundantSpaceLeft()
            val redundantSpaceRight = getRedundantSpaceRight()
            val px15 = transWidthToStandard(15f).toInt()
            val px7 = transWidthToStandard(7f).toInt() * 2

            //占三分之一
            val oneThreeWidth = maxWith / 3 - redundantSpaceLeft - px15 - px7
            val oneThreeSpanWidth = maxWith / 3 - px7

            //占二分之一
            val twoThreeWidth = maxWith / 2 - redundantSpaceLeft - px15 - px7
            val twoThreeSpanWidth = maxWith / 2 - px7

            //占三分之二
            val fiveThreeWidth = maxWith * 2 / 3 - redundantSpaceLeft - px15 - px7

            //占全部
            val totalWidth = maxWith - redundantSpaceLeft - redundantSpaceRight - px15 * 2 - px7

            //判断大的就拿小一级的, 最小的保持不变
            if (width == totalWidth) {
                // Full width shrinks to two thirds. Two thirds then drops to the half-width
                // variant chosen by isRightEdge: the variant without the margins on the right
                // edge, and the one with them elsewhere.
                return fiveThreeWidth
            } else if (width == fiveThreeWidth) {
                if (isRightEdge) {
                    return twoThreeSpanWidth
                } else {
                    return twoThreeWidth
                }
            } else if (width == twoThreeSpanWidth) {
                return oneThreeSpanWidth
            } else if (width == twoThreeWidth) {
                return oneThreeWidth
            } else if (width == oneThreeSpanWidth) {
                return oneThreeSpanWidth
            } else if (width == oneThreeWidth) {
                return oneThreeWidth
            }
            // An unrecognised width gives 0, the same convention as getCompletionWidth.
            return 0
        }

        /**
         * 根据答案及分数获取填空题展示的 span 数
         */
        fun getCompletionSpan(bean: SheetQuestionBean): Int {
            // The helper layout is inflated without a parent, only to measure its text views; it
            // is never displayed.
            val layoutView = LayoutInflater.from(XhBaseApplication.mContext)
                .inflate(R.layout.view_completion_helper, null, false)
            val contentTv = layoutView.findViewById<TextView>(R.id.tv_content)

            //序号
            val tvOrder: TextView = layoutView.findViewById(R.id.tv_num)
            //分数
            val scoreTv = layoutView.findViewById<TextView>(R.id.tv_score)
            // bean.score is scaled down by 10000 before it is formatted and given the 分 suffix.
            // The scaling must happen before measuring, because it changes the width of the score
            // label.
            val scoreStr: String = QTStringUtils.formatToIntStr(
                NumberUtil.get1PointDouble(bean.score * 1.0 / 10000)
            )
            val scoreContent = String.format(Locale.CHINESE, "%s分", scoreStr)
            scoreTv.text = scoreContent

            //描述与结果之间有margin
            val maginWidth = TextViewAdaptationUtil.getAdaptationRadio() * 12

            // UNSPECIFIED specs let the order and score labels report their natural text widths.
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            tvOrder.measure(unspecified, unspecified)
            scoreTv.measure(unspecified, unspecified)
            // viewWidth adds up the fixed parts of a row beside the answer: the order label, the
            // score label, dp_76, the scaled 12-unit margin and the content padding.
            var viewWidth = tvOrder.measuredWidth + scoreTv.measuredWidth +
                    layoutView.context.resources.getDimensionPixelOffset(R.dimen.dp_76) +
                    maginWidth + contentTv.paddingLeft + contentTv.paddingRight
            val point = DisplayUtil.getScreenSize(XhBaseApplication.mContext)
            val maxWith = Math.min(point.x, point.y)
            val redundantSpaceLeft = getRedundantSpaceLeft()
            val px15 = transWidthToStandard(15f).toInt()
            val px7 = transWidthToStandard(7f).toInt() * 2
            //占二分之一
            var twoThreeWidth = maxWith / 2 - redundantSpaceLeft - px15 - px7 - viewWidth

            //占三分之二
            val fiveThreeWidth = maxWith * 2 / 3 - redundantSpaceLeft - px15 - px7 - viewWidth
            // The answer text is measured with the content view's paint. A result below the
            // half-width limit gives 3, below the two-thirds limit gives 4, and anything wider
            // gives 6.
            val answerWidth = contentTv.paint.measureText(bean.answerListText)
            return if (answerWidth < twoThreeWidth) {
                3
            } else if (answerWidth < fiveThreeWidth) {
                4
            } else {
                6
            }
        }

        /**
         * 根据填空题答案计算高宽
         * @param bean
         * @return Pair<列数,行数>
         */
        fun getCompletionWriteSpan(bean: SheetQuestionBean): Pair<Int, Int> {
            val layoutView = LayoutInflater.from(XhBaseApplication.mContext)
                .inflate(R.layout.view_completion_helper, null, false)
            // This uses dp_166 as fixed decoration instead of measuring labels, as
            // getCompletionSpan does.
            val viewWidth = layoutView.context.resources.getDimensionPixelOffset(R.dimen.dp_166)
            val point = DisplayUtil.getScreenSize(XhBaseApplication.mContext)
            val maxWith = Math.min(point.x, point.y)
            val redundantSpaceLeft = getRedundantSpaceLeft()
            val px15 = transWidthToStandard(15f).toInt()
            val px7 = transWidthToStandard(7f).toInt() * 2
            //占二分之一
            val twoThreeWidth = maxWith / 2 - redundantSpaceLeft - px15 - px7 - viewWidth

            //占三分之二
            val fiveThreeWidth = maxWith * 2 / 3 - redundantSpaceLeft - px15 - px7 - viewWidth
            //占全部.
            val spanTotalWidth = maxWith - redundantSpaceLeft * 2 - px15 * 2 - px7 - viewWidth
            // The height starts at dp_16. With no teacher photos it stays there, which results in
            // one level and 3 columns.
            var height = layoutView.context.resources.getDimensionPixelOffset(R.dimen.dp_16)
            var maxWidth = 0
            // A photo wider than spanTotalWidth is scaled to that width, keeping its aspect ratio.
            // For example, a 2000×1000 photo with spanTotalWidth 1000 adds 1000 * 1000 / 2000 =
            // 500.
            bean.teaAnswerPhotos?.forEach {
                // Every photo adds to the height; maxWidth keeps the widest photo.
                if (it.imgWidth > maxWidth) {
                    maxWidth = it.imgWidth
                }
                if (it.imgWidth > spanTotalWidth) {
                    height += it.imgHeight * spanTotalWidth / it.imgWidth
                } else {
                    height += it.imgHeight
                }
            }
            // This is a ceiling division: a height of 250 with a level height of 100 gives 2,
            // which the remainder then raises to 3.
            var spanHeight = height / Constants.sheetCompletionLevelHeight
            if (height % Constants.sheetCompletionLevelHeight > 0) {
                spanHeight++
            }
            // Any content taller than one level forces 6 columns, whatever the photo widths are.
            if (spanHeight > 1) {
                return Pair(6, spanHeight)
            }
            // maxWidth is the raw width of the widest photo, not its scaled width. It is compared
            // against the same half and two-thirds limits, which here subtract dp_166.
            return if (maxWidth < twoThreeWidth) {
                Pair(3, 1)
            } else if (maxWidth < fiveThreeWidth) {
                Pair(4, 1)
            } else {
                Pair(6, 1)
            }
        }

    }

    /**
     * When the layout manager is not a GridLayoutManager, outRect keeps the value set by super.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount
            val pos: Int = parent.getChildAdapterPosition(view)
            val spanSize = spanSizeLookup.getSpanSize(pos)
            val spanIndex = spanSizeLookup.getSpanIndex(pos, spanCount)
            val spanGroupIndex: Int = spanSizeLookup.getSpanGroupIndex(pos, spanCount) //从0开始
            // An item that fills the whole row is both first and last in it.
            val isFirstInRow: Boolean = spanIndex == 0
            val isLastInRow: Boolean = spanIndex + spanSize == spanCount
            var top = 0
            var bottom = 0
            var left = 0
            var right = 0
            val viewHolder = parent.getChildViewHolder(view)
            // Title holders get all four offsets as 0.
            if (viewHolder !is TitleHolder) {
                //前一个标题是否在上一行
                var isSingleTitlePreSameRow = false
                //下一个标题是否在下一行
                var isSingleTitleNextSameRow = false
                if (parent.adapter is SheetAdapter) {
                    val sheetAdapter = parent.adapter as SheetAdapter
                    // Items in the first row always get the top gap.
                    if (spanGroupIndex != 0) { //第一排排除
                        val prevInRow = sheetAdapter.getPrevTitlePosition(pos)
                        val prevTitleSpanIndex: Int = spanSizeLookup.getSpanGroupIndex(
                            prevInRow,
                            spanCount
                        )

                        // The top gap applies only when the title found before pos sits in the row
                        // group directly above this item.
                        if (prevTitleSpanIndex > -1 && prevTitleSpanIndex == spanGroupIndex - 1) {
                            //说明前一行存在标题
                            isSingleTitlePreSameRow = true
                        }
                    } else {
                        isSingleTitlePreSameRow = true
                    }

                    //最后一排排除
                    if (spanGroupIndex != spanSizeLookup.getSpanGroupIndex(sheetAdapter.itemCount - 1, spanCount)) {
                        // The next title is looked up only when this row is not the one that holds
                        // the adapter's last item.
                        val nextTitleIndex = sheetAdapter.getNextTitlePosition(pos)
                        val nextTitleSpanIndex: Int = spanSizeLookup.getSpanGroupIndex(
                            nextTitleIndex,
                            spanCount
                        )

                        if (nextTitleSpanIndex == spanGroupIndex + 1) {
                            //代表下一个标题与当前的, 相邻
                            isSingleTitleNextSameRow = true
                        }
                    } else {
                        // When the item lies in the last row the next title is not looked up
                        // and the bottom offset is always applied.
                        isSingleTitleNextSameRow = true
                    }
                }


                // spanCount * 2 == spanSize * 3 means the item takes two thirds of the row, for
                // example span 4 of 6. In that case the first item gets 20/10 and the other gets
                // 10/20. Otherwise a full-row item falls into the isFirstInRow branch and gets
                // left 20, right 0.
                if (viewHolder is ChoiceHolder || viewHolder is JudgeQuestionHolder || viewHolder is JudgeHolder) {
                    //选择
                    if (spanCount * 2 == spanSize * 3) {
                        if (isFirstInRow) {
                            left = DensityUtil.dp2px(20f)
                            right = DensityUtil.dp2px(10f)
                        } else {
                            left = DensityUtil.dp2px(10f)
                            right = DensityUtil.dp2px(20f)
                        }
                    } else if (isFirstInRow) {
                        left = DensityUtil.dp2px(20f)
                        right = 0
                    } else if (isLastInRow) {
                        left = 0
                        right = DensityUtil.dp2px(20f)
                    } else {
                        left = DensityUtil.dp2px(10f)
                        right = DensityUtil.dp2px(10f)
                    }
                    top = if (isSingleTitlePreSameRow) DensityUtil.dp2px(26f) else 0 //相邻则26, 不相等则0
                    bottom = if (isSingleTitleNextSameRow) DensityUtil.dp2px(26f) else 0 //相邻则26, 不相等则0
                } else if (viewHolder is CompletionKeyboardHolder || viewHolder is CompletionWriteHolder
                    || viewHolder is AnswerCompletionKeyboardHolder
                    || viewHolder is AnswerCompletionWriteHolder
                ) {
                    // Completion items get a 15-unit outer inset only on the edges of the row, so
                    // their inner edges touch. New-version notes also add the utility's side
                    // margin.
                    if (isFirstInRow) {
                        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
                            left =
                                transWidthToStandard(15f).toInt() + TextViewAdaptationUtil.getRedundantSpaceLeft()
                        } else {
                            left = transWidthToStandard(15f).toInt()
                        }
                    }
                    if (isLastInRow) {
                        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
                            right =
                                transWidthToStandard(15f).toInt() + TextViewAdaptationUtil.getRedundantSpaceRight()
                        } else {
                            right = transWidthToStandard(15f).toInt()
                        }
                    }
                    // These vertical gaps are 23 and 33 dp, different from the 26 dp used by the
                    // choice and judge items.
                    top = if (isSingleTitlePreSameRow) DensityUtil.dp2px(23f) else 0 //相邻则23, 不相邻则0
                    bottom = if (isSingleTitleNextSameRow) DensityUtil.dp2px(33f) else 0 //相邻则33, 不相邻则0
                } else if (viewHolder is JudgeWithScoreHolder) {
                    // A score judge item gets 20 dp on both sides, whatever its position in the
                    // row.
                    left = DensityUtil.dp2px(20f)
                    right = DensityUtil.dp2px(20f)
                    top = if (isSingleTitlePreSameRow) DensityUtil.dp2px(26f) else 0 //相邻则26, 不相等则0
                    bottom = if (isSingleTitleNextSameRow) DensityUtil.dp2px(26f) else 0 //相邻则26, 不相等则0

                } else if (viewHolder is ArtsHolder || viewHolder is AnswerArtsHolder) {

                }


            }
            // Arts holders, and any holder type not listed above, reach this line with all four
            // offsets still 0.
            outRect.set(left, top, right, bottom)
        }
    }


}
