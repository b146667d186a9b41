package com.xh.questiontype.ptc.xhtag;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.xh.questiontype.ptc.IQtQuestionConfig;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeFilter;

/**
 * Renders one kind of HTML node (by node name) of question content into a
 * SpannableStringBuilder: start when the node is entered, end when it is left.
 */
public abstract class XHTagHandler<Config extends IQtQuestionConfig> {

    private final String mTagName;
    private Config mConfig;
    private View mHostView;

    public XHTagHandler(String tagName) {
        mTagName = tagName;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * The view the text is shown in; spans use it to find the question view's listeners.
     */
    public void setHostView(View hostView) {
        mHostView = hostView;
    }

    public View getHostView() {
        return mHostView;
    }

    public float getTextSize() {
        return mConfig == null ? 0 : mConfig.getTextSize();
    }

    public int getTextColor() {
        return mConfig == null ? 0xFF333333 : mConfig.getTextColor();
    }

    /**
     * Whether the children of the node are rendered too.
     */
    public NodeFilter.FilterResult getFilterResult() {
        return NodeFilter.FilterResult.CONTINUE;
    }

    public abstract void start(SpannableStringBuilder spb, Node node);

    public abstract void end(SpannableStringBuilder spb, Node node);

    protected boolean isNeedHandleKeyWord() {
        return mConfig != null && !TextUtils.isEmpty(mConfig.getKeyword());
    }

    /**
     * The text with every occurrence of the keyword (ignoring case) in the keyword colour.
     */
    protected SpannableStringBuilder formatKeywordBuilder(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String keyword = mConfig.getKeyword();
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int from = 0;
        int index;
        while ((index = lower.indexOf(key, from)) >= 0) {
            builder.setSpan(new ForegroundColorSpan(mConfig.getKeywordColor()), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + key.length();
        }
        return builder;
    }
}
