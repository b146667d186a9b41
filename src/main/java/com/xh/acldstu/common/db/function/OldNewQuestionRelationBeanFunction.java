/*
 * Gives OldNewQuestionRealationBean rows, keyed by Long, the BaseFunction operations over whatever
 * greenDAO DAO the caller passes in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.OldNewQuestionRealationBean;

import org.greenrobot.greendao.AbstractDao;

public class OldNewQuestionRelationBeanFunction extends BaseFunction<OldNewQuestionRealationBean, Long> {
    public OldNewQuestionRelationBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
