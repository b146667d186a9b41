/*
 * Reads and writes the revise-stage blank rows through the greenDAO session held by BaseWorkDao,
 * using a lazily created singleton that the static helpers reach through getInstance(). Each
 * helper needs that session to be set first, or builder() throws IllegalStateException.
 * setEmptyLocalRestReviseCorrect keeps the question's reset flag in TopicDataDaoImpl in step with
 * the blanks it saves. delete removes the rows of the given student works.
 */
package com.pribelio.widget.question.db;

import android.text.TextUtils;

import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.widget.question.bean.ReviseEmptyDataBean;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.ReviseEmptyDataBeanDao;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The blanks of the revise stage (table of ReviseEmptyDataBean), kept apart from the blanks of
 * the answering stage in EmptyDataDaoImpl.
 */
public class ReviseEmptyDataDaoImpl extends BaseWorkDao<ReviseEmptyDataBean, Long> {

    /**
     * The holder class is loaded on the first call, so the JVM creates the one instance lazily and
     * without locking.
     */
    public static ReviseEmptyDataDaoImpl getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        static final ReviseEmptyDataDaoImpl INSTANCE = new ReviseEmptyDataDaoImpl();
    }

    @Override
    protected AbstractDao<ReviseEmptyDataBean, Long> getDao(DaoSession daoSession) {
        return daoSession.getReviseEmptyDataBeanDao();
    }

    public static List<ReviseEmptyDataBean> readData(String studentWorkId, String questionId) {
        // A null id returns null, not an empty list.
        if (studentWorkId == null || questionId == null) {
            return null;
        }
        // Both conditions must hold, and rows of every area are returned.
        return getInstance().builder().where(ReviseEmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                ReviseEmptyDataBeanDao.Properties.QuestionId.eq(questionId)).list();
    }

    /**
     * 查询指定题目作答区的空，可按空序号过滤（null 不过滤）
     */
    public static List<ReviseEmptyDataBean> queryResetReviseByTch(Collection<String> studentWorkIdList, String questionId, Integer emptyIndex) {
        // Each call of the lambda queries the student work ids it is given as inArr.
        return CommonUtils.INSTANCE.queryList(studentWorkIdList, inArr -> {
            QueryBuilder<ReviseEmptyDataBean> builder = getInstance().builder();
            // Only area 2 rows, the answer-area blanks, are returned. The where calls below add
            // conditions joined by AND.
            builder.where(ReviseEmptyDataBeanDao.Properties.StudentWorkId.in(inArr),
                    ReviseEmptyDataBeanDao.Properties.Area.eq(2));
            if (questionId != null) {
                builder.where(ReviseEmptyDataBeanDao.Properties.QuestionId.eq(questionId));
            }
            if (emptyIndex != null) {
                builder.where(ReviseEmptyDataBeanDao.Properties.EmptyIndex.eq(emptyIndex));
            }
            return builder.list();
        });
    }

    /**
     * 查询学生作答区的空，questionId 为 null 时不按题目过滤
     */
    public static List<ReviseEmptyDataBean> queryResetReviseByTch(Collection<String> studentWorkIdList, String questionId) {
        // A null emptyIndex turns the blank filter off, so every answer-area blank of the question
        // is returned.
        return queryResetReviseByTch(studentWorkIdList, questionId, null);
    }

    /**
     * 老师在本地重置（或取消重置）一个空的订正
     */
    public static void setEmptyLocalRestReviseCorrect(String studentWorkId, String questionId, int emptyIndex, boolean localRestState) {
        // Empty ids change nothing: neither the blank nor the question's reset flag.
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(questionId)) {
            return;
        }
        List<ReviseEmptyDataBean> answers = getInstance().builder().where(ReviseEmptyDataBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                ReviseEmptyDataBeanDao.Properties.QuestionId.eq(questionId),
                ReviseEmptyDataBeanDao.Properties.Area.eq(2)).list();
        ReviseEmptyDataBean target = null;
        for (ReviseEmptyDataBean answer : answers) {
            if (answer.getEmptyIndex() == emptyIndex) {
                target = answer;
                break;
            }
        }
        // If this blank has no row yet, a new answer-area row is made and added to the list, so
        // the reset check below counts it.
        if (target == null) {
            target = new ReviseEmptyDataBean(studentWorkId, questionId, emptyIndex, 2);
            answers.add(target);
        }
        target.setLocalRestState(localRestState);
        // The question counts as reset if any of its answer-area blanks is reset locally or by
        // the student.
        boolean isReset = false;
        for (ReviseEmptyDataBean data : answers) {
            // Example: the student reset blank 1 (isRestRevise is true) and the teacher clears the
            // local reset of blank 0. The loop still finds blank 1, so the question stays reset. A
            // null isRestRevise counts as false.
            isReset = data.isLocalRestState() || Boolean.TRUE.equals(data.isRestRevise());
            if (isReset) {
                break;
            }
        }
        // The question flag is written before the blank row. save replaces any row that has the
        // same key.
        TopicDataDaoImpl.setResetRevised(studentWorkId, questionId, isReset);
        getInstance().save(target);
    }

    public static void delete(Collection<String> studentWorkIdList) {
        // A null or empty collection deletes nothing.
        if (studentWorkIdList != null && studentWorkIdList.size() > 0) {
            try {
                // Deletes in one SQL statement without detaching entities, so objects already
                // loaded stay in greenDAO's identity scope.
                getInstance().builder().where(ReviseEmptyDataBeanDao.Properties.StudentWorkId.in(studentWorkIdList)).buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                // As for the answering blanks, a failed delete ends the app.
                e.printStackTrace();
                if (BaseApplication.getApplication() != null) {
                    BaseApplication.getApplication().exitApp();
                }
            }
        }
    }
}
