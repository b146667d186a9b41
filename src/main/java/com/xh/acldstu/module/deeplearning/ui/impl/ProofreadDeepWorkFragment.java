/*
 * Shows one question page, created by newInstance with the work ID, resource and case-matching
 * flag in its arguments. getBundleData hands those arguments to the presenter. initView clears the
 * question view's tag and asks the presenter to load, and the presenter fills the page through
 * setNum, setTitle, setData and showAnswer. The tag marks a successful render: it is "" once
 * setQuestion succeeds and null otherwise. onSaveData sends the question only while the tag is
 * set. Resume starts the countdown; pause stops it and saves.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import butterknife.Bind;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.presenter.impl.ProofreadDeepWorkFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IProofreadDeepWorkFragmentView;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;

public class ProofreadDeepWorkFragment extends BaseFragment<IProofreadDeepWorkFragmentView, ProofreadDeepWorkFragmentPresenter>
        implements IProofreadDeepWorkFragmentView {

    /**
     * Argument keys written by newInstance and passed on to the presenter.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final String KEY_AUTO_PROOFREAD_MATCH_CASE = "KEY_AUTO_PROOFREAD_MATCH_CASE";

    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.countdown_view)
    CountdownView countdownView;
    @Bind(R.id.qt_content)
    QTQuestionView qtContent;

    public static ProofreadDeepWorkFragment newInstance(
            @Nullable String studentWorkId,
            @Nullable ResourceBean data,
            boolean autoProofreadMatchCase
    ) {
        Bundle args = new Bundle();
        args.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        // The resource travels as a Serializable and may be null.
        args.putSerializable(KEY_RESOURCE, data);
        args.putBoolean(KEY_AUTO_PROOFREAD_MATCH_CASE, autoProofreadMatchCase);

        ProofreadDeepWorkFragment fragment = new ProofreadDeepWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_proofread_work;
    }

    @Override
    protected void getBundleData() {
        if (null != presenter) {
            presenter.initData(getArguments());
        }
    }

    @Override
    protected void initView() {
        super.initView();

        if (null != qtContent) {
            // Clears any success marker before loading, so nothing is saved until setData renders
            // a question.
            qtContent.setTag(null);
        }

        if (null != presenter) {
            presenter.loadData();
        }
    }

    /**
     * 收起QTQuestionView 软键盘
     */
    public void hideQTQestionKeyboard() {
        if (null != qtContent) {
            qtContent.hideKeyboard();
        }
    }

    @Override
    public ProofreadDeepWorkFragmentPresenter initPresenter() {
        return new ProofreadDeepWorkFragmentPresenter();
    }

    @Override
    public void setNum(@NonNull String num) {
        tvNum.setText(num);
    }

    @Override
    public void setTitle(@NonNull String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setData(@NonNull QTQuestion qtQuestion) {
        // On success the tag is set to "" to mark the question as savable. On failure it stays
        // null, so onSaveData sends null, and a dialog shows the topic ID and error text.
        try {
            qtContent.setQuestion(qtQuestion);
            qtContent.setTag("");
        } catch (Exception e) {
            qtContent.setTag(null);
            e.printStackTrace();
            new AlertDialog.Builder(getContext())
                    .setTitle("题目出现异常")
                    .setMessage("题目ID：" + presenter.getTopicId() + "\n错误信息：" + e.getMessage())
                    .setPositiveButton("知道了", null)
                    .show();
        }
        // Listeners are attached even when rendering failed.
        setQuestionViewListener();
    }

    private void setQuestionViewListener() {
        if (null == qtContent) {
            return;
        }
        // Play and pause both open the same player.
        qtContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                onShowListeningPlayer();
            }

            @Override
            public void pause() {
                onShowListeningPlayer();
            }
        });
        qtContent.setStemImgListener(new QTQuestionView.IStemImgListener() {
            @Override
            public void onImgClick(String imgUrl) {
                RouteManager.showQuestionImgAct(getContext(), imgUrl);
            }
        });
    }

    /**
     * Reconfigures the shared player singleton from a reset state. It sets the current activity,
     * the work and topic IDs, progress saving and this question's listening URL, then shows it.
     */
    private void onShowListeningPlayer() {
        AccessoryPlayer
                .getInstance()
                .reset()
                .initContext(getActivity())
                .initView()
                .setParams(
                        presenter.getStudentWorkId(),
                        presenter.getTopicId()
                ).setProgressSavable()
                .setAccessoryUrl(
                        presenter.getListeningUrl()
                ).show();
    }

    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void showAnswer(boolean isShow) {
        if (null == qtContent) {
            return;
        }
        QTQuestion qtQuestion = qtContent.getQuestion();
        if (null == qtQuestion) {
            return;
        }
        if (qtQuestion.isShowAnswer() == isShow) {
            return;
        }
        qtQuestion.setShowAnswer(isShow);
        try {
            qtContent.setQuestion(qtQuestion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFragmentResume() {
        if (null != presenter) {
            presenter.startCountDown(countdownView);
        }
    }

    @Override
    protected void onFragmentPause() {
        if (null != presenter) {
            presenter.stopCountDown(countdownView, false);
        }
        onSaveData();
    }

    public void onSaveData() {
        // Sends null when the view was unbound, cleared by the activity before submission, or
        // never rendered successfully.
        if (null != presenter) {
            presenter.saveData(
                    null != qtContent && null != qtContent.getTag()
                            ? qtContent.getQuestion()
                            : null
            );
        }
    }

}
