/*
 * Gives TagRelationInfoBean rows, keyed by Long, the BaseFunction operations over the greenDAO DAO
 * passed to the constructor.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.TagRelationInfoBean;

import org.greenrobot.greendao.AbstractDao;

public class TagRelationInfoBeanFunction extends BaseFunction<TagRelationInfoBean, Long> {

    public TagRelationInfoBeanFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
