/*
 * Shows one question of a student's work inside DoWorkActivity and routes its user actions.
 * newInstance packs the work id, resource and a match-case flag into arguments, getBundleData
 * hands them to DoWorkFragmentPresenter, and initView asks the presenter to load, which reports
 * back through the IDoWorkFragmentView setters such as setData and showHelpPop. The tag on
 * qtContent marks whether the current question rendered: null before setData and after any render
 * failure, an empty string after success, and onSaveData withholds the view's question from the
 * presenter while it is null. Pausing saves the answer, and resuming restarts the presenter's
 * timer and rebinds the activity's drawing view.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.lecture.LectureComparator;
import com.xh.acldstu.module.lecture.LectureDialog;
import com.xh.acldstu.module.work.presenter.impl.DoWorkFragmentPresenter;
import com.xh.acldstu.module.work.ui.IDoWorkFragmentView;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 做题中的Fragment
 */
public class DoWorkFragment extends BaseFragment<IDoWorkFragmentView, DoWorkFragmentPresenter> implements IDoWorkFragmentView {

    /**
     * Argument keys written by newInstance; the presenter's initData receives the whole Bundle, so
     * it reads the values back under these same names.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final String KEY_AUTO_PROOFREAD_MATCH_CASE = "KEY_AUTO_PROOFREAD_MATCH_CASE";

    /**
     * Sets the arguments before the fragment is attached, so getBundleData can find them when the
     * base class calls it.
     */
    public static DoWorkFragment newInstance(String studentWorkId, ResourceBean resourceBean, boolean autoProofreadMatchCase) {
        AppMethodBeat.i(3474);
        Bundle args = new Bundle();
        args.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        args.putSerializable(KEY_RESOURCE, resourceBean);
        args.putBoolean(KEY_AUTO_PROOFREAD_MATCH_CASE, autoProofreadMatchCase);
        DoWorkFragment fragment = new DoWorkFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(3474);
        return fragment;
    }

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;

    @BindView(R.id.tv_help)
    TextView tvHelp;

    @BindView(R.id.qt_content)
    QTQuestionView qtContent;

    @BindView(R.id.tv_draft)
    TextView tvDraft;

    @BindView(R.id.tv_score)
    TextView tvScore;

    @Override
    protected int layoutId() {
        return R.layout.fragment_do_work;
    }

    /**
     * Delegates to createDoWorkPresenter, which builds the presenter with the fragment's current
     * Context.
     */
    @Override
    public DoWorkFragmentPresenter initPresenter() {
        AppMethodBeat.i(3535);
        DoWorkFragmentPresenter doWorkPresenter = createDoWorkPresenter();
        AppMethodBeat.o(3535);
        return doWorkPresenter;
    }

    /**
     * 获取相关的参数
     */
    @Override
    protected void getBundleData() {
        // Forwards the raw arguments rather than parsing them here; the presenter reads the keys
        // declared above.
        AppMethodBeat.i(3476);
        if (presenter != null) {
            presenter.initData(getArguments());
        }
        AppMethodBeat.o(3476);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(3480);
        super.initView();

        // Clears the render marker so that nothing counts as a loaded question until setData
        // succeeds; presenter.loadData then starts loading the question.
        if (qtContent != null) {
            qtContent.setTag(null);
        }

        if (presenter != null) {
            presenter.loadData();
        }

        if (bqAmendQuestionView != null) {
            // Both callbacks look up an id keyed by the presenter's original topic id and open a
            // review screen for this student's work: the first opens the amended question, the
            // second the original question.
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(view -> {
                AppMethodBeat.i(3542);
                String examQuestionAmendId = presenter.getQuestionAmendId(presenter.getOriTopicId());
                RouteManager.toReviewQuestionAct(getContext(), examQuestionAmendId, presenter.getStudentWorkId(), false, false);
                AppMethodBeat.o(3542);
                return null;
            });
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(view -> {
                AppMethodBeat.i(3540);
                String originalQuestionId = presenter.getOriginalQuestionId(presenter.getOriTopicId());
                RouteManager.toReviewOldQuestionAct(getContext(), originalQuestionId, presenter.getStudentWorkId(), false, false);
                AppMethodBeat.o(3540);
                return null;
            });
        }
        AppMethodBeat.o(3480);
    }

    /**
     * Lets the activity dismiss the question view's keyboard; does nothing when the view is not
     * bound.
     */
    public void hideQTQuestionKeyboard() {
        AppMethodBeat.i(3484);
        if (qtContent != null) {
            qtContent.hideKeyboard();
        }
        AppMethodBeat.o(3484);
    }

    public DoWorkFragmentPresenter createDoWorkPresenter() {
        AppMethodBeat.i(3487);
        DoWorkFragmentPresenter doWorkPresenter = new DoWorkFragmentPresenter(getContext());
        AppMethodBeat.o(3487);
        return doWorkPresenter;
    }

    @Override
    public void setNum(String num) {
        AppMethodBeat.i(3488);
        tvNum.setText(num);
        AppMethodBeat.o(3488);
    }

    @Override
    public void setTitle(String title) {
        AppMethodBeat.i(3491);
        tvTitle.setText(title);
        AppMethodBeat.o(3491);
    }

    @Override
    public void setDraftVisibility(int visibility) {
        AppMethodBeat.i(3493);
        tvDraft.setVisibility(visibility);
        AppMethodBeat.o(3493);
    }

    /**
     * Passes both flags through unchanged; BadQuestionAmendView decides which of its entries to
     * show.
     */
    @Override
    public void setBadQuestionAmendVisibility(boolean isExistOriginalQuestionReview, boolean isExistOriginalQuestionAmend) {
        AppMethodBeat.i(3495);
        bqAmendQuestionView.setShowQuestionAmendView(isExistOriginalQuestionReview, isExistOriginalQuestionAmend);
        AppMethodBeat.o(3495);
    }

    @Override
    public void setData(QTQuestion qtQuestion) {
        AppMethodBeat.i(3499);
        // If rendering throws, the marker goes back to null so the broken question is not handed
        // to the presenter on save, and DoWorkActivity is told which topic failed along with the
        // exception.
        try {
            // Stores the seek-help state on tvHelp so onViewClicked can skip the confirm dialog
            // for a question already marked as help sought.
            tvHelp.setTag(qtQuestion.isSeekHelp());
            qtContent.setQuestion(qtQuestion);
            qtContent.setTag("");
        } catch (Exception e) {
            qtContent.setTag(null);
            if (getActivity() instanceof DoWorkActivity && presenter != null) {
                ((DoWorkActivity) getActivity()).updateBadQuestion(presenter.getTopicId(), e);
            }
        }

        // Listeners are attached whether or not rendering succeeded.
        setQuestionViewListener();
        AppMethodBeat.o(3499);
    }

    private void setQuestionViewListener() {
        AppMethodBeat.i(3504);
        if (qtContent == null) {
            AppMethodBeat.o(3504);
            return;
        }
        // Play and pause both call onShowListeningPlayer, which decides whether the shared player
        // is rebuilt.
        qtContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                AppMethodBeat.i(3343);
                onShowListeningPlayer();
                AppMethodBeat.o(3343);
            }

            @Override
            public void pause() {
                AppMethodBeat.i(3345);
                onShowListeningPlayer();
                AppMethodBeat.o(3345);
            }
        });
        // A tapped stem image is opened through RouteManager.
        qtContent.setStemImgListener(stemImg -> {
            AppMethodBeat.i(3538);
            RouteManager.showQuestionImgAct(getContext(), stemImg);
            AppMethodBeat.o(3538);
        });
        AppMethodBeat.o(3504);
    }

    private void onShowListeningPlayer() {
        AppMethodBeat.i(3507);
        if (presenter != null) {
            // In exam mode an already visible player is left alone, so a second tap cannot reset
            // audio that is set to play only once.
            if (presenter.isExam() && AccessoryPlayer.getInstance().isShowing()) {
                AppMethodBeat.o(3507);
                return;
            }
            // Otherwise the shared player is reset and rebuilt for this work and topic; exam mode
            // turns seeking off and play-once on, and practice mode does the reverse.
            AccessoryPlayer.getInstance().reset()
                    .initContext(getActivity())
                    .initView()
                    .setParams(presenter.getStudentWorkId(), presenter.getTopicId())
                    .setProgressSavable()
                    .setAccessoryUrl(presenter.getListeningUrl())
                    .setPlayMultiple(presenter.getPlayMultiple())
                    .setSeekable(!presenter.isExam())
                    .setPlayOnce(presenter.isExam())
                    .show();
        }
        AppMethodBeat.o(3507);
    }

    /**
     * Hides the shared player singleton; showHelpPop and showHelp call this before showing help.
     */
    public void closeListeningPlayer() {
        AppMethodBeat.i(3509);
        AccessoryPlayer.getInstance().hide();
        AppMethodBeat.o(3509);
    }

    @Override
    public void showHelpPop(ResourceBean bean, List<LectureBean> lectureBeans) {
        AppMethodBeat.i(3514);
        closeListeningPlayer();
        // Dialog width is three quarters of the screen width, truncated to int: a 1280 px screen
        // gives 960. Only the lecture branch uses it.
        int w = (int) (XHScreenUtil.getScreenWidth() * 0.75f);

        // With no lectures only the answer is shown; that path needs a resource bean and a
        // rendered question entity with content, and returns silently if any of them is missing.
        if (Utils.isListEmpty(lectureBeans)) {
            //只显示答案
            if (bean == null) {
                AppMethodBeat.o(3514);
                return;
            }

            if (qtContent == null || qtContent.getQuestion() == null) {
                AppMethodBeat.o(3514);
                return;
            }
            QTQuestionEntity qtQuestionEntity = qtContent.getQuestion().getQTQuestionEntity();
            if (qtQuestionEntity == null || qtQuestionEntity.getQuestionContent() == null) {
                AppMethodBeat.o(3514);
                return;
            }
            // Copies the question's section answer into the bean so that
            // CommonUtil.showExplainOrAnswer can show it with the resource.
            bean.setDuanJuAnswer(qtQuestionEntity.getQuestionContent().getSectionAnswerContent());
            CommonUtil.showExplainOrAnswer(getActivity(), bean);

        } else {
            //精讲
            Collections.sort(lectureBeans, new LectureComparator());
            if (presenter != null) {
                LectureDialog.newInstance(presenter.getWorkId(), new ArrayList<>(lectureBeans))
                        .setCanUpdateState(true)
                        .setStudentWorkId(presenter.getStudentWorkId())
                        .isWrongTiku(false)
                        .setAnimStyle(R.style.DefaultAnimation)
                        .setWidth(w).setOutCancel(true).setDimAmount(0.5f)
                        .show(getActivity().getSupportFragmentManager());
            }
        }
        AppMethodBeat.o(3514);
    }

    @Override
    public void setQuestionScore(String score) {
        AppMethodBeat.i(3516);
        tvScore.setText(score);
        AppMethodBeat.o(3516);
    }

    /**
     * One handler serves the three clickable views bound in DoWorkFragment_ViewBinding and
     * branches on the view id.
     */
    @OnClick({R.id.tv_help, R.id.tv_draft, R.id.tv_score})
    public void onViewClicked(View view) {
        AppMethodBeat.i(3520);
        int i = view.getId();
        if (i == R.id.tv_draft) {
            if (getActivity() instanceof DoWorkActivity) {
                ((DoWorkActivity) getActivity()).showDraft();
            }
        } else if (i == R.id.tv_help) {
            // Help runs only when the question view is bound. DoWorkActivity.turnPageByHelp is
            // asked first, and a false result ends the click here.
            if (qtContent != null) {
                String id = presenter.getTopicId();
                boolean autoTurn = ((DoWorkActivity) getActivity()).turnPageByHelp(id);
                if (!autoTurn) {
                    AppMethodBeat.o(3520);
                    return;
                }
                // A true tag means help was already sought, so lectures load at once; any other
                // tag value shows a confirm dialog first.
                if (tvHelp.getTag() instanceof Boolean && (Boolean) tvHelp.getTag()) {
                    if (presenter != null) {
                        presenter.getWorkLectureInfos();
                    }
                } else {
                    // Only the dialog's cancel callback is overridden; it marks the question as
                    // help sought in both the tag and the question view, logs the change, and then
                    // loads the lectures.
                    CommonUtil.showTipDialog(getActivity(),
                            R.string.help_title,
                            R.string.help_content_explain,
                            R.string.thinkmore,
                            R.color.green_light,
                            R.string.insist_help,
                            R.color.gray_999,
                            new BaseCustomDialog.DialogCommonListener() {
                                @Override
                                public void onClickCancel() {
                                    AppMethodBeat.i(3347);
                                    if (qtContent != null) {
                                        tvHelp.setTag(true);
                                        qtContent.setSeekHelp(true);
                                        LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "点击求助按钮，更改为【已求助】状态,题目ID为 " + presenter.getTopicId());
                                    } else {
                                        LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "点击求助按钮，但未拿到组件数据，并未更改求助状态,题目ID为 " + presenter.getTopicId());
                                    }
                                    if (presenter != null) {
                                        presenter.getWorkLectureInfos();
                                    }
                                    AppMethodBeat.o(3347);
                                }
                            });
                }
            }
        } else if (i == R.id.tv_score) {
            // Opens the score popup anchored to tvScore, built from the presenter's current bean.
            TopicUtils.showScorePopupWindows(tvScore, presenter.getmBean());
        }
        AppMethodBeat.o(3520);
    }

    /**
     * Lets the activity reveal help on this page; the player is closed first, as in showHelpPop.
     */
    public void showHelp() {
        AppMethodBeat.i(3522);
        closeListeningPlayer();
        if (tvHelp != null) {
            tvHelp.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(3522);
    }

    @Override
    protected void onFragmentResume() {
        AppMethodBeat.i(3526);
        // Each time this page becomes current, its entry is logged with the presenter's topic info
        // and the presenter's timer is started.
        if (presenter != null) {
            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "-------------------start------------------进入 " + presenter.getTopicInfo());
            presenter.startTime();
        }

        if (getActivity() instanceof DoWorkActivity) {
            DoWorkActivity activity = (DoWorkActivity) getActivity();
            if (tvHelp != null) {
                // Help visibility follows the activity-wide isShowHelp flag, so a page created
                // before help was enabled picks up the change on resume.
                tvHelp.setVisibility(activity.isShowHelp ? View.VISIBLE : View.GONE);
            }
            // The activity's single drawing view is pointed at this page's question view and
            // reset; a failure there is handled like a render failure, by clearing the marker and
            // reporting the topic.
            if (activity.paintsView != null) {
                activity.paintsView.setQTView(qtContent);
                try {
                    activity.paintsView.onResetDefault();
                } catch (Exception e) {
                    qtContent.setTag(null);
                    if (presenter != null) {
                        activity.updateBadQuestion(presenter.getTopicId(), e);
                    }
                }
            }
        }
        AppMethodBeat.o(3526);
    }

    @Override
    protected void onFragmentPause() {
        AppMethodBeat.i(3527);
        // 保存作答内容
        onSaveData();
        AppMethodBeat.o(3527);
    }


    /**
     * Runs on every pause, so the answer is handed to the presenter each time the page is left.
     */
    public void onSaveData() {
        AppMethodBeat.i(3531);
        if (presenter != null) {
            QTQuestion qtQuestion = null;
            if (qtContent != null) {
                qtQuestion = qtContent.getQuestion();
                // A null marker (before setData or after a failure) replaces the question with
                // null, so the presenter gets nothing from a view that never rendered.
                if (qtContent.getTag() == null) {
                    qtQuestion = null;
                }
            }
            presenter.saveData(qtQuestion);
            LogManager.Companion.getInstance().write((presenter == null ? null : presenter.getStudentWorkId()), "离开题目");
        }
        AppMethodBeat.o(3531);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(3534);
        // The question view's own resources are released after the base class teardown.
        super.onDestroyView();
        if (qtContent != null) {
            qtContent.release();
        }
        AppMethodBeat.o(3534);
    }
}
