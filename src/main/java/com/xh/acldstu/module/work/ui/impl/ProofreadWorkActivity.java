/*
 * Runs the proofreading screen for one student work, where each question is a page in a view
 * pager. initView creates the ViewPagerController and asks the presenter to load data; the
 * presenter then calls back into setData, showDialog, showNotProofreadDialog, toSubmitWork or
 * onCloseActivity. The controller reports page changes to onPageSelected, and the current page's
 * ProofreadWorkFragment is looked up again on each use rather than cached. A self-rescheduling
 * handler message reads the remaining time from that fragment to drive the countdown label until
 * onDestroy clears the queue. Lifecycle pause and resume are passed on to the controller.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.base.GlHandler;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.ProofreadWorkPagerAdapter;
import com.xh.acldstu.module.work.presenter.impl.ProofreadWorkPresenter;
import com.xh.acldstu.module.work.ui.IProofreadWorkView;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.LiftUtils;
import com.xh.acldstu.widget.ProofreadWorkTip;
import com.xh.acldstu.widget.XhViewPager;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProofreadWorkActivity
        extends BaseActivity<IProofreadWorkView, ProofreadWorkPresenter>
        implements IProofreadWorkView, ViewPagerController.OnPageSelectedListener, GlHandler.Callback {
    /**
     * Message code for the countdown loop, used both to start it and to reschedule it.
     */
    public static final int COUNT_DOWN_TIME_WHAT = 101;
    @BindView(R.id.tv_countdown)
    TextView         tvCountDown;
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.vp_content)
    XhViewPager vpContent;

    private ViewPagerController vpController;

    private BadQuestionUpdate badQuestionUpdate = null;

    @Override
    public void initView() {
        super.initView();
        // The controller must exist before initData runs, because the presenter's data callback
        // setData drops the adapter when vpController is null.
        vpController = new ViewPagerController(vpContent);
        vpController.setOnPageSelectedListener(this);
        if (presenter != null) {
            presenter.initData();
        }
        // First countdown tick is delayed 500 ms, and handleMessage keeps polling every 50 ms
        // until a page fragment exists.
        mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME_WHAT, 500);
    }

    /**
     * Reports a bad question for this student work and, once the helper says data changed, reloads
     * everything through initData. The helper is created lazily on first use and then reused.
     */
    public void updateBadQuestion(String icon, Exception e) {
        if (badQuestionUpdate == null) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        badQuestionUpdate.updateBadQuestion(presenter == null ? null
                        : presenter.getStudentWorkId(), icon, e,
                new BadQuestionUpdate.AbstractCallback() {
                    @Override
                    protected void onUpdateData() {
                        if (presenter != null) {
                            presenter.initData();
                        }
                    }
                });
    }

    @Override
    public ProofreadWorkPresenter initPresenter() {
        return new ProofreadWorkPresenter(getIntent());
    }

    /**
     * Tracks the last lifecycle callback so setData can tell whether a newly loaded adapter
     * arrives while the screen is paused.
     */
    private int currentState = RESUME_STATE;
    public static final int RESUME_STATE = 1;
    public static final int PAUSE_STATE = 2;

    @Override
    protected void onResume() {
        super.onResume();
        currentState = RESUME_STATE;
        LogManager.Companion.getInstance().write(presenter == null ? null
                        : presenter.getStudentWorkId(),
                "进入校对场景");
        if (vpController != null) {
            vpController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentState = PAUSE_STATE;
        if (vpController != null) {
            vpController.onPause();
        }
        LogManager.Companion.getInstance().write(presenter == null ? null
                        : presenter.getStudentWorkId(),
                "离开校对场景");
    }

    @Override
    public String getWorkId() {
        return presenter == null ? null : presenter.getWorkId();
    }

    @Override
    public void setData(String takeWorkId, List<ResourceBean> questionItems, boolean isFilterTitle) {
        // Without the controller there is nowhere to attach the pages, so the loaded data is
        // ignored.
        if (vpController != null) {
            vpController.setAdapter(
                    new ProofreadWorkPagerAdapter(getSupportFragmentManager(), takeWorkId, questionItems, isFilterTitle));
            // A fresh adapter starts in the resumed state, so if data arrives after onPause the
            // controller is paused again to match the screen.
            if (currentState == PAUSE_STATE) {
                vpController.onPause();
            }
        }
    }

    @Override
    public void toSubmitWork(String takeWorkId) {
        // Clears the current fragment's qtContent instead of saving it, unlike the submit button
        // path, which calls onSaveData. The presenter is used here without a null check, so a
        // presenter must exist.
        notSaveCurrFragment();
        RouteManager.toSubmitWork(this, takeWorkId, false, presenter.getWorkVersion());
    }

    @Override
    public void showDialog(int notProofreadTopic, final String topicId, String contentUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title puts the count in the text, for example 3 gives "有3题未校对". The dialog only
        // offers a positive button, which jumps to the given topicId.
        builder.setTitle("有" + notProofreadTopic + "题未校对");
        if (contentUrl != null) {
            builder.setMessage(contentUrl);
        }
        builder.setPositiveButton("继续校对", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (vpController != null) {
                    vpController.turnPage(topicId);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog only returns its buttons after show(), so the colour is applied after
        // showing, and a null button is skipped.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
    }

    private void saveCurrFragment() {
        ProofreadWorkFragment proofreadWorkFragment = getCurrentFragment();
        if (proofreadWorkFragment == null) {
            return;
        }
        proofreadWorkFragment.onSaveData();
    }

    private void notSaveCurrFragment() {
        ProofreadWorkFragment proofreadWorkFragment = getCurrentFragment();
        if (proofreadWorkFragment == null) {
            return;
        }
        proofreadWorkFragment.qtContent = null;
    }

    /**
     * Returns null when there is no controller or the current page is not a ProofreadWorkFragment,
     * so every caller must handle null.
     */
    private ProofreadWorkFragment getCurrentFragment() {
        if (vpController != null) {
            BaseFragment fragment = vpController.getCurrFragment();
            if (fragment instanceof ProofreadWorkFragment) {
                return (ProofreadWorkFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onCloseActivity() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.iv_pre, R.id.iv_next, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onCloseActivity();
                break;
            case R.id.iv_pre:
                // The current page's listening player is closed before the page changes, so its
                // audio does not keep playing behind the next question.
                closeCurrentFragmentListeningPlayer();
                if (vpController != null) {
                    vpController.onPre();
                }
                break;
            case R.id.iv_next:
                closeCurrentFragmentListeningPlayer();
                if (vpController != null) {
                    vpController.onNext();
                }
                break;
            case R.id.tv_submit:
                // The visible page is saved first so the presenter's check for unproofread topics
                // sees its latest content.
                saveCurrFragment();
                if (presenter != null) {
                    presenter.initNotProofreadTopic();
                }
                break;
            default:
                break;
        }
    }

    private void closeCurrentFragmentListeningPlayer() {
        ProofreadWorkFragment proofreadWorkFragment = getCurrentFragment();
        if (proofreadWorkFragment == null) {
            return;
        }
        proofreadWorkFragment.closeListeningPlayer();
    }

    // Back navigation is disabled on this screen; leaving goes through iv_back.
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On BACK or HOME the question keyboard is hidden; the key is still passed to super, and
        // back itself is swallowed by the empty onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            ProofreadWorkFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.hideQTQuestionKeyboard();
            }
        }
        return super.onKeyDown(keyCode, event);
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
        return R.layout.activity_proofread_work;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event still shows the progress view, with an empty text.
        showProgress(event == null ? "" : event.getText(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    protected void onStop() {
        // Audio is stopped before the activity stops, as well as on page turns.
        closeCurrentFragmentListeningPlayer();
        super.onStop();
    }

    @Override
    public void onPageSelected(int position, int count) {
        if (tvNum != null) {
            // position is zero-based, so position 0 of 10 pages shows "1/10".
            tvNum.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, count));
        }
        // Requests an immediate countdown refresh so the label shows the newly selected page's
        // time without waiting for the next tick.
        mHandler.sendEmptyMessage(COUNT_DOWN_TIME_WHAT);
    }

    @Override
    public void showNotProofreadDialog(int notProofreadNum, final ArrayList<SelectQuestionBean> datas) {
        // Converts the unproofread question list into lift items asynchronously, and builds the
        // tip only once that succeeds. A missing presenter counts as no title filtering and an
        // empty content URL.
        LiftUtils.transformData(presenter != null && presenter.isFilterTitle(),
                presenter == null ? "" : presenter.getContentUrl(), datas,
                new RequestCallback<List<BaseLiftBean>>() {

                    @Override
                    protected void onSuccess(List<BaseLiftBean> dataList) {
                        final ProofreadWorkTip proofreadWorkTip =
                                ProofreadWorkTip.newInstance(datas, notProofreadNum, dataList);
                        // Picking a lift item jumps to that question and closes the tip, while the
                        // tag click below jumps but leaves the tip open.
                        proofreadWorkTip.setOnLiftItemClickListener((position, data) -> {
                            if (vpController != null) {
                                vpController.turnPage(data);
                            }
                            proofreadWorkTip.dismiss();
                        }).setOnTagClickListener(data -> {
                            if (vpController != null) {
                                vpController.turnPage(data);
                            }
                        }).show(getSupportFragmentManager());
                    }
                });
    }

    /**
     * Delivers its messages to this activity's handleMessage through the Callback interface.
     */
    private final GlHandler<ProofreadWorkActivity> mHandler = new GlHandler<>(this, this);

    // Refreshes the countdown label every second; retries shortly while no page is shown yet.
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == COUNT_DOWN_TIME_WHAT) {
            if (getCurrentFragment() == null) {
                // Before the pager has a page there is no time to read, so it polls again after 50
                // ms.
                mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME_WHAT, 50);
                return;
            }
            String currentTime = getCurrentFragment().getCurrentTime();
            tvCountDown.setText("倒计时 " + currentTime);
            // Each tick schedules the next, so the loop runs until onDestroy removes the queued
            // messages.
            mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME_WHAT, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message, which ends the countdown loop so it cannot touch the
        // finished activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
