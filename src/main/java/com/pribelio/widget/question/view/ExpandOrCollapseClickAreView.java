/*
 * A LinearLayout that serves as a click target toggling a content ViewGroup between expanded and
 * collapsed. It starts expanded and registers itself as its own click listener. setExpandState
 * sets the initial state and the icon view; setOnExpandStateChangedListener sets the content and
 * callback, and hides the content at once if the state is already collapsed. Each click flips the
 * flag, animates the content through ViewUtils expand or collapse, swaps the icon and reports the
 * new state. Calling setExpandState before setOnExpandStateChangedListener makes that initial hide
 * use the intended state.
 */
package com.pribelio.widget.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pribelio.component.base.utils.ViewUtils;
import com.pribelio.widget.question.R;

public class ExpandOrCollapseClickAreView extends LinearLayout implements View.OnClickListener {
    private boolean isExpand;
    private ImageView ivExpandState;
    private ViewGroup mExpandOrCollapseView;
    private OnExpandStateChangedListener mOnExpandStateChangedListener;

    public ExpandOrCollapseClickAreView(Context context) {
        this(context, null);
    }

    public ExpandOrCollapseClickAreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandOrCollapseClickAreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isExpand = true;
        mExpandOrCollapseView = null;
        mOnExpandStateChangedListener = null;
        setOnClickListener(this);
    }

    /**
     * Only the icon is updated here; the content view's visibility is left untouched.
     */
    public void setExpandState(ImageView ivExpandState, boolean isExpand) {
        this.isExpand = isExpand;
        this.ivExpandState = ivExpandState;
        setExpandStateIcon(this.isExpand);
    }

    private void setExpandOrCollapseView(ViewGroup mExpandOrCollapseView) {
        this.mExpandOrCollapseView = mExpandOrCollapseView;
        // Only hides the content; when expanded it relies on the content's existing visibility.
        if (!isExpand && this.mExpandOrCollapseView != null) {
            this.mExpandOrCollapseView.setVisibility(GONE);
        }
    }

    public void setOnExpandStateChangedListener(ViewGroup expandOrCollapseView, OnExpandStateChangedListener mOnExpandStateChangedListener) {
        this.mOnExpandStateChangedListener = mOnExpandStateChangedListener;
        setExpandOrCollapseView(expandOrCollapseView);
    }

    private void setExpandStateIcon(boolean isExpand) {
        if (ivExpandState != null) {
            // The icon resource is chosen from the state passed in; nothing happens until an icon
            // view has been supplied.
            ivExpandState.setImageResource(isExpand ? R.mipmap.ic_dingzhen_zhankai : R.mipmap.ic_dingzhen_shouqi);
        }
    }

    @Override
    public void onClick(View v) {
        // The flag flips first, so the animation, the icon and the callback all act on the new
        // state.
        isExpand = !isExpand;
        if (mExpandOrCollapseView != null) {
            if (isExpand) {
                ViewUtils.expand(mExpandOrCollapseView);
            } else {
                ViewUtils.collapse(mExpandOrCollapseView);
            }
        }
        setExpandStateIcon(isExpand);
        if (mOnExpandStateChangedListener != null) {
            mOnExpandStateChangedListener.onExpandStateChanged(isExpand);
        }
    }
}
