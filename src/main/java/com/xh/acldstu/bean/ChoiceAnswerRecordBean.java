package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity(nameInDb = "CHOICE_ANSWER_RECORD_BEAN", indexes = {@Index(value = "workId ASC, topicId", unique = true)})
public class ChoiceAnswerRecordBean {
    @Id(autoincrement = true)
    private Long id;
    private String workId;
    private String topicId;
    private int type;
    private String answers;

    public ChoiceAnswerRecordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }
}
