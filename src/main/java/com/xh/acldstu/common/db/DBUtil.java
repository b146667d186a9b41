/*
 * Builds the table-access helpers the rest of the app uses. Each public getter gets one greenDAO
 * DAO from DBCore's DAO session, wraps it in a matching *Function object and returns that object.
 * Most getters first clear the DAO's in-memory entity cache with detachAll. Two strategies sit
 * side by side: some getters build a new Function on every call, and others build it once, keep it
 * in a static field and hand back that same object on every later call. Most public getters take
 * their DAO from a private helper, and most methods are bracketed by AppMethodBeat.i and
 * AppMethodBeat.o calls that pass the same number.
 */
package com.xh.acldstu.common.db;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.common.db.function.AnswerSheetBeanFunction;
import com.xh.acldstu.common.db.function.AnswerStatusBeanFunction;
import com.xh.acldstu.common.db.function.BadQuestionFunction;
import com.xh.acldstu.common.db.function.BrushRecordBeanFunction;
import com.xh.acldstu.common.db.function.CheckDownloadFileFunction;
import com.xh.acldstu.common.db.function.ChoiceAnswerChangeFunction;
import com.xh.acldstu.common.db.function.CloseAnswerTopicFunction;
import com.xh.acldstu.common.db.function.DictionaryFunction;
import com.xh.acldstu.common.db.function.DoWorkRecordBeanFunction;
import com.xh.acldstu.common.db.function.DownloadFileBeanFunction;
import com.xh.acldstu.common.db.function.ErrorBookAnswerFunction;
import com.xh.acldstu.common.db.function.ErrorBookQuestionFunction;
import com.xh.acldstu.common.db.function.ExamOfflineStatisticsFunction;
import com.xh.acldstu.common.db.function.ExamSignedStateBeanFunction;
import com.xh.acldstu.common.db.function.ForHelpStateFunction;
import com.xh.acldstu.common.db.function.GradeSubjectVersionFunction;
import com.xh.acldstu.common.db.function.HandwritingBeanFunction;
import com.xh.acldstu.common.db.function.HomeworkPaginateFunction;
import com.xh.acldstu.common.db.function.KnowledgeNodeFunction;
import com.xh.acldstu.common.db.function.LectureFunction;
import com.xh.acldstu.common.db.function.LeftQuestionIdsBeanFunction;
import com.xh.acldstu.common.db.function.LeftWorkBeanFunction;
import com.xh.acldstu.common.db.function.ListenTimeFunction;
import com.xh.acldstu.common.db.function.MustWatchFunction;
import com.xh.acldstu.common.db.function.OldNewQuestionRelationBeanFunction;
import com.xh.acldstu.common.db.function.QuestionAnswerBeanFunction;
import com.xh.acldstu.common.db.function.QuestionAnswerFunction;
import com.xh.acldstu.common.db.function.QuestionBeanFunction;
import com.xh.acldstu.common.db.function.QuestionDetailBeanFunction;
import com.xh.acldstu.common.db.function.QuestionUserTypeFunction;
import com.xh.acldstu.common.db.function.ResultFunction;
import com.xh.acldstu.common.db.function.ResultV1Function;
import com.xh.acldstu.common.db.function.SchoolGradeBeanFunction;
import com.xh.acldstu.common.db.function.SelectItemBeanFunction;
import com.xh.acldstu.common.db.function.SheetShowBoardsFunction;
import com.xh.acldstu.common.db.function.SheetShowBoardsListFunction;
import com.xh.acldstu.common.db.function.ShowBoardsFunction;
import com.xh.acldstu.common.db.function.ShowBoardsListFunction;
import com.xh.acldstu.common.db.function.StudentWorkFunction;
import com.xh.acldstu.common.db.function.StudentWorkV1Function;
import com.xh.acldstu.common.db.function.SubjectInfoFunction;
import com.xh.acldstu.common.db.function.TagRelationInfoBeanFunction;
import com.xh.acldstu.common.db.function.TopicAllV1Function;
import com.xh.acldstu.common.db.function.TopicFunction;
import com.xh.acldstu.common.db.function.TopicV1Function;
import com.xh.acldstu.common.db.function.UploadFileBeanFunction;
import com.xh.acldstu.common.db.function.UserInfoFunction;
import com.xh.acldstu.common.db.function.UserSchoolConfigFunction;
import com.xh.acldstu.common.db.function.UserStatisticalFunction;
import com.xh.acldstu.common.db.function.WorkKeyVersionTagFunction;
import com.xh.acldstu.common.db.function.WorkListFunction;
import com.xh.acldstu.common.db.function.WorkMonthDataFunction;
import com.xh.acldstu.common.db.function.WorkResultFunction;
import com.xh.acldstu.common.db.function.WorkUserTimeFunction;
import com.xh.acldstu.common.db.function.WrongReasonTypeFunction;
import com.xh.acldstu.greendao.AnswerSheetBeanDao;
import com.xh.acldstu.greendao.AnswerStatusBeanDao;
import com.xh.acldstu.greendao.BadQuestionDao;
import com.xh.acldstu.greendao.BrushRecordBeanDao;
import com.xh.acldstu.greendao.ChangesBeanDao;
import com.xh.acldstu.greendao.CheckDownloadFileBeanDao;
import com.xh.acldstu.greendao.ChoiceAnswerRecordBeanDao;
import com.xh.acldstu.greendao.CloseAnswerTopicDao;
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
import com.xh.acldstu.greendao.SchoolGradeBeanDao;
import com.xh.acldstu.greendao.SelectItemBeanDao;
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

/**
 * Every member is static, so callers reach the getters through the class name without an instance,
 * and the cache fields below are shared by all of those callers.
 */
public class DBUtil {
    /**
     * Cache slots for the lazily built functions. Each starts null and is assigned by its own
     * getter on the first call. Nothing in this class sets one back to null, so every later call
     * gets that first instance along with the DAO it was built around.
     */
    private static DictionaryFunction dictionaryService;
    private static SubjectInfoFunction subjectInfoService;
    private static HomeworkPaginateFunction homeworkPaginateService;
    private static LeftQuestionIdsBeanFunction leftQuestionIdsBeanService;
    private static LeftWorkBeanFunction leftWorkBeanService;
    private static GradeSubjectVersionFunction gradeSubjectService;
    private static ForHelpStateFunction forHelpStateService;
    private static QuestionAnswerFunction questionAnswerService;
    private static WorkListFunction workListService;
    private static UserInfoFunction sUserInfoFunction;
    private static UserStatisticalFunction sUserStatisticalFunction;
    private static LectureFunction sLectureFunction;
    private static MustWatchFunction mustWatchService;
    private static ErrorBookQuestionFunction errorBookQuestionFunction;
    private static ErrorBookAnswerFunction errorBookAnswerFunction;
    private static ExamSignedStateBeanFunction examSignedStateBeanFunction;
    private static ChoiceAnswerChangeFunction choiceAnswerChangeFunction;
    private static DoWorkRecordBeanFunction doWorkRecordBeanFunction;
    private static AnswerStatusBeanFunction answerStatusBeanFunction;
    private static AnswerSheetBeanFunction answerSheetBeanFunction;
    private static OldNewQuestionRelationBeanFunction oldNewQuestionRelationBeanFunction;
    private static WrongReasonTypeFunction mWrongReasonTypeFunction;
    private static CheckDownloadFileFunction mCheckDownloadFileFunction;
    /**
     * Filled by getWorkUseTimeService, which fetches and detaches its DAO inline instead of going
     * through a private helper as the other cached getters do.
     */
    private static WorkUserTimeFunction workUseTime;
    private static ExamOfflineStatisticsFunction examOfflineStatisticsService;
    private static TagRelationInfoBeanFunction mTagRelationInfoBeanFunction;
    private static UserSchoolConfigFunction userSchoolConfigFunction;
    private static WorkResultFunction mWorkResultFunction;
    private static WorkMonthDataFunction mWorkMonthDataFunction;

    /**
     * 添加handwriting表数据库操作类
     *
     * @return
     */
    private static HandwritingBeanDao getHandwritingBeanDao() {
        // Entry mark for AppMethodBeat tracing. The matching AppMethodBeat.o below passes the same
        // number, and every traced method in this class places that exit call just before its
        // return.
        AppMethodBeat.i(4987);
        HandwritingBeanDao dao = DBCore.getDaoSession().getHandwritingBeanDao();
        // detachAll empties this DAO's identity scope. Later loads through it then build fresh
        // entity objects from the stored rows instead of returning instances already held in
        // memory, including ones that were changed in code but never saved.
        dao.detachAll();
        AppMethodBeat.o(4987);
        return dao;
    }

    /**
     * Same steps as getHandwritingBeanDao: fetch from the session, detach, trace and return. Only
     * the DAO type and the trace number differ.
     */
    private static WorkKeyVersionTagBeanDao getWorkKeyVersionTagBeanDao() {
        AppMethodBeat.i(4989);
        WorkKeyVersionTagBeanDao dao = DBCore.getDaoSession().getWorkKeyVersionTagBeanDao();
        dao.detachAll();
        AppMethodBeat.o(4989);
        return dao;
    }

    public static HandwritingBeanFunction getHandwritingService() {
        // Uncached getter: no static field is involved, so every call constructs a new
        // HandwritingBeanFunction around a DAO that was detached moments before.
        AppMethodBeat.i(4991);
        // Calling this twice yields two distinct function objects, and each call clears the DAO's
        // identity scope once more before wrapping it.
        HandwritingBeanFunction handwritingBeanService = new HandwritingBeanFunction(getHandwritingBeanDao());
        AppMethodBeat.o(4991);
        return handwritingBeanService;
    }

    public static WorkKeyVersionTagFunction getWorkKeyVersionTagService() {
        // Uncached in the same way as getHandwritingService, so each call repeats the session
        // lookup and the detach inside getWorkKeyVersionTagBeanDao.
        AppMethodBeat.i(4992);
        WorkKeyVersionTagFunction workKeyVersionTagFunction = new WorkKeyVersionTagFunction(getWorkKeyVersionTagBeanDao());
        AppMethodBeat.o(4992);
        return workKeyVersionTagFunction;
    }

    /**
     * 添加badQuestion表数据库操作类
     *
     * @return
     */
    private static BadQuestionDao getBadQuestionDao() {
        // getBadQuestionService is uncached, so this lookup and detach run on each of its calls,
        // not only the first.
        AppMethodBeat.i(4994);
        BadQuestionDao dao = DBCore.getDaoSession().getBadQuestionDao();
        dao.detachAll();
        AppMethodBeat.o(4994);
        return dao;
    }

    public static BadQuestionFunction getBadQuestionService() {
        // A new BadQuestionFunction is returned each time. Callers that keep one around hold their
        // own instance, separate from the ones other callers receive.
        AppMethodBeat.i(4995);
        BadQuestionFunction badQuestionService = new BadQuestionFunction(getBadQuestionDao());
        AppMethodBeat.o(4995);
        return badQuestionService;
    }

    /**
     * 添加QuestionBean表数据库操作类
     *
     * @return
     */
    private static QuestionBeanDao getQuestionBeanDao() {
        // Because getQuestionBeanService calls this on every request, the identity scope is
        // cleared each time a QuestionBeanFunction is handed out.
        AppMethodBeat.i(4997);
        QuestionBeanDao dao = DBCore.getDaoSession().getQuestionBeanDao();
        dao.detachAll();
        AppMethodBeat.o(4997);
        return dao;
    }

    public static QuestionBeanFunction getQuestionBeanService() {
        AppMethodBeat.i(4999);
        QuestionBeanFunction questionBeanService = new QuestionBeanFunction(getQuestionBeanDao());
        AppMethodBeat.o(4999);
        return questionBeanService;
    }

    private static QuestionAnswerBeanDao getQuestionAnswerBeanDao() {
        // QuestionAnswerBeanDao is a different DAO from QuestionAnswerDao further down. This one
        // feeds the uncached getQuestionAnswerBeanService, and the other feeds the cached
        // getQuestionAnswerService.
        AppMethodBeat.i(5002);
        QuestionAnswerBeanDao dao = DBCore.getDaoSession().getQuestionAnswerBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5002);
        return dao;
    }

    public static QuestionAnswerBeanFunction getQuestionAnswerBeanService() {
        AppMethodBeat.i(5005);
        QuestionAnswerBeanFunction questionAnswerBeanService = new QuestionAnswerBeanFunction(getQuestionAnswerBeanDao());
        AppMethodBeat.o(5005);
        return questionAnswerBeanService;
    }


    private static QuestionUserTypeDao getQuestionUserTypeDao() {
        // Feeds the uncached getQuestionUserTypeService, so the detach repeats on every request
        // for that service.
        AppMethodBeat.i(5007);
        QuestionUserTypeDao dao = DBCore.getDaoSession().getQuestionUserTypeDao();
        dao.detachAll();
        AppMethodBeat.o(5007);
        return dao;
    }

    public static QuestionUserTypeFunction getQuestionUserTypeService() {
        AppMethodBeat.i(5010);
        QuestionUserTypeFunction questionUserTypeService = new QuestionUserTypeFunction(getQuestionUserTypeDao());
        AppMethodBeat.o(5010);
        return questionUserTypeService;
    }

    private static StudentWorkV1Dao getStudentWorkV1Dao() {
        // This V1 DAO is distinct from StudentWorkDao, which getStudentWorkService uses. Both of
        // those services are uncached.
        AppMethodBeat.i(5011);
        StudentWorkV1Dao dao = DBCore.getDaoSession().getStudentWorkV1Dao();
        dao.detachAll();
        AppMethodBeat.o(5011);
        return dao;
    }

    public static StudentWorkV1Function getStudentWorkV1Service() {
        AppMethodBeat.i(5014);
        StudentWorkV1Function studentWorkService = new StudentWorkV1Function(getStudentWorkV1Dao());
        AppMethodBeat.o(5014);
        return studentWorkService;
    }

    private static ShowBoardsBeanDao getShowBoardsDao() {
        // The getter pairs for the four board DAOs (ShowBoards, SheetShowBoards and their List
        // variants) all follow the uncached pattern: a new function per call over a freshly
        // detached DAO.
        AppMethodBeat.i(5016);
        ShowBoardsBeanDao dao = DBCore.getDaoSession().getShowBoardsBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5016);
        return dao;
    }

    public static ShowBoardsFunction getShowBoardService() {
        // The public getter name uses the singular ShowBoard while the DAO getter uses ShowBoards.
        // Callers must use getShowBoardService as written.
        AppMethodBeat.i(5017);
        ShowBoardsFunction showBoardsServiceService = new ShowBoardsFunction(getShowBoardsDao());
        AppMethodBeat.o(5017);
        return showBoardsServiceService;
    }

    private static SheetShowBoardsBeanDao getSheetShowBoardsDao() {
        AppMethodBeat.i(5019);
        SheetShowBoardsBeanDao dao = DBCore.getDaoSession().getSheetShowBoardsBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5019);
        return dao;
    }

    public static SheetShowBoardsFunction getSheetShowBoardService() {
        // The local is named sheetboardsServiceService but holds a SheetShowBoardsFunction. It is
        // a fresh object on each call.
        AppMethodBeat.i(5020);
        SheetShowBoardsFunction sheetboardsServiceService = new SheetShowBoardsFunction(getSheetShowBoardsDao());
        AppMethodBeat.o(5020);
        return sheetboardsServiceService;
    }

    private static ShowBoardsListBeanDao getShowBoardsListDao() {
        AppMethodBeat.i(5023);
        ShowBoardsListBeanDao dao = DBCore.getDaoSession().getShowBoardsListBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5023);
        return dao;
    }

    public static ShowBoardsListFunction getShowBoardsListService() {
        AppMethodBeat.i(5024);
        ShowBoardsListFunction showBoardsServiceService = new ShowBoardsListFunction(getShowBoardsListDao());
        AppMethodBeat.o(5024);
        return showBoardsServiceService;
    }

    private static SheetShowBoardsListBeanDao getSheetShowBoardsListDao() {
        // List variant of the sheet board DAO, detached on every call to
        // getSheetShowBoardsListService.
        AppMethodBeat.i(5026);
        SheetShowBoardsListBeanDao dao = DBCore.getDaoSession().getSheetShowBoardsListBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5026);
        return dao;
    }

    public static SheetShowBoardsListFunction getSheetShowBoardsListService() {
        AppMethodBeat.i(5028);
        SheetShowBoardsListFunction sheetboardsServiceService = new SheetShowBoardsListFunction(getSheetShowBoardsListDao());
        AppMethodBeat.o(5028);
        return sheetboardsServiceService;
    }


    private static TopicAllV1Dao getTopicAllV1Dao() {
        // The TopicAllV1, TopicV1 and ResultV1 getters below are uncached in the same way. Each is
        // separate from the non-V1 TopicDao and ResultDao, which getTopicService and
        // getResultService use.
        AppMethodBeat.i(5030);
        TopicAllV1Dao dao = DBCore.getDaoSession().getTopicAllV1Dao();
        dao.detachAll();
        AppMethodBeat.o(5030);
        return dao;
    }

    public static TopicAllV1Function getTopicAllV1Service() {
        AppMethodBeat.i(5032);
        TopicAllV1Function topicAllV1Service = new TopicAllV1Function(getTopicAllV1Dao());
        AppMethodBeat.o(5032);
        return topicAllV1Service;
    }

    private static TopicV1Dao getTopicV1Dao() {
        AppMethodBeat.i(5034);
        TopicV1Dao dao = DBCore.getDaoSession().getTopicV1Dao();
        dao.detachAll();
        AppMethodBeat.o(5034);
        return dao;
    }

    public static TopicV1Function getTopicV1Service() {
        // Builds a new TopicV1Function each call. The local name topicService does not refer to
        // getTopicService's TopicFunction.
        AppMethodBeat.i(5035);
        TopicV1Function topicService = new TopicV1Function(getTopicV1Dao());
        AppMethodBeat.o(5035);
        return topicService;
    }

    private static ResultV1Dao getResultV1Dao() {
        // Detached on every call to getResultV1Service, because that service has no cache field.
        AppMethodBeat.i(5038);
        ResultV1Dao dao = DBCore.getDaoSession().getResultV1Dao();
        dao.detachAll();
        AppMethodBeat.o(5038);
        return dao;
    }

    public static ResultV1Function getResultV1Service() {
        AppMethodBeat.i(5039);
        ResultV1Function resultService = new ResultV1Function(getResultV1Dao());
        AppMethodBeat.o(5039);
        return resultService;
    }


    private static CheckDownloadFileBeanDao getCheckDownloadFileDao() {
        // Runs only while getCheckDownloadFileService finds its cache empty, so this DAO is
        // detached once per cached function, not once per request.
        AppMethodBeat.i(5040);
        CheckDownloadFileBeanDao dao = DBCore.getDaoSession().getCheckDownloadFileBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5040);
        return dao;
    }

    public static CheckDownloadFileFunction getCheckDownloadFileService() {
        // First cached getter. The function is built on the first call and stored in
        // mCheckDownloadFileFunction, and every later call skips the DAO lookup entirely.
        AppMethodBeat.i(5045);
        // Null means no function has been built yet. On the first call the field is null, so the
        // DAO is detached and the new function is stored. On the second call the field is
        // non-null, so the same object is returned without touching the DAO.
        if (mCheckDownloadFileFunction == null) {
            mCheckDownloadFileFunction = new CheckDownloadFileFunction(getCheckDownloadFileDao());
        }
        // Reading the field into a local lets AppMethodBeat.o run between the read and the return.
        // Every cached getter below has this same shape.
        CheckDownloadFileFunction checkDownloadFileService = mCheckDownloadFileFunction;
        AppMethodBeat.o(5045);
        return checkDownloadFileService;
    }


    private static LeftQuestionIdsBeanDao getLeftQuestionIdsBeanDao() {
        // getLeftQuestionIdsBeanService caches its function, so this detach happens only on that
        // service's first call.
        AppMethodBeat.i(5046);
        LeftQuestionIdsBeanDao dao = DBCore.getDaoSession().getLeftQuestionIdsBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5046);
        return dao;
    }

    public static LeftQuestionIdsBeanFunction getLeftQuestionIdsBeanService() {
        AppMethodBeat.i(5049);
        // Lazy cache: after the first call the stored function and the DAO inside it are reused,
        // and a later call never asks DBCore for this DAO again.
        if (leftQuestionIdsBeanService == null) {
            leftQuestionIdsBeanService = new LeftQuestionIdsBeanFunction(getLeftQuestionIdsBeanDao());
        }
        LeftQuestionIdsBeanFunction leftQService = leftQuestionIdsBeanService;
        AppMethodBeat.o(5049);
        return leftQService;
    }

    private static LeftWorkBeanDao getLeftWorkBeanDao() {
        // Reached only from the null branch of getLeftWorkBeanService.
        AppMethodBeat.i(5050);
        LeftWorkBeanDao dao = DBCore.getDaoSession().getLeftWorkBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5050);
        return dao;
    }

    public static LeftWorkBeanFunction getLeftWorkBeanService() {
        AppMethodBeat.i(5051);
        // On the first call the field is null, so it is filled with a new LeftWorkBeanFunction. On
        // later calls the field is non-null, so that same instance is returned.
        if (leftWorkBeanService == null) {
            leftWorkBeanService = new LeftWorkBeanFunction(getLeftWorkBeanDao());
        }
        LeftWorkBeanFunction leftWorkService = leftWorkBeanService;
        AppMethodBeat.o(5051);
        return leftWorkService;
    }


    private static GradeSubjectVersionDao getGradeSubjectVersionDao() {
        AppMethodBeat.i(5053);
        GradeSubjectVersionDao dao = DBCore.getDaoSession().getGradeSubjectVersionDao();
        dao.detachAll();
        AppMethodBeat.o(5053);
        return dao;
    }

    public static GradeSubjectVersionFunction getGradeSubjectVersionService() {
        AppMethodBeat.i(5055);
        // The cache field is gradeSubjectService, while the getter is
        // getGradeSubjectVersionService. The local gradeSubjectService1 only carries the value
        // past the exit mark.
        if (gradeSubjectService == null) {
            gradeSubjectService = new GradeSubjectVersionFunction(getGradeSubjectVersionDao());
        }
        GradeSubjectVersionFunction gradeSubjectService1 = gradeSubjectService;
        AppMethodBeat.o(5055);
        return gradeSubjectService1;
    }

    private static ForHelpStateBeanDao getForHelpStateDao() {
        // Detached once, when getForHelpStateService first builds its cached function.
        AppMethodBeat.i(5058);
        ForHelpStateBeanDao dao = DBCore.getDaoSession().getForHelpStateBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5058);
        return dao;
    }

    public static ForHelpStateFunction getForHelpStateService() {
        AppMethodBeat.i(5061);
        // Once set, forHelpStateService keeps the DAO it was built with for every later caller.
        if (forHelpStateService == null) {
            forHelpStateService = new ForHelpStateFunction(getForHelpStateDao());
        }
        ForHelpStateFunction forHelpService = forHelpStateService;
        AppMethodBeat.o(5061);
        return forHelpService;
    }


    private static QuestionAnswerDao getQuestionAnswerDao() {
        // This is QuestionAnswerDao, not QuestionAnswerBeanDao, and it is detached only on first
        // use because the service below is cached.
        AppMethodBeat.i(5062);
        QuestionAnswerDao dao = DBCore.getDaoSession().getQuestionAnswerDao();
        dao.detachAll();
        AppMethodBeat.o(5062);
        return dao;
    }

    public static QuestionAnswerFunction getQuestionAnswerService() {
        AppMethodBeat.i(5066);
        // Returns the same QuestionAnswerFunction on every call after the first, unlike
        // getQuestionAnswerBeanService, which builds a new one each time.
        if (questionAnswerService == null) {
            questionAnswerService = new QuestionAnswerFunction(getQuestionAnswerDao());
        }
        QuestionAnswerFunction questionAnswerService1 = questionAnswerService;
        AppMethodBeat.o(5066);
        return questionAnswerService1;
    }

    /**
     * 添加WorkList表数据库操作类
     *
     * @return
     */
    private static WorkListDao getWorkListDao() {
        // Called only when workListService is still null, so the detach happens once per cached
        // function.
        AppMethodBeat.i(5067);
        WorkListDao dao = DBCore.getDaoSession().getWorkListDao();
        dao.detachAll();
        AppMethodBeat.o(5067);
        return dao;
    }

    public static WorkListFunction getWorkListService() {
        AppMethodBeat.i(5070);
        // On the first call the field is null, so the DAO is detached and a WorkListFunction is
        // built and stored. On the second call the field is non-null, so the stored function is
        // returned with no session lookup and no detach.
        if (workListService == null) {
            workListService = new WorkListFunction(getWorkListDao());
        }
        WorkListFunction workListService1 = workListService;
        AppMethodBeat.o(5070);
        return workListService1;
    }

    /**
     * 添加QuestionDetailBean表数据库操作类
     *
     * @return
     */
    private static QuestionDetailBeanDao getQuestionDetailBeanDao() {
        // Feeds the uncached getQuestionDetailBeanService, so this detach repeats on every request
        // for that service.
        AppMethodBeat.i(5071);
        QuestionDetailBeanDao dao = DBCore.getDaoSession().getQuestionDetailBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5071);
        return dao;
    }

    public static QuestionDetailBeanFunction getQuestionDetailBeanService() {
        // Each call returns a new QuestionDetailBeanFunction. No cache field exists for this type.
        AppMethodBeat.i(5073);
        QuestionDetailBeanFunction questionDetailBeanService = new QuestionDetailBeanFunction(getQuestionDetailBeanDao());
        AppMethodBeat.o(5073);
        return questionDetailBeanService;
    }

    /**
     * 添加userinfo表
     *
     * @return
     */
    private static UserInfoDao getUserInfoDao() {
        // Used only by getUserInfoService's first call, because the resulting function is cached
        // in sUserInfoFunction.
        AppMethodBeat.i(5074);
        UserInfoDao dao = DBCore.getDaoSession().getUserInfoDao();
        dao.detachAll();
        AppMethodBeat.o(5074);
        return dao;
    }

    public static UserInfoFunction getUserInfoService() {
        AppMethodBeat.i(5077);
        // Cached: all callers share one UserInfoFunction once it has been created.
        if (sUserInfoFunction == null) {
            sUserInfoFunction = new UserInfoFunction(getUserInfoDao());
        }
        UserInfoFunction userInfoService = sUserInfoFunction;
        AppMethodBeat.o(5077);
        return userInfoService;
    }

    /**
     * 添加用户统计表
     *
     * @return
     */
    private static UserStatisticalDao getUserStatisticalDao() {
        // Detached only when sUserStatisticalFunction is first created.
        AppMethodBeat.i(5079);
        UserStatisticalDao dao = DBCore.getDaoSession().getUserStatisticalDao();
        dao.detachAll();
        AppMethodBeat.o(5079);
        return dao;
    }

    public static UserStatisticalFunction getUserStatisticalService() {
        AppMethodBeat.i(5081);
        // After the first call, the same UserStatisticalFunction and its DAO are returned to every
        // caller.
        if (sUserStatisticalFunction == null) {
            sUserStatisticalFunction = new UserStatisticalFunction(getUserStatisticalDao());
        }
        UserStatisticalFunction userStatisticalService = sUserStatisticalFunction;
        AppMethodBeat.o(5081);
        return userStatisticalService;
    }

    /**
     * 学生作业表数据库操作类
     *
     * @return
     */
    private static StudentWorkDao getStudentWorkDao() {
        // StudentWorkDao, TopicDao and ResultDao are fetched here, while their public getters sit
        // further down. Java resolves static methods regardless of the order in which they are
        // declared.
        AppMethodBeat.i(5083);
        StudentWorkDao dao = DBCore.getDaoSession().getStudentWorkDao();
        dao.detachAll();
        AppMethodBeat.o(5083);
        return dao;
    }

    /**
     * 话题表数据库操作类
     *
     * @return
     */
    private static TopicDao getTopicDao() {
        // Serves getTopicService, which is uncached, so this runs on every call to it.
        AppMethodBeat.i(5085);
        TopicDao dao = DBCore.getDaoSession().getTopicDao();
        dao.detachAll();
        AppMethodBeat.o(5085);
        return dao;
    }

    /**
     * 作业批改信息表数据库操作类
     *
     * @return
     */
    private static ResultDao getResultDao() {
        // Serves the uncached getResultService, so a detach happens per request.
        AppMethodBeat.i(5087);
        ResultDao dao = DBCore.getDaoSession().getResultDao();
        dao.detachAll();
        AppMethodBeat.o(5087);
        return dao;
    }

    public static StudentWorkFunction getStudentWorkService() {
        // Uncached, like getStudentWorkV1Service: each call gets a new StudentWorkFunction over a
        // freshly detached StudentWorkDao.
        AppMethodBeat.i(5088);
        StudentWorkFunction studentWorkService = new StudentWorkFunction(getStudentWorkDao());
        AppMethodBeat.o(5088);
        return studentWorkService;
    }

    /**
     * 下载文件表数据库操作类
     *
     * @return
     */
    private static DownloadFileBeanDao getDownloadFileBeanDao() {
        // Detached on every call to getDownloadFileBeanService, which keeps no cache.
        AppMethodBeat.i(5090);
        DownloadFileBeanDao dao = DBCore.getDaoSession().getDownloadFileBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5090);
        return dao;
    }

    /**
     * 上传文件表数据库操作类
     *
     * @return
     */
    private static UploadFileBeanDao getUploadFileBeanDao() {
        // Detached on every call to getUploadFileBeanService, which keeps no cache.
        AppMethodBeat.i(5091);
        UploadFileBeanDao dao = DBCore.getDaoSession().getUploadFileBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5091);
        return dao;
    }

    public static TopicFunction getTopicService() {
        // getTopicService, getResultService, getDownloadFileBeanService and
        // getUploadFileBeanService are all uncached, so each call produces a new function and
        // repeats the detach on its DAO.
        AppMethodBeat.i(5092);
        TopicFunction topicServiceService = new TopicFunction(getTopicDao());
        AppMethodBeat.o(5092);
        return topicServiceService;
    }

    public static ResultFunction getResultService() {
        AppMethodBeat.i(5093);
        ResultFunction resultServiceService = new ResultFunction(getResultDao());
        AppMethodBeat.o(5093);
        return resultServiceService;
    }

    public static DownloadFileBeanFunction getDownloadFileBeanService() {
        AppMethodBeat.i(5094);
        DownloadFileBeanFunction downloadFileBeanService = new DownloadFileBeanFunction(getDownloadFileBeanDao());
        AppMethodBeat.o(5094);
        return downloadFileBeanService;
    }

    public static UploadFileBeanFunction getUploadFileBeanService() {
        AppMethodBeat.i(5096);
        UploadFileBeanFunction uploadFileBeanService = new UploadFileBeanFunction(getUploadFileBeanDao());
        AppMethodBeat.o(5096);
        return uploadFileBeanService;
    }

    public static CloseAnswerTopicFunction getCloseAnswerTopicService() {
        // Uncached. It calls getCloseAnswerTopicDao, which is declared just below it.
        AppMethodBeat.i(5098);
        CloseAnswerTopicFunction closeAnswerTopicService = new CloseAnswerTopicFunction(getCloseAnswerTopicDao());
        AppMethodBeat.o(5098);
        return closeAnswerTopicService;
    }

    /**
     * 关闭答题话题表数据库操作类
     *
     * @return
     */
    private static CloseAnswerTopicDao getCloseAnswerTopicDao() {
        // Runs on each getCloseAnswerTopicService call, because that service is rebuilt every
        // time.
        AppMethodBeat.i(5101);
        CloseAnswerTopicDao dao = DBCore.getDaoSession().getCloseAnswerTopicDao();
        dao.detachAll();
        AppMethodBeat.o(5101);
        return dao;
    }

    /**
     * 字典表数据库操作类
     *
     * @return
     */
    private static DictionaryBeanDao getDictionaryBeanDao() {
        // Detached once, when getDictionaryService first fills dictionaryService.
        AppMethodBeat.i(5104);
        DictionaryBeanDao dao = DBCore.getDaoSession().getDictionaryBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5104);
        return dao;
    }

    public static DictionaryFunction getDictionaryService() {
        AppMethodBeat.i(5106);
        // Cached: the DictionaryFunction built on the first call is returned to every later
        // caller.
        if (dictionaryService == null) {
            dictionaryService = new DictionaryFunction(getDictionaryBeanDao());
        }
        DictionaryFunction dictionaryService1 = dictionaryService;
        AppMethodBeat.o(5106);
        return dictionaryService1;
    }


    /**
     * 学科表数据库操作类
     *
     * @return
     */
    private static SubjectInfoDao getSubjectInfoDao() {
        // Used only while subjectInfoService is still null.
        AppMethodBeat.i(5109);
        SubjectInfoDao dao = DBCore.getDaoSession().getSubjectInfoDao();
        dao.detachAll();
        AppMethodBeat.o(5109);
        return dao;
    }

    public static SubjectInfoFunction getSubjectInfoService() {
        AppMethodBeat.i(5111);
        // Once set, the field keeps returning the same SubjectInfoFunction, so its DAO is never
        // fetched or detached again through this class.
        if (subjectInfoService == null) {
            subjectInfoService = new SubjectInfoFunction(getSubjectInfoDao());
        }
        SubjectInfoFunction subjectInfoService1 = subjectInfoService;
        AppMethodBeat.o(5111);
        return subjectInfoService1;
    }

    /**
     * 作业列表表数据库操作类
     *
     * @return
     */
    private static HomeworkPaginateDao getHomeworkPaginateDao() {
        // Called only by the null branch of getHomeworkPaginateService.
        AppMethodBeat.i(5113);
        HomeworkPaginateDao dao = DBCore.getDaoSession().getHomeworkPaginateDao();
        dao.detachAll();
        AppMethodBeat.o(5113);
        return dao;
    }

    public static HomeworkPaginateFunction getHomeworkPaginateService() {
        AppMethodBeat.i(5117);
        // Cached: a single HomeworkPaginateFunction serves every caller after the first call.
        if (homeworkPaginateService == null) {
            homeworkPaginateService = new HomeworkPaginateFunction(getHomeworkPaginateDao());
        }
        HomeworkPaginateFunction homeworkPaginateService1 = homeworkPaginateService;
        AppMethodBeat.o(5117);
        return homeworkPaginateService1;
    }

    /**
     * lectureBean表数据库操作类
     *
     * @return
     */
    private static LectureBeanDao getLectureBeanDao() {
        // Detached once, when sLectureFunction is first created.
        AppMethodBeat.i(5119);
        LectureBeanDao dao = DBCore.getDaoSession().getLectureBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5119);
        return dao;
    }

    public static LectureFunction getLectureService() {
        AppMethodBeat.i(5122);
        // After the first call, the lookup of LectureBeanDao is skipped and the stored
        // LectureFunction is returned.
        if (sLectureFunction == null) {
            sLectureFunction = new LectureFunction(getLectureBeanDao());
        }
        LectureFunction lectureService = sLectureFunction;
        AppMethodBeat.o(5122);
        return lectureService;
    }

    /**
     * 视频播放时实时更新的数据表
     *
     * @return
     */
    private static ListenTimeBeanDao getListenTimeDao() {
        // Feeds getListenTimeService, which is uncached, so this detach happens on every call.
        AppMethodBeat.i(5124);
        ListenTimeBeanDao dao = DBCore.getDaoSession().getListenTimeBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5124);
        return dao;
    }

    public static ListenTimeFunction getListenTimeService() {
        // Uncached even though the getters around it cache: every call detaches the DAO and builds
        // a new ListenTimeFunction.
        AppMethodBeat.i(5127);
        ListenTimeFunction listenTimeFunction = new ListenTimeFunction(getListenTimeDao());
        AppMethodBeat.o(5127);
        return listenTimeFunction;
    }

    public static WrongReasonTypeFunction getWrongReasonTypeFunction() {
        // Cached, but its DAO comes from getWrongReasonTypeDao, which does not call detachAll.
        // Entities already in that DAO's identity scope stay there when the function is built.
        AppMethodBeat.i(5129);
        if (mWrongReasonTypeFunction == null) {
            mWrongReasonTypeFunction = new WrongReasonTypeFunction(getWrongReasonTypeDao());
        }
        WrongReasonTypeFunction reasonTypeFunction = mWrongReasonTypeFunction;
        AppMethodBeat.o(5129);
        return reasonTypeFunction;
    }

    /**
     * 错题本原因表（用户自己选择）
     *
     * @return
     */
    private static WrongReasonTypeDao getWrongReasonTypeDao() {
        // Fetches and traces only. Unlike most DAO getters here, it does not call detachAll.
        AppMethodBeat.i(5131);
        WrongReasonTypeDao dao = DBCore.getDaoSession().getWrongReasonTypeDao();
        AppMethodBeat.o(5131);
        return dao;
    }

    /**
     * 旧-新关系对应表
     *
     * @return
     */
    private static OldNewQuestionRealationBeanDao getOldNewQuestionRealationBeanDao() {
        // The DAO and public getter keep the Realation spelling, while the function type and cache
        // field use Relation. Callers call getOldNewQuestionRealationBeanService as written.
        AppMethodBeat.i(5133);
        OldNewQuestionRealationBeanDao dao = DBCore.getDaoSession().getOldNewQuestionRealationBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5133);
        return dao;
    }

    public static OldNewQuestionRelationBeanFunction getOldNewQuestionRealationBeanService() {
        AppMethodBeat.i(5134);
        // Null only before the first call. After that, the stored function is returned and this
        // DAO getter is not reached again.
        if (oldNewQuestionRelationBeanFunction == null) {
            oldNewQuestionRelationBeanFunction = new OldNewQuestionRelationBeanFunction(getOldNewQuestionRealationBeanDao());
        }
        OldNewQuestionRelationBeanFunction oldNewQuestionService = oldNewQuestionRelationBeanFunction;
        AppMethodBeat.o(5134);
        return oldNewQuestionService;
    }

    /**
     * 答题卡
     *
     * @return
     */
    private static AnswerSheetBeanDao getAnswerSheetBeanDao() {
        // Detached once, when answerSheetBeanFunction is first built.
        AppMethodBeat.i(5135);
        AnswerSheetBeanDao dao = DBCore.getDaoSession().getAnswerSheetBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5135);
        return dao;
    }

    public static AnswerSheetBeanFunction getAnswerSheetBeanService() {
        AppMethodBeat.i(5138);
        // Cached: every caller after the first gets the same AnswerSheetBeanFunction.
        if (answerSheetBeanFunction == null) {
            answerSheetBeanFunction = new AnswerSheetBeanFunction(getAnswerSheetBeanDao());
        }
        AnswerSheetBeanFunction sheetBeanFunction = answerSheetBeanFunction;
        AppMethodBeat.o(5138);
        return sheetBeanFunction;
    }

    /**
     * 签到
     *
     * @return
     */
    private static ExamSignedStateBeanDao getExamSignedStateBeanDao() {
        // Called only when examSignedStateBeanFunction is still null.
        AppMethodBeat.i(5142);
        ExamSignedStateBeanDao dao = DBCore.getDaoSession().getExamSignedStateBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5142);
        return dao;
    }

    public static ExamSignedStateBeanFunction getExamSignedStateService() {
        AppMethodBeat.i(5146);
        // Once filled, the field serves every later call with the same
        // ExamSignedStateBeanFunction.
        if (examSignedStateBeanFunction == null) {
            examSignedStateBeanFunction = new ExamSignedStateBeanFunction(getExamSignedStateBeanDao());
        }
        ExamSignedStateBeanFunction stateBeanFunction = examSignedStateBeanFunction;
        AppMethodBeat.o(5146);
        return stateBeanFunction;
    }

    /**
     * 作业操作记录表
     *
     * @return
     */
    private static DoWorkRecordBeanDao getDoWorkRecordBeanDao() {
        // No detachAll here, so the DAO keeps any entities already loaded into its identity scope
        // when getDoWorkRecordBeanService first wraps it.
        AppMethodBeat.i(5149);
        DoWorkRecordBeanDao dao = DBCore.getDaoSession().getDoWorkRecordBeanDao();
        AppMethodBeat.o(5149);
        return dao;
    }

    public static DoWorkRecordBeanFunction getDoWorkRecordBeanService() {
        AppMethodBeat.i(5151);
        // Cached, so the DAO above is fetched only once, on the first call.
        if (doWorkRecordBeanFunction == null) {
            doWorkRecordBeanFunction = new DoWorkRecordBeanFunction(getDoWorkRecordBeanDao());
        }
        DoWorkRecordBeanFunction recordBeanFunction = doWorkRecordBeanFunction;
        AppMethodBeat.o(5151);
        return recordBeanFunction;
    }

    private static WorkResultBeanDao getWorkResultBeanDao() {
        // Detached once, on the first call of getWorkResultService.
        AppMethodBeat.i(5152);
        WorkResultBeanDao workResultBeanDao = DBCore.getDaoSession().getWorkResultBeanDao();
        workResultBeanDao.detachAll();
        AppMethodBeat.o(5152);
        return workResultBeanDao;
    }

    public static WorkResultFunction getWorkResultService() {
        AppMethodBeat.i(5156);
        // Cached in mWorkResultFunction. Later calls skip the DAO lookup entirely.
        if (mWorkResultFunction == null) {
            mWorkResultFunction = new WorkResultFunction(getWorkResultBeanDao());
        }
        WorkResultFunction resultFunction = mWorkResultFunction;
        AppMethodBeat.o(5156);
        return resultFunction;
    }

    /**
     * 本月的学习情况
     * @return
     */
    private static WorkMonthDataBeanDao getWorkMonthDataDao() {
        // Reached only when mWorkMonthDataFunction is still null.
        AppMethodBeat.i(5158);
        WorkMonthDataBeanDao workMonthDataBeanDao = DBCore.getDaoSession().getWorkMonthDataBeanDao();
        workMonthDataBeanDao.detachAll();
        AppMethodBeat.o(5158);
        return workMonthDataBeanDao;
    }

    public static WorkMonthDataFunction getWorkMonthDataService(){
        AppMethodBeat.i(5159);
        // On the first call the function is built and stored. On later calls the stored
        // WorkMonthDataFunction is returned.
        if (mWorkMonthDataFunction==null){
            mWorkMonthDataFunction = new WorkMonthDataFunction(getWorkMonthDataDao());
        }
        WorkMonthDataFunction monthDataFunction = mWorkMonthDataFunction;
        AppMethodBeat.o(5159);
        return monthDataFunction;
    }

    /**
     * 用户配置信息
     *
     * @return
     */
    private static UserSchoolConfigDao getUserSchoolConfigDao() {
        // Detached once, when userSchoolConfigFunction is first created.
        AppMethodBeat.i(5161);
        UserSchoolConfigDao dao = DBCore.getDaoSession().getUserSchoolConfigDao();
        dao.detachAll();
        AppMethodBeat.o(5161);
        return dao;
    }

    public static UserSchoolConfigFunction getUserSchoolConfigService() {
        AppMethodBeat.i(5164);
        // Cached: every caller after the first shares one UserSchoolConfigFunction.
        if (userSchoolConfigFunction == null) {
            userSchoolConfigFunction = new UserSchoolConfigFunction(getUserSchoolConfigDao());
        }
        UserSchoolConfigFunction schoolConfigFunction = userSchoolConfigFunction;
        AppMethodBeat.o(5164);
        return schoolConfigFunction;
    }

    /**
     * 教辅请求 离线考试试卷统计
     *
     * @return
     */
    private static ExamOfflineStatisticsBeanDao getExamOfflineStatisticsBeanDao() {
        // Called only from the null branch of getExamOfflineStatisticsService.
        AppMethodBeat.i(5168);
        ExamOfflineStatisticsBeanDao dao = DBCore.getDaoSession().getExamOfflineStatisticsBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5168);
        return dao;
    }

    public static ExamOfflineStatisticsFunction getExamOfflineStatisticsService() {
        AppMethodBeat.i(5170);
        // After the first call, the stored ExamOfflineStatisticsFunction is returned without
        // touching the DAO.
        if (examOfflineStatisticsService == null) {
            examOfflineStatisticsService = new ExamOfflineStatisticsFunction(getExamOfflineStatisticsBeanDao());
        }
        ExamOfflineStatisticsFunction statisticsService = examOfflineStatisticsService;
        AppMethodBeat.o(5170);
        return statisticsService;
    }

    /**
     * 学生必看数据表
     *
     * @return
     */
    private static MustWatchBeanDao getMustWatchBeanDao() {
        // Detached once, when mustWatchService is first built.
        AppMethodBeat.i(5173);
        MustWatchBeanDao dao = DBCore.getDaoSession().getMustWatchBeanDao();
        dao.detachAll();
        AppMethodBeat.o(5173);
        return dao;
    }

    public static MustWatchFunction getMustWatchService() {
        AppMethodBeat.i(5174);
        // Cached: one MustWatchFunction is shared after the first call.
        if (mustWatchService == null) {
            mustWatchService = new MustWatchFunction(getMustWatchBeanDao());
        }
        MustWatchFunction useTime = mustWatchService;
        AppMethodBeat.o(5174);
        return useTime;
    }

    /**
     * 错题本试题表
     *
     * @return
     */
    private static ErrorBookQuestionDao getErrorBookDao() {
        // Used only while errorBookQuestionFunction is still null.
        AppMethodBeat.i(5177);
        ErrorBookQuestionDao questionDao = DBCore.getDaoSession().getErrorBookQuestionDao();
        questionDao.detachAll();
        AppMethodBeat.o(5177);
        return questionDao;
    }

    public static ErrorBookQuestionFunction getErrorBookQuestionService() {
        AppMethodBeat.i(5182);
        // Once set, the same ErrorBookQuestionFunction and its DAO serve every later caller.
        if (errorBookQuestionFunction == null) {
            errorBookQuestionFunction = new ErrorBookQuestionFunction(getErrorBookDao());
        }
        ErrorBookQuestionFunction function = errorBookQuestionFunction;
        AppMethodBeat.o(5182);
        return function;
    }

    /**
     * 错题本答题状态表
     *
     * @return
     */
    private static ErrorBookAnswerStatusBeanDao getErrorBookAnswerDao() {
        // deleteAll removes the rows from the database itself, not just the in-memory entity
        // cache, so nothing stored in this table before this call survives it.
        AppMethodBeat.i(5185);
        ErrorBookAnswerStatusBeanDao statusBeanDao = DBCore.getDaoSession().getErrorBookAnswerStatusBeanDao();
        // 获取时清空表中已有数据
        statusBeanDao.deleteAll();
        AppMethodBeat.o(5185);
        return statusBeanDao;
    }

    public static ErrorBookAnswerFunction getErrorBookAnswerStateService() {
        // Because the function is cached, the table wipe in getErrorBookAnswerDao runs once for
        // the life of the cache field. For example, the first call empties the table and stores
        // the function. Rows saved afterwards are still there on the second and later calls,
        // because the DAO getter is not reached again.
        AppMethodBeat.i(5187);
        if (errorBookAnswerFunction == null) {
            errorBookAnswerFunction = new ErrorBookAnswerFunction(getErrorBookAnswerDao());
        }
        ErrorBookAnswerFunction answerFunction = errorBookAnswerFunction;
        AppMethodBeat.o(5187);
        return answerFunction;
    }

    /**
     *  选择答案状态保存
     * @return
     */
    private static AnswerStatusBeanDao getAnswerStatusBeanDao() {
        // Detached once, when answerStatusBeanFunction is first built.
        AppMethodBeat.i(5188);
        AnswerStatusBeanDao statusBeanDao = DBCore.getDaoSession().getAnswerStatusBeanDao();
        statusBeanDao.detachAll();
        AppMethodBeat.o(5188);
        return statusBeanDao;
    }

    public static AnswerStatusBeanFunction getAnswerStatusBeanService() {
        AppMethodBeat.i(5191);
        // Cached: all later callers get the same AnswerStatusBeanFunction.
        if (answerStatusBeanFunction == null) {
            answerStatusBeanFunction = new AnswerStatusBeanFunction(getAnswerStatusBeanDao());
        }
        AnswerStatusBeanFunction beanFunction = answerStatusBeanFunction;
        AppMethodBeat.o(5191);
        return beanFunction;
    }

    /**
     * 学生选择答案
     * @return
     */
    private static ChoiceAnswerRecordBeanDao getChoiceAnswerRecordBeanDao() {
        // Detached once, when getChoiceAnswerChangeFunction first fills its cache.
        AppMethodBeat.i(5192);
        ChoiceAnswerRecordBeanDao recordBeanDao = DBCore.getDaoSession().getChoiceAnswerRecordBeanDao();
        recordBeanDao.detachAll();
        AppMethodBeat.o(5192);
        return recordBeanDao;
    }
    public static ChoiceAnswerChangeFunction getChoiceAnswerChangeFunction() {
        AppMethodBeat.i(5196);
        // On the first call the function is built over ChoiceAnswerRecordBeanDao and stored. Every
        // later call returns that stored object.
        if (choiceAnswerChangeFunction == null) {
            choiceAnswerChangeFunction = new ChoiceAnswerChangeFunction(getChoiceAnswerRecordBeanDao());
        }
        ChoiceAnswerChangeFunction changeFunction = choiceAnswerChangeFunction;
        AppMethodBeat.o(5196);
        return changeFunction;
    }

    public static WorkUserTimeFunction getWorkUseTimeService() {
        AppMethodBeat.i(5199);
        if (workUseTime == null) {
            // The DAO lookup is inside the null check, so WorkUseTimeDao is fetched and detached
            // only on the first call. The same holds for the helper-based cached getters.
            WorkUseTimeDao workUseTimeDao = DBCore.getDaoSession().getWorkUseTimeDao();
            workUseTimeDao.detachAll();
            workUseTime = new WorkUserTimeFunction(workUseTimeDao);
        }
        WorkUserTimeFunction timeFunction = workUseTime;
        AppMethodBeat.o(5199);
        return timeFunction;

    }

    public static TagRelationInfoBeanFunction getTagRelationInfoBeanFunction() {
        AppMethodBeat.i(5202);
        // Cached. getTagRelationInfoBeanDao, declared below, detaches the DAO just before it is
        // wrapped on the first call.
        if (mTagRelationInfoBeanFunction == null) {
            mTagRelationInfoBeanFunction = new TagRelationInfoBeanFunction(getTagRelationInfoBeanDao());
        }
        TagRelationInfoBeanFunction beanFunction = mTagRelationInfoBeanFunction;
        AppMethodBeat.o(5202);
        return beanFunction;
    }
    private static TagRelationInfoBeanDao getTagRelationInfoBeanDao(){
        // Reached only when mTagRelationInfoBeanFunction is still null.
        AppMethodBeat.i(5204);
        TagRelationInfoBeanDao tagRelationInfoBeanDao = DBCore.getDaoSession().getTagRelationInfoBeanDao();
        tagRelationInfoBeanDao.detachAll();
        AppMethodBeat.o(5204);
        return tagRelationInfoBeanDao;
    }

    /**
     * 知识图谱节点表. Uncached: a new function and a detached DAO on every call.
     */
    public static KnowledgeNodeFunction getKnowledgeNodeService() {
        // This getter and the three after it have no AppMethodBeat marks, so their calls are not
        // recorded by that tracing. KnowledgeNodeFunction is built over ChangesBeanDao.
        ChangesBeanDao dao = DBCore.getDaoSession().getChangesBeanDao();
        // Detaching here means the new function does not start with entity instances that were
        // cached in this DAO's identity scope before the call.
        dao.detachAll();
        return new KnowledgeNodeFunction(dao);
    }

    /**
     * 已选择的年级和教材. Uncached: a new function and a detached DAO on every call.
     */
    public static SelectItemBeanFunction getSelectedItemService() {
        // Every call detaches SelectItemBeanDao, which also affects anything else holding that
        // same DAO object.
        SelectItemBeanDao dao = DBCore.getDaoSession().getSelectItemBeanDao();
        dao.detachAll();
        return new SelectItemBeanFunction(dao);
    }

    /**
     * 学校的年级教材. Uncached: a new function and a detached DAO on every call.
     */
    public static SchoolGradeBeanFunction getSchoolGradeService() {
        // Same steps as getSelectedItemService, applied to SchoolGradeBeanDao.
        SchoolGradeBeanDao dao = DBCore.getDaoSession().getSchoolGradeBeanDao();
        dao.detachAll();
        return new SchoolGradeBeanFunction(dao);
    }

    /**
     * 狂刷错题记录. Uncached: a new function and a detached DAO on every call.
     */
    public static BrushRecordBeanFunction getBrushRecordBeanService() {
        // The returned BrushRecordBeanFunction is new each time. No cache field exists for it.
        BrushRecordBeanDao dao = DBCore.getDaoSession().getBrushRecordBeanDao();
        dao.detachAll();
        return new BrushRecordBeanFunction(dao);
    }

}
