package com.xh.acldstu.module.other.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * @type interface
 * @desc desc    帮助Presenter接口
 **/

public interface IReadmePresenter extends IBasePresenter {
}
