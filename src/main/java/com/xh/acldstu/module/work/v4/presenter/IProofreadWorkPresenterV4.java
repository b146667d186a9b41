/*
 * Presenter contract for proofreading a work: supplies a content URL, initialises data and submits
 * the result.
 */
package com.xh.acldstu.module.work.v4.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IProofreadWorkPresenterV4 extends IBasePresenter {
    /**
     * 获取内容url
     *
     * @return 内容url
     */
    String getContentUrl();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 提交
     */
    void onSubmit();
}
