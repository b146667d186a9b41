/*
 * Loads the work summary across subjects, shows three sections in the view and queues every shown
 * work for download. onRefresh asks a WorkListModel for the data. On success it cuts the top, new
 * and newly-corrected lists to five items each. It passes them, with three totals from the model,
 * to the view in one setNewWorkData call, then joins them for downloadWork. The isRequest flag
 * blocks overlapping refreshes and is cleared on success and failure alike. Both paths also run
 * the exam manager's controlExam and forbidCareEyeModel.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.module.homework.bean.HomeWorksBean;
import com.xh.acldstu.module.work.holder.WorkListViewHolder;
import com.xh.acldstu.module.work.model.impl.WorkListModel;
import com.xh.acldstu.module.work.presenter.IWorkHomePresenter;
import com.xh.acldstu.module.work.ui.IWorkHomeView;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkHomePresenter extends BaseWorkListPresenter<IWorkHomeView> implements IWorkHomePresenter {
    private final Context mContext;
    private final WorkListModel mModel;
    /**
     * Shared cap for all three sections; a section of 9 top works keeps only its first 5.
     */
    private final int mPageTotalCount = 5;
    /**
     * Set before the request and cleared in both callbacks; if neither callback runs, later
     * onRefresh calls do nothing.
     */
    private boolean isRequest = false;
    public WorkHomePresenter(Context context) {
        super();
        this.mContext = context;
        this.mModel = new WorkListModel();
    }

    @Override
    public void onRefresh() {
        if (isRequest) return;
        isRequest = true;
        mModel.getWorkData(new RequestCallback<HomeWorksBean>() {
            @Override
            protected void onSuccess(HomeWorksBean homeWorksBean, String msg) {
                List<WorkList> newWorks = null;
                List<WorkList> newCorrectWorks = null;
                List<WorkList> topWorks = null;
                if (null != homeWorksBean) {
                    newWorks = homeWorksBean.getNewWorks();
                    newCorrectWorks = homeWorksBean.getNewCorrectWorks();
                    topWorks = homeWorksBean.getTopWorks();

                    if (null != newWorks && newWorks.size() > mPageTotalCount) {
                        newWorks.subList(mPageTotalCount, newWorks.size()).clear();
                    }

                    if (null != newCorrectWorks && newCorrectWorks.size() > mPageTotalCount) {
                        newCorrectWorks.subList(mPageTotalCount, newCorrectWorks.size()).clear();
                    }

                    // Top works are trimmed the same way as the other two sections, changing the
                    // returned list in place.
                    if (null != topWorks && topWorks.size() > mPageTotalCount) {
                        topWorks.subList(mPageTotalCount, topWorks.size()).clear();
                    }
                }
                if (null != mView) {
                    // Each total comes from its own model getter and not from the trimmed list, so
                    // the view can show a count above five.
                    long newWorkCount = mModel.getNewWorkCount();
                    long correctWorkCount = mModel.getCorrectWorkCount();
                    long topWorkCount = mModel.getFocusOnWorkCount();
                    mView.hideProgress();
                    mView.onRefreshComplete();
                    if (!TextUtils.isEmpty(msg)) {
                        mView.showToast(msg);
                    }
                    // The argument order pairs each total with its list: top, then new, then
                    // corrected.
                    mView.setNewWorkData(topWorkCount,topWorks, newWorkCount,newWorks, correctWorkCount,newCorrectWorks);
                }
                // Queued in section order (top, new, corrected), even when no view is attached.
                List<WorkList> listAll = new ArrayList<>();
                if (!Utils.isListEmpty(topWorks)) {
                    listAll.addAll(topWorks);
                }
                if (!Utils.isListEmpty(newWorks)) {
                    listAll.addAll(newWorks);
                }
                if (!Utils.isListEmpty(newCorrectWorks)) {
                    listAll.addAll(newCorrectWorks);
                }
                downloadWork(mContext, listAll);
                isRequest = false;
                DoExamWorkManager.Companion.getInstance().controlExam();
                DoExamWorkManager.Companion.getInstance().forbidCareEyeModel();
            }

            @Override
            protected void onFail(String[] codeAndMsg) {
                // Logged under WorkListViewHolder's simple name as the tag before the view is told
                // of the failure.
                LogUtils.INSTANCE.d(WorkListViewHolder.class.getSimpleName(),"onfail");
                if (null != mView) {
                    mView.requestFailedShowEmptyView();
                    mView.hideProgress();
                    mView.onRefreshComplete();
                    mView.requestFailed(codeAndMsg);
                }
                isRequest = false;
                DoExamWorkManager.Companion.getInstance().controlExam();
                DoExamWorkManager.Companion.getInstance().forbidCareEyeModel();
            }
        });
    }

    @Override
    public void onDownloadRefreshItem(String workNo) {
        if (null != mView) {
            mView.onRefreshItem(workNo);
        }
    }
}
