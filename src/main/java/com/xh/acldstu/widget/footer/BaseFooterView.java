/*
 * Abstract FrameLayout base for footer views that leaves every FooterViewListener method to
 * concrete subclasses; each constructor only forwards to its FrameLayout counterpart.
 */
package com.xh.acldstu.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFooterView extends FrameLayout implements FooterViewListener {

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
