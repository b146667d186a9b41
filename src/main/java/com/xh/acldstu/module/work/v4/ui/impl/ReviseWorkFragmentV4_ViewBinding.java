/*
 * Binds the question fragment's views into its fields and sends clicks on the explain, score and
 * draft views to its onViewClicked handler, undoing both on unbind. The constructor looks each id
 * up in the fragment's root view. It keeps its own reference to every clickable view so that
 * unbind can detach the listeners. unbind clears the fragment's seven fields and those references,
 * and it throws if called a second time.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.pribelio.widget.question.api.view.ReviseQuestionView;

public class ReviseWorkFragmentV4_ViewBinding implements Unbinder {
    private ReviseWorkFragmentV4 target;

    /**
     * These references are kept for unbind only, and tvDraft has no matching field in the
     * fragment.
     */
    private View viewTvExplain;
    private View viewTvDraft;
    private View viewTvScore;

    public ReviseWorkFragmentV4_ViewBinding(final ReviseWorkFragmentV4 target, View source) {
        AppMethodBeat.i(2275);
        this.target = target;

        View view;
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Explain and score are each both a field and a click target, so each is looked up once
        // and then cast to TextView. If the id is missing, the error message names both uses.
        view = Utils.findRequiredView(source, R.id.tv_explain, "field 'tvExplain' and method 'onViewClicked'");
        target.tvExplain = Utils.castView(view, R.id.tv_explain, "field 'tvExplain'", TextView.class);
        viewTvExplain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2267);
                target.onViewClicked(v);
                AppMethodBeat.o(2267);
            }
        });
        target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", ReviseQuestionView.class);
        target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
        view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onViewClicked'");
        target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
        viewTvScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2269);
                target.onViewClicked(v);
                AppMethodBeat.o(2269);
            }
        });
        target.tvChangeAnswerTip = Utils.findRequiredViewAsType(source, R.id.tv_change_answer_tip, "field 'tvChangeAnswerTip'", TextView.class);
        // The draft view is bound for its click only.
        view = Utils.findRequiredView(source, R.id.tv_draft, "method 'onViewClicked'");
        viewTvDraft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2273);
                target.onViewClicked(v);
                AppMethodBeat.o(2273);
            }
        });
        AppMethodBeat.o(2275);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(2279);
        ReviseWorkFragmentV4 target = this.target;
        // After the first unbind the target is null, so a repeated call throws.
        if (target == null) {
            AppMethodBeat.o(2279);
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvNum = null;
        target.tvTitle = null;
        target.tvExplain = null;
        target.qtContent = null;
        target.bqAmendQuestionView = null;
        target.tvScore = null;
        target.tvChangeAnswerTip = null;

        // Dropping the listeners releases the anonymous listeners, each of which captures the
        // fragment.
        viewTvExplain.setOnClickListener(null);
        viewTvExplain = null;
        viewTvScore.setOnClickListener(null);
        viewTvScore = null;
        viewTvDraft.setOnClickListener(null);
        viewTvDraft = null;
        AppMethodBeat.o(2279);
    }
}
