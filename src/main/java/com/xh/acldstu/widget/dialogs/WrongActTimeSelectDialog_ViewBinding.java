/*
 * Connects WrongActTimeSelectDialog to its layout. It looks up the two wheels and three text views
 * into the dialog's package-visible fields and sends clicks on the back and submit views to back()
 * and submit(). unbind undoes all of this once and throws if called again.
 */
package com.xh.acldstu.widget.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.selecttime.view.WheelView;

public class WrongActTimeSelectDialog_ViewBinding implements Unbinder {
    private WrongActTimeSelectDialog target;

    private View backView;
    private View submitView;

    public WrongActTimeSelectDialog_ViewBinding(WrongActTimeSelectDialog target) {
        // Searches the window's decor view, which holds the dialog's layout only after
        // setContentView; the dialog's onCreate calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(6636);
        AppMethodBeat.o(6636);
    }

    public WrongActTimeSelectDialog_ViewBinding(final WrongActTimeSelectDialog target, View source) {
        AppMethodBeat.i(6642);
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class. The quoted text names the field in that error.
        target.wvStartTime = Utils.findRequiredViewAsType(source, R.id.wv_startTime, "field 'wvStartTime'", WheelView.class);
        target.wvEndTime = Utils.findRequiredViewAsType(source, R.id.wv_endTime, "field 'wvEndTime'", WheelView.class);
        target.tvIntervalTime = Utils.findRequiredViewAsType(source, R.id.interval, "field 'tvIntervalTime'", TextView.class);
        target.tvStartAndEnd = Utils.findRequiredViewAsType(source, R.id.tv_startAndEnd, "field 'tvStartAndEnd'", TextView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_TitleName, "field 'tvTitleName'", TextView.class);
        // The back and submit ids come from the library module's R class, while the field views
        // above use the app's R.
        view = Utils.findRequiredView(source, com.xh.acldlib.R.id.back, "method 'back'");
        backView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so one quick double tap cannot fire back and submit together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(6907);
                target.back();
                AppMethodBeat.o(6907);
            }
        });
        view = Utils.findRequiredView(source, com.xh.acldlib.R.id.submit, "method 'submit'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(6638);
                target.submit();
                AppMethodBeat.o(6638);
            }
        });
        AppMethodBeat.o(6642);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(6648);
        WrongActTimeSelectDialog target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(6648);
            throw exception;
        } else {
            // Clearing target first means a second unbind call takes the exception branch above.
            this.target = null;
            target.wvStartTime = null;
            target.wvEndTime = null;
            target.tvIntervalTime = null;
            target.tvStartAndEnd = null;
            target.tvTitleName = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            AppMethodBeat.o(6648);
        }
    }
}
