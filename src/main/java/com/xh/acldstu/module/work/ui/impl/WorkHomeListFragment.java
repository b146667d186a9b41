/*
 * Shows two home lists of work items, new work and work to be corrected, with a swipe refresh,
 * empty views and "more" counters, and forwards work-item clicks to a presenter. initView builds
 * both lists and starts the first load; later loads come through onRefresh, which the swipe
 * gesture, onUpdateData, item removal and a successful overdue-work action all call. These paths
 * share the isRequest flag: it is set when a load starts and only onRefreshComplete clears it, so
 * onRefresh starts no new load while one is pending. The presenter answers through setNewWorkData,
 * setNewCorrectWorkData, requestFailedShowEmptyView and onRefreshComplete, which fill the adapters
 * and toggle list and empty views.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.CatchIndexOutLinearLayoutManager;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.minefragment.dialogs.WorkNoticeDialog;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.work.adapter.WorkListOldAdapter;
import com.xh.acldstu.module.work.holder.WorkListOldViewHolder;
import com.xh.acldstu.module.work.presenter.impl.WorkHomeListPresenter;
import com.xh.acldstu.module.work.ui.IWorkHomeListView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 老的作业列表
 *
 */
public class WorkHomeListFragment extends BaseFragment<IWorkHomeListView, WorkHomeListPresenter> implements IWorkHomeListView,
        WorkListOldViewHolder.OnWorkListClickListener, SwipeRefreshLayout.OnRefreshListener,
        WorkListOldFragment.SubjectFragmentCallback {

    /**
     * 刷新布局
     */
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * 最新作业列表
     */
    @BindView(R.id.srvNewWork)
    SwipeMenuRecyclerView srvNewWork;
    /**
     * 待批改作业列表
     */
    @BindView(R.id.srvCorrectWork)
    SwipeMenuRecyclerView srvCorrectWork;
    /**
     * 待批改作业更多
     */
    @BindView(R.id.llCorrectMore)
    LinearLayout llCorrectMore;
    /**
     * 最新作业更多
     */
    @BindView(R.id.llMoreNew)
    LinearLayout llMoreNew;

    /**
     * 待批改作业更多数量
     */
    @BindView(R.id.tvCorrectMoreNum)
    TextView tvCorrectMoreNum;
    /**
     * 最新作业更多数量
     */
    @BindView(R.id.tvNewMoreNum)
    TextView tvNewMoreNum;

    /**
     * 最新作业空数据视图
     */
    @BindView(R.id.llNewWorkEmpty)
    LinearLayout llNewWorkEmpty;
    /**
     * 待批改作业空数据视图
     */
    @BindView(R.id.llCorrectWorkEmpty)
    LinearLayout llCorrectWorkEmpty;

    /**
     * 最新作业适配器
     */
    private WorkListOldAdapter mNewWorkAdapter = null;
    /**
     * 待批改作业适配器
     */
    private WorkListOldAdapter mCorrectWorkAdapter = null;

    /**
     * 是否请求数据
     */
    private boolean isRequest = false;

    @Override
    protected int layoutId() {
        // The layout must contain every id bound with @BindView above, or binding the views fails.
        return R.layout.fragment_work_home_list;
    }

    /**
     * 初始化Presenter
     *
     * @return P层
     */
    @Override
    public WorkHomeListPresenter initPresenter() {
        AppMethodBeat.i(3598);
        // Delegates to createPresenter, which wraps the fragment arguments.
        WorkHomeListPresenter presenter = createPresenter();
        AppMethodBeat.o(3598);
        return presenter;
    }

    /**
     * 创建并返回新的WorkHomeListFragment实例
     *
     * @param fragmentPos fragment当前的位置
     * @param subjectId   学科id
     * @return WorkHomeListFragment
     */
    public static WorkHomeListFragment newInstance(int fragmentPos, int subjectId) {
        AppMethodBeat.i(3536);
        Bundle bundle = new Bundle();
        // createPresenter passes this whole bundle to the presenter, so these keys are how the
        // position and subject id reach it.
        bundle.putInt("intent-position", fragmentPos);
        bundle.putInt("intent-subject", subjectId);

        WorkHomeListFragment workListFragment = new WorkHomeListFragment();
        workListFragment.setArguments(bundle);
        AppMethodBeat.o(3536);
        return workListFragment;
    }

    /**
     * 获取bundle数据
     */
    @Override
    protected void getBundleData() {
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initView() {
        AppMethodBeat.i(3543);
        super.initView();

        initErrorView();

        initList();
        // The first load calls presenter.onRefresh directly instead of onRefresh, with isRequest
        // set first, so a swipe or onUpdateData during this load returns early until
        // onRefreshComplete clears the flag.
        showProgress("加载中", true);
        isRequest = true;
        presenter.onRefresh();
        AppMethodBeat.o(3543);
    }

    /**
     * 初始化空数据视图
     */
    private void initErrorView() {
        AppMethodBeat.i(3545);
        // addErrorView gets each list's empty container with its own icon and text;
        // showNewWorkEmptyView and showCorrectWorkEmptyView later only switch their visibility.
        addErrorView(llNewWorkEmpty, R.mipmap.ic_no_homework, R.string.empty_no_homework, true);
        addErrorView(llCorrectWorkEmpty, R.mipmap.ic_empty_homework_to_be_marked, R.string.empty_homework_to_be_marked, true);
        AppMethodBeat.o(3545);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        AppMethodBeat.i(3548);
        srlRefresh.setOnRefreshListener(this);
        srvNewWork.setLayoutManager(new CatchIndexOutLinearLayoutManager(getContext()));
        // Removing an item from either list reloads both lists through onRefresh rather than
        // editing the adapter in place.
        mNewWorkAdapter = new WorkListOldAdapter(getContext(), this,
                new WorkListOldViewHolder.OnRemoveItemListener() {

                    @Override
                    public void onRemoveWorkItem() {
                        AppMethodBeat.i(4292);
                        onRefresh();
                        AppMethodBeat.o(4292);
                    }
                });
        // With no item animator, the clear-and-refill in setNewWorkData and setNewCorrectWorkData
        // redraws rows without change animations.
        srvNewWork.setItemAnimator(null);
        srvNewWork.setAdapter(mNewWorkAdapter);

        srvCorrectWork.setLayoutManager(new CatchIndexOutLinearLayoutManager(getContext()));
        mCorrectWorkAdapter = new WorkListOldAdapter(getContext(), this,
                new WorkListOldViewHolder.OnRemoveItemListener() {

                    @Override
                    public void onRemoveWorkItem() {
                        AppMethodBeat.i(3517);
                        onRefresh();
                        AppMethodBeat.o(3517);
                    }
                });
        srvCorrectWork.setItemAnimator(null);
        srvCorrectWork.setAdapter(mCorrectWorkAdapter);

        initRecyclerViewHeight();
        AppMethodBeat.o(3548);
    }

    /**
     * 初始化列表最小高度
     */
    private void initRecyclerViewHeight() {
        AppMethodBeat.i(3551);
        // One row is inflated without a parent and measured with no size limit to get its natural
        // height; each list's minimum height is five rows, so a row measuring 96 px gives both
        // lists at least 480 px even when they hold fewer items.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_work_list_old, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        srvNewWork.setMinimumHeight(view.getMeasuredHeight() * 5);
        srvCorrectWork.setMinimumHeight(view.getMeasuredHeight() * 5);
        AppMethodBeat.o(3551);
    }

    @Override
    public int getSubjectId() {
        AppMethodBeat.i(3554);
        // Before the presenter exists this falls back to the default subject value.
        int subjectId = presenter != null ? presenter.getSubjectId()
                : SubjectEnum.DEFAULT.getValue();
        AppMethodBeat.o(3554);
        return subjectId;
    }

    /**
     * 更新数据
     */
    public void onUpdateData() {
        AppMethodBeat.i(3557);
        // When the fragment is not visible the reload is skipped, not queued for later.
        if (isVisible()) {
            onRefresh();
        }
        AppMethodBeat.o(3557);
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    /**
     * 显示作业红点提示
     */
    private void showWorkNoticeDialog() {
        AppMethodBeat.i(3558);
        // After the user picks an option in the notice, REMOVE_HOME clears the home notice and any
        // other choice calls getWorkNoticeRedCounts instead.
        WorkNoticeUtil.Companion.showWorkNoticeForFirstHome(getContext(),
                new WorkNoticeDialog.OnRemoveRedSelectedChangedListener() {
            @Override
            public void onRemoveRedSelectedChanged(WorkNoticeUtil.RemoveRedEnum removeRedEnum) {
                AppMethodBeat.i(3519);
                if (removeRedEnum == WorkNoticeUtil.RemoveRedEnum.REMOVE_HOME) {
                    WorkNoticeUtil.Companion.removeWorkNoticeForHome();
                } else {
                    WorkNoticeUtil.Companion.getWorkNoticeRedCounts();
                }
                AppMethodBeat.o(3519);
            }
        });
        AppMethodBeat.o(3558);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        AppMethodBeat.i(3560);
        //如果正在刷新，不再刷新
        if (isRequest) {
            AppMethodBeat.o(3560);
            return;
        }

        if (srlRefresh != null) {
            // The load runs later on the refresh view's message queue, so the presenter, the
            // activity and the flag are checked again there; if two calls post before either runs,
            // the first sets isRequest and the second returns. With srlRefresh null nothing is
            // loaded.
            srlRefresh.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(3525);
                    if (presenter == null || isActFinishing() || isRequest) {
                        AppMethodBeat.o(3525);
                        return;
                    }
                    isRequest = true;

                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(true);
                    }

                    presenter.onRefresh();
                    AppMethodBeat.o(3525);
                }
            });
        }
        AppMethodBeat.o(3560);
    }

    /**
     * 刷新完成，结束刷新
     */
    @Override
    public void onRefreshComplete() {
        AppMethodBeat.i(3562);
        // The flag is cleared before the finishing check, so a later refresh is not blocked even
        // when the activity is finishing and the spinner is not stopped.
        isRequest = false;
        if (isActFinishing()) {
            AppMethodBeat.o(3562);
            return;
        }

        if (srlRefresh != null) {
            srlRefresh.setRefreshing(false);
        }
        AppMethodBeat.o(3562);
    }

    /**
     * 根据ID刷新指定条目数据
     *
     * @param workId 作业ID
     */
    @Override
    public void onRefreshItem(String workId) {
        AppMethodBeat.i(3566);
        // The id goes to both adapters, since the same work may sit in either list.
        if (mNewWorkAdapter != null) {
            mNewWorkAdapter.refreshItem(workId);
        }

        if (mCorrectWorkAdapter != null) {
            mCorrectWorkAdapter.refreshItem(workId);
        }
        AppMethodBeat.o(3566);
    }

    /**
     * 显示最新作业空数据视图
     *
     * @param isShow 是否显示空数据
     */
    @Override
    public void showNewWorkEmptyView(boolean isShow) {
        AppMethodBeat.i(3569);
        if (llNewWorkEmpty != null) {
            // The empty view and its list always take opposite visibility, one VISIBLE and the
            // other GONE.
            llNewWorkEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (srvNewWork != null) {
            srvNewWork.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(3569);
    }

    /**
     * 显示待批改作业空数据视图
     *
     * @param isShow 是否显示空数据
     */
    @Override
    public void showCorrectWorkEmptyView(boolean isShow) {
        AppMethodBeat.i(3570);
        if (llCorrectWorkEmpty != null) {
            llCorrectWorkEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (srvCorrectWork != null) {
            srvCorrectWork.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(3570);
    }

    /**
     * 网络请求失败，刷新空数据视图
     */
    @Override
    public void requestFailedShowEmptyView() {
        AppMethodBeat.i(3574);
        // After a failed request a list keeps showing the items it already has; its empty view
        // appears only when the adapter holds none or does not exist yet.
        if (mNewWorkAdapter != null) {
            showNewWorkEmptyView(mNewWorkAdapter.getDataSize() <= 0);
        } else {
            showNewWorkEmptyView(true);
        }

        if (mCorrectWorkAdapter != null) {
            showCorrectWorkEmptyView(mCorrectWorkAdapter.getDataSize() <= 0);
        } else {
            showCorrectWorkEmptyView(true);
        }
        AppMethodBeat.o(3574);
    }

    /**
     * 设置最新作业列表
     *
     * @param workList 作业数据
     */
    @Override
    public void setNewWorkData(long totalCount, List<WorkList> workList) {
        AppMethodBeat.i(3575);
        if (isActFinishing()) {
            AppMethodBeat.o(3575);
            return;
        }

        // Emptiness is judged from the returned list alone, while the More counter below is driven
        // by totalCount; the two are set independently.
        showNewWorkEmptyView(Utils.isListEmpty(workList));

        if (llMoreNew != null && tvNewMoreNum != null) {
            // A count of zero or less hides both More views; above 9 the number gets the
            // more_num_shape background, so 12 shows on more_num_shape and 7 on num_shape.
            if (totalCount <= 0) {
                llMoreNew.setVisibility(View.GONE);
                tvNewMoreNum.setVisibility(View.GONE);
            } else {
                llMoreNew.setVisibility(View.VISIBLE);
                tvNewMoreNum.setVisibility(View.VISIBLE);
                if (totalCount > 9) {
                    tvNewMoreNum.setBackground(getResources().getDrawable(R.drawable.more_num_shape));
                } else {
                    tvNewMoreNum.setBackground(getResources().getDrawable(R.drawable.num_shape));
                }
                tvNewMoreNum.setText(String.valueOf(totalCount));
            }
        }

        if (mNewWorkAdapter != null) {
            // The list is replaced, not extended: clear, append, then a full notify.
            mNewWorkAdapter.clear();
            mNewWorkAdapter.appendData(workList);
            mNewWorkAdapter.notifyDataSetChanged();
        }

        // The notice dialog is attempted on every new-work load, but not on to-be-corrected loads.
        showWorkNoticeDialog();
        AppMethodBeat.o(3575);
    }

    /**
     * 设置待批改作业数据
     *
     * @param workList 作业数据
     */
    @Override
    public void setNewCorrectWorkData(long totalCount, List<WorkList> workList) {
        AppMethodBeat.i(3580);
        if (isActFinishing()) {
            AppMethodBeat.o(3580);
            return;
        }

        // Same rules as setNewWorkData, with the text set before the background here; no notice
        // dialog follows.
        showCorrectWorkEmptyView(Utils.isListEmpty(workList));

        if (tvCorrectMoreNum != null && llCorrectMore != null) {
            if (totalCount <= 0) {
                tvCorrectMoreNum.setVisibility(View.GONE);
                llCorrectMore.setVisibility(View.GONE);
            } else {
                tvCorrectMoreNum.setVisibility(View.VISIBLE);
                llCorrectMore.setVisibility(View.VISIBLE);

                tvCorrectMoreNum.setText(String.valueOf(totalCount));

                if (totalCount > 9) {
                    tvCorrectMoreNum.setBackground(getResources().getDrawable(R.drawable.more_num_shape));
                } else {
                    tvCorrectMoreNum.setBackground(getResources().getDrawable(R.drawable.num_shape));
                }
            }

        }

        if (mCorrectWorkAdapter != null) {
            mCorrectWorkAdapter.clear();
            mCorrectWorkAdapter.appendData(workList);
            mCorrectWorkAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(3580);
    }

    /**
     * 点击条目
     */
    @Override
    public void onClickWork(WorkList work) {
        AppMethodBeat.i(3582);
        // Clicks are ignored if the presenter is missing, the item is null or the activity is
        // finishing.
        if (presenter == null || work == null || isActFinishing()) {
            AppMethodBeat.o(3582);
            return;
        }

        presenter.downloadContentOrJump(getContext(), work);
        AppMethodBeat.o(3582);
    }

    /**
     * 点击说明
     */
    @Override
    public void onClickNotice(String content) {
        AppMethodBeat.i(3584);
        // Shows the note text in a tip dialog titled with the postscript string and a close
        // button.
        CommonUtil.showPostiveTipDialog(getActivity(), R.string.postscript,
                content, R.string.close, 0, null);
        AppMethodBeat.o(3584);
    }

    /**
     * 点击超时作业
     */
    @Override
    public void onClickOverTimeExam(WorkList work) {
        AppMethodBeat.i(3585);
        if (work == null) {
            AppMethodBeat.o(3585);
            return;
        }

        // On success both lists are reloaded through onRefresh, which still returns early if a
        // load is pending; on failure the messages go to requestFailed.
        DoExamWorkManager.Companion.getInstance().onClickAbsentWork(
                getContext(), true, work,
                new RequestCallback<String>(){
                    @Override
                    protected void onSuccess(String result) {
                        AppMethodBeat.i(3563);
                        onRefresh();
                        AppMethodBeat.o(3563);
                    }

                    @Override
                    protected void onFail(String[] message) {
                        AppMethodBeat.i(3565);
                        requestFailed(message);
                        AppMethodBeat.o(3565);
                    }
                }
                );
        AppMethodBeat.o(3585);
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.llMoreNew, R.id.tvNewMoreNum, R.id.llCorrectMore})
    public void onClick(View view) {
        AppMethodBeat.i(3590);
        // Tapping the More container or its count opens the same list; isFastDoubleClick drops a
        // rapid second tap, and that early return closes the trace mark first.
        switch (view.getId()) {
            case R.id.tvNewMoreNum:
            case R.id.llMoreNew:
                //新的作业更多
                if (OnClickHelper.isFastDoubleClick()) {
                    AppMethodBeat.o(3590);
                    return;
                }

                // The new-work branch passes 200L and the to-be-corrected branch 300L; this value
                // is all that differs between the two routes.
                RouteManager.toMoreWorkList(getContext(), 200L);
                break;
            case R.id.llCorrectMore:
            case R.id.tvCorrectMoreNum:
                //批改作业更多
                if (OnClickHelper.isFastDoubleClick()) {
                    AppMethodBeat.o(3590);
                    return;
                }

                RouteManager.toMoreWorkList(getContext(), 300L);
                break;
            default:
                break;
        }
        AppMethodBeat.o(3590);
    }

    /**
     * 创建并返回P层实例
     *
     * @return P层
     */
    public WorkHomeListPresenter createPresenter() {
        AppMethodBeat.i(3594);
        // Missing arguments are replaced with an empty bundle, so the presenter always gets a
        // non-null one.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        WorkHomeListPresenter presenter = new WorkHomeListPresenter(getActivity(), bundle);
        AppMethodBeat.o(3594);
        return presenter;
    }

    interface OnChangeSubjectTabListener {
        /**
         * 改变科目标题的点击事件
         *
         * @param subject 科目id
         */
        void onChangeTabOfSubject(int subject);
    }

}
