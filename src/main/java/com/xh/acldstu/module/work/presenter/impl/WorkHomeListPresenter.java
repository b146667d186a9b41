/*
 * Loads the work summary for one subject, shows it in the view and queues the returned works for
 * download. onRefresh asks a model built for the subject read from the bundle. On success it cuts
 * the new-work and newly-corrected lists to at most five items each and passes them, with totals
 * from the model, to the view. It then hands the two lists together to the base class's
 * downloadWork. The isRequest flag stops overlapping refreshes and is cleared on both success and
 * failure, and the exam manager's controlExam and forbidCareEyeModel run on either path.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.module.homework.bean.HomeWorksBean;
import com.xh.acldstu.module.work.model.IWorkListHomeModel;
import com.xh.acldstu.module.work.model.impl.WorkListHomeModel;
import com.xh.acldstu.module.work.presenter.IWorkHomeListPresenter;
import com.xh.acldstu.module.work.ui.IWorkHomeListView;

import java.util.ArrayList;
import java.util.List;

public class WorkHomeListPresenter extends BaseWorkListPresenter<IWorkHomeListView> implements IWorkHomeListPresenter {
    private final Context mContext;
    private final IWorkListHomeModel mModel;
    private final int mSubjectId;
    /**
     * True while a getWorkData request is pending; onRefresh returns at once while it is set, so
     * repeated calls never start parallel requests.
     */
    private boolean isRequest = false;
    /**
     * Most items passed to the view per section; for example, 8 new works become the first 5.
     */
    private final int mPageTotalCount = 5;
    public WorkHomeListPresenter(Context context, Bundle bundle) {
        super();
        this.mContext = context;
        // Falls back to SubjectEnum.DEFAULT's value when the bundle has no "intent-subject" int;
        // the bundle itself must not be null.
        this.mSubjectId = bundle.getInt("intent-subject", SubjectEnum.DEFAULT.getValue());
        this.mModel = new WorkListHomeModel(mSubjectId);
    }

    @Override
    public int getSubjectId() {
        return mSubjectId;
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
                if (null != homeWorksBean) {
                    newWorks = homeWorksBean.getNewWorks();
                    newCorrectWorks = homeWorksBean.getNewCorrectWorks();

                    // Trims the returned list in place: with 7 items, subList(5, 7).clear() drops
                    // the last two and keeps indices 0 to 4.
                    if (null != newWorks && newWorks.size() > mPageTotalCount) {
                        newWorks.subList(mPageTotalCount, newWorks.size()).clear();
                    }

                    if (null != newCorrectWorks && newCorrectWorks.size() > mPageTotalCount) {
                        newCorrectWorks.subList(mPageTotalCount, newCorrectWorks.size()).clear();
                    }
                }
                if (null != mView) {
                    // Totals come from the model rather than the list sizes, so a section can
                    // report more works than the five it shows; the value for argument 1 goes with
                    // new works and argument 2 with corrected works.
                    long newWorkCount = mModel.getMoreWorkTotalCount(1);
                    long correctWorkCount = mModel.getMoreWorkTotalCount(2);
                    mView.hideProgress();
                    mView.onRefreshComplete();
                    if (!TextUtils.isEmpty(msg)) {
                        mView.showToast(msg);
                    }
                    mView.setNewWorkData(newWorkCount,newWorks);
                    mView.setNewCorrectWorkData(correctWorkCount,newCorrectWorks);
                }
                // The download list is built even when the view is detached, so trimmed works are
                // still queued; empty sections are skipped.
                List<WorkList> listAll = new ArrayList<>();
                if (!Utils.isListEmpty(newWorks)) {
                    listAll.addAll(newWorks);
                }
                if (!Utils.isListEmpty(newCorrectWorks)) {
                    listAll.addAll(newCorrectWorks);
                }
                downloadWork(mContext, listAll);
                // Cleared only after downloadWork has been handed the lists, so another refresh
                // cannot begin part-way through this callback.
                isRequest = false;
                DoExamWorkManager.Companion.getInstance().controlExam();
                DoExamWorkManager.Companion.getInstance().forbidCareEyeModel();
            }

            @Override
            protected void onFail(String[] codeAndMsg) {
                if (null != mView) {
                    // Failure shows the empty view and passes the code and message array on;
                    // nothing is queued for download.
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
        // Checks for an attached view, because the call can arrive after the view has gone.
        if (null != mView) {
            mView.onRefreshItem(workNo);
        }
    }
}
