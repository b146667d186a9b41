/*
 * Exposes the signed-in user's identity, school, environment code and token as read-only getters.
 */
package com.pribelio.component.base.user;

/**
 * 当前登录用户
 */
public interface IUserService {

    String getUserIdStr();

    long getUserId();

    int getSchoolId();

    String getUserName();

    String getSchoolName();

    /** 1 正式 2 测试 3 开发 4 预发布 */
    int getEnvironment();

    String getEnvironmentName();

    String getAccountName();

    String getToken();
}
