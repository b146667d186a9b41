/*
 * Gives QuestionDetailBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.QuestionDetailBean;

import org.greenrobot.greendao.AbstractDao;

public class QuestionDetailBeanFunction extends BaseFunction<QuestionDetailBean,Long> {
    public QuestionDetailBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
