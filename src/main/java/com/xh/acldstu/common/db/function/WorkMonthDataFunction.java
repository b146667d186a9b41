/*
 * Binds BaseFunction to WorkMonthDataBean records with String keys; the constructor only hands the
 * greenDAO DAO to BaseFunction.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.WorkMonthDataBean;

import org.greenrobot.greendao.AbstractDao;

public class WorkMonthDataFunction extends BaseFunction<WorkMonthDataBean, String> {
    public WorkMonthDataFunction(AbstractDao dao) {
        super(dao);
    }
}
