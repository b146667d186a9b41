/*
 * Shows a student's wrong-question bank for one subject: a main list of question details, plus a
 * slide-out menu where the student chooses which homework the questions come from. Data work goes
 * to the WrongTiKuPresenter built in initPresenter, and the presenter answers through
 * IWrongTiKuView callbacks such as getQuestionDetailSuccess, refreshLeftView, notifyAllChoiceState
 * and changeHeadLimitName. Range choices are saved through XHSPUtil under keys made of the subject
 * id, a dash and a key name. The submit button then asks the presenter for the chosen question
 * ids. The AccessoryPlayer singleton plays listening audio and is hidden on content clicks, header
 * clicks, new results, pause and destroy. An IXHAPI instance handles incoming intents and forwards
 * requests, and its responses are shown as toasts or routed on.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.xh.acldlib.base.ISendRequest;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.questionfilter.ErrorRateRangeEnum;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.AnswerStatusBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.PauseListeningPlayerEvent;
import com.xh.acldstu.eventbus.RefreshWrongRangeEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.adapter.LeftHeadAdapter;
import com.xh.acldstu.module.homework.adapter.LeftMainContentAdapter;
import com.xh.acldstu.module.homework.adapter.WrongTikuAdapter;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.presenter.impl.WrongTiKuPresenter;
import com.xh.acldstu.module.homework.ui.IWrongTiKuView;
import com.xh.acldstu.module.work.dialogs.QuestionFilterPopup;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.receiver.ScreenoffReceiver;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.LookQuestionClickSpan;
import com.xh.acldstu.utils.TimeUtil;
import com.xh.acldstu.widget.AbiSlideMenu;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.MyRelativeLayout;
import com.xh.acldstu.widget.QuestionAndAnswerDialog;
import com.xh.acldstu.widget.TopShowWindowView;
import com.xh.acldstu.widget.dialogs.WrongActTimeSelectDialog;
import com.xh.acldstu.widget.footer.SwipRecyclerView;
import com.xh.questiontype.QTQuestionView;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.open.api.IXHAPI;
import com.zalnerex.open.api.IXHAPIEventHandler;
import com.zalnerex.open.api.XHAPIFactory;
import com.zalnerex.open.base.BaseRequest;
import com.zalnerex.open.base.BaseResponse;
import com.zalnerex.open.msg.SendMessageToXH;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

public class WrongTiKuActivity extends BaseActivity implements IWrongTiKuView, OnItemClickListener, OnItemChildClickListener, IXHAPIEventHandler, ISendRequest {
    /**
     * Empty-state view, also registered as the error view; shown when a result is empty and hidden
     * again when the student submits a new range.
     */
    @BindView(R.id.layout_null_content)
    LinearLayout layoutNullContent;
    /**
     * Main question list backed by WrongTikuAdapter; mOnScrollListener pages more questions in
     * when it reaches the bottom.
     */
    @BindView(R.id.fragment_tiku_rv)
    RecyclerView rvList;
    /**
     * Two-column grid of preset range tags taken from the presenter's local data; taps go to
     * onItemClick.
     */
    @BindView(R.id.recyclerHeadView)
    SwipRecyclerView recyclerHeadView;
    /**
     * Homework list inside the slide menu, with load-more paging and per-item child clicks handled
     * in onItemChildClick.
     */
    @BindView(R.id.recyclerMainView)
    SwipRecyclerView recyclerMainView;

    /**
     * Receives a copy of tvLimitName's text on submit or through setBookListName.
     */
    @BindView(R.id.bookListName)
    TextView bookListName;
    /**
     * Shows the question count; set to "0" when the list is empty and blanked on submit when no
     * homework is checked.
     */
    @BindView(R.id.bookListCount)
    TextView bookListCount;
    /**
     * Its selected state marks whether any question type or error rate filter is active.
     */
    @BindView(R.id.filterChoose)
    TextView filterChoose;

    @BindView(R.id.timeSort)
    TextView tvTimeSort;
    @BindView(R.id.slidemenu)
    AbiSlideMenu mSlideMenu;

    @BindView(R.id.slideButton)
    ImageView slideButton;

    /**
     * Its height is handed to the slide menu as the shared header height.
     */
    @BindView(R.id.rl_wrong_head)
    RelativeLayout rlWorngHead;
    @BindView(R.id.slidemenu_content)
    MyRelativeLayout myRelativeLayout;
    /**
     * Forms one submit target together with submit and submitSum; changeHeadLimitName enables or
     * disables all three at once.
     */
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(com.xh.acldlib.R.id.submit)
    TextView submit;
    @BindView(R.id.submitSum)
    TextView submitSum;
    /**
     * Label of the current range, such as a preset tag, a date range or a homework count.
     */
    @BindView(R.id.tv_limitName)
    TextView tvLimitName;
    /**
     * Corner icon whose image, with tvTimeSort's colour, marks a non-default sort in
     * updateTimeSort.
     */
    @BindView(R.id.subscript)
    ImageView subscript;
    /**
     * Shown while the slide menu is open; tapping it closes the menu.
     */
    @BindView(R.id.mask)
    View mask;

    /**
     * Created near the end of initView and detached in onDestroy; request checks it for null
     * because it is not set before initView.
     */
    private IXHAPI api;
    /**
     * Last request passed to request(), kept so onResponse can hand it to
     * RouteManager.toArespuncOld.
     */
    private SendMessageToXH.Req req;
    /**
     * These key names are stored with a subject prefix, so subject 3 reads and writes
     * "3-limitTag", "3-last_sartTime" and "3-last_endTime".
     */
    public static final String LAST_START_TIME = "last_sartTime";
    public static final String LAST_END_TIME = "last_endTime";
    public static final String LIMIT_TAG = "limitTag";

    public static final String WRONG_FILTER_QUESTION_TYPE = "WrongFilterQuestionType";
    public static final String WRONG_FILTER_ERROR_RATE = "WrongFilterErrorRate";

    private WrongTikuAdapter tikuContentAdapter;
    private LeftMainContentAdapter leftMainContentAdapter;
    private TopShowWindowView topRightMenu;
    /**
     * Built lazily on the first filter click and reused afterwards; its values and listener are
     * refreshed on every open.
     */
    private QuestionFilterPopup questionFilterPopup = null;

    /**
     * Registered for screen-off broadcasts in initView and unregistered in onDestroy.
     */
    private ScreenoffReceiver screenoffReceiver;

    /**
     * Delegates to createWrongTiKuPresenter, which is public and can be overridden to supply
     * another presenter.
     */
    @Override
    public XhBasePresenter initPresenter() {
        return createWrongTiKuPresenter();
    }

    /**
     * Hands the current intent to the API with this activity as the event handler; any exception
     * is printed and swallowed so intent handling cannot end the activity.
     */
    private void handleIntent() {
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setIntent must come before handleIntent, because handleIntent reads getIntent(); otherwise
     * the previous intent would be handled again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * The subject comes from the "SUBJECT" extra, defaulting to 0, and is set on the presenter
     * before its initData and before any code builds the subject-prefixed preference keys.
     * EventBus is registered before the network load starts, so progress events posted during that
     * load reach the subscribers below.
     */
    @Override
    public void initView() {
        super.initView();
        ((WrongTiKuPresenter) presenter).setSubject(getIntent().getIntExtra("SUBJECT", 0));
        ((WrongTiKuPresenter) presenter).initData();
        // The loading overlay covers the whole screen and cannot be dismissed by the user.
        if (getProgressLoadingView() != null) {
            getProgressLoadingView().setFillScreen(true).setCancelable(false);
        }

        EventBus.getDefault().register(this);
        initErrorView();
        initSlidingMenu();
        initRecyclerView();
        // The overlay goes up before the background fetch starts; getQuestionDetailSuccess or a
        // HideProgressEvent takes it down.
        showProgress("加载中", true);
        initData();

        IntentFilter localIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenoffReceiver = new ScreenoffReceiver();
        registerReceiver(screenoffReceiver, localIntentFilter);


        api = XHAPIFactory.createXHAPI(this);
        api.setEventHandler(this);
        handleIntent();
    }

    private void initErrorView() {
        addErrorView(layoutNullContent, R.mipmap.ic_empty_cuoti, R.string.empty_cuoti_data);
    }

    /**
     * Redraws every bound question when the activity returns to the foreground, for example after
     * a review or play screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tikuContentAdapter != null) {
            tikuContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter's network fetch runs through Task's executor rather than inline on the calling
     * thread.
     */
    private void initData() {
        Task.getInstance().executor(() -> ((WrongTiKuPresenter) presenter).getNetBookListData());
    }

    /**
     * Links the drag layout to the menu; the slide listener keeps the mask visibility and the
     * toggle button icon in step with the menu's open state.
     */
    private void initSlidingMenu() {
        myRelativeLayout.setDragLayout(mSlideMenu);
        mSlideMenu.setCommonHeadHeight(rlWorngHead);

        mSlideMenu.setOnSlideListener(new AbiSlideMenu.OnSlideListener() {
            @Override
            public void onShowMenu() {
                mask.setVisibility(View.VISIBLE);
                slideButton.setImageResource(R.mipmap.ic_question_bank_directory_close);
            }

            @Override
            public void onHideMenu() {
                mask.setVisibility(View.GONE);
                slideButton.setImageResource(R.mipmap.ic_question_bank_directory);
            }
        });
    }

    private void initRecyclerView() {

        // Both left adapters start with no data; the head grid is filled at once from local data,
        // while the homework list waits for refreshLeftView.
        LeftHeadAdapter leftHeadAdapter = new LeftHeadAdapter(R.layout.item_lefthead_view, null);
        leftHeadAdapter.setOnItemClickListener(this);
        recyclerHeadView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerHeadView.setAdapter(leftHeadAdapter);
        leftHeadAdapter.setNewData(((WrongTiKuPresenter) presenter).getLocalHeadViewData());

        leftMainContentAdapter = new LeftMainContentAdapter(R.layout.item_leftmain_view, null);
        leftMainContentAdapter.setOnItemChildClickListener(this);
        // Paging goes through onLeftLoadMore; the presenter answers with refreshLeftView, or with
        // onNoMore to end paging.
        leftMainContentAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((WrongTiKuPresenter) presenter).onLeftLoadMore();
            }
        });

        // With no item animator, notifyItemChanged calls from notifyAllChoiceState redraw rows
        // without the default change animation.
        recyclerMainView.setItemAnimator(null);
        recyclerMainView.setLayoutManager(new LinearLayoutManager(AjLatexMath.getContext()));
        recyclerMainView.setAdapter(leftMainContentAdapter);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Every content click first hides the listening player, then acts on the clicked view's
        // id, using position to index the adapter's question list.
        tikuContentAdapter = new WrongTikuAdapter(this, new WrongTikuAdapter.OnTimuSelectedListener() {
            @Override
            public void onContentClick(int position, View view, QTQuestionView qtQuestionView, String questionId) {
                closeListeningPlayer();
                switch (view.getId()) {
                    case R.id.explain:
                        CommonUtil.showExplanatDialog(WrongTiKuActivity.this, tikuContentAdapter.getQuestionLibContentInfos().get(position).getExplainContent());
                        break;
                    case R.id.tiwen:
                        QuestionAndAnswerDialog questionAndAnswerDialog = new QuestionAndAnswerDialog(WrongTiKuActivity.this);
                        List<String> questionIds = new ArrayList<>();
                        // Builds the question id list for the dialog; a real parent id is put
                        // first, so a child "12" with parent "5" gives ["5","12"], and a parent id
                        // of "0" gives just ["12"].
                        questionIds.add(qtQuestionView.getQuestion().getQTQuestionEntity_2().getQuestionContent_2().getQuestionId());
                        if (!TextUtils.equals("0", qtQuestionView.getQuestion().getQTQuestionEntity_2().getQuestionContent_2().getParentQuestionId())) {
                            questionIds.add(0, qtQuestionView.getQuestion().getQTQuestionEntity_2().getQuestionContent_2().getParentQuestionId());
                        }
                        questionAndAnswerDialog.setQuestionId(questionIds, qtQuestionView.getQuestion().isShowAnswer());
                        questionAndAnswerDialog.show();
                        break;
                    case R.id.explainSmall:
                        CommonUtil.showExplanatDialog(WrongTiKuActivity.this, tikuContentAdapter.getQuestionLibContentInfos().get(position).getExplainContent());
                        break;
                    // For a top-level combined question that shows son questions, has a child
                    // layout and a non-empty son id string, the comma-separated son ids are added
                    // before the question's own id. For example, "a,b" plus "p" gives {a,b,p}; the
                    // HashSet drops repeats and keeps no order.
                    case R.id.playCourse: {
                        //播放讲题列表给的就是最小的子问题:没有父问题的问题和子问题
                        QuestionDetailBean questionDetailBean = tikuContentAdapter.getQuestionLibContentInfos().get(position);
                        Set<String> allQuestionIds = new HashSet<>();
                        //获取组合题所有的子问题
                        if (!TopicUtils.haveParentId(questionDetailBean.getParentQuestionId())
                                && questionDetailBean.isShowSelectSonQuestion()
                                && TopicUtils.isChildQuestionLayout(questionDetailBean.getLayoutType())
                                && !TextUtils.isEmpty(questionDetailBean.getSonQuestionIds())) {
                            allQuestionIds.addAll(Arrays.asList(questionDetailBean.getSonQuestionIds().split(",")));
                        }
                        allQuestionIds.add(questionId);
                        CommonUtil.showPlayDialog(WrongTiKuActivity.this, "", "", allQuestionIds, false, true);
                        break;
                    }
                    // The small play button passes the bean's full question id collection
                    // unchanged.
                    case R.id.playCourseSmall: {
                        QuestionDetailBean questionDetailBean = tikuContentAdapter.getQuestionLibContentInfos().get(position);
                        CommonUtil.showPlayDialog(WrongTiKuActivity.this, "", "", questionDetailBean.getAllQuestionIds(), false, true);
                        break;
                    }
                    // The review flag is stored under the new id, but the answer and lecture flags
                    // and the review screen use the old id that the adapter maps back from the
                    // position. The lecture flag also depends on the answer flag.
                    case R.id.tv_review_old_question:
                        //将该题目标记为已查看旧题状态
                        DBUtils.updateQuestionReviewed("", questionId);
                        //进入查看旧版取值，由于列表中id已经被换掉的新id，所以查看旧版时要转换为旧的ID
                        String oldQuestionId = tikuContentAdapter.getOldIdByNewId(position);
                        boolean anwerOPen = AnswerStatusBean.isWrongTikuAnswerOpen(oldQuestionId);
                        boolean lectureOpen = AnswerStatusBean.isWrongTikuLectureOpen(anwerOPen, oldQuestionId);
                        LogUtils.INSTANCE.d(WrongTiKuActivity.class, "isAnwerOpen--->" + anwerOPen + ",isLectureOpen--->" + lectureOpen);
                        RouteManager.toReviewQuestionAct(WrongTiKuActivity.this, oldQuestionId, "", anwerOPen, lectureOpen, "查看旧题");
                        break;
                }
            }
        });
        tikuContentAdapter.setOnListeningClickListener(onListeningClickListener);

        rvList.setAdapter(tikuContentAdapter);
        rvList.addOnScrollListener(mOnScrollListener);
    }

    public WrongTiKuPresenter createWrongTiKuPresenter() {
        return new WrongTiKuPresenter();
    }

    /**
     * Puts the sort back to ascending in the label, the presenter, the popup adapter and the
     * styling. This is skipped when the sort popup was never created, because that popup's menu is
     * the only other place the sort is changed.
     */
    private void reView() {
        if (topRightMenu != null) {
            tvTimeSort.setText("时间升序");
            ((WrongTiKuPresenter) presenter).setTimeSort("时间升序");
            topRightMenu.getmAdapter().setTimeSort("时间升序");
            updateTimeSort("时间升序");
        }
    }

    @OnClick({R.id.mask, R.id.timeSort, R.id.filterChoose})
    public void onViewClicked(View view) {
        closeListeningPlayer();
        switch (view.getId()) {
            case R.id.filterChoose:
                if (questionFilterPopup == null) {
                    questionFilterPopup = new QuestionFilterPopup(this);
                }
                // Current subject, checked types, all user types and checked error rates are
                // pushed on every open, so the popup always starts from the presenter's state.
                questionFilterPopup.setFilterValues(((WrongTiKuPresenter) presenter).getSubject(),
                        ((WrongTiKuPresenter) presenter).getCheckedQuestionTypes(),
                        ((WrongTiKuPresenter) presenter).getAllUserTypes(),
                        ((WrongTiKuPresenter) presenter).getCheckedErrorRates());
                questionFilterPopup.setOnFilterChangedListener(new QuestionFilterPopup.OnFilterChangedListener() {
                    @Override
                    public void onFilterChanged(Set<Integer> userTypes, Set<? extends ErrorRateRangeEnum> errorRates) {
                        // The Kotlin listener hands the enum set over as Set<? extends ErrorRateRangeEnum>.
                        ((WrongTiKuPresenter) presenter).setFilterType(userTypes, (Set<ErrorRateRangeEnum>) errorRates);
                        //根据科目，筛选条件获取题目ID
                        ((WrongTiKuPresenter) presenter).getPropertyQuestion();
                    }
                });
                questionFilterPopup.setAlphaBackground(false);
                questionFilterPopup.show(view, false);
                break;
            case R.id.timeSort:
                // The popup is moved left by half the button width; a 200-pixel-wide button gives
                // a 100-pixel shift.
                showChoiceDialog(tvTimeSort, "TimeSort", ((WrongTiKuPresenter) presenter).getQuestionTypeData("TimeSort"), tvTimeSort.getWidth() / 2);
                break;
            case R.id.mask:
                if (mSlideMenu != null) {
                    mSlideMenu.hideMenu();
                }
                break;
        }
    }

    /**
     * 显示右上角筛选弹窗
     */
    public void showChoiceDialog(View view, String str, List<String> list, int showX) {
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }
        if (topRightMenu == null) {
            topRightMenu = new TopShowWindowView(this);
            topRightMenu.showIcon(false).dimBackground(false).needAnimationStyle(false).setAnimationStyle(R.style.TRM_ANIM_STYLE);
        }
        switch (str) {
            case "TimeSort":
                if (TextUtils.isEmpty(topRightMenu.getmAdapter().getTimeSort())) {
                    topRightMenu.getmAdapter().setTimeSort("时间升序");
                }
                break;
        }
        // The menu items and click listener are replaced on every call, and the listener captures
        // the current str.
        topRightMenu
                .addMenuList(list, str)
                .setOnMenuItemClickListener(new TopShowWindowView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(String label, int position) {
                        switch (str) {
                            case "TimeSort":
                                // The order matters: the adapter, presenter and label take the new
                                // sort first, then the presenter rebuilds its question id list for
                                // that label from local data, and only then fetches the questions.
                                topRightMenu.getmAdapter().setTimeSort(label);
                                ((WrongTiKuPresenter) presenter).setTimeSort(label);
                                tvTimeSort.setText(label);
                                ((WrongTiKuPresenter) presenter).setQuestionPropertieList(((WrongTiKuPresenter) presenter).localGetChoiceQuestionIds(label));
                                ((WrongTiKuPresenter) presenter).getPropertyQuestion();
                                updateTimeSort(label);
                                break;
                        }
                        topRightMenu.getmAdapter().notifyDataSetChanged();
                        tikuContentAdapter.notifyDataSetChanged();
                    }
                });
        topRightMenu.getmAdapter().notifyDataSetChanged();
        topRightMenu.showAsDropDown(view, -showX, 0);
    }

    /**
     * Any label other than ascending gets the highlighted icon and green text; ascending goes back
     * to the normal icon and gray text.
     */
    private void updateTimeSort(String label) {
        if (!TextUtils.equals(label, "时间升序")) {
            subscript.setImageResource(R.mipmap.ic_xiajiaobiao_pre);
            tvTimeSort.setTextColor(getResources().getColor(R.color.green_light));
        } else {
            subscript.setImageResource(R.mipmap.ic_xiajiaobiao_nor);
            tvTimeSort.setTextColor(getResources().getColor(R.color.gray_999));
        }
    }

    /**
     * A null or empty result shows the empty view, but the adapter still receives the list and the
     * overlay is hidden either way.
     */
    @Override
    public void getQuestionDetailSuccess(final List<QuestionDetailBean> bean) {
        closeListeningPlayer();
        if (bean != null && bean.size() > 0) {
            layoutNullContent.setVisibility(View.GONE);
        } else {
            layoutNullContent.setVisibility(View.VISIBLE);
        }
        tikuContentAdapter.refreshData(bean);
        hideProgress();
    }

    /**
     * Hides the player entirely, while pauseAccessoryPlayer only pauses it; the
     * PauseListeningPlayerEvent subscriber uses the pause.
     */
    private void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    private void pauseAccessoryPlayer() {
        AccessoryPlayer.getInstance().pause();
    }

    @OnClick(R.id.slideButton)
    public void slideIsChecked() {
        if (mSlideMenu.isShowMenu()) {
            mSlideMenu.hideMenu();
        } else {
            mSlideMenu.showMenu();
        }
    }

    /**
     * Each open resets the singleton player, binds it to this activity and its view, loads the url
     * and shows it.
     */
    private WrongTikuAdapter.OnListeningClickListener onListeningClickListener = new WrongTikuAdapter.OnListeningClickListener() {
        @Override
        public void onOpenListeningPlayer(String url, String text) {
            AccessoryPlayer.getInstance().reset().initContext(WrongTiKuActivity.this).initView()
                    .setAccessoryUrl(url).show();
        }
    };

    /**
     * Clears the adapter, shows the empty view and sets the count to "0" in one step.
     */
    @Override
    public void showQuestionListEmpty() {
        tikuContentAdapter.refreshData(null);
        layoutNullContent.setVisibility(View.VISIBLE);
        bookListCount.setText("0");
    }

    /**
     * The error message falls back to a toast only when TipDialogHelper reports that it showed no
     * dialog for this code.
     */
    @Override
    public void loadFail(int code, String errorMsg, String tipTitle, String tipContent) {
        if (!TipDialogHelper.showTipDialog(this, code, tipTitle, tipContent)) {
            showToast(errorMsg);
        }
    }

    @Override
    public void setBookListCount(int size) {
        bookListCount.setText(String.valueOf(size));
    }

    @OnClick(R.id.headGoBack)
    public void onViewClicked() {
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event shows the progress view with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseListeningPlayer(PauseListeningPlayerEvent event) {
        pauseAccessoryPlayer();
    }

    // Loads more questions once the list can no longer scroll down
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false once the list is at its end, and onScrolled can fire
            // several times there, so getTikuQuestionDetailMore may be called repeatedly.
            if (!recyclerView.canScrollVertically(1)) {
                ((WrongTiKuPresenter) presenter).getTikuQuestionDetailMore();
            }
        }
    };

    @Override
    public void changeHeadLimitName(String tag) {
        // The checked homework count is always shown as "(n)". The custom-count tag and an empty
        // tag give the same result: with 4 checked the label reads "4份作业" and submit is enabled,
        // and with 0 it is blank and disabled. Any other tag becomes the label itself, and submit
        // is disabled only when the count is 0.
        int checkWorkCount = ((WrongTiKuPresenter) presenter).getCheckWorkCount();
        submitSum.setText("(" + checkWorkCount + ")");
        if (!TextUtils.isEmpty(tag)) {
            if ("自定义作业数量".equals(tag)) {
                if (checkWorkCount == 0) {
                    tvLimitName.setText("");
                    // The three submit views are toggled together because each one is bound to the
                    // submit branch of onLeftItemClicked.
                    llSubmit.setBackground(getResources().getDrawable(R.color.head_background));
                    llSubmit.setClickable(false);
                    submit.setClickable(false);
                    submitSum.setClickable(false);
                } else {
                    tvLimitName.setText(checkWorkCount + "份作业");
                    llSubmit.setBackground(getResources().getDrawable(R.drawable.bg_item_click));
                    llSubmit.setClickable(true);
                    submit.setClickable(true);
                    submitSum.setClickable(true);
                }
            } else {
                tvLimitName.setText(tag);
                llSubmit.setBackground(getResources().getDrawable(R.drawable.bg_item_click));
                llSubmit.setClickable(true);
                submit.setClickable(true);
                submitSum.setClickable(true);
                if (checkWorkCount == 0) {
                    llSubmit.setBackground(getResources().getDrawable(R.color.head_background));
                    llSubmit.setClickable(false);
                    submit.setClickable(false);
                    submitSum.setClickable(false);
                }
            }
        } else {
            if (checkWorkCount == 0) {
                tvLimitName.setText("");
                llSubmit.setBackground(getResources().getDrawable(R.color.head_background));
                llSubmit.setClickable(false);
                submit.setClickable(false);
                submitSum.setClickable(false);
            } else {
                tvLimitName.setText(checkWorkCount + "份作业");
                llSubmit.setBackground(getResources().getDrawable(R.drawable.bg_item_click));
                llSubmit.setClickable(true);
                submit.setClickable(true);
                submitSum.setClickable(true);
            }
        }
    }

    @Override
    public void refreshLeftView(List<LeftWorkBean> leftWorkBeans) {
        // Replaces the whole homework list with the presenter's data.
        leftMainContentAdapter.setNewData(leftWorkBeans);
    }

    @Override
    public void onNoMore() {
        // Marks paging as finished so the adapter stops asking onLeftLoadMore for more.
        leftMainContentAdapter.loadMoreEnd();
    }

    @Override
    public void setBookListName() {
        // Copies the current range label into the list header.
        bookListName.setText(tvLimitName.getText());
    }

    @Override
    public void clearOldNewRelation() {
        // Guarded because the adapter exists only after initRecyclerView has run.
        if (tikuContentAdapter != null) {
            tikuContentAdapter.clearOldNewRelation();
        }
    }

    @Override
    public void notifyObtainOldNewRelation(final HashMap<String, String> oldNewRelation, boolean needTip) {
        // The map's keys are the new ids; the adapter keeps the whole map so it can map positions
        // back to old ids.
        tikuContentAdapter.setOldNewRelation(oldNewRelation);//保存新旧关系图
        final Set<String> newIds = oldNewRelation.keySet();
        String headString = "部分题目内容或答案已纠正，请更新题目避免被错题误导。查看题目 >";
        SpannableString upSp = new SpannableString(headString);
        // "查看题目 >" has 6 characters, so the clickable span from startIndex to startIndex + 6
        // covers exactly that trailing link text.
        int startIndex = headString.indexOf("查看题目 >");
        upSp.setSpan(new LookQuestionClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WrongTiKuPresenter) presenter).updateOldNewRelation(newIds);
                RouteManager.toReviewOldQuestion(WrongTiKuActivity.this, oldNewRelation);
            }
        }, getResources().getColor(R.color.green_light)), startIndex, startIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without needTip only the mapping is stored; with it, a dialog shows the linked text, and
        // confirming also marks the new ids.
        if (needTip) {
            CommonUtil.showPostiveTipDialog(this, R.string.question_modified_question,
                    upSp, R.string.ok_i_know, R.color.green_light, true, new BaseCustomDialog.DialogCommonListener() {
                        @Override
                        public void onClickConfirm() {
                            ((WrongTiKuPresenter) presenter).updateOldNewRelation(newIds);
                            super.onClickConfirm();
                        }
                    });
        }
    }

    /**
     * A null item redraws the whole homework list; otherwise only the row at the item's stored
     * position is redrawn.
     */
    @Override
    public void notifyAllChoiceState(LeftWorkBean item) {
        if (item == null) {
            leftMainContentAdapter.notifyDataSetChanged();
        } else {
            leftMainContentAdapter.notifyItemChanged(item.getPosition());
        }
    }

    /**
     * Handles only the homework list; null items are ignored. Items in the exam state cannot be
     * toggled. Any toggle or month select-all switches the stored range tag to the custom count
     * and refreshes the header.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof LeftMainContentAdapter) {
            LeftWorkBean item = ((LeftMainContentAdapter) adapter).getItem(position);
            if (item == null) return;

            String prefixKey = ((WrongTiKuPresenter) presenter).getSubject() + "-";

            switch (view.getId()) {
                case R.id.cb_leftWork:
                case R.id.ll_leftWorkitem:
                    //处于考试中状态不做处理
                    if (item.isExam())
                        return;
                    ((WrongTiKuPresenter) presenter).getLeftWorkState(item, adapter.getViewByPosition(position, R.id.cb_leftWork));
                    XHSPUtil.put(prefixKey + LIMIT_TAG, "自定义作业数量");
                    changeHeadLimitName("自定义作业数量");
                    break;
                case R.id.tv_month_isAllChoice:
                    ((WrongTiKuPresenter) presenter).setAllChoiceState(item);
                    XHSPUtil.put(prefixKey + LIMIT_TAG, "自定义作业数量");
                    changeHeadLimitName("自定义作业数量");
                    break;
            }
        }
    }

    /**
     * The tapped preset tag decides the range. The two date tags open the time dialog in mode 0 or
     * mode 1, and everything else is limited by TimeUtil.getLimitMs(tag) with an end of 0 and
     * labelled with the tag itself.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof LeftHeadAdapter) {
            String limitTag = ((LeftHeadAdapter) adapter).getData().get(position);
            String prefixKey = ((WrongTiKuPresenter) presenter).getSubject() + "-";
            switch (limitTag) {
                case "本学期作业":
                    // Blocks a fast second tap so that two time dialogs cannot open.
                    if (OnClickHelper.isFastDoubleClick()) return;
                    WrongActTimeSelectDialog stimeSelectDialog = new WrongActTimeSelectDialog(this, 0);
                    stimeSelectDialog.setOnDialogClickListener(new WrongActTimeSelectDialog.OnTimeDialogClickListener() {
                        @Override
                        public void sure(long startTime, long endTime) {
                            // Saves the tag and the exact start and end times under the subject
                            // prefix before filtering. The label shows the start day and the day
                            // before endTime, as given by getBeforeDay.
                            XHSPUtil.put(prefixKey + LIMIT_TAG, limitTag);
                            XHSPUtil.put(prefixKey + LAST_START_TIME, startTime);//最后一次设置时间段
                            XHSPUtil.put(prefixKey + LAST_END_TIME, endTime);//最后一次设置时间段
                            ((WrongTiKuPresenter) presenter).limitWorkListData(startTime, endTime);
                            changeHeadLimitName((TimeUtil.getMonthDay(startTime) + "-" + TimeUtil.getMonthDay(TimeUtil.getBeforeDay(endTime)) + " " + "的作业"));
                        }

                        @Override
                        public void cancel(Object data) {
                        }
                    });
                    stimeSelectDialog.show();
                    break;
                case "指定时间段作业":
                    if (OnClickHelper.isFastDoubleClick()) return;
                    WrongActTimeSelectDialog dialog = new WrongActTimeSelectDialog(this, 1);
                    dialog.setOnDialogClickListener(new WrongActTimeSelectDialog.OnTimeDialogClickListener() {
                        @Override
                        public void sure(long startTime, long endTime) {
                            XHSPUtil.put(prefixKey + LIMIT_TAG, limitTag);
                            XHSPUtil.put(prefixKey + LAST_START_TIME, startTime);//最后一次设置时间段
                            XHSPUtil.put(prefixKey + LAST_END_TIME, endTime);//最后一次设置时间段
                            ((WrongTiKuPresenter) presenter).limitWorkListData(startTime, endTime);
                            changeHeadLimitName((TimeUtil.getMonthDay(startTime) + "-" + TimeUtil.getMonthDay(TimeUtil.getBeforeDay(endTime)) + " " + "的作业"));
                        }

                        @Override
                        public void cancel(Object data) {
                        }
                    });
                    dialog.show();
                    break;
                default:
                    XHSPUtil.put(prefixKey + LIMIT_TAG, limitTag);
                    ((WrongTiKuPresenter) presenter).limitWorkListData(TimeUtil.getLimitMs(limitTag), 0);
                    changeHeadLimitName(((LeftHeadAdapter) adapter).getData().get(position));
                    break;
            }
        }
    }

    @OnClick({R.id.ll_submit, com.xh.acldlib.R.id.submit, R.id.submitSum, com.xh.acldlib.R.id.back, R.id.iv_iconDelete})
    public void onLeftItemClicked(View view) {
        switch (view.getId()) {
            case com.xh.acldlib.R.id.submit:
            case R.id.submitSum:
            case R.id.ll_submit:
                mSlideMenu.hideMenu();
                layoutNullContent.setVisibility(View.GONE);
                showProgress("加载中");
                reView();
                ((WrongTiKuPresenter) presenter).getChoiceQuestionIds();
                bookListName.setText(tvLimitName.getText());
                if (((WrongTiKuPresenter) presenter).getCheckWorkCount() == 0) {
                    bookListCount.setText("");
                }
                break;
            // The delete icon returns the presenter to its normal state, redraws the header as if
            // no tag were set and stores an empty tag for this subject.
            case R.id.iv_iconDelete:
                ((WrongTiKuPresenter) presenter).setNormalState();
                changeHeadLimitName(null);
                String prefixKey = ((WrongTiKuPresenter) presenter).getSubject() + "-";
                XHSPUtil.put(prefixKey + LIMIT_TAG, ""); //清除
                break;
            case com.xh.acldlib.R.id.back:
                mSlideMenu.hideMenu();
                break;
        }
    }

    /**
     * The filter button is highlighted as soon as either the checked question types or the checked
     * error rates are non-empty.
     */
    @Override
    public void updateChooseFilterView() {
        if (Utils.isListEmpty(((WrongTiKuPresenter) presenter).getCheckedQuestionTypes()) && Utils.isListEmpty(((WrongTiKuPresenter) presenter).getCheckedErrorRates())) {
            filterChoose.setSelected(false);
        } else {
            filterChoose.setSelected(true);
        }
    }

    /**
     * Leaving the foreground hides the listening player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeListeningPlayer();
    }

    /**
     * The API is detached, and a RefreshWrongRangeEvent carrying the subject is posted for other
     * subscribers before the player and the receiver are released; super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if (api != null) {
            api.detach();
        }
        if (presenter != null) {
            EventBus.getDefault().post(new RefreshWrongRangeEvent(((WrongTiKuPresenter) presenter).getSubject()));
        }
        closeListeningPlayer();
        if (screenoffReceiver != null) {
            unregisterReceiver(screenoffReceiver);
        }
        super.onDestroy();
    }

    /**
     * The request is forwarded only when the API exists, but it is stored either way so onResponse
     * can reuse it.
     */
    @Override
    public void request(final SendMessageToXH.Req r) {
        if (api != null) {
            api.request(r);
        }
        req = r;
    }

    /**
     * Logs each incoming request as JSON.
     */
    @Override
    public void onRequest(BaseRequest request) {
        LogUtils.INSTANCE.d("onRequest", JsonUtil.toJsonString(request));
    }

    /**
     * Null responses are ignored. Error code -3 routes to RouteManager.toArespuncOld with the
     * stored request, any other code shows errorStr as a toast, and every non-null response is
     * logged as JSON.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            if (-3 == baseResponse.errorCode) {
                RouteManager.toArespuncOld(this, req);
            } else {
                showToast(baseResponse.errorStr);
            }
            LogUtils.INSTANCE.d("onResponse", JsonUtil.toJsonString(baseResponse));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wrong_ti_ku;
    }
}
