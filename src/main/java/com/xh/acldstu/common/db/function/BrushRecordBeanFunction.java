package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;

import org.greenrobot.greendao.AbstractDao;

/**
 * Typed BaseFunction wrapper for BrushRecordBean rows (one brush record per subject); the key type is Long.
 */
public class BrushRecordBeanFunction extends BaseFunction<BrushRecordBean, Long> {
    public BrushRecordBeanFunction(AbstractDao dao) {
        super(dao);
    }
}
