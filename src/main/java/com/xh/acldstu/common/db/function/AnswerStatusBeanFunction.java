/*
 * Gives AnswerStatusBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * handed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.AnswerStatusBean;

import org.greenrobot.greendao.AbstractDao;

public class AnswerStatusBeanFunction extends BaseFunction<AnswerStatusBean,Long> {
    public AnswerStatusBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
