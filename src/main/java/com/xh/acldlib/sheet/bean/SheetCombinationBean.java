/*
 * Groups questions scored together: the list, a merged copy of the first item, a student name, a
 * lazily built key-to-doNot map and an add flag. Summing helpers skip doNot items, while the
 * score-setting ones write every item. handData folds all judgments into a clone of the first
 * item, clears the others and copies the result back onto the first list item, so lists must be
 * set first.
 */
package com.xh.acldlib.sheet.bean;

import android.text.TextUtils;

import com.xh.acldlib.score.Convert;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.questiontype.utils.QTStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大小题的组合，最小的修改范位
 */
public class SheetCombinationBean {
    private SheetQuestionBean fristBean; // 第一个题目的数据，用这个之后的父传子或子传父的时候用它
    private List<SheetQuestionBean> lists; // 需要改分的题集合
    private String studentName;// 学生姓名
    private Map<String, Boolean> states;
    private boolean isAdd;

    public List<SheetQuestionBean> getLists() {
        return lists;
    }

    public void setLists(List<SheetQuestionBean> lists) {
        this.lists = lists;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public SheetQuestionBean getFristBean() {
        return fristBean;
    }

    public void setFristBean(SheetQuestionBean fristBean) {
        this.fristBean = fristBean;
    }

    /**
     * Sums raw scores of items not marked doNot; a null or empty list gives 0.
     */
    public long getTotalScoreLong() {
        long score = 0;
        if (Utils.isListEmpty(lists)) {
            return 0;
        }
        for (SheetQuestionBean bean : lists) {
            if (!bean.isDoNot()) {
                score += bean.getScore();
            }
        }
        return score;
    }

    /**
     * 所有要做的题的总分
     */
    public String getTotalScore() {
        long score = 0;
        if (Utils.isListEmpty(lists)) {
            return NumberUtil.getFloatValue(score);
        }
        for (SheetQuestionBean bean : lists) {
            if (!bean.isDoNot()) {
                score += bean.getScore();
            }
        }
        // Sums above 1000 are divided by 10000 before formatting, e.g. 25000 gives 2.5F; smaller
        // sums are formatted unscaled.
        if (score > 1000) {
            return NumberUtil.getFloatValue((score * 1.0f) / 10000f);
        }
        return NumberUtil.getFloatValue(score);
    }

    /**
     * 题目数
     */
    public int getTotalNum() {
        if (!Utils.isListEmpty(lists)) {
            return lists.size();
        } else {
            return 0;
        }
    }

    /**
     * 去掉不做的链表的大小
     */
    public int getListSize() {
        if (!Utils.isListEmpty(lists)) {
            int size = lists.size();
            for (SheetQuestionBean bean : lists) {
                if (bean.isDoNot()) {
                    size -= 1;
                }
            }
            return size;
        } else {
            return 0;
        }
    }

    /**
     * 设置总分
     *
     * @param score 输入的总分
     */
    public boolean setTotalScore(long score) {
        // Each item but the last gets the average and the last takes the rest, so the parts add up
        // to score; if average returns 3000 for 10000 over three items, they become 3000, 3000 and
        // 4000. Returns whether any item changed.
        boolean isChange = false;
        if (Utils.isListEmpty(lists)) {
            return false;
        }
        int size = lists.size();
        // The empty check above keeps size at least 1, so average never sees zero here.
        long avg = average(score, size);
        for (int i = 0; i < size; i++) {
            long calculateScore;// 每道题的分数，最后一道取余下的分
            if (i == size - 1) {
                calculateScore = score - i * avg;
            } else {
                calculateScore = avg;
            }
            if (calculateScore != lists.get(i).getScore()) {
                isChange = true;
            }
            lists.get(i).setScore(calculateScore);
        }
        return isChange;
    }

    // 给每道题设同一分数，返回是否有变
    public boolean setAvgScore(long score) {
        boolean isChange = false;
        if (Utils.isListEmpty(lists)) {
            return false;
        }
        int size = lists.size();
        // Writes every item even when unchanged; only the returned flag depends on the comparison.
        for (int i = 0; i < size; i++) {
            if (score != lists.get(i).getScore()) {
                isChange = true;
            }
            lists.get(i).setScore(score);
        }
        return isChange;
    }

    // 求平均分，舍去不足1000的部分
    private static long average(long score, int total) {
        long calculateScore;
        if (total == 0) {
            throw new NumberFormatException("求取平均数的时候，分母不能为0");
        }
        // The integer divide then multiply by 1000 drops any remainder below 1000, e.g. a quotient
        // of 3333 becomes 3000.
        calculateScore = Convert.INSTANCE.format(score) / total;
        calculateScore = calculateScore / 1000;
        calculateScore *= 1000;
        return calculateScore;
    }

    // 合并操作：汇总各题的得分到第一个题上
    public void handData() {
        if (Utils.isListEmpty(lists)) {
            return;
        }
        SheetQuestionBean f = lists.get(0);
        // The clone gathers the merged result; the list item f gets only the score, text and
        // judgment at the end.
        fristBean = f.clone_2();
        long writeScore = 0;
        int nullitem = 0;
        for (int i = 0; i < lists.size(); i++) {
            SheetQuestionBean bean = lists.get(i);
            // An explicit write score wins; otherwise RIGHT adds the full score, HALF half with
            // integer division, ERROR nothing, and any other judgment counts as unjudged. Items of
            // 4000 judged RIGHT and HALF sum to 6000.
            if (bean.getWriteScore() != null) {
                writeScore += bean.getWriteScore();
            } else if (bean.getJudgeResult() != null) {
                switch (bean.getJudgeResult()) {
                    case RIGHT:
                        writeScore += bean.getScore();
                        break;
                    case HALF:
                        writeScore += (bean.getScore() / 2);
                        break;
                    case ERROR:
                        writeScore += 0;
                        break;
                    default:
                        nullitem++;
                        break;
                }
            } else {
                nullitem++;
            }
            // Items after the first are cleared so only the first carries the merged result.
            if (i != 0) {
                bean.setJudgeResult(JudgeResult.NONE);
                bean.setWriteCorrect(null);
                bean.setWriteScore(null);
            }
        }
        // Counts only items not marked doNot, while the loop above adds every item.
        long totalScore = getTotalScoreLong(); // 总分

        fristBean.setScore(totalScore); // 照抄分数
        if (nullitem == lists.size()) {
            // 子题无判分
            fristBean.setJudgeResult(JudgeResult.NONE);
        } else {
            // If the clone already holds the sum, only the judgment is redone; otherwise the sum
            // and its text, divided by 10000 to one decimal, are written. A sum equal to the total
            // is RIGHT, 0 is ERROR, else HALF, so 6000 of 8000 is HALF.
            if (fristBean.getWriteScore() != null && fristBean.getWriteScore() == writeScore) {
                if (writeScore == totalScore) {
                    fristBean.setJudgeResult(JudgeResult.RIGHT);
                } else if (writeScore == 0) {
                    fristBean.setJudgeResult(JudgeResult.ERROR);
                } else {
                    fristBean.setJudgeResult(JudgeResult.HALF);
                }
            } else {
                fristBean.setWriteScore(writeScore);   //设置得分
                String score = QTStringUtils.formatToIntStr(NumberUtil.get1PointDouble(writeScore * 1.0 / 10000));
                fristBean.setWriteCorrect(score);
                if (writeScore == totalScore) {
                    fristBean.setJudgeResult(JudgeResult.RIGHT);
                } else if (writeScore == 0) {
                    fristBean.setJudgeResult(JudgeResult.ERROR);
                } else {
                    fristBean.setJudgeResult(JudgeResult.HALF);
                }
            }
        }
        // With no reply text or photo on any item, the clone's no-answer setting overrides the
        // judgment above, with ERROR used when that setting equals NONE's value.
        if (isAllAnswerEmpty()) {
            // 如果都没填，先拿父题的数据来判断
            if (fristBean.getNoStuAnswerProof() == JudgeResult.NONE.getValue()) {
                fristBean.setJudgeResult(JudgeResult.ERROR);
            } else {
                fristBean.setJudgeResult(JudgeResult.Companion.getType(fristBean.getNoStuAnswerProof()));
            }
            fristBean.setStuReply("");
            fristBean.setWriteScore(fristBean.getWriteScore());
            fristBean.setWriteCorrect(fristBean.getWriteCorrect());
        } else {
            fristBean.setStuReply("-");
        }
        //拷贝分数到第一个上
        f.setWriteCorrect(fristBean.getWriteCorrect());
        f.setWriteScore(fristBean.getWriteScore());
        f.setJudgeResult(fristBean.getJudgeResult());

    }

    // 判断作答是否为空
    public boolean isAllAnswerEmpty() {
        if (Utils.isListEmpty(lists)) {
            return true;
        }
        boolean isEmpty = true;
        for (SheetQuestionBean bean : lists) {
            if (!TextUtils.isEmpty(bean.getStuReply()) || !Utils.isListEmpty(bean.getStuPhotoReply())) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    // 获取所有ID
    public List<String> getAllQuestionIds() {

        // Gives null rather than an empty list when there are no items.
        if (Utils.isListEmpty(lists)) {
            return null;
        }
        List<String> questionIds = new ArrayList<>();
        for (SheetQuestionBean questionBean : lists) {
            questionIds.add(questionBean.getId());
        }
        return questionIds;
    }

    public Map<String, Boolean> getStates() {
        // Rebuilt whenever null or empty, so an empty list yields a fresh map each call; items
        // sharing a key keep the last item's doNot value.
        if (states == null || states.isEmpty()) {
            states = new HashMap<>();
            if (Utils.isListEmpty(lists)) {
                return states;
            }
            for (SheetQuestionBean bean : lists) {
                states.put(bean.getKey(), bean.isDoNot());
            }
        }
        return states;
    }

    public void setStates(Map<String, Boolean> states) {
        this.states = states;
    }
}
