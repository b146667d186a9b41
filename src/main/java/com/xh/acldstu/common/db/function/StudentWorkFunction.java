/*
 * Gives StudentWork rows, keyed by String, the BaseFunction operations over the supplied greenDAO
 * DAO.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.StudentWork;

import org.greenrobot.greendao.AbstractDao;

public class StudentWorkFunction extends BaseFunction<StudentWork,String> {
    public StudentWorkFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
