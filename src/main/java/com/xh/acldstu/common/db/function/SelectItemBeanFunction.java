package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.bean.SelectItemBean;

import org.greenrobot.greendao.AbstractDao;

/**
 * Typed BaseFunction wrapper for SelectItemBean rows (the grade and textbook picks per subject); the key type is Long.
 */
public class SelectItemBeanFunction extends BaseFunction<SelectItemBean, Long> {
    public SelectItemBeanFunction(AbstractDao dao) {
        super(dao);
    }
}
