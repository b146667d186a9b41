/*
 * Renders a translate element as bold, clickable title text. The element's inner HTML is split at
 * the first "$$". The part before it is appended and spanned, and the part after it is handed to
 * the click span instead of being shown.
 */
package com.xh.questiontype.ptc.xhtag;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.xh.questiontype.ptc.IQtQuestionConfig;
import com.xh.questiontype.ptc.span.XHClickTranslateSpan;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeFilter;

public class XHTagTranslate<Config extends IQtQuestionConfig> extends XHTagHandler<Config> {

    public static final String TAG_NAME = "translate";

    private int mTranslateIndex;

    public XHTagTranslate() {
        super(TAG_NAME);
    }

    /**
     * Children are not traversed, so the markup after "$$" is not rendered by other handlers.
     */
    @Override
    public NodeFilter.FilterResult getFilterResult() {
        return NodeFilter.FilterResult.SKIP_CHILDREN;
    }

    @Override
    public void start(SpannableStringBuilder spb, Node node) {
        // Example: inner HTML "apple$$pear$$x" gives title "apple" and content "pear$$x". The
        // title is appended as raw inner HTML, not re-parsed.
        String html = ((Element) node).html();
        int index = html.indexOf("$$");
        if (index == -1) {
            throw new IllegalArgumentException("点译题目标签内容封装有误!!! <translate>标签内缺少$$分隔符!!!");
        }
        String title = html.substring(0, index);
        String content = html.substring(index + 2);
        int start = spb.length();
        spb.append(title);
        int endLabel = spb.length();
        spb.setSpan(new XHClickTranslateSpan<>(getTextSize(), getTextColor(), content, this), start, endLabel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new StyleSpan(Typeface.BOLD), start, endLabel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void end(SpannableStringBuilder spb, Node node) {
        // Counts translate elements closed by this handler instance.
        mTranslateIndex++;
    }

}
