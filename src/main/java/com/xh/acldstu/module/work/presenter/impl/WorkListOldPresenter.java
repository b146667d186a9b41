/*
 * Drives an older work list screen: it loads the subject list and runs two error-book tip checks.
 * getSubjectList sends the model's list to the view, or on failure reports the error and then
 * shows the model's default subjects. initErrorBookClose runs ErrorBookAnswerStatusBean.init on a
 * Task executor only when the stored state is reported as not initialised. checkIsShowEnterPop
 * shows the error-book tip popup when ErrorTipUtils judges the stored enter-tip time to be over
 * two weeks old.
 */
package com.xh.acldstu.module.work.presenter.impl;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ErrorBookAnswerStatusBean;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.xh.acldstu.module.work.model.IWorkListOldModel;
import com.xh.acldstu.module.work.model.impl.WorkListOldModel;
import com.xh.acldstu.module.work.presenter.IWorkListOldPresenter;
import com.xh.acldstu.module.work.ui.IWorkListOldView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class WorkListOldPresenter extends XhBasePresenter<IWorkListOldView> implements IWorkListOldPresenter {
    private final IWorkListOldModel mWorkListModel;

    public WorkListOldPresenter() {
        this.mWorkListModel = new WorkListOldModel();
    }

    @Override
    public void initErrorBookClose() {
        ErrorTipUtils.INSTANCE.getIsInitAnswerState(new RequestCallback<Boolean>() {
            @Override
            protected void onSuccess(Boolean isInit) {
                // Only an explicit false triggers init; a null result leaves the state untouched,
                // and init runs off the calling thread.
                if (null != isInit && !isInit) {
                    Task.getInstance().executor(() -> {
                        ErrorBookAnswerStatusBean.init();
                    });
                }
            }
        });
    }

    @Override
    public void checkIsShowEnterPop() {
        ErrorTipUtils.INSTANCE.getEnterTipTime(new RequestCallback<Long>() {
            @Override
            protected void onSuccess(Long time) {
                // A null time skips the check, so the popup is never shown when no time is stored.
                if (null != time) {
                    if (null != mView && ErrorTipUtils.INSTANCE.isCompareTimeOverTwoWeek(time)) {
                        mView.showErrorBookTipPop();
                    }
                }
            }
        });
    }

    @Override
    public void getSubjectList() {
        mWorkListModel.getSubjectList(new RequestCallback<List<SubjectInfo>>() {
            @Override
            protected void onSuccess(List<SubjectInfo> subjectList) {
                if (null != mView) {
                    mView.hideProgress();
                    mView.setData(subjectList);
                }

            }

            @Override
            protected void onFail(String[] codeAndMsg) {
                if (null != mView) {
                    mView.hideProgress();
                    mView.requestFailed(codeAndMsg);
                    // Reports the error first and then still fills the screen with the default
                    // subjects, so the list is never left empty on failure.
                    mView.setData(mWorkListModel.getDefaultSubjects());
                }
            }

        });
    }
}
