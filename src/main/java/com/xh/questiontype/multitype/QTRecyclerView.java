package com.xh.questiontype.multitype;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the correcting scenes: vertical, scrolled by the page around it.
 */
public class QTRecyclerView extends RecyclerView {

    public QTRecyclerView(Context context) {
        this(context, null);
    }

    public QTRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
    }
}
