/*
 * A WebView whose measured height is capped by an optional maximum set through setMaxHeight. The
 * width is left exactly as the WebView measured it.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CustomWebView extends WebView {
    private static final int DEFAULT_MAX_HEIGHT = -1;

    /**
     * Starts at -1, so there is no cap. Set -1 to disable the cap.
     */
    private int mMaxHeight = DEFAULT_MAX_HEIGHT;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes effect on the next measure pass; this setter does not request a new layout itself.
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(6697);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cap applies only when mMaxHeight is 0 or more and the normal height is larger. For
        // example, a max of 400 with a measured 900 gives 400. A max of 0 collapses the view, and
        // any negative value disables the cap.
        if (mMaxHeight > DEFAULT_MAX_HEIGHT && getMeasuredHeight() > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(),
                    mMaxHeight);
        }
        AppMethodBeat.o(6697);
    }
}
