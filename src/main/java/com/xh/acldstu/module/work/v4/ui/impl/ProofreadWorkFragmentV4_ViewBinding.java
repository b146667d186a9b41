/*
 * Connects ProofreadWorkFragmentV4's view fields to views looked up by id in the source view, and
 * sends tv_score clicks to the fragment's onClick. The constructor fills every field, so the
 * fragment can use them once binding is done. unbind reverses this by nulling the fields and
 * removing the click listener. Calling unbind a second time throws.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;
import com.xh.countdownlib.view.CountdownView;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;
import com.pribelio.widget.question.api.view.ProofreadQuestionView;

public class ProofreadWorkFragmentV4_ViewBinding implements Unbinder {
    private ProofreadWorkFragmentV4 target;

    private View viewTvScore;

    public ProofreadWorkFragmentV4_ViewBinding(final ProofreadWorkFragmentV4 target, View source) {
        this.target = target;

        View view;
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tv_optional, "field 'tvOptional'", TextView.class);
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countdownView'", CountdownView.class);
        target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", ProofreadQuestionView.class);
        // The tv_score view is saved in viewTvScore so that unbind can later remove its click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onClick'");
        target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
        viewTvScore = view;
        // DebouncingOnClickListener drops rapid repeated clicks before they reach the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TagFlowLayout.class);
    }

    @Override
    public void unbind() {
        ProofreadWorkFragmentV4 target = this.target;
        // A cleared target marks this binding as already unbound, so a repeated unbind fails fast
        // instead of touching nulled state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNum = null;
        target.tvTitle = null;
        target.tvOptional = null;
        target.countdownView = null;
        target.qtContent = null;
        target.tvScore = null;
        target.tags = null;

        viewTvScore.setOnClickListener(null);
        viewTvScore = null;
    }
}
