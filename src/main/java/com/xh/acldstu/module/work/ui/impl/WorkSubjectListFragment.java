/*
 * Shows one subject's work list in a swipe-refresh recycler and passes all loading to a presenter
 * built from the fragment arguments (subject id and tab position). Data loads lazily. The first
 * time the fragment becomes visible after initView, a short delayed refresh runs. The
 * isRequestData flag stops requests from overlapping. It is set when a request is issued, and
 * onRefreshComplete clears it, so the presenter must call that when it finishes. The presenter
 * sends results back through setWorkData, setWorkNum and the empty-view methods. Item clicks go to
 * the presenter or to DoExamWorkManager.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.CatchIndexOutLinearLayoutManager;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper;
import com.xh.acldstu.module.work.adapter.WorkListOldAdapter;
import com.xh.acldstu.module.work.holder.WorkListOldViewHolder;
import com.xh.acldstu.module.work.presenter.impl.WorkSubjectListPresenter;
import com.xh.acldstu.module.work.ui.IWorkSubjectListView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.SwipeRecyclerView;
import com.pribelio.component.base.log.LogManager;

import java.util.List;

public class WorkSubjectListFragment extends BaseFragment<IWorkSubjectListView, WorkSubjectListPresenter> implements IWorkSubjectListView, WorkListOldViewHolder.OnWorkListClickListener, SwipeRecyclerView.OnLoadListener, WorkListOldFragment.SubjectFragmentCallback {

    @BindView(R.id.tvWorkNum)
    TextView tvWorkNum;
    @BindView(R.id.tvAllWorkNum)
    TextView tvAllWorkNum;
    @BindView(R.id.tvWrongHistory)
    TextView tvWrongHistory;
    @BindView(R.id.llSubjectEmpty)
    LinearLayout llSubjectEmpty;
    @BindView(R.id.srvSubject)
    SwipeRecyclerView srvSubject;
    /**
     * Starts at the default subject and is overwritten from the arguments in initPresenter.
     * getSubjectId falls back to it only while presenter is null.
     */
    private int mSubjectId = SubjectEnum.DEFAULT.getValue();
    private WorkListOldAdapter mAdapter = null;
    /**
     * Set in initView and consumed by the first visible hint. Loading waits until the view is
     * initialised and the fragment is visible.
     */
    private boolean isFirstVisible = false;
    /**
     * True while a refresh or update is pending. onRefresh and onUpdateData return early while it
     * is set, and only onRefreshComplete resets it.
     */
    private boolean isRequestData = false;


    @Override
    protected int layoutId() {
        return R.layout.fragment_work_subject_list;
    }


    @Override
    protected void getBundleData() {

    }

    @Override
    protected void initView() {
        super.initView();
        setFillScreen(true);
        isFirstVisible = true;
        initErrorView();
        initList();
    }

    private void initErrorView() {
        addErrorView(llSubjectEmpty, R.mipmap.ic_empty_cuoti, R.string.empty_work_list);
    }

    private void initList() {
        srvSubject.getRecyclerView().setLayoutManager(new CatchIndexOutLinearLayoutManager(getContext()));
        // Removing an item reloads the whole list through onRefresh, so it still obeys the
        // in-flight guard.
        mAdapter = new WorkListOldAdapter(getContext(), this, new WorkListOldViewHolder.OnRemoveItemListener() {
            @Override
            public void onRemoveWorkItem() {
                onRefresh();
            }
        });
        srvSubject.getRecyclerView().setItemAnimator(null);
        srvSubject.setAdapter(mAdapter);
        srvSubject.setOnLoadListener(this);
    }


    /**
     * The flag is raised before the 50 ms delay so any onRefresh or onUpdateData call in that gap
     * is dropped. The progress dialog stays up until the base class hides it.
     */
    private void onFirstLoadingData() {
        isRequestData = true;
        showProgress("加载中", true);
        XhStuApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshData();
            }
        }, 50);
    }


    /**
     * Prefers the presenter's value and logs when it has to fall back to mSubjectId.
     */
    @Override
    public int getSubjectId() {
        if (presenter == null) {
            LogManager.Companion.getInstance().writeException("获取学科id时prenster为null,mSubjectId--->" + mSubjectId);
        }
        return presenter != null ? presenter.getSubjectId() : mSubjectId;
    }

    @Override
    public int getCurrentPosition() {
        return presenter != null ? presenter.getPosition() : 0;
    }

    /**
     * Skipped while a request is pending. The 500 ms delayed runnable checks again that the
     * activity is alive and the presenter exists before it raises the flag and asks for an update.
     */
    public void onUpdateData() {
        if (isRequestData) {
            return;
        }
        XhStuApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isActFinishing()&&presenter!=null){
                    isRequestData = true;
                    presenter.onUpdateWorkList();
                }
            }
        }, 500);
    }

    /**
     * Raises the flag even when presenter is null.
     */
    private void onRefreshData() {
        isRequestData = true;
        if (presenter != null) {
            presenter.onRefresh();
        }
    }


    /**
     * Posting to the recycler's message queue defers the reload until the current layout or touch
     * pass has finished. The activity is checked again when the runnable runs.
     */
    @Override
    public void onRefresh() {
        if (isRequestData) {
            return;
        }
        if (srvSubject != null) {
            srvSubject.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActFinishing()) {
                        onRefreshData();
                    }
                }
            });
        }
    }

    /**
     * Decides the footer state rather than loading directly. If the presenter reports more pages,
     * the footer becomes tappable. A tap first advances the page index and then loads, so swapping
     * these two calls would fetch the same page again.
     */
    @Override
    public void onLoadMore() {
        if (srvSubject == null) {
            return;
        }
        if (presenter != null && presenter.isLoadMoreEnable()) {
            srvSubject.onNoMore("点击加载更多");
            srvSubject.onClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null) {
                        presenter.loadModeAddPageIndex();
                        presenter.onLoadMore();
                    }
                }
            });
        } else {
            srvSubject.onNoMore("没有更多了");
            srvSubject.onStopClick(false);
        }
    }

    @Override
    public void setWorkNum(long allCount, long count) {
        if (tvAllWorkNum != null) {
            tvAllWorkNum.setText(String.valueOf(allCount));
        }
        if (tvWorkNum != null) {
            tvWorkNum.setText(String.valueOf(count));
        }
    }

    @Override
    public void onRefreshComplete() {
        isRequestData = false;
        if (srvSubject != null) {
            srvSubject.complete();
        }
    }

    @Override
    public void onRefreshItem(String blockId) {
        if (mAdapter != null) {
            mAdapter.refreshItem(blockId);
        }
    }

    @Override
    public void showWorkEmptyView(boolean isGone) {
        if (llSubjectEmpty != null) {
            llSubjectEmpty.setVisibility(isGone ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * After a failed request, the empty view appears only when the adapter holds no rows. A list
     * that is already loaded stays visible.
     */
    @Override
    public void requestFailedShowEmptyView() {
        if (mAdapter != null) {
            showWorkEmptyView(!(mAdapter.getDataSize() > 0));
        } else {
            showWorkEmptyView(true);
        }
    }

    /**
     * Replaces the whole list rather than appending. Calling onLoadMore before
     * notifyDataSetChanged sets the footer state for the new data. A null or empty list shows the
     * empty view and leaves the adapter cleared.
     */
    @Override
    public void setWorkData(List<WorkList> worklist) {
        if (isActFinishing()) {
            return;
        }
        showWorkEmptyView(Utils.isListEmpty(worklist));
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.appendData(worklist);
            onLoadMore();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickWork(WorkList work) {
        if (presenter != null && work != null && !isActFinishing()) {
            presenter.downloadContentOrJump(getContext(), work);
        }
    }

    @Override
    public void onClickNotice(String content) {
        CommonUtil.showPostiveTipDialog(getActivity(), R.string.postscript, content, R.string.close, 0, null);
    }


    /**
     * Handles a work item whose exam time has passed. A successful call reloads the list, and a
     * failure goes to the base class error handling.
     */
    @Override
    public void onClickOverTimeExam(final WorkList work) {
        if (work != null) {
            DoExamWorkManager.Companion.getInstance().onClickAbsentWork(getContext(), false, work, new RequestCallback<String>() {
                @Override
                protected void onSuccess(String data) {
                    onRefresh();
                }

                @Override
                protected void onFail(String[] error) {
                    requestFailed(error);
                }
            });
        }
    }

    /**
     * While an exam work is active on the application, the exam control dialog opens instead of
     * the wrong-answer history for this subject.
     */
    @OnClick(R.id.tvWrongHistory)
    public void onClick(View view) {
        if (view.getId() == R.id.tvWrongHistory) {
            DoExamWorkManager.Companion.getInstance().controlExam();
            if (XhStuApplication.getXhApplication().getExamWork() != null) {
                ((BaseActivity) getActivity()).showControlDialog();
            } else {
                ErrorBookWrapper.Companion.toErrorBookHistory(getContext(),
                        presenter.getSubjectId());
            }
        }
    }

    /**
     * The two keys written here are the ones initPresenter reads back.
     */
    public static WorkSubjectListFragment newInstance(final int tag, int subjectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent-position", tag);
        bundle.putInt("intent-subject", subjectId);
        WorkSubjectListFragment fragment = new WorkSubjectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public WorkSubjectListFragment() {

    }


    /**
     * Missing arguments give the default subject and position 0. mSubjectId is also set here, so
     * the fallback in getSubjectId matches the presenter.
     */
    @Override
    public WorkSubjectListPresenter initPresenter() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mSubjectId = bundle.getInt("intent-subject", SubjectEnum.DEFAULT.getValue());
        int position = bundle.getInt("intent-position", 0);
        return new WorkSubjectListPresenter(getActivity(), mSubjectId, position);
    }

    /**
     * Triggers the first load only once, on the first visible hint after initView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false;
            onFirstLoadingData();
        }
    }


}
