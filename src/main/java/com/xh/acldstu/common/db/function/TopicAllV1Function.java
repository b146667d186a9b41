/*
 * Gives TopicAllV1 rows, keyed by Long, the BaseFunction operations over the greenDAO DAO handed
 * in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.TopicAllV1;

import org.greenrobot.greendao.AbstractDao;

public class TopicAllV1Function extends BaseFunction<TopicAllV1,Long> {
    public TopicAllV1Function(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
