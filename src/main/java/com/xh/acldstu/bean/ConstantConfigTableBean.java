package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity(nameInDb = "CONSTANT_CONFIG_TABLE_BEAN")
public class ConstantConfigTableBean {
    @Id(autoincrement = true)
    private Long id;
    private String configKey;
    private String configValue;

    public ConstantConfigTableBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
