/*
 * Contract for the cached-question screen: set up data, then submit.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 缓存题界面
 */
public interface IProofreadDeepWorkPresenter extends IBasePresenter {

    void initData();

    void onSubmit();
}
