/*
 * BaseFunction for WorkResultBean records keyed by String, handing the given greenDAO DAO to its
 * parent.
 */
package com.xh.acldstu.common.db.function

import com.xh.acldlib.db.BaseFunction
import com.xh.acldstu.module.work.bean.WorkResultBean
import org.greenrobot.greendao.AbstractDao

class WorkResultFunction(dao: AbstractDao<*, *>) : BaseFunction<WorkResultBean, String>(dao)
