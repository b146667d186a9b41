/*
 * Binds an AccessoryPlayer's view fields and two click handlers to child views found by id under a
 * source view, using ButterKnife's Unbinder contract. The constructor looks each view up, casts it
 * and stores it into the target's fields. It also attaches debounced click listeners that call
 * playOrPause and closePlayer. unbind reverses all of this once, clearing the target's fields and
 * removing the listeners so the views stop holding the target.
 */
package com.xh.acldstu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class AccessoryPlayer_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null afterwards marks the bindings as cleared.
     */
    private AccessoryPlayer target;

    /**
     * Both click views are kept so unbind can detach their listeners.
     */
    private View playClickView;
    private View closeClickView;

    public AccessoryPlayer_ViewBinding(AccessoryPlayer target) {
        // Uses the target itself as the view tree to search, so the ids must be found under the
        // AccessoryPlayer view.
        this(target, target);
    }

    public AccessoryPlayer_ViewBinding(final AccessoryPlayer target, View source) {
        AppMethodBeat.i(6852);
        this.target = target;

        View view;
        // The quoted description names the field and method in ButterKnife's error when the view
        // with this id is missing.
        view = Utils.findRequiredView(source, R.id.listening_player_play_iv, "field 'mPlayIv' and method 'playOrPause'");
        target.mPlayIv = Utils.castView(view, R.id.listening_player_play_iv, "field 'mPlayIv'", ImageView.class);
        playClickView = view;
        // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before the main
        // thread has handled the previous one, so a double tap calls playOrPause once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(6841);
                target.playOrPause();
                AppMethodBeat.o(6841);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step, for fields that have no
        // click handler.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.listening_player_progress_pb, "field 'mSeekBar'", MySeekBar.class);
        target.mCurProgressTv = Utils.findRequiredViewAsType(source, R.id.listening_player_current_progress_tv, "field 'mCurProgressTv'", TextView.class);
        target.mTotalProgressTv = Utils.findRequiredViewAsType(source, R.id.listening_player_total_progress_tv, "field 'mTotalProgressTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.listening_player_close_iv, "field 'mCloseIv' and method 'closePlayer'");
        target.mCloseIv = Utils.castView(view, R.id.listening_player_close_iv, "field 'mCloseIv'", ImageView.class);
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(6845);
                target.closePlayer();
                AppMethodBeat.o(6845);
            }
        });
        target.multipleTv = Utils.findRequiredViewAsType(source, R.id.multipleTv, "field 'multipleTv'", TextView.class);
        target.tvExamListenTips = Utils.findRequiredViewAsType(source, R.id.tvExamListenTips, "field 'tvExamListenTips'", TextView.class);
        AppMethodBeat.o(6852);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(6856);
        AccessoryPlayer target = this.target;
        // A second unbind throws IllegalStateException; AppMethodBeat.o runs first so the trace
        // bracket is still closed.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(6856);
            throw exception;
        }
        this.target = null;

        target.mPlayIv = null;
        target.mSeekBar = null;
        target.mCurProgressTv = null;
        target.mTotalProgressTv = null;
        target.mCloseIv = null;
        target.multipleTv = null;
        target.tvExamListenTips = null;

        // Removing the listeners drops their references to the target, so the views do not keep
        // the player alive after unbinding.
        playClickView.setOnClickListener(null);
        playClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        AppMethodBeat.o(6856);
    }
}
