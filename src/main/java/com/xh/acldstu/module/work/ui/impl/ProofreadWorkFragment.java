/*
 * Shows one proofreading question with its number, title, countdown and score, and forwards user
 * actions to ProofreadWorkFragmentPresenter. newInstance packs the work id, resource and
 * case-matching flag into the arguments, which getBundleData hands to the presenter. initView then
 * asks the presenter to load, and the presenter calls back setNum, setTitle, setData and showScore
 * to fill the views. The question view's tag records whether the last setQuestion succeeded, and
 * onSaveData reads it to decide what to save. Resume starts the countdown; pause stops it and
 * saves the answer.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.impl.ProofreadWorkFragmentPresenter;
import com.xh.acldstu.module.work.ui.IProofreadWorkFragmentView;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ProofreadWorkFragment extends BaseFragment<IProofreadWorkFragmentView, ProofreadWorkFragmentPresenter> implements IProofreadWorkFragmentView {
    public static final String KEY_STUDENT_WORK_ID ="KEY_STUDENT_WORK_ID";
    /**
     * Argument keys read back by the presenter's initData, so they must match what it expects.
     */
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final String KEY_AUTO_PROOFREAD_MATCH_CASE = "KEY_AUTO_PROOFREAD_MATCH_CASE";
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.countdown_view)
    CountdownView countdownView;
    @BindView(R.id.qt_content)
    QTQuestionView qtContent;
    @BindView(R.id.tv_score)
    TextView tvScore;

    @Override
    public ProofreadWorkFragmentPresenter initPresenter() {
        // The presenter is obtained through createProofreadPresenter, so overriding that method
        // changes which presenter this fragment uses.
        return createProofreadPresenter();
    }

    public static ProofreadWorkFragment newInstance(String studentWorkId, ResourceBean resourceBean, boolean autoProofreadMatchCase){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STUDENT_WORK_ID,studentWorkId);
        bundle.putSerializable(KEY_RESOURCE,resourceBean);
        bundle.putBoolean(KEY_AUTO_PROOFREAD_MATCH_CASE,autoProofreadMatchCase);
        ProofreadWorkFragment fragment = new ProofreadWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleData() {
        if (presenter != null) {
            // The whole arguments bundle, possibly null, goes to the presenter unparsed; this
            // fragment keeps no copy of the id, resource or flag.
            presenter.initData(getArguments());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (qtContent != null) {
            // Clears the success marker before loading, so a save before setData completes passes
            // null instead of a half-built question.
            qtContent.setTag(null);
        }
        if (presenter != null) {
            presenter.loadData();
        }
    }

    /**
     * 隐藏题目输入键盘
     */
    public void hideQTQuestionKeyboard() {
        if (qtContent != null) {
            qtContent.hideKeyboard();
        }
    }

    public ProofreadWorkFragmentPresenter createProofreadPresenter(){
        return new ProofreadWorkFragmentPresenter();
    }

    @Override
    public void setNum(String num) {
        tvNum.setText(num);
    }

    @Override
    public void setTitle(String titleHtml) {
        tvTitle.setText(titleHtml);
    }

    @Override
    public void setData(QTQuestion qtQuestion) {
        try {
            qtContent.setQuestion(qtQuestion);
            // A non-null tag marks a successful render; onSaveData only hands the question to the
            // presenter while this marker is set.
            qtContent.setTag("");
        } catch (Exception e) {
            // On failure the marker is cleared so the broken question is never saved, and the host
            // activity, when it is a ProofreadWorkActivity, is told the topic id and the
            // exception.
            qtContent.setTag(null);
            // 错题处理
            if (getActivity() instanceof ProofreadWorkActivity && presenter != null) {
                ((ProofreadWorkActivity)getActivity()).updateBadQuestion(presenter.getTopicId(), e);
            }
        }
        // Listeners are attached whether or not rendering failed.
        setQuestionViewListener();
    }

    private void setQuestionViewListener() {
        if (qtContent == null) {
            return;
        }
        qtContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                // Play and pause both open the same player panel; the panel itself handles
                // playback state.
                onShowListeningPlayer();
            }

            @Override
            public void pause() {
                onShowListeningPlayer();
            }
        });
        qtContent.setStemImgListener(new QTQuestionView.IStemImgListener() {
            @Override
            public void onImgClick(String s) {
                RouteManager.showQuestionImgAct(getContext(), s);
            }
        });
    }

    /**
     * 打开听力播放音频面板
     */
    private void onShowListeningPlayer() {
        // The shared player is reset before each use so settings from a previous question do not
        // carry over, then bound to this work and topic so progress can be saved per topic.
        AccessoryPlayer
                .getInstance()
                .reset()
                .initContext(getActivity())
                .initView()
                .setParams(presenter.getStudentWorkId(), presenter.getTopicId())
                .setProgressSavable()
                .setAccessoryUrl(presenter.getListeningUrl())
                .setPlayMultiple(presenter.getPlayMultiple())
                .show();
    }

    /**
     * 关闭听力音频面板
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void showAnswer(boolean showAnswer) {
        if (qtContent == null) {
            return;
        }
        QTQuestion question = qtContent.getQuestion();
        if (question == null) {
            return;
        }
        // Re-rendering happens only when the flag actually changes, avoiding a redundant
        // setQuestion; a failed re-render is only printed and leaves the view as it was.
        if (question.isShowAnswer() != showAnswer) {
            question.setShowAnswer(showAnswer);
            try {
                qtContent.setQuestion(question);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showScore(String score) {
        tvScore.setText(score);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_proofread_work;
    }

    @Override
    protected void onFragmentResume() {
        if (presenter != null) {
            presenter.startCountDown(countdownView);
        }
    }

    @Override
    protected void onFragmentPause() {
        if (presenter != null) {
            // The countdown is stopped before saving so the saved state reflects the paused time.
            presenter.stopCountDown(countdownView, false);
        }
        onSaveData();
    }

    /**
     * 保存题目作答信息
     */
    public void onSaveData() {
        if (presenter != null) {
            presenter.saveData(qtContent != null && qtContent.getTag() != null ? qtContent.getQuestion() : null);
        }
    }

    /**
     * 获取当前倒计时
     */
    public String getCurrentTime() {
        // Used when no countdown view is bound.
        String time = "00:00";
        if (countdownView != null) {
            String second = String.valueOf(countdownView.getSecond());
            String minute = String.valueOf(countdownView.getMinute());
            // Each part is zero-padded to two digits: minute 5 and second 7 give "05:07", while
            // minute 12 stays "12", giving "12:07".
            if (second.length() == 1) {
                second = "0" + second;
            }
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            time = minute + ":" + second;
        }
        return time;
    }

    @OnClick(
            { R.id.tv_score
            })
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_score) {
            // The popup is anchored to the score view and filled from the presenter's bean.
            TopicUtils.showScorePopupWindows(tvScore, presenter.getmBean());
        }
    }
}
