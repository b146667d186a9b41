/*
 * Adapts the shared load-more work-list presenter to one list kind chosen by workListType. That
 * value goes to the superclass together with 0 and is also kept here for the title and
 * isNewWorkList. The superclass reports request outcomes through onRequestSuccess and
 * onRequestFailed. These update the count, refresh and progress state, then show the list or the
 * errors. Download refreshes forward a single work ID to the view.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.work.presenter.IMoreWorkListPresenter;
import com.xh.acldstu.module.work.ui.IMoreWorkListView;

import java.util.List;

/**
 * description ：各个地方更多点击后的Presenter
 */
public class MoreWorkListPresenter extends BaseWorkLoadMoreListPresenter<IMoreWorkListView> implements IMoreWorkListPresenter {
    private int workListType;

    public MoreWorkListPresenter(Context context, int workListType) {
        super(context, 0, workListType);
        this.workListType = workListType;
    }

    public boolean isNewWorkList() {
        // Only types 7 and 1 count as new-work lists.
        return workListType == 7 || workListType == 1;
    }

    @Override
    public void setListTitle() {
        if(mView != null){
            // Type 7 maps to "重点关注" and type 2 to "新批作业". Type 1 and any other value keep "新作业".
            String title = "新作业";
            if(workListType == 7){
                title = "重点关注";
            }else if(workListType == 1){
                title = "新作业";
            }else if(workListType == 2){
                title = "新批作业";
            }
            mView.setWorkTitle(title);
        }
    }

    @Override
    public void onDownloadRefreshItem(String workId) {
        if(mView != null){
            mView.onRefreshItem(workId);
        }
    }

    @Override
    public void onRequestSuccess(List<WorkList> list, String message) {
       // Read from the superclass even when the view is detached. It is shown as a plain number,
       // so 12 becomes "12".
       final long totalCount =  getTotalCount();
        if(mView != null){
            mView.setWorkCount(String.valueOf(totalCount));
            mView.onRefreshComplete();
            mView.hideProgress();
            // A toast appears only for a non-empty message; the list is set last.
            if(!TextUtils.isEmpty(message)){
                mView.showToast(message);
            }
            mView.setWorkListData(list);
        }
    }

    @Override
    public void onRequestFailed(String[] messages) {
        if(mView != null){
            // The empty view is shown before progress and refresh are ended and the error messages
            // are passed on.
            mView.requestFailedShowEmptyView();
            mView.hideProgress();
            mView.onRefreshComplete();
            mView.requestFailed(messages);
        }
    }
}
