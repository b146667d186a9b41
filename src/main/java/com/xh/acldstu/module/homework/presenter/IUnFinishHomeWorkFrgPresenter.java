/*
 * Presenter contract for refresh, load-more, and a resume-time refresh keyed by a work id and an
 * int state.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IUnFinishHomeWorkFrgPresenter extends IBasePresenter {

    void onRefresh();

    void onLoadMore();

    void onResumeRefresh(String workId, int state);
}
