/*
 * Binds BaseFunction to UserStatistical records with Long keys; the constructor only hands over
 * the greenDAO DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.UserStatistical;

import org.greenrobot.greendao.AbstractDao;

public class UserStatisticalFunction extends BaseFunction<UserStatistical, Long> {
    public UserStatisticalFunction(AbstractDao dao) {
        super(dao);
    }
}
