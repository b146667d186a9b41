/*
 * Presents one subject's paged work list. Loading and paging live in
 * BaseWorkLoadMoreListPresenter, built with the context, the subject id and 3. This class fills in
 * the onRequestSuccess and onRequestFailed hooks to update the view. position is kept only so
 * callers can read it back.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.work.presenter.IWorkSubjectListPresenter;
import com.xh.acldstu.module.work.ui.IWorkSubjectListView;

import java.util.List;

public class WorkSubjectListPresenter extends BaseWorkLoadMoreListPresenter<IWorkSubjectListView> implements IWorkSubjectListPresenter {
    private final int position;
    public WorkSubjectListPresenter(Context context, int subjectId, int position) {
        super(context, subjectId, 3);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onDownloadRefreshItem(String workNo) {
        if (null != mView) {
            mView.onRefreshItem(workNo);
        }
    }

    @Override
    public void onRequestSuccess(List<WorkList> works, String msg) {
        // Both counts are read from the base class after a successful request.
        long undoCount = getUndoCount(); // 未完成作业数量
        long totalCount = getTotalCount(); // 总数量
        // The total is raised to at least the undone count; for example, 7 undone and a total of 5
        // shows 7 of 7.
        totalCount = undoCount > totalCount ? undoCount : totalCount;
        if (null != mView) {
            mView.setWorkNum(totalCount, undoCount);
            mView.onRefreshComplete();
            mView.hideProgress();
            if (!TextUtils.isEmpty(msg)) {
                mView.showToast(msg);
            }
            // Set last, after the counts, refresh state and toast have been updated.
            mView.setWorkData(works);
        }
    }

    @Override
    public void onRequestFailed(String[] codeAndMsg) {
        if (null != mView) {
            // Same order as the other list screens: empty view, stop the progress and refresh
            // indicators, then pass on the error.
            mView.requestFailedShowEmptyView();
            mView.hideProgress();
            mView.onRefreshComplete();
            mView.requestFailed(codeAndMsg);
        }
    }
}
