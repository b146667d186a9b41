/*
 * A RecyclerView with no behaviour of its own; its three constructors only pass their arguments
 * on, so it can be built in code or inflated from XML.
 */
package com.xh.acldstu.widget.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 错题库列表用的 RecyclerView
 */
public class SwipRecyclerView extends RecyclerView {

    public SwipRecyclerView(Context context) {
        super(context);
    }

    public SwipRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
