/*
 * Holds one answer-sheet question: its place in up to five nested levels, its type code, score and
 * reference answer, and the student's reply with its grading data, and it serves these through the
 * SheetWorkData accessors. The first four levels are joined into underscore keys such as "3_2_0_0"
 * that identify and sort questions, and static parsers split such keys back into indices.
 * autoJudgeResult grades choice and keyboard fill-in questions by comparing stuReply with answer,
 * and getStuScoreByStuSubmit turns the stored judgeResult into points, so grading has to run
 * before scoring. Keyboard fill-in answers are kept as one string joined by
 * SEPARATOR_COMPLETION_KEYBOARD and edited through addAnswer, delAnswer and getAnswerList. Several
 * getters clamp or fill in fields as they read them (option count, span, item height, question
 * id).
 */
package com.xh.acldlib.sheet.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.score.Convert;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.SheetHelper;
import com.xh.acldlib.sheet.SheetTopicLevelEnum;
import com.xh.acldlib.sheet.SheetWorkData;
import com.xh.acldlib.sheet.ShowBlankNum;
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper;
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.utils.InputLatexHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @description:答题卡题目bean
 */
public class SheetQuestionBean extends SheetWorkData implements Comparable, Cloneable, Serializable {

    private static final long serialVersionUID = 1042807012124212492L;
    /**
     * Joins the alternative answers of a keyboard fill-in question into the single answer string.
     * getAnswerList splits on it as a regex pattern, so an answer text that contains it would come
     * back as two parts.
     */
    public static final String SEPARATOR_COMPLETION_KEYBOARD = "<<<<<<<我是填空题键盘输入类型的分隔符>>>>>>>";    // 填空分割符常量

    /**
     * Read through getQuestionId, which generates and stores an id when this is null or empty.
     */
    private String questionId;                                                                       //题目id，为空时自动生成

    @Expose
    private int questionIndex;                                                                       //大题序号，就是题号

    @Expose
    private int sonIndex;                                                                            //小题序号，第2级，小问号用sonIndex表示

    @Expose
    private int threeIndex;                                                                          //小题序号，第3级

    @Expose
    private int fourIndex;                                                                          //小题序号，第4级

    @Expose
    private int fivesIndex;                                                                         //小题序号，第5级

    @Expose
    private int isParent;                                                                           //1: 有小题的大题

    private int answerSplitIndex = 0;                                                               //当前显示的答案切图序号

    @Expose
    private int systemType;                                                                          //系统定义的题目类型

    @Expose
    private long score;                                                                              //分数

    @Expose
    private String answer;                                                                           //参考答案

    //选择题的选项个数
    @Expose
    @SerializedName("optionNum")
    private int optionNum;

    @Expose
    private int level;

    @SerializedName("span")
    @Expose
    private int span = 0;                                                                               // 选择题的每行显示的个数

    @SerializedName("height")
    @Expose
    private int itemHeight = 0;

    @Expose
    private int showBlankNum = ShowBlankNum.NOT_SHOW_BLANK.getShowType();

    private int tempItemLevel = 0;

    private String questionNum;                                                                  //给题目的题号，如：1、、（1）

    /**
     * JudgeResult code applied when the student gave neither text nor photos; NONE means such a
     * reply is graded ERROR instead (for ARTS only when isAllEmpty).
     */
    private int emptyStuReplyProof = JudgeResult.NONE.getValue();                    //空白答案的批注
    /**
     * Looked at only for ARTS questions whose reply is empty.
     */
    private boolean isAllEmpty = false;

    public long checkScore = -1L;                                                                      //勾选框模板批改的分数，如果值为-1，表示没有使用勾选模板
    /**
     * Passed to SheetQuestionProofHelper.getChoiceMultiHalfScore when a multiple-choice reply is
     * graded HALF.
     */
    public int choiceRightCount = 0;                                                                // 选择题答案正确的个数
    private long recordingMaxDuration = 60;                                                          //录音题最大录音时长，单位是秒
    /**
     * The getter and setter hand out and keep this very map, and clone_2 copies the reference, so
     * every holder sees the same entries.
     */
    private HashMap<String, String> questionNumMap = new HashMap<>();

    private boolean selected = false;                                                                //是否被选择

    //批注---------------------------------------------------
    private String stuReply = null;                                                                             //学生答案
    /**
     * Also returned by getStuRevise and parsed as recording JSON by
     * getRecordingAudioStuReviseBean.
     */
    private String stuEmendAnswer;                                                                              // 修改学生答案
    private String tchCorrect = null;                                                                           //老师批改答案
    /**
     * Null means not graded yet; written by autoJudgeResult or setJudgeResult and read by
     * getStuScoreByStuSubmit.
     */
    private JudgeResult judgeResult = null;                                                                     //批改结果
    private SheetStatisticsInfo statisticsInfo = null;
    /**
     * A non-empty list counts as a reply in autoJudgeResult even when stuReply is empty.
     */
    private List<SheetPhotoInfo> photoInfo;                                                                  //老师&学生图片答案
    private List<SheetPhotoInfo> answerPhotos;                                                                  //画板 参考图片 [老师]

    private boolean isShowTotalExhibition;

    /**
     * Boxed so it can stay null when never set; both getters return it unchanged.
     */
    private Boolean isShowBoard;

    // 题目所属的套题id
    private String topicId;
    // 是否需要批改这道题
    private boolean doNot;
    // 辅助线数据
    private String auxiliary;

    public SheetQuestionBean() {
    }

    /**
     * 自动判断批改结果，主要针对选择题和填空题
     */
    public void autoJudgeResult(boolean isProofreadingIgnoreEssentialElements, SheetScene sheetScene) {
        // In the singleFullRoll scene nothing is graded. Types outside the branches below keep
        // their old judgeResult whenever a reply exists.
        if (sheetScene == SheetScene.singleFullRoll) {
            return;
        }

        //学生没有答案
        if (TextUtils.isEmpty(stuReply) && Utils.isListEmpty(photoInfo)) {
            //并且空白批注 等于 没有
            if (emptyStuReplyProof == JudgeResult.NONE.getValue()) {
                //艺术题需要，全部空白，才打错
                if (getType() == SheetQuestionType.ARTS) {
                    // For ARTS a partly blank reply keeps whatever result was stored; only
                    // isAllEmpty forces ERROR.
                    if (isAllEmpty) {
                        this.judgeResult = JudgeResult.ERROR;
                    }
                } else {
                    //空答案就是错答案
                    this.judgeResult = JudgeResult.ERROR;
                }
            } else {
                //否则，批改结果为空白提示
                this.judgeResult = JudgeResult.Companion.getType(emptyStuReplyProof);
            }

        } else if (getType() == SheetQuestionType.COMPLETION_KEYBOARD) {
            // Reached only for the keyboard fill-in type, so getAnswerList cannot throw here; a
            // null result means the question has no reference answer.
            JudgeResult tempJudgeResult = getJudgeResultByCompletionKeyboard(isProofreadingIgnoreEssentialElements);
            // In doWork a missing reference answer resets the result to NONE; other scenes keep
            // the stored result in that case.
            if (sheetScene == SheetScene.doWork) {
                if (tempJudgeResult == null) {
                    this.judgeResult = JudgeResult.NONE;
                } else {
                    this.judgeResult = tempJudgeResult;
                }
            } else {
                if (tempJudgeResult != null) {
                    this.judgeResult = tempJudgeResult;
                }
            }
        } else if (getType() == SheetQuestionType.CHOICE_SINGLE || getType() == SheetQuestionType.CHOICE_MULTI) {
            // Exact string match, so letter order matters: answer "AB" with reply "BA" is not
            // RIGHT here, but the subset check below grades it HALF.
            if (TextUtils.equals(stuReply, answer)) {
                this.judgeResult = JudgeResult.RIGHT;
            } else {
                //答案为空
                if (TextUtils.isEmpty(stuReply)) {
                    // Reached when the text reply is empty but photos exist, because fully empty
                    // replies were handled above.
                    this.judgeResult = JudgeResult.ERROR;
                    return;
                }

                //遍历选中的答案，若都存在于参考答案中，则判定为半对，否则为错
                boolean isExist = true;
                // Every selected letter must occur in answer. With answer "ABC", reply "AC" ends
                // as HALF and reply "AD" stops at 'D' as ERROR. An empty answer lets every letter
                // pass, giving HALF.
                for (int i = 0; i < stuReply.length(); i++) {
                    if (TextUtils.isEmpty(answer) || answer.indexOf(stuReply.charAt(i)) != -1) {
                        continue;
                    }
                    isExist = false;
                    break;
                }

                this.judgeResult = isExist ? JudgeResult.HALF : JudgeResult.ERROR;

            }
        }
    }

    public JudgeResult getJudgeResultByCompletionKeyboard(boolean isProofreadingIgnoreEssentialElements) {
        // A stored HALF is returned as is, so a half mark already on the question is not replaced
        // by automatic comparison.
        if (judgeResult != null && judgeResult == JudgeResult.HALF) {                               //已是半对时保留原批改结果
            return judgeResult;
        }

        // Both sides go through InputLatexHelper.getComPareText before comparing; the last
        // argument is true unless the caller asked to ignore essential elements.
        List<String> answerList = getAnswerList();
        if (answerList != null && answerList.size() > 0) {
            for (String item : answerList) {
                boolean result = QTDoingFactor.autoProofreadResult(InputLatexHelper.getComPareText(item),
                        InputLatexHelper.getComPareText(stuReply), !isProofreadingIgnoreEssentialElements);
                if (result) {
                    // The first matching alternative decides, so the order of alternatives does
                    // not change the outcome.
                    return JudgeResult.RIGHT;
                }
            }
            // Reference alternatives exist but none matched the reply.
            return JudgeResult.ERROR;
        }
        // Null only when there is no reference answer; autoJudgeResult then decides by scene.
        return null;
    }

    public void setCheckScore(long checkScore) {
        this.checkScore = checkScore;
    }

    public long getCheckScore() {
        return checkScore;
    }

    /**
     * Boxed so null can mean no rule; passed unchanged to getChoiceMultiHalfScore.
     */
    private Integer halfRules;          //半对规则

    public Integer getHalfRules() {
        return halfRules;
    }

    public void setHalfRules(Integer halfRules) {
        this.halfRules = halfRules;
    }

    private Integer errorRules;         //错对规则

    public Integer getErrorRules() {
        return errorRules;
    }

    public void setErrorRules(Integer errorRules) {
        this.errorRules = errorRules;
    }

    /**
     * Null means no override; used only for single-choice replies that are non-empty and wrong or
     * ungraded.
     */
    private Long deductScore;           //扣分分数

    public Long getDeductScore() {
        return deductScore;
    }

    public void setDeductScore(Long deductScore) {
        this.deductScore = deductScore;
    }

    /**
     * Null means no override; used only for single-choice questions with an empty reply that are
     * wrong or ungraded.
     */
    private Long unansweredScore;       //未作答分数

    public Long getUnansweredScore() {
        return unansweredScore;
    }

    public void setUnansweredScore(Long unansweredScore) {
        this.unansweredScore = unansweredScore;
    }

    /**
     * 是否使用了勾选模板的分数
     *
     * @return true 有，false 没有
     */
    public boolean isUseCheckScore() {
        // The default -1 means no checkbox template; 0 counts as a used score.
        return checkScore >= 0;
    }

    public HashMap<String, String> getQuestionNumMap() {
        return questionNumMap;
    }

    public void setQuestionNumMap(HashMap<String, String> questionNumMap) {
        this.questionNumMap = questionNumMap;
    }

    public int getChoiceRightCount() {
        return choiceRightCount;
    }

    public void setChoiceRightCount(int choiceRightCount) {
        this.choiceRightCount = choiceRightCount;
    }

    public String getId() {
        // Example: indices 3, 2, 0, 0 give "3_2_0_0". fivesIndex is left out.
        return getKey(questionIndex, sonIndex, threeIndex, fourIndex);
    }

    //获取第一级的key前缀，如1_
    public String getOneKeyWith() {
        // For index 3 this returns "3_"; passing it to getQuestionIndexByKey gives -1, because
        // split drops the trailing empty segment and leaves one part.
        return questionIndex + "_";
    }

    //获取前三级的key
    public String getThreeKey() {
        return getKey(questionIndex, sonIndex, threeIndex);
    }

    //获取前两级的key
    public String getTwoKey() {
        return getKey(questionIndex, sonIndex);
    }

    //获取四级索引组成的key，如1_1_0_0
    public static String getKey(int bigIndex, int sonIndex, int threeIndex, int fourIndex) {
        // Parsed back by the getQuestion...ByKey methods below; with negative indices the '-'
        // becomes part of a segment and still parses as a negative int.
        return bigIndex + "_" + sonIndex + "_" + threeIndex + "_" + fourIndex;
    }

    public static String getKey(int bigIndex, int sonIndex, int threeIndex) {
        return bigIndex + "_" + sonIndex + "_" + threeIndex;
    }

    public static String getKey(int bigIndex, int sonIndex) {
        return bigIndex + "_" + sonIndex;
    }

    //获取第1级的索引，如果不是就返回-1
    public static int getQuestionIndexByKey(String key) {
        // A null key throws NullPointerException; trailing empty segments are dropped by split.
        String[] key_array = key.split("_");
        // Accepts two to four segments. Example: "5_1_0_0" gives 5, "5" gives -1, and "a_1" logs
        // the parse error and gives -1.
        if (key_array.length == 2 || key_array.length == 3 || key_array.length == 4) {
            try {
                return Integer.parseInt(key_array[0]);
            } catch (NumberFormatException e) {
                LogUtils.INSTANCE.e(SheetQuestionBean.class, e);
            }
        }
        return -1;
    }

    //获取第2级的索引，如果不是就返回-1
    public static int getQuestionSonIndexByKey(String key) {
        // Example: "5_1" gives 1 and "5_x_0" logs and gives -1.
        String[] key_array = key.split("_");
        if (key_array.length == 2 || key_array.length == 3 || key_array.length == 4) {
            try {
                return Integer.parseInt(key_array[1]);
            } catch (NumberFormatException e) {
                LogUtils.INSTANCE.e(SheetQuestionBean.class, e);
            }
        }
        return -1;
    }

    //获取第3级的索引，如果不是就返回-1
    public static int getQuestionThreeIndexByKey(String key) {
        String[] key_array = key.split("_");
        // Needs at least three segments, so "5_1" gives -1 while "5_1_2" gives 2.
        if (key_array.length == 3 || key_array.length == 4) {
            try {
                return Integer.parseInt(key_array[2]);
            } catch (NumberFormatException e) {
                LogUtils.INSTANCE.e(SheetQuestionBean.class, e);
            }
        }
        return -1;
    }

    //获取第4级的索引，如果不是就返回-1
    public static int getQuestionFourIndexByKey(String key) {
        String[] key_array = key.split("_");
        // Only the full four-part form built by getId has a fourth segment.
        if (key_array.length == 4) {
            try {
                return Integer.parseInt(key_array[3]);
            } catch (NumberFormatException e) {
                LogUtils.INSTANCE.e(SheetQuestionBean.class, e);
            }
        }
        return -1;
    }


    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getSonIndex() {
        return sonIndex;
    }

    public void setSonIndex(int sonIndex) {
        this.sonIndex = sonIndex;
    }

    //3级索引
    public int getThreeIndex() {
        return threeIndex;
    }

    @Override
    public int getFourQuestionIndex() {
        return fourIndex;
    }

    public void setThreeIndex(int threeIndex) {
        this.threeIndex = threeIndex;
    }

    public int getFourIndex() {
        return fourIndex;
    }

    public void setFourIndex(int fourIndex) {
        this.fourIndex = fourIndex;
    }

    public int getFivesIndex() {
        return fivesIndex;
    }

    public void setFivesIndex(int fivesIndex) {
        this.fivesIndex = fivesIndex;
    }

    public int getIsParent() {
        return isParent;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    public int getAnswerSplitIndex() {
        return answerSplitIndex;
    }

    public void setAnswerSplitIndex(int answerSplitIndex) {
        this.answerSplitIndex = answerSplitIndex;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getSystemType() {
        return systemType;
    }

    //此方法返回long型
    public long getScore() {
        return score;
    }

    public String getTotalScore() {
        // Example: 25000 becomes 2.5f before formatting, while 800 is formatted as it is.
        if (score > 1000) {
            return NumberUtil.getFloatValue(score * 1.0f / 10000);
        } else {
            return NumberUtil.getFloatValue(score);
        }
    }

    public void setScore(long score) {
        this.score = Convert.INSTANCE.format(score);
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        // Trims surrounding whitespace; null stays null. addAnswer and delAnswer write the joined
        // string directly, not through here.
        this.answer = answer == null ? answer : answer.trim();
    }

    public int getOptionNum() {
        // Writes the clamped value back, so getOptionNumReal also returns it after this call.
        // Example: 15 becomes 12 and 0 becomes 1.
        if (optionNum > 12) {
            optionNum = 12;//选项最多到12个
        } else if (optionNum < 1) {
            optionNum = 1;
        }
        return optionNum;
    }

    // 没有任何处理，原始的选项个数
    public int getOptionNumReal() {
        // Unclamped only until getOptionNum is first called.
        return optionNum;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    //根据选项的多少，自动规划单行显示的个数
    public int getSpan() {
        // Uses the raw optionNum: 3 options give 2, 6 give 4, 10 give 6. The result is stored, so
        // later option changes need setSpan(0) to recompute.
        if (span <= 0) {
            if (optionNum <= 4) {
                span = 2;
            } else if (optionNum <= 8) {
                span = 4;
            } else {
                span = 6;
            }
        }
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getItemHeight() {
        // Stores 1 for zero or negative heights, so the fix persists.
        if (itemHeight < 1) {
            itemHeight = 1;
        }
        return itemHeight;
    }

    @Override
    public long getRecordingMaxDuration() {
        return recordingMaxDuration;
    }

    public void setRecordingMaxDuration(long recordingMaxDuration) {
        this.recordingMaxDuration = recordingMaxDuration;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getTempItemLevel() {
        return tempItemLevel;
    }

    public void setTempItemLevel(int tempItemLevel) {
        this.tempItemLevel = tempItemLevel;
    }

    public SheetQuestionType getType() {
        // Recomputed on every call, so setSystemType takes effect at once everywhere.
        return SheetQuestionType.getType(systemType);
    }

    //获取序号 如 1
    public String getQuestionNum() {
        // Child questions, with any of levels 2 to 4 above 0, get an empty string; the questionNum
        // field is not read here.
        if (isChildQuestion()) {
            return "";
        }
        return SheetQuestionNumHelper.getQuestionNumByShow(this, SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.getLevel());
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    //获取小题序号
    public String getSonNum() {
        return SheetQuestionNumHelper.getQuestionNumByShow(this, SheetTopicLevelEnum.LEVEL_BLANK_SECOND.getLevel());
    }

    //获取大题/小题序号1
    public String getNumString() {
        // Same helper call as getQuestionNum but without the child check, so child questions also
        // get a number.
        return SheetQuestionNumHelper.getQuestionNumByShow(this, SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.getLevel());
    }

    public String getThreeNum() {
        return SheetQuestionNumHelper.getQuestionNumByShow(this, SheetTopicLevelEnum.LEVEL_BLANK_THREE.getLevel());
    }

    public String getFourNum() {
        return SheetQuestionNumHelper.getQuestionNumByShow(this, SheetTopicLevelEnum.LEVEL_BLANK_FOUR.getLevel());
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置【单空】的答案
     */
    public boolean resetCompletionKeyboardAnswer(String answer) {
        // Only for the keyboard fill-in type; replaces all stored alternatives with the single
        // given one.
        if (SheetQuestionType.getType(systemType) != SheetQuestionType.COMPLETION_KEYBOARD) {
            return false;
        }

        answer = answer != null ? answer.trim() : null;
        // A blank or null answer is rejected and the stored answer stays as it was.
        if (TextUtils.isEmpty(answer)) {
            return false;
        }

        // 只有单空（未有空白）
        setAnswer(answer);
        return true;
    }

    /**
     * 添加【填空题-老师键盘输入类型】的答案，支持多空多项
     */
    public boolean addAnswer(String answer, boolean applyFullWidthHalfWidth) {

        // Returns false for any other type, before getAnswerList can throw.
        if (SheetQuestionType.getType(systemType) != SheetQuestionType.COMPLETION_KEYBOARD) {
            return false;
        }

        answer = answer != null ? answer.trim() : null;
        if (TextUtils.isEmpty(answer)) {
            return false;
        }

        // 添加多选项
        List<String> answerList = getAnswerList();
        int answerLength = answerList == null ? 0 : answerList.size();
        if (answerLength <= 0) {
            // No alternatives stored yet: the trimmed answer becomes the whole answer string.
            setAnswer(answer);
            return true;
        } else {
            boolean isNotExist = true;
            // Uses the same comparison as grading; the loop has no break, and any match marks the
            // new answer as a duplicate.
            for (int i = answerLength - 1; i >= 0; i--) {
                String aa = InputLatexHelper.getComPareText(answerList.get(i));
                String bb = InputLatexHelper.getComPareText(answer);
                if (QTDoingFactor.autoProofreadResult(aa, bb, !applyFullWidthHalfWidth)) {
                    isNotExist = false;
                }
            }
            // Example: with "x" and "y" stored, adding "z" stores all three joined by the
            // separator, while adding "y" changes nothing and returns false.
            if (isNotExist) {
                List<String> disposeAnswerList = new ArrayList<>(answerList);
                disposeAnswerList.add(answer);
                this.answer = TextUtils.join(SEPARATOR_COMPLETION_KEYBOARD, disposeAnswerList);
                return true;
            }
        }

        return false;
    }

    public long getStuScoreByStuSubmit() {
        // judgeResult must already be set by autoJudgeResult or setJudgeResult.
        JudgeResult judgeResult = getJudgeResult();
        if (getType() == SheetQuestionType.CHOICE_MULTI && judgeResult == JudgeResult.HALF) {
            // halfRules and errorRules are passed as stored, possibly null.
            return SheetQuestionProofHelper.getChoiceMultiHalfScore(score, checkScore, halfRules, errorRules, choiceRightCount);
        } else if ((getJudgeResult() == null || JudgeResult.ERROR == getJudgeResult()) && getType() == SheetQuestionType.CHOICE_SINGLE) {
            if (TextUtils.isEmpty(stuReply) && unansweredScore != null) {
                return unansweredScore;
            } else if (!TextUtils.isEmpty(stuReply) && deductScore != null) {
                return deductScore;
            }
        }

        // Only RIGHT earns the full score; every other result here, including HALF on a
        // single-choice question, returns 0.
        return JudgeResult.RIGHT == getJudgeResult() ? score : 0;
    }

    /**
     * 删除【填空题-老师键盘输入类型】的答案，支持多空多项
     */
    public boolean delAnswer(String answer, boolean applyFullWidthHalfWidth) {

        // Other types return false before getAnswerList can throw.
        if (SheetQuestionType.getType(systemType) != SheetQuestionType.COMPLETION_KEYBOARD) {
            return false;
        }

        answer = answer != null ? answer.trim() : null;
        if (TextUtils.isEmpty(answer)) {
            return false;
        }

        List<String> answerList = getAnswerList();
        int answerLength = answerList == null ? 0 : answerList.size();
        if (answerLength <= 0) {
            return false;
        } else {
            boolean isExist = false;
            // Copied because getAnswerList's list is fixed-size. The loop walks backwards so a
            // removal does not shift the indices still to be visited, and it removes every
            // matching alternative.
            List<String> disposeAnswerList = new ArrayList<>(answerList);
            for (int i = disposeAnswerList.size() - 1; i >= 0; i--) {
                if (QTDoingFactor.autoProofreadResult(
                        InputLatexHelper.getComPareText(disposeAnswerList.get(i)),
                        InputLatexHelper.getComPareText(answer), !applyFullWidthHalfWidth)) {
                    disposeAnswerList.remove(i);
                    isExist = true;
                }
            }

            if (isExist) {
                // If the last alternative was removed, the join yields "" and getAnswerList then
                // returns null.
                this.answer = TextUtils.join(SEPARATOR_COMPLETION_KEYBOARD, disposeAnswerList);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获取【填空题-老师键盘输入类型】的答案
     */
    public List<String> getAnswerList() {
        if (SheetQuestionType.getType(systemType) != SheetQuestionType.COMPLETION_KEYBOARD) {
            // Callers must check the type first; addAnswer, delAnswer and
            // resetCompletionKeyboardAnswer do so.
            throw new SecurityException("此方法只适用于【填空题键盘输入类型】");
        }

        if (TextUtils.isEmpty(answer)) {
            return null;
        }

        // Trailing empty parts are dropped, and Arrays.asList returns a fixed-size list, so add or
        // remove on it throws UnsupportedOperationException.
        String[] splitArray = answer.split(SEPARATOR_COMPLETION_KEYBOARD);
        return Arrays.asList(splitArray);
    }


    /**
     * 获取文本表示的【填空题-老师键盘输入类型】的答案列表
     */
    public String getAnswerListText() {
        List<String> answerList = getAnswerList();
        if (answerList != null && answerList.size() > 0) {
            // Example: alternatives "x" and "y" give "x&y"; an '&' inside an alternative is not
            // escaped.
            return TextUtils.join("&", answerList);
        }
        return "";
    }

    @Override
    public int compareTo(Object o) {
        // Any object that is not a SheetQuestionBean throws ClassCastException here.
        return compareTo((SheetQuestionBean) o);
    }

    //比较3级索引，谁大谁小，升序排列
    public int compareTo(SheetQuestionBean questionBean) {
        // Compares three levels in turn; example (2,1,0) against (2,0,5) returns 1 at the second
        // level. fourIndex and fivesIndex are ignored, so questions differing only there compare
        // as 0.
        if (questionIndex > questionBean.questionIndex) {
            return 1;
        } else if (questionIndex < questionBean.questionIndex) {
            return -1;
        } else {
            if (sonIndex > questionBean.sonIndex) {
                return 1;
            } else if (sonIndex < questionBean.sonIndex) {
                return -1;
            } else {
                if (threeIndex > questionBean.threeIndex) {
                    return 1;
                } else if (threeIndex < questionBean.threeIndex) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * 数据赋值本类，只是对基本类型的字段赋值，内部类浅拷贝
     */
    public SheetQuestionBean clone_2() {
        SheetQuestionBean itemBean = null;
        try {
            // Shallow copy: lists, the number map and statisticsInfo are shared with the source.
            // On CloneNotSupportedException it prints the trace and returns null.
            itemBean = (SheetQuestionBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return itemBean;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone_2 catches CloneNotSupportedException itself, so this returns null in that case
        // rather than throwing it.
        return clone_2();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getSheetQuestionIndex() {
        return questionIndex;
    }

    @Override
    public int getSonQuestionIndex() {
        return sonIndex;
    }

    @Override
    public int getThreeQuestionIndex() {
        return threeIndex;
    }

    @Override
    public int getQuestionLevel() {
        return level;
    }

    @Override
    public String getStuReply() {
        return stuReply;
    }

    public void setStuReply(String stuReply) {
        this.stuReply = stuReply;
    }

    @Override
    public String getStuRevise() {
        return stuEmendAnswer;
    }

    public String getStuEmendAnswer() {
        return stuEmendAnswer;
    }

    public void setStuEmendAnswer(String stuEmendAnswer) {
        this.stuEmendAnswer = stuEmendAnswer;
    }

    @Override
    public String getTchCorrect() {
        return tchCorrect;
    }

    public void setTchCorrect(String tchCorrect) {
        this.tchCorrect = tchCorrect;
    }

    @Override
    public JudgeResult getJudgeResult() {
        return judgeResult;
    }

    public void setJudgeResult(JudgeResult judgeResult) {
        this.judgeResult = judgeResult;
    }

    @Override
    public SheetQuestionType getQuestionType() {
        return getType();
    }

    @Override
    public SheetStatisticsInfo getStatisticsInfo() {
        return statisticsInfo;
    }

    public void setStatisticsInfo(SheetStatisticsInfo statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
    }


    /**
     * 批注为空的代理
     */
    public int getEmptyStuReplyProof() {
        return emptyStuReplyProof;
    }

    @Override
    public String toString() {
        // Reads fields directly, so questionId may show null before getQuestionId has generated
        // one; fourIndex, fivesIndex and level are not printed.
        return "SheetQuestionBean{" +
                "questionId='" + questionId + '\'' +
                ", questionIndex=" + questionIndex +
                ", sonIndex=" + sonIndex +
                ", threeIndex=" + threeIndex +
                ", systemType=" + systemType +
                ", score=" + score +
                ", answer='" + answer + '\'' +
                ", optionNum=" + optionNum +
                ", span=" + span +
                ", itemHeight=" + itemHeight +
                ", showBlankNum=" + showBlankNum +
                ", tempItemLevel=" + tempItemLevel +
                ", questionNum='" + questionNum + '\'' +
                ", emptyStuReplyProof=" + emptyStuReplyProof +
                ", isAllEmpty=" + isAllEmpty +
                ", checkScore=" + checkScore +
                ", selected=" + selected +
                ", stuReply='" + stuReply + '\'' +
                ", tchCorrect='" + tchCorrect + '\'' +
                ", judgeResult=" + judgeResult +
                ", statisticsInfo=" + statisticsInfo +
                ", photoInfo=" + photoInfo +
                ", answerPhotos = " + answerPhotos +
                ", writeScore=" + writeScore +
                ", writeCorrect='" + writeCorrect + '\'' +
                '}';
    }

    /**
     * Returned by getTeacherWriteScore; null means no handwritten score.
     */
    private Long writeScore;                        //老师修改的手写分数
    /**
     * Returned by getTeacherWriteHand.
     */
    private String writeCorrect;                    //老师修改的手写批改内容

    public Long getWriteScore() {
        return writeScore;
    }

    public void setWriteScore(Long writeScore) {
        this.writeScore = writeScore;
    }

    public String getWriteCorrect() {
        return writeCorrect;
    }

    public void setWriteCorrect(String writeCorrect) {
        this.writeCorrect = writeCorrect;
    }

    @Override
    public String getTeacherWriteHand() {
        return writeCorrect;
    }

    @Override
    public Long getTeacherWriteScore() {
        return writeScore;
    }

    public int getShowBlankNum() {
        return showBlankNum;
    }

    public boolean getIsShowBlankNum() {
        // True only for SHOW_BLANK_NUM; every other code reads as not showing.
        return showBlankNum == ShowBlankNum.SHOW_BLANK_NUM.getShowType();
    }

    public void setShowBlankNum(int showBlankNum) {
        this.showBlankNum = showBlankNum;
    }

    @Override
    public int getNoStuAnswerProof() {
        return emptyStuReplyProof;
    }

    public void setEmptyStuReplyProof(int emptyStuReplyProof) {
        this.emptyStuReplyProof = emptyStuReplyProof;
    }

    public boolean isEmptyStuReply() {
        // Looks only at the text reply; unlike autoJudgeResult it ignores photos.
        return TextUtils.isEmpty(stuReply);
    }

    public boolean isAllEmpty() {
        return isAllEmpty;
    }

    public void setAllEmpty(boolean allEmpty) {
        isAllEmpty = allEmpty;
    }

    public boolean getAllEmpty() {
        return isAllEmpty;
    }

    public List<SheetPhotoInfo> getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(List<SheetPhotoInfo> photoInfo) {
        this.photoInfo = photoInfo;
    }

    //获取老师的图片答案数据
    @Override
    public List<SheetPhotoInfo> getTeaAnswerPhotos() {
        // An empty list is reported as null, so callers need only a null check.
        return Utils.isListEmpty(answerPhotos) ? null : answerPhotos;
    }

    public List<SheetPhotoInfo> getAnswerPhotos() {
        return answerPhotos;
    }

    public void setAnswerPhotos(List<SheetPhotoInfo> answerPhotos) {
        this.answerPhotos = answerPhotos;
    }

    @Override
    public List<SheetPhotoInfo> getStuPhotoReply() {
        // An empty student photo list is reported as null as well.
        return Utils.isListEmpty(photoInfo) ? null : photoInfo;
    }

    public boolean isChildQuestion() {
        // Example: indices 1,0,0,0 give false and 1,2,0,0 give true; fivesIndex is not checked.
        return sonIndex > 0 || threeIndex > 0 || fourIndex > 0;
    }

    public void setShowBoard(Boolean showBoard) {
        isShowBoard = showBoard;
    }

    public Boolean getShowBoard() {
        return isShowBoard;
    }

    @Override
    public Boolean isShowBoard() {
        return isShowBoard;
    }

    @Override
    public boolean isShowTotalExhibition() {
        return isShowTotalExhibition;
    }

    public void setShowTotalExhibition(boolean showTotalExhibition) {
        isShowTotalExhibition = showTotalExhibition;
    }

    public boolean getShowTotalExhibition() {
        return isShowTotalExhibition;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean isDoNot() {
        return doNot;
    }

    public boolean getDoNot() {
        return doNot;
    }

    public void setDoNot(boolean doNot) {
        this.doNot = doNot;
    }

    public String getAuxiliary() {
        return auxiliary;
    }

    public void setAuxiliary(String auxiliary) {
        this.auxiliary = auxiliary;
    }

    @Override
    public Auxiliary getAuxiliaryImage() {
        // Parses the JSON on every call and returns a new object, so changes to it are not written
        // back into auxiliary.
        Auxiliary auxiliaryImage = null;
        if (!TextUtils.isEmpty(auxiliary)) {
            auxiliaryImage = JsonUtil.parseObject(auxiliary, Auxiliary.class);
        }
        return auxiliaryImage;
    }

    @Override
    public SheetRecordingAudioBean getRecordingAudioAnswerBean() {
        if (TextUtils.isEmpty(answer)) {
            return null;
        }

        // The answer is parsed as JSON only for recording questions; other types return null even
        // when answer is set.
        if (getQuestionType() == SheetQuestionType.RECORDING) {                                     //录音题
            return JsonUtil.parseObject(answer, SheetRecordingAudioBean.class);
        }

        return null;
    }

    @Override
    public SheetRecordingAudioBean getRecordingAudioStuAnswerBean() {
        if (TextUtils.isEmpty(stuReply)) {
            return null;
        }

        // Same rule for the student's reply: JSON parsing only for recording questions.
        if (getQuestionType() == SheetQuestionType.RECORDING) {                                     //录音题
            return JsonUtil.parseObject(stuReply, SheetRecordingAudioBean.class);
        }

        return null;
    }

    @Override
    public SheetRecordingAudioBean getRecordingAudioStuReviseBean() {
        if (TextUtils.isEmpty(stuEmendAnswer)) {
            return null;
        }

        // Same rule for the revised reply.
        if (getQuestionType() == SheetQuestionType.RECORDING) {                                     //录音题
            return JsonUtil.parseObject(stuEmendAnswer, SheetRecordingAudioBean.class);
        }

        return null;
    }

    public String getQuestionId() {
        // Generated once and stored, so later calls return the same id until setQuestionId
        // replaces it.
        if (TextUtils.isEmpty(questionId)) {
            questionId = SheetHelper.generateQuestionId();
        }
        return questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChange() {
        return isChange;
    }

    public boolean getChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * Cleared together with the reference answer by clearAnswer.
     */
    private String text;
    private boolean isChange;
    private boolean needNotify;

    public boolean isNeedNotify() {
        return needNotify;
    }

    public boolean getNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * 清除题目的答案
     */
    public void clearAnswer() {
        // Clears only the reference side; stuReply, photoInfo, judgeResult and scores are kept.
        this.answer = null;
        this.answerPhotos = null;
        this.text = null;
    }

    public boolean canCreateParsing() {
        // True for exactly these seven types; any other systemType gives false.
        boolean canParse = systemType == SheetQuestionType.ARTS.getValue()
                || systemType == SheetQuestionType.RECORDING.getValue()

                || systemType == SheetQuestionType.CHOICE_SINGLE.getValue()
                || systemType == SheetQuestionType.CHOICE_MULTI.getValue()
                || systemType == SheetQuestionType.COMPLETION_KEYBOARD.getValue()
                || systemType == SheetQuestionType.COMPLETION_WRITE.getValue()

                || systemType == SheetQuestionType.JUDGE_RESULT.getValue();
        return canParse;
    }
}
