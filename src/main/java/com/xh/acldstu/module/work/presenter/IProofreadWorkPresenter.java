/*
 * Declares a proofread presenter that initialises, exposes a content URL and submits.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IProofreadWorkPresenter extends IBasePresenter {
    void initData();

    String getContentUrl();

    void onSubmit();
}
