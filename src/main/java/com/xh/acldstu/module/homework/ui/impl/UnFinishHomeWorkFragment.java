/*
 * Shows one type of homework list, chosen by an int passed through the fragment arguments, in a
 * swipe-to-refresh RecyclerView, with an empty-state panel when the list is empty. A presenter
 * built from the same type loads the data and calls back through the IUnFinishHomeWorkFrgView
 * methods, which switch to the UI thread before they touch the adapter. When a work item is
 * opened, its id, list position and on-screen offset are remembered. On onResume, or when a
 * RefreshUnFinishEvent arrives, that selection decides between a refresh around the opened item
 * and a full reload. Pull-to-refresh and resume casts the host to UnFinishHomeWorkActivity and
 * calls its initData, so the fragment works only inside that activity.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.eventbus.RefreshUnFinishEvent;
import com.xh.acldstu.module.homework.adapter.UnFinishWorkAdapter;
import com.xh.acldstu.module.homework.presenter.impl.UnFinishHomeWorkFrgPresenter;
import com.xh.acldstu.module.homework.ui.IUnFinishHomeWorkFrgView;
import com.xh.acldstu.module.work.listener.OnWorkListClickListener;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.widget.SwipeRecyclerView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未完成作业Fragment
 */
public class UnFinishHomeWorkFragment extends BaseFragment implements
        IUnFinishHomeWorkFrgView, SwipeRecyclerView.OnLoadListener {

    /**
     * Argument key written by newInstance and read by both getBundleData and createPresenter.
     */
    private static final String WORK_TYPE = "WORK_TYPE";
    @BindView(R.id.swipe_rv_view)
    SwipeRecyclerView rvContent;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Work type from the arguments; here it only selects the empty-state image and message in
     * initView.
     */
    private int type;

    private String selectWorkId;// 记录选中条的id
    private int selectPosition;//记录选中条的position
    private UnFinishWorkAdapter adapter;
    /**
     * Pixel top of a list row, measured by getCurrentOffset and reset to 0 on every refresh.
     */
    private int lastOffest = 0;

    @Override
    public XhBasePresenter initPresenter() {
        AppMethodBeat.i(1090);
        UnFinishHomeWorkFrgPresenter unFinishHomeWorkFrgPresenter = createPresenter();
        AppMethodBeat.o(1090);
        return unFinishHomeWorkFrgPresenter;
    }

    public static UnFinishHomeWorkFragment newInstance(int type) {
        AppMethodBeat.i(1035);
        Bundle args = new Bundle();
        UnFinishHomeWorkFragment fragment = new UnFinishHomeWorkFragment();
        args.putInt(WORK_TYPE, type);
        fragment.setArguments(args);
        AppMethodBeat.o(1035);
        return fragment;
    }

    @Override
    protected void getBundleData() {
        AppMethodBeat.i(1036);
        // getArguments() is null unless the fragment came from newInstance, so creating it any
        // other way fails here.
        type = getArguments().getInt(WORK_TYPE);
        AppMethodBeat.o(1036);
    }

    public UnFinishHomeWorkFrgPresenter createPresenter() {
        AppMethodBeat.i(1039);
        // Reads the type straight from the arguments instead of from the type field, so the
        // presenter gets the right type even if getBundleData has not run yet.
        UnFinishHomeWorkFrgPresenter presenter = new UnFinishHomeWorkFrgPresenter(getActivity(), getArguments().getInt(WORK_TYPE));
        AppMethodBeat.o(1039);
        return presenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_unfinish_home_work;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(1045);
        super.initView();
        // Registered here and unregistered in onDestroyView, so each registration pairs with one
        // view lifecycle; EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
        // getCurrentOffset casts the layout manager to LinearLayoutManager, so the manager
        // installed here must be one.
        RecyclerViewUtils.linear(rvContent.getRecyclerView(), null);
        rvContent.setOnLoadListener(this);
        initAdapter();
        ((UnFinishHomeWorkFrgPresenter) presenter).onRefresh();

        // Types up to 3 get the first image and message, larger types the second; for example,
        // type 2 shows ic_quesheng1 and type 4 shows ic_quesheng2.
        ivEmpty.setImageResource(type <= 3 ? R.mipmap.ic_quesheng1 : R.mipmap.ic_quesheng2);
        tvEmpty.setText(type <= 3 ? "太棒啦！作业都做完啦！" : "最近没有新批的作业哦！");
        AppMethodBeat.o(1045);
    }

    private void initAdapter() {
        adapter = new UnFinishWorkAdapter(new OnWorkListClickListener() {
            @Override
            public void onClickWork(WorkList workList) {
                // the opened work is kept, so that coming back refreshes around it (onResume)
                selectWorkId = workList.getStudentWorkId();
                // indexOf compares with equals and gives -1 if the item is no longer in the
                // adapter's list.
                selectPosition = adapter.getLists().indexOf(workList);
                // Measured before the jump, while the list is still laid out as the user saw it.
                getCurrentOffset(workList);
                ((UnFinishHomeWorkFrgPresenter) presenter).downloadContentOrJump(getActivity(), workList);
            }

            @Override
            public void onClickOverTimeExam(WorkList workList) {
            }
        }, (UnFinishHomeWorkFrgPresenter) presenter);
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(1051);
        // Skipped while the presenter or host activity is not yet available, so an early swipe
        // does nothing.
        if (null != presenter && null != getActivity()) {
            // Clearing the selection makes later resumes and events do a full reload instead of a
            // targeted one.
            selectWorkId = "";
            selectPosition = 0;
            lastOffest = 0;
            ((UnFinishHomeWorkActivity) getActivity()).initData();
        }
        AppMethodBeat.o(1051);
    }


    @Override
    public void onLoadMore() {
        AppMethodBeat.i(1055);
        if (null != presenter) {
            // With more pages available, the footer shows a tap prompt and the next page loads
            // only when it is clicked, not automatically on scroll.
            if (((UnFinishHomeWorkFrgPresenter) presenter).isLoadMoreEnable()) {
                rvContent.onNoMore("点击加载更多");
                rvContent.onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(1013);
                        ((UnFinishHomeWorkFrgPresenter) presenter).onLoadMore();
                        AppMethodBeat.o(1013);
                    }
                });
            } else {
                rvContent.onNoMore("没有更多了");
                rvContent.onStopClick(false);
            }
        }
        AppMethodBeat.o(1055);
    }


    @Override
    public void onRefreshContent(final List<WorkList> workLists) {
        AppMethodBeat.i(1057);
        // Presenter callbacks may arrive off the main thread, so every adapter and view change is
        // posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(1027);
                // The adapter is built again if a result arrives before initAdapter has run.
                if (adapter == null) {
                    initAdapter();
                }

                adapter.setNewData(workLists);
                rvContent.complete();
                // An empty result hides the list and shows the empty panel; otherwise the reverse,
                // so exactly one of the two is visible.
                rvContent.setVisibility(Utils.isListEmpty(adapter.getLists()) ? View.GONE : View.VISIBLE);
                llEmpty.setVisibility(Utils.isListEmpty(adapter.getLists()) ? View.VISIBLE : View.GONE);
                AppMethodBeat.o(1027);
            }
        });
        AppMethodBeat.o(1057);
    }

    @Override
    public void onRefreshContentAndJump(final List<WorkList> workLists, final int position) {
        AppMethodBeat.i(1061);
        if (!isActFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(1032);
                    if (adapter == null) {
                        initAdapter();
                    }

                    adapter.setNewData(workLists);
                    rvContent.complete();
                    // Clearing the selection after the refresh around the opened item stops the
                    // next onResume from calling initData again for the same item.
                    lastOffest = 0;
                    selectWorkId = "";
                    selectPosition = 0;
                    rvContent.setVisibility(Utils.isListEmpty(adapter.getLists()) ? View.GONE : View.VISIBLE);
                    llEmpty.setVisibility(Utils.isListEmpty(adapter.getLists()) ? View.VISIBLE : View.GONE);
                    AppMethodBeat.o(1032);
                }
            });
        }
        AppMethodBeat.o(1061);
    }

    @Override
    public void onRefreshItem(String id) {
        AppMethodBeat.i(1064);
        if (adapter != null) {
            // A null adapter means no list yet, so the update is dropped.
            adapter.refreshItem(id);
        }
        AppMethodBeat.o(1064);
    }

    @Override
    public void onNoMore() {
        AppMethodBeat.i(1068);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(1213);
                // Guards against the posted runnable running after the bound views have been
                // cleared.
                if (rvContent != null) {
                    rvContent.onNoMore("无更多数据");
                    rvContent.onStopClick(false);
                }
                AppMethodBeat.o(1213);
            }
        });
        AppMethodBeat.o(1068);
    }

    //接收刷新作业刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUnFinish(RefreshUnFinishEvent event) {
        AppMethodBeat.i(1071);
        // Events that come before the presenter exists are ignored.
        if (null == event || null == presenter) {
            AppMethodBeat.o(1071);
            return;
        }
        // With no opened item, the whole list is reloaded; otherwise the presenter refreshes
        // around the remembered id and position.
        if (TextUtils.isEmpty(selectWorkId)) {
            ((UnFinishHomeWorkFrgPresenter) presenter).onRefresh();
        } else {
            ((UnFinishHomeWorkFrgPresenter) presenter).onResumeRefresh(selectWorkId, selectPosition);
        }
        AppMethodBeat.o(1071);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(1078);
        // Unregistered before super so no event reaches the fragment while its views are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        AppMethodBeat.o(1078);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(1084);
        super.onResume();
        if (null != presenter && getActivity() != null) {
            // Only a return from an opened item triggers a reload, through the host activity's
            // initData.
            if (!TextUtils.isEmpty(selectWorkId)) {
                ((UnFinishHomeWorkActivity) getActivity()).initData();
            }
        }
        AppMethodBeat.o(1084);
    }

    /**
     * 获取选中的item距离recyclerView顶部的位置
     */
    public void getCurrentOffset(WorkList selectItem) {
        AppMethodBeat.i(1087);
        if (adapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvContent.getRecyclerView().getLayoutManager();
            // Returns -1 when no row is fully visible.
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            int selectItemPos = adapter.getLists().indexOf(selectItem);
            if (firstVisibleItem != selectItemPos) {
                // Example: first fully visible row 2 and selected row 5 give 3, so the child at
                // index 4 is read; if that index is past the attached children, view is null and
                // the old offset is kept.
                int howManyOffset = selectItemPos - firstVisibleItem;
                if (howManyOffset >= 0) {
                    View view = rvContent.getRecyclerView().getLayoutManager().getChildAt(howManyOffset + 1);
                    if (view != null) {
                        lastOffest = view.getTop();
                    }
                } else {
                    // A selected row above the first fully visible one, or an item not found
                    // (index -1), gives an offset of 0.
                    lastOffest = 0;
                }
            } else {
                lastOffest = 0;
            }
        }
        AppMethodBeat.o(1087);
    }
}
