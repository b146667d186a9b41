/*
 * Runs the screen where a student answers an assignment: a pager of per-question fragments, a
 * shared stem panel for the current big topic, a per-topic draft pad, a listening player and an
 * optional countdown. Most behaviour is split with DoWorkPresenter: the presenter loads data and
 * calls back through the view methods (setData, setBigTopicData, the dialogs and the routing
 * methods), while this class passes user actions and lifecycle events to it. Answers are saved
 * from two places, the stem panel through saveBigTopicData and the visible fragment through
 * saveCurrFragment, on pause, on timeout and on exam submission. Per-work values such as the
 * limit, its start or end time and the last shown topic are read from and written to XHSPUtil
 * under keys suffixed with the student work id.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.eventbus.HidKeyboardEvent;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.adapter.DoWorkPagerAdapter;
import com.xh.acldstu.module.work.event.LimitTimeFinishEvent;
import com.xh.acldstu.module.work.presenter.impl.DoWorkPresenter;
import com.xh.acldstu.module.work.ui.IDoWorkView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.LiftUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.acldstu.widget.dialogs.AfterSubmitDialog;
import com.xh.acldstu.widget.dialogs.AskConfirmAgainDialog;
import com.xh.acldstu.widget.dialogs.HasNoDoWorkTipDialog;
import com.xh.acldstu.widget.dialogs.popup.SelectQuestionPopupWindow;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.manager.ViewTaskManager;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, listens for page and big-topic changes from ViewPagerController,
 * and hides the keyboard when the paint toolbar selection changes.
 */
public class DoWorkActivity extends BaseActivity<IDoWorkView, DoWorkPresenter> implements IDoWorkView, ViewPagerController.OnPageSelectedListener, ViewPagerController.OnBigTopicChangeListener, PaintsView.OnSelectedChangedListener {

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;
    @BindView(R.id.paintsView)
    PaintsView paintsView;
    @BindView(R.id.iv_browse_question)
    ImageView ivBrowseQuestion;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    @BindView(R.id.qt_big_content)
    QTQuestionView qtBigContent;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.fl_draft_root)
    FrameLayout flDraftRoot;
    @BindView(R.id.hfl_draft)
    HandFrameLayout hflDraft;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.vp_content)
    XhViewPager vpContent;
    @BindView(com.pribelio.http.R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvLimitTitle)
    TextView tvLimitTitle;
    @BindView(R.id.tvLimitTime)
    TextView tvLimitTime;
    @BindView(R.id.tvDigitSecond)
    TextView tvDigitSecond;

    /**
     * Created in initView before any presenter data arrives; nearly every navigation, save and
     * draft call goes through it and checks it for null first.
     */
    private ViewPagerController vpController;//控制滑动控件
    /**
     * Only one popup is kept; showDoWorkInfo dismisses the old one before it builds a new one, so
     * two lists never stack.
     */
    private SelectQuestionPopupWindow selectQuestionPopupWindow;//显示选择题目列表弹窗
    /**
     * A single handwriting canvas is shared by all topics; its strokes are saved and restored per
     * topic id when the draft panel is closed, paged away from or opened.
     */
    private HandWritingView draftView;//草稿本
    private DoWorkPagerAdapter adapter;
    private CountDownTimer limitDownTimer;
    /**
     * Set to RESUME_STATE in onResume and PAUSE_STATE in onPause; the countdown's onFinish saves
     * answers only in the resumed state, because onPause has already saved the stem data.
     */
    private int currentState = RESUME_STATE;
    public static final int RESUME_STATE = 1;
    public static final int PAUSE_STATE = 2;

    /**
     * Only ever set to true here, in showHelp; it is public so other classes can read it.
     */
    public boolean isShowHelp = false;

    /**
     * Sent with the browse-work route from the question popup and matched in onActivityResult to
     * jump to the topic that was picked.
     */
    public static final int REQUEST_BROWSE_WORK_CODE = 10101;
    /**
     * Built lazily on the first bad-question report and reused for later ones.
     */
    private BadQuestionUpdate badQuestionUpdate = null;
    /**
     * Set only by toSubmitExam, just before the activity closes, so onDestroy keeps the exam state
     * for a paper that was handed in and removes it in every other case.
     */
    private boolean isSubmitExamExitFlag = false;//试卷交卷后，销毁页面，不移除KEY值

    /**
     * Guards changeLimitViewStyle so the final-seconds animation runs once and later ticks only
     * change the digit text.
     */
    private boolean isChangedViewStyle = false;//最后十秒的样式只切换一次

    /**
     * Called by the base activity to get the presenter; it goes through the public
     * createDoWorkPresenter so the activity's intent reaches the presenter.
     */
    @Override
    public DoWorkPresenter initPresenter() {
        return createDoWorkPresenter();
    }


    @Override
    public void initView() {
        super.initView();
        // setData skips building the adapter while vpController is null, so the controller must
        // exist before presenter.initData() loads topics below.
        vpController = new ViewPagerController(vpContent);

        vpController.setOnPageSelectedListener(this);
        vpController.setOnBigTopicChangeListener(this);

        // The draft canvas is attached to paintsView here, before any topic data is loaded.
        initDraft();

        if (presenter != null) {
            presenter.initData();
            // The work id also names the paint view's log file, so the logs of one assignment go
            // to one place.
            paintsView.setLogFileId(presenter.getStudentWorkId());
        }
        paintsView.setOnSelectedChangedListener(this);

        // Both amend actions open the review screen for the current big topic: the first with the
        // amend question id and the second with the original question id.
        if (bqAmendQuestionView != null) {
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(view -> {
                RouteManager.toReviewQuestionAct(DoWorkActivity.this,
                        presenter.getQuestionAmendId(presenter.getBigTopicId()),
                        presenter.getStudentWorkId(), false, false);
                return null;
            });

            bqAmendQuestionView.setOnReviewBadQuestionClickAction(view -> {
                RouteManager.toReviewQuestionAct(DoWorkActivity.this,
                        presenter.getOriginalQuestionId(presenter.getBigTopicId()),
                        presenter.getStudentWorkId(), false, false);
                return null;
            });
        }
        // Runs last, after initData, because it reads the student work id from the presenter
        // without a null check.
        initLimitTimeDown();
    }

    /**
     * 初始化倒计时
     */
    private void initLimitTimeDown() {
        // A stored limit of 0, or a missing one if XHSPUtil returns 0 for it, means the work has
        // no time limit, and the else branch shows the plain title instead.
        long limitTime = XHSPUtil.getInt(Constants.LIMIT_WORK_LIMIT_TIME + presenter.getStudentWorkId());
        if (limitTime != 0) {
            showTitleView(true);
            //有限时，结束掉可能已经存在的限时倒计时任务
            endLimitTimeDown();
            long endTime = XHSPUtil.getLong(Constants.LIMIT_WORK_END_TIME + presenter.getStudentWorkId());
            long currTime = CalTimeUtil.Companion.getCurrentTime();
            long timeMills;
            // A stored end time wins. Otherwise the time left is the limit minus the time already
            // used: with a limit of 600000, a start at T and now at T+120000, 480000 is left. The
            // result is passed to CountDownTimer, which reads it as milliseconds.
            if (endTime != 0) {
                timeMills = endTime - currTime;
            } else {
                long startTime = XHSPUtil.getLong(Constants.LIMIT_WORK_START_TIME + presenter.getStudentWorkId());
                limitTime = limitTime - (currTime - startTime);
                timeMills = limitTime;
            }

            // The limit has already run out, for example when the screen is reopened after the
            // deadline, so no timer starts and the presenter is asked at once about manual
            // proofreading, the same call onFinish makes.
            if (timeMills <= 0) {
                //限时已到，查询是否有人工批改
                closeListeningPlayer();
                presenter.queryHaveManualProofreadByLimit();
                return;
            }

            // Ticks once a second. Any earlier timer was cancelled above, so at most one countdown
            // runs for this screen.
            limitDownTimer = new CountDownTimer(timeMills, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The tick is skipped once the activity is finishing, so a late tick does not
                    // touch views that are going away.
                    if (!isFinishing()) {
                        // Seconds are truncated: 125400 ms gives 125 seconds, which is 2 minutes
                        // and "5" seconds.
                        int timeSecond = (int) (millisUntilFinished / 1000);
                        String strS = String.valueOf(timeSecond % 60);
                        // From 11000 ms down, whole seconds are 10 or fewer, and the view moves to
                        // the big-digit style with the unpadded seconds.
                        if (millisUntilFinished <= 11000) {
                            //最后10秒，显示动画
                            changeLimitViewStyle(strS);
                        } else {
                            // Above 300000 ms, five minutes, the text is white; from five minutes
                            // down it uses the red color resource.
                            if (millisUntilFinished > 300000) {
                                tvLimitTime.setTextColor(ContextCompat.getColor(DoWorkActivity.this, R.color.white));
                            } else {
                                tvLimitTime.setTextColor(ContextCompat.getColor(DoWorkActivity.this, R.color.color_ff3c34));
                            }
                            // Minutes are not reduced modulo 60, so a 90-minute limit starts as
                            // "90:00". Both parts are padded to two digits: 125 seconds shows as
                            // "02:05".
                            String strM = String.valueOf(timeSecond / 60);
                            if (strM.length() == 1) {
                                strM = "0" + strM;
                            }
                            if (strS.length() == 1) {
                                strS = "0" + strS;
                            }
                            tvLimitTime.setText(String.format(Locale.CHINA, "限时 %s:%s", strM, strS));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "做题倒计时结束");
                    EventBus.getDefault().post(new LimitTimeFinishEvent());
                    closeListeningPlayer();
                    // When the timer ends while the screen is paused, onPause has already saved
                    // the stem data, so only the resumed state saves again here. The proofreading
                    // query below runs in both states.
                    if (currentState == RESUME_STATE) {
                        LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "倒计时结束，开始保存做题数据");
                        saveBigTopicData();
                        saveCurrFragment();
                    }
                    // The presenter decides what to do next once time is up; the screen does not
                    // close itself here.
                    presenter.queryHaveManualProofreadByLimit();
                }
            };
            limitDownTimer.start();
        } else {
            showTitleView(false);
        }
    }

    /**
     * 显示题目标题或者倒计时
     *
     * @param isShowLimitTime 是否显示倒计时
     */
    private void showTitleView(boolean isShowLimitTime) {

        // The limited layout swaps the plain title for the limit label and time, and keeps the
        // screen awake so a running countdown is not hidden by screen timeout.
        if (isShowLimitTime) {
            tvTitle.setVisibility(View.GONE);
            tvLimitTitle.setVisibility(View.VISIBLE);
            tvLimitTime.setVisibility(View.VISIBLE);
            //有限时的时候，屏幕常亮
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
     * 动画改变最后十秒的视图样式
     *
     * @param strS 剩余秒数
     */
    private void changeLimitViewStyle(String strS) {
        // After the first call only the digit text changes, so later ticks in the last ten seconds
        // do not restart the animation.
        if (isChangedViewStyle) {
            tvDigitSecond.setText(strS);
            return;
        }
        isChangedViewStyle = true;

        // Each animator passes through 0.5 on its way between full and zero, so alpha and scale
        // change on the same curve.
        final float MIDDLE = 0.5F;

        // The limit label and the "mm:ss" text fade and shrink together over 250 ms.
        ObjectAnimator limitTitleA = ObjectAnimator.ofFloat(tvLimitTitle, "alpha", 1f, MIDDLE, 0f);
        limitTitleA.setDuration(250);
        ObjectAnimator limitTitleX = ObjectAnimator.ofFloat(tvLimitTitle, "scaleX", 1f, MIDDLE, 0f);
        ObjectAnimator limitTitleY = ObjectAnimator.ofFloat(tvLimitTitle, "scaleY", 1f, MIDDLE, 0f);
        limitTitleX.setDuration(250);
        limitTitleY.setDuration(250);

        ObjectAnimator limitA = ObjectAnimator.ofFloat(tvLimitTime, "alpha", 1f, MIDDLE, 0f);
        limitA.setDuration(250);
        ObjectAnimator limitX = ObjectAnimator.ofFloat(tvLimitTime, "scaleX", 1f, MIDDLE, 0f);
        ObjectAnimator limitY = ObjectAnimator.ofFloat(tvLimitTime, "scaleY", 1f, MIDDLE, 0f);
        limitX.setDuration(250);
        limitY.setDuration(250);

        tvDigitSecond.setText(strS);
        // The listener sits on one of the six parallel 250 ms animators, so it fires when the
        // shrinking phase ends.
        limitTitleA.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) return;
                tvLimitTitle.setVisibility(View.GONE);
                tvLimitTime.setVisibility(View.GONE);
                // Alpha is set back to 1 after the views are hidden, so they would show at full
                // opacity if they were made visible again.
                tvLimitTitle.setAlpha(1);
                tvLimitTime.setAlpha(1);

                // The digit is made transparent before it is made visible, so it appears only
                // through its own fade-in and does not flash at full opacity.
                tvDigitSecond.setAlpha(0);
                tvDigitSecond.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The digit fades in over 350 ms.
        ObjectAnimator digitA = ObjectAnimator.ofFloat(tvDigitSecond, "alpha", 0, MIDDLE, 1f);
        digitA.setDuration(350);
        // The digit scales up from 0, goes past full size to 1.4 and settles back at 1 within the
        // same 350 ms, giving a pop effect.
        ObjectAnimator digitX = ObjectAnimator.ofFloat(tvDigitSecond, "scaleX", 0, MIDDLE, 1f, 1.2f, 1.4f, 1.2f, 1f);
        ObjectAnimator digitY = ObjectAnimator.ofFloat(tvDigitSecond, "scaleY", 0, MIDDLE, 1f, 1.2f, 1.4f, 1.2f, 1f);
        digitX.setDuration(350);
        digitY.setDuration(350);

        AnimatorSet set = new AnimatorSet();
        // The first play groups the six shrink animators to start together and puts the digit fade
        // after them; the next play joins the digit scale animators to the fade, so the digit
        // grows only after the old text has gone.
        set.play(limitTitleA).with(limitTitleX).with(limitTitleY).with(limitA).with(limitX).with(limitY).before(digitA);
        set.play(digitA).with(digitX).with(digitY);
        set.start();

    }

    /**
     * 更新错题
     *
     * @param topicId 题目ID
     * @param e       设置题目时的异常
     */
    public void updateBadQuestion(String topicId, Exception e) {
        // Created lazily and kept, so repeated failures reuse one helper.
        if (badQuestionUpdate == null) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        // Sends the work id (null without a presenter), the topic id and the exception. When the
        // helper calls onUpdateData, the whole data set is reloaded through presenter.initData().
        badQuestionUpdate.updateBadQuestion(presenter == null ? null : presenter.getStudentWorkId(), topicId, e,
                new BadQuestionUpdate.AbstractCallback() {
                    @Override
                    protected void onUpdateData() {
                        if (presenter != null) {
                            presenter.initData();
                        }
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as active, which lets the countdown's onFinish save answers itself.
        currentState = RESUME_STATE;
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "进入做题场景");
        if (vpController != null) {
            vpController.onResume();
        }
    }

    /**
     * 初始化草稿本
     */
    private void initDraft() {
        // The draft canvas is sized to the full screen, whatever the size of its container.
        draftView = new HandWritingView(this, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight());
        // The pen and geometry tools use one fixed color.
        @ColorInt int color = Color.parseColor("#006FFF");
        draftView.setPenColor(color);
        draftView.setGeometryPaintColor(color);
        // The frame layout hosts the canvas and is also set as its touch dispatcher, so touches on
        // the draft area reach the canvas.
        hflDraft.addView(draftView);
        hflDraft.setActionDispatchView(draftView);

        paintsView.setHandWritingView(draftView);
    }

    /**
     * The body is empty and super is not called, so the framework does not restore saved view
     * state after the activity is recreated.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Gives the presenter this view and the launching intent.
     */
    public DoWorkPresenter createDoWorkPresenter() {
        return new DoWorkPresenter(this, getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the saves below so a countdown that ends while paused skips its own save.
        currentState = PAUSE_STATE;
        saveBigTopicData();
        // Stores the topic id of the visible page under the presenter's last-topic key; setData
        // passes that id to the controller so the pager can reopen at the same question.
        if (adapter != null && vpContent != null && presenter != null) {
            XHSPUtil.put(presenter.getLastShowTopicKey(),
                    adapter.getTopicIdByPosition(vpContent.getCurrentItem()));
        }
        if (vpController != null) {
            vpController.onPause();
        }
        //暂停保存草稿本数据
        saveDraft();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "离开做题场景");
    }

    @OnClick({com.xh.acldlib.R.id.iv_back, R.id.iv_draft_close, R.id.iv_next_question, R.id.iv_pre_question, R.id.tv_submit, R.id.tv_num, R.id.iv_clear, R.id.iv_browse_question})
    public void onViewClicked(View view) {
        // Click routing for the ButterKnife-bound controls. The back arrow is the only way out,
        // because the system back key does nothing on this screen.
        switch (view.getId()) {
            case com.xh.acldlib.R.id.iv_back:
                onCloseActivity();
                break;
            case R.id.iv_draft_close:
                // The draft must be saved before the panel is hidden, because saveDraft writes
                // only while the panel is visible; in the other order nothing would be saved.
                saveDraft();
                flDraftRoot.setVisibility(View.GONE);
                LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "关闭草稿本");
                break;
            case R.id.iv_next_question:
                if (vpController != null) {
                    vpController.onNext();
                }
                break;
            case R.id.iv_pre_question:
                if (vpController != null) {
                    vpController.onPre();
                }
                break;
            case R.id.tv_submit:
                // A fast double tap is ignored. Otherwise the player is closed and the visible
                // fragment's answers are saved before the presenter gathers the
                // unanswered-question info, so it works from the latest answers.
                if (OnClickHelper.isFastDoubleClickShowTips()) return;
                closeListeningPlayer();
                saveCurrFragment();
                if (presenter != null) {
                    LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "点击上交作业");
                    presenter.initUnDoWorkInfo();
                }
                break;
            case R.id.iv_clear:
                CommonUtil.showNoTitleTipDialog(DoWorkActivity.this,
                        R.string.clear_note_book_content, R.string.clear, R.color.red_f83f40,
                        R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                            @Override
                            public void onClickConfirm() {
                                // Clearing wipes only the canvas; the stored draft for the topic
                                // is replaced at the next save while the panel is visible.
                                if (draftView != null) {
                                    draftView.clear();
                                    LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "清空草稿本");
                                }
                            }
                        });
                break;
            // The page counter and the browse icon both ask the presenter for the question list
            // that showDoWorkInfo shows.
            case R.id.tv_num:
            case R.id.iv_browse_question:
                if (presenter != null) {
                    presenter.initDoWorkInfo();
                }
                break;
        }
    }


    /**
     * 显示草稿本
     */
    public void showDraft() {
        // The player is closed and the keyboard hidden before the draft panel covers the question.
        if (flDraftRoot == null) return;
        //关闭听力播放器
        closeListeningPlayer();
        flDraftRoot.setVisibility(View.VISIBLE);
        //避免软键盘没有收回来
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "打开草稿本");

        // The canvas is loaded with the draft stored for the current topic id, so each topic gets
        // its own drawing on the same canvas.
        if (presenter != null && vpController != null && draftView != null) {
            draftView.restoreToImage(DataUtils.readDraft(presenter.getStudentWorkId(), vpController.getCurrTopicId()));
        }
    }

    /**
     * 保存草稿本
     */
    private void saveDraft() {
        // Saving happens only while the draft panel is visible, which keeps a hidden, stale canvas
        // from overwriting another topic's draft.
        if (presenter != null && vpController != null && draftView != null
                && flDraftRoot != null && flDraftRoot.getVisibility() == View.VISIBLE) {
            DataUtils.saveDraft(presenter.getStudentWorkId(), vpController.getCurrTopicId(), draftView.getStrokes());
        }
    }

    /**
     * 显示求助
     */
    private void showHelp() {
        DoWorkFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.showHelp();
        }
        // The flag is set even when no DoWorkFragment is visible and the fragment call is skipped.
        isShowHelp = true;
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "打开求助功能");
    }

    @Override
    public void showSubmitBtn(boolean isCanSubmit) {
        if (tvSubmit != null) {
            // INVISIBLE, not GONE, keeps the button's space in the layout, so the header does not
            // shift when submitting is turned off.
            if (isCanSubmit) {
                tvSubmit.setEnabled(true);
                tvSubmit.setVisibility(View.VISIBLE);
            } else {
                tvSubmit.setEnabled(false);
                tvSubmit.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public String getWorkId() {
        return presenter == null ? null : presenter.getWorkId();
    }

    @Override
    public String getStudentWorkId() {
        return presenter == null ? null : presenter.getStudentWorkId();
    }

    @Override
    public void setData(String studentWorkId, List<ResourceBean> topics, boolean isAutoPlay) {
        if (vpController != null) {
            // A new adapter is built for each data load, holding the work id, the topic resources
            // and the auto-play flag.
            adapter = new DoWorkPagerAdapter(getSupportFragmentManager(), studentWorkId, topics, isAutoPlay);
            // The controller gets the last shown topic id saved in onPause, or null without a
            // presenter, so it can open on that page.
            vpController.setAdapter(adapter, presenter == null ? null : XHSPUtil.getString(presenter.getLastShowTopicKey()));
        }
    }


    @Override
    public void setBigTopicData(String total, boolean isShowQuestionAmendInfo, boolean isShowMyQuestionInfo, QTQuestion qtQuestion) {
        // The update is posted to the content view, so it runs later on the UI thread, and the
        // views are checked again inside because they may be gone by then.
        flContent.post(new Runnable() {
            @Override
            public void run() {
                //关闭听力播放器
                closeListeningPlayer();

                if (flContent == null || paintsView == null
                        || tvBigTitle == null || qtBigContent == null) {
                    return;
                }
                // With no big-topic question the stem panel is hidden and detached from
                // paintsView; because of that, saveBigTopicData returns at once for this topic.
                if (qtQuestion == null) {
                    paintsView.setBigQTView(null);
                    flContent.setVisibility(View.GONE);
                    bqAmendQuestionView.setShowQuestionAmendView(false, false);
                } else {
                    paintsView.setBigQTView(qtBigContent);
                    flContent.setVisibility(View.VISIBLE);
                    tvBigTitle.setText(total);

                    bqAmendQuestionView.setShowQuestionAmendView(isShowQuestionAmendInfo, isShowMyQuestionInfo);

                    // The tag marks whether setQuestion worked: "" on success and null on failure.
                    // saveBigTopicData reads it and sends the presenter a null question when it is
                    // null. A failure is also reported through updateBadQuestion.
                    try {
                        qtBigContent.setQuestion(qtQuestion);
                        qtBigContent.setTag("");
                    } catch (Exception e) {
                        qtBigContent.setTag(null);
                        if (presenter != null) {
                            updateBadQuestion(presenter.getBigTopicId(), e);
                        }
                    }
                    // Listeners are set only after a successful or failed setQuestion on a visible
                    // stem; answer and stem images open the image viewer, and listening controls
                    // open the player.
                    setBigTopicContentListener();
                }
            }
        });
    }


    //设置题干中子题回答区域的事件
    private void setBigTopicContentListener() {
        qtBigContent.setAnswerImgClickListener(new QTQuestionView.IAnswerImgClickListener() {
            @Override
            public void onClick(String url) {
                RouteManager.showQuestionImgAct(DoWorkActivity.this, url);
            }
        });

        qtBigContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                openListeningPlayer();
            }

            @Override
            public void pause() {
                openListeningPlayer();
            }
        });

        qtBigContent.setStemImgListener(new QTQuestionView.IStemImgListener() {

            @Override
            public void onImgClick(String url) {
                RouteManager.showQuestionImgAct(DoWorkActivity.this, url);
            }
        });
    }

    private void openListeningPlayer() {
        if (presenter != null) {
            // In an exam, a player that is already showing is left alone, so a tap cannot reset it
            // partway through.
            if (presenter.isExam() && AccessoryPlayer.getInstance().isShowing()) {
                return;
            }
            String mp3Url = presenter.getListenerUrl();
            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "打开做题场景听力播放器" + "-->listenerUrl：" + mp3Url);
            // The shared player is reset and set up again for this work and big topic each time.
            // In an exam seeking is off and the audio plays once; otherwise seeking is allowed.
            // The repeat count comes from the presenter.
            AccessoryPlayer.getInstance().reset()
                    .initContext(this)
                    .initView()
                    .setParams(presenter.getStudentWorkId(),presenter.getBigTopicId())
                    .setStuPlayTimeSavable()
                    .setWorkVersion(WorkVersion.WORK_3_0)
                    .setProgressSavable()
                    .setAccessoryUrl(mp3Url)
                    .setSeekable(!presenter.isExam())
                    .setPlayOnce(presenter.isExam())
                    .setPlayMultiple(presenter.getPlayMultiple())
                    .show();
        }

    }

    /**
     * Hides the shared player. It is called before navigation, drafts, stem changes, timeout and
     * onStop, so audio does not keep playing over other content.
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void showDialog(String studentWorkId, final String turnPageTopicId, String title, String message,
                           final String postive, final String negative, final String neutral) {
        // A dialog needs a title or a message; with neither the call does nothing. Each button is
        // added only when its text is not null, and each tap is logged.
        if (title == null && message == null) return;
        String patchLog = "显示提示框";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
            patchLog += "\n\t\t标题为：" + title;
        }
        if (message != null) {
            builder.setMessage(message);
            patchLog += "\n\t\t提示信息为：" + message;
        }
        LogManager.Companion.getInstance().write(studentWorkId, patchLog);
        if (postive != null) {
            builder.setPositiveButton(postive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogManager.Companion.getInstance().write(studentWorkId, "点击：" + postive);
                    // The positive button jumps to the topic id given with the dialog.
                    if (vpController != null) {
                        vpController.turnPage(turnPageTopicId);
                    }
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogManager.Companion.getInstance().write(studentWorkId, "点击：" + negative);
                    // The negative button opens help for the current fragment.
                    showHelp();
                }
            });
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogManager.Companion.getInstance().write(studentWorkId, "点击：" + neutral);
                    if (presenter != null) {
                        // The neutral button asks the presenter about manual proofreading.
                        presenter.queryHaveManualProofread();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();

        // AlertDialog creates its buttons only when shown, so the colors are set after show();
        // buttons that were never added come back null and are skipped.
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
        button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
        button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(this, R.color.gray_999));
        }

    }

    @Override
    public void toProofreadWork(String studentWorkId) {
        // The countdown is stopped first so it cannot fire after the screen is left, and the
        // fragment's content reference is dropped because leaving for proofreading does not save
        // again.
        endLimitTimeDown();
        notSaveCurrFragment();
        RouteManager.toProofreadWork(this, studentWorkId, presenter.getWorkVersion());
    }

    @Override
    public void toSubmitWork(String studentWorkId) {
        // Same order as toProofreadWork: stop the timer, drop the fragment content, then route
        // with the presenter's work version.
        endLimitTimeDown();
        notSaveCurrFragment();
        RouteManager.toSubmitWork(this, studentWorkId, false, presenter.getWorkVersion());
    }

    /**
     * 保存题干作答数据
     */
    @Override
    public void saveBigTopicData() {
        // Returns early when the stem panel is hidden, which setBigTopicData does when the big
        // topic has no question.
        if (flContent.getVisibility() != View.VISIBLE) {
            return;
        }
        if (presenter != null) {
            QTQuestion qtQuestion = null;
            if (qtBigContent != null) {
                QTQuestion question = qtBigContent.getQuestion();
                // A null tag means setQuestion threw in setBigTopicData, so the presenter gets
                // null and not the partly loaded question.
                if (qtBigContent.getTag() != null) {
                    qtQuestion = question;
                }
            }
            presenter.saveData(qtQuestion);
        }
    }

    @Override
    public void onSelectedChanged(View paintsView) {
        // Changing the selected paint tool hides the keyboard in both the stem and the current
        // fragment.
        onHideKeyboard();//画布选择要隐藏键盘
    }

    /**
     * 保存当前 Fragment 的数据
     */
    private void saveCurrFragment() {
        DoWorkFragment doWorkFragment = getCurrentFragment();
        if (doWorkFragment == null) {
            return;
        }
        doWorkFragment.onSaveData();
    }

    /**
     * 不保存当前 Fragment 的数据
     */
    private void notSaveCurrFragment() {
        DoWorkFragment doWorkFragment = getCurrentFragment();
        if (doWorkFragment == null) {
            return;
        }
        // Drops the fragment's question content so the current fragment no longer holds it when
        // the screen is left without saving.
        doWorkFragment.qtContent = null;
    }

    private DoWorkFragment getCurrentFragment() {
        if (vpController != null) {
            BaseFragment fragment = vpController.getCurrFragment();
            // Returns null when the controller is missing or the current page is not a
            // DoWorkFragment, and every caller checks for that.
            if (fragment instanceof DoWorkFragment) {
                return (DoWorkFragment) fragment;
            }
        }
        return null;
    }

    /**
     * 隐藏键盘
     */
    private void onHideKeyboard() {
        if (qtBigContent != null) {
            qtBigContent.hideKeyboard();
        }
        DoWorkFragment doWorkFragment = getCurrentFragment();
        if (doWorkFragment != null) {
            doWorkFragment.hideQTQuestionKeyboard();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful browse-work result that carries data is used; its topic id is passed
        // to turnPage.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BROWSE_WORK_CODE && data != null) {
            String topicId = data.getStringExtra("KEY_TOPIC_ID");
            if (vpController != null) {
                vpController.turnPage(topicId);
            }
        }
    }


    /**
     * 提交答案数据显示dialog
     *
     * @param showProgressEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent showProgressEvent) {
        // A null event shows the progress with an empty text; it is not cancelable by the user.
        showProgress(showProgressEvent != null ? showProgressEvent.getText() : "", false);
    }

    /**
     * 提交答案数据隐藏dialog
     *
     * @param hideProgressEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent hideProgressEvent) {
        hideProgress();
    }

    /**
     * 需要隐藏软键盘时发送隐藏消息
     *
     * @param hidKeyboardEvent 隐藏软键盘事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideKeyboardEvent(HidKeyboardEvent hidKeyboardEvent) {
        onHideKeyboard();
    }

    /**
     * The system back key is swallowed; leaving goes through the back arrow and onCloseActivity.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void onCloseActivity() {
        closeListeningPlayer();
        // A controlled exam pops the task back to one of the listed list or main screens through
        // ViewTaskManager; any other work just finishes this activity.
        if (presenter.isControlExam()) {
            List<String> activities = new ArrayList<>();
            activities.add(SubjectDetailsActivity.class.getName());
            activities.add(MainAct.class.getName());
            activities.add(MoreWorkListAct.class.getName());
            ViewTaskManager.Companion.getInstance().popToActivities(activities);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard is hidden for back and home before normal handling; for back, that handling
        // ends in the empty onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            onHideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // The player is closed before the activity stops so audio does not continue in the
        // background.
        closeListeningPlayer();
        super.onStop();
    }

    @Override
    public void onPageSelected(int index, int pageTotal) {
        if (tvNum != null) {
            // The page index is zero-based, so index 2 of 10 shows as "3/10".
            tvNum.setText(String.format(Locale.getDefault(), "%d/%d", index + 1, pageTotal));
        }
        if (flDraftRoot != null) {
            // Switching pages saves the open draft and closes the panel, so a draft never stays on
            // screen over a different question.
            saveDraft();
            flDraftRoot.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBigTopicChange(String bigTopicId) {
        if (presenter != null) {
            presenter.onLoadBigTopic(bigTopicId);
        }
    }

    @Override
    public void showDoWorkInfo(List<SelectQuestionBean> selectQuestionBeans) {
        // Marks the entry whose question id equals the current topic id, so the list can highlight
        // where the student is.
        if (vpController != null && selectQuestionBeans != null) {
            for (SelectQuestionBean bean : selectQuestionBeans) {
                bean.setCurrent(TextUtils.equals(bean.getQuestionId(), vpController.getCurrTopicId()));
            }
        }
        if (!Utils.isListEmpty(selectQuestionBeans)) {
            LiftUtils.transformData(presenter != null && presenter.isFilterTitle(), presenter == null ? "" : presenter.getContentUrl(), selectQuestionBeans,
                    new RequestCallback<List<BaseLiftBean>>() {
                        @Override
                        protected void onSuccess(final List<BaseLiftBean> data) {
                            // The list is converted into lift beans through a callback; any popup
                            // still showing is dismissed before the new one is built.
                            if (selectQuestionPopupWindow != null && selectQuestionPopupWindow.isShowing()) {
                                selectQuestionPopupWindow.dismiss();
                            }
                            // The browse action closes the player and opens the browse screen,
                            // whose result comes back in onActivityResult.
                            selectQuestionPopupWindow = SelectQuestionPopupWindow.newInstance(DoWorkActivity.this, data, 3)
                                    .setOnBrowserClickListener(() -> {
                                        closeListeningPlayer();
                                        if (presenter != null) {
                                            RouteManager.toBrowseWork(DoWorkActivity.this, presenter.getStudentWorkId(), REQUEST_BROWSE_WORK_CODE);
                                        }
                                    })
                                    .setX(tvNum);
                            selectQuestionPopupWindow.setOnLiftItemClickListener((position, questionId) -> {
                                if (vpController != null) {
                                    vpController.turnPage(questionId);
                                }
                                if (selectQuestionPopupWindow.isShowing()) {
                                    selectQuestionPopupWindow.dismiss();
                                }
                            });
                            if (tvNum != null) {
                                CommonUtil.hideInputMethod(DoWorkActivity.this);
                                // The popup drops below the page counter, shifted 150 dp to the
                                // left.
                                selectQuestionPopupWindow.showAsDropDown(tvNum, -DensityHelper.dp2px(150), 0);
                            } else {
                                LogManager.Companion.getInstance().write(getWorkId(), "点击浏览题目时，显示坐电梯pop时，tvNum is null");
                            }
                        }
                    });
        }
    }

    @Override
    public void showUnDoWorkInfo(final ArrayList<SelectQuestionBean> questionIndexs) {
        LogManager.Companion.getInstance().write(presenter == null ? "" : presenter.getStudentWorkId(), "显示做题情况弹框");
        // The unanswered list is converted the same way as in showDoWorkInfo; help is offered only
        // when the presenter allows it, and the dialog also gets the exam flag.
        LiftUtils.transformData(presenter != null && presenter.isFilterTitle(), presenter == null ? "" : presenter.getContentUrl(), questionIndexs, new RequestCallback<List<BaseLiftBean>>() {
            @Override
            protected void onSuccess(final List<BaseLiftBean> data) {
                //是否能求助
                final boolean isCanHelpWork = presenter != null && presenter.canHelp();
                final boolean isExam = presenter != null && presenter.isExam();
                // Confirming in this dialog starts the submission through presenter.onSubmitNew().
                final HasNoDoWorkTipDialog dialog = HasNoDoWorkTipDialog
                        .getInstance(questionIndexs, false, isExam, isCanHelpWork, data)
                        .setConfirmListener(view -> {
                            LogManager.Companion.getInstance().write(presenter == null ? "" : presenter.getStudentWorkId(), "开始提交作业");
                            if (presenter != null) {
                                presenter.onSubmitNew();
                            }
                        });
                // Tapping a question jumps to it and closes the dialog; the footer opens help and
                // closes it.
                dialog.setOnLiftItemClickListener((position, questionId) -> {
                    if (vpController != null) {
                        vpController.turnPage(questionId);
                    }
                    dialog.dismiss();
                }).setOnLiftFooterClickListener(() -> {
                    showHelp();
                    dialog.dismiss();
                }).show(getSupportFragmentManager());
            }
        });

    }

    @Override
    public void showAskAgainDialog(final int type) {
        // The title depends on exam or work; the type is passed through unchanged to the dialog.
        int title;
        if (presenter.isExam()) {
            title = R.string.upload_exam;
        } else {
            title = R.string.upload_work;
        }
        final AskConfirmAgainDialog askDialog = AskConfirmAgainDialog.newInstance(DoWorkActivity.this, type);
        // The confirm button does not dismiss the dialog by itself, so the confirm handler
        // dismisses it before submitting.
        askDialog.setTitleNameId(title)
                .setPostiveTextId(R.string.confirm_upload)
                .setNegativeTextId(R.string.insist_do_work)
                .setClickSureBtnCallDismiss(false)
                .setDialogCommonListener(new BaseCustomDialog.DialogCommonListener() {
                    @Override
                    public void onClickConfirm() {
                        askDialog.dismiss();
                        LogManager.Companion.getInstance().write(presenter == null ? "" : presenter.getStudentWorkId(), "坚持上交");
                        if (presenter != null) {
                            presenter.doSubmitWork();
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        LogManager.Companion.getInstance().write(presenter == null ? "" : presenter.getStudentWorkId(), "继续做题");
                        if (presenter != null) {
                            // Choosing to keep working asks the presenter for the first unanswered
                            // position.
                            presenter.getFirstNoDoPosition();
                        }
                    }
                });
        askDialog.showDialog();
    }

    @Override
    public void showAfterSubmitDialog(final String mStudentWorkId) {
        AfterSubmitDialog.newInstance()
                .setStartProofreadListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The work type is recorded before going to proofreading, and this screen
                        // then finishes.
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 12);
                        toProofreadWork(mStudentWorkId);
                        finish();
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void scroll2FirstNoFinishWork(String questionId) {
        if (vpController != null) {
            vpController.turnPage(questionId);
        }
    }

    @Override
    public void toNoProofreadWait(String studentWorkId) {
        // The work type is recorded and the wait screen opened before this screen closes through
        // the same exit path as the back arrow.
        CommonUtil.setCurrentDoWorkType(studentWorkId, 13);
        RouteManager.toNoProofreadWait(this, studentWorkId);
        onCloseActivity();
    }

    @Override
    public void toSubmitExam(String studentWorkId) {
        // Unlike toSubmitWork, handing in an exam saves both the stem and the current fragment
        // after stopping the timer, so the latest answers are written before the submit-wait
        // screen.
        endLimitTimeDown();
        saveBigTopicData();
        saveCurrFragment();
        LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "toSubmitExam 答题结束，跳转到交卷界面");
        DoExamWorkManager.Companion.getInstance().canHandYourExam(studentWorkId);
        CommonUtil.setCurrentDoWorkType(studentWorkId, 14);
        DoExamWorkManager.Companion.getInstance().toSubmitExamWait(this,studentWorkId,null);
        // Set before closing so onDestroy keeps the exam state of a submitted paper.
        isSubmitExamExitFlag = true;
        onCloseActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //未交卷就退出时，移除答题状态
        if (!isSubmitExamExitFlag) {
            // Leaving without handing in clears the exam state for this work; this uses the
            // presenter without a null check.
            DoExamWorkManager.Companion.getInstance().removeExamState(presenter.getStudentWorkId());
        }
        // The timer is cancelled and the stem, draft and paint views are released so none of them
        // keeps running after destruction.
        endLimitTimeDown();
        if (qtBigContent != null) {
            qtBigContent.release();
        }
        if (draftView != null) {
            draftView.release();
        }
        if (paintsView != null) {
            paintsView.release();
        }
    }

    public void endLimitTimeDown() {
        // Safe to call more than once: after cancelling, the field is null, so later calls do
        // nothing.
        if (limitDownTimer != null) {
            limitDownTimer.cancel();
            limitDownTimer = null;
        }
    }

    /**
     * 通过求助跳题
     */
    public boolean turnPageByHelp(String topicId) {
        if (vpController != null) {
            // Already on the requested topic counts as success; otherwise success means turnPage
            // did not return -1.
            if (TextUtils.equals(topicId, vpController.getCurrTopicId())) {
                return true;
            }
            return vpController.turnPage(topicId) != -1;
        }
        return false;
    }

    /**
     * Time of the last first press of the paint toggle key; 0 means no press is pending.
     */
    private long time = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //500毫秒内连按两次该按键，画布切换到下一个按钮
        if (paintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only while the paint view is visible, and only on key-down. A press more than 500 ms
            // after the last one becomes the new first press; one within 500 ms moves the paint
            // view to its next button and resets the time to 0, so a third quick press counts as a
            // new first press.
            long time2 = System.currentTimeMillis();
            long dt = time2 - time;
            if (dt > 500) {
                time = time2;
            } else {
                time = 0;
                paintsView.toNextButton();
            }
            // The key is consumed in both cases, so it never reaches the default handling while
            // the paint view is shown.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_do_work;
    }

}
