/*
 * Runs the screen where a student answers similar questions: a pager of per-question fragments
 * driven by a ViewPagerController, an optional big-question header above it, a handwriting draft
 * pad, and a listening player. The presenter is built from the intent's params string and pushes
 * content back through the view callbacks (setData, setBigTopicData, the button toggles). Draft
 * strokes are stored per work key and current topic id, but only while the draft panel is visible,
 * so each path that hides the panel saves first. Before submitting or changing a topic, the player
 * is closed and the current fragment is told to save its answer. EventBus events show or hide
 * progress and close the keyboards.
 */
package com.xh.acldstu.module.similar.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.paints.ToolsType;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.eventbus.HidKeyboardEvent;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.SimilarQuestionManager;
import com.xh.acldstu.module.similar.adapter.DoSimilarQuestionPagerAdapter;
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean;
import com.xh.acldstu.module.similar.presenter.DoSimilarQuestionPresenter;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.DoSimilarQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoSimilarQuestionAct extends BaseActivity<IDoSimilarQuestionView, DoSimilarQuestionPresenter>
        implements IDoSimilarQuestionView, ViewPagerController.OnPageSelectedListener,
        ViewPagerController.OnBigTopicChangeListener, PaintsView.OnSelectedChangedListener {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.qt_big_content)
    DoSimilarQuestionView qtBigContent;
    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    @BindView(R.id.hfl_draft)
    HandFrameLayout hflDraft;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.vp_content)
    XhViewPager vpContent;
    @BindView(R.id.fl_draft_root)
    FrameLayout flDraftRoot;
    @BindView(R.id.tv_change_topic)
    TextView tvChangeTopic;

    public static final String KEY_INTENT_PARAMS = "KEY_INTENT_PARAMS";

    private DoSimilarQuestionPagerAdapter mAdapter;
    private HandWritingView draftView;
    private ViewPagerController vpController;

    @BindView(R.id.paints_view)
    PaintsView paintsView;
    /**
     * Created lazily on the first bad-question report and reused for later reports.
     */
    private BadQuestionUpdate badQuestionUpdate = null;
    /**
     * Time of the last pending key-718 press used for double-press detection; 0 means no press is
     * pending.
     */
    private long time = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.act_do_similar_question_layout;
    }

    @Override
    public DoSimilarQuestionPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        // The controller must exist before presenter.initData, because the presenter's setData
        // callback needs it to install the adapter and does nothing if it is null.
        vpController = new ViewPagerController(vpContent);
        vpController.setOnPageSelectedListener(this);
        vpController.setOnBigTopicChangeListener(this);

        // Builds the draft pad before the presenter loads data, so paintsView already has its
        // handwriting view when content arrives.
        initDraft();
        if (null != presenter) {
            presenter.initData();
            paintsView.setLogFileId(presenter.getWorkKey());
        }
        paintsView.setOnSelectedChangedListener(this);
        if (null != qtBigContent) {
            qtBigContent.getEvent()
                    .setOnImageClickListener(imageUrl -> RouteManager.showQuestionImgAct(this, imageUrl))
                    .setOnListeningClickListener((url, title, flag) -> openListeningPlayer());
        }
    }

    /**
     * Hands the failing question id and error to the shared helper; when it asks for a data
     * update, the presenter reloads everything through initData. The work key is passed as null
     * when there is no presenter.
     */
    public void updateBadQuestion(String qtId, Exception exception) {
        if (null == badQuestionUpdate) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        badQuestionUpdate.updateBadQuestion(null == presenter ? null : presenter.getWorkKey(), qtId, exception, new BadQuestionUpdate.AbstractCallback() {
            @Override
            protected void onUpdateData() {
                if (null != presenter) {
                    presenter.initData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.Companion.getInstance().write(null==presenter?null:presenter.getWorkKey(), "相似题 进入做题场景");
        if (null != vpController) {
            vpController.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both close the big-question and sub-question keyboards before the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            onHideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initDraft() {
        // The pad is sized to the full screen and uses the same deep-blue color for pen strokes
        // and geometry shapes.
        draftView = new HandWritingView(this, XHScreenUtil.getScreenWidth(),
                XHScreenUtil.getScreenHeight());
        int color = ToolsType.DEEP_BLUE.getObj();
        draftView.setPenColor(color);
        draftView.setGeometryPaintColor(color);
        hflDraft.addView(draftView);
        // The frame forwards its touch actions to the pad, and paintsView is bound to the same pad
        // so its tools act on the draft.
        hflDraft.setActionDispatchView(draftView);

        paintsView.setHandWritingView(draftView);
    }

    /**
     * Expects the launching intent to carry extras with a string under KEY_INTENT_PARAMS, which is
     * passed unchanged to the presenter.
     */
    public DoSimilarQuestionPresenter createPresenter() {
        String params = getIntent().getExtras()
                .getString(KEY_INTENT_PARAMS);
        return new DoSimilarQuestionPresenter(this, params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != vpController) {
            vpController.onPause();
        }
        // Runs after the player is paused; it stores strokes only if the draft panel is open at
        // this point.
        saveDraft();
        LogManager.Companion.getInstance().write(null==presenter?null:presenter.getWorkKey(), "相似题 离开做题场景");
    }

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.iv_clear, R.id.iv_draft_close, R.id.tv_change_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (null != presenter) {
                    // The activity closes only when the manager invokes this callback, which first
                    // clears the similar-question records for this work key.
                    SimilarQuestionManager.INSTANCE.onExitSimilarAct(this, presenter.getWorkKey(), () -> {
                        SimilarQuestionManager.INSTANCE.onClearSimilarRecords(presenter.getWorkKey());
                        onCloseActivity();
                        return null;
                    });
                } else {
                    onCloseActivity();
                }
                break;
            case R.id.tv_submit:
                // A fast repeated tap is dropped, so one submit cannot be sent twice in a row.
                if (OnClickHelper.isFastDoubleClickShowTips()) {
                    return;
                }

                closeListeningPlayer();
                // Saves the visible fragment's answer before the presenter submits, so the
                // submission includes the latest input.
                saveCurrFragment();
                if (null != presenter) {
                    LogManager.Companion.getInstance().write(presenter.getWorkKey(), "相似题 点击上交作业");
                    presenter.onSubmit();
                }
                break;
            case R.id.iv_clear:
                BaseCustomDialog.DialogCommonListener listener =
                        new BaseCustomDialog.DialogCommonListener() {
                            @Override
                            public void onClickConfirm() {
                                if (null != draftView) {
                                    // The pad is cleared only after the user confirms in the
                                    // dialog; cancelling leaves the strokes untouched.
                                    draftView.clear();
                                    LogManager.Companion.getInstance().write(presenter==null?null:presenter.getWorkKey(), "相似题 清空草稿本");
                                }
                            }
                        };
                CommonUtil.showNoTitleTipDialog(this, R.string.clear_note_book_content,
                        R.string.clear, R.color.red_f83f40,
                        R.string.cancel, R.color.gray_999, listener);
                break;
                case R.id.iv_draft_close:
                    // Must run before the panel is hidden, because saveDraft skips the save once
                    // the panel is not VISIBLE.
                    saveDraft();
                    flDraftRoot.setVisibility(View.GONE);
                    LogManager.Companion.getInstance().write(null==presenter?null:presenter.getWorkKey(), "相似题 关闭草稿本");
                    break;
                case R.id.tv_change_topic:
                    onChangeChildTopic();
                    break;
        }
    }

    @Deprecated
    private void onChangeBigTopic() {
        String qtId = qtBigContent != null ? qtBigContent.getQuestionId() : "";
        onChangeTopic(qtId);
    }

    private void onChangeChildTopic() {
        // Uses the topic id of the fragment currently shown; nothing happens if there is no such
        // fragment.
        DoSimilarQuestionFragment fragment = getCurrentFragment();
        if (null != fragment) {
            onChangeTopic(fragment.getTopicId());
        }
    }

    /**
     * Closes the player and saves the current answer before the presenter replaces the question,
     * so neither carries over to the new one.
     */
    public void onChangeTopic(String questionId) {
        closeListeningPlayer();
        saveCurrFragment();
        if (null != presenter) {
            presenter.onChangeTopic(questionId);
        }
    }

    public void showDraft() {
        if (null == flDraftRoot) {
            return;
        }
        closeListeningPlayer();
        flDraftRoot.setVisibility(View.VISIBLE);
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(null==presenter?null:presenter.getWorkKey(), "相似题 打开草稿本");
        // Restores strokes that were saved earlier for the current topic under this work key.
        if (null != presenter && null != vpController && null != draftView) {
            String draftPath = DataUtils.readDraft(presenter.getWorkKey(), vpController.getCurrTopicId());
            draftView.restoreToImage(draftPath);
        }
    }

    private void saveDraft() {
        // Saves only while the panel is visible, so closing the panel, changing page and pausing
        // each persist the strokes, and nothing is written when the panel was never opened.
        if (null != presenter && null != vpController && null != draftView && null != flDraftRoot
                && flDraftRoot.getVisibility() == View.VISIBLE) {
            String path = draftView.getStrokes();
            DataUtils.saveDraft(presenter.getWorkKey(), vpController.getCurrTopicId(), path);
        }
    }

    @Override
    public void showSubmitBtn(boolean isShow) {
        if (null != tvSubmit) {
            // When hidden, the button is also disabled and set INVISIBLE rather than GONE, so it
            // keeps its place in the layout.
            if (isShow) {
                tvSubmit.setEnabled(true);
                tvSubmit.setVisibility(View.VISIBLE);
            } else {
                tvSubmit.setEnabled(false);
                tvSubmit.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setData(String resTitle, String topicId, List<ResourceBean> list, boolean createNewFragment) {
        if (null != mAdapter) {
            mAdapter = null;
        }

        if (null != vpController) {
            // A new adapter is built from the supplied list on every call; if the controller is
            // missing, mAdapter stays null.
            mAdapter = new DoSimilarQuestionPagerAdapter(getSupportFragmentManager(), topicId, resTitle, list, createNewFragment);
            vpController.setAdapter(mAdapter, null);
        }
    }

    @Override
    public void setBigTopicData(String qtId, String bigTitle, boolean update, IQuestionInfo iQuestionInfo) {
        // Posted to flContent's queue; the null checks sit inside the runnable because they must
        // hold at the moment it runs, not when the call is made.
        flContent.post(() -> {
            closeListeningPlayer();
            if (null == flContent || null == paintsView || null == tvBigTitle || null == qtBigContent) {
                return;
            }
            // A null question info hides the header and detaches the big-question view from
            // paintsView; otherwise the header is shown and bound.
            if (null == iQuestionInfo) {
                paintsView.setBigQTView(null);
                flContent.setVisibility(View.GONE);
                qtBigContent.bindData(null, null, null, null);
            } else {
                paintsView.setBigQTView(qtBigContent.getQTView());
                flContent.setVisibility(View.VISIBLE);
                tvBigTitle.setText(bigTitle);
                qtBigContent.bindData(presenter.getWorkId(), qtId, iQuestionInfo,
                        exception -> {
                            if (presenter != null) {
                                updateBadQuestion(presenter.getBigTopicId(), exception);
                            }
                        });
            }
        });
    }

    private void openListeningPlayer() {
        if (null != presenter) {
            // If the player is already showing it is left as is; otherwise it is reset and rebuilt
            // for the current big topic with seeking on and repeat plays allowed.
            if (AccessoryPlayer.getInstance()
                    .isShowing()) {
                return;
            }
            String listenerUrl = presenter.getListenerUrl();
            LogManager.Companion.getInstance().write(null==presenter?null:presenter.getWorkKey(), "相似题 打开做题场景听力播放器-->listenerUrl："+listenerUrl);
            AccessoryPlayer.getInstance()
                    .reset()
                    .initContext(this)
                    .initView()
                    .setParams(presenter.getWorkKey(), presenter.getBigTopicId())
                    .setWorkVersion(WorkVersion.WORK_3_0)
                    .setAccessoryUrl(listenerUrl)
                    .setSeekable(true)
                    .setPlayOnce(false)
                    .show();
        }
    }

    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance()
                .hide();
    }

    @Override
    public void onSelectedChanged(View view) {
        // Changing the selected tool in paintsView closes any open question keyboard.
        onHideKeyboard();
    }

    private void saveCurrFragment() {
        // Without a current fragment this only writes a log line and returns, so nothing is saved.
        DoSimilarQuestionFragment fragment = getCurrentFragment();
        if (fragment == null) {
            if (presenter != null) {
                LogManager.Companion.getInstance().write(presenter.getWorkKey(), "相似题 saveCurrFragment fragment为null，直接return");
            }
            return;
        }
        fragment.onSaveData();
    }

    /**
     * Returns null when the controller is missing or the current page is not a
     * DoSimilarQuestionFragment.
     */
    private DoSimilarQuestionFragment getCurrentFragment() {
        if (vpController != null) {
            BaseFragment baseFragment = vpController.getCurrFragment();
            if (baseFragment instanceof DoSimilarQuestionFragment) {
                return (DoSimilarQuestionFragment) baseFragment;
            }
        }
        return null;
    }

    private void onHideKeyboard() {
        // 隐藏大题键盘
        if (qtBigContent != null) {
            qtBigContent.getQTView().hideKeyboard();
        }
        // 隐藏小题键盘
        DoSimilarQuestionFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onHideKeyboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event shows the progress with an empty text; the false flag is passed to the base
        // showProgress unchanged.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideKeyboardEvent(HidKeyboardEvent event) {
        onHideKeyboard();
    }

    @Override
    public void onCloseActivity() {
        // The player is closed before finish so it does not remain on screen after the activity
        // goes away.
        closeListeningPlayer();
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Closes the player whenever the activity stops, not only when it is finished.
        closeListeningPlayer();
        super.onStop();
    }

    @Override
    public void onPageSelected(int position, int arg2) {
        // Any open draft is saved and the panel is hidden on each page change, so a draft is never
        // shown over a different question.
        if (null != flDraftRoot) {
            saveDraft();
            flDraftRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBigTopicChange(String qtId) {
        if (null != presenter) {
            // The presenter loads the big question for the new id, and its result comes back
            // through setBigTopicData.
            presenter.onLoadBigTopic(qtId);
        }
    }

    @Override
    public void toSubmitSimilarQuestion(DoSimilarQuestionParamsBean bean) {
        RouteManager.toSubmitSimilarQuestionAct(this, bean);
    }

    @Override
    public void showChangeBigTopicButton(boolean isShow) {
        if (null != tvChangeTopic) {
            tvChangeTopic.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showChangeTopicButton(boolean isShow) {
        // Passed to the current fragment, since each fragment owns its own change-topic button; no
        // fragment means no change.
        DoSimilarQuestionFragment fragment = getCurrentFragment();
        if (null != fragment) {
            fragment.showChangeTopicButton(isShow);
        }
    }

    @Override
    public boolean useEventBus() {
        // Returning true makes the base class register this activity, which the Subscribe methods
        // here rely on.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the big-question view, the draft pad and the paints tool after the base
        // teardown.
        if (null != qtBigContent) {
            qtBigContent.getQTView()
                    .release();
        }
        if (null != draftView) {
            draftView.release();
        }
        if (null != paintsView) {
            paintsView.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only ACTION_DOWN of key code 718 while paintsView is visible, and consumes it
        // whether or not a double press is detected.
        if (paintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Two presses within 500 ms advance the tool: a press at 1000 ms stores time=1000,
            // then a press at 1300 ms gives a gap of 300, calls toNextButton and resets time to 0,
            // so a third press starts a new pair.
            if (currentTime - time > 500) {
                time = currentTime;
            } else {
                time = 0;
                paintsView.toNextButton();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
