/*
 * Models one student's assignment or exam entry and derives its display and access state from raw
 * numeric flags. Besides its own fields, it can hold a JSON copy of the same record in json.
 * thisWork() parses that copy once with Gson into tempWork, and many checks read switches from
 * that snapshot instead of from this object. Several predicates, such as isExamWork, isWorkBook
 * and isNormalBook, copy snapshot values into this object's fields as a side effect, so plain
 * getters show the snapshot only after those calls. Time checks compare millisecond fields with
 * CalTimeUtil or system time, while publishAnswer and overdueTime are in seconds.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.constants.AnswerOfPhotoSwitchEnum;
import com.xh.acldlib.constants.MicroLessonSwitchEnum;
import com.xh.acldlib.constants.WorkAnswerSwitchEnum;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldstu.module.work.common.PigeonholeTypeEnum;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.pribelio.component.base.consts.WorkVersionEnum;
import com.pribelio.component.base.holidaywork.HolidayWorkPhotoModeEnum;
import com.pribelio.component.base.log.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every non-transient field goes into the Java serialized form, including json and the cached
 * tempWork snapshot. isSelected is the only transient field, so it reads false after
 * deserialization, and Gson skips it by default.
 */
public class WorkList implements Serializable {

    /**
     * Keep this value unchanged while serialized copies may exist, because a different value makes
     * reading an earlier stream fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6261377701823114651L;
    private String studentWorkId;
    private String workId;
    private String contentUrl;

    private long createTime;
    private String name;
    private int period;
    /**
     * Read through getAnswerState, which can overwrite this field with the open value once the
     * publish check passes, so a read may change what is stored.
     */
    private int answerState; // 答案开启状态
    /**
     * Holds either a switch value that AnswerOfPhotoSwitchEnum recognises or a timestamp in
     * seconds. isOpenPublishAnswer multiplies it by 1000 before comparing it with the current
     * millisecond time.
     */
    private long publishAnswer; // 发布答案的时间戳
    private String postscript;
    private int schedule;
    private int subject;

    private long updateTime;
    /**
     * Deadline in milliseconds. A value of 0 or below means no deadline in isWorkOverdue, and
     * isOverTime adds the overdueTime grace period to it.
     */
    private long uptoTime;
    private int emendNum;
    private String workFilePath;
    private int doWorkType;
    private int allQuestionNum;
    private int doQuestionNum;
    private float score;
    private float selfScore;
    /**
     * isExamNormal and isWorkDelete both test only state == 1, so any value other than 1, not just
     * 0, counts as deleted.
     */
    private int state;    // 0.不正常  1.正常
    private int openState; // 是否公开 0:不公开 1:公开
    private int topicNum;
    private int wrongNum;
    private long teacherId;
    private int haveSeen; //是否查看过了该份作业的批改 0:没有查看 1:已查看
    private int redo; //是否为重做 0：否 1：是
    /**
     * Always read from this object, never from the JSON snapshot. The value 2 alone enables
     * getWorkTopicIds, 1 or 2 feed showScoreGrade and needOptional, 3 drives getPaperWorkState,
     * and 4 marks sheet work.
     */
    private int workFlag; //作业类型 1：平时作业 2：单元测试 3：纸质 4:拍照作业
    private String topicIds;
    private int workVersion;
    private int exerciseId;//书籍id
    private int checkState;
    /**
     * getTotalScore reports zero or a negative value here as 100.
     */
    private int totalScore;//卷面总分,默认100
    private int urgeType;
    private String scanWorkId;
    private String pictureUrl;
    private float playSpeed;//音频的播放倍速
    private int proofreadState;//校+订正 状态
    private int limitTime;//作业时长限制
    /**
     * Serialized JSON of a full WorkList. When it is non-empty, thisWork() parses it, and the
     * snapshot-backed checks read from the result instead of from this object.
     */
    private String json;
    private int scoreForm;//成绩形式 0 分数, 1等级
    private boolean isRefreshItem;
    private long refreshTime; //WorkList item 的刷新时间
    private transient boolean isSelected; //WorkList item 是否已选择
    private boolean isNew; //WorkList item 是否为新添加的作业
    private int keyboardType;
    private int inputAssociate;

    private String examId;//模考的id
    private long startTime;// 模考开始的时间
    private long endTime;// 模考结束的时间
    /**
     * Defaults to 2, so isTopExam stays false until the value is set or isExamWork copies it from
     * the snapshot.
     */
    private int topState = 2;//置顶状态 1已置顶， 2没置顶

    /**
     * Defaults to 1. Only the value 2 activates isExamination, isExamOver, isExamOverBeforeSecond
     * and the exam branch of isWorkOverdue.
     */
    private int workMode = 1; //作业类型 1：同步做作业 2：同步考试
    private String preDownloadUrls;//预下载的资源

    private int handInType; //考试类型 0 在座考试 1缺考
    private String secret;//考试防作弊口令
    private String code;//校验码
    private int haveEmendedNum;//已订正题数
    /**
     * Compared in milliseconds with System.currentTimeMillis in getPaperWorkState, and a value of
     * 0 or below never counts as reached there.
     */
    private long publishTime;//作业发布时间
    private int lectureSwitchType = MicroLessonSwitchEnum.DEFAULT.getValue();// 作业微课开关

    /**
     * Only the value 1 turns shuffling on in isOpenDisorder, so the default 2 and every other
     * value mean off.
     */
    private int disorder = 2;//做作业乱序(默认关闭)

    private int photoSwitch;//拍照开关
    private int pigeonholeType;//是否已归档
    private int newCorrectEmendVersionFlag;
    private int inputLock = 1;//是否开启输入框锁定
    private int subsectionAnswerMode = 1;//分段模式的模式

    private boolean isCold = false;

    private int levelWorkOpen; //是否显示作业等级  0： 不显示作业等级，1：显示作业等级
    private String level; //问答题作业等级  e.g: A、B、C、D

    private String correctRate;

    /**
     * Filled lazily by thisWork() and kept afterwards. setJson does not clear it, so a later json
     * value is not parsed unless setTempWork(null) is called first.
     */
    private WorkList tempWork = null;

    private int workBook;//书籍作业标识
    private int normalBook;//是否普通教材: 0 不是 1是
    private int assignWay;//书籍作业下发形式: 1:线上 2:线下
    private int holiday;//是否假期作业(1:是)
    private int scoreCorrection;//订正分数
    private int photoType;//假期作业拍照形式
    /**
     * showLearningReport may switch this to true from the snapshot, and once it is true it is
     * never read from the snapshot again.
     */
    private boolean supportReport = false;//是否支持学情报告
    private boolean optimize;//是否优化笔迹
    private int emendOpenState;//是否开启订正,1开启 0 关闭
    private int unveil;//换肤功能
    private int wordsTranslate;//字句翻译标识
    private int lateRecording;//语音迟回标识
    private int correctionAuto = 2;//订正模式: 1:自主订正, 2:强制订正
    /**
     * openAi and showAi default to 2, so isOpenAi and isShowAi stay false until the value 1 is
     * set.
     */
    private int openAi = 2;
    private int showAi = 2;
    /**
     * Defaults to 1, which makes getEmendNum return the stored count whatever emendOpenState
     * holds.
     */
    private int studentCorrect = 1;  //是否支持学生自评，1：支持
    /**
     * Compared as milliseconds in canSeeWorkDetail, and null means the detail can always be seen.
     */
    private Long openAutoTime;//开启自主订正时间
    private Integer input; //习题编辑器输入方式, 未设置时为5
    private boolean questionPersonal;
    private boolean finishPersonal;
    /**
     * Null disables the grace check, so isOverTime returns false.
     */
    private Long overdueTime; //逾期订正时间 单位:s

    private boolean listenWrite;//是否为听写测验
    /**
     * Only the value 0x01 makes isAIWork true.
     */
    private int ai = 0x00;//ai 批作业状态
    /**
     * Defaults to 2, so isShowBoard stays false until the value 1 is set.
     */
    private int showBoard = 2; //白板标识

    public WorkList() {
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

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * 获取答案发布标志, 已到答案发布时间时置为开启
     */
    public int getAnswerState() {
        // Writes the open value back into answerState once the publish check passes, so the field
        // stays open even if publishAnswer later changes, until setAnswerState sets it again.
        if (isOpenPublishAnswer() && answerState != WorkAnswerSwitchEnum.ANSWER_OPEN.getValue()) {
            answerState = WorkAnswerSwitchEnum.ANSWER_OPEN.getValue();
        }
        return answerState;
    }

    /**
     * 答案是否已开启
     */
    public boolean answerOpen() {
        // Goes through getAnswerState, so calling this can also update answerState.
        return getAnswerState() == WorkAnswerSwitchEnum.ANSWER_OPEN.getValue();
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    /**
     * 是否开启答案发布
     *
     * @return
     */
    public boolean isOpenPublishAnswer() {
        // Takes publishAnswer from the JSON snapshot when json is set, not from this object's
        // field.
        long publishTimeStamp = thisWork().getPublishAnswer();
        AnswerOfPhotoSwitchEnum answerOfPhotoSwitchEnum;
        // A value the enum recognises is taken as an explicit switch and never as a time, while
        // any other value is treated as a publish time in seconds.
        if (AnswerOfPhotoSwitchEnum.containValue(publishTimeStamp)) {
            answerOfPhotoSwitchEnum = AnswerOfPhotoSwitchEnum.valuesOf((int) publishTimeStamp);
        } else if ((publishTimeStamp * 1000) - CalTimeUtil.Companion.getCurrentTime() <= 0) {
            answerOfPhotoSwitchEnum = AnswerOfPhotoSwitchEnum.OPEN;
        } else {
            answerOfPhotoSwitchEnum = AnswerOfPhotoSwitchEnum.CLOSE;
        }

        return answerOfPhotoSwitchEnum == AnswerOfPhotoSwitchEnum.OPEN;
    }

    public boolean isPublishAnswerAndUnCorrect() {
        // True only when the answer is already published and isWaiteCorrect reports the
        // waiting-for-correction state 15.
        return isOpenPublishAnswer() && isWaiteCorrect();
    }

    public long getPublishAnswer() {
        return publishAnswer;
    }

    public void setPublishAnswer(long publishAnswer) {
        this.publishAnswer = publishAnswer;
    }

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUptoTime() {
        return uptoTime;
    }

    public void setUptoTime(long uptoTime) {
        this.uptoTime = uptoTime;
    }

    public int getEmendNum() {
        // The stored count is reported as 0 unless studentCorrect is 1 or correction is switched
        // on. isComplete and isCompleteNotSeen rely on this masking.
        if (studentCorrect == 1 || emendOpenState == 1) {
            return emendNum;
        }
        return 0;
    }

    public void setEmendNum(int emendNum) {
        this.emendNum = emendNum;
    }

    public String getWorkFilePath() {
        return workFilePath;
    }

    public void setWorkFilePath(String workFilePath) {
        this.workFilePath = workFilePath;
    }

    public int getDoWorkType() {
        return doWorkType;
    }

    public void setDoWorkType(int doWorkType) {
        this.doWorkType = doWorkType;
    }

    public int getAllQuestionNum() {
        return allQuestionNum;
    }

    public void setAllQuestionNum(int allQuestionNum) {
        this.allQuestionNum = allQuestionNum;
    }

    public int getDoQuestionNum() {
        return doQuestionNum;
    }

    public void setDoQuestionNum(int doQuestionNum) {
        this.doQuestionNum = doQuestionNum;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public int getHaveSeen() {
        return haveSeen;
    }

    public void setHaveSeen(int haveSeen) {
        this.haveSeen = haveSeen;
    }

    public int getWorkFlag() {
        return workFlag;
    }

    public void setWorkFlag(int workFlag) {
        this.workFlag = workFlag;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }

    public int getRedo() {
        return redo;
    }

    public void setRedo(int redo) {
        this.redo = redo;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public ArrayList<String> getWorkTopicIds() {
        // Only workFlag 2 gets a list, and every other kind gets null, so callers must check for
        // null. A null or empty topicIds gives an empty list, and "11,12" gives ["11", "12"].
        // String.split also drops trailing empty entries.
        if (workFlag == 2) {
            ArrayList<String> topicIds = new ArrayList<String>();
            if (!TextUtils.isEmpty(this.topicIds)) {
                topicIds.addAll(Arrays.asList(this.topicIds.split(",")));
            }
            return topicIds;
        }
        return null;
    }

    public float getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(float selfScore) {
        this.selfScore = selfScore;
    }

    /**
     * Returns the record that the snapshot-backed checks read. That is this object when json is
     * null or empty, and otherwise the WorkList parsed from json with Gson and cached in tempWork
     * on first use. If parsing yields null, this object is returned and the next call parses
     * again. Malformed json makes Gson throw JsonSyntaxException out of every caller.
     */
    public WorkList thisWork() {
        if (TextUtils.isEmpty(json)) {
            return this;
        } else {
            if (tempWork == null) {

                tempWork = new Gson().fromJson(json, WorkList.class);

            }
            return (tempWork != null) ? tempWork : this;
        }
    }

    /**
     * 纸质作业判断完成时调用
     *
     * @return 纸质作业的完成标示：<br/>
     * 0：非完成状态 <br/>
     * 1：待完成状态 <br/>
     * 2：待批改状态 <br/>
     * 3: 已提交状态 <br/>
     * 4：已批改状态(已查看)(已批改未查看 仍然是  3) <br/>
     */
    public int getPaperWorkState() {
        // Mixes sources: workFlag, haveSeen and schedule come from this object, while publishTime
        // comes from the snapshot.
        return getPaperWorkState(workFlag, haveSeen, schedule, thisWork().publishTime);
    }

    /**
     * 纸质作业判断完成时调用
     *
     * @param workFlag     1：平时作业 2：单元测试 3：纸质 4:拍照作业
     * @param haveSeen     0:没有查看 1:已查看
     * @param schedule     完结态
     * @param publishTime
     * @return 返回纸质作业状态
     */
    public static int getPaperWorkState(int workFlag, int haveSeen, int schedule, long publishTime) {
        int paperWorkState;
        // Work that is not paper work (workFlag other than 3) always yields 0, before haveSeen or
        // schedule are checked.
        if (workFlag != 3) {
            // 非纸质
            paperWorkState = 0;
        } else {
            // A correction that has been seen gives 4 whatever the schedule is.
            if (haveSeen == 1) {
                // 已查看
                paperWorkState = 4;
            } else {
                // Worked example: workFlag 3, haveSeen 0, schedule 4 and publishTime 0 give 2,
                // because a non-positive publishTime never counts as reached. The same input with
                // a publishTime already past gives 3. Schedule values other than 0, 1, 2, 4 and 6
                // give 0.
                switch (schedule) {
                    case 0:
                    case 1:
                    case 2:
                        // 发布时间已到 = 已提交, 否则待完成
                        if (publishTime > 0 && System.currentTimeMillis() >= publishTime) {
                            paperWorkState = 3;
                        } else {
                            paperWorkState = 1;
                        }
                        break;
                    case 4:
                        // 发布时间已到 = 已提交, 否则待批改
                        if (publishTime > 0 && System.currentTimeMillis() >= publishTime) {
                            paperWorkState = 3;
                        } else {
                            paperWorkState = 2;
                        }
                        break;
                    case 6:
                        paperWorkState = 3;
                        break;
                    default:
                        paperWorkState = 0;
                }
            }
        }

        return paperWorkState;
    }

    public int getWorkVersion() {
        return workVersion;
    }

    public void setWorkVersion(int workVersion) {
        this.workVersion = workVersion;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getTotalScore() {
        // Example: a stored 0 or -5 yields 100, and a stored 120 yields 120.
        if (totalScore <= 0) {
            return 100;
        }
        return totalScore;
    }

    public String getStrTotalScore() {
        // The local totalScore shadows the field and is used only as the fallback text "100". That
        // fallback applies when ScoreUtil's float form of getTotalScore() is not positive.
        int totalScore = 100;
        float totalFloat = ScoreUtil.getScoreFloat(getTotalScore());
        if (totalFloat > 0) {
            return ScoreUtil.getScoreText(totalFloat);
        } else {
            return totalScore + "";
        }
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getUrgeType() {
        return urgeType;
    }

    public void setUrgeType(int urgeType) {
        this.urgeType = urgeType;
    }

    public boolean isUrge() {
        // Only urgeType 1 or 2 counts, and 0 or any other value returns false.
        if (urgeType == 0) {
            return false;
        }
        return urgeType == 1 || urgeType == 2;
    }

    //是否是重做
    public boolean isRedo() {
        // Needs both schedule 2 and redo 1, so a redo flag on any other schedule is ignored.
        return schedule == 2 && redo == 1;
    }

    public boolean isExamRedo() {
        // isExamWork runs first and refreshes the exam fields from the snapshot before isRedo
        // reads this object's schedule and redo.
        return isExamWork() && isRedo();
    }

    public boolean isExamWork() {
        // Without json this is just isExam on this object's own fields. With json it first copies
        // workMode, topState, startTime, endTime, limitTime and examId from the snapshot,
        // overwriting the local values. isTopExam, isExamination, isExamOver and the plain getters
        // reflect the snapshot only after this has run.
        if (TextUtils.isEmpty(json)) {
            return isExam();
        }

        WorkList workList = thisWork();
        workMode = workList.getWorkMode();
        topState = workList.getTopState();
        startTime = workList.getStartTime();
        endTime = workList.getEndTime();
        limitTime = workList.getLimitTime();
        examId = workList.getExamId();
        return isExam();
    }

    public boolean isExam() {
        // Reads only this object's workMode. Call isExamWork first when the value may come from
        // json.
        return workMode == 2;
    }

    public boolean isExamSheet() {
        return isExamWork() && isSheetWork();
    }

    public boolean isTopExam() {
        // Example: workMode 2 with topState 1 gives true, and the default topState 2 gives false.
        return workMode == 2 && topState == 1;
    }

    public boolean isExamination() {
        if (workMode == 2) {
            // True from startTime onward, in milliseconds against CalTimeUtil's current time. A
            // startTime of 0 counts as already started.
            return startTime - CalTimeUtil.Companion.getCurrentTime() <= 0;
        }
        return false;
    }

    /**
     * 模考结束
     *
     * @return true结束
     */
    public boolean isExamOver() {
        if (workMode == 2) {
            // An exam whose endTime is 0 counts as already over.
            return endTime - CalTimeUtil.Companion.getCurrentTime() <= 0;
        }
        return false;
    }

    public boolean isExamOverBeforeSecond() {
        if (workMode == 2) {
            // Reports the end 2000 ms early. With endTime 10,000 it turns true once the current
            // time reaches 8,000.
            return endTime - 2000 - CalTimeUtil.Companion.getCurrentTime() <= 0;
        }
        return false;
    }

    /**
     * 任务状态
     *
     * @return true正常
     */
    public boolean isExamNormal() {
        return state == 1;
    }

    /**
     * 已删除
     *
     * @return
     */
    public boolean isWorkDelete() {
        // The exact complement of isExamNormal for every state value.
        return state != 1;
    }

    /**
     * 是否开启
     *
     * @return
     */
    public boolean isWorkOpen() {
        return openState == 1;
    }

    public boolean isSheetWork() {
        return workFlag == 4;
    }

    public List<String> sheetImgs() {
        if (TextUtils.isEmpty(pictureUrl)) {
            return null;
        }
        // Returns null, not an empty list, when pictureUrl is null or empty. Otherwise it returns
        // a fixed-size list from Arrays.asList, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(pictureUrl.split(","));
    }

    public String getScanWorkId() {
        return scanWorkId;
    }

    public void setScanWorkId(String scanWorkId) {
        this.scanWorkId = scanWorkId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    /**
     * 作业的播放速度
     *
     * @return
     */
    public float getMultiple() {
        // Returns the same value as getPlaySpeed.
        return getPlaySpeed();
    }

    public int getProofreadState() {
        return proofreadState;
    }

    public void setProofreadState(int proofreadState) {
        this.proofreadState = proofreadState;
    }

    /**
     * 判断是否有"校+订正"
     *
     * @return true 有
     */
    public boolean isProofreadWork() {
        // Without json it logs under studentWorkId and answers from the local field. With json it
        // first overwrites proofreadState from the snapshot, so getProofreadState returns the
        // snapshot value afterwards.
        if (TextUtils.isEmpty(json)) {
            LogManager.Companion.getInstance().write(studentWorkId, "isProofreadWork函数 workList json isEmpty");
            return proofreadState != 0;
        } else {
            proofreadState = thisWork().getProofreadState();
            return proofreadState != 0;
        }
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    // 获取完成限时
    public int getWorkLimitTime() {
        // Unlike getLimitTime, this reads the snapshot's limit when json is set.
        return thisWork().getLimitTime();
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getScoreForm() {
        return scoreForm;
    }

    public void setScoreForm(int scoreForm) {
        this.scoreForm = scoreForm;
    }

    public boolean showScoreWithNoProofread() {
        // Any scoreForm other than 1, not only 0, shows the score.
        return scoreForm != 1;
    }

    public boolean isRefreshItem() {
        return isRefreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        isRefreshItem = refreshItem;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Reads and writes the same isNew field as isNew and setNew.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public int getInputAssociate() {
        return inputAssociate;
    }

    public void setInputAssociate(int inputAssociate) {
        this.inputAssociate = inputAssociate;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTopState() {
        return topState;
    }

    public void setTopState(int topState) {
        this.topState = topState;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public String getPreDownloadUrls() {
        return preDownloadUrls;
    }

    public void setPreDownloadUrls(String preDownloadUrls) {
        this.preDownloadUrls = preDownloadUrls;
    }

    public int getHandInType() {
        return handInType;
    }

    public void setHandInType(int handInType) {
        this.handInType = handInType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * 测验且处于待做状态
     *
     * @return
     */
    public boolean isNewExam() {
        // Refreshes the exam fields from the snapshot through isExamWork, then tests this object's
        // schedule for 0, 1 or 2.
        return isExamWork() &&
                (schedule == 0 || schedule == 1 || schedule == 2);
    }

    public boolean isCorrected() {
        // Every schedule outside 0, 1, 2 and 4 counts as corrected, including 3, 5 and negative
        // values.
        return schedule != 0 && schedule != 1 && schedule != 2
                && schedule != 4;
    }

    public boolean isWaiteCorrect() {
        // Starts from doWorkType and lets a non-zero paper state replace it with 10, 15, 17 or 19,
        // the same mapping as getDoWorkState. Example: paper work with schedule 4 and an unreached
        // publishTime maps to paper state 2, so 15 and true. Other work is true only when
        // doWorkType itself is 15.
        int state = doWorkType;
        switch (getPaperWorkState()) {
            case 1:
                state = 10;
                break;
            case 2:
                state = 15;
                break;
            case 3:
                state = 17;
                break;
            case 4:
                state = 19;
                break;
        }
        return state == 15;
    }

    public boolean isDoWork() {
        // Only doWorkType 0, 16, 10 or 11 counts.
        return doWorkType == 0 || doWorkType == 16
                || doWorkType == 10 || doWorkType == 11;
    }


    public boolean isJoinWork() {
        // Only exams qualify, and for them doWorkType 0, 10, 11, 13 or 14 returns true. The
        // isExamWork call also refreshes the exam fields from the snapshot.
        if (isExamWork()) {
            switch (doWorkType) {
                case 0:
                case 10:
                case 11:
                case 13:
                case 14:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    public boolean isSubmitWork() {
        // Types 13, 14 and 15 count, which overlaps isUploadFail (13 and 14) and the value 15 that
        // isWaiteCorrect checks.
        switch (doWorkType) {
            case 13:
            case 14:
            case 15:
                return true;

            default:
                return false;
        }
    }


    /**
     * 是否缺考
     *
     * @return true缺考
     */
    public boolean isExamAbsent() {
        return handInType == 1;
    }

    /**
     * 是否到了可签到的时间
     *
     * @return
     */
    public boolean isExamSignedTime() {
        // A non-positive startTime never allows sign-in. Otherwise the window opens 300,000 ms
        // (five minutes) before startTime and has no end, so it stays true after the exam starts.
        if (startTime <= 0) {
            return false;
        }

        long currentTime = CalTimeUtil.Companion.getCurrentTime();
        return currentTime >= (startTime - 1000 * 60 * 5);// 开考前五分钟可以签到
    }

    /**
     * 模考开始2小时内
     *
     * @return
     */
    public boolean isExamStartInTwoHour() {
        // A non-positive startTime gives false.
        if (startTime <= 0) {
            return false;
        }

        long currentTime = CalTimeUtil.Companion.getCurrentTime();
        // The window opens 7,200,000 ms before startTime and never closes, so any later time also
        // gives true. The int product 1000*60*60*2 stays well inside the int range.
        return currentTime >= (startTime - 1000 * 60 * 60 * 2);
    }

    public boolean isShowCollect() {
        // True when doWorkType is 19 or schedule is 6 or 7.
        return doWorkType == 19
                || schedule == 7
                || schedule == 6;
    }

    public String getExamControlSecret() {
        // Reads the secret from the snapshot when json is set, not from this object's field.
        return thisWork().getSecret();
    }

    public int getDisorder() {
        return disorder;
    }

    public void setDisorder(int disorder) {
        this.disorder = disorder;
    }

    /**
     * 是否开启做作业乱序
     *
     * @return true 开启
     */
    public boolean isOpenDisorder() {
        // Reads disorder from the snapshot, so a local setDisorder has no effect while json is
        // set.
        return thisWork().getDisorder() == 1;
    }

    public int getLectureSwitchTypeForJson() {
        // Copies the snapshot's value into this object before returning it, so
        // getLectureSwitchType agrees afterwards. Without json it returns the local value
        // unchanged.
        this.lectureSwitchType = thisWork().lectureSwitchType;
        return this.lectureSwitchType;
    }

    public int getLectureSwitchType() {
        return lectureSwitchType;
    }

    public void setLectureSwitchType(int lectureSwitchType) {
        this.lectureSwitchType = lectureSwitchType;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getHaveEmendedNum() {
        return haveEmendedNum;
    }

    public void setHaveEmendedNum(int haveEmendedNum) {
        this.haveEmendedNum = haveEmendedNum;
    }

    /**
     * 是否完成
     * @return
     */
    public boolean isComplete(){
        // Requires schedule 6 or above, no corrected items, a getEmendNum of zero and a seen
        // correction. getEmendNum is also 0 when both correction switches are off.
        // isCompleteNotSeen drops only the seen check.
        return getSchedule() >= 6 && getHaveEmendedNum() == 0 && getEmendNum() == 0 && haveSeen == 1;
    }

    public boolean isCompleteNotSeen() {
        return getSchedule() >= 6 && getHaveEmendedNum() == 0 && getEmendNum() == 0;
    }

    public int getPhotoSwitch() {
        return photoSwitch;
    }

    public void setPhotoSwitch(int photoSwitch) {
        this.photoSwitch = photoSwitch;
    }

    public int getOverdueSwitch() {
        return overdueSwitch;
    }

    public void setOverdueSwitch(int overdueSwitch) {
        this.overdueSwitch = overdueSwitch;
    }

    /**
     * Read from the snapshot in isSupportOverduePhoto and compared with the OPEN value of
     * AnswerOfPhotoSwitchEnum.
     */
    private int overdueSwitch; //逾期订正开关


    public int getDoWorkState() {
        // Example: paper work with haveSeen 1 has paper state 4, so it returns 19 whatever
        // doWorkType is. Work that is not paper work returns doWorkType as it is.
        int state = getDoWorkType();
        switch (getPaperWorkState()) {
            case 1:
                state = 10;
                break;
            case 2:
                state = 15;
                break;
            case 3:
                state = 17;
                break;
            case 4:
                state = 19;
                break;
        }
        return state;
    }

    /**
     * 已归档的作业不可做作业提交
     *
     * @return false 可以做作业提交
     */
    public boolean cannotDoWorkSubmitOfArchive() {
        // Only the ARCHIVED value blocks submission, and every other pigeonholeType allows it.
        return pigeonholeType == PigeonholeTypeEnum.ARCHIVED.getValue();
    }

    /**
     * Another name for pigeonholeType, and both accessor pairs share that one field.
     */
    public int getOldWorkArchive() {
        return pigeonholeType;
    }

    public void setOldWorkArchive(int archive) {
        this.pigeonholeType = archive;
    }

    public boolean isUploadFail() {
        // True for doWorkType 13 or 14.
        return doWorkType == 14
                || doWorkType == 13;
    }

    public int getPigeonholeType() {
        return pigeonholeType;
    }

    public void setPigeonholeType(int pigeonholeType) {
        this.pigeonholeType = pigeonholeType;
    }

    public int getNewCorrectEmendVersionFlag() {
        return newCorrectEmendVersionFlag;
    }

    public void setNewCorrectEmendVersionFlag(int newCorrectEmendVersionFlag) {
        this.newCorrectEmendVersionFlag = newCorrectEmendVersionFlag;
    }

    public int getEmendVersionFlag() {
        // Unlike getNewCorrectEmendVersionFlag, this reads the flag from the snapshot when json is
        // set.
        return thisWork().newCorrectEmendVersionFlag;
    }

    public int getInputLock() {
        return inputLock;
    }

    public void setInputLock(int inputLock) {
        this.inputLock = inputLock;
    }

    public int getSubsectionAnswerMode() {
        return subsectionAnswerMode;
    }

    public void setSubsectionAnswerMode(int subsectionAnswerMode) {
        this.subsectionAnswerMode = subsectionAnswerMode;
    }

    public boolean isCold() {
        return isCold;
    }

    public void setCold(boolean cold) {
        isCold = cold;
    }

    public int getLevelWorkOpen() {
        return levelWorkOpen;
    }

    public void setLevelWorkOpen(int levelWorkOpen) {
        this.levelWorkOpen = levelWorkOpen;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public WorkList getTempWork() {
        return tempWork;
    }

    public void setTempWork(WorkList tempWork) {
        this.tempWork = tempWork;
    }

    public boolean getIsCold() {
        return isCold;
    }

    public void setIsCold(boolean isCold) {
        this.isCold = isCold;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public int getAssignWay() {
        return assignWay;
    }

    public void setAssignWay(int assignWay) {
        this.assignWay = assignWay;
    }

    public boolean showScoreGrade() {
        boolean hasScore = false;
        // Uses only this object's fields, not the snapshot. Example: workVersion at least WORK_V5,
        // workFlag 1, workMode 1, levelWorkOpen 1 and level "A" give true. The same values with
        // workMode 2 or an empty level give false.
        if (workVersion >= WorkVersionEnum.WORK_V5.getVersion()) {
            hasScore = true;
        }
        boolean hasKlb = false;
        if ((workFlag == 1 || workFlag == 2) && workMode != 2) {
            hasKlb = true;
        }
        return getLevelWorkOpen() == 1 && !TextUtils.isEmpty(getLevel()) && hasScore && hasKlb;
    }

    public boolean needOptional() {
        // Unlike showScoreGrade, this requires workMode to be exactly 1, not merely different from
        // 2.
        return (workFlag == 1 || workFlag == 2) && workMode == 1;
    }

    public boolean isWorkOverdue(){
        // Exams use endTime through isExamOver, judged on this object's workMode without
        // refreshing it. Other work uses uptoTime, where 0 or below means never overdue. Example:
        // uptoTime 5,000 is overdue once the current time reaches 5,000.
        if (isExam()){
            return isExamOver();
        }
        if (uptoTime > 0){
            long now = CalTimeUtil.Companion.getCurrentTime();
            return uptoTime - now <= 0;
        }
        return false;
    }

    public boolean isSupportOverduePhoto() {
        // Needs the snapshot's overdueSwitch to be open, plus either the grace period from
        // isOverTime not yet passed or an exam redo. When overdueTime is null, isOverTime is
        // false, so the switch alone decides.
        return thisWork().getOverdueSwitch() == AnswerOfPhotoSwitchEnum.OPEN.getValue() && (!isOverTime() || isExamRedo());
    }

    /**
     * 是否开启了拍照
     *
     * @return
     */
    public boolean isOpenPhotoSwitch() {
        // The snapshot's photo switch decides while overdue photos are allowed or the work is not
        // yet overdue. Past the deadline without overdue support, photos are off.
        if (isSupportOverduePhoto()){
            return thisWork().getPhotoSwitch() == AnswerOfPhotoSwitchEnum.OPEN.getValue();
        } else if (!isWorkOverdue()) { // 未逾期,返回拍照开关状态
            return thisWork().getPhotoSwitch() == AnswerOfPhotoSwitchEnum.OPEN.getValue();
        }else {
            return false;
        }
    }

    /**
     * 是否需要清空逾期拍照解析
     *
     * @return true 需要清空
     */
    public boolean isNeedCleanAnswerOfPhoto() {
        // Checked branch by branch, this is the negation of isOpenPhotoSwitch. When overdue photos
        // are allowed or the work is not yet overdue, it clears when the switch is off. When the
        // work is overdue without that support, it always clears.
        if (isSupportOverduePhoto()){ // 支持逾期拍照时按拍照开关状态判断
            return thisWork().getPhotoSwitch() != AnswerOfPhotoSwitchEnum.OPEN.getValue();
        } else if (isWorkOverdue()) {
            return true;
        }

        return thisWork().getPhotoSwitch() != AnswerOfPhotoSwitchEnum.OPEN.getValue();
    }

    public boolean isWorkBook() {

        // Copies workBook and assignWay from the snapshot into this object. isWorkBookOnline and
        // isWorkBookOffline read the local assignWay, so they are current only after one of the
        // isWorkBook checks has run. workFlag still comes from this object.
        WorkList workList = thisWork();
        workBook = workList.getWorkBook();
        assignWay = workList.getAssignWay();
        return workFlag == 1 && (workBook == 1 || workBook == 2);
    }

    /**
     * 判断是否是书籍作业且为课时作业
     *
     * @return
     */
    public boolean isWorkBookWork() {
        // Does the same refresh as isWorkBook but ignores workFlag, so workBook 1 alone decides.
        WorkList workList = thisWork();
        workBook = workList.getWorkBook();
        assignWay = workList.getAssignWay();
        return workBook == 1;
    }


    /**
     * 判断是否是书籍作业且为课时测验考试
     *
     * @return
     */
    public boolean isWorkBookExamWork() {
        // Copies workBook and assignWay from the snapshot, then workBook 2 alone decides.
        WorkList workList = thisWork();
        workBook = workList.getWorkBook();
        assignWay = workList.getAssignWay();
        return workBook == 2;
    }

    public boolean isWorkBookOnline() {
        // Reads the local assignWay without refreshing it from the snapshot.
        return assignWay == 1;
    }

    public boolean isWorkBookOffline() {
        return assignWay == 2;
    }

    /**
     * 书籍作业, 且不是普通教材或假期作业
     */
    public boolean isOnlyWorkBook() {
        // isNormalBook is already false for holiday work, so the explicit holiday test is what
        // excludes holiday workbooks. Example: workFlag 1, workBook 1, normalBook 0 and holiday 0
        // give true, and holiday 1 gives false.
        return isWorkBook() && !isNormalBook() && !isHolidayWork();
    }


    public int getWorkBook() {
        return workBook;
    }

    public void setWorkBook(int workBook) {
        this.workBook = workBook;
    }

    public int getNormalBook() {
        return normalBook;
    }

    public void setNormalBook(int normalBook) {
        this.normalBook = normalBook;
    }

    /**
     * 是否是普通教材
     *
     * @return
     */
    public boolean isNormalBook() {
        // Overwrites normalBook with the snapshot's value, while workFlag and holiday come from
        // this object.
        normalBook = thisWork().getNormalBook();
        return workFlag == 1 && normalBook == 1 && !isHolidayWork();
    }

    public int getHoliday() {
        return holiday;
    }

    public void setHoliday(int holiday) {
        this.holiday = holiday;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public int getScoreCorrection() {
        return scoreCorrection;
    }

    public void setScoreCorrection(int scoreCorrection) {
        this.scoreCorrection = scoreCorrection;
    }

    public boolean isHolidayWork() {
        // Reads this object's holiday field only, never the snapshot.
        return holiday == 1;
    }

    /**
     * 是否是整卷状态
     *
     * @return
     */
    public boolean isPhotoTypeFullRoll() {
        // Needs holiday 1 and the FULL_ROLL value of HolidayWorkPhotoModeEnum together.
        return isHolidayWork() && photoType == HolidayWorkPhotoModeEnum.FULL_ROLL.getValue();
    }

    public boolean isSupportReport() {
        return supportReport;
    }

    public void setSupportReport(boolean supportReport) {
        this.supportReport = supportReport;
    }

    /**
     * 是否显示学情报告
     *
     * @return
     */
    public boolean showLearningReport() {
        // Acts as a one-way latch. While the local flag is false it copies the snapshot's flag,
        // and once it is true the snapshot is no longer consulted. setSupportReport(false) reopens
        // the lookup.
        if (!supportReport) {
            this.supportReport = thisWork().isSupportReport();
        }
        return supportReport;
    }

    public boolean getSupportReport() {
        return this.supportReport;
    }

    public boolean isOptimize() {
        return optimize;
    }

    public void setOptimize(boolean optimize) {
        this.optimize = optimize;
    }

    public boolean getOptimize() {
        return optimize;
    }

    public int getEmendOpenState() {
        return emendOpenState;
    }

    public void setEmendOpenState(int openState) {
        emendOpenState = openState;
    }

    public boolean isEmendOpen() {
        return emendOpenState == 1;
    }

    public boolean isSupportOptimizeStrokes() {
        // Uses the same one-way latch as showLearningReport: a true optimize stays true, and only
        // a false one is refreshed from the snapshot.
        if (!optimize) {
            optimize = thisWork().isOptimize();
        }
        return optimize;
    }

    public int getUnveil() {
        return unveil;
    }

    public void setUnveil(int unveil) {
        this.unveil = unveil;
    }

    /**
     * 字句翻译标识
     *
     * @return
     */
    public int getWordsTranslate() {
        return wordsTranslate;
    }

    public void setWordsTranslate(int wordsTranslate) {
        this.wordsTranslate = wordsTranslate;
    }

    public int getLateRecording() {
        return lateRecording;
    }

    public void setLateRecording(int lateRecording) {
        this.lateRecording = lateRecording;
    }

    public boolean isOpenWordsTranslate() {
        // Any value that is not the CLOSE value of AnswerOfPhotoSwitchEnum counts as open.
        return getWordsTranslate() != AnswerOfPhotoSwitchEnum.CLOSE.getValue();
    }

    //语音迟回,做作业阶段是否可听
    public boolean canPlayRecordingByDoing() {
        // When late recording is open, playback is always allowed. Otherwise it is allowed only
        // until isWorkOverdue turns true.
        return (getLateRecording() == AnswerOfPhotoSwitchEnum.OPEN.getValue() ? true: !isWorkOverdue());
    }

    public int getCorrectionAuto() {
        return correctionAuto;
    }

    public boolean isCorrectionAuto() {
        return 1 == correctionAuto;
    }

    public void setCorrectionAuto(int correctionAuto) {
        this.correctionAuto = correctionAuto;
    }

    public int getOpenAi() {
        return openAi;
    }

    public boolean isOpenAi() {
        return 1 == openAi;
    }

    public void setOpenAi(int openAi) {
        this.openAi = openAi;
    }

    public int getShowAi() {
        return showAi;
    }

    public boolean isShowAi() {
        return 1 == showAi;
    }

    public void setShowAi(int showAi) {
        this.showAi = showAi;
    }


    public Long getOpenAutoTime() {
        return openAutoTime;
    }

    public void setOpenAutoTime(Long openAutoTime) {
        this.openAutoTime = openAutoTime;
    }

    /**
     * 是否可查看作业详情
     *
     * @return
     */
    public boolean canSeeWorkDetail() {
        // Example: openAutoTime 5,000 allows the detail once System.currentTimeMillis reaches
        // 5,000, and null means there is no wait.
        if (openAutoTime == null) {
            return true;
        } else {
            return openAutoTime <= System.currentTimeMillis();
        }
    }

    public int getInput() {
        // Any value that was set explicitly, including 0, is unboxed and returned as it is.
        if (input == null){
            return 5;
        }else {
            return input;
        }
    }

    public void setInput(Integer input) {
        this.input = input;
    }

    public boolean isQuestionPersonal() {
        return questionPersonal;
    }

    public void setQuestionPersonal(boolean questionPersonal) {
        this.questionPersonal = questionPersonal;
    }

    public boolean isFinishPersonal() {
        return finishPersonal;
    }

    public void setFinishPersonal(boolean finishPersonal) {
        this.finishPersonal = finishPersonal;
    }

    public Long getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(Long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public boolean isListenWrite() {
        return listenWrite;
    }

    public void setListenWrite(boolean listenWrite) {
        this.listenWrite = listenWrite;
    }

    public int getAi() {
        return ai;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so answerState and emendNum appear as stored and not as their
        // getters report them. tempWork is printed through its own toString.
        return "WorkList{" +
                "studentWorkId='" + studentWorkId + '\'' +
                ", workId='" + workId + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", createTime=" + createTime +
                ", name='" + name + '\'' +
                ", period=" + period +
                ", answerState=" + answerState +
                ", publishAnswer=" + publishAnswer +
                ", postscript='" + postscript + '\'' +
                ", schedule=" + schedule +
                ", subject=" + subject +
                ", updateTime=" + updateTime +
                ", uptoTime=" + uptoTime +
                ", emendNum=" + emendNum +
                ", workFilePath='" + workFilePath + '\'' +
                ", doWorkType=" + doWorkType +
                ", allQuestionNum=" + allQuestionNum +
                ", doQuestionNum=" + doQuestionNum +
                ", score=" + score +
                ", selfScore=" + selfScore +
                ", state=" + state +
                ", openState=" + openState +
                ", topicNum=" + topicNum +
                ", wrongNum=" + wrongNum +
                ", teacherId=" + teacherId +
                ", haveSeen=" + haveSeen +
                ", redo=" + redo +
                ", workFlag=" + workFlag +
                ", topicIds='" + topicIds + '\'' +
                ", workVersion=" + workVersion +
                ", exerciseId=" + exerciseId +
                ", checkState=" + checkState +
                ", totalScore=" + totalScore +
                ", urgeType=" + urgeType +
                ", scanWorkId='" + scanWorkId + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", playSpeed=" + playSpeed +
                ", proofreadState=" + proofreadState +
                ", limitTime=" + limitTime +
                ", json='" + json + '\'' +
                ", scoreForm=" + scoreForm +
                ", isNew=" + isNew +
                ", isRefreshItem=" + isRefreshItem +
                ", refreshTime=" + refreshTime +
                ", isSelected=" + isSelected +
                ", keyboardType=" + keyboardType +
                ", inputAssociate=" + inputAssociate +
                ", examId='" + examId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", topState=" + topState +
                ", workMode=" + workMode +
                ", preDownloadUrls='" + preDownloadUrls + '\'' +
                ", handInType=" + handInType +
                ", secret='" + secret + '\'' +
                ", code='" + code + '\'' +
                ", haveEmendedNum=" + haveEmendedNum +
                ", publishTime=" + publishTime +
                ", lectureSwitchType=" + lectureSwitchType +
                ", disorder=" + disorder +
                ", photoSwitch=" + photoSwitch +
                ", pigeonholeType=" + pigeonholeType +
                ", newCorrectEmendVersionFlag=" + newCorrectEmendVersionFlag +
                ", inputLock=" + inputLock +
                ", subsectionAnswerMode=" + subsectionAnswerMode +
                ", isCold=" + isCold +
                ", levelWorkOpen=" + levelWorkOpen +
                ", level='" + level + '\'' +
                ", correctRate='" + correctRate + '\'' +
                ", workBook=" + workBook +
                ", assignWay=" + assignWay +
                ", normalBook=" + normalBook +
                ", holiday=" + holiday +
                ", photoType=" + photoType +
                ", scoreCorrection=" + scoreCorrection +
                ", tempWork=" + tempWork +
                ", supportReport=" + supportReport +
                ", optimize=" + optimize +
                ", emendOpenState=" + emendOpenState +
                ", unveil=" + unveil +
                ", wordsTranslate=" + wordsTranslate +
                ", lateRecording=" + lateRecording +
                ", correctionAuto=" + correctionAuto +
                ", studentCorrect=" + studentCorrect +
                ", openAutoTime=" + openAutoTime +
                ", input=" + input +
                ", questionPersonal=" + questionPersonal +
                ", finishPersonal=" + finishPersonal +
                ", overdueTime=" + overdueTime +
                ", listenWrite=" + listenWrite +
                '}';
    }

    public int getStudentCorrect() {
        return studentCorrect;
    }

    /**
     * Changing this value changes what getEmendNum, isComplete and isCompleteNotSeen report.
     */
    public void setStudentCorrect(int value) {
        studentCorrect = value;
    }

    public boolean getQuestionPersonal() {
        return questionPersonal;
    }

    public boolean getFinishPersonal() {
        return finishPersonal;
    }

    private boolean isOverTime() {
        // overdueTime is in seconds and uptoTime is in milliseconds. Example: uptoTime 10,000 with
        // overdueTime 5 gives a cutoff of 15,000, and the result is true only strictly after that.
        // This method uses System.currentTimeMillis, whereas isWorkOverdue uses CalTimeUtil.
        if (overdueTime == null) {
            return false;
        }
        long time = uptoTime + overdueTime * 1000;
        return System.currentTimeMillis() > time;
    }

    public boolean getListenWrite() {
        return listenWrite;
    }

    public boolean isAIWork() {
        // Only the value 0x01 counts as AI work, and the default 0x00 does not.
        return ai == 0x01;
    }

    public int getShowBoard() {
        return showBoard;
    }

    public void setShowBoard(int showBoard) {
        this.showBoard = showBoard;
    }

    public boolean isShowBoard() {
        // Only the value 1 shows the board, so the default 2 hides it.
        return showBoard == 1;
    }
}
