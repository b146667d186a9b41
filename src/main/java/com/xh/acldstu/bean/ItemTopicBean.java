/*
 * Groups what one topic item carries: a title, a revise flag, the resource it came from and its
 * parsed question. Only the constructor sets the resource, and the topic id is read through that
 * resource.
 */
package com.xh.acldstu.bean;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;

public class ItemTopicBean {

    private String title;
    private boolean revise;
    private ResourceBean resourceBean;
    private QTQuestion question;

    public ItemTopicBean(String title, boolean revise, ResourceBean resource, QTQuestion question) {
        this.title = title;
        this.revise = revise;
        this.resourceBean = resource;
        this.question = question;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRevise() {
        return revise;
    }

    public void setRevise(boolean revise) {
        this.revise = revise;
    }

    public ResourceBean getResourceBean() {
        return resourceBean;
    }

    public QTQuestion getQuestion() {
        return question;
    }

    public void setQuestion(QTQuestion question) {
        this.question = question;
    }

    /**
     * Returns an empty string rather than null when no resource was given; otherwise the id comes
     * from the resource's question info.
     */
    public String getTopicId() {
        return resourceBean != null ? resourceBean.getmQuestionInfo().getQuestionId() : "";
    }
}
