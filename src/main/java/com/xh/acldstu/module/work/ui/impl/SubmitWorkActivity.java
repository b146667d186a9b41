/*
 * Shows one student work's questions waiting to be handed in and lets the student upload it, or
 * leave it to proofread, revise, watch a video or read an explanation. The presenter is built from
 * the launch intent, loads the data and calls back through the view interface: title, list data,
 * submit button, dialogs and the jump to the result screen. Taps on list rows become routes to
 * other screens. The shared floating listening player (the AccessoryPlayer singleton) is opened
 * from a row and hidden before videos, revisions and explanations, on stop, and before an upload.
 * EventBus messages refresh rows and show or hide a blocking progress view.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.ui.impl.SubmitWorkOldActivity;
import com.xh.acldstu.module.work.adapter.SubmitWorkAdapter;
import com.xh.acldstu.module.work.holder.WorkTopicHolder;
import com.xh.acldstu.module.work.presenter.impl.SubmitWorkPresenter;
import com.xh.acldstu.module.work.ui.ISubmitWorkView;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitWorkActivity extends BaseActivity<ISubmitWorkView, SubmitWorkPresenter> implements ISubmitWorkView {
    public static final String TAG = SubmitWorkOldActivity.class.getSimpleName();
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    /**
     * Intent extra read as a boolean in initView; when absent it counts as false, so the upload
     * button stays visible.
     */
    public static final String KEY_FROM_PAGE = "fromTranscript";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.contentLayout)
    FrameLayout contentlayout;

    /**
     * Built once by initListAdapter and then reused; setListData replaces its rows instead of
     * creating a new adapter.
     */
    private SubmitWorkAdapter adapter;

    // 作业删除提示dialog
    private BaseCustomDialog delTipsDialog = null;

    /**
     * The adapter is attached before presenter.initData, which may deliver rows through
     * setListData. If initData calls showSubmitBtn synchronously, the visibility chosen from the
     * intent afterwards wins, but the enabled state set there stays.
     */
    @Override
    public void initView() {
        super.initView();
        RecyclerViewUtils.linear(rvContent);
        // With no item animator, rows changed in place by refreshReviseState or updateQuestionBean
        // redraw without change animations.
        rvContent.setItemAnimator(null);
        if (getProgressLoadingView() != null) {
            // The loading view covers the whole screen and the user cannot dismiss it.
            getProgressLoadingView().setFillScreen(true).setCancelable(false);
        }
        initListAdapter();
        if (presenter != null) {
            presenter.initData();
            LogManager.Companion.getInstance().write(presenter.getStudentWorkId(),"进入待上交界面");
        }
        if (getIntent() != null) {
            // 来自成绩单时隐藏上交按钮
            if (getIntent().getBooleanExtra(KEY_FROM_PAGE, false)) {
                upload.setVisibility(View.GONE);
            } else {
                upload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public SubmitWorkPresenter initPresenter() {
        // The presenter receives the launch intent, so the work it loads and the ids it returns
        // depend on that intent's extras.
        return new SubmitWorkPresenter(this, getIntent());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_submit_work;
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this screen into EventBus delivery to the @Subscribe methods below.
        return true;
    }

    @Override
    public void showSubmitBtn(boolean isShow) {
        if (upload != null) {
            if (isShow) {
                upload.setEnabled(true);
                upload.setVisibility(View.VISIBLE);
            } else {
                upload.setEnabled(false);
                upload.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getWorkId() {
        if (presenter != null) {
            return presenter.getWorkId();
        }
        return null;
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setListData(List<ItemEntity> data) {
        // Makes sure the adapter exists before the first delivery, then replaces every row
        // together with the presenter's lectures and amend maps.
        initListAdapter();
        adapter.replaceAll(data, presenter.getWorkLectures(),
                presenter.getQuestionAmendMaps());
    }

    /**
     * 提示存在未校对的题目，可跳转去校对
     */
    @Override
    public void showDialogNotProofread(String studentWorkId) {
        // Only a positive button is set. Dismissing the dialog by back or by an outside tap leaves
        // this screen open with nothing done.
        new AlertDialog.Builder(this)
                .setTitle("发现未交对的题目")
                .setMessage("是否立即去校对？")
                // 跳转去校对并关闭当前页面
                .setPositiveButton("去校对", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the work type value 12 for this student work before opening the
                        // proofread screen; this screen then finishes.
                        CommonUtil.setCurrentDoWorkType(studentWorkId, 12);
                        RouteManager.toProofreadWork(SubmitWorkActivity.this, studentWorkId,
                                presenter.getWorkVersion());
                        onCloseActivity();
                    }
                }).show();
    }

    /**
     * Whether micro-lesson content is shown is decided from the presenter's work list at the
     * moment the adapter is first built, so later list changes do not change this flag.
     */
    private void initListAdapter() {
        if (adapter == null) {
            boolean hasContainerMicroLesson = presenter
                    .showMicroLesson(presenter.getWorkList(), false);
            adapter = new SubmitWorkAdapter(presenter.getWorkId(),
                    presenter.getStudentWorkId(), false, hasContainerMicroLesson);
            setAdapterListener();
            rvContent.setAdapter(adapter);
        }
    }

    /**
     * 设置列表的各类点击监听。
     * 播放视频、主动修正、查看解析前，先关闭听力悬浮播放器。
     */
    private void setAdapterListener() {
        // Guard for a call made before initListAdapter has created the adapter.
        if (adapter == null) {
            return;
        }
        adapter.setOnPlayVideoListener(new WorkTopicHolder.OnPlayVideoListener() {
            @Override
            public void onPlayVideo(String mpUrl, Set<String> imgs) {
                // 关闭听力悬浮录音
                closeListeningPlayer();
                CommonUtil.showPlayDialog(SubmitWorkActivity.this, presenter.getWorkId(),
                        presenter.getStudentWorkId(), imgs, false, false);
            }
        });

        adapter.setOnReviseListener(new WorkTopicHolder.OnReviseListener() {
            @Override
            public void onRevise(String reviseId) {
                // 关闭听力悬浮录音
                closeListeningPlayer();
                RouteManager.toActiveRevise(SubmitWorkActivity.this, presenter.getStudentWorkId(),
                        reviseId, presenter.getWorkVersion());
            }
        });

        adapter.setOnShowExplainListener(new WorkTopicHolder.OnShowExplainListener() {
            @Override
            public void onShowExplain(String explainPop) {
                // 关闭听力悬浮录音
                closeListeningPlayer();
                CommonUtil.showExplanatDialog(SubmitWorkActivity.this, explainPop);
            }
        });

        adapter.setOnShowListeningPlayerListener(new WorkTopicHolder.OnShowListeningPlayerListener() {
            @Override
            public void onShowListeningPlayer(String questionId, String accessoryUrl) {
                // The shared player is reset and rebound to this activity and question before it
                // is shown, so state from an earlier question or screen is dropped. Progress
                // saving and the play multiple come from the presenter.
                AccessoryPlayer.getInstance()
                        .reset()
                        .initContext(SubmitWorkActivity.this)
                        .initView()
                        .setParams(presenter.getStudentWorkId(), questionId)
                        .setProgressSavable()
                        .setAccessoryUrl(accessoryUrl)
                        .setPlayMultiple(presenter.getPlayMultiple())
                        .show();
            }
        });

        // Unlike the video, revise and explanation handlers, this handler and the bad-question
        // handlers below leave the listening player open.
        adapter.setOnStemImgClickListener(new OnStemImgClickListener() {
            @Override
            public void onStemImgClick(String fileUrl) {
                RouteManager.showQuestionImgAct(SubmitWorkActivity.this, fileUrl);
            }
        });

        adapter.setOnBadQuestionAmendListener(new WorkTopicHolder.OnBadQuestionAmendListener() {
            @Override
            public void onBadQuestionAmend(String questionId, boolean isCheckAnswer, boolean isCheckAnalysis) {
                RouteManager.toReviewQuestionAct(SubmitWorkActivity.this, questionId,
                        presenter.getStudentWorkId(), isCheckAnswer, isCheckAnalysis);
            }

            @Override
            public void onReviewOldQuestion(String questionId, boolean isCheckAnswer, boolean isCheckAnalysis) {
                RouteManager.toReviewOldQuestionAct(SubmitWorkActivity.this, questionId,
                        presenter.getStudentWorkId(), isCheckAnswer, isCheckAnalysis);
            }
        });
    }

    /**
     * 关闭听力悬浮录音
     */
    private void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void toWorkResult(String studentWorkId) {
        // The result screen is opened for the given student work; this screen stays open.
        RouteManager.toWorkResultAct(this, studentWorkId, presenter.getWorkVersion());
    }

    @Override
    protected void onStop() {
        // The player is hidden before super.onStop, so the floating player does not stay over
        // whatever screen covers this one.
        closeListeningPlayer();
        super.onStop();
    }

    @OnClick({R.id.iv_close, R.id.upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onCloseActivity();
                break;
            case R.id.upload:
                // A rapid repeat tap on upload is dropped, and the helper shows a tip, so onUpload
                // is not started twice.
                if (OnClickHelper.isFastDoubleClickShowTips()) {
                    return;
                }
                // 主动关闭听力悬浮弹窗
                closeListeningPlayer();
                if (presenter != null) {
                    presenter.onUpload();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case ACTIVE_REVISE_DATA_CHANGE:
                if (presenter != null && event.data instanceof String) {
                    // The String payload is passed along with the student work id, so the adapter
                    // can refresh the matching row's revise state.
                    adapter.refreshReviseState(presenter.getStudentWorkId(), event.data.toString());
                }
                break;
            case UPDATE_BAD_QUESTION_BY_SUBMIT_WORK:
                LogUtils.INSTANCE.d(TAG, "接收到坏题更新广播");
                if (adapter != null && event.data instanceof String) {
                    // 更新了坏题数据
                    adapter.updateQuestionBean(DBUtils.queryQuestion(String.valueOf(event.data)));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示等待提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event falls back to empty progress text.
        showProgress(event != null ? event.getText() : "", false);
    }

    /**
     * 隐藏等待提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    public void onCloseActivity() {
        // Logs the departure with the student work id, or with null when there is no presenter,
        // then finishes.
        LogManager.Companion.getInstance().write(presenter==null ? null: presenter.getStudentWorkId(), "离开待上交界面");
        finish();
    }

    @Override
    public void toShowErrorMsg(boolean isPost, String msg) {
        if (isPost) {
            CommonUtil.showTipDialog(this, R.string.tips, msg, R.string.retry, R.color.green_light,
                    R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                        @Override
                        public void onClickConfirm() {

                        }
                    });
        } else {
            CommonUtil.showPostiveTipDialog(this, R.string.tips, msg, R.string.ok_i_know, R.color.green_light, new BaseCustomDialog.DialogCommonListener());
        }
    }

    /**
     * 显示作业删除提示dialog
     *
     * @param textTips 提示文案
     */
    @Override
    public void showDelWorkTips(String textTips, boolean isConfirmBtn) {
        // 如果tips dialog已经显示了
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
            delTipsDialog = null;
        }

        delTipsDialog = DoExamWorkManager.Companion.showExamDeleteDialogTips(this, textTips, isConfirmBtn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A showing tip is dismissed, so its window does not outlive the destroyed activity.
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so this field no longer
        // holds a dialog built for the destroyed activity.
        delTipsDialog = null;

    }
}
