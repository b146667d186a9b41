/*
 * Holds one question with its answers and sub-questions, and derives display text, scores and
 * counts from them. Answers and children are loaded from the local database on first access.
 * getAnswers and getChild cache their query results in the answers and child fields, and getScore,
 * getChildCount and getAllQuestionIds build on those, recursing through the child tree. The score
 * field is both input and cache: a positive value is returned as is, otherwise the score is
 * computed from answers and children and stored there. The traced methods pair AppMethodBeat.i and
 * AppMethodBeat.o with the same id around every return path.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.base.QuestionUserType;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.function.QuestionBeanFunction;
import com.xh.acldstu.greendao.QuestionAnswerBeanDao;
import com.xh.acldstu.greendao.QuestionBeanDao;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.module.work.utils.TopicUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 题目实体
 */

public class QuestionBean {
    /**
     * Defaults to an empty string rather than null; it is the key used to look up this question's
     * answers and its children.
     */
    private String questionId = "";
    /**
     * haveParentId and isChildQuestion read this field with different rules, so the same value can
     * count as a parent in one and not the other.
     */
    private String parentId;//: 父ID, 如果没有,传"0"
    private int systemType;
    private int userType;//: 用户类型
    /**
     * 题目难度
     * 1	入门
     * 2	中级
     * 3	高级
     */
    private int difficulty;//: 题目难度
    private int errorRate;//: 错误率
    private String answerUrl;//: URL
    private String explainContent;//: 讲解内容
    private boolean isImageUrlByExplain;
    private String listeningUrl;//: 听力URL
    private String stemContent;//: 题目内容
    private boolean isImageUrlByStem;
    /**
     * Also serves as the cache for getScore: zero or a negative value means the total has not been
     * computed yet.
     */
    private long score;
    /**
     * Filled by getAnswers, which caches its query result here; getScore reads it directly after
     * that call.
     */
    private List<QuestionAnswerBean> answers;
    private int order;//排序的字段
    private boolean update;//是否修改了
    private boolean bad;//是否有问题的题目
    private boolean used;
    private String num;//题号
    /**
     * Null until getChild loads it or setChild assigns it; getAllQuestionIds reads this field
     * directly, so children that were never loaded are not included there.
     */
    private List<QuestionBean> child;//子题
    private int existsLecture;//是否有讲解  0 没有 1 有
    private int layoutType;  //题型布局
    private boolean parentIsShowSelectSonQuestion;

    /**
     * 0-无加密
     * 1-有加密(在异步读取题目的时候解密)
     */
    private int encrypt = 0;
    private int subjectId;// 学科ID

    private boolean optional;//是否可选

    private String otherFieldStr; //拓展字段

    private String listeningText; // 听力隐藏内容

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getDifficulty() {
        return difficulty;
    }

    /**
     * Maps 1, 2 and 3 to their labels; any other value, including the default 0, gives an empty
     * string.
     */
    public String getDifficultyText() {
        switch (difficulty) {
            case 1:
                return "入门";
            case 2:
                return "中级";
            case 3:
                return "高级";
            default:
                return "";
        }
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getErrorRate() {
        return errorRate;
    }

    public void setErrorRate(int errorRate) {
        this.errorRate = errorRate;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public boolean isImageUrlByExplain() {
        return isImageUrlByExplain;
    }

    public void setImageUrlByExplain(boolean imageUrlByExplain) {
        isImageUrlByExplain = imageUrlByExplain;
    }

    public String getListeningUrl() {
        return listeningUrl;
    }

    public void setListeningUrl(String listeningUrl) {
        this.listeningUrl = listeningUrl;
    }

    public String getStemContent() {
        return stemContent;
    }

    public void setStemContent(String stemContent) {
        this.stemContent = stemContent;
    }

    public boolean isImageUrlByStem() {
        return isImageUrlByStem;
    }

    public void setImageUrlByStem(boolean imageUrlByStem) {
        isImageUrlByStem = imageUrlByStem;
    }

    /**
     * This pair and the pair below for the stem read and write the same fields as
     * isImageUrlByExplain and isImageUrlByStem, so either naming style sees one value.
     */
    public boolean getIsImageUrlByExplain() {
        return isImageUrlByExplain;
    }

    public void setIsImageUrlByExplain(boolean imageUrlByExplain) {
        isImageUrlByExplain = imageUrlByExplain;
    }

    public boolean getIsImageUrlByStem() {
        return isImageUrlByStem;
    }

    public void setIsImageUrlByStem(boolean imageUrlByStem) {
        isImageUrlByStem = imageUrlByStem;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Stricter than isChildQuestion: it also treats an empty id and "null" in any letter case as
     * no parent. For parentId "NULL" this returns false while isChildQuestion returns true.
     */
    public boolean haveParentId() {
        AppMethodBeat.i(174);
        // The isEmpty check runs first and short-circuits, so toLowerCase is never called on a
        // null parentId.
        boolean equal = !TextUtils.isEmpty(this.parentId) && !TextUtils.equals(this.parentId, "0") && !TextUtils.equals(this.parentId.toLowerCase(), "null");
        AppMethodBeat.o(174);
        return equal;
    }

    /**
     * For errorRate 25 this returns "错：25%"; the stored value is printed unchanged, with no
     * scaling.
     */
    public String getErrorRateText() {
        AppMethodBeat.i(175);
        String charSequence = new StringBuilder().append("错：").append(errorRate).append("%").toString();

        AppMethodBeat.o(175);
        return charSequence;
    }


    /**
     * Looks up the user type in the database by the numeric userType, widened to Long, and returns
     * an empty string when no row matches.
     */
    public String getUserTypeName() {
        AppMethodBeat.i(177);
        QuestionUserType userType = DBUtil.getQuestionUserTypeService().query(Long.valueOf(this.userType));
        if (userType != null) {
            String name = userType.getName();
            AppMethodBeat.o(177);
            return name;
        }
        AppMethodBeat.o(177);
        return "";
    }

    /**
     * Queries answers by questionId on the first call and caches the list. Later calls return the
     * cached list even when it was empty, since only null triggers the query.
     */
    public List<QuestionAnswerBean> getAnswers() {
        AppMethodBeat.i(181);
        if (this.answers == null) {
            this.answers = DBUtil.getQuestionAnswerBeanService().queryBuilder().where(QuestionAnswerBeanDao.Properties.QuestionId.eq(this.questionId)).list();
        }
        List list = this.answers;
        AppMethodBeat.o(181);
        return list;
    }


    /**
     * Counts direct children with a database count, then adds, for each loaded child, that child's
     * own count minus one when it is positive. Example: two children, one with three children of
     * its own and one with none, gives 2 + (3 - 1) + 0 = 4.
     */
    public long getChildCount() {
        AppMethodBeat.i(182);
        long count = DBUtil.getQuestionBeanService().queryBuilder().where(QuestionBeanDao.Properties.ParentId.eq(this.questionId)).count();
        // Children are only fetched and recursed into when the count query found some, so a
        // question with no children costs a single count query.
        if (count > 0) {
            List<QuestionBean> child = getChild();
            if (child != null && child.size() > 0) {
                for (QuestionBean questionBean : child) {
                    long childCount = questionBean.getChildCount();//递归调用获取count
                    if (childCount > 0) {
                        childCount--;
                    }
                    count += childCount;
                }
            }
        }
        AppMethodBeat.o(182);
        return count;
    }


    /**
     * Loads the rows whose parentId equals this questionId, sorted ascending by order, and passes
     * them through TopicHelper.decryptTopic before caching. A list given to setChild replaces this
     * cache, and the query is then skipped.
     */
    public List<QuestionBean> getChild() {
        AppMethodBeat.i(185);
        if (this.child == null) {
            QuestionBeanFunction questionBeanService = DBUtil.getQuestionBeanService();
            this.child = questionBeanService.queryBuilder().where(QuestionBeanDao.Properties.ParentId.eq(this.questionId)).orderAsc(QuestionBeanDao.Properties.Order).list();
            this.child = TopicHelper.decryptTopic(this.child);
        }
        List list = this.child;
        AppMethodBeat.o(185);
        return list;
    }

    public void setChild(List<QuestionBean> child) {
        this.child = child;
    }


    /**
     * A positive stored score is returned without recomputing, so setScore with a positive value
     * overrides the derived total.
     */
    public long getScore() {
        AppMethodBeat.i(193);
        if (this.score > 0) {
            long j = this.score;
            AppMethodBeat.o(193);

            return j;
        }
        // Goes through getAnswers when the list is null or empty. An empty cached list stays
        // empty, because getAnswers only queries when the field is null.
        if (this.answers == null || this.answers.size() <= 0) {
            getAnswers();
        }
        if (this.answers != null && this.answers.size() > 0) {
            // Example: answers scoring 2 and 3 add 2 for systemType 1 and 5 for any other type.
            if (systemType == 1) {  // 只取第一个的分数
                score += answers.get(0).getScore();
            } else {
                for (QuestionAnswerBean questionAnswerBean : this.answers) {
                    this.score += questionAnswerBean.getScore();
                }
            }

        } else {
            this.score = 0;
        }
        // Child scores are added on top, each computed recursively in the same way. A non-type-1
        // question with answers 2 and 3 and one child scoring 5 totals 10. That total is stored in
        // score, so the next call returns it directly.
        List<QuestionBean> child2 = getChild();
        if (child2 != null) {
            for (QuestionBean questionBean : child2) {
                this.score += questionBean.getScore();
            }
        }
        long j2 = this.score;
        AppMethodBeat.o(193);

        return j2;
    }

    public String getScoreText() {
        AppMethodBeat.i(194);
        String charSequence = new StringBuilder().append(getScore()).append("分").toString();
        AppMethodBeat.o(194);
        return charSequence;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public boolean getUpdate() {
        return this.update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isBad() {
        return this.bad;
    }

    public void setBad(boolean bad) {
        this.bad = bad;
    }

    public boolean isUsed() {
        return this.used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean getBad() {
        return this.bad;
    }

    public int getExistsLecture() {
        return this.existsLecture;
    }

    public void setExistsLecture(int existsLecture) {
        this.existsLecture = existsLecture;
    }

    /**
     * True for any non-null parentId other than "0", including an empty string or "null"; compare
     * haveParentId.
     */
    public boolean isChildQuestion() {
        boolean z = false;
        AppMethodBeat.i(457);
        // 子题目
        if (this.parentId != null && !"0".equals(parentId)) {
            z = true;
        }
        AppMethodBeat.o(457);
        return z;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * True only for systemType 7 or 9; getAllQuestionIds uses it to decide whether child ids are
     * added.
     */
    public boolean isShowSelectSonQuestion() {
        AppMethodBeat.i(458);
        boolean z = getSystemType() == 7 || getSystemType() == 9;
        AppMethodBeat.o(458);
        return z;
    }

    public boolean isParentIsShowSelectSonQuestion() {
        return parentIsShowSelectSonQuestion;
    }

    public void setParentIsShowSelectSonQuestion(boolean parentIsShowSelectSonQuestion) {
        this.parentIsShowSelectSonQuestion = parentIsShowSelectSonQuestion;
    }


    /**
     * Always contains this questionId. Child ids are added only when three checks pass: the type
     * check above, a child-question layout according to TopicUtils, and an already filled child
     * field. Repeated ids collapse into one entry because the result is a set.
     */
    public Set<String> getAllQuestionIds() {
        AppMethodBeat.i(459);
        Set hashSet = new HashSet();
        hashSet.add(questionId);
        if (isShowSelectSonQuestion() && TopicUtils.isChildQuestionLayout(layoutType) && !Utils.isListEmpty(child)) {
            for (QuestionBean questionBean : child) {
                hashSet.add(questionBean.questionId);
            }
        }
        AppMethodBeat.o(459);
        return hashSet;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * True only when encrypt is exactly 1; the default 0 and any other value read as not
     * encrypted.
     */
    public boolean isEncrypt() {
        return encrypt == 1 ? true : false;
    }


    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public String getOtherFieldStr() {
        return otherFieldStr;
    }

    public void setOtherFieldStr(String otherFieldStr) {
        this.otherFieldStr = otherFieldStr;
    }

    public String getListeningText() {
        return listeningText;
    }

    public void setListeningText(String listeningText) {
        this.listeningText = listeningText;
    }

}
