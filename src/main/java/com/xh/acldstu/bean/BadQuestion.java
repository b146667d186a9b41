package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table "bad_question", read and written by BadQuestionDao.
 */
@Entity(nameInDb = "bad_question")
public class BadQuestion {
    @Id
    private Long id;
    private String packagesUrl;
    private String questionId;

    public BadQuestion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackagesUrl() {
        return packagesUrl;
    }

    public void setPackagesUrl(String packagesUrl) {
        this.packagesUrl = packagesUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
