/*
 * Runs one homework or exam session as a pager of question pages with a big-topic header, a
 * handwriting draft pad, an optional time-limit countdown, a listening player and the dialogs that
 * lead to submission. The presenter loads the data and drives the screen through the view
 * callbacks (setData, setBigTopicData, showDialog, showUnDoWorkInfo, toSubmitExam and others).
 * Page and big-topic changes come back from ViewPagerController through onPageSelected and
 * onBigTopicChange, and the second asks the presenter to load the new big topic. Draft strokes are
 * stored per topic id under the student work id through DataUtils. The isSubmit flag is shared by
 * the lifecycle and the submit paths: once it is set, onPause stops asking the pager to save
 * answers.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.paints.ToolsType;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldlib.widget.AnswerImgMoveView;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.eventbus.ExamEndEvent;
import com.xh.acldstu.eventbus.HidKeyboardEvent;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MpDataUpdatedEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.event.LimitTimeFinishEvent;
import com.xh.acldstu.module.work.ui.impl.MoreWorkListAct;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.module.work.v4.adapter.DoWorkPagerAdapterV4;
import com.xh.acldstu.module.work.v4.presenter.impl.DoWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IDoWorkViewV4;
import com.xh.acldstu.module.work.v4.utils.MpDataUtils;
import com.xh.acldstu.module.work.v4.widget.MpView;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.LiftUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.acldstu.widget.dialogs.AfterSubmitDialog;
import com.xh.acldstu.widget.dialogs.AskConfirmAgainDialog;
import com.xh.acldstu.widget.dialogs.ExchangeQuestionPromtDialog;
import com.xh.acldstu.widget.dialogs.HasNoDoWorkTipDialog;
import com.xh.acldstu.widget.dialogs.popup.SelectQuestionPopupWindow;
import com.xh.lib.camera.YzyPPListener;
import com.xh.lib.camera.util.ImageUtils;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.manager.ViewTaskManager;
import com.pribelio.component.base.utils.VirtualKeyUtil;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.DoQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 做题页面（V4）
 */
public class DoWorkActivityV4 extends BaseActivity<IDoWorkViewV4, DoWorkPresenterV4> implements IDoWorkViewV4,
        ViewPagerController.OnPageSelectedListener,
        ViewPagerController.OnBigTopicChangeListener,
        PaintsView.OnSelectedChangedListener {
    /**
     * Request code for the browse-all-questions screen; onActivityResult accepts a result only
     * with this code, then reads KEY_TOPIC_ID and turns to that topic.
     */
    public static final int REQUEST_BROWSE_WORK_CODE = 10101;
    /**
     * currentState takes this value or PAUSE_STATE; the countdown's onFinish saves the current
     * page only while the activity is in RESUME_STATE.
     */
    public static final int RESUME_STATE = 1;
    public static final int PAUSE_STATE = 2;
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    /**
     * Plain work title, swapped out by showTitleView for the limit title and clock when a time
     * limit is stored.
     */
    @BindView(com.pribelio.http.R.id.tvTitle)
    TextView tvTitle;//作业标题
    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    /**
     * Pages of topics; paging is driven through vpController rather than directly, except in
     * showAmendPosition.
     */
    @BindView(R.id.vp_content)
    XhViewPager vpContent;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_optional)
    TextView tvOptional;
    @BindView(R.id.tv_score)
    TextView tvScore;
    /**
     * Big-topic stem view; setBigTopicData binds it and passes its inner question view to
     * paintsView, and onDestroy releases that inner view.
     */
    @BindView(R.id.qt_big_content)
    DoQuestionView qtBigContent;//题目
    /**
     * Drawing tool bar; initDraft attaches the draft pad to it, and dispatchKeyEvent handles the
     * custom key only while it is visible.
     */
    @BindView(R.id.paints_view)
    PaintsView paintsView;
    /**
     * Its two click actions open the amend and the original-question review screens for the
     * presenter's current big topic.
     */
    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;
    /**
     * Draft pad container; its visibility works as the "draft open" flag, since saveDraft writes
     * only while it is VISIBLE.
     */
    @BindView(R.id.fl_draft_root)
    FrameLayout flDraftRoot;//草稿root
    /**
     * Hosts draftView and forwards touch actions to it, as set up in initDraft.
     */
    @BindView(R.id.hfl_draft)
    HandFrameLayout hflDraft;//草稿
    @BindView(R.id.tv_submit)
    TextView tvSubmit;//上交
    /**
     * Holds the answer-image edit state in three places: the keyed tag stores the
     * AnswerImgMoveView, the plain tag stores a Boolean edit flag, and the text "重置图片" marks
     * editing, which saveDraft checks.
     */
    @BindView(R.id.tv_img)
    TextView tvImg;//编辑/重置图片
    /**
     * Shows "+" while the draft pad is one screen tall and "—" while it is two screens tall.
     */
    @BindView(R.id.tv_add_reduce)
    TextView tvAddReduce;//+/-
    @BindView(R.id.tv_mp)
    TextView tvMp;//MP
    /**
     * Target that QTDoingFactor.loadAnswerImg fills in modifyImg.
     */
    @BindView(R.id.qt_img)
    ImageView img;//答题图片
    @BindView(R.id.tv_num)
    TextView tvNum;//题号
    @BindView(R.id.cl_mp)
    ConstraintLayout clMp;//MP
    @BindView(R.id.iv_mp_open)
    ImageView ivMpOpen;//MP
    /**
     * Collapsed MP view set up by initMpView and reloaded on MpDataUpdatedEvent.
     */
    @BindView(R.id.mp_view)
    MpView mpView;
    @BindView(R.id.tv_limit_title)
    TextView tvLimitTitle;
    /**
     * The limit title, the limit clock and the big-second digit swap places in
     * changeLimitViewStyle during the last seconds.
     */
    @BindView(R.id.tv_limit_time)
    TextView tvLimitTime;
    @BindView(R.id.tv_digit_second)
    TextView tvDigitSecond;
    /**
     * Created in initView; many methods check it for null because view callbacks and events can
     * arrive before then.
     */
    private ViewPagerController vpController;
    /**
     * Draft handwriting surface built in initDraft with portrait dimensions; its layout height
     * switches between one and two screen heights.
     */
    private HandWritingView draftView;
    private DoWorkPagerAdapterV4 adapter;
    /**
     * Answer image of the current page, read again each time showDraft runs; null hides tvImg and
     * makes modifyImg return at once.
     */
    private QTAnswerImg answerImg;
    /**
     * Answer-image placement (scale and margins) per topic id, filled by modifyImg; it lives only
     * in this field.
     */
    private Map<String, QTResultEntity> map = new HashMap<>();
    private SelectQuestionPopupWindow selectQuestionPopupWindow;
    /**
     * Null when no limit applies or after endLimitTimeDown.
     */
    private CountDownTimer limitDownTimer;
    private int currentState = RESUME_STATE;
    /**
     * Set to true only by showHelp in this class.
     */
    public boolean isShowHelp = false;

    //bq
    private BadQuestionUpdate badQuestionUpdate = null;

    /**
     * Set by toSubmitExam so that onDestroy keeps the exam state in DoExamWorkManager.
     */
    private boolean isSubmitExamExitFlag = false;
    /**
     * Makes the countdown style switch animate only once; later ticks only update the digit text.
     */
    private boolean isChangedViewStyle = false;
    /**
     * Set when the limit expires or when submission is confirmed; from then on onPause no longer
     * calls vpController.onPause.
     */
    private boolean isSubmit = false;

    /**
     * The presenter reads its parameters from the launching intent.
     */
    @Override
    public DoWorkPresenterV4 initPresenter() {
        return new DoWorkPresenterV4(this, getIntent());
    }

    /**
     * Order matters: the pager controller and draft pad must exist before presenter.initData fills
     * the pager, and the limit timer reads the student work id from the presenter.
     */
    @Override
    public void initView() {
        super.initView();
        vpController = new ViewPagerController(vpContent);
        vpController.setOnPageSelectedListener(this);
        vpController.setOnBigTopicChangeListener(this);
        initDraft();
        if (presenter != null) {
            presenter.initData();
            paintsView.setLogFileId(presenter.getStudentWorkId());
        }
        paintsView.setOnSelectedChangedListener(this);
        initLimitTimeDown();//限时
        initMpView();
        if (qtBigContent != null) {
            // Chained listeners on the big-topic view: image click opens the image viewer,
            // listening click opens the player, and write-answer mode starts a photo answer.
            qtBigContent.getEvent().setOnImageClickListener(imagePath -> {
                RouteManager.showQuestionImgAct(DoWorkActivityV4.this, imagePath);
            }).setOnListeningClickListener((listenUrl, title, isPlaying) -> {
                openListeningPlayer();
            }).setInputWriteAnswerModeListener((questionId, index, photoIndex, resultCallback) -> {
                tmpQuestionId = questionId;
                tmpIndex = index;
                tmpPhotoIndex = photoIndex;
                tmpPhotoCallback = resultCallback;
                RouteManager.toPhotoAnswer(DoWorkActivityV4.this, new YzyPPListener() {
                    @Override
                    public void onCompleteWarp(String s, Object o, int width, int height) {
                        // A result without size cannot be laid out and is rejected with a toast.
                        if (width == 0 || height == 0) {
                            showToast("图片信息必须包含高宽信息");
                            return;
                        }
                        // Wide photos are scaled down to the screen width. Example: screen width
                        // 1200 and a 2400x1600 photo give scale 0.5, so the file is scaled and
                        // reported as 1200x800.
                        if (width > XHScreenUtil.getScreenWidth()) {
                            float scale = (XHScreenUtil.getScreenWidth() * 1.0f) / width;
                            ImageUtils.scalePath(s, scale);
                            width = XHScreenUtil.getScreenWidth();
                            height = (int) (scale * height);
                        }
                        // Returns the path and final size to the question view under the stored
                        // question and photo indexes.
                        if (tmpPhotoCallback != null) {
                            tmpPhotoCallback.onResult(tmpQuestionId, tmpIndex, tmpPhotoIndex, s, width, height);
                        }
                    }

                    @Override
                    public void onAlbumComplete(List<String> list, Object o) {

                    }
                });
            });
        }
        if (bqAmendQuestionView != null) {
            // Both actions look up ids for the presenter's current big topic and open the review
            // screens with both boolean flags false.
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(view -> {
                RouteManager.toReviewQuestionAct(this, presenter.getQuestionAmendId(presenter.getBigTopicId()), presenter.getStudentWorkId(), false, false);
                return null;
            });
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(view -> {
                RouteManager.toReviewOldQuestionAct(this, presenter.getOriginalQuestionId(presenter.getBigTopicId()), presenter.getStudentWorkId(), false, false);
                return null;
            });
        }
    }

    /**
     * Pending write-answer request, filled by the listener in initView and read when the photo
     * screen completes.
     */
    String tmpQuestionId;
    int tmpIndex;
    int tmpPhotoIndex;
    QTQuestionView.InputWriteAnswerModeListener.PhotoCallback tmpPhotoCallback;

    /**
     * 初始化限时
     */
    private void initLimitTimeDown() {
        // The limit is stored per student work id; zero means no limit, so the normal title is
        // shown and no timer starts.
        long limitLong = XHSPUtil.getInt(Constants.LIMIT_WORK_LIMIT_TIME + presenter.getStudentWorkId());

        if (limitLong != 0) {
            showTitleView(true);
        } else {
            showTitleView(false);
            return;
        }

        // Cancels any earlier timer so a repeat call does not leave two countdowns running.
        endLimitTimeDown();

        // The remaining time is in milliseconds, as CountDownTimer needs. With a stored end time
        // it is end minus now; otherwise it is limit minus the time since the stored start.
        // Example: limit 3,600,000 and start 600,000 ago gives 3,000,000.
        long totalLimitTime = limitLong;
        long endTime = XHSPUtil.getLong(Constants.LIMIT_WORK_END_TIME + presenter.getStudentWorkId());
        long currentTime = CalTimeUtil.Companion.getCurrentTime();
        //结束时间存在
        if (endTime != 0) {
            totalLimitTime = endTime - currentTime;
        } else {
            totalLimitTime -= (currentTime - XHSPUtil.getLong(Constants.LIMIT_WORK_START_TIME + presenter.getStudentWorkId()));
        }
        // Time already used up on entry: no countdown starts, saving is blocked and the presenter
        // runs the limit-expired check at once.
        if (totalLimitTime <= 0L) {
            closeListeningPlayer();
            isSubmit = true;
            presenter.queryHaveManualProofreadByLimit();
            return;
        }
        // Ticks every 1000 ms until the remaining time runs out.
        limitDownTimer = new CountDownTimer(totalLimitTime, 1000) {
            // Pads to two digits, so 5 becomes "05"; values of 100 or more stay as they are, so
            // 125 minutes shows as "125".
            private String formatNum(int num) {
                String fromNum = String.valueOf(num);
                if (fromNum.length() == 1) {
                    fromNum = "0" + fromNum;
                }
                return fromNum;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while finishing are ignored so no view is touched.
                if (!isFinishing()) {
                    // Seconds are truncated: 10,500 ms gives 10, and the digit string is the
                    // seconds part only.
                    int totalSecond = (int) (millisUntilFinished / 1000);
                    String digitSecond = String.valueOf(totalSecond % 60);
                    // From 11 seconds left on, the big single-digit style takes over and the
                    // minute clock is no longer updated.
                    if (millisUntilFinished <= 11000L) {
                        changeLimitViewStyle(digitSecond);
                    } else if (tvLimitTime == null) {
                        return;
                    } else {
                        // Above five minutes the clock is white, otherwise red.
                        if (millisUntilFinished > 1000L * 60 * 5) {
                            tvLimitTime.setTextColor(ContextCompat.getColor(DoWorkActivityV4.this, R.color.white));
                        } else {
                            tvLimitTime.setTextColor(ContextCompat.getColor(DoWorkActivityV4.this, R.color.color_ff3c34));
                        }
                        // Example: 754 seconds gives minute 12 and second 34, shown as "限时 12:34".
                        int minute = totalSecond / 60;
                        int second = totalSecond % 60;
                        String minuteText = formatNum(minute);
                        String secondText = formatNum(second);
                        if (tvLimitTime == null) return;
                        tvLimitTime.setText(String.format(Locale.CHINA, "限时 %s:%s", minuteText, secondText));
                    }
                }
            }

            @Override
            public void onFinish() {
                // On expiry: broadcast LimitTimeFinishEvent, stop the player and save the current
                // page if the activity is resumed (a paused activity has already saved in
                // onPause).
                LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "V4 做题倒计时结束");
                EventBus.getDefault().post(new LimitTimeFinishEvent());
                closeListeningPlayer();
                if (currentState == RESUME_STATE) {
                    saveCurrFragment();
                    LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "V4 倒计时结束，开始保存做题数据");
                }

                //做题结束，禁止保存数据
                isSubmit = true;
                presenter.queryHaveManualProofreadByLimit();
            }
        };
        limitDownTimer.start();
    }

    /**
     * The limit clock replaces the title and keeps the screen on while it runs; the else branch
     * only restores the title views.
     */
    private void showTitleView(boolean isShowLimit) {
        if (isShowLimit) {
            tvTitle.setVisibility(View.GONE);
            tvLimitTitle.setVisibility(View.VISIBLE);
            tvLimitTime.setVisibility(View.VISIBLE);
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvLimitTitle.setVisibility(View.GONE);
            tvLimitTime.setVisibility(View.GONE);
        }
    }

    /**
     * 倒计时切换样式
     */
    private void changeLimitViewStyle(String text) {
        if (isChangedViewStyle) {
            tvDigitSecond.setText(String.format(Locale.US, "%s", text));
            return;
        }

        isChangedViewStyle = true;
        // The limit title and clock fade and shrink to zero together over 250 ms.
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(tvLimitTitle, "alpha", 1.0f, 0.5f, 0.0f);
        alphaAnim1.setDuration(250);
        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(tvLimitTitle, "scaleX", 1.0f, 0.5f, 0.0f);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(tvLimitTitle, "scaleY", 1.0f, 0.5f, 0.0f);
        scaleXAnim2.setDuration(250);
        scaleYAnim2.setDuration(250);

        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(tvLimitTime, "alpha", 1.0f, 0.5f, 0.0f);
        alphaAnim2.setDuration(250);
        ObjectAnimator scaleXAnim3 = ObjectAnimator.ofFloat(tvLimitTime, "scaleX", 1.0f, 0.5f, 0.0f);
        ObjectAnimator scaleYAnim3 = ObjectAnimator.ofFloat(tvLimitTime, "scaleY", 1.0f, 0.5f, 0.0f);
        scaleXAnim3.setDuration(250);
        scaleYAnim3.setDuration(250);

        // The digit text is set before the animation, so the first value is ready when it fades
        // in.
        tvDigitSecond.setText(String.format(Locale.US, "%s", text));
        alphaAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener can fire after the activity starts finishing or after views are
                // unbound, hence the guard.
                if (isFinishing() || tvLimitTitle == null) return;
                tvLimitTitle.setVisibility(View.GONE);
                tvLimitTime.setVisibility(View.GONE);
                // The hidden labels get their alpha back and the digit starts transparent, ready
                // for alphaAnim3 to fade it in.
                tvLimitTitle.setAlpha(1.0f);
                tvLimitTime.setAlpha(1.0f);
                tvDigitSecond.setAlpha(0f);
                tvDigitSecond.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The digit fades in over 350 ms while its scale grows past full size to 1.4 and settles
        // back at 1.0.
        ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(tvDigitSecond, "alpha", 0.0f, 0.5f, 1.0f);
        alphaAnim3.setDuration(350);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvDigitSecond, "scaleX",
                0f, 0.5f, 1.0f, 1.2f, 1.4f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvDigitSecond, "scaleY",
                0f, 0.5f, 1.0f, 1.2f, 1.4f, 1.2f, 1.0f);
        scaleX.setDuration(350);
        scaleY.setDuration(350);

        AnimatorSet animSet = new AnimatorSet();
        // The six 250 ms shrink animations run together and alphaAnim3 starts after them; the next
        // line joins the digit's scale animations to alphaAnim3, so the whole swap takes about 600
        // ms.
        animSet.play(alphaAnim1).with(scaleXAnim2).with(scaleYAnim2).with(alphaAnim2).with(scaleXAnim3).with(scaleYAnim3).before(alphaAnim3);
        animSet.play(alphaAnim3).with(scaleX).with(scaleY);
        animSet.start();
    }

    /**
     * Passes the student work id (null without a presenter) with the failed topic id and error to
     * the shared helper; when it reports updated data, the presenter reloads everything.
     */
    public void updateBadQuestion(String topicId, Exception exception) {
        if (badQuestionUpdate == null) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        badQuestionUpdate.updateBadQuestion(presenter == null ? null : presenter.getStudentWorkId(), topicId, exception, new BadQuestionUpdate.AbstractCallback() {
            @Override
            protected void onUpdateData() {
                if (presenter != null) {
                    presenter.initData();
                }
            }
        });
    }

    /**
     * Marks the activity as resumed for the countdown, restores the write-answer mode and lets the
     * pager controller resume its current page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentState = RESUME_STATE;
        presenter.setInputWriteAnswerMode();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 进入做题场景");
        if (vpController != null) {
            vpController.onResume();
        }
    }

    /**
     * MP data is read per work and student work id; empty JSON hides both MP views, otherwise the
     * view is configured collapsed and tvMp opens it.
     */
    private void initMpView() {
        if (presenter == null || mpView == null) return;
        String json = MpDataUtils.getMpBySingleCorrect(presenter.getWorkId(), presenter.getStudentWorkId());
        if (TextUtils.isEmpty(json)) {
            mpView.setVisibility(View.GONE);
            clMp.setVisibility(View.GONE);
            return;
        }
        clMp.setVisibility(View.VISIBLE);
        mpView.setVisibility(View.VISIBLE);
        mpView.setOpenView(ivMpOpen)
                .setStroke(json).setShowBottom(false).setUseMpClose2(true)
                .showCollapsed();
        // Runs again on each MP update; setting the listener again replaces the old one.
        tvMp.setOnClickListener(view -> {
            mpView.openMp();
        });
    }

    /**
     * The draft pad is always built portrait. In landscape the navigation bar height moves from
     * width to height first. Example: 1920x1080 with a 100 px bar gives 1820x1180, so the pad is
     * 1180 wide and 1820 tall.
     */
    private void initDraft() {
        int width = XHScreenUtil.getScreenWidth();
        int height = XHScreenUtil.getScreenHeight();
        //判断屏幕旋转
        if (width > height) {
            width -= VirtualKeyUtil.getNavigationBarHeight(this);
            height += VirtualKeyUtil.getNavigationBarHeight(this);
        }
        draftView = new HandWritingView(this, Math.min(width, height), Math.max(width, height));
        // The same deep blue is used for free strokes and geometry shapes.
        int color = ToolsType.DEEP_BLUE.getObj();
        draftView.setPenColor(color);
        draftView.setGeometryPaintColor(color);
        // The host is fixed to the short side in width and wraps the pad in height, so resizing
        // draftView resizes the host.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hflDraft.getLayoutParams();
        params.width = Math.min(width, height);
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        hflDraft.setLayoutParams(params);
        hflDraft.addView(draftView);
        hflDraft.setActionDispatchView(draftView);
        paintsView.setHandWritingView(draftView);
    }

    /**
     * Toggles the pad between one and two screen heights. Example with a screen height of 2000:
     * 2000 becomes 4000 with "—"; going back to 2000 is refused while the strokes reach below
     * 2000. showDraft sets only these two values.
     */
    private void resetHandWritingHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) draftView.getLayoutParams();
        int height = XHScreenUtil.getScreenHeight();
        int paramsHeight = params.height;
        if (paramsHeight == height) {//草稿本小于一屏高度,去创建第二屏
            params.height = paramsHeight + height;
            tvAddReduce.setText("—");
        } else {//草稿本大于一屏高度，去消除第二屏
            //先判断第二屏是否存在笔记
            String draftData = draftView.getStrokes(true);
            if (!TextUtils.isEmpty(draftData)) {
                int drawDataHeight = HandWritingViewHelper.getStrokeHeight(draftData);
                if (drawDataHeight > height) {//存在超出一屏的笔迹
                    showToast("请先清除第二屏的笔迹");
                    return;
                }
            }
            params.height = paramsHeight - height;
            tvAddReduce.setText("+");
        }
        draftView.setLayoutParams(params);
    }

    private long time = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only this custom key code, on key down and while the tool bar is visible, is handled.
        // Two presses within 500 ms move the tool bar to its next button; time is then reset, so a
        // third press starts a new pair. Each such press is consumed.
        if (paintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - time > 500) {
                time = clickTime;
            } else {
                time = 0;
                paintsView.toNextButton();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Marks the activity as paused, then stores the visible topic id under the presenter's
     * last-shown key so that setData can reopen it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        currentState = PAUSE_STATE;

        if (adapter != null && vpContent != null && presenter != null) {
            int currentItem = vpContent.getCurrentItem();
            String bigTopicId = adapter.getTopicIdByPosition(currentItem);
            XHSPUtil.put(presenter.getLastShowTopicKey(), bigTopicId);
        }
        //已提交时不再保存数据
        if (vpController != null && !isSubmit) {
            vpController.onPause();
        }
        // Saves only if the draft pad is open; see saveDraft.
        saveDraft();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 离开做题场景");
    }

    @OnClick({R.id.iv_back, R.id.tv_num, R.id.iv_browse_question,
            R.id.iv_next, R.id.iv_pre, R.id.iv_draft_close, R.id.iv_clear,
            R.id.tv_add_reduce, R.id.tv_submit, R.id.tv_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                CommonUtil.showNoTitleTipDialog(this, R.string.clear_note_book_content, R.string.clear, R.color.red_f83f40, R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                    @Override
                    public void onClickConfirm() {
                        if (draftView != null) {
                            draftView.clear();
                            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 清空草稿本");
                        }
                    }
                });
                break;
            case R.id.tv_submit:
                // Double taps are dropped; the player is stopped and the current answers saved
                // before the presenter's not-done check begins.
                if (OnClickHelper.isFastDoubleClickShowTips()) return;
                closeListeningPlayer();
                saveCurrFragment();
                if (presenter != null) {
                    LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "V4 点击上交作业");
                    presenter.initUnDoWorkInfo();
                }
                break;
            case R.id.iv_pre:
                if (vpController != null) {
                    vpController.onPre();
                }
                break;
            case R.id.iv_next:
                if (vpController != null) {
                    vpController.onNext();
                }
                break;
            case R.id.tv_num:
            case R.id.iv_browse_question://浏览全部题目
                if (presenter != null) {
                    presenter.initDoWorkInfo();
                }
                break;
            case R.id.iv_back:
                // Closes the screen and then asks the application to drop its work list.
                onCloseActivity();
                XhStuApplication.getXhApplication().dropWorkList();
                break;
            case R.id.tv_img:
                modifyImg();
                break;
            case R.id.tv_add_reduce:
                resetHandWritingHeight();
                break;
            case R.id.iv_draft_close:
                saveDraft();
                flDraftRoot.setVisibility(View.GONE);
                LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 关闭草稿本");
                break;
            default:
                break;
        }
    }

    /**
     * The first click builds an AnswerImgMoveView from the placement stored for this topic, or a
     * default one (scale 1, margins 0). Its callback writes each new placement back to map. Later
     * clicks read the Boolean tag and switch between editing and reset.
     */
    private void modifyImg() {
        if (answerImg == null) return;
        AnswerImgMoveView moveView = (AnswerImgMoveView) tvImg.getTag(R.id.qt_tag_answer_img_move_view);
        if (moveView == null) {
            // A missing placement is created and stored before the image loads, so the move-view
            // callback always updates the same object.
            QTResultEntity qtResultEntity = map.get(vpController.getCurrTopicId());
            if (qtResultEntity == null) {
                qtResultEntity = new QTResultEntity();
                qtResultEntity.setAnswerImgScale(1.0f);
                qtResultEntity.setAnswerImgLeftMargin(0);
                qtResultEntity.setAnswerImgTopMargin(0);
                map.put(vpController.getCurrTopicId(), qtResultEntity);
            }
            QTResultEntity finalQtResultEntity = qtResultEntity;
            QTDoingFactor.loadAnswerImg(img, answerImg.getAnswerImgUrl(), answerImg.getAnswerImgWidth(), answerImg.getAnswerImgHeight(), qtResultEntity, bitmap -> {
                AnswerImgMoveView moveView1 = new AnswerImgMoveView(finalQtResultEntity, flDraftRoot, bitmap, tvImg, 2, (leftMargin, topMargin, scale) -> {
                    finalQtResultEntity.setAnswerImgLeftMargin(leftMargin);
                    finalQtResultEntity.setAnswerImgScale(scale);
                    finalQtResultEntity.setAnswerImgTopMargin(topMargin);
                    map.put(vpController.getCurrTopicId(), finalQtResultEntity);
                });
                tvImg.setTag(R.id.qt_tag_answer_img_move_view, moveView1);
                tvImg.setTag(true);//true时为编辑状态

                tvImg.setText("重置图片");

                // A default placement means nothing was edited yet, so the view is reset before
                // editing starts.
                if (finalQtResultEntity.getAnswerImgScale() == 1.0f
                        && finalQtResultEntity.getAnswerImgLeftMargin() == 0f
                        && finalQtResultEntity.getAnswerImgTopMargin() == 0f) {
                    moveView1.resetAnswerImg();
                }
                moveView1.initEdit();

            });
        } else {
            // The Boolean tag was set to true when the move view was created, so this cast reads
            // the stored edit flag.
            boolean isEdit = (boolean) tvImg.getTag();
            tvImg.setTag(!isEdit);
            if (!isEdit) {
                tvImg.setText("重置图片");
                moveView.initEdit();
            } else {
                tvImg.setText("编辑图片");
                moveView.resetAnswerImg();
            }
        }
    }

    //打开草稿本
    public void showDraft() {
        // Opens the pad and hides the player and keyboard; without a presenter, controller or pad,
        // only the container is shown.
        if (flDraftRoot == null) return;
        closeListeningPlayer();
        flDraftRoot.setVisibility(View.VISIBLE);
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 打开草稿本");
        if (presenter == null || vpController == null || draftView == null) {
            return;
        }
        // Any failure to reach the current page's answer image counts as having no image.
        try {
            answerImg = getCurrentFragment().getQuestionContent().getQTAnswerImg();
        } catch (Exception e) {
            e.printStackTrace();
            answerImg = null;
        }

        if (answerImg == null) {
            tvImg.setVisibility(View.GONE);
        } else {
            tvImg.setVisibility(View.VISIBLE);
        }
        // Clearing the stored move view makes modifyImg rebuild it for the page now shown.
        tvImg.setTag(R.id.qt_tag_answer_img_move_view, null);
        // Strokes are read for the current topic. An empty draft gets one screen height; strokes
        // taller than the screen get two. Example with height 2000 and strokes 2300 tall: 4000 and
        // "—".
        String draftData = DataUtils.readDraft(presenter.getStudentWorkId(), vpController.getCurrTopicId());
        draftView.restoreToImage(draftData);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) draftView.getLayoutParams();
        if (TextUtils.isEmpty(draftData)) {//无草稿数据
            params.height = XHScreenUtil.getScreenHeight();
            tvAddReduce.setText("+");
        } else {
            int drawDataHeight = HandWritingViewHelper.getStrokeHeight(draftData);
            int height = XHScreenUtil.getScreenHeight();
            if (drawDataHeight > height) {//存在超出一屏的笔迹
                params.height = height * 2;
                tvAddReduce.setText("—");
            } else {
                params.height = height;
                tvAddReduce.setText("+");
            }
        }
        draftView.setLayoutParams(params);
    }

    // 存储草稿本内容
    private void saveDraft() {
        // Writes nothing unless the pad is open, so repeat calls from onPause, page changes and
        // the close button are harmless.
        if (presenter == null || vpController == null || draftView == null || flDraftRoot == null
                || flDraftRoot.getVisibility() != View.VISIBLE) {
            return;
        }
        // A pending image edit is committed first and the button goes back to the non-editing
        // text.
        if ("重置图片".equals(tvImg.getText().toString())) {
            AnswerImgMoveView moveView = (AnswerImgMoveView) tvImg.getTag(R.id.qt_tag_answer_img_move_view);
            if (moveView != null) {
                moveView.saveEdit();
                tvImg.setText("编辑图片");
            }
        }

        // Strokes are stored under the student work id and the topic id that the controller
        // reports as current.
        String key = vpController.getCurrTopicId();
        DataUtils.saveDraft(presenter.getStudentWorkId(), key, draftView.getStrokes());
    }

    private void showHelp() {
        // Shows help on the current page if there is one; the flag is set even when there is none.
        DoWorkFragmentV4 doWorkFragmentV4 = getCurrentFragment();
        if (doWorkFragmentV4 != null) {
            doWorkFragmentV4.showHelp();
        }
        isShowHelp = true;
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 打开求助功能");
    }

    /**
     * 是否显示上交按钮
     */
    @Override
    public void showSubmitBtn(boolean isShow) {
        // Hidden buttons keep their layout space (INVISIBLE) and are also disabled.
        if (tvSubmit != null) {
            if (isShow) {
                tvSubmit.setEnabled(true);
                tvSubmit.setVisibility(View.VISIBLE);
            } else {
                tvSubmit.setEnabled(false);
                tvSubmit.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns null when there is no presenter, as does getStudentWorkId.
     */
    public String getWorkId() {
        if (presenter != null) {
            return presenter.getWorkId();
        }
        return null;
    }

    public String getStudentWorkId() {
        if (presenter != null) {
            return presenter.getStudentWorkId();
        }
        return null;
    }

    /**
     * 设置viewpager具体数据
     */
    @Override
    public void setData(String workTitle, List<ResourceBean> topicBeans, boolean isDelayShow) {
        // Each call builds a new adapter; the controller reopens the last topic stored by onPause,
        // or gets null without a presenter.
        if (vpController != null) {
            adapter = new DoWorkPagerAdapterV4(getSupportFragmentManager(), workTitle, topicBeans, isDelayShow);
            vpController.setAdapter(adapter, presenter == null ? null : XHSPUtil.getString(presenter.getLastShowTopicKey()));
        }
    }

    @Override
    public void showAmendPosition(final String positions) {
        ExchangeQuestionPromtDialog dialog = ExchangeQuestionPromtDialog.newInstance().setTitle(String.format("老师已更新了第%s题，请重新确认答题结果", positions))
                .setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Positions are comma-separated and 1-based; confirming jumps to the
                        // first. Example: "3,5" gives pager item 2.
                        int position = Integer.parseInt(positions.split(",")[0]) - 1;
                        vpContent.setCurrentItem(position);
                    }
                });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 设置大题
     */
    @Override
    public void setBigTopicData(String bigTopicId, String title, boolean isShowBadQuestionAmend, boolean isShowReviewer, IQuestionInfo info) {
        // Posted on flContent so it runs on the UI thread after pending layout. Null info clears
        // the header; otherwise the title, the score as "X分", the optional tag (only when the
        // presenter needs it and the topic is optional) and the amend view are set before binding.
        flContent.post(() -> {
            closeListeningPlayer();
            if (flContent == null || paintsView == null || tvBigTitle == null || qtBigContent == null) {
                return;
            }
            if (info == null) {
                paintsView.setBigQTView(null);
                flContent.setVisibility(View.GONE);
                tvOptional.setVisibility(View.GONE);
                bqAmendQuestionView.setShowQuestionAmendView(false, false);
                qtBigContent.bindData(null, null, null, false, null);
            } else {
                paintsView.setBigQTView(qtBigContent.getQTView());
                flContent.setVisibility(View.VISIBLE);

                tvBigTitle.setText(title);
                tvScore.setText(String.format("%s分", ScoreUtil.getScoreText(info.getScore())));
                if (presenter.isNeedOptional() && info.isOptional()) {
                    tvOptional.setVisibility(View.VISIBLE);//题目选做
                } else {
                    tvOptional.setVisibility(View.GONE);
                }
                bqAmendQuestionView.setShowQuestionAmendView(isShowBadQuestionAmend, isShowReviewer);
                // A binding error is passed to updateBadQuestion for the presenter's current big
                // topic.
                qtBigContent.bindData(getWorkId(), bigTopicId, info, false, exception -> {
                    if (presenter != null) {
                        updateBadQuestion(presenter.getBigTopicId(), exception);
                    }
                });
            }
        });
    }

    private void openListeningPlayer() {
        if (presenter != null) {
            // In an exam, an open player is not restarted.
            if (presenter.isExam() && AccessoryPlayer.getInstance().isShowing()) {
                return;
            }
            String listenerUrl = presenter.getListenerUrl();
            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 打开做题场景听力播放器-->listenerUrl：" + listenerUrl);
            // Configures the shared player for this student work and big topic; in exams seeking
            // is off and playback is limited to once.
            AccessoryPlayer.getInstance()
                    .reset()
                    .initContext(this)
                    .initView()
                    .setParams(presenter.getStudentWorkId(), presenter.getBigTopicId())
                    .setStuPlayTimeSavable()
                    .setWorkVersion(WorkVersion.WORK_3_0)
                    .setProgressSavable()
                    .setAccessoryUrl(listenerUrl)
                    .setSeekable(!presenter.isExam())
                    .setPlayOnce(presenter.isExam())
                    .setPlayMultiple(presenter.getPlayMultiple())
                    .show();
        }
    }

    /**
     * Hides the shared player; it is called before page, topic and draft changes, on submit and in
     * onStop.
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    /**
     * 获取弹框内容
     *
     * @param title        标题
     * @param message      文字
     * @param positiveText 下一题文字
     * @param negativeText 没思路文字
     * @param neutralText  手写上交文字
     */
    @Override
    public void showDialog(String logStr, final String nextTopicId, String title, String message, final String positiveText,
                           final String negativeText, final String neutralText) {
        //标题和文字都为空直接return
        if (title == null && message == null) return;
        // Each button is added only when its text is non-null. Positive turns to nextTopicId,
        // negative opens help, and neutral starts the presenter's manual proofread check; clicks
        // are logged under logStr.
        String log = "V4 显示提示框";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
            log += "\n\t\t标题为：" + title;
        }
        if (message != null) {
            builder.setMessage(message);
            log += "\n\t\t提示信息为：" + message;
        }

        LogManager.Companion.getInstance().write(logStr, log);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialogInterface, i) -> {
                LogManager.Companion.getInstance().write(logStr, "V4 点击：" + positiveText);
                if (vpController != null) {
                    vpController.turnPage(nextTopicId);
                }
            });
        }

        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialogInterface, i) -> {
                LogManager.Companion.getInstance().write(logStr, "V4 点击：" + negativeText);
                showHelp();
            });
        }

        if (neutralText != null) {
            builder.setNeutralButton(neutralText, (dialogInterface, i) -> {
                LogManager.Companion.getInstance().write(logStr, "V4 点击：" + neutralText);
                if (presenter != null) {
                    presenter.queryHaveManualProofread();
                }
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();

        // Buttons exist only after show, so they are coloured here and each one is null-checked.
        Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveBtn != null) {
            positiveBtn.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
        Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeBtn != null) {
            negativeBtn.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
        Button neutralBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (neutralBtn != null) {
            neutralBtn.setTextColor(ContextCompat.getColor(this, R.color.gray_999));
        }
    }

    /**
     * 跳转至校对页面
     *
     * @param workId 作业id
     */
    @Override
    public void toProofreadWork(String workId) {
        // Stops the countdown and clears the current page's qtContent before leaving for
        // proofreading.
        endLimitTimeDown();

        notSaveCurrFragment();
        RouteManager.toProofreadWorkV4(this, workId, presenter.getWorkVersion());//跳转至校对页面进行校对
    }

    /**
     * 跳转至提交页面
     *
     * @param workId 作业id
     */
    @Override
    public void toSubmitWork(String workId) {
        // Same preparation as toProofreadWork, then opens the submit screen with its flag set to
        // false.
        endLimitTimeDown();

        notSaveCurrFragment();
        RouteManager.toSubmitWork(this, workId, false, presenter.getWorkVersion());
    }

    @Override
    public void onSelectedChanged(View selectedView) {
        // Changing the drawing tool closes any open keyboard.
        onHideKeyboard();//清除键盘
    }

    //保存数据
    private void saveCurrFragment() {
        // Without a current question page it only logs and returns.
        DoWorkFragmentV4 fragmentV4 = getCurrentFragment();
        if (fragmentV4 == null) {
            if (presenter != null) {
                LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "saveCurrFragment fragment为null，直接return");
            }
            return;
        }
        fragmentV4.onSaveData();
    }

    //不保存数据
    private void notSaveCurrFragment() {
        DoWorkFragmentV4 fragmentV4 = getCurrentFragment();
        if (fragmentV4 == null) return;
        fragmentV4.qtContent = null;
    }

    /**
     * 当前题页面fragment
     */
    private DoWorkFragmentV4 getCurrentFragment() {
        // Null when the controller is missing or the current page is not a DoWorkFragmentV4.
        if (vpController != null) {
            BaseFragment fragment = vpController.getCurrFragment();
            if (fragment instanceof DoWorkFragmentV4) {
                return (DoWorkFragmentV4) fragment;
            }
        }
        return null;
    }

    /**
     * 所有关闭键盘的操作
     */
    private void onHideKeyboard() {
        // Both the big-topic view and the current page may own a keyboard, so both are told to
        // hide it.
        if (qtBigContent != null) {
            qtBigContent.getQTView().hideKeyboard();
        }
        DoWorkFragmentV4 fragmentV4 = getCurrentFragment();
        if (fragmentV4 != null) {
            fragmentV4.onHideKeyboard();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored whatever the code.
        if (data == null) return;
        if (resultCode == RESULT_OK && requestCode == REQUEST_BROWSE_WORK_CODE) {
            String bigTopicId = data.getStringExtra("KEY_TOPIC_ID");
            if (vpController != null) {
                vpController.turnPage(bigTopicId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event shows the progress with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void examEnd(ExamEndEvent event) {
        if (presenter != null) {
            // Only the end event for this work id makes the presenter check submission.
            if (event.getWorkId().equals(presenter.getWorkId())) {//考试结束，检查提交
                presenter.checkSubmit();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideKeyboardEvent(final HidKeyboardEvent event) {
        onHideKeyboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMpDataUpdated(final MpDataUpdatedEvent event) {
        // Reloads MP only for this student work.
        if (presenter == null || event == null) return;
        if (event.getStudentWorkId().equals(presenter.getStudentWorkId())) {
            initMpView();
        }
    }

    @Override
    public void onCloseActivity() {
        closeListeningPlayer();

        // In a controlled exam the task stack is popped back to one of the three listed screens;
        // otherwise the activity simply finishes.
        if (presenter.isControlExam()) {//考试
            List<String> names = new ArrayList<>();
            names.add(SubjectDetailsActivity.class.getName());
            names.add(MainAct.class.getName());
            names.add(MoreWorkListAct.class.getName());
            ViewTaskManager.Companion.getInstance().popToActivities(names);
        } else {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home only hide the keyboard before the normal key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            onHideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The body is empty, so the system back action does nothing; leaving goes through iv_back.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStop() {
        // The player is hidden before the base class stops.
        closeListeningPlayer();
        super.onStop();
    }

    //viewpager滑动至对应页面之后回调
    @Override
    public void onPageSelected(int position, int count) {
        // Shows a 1-based index, e.g. position 2 of 10 as "2/10"... that is, position 2 shows
        // "3/10".
        if (tvNum != null) {
            tvNum.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, count));
        }
        // Any open draft is saved and then closed when the page changes.
        if (flDraftRoot != null) {//隐藏草稿本
            saveDraft();
            flDraftRoot.setVisibility(View.GONE);
        }
    }

    //viewpager大题改变时回调，重新设置大题信息
    @Override
    public void onBigTopicChange(String topicId) {
        if (presenter != null) {
            // The presenter loads the new big topic, which leads back to setBigTopicData.
            presenter.onLoadBigTopic(topicId);
        }
    }

    //显示浏览所有题目，供选择题号解题
    @Override
    public void showDoWorkInfo(final List<SelectQuestionBean> originBeans, final List<ResourceBean> resourceBeans) {
        // Marks the bean whose question id matches the current topic, so the popup can show where
        // the student is.
        if (vpController != null && originBeans != null) {
            for (SelectQuestionBean bean : originBeans) {
                bean.setCurrent(TextUtils.equals(bean.getQuestionId(), vpController.getCurrTopicId()));
            }
        }
        if (!Utils.isListEmpty(originBeans)) {
            LiftUtils.transformData(presenter != null && presenter.isFilterTitle(),
                    presenter != null ? presenter.getContentUrl() : "",
                    originBeans, resourceBeans, new RequestCallback<List<BaseLiftBean>>() {
                        @Override
                        protected void onSuccess(List<BaseLiftBean> response) {
                            // Any popup already showing is dismissed before a new one replaces it.
                            if (selectQuestionPopupWindow != null && selectQuestionPopupWindow.isShowing()) {
                                selectQuestionPopupWindow.dismiss();
                            }
                            selectQuestionPopupWindow = SelectQuestionPopupWindow.newInstance(DoWorkActivityV4.this, response, 3);
                            selectQuestionPopupWindow.setOnBrowserClickListener(() -> {
                                closeListeningPlayer();
                                if (presenter != null) {//跳转至全部浏览页面
                                    // Opens the browse screen with REQUEST_BROWSE_WORK_CODE so
                                    // onActivityResult can turn to the topic picked there.
                                    RouteManager.toBrowseWorkV4(DoWorkActivityV4.this, presenter.getStudentWorkId(),
                                            presenter.isNeedOptional(), presenter.isWorkBook(), REQUEST_BROWSE_WORK_CODE);
                                }
                            }).setX(tvNum);
                            selectQuestionPopupWindow.setOnLiftItemClickListener((index, bigTopicId) -> {
                                if (vpController != null) {
                                    vpController.turnPage(bigTopicId);
                                }
                                if (selectQuestionPopupWindow.isShowing()) {
                                    selectQuestionPopupWindow.dismiss();
                                }
                            });
                            if (tvNum != null) {
                                CommonUtil.hideInputMethod(DoWorkActivityV4.this);
                                // Shown under tvNum, shifted 150 dp to the left.
                                selectQuestionPopupWindow.showAsDropDown(tvNum, -DensityHelper.dp2px(150), 0);
                            } else {
                                LogManager.Companion.getInstance().write(getWorkId(), "V4 点击浏览题目时，显示坐电梯pop时，tvNum is null");
                            }
                        }
                    });
        }
    }

    //显示未做题目
    @Override
    public void showUnDoWorkInfo(final ArrayList<SelectQuestionBean> beans, final List<ResourceBean> resourceBeans) {
        boolean isFilterTitle = false;
        String contentHost = "";
        if (presenter != null) {
            LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "V4 显示做题情况弹框");
            isFilterTitle = presenter.isFilterTitle();
            contentHost = presenter.getContentUrl();
        }
        LiftUtils.transformData(isFilterTitle, contentHost,
                beans, resourceBeans, new RequestCallback<List<BaseLiftBean>>() {
                    @Override
                    protected void onSuccess(List<BaseLiftBean> response) {
                        // Help and exam flags default to false without a presenter.
                        boolean isCanHelp = presenter != null && presenter.canHelp();
                        boolean isControlExam = presenter != null && presenter.isExam();
                        final HasNoDoWorkTipDialog hasNoDoWorkTipDialog = HasNoDoWorkTipDialog.getInstance(beans, false, isControlExam, isCanHelp, response);
                        hasNoDoWorkTipDialog.setConfirmListener(v -> {
                            if (presenter != null) {
                                LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "V4 开始提交作业");
                                // Saving is blocked before the presenter submits, so a pause
                                // during submission does not save again.
                                isSubmit = true;
                                presenter.onSubmitNew();
                            }
                        }).setOnLiftItemClickListener((index, bigTopicId) -> {
                            if (vpController != null) {
                                vpController.turnPage(bigTopicId);
                            }
                            hasNoDoWorkTipDialog.dismiss();
                        }).setOnLiftFooterClickListener(() -> {
                            showHelp();
                            hasNoDoWorkTipDialog.dismiss();
                        }).show(getSupportFragmentManager());
                    }
                });
    }

    //多个大题有相同意义时，处理提示弹框
    @Override
    public void showAskAgainDialog(int repeatType) {
        //弹确认取消框
        int textId = presenter.isExam() ? R.string.upload_exam : R.string.upload_work;
        final AskConfirmAgainDialog askConfirmAgainDialog = AskConfirmAgainDialog.newInstance(this, repeatType);
        askConfirmAgainDialog.setTitleNameId(textId)//标题
                .setPostiveTextId(R.string.confirm_upload)//确定
                .setNegativeTextId(R.string.insist_do_work)//取消
                .setClickSureBtnCallDismiss(false)
                .setDialogCommonListener(new BaseCustomDialog.DialogCommonListener() {
                    @Override
                    public void onClickConfirm() {
                        askConfirmAgainDialog.dismiss();
                        LogManager.Companion.getInstance().write(presenter == null ? "" : presenter.getStudentWorkId(), "V4 坚持上交");
                        if (presenter != null) {
                            presenter.doSubmitWork();//上交
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        LogManager.Companion.getInstance().write(presenter == null ? "" : presenter.getStudentWorkId(), "V4 继续做题");
                        // Continuing asks the presenter for the first unfinished position.
                        if (presenter != null) presenter.getFirstNoDoPosition();
                    }
                });
        askConfirmAgainDialog.showDialog();
    }

    @Override
    public void showAfterSubmitDialog(final String workId) {
        AfterSubmitDialog.newInstance()
                .setStartProofreadListener(v -> {
                    // Marks the work with type 12, opens proofreading and closes this screen.
                    CommonUtil.setCurrentDoWorkType(workId, 12);
                    toProofreadWork(workId);
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void scroll2FirstNoFinishWork(String firstNoDoPosition) {
        // The argument is handed to turnPage, which takes a topic id elsewhere in this class.
        if (vpController != null) {
            vpController.turnPage(firstNoDoPosition);
        }
    }

    //暂无需校对，去未批改等待界面
    @Override
    public void toNoProofreadWait(String workId) {
        // Marks type 13, opens the waiting screen and closes this one.
        CommonUtil.setCurrentDoWorkType(workId, 13);
        RouteManager.toNoProofreadWaitV4(this, workId);
        onCloseActivity();
    }

    //考试交卷时，跳转至等待交卷界面
    @Override
    public synchronized void toSubmitExam(String workId) {
        endLimitTimeDown();
        saveCurrFragment();
        LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "V4 toSubmitExam 答题结束，跳转到交卷界面");

        DoExamWorkManager.Companion.getInstance().canHandYourExam(workId);
        CommonUtil.setCurrentDoWorkType(workId, 14);
        DoExamWorkManager.Companion.getInstance().toSubmitExamWait(this, workId, null);
        isSubmitExamExitFlag = true;
        onCloseActivity();
    }

    @Override
    protected void onDestroy() {
        // Stops presenter callbacks, drops the exam state unless an exam was handed in, stops the
        // countdown and releases the question, draft and tool views.
        super.onDestroy();
        if (presenter != null) {
            presenter.removeCallbacks();
        }
        if (!isSubmitExamExitFlag) {
            DoExamWorkManager.Companion.getInstance().removeExamState(presenter.getStudentWorkId());
        }
        endLimitTimeDown();
        if (qtBigContent != null) {
            qtBigContent.getQTView().release();
        }
        if (draftView != null) {
            draftView.release();
        }
        if (paintsView != null) {
            paintsView.release();
        }
        if (mpView != null) {
            mpView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Safe to call repeatedly; it does nothing once the timer is null.
     */
    public void endLimitTimeDown() {
        if (limitDownTimer != null) {
            limitDownTimer.cancel();
            limitDownTimer = null;
        }
    }

    /**
     * True when already on the topic or when turnPage does not return -1; false without a
     * controller.
     */
    public boolean turnPageByHelp(String topicId) {
        if (vpController == null) return false;
        if (TextUtils.equals(topicId, vpController.getCurrTopicId())) {
            return true;
        }
        return vpController.turnPage(topicId) != -1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_do_work_v4;
    }
}
