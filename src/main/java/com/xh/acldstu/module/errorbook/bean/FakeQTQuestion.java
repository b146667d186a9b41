/*
 * Groups data for showing QT-type questions: a help-seeking flag, a case-matching auto-marking
 * flag, a single question entity and a list of entities. Each FakeQTQuestionEntity bundles a
 * question's content with its stem, sub-question and revision results, statistics and student
 * answers. Both classes are plain holders whose getters return the stored references. Changes made
 * through a returned list or SparseArray therefore show up in the holder.
 */
package com.xh.acldstu.module.errorbook.bean;

import android.util.SparseArray;

import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.QTStatisticsEntity;
import com.xh.questiontype.bean.QTStuAnswerEntity;

import java.util.List;

/***
 * 包装QT题目数据
 */
public class FakeQTQuestion {

    public boolean isSeekHelp() {
        return isSeekHelp;
    }

    public void setSeekHelp(boolean seekHelp) {
        isSeekHelp = seekHelp;
    }

    public boolean isAutoProofreadMatchCase() {
        return isAutoProofreadMatchCase;
    }

    public void setAutoProofreadMatchCase(boolean autoProofreadMatchCase) {
        isAutoProofreadMatchCase = autoProofreadMatchCase;
    }

    private boolean isSeekHelp;//是否请教
    private  boolean isAutoProofreadMatchCase=false;//是否自动批改大小写

    public List<FakeQTQuestionEntity> getmQTQuestionEntityList() {
        return mQTQuestionEntityList;
    }

    public void setmQTQuestionEntityList(List<FakeQTQuestionEntity> mQTQuestionEntityList) {
        this.mQTQuestionEntityList = mQTQuestionEntityList;
    }

    public FakeQTQuestionEntity getmQTQuestionEntity() {
        return mQTQuestionEntity;
    }

    public void setmQTQuestionEntity(FakeQTQuestionEntity mQTQuestionEntity) {
        this.mQTQuestionEntity = mQTQuestionEntity;
    }

    /**
     * Held independently of mQTQuestionEntity; nothing in this class ties the single entity to any
     * element of the list.
     */
    private List<FakeQTQuestionEntity> mQTQuestionEntityList;
    private   FakeQTQuestionEntity mQTQuestionEntity;


    /**
     * Static nested, so it can be created without an enclosing FakeQTQuestion instance.
     */
    public static class FakeQTQuestionEntity {
        public QTQuestionContent getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(QTQuestionContent questionContent) {
            this.questionContent = questionContent;
        }

        private QTQuestionContent questionContent;//题目内容
        private QTResultEntity stemData;//题干答案+切图信息
        /**
         * SparseArray maps int keys to results without boxing; get on a missing key returns null.
         */
        private SparseArray<QTResultEntity> resultDataSparse;//子题答案+切图信息
        private QTResultEntity reviseData; //订正答案+切图信息
        /**
         * Per-key statistics, stored the same way as resultDataSparse; the revision's statistics
         * are held separately in reviseStatisticsData.
         */
        private SparseArray<QTStatisticsEntity> mStatisticsDataSparse;//统计信息
        private   QTStatisticsEntity reviseStatisticsData;//订正答案统计信息
        /**
         * Null until setStuAnswerDataList is called.
         */
        private List<QTStuAnswerEntity>  stuAnswerDataList;

        public QTStatisticsEntity getReviseStatisticsData() {
            return reviseStatisticsData;
        }

        public void setReviseStatisticsData(QTStatisticsEntity reviseStatisticsData) {
            this.reviseStatisticsData = reviseStatisticsData;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Defaults to 0 when never set, which cannot be told apart from an explicit choice of
         * index 0.
         */
        private  int selectedIndex;


        public QTResultEntity getStemData() {
            return stemData;
        }

        public void setStemData(QTResultEntity stemData) {
            this.stemData = stemData;
        }

        public SparseArray<QTResultEntity> getResultDataSparse() {
            return resultDataSparse;
        }

        public void setResultDataSparse(SparseArray<QTResultEntity> resultDataSparse) {
            this.resultDataSparse = resultDataSparse;
        }

        public QTResultEntity getReviseData() {
            return reviseData;
        }

        public void setReviseData(QTResultEntity reviseData) {
            this.reviseData = reviseData;
        }

        public SparseArray<QTStatisticsEntity> getmStatisticsDataSparse() {
            return mStatisticsDataSparse;
        }

        public void setmStatisticsDataSparse(SparseArray<QTStatisticsEntity> mStatisticsDataSparse) {
            this.mStatisticsDataSparse = mStatisticsDataSparse;
        }

        public List<QTStuAnswerEntity> getStuAnswerDataList() {
            return stuAnswerDataList;
        }

        public void setStuAnswerDataList(List<QTStuAnswerEntity> stuAnswerDataList) {
            this.stuAnswerDataList = stuAnswerDataList;
        }
    }


}
