/*
 * Binds the activity's view fields to a layout and routes six views' clicks to one handler. bind
 * looks up each required view by id through the Finder, casts it and stores it on the target. It
 * then gives tv_submit, iv_back, iv_pre, iv_next, iv_draft_close and iv_clear a
 * DebouncingOnClickListener, and each of these forwards to target.onViewClicked, which branches on
 * the view id. unbind nulls the stored fields but leaves the click listeners in place.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.questiontype.QTQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class DoDeepWorkActivity$$ViewBinder<T extends DoDeepWorkActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error that names the quoted field if the id is absent
        // from the source, so a layout missing any of these views stops binding at once.
        target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.paintsView = finder.castView(finder.findRequiredView(source, R.id.draft_view, "field 'paintsView'"), R.id.draft_view, "field 'paintsView'");
        target.tvBigTitle = finder.castView(finder.findRequiredView(source, R.id.tv_big_title, "field 'tvBigTitle'"), R.id.tv_big_title, "field 'tvBigTitle'");
        target.qtBigContent = finder.castView(finder.findRequiredView(source, R.id.qt_big_content, "field 'qtBigContent'"), R.id.qt_big_content, "field 'qtBigContent'");
        target.flContent = finder.castView(finder.findRequiredView(source, R.id.fl_content, "field 'flContent'"), R.id.fl_content, "field 'flContent'");
        target.vpContent = finder.castView(finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'"), R.id.vp_content, "field 'vpContent'");
        target.hflDraft = finder.castView(finder.findRequiredView(source, R.id.hfl_draft, "field 'hflDraft'"), R.id.hfl_draft, "field 'hflDraft'");
        target.flDraftRoot = finder.castView(finder.findRequiredView(source, R.id.fl_draft_root, "field 'flDraftRoot'"), R.id.fl_draft_root, "field 'flDraftRoot'");
        View view;
        // One lookup serves both the tvSubmit field and its click binding, which is why the
        // description names both.
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        // A debouncing listener ignores a click that arrives right after another debounced click,
        // so a quick double tap does not submit or turn the page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_back has no field on the target; only its click is bound, and the same holds for the
        // four lookups after it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_pre, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_draft_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears exactly the ten fields that bind assigned; click-only views have no field to clear.
     */
    @Override
    public void unbind(T target) {
        target.tvNum = null;
        target.tvTitle = null;
        target.paintsView = null;
        target.tvBigTitle = null;
        target.qtBigContent = null;
        target.flContent = null;
        target.vpContent = null;
        target.hflDraft = null;
        target.flDraftRoot = null;
        target.tvSubmit = null;
    }
}
