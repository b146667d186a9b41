/*
 * Gives QuestionAnswer rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;

import org.greenrobot.greendao.AbstractDao;

public class QuestionAnswerFunction extends BaseFunction<QuestionAnswer,Long> {
    public QuestionAnswerFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
