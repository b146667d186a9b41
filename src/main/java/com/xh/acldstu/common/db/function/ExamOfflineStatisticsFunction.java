/*
 * Gives ExamOfflineStatisticsBean rows, keyed by Long, the BaseFunction operations over whatever
 * greenDAO DAO the caller passes in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.ExamOfflineStatisticsBean;

import org.greenrobot.greendao.AbstractDao;

/**
 * 考试中的离线统计
 */
public class ExamOfflineStatisticsFunction extends BaseFunction<ExamOfflineStatisticsBean,Long> {
    public ExamOfflineStatisticsFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
