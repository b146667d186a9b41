/*
 * Reads the stored user record through CPVDUserData on every call, with no caching, and exposes
 * its fields through the IUserService getters. Each getter calls getUser and then returns a fixed
 * default when no user is stored: null for strings, 0 for ids, 1 for the environment and false for
 * login. getEnvironmentName builds on getEnvironment, so with no user it reports the name for case
 * 1. Each method brackets its work with AppMethodBeat.i and .o using one matching id, and calls .o
 * before every return.
 */
package com.pribelio.component.base.user;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * 只操作数据库，不做缓存
 * <p/>
 */
class SimpleUserServiceImpl implements IUserService {

    /**
     * The record is read again on every call, so two getters called one after the other can see
     * different records if the stored user changes between the calls.
     */
    private CPVDUser getUser() {
        AppMethodBeat.i(28041);
        CPVDUser user = CPVDUserData.getUser(XhBaseApplication.mContext);
        AppMethodBeat.o(28041);
        return user;
    }

    @Override
    public String getUserIdStr() {
        AppMethodBeat.i(28042);
        CPVDUser user = getUser();
        // With no user this returns null, not "0", unlike getUserId, which returns 0 for the same
        // case.
        String ret = user == null ? null : String.valueOf(user.getUserId());
        AppMethodBeat.o(28042);
        return ret;
    }

    @Override
    public long getUserId() {
        AppMethodBeat.i(28043);
        CPVDUser user = getUser();
        long ret = user == null ? 0 : user.getUserId();
        AppMethodBeat.o(28043);
        return ret;
    }

    @Override
    public int getSchoolId() {
        AppMethodBeat.i(28044);
        CPVDUser user = getUser();
        int ret = user == null ? 0 : user.getSchoolId();
        AppMethodBeat.o(28044);
        return ret;
    }

    @Override
    public String getUserName() {
        AppMethodBeat.i(28046);
        CPVDUser user = getUser();
        String ret = user == null ? null : user.getUsername();
        AppMethodBeat.o(28046);
        return ret;
    }

    @Override
    public String getSchoolName() {
        AppMethodBeat.i(28047);
        CPVDUser user = getUser();
        String ret = user == null ? null : user.getSchoolName();
        AppMethodBeat.o(28047);
        return ret;
    }

    public boolean isLogin() {
        AppMethodBeat.i(28048);
        CPVDUser user =  getUser();
        // Only a login status of exactly 1 counts as logged in; any other status, or no stored
        // user, gives false.
        boolean ret = user == null || user.getLoginStatus() != 1 ? false : true;
        AppMethodBeat.o(28048);
        return ret;
    }

    @Override
    public int getEnvironment() {
        AppMethodBeat.i(28049);
        CPVDUser user = getUser();
        // With no stored user the default is 1, which getEnvironmentName maps to its first case.
        int ret = user == null ? 1 : user.getEnvironment();
        AppMethodBeat.o(28049);
        return ret;
    }

    @Override
    public String getEnvironmentName() {
        AppMethodBeat.i(28050);
        int environment = getEnvironment();
        String str;
        switch (environment) {
        case 1:
            str = "生产环境";
            break;

        case 2:
            str = "测试环境";
            break;

        case 3:
            str = "开发环境";
            break;
        case 4:
            str = "预发布环境";
            break;

        default:
            // Any value outside 1 to 4 is appended to the prefix, so an environment of 5 gives the
            // prefix followed by "5".
            str = "未知的环境：" + environment;
            break;
        }
        AppMethodBeat.o(28050);
        return str;
    }

    @Override
    public String getAccountName() {
        AppMethodBeat.i(28051);
        CPVDUser user = getUser();
        String ret = user == null ? null : user.getAccountName();
        AppMethodBeat.o(28051);
        return ret;
    }
    
    @Override
	public String getToken() {
    	AppMethodBeat.i(28052);
    	CPVDUser user = getUser();
        String ret = user == null ? null : user.getAccessToken();
        AppMethodBeat.o(28052);
		return ret;
	}
}
