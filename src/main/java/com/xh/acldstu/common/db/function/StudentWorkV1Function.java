/*
 * Gives StudentWorkV1 rows, keyed by String, the BaseFunction operations over the greenDAO DAO
 * handed in.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.work.bean.StudentWorkV1;

import org.greenrobot.greendao.AbstractDao;

public class StudentWorkV1Function extends BaseFunction<StudentWorkV1,String>{

    public StudentWorkV1Function(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
