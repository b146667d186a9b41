/*
 * Holds per-question data for a student work: whether help was given, the time used, the revise
 * state, the modification time, answer URLs, and the student's labels stored as a JSON string.
 * getStuLabelData turns that string into LabelOrderBean objects each time it is called.
 */
package com.pribelio.widget.question.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribelio.widget.question.api.ITopicData;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.List;

public class TopicDataBean implements ITopicData {

    private Long id;

    private String studentWorkId = "";
    private String questionId = "";

    private boolean helped;
    private long useTime;
    private int reviseState;
    /**
     * Defaults to the creation time in milliseconds.
     */
    private long modifyTime = System.currentTimeMillis();

    private String labelStr;

    public TopicDataBean() {
    }

    public TopicDataBean(String studentWorkId, String questionId) {
        this.studentWorkId = studentWorkId;
        this.questionId = questionId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Reads the same field as isHelped.
     */
    public boolean getHelped() {
        return this.helped;
    }

    public void setHelped(boolean helpStu) {
        this.helped = helpStu;
    }

    public boolean isHelped() {
        return helped;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public long getUseTime() {
        return useTime;
    }

    @Override
    public int getReviseState() {
        return reviseState;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setReviseState(int reviseState) {
        this.reviseState = reviseState;
    }

    /**
     * Returns null, not an empty list, when labelStr is null or empty. Otherwise it parses a JSON
     * array into new LabelOrderBean objects on every call, so changes to the returned list are not
     * kept. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    @Override
    public List<ILabel> getStuLabelData() {
        if (TextUtils.isEmpty(labelStr)) {
            return null;
        }
        return new Gson().fromJson(labelStr, new TypeToken<List<LabelOrderBean>>() {
        }.getType());
    }


    /**
     * setAnswerUrlList stores the list it is given, and the getter returns that same list object.
     */
    private List<String> answerUrlList;

    @Override
    public List<String> getAnswerUrlList() {
        return answerUrlList;
    }

    public void setAnswerUrlList(List<String> list) {
        this.answerUrlList = list;
    }
}
