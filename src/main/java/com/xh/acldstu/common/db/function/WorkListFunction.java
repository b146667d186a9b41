/*
 * Binds BaseFunction to WorkList records with String keys, passing the given greenDAO DAO straight
 * to it.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.WorkList;

import org.greenrobot.greendao.AbstractDao;

public class WorkListFunction extends BaseFunction<WorkList, String> {
    public WorkListFunction(AbstractDao dao) {
        super(dao);
    }
}
