/*
 * Binds BaseFunction to UserSchoolConfig records with Long keys; the constructor only hands the
 * greenDAO DAO to BaseFunction.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.other.bean.UserSchoolConfig;

import org.greenrobot.greendao.AbstractDao;

public class UserSchoolConfigFunction extends BaseFunction<UserSchoolConfig, Long> {

    public UserSchoolConfigFunction(AbstractDao dao) {
        super(dao);
    }
}
