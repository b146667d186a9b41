package com.xh.acldstu.module.other.presenter;

import android.content.Context;
import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * @type interface
 * @desc desc    启动页Presenter接口
 **/

public interface IWelcomePresenter extends IBasePresenter {
    /**
     * 启动页初始化
     *
     * @param context 上下文
     */
    void onInit(Context context, Intent intent);

    /**
     * 获取基础数据
     */
    void getBasicData();
}
