/*
 * Adds paging on top of the work-list presenter. Pages of 20 works are loaded through
 * WorkListSubjectModel, and each result goes to the subclass hooks and then to downloadWork for
 * prefetching. Only one request can run at a time. Refresh resets to page 1. Load more uses the
 * current page index, so loadModeAddPageIndex must advance it first, and a failed load-more steps
 * it back by one.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.module.work.model.impl.WorkListSubjectModel;
import com.xh.acldstu.module.work.presenter.IBaseWorkLoadMoreListPresenter;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public abstract class BaseWorkLoadMoreListPresenter<T extends IBaseView> extends BaseWorkListPresenter<T>
        implements IBaseWorkLoadMoreListPresenter {

    private final Context mContext;
    private final WorkListSubjectModel mModel;
    private       int     mPageIndex      = 1;
    /**
     * Holds only the size of the most recent page. mWorkTotalCount is updated only when
     * getTotalCount is called.
     */
    private       int     mWorkCount      = 0;
    private final int     mSubjectId;
    private       long    mWorkTotalCount = 0;
    /**
     * Calls to fetchData that arrive while a request is running are dropped. Both callbacks clear
     * this flag.
     */
    private       boolean isRequest       = false;

    BaseWorkLoadMoreListPresenter(Context context, int subjectId, int workType) {
        mContext = context;
        mSubjectId = subjectId;
        mModel = new WorkListSubjectModel(mSubjectId, workType);
    }

    @Override
    public int getSubjectId() {
        return mSubjectId;
    }

    @Override
    public void onRefresh() {
        resetPageIndex();
        fetchData(false, false);
    }

    public void onResumeRefresh() {
        // Same first page-index handling as onUpdateWorkList, but it lets the model use its cache.
        fetchData(true, false);
    }

    @Override
    public void onUpdateWorkList() {
        fetchData(true, false);
    }

    @Override
    public void onLoadMore() {
        fetchData(false, true);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return mWorkCount < mWorkTotalCount;
    }

    @Override
    public void resetPageIndex() {
        mPageIndex = 1;
    }

    @Override
    public void loadModeAddPageIndex() {
        // A page index of zero or below is reset to 1 before incrementing, so it becomes 2.
        if (mPageIndex <= 0) {
            resetPageIndex();
        }
        mPageIndex++;
    }

    private void loadModeSubPageIndex() {
        // Never goes below 1. For example, 1 becomes 0 and is then reset to 1.
        mPageIndex--;
        if (mPageIndex <= 0) {
            resetPageIndex();
        }
    }

    @Override
    public boolean isRefreshData() {
        // Page 1 or lower means the result replaces the list instead of adding to it.
        return mPageIndex <= 1;
    }

    @Override
    public long getTotalCount() {
        mWorkTotalCount = mModel.getWorkCount();
        return mWorkTotalCount;
    }

    @Override
    public long getUndoCount() {
        return mModel.getUndoCount();
    }

    private void fetchData(boolean useCache, final boolean isLoadMode) {
        if (isRequest) {
            return;
        }
        isRequest = true;
        mModel.fetchWorkData(useCache, mPageIndex, 20, new RequestCallback<List<WorkList>>() {
            @Override
            protected void onSuccess(List<WorkList> data, String message) {
                // A null page counts as zero works. Prefetching starts only after the subclass has
                // received the data. The request flag is cleared before the exam controls run.
                mWorkCount = data == null ? 0 : data.size();
                onRequestSuccess(data, message);
                downloadWork(mContext, data);
                isRequest = false;
                DoExamWorkManager.Companion.getInstance().controlExam();
                DoExamWorkManager.Companion.getInstance().forbidCareEyeModel();
            }

            @Override
            protected void onFail(String[] messages) {
                // Only load-more requests roll back the page they advanced, so the same page is
                // requested again next time.
                if (isLoadMode) {
                    loadModeSubPageIndex();
                }
                onRequestFailed(messages);
                isRequest = false;
                DoExamWorkManager.Companion.getInstance().controlExam();
                DoExamWorkManager.Companion.getInstance().forbidCareEyeModel();
            }
        });
    }

    public abstract void onRequestFailed(String[] messages);

    public abstract void onRequestSuccess(List<WorkList> data, String message);
}
