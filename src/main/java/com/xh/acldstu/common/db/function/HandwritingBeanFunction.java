/*
 * Gives HandwritingBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;

import org.greenrobot.greendao.AbstractDao;

public class HandwritingBeanFunction extends BaseFunction<HandwritingBean, Long> {
    public HandwritingBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
