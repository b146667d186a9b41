/*
 * Turns a jsoup text node into styled text. The node's whitespace is collapsed and the text is
 * appended to the shared builder. A TextSpan, sized and colored from the parent element's inline
 * style, then covers only the appended range. start does all the work and end does nothing. When
 * keyword handling is on, the appended range is replaced by the keyword-formatted version of the
 * same text.
 */
package com.xh.questiontype.ptc.xhtag;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;

import com.oneday.text.span.TextSpan;
import com.oneday.text.utils.SizeUtils;
import com.question.format.impl.QTQuestionFormatUtils;
import com.xh.questiontype.ptc.IQtQuestionConfig;
import com.xh.questiontype.utils.ColorUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class XHTagTextNode<Config extends IQtQuestionConfig> extends XHTagHandler<Config> {

    private static final String TAG = XHTagTextNode.class.getSimpleName();

    public XHTagTextNode() {
        super("#text");
    }

    @Override
    public void start(SpannableStringBuilder spb, Node node) {
        TextNode textNode = (TextNode) node;
        // Captured before appending, so the span and any keyword replacement cover only this
        // node's text.
        int start = spb.length();
        SpannableStringBuilder builder = textCharacters(textNode.getWholeText().toCharArray(), spb);
        Node parent = textNode.parent();

        // A parentless node keeps its appended text but gets no TextSpan and no keyword
        // formatting.
        if (parent == null) {
            return;
        }
        String style = parent.attributes().get("style");
        analysisStyle(spb, start, style);
        if (isNeedHandleKeyWord()) {
            builder = formatKeywordBuilder(builder.toString());
            spb.replace(start, spb.length(), builder);
        }
    }

    /**
     * Starts from the handler's default size and color and lets each declaration override them, so
     * for a repeated property the last valid one wins. Pieces without a colon, like the empty one
     * in "color:x;;font-size:y", are skipped. A size counts only if it parses above zero. A color
     * counts only if it is not -1; otherwise it is logged and the default is kept.
     */
    private void analysisStyle(SpannableStringBuilder spb, int start, String styleStr) {
        float textSize = getTextSize();
        int color = getTextColor();
        if (!QTQuestionFormatUtils.isStrEmpty(styleStr)) {
            String[] strings = styleStr.split(";");
            for (String cStr : strings) {
                int index = cStr.indexOf(":");
                if (index == -1) {
                    continue;
                }
                String property = cStr.substring(0, index).trim();
                String value = cStr.substring(index + 1).trim();
                if ("font-size".equalsIgnoreCase(property)) {
                    float temp = SizeUtils.INSTANCE.sizeToFloat(value);
                    if (temp > 0) {
                        textSize = temp;
                    }
                } else if ("color".equalsIgnoreCase(property)) {
                    int temp = ColorUtils.getHtmlColor(value);
                    if (temp == -1) {
                        QTLogUtils.e(TAG, "Unknown color : " + value);
                    } else {
                        color = temp;
                    }
                }
            }
        }
        spb.setSpan(new TextSpan(textSize, color), start, spb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void end(SpannableStringBuilder spb, Node node) {

    }

    /**
     * Collapses each run of spaces and newlines to one space, checking the end of the shared
     * builder so a run that continues earlier whitespace is dropped. A leading run is also dropped
     * when the shared builder is empty. Example: with the builder ending in "ab " and text "  c\n
     * d", both leading spaces are dropped and "c d" is appended and returned. Tabs pass through
     * unchanged.
     */
    private static SpannableStringBuilder textCharacters(char[] cs, SpannableStringBuilder currentBuilder) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (char c : cs) {
            if (c == ' ' || c == '\n') {
                char lastChar;
                if (builder.length() == 0) {
                    int currentBuilderLength = currentBuilder.length();
                    if (currentBuilderLength == 0) {
                        lastChar = '\n';
                    } else {
                        lastChar = currentBuilder.charAt(currentBuilderLength - 1);
                    }
                } else {
                    lastChar = builder.charAt(builder.length() - 1);
                }
                if (lastChar != ' ' && lastChar != '\n') {
                    builder.append(' ');
                }
            } else {
                // When the new-version check holds, each '+' or '-' is wrapped in two narrowed
                // spaces. Those are real ' ' characters, so a space right after the sign is
                // collapsed away: "a + b" becomes "a ", narrow space, "+", narrow space, "b".
                if (TextViewAdaptationUtil.isNoteCreatedNewVersion() && (c == '+' || c == '-')) {
                    handleTextScaleXSpan(builder);
                    builder.append(c);
                    handleTextScaleXSpan(builder);
                } else {
                    builder.append(c);
                }
            }
        }
        // Only this node's fragment is returned, and start hands it to keyword formatting.
        currentBuilder.append(builder);
        return builder;
    }

    /**
     * 在CharSequence末尾追加一个横向缩放为0.0909091f的空格span
     * 利用两个 0.0909091f解决+ -问题
     *
     * @param builder 目标builder
     */
    private static void handleTextScaleXSpan(SpannableStringBuilder builder) {
        int index = builder.length();
        builder.append(" ");
        builder.setSpan(new ScaleXSpan(0.0909091F), index, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
