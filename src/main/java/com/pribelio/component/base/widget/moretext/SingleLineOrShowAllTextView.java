/*
 * Shows a text either collapsed to one line with a trailing arrow drawable or fully expanded,
 * depending on whether a measure string is wider than the width given through setWidth.
 * setCharSequence makes that test, picks the starting state and installs a click handler that
 * calls shrink or unfold. Both of those update the shared isShrink field, which the handler reads
 * to choose its next action and reports to the IShrink listener.
 */
package com.pribelio.component.base.widget.moretext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.pribelio.component.base.R;
import com.pribelio.component.base.widget.FontAdjustTextView;
import com.pribelio.component.base.wrapper.CommonExtendKt;
import com.pribelio.component.base.wrapper.ViewExtendKt;

public class SingleLineOrShowAllTextView extends FontAdjustTextView {

    private IShrink listener;
    /**
     * Compared against the measured text width. setWidth only stores it and does not call the
     * superclass setter, so it stays 0 until set and any text with a positive measured width then
     * counts as too long.
     */
    private int width;
    private boolean isShrink = true; //  是否折叠了
    private boolean isOnlyExpendOnce = false;//只支持展开一次
    private boolean isFromHtml = false;//是否是htmlText

    public SingleLineOrShowAllTextView(Context context) {
        super(context);
    }

    public SingleLineOrShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineOrShowAllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    public void setOnlyExpendOnce(boolean onlyExpendOnce) {
        isOnlyExpendOnce = onlyExpendOnce;
    }

    public void setFromHtml(boolean fromHtml) {
        isFromHtml = fromHtml;
    }

    public void setListener(IShrink listener) {
        this.listener = listener;
    }

    public void setCharSequence(String text, CharSequence charSequence) {
        setCharSequence(text, charSequence, true);
    }


    public void setExplanation(Spanned spanned) {
        // Colours the label prefix and the trimmed body with separate spans, and passes the same
        // plain string as the measure text, so the width test covers exactly what is displayed.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("解析：");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF23D3D")), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int length = builder.length();
        builder.append(spanned.toString().trim());
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), length, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setCharSequence("解析：" + spanned.toString().trim(), builder);
    }

    public void setCharSequence(String text, CharSequence charSequence, boolean isShrink) {
        // If either value is empty, this clears the text and any click handler left from earlier
        // content, then stops.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(charSequence)) {
            setText("");
            setOnClickListener(null);
            return;
        }
        // Measures text as one unbroken line with the view's paint: a string 500 px wide against
        // width 300 takes the collapsible branch, while one 200 px wide is shown in full.
        float measureText = getPaint().measureText(text);
        if (width < measureText) {
            // The parameter only picks the starting state; the click handler reads the field
            // this.isShrink, which shrink and unfold keep current.
            if (isShrink) {
                shrink(charSequence);
            } else {
                unfold(charSequence);
            }
            ViewExtendKt.shakeClickNoMsg(this, v -> {
                // In expand-once mode only the first click acts, unfolding and reporting false;
                // later clicks find isShrink false and do nothing.
                if (isOnlyExpendOnce) {
                    if (this.isShrink) {
                        unfold(charSequence);
                        if (listener != null) {
                            listener.state(this.isShrink);
                        }
                    }
                } else {
                    // Otherwise each click toggles and reports the new state, true meaning
                    // collapsed.
                    if (this.isShrink) {
                        unfold(charSequence);
                    } else {
                        shrink(charSequence);
                    }
                    if (listener != null) {
                        listener.state(this.isShrink);
                    }
                }
                return null;
            });
        } else {
            if (isFromHtml) {
                setText(CommonExtendKt.fromHtml(charSequence));
            } else {
                setText(charSequence);
            }
            // Clears any arrow drawable and click handler that an earlier call on this view may
            // have set.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setOnClickListener(null);
        }
    }

    private void shrink(CharSequence charSequence) {
        isShrink = true;
        setMaxLines(1);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unfold_down_1, 0);
        if (isFromHtml) {
            setText(CommonExtendKt.fromHtml(charSequence));
        } else {
            setText(charSequence);
        }
    }

    private void unfold(CharSequence charSequence) {
        isShrink = false;
        setMaxLines(Integer.MAX_VALUE);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Expand-once mode shows the text as given, while toggle mode first passes it through
        // SpanUtil.getClasses.
        if (isOnlyExpendOnce) {
            if (isFromHtml) {
                setText(CommonExtendKt.fromHtml(charSequence));
            } else {
                setText(charSequence);
            }
        } else {
            CharSequence classes = SpanUtil.INSTANCE.getClasses(this, charSequence);
            if (isFromHtml) {
                setText(CommonExtendKt.fromHtml(classes));
            } else {
                setText(classes);
            }
        }
    }

    /**
     * Receives the state after a click changes it: true when collapsed, false when expanded.
     */
    public interface IShrink {
        void state(boolean isShrink);
    }

}
