/*
 * Responds to the action picked in a word's OCR popup, always dismissing the popup first. Code 0
 * puts the word's view on a new row and splits its paragraph in the helper's temporary proof
 * result, then asks to save. Code 1 records the word as being moved by storing its view, parent,
 * card and word on the helper. Code 2 removes the view and updates the helper's text. Code 3
 * clears any pending move and opens the keyboard on the word. The move state that code 1 sets on
 * the helper is the same state that code 3 clears.
 */
package com.xh.acldstu.module.work.v4.helper

import android.content.Context
import android.view.View
import android.widget.EditText

import androidx.cardview.widget.CardView

import com.xh.acldlib.exception.dp2px
import com.xh.acldstu.R
import com.xh.acldstu.widget.OCRResultActionPopup
import com.xh.xhcore.common.util.JsonUtil
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.widget.flowlayout.FlowLayout
import com.pribelio.widget.question.ai.bean.OcrProofResult
import com.pribelio.widget.question.ai.bean.ReplaceData
import com.pribelio.widget.question.ai.bean.Word

import java.util.ArrayList

internal class OcrWordActionCallback(
    private val popup: OCRResultActionPopup,
    private val view: View,
    private val helper: DoWorkOCRProofQuestionHelper,
    private val flowLayout: FlowLayout,
    private val parent: View,
    private val word: Word,
    private val cardView: CardView,
    private val context: Context,
    private val ocrResultReplace: MutableList<ReplaceData>
) : (Int) -> Unit {
    /**
     * Only codes 0 to 3 are handled, so any other value just closes the popup.
     */
    override fun invoke(action: Int) {
        popup.dismiss()
        when (action) {
            //换行
            0 -> {
                val index = flowLayout.indexOfChild(parent)
                // If the parent is no longer in the flow layout, nothing changes and only the word
                // and request JSON are logged.
                if (-1 == index) {
                    //没找到就不处理，只记录日志
                    LogManager.getInstance().write("编辑错误", "换行------${JsonUtil.toJsonString(word)}")
                    LogManager.getInstance().write("编辑错误", JsonUtil.toJsonString(helper.aiScoreReq))
                    return
                }

                // Re-adding the view at the same index with newLine set forces a row break; -2 is
                // Android's wrap-content size.
                flowLayout.removeView(parent)
                val params = FlowLayout.LayoutParams(-2, -2)
                params.newLine = true
                params.leftMargin = 20f.dp2px()
                params.topMargin = 5f.dp2px()
                flowLayout.addView(parent, index, params)

                //找到这个word，并且拆分paragraph
                var indexParagraph = -1
                var indexWord = -1
                // Paragraphs are matched with equals, so if the word occurs in several of them,
                // the last match wins.
                helper.aiScoreReq?.aiScoreOrc?.ocrProofResultTemp?.paragraphList?.forEachIndexed { paragraphIndex, item ->
                    val i = item.words.indexOf(word)
                    if (-1 != i) {
                        indexParagraph = paragraphIndex
                        indexWord = i
                    }
                }
                //单独更新一次
                if (-1 != indexParagraph) {
                    val list =
                        helper.aiScoreReq?.aiScoreOrc?.ocrProofResultTemp?.paragraphList as? ArrayList<OcrProofResult.Paragraph>
                    val words =
                        helper.aiScoreReq?.aiScoreOrc?.ocrProofResultTemp?.paragraphList?.get(
                            indexParagraph
                        )?.words
                    // Example: words [a,b,c,d] with c at index 2 gives [c,d] inserted first, then
                    // [a,b] at the same index, leaving [a,b],[c,d]. If indexWord is 0, the first
                    // part is empty. If the list is not an ArrayList, the cast yields null and no
                    // split happens.
                    list?.removeAt(indexParagraph)
                    //把word以下拆到一个para
                    list?.add(indexParagraph, OcrProofResult.Paragraph(words?.subList(indexWord, words.size) ?: ArrayList()))
                    //把word以上拆到一个para
                    list?.add(indexParagraph, OcrProofResult.Paragraph(words?.subList(0, indexWord) ?: ArrayList()))
                }

                // A save is requested even when the word was not found in any paragraph.
                helper.mCall?.reqSaveData()
            }
            //移动
            1 -> {
                helper.current = view
                helper.parent = parent
                helper.card = cardView
                helper.local = word
                // Raised elevation and the move background highlight the word until action 3
                // resets them.
                cardView.elevation = 8f
                helper.current?.setBackgroundResource(R.drawable.bg_ocr_word_move)
                OCRResultActionPopup(context, true, true).show(view)
            }
            //删除
            2 -> {
                flowLayout.removeView(parent)
                // Passing null as the new text is how the deletion is applied to the stored
                // result.
                helper.onUpdateOneText(word, null, ocrResultReplace)
            }
            //改错
            3 -> {
                view.setBackgroundResource(if (word.wrongWord) R.drawable.bg_ocr_word_wrong else R.drawable.bg_ocr_word)
                // A pending move is cancelled by restoring that word's background and elevation
                // and clearing all four fields.
                if (helper.local != null) {
                    helper.current?.setBackgroundResource(if (helper.local?.wrongWord == true) R.drawable.bg_ocr_word_wrong else R.drawable.bg_ocr_word)
                    helper.card?.elevation = 0f
                    helper.local = null
                    helper.current = null
                    helper.card = null
                }

                //改错完成后，立即弹出键盘
                view.postDelayed({
                    view.requestFocus()
                    XHKeyBoardUtil.openKeybord(view as EditText, context)
                }, 200)
            }
        }
    }
}
