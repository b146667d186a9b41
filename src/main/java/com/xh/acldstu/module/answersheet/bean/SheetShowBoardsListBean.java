/*
 * Describes one user's annotation entries for a single question, located by topic, index and
 * third-level index. The entries are kept in two forms: a typed list and a JSON string.
 * toTopicMinBranchListJson writes the list into the string, and fromTopicMinBranchListJson parses
 * the string back into the list, each overwriting the other form. Callers must call the one
 * matching whichever form is current. getKey builds a topic_index_three key in the same format as
 * SheetTopicMinBranchListBean.getKey.
 */
package com.xh.acldstu.module.answersheet.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class SheetShowBoardsListBean implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 6164645148931476020L;

    private Long id;//主键
    private String workId = "";//作业ID
    private long addTime;//云端时间更新戳

    private String studentWorkId;//学生作业ID
    private String studentWorkIdOfUser;//用户作业ID

    private long userId;//用户ID
    private String userName;//用户昵称

    private int topicNo;//大题序
    private int index;//题序
    private int threeIndex;//三级小题序

    /**
     * Set on its own; nothing here keeps it equal to the size of topicMinBranchList.
     */
    private int topicProof;//题目条幅数量
    private String topicMinBranchListJson;//条幅集合Json 数据
    /**
     * Kept in step with topicMinBranchListJson only through the to/from methods. Each setter
     * changes one form without touching the other.
     */
    private List<SheetTopicMinBranchListBean> topicMinBranchList;


    private int totalSpaceNum;//底层云端，该题目批注总条数
    private String showBoardName;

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

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getStudentWorkIdOfUser() {
        return studentWorkIdOfUser;
    }

    public void setStudentWorkIdOfUser(String studentWorkIdOfUser) {
        this.studentWorkIdOfUser = studentWorkIdOfUser;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getTopicNo() {
        return topicNo;
    }

    public void setTopicNo(int topicNo) {
        this.topicNo = topicNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getThreeIndex() {
        return threeIndex;
    }

    public void setThreeIndex(int threeIndex) {
        this.threeIndex = threeIndex;
    }

    public int getTopicProof() {
        return topicProof;
    }

    public void setTopicProof(int topicProof) {
        this.topicProof = topicProof;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTopicMinBranchListJson() {
        return topicMinBranchListJson;
    }

    public void setTopicMinBranchListJson(String topicMinBranchListJson) {
        this.topicMinBranchListJson = topicMinBranchListJson;
    }

    public List<SheetTopicMinBranchListBean> getTopicMinBranchList() {
        return topicMinBranchList;
    }

    public void setTopicMinBranchList(List<SheetTopicMinBranchListBean> topicMinBranchList) {
        this.topicMinBranchList = topicMinBranchList;
    }


    public int getTotalSpaceNum() {
        return totalSpaceNum;
    }

    public void setTotalSpaceNum(int totalSpaceNum) {
        this.totalSpaceNum = totalSpaceNum;
    }

    public String getShowBoardName() {
        return showBoardName;
    }

    public void setShowBoardName(String showBoardName) {
        this.showBoardName = showBoardName;
    }


    /**
     * Rewrites the JSON field only when the list is non-empty. With a null or empty list it
     * returns the JSON already stored, which may be stale or null. Pretty printing adds newlines
     * and indentation, and HTML escaping is off, so characters such as < and = stay literal.
     */
    public String toTopicMinBranchListJson() {
        if (topicMinBranchList != null && !topicMinBranchList.isEmpty()) {
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .disableHtmlEscaping()
                    .create();
            topicMinBranchListJson = gson.toJson(topicMinBranchList, new TypeToken<List<SheetTopicMinBranchListBean>>() {
            }.getType());
        }

        return topicMinBranchListJson;
    }

    /**
     * Replaces the list only when the JSON string is non-null; with null JSON the current list is
     * returned unchanged. Malformed text makes Gson throw JsonSyntaxException, and the JSON
     * literal null yields a null list.
     */
    public List<SheetTopicMinBranchListBean> fromTopicMinBranchListJson() {
        if (topicMinBranchListJson != null) {
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .disableHtmlEscaping()
                    .create();
            topicMinBranchList = gson.fromJson(topicMinBranchListJson, new TypeToken<List<SheetTopicMinBranchListBean>>() {
            }.getType());
        }
        return topicMinBranchList;
    }

    /**
     * Example: topicNo 1, index 2, threeIndex 0 gives "1_2_0". The work and user IDs are not part
     * of the key, so entries for different users or works on the same position get equal keys.
     */
    public String getKey() {
        return topicNo + "_" + index + "_" + threeIndex;
    }


}
