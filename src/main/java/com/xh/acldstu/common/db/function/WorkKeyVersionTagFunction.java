/*
 * Binds BaseFunction to WorkKeyVersionTagBean records with Long keys; the constructor only hands
 * the given greenDAO DAO to BaseFunction.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.v4.bean.WorkKeyVersionTagBean;

import org.greenrobot.greendao.AbstractDao;

public class WorkKeyVersionTagFunction extends BaseFunction<WorkKeyVersionTagBean, Long> {
    public WorkKeyVersionTagFunction(AbstractDao dao) {
        super(dao);
    }
}
