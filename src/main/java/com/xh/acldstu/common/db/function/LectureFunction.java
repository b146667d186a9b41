/*
 * Gives LectureBean rows, keyed by Long, the BaseFunction operations over the supplied greenDAO
 * DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.LectureBean;

import org.greenrobot.greendao.AbstractDao;

public class LectureFunction extends BaseFunction<LectureBean, Long> {
    public LectureFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
