/*
 * Gives TopicV1 rows, keyed by Long, the BaseFunction operations over the supplied greenDAO DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.TopicV1;

import org.greenrobot.greendao.AbstractDao;

public class TopicV1Function extends BaseFunction<TopicV1,Long> {
    public TopicV1Function(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
