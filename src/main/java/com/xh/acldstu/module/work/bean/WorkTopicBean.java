/*
 * Wraps a ResourceBean and a QTQuestion with a haveRevise flag, and reads the question id, parent
 * question id and user type from the resource's question info. Each reader checks both
 * resourceBean and getmQuestionInfo() for null. A missing link gives null for the ids and -1 for
 * the user type.
 */
package com.xh.acldstu.module.work.bean;

import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;

public class WorkTopicBean {

    private ResourceBean resourceBean;

    private QTQuestion question;

    private boolean haveRevise;

    /**
     * resourceBean has no setter, so it stays fixed after construction, while question and
     * haveRevise can be replaced later.
     */
    public WorkTopicBean(boolean haveRevise, ResourceBean resourceBean, QTQuestion question) {
        this.haveRevise = haveRevise;
        this.resourceBean = resourceBean;
        this.question = question;
    }

    public boolean isHaveRevise() {
        return haveRevise;
    }

    public void setHaveRevise(boolean haveRevise) {
        this.haveRevise = haveRevise;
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
     * 获取题目ID，无资源或题目信息时返回null
     *
     * @return
     */
    public String getTopicId() {
        String topicId = null;
        // Both links must be non-null before getQuestionId is read; otherwise the method returns
        // null.
        if (resourceBean != null && resourceBean.getmQuestionInfo() != null) {
            topicId = resourceBean.getmQuestionInfo().getQuestionId();
        }
        return topicId;
    }

    public String getParentQuestionId() {
        if (resourceBean == null) {
            return null;
        }
        QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
        if (info == null) {
            return null;
        }
        return info.getParentQuestionId();

    }

    /**
     * Returns -1 when the resource or its question info is missing, and otherwise returns
     * getQuestionUserType() unchanged.
     */
    public int getTopicUserType() {
        if (resourceBean == null) {
            return -1;
        }
        QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
        if (info == null) {
            return -1;
        }
        return info.getQuestionUserType();
    }

}
