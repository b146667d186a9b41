/*
 * Shows the student's home list of works in three sections (focus-on, new and to-be-corrected),
 * each with its own RecyclerView, adapter, sticky header, count text and "more" button. A refresh
 * starts in onRefresh, which asks the presenter to reload. The presenter answers through
 * setNewWorkData(long, ...) or requestFailedShowEmptyView, and ends the cycle with
 * onRefreshComplete. Visibility callbacks keep an application-wide "work list visible" flag
 * current, and that flag decides whether a RefreshWorkListEvent reloads the lists. Removals and
 * single-item reloads are applied to all three adapters at once, because the fragment does not
 * track which section holds a given work.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.CatchIndexOutLinearLayoutManager;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.eventbus.RefreshWorkListEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.adapter.WorkListAdapter;
import com.xh.acldstu.module.work.amin.FadeInLeftAnimator;
import com.xh.acldstu.module.work.bean.WorkIndexItemBean;
import com.xh.acldstu.module.work.helper.WorkListHelper;
import com.xh.acldstu.module.work.listener.OnRemoveItemListener;
import com.xh.acldstu.module.work.listener.OnWorkListClickListener;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.ui.IWorkHomeView;
import com.xh.acldstu.utils.GlEventBusUtils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页作业页面
 */
public class WorkHomeFragment extends BaseFragment<IWorkHomeView, WorkHomePresenter> implements IWorkHomeView,
        OnWorkListClickListener, OnRemoveItemListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rlFocusOnStickyHeader)
    RelativeLayout rlFocusOnStickyHeader;
    @BindView(R.id.tvFocusOnWorkCount)
    TextView tvFocusOnWorkCount;
    @BindView(R.id.rvFocusOn)
    RecyclerView rvFocusOn;
    @BindView(R.id.llFocusOnMore)
    LinearLayout llFocusOnMore;
    @BindView(R.id.rlNewWorkStickyHeader)
    RelativeLayout rlNewWorkStickyHeader;
    @BindView(R.id.tvNewWorkCount)
    TextView tvNewWorkCount;
    @BindView(R.id.rvNewWork)
    RecyclerView rvNewWork;
    @BindView(R.id.llNewWorkMore)
    LinearLayout llNewWorkMore;
    @BindView(R.id.rlCorrectStickyHeader)
    RelativeLayout rlCorrectStickyHeader;
    @BindView(R.id.tvCorrectWorkCount)
    TextView tvCorrectWorkCount;
    @BindView(R.id.rvCorrectWork)
    RecyclerView rvCorrectWork;
    @BindView(R.id.llCorrectWorkMore)
    LinearLayout llCorrectWorkMore;

    @BindView(R.id.tvIndexFocusOnItem)
    TextView tvIndexFocusOnItem;
    @BindView(R.id.tvIndexItemNewWork)
    TextView tvIndexItemNewWork;
    @BindView(R.id.tvIndexItemCorrectWork)
    TextView tvIndexItemCorrectWork;
    @BindView(R.id.tvTotalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    /**
     * One adapter per section. Each is created in initList with this fragment as its click and
     * remove listener and with the shared presenter.
     */
    private WorkListAdapter mFocusOnAdapter = null;
    private WorkListAdapter mNewWorkAdapter = null;
    private WorkListAdapter mCorrectWorkAdapter = null;
    /**
     * Guards against starting a refresh while one is in flight. It is set inside the posted
     * runnable in onRefresh and cleared only in onRefreshComplete.
     */
    private boolean isRequest = false;
    /**
     * Sum of the three section counts from the last data delivery. onRemoveWorkItem lowers it by
     * one per removal until the next refresh replaces it.
     */
    private long totalCount = 0;

    /**
     * Makes the host activity's schema URI handling run once, on the first new-work data delivery.
     */
    private boolean isFirst = true;

    @Override
    public WorkHomePresenter initPresenter() {
        // The presenter comes from initWorkHomePresenter, so a subclass can supply a different
        // presenter by overriding that method.
        return initWorkHomePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_work_home;
    }

    @Override
    protected void initView() {
        super.initView();

        // One medium sans typeface is shared by the title and the three section index labels.
        Typeface tfSmall = FontProvider.getTypeface(FontType.SANS_MEDIUM);
        tvTitle.setTypeface(tfSmall);

        tvIndexFocusOnItem.setTypeface(tfSmall);
        tvIndexItemNewWork.setTypeface(tfSmall);
        tvIndexItemCorrectWork.setTypeface(tfSmall);


        // All three headers start hidden; the set...Data methods show them once data or a
        // placeholder arrives.
        rlFocusOnStickyHeader.setVisibility(View.GONE);
        rlNewWorkStickyHeader.setVisibility(View.GONE);
        rlCorrectStickyHeader.setVisibility(View.GONE);

        // The adapters are created before registering for events, so a reload event delivered
        // after registration finds them set.
        initList();
        GlEventBusUtils.register(this);
        // Marks the list as visible, which onRefreshWorkListEvent checks before reloading.
        XhStuApplication.getXhApplication().setWorkListVisible(true);

        // The feedback entry appears only when this config flag is true.
        if (ConstConfigHelper.getBooleanValue("CONFIG_HOMEWORK_FEEDBACK")) {
            tvFeedback.setVisibility(View.VISIBLE);
        } else {
            tvFeedback.setVisibility(View.GONE);
        }

    }


    private void initList() {
        srlRefresh.setOnRefreshListener(this);
        // All three lists get the same setup: a vertical, non-reversed layout, a fade-in-left
        // animator with 250 ms remove and move times, and their own adapter.
        rvFocusOn.setHasFixedSize(true);
        rvFocusOn.setSaveEnabled(true);
        rvFocusOn.setClipToPadding(false);
        rvFocusOn.setLayoutManager(new CatchIndexOutLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter takes the presenter as a BasePresenter, hence the cast.
        mFocusOnAdapter = new WorkListAdapter(this, this, (BasePresenter) presenter);
        FadeInLeftAnimator animator1 = new FadeInLeftAnimator();
        animator1.setRemoveDuration(250);
        animator1.setMoveDuration(250);
        rvFocusOn.setItemAnimator(animator1);
        rvFocusOn.setAdapter(mFocusOnAdapter);

        rvNewWork.setHasFixedSize(true);
        rvNewWork.setSaveEnabled(true);
        rvNewWork.setClipToPadding(false);
        rvNewWork.setLayoutManager(new CatchIndexOutLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mNewWorkAdapter = new WorkListAdapter(this, this, (BasePresenter) presenter);
        FadeInLeftAnimator animator2 = new FadeInLeftAnimator();
        animator2.setRemoveDuration(250);
        animator2.setMoveDuration(250);
        rvNewWork.setItemAnimator(animator2);
        rvNewWork.setAdapter(mNewWorkAdapter);

        rvCorrectWork.setHasFixedSize(true);
        rvCorrectWork.setSaveEnabled(true);
        rvCorrectWork.setClipToPadding(false);
        rvCorrectWork.setLayoutManager(new CatchIndexOutLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mCorrectWorkAdapter = new WorkListAdapter(this, this, (BasePresenter) presenter);
        FadeInLeftAnimator animator3 = new FadeInLeftAnimator();
        animator3.setRemoveDuration(250);
        animator3.setMoveDuration(250);
        rvCorrectWork.setItemAnimator(animator3);
        rvCorrectWork.setAdapter(mCorrectWorkAdapter);
    }

    private void setTotalNumberText(long totalCount) {
        // The null check lets this run safely after the bound views are gone.
        if (tvTotalNumber != null) {
            tvTotalNumber.setText(String.valueOf(totalCount));
        }
    }

    /**
     * 首页切换进来
     */
    public void onUserVisibleUpdate() {
        // Public entry point so the home container can trigger the same refresh as the fragment
        // becoming visible again.
        onUserVisible();
    }

    /**
     * 显示作业提示
     */
    private void showWorkNoticeDialog() {

        // Context is null when the fragment is detached; the notice dialog is skipped then.
        Context mContext = getContext();

        if (mContext != null) {
            // When the dialog reports REMOVE_HOME, the home notice is cleared; any other result
            // re-fetches the red-dot counts instead.
            WorkNoticeUtil.Companion.showWorkNoticeForFirstHome(mContext, removeRedEnum -> {
                if (removeRedEnum == WorkNoticeUtil.RemoveRedEnum.REMOVE_HOME) {
                    WorkNoticeUtil.Companion.removeWorkNoticeForHome();
                } else {
                    WorkNoticeUtil.Companion.getWorkNoticeRedCounts();
                }
            });
        }

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first visibility shows a loading indicator before refreshing. Later visibility goes
        // through onUserVisible without it.
        showProgress("加载中", true);
        onRefresh();

    }

    @Override
    protected void onFirstUserInvisible() {
        super.onFirstUserInvisible();
        // Clearing the flag makes RefreshWorkListEvent ignored while the fragment is off screen.
        XhStuApplication.getXhApplication().setWorkListVisible(false);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        XhStuApplication.getXhApplication().setWorkListVisible(true);
        // The remove-red flag is reset before the refresh, so the notice handling triggered by the
        // new data starts fresh.
        WorkNoticeUtil.Companion.resetRequestRemoveRedByHomeFlag();
        onRefresh();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        XhStuApplication.getXhApplication().setWorkListVisible(false);
    }

    @Override
    public void onRefresh() {
        // A refresh already in progress absorbs this call, so pull-to-refresh, events and
        // visibility changes do not stack requests.
        if (isRequest) {
            return;
        }

        if (srlRefresh != null) {
            // Posting defers the work to the view's message queue. The runnable re-checks the
            // presenter and activity, since either may change before it runs. If it bails,
            // isRequest stays false.
            srlRefresh.post(() -> {
                if (presenter != null && !isActFinishing()) {
                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(true);
                    }
                    isRequest = true;
                    presenter.onRefresh();
                }

            });
        }
    }

    @Override
    public void onRefreshComplete() {
        // The guard is cleared before the finishing check, so later refreshes are never blocked,
        // even if the spinner is left untouched.
        isRequest = false;

        if (!isActFinishing()) {
            if (srlRefresh != null) {
                srlRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefreshItem(String testPaperId) {
        // The id goes to every adapter; each adapter decides whether it holds a matching item.
        if (mFocusOnAdapter != null) {
            mFocusOnAdapter.refreshItem(testPaperId);
        }
        if (mNewWorkAdapter != null) {
            mNewWorkAdapter.refreshItem(testPaperId);
        }
        if (mCorrectWorkAdapter != null) {
            mCorrectWorkAdapter.refreshItem(testPaperId);
        }
    }

    /**
     * Event-based counterpart of the id overload, called from the WorkListReloadEvent subscriber.
     */
    public void onRefreshItem(WorkListHelper.WorkListReloadEvent event) {
        if (mFocusOnAdapter != null) {
            mFocusOnAdapter.refreshItem(event);
        }
        if (mNewWorkAdapter != null) {
            mNewWorkAdapter.refreshItem(event);
        }
        if (mCorrectWorkAdapter != null) {
            mCorrectWorkAdapter.refreshItem(event);
        }
    }

    @Override
    public void failedNotifyList() {
        // Only the new-work adapter is redrawn on failure; the other sections keep their current
        // rows.
        if (mNewWorkAdapter != null) {
            mNewWorkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestFailedShowEmptyView() {
        if (isActFinishing()) {
            return;
        }

        // Each section gets its own list holding one placeholder row with its own image and text.
        // The focus-on section is left as it was.
        List<ItemEntity> dataList1 = new ArrayList<>();
        setNewWorkEmptyItem(dataList1);

        List<ItemEntity> dataList2 = new ArrayList<>();
        setNewCorrectWorkEmptyItem(dataList2);

        setNewWorkData(dataList1);
        setCorrectWorkData(dataList2);
    }

    /**
     * 设置重点关注作业数据
     */
    private void setFocusOnWorkData(List<ItemEntity> data) {
        // Shows the header and list that setNewWorkData(long, ...) hides when there are no
        // focus-on works.
        rlFocusOnStickyHeader.setVisibility(View.VISIBLE);
        rvFocusOn.setVisibility(View.VISIBLE);
        if (mFocusOnAdapter != null) {
            mFocusOnAdapter.replaceData(data);
        }
    }

    private void setNewWorkData(List<ItemEntity> data) {
        // Runs only on the first call, whether it comes from real data or the failure placeholder.
        // Nothing happens unless the host is MainAct.
        if (isFirst) {
            isFirst = false;
            Activity activity = getActivity();
            if (activity instanceof MainAct) {
                ((MainAct) activity).handleSchemaUriData();
            }
        }

        rlNewWorkStickyHeader.setVisibility(View.VISIBLE);
        if (mNewWorkAdapter != null) {
            mNewWorkAdapter.replaceData(data);
        }
    }

    private void setCorrectWorkData(List<ItemEntity> data) {
        rlCorrectStickyHeader.setVisibility(View.VISIBLE);
        if (mCorrectWorkAdapter != null) {
            mCorrectWorkAdapter.replaceData(data);
        }
    }

    private void setNewWorkEmptyItem(List<ItemEntity> data) {

        // The placeholder is a WorkIndexItemBean built with true, carrying the empty image and
        // text, and wrapped as a TYPE_ITEM_EMPTY row.
        WorkIndexItemBean workItem = new WorkIndexItemBean(true);
        workItem.setEmptyErrorImgResId(R.mipmap.ic_no_homework);
        workItem.setEmptyErrorNoticeTextId(R.string.empty_no_homework);
        data.add(new ItemEntity(ItemEntity.Type.TYPE_ITEM_EMPTY, workItem));

    }


    private void setNewCorrectWorkEmptyItem(List<ItemEntity> data) {

        // Same placeholder shape as setNewWorkEmptyItem, with the to-be-marked image and text.
        WorkIndexItemBean workItem = new WorkIndexItemBean(true);
        workItem.setEmptyErrorImgResId(R.mipmap.ic_empty_homework_to_be_marked);
        workItem.setEmptyErrorNoticeTextId(R.string.empty_homework_to_be_marked);
        data.add(new ItemEntity(ItemEntity.Type.TYPE_ITEM_EMPTY, workItem));

    }

    @Override
    public void setNewWorkData(long focusOnCount, List<WorkList> focusOnWorks, long newListCount, List<WorkList> newWorks,
                               long correctListCount, List<WorkList> correctWorks) {

        // Data arriving after the activity starts finishing is dropped, and no views are touched.
        if (isActFinishing()) {
            return;
        }
        // Example: counts 2, 6 and 3 show a total of 11, and only the new-work "more" button
        // appears.
        totalCount = focusOnCount + newListCount + correctListCount;
        setTotalNumberText(totalCount);
        setWorkCount(focusOnCount, newListCount, correctListCount);
        // An empty focus-on section is hidden entirely, while the other two sections show a
        // placeholder row instead.
        if (!Utils.isListEmpty(focusOnWorks)) {
            List<ItemEntity> items = new ArrayList<>();
            for (WorkList work : focusOnWorks) {
                items.add(new ItemEntity(ItemEntity.Type.TYPE_LIST, work));
            }
            setFocusOnWorkData(items);
        } else {
            rlFocusOnStickyHeader.setVisibility(View.GONE);
            rvFocusOn.setVisibility(View.GONE);
        }

        // Each WorkList becomes a TYPE_LIST row. When Utils.isListEmpty reports the list empty, a
        // single placeholder row is used.
        List<ItemEntity> newItems = new ArrayList<>();
        if (!Utils.isListEmpty(newWorks)) {
            for (WorkList work : newWorks) {
                newItems.add(new ItemEntity(ItemEntity.Type.TYPE_LIST, work));
            }
        } else {
            setNewWorkEmptyItem(newItems);
        }
        setNewWorkData(newItems);

        List<ItemEntity> correctItems = new ArrayList<>();
        if (!Utils.isListEmpty(correctWorks)) {
            for (WorkList workList : correctWorks) {
                correctItems.add(new ItemEntity(ItemEntity.Type.TYPE_LIST, workList));
            }
        } else {
            setNewCorrectWorkEmptyItem(correctItems);
        }
        setCorrectWorkData(correctItems);

        // The notice dialog is attempted after every successful data delivery, not only the first.
        showWorkNoticeDialog();
    }

    private void setWorkCount(long focusOnCount, long newListCount, long correctListCount) {
        // The "more" button appears only above five: a count of 6 shows it, a count of 5 hides it.
        // The count text is set in every case.
        if (focusOnCount > 5) {
            llFocusOnMore.setVisibility(View.VISIBLE);
        } else {
            llFocusOnMore.setVisibility(View.GONE);
        }

        if (tvFocusOnWorkCount != null) {
            tvFocusOnWorkCount.setText(String.valueOf(focusOnCount));
        }

        if (newListCount > 5) {
            llNewWorkMore.setVisibility(View.VISIBLE);
        } else {
            llNewWorkMore.setVisibility(View.GONE);
        }

        if (tvNewWorkCount != null) {
            tvNewWorkCount.setText(String.valueOf(newListCount));
        }

        if (correctListCount > 5) {
            llCorrectWorkMore.setVisibility(View.VISIBLE);
        } else {
            llCorrectWorkMore.setVisibility(View.GONE);
        }

        if (tvCorrectWorkCount != null) {
            tvCorrectWorkCount.setText(String.valueOf(correctListCount));
        }
    }

    @Override
    public void onClickWork(WorkList work) {
        // Clicks with no presenter or no work are ignored.
        if (presenter == null || work == null) {
            return;
        }

        if (isActFinishing()) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            // The presenter decides whether to download the work's content first or open it
            // directly.
            presenter.downloadContentOrJump(context, work);
        }
    }

    @Override
    public void onClickOverTimeExam(WorkList work) {
        if (work != null) {
            // On success the work is removed from all three sections and a reload follows. On
            // failure the error messages go to requestFailed and the lists stay as they are.
            DoExamWorkManager.Companion.getInstance().onClickAbsentWork(getContext(), true, work, new RequestCallback<String>() {
                @Override
                protected void onSuccess(String result) {
                    if (mFocusOnAdapter != null) {
                        mFocusOnAdapter.removeItemData(work);
                    }
                    if (mNewWorkAdapter != null) {
                        mNewWorkAdapter.removeItemData(work);
                    }
                    if (mCorrectWorkAdapter != null) {
                        mCorrectWorkAdapter.removeItemData(work);
                    }
                    if (srlRefresh != null) {
                        // The 300 ms delay is longer than the 250 ms remove animation set in
                        // initList, so the reload starts after the removal animates.
                        srlRefresh.postDelayed(() -> WorkHomeFragment.this.onRefresh(), 300);
                    }
                }

                @Override
                protected void onFail(String[] errorMsg) {
                    WorkHomeFragment.this.requestFailed(errorMsg);
                }
            });
        }
    }

    @Override
    public void onRemoveWorkItem(WorkList work) {
        // Only the total is lowered here; the per-section counts stay as they were until the
        // delayed refresh replaces all values.
        totalCount--;
        setTotalNumberText(totalCount);
        if (mFocusOnAdapter != null) {
            mFocusOnAdapter.removeItemData(work);
        }
        if (mNewWorkAdapter != null) {
            mNewWorkAdapter.removeItemData(work);
        }
        if (mCorrectWorkAdapter != null) {
            mCorrectWorkAdapter.removeItemData(work);
        }

        if (srlRefresh != null) {
            srlRefresh.postDelayed(this::onRefresh, 300);
        }
    }

    // 查看更多作业列表
    private void onClickHomeMoreWork(long tabState) {
        // A fast repeated tap is dropped, so only one more-list screen opens.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }

        Context mContext = getContext();
        // tabState passes through unchanged to pick the starting section of the more-work list.
        RouteManager.toMoreWorkList(mContext, tabState);
    }

    @OnClick({R.id.llFocusOnMore, R.id.llNewWorkMore, R.id.llCorrectWorkMore, R.id.llv_search, R.id.tv_feedback})
    public void onClick(View v) {

        // Each "more" button passes its own tab state (100, 200 or 300); the other buttons open
        // feedback or search.
        switch (v.getId()) {
            case R.id.llFocusOnMore:
                onClickHomeMoreWork(100);
                break;
            case R.id.llNewWorkMore:
                onClickHomeMoreWork(200);
                break;
            case R.id.llCorrectWorkMore:
                onClickHomeMoreWork(300);
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(requireActivity(), FeedBackReportsAct.class));
                break;
            case R.id.llv_search:
                // controlExam runs first. If the application then holds an exam work, the host's
                // control dialog is shown instead of opening search.
                DoExamWorkManager.Companion.getInstance().controlExam();
                XhStuApplication xhStuApplication = XhStuApplication.getXhApplication();
                if (xhStuApplication.getExamWork() != null) {
                    ((BaseActivity) getActivity()).showControlDialog();
                    return;
                }
                RouteManager.toSearchActivity(getContext(), 0);
                break;
        }

    }

    /**
     * 刷新作业列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWorkListEvent(RefreshWorkListEvent event) {
        // Events are acted on only while the visibility flag is set; otherwise the next
        // onUserVisible refresh catches up.
        if (XhStuApplication.getXhApplication() != null) {
            if (XhStuApplication.getXhApplication().isWorkListVisible()) {
                onRefresh();
            }
        }
    }

    /**
     * 按事件刷新列表中的作业项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWorkListEvent(WorkListHelper.WorkListReloadEvent event) {

        // Updates the matching items in place instead of reloading the whole list.
        onRefreshItem(event);
    }

    /**
     * 创建作业首页的presenter
     */
    public WorkHomePresenter initWorkHomePresenter() {
        // The presenter is built with the host activity; getActivity is null if the fragment is
        // not attached.
        return new WorkHomePresenter(getActivity());
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so events stop reaching this fragment once its
        // views are gone.
        GlEventBusUtils.unregister(this);
    }


}
