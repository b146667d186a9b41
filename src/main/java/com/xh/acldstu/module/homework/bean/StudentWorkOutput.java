/*
 * Response of the student work list request: the work list, the exam list, the count of undone
 * work and paging info. The fields have only getters, so nothing in this class sets them.
 */
package com.xh.acldstu.module.homework.bean;

import com.xh.acldstu.bean.WorkList;

import java.util.List;

/**
 * 学生作业列表接口的返回: 作业列表, 考试列表, 未做数量和分页信息
 */
public class StudentWorkOutput {

    private List<WorkList> list;

    private List<WorkList> examList;

    /**
     * A primitive long, so it reads 0 and never null until filled.
     */
    private long undoCount;

    private PaginateBean paginate;

    public List<WorkList> getList() {
        return list;
    }

    public List<WorkList> getExamList() {
        return examList;
    }

    public long getUndoCount() {
        return undoCount;
    }

    public PaginateBean getPaginate() {
        return paginate;
    }

    /**
     * Nested holder for the paging part of the response.
     */
    public static class PaginateBean {

        /**
         * 作业总数
         */
        private long allNum;

        public long getAllNum() {
            return allNum;
        }
    }
}
