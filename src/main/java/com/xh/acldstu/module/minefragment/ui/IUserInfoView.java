/*
 * Receives the stored UserInfo entries so the screen can show them.
 */
package com.xh.acldstu.module.minefragment.ui;

import com.xh.acldlib.base.IBaseActView;
import com.xh.acldstu.bean.UserInfo;

import java.util.List;

/**
 * 个人信息
 */
public interface IUserInfoView extends IBaseActView {

    void setUserInfo(List<UserInfo> userInfo);
}
