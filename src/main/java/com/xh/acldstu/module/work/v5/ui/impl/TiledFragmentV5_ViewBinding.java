/*
 * Connects the tiled fragment's list field to the list view in its layout and clears the field on
 * unbind, which may run only once; a second call throws. Both methods are wrapped in matching
 * tracer enter and exit calls.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.questiontype.widget.RecyclerViewExt;

public class TiledFragmentV5_ViewBinding implements Unbinder {
    private TiledFragmentV5 target;

    public TiledFragmentV5_ViewBinding(TiledFragmentV5 target, View source) {
        AppMethodBeat.i(4538);
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerViewExt.class);

        AppMethodBeat.o(4538);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(4539);
        TiledFragmentV5 target = this.target;
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");

            AppMethodBeat.o(4539);
            throw e;
        }
        // Clearing the target first makes any later unbind call take the throwing branch above.
        this.target = null;

        target.rvContent = null;
        AppMethodBeat.o(4539);
    }
}
