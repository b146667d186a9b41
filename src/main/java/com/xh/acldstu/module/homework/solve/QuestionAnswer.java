/*
 * Holds one answer slot of a question and serves it to scoring through the IQuestionAnswer and
 * IRule getters, and to display as a QTQuestionAnswer. Its fields come from setters or from a
 * QuestionAnswerBean through convertData. Besides the current index and question id it keeps
 * original copies, orgIndex and orgQuestionId, and haveFilterTopicIds decides which index
 * getAnswerIndex reports. The rule getters read from getCalcRules of the parent class, while the
 * stored score is returned by getScore and getAnswerScore. keyboardType is kept as text and parsed
 * to an int each time it is read.
 */
package com.xh.acldstu.module.homework.solve;

import android.text.TextUtils;

import com.xh.acldlib.score.BaseQuestionAnswer;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.lib.score_calc.IRule;
import com.pribelio.widget.question.api.IQuestionAnswer;

import java.io.Serializable;

public class QuestionAnswer extends BaseQuestionAnswer implements Serializable, IQuestionAnswer, IRule, Cloneable {
    /**
     * Fixing the version id lets serialized instances still load after class changes that Java
     * serialization treats as compatible.
     */
    private static final long serialVersionUID = -8595475926614526582L;
    private Long answerId;
    private String questionId;
    private String orgQuestionId;
    private int index;
    private long score;
    private int inputType;
    private String answerContent;
    private int answerContentType;
    private String keyboardType;
    private int optionNum;

    public Long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never actually throws the declared exception, because clone_2 catches it and returns
        // null instead.
        return clone_2();
    }

    /**
     * Starts at -1, so an answer whose original index was never recorded reports -1 from
     * getAnswerIndex once haveFilterTopicIds is set.
     */
    private int orgIndex = -1;

    public int getOrgIndex() {
        return orgIndex;
    }

    public void setOrgIndex(int orgIndex) {
        this.orgIndex = orgIndex;
    }

    public String getOrgQuestionId() {
        return orgQuestionId;
    }

    public void setOrgQuestionId(String orgQuestionId) {
        this.orgQuestionId = orgQuestionId;
    }

    public boolean hasOrgQuestionId() {
        // True only when an original id is set and differs from the current one: original A with
        // current B gives true, A with A gives false, and a null original gives false.
        return !TextUtils.isEmpty(orgQuestionId) && !TextUtils.equals(orgQuestionId, questionId);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getAnswerContent() {
        // Null is read as an empty string here, but toQTQuestionAnswer reads the field directly
        // and passes null through.
        if (answerContent == null) return "";
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getAnswerContentType() {
        return answerContentType;
    }

    public void setAnswerContentType(int answerContentType) {
        this.answerContentType = answerContentType;
    }


    public int getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    /**
     * Defaults to false, so getAnswerIndex returns the current index until this flag is set.
     */
    private boolean haveFilterTopicIds = false;
    public boolean isHaveFilterTopicIds() {
        return haveFilterTopicIds;
    }

    public void setHaveFilterTopicIds(boolean haveFilterTopicIds) {
        this.haveFilterTopicIds = haveFilterTopicIds;
    }

    public QTQuestionAnswer toQTQuestionAnswer(){
        QTQuestionAnswer qtAnswer = new QTQuestionAnswer();
        qtAnswer.setIndex(index);
        qtAnswer.setInputType(inputType);
        qtAnswer.setOptionsNum(optionNum);
        qtAnswer.setAnswerContent(answerContent);
        qtAnswer.setAnswerContentType(answerContentType);
        // The keyboard type goes over as a parsed int, or -1 when it is missing or not numeric.
        qtAnswer.setKeyboardType(getKeyboardValue());
        return qtAnswer;
    }

    /**
     * Parses keyboardType on every call: "3" gives 3, null or empty gives -1, and non-numeric text
     * such as "a3" is logged with the question id and also gives -1.
     */
    private int getKeyboardValue(){
        int mKeyborad = -1;
        if(!TextUtils.isEmpty(keyboardType)){
            try {
                mKeyborad = Integer.parseInt(keyboardType);
            }catch (NumberFormatException e){
                LogManager.Companion.getInstance().write("mKeyboardType",questionId+"QuestionAnswerBean中转换异常："+"mKeyboardType"+keyboardType);
            }
        }
        return mKeyborad;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public int getAnswerIndex() {
        // For example, with index 2 and orgIndex 5 this returns 5 when the flag is set and 2
        // otherwise.
        if (haveFilterTopicIds) {
            return orgIndex;
        }
        return index;
    }

    @Override
    public long getAnswerScore() {
        return score;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }

    @Override
    public int getKeyboard() {
        return getKeyboardValue();
    }

    @Override
    public int getOptionsNum() {
        return optionNum;
    }

    /**
     * A null bean leaves every field unchanged. answerId, orgIndex, orgQuestionId and
     * haveFilterTopicIds are never touched here, and the content type comes from
     * getAnswerContentReallyType.
     */
    public void convertData(QuestionAnswerBean questionAnswerBean) {
        if (questionAnswerBean == null) return;
        questionId = questionAnswerBean.getQuestionId();
        index = questionAnswerBean.getPosition();
        inputType = questionAnswerBean.getInputType();
        answerContent = questionAnswerBean.getContent();
        answerContentType = questionAnswerBean.getAnswerContentReallyType();
        keyboardType = questionAnswerBean.getKeyboardType();
        optionNum = questionAnswerBean.getOptionNum();
        score = questionAnswerBean.getScore();
    }

    @Override
    public long getRightScore() {
        // This getter and the rule getters below all delegate to getCalcRules, so they depend on
        // the rules held by the parent and not on the score field.
        return getCalcRules().getScore();
    }

    @Override
    public Long getErrorScore() {
        return getCalcRules().getErrorScore();
    }

    @Override
    public Long getHalfScore() {
        return getCalcRules().getHalfScore();
    }

    @Override
    public Long getNoneScore() {
        return getCalcRules().getNoneScore();
    }

    @Override
    public Integer getHalfRules() {
        return getCalcRules().getHalfRules();
    }

    @Override
    public Integer getErrorRules() {
        return getCalcRules().getErrorRules();
    }

    @Override
    public Long getCheckScore() {
        return getCalcRules().getCheckScore();
    }

    @Override
    public boolean hasNewHalfRule() {
        return getCalcRules().hasNewHalfRule();
    }

    /**
     * Returns the copy from super.clone, or null if that call throws CloneNotSupportedException,
     * so callers must check for null.
     */
    public QuestionAnswer clone_2() {
        QuestionAnswer questionAnswer = null;
        try {
            questionAnswer = (QuestionAnswer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return questionAnswer;
    }
}
