/*
 * Gives HomeworkPaginate rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.homework.bean.HomeworkPaginate;

import org.greenrobot.greendao.AbstractDao;

public class HomeworkPaginateFunction extends BaseFunction<HomeworkPaginate,Long> {
    public HomeworkPaginateFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
