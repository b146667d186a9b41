/*
 * Gives MustWatchBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.MustWatchBean;

import org.greenrobot.greendao.AbstractDao;

public class MustWatchFunction extends BaseFunction<MustWatchBean,Long> {

    public MustWatchFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
