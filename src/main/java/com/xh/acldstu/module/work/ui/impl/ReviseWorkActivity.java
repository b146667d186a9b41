/*
 * Hosts the correction scene for one student work: a pager of question pages, a big-topic question
 * panel above it, a full-screen handwriting scratch pad and a pen toolbar. The presenter is built
 * from the launching Intent and loads data in initView; the view calls back through setData to
 * fill the pager and setBigTopicData to fill the panel. The page controller reports page changes
 * to onPageSelected and big-topic changes to onBigTopicChange, which asks the presenter to load
 * that topic. Scratch-pad strokes are stored per student work and current topic, and big-topic
 * answers are saved in onPause. Listening audio runs through the shared AccessoryPlayer, which is
 * hidden on topic change and in onStop.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.ReviseWorkPagerAdapter;
import com.xh.acldstu.module.work.presenter.impl.ReviseWorkPresenter;
import com.xh.acldstu.module.work.ui.IReviseWorkView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.constants.QTConstants;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 订正场景
 */

public class ReviseWorkActivity extends BaseActivity<IReviseWorkView, ReviseWorkPresenter> implements IReviseWorkView, ViewPagerController.OnPageSelectedListener, ViewPagerController.OnBigTopicChangeListener {

    /**
     * Intent extra keys; initPresenter hands this activity's getIntent() to the presenter.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_DEFAULT_TOPIC_ID = "KEY_DEFAULT_TOPIC_ID";
    private static final String TAG = ReviseWorkActivity.class.getSimpleName();
    @BindView(R.id.vp_content)
    XhViewPager vpContent;
    @BindView(R.id.fl_draft_root)
    FrameLayout flDraftRoot;
    @BindView(R.id.hfl_draft)
    HandFrameLayout hflDraft;
    @BindView(R.id.paints_view)
    PaintsView paintsView;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    @BindView(R.id.qt_big_content)
    QTQuestionView qtBigContent;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;
    /**
     * Created in initView, so methods that can run before that guard against null.
     */
    private ViewPagerController vpController;
    /**
     * Built in initDraft at full screen size and placed inside hflDraft; the strokes saved and
     * restored by saveDraft and showDraft come from this view.
     */
    private HandWritingView draftView;

    /**
     * Created lazily on the first bad-question report and reused after that.
     */
    private BadQuestionUpdate badQuestionUpdate = null;

    /**
     * 更新坏题
     */
    public void updateBadQuestion(String questionId, Exception exception) {
        // A failed question render is reported with the student work id, which is null when there
        // is no presenter. On success the callback reloads all data through presenter.initData and
        // posts an UPDATE_BAD_QUESTION_BY_WORK_DETAILS event carrying the question id to EventBus
        // subscribers.
        if (badQuestionUpdate == null) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        badQuestionUpdate.updateBadQuestion(presenter == null ? null : presenter.getStudentWorkId(), questionId, exception, new BadQuestionUpdate.AbstractCallback() {
            @Override
            protected void onUpdateData() {
                if (presenter != null) {
                    presenter.initData();
                    LogUtils.INSTANCE.d(TAG, "发送坏题更新广播");
                    EventBus.getDefault()
                            .post(new MessageEvent(MessageEvent.Type.UPDATE_BAD_QUESTION_BY_WORK_DETAILS, questionId));
                }
            }
        });
    }

    @Override
    public boolean useEventBus() {
        // Registers this activity with EventBus, so the ShowProgressEvent and HideProgressEvent
        // subscribers below receive posts.
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // The controller must exist before presenter.initData runs, because the data comes back
        // through setData, which silently does nothing while vpController is null.
        vpController = new ViewPagerController(vpContent);
        vpController.setOnPageSelectedListener(this);
        vpController.setOnBigTopicChangeListener(this);
        // Sets the toolbar colour to violet; the scratch pad uses its own colour, set in
        // initDraft.
        paintsView.setColor(QTConstants.PenColor.VIOLET);
        initDraft();

        if (presenter != null) {
            // The loading dialog shown here is expected to be closed by a HideProgressEvent.
            showProgress("加载中", true);
            presenter.initData();
            if (presenter != null) {
                paintsView.setLogFileId(presenter.getStudentWorkId());
            }
        }

        if (bqAmendQuestionView != null) {
            // Both buttons open another screen for the current big topic: one with its amend
            // question id, the other with its original question id. Each also passes the student
            // work id, whether answers are open and whether a lecture is shown.
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(v -> {
                RouteManager.toReviewQuestionAct(this, presenter.getQuestionAmendId(presenter.getBigTopicId()),
                        presenter.getStudentWorkId(),
                        presenter.isAnswerOpen(), presenter.showLecture());
                return null;
            });
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(v -> {
                RouteManager.toReviewOldQuestionAct(this, presenter.getOriginalQuestionId(presenter.getBigTopicId()),
                        presenter.getStudentWorkId(),
                        presenter.isAnswerOpen(), presenter.showLecture());
                return null;
            });
        }
    }

    /**
     * 初始化草稿纸
     */
    private void initDraft() {
        // The pad gets a single colour for both free strokes and geometry shapes. hflDraft
        // forwards touch actions to it, and the toolbar is linked to it so pen tools act on the
        // pad.
        draftView = new HandWritingView(ReviseWorkActivity.this, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight());
        int color = Color.parseColor("#1749B3");
        draftView.setPenColor(color);
        draftView.setGeometryPaintColor(color);
        hflDraft.addView(draftView);
        hflDraft.setActionDispatchView(draftView);
        paintsView.setHandWritingView(draftView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes entry and exit lines to the log under the student work id, so pauses and resumes
        // can be traced per work.
        LogManager.Companion.getInstance().write(presenter == null ? null :  presenter.getStudentWorkId(), "进入订正场景");
        if (vpController != null) {
            vpController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //保存大题内容
        saveBigTopicData();

        if (vpController != null) {
            vpController.onPause();
        }
        // Stores strokes only if the pad is still open; a closed pad was already saved when it was
        // hidden.
        saveDraft();
        LogManager.Companion.getInstance().write(presenter == null ? null :  presenter.getStudentWorkId(), "离开订正场景");
    }

    @Override
    public ReviseWorkPresenter initPresenter() {
        return new ReviseWorkPresenter(this, getIntent());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_revise_work;
    }

    @OnClick({R.id.iv_draft_close, R.id.iv_pre, R.id.iv_next, R.id.iv_clear, com.xh.acldlib.R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_draft_close:
                // Must come before hiding the pad: saveDraft skips saving once flDraftRoot is not
                // VISIBLE, so reversing the order would lose the strokes.
                saveDraft();
                flDraftRoot.setVisibility(View.GONE);
                LogManager.Companion.getInstance().write(presenter == null ? null :  presenter.getStudentWorkId(), "关闭订正草稿本");
                break;

            case R.id.iv_next:
                if (vpController != null) {
                    vpController.onNext();
                }
                break;

            case R.id.iv_pre:
                if (vpController != null) {
                    vpController.onPre();
                }
                break;

            case R.id.iv_clear:
                // Asks for confirmation first; clear() only wipes the strokes on screen, and the
                // stored draft changes the next time saveDraft runs while the pad is open.
                CommonUtil.showNoTitleTipDialog(this, R.string.clear_note_book_content, R.string.clear, R.color.red_f83f40, R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                    @Override
                    public void onClickConfirm() {
                        if (draftView != null) {
                            draftView.clear();
                            LogManager.Companion.getInstance().write(presenter == null ? null :  presenter.getStudentWorkId(), "清空草稿本");
                        }
                    }
                });
                break;
            case com.xh.acldlib.R.id.iv_back:
                onCloseActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 打开草稿纸
     */
    public void showDraft() {
        // Hides the soft keyboard so it does not cover the pad, then loads the strokes stored for
        // this student work and current topic id.
        if (flDraftRoot == null) {
            return;
        }
        flDraftRoot.setVisibility(View.VISIBLE);
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(presenter == null ? null :  presenter.getStudentWorkId(), "打开订正草稿本");
        if (presenter != null && vpController != null && draftView != null) {
            draftView.restoreToImage(DataUtils.readDraft(presenter.getStudentWorkId(), vpController.getCurrTopicId()));
        }
    }

    /**
     * 保存草稿图片
     */
    private void saveDraft() {
        // Saves only while the pad is visible. Strokes are keyed by student work id and the
        // controller's current topic id, the same key showDraft reads.
        if (presenter != null && vpController != null && draftView != null && flDraftRoot != null && flDraftRoot.getVisibility() == View.VISIBLE) {
            DataUtils.saveDraft(presenter.getStudentWorkId(), vpController.getCurrTopicId(), draftView.getStrokes());
        }
    }

    @Override
    public String getWorkId() {
        return presenter != null ? presenter.getWorkId() : null;
    }

    @Override
    public void setData(String studentWorkId, String workId, List<ResourceBean> resourceList, String currTopicId) {
        if (vpController != null) {
            // A new adapter is built on each call; currTopicId goes to the controller with it.
            ReviseWorkPagerAdapter adapter = new ReviseWorkPagerAdapter(getSupportFragmentManager(), studentWorkId, workId, resourceList);
            vpController.setAdapter(adapter, currTopicId);
        }
    }

    /**
     * 关闭当前页面fragment的听力播放器
     */
    private void closeCurrentFragmentListeningPlayer() {
        ReviseWorkFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.closeListeningPlayer();
        }
    }

    @Override
    public void setBigTopicData(String bigTopicName, boolean showAmend, boolean showReview, QTQuestion qtQuestion) {
        // Posted to flContent so the update runs on the UI thread. The null checks inside are
        // needed because the views may be unbound by the time the message runs.
        flContent.post(() -> {
            //关闭听力播放器
            closeListeningPlayer();
            if (flContent == null || paintsView == null || tvBigTitle == null || qtBigContent == null) {
                return;
            }
            if (qtQuestion == null) {
                // With no big question, the toolbar is detached from the panel and the panel and
                // amend buttons are hidden.
                paintsView.setBigQTView(null);
                flContent.setVisibility(View.GONE);
                bqAmendQuestionView.setShowQuestionAmendView(false, false);
            } else {
                paintsView.setBigQTView(qtBigContent);
                flContent.setVisibility(View.VISIBLE);
                tvBigTitle.setText(bigTopicName);
                bqAmendQuestionView.setShowQuestionAmendView(showAmend, showReview);
                try {
                    // The tag marks a good render: it is "" while setQuestion is tried and null if
                    // it throws. saveBigTopicData then passes null instead of a half-loaded
                    // question, and the failure is reported as a bad question under the big topic
                    // id.
                    qtBigContent.setTag("");
                    qtBigContent.setQuestion(qtQuestion);
                } catch (Exception e) {
                    qtBigContent.setTag(null);
                    if (presenter != null) {
                        updateBadQuestion(presenter.getBigTopicId(), e);
                    }
                }
                //设置大题点击事件
                setBigTopicContentListener();
            }
        });
    }

    /**
     * 设置大题点击事件
     */
    private void setBigTopicContentListener() {
        //查看大题内图片
        qtBigContent.setAnswerImgClickListener(new QTQuestionView.IAnswerImgClickListener() {
            @Override
            public void onClick(String s) {
                RouteManager.showQuestionImgAct(ReviseWorkActivity.this, s);
            }
        });

        //播放大题内的听力音频
        qtBigContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                // Both play and pause open the shared player rather than toggling playback inside
                // the question view.
                openListeningPlayer();
            }

            @Override
            public void pause() {
                openListeningPlayer();
            }
        });

        qtBigContent.setStemImgListener(new QTQuestionView.IStemImgListener() {
            @Override
            public void onImgClick(String s) {
                RouteManager.showQuestionImgAct(ReviseWorkActivity.this, s);
            }
        });
    }

    /**
     * 打开听力播放器
     */
    private void openListeningPlayer() {
        String listenerUrl = presenter.getListenerUrl();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "打开订正场景听力播放器-->listenerUrl：" + listenerUrl);
        // reset() runs first on the shared instance, then context, view and params are set for
        // this student work and big topic, so settings from an earlier use are replaced before
        // show().
        AccessoryPlayer.getInstance()
                .reset().initContext(this)
                .initView()
                .setParams(presenter.getStudentWorkId(), presenter.getBigTopicId())
                .setStuPlayTimeSavable()
                .setWorkVersion(WorkVersion.WORK_3_0)
                .setProgressSavable()
                .setAccessoryUrl(listenerUrl)
                .setPlayMultiple(presenter.getPlayMultiple())
                .show();
    }

    /**
     * 关闭听力播放器
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void saveBigTopicData() {
        // Nothing is saved while the panel is hidden, so a work without a big question never calls
        // presenter.saveData.
        if (flContent.getVisibility() != View.VISIBLE) {
            return;
        }
        if (presenter != null) {
            QTQuestion qtQuestion = null;
            if (qtBigContent != null) {
                QTQuestion temp = qtBigContent.getQuestion();
                //存在之前保存了数据才赋值给交互题
                if (qtBigContent.getTag() != null) {
                    qtQuestion = temp;
                }
            }
            presenter.saveData(qtQuestion);
        }
    }

    /**
     * 获取当前活动的fragment
     *
     * @return 当前fragment
     */
    private ReviseWorkFragment getCurrentFragment() {
        // Returns null when the controller is missing or the current page is a BaseFragment of
        // another type.
        if (vpController != null) {
            BaseFragment baseFragment = vpController.getCurrFragment();
            if (baseFragment instanceof ReviseWorkFragment) {
                return ((ReviseWorkFragment) baseFragment);
            }
        }
        return null;
    }

    @Override
    public void onCloseActivity() {
        finish();
    }

    /**
     * Time of the last unpaired 718 key press used by dispatchKeyEvent; 0 means no press is
     * waiting for a partner.
     */
    private long time = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Does not call super, so a back press handled here does not finish the activity; the screen
     * closes through the iv_back button and onCloseActivity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the current page's question keyboard, then still passes the key to super so normal
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            ReviseWorkFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.hideQTQuestionKeyboard();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // Runs on the main thread; a null event shows the dialog with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    protected void onStop() {
        // 关闭所有声音播放
        closeCurrentFragmentListeningPlayer();
        closeListeningPlayer();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases run after super.onDestroy, and each is null-checked because binding or
        // initDraft may not have completed.
        if (qtBigContent != null) {
            qtBigContent.release();
        }
        if (draftView != null) {
            draftView.release();
        }
        // 笔工具栏
        if (paintsView != null) {
            paintsView.release();
        }
    }

    @Override
    public void onPageSelected(int page, int sum) {
        if (tvNum != null) {
            // page is zero-based: page 0 of 5 shows "1/5".
            tvNum.setText(String.format(Locale.getDefault(), "%d/%d", page + 1, sum));
        }
        if (flDraftRoot != null && flDraftRoot.getVisibility() == View.VISIBLE) {
            // An open pad is saved and closed on a page change, so its strokes are not shown over
            // a different page.
            saveDraft();
            flDraftRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBigTopicChange(String topicId) {
        if (presenter != null) {
            // Loads the big topic for topicId into the panel through the presenter.
            presenter.onLoadBigTopic(topicId);
        }
    }

    // 500毫秒内连续两次按下键码718时，切换到画笔工具栏的下一个按钮
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first press stores its time and the event is consumed. A second press within 500 ms
        // resets time to 0 and moves the toolbar on, so a third press starts a new pair. For
        // example, presses at 1000 and 1300 ms advance the toolbar, and a press at 1400 ms only
        // stores its time. Other keys, or any key while the toolbar is hidden, go to super.
        if (paintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN) {
            long time1 = System.currentTimeMillis();
            if (time1 - time > 500) {
                time = time1;
            } else {
                time = 0;
                paintsView.toNextButton();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
