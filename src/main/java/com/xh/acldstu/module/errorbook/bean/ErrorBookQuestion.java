/*
 * Holds one error-book question as stored and shown to the student, and is Serializable so it can
 * be passed or persisted whole. Most members are plain accessors; the rest derive values on
 * demand. The question, correction and child JSON fields may hold a local file path, a Base64 gzip
 * payload, plain JSON or a URL; the content getters resolve the first three, while getUrls gathers
 * the last. Question IDs come as questionId, newQuestionId and latestOldQuestionId, and
 * getCurrentShowQuestionId and getQuestionIds prefer latestOldQuestionId when it is set.
 */
package com.xh.acldstu.module.errorbook.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.utils.CompressUtil;
import com.xh.acldstu.bean.AnswerStatusBean;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.bean.LabelOrderBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错题本数据bean
 */
public class ErrorBookQuestion implements Serializable {


    /**
     * Changing this value makes objects serialized with the current value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -9071400575506680898L;
    private String wrongQuestionId;  //错题id
    private String workName;  //作业名称
    private String questionId;  //习题id
    private String studentWorkId;
    private String workId;
    private String proof;  //图片路径
    private String pictureUrl;  //图片URL
    private String stuAnnotateUrl;
    /**
     * Read through getResourceJson when the pager adapter builds each page; getResouceJson and
     * setResouceJson access this same field.
     */
    private String resourceJson;
    private int questionUserType;//题目类型

    private String childJson;   //相似问题子习题
    /**
     * May hold a file path, a Base64 gzip string, plain JSON or a URL; getQuestionJsonContent
     * yields the resolved text, while getQuestionJson returns the raw value.
     */
    private String questionJson;  //习题问题json
    private String correctReviseUrl;  //习题答案json
    /**
     * getTagSet parses this with Integer.parseInt, so each piece between commas must be a bare
     * integer.
     */
    private String tagInfo;  //标签信息，用逗号隔开的tag id
    private int watchState;  //围观状态
    private int state;   //状态
    private float playSpeed;  //练一练播放速度

    private long teacherId;//老师ID

    //图片的宽高
    private int pictureWidth;
    private int pictureHeight;
    //上传的临时图片路径
    private String tempPicPath;

    private String questionIdStr;
    private boolean modifyAll;   //是否批量修改

    private String newQuestionId;//修改后的习题ID，默认为空
    private String latestOldQuestionId;//最新的习题ID,没有修改过的就为空

    private long createTime;  //创建时间
    private long updateTime;  //更新时间
    private int subjectId;  //科目id

    /**
     * Both isLectureExist/setLectureExist and getIsLectureExist/setIsLectureExist read and write
     * this one field; isFirst and modifyAll likewise have duplicate accessors.
     */
    private   boolean isLectureExist;    //是否存在练一练  默认为false(不存在)
    private List<ErrorBookQuestion> childErrorBookQuestion;

    private boolean isShowAnswer; //是否显示答案

    private boolean isFirst;//是否是包含当前题目的第一份作业
    /**
     * isSearchData tests only for 1, so any other value, including the default 0, counts as
     * ordinary data.
     */
    private  int dataType;//数据类型 0 = 普通错题数据：1 = 搜索结果数据
    private  int dataOrder;//数据排序，方便排序搜索数据和普通数据

    //pictureUrl 下载状态
    private   int downLoadState;

    //本地版本号，默认值为0
    private   int collectionVersion = 0;

    private String topicLabels;   //学生端大纲标签


    public String getWrongQuestionId() {
       return  this.wrongQuestionId ;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public String getResourceJson() {
        return resourceJson;
    }

    public void setResourceJson(String resourceJson) {
        this.resourceJson = resourceJson;
    }

    public boolean isLectureExist() {
        return isLectureExist;
    }

    public void setLectureExist(boolean lectureExist) {
        isLectureExist = lectureExist;
    }


    public String getChildJson() {
        return childJson;
    }

    public void setChildJson(String childJson) {
        this.childJson = childJson;
    }

    public List<ErrorBookQuestion> getChildErrorBookQuestion() {
        return childErrorBookQuestion;
    }

    public void setChildErrorBookQuestion(List<ErrorBookQuestion> childErrorBookQuestion) {
        this.childErrorBookQuestion = childErrorBookQuestion;
    }

    public String getResouceJson() {
        return resourceJson;
    }

    public void setResouceJson(String resourceJson) {
        this.resourceJson = resourceJson;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getStuAnnotateUrl() {
        return stuAnnotateUrl;
    }

    public void setStuAnnotateUrl(String stuAnnotateUrl) {
        this.stuAnnotateUrl = stuAnnotateUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWatchState() {
        return watchState;
    }

    public void setWatchState(int watchState) {
        this.watchState = watchState;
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

    public String getProof() {
        return proof;
    }

    public void setProof(String proof) {
        this.proof = proof;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public String getQuestionJson() {
        return questionJson;
    }

    /**
     * If questionJson names an existing file, its contents are read and unzipped when they look
     * like Base64; otherwise the field itself is unzipped when Base64 or returned as is. For
     * example, a path to a file holding gzip Base64 text returns the unzipped JSON.
     */
    public String getQuestionJsonContent() {
        if (FileUtil.isFileExist(questionJson)) {
            String json = DataUtils.readString(questionJson);
            if (CompressUtil.isBase64(json)) {
                json = CompressUtil.unGzip(json);
            }
            return json;
        } else {
            if (CompressUtil.isBase64(questionJson)) {
                return CompressUtil.unGzip(questionJson);
            } else {
                return questionJson;
            }
        }
    }

    public void setQuestionJson(String questionJson) {
        this.questionJson = questionJson;
    }

    /**
     * Depends only on questionId, not on newQuestionId or latestOldQuestionId: watchable exactly
     * when AnswerStatusBean does not report that ID as locked.
     */
    public boolean isCanWatch() {
        return !AnswerStatusBean.isLock(questionId);
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getCorrectReviseUrl() {
        return correctReviseUrl;
    }

    /**
     * Same resolution as getQuestionJsonContent, applied to correctReviseUrl: file contents first,
     * else the value itself, unzipping Base64 in either case.
     */
    public String getCorrectContent() {
        if (FileUtil.isFileExist(correctReviseUrl)) {
            String json = DataUtils.readString(correctReviseUrl);
            if (CompressUtil.isBase64(json)) {
                json = CompressUtil.unGzip(json);
            }
            return json;
        } else {
            if (CompressUtil.isBase64(correctReviseUrl)) {
                return CompressUtil.unGzip(correctReviseUrl);
            } else {
                return correctReviseUrl;
            }
        }
    }


    public void setCorrectReviseUrl(String correctReviseUrl) {
        this.correctReviseUrl = correctReviseUrl;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public boolean getIsLectureExist() {
        return isLectureExist;
    }

    public void setIsLectureExist(boolean lectureExist) {
        isLectureExist = lectureExist;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getCollectionVersion() {
        return collectionVersion;
    }

    public void setCollectionVersion(int collectionVersion) {
        this.collectionVersion = collectionVersion;
    }

    /**
     * Builds a fresh set on each call, so editing the result does not touch tagInfo; empty or null
     * tagInfo gives an empty set, and duplicate ids collapse, so "3,5,3" gives {3, 5}.
     */
    public Set<Integer> getTagSet() {

        Set<Integer> tags = new HashSet<>();
        if (TextUtils.isEmpty(tagInfo)) return tags;
        String[] tagStr = tagInfo.split(",");
        for (String s : tagStr) {
            // A piece that is not an integer throws NumberFormatException here, for example " 5"
            // or the empty middle piece of "3,,5"; a trailing comma is harmless because split
            // drops trailing empty pieces.
            int tag = Integer.parseInt(s);
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Returns null when childJson is empty; otherwise it parses a JSON array, unzipping first when
     * Base64. Unlike the content getters it never reads a file, so a value that is not a JSON
     * array ends in the catch below.
     */
    public List<ErrorBookDataBean.QuestionsBean> getChildQuestion() {
        if (TextUtils.isEmpty(childJson)) {
            return null;
        }
        Gson gson = new Gson();
        List<ErrorBookDataBean.QuestionsBean> childs = new ArrayList<>();
        try {
            JSONArray jsonArray;
            String json = childJson;
            if (CompressUtil.isBase64(childJson)) {
                json = CompressUtil.unGzip(childJson);
            }
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                // Each element is turned back into a string and handed to Gson to map onto
                // QuestionsBean.
                ErrorBookDataBean.QuestionsBean b = gson.fromJson(jo.toString(), new TypeToken<ErrorBookDataBean.QuestionsBean>() {
                }.getType());
                childs.add(b);
            }
        } catch (Exception e) {
            LogManager.Companion.getInstance().writeException("错题本获取child时发生异常---->" + e);
        }
        return childs;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public int getQuestionUserType() {
        return questionUserType;
    }

    public void setQuestionUserType(int questionUserType) {
        this.questionUserType = questionUserType;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    private int uploadState;  //上传状态

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public boolean isModifyAll() {
        return modifyAll;
    }

    public void setModifyAll(boolean modifyAll) {
        this.modifyAll = modifyAll;
    }

    public String getTempPicPath() {
        return tempPicPath;
    }

    public void setTempPicPath(String tempPicPath) {
        this.tempPicPath = tempPicPath;
    }

    public boolean getModifyAll() {
        return modifyAll;
    }

    public String getNewQuestionId() {
        return newQuestionId;
    }

    public void setNewQuestionId(String newQuestionId) {
        this.newQuestionId = newQuestionId;
    }

    public String getLatestOldQuestionId() {
        return latestOldQuestionId;
    }

    public void setLatestOldQuestionId(String latestOldQuestionId) {
        this.latestOldQuestionId = latestOldQuestionId;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    /**
     * 返回修改后的习题ID；没有修改或与原习题ID相同时返回空串
     */
    public String getRealNewQuestionId() {
        String newId = getNewQuestionId();
        // With questionId "A": a null or empty newQuestionId gives "", "A" gives "", and "B" gives
        // "B".
        if(TextUtils.isEmpty(newId))
            return "";
        if(TextUtils.equals(questionId, newId))
            return "";
        return newId;
    }


    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean first) {
        isFirst = first;
    }

    public boolean isShowAnswer() {
        return isShowAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        isShowAnswer = showAnswer;
    }

    public String getQuestionIdStr() {
        return questionIdStr;
    }

    public void setQuestionIdStr(String questionIdStr) {
        this.questionIdStr = questionIdStr;
    }

    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }


    /**
     * 获取该对象下所有的URL路径
     */
    public Set<String> getUrls() {
        // Only values FileUtil.checkIsUrl accepts are kept, so file paths and inline JSON are
        // skipped; a URL shared by two fields appears once.
        Set<String> urls = new HashSet<>();
        if (!TextUtils.isEmpty(correctReviseUrl)) {
            boolean isUrl = FileUtil.checkIsUrl(correctReviseUrl);
            if (isUrl) {
                urls.add(correctReviseUrl);
            }
        }

        if (!TextUtils.isEmpty(questionJson)) {
            boolean isUrl = FileUtil.checkIsUrl(questionJson);
            if (isUrl) {
                urls.add(questionJson);
            }
        }

        if (!TextUtils.isEmpty(childJson)) {
            boolean isUrl = FileUtil.checkIsUrl(childJson);
            if (isUrl) {
                urls.add(childJson);
            }
        }

        if (!TextUtils.isEmpty(stuAnnotateUrl)) {
            boolean isUrl = FileUtil.checkIsUrl(stuAnnotateUrl);
            if (isUrl) {
                urls.add(stuAnnotateUrl);
            }
        }
        return urls;
    }


    public List<String> getQuestionIds() {
        // An empty questionIdStr gives an empty list even when latestOldQuestionId is set.
        // Otherwise a set latestOldQuestionId gives a one-element list such as ["X"], and only
        // without it is questionIdStr split by CommonUtil.string2List.
        if (TextUtils.isEmpty(questionIdStr)) {
            return new ArrayList<>();
        }
        List<String> questionIdList;
        //存在老题时只返回老题
        if(!TextUtils.isEmpty(latestOldQuestionId)){
            questionIdList = new ArrayList<>();
            questionIdList.add(latestOldQuestionId);
        }else{
            questionIdList = CommonUtil.string2List(questionIdStr);
        }
        return questionIdList;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataOrder() {
        return dataOrder;
    }

    public void setDataOrder(int dataOrder) {
        this.dataOrder = dataOrder;
    }

    /**
     * 判断是不是搜索结果数据
     */
    public boolean isSearchData() {
        return dataType == 1;
    }

    public String getTopicLabels() {
        return topicLabels;
    }

    public void setTopicLabels(String topicLabels) {
        this.topicLabels = topicLabels;
    }

    /**
     * Parses topicLabels as a JSON list of LabelOrderBean and returns it typed as ILabel; empty
     * topicLabels gives null. Malformed JSON is not caught here, so Gson's exception reaches the
     * caller.
     */
    public List<ILabel> getStuLabelStr() {
        if (TextUtils.isEmpty(topicLabels)) {
            return null;
        }
         List<ILabel> childList = new Gson().fromJson(topicLabels, new TypeToken<List<LabelOrderBean>>() {
        }.getType());
        return  childList;
    }

    /**
     * 是否显示修复按钮：存在修改记录，且与最新旧题不同时显示
     */
    public boolean checkQuestionAmendButton() {
        // Worked cases with questionId "A": newQuestionId "B" and no old ID gives true; "B" with
        // old "B" gives false; "B" with old "C" gives true; newQuestionId "A" gives false because
        // getRealNewQuestionId returns "".
        String currentQuestionId = getRealNewQuestionId();
        String oldQuestionId = getLatestOldQuestionId();
        if (TextUtils.isEmpty(currentQuestionId)) {
            return false;
        }
        if (!TextUtils.isEmpty(oldQuestionId) && TextUtils.equals(currentQuestionId, oldQuestionId)) {
            return false;
        }
        return true;
    }

    /**
     * 是否显示原题按钮：存在最新旧题ID时显示
     */
    public boolean checkOldQuestionButton() {
        // Depends only on latestOldQuestionId, so it is true exactly when getCurrentShowQuestionId
        // returns that ID rather than questionId.
        String oldQuestionId = getLatestOldQuestionId();
        if (TextUtils.isEmpty(oldQuestionId)) {
            return false;
        }
        return true;
    }

    /**
     *用于显示当前正在展示的题目
     */
    public String getCurrentShowQuestionId() {
       // newQuestionId is never consulted; with no old ID this falls back to questionId, which may
       // itself be null.
       String  latestOldQuestionId = getLatestOldQuestionId();
        if(!TextUtils.isEmpty(latestOldQuestionId)){
            return latestOldQuestionId;
        }
        return  questionId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
