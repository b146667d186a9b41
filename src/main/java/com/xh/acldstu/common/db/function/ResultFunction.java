/*
 * Gives Result rows, keyed by Long, the BaseFunction operations over the supplied greenDAO DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.Result;

import org.greenrobot.greendao.AbstractDao;

public class ResultFunction extends BaseFunction<Result,Long> {
    public ResultFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
