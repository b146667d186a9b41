/*
 * Shows a student's graded V4 work as a scrolling list of question items, with a summary panel for
 * score, playback and revision counts, a handwriting draft pad, and a share bridge driven by the
 * launching intent. The presenter is built from the intent and returns data through setMpView,
 * setListData and the other view callbacks. The adapter is created once in initListAdapter and
 * raises per-item events, which this activity routes to other screens, dialogs, the shared
 * accessory player or presenter calls. EventBus subscribers refresh counts, revision state,
 * bad-question data and progress overlays. The fields isShoting and isShowTypeDialog are shared by
 * the error-book screenshot flow, its type-dialog callbacks and updateShotStatus, so a new capture
 * is ignored while one is pending. Draft strokes are stored per student work id and per topic
 * chosen from the topic menu.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.base.BaseTextPop;
import com.xh.acldlib.base.ISendRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.paints.ToolsType;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.RefreshWorkDetailCountEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.module.work.v4.adapter.WorkDetailsAdapterV4;
import com.xh.acldstu.module.work.v4.adapter.holder.WorkDetailsQuestionHolderV4;
import com.xh.acldstu.module.work.v4.presenter.impl.WorkDetailsPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IWorkDetailsViewV4;
import com.xh.acldstu.module.work.v4.widget.MpView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.ImageUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.dialogs.popup.TopicMenuPop;
import com.xh.questiontype.QTQuestionView;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.zalnerex.open.api.IXHAPI;
import com.zalnerex.open.api.IXHAPIEventHandler;
import com.zalnerex.open.api.XHAPIFactory;
import com.zalnerex.open.base.BaseRequest;
import com.zalnerex.open.base.BaseResponse;
import com.zalnerex.open.msg.SendMessageToXH;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.view.DetailsQuestionView;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.view.ReflectLabelView;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：详情页V4
 */
public class WorkDetailsActivityV4 extends BaseActivity<IWorkDetailsViewV4, WorkDetailsPresenterV4> implements IWorkDetailsViewV4, MpView.OnPlayClickListener, MpView.OnReviseClickListener, TopicMenuPop.OnClickMoreMenuCallback, IXHAPIEventHandler, ISendRequest {
    /**
     * Set to this at the start of initView, before the superclass runs. The error-book callbacks
     * pass it to ErrorBookWrapper.
     */
    Context mContext;
    /**
     * Handed to mpView.setOpenView so the summary panel can use this icon as its opener.
     */
    @BindView(R.id.iv_mp_open)
    ImageView ivMpOpen;
    /**
     * Shown only when the work has a non-zero time limit; see showTitleStatus.
     */
    @BindView(R.id.limit_tv)
    TextView tvLimit;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Takes the work name in place of tvTitle when a time limit applies.
     */
    @BindView(R.id.title_limit)
    TextView tvTitleLimit;
    @BindView(R.id.mp_view)
    MpView mpView;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Hosts draftView and forwards touch actions to it; both are set up in initDraft.
     */
    @BindView(R.id.hfl_draft)
    HandFrameLayout hflDraft;
    /**
     * Its visibility marks whether the draft pad is open, and saveDraft writes only while it is
     * VISIBLE.
     */
    @BindView(R.id.fl_draft_root)
    FrameLayout flDraftRoot;
    /**
     * Enabled and shown, or disabled and hidden, by showSubmitBtn.
     */
    @BindView(R.id.tv_upload)
    TextView tvUpload;

    /**
     * Kept in a field so setListData can call scrollToPositionWithOffset to bring a given topic to
     * the top.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Stays null until the first initListAdapter call, and is never replaced after that.
     */
    private WorkDetailsAdapterV4 adapter;

    private static final String TAG = WorkDetailsActivityV4.class.getSimpleName();

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String TOPIC_ID = "topic_id";

    /**
     * A full-screen canvas created in initDraft. Its strokes are saved and restored per topic
     * through DataUtils.
     */
    private HandWritingView draftView;//草稿本
    /**
     * Created in initView with this as its event handler, and detached in onDestroy.
     */
    private IXHAPI api;

    /**
     * Set by menu type 1 in onClickMoreMenu. While it is empty, saveDraft writes nothing.
     */
    private String draftTopicId;

    /**
     * The last share request sent. A response with errorCode -3 passes it to
     * RouteManager.toArespuncOld.
     */
    private SendMessageToXH.Req req;//分享数据

    /**
     * At most one delete-tips dialog is kept. showDelWorkTips replaces it and onDestroy dismisses
     * it.
     */
    private BaseCustomDialog delTipsDialog = null;

    @Override
    public WorkDetailsPresenterV4 initPresenter() {
        // The presenter gets this view and the intent that launched the activity.
        return new WorkDetailsPresenterV4(this, getIntent());
    }

    /**
     * Passes the current intent to the share api, which reports back through onRequest and
     * onResponse. Any exception is printed and swallowed so the screen keeps running.
     */
    private void handleIntent() {
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so handleIntent, which calls getIntent(), sees the new intent
        // and not the one that first launched the activity.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void initView() {
        // Assigned before super.initView so mContext is already set for any code the superclass
        // triggers.
        mContext = this;
        super.initView();
        setFillScreen(true);
        RecyclerViewUtils.linear(rvContent);
        // The vertical manager is stored and attached before the adapter, so setListData can
        // scroll with it.
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(mLinearLayoutManager);
        // Creates the adapter before data arrives, because setListData and the event handlers use
        // it.
        initListAdapter();
        if (presenter != null) {
            presenter.initData();
        }
        // Reads presenter.getWorkList() without a null check, so it relies on the presenter
        // already being in place.
        showTitleStatus();
        initDraft();

        //初始化分享
        api = XHAPIFactory.createXHAPI(this);
        // The handler is registered before handleIntent so events from the launching intent reach
        // onRequest and onResponse.
        api.setEventHandler(this);
        handleIntent();

        if (presenter != null) {
            presenter.initData();
        }
    }

    private void initDraft() {
        // Sized to the whole screen, so strokes can be drawn anywhere in the overlay. The same
        // deep-blue value is used for freehand and geometry drawing.
        draftView = new HandWritingView(this, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight());
        int colorRes = ToolsType.DEEP_BLUE.getObj();
        draftView.setPenColor(colorRes);
        draftView.setGeometryPaintColor(colorRes);
        hflDraft.addView(draftView);
        // Without this, hflDraft would not pass touch actions to draftView and nothing could be
        // drawn.
        hflDraft.setActionDispatchView(draftView);
    }

    /**
     * Picks one of two title layouts. A work with getLimitTime() of 30 shows its name in
     * tvTitleLimit and "限时30分钟" in tvLimit. A null work list or a limit of 0 shows only tvTitle,
     * whose text comes from setTitle.
     */
    private void showTitleStatus() {
        WorkList workList = presenter.getWorkList();
        if (workList != null && workList.getLimitTime() != 0) {
            tvTitle.setVisibility(View.GONE);
            tvTitleLimit.setVisibility(View.VISIBLE);
            tvLimit.setVisibility(View.VISIBLE);
            tvTitleLimit.setText(workList.getName());
            tvLimit.setText(String.format(Locale.CHINA, "限时%d分钟", workList.getLimitTime()));
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitleLimit.setVisibility(View.GONE);
            tvLimit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_details_v4;
    }

    @Override
    protected void onResume() {
        // Re-reads the revision count each time the screen comes back to the foreground.
        // setReviseNum drops the value while the panel is hidden.
        super.onResume();
        if (presenter != null) {
            setReviseNum(presenter.getReviseNum());
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_upload, R.id.iv_clear, R.id.iv_draft_close})
    public void onViewClicked(View view) {
        // One fast double-click guard covers all four buttons, so a quick second tap on any of
        // them is dropped.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back://退出
                onCloseActivity();
                break;
            case R.id.tv_upload: //提交批改
                if (presenter != null) {
                    presenter.onUpload();
                }
                break;
            case R.id.iv_clear://清空草稿本
                // Strokes are cleared only after the user confirms. The log entry is written with
                // a null work id when there is no presenter.
                CommonUtil.showNoTitleTipDialog(WorkDetailsActivityV4.this, R.string.clear_note_book_content, R.string.clear, R.color.red_f83f40, R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                    @Override
                    public void onClickConfirm() {
                        if (draftView != null) {
                            draftView.clear();
                            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 清空草稿本");
                        }
                    }
                });
                break;
            case R.id.iv_draft_close://关闭草稿本
                // Must run before the pad is hidden, because saveDraft writes nothing once
                // flDraftRoot is no longer VISIBLE.
                saveDraft();
                flDraftRoot.setVisibility(View.GONE);
                LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4订正场景关闭草稿本");
                break;
            default:
                break;

        }
    }

    /**
     * Writes the current strokes under the pair (student work id, draftTopicId). It returns
     * silently if the presenter or views are missing, the pad is hidden, or no topic was chosen;
     * for example, a second close in a row saves nothing.
     */
    private void saveDraft() {
        if (presenter != null && draftView != null && flDraftRoot != null && flDraftRoot.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(draftTopicId)) {
            DataUtils.saveDraft(presenter.getStudentWorkId(), draftTopicId, draftView.getStrokes());
        }
    }

    /**
     * Wires every adapter callback. It runs only when the adapter is first created. Most handlers
     * hide the shared accessory player before opening another screen or dialog.
     */
    private void setAdapterListener() {
        if (adapter == null) {
            return;
        }
        // Opens the play dialog for one item, identified by the work id, the student work id and
        // the item id from the adapter.
        adapter.setOnPlayVideoListener((url, studentWorkItemId) -> {
            closeListeningPlayer();
            CommonUtil.showPlayDialog(WorkDetailsActivityV4.this, presenter.getWorkId(), presenter.getStudentWorkId(), studentWorkItemId, true, false);
        });
        adapter.setOnReviseListener(studentWorkItemId -> {
            closeListeningPlayer();
            RouteManager.toReviseWorkV4(WorkDetailsActivityV4.this, presenter.getStudentWorkId(), studentWorkItemId, presenter.getWorkVersion());
        });
        adapter.setOnShowExplainListener(explain -> {
            closeListeningPlayer();
            CommonUtil.showExplanatDialog(WorkDetailsActivityV4.this, explain);
        });

        adapter.setOnShowListeningPlayerListener((studentWorkItemId, accessoryUrl) -> {
            // The singleton player is reset before it is configured, so settings from a previously
            // played item are not carried over to this one.
            AccessoryPlayer.getInstance().reset()
                    .initContext(WorkDetailsActivityV4.this)
                    .initView()
                    .setParams(presenter.getStudentWorkId(), studentWorkItemId)
                    .setProgressSavable()
                    .setAccessoryUrl(accessoryUrl)
                    .setPlayMultiple(presenter.getPlayMultiple())
                    .show();
        });
        adapter.setOnDisplayBoardListener((topicId, position) -> {
            if (presenter == null) {
                return;
            }
            // Unlike the other handlers, this one returns early without a presenter and uses the
            // double-click guard that shows a tip.
            if (OnClickHelper.isFastDoubleClickShowTips()) {
                return;
            }
            RouteManager.toCorrectShowAnswerListAct(WorkDetailsActivityV4.this, presenter.getStudentWorkId(),
                    presenter.getWorkId(), topicId, position, presenter.getWorkVersion(), presenter.isNiming());
        });
        // Both routes open a question review screen with the adapter's flags for showing the
        // answer and the analysis.
        adapter.setOnBadQuestionAmendListener(new OnBadQuestionAmendListener() {
            @Override
            public void onBadQuestionAmend(String questionId, boolean isShowAnswer, boolean isShowAnalysis) {
                RouteManager.toReviewQuestionAct(WorkDetailsActivityV4.this, questionId, presenter.getStudentWorkId(),
                        isShowAnswer, isShowAnalysis);
            }

            @Override
            public void onReviewOldQuestion(String questionId, boolean isShowAnswer, boolean isShowAnalysis) {
                RouteManager.toReviewOldQuestionAct(WorkDetailsActivityV4.this, questionId, presenter.getStudentWorkId(),
                        isShowAnswer, isShowAnalysis);
            }
        });
        // Error-book capture: a request is ignored while isShoting is true. Otherwise it records
        // the tip time, shows progress and screenshots the rows in shotMap. Each non-empty result
        // key is then uploaded through the presenter with that bitmap's width and height.
        adapter.setOnAddToErrorBookClickListener((shotMap, topicIds, questionMap, questionUserMap, labelMap) -> {
            if (isShoting) {
                return;
            }
            isShoting = true;
            ErrorTipUtils.INSTANCE.putTipTime(CalTimeUtil.Companion.getCurrentTime());
            showProgress("生成截图...");
            ImageUtils.Companion.shotRecyclerView(WorkVersion.WORK_V4, true, rvContent, shotMap, WorkDetailsActivityV4.this, new RequestCallback<Map<String, Bitmap>>(false) {
                @Override
                protected void onSuccess(Map<String, Bitmap> result) {
                    if (result != null) {
                        // Each key is uploaded separately. A return inside the loop leaves
                        // onSuccess, so the keys after it are not handled in that pass.
                        for (String key : result.keySet()) {
                            if (!TextUtils.isEmpty(key)) {
                                if (presenter != null) {
                                    // Without the companion app, the upload goes straight through
                                    // with null error-book types. With it, the user first picks
                                    // types in a dialog.
                                    if (!ErrorBookWrapper.Companion.isGoodQuestionStuInstalled(mContext)) {
                                        presenter.newAddToErrorBook(topicIds,
                                                key, questionMap, result.get(key).getWidth(),
                                                result.get(key).getHeight(), questionUserMap, labelMap, null);
                                    } else {
                                        // Blocks a second type dialog while one is being built or
                                        // is still showing.
                                        if (isShowTypeDialog || ErrorBookWrapper.Companion.isDialogShowing(mErrorBookTypeDialog)) {
                                            return;
                                        }
                                        isShowTypeDialog = true;
                                        int subjectId = presenter.getSubjectId();
                                        // The dialog reference is kept so onStop can dismiss it.
                                        // Dismissing the dialog clears both flags and hides
                                        // progress, which allows the next capture.
                                        new ErrorBookWrapper().getErrorBookTypes(mContext, subjectId, new ErrorBookWrapper.OnErrorBookDialogListener() {
                                            @Override
                                            public void onInitDialogComplete(BaseCustomDialog dialog) {
                                                mErrorBookTypeDialog = dialog;
                                            }

                                            @Override
                                            public void onDismissChanged(boolean isDismiss) {
                                                if (isDismiss) {
                                                    isShowTypeDialog = false;
                                                    isShoting = false;
                                                }
                                                hideProgress();
                                            }
                                        }, new RequestCallback<List<String>>() {
                                            @Override
                                            protected void onSuccess(List<String> errorBookTypes) {
                                                // The chosen types are sent with the upload.
                                                // isShowTypeDialog is cleared but isShoting is left
                                                // as it is.
                                                isShowTypeDialog = false;
                                                showProgress("上传中");
                                                presenter.newAddToErrorBook(topicIds,
                                                        key, questionMap, result.get(key).getWidth(),
                                                        result.get(key).getHeight(), questionUserMap, labelMap, errorBookTypes);
                                            }

                                            @Override
                                            protected void onFail(String[] codeMsg) {
                                                // If loading the types fails, the same item is still
                                                // uploaded, with null types.
                                                isShowTypeDialog = false;
                                                presenter.newAddToErrorBook(topicIds,
                                                        key, questionMap, result.get(key).getWidth(),
                                                        result.get(key).getHeight(), questionUserMap, labelMap, null);
                                            }
                                        });

                                    }
                                } else {
                                    // Without a presenter nothing can be uploaded, so the flag and
                                    // progress are reset right away.
                                    isShoting = false;
                                    hideProgress();
                                }
                            } else {
                                // An empty key counts as a failed screenshot: the flag and
                                // progress are reset and a toast is shown.
                                isShoting = false;
                                hideProgress();
                                ToastHelper.showShort("对题目截图失败");
                            }
                        }
                    } else {
                        // A null result map counts as a failed capture, handled the same way.
                        isShoting = false;
                        hideProgress();
                        ToastHelper.showShort("对题目截图失败");
                    }
                }
            });
        });
        adapter.setOnLabelChange(new ReflectLabelView.IOnLabelChangeListener() {
            @Override
            public void onLabelChange() {
                // findViewHolderForAdapterPosition returns null for rows that are not on screen,
                // so only visible question rows have their labels rebound here.
                int childCount = rvContent.getAdapter().getItemCount();
                for (int i = 0; i < childCount; i++) {
                    Object viewHolder = rvContent.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null && viewHolder instanceof WorkDetailsQuestionHolderV4) {
                        ((WorkDetailsQuestionHolderV4) viewHolder).bindLabelData();
                    }
                }
                // Posted to the main handler so the notifyItemChanged calls for the positions in
                // getPosSet() run after this callback returns, not while holders are being
                // rebound.
                XhStuApplication.mMainHandler.post(() -> {
                    for (Integer index : adapter.getPosSet()) {
                        LogUtils.INSTANCE.d("Label", "pos--->" + index);
                        if (index != null) {
                            adapter.notifyItemChanged(index);
                        }
                    }
                });
            }
        });
        adapter.setOnMenuClickListener((v, topicId, menus, isRdMenu, lock) -> {
            // The popup reports the chosen entry back to onClickMoreMenu through this activity as
            // its callback.
            TopicMenuPop pop = new TopicMenuPop(WorkDetailsActivityV4.this, topicId, menus, isRdMenu, true, false, true, true);
            pop.setOnClickMoreMenuCallback(this);
            pop.show(v);
        });
    }

    private void closeListeningPlayer() {
        // Hides the shared singleton player, so audio started from one item does not keep playing
        // over a new screen or the draft pad.
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void showSubmitBtn(boolean isbol) {
        if (tvUpload != null) {
            if (isbol) {
                tvUpload.setEnabled(true);
                tvUpload.setVisibility(View.VISIBLE);
            } else {
                tvUpload.setEnabled(false);
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                tvUpload.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public String getWorkId() {
        // Returns null when there is no presenter.
        if (presenter != null) {
            return presenter.getWorkId();
        }
        return null;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);

    }

    @Override
    public void setMpView(String stroke, String score, int playNum, int lecturePlayNum, int reviseNum, int reviseAnswerNum, boolean examAbsent, boolean showPlayLectureBtn) {
        //用于判断是否屏蔽底部的提交或者完成按钮
        WorkList workList = presenter.getWorkList();
        // The submit button shows only if the student was not absent and the work list, when
        // present, does not block submission. This runs before the mpView check, so it applies
        // even when the panel is missing.
        showSubmitBtn(!examAbsent && (workList == null || !workList.cannotDoWorkSubmitOfArchive()));
        if (mpView == null) {
            return;
        }

        // Falls back to 100 when there is no work list; otherwise the work list's total score is
        // used.
        int totalScore = 100;
        if (workList != null) {
            totalScore = workList.getTotalScore();
        }

        mpView.setVisibility(View.VISIBLE);
        mpView.setOpenView(ivMpOpen).setExamAbsent(examAbsent)
                .setShowLecture(showPlayLectureBtn)
                .setStroke(stroke)
                .setScore(score)
                .setPlayNum(playNum, lecturePlayNum) //设置总的播放次数和讲解次数
                .setReviseNum(reviseNum, reviseAnswerNum)//订正的数量和未批改的数量
                .setOnPlayClickListener(this)
                .setOnReviseClickListener(this)
                .setTotalScore(totalScore)
                .autoShow();
    }

    private void setReviseNum(int reviseNum) {
        // Updates only a visible panel, so a count that arrives before setMpView has shown the
        // panel is dropped.
        if (mpView != null && mpView.getVisibility() == View.VISIBLE) {
            mpView.updateReviseNum(reviseNum);
        }
    }

    @Override
    public void setListData(List<ItemEntity> datas, boolean examAbsent, boolean isAnswerOpen, boolean showLecture, int subjectId, List<ILabel> commonList) {
        // Makes sure the adapter exists and refreshes its work id and collect flag before the new
        // items replace the old ones.
        initListAdapter();
        adapter.setSubjectId(subjectId);
        adapter.setCommonLabels(commonList);
        adapter.setExamAbsent(examAbsent);
        adapter.setAnswerOpen(isAnswerOpen);
        adapter.setShowLecture(showLecture);
        adapter.replaceAll(datas, presenter.getQuestionAmendMaps());
        // If the presenter names a topic that the adapter can find, the list scrolls so that row
        // sits at the top with no offset. An empty topic id causes no scroll.
        String topicId = presenter.getTopicId();
        Integer pos = adapter.getPositionByQuestionId(topicId);
        if (!TextUtils.isEmpty(topicId) && adapter != null && pos != null) {
            mLinearLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    /**
     * The adapter is created, wired and attached only once. The work id and the collect flag are
     * pushed on every call, followed by a full refresh.
     */
    private void initListAdapter() {
        if (adapter == null) {
            adapter = new WorkDetailsAdapterV4(presenter.getStudentWorkId());
            setAdapterListener();
            rvContent.setAdapter(adapter);
        }
        adapter.setWorkId(presenter.getWorkId());
        adapter.setCanCollect(presenter.getShowCollect());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCloseActivity() {
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the foreground stops listening playback and dismisses any open error-book type
        // dialog.
        closeListeningPlayer();
        ErrorBookWrapper.Companion.onDismissErrorBookTypeDialog(mErrorBookTypeDialog);
        super.onStop();
    }

    @Override
    public void onPlayClick(View view) {
        closeListeningPlayer();
        // Stops listening playback before opening the play-and-correct screen.
        RouteManager.toPlayAndCorrect(this, presenter.getWorkId(), presenter.getStudentWorkId(), presenter.getWorkVersion());
    }

    @Override
    public void onReviseClick(View view) {
        closeListeningPlayer();
        // The whole-work revision route, without an item id, unlike the per-item route in
        // setAdapterListener.
        RouteManager.toReviseWorkV4(this, presenter.getStudentWorkId(), presenter.getWorkVersion());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCountEvent(RefreshWorkDetailCountEvent event) {
        if (event == null || isFinishing() || presenter == null || mpView == null) {
            return;
        }

        if (event.isPlayLecture()) {
            mpView.updatePlayNum(presenter.getPlayLectureCount());
        }
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {

        switch (event.type) {
            case REVISE_WORK_DATA_CHANGE:
                if (presenter != null && event.data instanceof String) {
                    // The event data is the revised item's id, checked to be a String before the
                    // adapter's revision state is refreshed.
                    this.adapter.refreshReviseState(presenter.getStudentWorkId(), event.data.toString());
                }
                break;
            case UPDATE_BAD_QUESTION_BY_WORK_DETAILS:
                LogUtils.INSTANCE.d(TAG, "接收到坏题更新广播");
                if (adapter != null && event.data instanceof String) {
                    // The updated question is read again from the local database by the id in the
                    // event, then handed to the adapter.
                    adapter.updateQuestionBean(DBUtils.queryQuestion(String.valueOf(event.data)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event still shows progress, with an empty message.
        String showMsg = "";

        if (event != null) {
            showMsg = event.getText();
        }

        showProgress(showMsg, false);
    }

    /**
     * 隐藏进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    /**
     * needClearData picks a dialog with retry and cancel buttons. Otherwise a dialog with a single
     * acknowledge button is shown.
     */
    @Override
    public void toShowErrorMsg(boolean needClearData, String msg) {
        if (needClearData) {
            CommonUtil.showTipDialog(this, R.string.tips, msg, R.string.retry, R.color.green_light, R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                @Override
                public void onClickConfirm() {

                }
            });
        } else {
            CommonUtil.showPostiveTipDialog(this, R.string.tips, msg, R.string.ok_i_know, R.color.green_light, new BaseCustomDialog.DialogCommonListener()
            );
        }
    }

    @Override
    public void showDelWorkTips(String tips, boolean isShowRedo) {
        // An open delete-tips dialog is dismissed before a new one is shown, so at most one is
        // ever visible.
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
            delTipsDialog = null;
        }
        delTipsDialog = DoExamWorkManager.Companion.showExamDeleteDialogTips(this, tips, isShowRedo);
    }

    /**
     * Kept so onStop can dismiss the type dialog and the capture flow can tell whether it is
     * showing.
     */
    BaseCustomDialog mErrorBookTypeDialog = null;
    /**
     * True from the start of a capture until a failure, a dialog dismissal or updateShotStatus
     * clears it.
     */
    boolean isShoting = false;
    /**
     * Set while a type dialog is being prepared, so concurrent keys do not open a second one.
     */
    boolean isShowTypeDialog = false;

    @Override
    public void showErrorBookTipPop(boolean isFirst) {
        if (rvContent != null) {
            // Delayed 300 ms so the list has laid out its children. The loop uses one index as
            // both adapter position and child index; these match when the first attached child is
            // position 0. With types [header, question, …], showDefaultPos becomes 1.
            rvContent.postDelayed(() -> {
                        if (rvContent == null) {
                            return;
                        }
                        int childCount = rvContent.getChildCount();
                        if (adapter != null) {
                            //默认查找第一个
                            int showDefaultPos = 0;
                            for (int index = 0; index < childCount; index++) {
                                if (adapter.getItemViewType(index) == ItemEntity.Type.TYPE_TOPIC_QUESTION.ordinal()) {
                                    showDefaultPos = index;
                                    break;
                                }
                            }
                            View childAt = rvContent.getChildAt(showDefaultPos);
                            if (childAt != null) {

                                ImageView addToErrorBook = childAt.findViewById(R.id.addToErrorBook);
                                // The tip is anchored only when that row's add-to-error-book icon
                                // is visible. Closing the tip records the current time as the last
                                // tip time.
                                if (addToErrorBook != null && addToErrorBook.getVisibility() == View.VISIBLE) {

                                    BaseTextPop errorBookTipPop = new BaseTextPop(this);
                                    errorBookTipPop.setOnDismissListener(() -> {
                                        ErrorTipUtils.INSTANCE.putTipTime(CalTimeUtil.Companion.getCurrentTime());
                                    });
                                    errorBookTipPop.setContent(isFirst ? R.string.first_error_book_tips : R.string.over_error_book_tips)
                                            .show(addToErrorBook);
                                }
                            } else {
                                ToastHelper.showShort("获取错题本显示位置失败");
                                LogManager.Companion.getInstance().writeException("V4 获取错题本显示位置失败");
                            }
                        }
                    }
                    , 300);
        }
    }


    @Override
    public void updateShotStatus(boolean isShot) {
        //更新
        this.isShoting = isShot;
    }

    @Override
    public void onClickMoreMenu(String topicId, int menuType) {

        // Menu types other than 1, 2 and 3 are ignored.
        switch (menuType) {
            case 2://增加作答区域
                handleArea(true, topicId);
                break;
            case 3://减少作答区域
                handleArea(false, topicId);
                break;
            case 1://打开草稿本
                // The topic must be stored before showDraft, because showDraft and saveDraft both
                // look up the draft by it.
                draftTopicId = topicId;
                showDraft();
                break;
        }
    }

    private void handleArea(boolean isAdd, String topicId) {
        // Posted so it runs after any pending layout. Nothing happens if the topic is not in the
        // adapter or its row is not attached.
        rvContent.post(() -> {
            Integer integer = adapter.getPositionByQuestionId(topicId);
            if (integer == null || integer < 0) {
                return;
            }
            View view = rvContent.getLayoutManager().findViewByPosition(integer);
            if (view == null) {
                return;
            }
            RecyclerView.ViewHolder childViewHolder = rvContent.getChildViewHolder(view);
            if (childViewHolder instanceof WorkDetailsQuestionHolderV4) {
                WorkDetailsQuestionHolderV4 viewHolder = (WorkDetailsQuestionHolderV4) childViewHolder;
                DetailsQuestionView questionView = viewHolder.itemView.findViewById(R.id.qt_topic);
                if (questionView == null) {
                    return;
                }
                QTQuestionView qtQuestionView = questionView.getQTView();
                if (isAdd) {
                    qtQuestionView.addStemAreaHandwriting();
                } else {
                    qtQuestionView.subtractStemAreaHandwriting();
                }
                // After the handwriting area is grown or shrunk, the row is made focusable.
                viewHolder.itemView.setFocusable(true);
                viewHolder.itemView.setFocusableInTouchMode(true);
            }
        });
    }

    public void showDraft() {
        if (flDraftRoot == null) {
            return;
        }
        closeListeningPlayer();
        // The pad is made visible before its saved strokes are loaded. The soft keyboard is hidden
        // so it does not cover the pad.
        flDraftRoot.setVisibility(View.VISIBLE);
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4 打开草稿本");
        if (presenter != null && draftView != null) {
            // Reads the draft stored for the current student work and draftTopicId and draws it
            // back onto the canvas.
            String path = DataUtils.readDraft(presenter.getStudentWorkId(), draftTopicId);
            draftView.restoreToImage(path);
        }
    }

    @Override
    public void request(SendMessageToXH.Req request) {
        // The request is stored even when api is null, so a later -3 response can still hand it
        // on.
        if (api != null) api.request(request);
        this.req = request;
    }

    @Override
    public void onRequest(BaseRequest baseRequest) {
        // Only logs the incoming request as JSON.
        LogUtils.INSTANCE.d("onRequest", JsonUtil.toJsonString(baseRequest));
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Error code -3 passes the stored request to RouteManager.toArespuncOld. Any other
            // code shows its error text as a toast. A null response is ignored.
            if (-3 == baseResponse.errorCode) {
                RouteManager.toArespuncOld(this, req);
            } else {
                showToast(baseResponse.errorStr);
            }

            LogUtils.INSTANCE.d("onResponse", JsonUtil.toJsonString(baseResponse));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (api != null) {
            // Detaches the share api that initView created.
            api.detach();
        }
        // The type-dialog reference is dropped here; onStop has already asked the wrapper to
        // dismiss it.
        mErrorBookTypeDialog = null;
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
        }
        delTipsDialog = null;
    }


}
