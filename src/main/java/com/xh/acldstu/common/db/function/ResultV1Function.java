/*
 * Gives ResultV1 rows, keyed by Long, the BaseFunction operations over the supplied greenDAO DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.ResultV1;

import org.greenrobot.greendao.AbstractDao;

public class ResultV1Function extends BaseFunction<ResultV1,Long> {

    public ResultV1Function(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
