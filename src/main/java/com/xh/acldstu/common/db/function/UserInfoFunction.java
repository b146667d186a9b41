/*
 * Binds BaseFunction to UserInfo records with Long keys, passing the given greenDAO DAO straight
 * to it.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;

public class UserInfoFunction extends BaseFunction<UserInfo, Long> {
    public UserInfoFunction(AbstractDao dao) {
        super(dao);
    }
}
