/*
 * Base for title rows. It fixes isTitle to true and returns false, null or zero from every
 * question-specific getter. Only getNum, getTitleName and getStringNum are left for subclasses.
 */
package com.xh.acldlib.liftview.bean;

/**
 * 标题item的子类
 */

public  abstract class BaseTitleBean extends BaseLiftBean {

    @Override
    public boolean isTitle() {
        return true;
    }

    @Override
    public boolean isSelectCurrent() {
        return false;
    }

    /**
     * Title rows return null rather than a state, so any caller that unboxes this must check for
     * null first.
     */
    @Override
    public Integer getQuestionState() {
        return null;
    }

    @Override
    public boolean isCorrected() {
        return false;
    }

    @Override
    public String getLiftQuestionId() {
        return null;
    }

    @Override
    public int getSheetNoContinueNum() {
        return 0;
    }

    @Override
    public boolean isShowWrongRate() {
        return false;
    }

    @Override
    public double getWrongRate() {
        return 0;
    }

    @Override
    public boolean isShowStar() {
        return false;
    }

}
