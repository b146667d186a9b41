/*
 * Gives Topic rows, keyed by Long, the BaseFunction operations over the supplied greenDAO DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.Topic;

import org.greenrobot.greendao.AbstractDao;

public class TopicFunction extends BaseFunction<Topic,Long> {
    public TopicFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
