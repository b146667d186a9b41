/*
 * Holds a student's rank in class, in school and in total from one study report.
 */
package com.xh.acldlib.bean;

/**
 * The ranks in a study report detail (/api/v1/pub/xueqing/studyReportDetail).
 */
public class StudyReportRankBean {
    /**
     * There are only getters here; a rank left unset reads as 0, and an unset rankInfo reads as
     * null.
     */
    private RankInfoBean rankInfo;

    public RankInfoBean getRankInfo() {
        return rankInfo;
    }

    public static class RankInfoBean {
        private int rankInClass;
        private int rankInSchool;
        private int rankInTotal;

        public int getRankInClass() {
            return rankInClass;
        }

        public int getRankInSchool() {
            return rankInSchool;
        }

        public int getRankInTotal() {
            return rankInTotal;
        }
    }
}
