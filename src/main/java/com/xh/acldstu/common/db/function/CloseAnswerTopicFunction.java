/*
 * Gives CloseAnswerTopic rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.CloseAnswerTopic;

import org.greenrobot.greendao.AbstractDao;

/**
 * 简答题作业表
 */
public class CloseAnswerTopicFunction extends BaseFunction<CloseAnswerTopic,Long> {
    public CloseAnswerTopicFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
