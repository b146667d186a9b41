/*
 * Count queries for work lists, each returned as a long. Subject counts are looked up by an
 * integer subject id.
 */
package com.xh.acldstu.module.work.model;

public interface IBaseWorkListModel {

    /**
     * 获取新作业
     */
    long getNewWorkCount();

    /**
     * 获取纠错作业
     */
    long getCorrectWorkCount();

    /**
     * 获取重点关注作业
     */
    long getFocusOnWorkCount();

    /**
     * 获取学科作业
     */
    long getSubjectWorkCount(int subjectId);



}
