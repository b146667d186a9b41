/*
 * Runs a paged question-answering screen with a handwriting draft pad for each question, a shared
 * panel for the current big topic's stem, and an audio player. initView wires a
 * ViewPagerController over the pager, builds the draft pad and asks the presenter to load data;
 * the presenter then calls back into setData, setBigTopicData, showDialog and the navigation
 * methods. Page changes update the counter, show submit only on the last page, and save and close
 * the draft; big-topic changes ask the presenter to load the new stem. onPause saves the stem
 * answers, the current topic id and any open draft, and setData reads that topic id back to
 * restore the position. Drafts are stored by work id and topic id.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.adapter.DoDeepWorkPagerAdapter;
import com.xh.acldstu.module.deeplearning.presenter.impl.DoDeepWorkPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDoDeepWorkView;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.constants.QTConstants;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 深度学习---做题场景
 */
public class DoDeepWorkActivity extends BaseActivity<IDoDeepWorkView, DoDeepWorkPresenter> implements IDoDeepWorkView,
        ViewPagerController.OnPageSelectedListener, ViewPagerController.OnBigTopicChangeListener {

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.draft_view)
    PaintsView paintsView;
    @Bind(R.id.tv_big_title)
    TextView tvBigTitle;
    @Bind(R.id.qt_big_content)
    QTQuestionView qtBigContent;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.vp_content)
    XhViewPager vpContent;
    @Bind(R.id.hfl_draft)
    HandFrameLayout hflDraft;
    @Bind(R.id.fl_draft_root)
    FrameLayout flDraftRoot;
    /**
     * Null until initView runs; every use checks for null first.
     */
    @Nullable
    private ViewPagerController vpController;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Built in setData, so it stays null until the presenter delivers data; onPause checks this
     * before reading the current topic.
     */
    private DoDeepWorkPagerAdapter adapter;
    /**
     * One pad is created in initDraft and shared by hflDraft, which hosts it, and paintsView,
     * which holds a reference to it.
     */
    private HandWritingView draftView;

    @Override
    public void initView() {
        super.initView();
        // The controller must exist before presenter.initData, because setData does nothing while
        // vpController is null.
        vpController = new ViewPagerController(vpContent);
        vpController.setOnPageSelectedListener(this);
        vpController.setOnBigTopicChangeListener(this);
        initDraft();
        if (presenter != null) {
            presenter.initData();
            //设置日志要保存到的文件id
            paintsView.setLogFileId(presenter.getStudentWorkId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(),
                "进入错题重做场景");
        if (vpController != null) {
            vpController.onResume();
        }
    }

    /**
     * 初始化草稿本
     */
    private void initDraft() {
        // The pad is sized to the full screen, not to its container.
        draftView = new HandWritingView(this, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight());
        int penColor = QTConstants.PenColor.BLUE;
        draftView.setPenColor(penColor);
        draftView.setGeometryPaintColor(penColor);
        hflDraft.addView(draftView);
        // hflDraft passes its touch actions on to the pad it hosts.
        hflDraft.setActionDispatchView(draftView);
        paintsView.setHandWritingView(draftView);
    }

    /**
     * 初始化presenter
     *
     * @return
     */
    @Override
    public DoDeepWorkPresenter initPresenter() {
        return new DoDeepWorkPresenter(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stem answers are saved first; saveBigTopicData returns without saving when the stem
        // panel is hidden.
        saveBigTopicData();
        if (adapter != null && vpContent != null && presenter != null) {
            // Stores the topic id of the visible page under the presenter's key; setData passes
            // the stored string to setAdapter so the pager can reopen on that topic.
            XHSPUtil.put(presenter.getLastShowTopicKey(), adapter.getTopicIdByPosition(vpContent.getCurrentItem()));
        }
        if (vpController != null) {
            vpController.onPause();
        }
        // Writes only if the draft is open at this moment.
        saveDraft();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(),
                "离开错题重做场景");
    }

    @OnClick({R.id.iv_back, R.id.iv_pre, R.id.iv_next, R.id.tv_submit, R.id.iv_clear, R.id.iv_draft_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onCloseActivity();
                break;
            case R.id.tv_submit:
                // The player is stopped and the current page's answers saved before
                // presenter.onSubmit runs.
                closeListeningPlayer();
                saveCurrFragment();
                if (presenter != null) {
                    presenter.onSubmit();
                }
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
                // The positive button, labelled cancel, has no listener and only dismisses;
                // clearing sits on the negative button.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("是否清空当前草稿本的内容？")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("清空", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (draftView != null) {
                                    draftView.clear();
                                    LogManager.Companion.getInstance().write(
                                            presenter == null ? null : presenter.getStudentWorkId(), "清空草稿本");
                                }
                            }
                        })
                        .create();
                dialog.show();
                // Buttons are fetched after show, and each is null-checked before its color is
                // changed.
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
                }
                button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextColor(ContextCompat.getColor(this, R.color.gray_999));
                }
                break;
            case R.id.iv_draft_close:
                // Saving must come before hiding, because saveDraft writes only while flDraftRoot
                // is visible.
                saveDraft();
                flDraftRoot.setVisibility(View.GONE);
                LogManager.Companion.getInstance().write(
                        presenter != null ? presenter.getStudentWorkId() : null, "关闭草稿本");
                break;
        }
    }

    /**
     * 显示草稿本及恢复
     */
    public void showDraft() {
        if (flDraftRoot == null) {
            return;
        }
        // Audio is stopped and the soft keyboard hidden so neither stays over the opened pad.
        closeListeningPlayer();
        flDraftRoot.setVisibility(View.VISIBLE);
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(
                presenter == null ? null : presenter.getStudentWorkId(), "打开草稿本");
        // Reloads the strokes stored for this work id and the current topic id, so each question
        // keeps its own draft.
        if (presenter != null && vpController != null && draftView != null) {
            draftView.restoreToImage(DataUtils.readDraft(
                    presenter.getStudentWorkId(), vpController.getCurrTopicId()));
        }
    }

    /**
     * 保存草稿本
     */
    private void saveDraft() {
        // Nothing is written unless all four objects exist and the pad is visible; a closed pad
        // was already saved when it was closed.
        if (presenter != null && vpController != null && draftView != null && flDraftRoot != null) {
            //保存时只有当前打开的时候才保存
            if (flDraftRoot.getVisibility() == View.VISIBLE) {
                DataUtils.saveDraft(
                        presenter.getStudentWorkId(), vpController.getCurrTopicId(), draftView.getStrokes());
            }
        }
    }

    /**
     * 设置作业标题
     *
     * @param workName
     */
    @Override
    public void setWorkTitle(String workName) {
        if (tvTitle != null) {
            tvTitle.setText(workName);
        }
    }

    @Override
    public void setData(@Nullable String studentWorkId, @Nullable List<ResourceBean> data, boolean isViewUserAnswer) {
        // The adapter is created only when the controller exists; the last shown topic id is null
        // if the presenter is missing or nothing was stored.
        if (vpController != null) {
            adapter = new DoDeepWorkPagerAdapter(
                    getSupportFragmentManager(), studentWorkId, data, isViewUserAnswer);
            vpController.setAdapter(adapter,
                    presenter == null ? null : XHSPUtil.getString(presenter.getLastShowTopicKey()));
        }
    }

    @Override
    public void setBigTopicData(@NonNull final String bigTitle, @Nullable final QTQuestion question) {
        // Posting to flContent runs the update on the main thread, after work already queued
        // there.
        flContent.post(new Runnable() {
            @Override
            public void run() {
                closeListeningPlayer();
                // A null question detaches the stem view from paintsView and hides the panel;
                // otherwise the view is attached and filled.
                if (question == null) {
                    paintsView.setBigQTView(null);
                    flContent.setVisibility(View.GONE);
                } else {
                    paintsView.setBigQTView(qtBigContent);
                    flContent.setVisibility(View.VISIBLE);
                    tvBigTitle.setText(bigTitle);
                    // If setQuestion throws, the trace is printed and the listeners are still
                    // attached below.
                    try {
                        qtBigContent.setQuestion(question);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    setBigTopicContentListener();
                }
            }
        });
    }

    /**
     * 题干监听
     */
    private void setBigTopicContentListener() {
        //图片
        qtBigContent.setAnswerImgClickListener(new QTQuestionView.IAnswerImgClickListener() {
            @Override
            public void onClick(String imgUrl) {
                RouteManager.showQuestionImgAct(DoDeepWorkActivity.this, imgUrl);
            }
        });
        //听力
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
        //题干图片点击
        qtBigContent.setStemImgListener(new QTQuestionView.IStemImgListener() {
            @Override
            public void onImgClick(String imgUrl) {
                RouteManager.showQuestionImgAct(DoDeepWorkActivity.this, imgUrl);
            }
        });
    }

    /**
     * Reconfigures the shared AccessoryPlayer on every call, tagging it with the work id and the
     * current big topic id, then shows it with the presenter's listening URL.
     */
    private void openListeningPlayer() {
        String listenerUrl = presenter.getListenerUrl();
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(),
                "打开做题场景听力播放器-->listenerUrl：" + listenerUrl);
        AccessoryPlayer.getInstance()
                .reset()
                .initContext(this)
                .initView()
                .setParams(presenter.getStudentWorkId(), presenter.getBigTopicId())
                .setStuPlayTimeSavable()
                .setWorkVersion(1)
                .setProgressSavable()
                .setAccessoryUrl(listenerUrl)
                .show();
    }

    /**
     * Called before the draft opens, on submit, on every stem change, on close and in onStop, so
     * audio does not keep playing past these points.
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void showDialog(@Nullable final String studentWorkId, @Nullable final String turnPageTopicId,
                           @Nullable String title, @Nullable String message, @Nullable final String positiveText, @Nullable final String neutralText) {
        // With neither a title nor a message, no dialog is shown and nothing is logged.
        if (title == null && message == null) {
            return;
        }
        // The log entry grows by one line for each of the title and message that is present.
        String log = "显示提示框";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
            log += ("\n\t\t标题为：" + title);
        }
        if (message != null) {
            builder.setMessage(message);
            log += ("\n\t\t提示信息为：" + message);
        }
        LogManager.Companion.getInstance().write(studentWorkId, log);
        if (positiveText != null) {
            // The positive choice turns the pager to turnPageTopicId.
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogManager.Companion.getInstance().write(studentWorkId, "点击：" + positiveText);
                    if (vpController != null) {
                        vpController.turnPage(turnPageTopicId);
                    }
                }
            });
        }
        if (neutralText != null) {
            // The neutral choice asks the presenter to query manual proofreading.
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogManager.Companion.getInstance().write(studentWorkId, "点击：" + neutralText);
                    if (presenter != null) {
                        presenter.queryHaveManualProofread();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Each button's color is set only if getButton returns it after show.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
        button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
        button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(this, R.color.gray_999));
        }
    }

    /**
     * 跳转到批改成绩列表场景
     *
     * @param studentWorkId
     */
    @Override
    public void toProofreadWork(@Nullable String studentWorkId) {
        // The current fragment's qtContent is cleared before routing away.
        notSaveCurrFragment();
        RouteManager.toProofreadDeepWork(this, studentWorkId);
    }

    /**
     * 跳转到提交场景
     *
     * @param studentWorkId
     */
    @Override
    public void toSubmitWork(@Nullable String studentWorkId) {
        notSaveCurrFragment();
        RouteManager.toSubmitDeepWorkAct(this, studentWorkId);
    }

    /**
     * 保存大题数据
     */
    @Override
    public void saveBigTopicData() {
        // Nothing is saved while the stem panel is hidden; a missing stem view passes null to the
        // presenter.
        if (flContent.getVisibility() != View.VISIBLE) {
            return;
        }
        if (presenter != null) {
            presenter.saveData(qtBigContent == null ? null : qtBigContent.getQuestion());
        }
    }

    /**
     * 保存当前页面数据
     */
    private void saveCurrFragment() {
        DoDeepWorkFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        // Does nothing when the controller or a matching fragment is missing.
        fragment.onSaveData();
    }

    /**
     * 当前页面不保存数据
     */
    private void notSaveCurrFragment() {
        DoDeepWorkFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        // Only the current page's fragment is affected; other pages keep their qtContent.
        fragment.qtContent = null;
    }

    /**
     * 获取当前页面的fragment
     *
     * @return
     */
    @Nullable
    private DoDeepWorkFragment getCurrentFragment() {
        // Returns null when the controller is missing or its current fragment is not a
        // DoDeepWorkFragment.
        BaseFragment baseFragment = null;
        if (vpController != null) {
            baseFragment = vpController.getCurrFragment();
        }
        if (baseFragment instanceof DoDeepWorkFragment) {
            return (DoDeepWorkFragment) baseFragment;
        } else {
            return null;
        }
    }

    /**
     * 展示进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event shows the progress with empty text.
        String text = "";
        if (event != null) {
            text = event.getText();
        }
        showProgress(text, false);
    }

    /**
     * 隐藏进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    /**
     * 获取布局文件
     *
     * @return
     */
    @Override
    public int getLayoutResId() {
        return R.layout.act_do_deep_work;
    }

    /**
     * 是否使用eventbus
     *
     * @return
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onCloseActivity() {
        closeListeningPlayer();
        finish();
    }

    /**
     * The empty body keeps a back press from leaving the screen; leaving goes through iv_back.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home both hide the stem keyboard and the current page's keyboard, then default
        // key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (qtBigContent != null) {
                qtBigContent.hideKeyboard();
            }
            DoDeepWorkFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.hideQTQestionKeyboard();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // The player is hidden before the base onStop runs.
        closeListeningPlayer();
        super.onStop();
    }

    /**
     * 翻页后底部题目个数显示显示、隐藏提交按钮和保存草稿
     *
     * @param position
     * @param count
     */
    @Override
    public void onPageSelected(int position, int count) {
        if (tvNum != null) {
            // position is zero-based, so position 2 with count 5 shows "3/5".
            tvNum.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, count));
        }
        // Submit appears only on the last page; with count 5 that is position 4.
        if (position + 1 == count) {
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
        }
        // An open draft is saved and closed on every page change, so no pad stays open when the
        // topic changes.
        if (flDraftRoot != null) {
            saveDraft();
            flDraftRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 大题改变时重新请求数据
     *
     * @param bigTopicId
     */
    @Override
    public void onBigTopicChange(@Nullable String bigTopicId) {
        // A null bigTopicId is passed on as is.
        if (presenter != null) {
            presenter.onLoadBigTopic(bigTopicId);
        }
    }

}
