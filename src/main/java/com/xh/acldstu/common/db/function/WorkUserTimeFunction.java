/*
 * Binds BaseFunction to WorkUseTime records with String keys; the constructor only hands over the
 * given greenDAO DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.db.WorkUseTime;

import org.greenrobot.greendao.AbstractDao;

public class WorkUserTimeFunction extends BaseFunction<WorkUseTime, String> {
    public WorkUserTimeFunction(AbstractDao dao) {
        super(dao);
    }
}
