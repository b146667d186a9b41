/*
 * Models one major section of an answer sheet: its index, name, start number, the set of
 * sub-question indexes it owns and the list of sub-question beans, plus score data derived from
 * them. setQuestionBeen, setQuestionBeenNew and appendQuestionBeen keep the index set in step with
 * the list. setQuestionByAll instead rebuilds the list from a full list using the stored index
 * set, so that set must already be filled before the call. Totals, valid counts and first-question
 * rules are all read from the list, and sections sort by titleIndex.
 */
package com.xh.acldlib.sheet.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.xh.acldlib.sheet.SheetHelper;
import com.xh.acldlib.sheet.SheetTools;
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper;
import com.xh.acldlib.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 试卷大题
 */
public class SheetTitleBean implements Comparable, Cloneable {

    private String questionId; // 当前大题唯一id

    @Expose
    private int titleIndex;

    @Expose
    private String titleName;

    @Expose
    private int startNum;

    /**
     * Indexes of the sub-questions that belong to this section; when null, getQuestionCount
     * returns 0 and setQuestionByAll clears the list.
     */
    @Expose
    private Set<Integer> questionIndexSet;

    /**
     * getSystemType reads null as SheetQuestionType.NONE; setQuestionBeen fills this from the
     * first sub-question only while it is still null.
     */
    private SheetQuestionType systemType; // 大题虽然下属小题类型可能不同，但父题类型有确定的一种

    private List<SheetQuestionBean> questionBeen;

    private List<SheetTitleNewScoreBean> sheetTitleScoreBeans;

    private boolean selected = false;

    /**
     * Starts as an empty map, but setQuestionNumMap can replace it with null.
     */
    private HashMap<String ,String> questionNumMap = new HashMap<>();

    public String getKey() {
        // The key is titleIndex as text, so index 3 gives "3".
        return String.valueOf(titleIndex);
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getNum() {
        return SheetQuestionNumHelper.getQuestionNumByShow(this);
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    /**
     * 大题开始索引
     */
    public int getQuestionStartNum() {
        // A positive explicit startNum wins; otherwise the smallest sub-question by its natural
        // ordering is taken and its index plus one is returned, so index 4 yields 5.
        if (startNum > 0) {
            return startNum;
        }

        if (questionBeen != null && questionBeen.size() > 0) {
            SheetQuestionBean temp = Collections.min(questionBeen);
            if (temp != null) {
                return temp.getQuestionIndex() + 1;
            }
        }

        // Reached when there is no start number and no sub-question.
        return 0;
    }

    /**
     * 是否为默认的大题名称
     */
    public boolean isDefTitleName() {
        // An empty name counts as default; otherwise the name is compared with the default name of
        // the system type, which is NONE's when the type is unset.
        if (TextUtils.isEmpty(titleName)) {
            return true;
        }

        return getSystemType().getTitleName().equals(titleName);
    }

    public SheetQuestionType getSystemType() {
        return systemType == null ? SheetQuestionType.NONE : systemType;
    }

    public void setSystemType(SheetQuestionType systemType) {
        this.systemType = systemType;
    }

    public List<SheetQuestionBean> getQuestionBeen() {
        return questionBeen;
    }

    public void appendQuestionBeen(List<SheetQuestionBean> questionBeen) {
        if (questionBeen == null || questionBeen.isEmpty()) {
            return;
        }

        // With no current list, the incoming list becomes the backing list and may set systemType;
        // otherwise its items are copied in and their indexes added, leaving systemType untouched.
        // Repeated indexes collapse in the set while the list keeps every item, so
        // getQuestionCount can be lower than the list size.
        if (this.questionBeen == null || this.questionBeen.isEmpty()) {
            setQuestionBeen(questionBeen);
        } else {
            if (this.questionIndexSet == null) {
                this.questionIndexSet = new HashSet<>();
            }

            for (SheetQuestionBean item : questionBeen) {
                this.questionIndexSet.add(item.getQuestionIndex());
            }

            this.questionBeen.addAll(questionBeen);
        }
    }
    

    public void autoCheckSystemType(){
        SheetHelper.autoCheckSystemType(this);
    }


    public void setQuestionBeen(List<SheetQuestionBean> questionBeen) {

        // The set is reset first, so a null or empty list leaves it null rather than holding
        // indexes from the previous list.
        this.questionIndexSet = null;
        if (questionBeen != null && questionBeen.size() > 0) {
            questionIndexSet = new HashSet<>();

            // A type that is already set is kept even if the new list starts with a different
            // type.
            if (this.systemType == null) {
                this.systemType = questionBeen.get(0).getType();
            }

            for (SheetQuestionBean temp : questionBeen) {
                questionIndexSet.add(temp.getQuestionIndex());
            }
        }
        this.questionBeen = questionBeen;
    }

    public void setQuestionBeenNew(List<SheetQuestionBean> questionBeen) {
        // Works like setQuestionBeen but never assigns systemType.
        this.questionIndexSet = null;
        if (questionBeen != null && questionBeen.size() > 0) {
            questionIndexSet = new HashSet<>();

            for (SheetQuestionBean temp : questionBeen) {
                questionIndexSet.add(temp.getQuestionIndex());
            }
        }
        this.questionBeen = questionBeen;
    }

    public Set<Integer> getQuestionIndexSet() {
        return questionIndexSet;
    }

    public void setQuestionIndexSet(Set<Integer> questionIndexSet) {
        this.questionIndexSet = questionIndexSet;
    }

    /**
     * 下属设置索引的数量
     */
    public int getQuestionCount() {
        // Counts distinct indexes, not list entries.
        return questionIndexSet == null ? 0 : questionIndexSet.size();
    }

    /**
     * 非否决项的数量
     */
    public int getValidQuestionCount() {
        if (questionBeen == null) {
            return 0;
        }

        // Starts from the full size and subtracts each veto item, so 5 items with 2 flagged by
        // isDoNot give 3.
        int nums = questionBeen.size();
        for (SheetQuestionBean temp : questionBeen) {
            if (temp.isDoNot()) {
                nums--;
            }
        }

        return nums;
    }

    /**
     * 大题总分
     */
    public long getQuestionTotalScore() {
        if (questionBeen == null || questionBeen.isEmpty()) {
            return 0;
        }
        long score = 0;
        // Veto items are skipped, so scores 2, 3 and 5 with the 5 flagged give 5.
        for (SheetQuestionBean child : questionBeen) {
            /**
             * 含有否决项 不参与总分计算
             */
            if (child.isDoNot()) {
                continue;
            }

            score += child.getScore();
        }
        return score;
    }


    /**
     * 从所有小题中过滤出本大题的小题
     *
     * @param allQuestionBeen
     */
    public void setQuestionByAll(List<SheetQuestionBean> allQuestionBeen) {

        if (allQuestionBeen == null || allQuestionBeen.size() <= 0) {
            // Clears only the list; the index set keeps its old contents.
            questionBeen = null;
            return;
        }

        // 没有索引就不处理数据
        if (questionIndexSet == null || questionIndexSet.size() <= 0) {
            // Unlike the branch above, this also resets the index set to null.
            setQuestionBeen(null);
            return;
        }

        Integer[] indexKeys = questionIndexSet.toArray(new Integer[0]);
        List<SheetQuestionBean> titleQuestionBeen = new ArrayList<>();

        // The result follows the set's iteration order, not the order of the source list, and
        // every source bean that matches an index is added.
        for (Integer key : indexKeys) {
            for (SheetQuestionBean temp : allQuestionBeen) {
                if (key == temp.getQuestionIndex()) {
                    titleQuestionBeen.add(temp);
                }
            }
        }

        // Going through setQuestionBeen rebuilds the index set from the matches, so any index with
        // no matching bean drops out.
        setQuestionBeen(titleQuestionBeen);
    }

    @Override
    public int compareTo(Object o) {
        // Bridge for the raw Comparable; an argument of another type throws ClassCastException.
        return compareTo((SheetTitleBean) o);
    }

    public int compareTo(SheetTitleBean object) {
        // Only titleIndex is compared, so sections with equal indexes rank as equal.
        if (this.titleIndex > object.titleIndex) {
            return 1;
        } else if (this.titleIndex < object.titleIndex) {
            return -1;
        }

        return 0;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SheetTitleBean clone() {

        SheetTitleBean object = null;
        try {
            // Shallow copy: questionIndexSet, questionNumMap and sheetTitleScoreBeans stay shared
            // with the original.
            object = (SheetTitleBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (object != null && questionBeen != null && questionBeen.size() > 0) {
            List<SheetQuestionBean> tempQuestionBeen = new ArrayList<>();
            for (SheetQuestionBean temp : questionBeen) {
                // Null results of clone_2 are dropped, so the copy can hold fewer sub-questions
                // than the original.
                SheetQuestionBean clone = temp.clone_2();
                if (clone != null) {
                    tempQuestionBeen.add(clone);
                }
            }
            object.questionBeen = tempQuestionBeen;
        }

        return object;
    }

    @Override
    public String toString() {
        return "SheetTitleBean{" +
                "questionId=" + questionId +
                ", titleIndex=" + titleIndex +
                ", titleName='" + titleName + '\'' +
                ", questionIndexSet=" + questionIndexSet +
                ", systemType=" + systemType +
                ", questionBeen=" + questionBeen +
                ", selected=" + selected +
                '}';
    }

    public List<SheetTitleNewScoreBean> getSheetTitleScoreBeans() {
        return sheetTitleScoreBeans;
    }

    public void handSheetTitleData() {

        // Derived from the current list only; call it again after the list changes.
        this.sheetTitleScoreBeans = SheetTools.handSheetTitleData(this.questionBeen);
    }

    /**
     * 获取当前大题下的所有小题ID
     */
    public List<String> getAllQuestionIds(){
        // Returns null rather than an empty list when there are no sub-questions.
        if(Utils.isListEmpty(questionBeen))
            return null;
        List<String> ids = new ArrayList<>();
        for(SheetQuestionBean questionBean:questionBeen){
            ids.add(questionBean.getId());
        }
        return ids;
    }

    /**
     * 是否全是多选题
     */
    public boolean haveMultiByAll(){
        // An empty section gives false; otherwise every sub-question must report CHOICE_MULTI from
        // getQuestionType, not from the getType used by setQuestionBeen.
        if(Utils.isListEmpty(questionBeen))
            return false;

        for(SheetQuestionBean questionBean:questionBeen){
            SheetQuestionType typeTemp =  questionBean.getQuestionType();
            if(typeTemp != SheetQuestionType.CHOICE_MULTI){
                return false;
            }
        }

        return true;
    }

    /**
     * @return 第一道小题的半对规则，没有小题时为 null
     */
    public Integer getHalfRules(){
        if(Utils.isListEmpty(questionBeen))
            return null;

        // Only the first sub-question is read; the rules of the others are not checked.
        return questionBeen.get(0).getHalfRules();

    }

    /**
     * @return 第一道小题的错选规则，没有小题时为 null
     */
    public Integer getErrorRules(){
        if(Utils.isListEmpty(questionBeen))
            return null;

        return questionBeen.get(0).getErrorRules();

    }

    public String getQuestionId() {
        // The generated id is stored, so later calls return the same value.
        if(TextUtils.isEmpty(questionId)){
            questionId = SheetHelper.generateQuestionId();
        }
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public HashMap<String, String> getQuestionNumMap() {
        return questionNumMap;
    }

    public void setQuestionNumMap(HashMap<String, String> questionNumMap) {
        this.questionNumMap = questionNumMap;
    }

    /**
     * 是否能创建解析
     */
    public boolean canCreateParsing(){
        // Reads the raw field, so an unset type gives false here instead of being treated as NONE.
        return (systemType == SheetQuestionType.CHOICE_SINGLE
                || systemType == SheetQuestionType.CHOICE_MULTI
                || systemType == SheetQuestionType.COMPLETION_KEYBOARD
                || systemType == SheetQuestionType.COMPLETION_WRITE
                || systemType == SheetQuestionType.JUDGE_RESULT
                || systemType == SheetQuestionType.COMPOUND);
    }
}
