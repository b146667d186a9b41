/*
 * Builds and holds one greenDAO session over a single Database. For each stored entity type it
 * takes the shared DaoConfig from the map it is given and makes a private copy with its own
 * identity scope. It then builds the matching DAO on that copy and registers the DAO under its
 * entity class. Callers either fetch a typed DAO through a getter or use the generic entity
 * methods inherited from AbstractDaoSession, which find the DAO by the entity's class. All DAOs
 * share the one database, while each keeps its own entity cache, which clear() empties without
 * touching stored rows.
 */
package com.xh.acldstu.greendao;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.AnswerStatusBean;
import com.xh.acldstu.bean.BadQuestion;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.CheckDownloadFileBean;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.CloseAnswerTopic;
import com.xh.acldstu.bean.ConstantConfigTableBean;
import com.xh.acldstu.bean.ErrorBookAnswerStatusBean;
import com.xh.acldstu.bean.ExamOfflineStatisticsBean;
import com.xh.acldstu.bean.ExamSignedStateBean;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.LabelBean;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.OldNewQuestionRealationBean;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.bean.Result;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.TagRelationInfoBean;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.bean.UserInfo;
import com.xh.acldstu.bean.UserStatistical;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.bean.base.QuestionUserType;
import com.xh.acldstu.bean.db.WorkUseTime;
import com.xh.acldstu.common.file.download.DownloadFileBean;
import com.xh.acldstu.common.file.upload.UploadFileBean;
import com.xh.acldstu.module.answersheet.bean.AnswerSheetBean;
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean;
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsBean;
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean;
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion;
import com.xh.acldstu.module.homework.bean.HomeworkPaginate;
import com.xh.acldstu.module.homework.bean.LeftQuestionIdsBean;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.other.bean.DictionaryBean;
import com.xh.acldstu.module.other.bean.GradeSubjectVersion;
import com.xh.acldstu.module.other.bean.UserSchoolConfig;
import com.xh.acldstu.module.work.bean.ListenTimeBean;
import com.xh.acldstu.module.work.bean.MustWatchBean;
import com.xh.acldstu.bean.SelectItemBean;
import com.xh.acldstu.bean.SchoolGradeBean;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;
import com.xh.acldstu.module.work.bean.ShowBoardsListBean;
import com.xh.acldstu.module.work.bean.StudentWorkV1;
import com.xh.acldstu.module.work.bean.TopicAllV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.bean.WorkMonthDataBean;
import com.xh.acldstu.module.work.bean.WorkResultBean;
import com.xh.acldstu.module.work.bean.WrongReasonType;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.WorkKeyVersionTagBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One instance is one unit of object identity: every DAO it owns uses this session's cache copies,
 * so two sessions built from the same config map hand out different Java objects for the same
 * stored row. Everything is final and set in the constructor, so the set of DAOs is fixed for the
 * life of the session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field is this session's own clone of the template config for one DAO class.
     * It carries that DAO's table metadata and, after initIdentityScope, the cache the DAO reads
     * from and writes to. The same field is later handed to its DAO and emptied by clear(), so the
     * three uses must stay paired by name.
     */
    private final DaoConfig answerStatusBeanDaoConfig;
    private final DaoConfig badQuestionDaoConfig;
    private final DaoConfig changesBeanDaoConfig;
    private final DaoConfig checkDownloadFileBeanDaoConfig;
    private final DaoConfig choiceAnswerRecordBeanDaoConfig;
    private final DaoConfig closeAnswerTopicDaoConfig;
    private final DaoConfig constantConfigTableBeanDaoConfig;
    private final DaoConfig errorBookAnswerStatusBeanDaoConfig;
    private final DaoConfig examOfflineStatisticsBeanDaoConfig;
    private final DaoConfig examSignedStateBeanDaoConfig;
    private final DaoConfig forHelpStateBeanDaoConfig;
    private final DaoConfig labelBeanDaoConfig;
    private final DaoConfig lectureBeanDaoConfig;
    private final DaoConfig oldNewQuestionRealationBeanDaoConfig;
    private final DaoConfig questionAnswerBeanDaoConfig;
    private final DaoConfig questionBeanDaoConfig;
    private final DaoConfig questionDetailBeanDaoConfig;
    private final DaoConfig resultDaoConfig;
    private final DaoConfig studentWorkDaoConfig;
    private final DaoConfig tagRelationInfoBeanDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig userStatisticalDaoConfig;
    private final DaoConfig workListDaoConfig;
    private final DaoConfig questionUserTypeDaoConfig;
    private final DaoConfig workUseTimeDaoConfig;

    /**
     * These configs belong to the file download and upload records. They are cloned, scoped,
     * cleared and registered in the same way as the others.
     */
    private final DaoConfig downloadFileBeanDaoConfig;
    private final DaoConfig uploadFileBeanDaoConfig;

    private final DaoConfig answerSheetBeanDaoConfig;
    private final DaoConfig doWorkRecordBeanDaoConfig;
    private final DaoConfig sheetShowBoardsBeanDaoConfig;
    private final DaoConfig sheetShowBoardsListBeanDaoConfig;

    private final DaoConfig errorBookQuestionDaoConfig;

    private final DaoConfig homeworkPaginateDaoConfig;
    private final DaoConfig leftQuestionIdsBeanDaoConfig;
    private final DaoConfig leftWorkBeanDaoConfig;
    private final DaoConfig subjectInfoDaoConfig;
    private final DaoConfig questionAnswerDaoConfig;

    private final DaoConfig dictionaryBeanDaoConfig;
    private final DaoConfig gradeSubjectVersionDaoConfig;
    private final DaoConfig userSchoolConfigDaoConfig;

    private final DaoConfig listenTimeBeanDaoConfig;
    private final DaoConfig mustWatchBeanDaoConfig;
    private final DaoConfig selectItemBeanDaoConfig;
    private final DaoConfig schoolGradeBeanDaoConfig;
    private final DaoConfig brushRecordBeanDaoConfig;
    private final DaoConfig resultV1DaoConfig;
    private final DaoConfig showBoardsBeanDaoConfig;
    private final DaoConfig showBoardsListBeanDaoConfig;
    private final DaoConfig studentWorkV1DaoConfig;
    private final DaoConfig topicAllV1DaoConfig;
    private final DaoConfig topicV1DaoConfig;
    private final DaoConfig workMonthDataBeanDaoConfig;
    private final DaoConfig workResultBeanDaoConfig;
    private final DaoConfig wrongReasonTypeDaoConfig;
    private final DaoConfig handwritingBeanDaoConfig;
    private final DaoConfig workKeyVersionTagBeanDaoConfig;
    /**
     * Each DAO field is built once in the constructor from the config field of the matching name
     * and from this session. It is returned unchanged by its getter, so every caller shares one
     * DAO object and therefore one cache per entity type.
     */
    private final AnswerStatusBeanDao answerStatusBeanDao;
    private final BadQuestionDao badQuestionDao;
    private final ChangesBeanDao changesBeanDao;
    private final CheckDownloadFileBeanDao checkDownloadFileBeanDao;
    private final ChoiceAnswerRecordBeanDao choiceAnswerRecordBeanDao;
    private final CloseAnswerTopicDao closeAnswerTopicDao;
    private final ConstantConfigTableBeanDao constantConfigTableBeanDao;
    private final ErrorBookAnswerStatusBeanDao errorBookAnswerStatusBeanDao;
    private final ExamOfflineStatisticsBeanDao examOfflineStatisticsBeanDao;
    private final ExamSignedStateBeanDao examSignedStateBeanDao;
    private final ForHelpStateBeanDao forHelpStateBeanDao;
    private final LabelBeanDao labelBeanDao;
    private final LectureBeanDao lectureBeanDao;
    private final OldNewQuestionRealationBeanDao oldNewQuestionRealationBeanDao;
    private final QuestionAnswerBeanDao questionAnswerBeanDao;
    private final QuestionBeanDao questionBeanDao;
    private final QuestionDetailBeanDao questionDetailBeanDao;
    private final ResultDao resultDao;
    private final StudentWorkDao studentWorkDao;
    private final TagRelationInfoBeanDao tagRelationInfoBeanDao;
    private final TopicDao topicDao;
    private final UserInfoDao userInfoDao;
    private final UserStatisticalDao userStatisticalDao;
    private final WorkListDao workListDao;
    private final QuestionUserTypeDao questionUserTypeDao;
    private final WorkUseTimeDao workUseTimeDao;

    private final DownloadFileBeanDao downloadFileBeanDao;
    private final UploadFileBeanDao uploadFileBeanDao;

    private final AnswerSheetBeanDao answerSheetBeanDao;
    private final DoWorkRecordBeanDao doWorkRecordBeanDao;
    private final SheetShowBoardsBeanDao sheetShowBoardsBeanDao;
    private final SheetShowBoardsListBeanDao sheetShowBoardsListBeanDao;

    private final ErrorBookQuestionDao errorBookQuestionDao;

    private final HomeworkPaginateDao homeworkPaginateDao;
    private final LeftQuestionIdsBeanDao leftQuestionIdsBeanDao;
    private final LeftWorkBeanDao leftWorkBeanDao;
    private final SubjectInfoDao subjectInfoDao;
    private final QuestionAnswerDao questionAnswerDao;

    private final DictionaryBeanDao dictionaryBeanDao;
    private final GradeSubjectVersionDao gradeSubjectVersionDao;
    private final UserSchoolConfigDao userSchoolConfigDao;

    private final ListenTimeBeanDao listenTimeBeanDao;
    private final MustWatchBeanDao mustWatchBeanDao;
    private final SelectItemBeanDao selectItemBeanDao;
    private final SchoolGradeBeanDao schoolGradeBeanDao;
    private final BrushRecordBeanDao brushRecordBeanDao;
    private final ResultV1Dao resultV1Dao;
    private final ShowBoardsBeanDao showBoardsBeanDao;
    private final ShowBoardsListBeanDao showBoardsListBeanDao;
    private final StudentWorkV1Dao studentWorkV1Dao;
    private final TopicAllV1Dao topicAllV1Dao;
    private final TopicV1Dao topicV1Dao;
    private final WorkMonthDataBeanDao workMonthDataBeanDao;
    private final WorkResultBeanDao workResultBeanDao;
    private final WrongReasonTypeDao wrongReasonTypeDao;
    private final HandwritingBeanDao handwritingBeanDao;
    private final WorkKeyVersionTagBeanDao workKeyVersionTagBeanDao;
    /**
     * The map is keyed by DAO class and must hold an entry for every DAO class named below. A
     * missing key makes daoConfigMap.get return null, and the chained clone() then throws a
     * NullPointerException, so no session is created. The type argument decides, for all tables at
     * once, whether entities are cached per session or not cached at all.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps this Database for session-wide work such as getDatabase, runInTx
        // and callInTx. The language requires this call before any other statement, so the
        // database is set before any DAO is built.
        super(db);

        // AppMethodBeat.i here and AppMethodBeat.o at the end of the constructor bracket its body
        // with the same id for the tracing library. An exception thrown in between, such as the
        // NullPointerException from a missing config, skips the closing call.
        AppMethodBeat.i(5347);
        // Cloning matters because the map's config acts as a template that other sessions may also
        // clone. Without the copy, initIdentityScope would attach this session's cache to the
        // shared object, so another session could hand back objects loaded here. With the copy, a
        // row with key 7 loaded in two sessions gives two separate instances, while two loads of
        // key 7 within this session give one.
        answerStatusBeanDaoConfig = daoConfigMap.get(AnswerStatusBeanDao.class).clone();
        answerStatusBeanDaoConfig.initIdentityScope(type);

        // Each clone-and-scope pair touches only its own field. Their order among themselves has
        // no effect. What matters is that all of them come before the DAO constructors.
        badQuestionDaoConfig = daoConfigMap.get(BadQuestionDao.class).clone();
        badQuestionDaoConfig.initIdentityScope(type);

        changesBeanDaoConfig = daoConfigMap.get(ChangesBeanDao.class).clone();
        changesBeanDaoConfig.initIdentityScope(type);

        checkDownloadFileBeanDaoConfig = daoConfigMap.get(CheckDownloadFileBeanDao.class).clone();
        checkDownloadFileBeanDaoConfig.initIdentityScope(type);

        choiceAnswerRecordBeanDaoConfig = daoConfigMap.get(ChoiceAnswerRecordBeanDao.class).clone();
        choiceAnswerRecordBeanDaoConfig.initIdentityScope(type);

        closeAnswerTopicDaoConfig = daoConfigMap.get(CloseAnswerTopicDao.class).clone();
        closeAnswerTopicDaoConfig.initIdentityScope(type);

        constantConfigTableBeanDaoConfig = daoConfigMap.get(ConstantConfigTableBeanDao.class).clone();
        constantConfigTableBeanDaoConfig.initIdentityScope(type);

        errorBookAnswerStatusBeanDaoConfig = daoConfigMap.get(ErrorBookAnswerStatusBeanDao.class).clone();
        errorBookAnswerStatusBeanDaoConfig.initIdentityScope(type);

        examOfflineStatisticsBeanDaoConfig = daoConfigMap.get(ExamOfflineStatisticsBeanDao.class).clone();
        examOfflineStatisticsBeanDaoConfig.initIdentityScope(type);

        examSignedStateBeanDaoConfig = daoConfigMap.get(ExamSignedStateBeanDao.class).clone();
        examSignedStateBeanDaoConfig.initIdentityScope(type);

        forHelpStateBeanDaoConfig = daoConfigMap.get(ForHelpStateBeanDao.class).clone();
        forHelpStateBeanDaoConfig.initIdentityScope(type);

        labelBeanDaoConfig = daoConfigMap.get(LabelBeanDao.class).clone();
        labelBeanDaoConfig.initIdentityScope(type);

        lectureBeanDaoConfig = daoConfigMap.get(LectureBeanDao.class).clone();
        lectureBeanDaoConfig.initIdentityScope(type);

        oldNewQuestionRealationBeanDaoConfig = daoConfigMap.get(OldNewQuestionRealationBeanDao.class).clone();
        oldNewQuestionRealationBeanDaoConfig.initIdentityScope(type);

        questionAnswerBeanDaoConfig = daoConfigMap.get(QuestionAnswerBeanDao.class).clone();
        questionAnswerBeanDaoConfig.initIdentityScope(type);

        questionBeanDaoConfig = daoConfigMap.get(QuestionBeanDao.class).clone();
        questionBeanDaoConfig.initIdentityScope(type);

        questionDetailBeanDaoConfig = daoConfigMap.get(QuestionDetailBeanDao.class).clone();
        questionDetailBeanDaoConfig.initIdentityScope(type);

        resultDaoConfig = daoConfigMap.get(ResultDao.class).clone();
        resultDaoConfig.initIdentityScope(type);

        studentWorkDaoConfig = daoConfigMap.get(StudentWorkDao.class).clone();
        studentWorkDaoConfig.initIdentityScope(type);

        tagRelationInfoBeanDaoConfig = daoConfigMap.get(TagRelationInfoBeanDao.class).clone();
        tagRelationInfoBeanDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        userStatisticalDaoConfig = daoConfigMap.get(UserStatisticalDao.class).clone();
        userStatisticalDaoConfig.initIdentityScope(type);

        workListDaoConfig = daoConfigMap.get(WorkListDao.class).clone();
        workListDaoConfig.initIdentityScope(type);

        questionUserTypeDaoConfig = daoConfigMap.get(QuestionUserTypeDao.class).clone();
        questionUserTypeDaoConfig.initIdentityScope(type);

        workUseTimeDaoConfig = daoConfigMap.get(WorkUseTimeDao.class).clone();
        workUseTimeDaoConfig.initIdentityScope(type);

        downloadFileBeanDaoConfig = daoConfigMap.get(DownloadFileBeanDao.class).clone();
        downloadFileBeanDaoConfig.initIdentityScope(type);


        uploadFileBeanDaoConfig = daoConfigMap.get(UploadFileBeanDao.class).clone();
        uploadFileBeanDaoConfig.initIdentityScope(type);

        /***********************************************电子答题卡********************************************/
        answerSheetBeanDaoConfig = daoConfigMap.get(AnswerSheetBeanDao.class).clone();
        // The answer-sheet configs follow the same clone-then-scope rule as the rest. Their DAOs
        // get separate caches, so an AnswerSheetBean loaded here is never the same object as one
        // from another session.
        answerSheetBeanDaoConfig.initIdentityScope(type);

        doWorkRecordBeanDaoConfig = daoConfigMap.get(DoWorkRecordBeanDao.class).clone();
        doWorkRecordBeanDaoConfig.initIdentityScope(type);

        sheetShowBoardsBeanDaoConfig = daoConfigMap.get(SheetShowBoardsBeanDao.class).clone();
        sheetShowBoardsBeanDaoConfig.initIdentityScope(type);

        sheetShowBoardsListBeanDaoConfig = daoConfigMap.get(SheetShowBoardsListBeanDao.class).clone();
        sheetShowBoardsListBeanDaoConfig.initIdentityScope(type);
        /*************************************************************************************************/

        errorBookQuestionDaoConfig = daoConfigMap.get(ErrorBookQuestionDao.class).clone();
        // Error-book questions get their own config and cache, separate from the error-book answer
        // status config above. Clearing or loading one does not affect the other.
        errorBookQuestionDaoConfig.initIdentityScope(type);

        homeworkPaginateDaoConfig = daoConfigMap.get(HomeworkPaginateDao.class).clone();
        homeworkPaginateDaoConfig.initIdentityScope(type);

        leftQuestionIdsBeanDaoConfig = daoConfigMap.get(LeftQuestionIdsBeanDao.class).clone();
        leftQuestionIdsBeanDaoConfig.initIdentityScope(type);

        leftWorkBeanDaoConfig = daoConfigMap.get(LeftWorkBeanDao.class).clone();
        leftWorkBeanDaoConfig.initIdentityScope(type);

        subjectInfoDaoConfig = daoConfigMap.get(SubjectInfoDao.class).clone();
        subjectInfoDaoConfig.initIdentityScope(type);

        questionAnswerDaoConfig = daoConfigMap.get(QuestionAnswerDao.class).clone();
        questionAnswerDaoConfig.initIdentityScope(type);

        dictionaryBeanDaoConfig = daoConfigMap.get(DictionaryBeanDao.class).clone();
        dictionaryBeanDaoConfig.initIdentityScope(type);

        gradeSubjectVersionDaoConfig = daoConfigMap.get(GradeSubjectVersionDao.class).clone();
        gradeSubjectVersionDaoConfig.initIdentityScope(type);

        userSchoolConfigDaoConfig = daoConfigMap.get(UserSchoolConfigDao.class).clone();
        userSchoolConfigDaoConfig.initIdentityScope(type);

        listenTimeBeanDaoConfig = daoConfigMap.get(ListenTimeBeanDao.class).clone();
        listenTimeBeanDaoConfig.initIdentityScope(type);

        mustWatchBeanDaoConfig = daoConfigMap.get(MustWatchBeanDao.class).clone();
        mustWatchBeanDaoConfig.initIdentityScope(type);

        selectItemBeanDaoConfig = daoConfigMap.get(SelectItemBeanDao.class).clone();
        selectItemBeanDaoConfig.initIdentityScope(type);

        schoolGradeBeanDaoConfig = daoConfigMap.get(SchoolGradeBeanDao.class).clone();
        schoolGradeBeanDaoConfig.initIdentityScope(type);

        brushRecordBeanDaoConfig = daoConfigMap.get(BrushRecordBeanDao.class).clone();
        brushRecordBeanDaoConfig.initIdentityScope(type);

        resultV1DaoConfig = daoConfigMap.get(ResultV1Dao.class).clone();
        resultV1DaoConfig.initIdentityScope(type);

        showBoardsBeanDaoConfig = daoConfigMap.get(ShowBoardsBeanDao.class).clone();
        showBoardsBeanDaoConfig.initIdentityScope(type);

        showBoardsListBeanDaoConfig = daoConfigMap.get(ShowBoardsListBeanDao.class).clone();
        showBoardsListBeanDaoConfig.initIdentityScope(type);

        studentWorkV1DaoConfig = daoConfigMap.get(StudentWorkV1Dao.class).clone();
        studentWorkV1DaoConfig.initIdentityScope(type);

        topicAllV1DaoConfig = daoConfigMap.get(TopicAllV1Dao.class).clone();
        topicAllV1DaoConfig.initIdentityScope(type);

        topicV1DaoConfig = daoConfigMap.get(TopicV1Dao.class).clone();
        topicV1DaoConfig.initIdentityScope(type);

        workMonthDataBeanDaoConfig = daoConfigMap.get(WorkMonthDataBeanDao.class).clone();
        workMonthDataBeanDaoConfig.initIdentityScope(type);

        workResultBeanDaoConfig = daoConfigMap.get(WorkResultBeanDao.class).clone();
        workResultBeanDaoConfig.initIdentityScope(type);

        wrongReasonTypeDaoConfig = daoConfigMap.get(WrongReasonTypeDao.class).clone();
        wrongReasonTypeDaoConfig.initIdentityScope(type);

        handwritingBeanDaoConfig = daoConfigMap.get(HandwritingBeanDao.class).clone();
        handwritingBeanDaoConfig.initIdentityScope(type);

        workKeyVersionTagBeanDaoConfig = daoConfigMap.get(WorkKeyVersionTagBeanDao.class).clone();
        // This is the last config to be prepared. Every final config field is now assigned exactly
        // once, as the language requires, and each already holds its identity scope before any DAO
        // reads it.
        workKeyVersionTagBeanDaoConfig.initIdentityScope(type);

        // Each DAO takes its config, for table layout, statements and cache, and this session.
        // Through the session the DAO can reach the session's database and its other DAOs.
        // Building a DAO before its config's initIdentityScope call would leave it without the
        // cache chosen by the type argument.
        answerStatusBeanDao = new AnswerStatusBeanDao(answerStatusBeanDaoConfig, this);
        badQuestionDao = new BadQuestionDao(badQuestionDaoConfig, this);
        changesBeanDao = new ChangesBeanDao(changesBeanDaoConfig, this);
        checkDownloadFileBeanDao = new CheckDownloadFileBeanDao(checkDownloadFileBeanDaoConfig, this);
        choiceAnswerRecordBeanDao = new ChoiceAnswerRecordBeanDao(choiceAnswerRecordBeanDaoConfig, this);
        closeAnswerTopicDao = new CloseAnswerTopicDao(closeAnswerTopicDaoConfig, this);
        constantConfigTableBeanDao = new ConstantConfigTableBeanDao(constantConfigTableBeanDaoConfig, this);
        errorBookAnswerStatusBeanDao = new ErrorBookAnswerStatusBeanDao(errorBookAnswerStatusBeanDaoConfig, this);
        examOfflineStatisticsBeanDao = new ExamOfflineStatisticsBeanDao(examOfflineStatisticsBeanDaoConfig, this);
        examSignedStateBeanDao = new ExamSignedStateBeanDao(examSignedStateBeanDaoConfig, this);
        forHelpStateBeanDao = new ForHelpStateBeanDao(forHelpStateBeanDaoConfig, this);
        labelBeanDao = new LabelBeanDao(labelBeanDaoConfig, this);
        lectureBeanDao = new LectureBeanDao(lectureBeanDaoConfig, this);
        oldNewQuestionRealationBeanDao = new OldNewQuestionRealationBeanDao(oldNewQuestionRealationBeanDaoConfig, this);
        questionAnswerBeanDao = new QuestionAnswerBeanDao(questionAnswerBeanDaoConfig, this);
        questionBeanDao = new QuestionBeanDao(questionBeanDaoConfig, this);
        questionDetailBeanDao = new QuestionDetailBeanDao(questionDetailBeanDaoConfig, this);
        resultDao = new ResultDao(resultDaoConfig, this);
        studentWorkDao = new StudentWorkDao(studentWorkDaoConfig, this);
        tagRelationInfoBeanDao = new TagRelationInfoBeanDao(tagRelationInfoBeanDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        userStatisticalDao = new UserStatisticalDao(userStatisticalDaoConfig, this);
        workListDao = new WorkListDao(workListDaoConfig, this);
        questionUserTypeDao = new QuestionUserTypeDao(questionUserTypeDaoConfig, this);
        workUseTimeDao = new WorkUseTimeDao(workUseTimeDaoConfig, this);

        // The file-transfer DAOs are built like the others. Their records share the session
        // database but not a cache with any other entity type.
        downloadFileBeanDao = new DownloadFileBeanDao(downloadFileBeanDaoConfig, this);
        uploadFileBeanDao = new UploadFileBeanDao(uploadFileBeanDaoConfig, this);

        /***********************************************电子答题卡********************************************/
        answerSheetBeanDao = new AnswerSheetBeanDao(answerSheetBeanDaoConfig, this);
        doWorkRecordBeanDao = new DoWorkRecordBeanDao(doWorkRecordBeanDaoConfig, this);
        sheetShowBoardsBeanDao = new SheetShowBoardsBeanDao(sheetShowBoardsBeanDaoConfig, this);
        sheetShowBoardsListBeanDao = new SheetShowBoardsListBeanDao(sheetShowBoardsListBeanDaoConfig, this);
        /********************************************************************************************************/

        errorBookQuestionDao = new ErrorBookQuestionDao(errorBookQuestionDaoConfig, this);

        homeworkPaginateDao = new HomeworkPaginateDao(homeworkPaginateDaoConfig, this);
        leftQuestionIdsBeanDao = new LeftQuestionIdsBeanDao(leftQuestionIdsBeanDaoConfig, this);
        leftWorkBeanDao = new LeftWorkBeanDao(leftWorkBeanDaoConfig, this);
        subjectInfoDao = new SubjectInfoDao(subjectInfoDaoConfig, this);
        questionAnswerDao = new QuestionAnswerDao(questionAnswerDaoConfig, this);

        dictionaryBeanDao = new DictionaryBeanDao(dictionaryBeanDaoConfig, this);
        gradeSubjectVersionDao = new GradeSubjectVersionDao(gradeSubjectVersionDaoConfig, this);
        userSchoolConfigDao = new UserSchoolConfigDao(userSchoolConfigDaoConfig, this);

        listenTimeBeanDao = new ListenTimeBeanDao(listenTimeBeanDaoConfig, this);
        mustWatchBeanDao = new MustWatchBeanDao(mustWatchBeanDaoConfig, this);
        selectItemBeanDao = new SelectItemBeanDao(selectItemBeanDaoConfig, this);
        schoolGradeBeanDao = new SchoolGradeBeanDao(schoolGradeBeanDaoConfig, this);
        brushRecordBeanDao = new BrushRecordBeanDao(brushRecordBeanDaoConfig, this);
        resultV1Dao = new ResultV1Dao(resultV1DaoConfig, this);
        showBoardsBeanDao = new ShowBoardsBeanDao(showBoardsBeanDaoConfig, this);
        showBoardsListBeanDao = new ShowBoardsListBeanDao(showBoardsListBeanDaoConfig, this);
        studentWorkV1Dao = new StudentWorkV1Dao(studentWorkV1DaoConfig, this);
        topicAllV1Dao = new TopicAllV1Dao(topicAllV1DaoConfig, this);
        topicV1Dao = new TopicV1Dao(topicV1DaoConfig, this);
        workMonthDataBeanDao = new WorkMonthDataBeanDao(workMonthDataBeanDaoConfig, this);
        workResultBeanDao = new WorkResultBeanDao(workResultBeanDaoConfig, this);
        wrongReasonTypeDao = new WrongReasonTypeDao(wrongReasonTypeDaoConfig, this);
        handwritingBeanDao = new HandwritingBeanDao(handwritingBeanDaoConfig, this);
        workKeyVersionTagBeanDao = new WorkKeyVersionTagBeanDao(workKeyVersionTagBeanDaoConfig, this);
        // registerDao stores a link from entity class to DAO in the base session. This is what
        // lets generic calls such as insert(entity), update(entity), delete(entity), load(Class,
        // key), loadAll(Class) and queryBuilder(Class) reach the right DAO. The lookup uses the
        // exact class, so an entity class not registered here, or a subclass of one, is not served
        // by those generic calls.
        registerDao(AnswerStatusBean.class, answerStatusBeanDao);
        registerDao(BadQuestion.class, badQuestionDao);
        registerDao(ChangesBean.class, changesBeanDao);
        registerDao(CheckDownloadFileBean.class, checkDownloadFileBeanDao);
        registerDao(ChoiceAnswerRecordBean.class, choiceAnswerRecordBeanDao);
        registerDao(CloseAnswerTopic.class, closeAnswerTopicDao);
        registerDao(ConstantConfigTableBean.class, constantConfigTableBeanDao);
        registerDao(ErrorBookAnswerStatusBean.class, errorBookAnswerStatusBeanDao);
        registerDao(ExamOfflineStatisticsBean.class, examOfflineStatisticsBeanDao);
        registerDao(ExamSignedStateBean.class, examSignedStateBeanDao);
        registerDao(ForHelpStateBean.class, forHelpStateBeanDao);
        registerDao(LabelBean.class, labelBeanDao);
        registerDao(LectureBean.class, lectureBeanDao);
        registerDao(OldNewQuestionRealationBean.class, oldNewQuestionRealationBeanDao);
        registerDao(QuestionAnswerBean.class, questionAnswerBeanDao);
        registerDao(QuestionBean.class, questionBeanDao);
        registerDao(QuestionDetailBean.class, questionDetailBeanDao);
        registerDao(Result.class, resultDao);
        registerDao(StudentWork.class, studentWorkDao);
        registerDao(TagRelationInfoBean.class, tagRelationInfoBeanDao);
        registerDao(Topic.class, topicDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(UserStatistical.class, userStatisticalDao);
        registerDao(WorkList.class, workListDao);
        registerDao(QuestionUserType.class, questionUserTypeDao);
        registerDao(WorkUseTime.class, workUseTimeDao);

        registerDao(DownloadFileBean.class, downloadFileBeanDao);
        registerDao(UploadFileBean.class, uploadFileBeanDao);

        /***********************************************电子答题卡********************************************/
        registerDao(AnswerSheetBean.class, answerSheetBeanDao);
        registerDao(DoWorkRecordBean.class, doWorkRecordBeanDao);
        registerDao(SheetShowBoardsBean.class, sheetShowBoardsBeanDao);
        registerDao(SheetShowBoardsListBean.class, sheetShowBoardsListBeanDao);
        /********************************************************************************************************/

        registerDao(ErrorBookQuestion.class, errorBookQuestionDao);

        registerDao(HomeworkPaginate.class, homeworkPaginateDao);
        registerDao(LeftQuestionIdsBean.class, leftQuestionIdsBeanDao);
        registerDao(LeftWorkBean.class, leftWorkBeanDao);
        registerDao(SubjectInfo.class, subjectInfoDao);
        // QuestionAnswer and QuestionAnswerBean are separate classes with separate DAOs. A generic
        // session call on a QuestionAnswer object goes only to questionAnswerDao, never to
        // questionAnswerBeanDao.
        registerDao(QuestionAnswer.class, questionAnswerDao);

        registerDao(DictionaryBean.class, dictionaryBeanDao);
        registerDao(GradeSubjectVersion.class, gradeSubjectVersionDao);
        registerDao(UserSchoolConfig.class, userSchoolConfigDao);

        registerDao(ListenTimeBean.class, listenTimeBeanDao);
        registerDao(MustWatchBean.class, mustWatchBeanDao);
        registerDao(SelectItemBean.class, selectItemBeanDao);
        registerDao(SchoolGradeBean.class, schoolGradeBeanDao);
        registerDao(BrushRecordBean.class, brushRecordBeanDao);
        // ResultV1, like the other V1 classes below, is registered apart from its unsuffixed
        // counterpart. An object of one class is stored and cached only by its own DAO.
        registerDao(ResultV1.class, resultV1Dao);
        registerDao(ShowBoardsBean.class, showBoardsBeanDao);
        registerDao(ShowBoardsListBean.class, showBoardsListBeanDao);
        registerDao(StudentWorkV1.class, studentWorkV1Dao);
        registerDao(TopicAllV1.class, topicAllV1Dao);
        registerDao(TopicV1.class, topicV1Dao);
        registerDao(WorkMonthDataBean.class, workMonthDataBeanDao);
        registerDao(WorkResultBean.class, workResultBeanDao);
        registerDao(WrongReasonType.class, wrongReasonTypeDao);
        registerDao(HandwritingBean.class, handwritingBeanDao);
        // After this line every DAO built above is reachable both through its getter and through
        // the base class's class-to-DAO map. A DAO added to this class needs all four steps:
        // config, DAO, registration and a clear() line.
        registerDao(WorkKeyVersionTagBean.class, workKeyVersionTagBeanDao);
        // Closes the trace bracket opened at the start of the constructor with the same id. It is
        // reached only if every config lookup, clone and DAO construction succeeded.
        AppMethodBeat.o(5347);
    }
    
    /**
     * Empties the entity cache of each config this session owns. Nothing is deleted from the
     * database. After the call, a load of a key seen before reads the row again and returns a new
     * object, and objects handed out earlier keep their field values but are no longer the cached
     * ones. When the session was built with IdentityScopeType.None there is no cache, and each
     * call has no effect.
     */
    public void clear() {
        AppMethodBeat.i(5360);
        // Example: with Session scope, a load of key 3 returns object A, and a second load returns
        // A again from the cache. After clearIdentityScope, the next load of key 3 queries the
        // table and returns a new object B, while A still holds its old values.
        answerStatusBeanDaoConfig.clearIdentityScope();
        badQuestionDaoConfig.clearIdentityScope();
        changesBeanDaoConfig.clearIdentityScope();
        checkDownloadFileBeanDaoConfig.clearIdentityScope();
        choiceAnswerRecordBeanDaoConfig.clearIdentityScope();
        closeAnswerTopicDaoConfig.clearIdentityScope();
        constantConfigTableBeanDaoConfig.clearIdentityScope();
        errorBookAnswerStatusBeanDaoConfig.clearIdentityScope();
        examOfflineStatisticsBeanDaoConfig.clearIdentityScope();
        examSignedStateBeanDaoConfig.clearIdentityScope();
        forHelpStateBeanDaoConfig.clearIdentityScope();
        labelBeanDaoConfig.clearIdentityScope();
        lectureBeanDaoConfig.clearIdentityScope();
        oldNewQuestionRealationBeanDaoConfig.clearIdentityScope();
        questionAnswerBeanDaoConfig.clearIdentityScope();
        questionBeanDaoConfig.clearIdentityScope();
        questionDetailBeanDaoConfig.clearIdentityScope();
        resultDaoConfig.clearIdentityScope();
        studentWorkDaoConfig.clearIdentityScope();
        tagRelationInfoBeanDaoConfig.clearIdentityScope();
        topicDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        userStatisticalDaoConfig.clearIdentityScope();
        workListDaoConfig.clearIdentityScope();
        questionUserTypeDaoConfig.clearIdentityScope();
        workUseTimeDaoConfig.clearIdentityScope();

        // The download and upload caches are cleared along with the rest. Record objects loaded
        // before this call are re-read from the table on their next load.
        downloadFileBeanDaoConfig.clearIdentityScope();
        uploadFileBeanDaoConfig.clearIdentityScope();

        /***********************************************电子答题卡********************************************/
        answerSheetBeanDaoConfig.clearIdentityScope();
        doWorkRecordBeanDaoConfig.clearIdentityScope();
        sheetShowBoardsBeanDaoConfig.clearIdentityScope();
        sheetShowBoardsListBeanDaoConfig.clearIdentityScope();
        /********************************************************************************************************/

        errorBookQuestionDaoConfig.clearIdentityScope();

        homeworkPaginateDaoConfig.clearIdentityScope();
        leftQuestionIdsBeanDaoConfig.clearIdentityScope();
        leftWorkBeanDaoConfig.clearIdentityScope();
        subjectInfoDaoConfig.clearIdentityScope();
        questionAnswerDaoConfig.clearIdentityScope();

        dictionaryBeanDaoConfig.clearIdentityScope();
        gradeSubjectVersionDaoConfig.clearIdentityScope();
        userSchoolConfigDaoConfig.clearIdentityScope();

        listenTimeBeanDaoConfig.clearIdentityScope();
        mustWatchBeanDaoConfig.clearIdentityScope();
        selectItemBeanDaoConfig.clearIdentityScope();
        schoolGradeBeanDaoConfig.clearIdentityScope();
        brushRecordBeanDaoConfig.clearIdentityScope();
        resultV1DaoConfig.clearIdentityScope();
        showBoardsBeanDaoConfig.clearIdentityScope();
        showBoardsListBeanDaoConfig.clearIdentityScope();
        studentWorkV1DaoConfig.clearIdentityScope();
        topicAllV1DaoConfig.clearIdentityScope();
        topicV1DaoConfig.clearIdentityScope();
        workMonthDataBeanDaoConfig.clearIdentityScope();
        workResultBeanDaoConfig.clearIdentityScope();
        wrongReasonTypeDaoConfig.clearIdentityScope();
        handwritingBeanDaoConfig.clearIdentityScope();
        workKeyVersionTagBeanDaoConfig.clearIdentityScope();
        // Closes the trace bracket for clear(). There are no calls in between that take input, and
        // the order of the clears does not matter because each touches only its own config.
        AppMethodBeat.o(5360);
    }

    /**
     * Each getter returns the single DAO built in the constructor and never creates a new one. So
     * callers anywhere in the app that use this session share one DAO and one cache per entity
     * type. A DAO from a different session has its own cache, and objects from the two do not
     * share identity.
     */
    public AnswerStatusBeanDao getAnswerStatusBeanDao() {
        return answerStatusBeanDao;
    }

    public BadQuestionDao getBadQuestionDao() {
        return badQuestionDao;
    }

    public ChangesBeanDao getChangesBeanDao() {
        return changesBeanDao;
    }

    public CheckDownloadFileBeanDao getCheckDownloadFileBeanDao() {
        return checkDownloadFileBeanDao;
    }

    public ChoiceAnswerRecordBeanDao getChoiceAnswerRecordBeanDao() {
        return choiceAnswerRecordBeanDao;
    }

    public CloseAnswerTopicDao getCloseAnswerTopicDao() {
        return closeAnswerTopicDao;
    }

    public ConstantConfigTableBeanDao getConstantConfigTableBeanDao() {
        return constantConfigTableBeanDao;
    }

    public ErrorBookAnswerStatusBeanDao getErrorBookAnswerStatusBeanDao() {
        return errorBookAnswerStatusBeanDao;
    }

    public ExamOfflineStatisticsBeanDao getExamOfflineStatisticsBeanDao() {
        return examOfflineStatisticsBeanDao;
    }

    public ExamSignedStateBeanDao getExamSignedStateBeanDao() {
        return examSignedStateBeanDao;
    }

    public ForHelpStateBeanDao getForHelpStateBeanDao() {
        return forHelpStateBeanDao;
    }

    public LabelBeanDao getLabelBeanDao() {
        return labelBeanDao;
    }

    public LectureBeanDao getLectureBeanDao() {
        return lectureBeanDao;
    }

    public OldNewQuestionRealationBeanDao getOldNewQuestionRealationBeanDao() {
        return oldNewQuestionRealationBeanDao;
    }

    public QuestionAnswerBeanDao getQuestionAnswerBeanDao() {
        return questionAnswerBeanDao;
    }

    /**
     * Writes through this DAO, such as insert or update, go to the shared database and, with
     * Session scope, also put the object into this session's cache. A later load of the same key
     * then returns that same object until clear() runs.
     */
    public QuestionBeanDao getQuestionBeanDao() {
        return questionBeanDao;
    }

    public QuestionDetailBeanDao getQuestionDetailBeanDao() {
        return questionDetailBeanDao;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public StudentWorkDao getStudentWorkDao() {
        return studentWorkDao;
    }

    public TagRelationInfoBeanDao getTagRelationInfoBeanDao() {
        return tagRelationInfoBeanDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public UserStatisticalDao getUserStatisticalDao() {
        return userStatisticalDao;
    }

    public WorkListDao getWorkListDao() {
        return workListDao;
    }

    public QuestionUserTypeDao getQuestionUserTypeDao() {
        return questionUserTypeDao;
    }

    public WorkUseTimeDao getWorkUseTimeDao() {
        return workUseTimeDao;
    }

    public DownloadFileBeanDao getDownloadFileBeanDao() {
        return downloadFileBeanDao;
    }

    public UploadFileBeanDao getUploadFileBeanDao() {
        return uploadFileBeanDao;
    }

    /**
     * The answer-sheet DAOs returned from here and the next three getters use caches cleared by
     * the same clear() call as every other DAO in this session.
     */
    public AnswerSheetBeanDao getAnswerSheetBeanDao() {
        return answerSheetBeanDao;
    }

    public DoWorkRecordBeanDao getDoWorkRecordBeanDao() {
        return doWorkRecordBeanDao;
    }

    public SheetShowBoardsBeanDao getSheetShowBoardsBeanDao() {
        return sheetShowBoardsBeanDao;
    }

    public SheetShowBoardsListBeanDao getSheetShowBoardsListBeanDao() {
        return sheetShowBoardsListBeanDao;
    }

    public ErrorBookQuestionDao getErrorBookQuestionDao() {
        return errorBookQuestionDao;
    }

    public HomeworkPaginateDao getHomeworkPaginateDao() {
        return homeworkPaginateDao;
    }

    public LeftQuestionIdsBeanDao getLeftQuestionIdsBeanDao() {
        return leftQuestionIdsBeanDao;
    }

    public LeftWorkBeanDao getLeftWorkBeanDao() {
        return leftWorkBeanDao;
    }

    public SubjectInfoDao getSubjectInfoDao() {
        return subjectInfoDao;
    }

    public QuestionAnswerDao getQuestionAnswerDao() {
        return questionAnswerDao;
    }

    /**
     * Dictionary, grade-subject-version and school-config DAOs follow the same rule. Each getter
     * returns the instance fixed at construction, so holding a reference across calls is the same
     * as calling the getter again.
     */
    public DictionaryBeanDao getDictionaryBeanDao() {
        return dictionaryBeanDao;
    }

    public GradeSubjectVersionDao getGradeSubjectVersionDao() {
        return gradeSubjectVersionDao;
    }

    public UserSchoolConfigDao getUserSchoolConfigDao() {
        return userSchoolConfigDao;
    }

    public ListenTimeBeanDao getListenTimeBeanDao() {
        return listenTimeBeanDao;
    }

    public MustWatchBeanDao getMustWatchBeanDao() {
        return mustWatchBeanDao;
    }

    public SelectItemBeanDao getSelectItemBeanDao() {
        return selectItemBeanDao;
    }

    public SchoolGradeBeanDao getSchoolGradeBeanDao() {
        return schoolGradeBeanDao;
    }

    public BrushRecordBeanDao getBrushRecordBeanDao() {
        return brushRecordBeanDao;
    }

    public ResultV1Dao getResultV1Dao() {
        return resultV1Dao;
    }

    public ShowBoardsBeanDao getShowBoardsBeanDao() {
        return showBoardsBeanDao;
    }

    public ShowBoardsListBeanDao getShowBoardsListBeanDao() {
        return showBoardsListBeanDao;
    }

    public StudentWorkV1Dao getStudentWorkV1Dao() {
        return studentWorkV1Dao;
    }

    public TopicAllV1Dao getTopicAllV1Dao() {
        return topicAllV1Dao;
    }

    public TopicV1Dao getTopicV1Dao() {
        return topicV1Dao;
    }

    public WorkMonthDataBeanDao getWorkMonthDataBeanDao() {
        return workMonthDataBeanDao;
    }

    public WorkResultBeanDao getWorkResultBeanDao() {
        return workResultBeanDao;
    }

    public WrongReasonTypeDao getWrongReasonTypeDao() {
        return wrongReasonTypeDao;
    }

    public HandwritingBeanDao getHandwritingBeanDao() {
        return handwritingBeanDao;
    }

    /**
     * This is the last getter, for the DAO registered last. Like the others it returns a final
     * field, so it needs no locking to read once the constructor has returned.
     */
    public WorkKeyVersionTagBeanDao getWorkKeyVersionTagBeanDao() {
        return workKeyVersionTagBeanDao;
    }
}
