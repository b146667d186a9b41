/*
 * Holds the data that the error book list and search requests return as plain getter/setter beans
 * with no logic. The outer bean carries a topicNext number and four lists: the wrong questions,
 * whether practice exists per question, question correction records, and category counts.
 * QuestionsBean can nest further QuestionsBean items through childList and carries its own
 * TopicLabelsBean list. Every getter returns the stored reference itself, so changing a returned
 * list changes the bean.
 */
package com.xh.acldstu.module.errorbook.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本列表/搜索接口返回的数据：错题、练一练是否存在、题目修改记录、分类统计
 */
public class ErrorBookDataBean {

    /**
     * An int that stays 0 until it is set.
     */
    private int topicNext;
    /**
     * The four lists start empty, so a bean built with the default constructor returns empty lists
     * rather than null. A setter can still replace any of them with null.
     */
    private List<QuestionsBean> questions = new ArrayList<>();
    private List<LectureExistsBean> lectureExists = new ArrayList<>();
    private List<TopicCorrectListBean> topicCorrectList = new ArrayList<>();
    private List<CollectionsBean> collections = new ArrayList<>();

    public int getTopicNext() {
        return topicNext;
    }

    public void setTopicNext(int topicNext) {
        this.topicNext = topicNext;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    /**
     * Stores the caller's list as given, so later changes the caller makes to it show up here.
     */
    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public List<LectureExistsBean> getLectureExists() {
        return lectureExists;
    }

    public void setLectureExists(List<LectureExistsBean> lectureExists) {
        this.lectureExists = lectureExists;
    }

    public List<TopicCorrectListBean> getTopicCorrectList() {
        return topicCorrectList;
    }

    public void setTopicCorrectList(List<TopicCorrectListBean> topicCorrectList) {
        this.topicCorrectList = topicCorrectList;
    }

    public List<CollectionsBean> getCollections() {
        return collections;
    }

    public void setCollections(List<CollectionsBean> collections) {
        this.collections = collections;
    }

    /**
     * One wrong question: its ids, work name, image and its pixel size, annotation and corrected
     * image URLs, state and type codes, times, and labels.
     */
    public static class QuestionsBean {
        private String wrongQuestionId;
        private String questionId;
        private String studentWorkId;
        private String workId;
        private String workName;
        private String pictureUrl;
        /**
         * The picture width and height are plain ints and stay 0 when unset.
         */
        private int pictureWidth;
        private int pictureHeight;
        private String annotationUrl;
        private String correctedUrl;
        private String proofs;
        /**
         * The text field children is separate from childList. Setting one does not fill in the
         * other.
         */
        private String children;
        private String questionIdsString;
        private int state;
        private int subject;
        private long teacherId;
        private int questionUserType;
        /**
         * A float that stays 0 unless it is set. Nothing in this bean supplies any other default.
         */
        private float playSpeed;
        private int collectionVersion;
        private long createTime;
        private long updateTime;
        private boolean existLecture;
        /**
         * Unlike topicLabels, tagList and childList have no initializer and are null until set, so
         * callers must check for null before iterating.
         */
        private List<Integer> tagList;
        /**
         * Has the same type as the enclosing class, so a question can contain sub-questions that
         * have their own childList, to any depth.
         */
        private List<QuestionsBean> childList;
        /**
         * Starts as an empty list, so reading labels on a new QuestionsBean needs no null check.
         */
        private List<TopicLabelsBean> topicLabels = new ArrayList<>();

        public String getWrongQuestionId() {
            return wrongQuestionId;
        }

        public void setWrongQuestionId(String wrongQuestionId) {
            this.wrongQuestionId = wrongQuestionId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getStudentWorkId() {
            return studentWorkId;
        }

        public void setStudentWorkId(String studentWorkId) {
            this.studentWorkId = studentWorkId;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public int getPictureWidth() {
            return pictureWidth;
        }

        public void setPictureWidth(int pictureWidth) {
            this.pictureWidth = pictureWidth;
        }

        public int getPictureHeight() {
            return pictureHeight;
        }

        public void setPictureHeight(int pictureHeight) {
            this.pictureHeight = pictureHeight;
        }

        public String getAnnotationUrl() {
            return annotationUrl;
        }

        public void setAnnotationUrl(String annotationUrl) {
            this.annotationUrl = annotationUrl;
        }

        public String getCorrectedUrl() {
            return correctedUrl;
        }

        public void setCorrectedUrl(String correctedUrl) {
            this.correctedUrl = correctedUrl;
        }

        public String getProofs() {
            return proofs;
        }

        public void setProofs(String proofs) {
            this.proofs = proofs;
        }

        public String getChildren() {
            return children;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public String getQuestionIdsString() {
            return questionIdsString;
        }

        public void setQuestionIdsString(String questionIdsString) {
            this.questionIdsString = questionIdsString;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public int getQuestionUserType() {
            return questionUserType;
        }

        public void setQuestionUserType(int questionUserType) {
            this.questionUserType = questionUserType;
        }

        public float getPlaySpeed() {
            return playSpeed;
        }

        public void setPlaySpeed(float playSpeed) {
            this.playSpeed = playSpeed;
        }

        public int getCollectionVersion() {
            return collectionVersion;
        }

        public void setCollectionVersion(int collectionVersion) {
            this.collectionVersion = collectionVersion;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Uses the get prefix rather than is, so Kotlin callers see it as the property
         * existLecture.
         */
        public boolean getExistLecture() {
            return existLecture;
        }

        public void setExistLecture(boolean existLecture) {
            this.existLecture = existLecture;
        }

        public List<Integer> getTagList() {
            return tagList;
        }

        public void setTagList(List<Integer> tagList) {
            this.tagList = tagList;
        }

        /**
         * Returns null when no child list was ever set.
         */
        public List<QuestionsBean> getChildList() {
            return childList;
        }

        public void setChildList(List<QuestionsBean> childList) {
            this.childList = childList;
        }

        public List<TopicLabelsBean> getTopicLabels() {
            return topicLabels;
        }

        public void setTopicLabels(List<TopicLabelsBean> topicLabels) {
            this.topicLabels = topicLabels;
        }
    }

    /**
     * A single label text with its own updateTime. It is kept per question in
     * QuestionsBean.topicLabels.
     */
    public static class TopicLabelsBean {
        private String label;
        private long updateTime;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Pairs a questionId with an integer existsType code. The meanings of the values are not
     * defined here.
     */
    public static class LectureExistsBean {
        private String questionId;
        private int existsType;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getExistsType() {
            return existsType;
        }

        public void setExistsType(int existsType) {
            this.existsType = existsType;
        }
    }

    /**
     * Links a questionId within a workId to two other question ids: a newQuestionId and a
     * latestOldQuestionId.
     */
    public static class TopicCorrectListBean {
        private String questionId;
        private String newQuestionId;
        private String workId;
        private String latestOldQuestionId;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getNewQuestionId() {
            return newQuestionId;
        }

        public void setNewQuestionId(String newQuestionId) {
            this.newQuestionId = newQuestionId;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public String getLatestOldQuestionId() {
            return latestOldQuestionId;
        }

        public void setLatestOldQuestionId(String latestOldQuestionId) {
            this.latestOldQuestionId = latestOldQuestionId;
        }
    }

    /**
     * One category: a display name, a long total allNum, and the question user type codes it
     * covers.
     */
    public static class CollectionsBean {
        private String name;
        private long allNum;
        /**
         * Starts empty like the outer lists, so getQuestionUserTypes returns null only after
         * setQuestionUserTypes(null).
         */
        private List<Integer> questionUserTypes = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getAllNum() {
            return allNum;
        }

        public void setAllNum(long allNum) {
            this.allNum = allNum;
        }

        public List<Integer> getQuestionUserTypes() {
            return questionUserTypes;
        }

        public void setQuestionUserTypes(List<Integer> questionUserTypes) {
            this.questionUserTypes = questionUserTypes;
        }
    }
}
