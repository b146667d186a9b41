/*
 * Holds the database's fixed settings: the file name that DBCore.init passes to
 * MyDaoMaster.OpenSdCardDbHelper, and a list of greenDAO DAO classes whose tables, by the field's
 * own comment, are the ones to create. The class and both fields are package-private, so only code
 * in the db package can read them. The list is filled once, in a static initializer, when the
 * class is first initialized.
 */
package com.xh.acldstu.common.db;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.greendao.AnswerSheetBeanDao;
import com.xh.acldstu.greendao.AnswerStatusBeanDao;
import com.xh.acldstu.greendao.BadQuestionDao;
import com.xh.acldstu.greendao.CheckDownloadFileBeanDao;
import com.xh.acldstu.greendao.ChoiceAnswerRecordBeanDao;
import com.xh.acldstu.greendao.CloseAnswerTopicDao;
import com.xh.acldstu.greendao.ConstantConfigTableBeanDao;
import com.xh.acldstu.greendao.DictionaryBeanDao;
import com.xh.acldstu.greendao.DoWorkRecordBeanDao;
import com.xh.acldstu.greendao.DownloadFileBeanDao;
import com.xh.acldstu.greendao.ErrorBookAnswerStatusBeanDao;
import com.xh.acldstu.greendao.ErrorBookQuestionDao;
import com.xh.acldstu.greendao.ExamOfflineStatisticsBeanDao;
import com.xh.acldstu.greendao.ExamSignedStateBeanDao;
import com.xh.acldstu.greendao.ForHelpStateBeanDao;
import com.xh.acldstu.greendao.GradeSubjectVersionDao;
import com.xh.acldstu.greendao.HandwritingBeanDao;
import com.xh.acldstu.greendao.HomeworkPaginateDao;
import com.xh.acldstu.greendao.LabelBeanDao;
import com.xh.acldstu.greendao.LectureBeanDao;
import com.xh.acldstu.greendao.LeftQuestionIdsBeanDao;
import com.xh.acldstu.greendao.LeftWorkBeanDao;
import com.xh.acldstu.greendao.ListenTimeBeanDao;
import com.xh.acldstu.greendao.MustWatchBeanDao;
import com.xh.acldstu.greendao.OldNewQuestionRealationBeanDao;
import com.xh.acldstu.greendao.QuestionAnswerBeanDao;
import com.xh.acldstu.greendao.QuestionAnswerDao;
import com.xh.acldstu.greendao.QuestionBeanDao;
import com.xh.acldstu.greendao.QuestionDetailBeanDao;
import com.xh.acldstu.greendao.QuestionUserTypeDao;
import com.xh.acldstu.greendao.ResultDao;
import com.xh.acldstu.greendao.ResultV1Dao;
import com.xh.acldstu.greendao.SheetShowBoardsBeanDao;
import com.xh.acldstu.greendao.SheetShowBoardsListBeanDao;
import com.xh.acldstu.greendao.ShowBoardsBeanDao;
import com.xh.acldstu.greendao.ShowBoardsListBeanDao;
import com.xh.acldstu.greendao.StudentWorkDao;
import com.xh.acldstu.greendao.StudentWorkV1Dao;
import com.xh.acldstu.greendao.SubjectInfoDao;
import com.xh.acldstu.greendao.TagRelationInfoBeanDao;
import com.xh.acldstu.greendao.TopicAllV1Dao;
import com.xh.acldstu.greendao.TopicDao;
import com.xh.acldstu.greendao.TopicV1Dao;
import com.xh.acldstu.greendao.UploadFileBeanDao;
import com.xh.acldstu.greendao.UserInfoDao;
import com.xh.acldstu.greendao.UserSchoolConfigDao;
import com.xh.acldstu.greendao.UserStatisticalDao;
import com.xh.acldstu.greendao.WorkKeyVersionTagBeanDao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.greendao.WorkMonthDataBeanDao;
import com.xh.acldstu.greendao.WorkResultBeanDao;
import com.xh.acldstu.greendao.WorkUseTimeDao;
import com.xh.acldstu.greendao.WrongReasonTypeDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库静态配置
 */
class DbConfig {
    /**
     * As a compile-time String constant, this value is inlined where it is used, so reading it
     * does not run the static initializer that builds DAO_CLAZZ.
     */
    final static String DB_NAME = "xh_yunzuoye.db";

    /**
     * 需要创建的表都在此处
     */
    final static List<Class<? extends AbstractDao<?, ?>>> DAO_CLAZZ;

    static {
        // Runs once, when DbConfig is first initialized, so the list is complete before any code
        // reads DAO_CLAZZ. The AppMethodBeat i and o calls with the same id wrap the block for
        // tracing.
        AppMethodBeat.i(5455);
        DAO_CLAZZ = new ArrayList<>();
        // Adds 53 DAO classes, one per table. Each DAO must also be imported above, and a new
        // table is added by appending its DAO class here.
        DAO_CLAZZ.add(GradeSubjectVersionDao.class);
        DAO_CLAZZ.add(ResultDao.class);
        DAO_CLAZZ.add(TopicDao.class);
        DAO_CLAZZ.add(WorkListDao.class);
        DAO_CLAZZ.add(UserInfoDao.class);
        DAO_CLAZZ.add(DictionaryBeanDao.class);
        DAO_CLAZZ.add(QuestionAnswerDao.class);
        DAO_CLAZZ.add(UserStatisticalDao.class);
        DAO_CLAZZ.add(StudentWorkDao.class);
        DAO_CLAZZ.add(QuestionDetailBeanDao.class);
        DAO_CLAZZ.add(ForHelpStateBeanDao.class);
        DAO_CLAZZ.add(DownloadFileBeanDao.class);
        DAO_CLAZZ.add(UploadFileBeanDao.class);
        DAO_CLAZZ.add(HomeworkPaginateDao.class);
        DAO_CLAZZ.add(SubjectInfoDao.class);
        DAO_CLAZZ.add(LeftWorkBeanDao.class);
        DAO_CLAZZ.add(LeftQuestionIdsBeanDao.class);
        DAO_CLAZZ.add(CloseAnswerTopicDao.class);
        DAO_CLAZZ.add(LectureBeanDao.class);
        // ResultV1Dao, StudentWorkV1Dao, TopicAllV1Dao and TopicV1Dao are listed as classes of
        // their own beside ResultDao, StudentWorkDao and TopicDao, so both sets of tables are in
        // the list.
        DAO_CLAZZ.add(ResultV1Dao.class);
        DAO_CLAZZ.add(StudentWorkV1Dao.class);
        DAO_CLAZZ.add(TopicAllV1Dao.class);
        DAO_CLAZZ.add(TopicV1Dao.class);
        DAO_CLAZZ.add(ListenTimeBeanDao.class);
        DAO_CLAZZ.add(QuestionUserTypeDao.class);
        DAO_CLAZZ.add(ShowBoardsBeanDao.class);
        DAO_CLAZZ.add(ShowBoardsListBeanDao.class);
        DAO_CLAZZ.add(QuestionBeanDao.class);
        DAO_CLAZZ.add(QuestionAnswerBeanDao.class);
        DAO_CLAZZ.add(WrongReasonTypeDao.class);
        DAO_CLAZZ.add(OldNewQuestionRealationBeanDao.class);
        DAO_CLAZZ.add(BadQuestionDao.class);
        DAO_CLAZZ.add(AnswerSheetBeanDao.class);
        DAO_CLAZZ.add(DoWorkRecordBeanDao.class);
        // This is the DAO whose table ConstConfigHelper reads and writes through
        // ConstantConfigTableBeanFunction.
        DAO_CLAZZ.add(ConstantConfigTableBeanDao.class);
        DAO_CLAZZ.add(WorkResultBeanDao.class);
        DAO_CLAZZ.add(WorkMonthDataBeanDao.class);
        DAO_CLAZZ.add(CheckDownloadFileBeanDao.class);
        DAO_CLAZZ.add(UserSchoolConfigDao.class);
        DAO_CLAZZ.add(ExamOfflineStatisticsBeanDao.class);
        DAO_CLAZZ.add(ExamSignedStateBeanDao.class);
        DAO_CLAZZ.add(MustWatchBeanDao.class);
        DAO_CLAZZ.add(ErrorBookQuestionDao.class);
        DAO_CLAZZ.add(ErrorBookAnswerStatusBeanDao.class);
        DAO_CLAZZ.add(AnswerStatusBeanDao.class);
        DAO_CLAZZ.add(ChoiceAnswerRecordBeanDao.class);
        DAO_CLAZZ.add(HandwritingBeanDao.class);
        DAO_CLAZZ.add(LabelBeanDao.class);
        DAO_CLAZZ.add(SheetShowBoardsListBeanDao.class);
        DAO_CLAZZ.add(SheetShowBoardsBeanDao.class);
        DAO_CLAZZ.add(WorkKeyVersionTagBeanDao.class);
        DAO_CLAZZ.add(WorkUseTimeDao.class);
        DAO_CLAZZ.add(TagRelationInfoBeanDao.class);
        AppMethodBeat.o(5455);
    }

}
