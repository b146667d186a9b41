/*
 * Holds a teacher's class statistics table as four lists: flagged students, an average-score
 * ranking, a progress ranking and a per-assignment trend. Every row type is a plain bean filled
 * through setters. The three ranking row types implement Comparable, so a caller can sort a list
 * of them directly. The trend rows extend AbstractData, so a line chart can read their x and y
 * values. In the progress and average-score rows, rows with non-empty tips sort last, and each row
 * class otherwise orders by its own fields.
 */
package com.xh.acldlib.bean;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.widget.linechart.AbstractData;

import java.util.List;
import java.util.Locale;

/**
 * 老师统计表信息
 */
public class DataStatisticBean {

    /**
     * The getters below return the stored list itself, so a list that was never set comes back as
     * null, and edits made through a returned list change this bean.
     */
    private List<BlacksBean> blacks;

    private List<AvgScoreRankListBean> avgScoreRankList;
    private List<ProgressRankListBean> progressRankList;
    private List<TrendListBean> trendList;

    public List<BlacksBean> getBlacks() {
        return blacks;
    }

    public void setBlacks(List<BlacksBean> blacks) {
        this.blacks = blacks;
    }

    public List<AvgScoreRankListBean> getAvgScoreRankList() {
        return avgScoreRankList;
    }

    public void setAvgScoreRankList(List<AvgScoreRankListBean> avgScoreRankList) {
        this.avgScoreRankList = avgScoreRankList;
    }

    public List<ProgressRankListBean> getProgressRankList() {
        return progressRankList;
    }

    public void setProgressRankList(List<ProgressRankListBean> progressRankList) {
        this.progressRankList = progressRankList;
    }

    public List<TrendListBean> getTrendList() {
        return trendList;
    }

    public void setTrendList(List<TrendListBean> trendList) {
        this.trendList = trendList;
    }

    /**
     * One chart point per assignment: x is timeFlag and y is avgScore. The secondary value is
     * fixed at zero, so every point ties on it.
     */
    public static class TrendListBean extends AbstractData {

        private String workName;
        private String workId;
        private int redo;
        private float avgCostTime;
        private float avgScore;
        private float avgStandardScore;
        private Long workAvgCostTime;
        private Float workAvgScore;
        private int timeFlag;
        private int workType;

        public int getTimeFlag() {
            return timeFlag;
        }

        public void setTimeFlag(int timeFlag) {
            this.timeFlag = timeFlag;
        }

        public float getAvgCostTime() {
            return avgCostTime;
        }

        public void setAvgCostTime(float avgCostTime) {
            this.avgCostTime = avgCostTime;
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

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }


        /**
         * Defers to AbstractData's ordering with no change.
         */
        @Override
        public int compareTo(AbstractData o) {
            return super.compareTo(o);
        }

        @Override
        public int getXValue() {
            return timeFlag;
        }

        @Override
        public float getYValue() {
            return avgScore;
        }

        /**
         * The label truncates toward zero, so an avgScore of 87.9 shows as "87分".
         */
        @Override
        public String getYDes() {
            return String.format(Locale.getDefault(), "%d分", (int) avgScore);
        }

        @Override
        public float getSecYValue() {
            return 0;
        }

        @Override
        public String getXDes() {
            return "";
        }

        /**
         * Integer.compare is called only on API 19 and above. Older devices fall back to the
         * difference, whose sign gives the same order while the difference fits in an int.
         * Example: timeFlag 3 against 5 gives a negative result on both paths.
         */
        @Override
        public int compareX(AbstractData target) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Integer.compare(getXValue(), target.getXValue());
            }
            return timeFlag - target.getXValue();
        }

        /**
         * Float.compare ranks NaN above every number and -0.0 below 0.0, which the < and >
         * operators do not.
         */
        @Override
        public int compareY(AbstractData target) {
            return Float.compare(getYValue(), target.getYValue());
        }

        @Override
        public int compareSecValue(AbstractData o) {
            return 0;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        /**
         * Only a redo value of exactly 1 counts; 0, 2 or any other number gives false.
         */
        @Override
        public boolean isRedo() {
            return redo == 1;
        }


        /**
         * A missing value reads as 0, so callers can unbox the result without a null check, but
         * through this getter an absent value can't be told apart from a real zero.
         */
        public Long getWorkAvgCostTime() {
            if (workAvgCostTime == null)
                return 0L;
            return workAvgCostTime;
        }

        public void setWorkAvgCostTime(Long workAvgCostTime) {
            this.workAvgCostTime = workAvgCostTime;
        }

        /**
         * Same null-to-zero rule: an absent average reads as 0f.
         */
        public Float getWorkAvgScore() {
            if (workAvgScore == null)
                return 0f;
            return workAvgScore;
        }

        public void setWorkAvgScore(Float workAvgScore) {
            this.workAvgScore = workAvgScore;
        }


        public int getWorkType() {
            return workType;
        }

        public void setWorkType(int workType) {
            this.workType = workType;
        }
    }

    /**
     * Progress-ranking row for one student. Sorting puts the largest rank gains first.
     */
    public static class ProgressRankListBean implements Comparable<ProgressRankListBean> {

        private String studentNo;
        private String tips;
        private int rank;
        private int rankChange;
        private int minRank;
        private int avgScoreRank;
        private double avgScore;
        private int studentId;
        private String studentName;
        private boolean focus;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }

        /**
         * Null and empty both come back as "", so display code never gets null here.
         */
        public String getStudentNo() {
            if (TextUtils.isEmpty(studentNo))
                return "";
            return studentNo;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

        public int getAvgScoreRank() {
            return avgScoreRank;
        }

        public void setAvgScoreRank(int avgScoreRank) {
            this.avgScoreRank = avgScoreRank;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getMinRank() {
            return minRank;
        }

        public void setMinRank(int minRank) {
            this.minRank = minRank;
        }

        public int getRankChange() {
            return rankChange;
        }

        public void setRankChange(int rankChange) {
            this.rankChange = rankChange;
        }

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }


        /**
         * After the tips check, orders by rankChange descending, then avgScore descending, then
         * minRank ascending. Example: a rankChange of 5 comes before 3; at an equal rankChange of
         * 2, an avgScore of 90 comes before 85; at equal scores, a minRank of 1 comes before 4.
         */
        @Override
        public int compareTo(ProgressRankListBean o) {
            // A row with non-empty tips sorts after every row without tips, and two such rows
            // compare equal. Such rows are never ordered by their numbers.
            if (!TextUtils.isEmpty(o.getTips()) || !TextUtils.isEmpty(this.getTips())) {
                return TextUtils.isEmpty(this.getTips()) ? -1 : (TextUtils.isEmpty(o.getTips()) ? 1 : 0);
            }
            if (this.rankChange > o.getRankChange()) {
                return -1;
            } else if (this.rankChange < o.getRankChange()) {
                return 1;
            } else {
                // Any comparison with a NaN avgScore is false, so such a pair falls through to the
                // minRank tie-break.
                if (this.avgScore > o.getAvgScore()) {
                    return -1;
                } else if (this.avgScore < o.getAvgScore()) {
                    return 1;
                } else {
                    if (this.minRank < o.minRank) {
                        return -1;
                    } else if (this.minRank > o.minRank) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Average-score ranking row holding score, standard score and cost time for one student.
     */
    public static class AvgScoreRankListBean implements Comparable<AvgScoreRankListBean> {

        private String studentNo;
        private double avgCostTime;
        private int rank;
        private double avgScore;
        private int studentId;
        private String studentName;
        private double avgStandardScore;
        private String tips;
        private boolean focus;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }

        /**
         * Null and empty both come back as "".
         */
        public String getStudentNo() {
            if (TextUtils.isEmpty(studentNo))
                return "";
            return studentNo;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

        public double getAvgCostTime() {
            return avgCostTime;
        }

        public void setAvgCostTime(double avgCostTime) {
            this.avgCostTime = avgCostTime;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public double getAvgStandardScore() {
            return avgStandardScore;
        }

        public void setAvgStandardScore(double avgStandardScore) {
            this.avgStandardScore = avgStandardScore;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }


        /**
         * Apart from the tips rule, orders by rank ascending, so rank 1 comes before rank 3 and
         * equal ranks return 0.
         */
        @Override
        public int compareTo(AvgScoreRankListBean o) {
            // A row with non-empty tips sorts after every row without tips, and two such rows
            // compare equal.
            if (!TextUtils.isEmpty(o.getTips()) || !TextUtils.isEmpty(this.getTips())) {
                return TextUtils.isEmpty(this.getTips()) ? -1 : (TextUtils.isEmpty(o.getTips()) ? 1 : 0);
            }
            if (this.rank > o.getRank()) {
                return 1;
            } else if (this.rank < o.getRank()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Row for a flagged student, holding counts of unhanded, random-learn and random-check
     * records. Neither total nor tips affects sorting.
     */
    public static class BlacksBean implements Comparable<BlacksBean> {

        private String studentNo;
        private int rank;
        private int studentId;
        private String studentName;
        private String tips;
        private int total;
        private int unhandIn;
        private int randomLearn;
        private int randomCheck;
        private boolean focus;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }

        /**
         * Null and empty both come back as "".
         */
        public String getStudentNo() {
            if (TextUtils.isEmpty(studentNo))
                return "";
            return studentNo;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

        public int getRandomCheck() {
            return randomCheck;
        }

        public void setRandomCheck(int randomCheck) {
            this.randomCheck = randomCheck;
        }

        public int getRandomLearn() {
            return randomLearn;
        }

        public void setRandomLearn(int randomLearn) {
            this.randomLearn = randomLearn;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getUnhandIn() {
            return unhandIn;
        }

        public void setUnhandIn(int unhandIn) {
            this.unhandIn = unhandIn;
        }


        /**
         * Orders by the sum unhandIn + randomCheck + randomLearn, highest first, so the student
         * with the most records leads. Example: A (unhandIn 2, randomLearn 1, randomCheck 1) and B
         * (1, 3, 0) both sum to 4, so the unhandIn tie-break puts A first.
         */
        @Override
        public int compareTo(BlacksBean o) {
            int y = this.unhandIn + this.randomCheck + this.randomLearn;
            int x = o.getUnhandIn() + o.getRandomCheck() + o.getRandomLearn();
            if (y == x) {
                if (this.unhandIn > o.getUnhandIn()) {
                    return -1;
                } else if (this.unhandIn < o.getUnhandIn()) {
                    return 1;
                } else {
                    // Next tie-breaks: more randomLearn first, then more randomCheck. Rows equal
                    // on all three counts return 0.
                    if (this.randomLearn > o.getRandomLearn()) {
                        return -1;
                    } else if (this.randomLearn < o.getRandomLearn()) {
                        return 1;
                    } else {
                        if (this.randomCheck > o.getRandomCheck()) {
                            return -1;
                        } else if (this.randomCheck < o.getRandomCheck()) {
                            return 1;
                        } else return 0;
                    }
                }
            } else if (y > x) {
                return -1;
            }
            // Reached only when this row's sum is smaller, which places it after o.
            return 1;
        }
    }
}
