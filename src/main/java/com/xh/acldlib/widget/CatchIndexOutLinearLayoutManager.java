/*
 * A LinearLayoutManager that runs the normal RecyclerView layout pass but catches an
 * IndexOutOfBoundsException thrown from it. It prints the stack trace and returns instead of
 * letting the exception reach the RecyclerView.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CatchIndexOutLinearLayoutManager extends LinearLayoutManager {
    public CatchIndexOutLinearLayoutManager(Context context) {
        super(context);
    }

    public CatchIndexOutLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CatchIndexOutLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // AppMethodBeat.i and AppMethodBeat.o mark the method's entry and exit for Matrix tracing,
        // and both use the same id.
        AppMethodBeat.i(102867);
        // Swallow index errors raised when the adapter data changes during layout
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(102867);
    }

}
