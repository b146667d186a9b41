/*
 * Connects the item layout's child views to the fields of WrongTikuAdapter.ViewHolder, and later
 * releases them. The constructor looks up each view by resource id under the given root and stores
 * it in the matching field of the holder. unbind() clears the stored holder and then nulls every
 * field, so the holder no longer keeps the views. Both methods are wrapped in matching
 * AppMethodBeat enter/exit hooks that share one id.
 */
package com.xh.acldstu.module.homework.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.questiontype.QTQuestionView;

public class WrongTikuAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here. It stays non-null from construction until the first
     * unbind(), and that call sets it to null.
     */
    private WrongTikuAdapter.ViewHolder target;

    /**
     * Fills every listed field straight away. Butter Knife's required lookups fail when an id is
     * missing under source, so a layout without any of these ids cannot be bound.
     */
    public WrongTikuAdapter$ViewHolder_ViewBinding(WrongTikuAdapter.ViewHolder target, View source) {
        AppMethodBeat.i(539);
        this.target = target;

        // The quoted string names the target field only for the failure message. It does not
        // affect the lookup.
        target.rlTiKuTool = Utils.findRequiredViewAsType(source, R.id.ti_ku__tool, "field 'rlTiKuTool'", RelativeLayout.class);
        target.tvToPersonal = Utils.findRequiredViewAsType(source, R.id.toPersonal, "field 'tvToPersonal'", TextView.class);
        target.tvToSchool = Utils.findRequiredViewAsType(source, R.id.toschool, "field 'tvToSchool'", TextView.class);
        target.playCourse = Utils.findRequiredViewAsType(source, R.id.playCourse, "field 'playCourse'", ImageView.class);
        target.recordingCourse = Utils.findRequiredViewAsType(source, R.id.recordingCourse, "field 'recordingCourse'", ImageView.class);
        target.tvWrongRate = Utils.findRequiredViewAsType(source, R.id.tv_wrongRate, "field 'tvWrongRate'", TextView.class);
        target.tvDifficultyLevel = Utils.findRequiredViewAsType(source, R.id.tv_difficultyLevel, "field 'tvDifficultyLevel'", TextView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'tvExplain'", TextView.class);
        target.questionNumber = Utils.findRequiredViewAsType(source, R.id.questionNumber, "field 'questionNumber'", TextView.class);
        target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.questionUserType, "field 'tvQuestionType'", TextView.class);
        target.timuSeclected = Utils.findRequiredViewAsType(source, R.id.timu_selected_cb, "field 'timuSeclected'", CheckBox.class);
        target.toolreadOrListener = Utils.findRequiredViewAsType(source, R.id.toolreadOrListener, "field 'toolreadOrListener'", LinearLayout.class);
        target.questionNumberRead = Utils.findRequiredViewAsType(source, R.id.questionNumberRead, "field 'questionNumberRead'", TextView.class);
        target.questionUserTypeRead = Utils.findRequiredViewAsType(source, R.id.questionUserTypeRead, "field 'questionUserTypeRead'", TextView.class);
        target.playCourseSmall = Utils.findRequiredViewAsType(source, R.id.playCourseSmall, "field 'playCourseSmall'", ImageView.class);
        target.recordingCourseSmall = Utils.findRequiredViewAsType(source, R.id.recordingCourseSmall, "field 'recordingCourseSmall'", ImageView.class);
        target.tvExplainSmall = Utils.findRequiredViewAsType(source, R.id.explainSmall, "field 'tvExplainSmall'", TextView.class);
        target.tvDifficultyLevelExt = Utils.findRequiredViewAsType(source, R.id.tvDifficultyLevelExt, "field 'tvDifficultyLevelExt'", TextView.class);
        // The two dividers are bound as plain View with no cast, because only their visibility is
        // changed.
        target.divider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'divider1'");
        target.dividerShort = Utils.findRequiredView(source, R.id.view_divider2, "field 'dividerShort'");
        // The custom QTQuestionView is cast like the built-in widgets, so the layout element with
        // this id must be that class or a subclass of it.
        target.qtQuestionView = Utils.findRequiredViewAsType(source, R.id.qtview, "field 'qtQuestionView'", QTQuestionView.class);
        target.tvReviewOldQuestion = Utils.findRequiredViewAsType(source, R.id.tv_review_old_question, "field 'tvReviewOldQuestion'", TextView.class);
        target.sonQuestionNumber = Utils.findRequiredViewAsType(source, R.id.sonQuestionNumber, "field 'sonQuestionNumber'", TextView.class);
        target.tiwen = Utils.findRequiredViewAsType(source, R.id.tiwen, "field 'tiwen'", ImageView.class);
        // Exit hook paired with the enter hook at the top of the constructor, using the same id.
        AppMethodBeat.o(539);
    }

    /**
     * Can be called once per binding. The holder's fields hold no view references afterwards.
     */
    @Override
    public void unbind() {
        AppMethodBeat.i(542);
        WrongTikuAdapter.ViewHolder target = this.target;
        // A second call finds target already null and ends here, so unbinding twice is reported
        // instead of ignored.
        if (target == null){
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            // The exit hook runs before the throw, so every enter hook still gets its exit on the
            // failing path.
            AppMethodBeat.o(542);
            throw illegalStateException;
        }
        // Clearing the reference before the fields are nulled is what makes any later call take
        // the guard above.
        this.target = null;

        // Each field set by the constructor is nulled in the same order, so the holder no longer
        // keeps the inflated views alive.
        target.rlTiKuTool = null;
        target.tvToPersonal = null;
        target.tvToSchool = null;
        target.playCourse = null;
        target.recordingCourse = null;
        target.tvWrongRate = null;
        target.tvDifficultyLevel = null;
        target.tvExplain = null;
        target.questionNumber = null;
        target.tvQuestionType = null;
        target.timuSeclected = null;
        target.toolreadOrListener = null;
        target.questionNumberRead = null;
        target.questionUserTypeRead = null;
        target.playCourseSmall = null;
        target.recordingCourseSmall = null;
        target.tvExplainSmall = null;
        target.tvDifficultyLevelExt = null;
        target.divider1 = null;
        target.dividerShort = null;
        target.qtQuestionView = null;
        target.tvReviewOldQuestion = null;
        target.sonQuestionNumber = null;
        target.tiwen = null;
        AppMethodBeat.o(542);
    }
}
