/*
 * Wraps one question's pool content (QuestionPoolContentInfo) together with its answers, property
 * metadata, lecture list and child questions. It is handed to a list adapter as a MultiItemEntity
 * and to the question widget as IQuestionInfo and IQuestionStem. Most interface getters read from
 * the wrapped content and return "" for a missing content object or a null string, and 0 for
 * numbers, so rendering code needs no null checks. getStem returns the bean itself, so the info
 * and the stem are the same object. Child questions are built up through addChild or replaced
 * wholesale with setChildList.
 */
package com.xh.acldstu.module.homework.solve;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.acldstu.bean.LectureBean;
import com.pribelio.widget.question.api.IQuestionAnswer;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.IQuestionStem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceBean implements Serializable, MultiItemEntity, IQuestionInfo, IQuestionStem {
    private static final long serialVersionUID = 5725236122953577491L;

    private List<LectureBean> lectureInfoList;
    /**
     * Answers exposed to the widget through getAnswers; may be null, in which case getAnswers
     * returns an empty list.
     */
    private List<QuestionAnswer> mQuestionAnswers;
    private QuestionProperty mQuestionProperty;
    private QuestionPoolContentInfo mQuestionInfo;
    private  List<ResourceBean> childList;
    /**
     * A second answer list, kept apart from mQuestionAnswers; this class only stores and returns
     * it.
     */
    private List<QuestionAnswer> mOrgQuestionAnswers;
    private String duanJuAnswer;

    /**
     * HashMap, so iterating it gives no defined index order.
     */
    private Map<Integer,String> fullIndexQuestionIdsMap = new HashMap<>();

    /**
     * LinkedHashMap, so iteration follows insertion order, not the numeric order of the keys.
     */
    private Map<Integer,String> indexQuestionIdsMap = new LinkedHashMap<>();

    private boolean matchCase = false;
    private boolean showAnswer = false;

    private String sourceId;
    /**
     * Null until setChildQuestionIds is called, and returned to the widget unchanged.
     */
    private Set<String> childQuestionIds;

    // 是否显示相似题,默认不显示
    private boolean showSimilarQuestion = false;

    public ResourceBean() {
    }

    /**
     * Binds the content object that nearly every interface getter reads from; the no-argument
     * constructor leaves it null, so those getters fall back to their defaults.
     */
    public ResourceBean(QuestionPoolContentInfo questionInfo) {
        mQuestionInfo = questionInfo;
    }

    public List<ResourceBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ResourceBean> childList) {
        this.childList = childList;
    }
    /**
     * Ignores null. The list is created on the first add, so getChildList stays null until a child
     * is added or a list is set; two adds give a list of size 2, in call order.
     */
    public void addChild(ResourceBean resourceBean) {
        if (null==resourceBean) {
            return;
        }
        if (childList==null) {
            childList = new ArrayList<>();
        }
        childList.add(resourceBean);
    }

    public List<LectureBean> getLectureInfoList() {
        return lectureInfoList;
    }

    public void setLectureInfoList(List<LectureBean> lectureInfoList) {
        this.lectureInfoList = lectureInfoList;
    }

    public List<QuestionAnswer> getmQuestionAnswers() {
        return mQuestionAnswers;
    }

    public void setmQuestionAnswers(List<QuestionAnswer> mQuestionAnswers) {
        this.mQuestionAnswers = mQuestionAnswers;
    }

    public QuestionProperty getmQuestionProperty() {
        return mQuestionProperty;
    }

    public void setmQuestionProperty(QuestionProperty mQuestionProperty) {
        this.mQuestionProperty = mQuestionProperty;
    }

    public QuestionPoolContentInfo getmQuestionInfo() {
        return mQuestionInfo;
    }

    public void setmQuestionInfo(QuestionPoolContentInfo mQuestionInfo) {
        this.mQuestionInfo = mQuestionInfo;
    }

    /**
     * Uses the raw isTitle value as the adapter view type, so title rows and question rows get
     * different layouts. Unlike the other getters, this one dereferences mQuestionInfo without a
     * null check, so the content must be set first.
     */
    @Override
    public int getItemType() {
        return mQuestionInfo.getIsTitle();
    }

    /**
     * True only when the flag equals exactly 1; a missing content object gives false rather than
     * an exception.
     */
    public boolean isTitle() {
        return mQuestionInfo!=null && mQuestionInfo.getIsTitle()==1;
    }

    public String getDuanJuAnswer() {
        return duanJuAnswer;
    }

    public void setDuanJuAnswer(String duanJuAnswer) {
        this.duanJuAnswer = duanJuAnswer;
    }

    public Map<Integer, String> getFullIndexQuestionIdsMap() {
        return fullIndexQuestionIdsMap;
    }

    public void setFullIndexQuestionIdsMap(Map<Integer, String> fullIndexQuestionIdsMap) {
        this.fullIndexQuestionIdsMap = fullIndexQuestionIdsMap;
    }

    public Map<Integer, String> getIndexQuestionIdsMap() {
        return indexQuestionIdsMap;
    }

    public void setIndexQuestionIdsMap(Map<Integer, String> indexQuestionIdsMap) {
        this.indexQuestionIdsMap = indexQuestionIdsMap;
    }
    @Override
    public Set<String> getChildQuestionIds() {
        return childQuestionIds;
    }

    public void setChildQuestionIds(Set<String> childQuestionIds) {
        this.childQuestionIds = childQuestionIds;
    }
    /**
     * Returns "" rather than null, both when the content is missing and when it has no id.
     */
    @Override
    public String getQuestionId() {
        if (mQuestionInfo==null) {
            return "";
        }
        String result = mQuestionInfo.getQuestionId();
        if (null==result) {
            result = "";
        }
        return result;
    }
    @Override
    public String getParentId() {
        if (mQuestionInfo==null) {
            return "";
        }
        String result = mQuestionInfo.getParentQuestionId();
        if (null==result) {
            result = "";
        }
        return result;
    }
    @Override
    public String getStemContent() {
        if (mQuestionInfo==null) {
            return "";
        }
        String result = mQuestionInfo.getStemContent();
        if (null==result) {
            result = "";
        }
        return result;
    }
    @Override
    public int getStemContentType() {
        return mQuestionInfo==null?0:mQuestionInfo.getStemContentType();
    }
    @Override
    public String getDrawingUrl() {
        if (mQuestionInfo==null) {
            return "";
        }
        String result = mQuestionInfo.getDrawingUrl();
        if (null==result) {
            result = "";
        }
        return result;
    }
    @Override
    public String getListeningUrl() {
        if (mQuestionInfo == null) {
            return "";
        }
        String result = mQuestionInfo.getListeningUrl();
        if (null == result) {
            result = "";
        }
        return result;
    }
    @Override
    public String getExplainContent() {
        if (mQuestionInfo==null) {
            return "";
        }
        String result = mQuestionInfo.getExplainContent();
        if (null==result) {
            result = "";
        }
        return result;
    }
    @Override
    public int getExplainContentType() {
        return mQuestionInfo==null?0:mQuestionInfo.getExplainContentType();
    }
    @Override
    public String getSonQuestionIds() {
        if (mQuestionInfo==null) {
            return "";
        }
        String result = mQuestionInfo.getSonQuestionIds();
        if (null==result) {
            result = "";
        }
        return result;
    }
    @Override
    public int getSystemType() {
        return mQuestionInfo==null?0:mQuestionInfo.getQuestionSystemType();
    }
    @Override
    public int getQuestionUserType() {
        return mQuestionInfo==null?0:mQuestionInfo.getQuestionUserType();
    }
    /**
     * Falls back to 1 rather than 0 when there is no content, unlike the other numeric getters.
     */
    @Override
    public int getQuestionLayoutType() {
        return mQuestionInfo==null?1:mQuestionInfo.getQuestionLayoutType();
    }
    /**
     * Builds a new list on every call, holding the same answer objects, so adding to or removing
     * from the result leaves mQuestionAnswers unchanged.
     */
    @Override
    public List<IQuestionAnswer> getAnswers() {
        List<IQuestionAnswer> list = new ArrayList<>();
        if (mQuestionAnswers!=null) {
            list.addAll(mQuestionAnswers);
        }
        return list;
    }
    @Override
    public IQuestionStem getStem() {
        return this;
    }

    @Override
    public boolean isMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    @Override
    public String getNumber() {
        if (mQuestionInfo==null) {
            return "";
        }

        String result = mQuestionInfo.getQuestionNumber();
        if (null==result) {
            result = "";
        }
        return result;
    }

    @Override
    public String getOriQuestionNumber() {
        if (mQuestionInfo==null) {
            return "";
        }

        String result = mQuestionInfo.getOriQuestionNumber();
        if (null==result) {
            result = "";
        }
        return result;
    }


    @Override
    public String getUserType() {
        // Gives "" only when the content is missing; a null type name from the content passes
        // through as null.
        return mQuestionInfo==null?"":mQuestionInfo.getUserTypeName();
    }

    @Override
    public long getScore() {
        return mQuestionInfo==null?0:mQuestionInfo.getTotalScores();
    }
    @Override
    public Boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    @Override
    public String getCatalogId() {
        // Returns null, not "", when the content is missing.
        return mQuestionInfo==null?null:mQuestionInfo.getCatalogId();
    }

    public List<QuestionAnswer> getOrgQuestionAnswers() {
        return mOrgQuestionAnswers;
    }

    public void setOrgQuestionAnswers(List<QuestionAnswer> mOrgQuestionAnswers) {
        this.mOrgQuestionAnswers = mOrgQuestionAnswers;
    }

    @Override
    public int getSubjectId() {
        return mQuestionInfo==null?0:mQuestionInfo.getSubject();
    }

    @Override
    public boolean isOptional() {
        return mQuestionInfo!=null && mQuestionInfo.isOptional();
    }
    public void setShowSimilarQuestion(boolean showSimilarQuestion) {
        this.showSimilarQuestion = showSimilarQuestion;
    }
    @Override
    public boolean isShowSimilarQuestion() {
        return this.showSimilarQuestion;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String getOtherFieldStr() {
        // Returns null when the content is missing, like getCatalogId.
        return mQuestionInfo==null?null:mQuestionInfo.getOtherFieldStr();
    }
}
