/*
 * Shows one kind of assignment list, chosen by a long extra in the launching intent that
 * createPresenter maps to a request type for MoreWorkListPresenter. The presenter drives the
 * screen through the view callbacks (title, count, rows, refresh end, single-row refresh), and
 * this activity turns its WorkList data into ItemEntity rows for WorkListMoreAdapter. Reloads come
 * from onResume, pull-to-refresh, a result for request code 100, event-bus events and a delayed
 * reload after a row is removed. More pages are fetched only when the user taps the list footer.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.module.work.adapter.WorkListMoreAdapter;
import com.xh.acldstu.module.work.amin.FadeInLeftAnimator;
import com.xh.acldstu.module.work.helper.WorkListHelper;
import com.xh.acldstu.module.work.listener.OnRemoveItemListener;
import com.xh.acldstu.module.work.listener.OnWorkListClickListener;
import com.xh.acldstu.module.work.presenter.impl.MoreWorkListPresenter;
import com.xh.acldstu.module.work.ui.IMoreWorkListView;
import com.xh.acldstu.widget.SwipeRecyclerView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.http.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多作业列表
 */
public class MoreWorkListAct extends BaseActivity<IMoreWorkListView, MoreWorkListPresenter> implements IMoreWorkListView, OnWorkListClickListener, OnRemoveItemListener, SwipeRecyclerView.OnLoadListener {

    /**
     * 前一个页面跳进更多都列表界面的 作业列表类型常量
     */
    public static final String INTENT_NEW_WORK_LIST = "INTENT-NEW-WORK-LIST";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvWorkCount)
    TextView tvWorkCount;
    @BindView(R.id.llWorkEmpty)
    LinearLayout llWorkEmpty;

    @BindView(R.id.srvList)
    SwipeRecyclerView srvList;

    private WorkListMoreAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initView() {
        super.initView();

        // The empty view is registered before the list is built, and the progress dialog is shown
        // before the presenter is asked for the title.
        setFillScreen(true);
        initErrorView();
        initList();

        showProgress("加载中");

        // 设置标题
        presenter.setListTitle();
    }

    @Override
    public int getLayoutResId() {
        return com.xh.acldstu.R.layout.act_more_work_list;
    }

    @Override
    public MoreWorkListPresenter initPresenter() {
        // Delegates to createPresenter so that the request type follows the intent extra.
        return createPresenter();
    }

    private void initErrorView() {
        // llWorkEmpty becomes the placeholder, with an empty-state image and the empty-list
        // string.
        addErrorView(llWorkEmpty, com.xh.acldstu.R.mipmap.ic_empty_cuoti, com.xh.acldstu.R.string.empty_work_list);
    }

    private void initList() {
        RecyclerView recyclerView = srvList.getRecyclerView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        FadeInLeftAnimator animator = new FadeInLeftAnimator();
        // Removed rows fade out to the left over 250 ms, and rows below slide up over the same
        // time.
        animator.setRemoveDuration(250);
        animator.setMoveDuration(250);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // The presenter is cast to BasePresenter for the adapter's constructor.
        mAdapter = new WorkListMoreAdapter(this, MoreWorkListAct.this, (BasePresenter) presenter);
        srvList.setAdapter(mAdapter);

        // The activity receives this widget's onRefresh and onLoadMore callbacks.
        srvList.setOnLoadListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新作业列表
        if (presenter != null) {
            // Reloads each time the screen comes to the foreground, including on return from any
            // screen opened from a row.
            presenter.onUpdateWorkList();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (srvList != null) {
            // Posting defers the call to a later message-loop pass, so isFinishing is checked
            // again at that point.
            srvList.post(() -> {
                if (!isFinishing() && presenter != null) {
                    presenter.onRefresh();
                }
            });
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (srvList == null) {
            return;
        }
        // The footer never loads by itself. Only a tap calls the presenter, first
        // loadModeAddPageIndex and then onLoadMore.
        if (presenter != null && presenter.isLoadMoreEnable()) {
            srvList.onNoMore("点击加载更多");
            srvList.onClickListener((v) -> {
                if (presenter != null) {
                    presenter.loadModeAddPageIndex();
                    presenter.onLoadMore();
                }
            });
        } else {
            // With no further pages, the footer shows the end-of-list text instead of a tap
            // prompt.
            srvList.onNoMore("没有更多了");
            srvList.onStopClick(false);
        }
    }

    /**
     * 刷新结束，关闭刷新
     */
    @Override
    public void onRefreshComplete() {
        if (srvList != null) {
            srvList.complete();
        }
    }

    /**
     * 刷新单个条目
     */
    @Override
    public void onRefreshItem(String checkId) {
        if (mAdapter != null) {
            mAdapter.refreshItem(checkId);
        }
    }

    @Override
    public void setWorkTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setWorkCount(String count) {
        if (tvWorkCount != null) {
            tvWorkCount.setText(count);
        }
    }

    /**
     * 设置列表数据
     */
    @Override
    public void setWorkListData(List<WorkList> list) {
        // Data arriving after the activity has begun closing is dropped.
        if (isFinishing()) {
            return;
        }
        List<ItemEntity> entityList = new ArrayList<>();

        boolean isEmptyList = true;
        if (!Utils.isListEmpty(list)) {
            isEmptyList = false;
            // A non-empty list gets one leading spacer row, so three works become four entities. A
            // null or empty list gives no rows and shows the empty view.
            entityList.add(new ItemEntity(ItemEntity.Type.TYPE_SPACE, ""));
            for (WorkList workList : list) {
                entityList.add(new ItemEntity(ItemEntity.Type.TYPE_LIST, workList));
            }
        }

        showWorkEmptyView(isEmptyList);

        if (mAdapter != null) {
            // All rows are replaced at once, and then onLoadMore decides again which footer to
            // show.
            mAdapter.replaceData(entityList);

            onLoadMore();
        }
    }

    /**
     * 显示作业列表为空界面
     */
    @Override
    public void showWorkEmptyView(boolean isEmptyView) {
        if (llWorkEmpty != null) {
            llWorkEmpty.setVisibility(isEmptyView ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 接口请求失败，显示“空白”
     */
    @Override
    public void requestFailedShowEmptyView() {
        if (mAdapter != null) {
            // After a failed request, rows already shown stay visible, and the empty view appears
            // only when the adapter has no items.
            showWorkEmptyView(mAdapter.getItemCount() > 0 ? false : true);
        } else {
            showWorkEmptyView(true);
        }
    }

    /**
     * 点击作业列表条目
     */
    @Override
    public void onClickWork(WorkList workList) {
        if (presenter != null && workList != null && !isFinishing()) {
            presenter.downloadContentOrJump(this, workList);
        }
    }

    /**
     * 超时考试点击
     */
    @Override
    public void onClickOverTimeExam(WorkList workList) {
        // Acts only when the presenter reports a new-work list, so the flag passed on is always
        // true here.
        if (presenter != null && presenter.isNewWorkList() && workList != null) {
            DoExamWorkManager.Companion.getInstance().onClickAbsentWork(this, presenter.isNewWorkList(), workList, new RequestCallback<String>() {
                @Override
                protected void onSuccess(String bean) {
                    if (mAdapter != null) {
                        // The row is removed locally first, so the fade-out animation plays at
                        // once.
                        mAdapter.removeItemData(workList);
                    }

                    if (srvList != null) {
                        // The full reload waits 500 ms, which is longer than the 250 ms remove and
                        // move animations set in initList.
                        srvList.postDelayed(() -> {
                            presenter.onUpdateWorkList();
                        }, 500);
                    }
                }

                @Override
                protected void onFail(String[] msg) {
                    // Failure messages go to the base activity's requestFailed, and the row stays
                    // in the list.
                    requestFailed(msg);
                }
            });
        }
    }

    @Override
    public void onRemoveWorkItem(WorkList workList) {
        if (mAdapter != null) {
            // Same path as a successful over-time exam: remove the row now, then reload after 500
            // ms.
            mAdapter.removeItemData(workList);
        }
        if (srvList != null) {
            srvList.postDelayed(() -> {
                presenter.onUpdateWorkList();
            }, 500);
        }
    }

    @OnClick(com.xh.widget.login.R.id.ivBack)
    public void onClick(View view) {
        if (view.getId() == com.xh.widget.login.R.id.ivBack) {
            finish();
        }
    }

    /**
     * 更新作业列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWorkListEvent(WorkListHelper.WorkListReloadEvent reloadEvent) {
        // Delivered on the main thread, so the adapter is changed on the UI thread.
        if (mAdapter != null) {
            mAdapter.refreshItem(reloadEvent);
        }
    }

    /**
     * 根据传入的作业列表类型创建 presenter
     */
    public MoreWorkListPresenter createPresenter() {
        long newWorklistType;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing intent or missing extras falls back to the same 200 used as the default
            // for a missing key.
            newWorklistType = getIntent().getExtras().getLong(INTENT_NEW_WORK_LIST, 200L);
        } else {
            newWorklistType = 200L;
        }

        // 根据列表类型确定请求类型，默认为 1
        int skillType = 1;

        // Mapping: 100 gives request type 7, 300 gives 2, and 200 or any other value keeps 1.
        if (newWorklistType == 100L) {
            skillType = 7;
        } else if (newWorklistType == 300L) {
            skillType = 2;
        }

        return new MoreWorkListPresenter(this, skillType);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only a successful result for request code 100 triggers a refresh. Other codes and
            // cancelled results are ignored.
            if (requestCode == 100) {
                onRefresh();
            }
        }

    }
}
