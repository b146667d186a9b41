/*
 * Gives QuestionAnswerBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.QuestionAnswerBean;

import org.greenrobot.greendao.AbstractDao;

public class QuestionAnswerBeanFunction extends BaseFunction<QuestionAnswerBean, Long> {

    public QuestionAnswerBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
