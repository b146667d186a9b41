/*
 * Gives ListenTimeBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.ListenTimeBean;

import org.greenrobot.greendao.AbstractDao;

public class ListenTimeFunction extends BaseFunction<ListenTimeBean, Long> {

    public ListenTimeFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
