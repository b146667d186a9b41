/*
 * Declares loading the user's info and a flag that can be stored and read back.
 */
package com.xh.acldstu.module.minefragment.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 个人信息
 */
public interface IUserInfoPresenter extends IBasePresenter {
    void getUserInfo();
    void setType(boolean type);
    boolean getType();

}
