/*
 * Question title bar that inflates its layout into this LinearLayout and keeps references to the
 * child views. Callers fill it through setters for number, title, score and visibility. setOnclick
 * attaches one shared click listener to the score, video, menu and error-book views. It also sends
 * the two correction-view actions to question screens through RouteManager. Every constructor runs
 * init, so the setters can rely on the cached views being set.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.utils.CommonUtil;

/**
 *  组卷 题目 界面的 标题栏
 */
public class ViewTitle extends LinearLayout {


    private TextView tvTitle;
    private TextView tvNum;
    private TextView icon;
    private TextView tvScore;
    private TextView tvChangeAnswerTip;
    private TextView tvExplain;
    private ImageView ivVideo;
    private ImageView ivMenu;
    private ImageView addToErrorBook;
    private BadQuestionAmendView bqAmendQuestionView;

    public ViewTitle(Context context) {
        super(context);
        init(context);
    }

    public ViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // Inflated with attachToRoot false and then added explicitly, so the layout root's params
        // are resolved against this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_title,this,false);
        this.addView(view);
        tvNum = view.findViewById(R.id.tv_num);
        tvTitle = view.findViewById(R.id.tv_type);
        icon = view.findViewById(coil.base.R.id.icon);
        ivVideo = view.findViewById(R.id.iv_video);
        tvScore = view.findViewById(R.id.tv_score);
        tvChangeAnswerTip = view.findViewById(R.id.tv_change_answer_tip);
        ivMenu = view.findViewById(R.id.iv_menu);
        addToErrorBook = view.findViewById(R.id.iv_addToErrorBook);
        tvExplain = view.findViewById(R.id.tv_explain);
        bqAmendQuestionView = view.findViewById(R.id.bqAmendQuestionView);
    }

    public void setNum(String num) {
        tvNum.setText(num);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setIconVisible(boolean visible) {
        if (visible) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public void setExplainVisibility(int visibility, String explain) {
        tvExplain.setVisibility(visibility);
        // The click listener is installed only when the view is shown. The view's context must be
        // a FragmentActivity for the cast to work.
        if (visibility == View.VISIBLE) {
            tvExplain.setOnClickListener(v -> {
                CommonUtil.showExplanatDialog((FragmentActivity) this.getContext(), explain);
            });
        }
    }

    public void setBadQuestionAmendVisibility(boolean mIsExam, boolean mIsAnalysis) {
        bqAmendQuestionView.setShowQuestionAmendView(mIsExam,mIsAnalysis);
    }

    public void setMenuVisibility(int visibility) {
        ivMenu.setVisibility(visibility);
    }

    public void showParams(boolean mIsTestQue, long score) {
        // Formats the score with ScoreUtil and appends the 分 suffix. The video icon is shown only
        // for test questions.
        tvScore.setText(String.format("%s分", ScoreUtil.getScoreText(score)));
        ivVideo.setVisibility(mIsTestQue?View.VISIBLE:View.GONE);
    }


    public void showChangeChoiceAnswerTip(boolean tip) {
        tvChangeAnswerTip.setVisibility(tip ? VISIBLE:GONE);
    }


    /**
     * One listener serves four views, so the caller has to tell them apart by view id.
     */
    public void setOnclick(String questionId,String oldQuestionId,String type,boolean isExam,boolean isAnalysis,OnClickListener listener) {
        tvScore.setOnClickListener(listener);
        ivVideo.setOnClickListener(listener);
        ivMenu.setOnClickListener(listener);
        addToErrorBook.setOnClickListener(listener);
        // The correction actions are wired only when the layout contains the correction view.
        if (bqAmendQuestionView != null){
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(view -> {
                RouteManager.toReviewQuestionAct(getContext(),questionId,type,isExam,isAnalysis);
                // The callback must return a value; null is returned because the result is not
                // used here.
                return null;
            });
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(view -> {
                // Opens the earlier version of the question, using oldQuestionId rather than
                // questionId.
                RouteManager.toReviewOldQuestionAct(getContext(),oldQuestionId,type,isExam,isAnalysis);
                return null;
            });
        }

    }
}
