/*
 * Gives LeftQuestionIdsBean rows, keyed by String, the BaseFunction operations over whatever
 * greenDAO DAO the caller passes in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.homework.bean.LeftQuestionIdsBean;

import org.greenrobot.greendao.AbstractDao;

public class LeftQuestionIdsBeanFunction extends BaseFunction<LeftQuestionIdsBean,String> {
    public LeftQuestionIdsBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
