package com.xh.acldstu.module.lecture;

import android.text.TextUtils;

import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.LectureBeanDao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LectureHelper {

    private static final String TAG = "LectureHelper";


    //可见范围设置
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivacySettings {
        int CHECK_PUBLIC = 1;                   //全员可见
        int CHECK_PRIVATE = 2;                  //仅自己可见
        int CHECK_INTER_SCHOOL = 3;             //校外学生可见
    }

    //是否可删除
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeleteType {
        /**
         * Delete is 1 and undelete is 2, not 0.
         */
        int UNDELETE = 2;
        int DELETE = 1;
    }

    //观看状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface WatchState {
        int UNWATCH = 0;      //未观看
        int WATCHED = 1;      //已观看
    }

    //是否强制必看
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForceState {
        int UNFORCE_WATCH = 0;      //不需要强制看
        int FORCE_WATCHED = 1;      //需要强制看
    }

    //点拨类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface LectureType {
        int LECTURE_OF_OTHER = 0;
        int LECTURE_OF_TOPIC = 1;
        int LECTURE_OF_KNOWLEDGE = 2;
    }

    /**
     * The lectures stored for one question; an empty id gives an empty list.
     */
    public static List<LectureBean> getLecturesByQuestion(String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            return new ArrayList<>();
        }
        return DBUtil.getLectureService().queryBuilder()
                .where(LectureBeanDao.Properties.QuestionId.eq(questionId)).list();
    }

    /**
     * The lectures stored for one work; an empty id gives an empty list.
     */
    public static List<LectureBean> getLecturesByWorkId(String workId) {
        if (TextUtils.isEmpty(workId)) {
            return new ArrayList<>();
        }
        return DBUtil.getLectureService().queryBuilder()
                .where(LectureBeanDao.Properties.WorkId.eq(workId)).list();
    }

    public static void delete(List<LectureBean> lectures) {
        if (!Utils.isListEmpty(lectures)) {
            DBUtil.getLectureService().delete(lectures);
        }
    }

    public static void deleteByQuestionId(String questionId) {
        delete(getLecturesByQuestion(questionId));
    }

    /**
     * Inserts the lectures or replaces the stored ones (a lecture id is stored once).
     */
    public static void saveLectures(List<LectureBean> lectures) {
        if (!Utils.isListEmpty(lectures)) {
            DBUtil.getLectureService().insertOrUpdate(lectures);
        }
    }

}
