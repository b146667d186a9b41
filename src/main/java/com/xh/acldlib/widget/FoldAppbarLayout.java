/*
 * An AppBarLayout that ignores setExpanded calls while fold is false. When fold is true, which is
 * the default, both overloads pass through to AppBarLayout unchanged.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FoldAppbarLayout extends AppBarLayout {
    public FoldAppbarLayout(Context context) {
        super(context);
    }

    public FoldAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The field is package-private, so code in the same package can read or set it directly, not
     * only through setFold.
     */
    boolean fold = true;

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    @Override
    public void setExpanded(boolean expanded) {
        AppMethodBeat.i(106203);
        if (fold) {
            super.setExpanded(expanded);
        }
        AppMethodBeat.o(106203);
    }

    @Override
    public void setExpanded(boolean expanded, boolean animate) {
        AppMethodBeat.i(106204);
        if (fold) {
            super.setExpanded(expanded, animate);
        }
        AppMethodBeat.o(106204);
    }
}
