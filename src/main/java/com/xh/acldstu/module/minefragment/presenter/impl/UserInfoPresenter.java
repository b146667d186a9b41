/*
 * Reads every stored UserInfo entry through DBUtil and passes the list to the view. It also keeps
 * a boolean that the activity uses to remember whether the school list is expanded.
 */
package com.xh.acldstu.module.minefragment.presenter.impl;

import com.xh.acldstu.bean.UserInfo;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.minefragment.presenter.IUserInfoPresenter;
import com.xh.acldstu.module.minefragment.ui.IUserInfoView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

/**
 * 个人信息
 */
public class UserInfoPresenter extends XhBasePresenter<IUserInfoView> implements IUserInfoPresenter {

    private boolean mType;


    @Override
    public void getUserInfo() {

        List<UserInfo> userInfo = DBUtil.getUserInfoService().queryAll();
        // Skipped when no view is attached.
        if (mView != null) {
            mView.setUserInfo(userInfo);
        }
    }

    @Override
    public boolean getType() {
        return mType;
    }

    @Override
    public void setType(boolean type) {
        mType = type;
    }
}
