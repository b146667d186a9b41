/*
 * Shows one question of a student's work assignment, lets the student answer it, and reports help
 * requests and problem questions to the host activity. newInstance stores the student work id, the
 * resource bean and the match-case flag as arguments. getBundleData hands that bundle to the
 * presenter, and initView asks the presenter to load data and wires the question view's listening,
 * image and photo-answer callbacks. The IDoWorkFragmentViewV4 methods fill in the number, title,
 * score and question content. Resume starts the answer timer and attaches the activity's shared
 * paintsView; pause stops the timer and saves, and destroy marks work stopped and releases the
 * question view.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.lecture.LectureComparator;
import com.xh.acldstu.module.lecture.LectureDialog;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.presenter.impl.DoWorkFragmentPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IDoWorkFragmentViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.lib.camera.YzyPPListener;
import com.xh.lib.camera.util.ImageUtils;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.dev.DevUtils;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.widget.question.api.IQuestionAnswer;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.DoQuestionView;
import com.pribelio.widget.question.data.read.IReadData;
import com.pribelio.widget.question.data.read.impl.ReadDoing;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 做题
 *
 */
public class DoWorkFragmentV4 extends BaseFragment<IDoWorkFragmentViewV4, DoWorkFragmentPresenterV4> implements IDoWorkFragmentViewV4 {

    /**
     * Keys under which newInstance stores its arguments; getBundleData passes the whole arguments
     * bundle to the presenter rather than reading these keys here.
     */
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_AUTO_PROOFREAD_MATCH_CASE = "KEY_AUTO_PROOFREAD_MATCH_CASE";

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_draft)
    TextView tvDraft;
    @BindView(R.id.qt_content)
    DoQuestionView qtContent;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;
    @BindView(R.id.tv_optional)
    TextView tvOptional;
    /**
     * Question number taken from the last setData call; it starts empty, so a pause before any
     * data arrives logs "onFragmentPause-----" with nothing after it.
     */
    private String number = "";

    @Override
    public DoWorkFragmentPresenterV4 initPresenter() {
        return createPresenter();
    }

    /**
     * Values go into the arguments bundle instead of fields because Android restores a fragment's
     * arguments when it recreates the fragment, and plain fields would be lost.
     */
    public static DoWorkFragmentV4 newInstance(String studentWorkId, ResourceBean bean,
                                               boolean autoProofreadMatchCase) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        bundle.putSerializable(KEY_RESOURCE, bean);
        bundle.putBoolean(KEY_AUTO_PROOFREAD_MATCH_CASE, autoProofreadMatchCase);
        DoWorkFragmentV4 workFragmentV4 = new DoWorkFragmentV4();
        workFragmentV4.setArguments(bundle);
        return workFragmentV4;
    }

    @Override
    protected void getBundleData() {
        // The presenter may be null here, and then the arguments are ignored and no data is
        // loaded.
        if (presenter != null) {
            presenter.initData(getArguments());
        }
    }

    @Override
    protected void initView() {
        // The base setup runs first, then the presenter loads data, then the question view
        // listeners are registered; every listener registration is skipped when view binding left
        // qtContent null.
        super.initView();
        if (presenter != null) {
            presenter.loadData();
        }
        if (null != qtContent) {
            // A listening click opens the shared audio player, an image click opens the image
            // viewer, and write-answer mode launches the photo capture screen for one answer slot.
            qtContent.getEvent().setOnListeningClickListener((url, name, actStart) -> onShowListeningPlayer())
                    //点击图片
                    .setOnImageClickListener(imageUrl -> {
                        RouteManager.showQuestionImgAct(getContext(), imageUrl);
                    }).setInputWriteAnswerModeListener((questionId, tag_index, answer_index, photoCallback) -> {
                        // The request is kept in fields because the photo result arrives later in
                        // a separate callback; a second request made before the first returns
                        // overwrites these values.
                        tmpQuestionId = questionId;
                        tmpIndex = tag_index;
                        tmpPhotoIndex = answer_index;
                        tmpPhotoCallback = photoCallback;
                        RouteManager.toPhotoAnswer(getActivity(), new YzyPPListener() {
                            @Override
                            public void onCompleteWarp(String path, Object o, int width, int height) {
                                if (qtContent != null) {
                                    // The question view is switched back to working before
                                    // validation, so it resumes even when the photo is then
                                    // rejected.
                                    qtContent.setStopWork(false);
                                }
                                // A photo with zero width or height only shows a toast, and the
                                // stored callback is not called, so that answer slot receives
                                // nothing.
                                if (width == 0 || height == 0) {
                                    showToast("图片信息必须包含高宽信息");
                                    return;
                                }
                                // Example: with a 1080 px screen and a 2160×1600 photo, rate is
                                // 0.5, the file is scaled in place, and the sizes reported become
                                // 1080×800; the int cast truncates the height.
                                if (width > XHScreenUtil.getScreenWidth()) {
                                    float rate = (float) XHScreenUtil.getScreenWidth() * 1.0F / (float) width;
                                    ImageUtils.scalePath(path, rate);
                                    width = XHScreenUtil.getScreenWidth();
                                    height = (int) (height * rate);
                                }
                                if (null != tmpPhotoCallback) {
                                    // The question id and indexes saved when capture began tie the
                                    // returned path and size to the slot that asked for it.
                                    tmpPhotoCallback.onResult(tmpQuestionId, tmpIndex, tmpPhotoIndex, path, width, height);
                                }
                            }

                            @Override
                            public void onAlbumComplete(List<String> list, Object o) {

                            }
                        });
                    });
        }
        if (null != bqAmendQuestionView) {
            //修改质疑
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(view -> {
                // Maps the original topic id to its amend record and opens that review; returning
                // null only satisfies the callback's return type.
                String studentTopicId = presenter
                        .getQuestionAmendId(presenter.getOriTopicId());
                RouteManager.toReviewQuestionAct(getContext(), studentTopicId,
                        presenter.getStudentWorkId(), false, false);
                return null;
            });

            //查看原题
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(view -> {
                // Maps the original topic id to the id of the question it replaced and opens that
                // original question for review.
                String oldTopicId = presenter
                        .getOriginalQuestionId(presenter.getOriTopicId());
                RouteManager.toReviewOldQuestionAct(getContext(), oldTopicId,
                        presenter.getStudentWorkId(), false, false);
                return null;
            });
        }
    }

    /**
     * State shared between the write-answer listener and the photo callback; it holds only the
     * most recent request.
     */
    QTQuestionView.InputWriteAnswerModeListener.PhotoCallback tmpPhotoCallback;

    int tmpPhotoIndex, tmpIndex;
    String tmpQuestionId;

    public void onHideKeyboard() {
        if (null != qtContent) {
            qtContent.getQTView().hideKeyboard();
        }
    }

    /**
     * Returns null when the view is not bound or when any step of the getter chain throws.
     */
    public QTQuestionContent getQuestionContent() {
        if (null != qtContent) {
            try {
                return qtContent.getMQtQuestion().getQTQuestionEntity().getQuestionContent();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public DoWorkFragmentPresenterV4 createPresenter() {
        return new DoWorkFragmentPresenterV4(getContext());
    }

    @Override
    public void setNum(String num, float size, int color) {
        // Size and colour come from the caller, so the number's styling is decided outside this
        // fragment.
        tvNum.setText(num);
        tvNum.setTextSize(size);
        tvNum.setTextColor(color);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setDraftVisibility(int visible) {
        tvDraft.setVisibility(visible);
    }

    @Override
    public void setBadQuestionAmendVisibility(boolean isShow, boolean isNeedAmend) {
        // isNeedAmend is passed straight through to the amend view, which decides how to show the
        // amend and review actions.
        bqAmendQuestionView.setShowQuestionAmendView(isShow, isNeedAmend);
    }

    public void reloadQuestionView() {
        if (null != qtContent) {
            qtContent.reloadQuestionView();
        }
    }

    @Override
    public void setData(final String questionId, final IQuestionInfo data, boolean isWrongTikuWork) {
        // Records the number for pause logging; the optional label is visible only when the work
        // is a wrong-question work and this question is optional.
        number = data.getNumber();
        tvOptional.setVisibility(isWrongTikuWork && data.isOptional() ? View.VISIBLE : View.GONE);
        // With this developer switch on, preset student answers are read from dsh.txt in the SD
        // directory and handed to the read data.
        if (DevUtils.INSTANCE.isDevAddDefaultStuHw()) {
            IReadData readDoing = qtContent.getAndInitReadData();
            if (readDoing instanceof ReadDoing) {
                String dshAnswer = FileUtils.Companion.readString(new File(FileUtils.Companion.getInstance().getSDDir(), "dsh.txt"));
                ((ReadDoing) readDoing).setAddTestDefaultStuHw(dshAnswer);
            }
        }
        // Only the first answer is checked: wrong-question mode needs both halfRules and
        // errorRules equal to 1, so halfRules 1 with errorRules 0 gives false; the null checks
        // prevent a NullPointerException when the boxed values are unboxed.
        final List<IQuestionAnswer> list = data.getAnswers();
        boolean isWrongTiku = false;
        if (!Utils.isListEmpty(list)) {
            final IQuestionAnswer module = list.get(0);
            if (module instanceof QuestionAnswer) {
                if (((QuestionAnswer) module).getHalfRules() != null && ((QuestionAnswer) module).getHalfRules() == 1
                        && ((QuestionAnswer) module).getErrorRules() != null && ((QuestionAnswer) module).getErrorRules() == 1) {
                    isWrongTiku = true;
                }
            }
        }
        // Errors raised while the question view binds are passed with the current topic id to the
        // activity's updateBadQuestion, and only when the host is a DoWorkActivityV4.
        qtContent.bindData(presenter.getWorkId(), questionId, data, isWrongTiku, e -> {
            if (getActivity() instanceof DoWorkActivityV4) {
                if (presenter != null) {
                    ((DoWorkActivityV4) getActivity()).updateBadQuestion(presenter.getTopicId(), e);
                }
            }
        });
        // The tag holds whether help was already used; onViewClicked reads it to skip the
        // confirmation dialog.
        tvHelp.setTag(qtContent.isHelped());
    }

    private void onShowListeningPlayer() {
        if (null != presenter) {
            // In exam mode the player is not restarted while it is already showing; exam mode also
            // turns off seeking and allows a single play.
            if (presenter.isExam() && AccessoryPlayer.getInstance().isShowing()) {
                return;
            }
            AccessoryPlayer.getInstance()
                    .reset()
                    .initContext(getActivity())
                    .initView()
                    .setParams(presenter.getStudentWorkId(),
                            presenter.getTopicId())
                    .setProgressSavable()
                    .setAccessoryUrl(presenter.getListeningUrl())
                    .setPlayMultiple(presenter.getPlayMultiple())
                    .setSeekable(!presenter.isExam())
                    .setPlayOnce(presenter.isExam())
                    .show();
        }
    }


    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    /**
     * With no lectures, the fragment shows the explanation or answer from the resource bean, with
     * the question's assert answer added; otherwise it sorts the lectures and shows them in a
     * dialog. The player is closed first in both cases.
     */
    @Override
    public void showHelpPop(ResourceBean resourceBean, List<LectureBean> list) {
        closeListeningPlayer();
        // The dialog width is three quarters of the screen, so a 1080 px screen gives 810.
        int widthSpec = (int) (XHScreenUtil.getScreenWidth() * 0.75f);
        if (Utils.isListEmpty(list)) {
            if (resourceBean == null) return;
            if (null == qtContent) return;
            resourceBean.setDuanJuAnswer(qtContent.getAssertAnswer());
            CommonUtil.showExplainOrAnswer(getActivity(), resourceBean);
        } else {
            //排序
            Collections.sort(list, new LectureComparator());
            if (null != presenter) {
                // The sorted list is copied into a new ArrayList before it is given to the dialog.
                LectureDialog.newInstance(presenter.getWorkId(), new ArrayList<>(list))
                        .setCanUpdateState(true)
                        .setStudentWorkId(presenter.getStudentWorkId())
                        .isWrongTiku(false)
                        .setAnimStyle(R.style.DefaultAnimation)
                        .setWidth(widthSpec)
                        .setOutCancel(true)
                        .setDimAmount(0.5f)
                        .show(getActivity().getSupportFragmentManager());
            }
        }
    }

    @Override
    public void setQuestionScore(String score) {
        tvScore.setText(score);
    }

    @OnClick({R.id.tv_draft, R.id.tv_help, R.id.tv_score})
    public void onViewClicked(View v) {
        // The help, score and draft views share this handler, which branches on the clicked id.
        switch (v.getId()) {
            case R.id.tv_help:
                if (qtContent != null) {
                    String topicId = presenter.getTopicId();
                    // The activity decides whether help may move to this topic's page; when it
                    // refuses, no help data is requested.
                    if (!((DoWorkActivityV4) getActivity()).turnPageByHelp(topicId)) {
                        return; //当前页不能切换，停止继续访问求助数据。
                    }
                    // Help already used: lectures are fetched at once without asking again.
                    if (tvHelp.getTag() instanceof Boolean && (boolean) tvHelp.getTag()) {
                        if (null != presenter) {
                            presenter.getWorkLectureInfos();
                        }
                    } else {
                        CommonUtil.showTipDialog(getActivity(), R.string.help_title, R.string.help_content_explain,
                                R.string.thinkmore, R.color.green_light, R.string.insist_help, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                                    // Confirming through the dialog's cancel callback marks the
                                    // question as helped in both the tag and the question view,
                                    // logs the change, then fetches lectures.
                                    @Override
                                    public void onClickCancel() {
                                        if (qtContent != null) {
                                            tvHelp.setTag(true);
                                            qtContent.setHelped();
                                            LogManager.Companion.getInstance()
                                                    .write(presenter.getStudentWorkId(), "V4 点击求助按钮，更改为【已求助】状态,题目ID为 " + presenter.getTopicId());
                                        } else {
                                            LogManager.Companion.getInstance()
                                                    .write(presenter.getStudentWorkId(), "V4 点击求助按钮，但未拿到组件数据，并未更改求助状态,题目ID为 " + presenter.getTopicId());
                                        }
                                        if (null != presenter) {
                                            presenter.getWorkLectureInfos();
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_score:
                // Shows the score breakdown for the presenter's bean, anchored to the score label.
                TopicUtils.showScorePopupWindows(tvScore, presenter.getBean());
                break;
            case R.id.tv_draft:
                // Drafts are handled by the host activity, so this does nothing under any other
                // host.
                if (getActivity() instanceof DoWorkActivityV4) {
                    ((DoWorkActivityV4) getActivity()).showDraft();
                }
                break;
        }
    }

    /**
     * 显示求助
     */
    public void showHelp() {
        // The listening player is closed whenever the help button is shown.
        closeListeningPlayer();
        if (null != tvHelp) {
            tvHelp.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stops the answer timer and saves the proofreading result, with log lines before and after;
     * onFragmentPause calls it each time the page is left.
     */
    public void onSaveData() {
        if (qtContent != null) {
            if (null != presenter) {
                LogManager.Companion.getInstance()
                        .write(presenter.getStudentWorkId(), "V4 onSaveData 开始保存数据");
            }
            qtContent.stopTime();
            qtContent.saveProofResult();
        }
        if (null != presenter) {
            LogManager.Companion.getInstance()
                    .write(presenter.getStudentWorkId(), "V4 离开题目");
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_do_work_v4;
    }

    @Override
    protected void onFragmentResume() {
        // Logs page entry, then restarts work and the timer; each resume pairs with the stopTime
        // call in onSaveData on pause.
        if (null != presenter) {
            LogManager.Companion.getInstance()
                    .write(presenter.getStudentWorkId(), "V4 -------------------start------------------进入 " + presenter.getTopicInfo());
        }
        if (qtContent != null) {
            qtContent.setStopWork(false);
            qtContent.startTime();
        }
        if (getActivity() instanceof DoWorkActivityV4) {
            DoWorkActivityV4 activityV2 = (DoWorkActivityV4) getActivity();
            if (null != tvHelp) {
                // Help visibility follows the activity's isShowHelp flag at each resume, not only
                // at creation.
                tvHelp.setVisibility(activityV2.isShowHelp ? View.VISIBLE : View.GONE);
            }
            if (activityV2.paintsView != null) {
                if (null != qtContent) {
                    // The activity's single paintsView is pointed at this page's question view and
                    // then reset, so drawing applies to whichever question is currently showing.
                    activityV2.paintsView.setQTView(qtContent.getQTView());
                }
                try {
                    activityV2.paintsView.onResetDefault();
                } catch (Exception e) {
                    // A failure while resetting the paints view is reported as a problem with the
                    // current topic instead of being thrown.
                    if (null != presenter) {
                        DoWorkActivityV4 activityV4 = (DoWorkActivityV4) getActivity();
                        activityV4.updateBadQuestion(presenter.getTopicId(), e);
                    }
                }
            }
        }
    }

    @Override
    protected void onFragmentPause() {
        // number starts as an empty string, not null, so this check passes unless setData received
        // a null number.
        if (number != null) {
            if (null != presenter) {
                LogManager.Companion.getInstance()
                        .write(presenter.getStudentWorkId(), "onFragmentPause-----" + number);
            }
        }
        onSaveData();
    }

    /**
     * Only a result that carries data clears the stop flag on the question view; a null intent
     * leaves it as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (qtContent != null) {
            qtContent.setStopWork(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The question view is marked stopped before its QT view is released, which is its final
        // use by this fragment.
        super.onDestroyView();
        if (qtContent != null) {
            qtContent.setStopWork(true);
        }
        if (qtContent != null) {
            qtContent.getQTView().release();
        }
    }
}
