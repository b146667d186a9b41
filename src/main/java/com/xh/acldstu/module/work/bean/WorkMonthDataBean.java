/*
 * Stores one cached entry as a composite primary-key string plus a JSON text payload, with no
 * parsing of either.
 */
package com.xh.acldstu.module.work.bean;

import java.io.Serializable;

public class WorkMonthDataBean implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization read back stored copies as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -6904083009245009701L;

    /**
     * 主键id (年月_教材id_userName_类别(studyCircleResId(sx或yw))
     */
    private String primaryKeyId;

    /**
     * 数据
     */
    private String dataJson;

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
