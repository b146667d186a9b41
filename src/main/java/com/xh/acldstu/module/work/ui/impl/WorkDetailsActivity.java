/*
 * Shows the details of a submitted assignment: a list of question items, a summary panel (MpView)
 * with score, play counts and revision counts, and a button for uploading revisions. The presenter
 * is built from the launching Intent and pushes data back through the IWorkDetailsView callbacks
 * (setTitle, setMpView, setListData and the dialog methods). Item callbacks from the adapter open
 * players, explanation dialogs or other screens. Adding a question to the error book takes a
 * screenshot, may ask for error-book types, and then hands the upload to the presenter, with
 * isShoting blocking overlapping attempts. EventBus events refresh counts, revise state and
 * progress, and an IXHAPI instance sends requests and reports their responses here.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.base.BaseTextPop;
import com.xh.acldlib.base.ISendRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.RefreshWorkDetailCountEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.work.adapter.WorkDetailsAdapter;
import com.xh.acldstu.module.work.holder.WorkTopicHolder;
import com.xh.acldstu.module.work.presenter.impl.WorkDetailsPresenter;
import com.xh.acldstu.module.work.ui.IWorkDetailsView;
import com.xh.acldstu.module.work.utils.MpView;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.ImageUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.xhcore.common.util.JsonUtil;
import com.zalnerex.open.api.IXHAPI;
import com.zalnerex.open.api.IXHAPIEventHandler;
import com.zalnerex.open.api.XHAPIFactory;
import com.zalnerex.open.base.BaseRequest;
import com.zalnerex.open.base.BaseResponse;
import com.zalnerex.open.msg.SendMessageToXH;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.dialogs.BaseTipDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：提交的作业详情界面
 */
public class WorkDetailsActivity extends BaseActivity<IWorkDetailsView, WorkDetailsPresenter> implements IWorkDetailsView, MpView.OnPlayClickListener, MpView.OnReviseClickListener, IXHAPIEventHandler, ISendRequest {

    /**
     * Key under which a student work id travels as an Intent extra; this class defines it but does
     * not read it itself.
     */
    public final static String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";//作业id
    public final static String TOPIC_ID = "topic_id";

    @BindView(R.id.rv_content)
    RecyclerView rvContent;//列表
    @BindView(R.id.mp_view)
    MpView mpView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_limit)
    TextView tvTitleLimit;
    @BindView(R.id.limit_tv)
    TextView tvLimit;
    @BindView(R.id.iv_mp_open)
    ImageView ivMpOpen;
    @BindView(R.id.tv_upload)
    TextView tvUpload;

    private WorkDetailsAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    private IXHAPI api;
    /**
     * Guard for the add-to-error-book flow. It is set when a screenshot starts and cleared by the
     * failure paths, by a real dismissal of the type dialog, or through updateShotStatus, so a
     * second tap in between is ignored.
     */
    boolean isShoting = false;

    @Override
    public WorkDetailsPresenter initPresenter() {
        // The launching Intent is handed to the presenter at construction, so the ids and work
        // data the presenter exposes come from that Intent.
        return new WorkDetailsPresenter(this, getIntent());
    }

    private static final String TAG = WorkDetailsActivity.class.getSimpleName();

    /**
     * Assigned in initView and used inside the anonymous error-book callbacks, where this would
     * refer to the callback object rather than the activity.
     */
    Context mContext;

    /**
     * Holds the error-book type dialog reported through onInitDialogComplete, so the screenshot
     * flow can check whether it is showing and onStop can dismiss it.
     */
    BaseCustomDialog mErrorBookTypeDialog = null;
    /**
     * At most one delete-tip dialog is kept here; showDelWorkTips dismisses the previous one
     * before storing a new one.
     */
    private BaseCustomDialog delTipsDialog = null;

    /**
     * Stays true from the moment a type dialog is requested until that dialog is dismissed or a
     * type result arrives, so later screenshot callbacks do not open a second one.
     */
    boolean isShowTypeDialog = false;

    /**
     * Passes the current Intent to the API, which reports back through onRequest and onResponse on
     * this handler. The API must already exist, which initView ensures before the first call. Any
     * exception is printed and swallowed, so a bad Intent does not close the screen.
     */
    private void handleIntent() {
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new Intent must be set before handleIntent runs, because handleIntent reads
        // getIntent(); otherwise the original Intent would be handled again.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        // Detaches the API handler, dismisses a showing delete tip and drops the dialog references
        // so they do not outlive the activity.
        super.onDestroy();
        // The API is null if the activity is destroyed before initView created it.
        if (api != null) api.detach();
        mErrorBookTypeDialog = null;
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
        }
        delTipsDialog = null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_details;
    }

    @Override
    public void initView() {
        mContext = this;
        super.initView();

        setFillScreen(true);
        RecyclerViewUtils.linear(rvContent);
        // The manager is kept in a field because setListData scrolls with
        // scrollToPositionWithOffset. It is set after RecyclerViewUtils.linear, so this instance
        // is the one the list uses.
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(mLinearLayoutManager);
        // The adapter is created and attached before initData. setListData calls initListAdapter
        // again, but that only builds a new adapter when none exists yet.
        initListAdapter();

        if (presenter != null) presenter.initData();

        // Runs after initData and reads whatever work the presenter holds at that point.
        showTitleStatus();

        // The API is created and given this handler before handleIntent runs, because handleIntent
        // needs both.
        api = XHAPIFactory.createXHAPI(this);
        api.setEventHandler(this);
        handleIntent();
    }

    /**
     * 设置标题是否显示限时
     */
    private void showTitleStatus() {
        WorkList work = presenter.getWorkList();
        // A limit time of 0 means the work has no limit. For example, a limit of 30 hides tvTitle,
        // puts the work name in tvTitleLimit and sets tvLimit to the "30 minutes" text. Without a
        // limit only tvTitle shows, and its text comes from setTitle.
        boolean isShowLimitTime = work != null && work.getLimitTime() != 0;
        if (isShowLimitTime) {
            tvTitle.setVisibility(View.GONE);
            tvTitleLimit.setVisibility(View.VISIBLE);
            tvLimit.setVisibility(View.VISIBLE);
            tvTitleLimit.setText(work.getName());
            // Locale.CHINA fixes how the minute count is formatted, whatever the device locale.
            tvLimit.setText(String.format(Locale.CHINA, "限时%d分钟", work.getLimitTime()));
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitleLimit.setVisibility(View.GONE);
            tvLimit.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Re-reads the revise count whenever the screen returns, for example after the revise
            // page closes. setReviseNum ignores it until setMpView has made the panel visible.
            setReviseNum(presenter.getReviseNum());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onCloseActivity();
                break;
            case R.id.tv_upload:
                // Nothing happens without a presenter. Otherwise a confirmation dialog is shown,
                // and the upload starts only when the user confirms.
                if (presenter == null) return;
                BaseTipDialog.newInstance(this)
                        .setMainBodyRes(R.string.upload_revise_tip)
                        .setTitleNameId(R.string.upload_revise_title)
                        .setPostiveTextId(R.string.confirm_submit)
                        .setPositiveButtonTextColor(R.color.green_light)
                        .setNegativeTextId(R.string.cancel)
                        .setNegativeButtonTextColor(R.color.gray_999)
                        .setDialogCommonListener(new BaseCustomDialog.DialogCommonListener() {
                            @Override
                            public void onClickConfirm() {

                                // The presenter is checked again because the confirm click can
                                // come long after the dialog was opened.
                                if (presenter != null) {
                                    presenter.onUpload();
                                }
                            }
                        })
                        .showDialog();
                break;
        }
    }

    /**
     * Wires every adapter item callback to a screen, dialog or player. It is called once, when
     * initListAdapter creates the adapter. The navigation callbacks first hide the list audio
     * player, so audio does not keep playing behind the next screen or dialog.
     */
    private void setAdapterListener() {
        if (adapter == null) return;
        adapter.setOnPlayVideoListener(new WorkTopicHolder.OnPlayVideoListener() {
            @Override
            public void onPlayVideo(String videoUrl, Set<String> videoIds) {
                closeListeningPlayer();
                CommonUtil.showPlayDialog(WorkDetailsActivity.this, presenter.getWorkId(), presenter.getStudentWorkId(), videoIds, true, false);
            }
        });
        adapter.setOnReviseListener(new WorkTopicHolder.OnReviseListener() {
            @Override
            public void onRevise(String questionId) {
                closeListeningPlayer();
                RouteManager.toReviseWork(WorkDetailsActivity.this, presenter.getStudentWorkId(), questionId, presenter.getWorkVersion());
            }
        });
        adapter.setOnShowExplainListener(new WorkTopicHolder.OnShowExplainListener() {
            @Override
            public void onShowExplain(String answerData) {
                closeListeningPlayer();
                CommonUtil.showExplanatDialog(WorkDetailsActivity.this, answerData);
            }
        });
        adapter.setOnShowListeningPlayerListener(new WorkTopicHolder.OnShowListeningPlayerListener() {
            @Override
            public void onShowListeningPlayer(String accessoryId, String accessoryUrl) {
                // The shared AccessoryPlayer is reset and rebuilt on every tap, bound to this
                // activity, the student work and the tapped accessory, so settings from a
                // previously played accessory do not carry over.
                AccessoryPlayer.getInstance()
                        .reset()
                        .initContext(WorkDetailsActivity.this)
                        .initView()
                        .setParams(presenter.getStudentWorkId(), accessoryId)
                        .setProgressSavable()
                        .setAccessoryUrl(accessoryUrl)
                        .setPlayMultiple(presenter.getPlayMultiple())
                        .show();
            }
        });
        adapter.setOnStemImgClickListener(new OnStemImgClickListener() {
            @Override
            public void onStemImgClick(String imgUrl) {
                RouteManager.showQuestionImgAct(WorkDetailsActivity.this, imgUrl);
            }
        });
        adapter.setOnDisplayBoardListener(new WorkTopicHolder.OnDisplayBoardListener() {
            @Override
            public void onDisplayBoard(String questionId, int coordinateNo) {
                if (presenter == null) return;
                // Repeated fast taps are dropped, so a double tap opens the answer list only once.
                if (OnClickHelper.isFastDoubleClickShowTips()) return;
                RouteManager.toCorrectShowAnswerListAct(WorkDetailsActivity.this, presenter.getStudentWorkId(), presenter.getWorkId(), questionId, coordinateNo, presenter.getWorkVersion(), presenter.isNiming());
            }
        });
        adapter.setOnBadQuestionAmendListener(new WorkTopicHolder.OnBadQuestionAmendListener() {
            @Override
            public void onBadQuestionAmend(String questionId, boolean isExamAbsent, boolean isShowLecture) {
                RouteManager.toReviewQuestionAct(WorkDetailsActivity.this, questionId, presenter.getStudentWorkId(), isExamAbsent, isShowLecture);
            }

            @Override
            public void onReviewOldQuestion(String questionId, boolean isExamAbsent, boolean isShowLecture) {
                RouteManager.toReviewOldQuestionAct(WorkDetailsActivity.this, questionId, presenter.getStudentWorkId(), isExamAbsent, isShowLecture);
            }
        });
        // Error-book flow: screenshot the relevant items, then for each resulting key either ask
        // for error-book types first or upload directly through the presenter.
        adapter.setOnAddToErrorBookClickListener((stringBitmapMap, topicIds, questionMap, questionUserMap) -> {
            // While a previous screenshot or upload is still in progress, the new request is
            // ignored.
            if (isShoting) {
                return;
            }
            isShoting = true;
            // Records the current time as the error-book tip time, the same value the tip pop
            // stores when it is dismissed.
            ErrorTipUtils.INSTANCE.putTipTime(CalTimeUtil.Companion.getCurrentTime());
            showProgress("生成截图...");
            // Uses WORK_3_0 as the screenshot version when no presenter is available.
            final int version = presenter == null ? WorkVersion.WORK_3_0 : presenter.getWorkVersion();
            ImageUtils.Companion.shotRecyclerView(version, true, rvContent, stringBitmapMap, this, new RequestCallback<Map<String, Bitmap>>(false) {
                @Override
                protected void onSuccess(Map<String, Bitmap> bitmapMap) {
                    if (bitmapMap != null) {
                        // Each non-empty key is uploaded with its bitmap's width and height. An
                        // empty key clears the guard, hides progress and shows a screenshot-failed
                        // toast.
                        for (String key : bitmapMap.keySet()) {
                            if (!TextUtils.isEmpty(key)) {
                                if (presenter != null) {
                                    // Types are only asked for when ErrorBookWrapper reports the
                                    // error-book app as installed; otherwise the upload goes
                                    // straight to the presenter without types.
                                    if (ErrorBookWrapper.Companion.isGoodQuestionStuInstalled(mContext)) {
                                        // Only one type dialog may exist at a time. This return
                                        // leaves the whole onSuccess, so no later keys are handled
                                        // in this pass.
                                        if (isShowTypeDialog ||
                                                ErrorBookWrapper.Companion.isDialogShowing(mErrorBookTypeDialog)
                                        ) {
                                            return;
                                        }
                                        isShowTypeDialog = true;
                                        int subjectId = presenter.getSubjectId();
                                        new ErrorBookWrapper().getErrorBookTypes(mContext, subjectId, new ErrorBookWrapper.OnErrorBookDialogListener() {
                                            @Override
                                            public void onInitDialogComplete(BaseCustomDialog dialog) {
                                                mErrorBookTypeDialog = dialog;
                                            }

                                            @Override
                                            public void onDismissChanged(boolean dismissed) {
                                                // Only a real dismissal clears both guards and
                                                // allows a new screenshot. Progress is hidden either
                                                // way.
                                                if (dismissed) {
                                                    isShowTypeDialog = false;
                                                    isShoting = false;
                                                }
                                                hideProgress();
                                            }
                                        }, new RequestCallback<List<String>>() {
                                            @Override
                                            protected void onSuccess(List<String> typeIds) {
                                                // The dialog flag is cleared here but isShoting is
                                                // not; it stays set until dismissal or
                                                // updateShotStatus clears it.
                                                isShowTypeDialog = false;
                                                showProgress("上传中");
                                                presenter.newAddToErrorBook(topicIds, key, questionMap, bitmapMap.get(key).getWidth(), bitmapMap.get(key).getHeight(), questionUserMap, typeIds);
                                            }

                                            @Override
                                            protected void onFail(String[] errorModel) {
                                                isShowTypeDialog = false;
                                                // If loading types fails, the upload still goes
                                                // ahead with a null type list.
                                                presenter.newAddToErrorBook(topicIds, key, questionMap, bitmapMap.get(key).getWidth(), bitmapMap.get(key).getHeight(), questionUserMap, null);
                                            }
                                        });
                                    } else {
                                        presenter.newAddToErrorBook(topicIds, key, questionMap, bitmapMap.get(key).getWidth(), bitmapMap.get(key).getHeight(), questionUserMap, null);
                                    }
                                } else {
                                    // Without a presenter there is nowhere to upload, so the guard
                                    // and progress are cleared and the flow stops.
                                    isShoting = false;
                                    hideProgress();
                                }
                            } else {
                                isShoting = false;
                                hideProgress();
                                ToastHelper.showShort("对题目截图失败");
                            }
                        }
                    } else {
                        isShoting = false;
                        hideProgress();
                        ToastHelper.showShort("对题目截图失败");
                    }
                }
            });
        });

    }

    /**
     * 关闭列表语音
     */
    private void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void showSubmitBtn(boolean show) {
        // The button is disabled and made INVISIBLE rather than GONE, so it keeps its layout space
        // while it cannot be clicked.
        if (tvUpload != null) {
            if (show) {
                tvUpload.setEnabled(true);
                tvUpload.setVisibility(View.VISIBLE);
            } else {
                tvUpload.setEnabled(false);
                tvUpload.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public String getWorkId() {
        // Returns null when there is no presenter.
        return presenter != null ? presenter.getWorkId() : null;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setMpView(String stroke, String score, int playNum, int lecturePlayNum, int reviseNum, int reviseLimit, boolean isExamAbsent, boolean isShowLecture) {
        WorkList workList = presenter.getWorkList();
        // Revision is blocked when the student was absent from the exam or the work is archived
        // and can no longer be submitted. For example, reviseLimit 2 with neither case shows the
        // button, while reviseLimit 0 or absence hides it. This runs before the mpView null check,
        // so the button is updated even when there is no panel.
        boolean cannotRevise = isExamAbsent || (workList != null && workList.cannotDoWorkSubmitOfArchive());
        showSubmitBtn(!cannotRevise && reviseLimit > 0);
        if (mpView == null) return;
        // Uses 100 as the total score when the presenter has no work list.
        int totalScore = workList != null ? workList.getTotalScore() : 100;
        mpView.setVisibility(View.VISIBLE);
        mpView.setOpenView(ivMpOpen)
                .setExamAbsent(isExamAbsent)
                .setShowLecture(isShowLecture)
                .setStroke(stroke)
                .setScore(score)
                .setPlayNum(playNum, lecturePlayNum)
                .setReviseNum(reviseNum, reviseLimit)
                .setOnPlayClickListener(this)
                .setOnReviseClickListener(this)
                .setTotalScore(totalScore)
                .autoShow();
    }

    /**
     * 订正次数变换
     */
    private void setReviseNum(int num) {
        // Updates only a panel that setMpView has already made visible.
        if (mpView != null && mpView.getVisibility() == View.VISIBLE) {
            mpView.updateReviseNum(num);
        }
    }

    @Override
    public void setListData(List<ItemEntity> data, boolean isExamAbsent, boolean canSeeAnswer, boolean isShowLecture) {
        // Makes sure the adapter exists and refreshes its collect flag before the new items
        // replace the old ones.
        initListAdapter();
        adapter.setExamAbsent(isExamAbsent);
        adapter.setAnswerOpen(canSeeAnswer);
        adapter.setShowLecture(isShowLecture);
        // Along with the items, replaceAll gets the lecture ids already present for this work and
        // the presenter's question-amend maps.
        adapter.replaceAll(data, ParseUtils.getExistsLectureIds(presenter.getWorkId()), presenter.getQuestionAmendMaps());

        String topicId = presenter.getTopicId();
        // getPositionByQuestionId may return null when the topic is not in the list, and then no
        // scroll happens. For example, a topic at position 5 is scrolled to the top with offset 0.
        Integer topicPos = adapter.getPositionByQuestionId(topicId);
        if (!TextUtils.isEmpty(topicId) && adapter != null && topicPos != null) {
            mLinearLayoutManager.scrollToPositionWithOffset(topicPos, 0);
        }
    }

    private void initListAdapter() {
        // The adapter is built and wired only once. Later calls just refresh canCollect and
        // redraw.
        if (adapter == null) {
            adapter = new WorkDetailsAdapter(presenter.getWorkId(), presenter.getStudentWorkId());
            setAdapterListener();
            rvContent.setAdapter(adapter);
        }
        adapter.setCanCollect(presenter.getShowCollect());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCloseActivity() {
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the list audio and closes an open error-book type dialog.
        closeListeningPlayer();
        ErrorBookWrapper.Companion.onDismissErrorBookTypeDialog(mErrorBookTypeDialog);
        super.onStop();
    }

    /**
     * 关闭当前语音后跳转播放与订正页面
     */
    @Override
    public void onPlayClick(View view) {
        closeListeningPlayer();
        RouteManager.toPlayAndCorrect(this, presenter.getWorkId(), presenter.getStudentWorkId(), presenter.getWorkVersion());
    }

    /**
     * 关闭当前语音后跳转订正页面
     */
    @Override
    public void onReviseClick(View view) {
        closeListeningPlayer();
        RouteManager.toReviseWork(this, presenter.getStudentWorkId(), presenter.getWorkVersion());
    }

    /**
     * 刷新播放次数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCountEvent(RefreshWorkDetailCountEvent event) {
        // Ignores the event when the screen is closing or the presenter or panel is missing.
        if (event == null || isFinishing() || presenter == null || mpView == null) return;
        // Only lecture-play events change the panel, using the count the presenter reports.
        if (event.isPlayLecture()) {
            mpView.updatePlayNum(presenter.getPlayLectureCount());
        }
    }

    /**
     * POSTING delivery runs on the thread that posted the event, and the adapter is touched
     * directly on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            case REVISE_WORK_DATA_CHANGE:
                if (presenter != null && messageEvent.data instanceof String) {
                    // The event data is the question id whose revise state is refreshed for this
                    // student work.
                    adapter.refreshReviseState(presenter.getStudentWorkId(), messageEvent.data.toString());
                }
                break;
            case UPDATE_BAD_QUESTION_BY_WORK_DETAILS:
                LogUtils.INSTANCE.d(TAG, "接收到坏题更新广播");
                if (adapter != null && messageEvent.data instanceof String) {
                    String bqId = String.valueOf(messageEvent.data);
                    // The question is reloaded from the database by its id and replaced in the
                    // adapter.
                    adapter.updateQuestionBean(DBUtils.queryQuestion(bqId));
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // When the event is null, progress is shown with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    public void toShowErrorMsg(boolean isConfirm, String comment) {
        // isConfirm chooses a two-button dialog (retry and cancel) instead of a single acknowledge
        // button.
        if (isConfirm) {
            CommonUtil.showTipDialog(this,
                    R.string.tips,
                    comment,
                    R.string.retry, R.color.green_light,
                    R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                        @Override
                        public void onClickConfirm() {
                        }
                    });
        } else {
            CommonUtil.showPostiveTipDialog(this,
                    R.string.tips,
                    comment,
                    R.string.ok_i_know, R.color.green_light, new BaseCustomDialog.DialogCommonListener());
        }
    }

    @Override
    public void showDelWorkTips(String bankableTips, boolean showOkBtn) {
        // Any delete-tip dialog still showing is closed first, so only one is ever on screen. The
        // new one is stored so onDestroy can dismiss it.
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
            delTipsDialog = null;
        }
        delTipsDialog = DoExamWorkManager.Companion.showExamDeleteDialogTips(this, bankableTips, showOkBtn);
    }

    @Override
    public void showErrorBookTipPop(boolean firstEnter) {
        if (rvContent != null) {
            // The 300 ms delay gives the list time to lay out its children before the error-book
            // icon is looked up.
            rvContent.postDelayed(() -> {
                if (rvContent != null) {
                    int childrenCount = rvContent.getChildCount();
                    if (adapter != null) {
                        int position = 0;
                        // Among the visible children, finds the first index whose item type is a
                        // topic question, passing the child index as the adapter position. If none
                        // matches, position stays 0.
                        for (int i = 0; i < childrenCount; i++) {
                            int type = adapter.getItemViewType(i);
                            if (type == ItemEntity.Type.TYPE_TOPIC_QUESTION.ordinal()) {
                                position = i;
                                break;
                            }
                        }
                        View questionView = rvContent.getChildAt(position);
                        if (questionView != null) {
                            ImageView ivErrorBook = questionView.findViewById(R.id.addToErrorBook);
                            if (ivErrorBook != null) {
                                // The tip pop is only shown on a visible icon. Dismissing it
                                // stores the current time as the tip time.
                                if (ivErrorBook.getVisibility() == View.VISIBLE) {
                                    BaseTextPop textPop = new BaseTextPop(this);
                                    textPop.setOnDismissListener(() -> {
                                        ErrorTipUtils.INSTANCE.putTipTime(CalTimeUtil.Companion.getCurrentTime());
                                    });
                                    textPop.setContent(firstEnter ? R.string.first_error_book_tips : R.string.over_error_book_tips)
                                            .show(ivErrorBook);
                                }
                            } else {
                                // A missing icon or missing child view is reported with a toast
                                // and written to the exception log.
                                ToastHelper.showShort("获取错题本显示位置失败");
                                LogManager.Companion.getInstance().writeException("获取错题本显示位置失败");
                            }
                        } else {
                            ToastHelper.showShort("获取错题本显示位置失败");
                            LogManager.Companion.getInstance().writeException("获取错题本显示位置失败");
                        }
                    }
                }
            }, 300);
        }
    }

    @Override
    public void updateShotStatus(boolean isShoting) {
        // Lets the presenter set or clear the add-to-error-book guard once an upload finishes.
        this.isShoting = isShoting;
    }

    /**
     * The last request sent through the API, kept so onResponse can pass it on.
     */
    private SendMessageToXH.Req req;

    @Override
    public void request(SendMessageToXH.Req req) {
        this.req = req;
        // The request is stored even when the API is not created yet, but it is only sent when the
        // API exists.
        if (api != null) api.request(req);
    }

    @Override
    public void onRequest(BaseRequest baseRequest) {
        // Incoming requests are only logged as JSON.
        LogUtils.INSTANCE.d("onRequest", JsonUtil.toJsonString(baseRequest));
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // An error code of -3 routes to toArespuncOld with the last stored request. Any other
            // code shows errorStr as a toast, and a null response is ignored.
            if (-3 == baseResponse.errorCode) {
                RouteManager.toArespuncOld(this, req);
            } else {
                showToast(baseResponse.errorStr);
            }
            LogUtils.INSTANCE.d("onResponse", JsonUtil.toJsonString(baseResponse));
        }
    }
}
