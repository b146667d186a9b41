/*
 * Carries the example question ids for a knowledge point; the list is null until set.
 */
package com.xh.acldstu.module.deeplearning.bean;

import java.util.List;

/**
 * 知识点的例题id列表
 */
public class KnowPointExampleBean {
    private List<String> questionIdList;

    public List<String> getQuestionIdList() {
        return questionIdList;
    }

    public void setQuestionIdList(List<String> questionIdList) {
        this.questionIdList = questionIdList;
    }
}
