package com.xh.acldstu.module.minefragment.bean;

/**
 * One school period (grade) of the grade chooser: its grade id in the dictionary.
 */
public class ClassPeriodBean {

    private int period;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
