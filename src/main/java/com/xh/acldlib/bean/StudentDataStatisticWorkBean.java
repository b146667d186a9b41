/*
 * Carries one student's statistics: summary values kept as strings, a StaticsBean of per-category
 * counts, the related work ids and a list of TrendBean chart points. Each TrendBean extends
 * AbstractData, and its studentDataType decides which numbers the chart reads. With TYPE_STANDARD
 * it uses standardScore as y and avgStandardScore as the secondary value; otherwise it uses score
 * and avgScore. For that reason, studentDataType and xFlag should be set on each point before it
 * is drawn. An unset type takes the raw-score branch, and an unset xFlag leaves x at 0.
 */
package com.xh.acldlib.bean;

import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.text.TextUtils;
import com.xh.acldlib.widget.linechart.AbstractData;

import java.util.List;
import java.util.Locale;

public class StudentDataStatisticWorkBean {

    /**
     * The summary values are kept as strings, and no getter here parses them.
     */
    private String avgScore;
    private boolean focus;
    private String totalMember;
    private StaticsBean statics;
    private String rank;
    private List<String> workIds;
    private List<TrendBean> trend;

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(String totalMember) {
        this.totalMember = totalMember;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public StaticsBean getStatics() {
        return statics;
    }

    public void setStatics(StaticsBean statics) {
        this.statics = statics;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<String> getWorkIds() {
        return workIds;
    }

    public void setWorkIds(List<String> workIds) {
        this.workIds = workIds;
    }

    public List<TrendBean> getTrend() {
        return trend;
    }

    public void setTrend(List<TrendBean> trend) {
        this.trend = trend;
    }


    /**
     * Plain per-category counters for the student. No method here sums or checks them, and each
     * stays 0 until it is set.
     */
    public static class StaticsBean {

        private int unHandIn;
        private int normalHandIn;
        private int unEmend;
        private int emend;
        private int seriousLearn;
        private int randomLearn;
        private int duplicate;
        private int delay;
        private int seriousCheck;
        private int randomCheck;

        public int getNormalHandIn() {
            return normalHandIn;
        }

        public void setNormalHandIn(int normalHandIn) {
            this.normalHandIn = normalHandIn;
        }

        public int getUnHandIn() {
            return unHandIn;
        }

        public void setUnHandIn(int unHandIn) {
            this.unHandIn = unHandIn;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public int getRandomLearn() {
            return randomLearn;
        }

        public void setRandomLearn(int randomLearn) {
            this.randomLearn = randomLearn;
        }

        public int getDuplicate() {
            return duplicate;
        }

        public void setDuplicate(int duplicate) {
            this.duplicate = duplicate;
        }

        public int getSeriousLearn() {
            return seriousLearn;
        }

        public void setSeriousLearn(int seriousLearn) {
            this.seriousLearn = seriousLearn;
        }

        public int getSeriousCheck() {
            return seriousCheck;
        }

        public void setSeriousCheck(int seriousCheck) {
            this.seriousCheck = seriousCheck;
        }

        public int getRandomCheck() {
            return randomCheck;
        }

        public void setRandomCheck(int randomCheck) {
            this.randomCheck = randomCheck;
        }

        public int getEmend() {
            return emend;
        }

        public void setEmend(int emend) {
            this.emend = emend;
        }

        public int getUnEmend() {
            return unEmend;
        }

        public void setUnEmend(int unEmend) {
            this.unEmend = unEmend;
        }
    }

    public static class TrendBean extends AbstractData {
        private float score;
        private String workId;
        private String workName;
        private String className;
        private int redo;
        /**
         * Holds one of the DisorderSwitch values. The annotation is kept only in source, so it
         * checks nothing at run time.
         */
        @DisorderSwitch
        private int levelWorkOpen;  //分级作业是否开启
        private String level;       //作业等级
        private float standardScore;
        private double costTime;
        /**
         * Chooses between raw and standard scores in getYValue and getSecYValue.
         */
        private StudentDataType studentDataType;

        private float avgScore;
        private float avgStandardScore;
        private float avgCostTime;//班级学习平均
        private Float workAvgScore;//班作业平均
        private Long workAvgCostTime;//班作业的平均耗时

        private int classRank;//班排名
        private int schoolRank;//校排名
        private int totalRank;//总排名

        private int xFlag;//交互图位置

        private String correctRate;//正确率

        public void setStudentDataType(StudentDataType studentDataType) {
            this.studentDataType = studentDataType;
        }

        public StudentDataType getStudentDataType() {
            return studentDataType;
        }

        /**
         * The only setter for xFlag; the chart reads it back through getXValue.
         */
        public void setxFlag(int xFlag) {
            this.xFlag = xFlag;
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

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(float standardScore) {
            this.standardScore = standardScore;
        }

        public double getCostTime() {
            return costTime;
        }

        public void setCostTime(double costTime) {
            this.costTime = costTime;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        private int groupId;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        @Override
        public int getXValue() {
            return xFlag;
        }

        /**
         * A null studentDataType takes the else branch, so the raw score is plotted.
         */
        @Override
        public float getYValue() {
            if (this.studentDataType == StudentDataType.TYPE_STANDARD) {
                return standardScore;
            } else {
                return score;
            }
        }



        /**
         * The label always formats avgScore, truncated toward zero, whatever studentDataType is
         * set to: 78.6 becomes "78分".
         */
        @Override
        public String getYDes() {
            return String.format(Locale.getDefault(), "%d分", (int) avgScore);
        }

        @Override
        public String getXDes() {
            return "";
        }

        /**
         * Same split as the class trend row: Integer.compare on API 19 and above, the plain
         * difference on older devices. Example: xFlag 2 against 7 is negative on both paths.
         */
        @Override
        public int compareX(AbstractData target) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Integer.compare(getXValue(), target.getXValue());
            }
            return xFlag - target.getXValue();
        }

        @Override
        public int compareY(AbstractData target) {
            return Float.compare(getYValue(), target.getYValue());
        }

        /**
         * Compares the secondary values that getSecYValue picks. If only one of the two points has
         * TYPE_STANDARD, a class standard average is compared with a class raw average.
         */
        @Override
        public int compareSecValue(AbstractData o) {
            return Float.compare(getSecYValue(), o.getSecYValue());
        }

        @Override
        public float getSecYValue() {
            if (this.studentDataType == StudentDataType.TYPE_STANDARD) {
                return avgStandardScore;
            } else {
                return avgScore;
            }
        }



        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public float getAvgStandardScore() {
            return avgStandardScore;
        }

        public void setAvgStandardScore(float avgStandardScore) {
            this.avgStandardScore = avgStandardScore;
        }

        public float getAvgCostTime() {
            return avgCostTime;
        }

        public void setAvgCostTime(float avgCostTime) {
            this.avgCostTime = avgCostTime;
        }

        /**
         * True only when redo is exactly 1.
         */
        @Override
        public boolean isRedo() {
            return redo == 1;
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

        public String getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(String correctRate) {
            this.correctRate = correctRate;
        }

        /**
         * True only when levelWorkOpen is DisorderSwitch.OPEN (1) and the project's TextUtils
         * reports level as not empty. With NONE (0) or CLOSE (2), the result is false whatever the
         * level.
         */
        public boolean showScoreGrade() {
            return getLevelWorkOpen() == DisorderSwitch.OPEN && !TextUtils.isEmpty(getLevel());
        }

        /**
         * An absent average reads as 0, here and in both Float getters, so callers can unbox
         * without a null check; a real zero and a missing value look the same.
         */
        public Long getWorkAvgCostTime() {
            if (workAvgCostTime == null)
                return 0L;
            return workAvgCostTime;
        }

        public void setWorkAvgCostTime(Long workAvgCostTime) {
            this.workAvgCostTime = workAvgCostTime;
        }

        public Float getWorkAvgScore() {
            if (workAvgScore == null)
                return 0f;
            return workAvgScore;
        }

        public void setWorkAvgScore(Float workAvgScore) {
            this.workAvgScore = workAvgScore;
        }

        private int workType;


        /**
         * An absent standard-score average reads as 0f.
         */
        public Float getWorkAvgStandardScore() {
            if (workAvgStandardScore == null)
                return 0f;
            return workAvgStandardScore;
        }

        public void setWorkAvgStandardScore(Float workAvgStandardScore) {
            this.workAvgStandardScore = workAvgStandardScore;
        }

        private Float workAvgStandardScore; //作业标准分平均值

        public int getWorkType() {
            return workType;
        }

        public void setWorkType(int workType) {
            this.workType = workType;
        }

        public int getClassRank() {
            return classRank;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public int getSchoolRank() {
            return schoolRank;
        }

        public void setSchoolRank(int schoolRank) {
            this.schoolRank = schoolRank;
        }

        public int getTotalRank() {
            return totalRank;
        }

        public void setTotalRank(int totalRank) {
            this.totalRank = totalRank;
        }
    }


}
