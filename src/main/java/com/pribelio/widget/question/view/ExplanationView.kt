/*
 * Shows an answer explanation as rich text with a toggle that switches it between one line and
 * full height. setExplanation first shrinks oversized img tags to fit the width computed in init
 * and builds a Spanned from the HTML. It then measures that text on a background thread,
 * correcting the width for each embedded formula, and hands the result back on the main thread.
 * There hide, shrink and isFull decide whether the toggle shows and whether the text is
 * single-line.
 */
package com.pribelio.widget.question.view

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.oneday.text.utils.ImgUtils
import com.xh.questiontype.format.QTMatchResult
import com.xh.questiontype.utils.JsoupBuilderUtils
import com.xh.questiontype.utils.QTRichTextUtils
import com.xh.questiontype.utils.QTStringUtils
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.http.archi.ThreadUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.R

import java.util.regex.Matcher
import java.util.regex.Pattern

class ExplanationView : LinearLayout {

    private var tv_explanation: TextView? = null

    private var tv_action: TextView? = null

    private var tv_title: TextView? = null

    /**
     * When true, setExplanation hides the toggle and shows it again only when the measured text
     * width exceeds viewWidth.
     */
    var hide = false

    private var shrink = false

    /**
     * Pixel width available to the text, set in init and reduced by modifyViewWidth; divided by
     * the adaptation ratio, it is also the image width limit.
     */
    private var viewWidth = 0

    private var block: ((Boolean) -> Unit)? = null

    //文本内容是否占满一行
    private var isFull = false

    /**
     * Width of one U+FFFC object replacement character; modifyWidth subtracts it once per formula
     * and adds the formula's rendered width instead.
     */
    private var objWidth = 0F

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_explanation, null, false)
        tv_explanation = view.findViewById(R.id.tv_explanation)
        tv_action = view.findViewById(R.id.tv_action)
        tv_title = view.findViewById(R.id.tv_title)
        addView(view)
        tv_action?.shakeClickNoMsg {
            shrink = !shrink
            setState()
            block?.invoke(shrink)
        }

        val radio = TextViewAdaptationUtil.getAdaptationRadio()
        val paddingAndMargin = 38 * radio
        // Example: screen width 1080, ratio 2 and a title measuring 100px give 1080 - 76 - 100 =
        // 904, measured once here.
        viewWidth = (XHScreenUtil.getScreenWidth() - paddingAndMargin
                - (tv_title?.paint?.measureText(tv_title?.text?.toString() ?: "")?: 0F)).toInt()

        objWidth = tv_explanation?.paint?.measureText("\uFFFC") ?: 0F
    }

    /**
     * Only later setExplanation calls see the reduced width, since modifyImag and the hide check
     * read viewWidth then.
     */
    fun modifyViewWidth(dp: Int) {
        viewWidth -= dp
    }

    /**
     * 设置解析内容
     */
    fun setExplanation(text: String, shrink: Boolean, block: ((shrink: Boolean) -> Unit)?) {
        // 隐藏展开收起控件
        if (hide) {
            tv_action?.visibility = View.GONE
        }
        this.block = block
        // Reset before modifyImag runs inside the argument below, because modifyImag only ever
        // sets it to true.
        isFull = false
        var size = context.resources.getDimension(R.dimen.sp_16)
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // Example: a 32px dimension with ratio 2 becomes 16; getWidth multiplies by the ratio
            // again so formulas render at 32.
            size /= TextViewAdaptationUtil.getAdaptationRadio()
        }
        val spanned = JsoupBuilderUtils.fromAnswerBuilder(tv_explanation!!,
                ContextCompat.getColor(context, R.color.color_666666), modifyImag(text.trim(), viewWidth / TextViewAdaptationUtil.getAdaptationRadio()), size.toInt())
        // Runs on the main thread once the width is known; the shrink argument takes effect only
        // here.
        getWidth(text, spanned, size) {
            this@ExplanationView.shrink = shrink
            if (!hide) {
                setState()
                // Overrides the line mode setState just chose: text with a sized image stays
                // multi-line, other text stays single-line, whatever shrink is.
                tv_explanation?.isSingleLine = !isFull
            }else {
                // Too wide for one line: reveal the toggle and follow shrink; otherwise keep the
                // toggle hidden and use isFull as above.
                if (it > viewWidth) {
                    tv_action?.visibility = View.VISIBLE
                    setState()
                } else {
                    setState()
                    tv_explanation?.isSingleLine = !isFull
                }
            }
        }
    }

    /**
     * Measures on a new thread because modifyWidth renders every formula to a bitmap; block always
     * receives the total on the main thread.
     */
    private fun getWidth(explain: String, spanned: Spanned, size: Float, block: (Float) -> Unit) {
        Thread {
            var width = tv_explanation?.paint?.measureText(spanned, 0, spanned.length) ?: 0F
            width = modifyWidth(explain.trim(), width, size * TextViewAdaptationUtil.getAdaptationRadio())
            ThreadUtil.toMainThread(true) {
                block.invoke(width)
            }
        }.start()
    }

    private fun setState() {
        if (shrink) {
            tv_action?.text = "展开"
            tv_explanation?.isSingleLine = true
        } else {
            tv_action?.text = "收起"
            tv_explanation?.isSingleLine = false
        }
    }

    /**
     * Example: width 400 and an img with width 800 and height 300 give scale 0.5, so the tag
     * becomes width 400 and height 150; narrower images are kept but still set isFull.
     */
    private fun modifyImag(explainContent: String, width: Float): String {
        var explainContent = explainContent
        val pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>")
        val matcher = pattern.matcher(explainContent)
        // The matcher scans the unchanged input; each rewritten tag replaces every identical copy
        // in explainContent.
        while (matcher.find()) {
            val img = matcher.group()
            var newImg = img.trim()

            val dp = width

            //宽度
            var scale = 1f
            val widthMatcher: Matcher = QTRichTextUtils.PATTERN_IMG_WIDTH.matcher(newImg)
            if (widthMatcher.find()) {
                val w = widthMatcher.group()
                val widthMatcher1 = w.trim().substring(6)

                val width = QTStringUtils.getPxDimens(getTextBetweenQuotation(widthMatcher1))
                scale = dp / width
                if (scale < 1f) {
                    newImg = newImg.replace("width=\"" + width + "\"", "width=\"" + dp.toInt() + "\"")
                }
                isFull = true
            }

            //高度
            val heightMatcher: Matcher = QTRichTextUtils.PATTERN_IMG_HEIGHT.matcher(newImg)
            if (heightMatcher.find()) {
                val h = heightMatcher.group()
                val heightMatcher = h.trim().substring(6)
                val height = QTStringUtils.getPxDimens(getTextBetweenQuotation(heightMatcher))
                // Height is scaled only when a width attribute gave a scale below 1; without
                // width, scale stays 1.
                if (scale < 1f) {
                    newImg = newImg.replace("height=\"" + height + "\"", "height=\"" + (height * scale).toInt() + "\"")
                }
            }

            //style属性中的宽高
            val styleMatcher: Matcher = QTRichTextUtils.PATTERN_IMG_STYLE.matcher(newImg)
            if (styleMatcher.find()) {
                var scale1 = 1f
                val s = styleMatcher.group()
                val styleMatcher = s.trim().substring(6)
                val style = getTextBetweenQuotation(styleMatcher)
                if (!TextUtils.isEmpty(style)) {
                    // Only declarations split into exactly a key and a value are read; scale1 from
                    // a width declaration applies to any height declaration after it.
                    val styles = style!!.split(Regex(";")).toTypedArray()
                    for (part in styles) {
                        val properties = part.split(Regex(":")).toTypedArray()
                        if (properties.size == 2) {
                            val key = properties[0].trim()
                            if (key == "width") {
                                val width = QTStringUtils.getPxDimens(properties[1])
                                scale1 = dp / width
                                isFull = true
                                if (scale1 < 1f) {
                                    newImg = newImg.replace("width=\"" + width + "px\"", "width=\"" + dp.toInt() + "px\"")
                                }
                            } else if (key == "height") {
                                val height = QTStringUtils.getPxDimens(properties[1])
                                if (scale1 < 1f) {
                                    newImg = newImg.replace("height=\"" + height + "px\"", "height=\"" + (height * scale1).toInt() + "px\"")
                                }
                            }
                        }
                    }
                }
            }

            explainContent = explainContent.replace(img, newImg)
        }

        return explainContent
    }

    private fun getTextBetweenQuotation(text: String): String? {
        val matcher = QTRichTextUtils.PATTERN_TEXT.matcher(text)
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }

    /**
     * 用 mathquill-embedded-latex 标签中公式渲染后的宽度修正文本宽度
     */
    private fun modifyWidth(explanation: String, width: Float, textSize: Float): Float {
        var width = width
        var explanation = explanation
        //计算公式实际宽度
        var startPattern: Pattern = Pattern.compile("<span[^>]+class=['\"mathquill'\\-embedded-latex'\"][^>]*>")
        var startMatcher: QTMatchResult = getResult(explanation, startPattern)
        var endPattern: Pattern = Pattern.compile("</span>")
        var endMatcher: QTMatchResult = getResult(explanation, endPattern)
        // Pairs the first opening formula span with the first closing span, then drops everything
        // through that closing tag. Example: "a<span class=...>x^2</span>b" yields "x^2" and
        // continues with "b".
        while ((startMatcher.start >= 0) && (endMatcher.start > startMatcher.end)) {
            val latex: String = explanation.substring(startMatcher.end, endMatcher.start)
            width += getLatexWidth(latex, textSize) - objWidth
            explanation = explanation.substring(endMatcher.end)
            startPattern = Pattern.compile("<span[^>]+class=['\"mathquill'\\-embedded-latex'\"][^>]*>")
            startMatcher = getResult(explanation, startPattern)
            endPattern = Pattern.compile("</span>")
            endMatcher = getResult(explanation, endPattern)
        }
        return width
    }

    private fun getResult(explanation: String, pattern: Pattern): QTMatchResult {
        val matchResult = QTMatchResult()
        val matcher = pattern.matcher(explanation)
        if (matcher.find()) {
            matchResult.start = matcher.start()
            matchResult.end = matcher.end()
            return matchResult
        }
        return matchResult
    }

    /**
     * Renders in black at the given size, reads the width and recycles the bitmap at once; 0 when
     * no bitmap is produced.
     */
    private fun getLatexWidth(latex: String, textsize: Float): Int {
        val fullTypeface = TextViewAdaptationUtil.getFullTypeface()
        val bitmap = ImgUtils.latex2Bitmap(latex, Color.BLACK, 0, textsize,
                fullTypeface, TextViewAdaptationUtil.getAdaptationRadio())
        var latexWidth = 0
        if (bitmap != null) {
            latexWidth = bitmap.width
            bitmap.recycle()
        }
        return latexWidth
    }

}
