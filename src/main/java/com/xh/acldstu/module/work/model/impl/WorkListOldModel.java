/*
 * Builds the ordered list of homework subjects, either from the local subject table or from
 * built-in defaults. getSubjectList runs getDefaultSubjects on the Task executor and passes the
 * result to the callback. getDefaultSubjects reads stored rows ordered by index. If the table is
 * empty it uses the SubjectUtils defaults; otherwise it adds a DEFAULT subject, re-sorts by index
 * and writes the list to a dated log file.
 */
package com.xh.acldstu.module.work.model.impl;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.SubjectInfoDao;
import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.xh.acldstu.module.work.model.IWorkListOldModel;
import com.xh.acldstu.utils.SubjectUtils;
import com.xh.acldstu.utils.TimeUtil;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkListOldModel implements IWorkListOldModel {
    private static final String TAG = "WorkListOldModel";
    /**
     * Computed once when the class loads, so every write in the process uses the date of first
     * load, even after midnight.
     */
    private static final String LOG_FILE_NAME = "作业科目日志" + TimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日");

    private Comparator<SubjectInfo> mSubjectComparator = new Comparator<SubjectInfo>() {
        @Override
        public int compare(SubjectInfo o1, SubjectInfo o2) {
            // Orders subjects by ascending index, which fixes their display order.
            return o1.getIndex() - o2.getIndex();
        }
    };

    @Override
    public void getSubjectList(final RequestCallback<List<SubjectInfo>> callback) {
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the executor's thread, not the caller's.
                callback.callbackSuccess(getDefaultSubjects());
            }
        });
    }

    @Override
    public List<SubjectInfo> getDefaultSubjects() {
        List<SubjectInfo> subjectInfoList = DBUtil.getSubjectInfoService().queryBuilder().orderAsc(SubjectInfoDao.Properties.Index).list();

        if (Utils.isListEmpty(subjectInfoList)) {
            // A fresh list is used, so the method returns an empty list rather than null when no
            // defaults exist either.
            subjectInfoList = new ArrayList<>();

            //数据库中没有科目数据，使用本地默认科目
            List<SubjectInfo> tmp = SubjectUtils.getSubjectInfoLists();
            if (tmp != null) {
                subjectInfoList.addAll(tmp);
            }
            Collections.sort(subjectInfoList, mSubjectComparator);

            LogManager.Companion.getInstance().write(LOG_FILE_NAME, "获取本地默认的作业科目数据-->" + subjectInfoList.toString());
        } else {
            //已有科目数据，添加一个默认科目
            SubjectEnum subjectEnum = SubjectEnum.DEFAULT;
            SubjectInfo subjectInfo = new SubjectInfo();
            subjectInfo.setIndex(subjectEnum.getValue());
            subjectInfo.setName(SubjectEnum.getTabSubjectName(subjectEnum.getValue()));

            // The DEFAULT entry is inserted at position 0 before sorting. Collections.sort is
            // stable, so if a stored subject has the same index as DEFAULT, DEFAULT stays ahead of
            // it.
            subjectInfoList.add(0, subjectInfo);
            Collections.sort(subjectInfoList, mSubjectComparator);

            LogManager.Companion.getInstance().write(LOG_FILE_NAME, "获取作业科目数据-->" + subjectInfoList.toString());
        }
        return subjectInfoList;
    }
}
