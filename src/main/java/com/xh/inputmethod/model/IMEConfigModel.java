/*
 * Holds the input method settings: keyboard type, number of candidates and whether suggestions are
 * on. Instances are made through the nested Builder, whose constructor sets the same defaults as
 * the field initializers (KEYBOARD_DEFAULT, 5, true), so new Builder().build() yields those
 * values. The setters let the values change afterwards.
 */
package com.xh.inputmethod.model;

import com.xh.inputmethod.constant.InputKeyboardType;

/**
 * 业务相关的配置
 */
public class IMEConfigModel {


    /**
     * String keys spelled like the fields they name, candidatesCount and needSuggestion.
     */
    public static final String CANDIDATES_COUNT = "candidatesCount";
    public static final String NEED_SUGGESTION = "needSuggestion";


    /**
     * By Enum to int with Annotation  InputKeyboardType
     */
    int keyboardType = InputKeyboardType.KEYBOARD_DEFAULT;
    /**
     * 候选词条数
     */
    int candidatesCount = 5;
    /**
     * 是否需要联想
     */
    boolean needSuggestion = true;


    /**
     * Copies the builder's primitive values once, so later calls on the same builder do not affect
     * this instance.
     */
    public IMEConfigModel(Builder builder) {
        this.candidatesCount = builder.candidatesCount;
        this.keyboardType = builder.keyboardType;
        this.needSuggestion = builder.needSuggestion;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public int getCandidatesCount() {
        return candidatesCount;
    }

    public boolean isNeedSuggestion() {
        return needSuggestion;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setCandidatesCount(int candidatesCount) {
        this.candidatesCount = candidatesCount;
    }

    public void setNeedSuggestion(boolean needSuggestion) {
        this.needSuggestion = needSuggestion;
    }

    @Override
    public String toString() {
        return "QTConfigModel{" +
                "keyboardType=" + keyboardType +
                ", candidatesCount=" + candidatesCount +
                ", needSuggestion=" + needSuggestion +
                '}';
    }


    public static final class Builder {


        /**
         * By Enum to int with Annotation  InputKeyboardType
         */
        int keyboardType;
        /**
         * 候选词条数
         */
        int candidatesCount;
        /**
         * 是否需要联想
         */
        boolean needSuggestion;

        public Builder() {
            this.keyboardType = InputKeyboardType.KEYBOARD_DEFAULT;
            this.candidatesCount = 5;
            this.needSuggestion = true;
        }


        public Builder setKeyboardType(int keyboardType) {
            this.keyboardType = keyboardType;
            return this;
        }

        /**
         * Any int is accepted; no range check is made here.
         */
        public Builder setCandidatesCount(int candidatesCount) {
            this.candidatesCount = candidatesCount;
            return this;
        }

        public Builder setNeedSuggestion(boolean needSuggestion) {
            this.needSuggestion = needSuggestion;
            return this;
        }

        /**
         * Each call creates a new model, so one builder can produce several with the same
         * settings.
         */
        public IMEConfigModel build() {
            return new IMEConfigModel(this);
        }

    }
}
