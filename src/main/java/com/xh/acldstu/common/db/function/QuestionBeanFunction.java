/*
 * Gives QuestionBean rows, keyed by String, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.QuestionBean;

import org.greenrobot.greendao.AbstractDao;

public class QuestionBeanFunction extends BaseFunction<QuestionBean,String> {
    public QuestionBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
