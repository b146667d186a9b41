/*
 * Runs the homework correction screen. initView builds a ViewPagerController over the question
 * pager, sets up a full-screen handwriting draft pad, and asks the presenter to load data. The
 * presenter answers through setData, which installs the pager adapter, and through
 * setBigTopicData, which fills the big-question panel above the pager. Page changes update the
 * counter and close the draft pad. Big-topic changes go back to the presenter. Draft strokes are
 * saved under the student work id plus the current topic id on pause, on close and on page change,
 * and are read back under the same key when the pad opens.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.paints.ToolsType;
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
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.module.work.v4.adapter.ReviseWorkPagerAdapterV4;
import com.xh.acldstu.module.work.v4.presenter.impl.ReviseWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IReviseWorkViewV4;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.questiontype.constants.QTConstants;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.ReviseQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业订正界面
 */
public class ReviseWorkActivityV4 extends BaseActivity<IReviseWorkViewV4, ReviseWorkPresenterV4> implements IReviseWorkViewV4, ViewPagerController.OnPageSelectedListener, ViewPagerController.OnBigTopicChangeListener {

    private static final String TAG = ReviseWorkActivityV4.class.getSimpleName();

    /**
     * Public intent-extra keys. This class never reads them; initPresenter hands the whole intent
     * to the presenter.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_DEFAULT_TOPIC_ID = "KEY_DEFAULT_TOPIC_ID";

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.vp_content)
    XhViewPager vpContent;

    @BindView(R.id.fl_draft_root)
    FrameLayout flDraftRoot;
    @BindView(R.id.hfl_draft)
    HandFrameLayout hflDraft;
    /**
     * Created in code by initDraft rather than bound. paintsView and the draft save and restore
     * logic share this one instance.
     */
    private HandWritingView draftView;

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;
    @BindView(R.id.qt_big_content)
    ReviseQuestionView qtBigContent;
    @BindView(R.id.paintsView)
    PaintsView paintsView;

    /**
     * Created on the first updateBadQuestion call and reused after that.
     */
    private BadQuestionUpdate badQuestionUpdate = null;

    private ViewPagerController vpController;//页面控制

    /**
     * Time in milliseconds of the last accepted key-718 press in dispatchKeyEvent. It is reset to
     * 0 after a double press, so the next press starts a new pair.
     */
    private long time;

    @Override
    public void initView() {
        super.initView();

        // The controller must exist before presenter.initData runs, because setData does nothing
        // while vpController is null.
        vpController = new ViewPagerController(vpContent);
        vpController.setOnPageSelectedListener(this);
        vpController.setOnBigTopicChangeListener(this);

        // The annotation layer draws in violet, while the draft pad uses deep blue.
        paintsView.setColor(QTConstants.PenColor.VIOLET);
        initDraft();

        //加载数据
        if (null != this.presenter) {
            // This class only hides the dialog in uploadHideProgress, when a HideProgressEvent
            // arrives.
            showProgress("加载中", true);
            presenter.initData();
            if (this.presenter != null) {
                // Tags the paint layer's logs with the student work id.
                paintsView.setLogFileId(this.presenter.getStudentWorkId());
            }
        }

        //大题
        if (null != qtBigContent) {
            //点击图片
            qtBigContent.getEvent().setOnImageClickListener((imageUrl) -> {
                RouteManager.showQuestionImgAct(this, imageUrl);
            })
            //播放听力
            .setOnListeningClickListener((listeningUrl, contextId, isActivity) -> {
                // The callback arguments are ignored; openListeningPlayer takes the URL from the
                // presenter instead.
                openListeningPlayer();
            });
        }

        //坏题修订——大题模式
        if (null != bqAmendQuestionView) {
            // Both actions read the presenter's big topic id at click time, not at registration
            // time. Returning null satisfies the action's return type.
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(view -> {
                RouteManager.toReviewQuestionAct(this, presenter.getQuestionAmendId(presenter.getBigTopicId()),
                        presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.showLecture());
                return null;
            });
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(view -> {
                RouteManager.toReviewOldQuestionAct(this, presenter.getOriginalQuestionId(presenter.getBigTopicId()),
                        presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.showLecture());
                return null;
            });
        }

    }

    /**
     * 更新坏题——大题模式
     *
     * @param reviseId 大题ID
     * @param e        坏题异常
     */
    public void updateBadQuestion(String reviseId, Exception e) {
        if (null == badQuestionUpdate) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        // The work id is null when there is no presenter. onUpdateData runs as the success
        // callback of this update.
        badQuestionUpdate.updateBadQuestion(null == presenter ? null : presenter.getStudentWorkId(), reviseId, e, new BadQuestionUpdate.AbstractCallback() {
            @Override
            protected void onUpdateData() {
                if (null != presenter) {
                    //刷新数据
                    presenter.initData();
                    // After reloading, this broadcasts UPDATE_BAD_QUESTION_BY_WORK_DETAILS with
                    // the revised id so other subscribers can refresh.
                    LogUtils.INSTANCE.d(TAG, "发送坏题更新广播");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.UPDATE_BAD_QUESTION_BY_WORK_DETAILS, reviseId));
                }
            }
        });
    }

    /**
     * 初始化草稿本功能
     */
    private void initDraft() {
        //初始化草稿本，大小为全屏
        draftView = new HandWritingView(this, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight());
        // Freehand strokes and geometry shapes share the same deep-blue colour.
        int penColor = ToolsType.DEEP_BLUE.getObj();
        draftView.setPenColor(penColor);
        draftView.setGeometryPaintColor(penColor);
        hflDraft.addView(draftView);
        //注册事件拦截view
        hflDraft.setActionDispatchView(draftView);
        paintsView.setHandWritingView(draftView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every log write is keyed by the student work id, or null when there is no presenter.
        LogManager.Companion.getInstance().write(this.presenter == null ? null : this.presenter.getStudentWorkId(), "V4 进入订正场景");
        if (vpController != null) {
            vpController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vpController != null) {
            vpController.onPause();
        }
        //页面跳转——保存草稿本
        saveDraft();
        LogManager.Companion.getInstance().write(this.presenter == null ? null : this.presenter.getStudentWorkId(), "V4 离开订正场景");
    }

    @Override
    public ReviseWorkPresenterV4 initPresenter() {
        return new ReviseWorkPresenterV4(this, getIntent());
    }

    @OnClick({R.id.iv_pre, R.id.iv_next, R.id.iv_clear, R.id.iv_draft_close, com.xh.acldlib.R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pre: {
                if (null != vpController) {
                    vpController.onPre();
                }

            }
            break;
            case R.id.iv_next: {
                if (null != vpController) {
                    vpController.onNext();
                }
            }
            break;
            case com.xh.acldlib.R.id.iv_back: {
                onCloseActivity();
            }
            break;
            case R.id.iv_clear: {
                // Strokes are cleared only after the user confirms, and only in memory. The stored
                // file changes only on a later saveDraft while the pad is open.
                CommonUtil.showNoTitleTipDialog(this, R.string.clear_note_book_content,
                        R.string.clear, R.color.red_f83f40,
                        R.string.cancel, R.color.gray_999,
                        new BaseCustomDialog.DialogCommonListener() {
                            @Override
                            public void onClickConfirm() {
                                if (null != draftView) {
                                    draftView.clear();
                                    LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 清空草稿本");
                                }
                            }
                        });
            }
            break;
            case R.id.iv_draft_close: {
                // Save must come before hiding, because saveDraft skips writing once flDraftRoot
                // is not visible.
                saveDraft();
                flDraftRoot.setVisibility(View.GONE);
                LogManager.Companion.getInstance().write(this.presenter == null ? null : this.presenter.getStudentWorkId(), "V4 关闭订正草稿本");
            }
            break;
        }
    }

    /**
     * 展示草稿本
     */
    public void showDraft() {
        if (null == flDraftRoot) {
            return;
        }
        flDraftRoot.setVisibility(View.VISIBLE);

        //显示草稿本时，需要隐藏软键盘
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(this.presenter == null ? null : this.presenter.getStudentWorkId(), "V4 打开订正草稿本");

        //还原草稿本
        if (null != this.presenter && null != this.vpController && null != this.draftView) {
            // Restores from the same key saveDraft writes, the student work id plus the topic
            // currently shown, so each topic keeps its own draft.
            draftView.restoreToImage(DataUtils.readDraft(this.presenter.getStudentWorkId(), vpController.getCurrTopicId()));
        }
    }

    /**
     * 存储草稿本
     */
    private void saveDraft() {
        // All four references must be present. A hidden pad writes nothing, which is why every
        // closing path saves before setting GONE.
        if (null != this.presenter && null != this.vpController && null != this.draftView && null != flDraftRoot) {
            if (flDraftRoot.getVisibility() == View.VISIBLE) {
                //写草稿本到指定文件
                DataUtils.saveDraft(this.presenter.getStudentWorkId(), this.vpController.getCurrTopicId(), draftView.getStrokes());
            }
        }
    }

    @Override
    public String getWorkId() {
        return null == presenter ? null : presenter.getWorkId();
    }

    @Override
    public void setData(String studentWorkId, String workId, List<ResourceBean> list, String defaultTopicId) {
        if (null != vpController) {
            //设置显示内容
            ReviseWorkPagerAdapterV4 adapter = new ReviseWorkPagerAdapterV4(getSupportFragmentManager(), studentWorkId, workId, list);
            vpController.setAdapter(adapter, defaultTopicId);
        }
    }

    @Override
    public void setBigTopicData(String studentWorkId, String bigTopicId, String title, boolean isShowAmend, boolean isYstAnswer, IQuestionInfo questionInfo, IQuestionData correctData) {
        // Posted through flContent so it runs on the main thread. It first stops the activity's
        // player so audio from the previous big topic does not keep playing.
        flContent.post(() -> {
            //重置状态
            closeListeningPlayer();

            if (null == flContent || null == paintsView || null == tvBigTitle || null == qtBigContent) {
                return;
            }
            //重置绘制层
            if (null == questionInfo) {
                paintsView.setBigQTView(null);
                flContent.setVisibility(View.GONE);
                //坏题控件
                bqAmendQuestionView.setShowQuestionAmendView(false, false);

                qtBigContent.bindData(null, null, null, null, null);
            } else {
                paintsView.setBigQTView(qtBigContent.getQTView());
                flContent.setVisibility(View.VISIBLE);
                tvBigTitle.setText(title);
                //坏题控件
                bqAmendQuestionView.setShowQuestionAmendView(isShowAmend, isYstAnswer);

                // The exception callback uses the presenter's current big topic id at the time it
                // fires, not the bigTopicId passed in here.
                qtBigContent.bindData(studentWorkId, bigTopicId, questionInfo, correctData, (ystExc -> {
                    if (null != presenter) {
                        updateBadQuestion(presenter.getBigTopicId(), ystExc);
                    }
                }));
            }
        });
    }

    @Override
    public void onPageSelected(int position, int count) {
        if (null != tvNum) {
            // Position is zero-based, so position 2 of 5 pages shows "3/5".
            tvNum.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, count));
        }
        //页面改变，关闭草稿本
        if (null != flDraftRoot && flDraftRoot.getVisibility() == View.VISIBLE) {
            saveDraft();
            flDraftRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBigTopicChange(String bigTopicId) {
        //加载大题数据
        if (null != presenter) {
            // Ignored until a presenter exists.
            presenter.onLoadBigTopic(bigTopicId);
        }
    }

    /**
     * 关闭当前子页面的听力播放器
     */
    private void closeCurrentFragmentListeningPlayer() {
        // Only acts when the current page is a ReviseWorkFragmentV4; other fragments have no
        // player to close.
        ReviseWorkFragmentV4 fragment = getCurrentFragment();
        if (null != fragment) {
            fragment.closeListeningPlayer();
        }
    }

    /**
     * 打开音频播放器
     */
    private void openListeningPlayer() {
        String url = presenter.getListenerUrl();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 打开订正场景听力播放器-->listenerUrl：" + url);
        // The player is a shared instance. Each open starts with reset() and reapplies context,
        // view, ids, URL and playback multiple before show().
        AccessoryPlayer.getInstance()
                .reset()
                .initContext(this)
                .initView()
                .setParams(presenter.getStudentWorkId(), presenter.getBigTopicId())
                .setStuPlayTimeSavable()
                .setWorkVersion(WorkVersion.WORK_3_0)
                .setProgressSavable()
                .setAccessoryUrl(url)
                .setPlayMultiple(presenter.getPlayMultiple())
                .show();
    }

    /**
     * 关闭音频播放器
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    private ReviseWorkFragmentV4 getCurrentFragment() {
        if (null != vpController) {
            BaseFragment fragment = vpController.getCurrFragment();
            // Returns null when there is no controller or when the current page is a different
            // fragment type.
            if (fragment instanceof ReviseWorkFragmentV4) {
                return (ReviseWorkFragmentV4) fragment;
            }
        }
        return null;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_revise_work_v4;
    }

    @Override
    public void onCloseActivity() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //物理返回键、Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // The question keyboard is hidden first, then the key still goes to the default
            // handling below.
            ReviseWorkFragmentV4 fragment = getCurrentFragment();
            if (null != fragment) {
                fragment.hideQuestionKeyboard();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // Shows empty text when the event is null.
        showProgress(null != event ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    protected void onStop() {
        //关闭子页面的播放器
        closeCurrentFragmentListeningPlayer();
        //关闭当前的播放器
        closeListeningPlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the big-question view, the draft pad and the paint layer once the activity is
        // destroyed.
        if (null != qtBigContent) {
            qtBigContent.getQTView().release();
        }
        if (null != draftView) {
            draftView.release();
        }
        if (null != paintsView) {
            paintsView.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //500ms内连按两次该按键，切换到下一个按钮
        if (paintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            if (now - time > 500) {
                time = now;
            } else {
                time = 0;
                paintsView.toNextButton();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {

    }
    
}
