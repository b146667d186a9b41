/*
 * Asks the model for two sets of tab counts, one for unfinished work and one for revision work,
 * and passes each set to the view's tab setup. A successful call with a null result still builds
 * the tabs, all counting zero. hideProgress runs only after a success while a view is attached; on
 * failure the view is not touched and only a short toast says the data shown is local.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.module.homework.bean.UnFinishCorrectTabBean;
import com.xh.acldstu.module.homework.bean.UnFinishReviseTabBean;
import com.xh.acldstu.module.homework.model.IUnFinishWorkModel;
import com.xh.acldstu.module.homework.model.impl.UnFinishWorkModel;
import com.xh.acldstu.module.homework.presenter.IUnFinishHomeWorkPresenter;
import com.xh.acldstu.module.homework.ui.IUnFinishHomeWorkView;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 未完成作业
 */

public class UnFinishHomeWorkPresenter extends XhBasePresenter<IUnFinishHomeWorkView>
        implements IUnFinishHomeWorkPresenter {
    private IUnFinishWorkModel model;

    public UnFinishHomeWorkPresenter() {
        model = new UnFinishWorkModel();
    }

    @Override
    public void requestUnFinishWorkData() {
        model.requestUnFinishWork(new RequestCallback<UnFinishCorrectTabBean>() {
            @Override
            protected void onSuccess(UnFinishCorrectTabBean resultBean) {
                super.onSuccess(resultBean);
                if (mView != null) {
                    if (resultBean != null) {
                        mView.initTab(resultBean.getAllCount(),
                                resultBean.getUnEndCount(),
                                resultBean.getEndCount(),
                                resultBean.getOtherCount());
                    } else {
                        // A successful reply without a body still lays out the four tabs, each
                        // with a count of zero.
                        mView.initTab(0, 0, 0, 0);
                    }

                    mView.hideProgress();
                }

            }

            @Override
            protected void onFail(String[] errorObj) {
                // Failure builds no tabs and does not hide progress, so the view keeps whatever it
                // already shows.
                super.onFail(errorObj);
                ToastHelper.showShort("当前加载的数据为本地数据");
            }
        });
    }

    @Override
    public void requestUnResiveWorkData() {
        model.requestReviseWork(new RequestCallback<UnFinishReviseTabBean>() {
            @Override
            protected void onSuccess(UnFinishReviseTabBean resultBean) {
                super.onSuccess(resultBean);
                if (mView != null) {
                    if (resultBean != null) {
                        // The revision tabs take three counts in getter order, zero-filled below
                        // when the result is null.
                        mView.initResiveTab(resultBean.getAllCount(),
                                resultBean.getUnResiveCount(),
                                resultBean.getEndResiveCount());
                    } else {
                        mView.initResiveTab(0, 0, 0);
                    }
                    mView.hideProgress();
                }

            }

            @Override
            protected void onFail(String[] errorObj) {
                super.onFail(errorObj);
                ToastHelper.showShort("当前加载的数据为本地数据");
            }
        });
    }
}
