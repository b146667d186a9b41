/*
 * Answer to one position of a question; it supplies question id, index and score to
 * BaseQuestionAnswer and converts into the question-type library's QTQuestionAnswer. The
 * conversion resolves two derived values. The content type is cached on first use, taken from the
 * deprecated field or from the image flag. The keyboard type is parsed from a string, with -1 as
 * the fallback.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import com.xh.acldlib.score.BaseQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.pribelio.component.base.log.LogManager;

public class QuestionAnswerBean extends BaseQuestionAnswer {

    private static final long serialVersionUID = 5189255059756456926L;

    private Long id;                    //主键
    private String questionId = "";     //题目Id 必传
    private int position;               //题目答案中序号 必传
    private String content = "";        //答案内容 用base64
    private boolean isImageUrl;            //是否是图片  true：是；false：不是
    private int inputType;              //提交方式 1：拍照；2：笔；3：键盘
    private int optionNum;              //选项类型
    private long score;                 //分数
    @Deprecated
    private Integer answerContentType;   //弃用
    /**
     * -1 means not yet resolved; getAnswerContentReallyType treats any value of 0 or less as
     * unresolved.
     */
    private int answerContentReallyType = -1;

    private String keyboardType;

    public void setQuestionId(String questionID) {
        this.questionId = questionID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isImageUrl() {
        return isImageUrl;
    }

    public void setImageUrl(boolean imageUrl) {
        isImageUrl = imageUrl;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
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
     * A second accessor pair for the same isImageUrl field that isImageUrl and setImageUrl use.
     */
    public boolean getIsImageUrl() {
        return isImageUrl;
    }

    public void setIsImageUrl(boolean imageUrl) {
        isImageUrl = imageUrl;
    }

    /**
     * Copies position, input type, option count and content directly. Content type and keyboard
     * type go through their resolving helpers, so this call may also cache
     * answerContentReallyType.
     */
    public QTQuestionAnswer toQTQuestionAnswer() {
        QTQuestionAnswer qtQuestionAnswer = new QTQuestionAnswer();
        qtQuestionAnswer.setIndex(position);
        qtQuestionAnswer.setInputType(inputType);
        qtQuestionAnswer.setOptionsNum(optionNum);
        qtQuestionAnswer.setAnswerContent(content);
        qtQuestionAnswer.setAnswerContentType(getAnswerContentReallyType());
        qtQuestionAnswer.setKeyboardType(getKeyboardValue());
        return qtQuestionAnswer;
    }

    /**
     * An empty or null keyboardType gives -1, and "3" gives 3; a non-numeric value such as "abc"
     * is logged with the question id and also gives -1.
     */
    private int getKeyboardValue() {
        int value = -1;
        if (!TextUtils.isEmpty(keyboardType)) {
            try {
                value = Integer.parseInt(keyboardType);
            } catch (NumberFormatException e) {
                LogManager.Companion.getInstance().write("mKeyboardType", questionId + "QuestionAnswerBean中转换异常：mKeyboardType" + keyboardType);
                value = -1;
            }
        }
        return value;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public int getAnswerIndex() {
        return position;
    }

    @Override
    public long getAnswerScore() {
        return score;
    }

    public Integer getAnswerContentType() {
        return answerContentType;
    }

    public void setAnswerContentType(Integer answerContentType) {
        this.answerContentType = answerContentType;
    }

    /**
     * Resolution order: an explicit positive value wins; otherwise a nonzero deprecated
     * answerContentType is copied in; otherwise image answers become 1 and others 2. For example,
     * -1 with a null answerContentType and isImageUrl true yields 1 and stores it, so later
     * changes to isImageUrl or answerContentType no longer affect the result.
     */
    public int getAnswerContentReallyType() {
        if (answerContentReallyType > 0) {
            return answerContentReallyType;
        }
        if (answerContentType != null && answerContentType != 0) {
           return  answerContentReallyType = answerContentType;
        }
        answerContentReallyType = isImageUrl ? 1 : 2;
        return answerContentReallyType;
    }

    public void setAnswerContentReallyType(int answerContentReallyType) {
        this.answerContentReallyType = answerContentReallyType;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
