/*
 * Collects the app-wide constants of a student homework client: log tags, page sizes, preference
 * keys, REST endpoint paths, web base addresses and groups of int codes for work, topic, answer
 * and layout states. Most fields are compile-time literals. The two dialog widths and the per-user
 * preference keys are computed once, when the class initializes, from application resources and
 * the user id current at that moment. getH5Url is the only method; it picks a web base address on
 * each call, from service discovery or the stored user's environment, and uses the WebUrl
 * addresses as its results. Several strings carry %s or %d placeholders for String.format.
 */
package com.xh.acldstu.common.constants;

import android.text.TextUtils;

import com.xh.acldstu.R;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.xhcore.common.http.XHMicroServer;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Literal String and int fields here are inlined into callers at compile time and do not trigger
 * class initialization. Reading TANCHUANG_WIDTH, any LIMIT_* key or the homework-time keys does,
 * and that needs XhStuApplication to be set up first.
 */
public class Constants {
    public static final String TAG_WEL = "启动页==>";
    public static final String TAG_MINE = "我的==>";
    public static final String TAG_UPLOAD = "上传==>";
    public static final String TAG_WRONGTIKU = "错题库==>";
    public static final String TAG_LOG = "执行流程";
    public static final String TAG_SUBMIT = "作业上传==>";
    public static final String TAG_ROUTE = "路由==>";
    /**
     * Two page sizes: 10 items for general lists and 20 for the work list, as their names
     * indicate.
     */
    public static final int PAGE_SIZE = 10;
    public static final int PAGE_SIZE_WORK = 20;
    public static final int MAX_QUERY_PARAM_COUNT = 900;
    public static final String BROWSE_IMG_TOAST = "browse_img_toast";  /*浏览大图提示框*/
    public static final String QUESTION_TYPE = "questionType";  /* 题型*/
    public static final String DIFFICULT_LEVEL = "difficultLevel";  /* 难度等级*/
    public static final String SORT_QUESTION = "题型排序";  /* 题型排序*/
    public static final String SUBJECT = "SUBJECT";
    public static final String TIME_SORT = "TimeSort";
    public static final String ALL_CHOICE = "全选";
    public static final String SORT_TIME_DESC = "时间降序";
    public static final String SORT_TIME_ASC = "时间升序";
    public static final String NO_ALL_CHOICE = "取消";
    public static final String DEEPLEARING_SAVE_SUBJECT = "deeplearingSubject";
    public static final String HOME_PAGE_CONFIG = "homePageConfig";
    public static final String AUDIOS_ASSETS = "AudiosAssets";
    public static final String KEY_PROOFREAD_TIME = "KEY_PROOFREAD_TIME";
    public static final long MIN_CHANGE_INTERVAL_BY_DO_WORK_TOPIC = 400;  // 连续点击间隔时间
    /**
     * 4 hours × 60 minutes × 60 seconds × 1000 gives 14,400,000, so this value is in milliseconds;
     * it fits easily in an int.
     */
    public static final int MAX_QUESTION_SAVE_TIME = 14400000;  // 题目学情等数据在服务器的最大保存时间 4小时
    /**
     * IS_MONTH_TAG, IS_LANDSCAPE_MODE, OPEN_STATE, DELETE_DATA and CHECKED all equal 1, so a
     * stored or passed int alone does not show which of these flags it was compared against.
     */
    public static final int IS_MONTH_TAG = 1;  //是否是按月组织的作业类型
    public static final int IS_LANDSCAPE_MODE = 1;  //是否是横屏模式
    public static final String SEPARATOR_WRONG_ID = ",";
    public static final String ARESPON = "com.xh.arespunc";
    public static final int OPEN_STATE = 1;
    public static final int DELETE_DATA = 1;
    public static final int CHECKED = 1;
    /**
     * getDimension returns a float already scaled by screen density, and the cast drops any
     * fraction. For example, at density 1.5 this gives 720.0 and becomes 720, and a value of
     * 720.75 would also become 720.
     */
    public static final int TANCHUANG_WIDTH = (int) XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.dp_480);
    /** Width of the large dialogs (the question-and-answer dialog), resolved like TANCHUANG_WIDTH. */
    public static final int LARGE_TANCHUANG_WIDTH = (int) XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.dp_800);
    /**
     * 作答过程
     * 1、答案输入完成
     * 2、听力文件上传完成
     * 3、批注文件上传完成
     */
    public static final String KEY_SUBSECTION_STU_DOING = "<<<<<sectionIndex>>>>>";
    public static final String PLAYER_PACK_NAME = "com.zalnerex.cwpplayer";  //云播放器包名
    /**
     * Arguments go in the order studentWorkId, then userId. For example, String.format with 12 and
     * 7 gives "KEY_STUDENT_WORK_STATE_12_7", and swapping the arguments gives a different key that
     * finds nothing stored.
     */
    public static final String KEY_STUDENT_WORK_STATE = "KEY_STUDENT_WORK_STATE_%s_%s";  //作业详情状态 %1$s studentWorkId,%2$s userId
    /**
     * Uses the same argument order as the work-state key. The two prefixes differ, so a state key
     * and an answer-state key for the same work and user never coincide.
     */
    public static final String KEY_STUDENT_WORK_ANSWER_STATE = "KEY_STUDENT_WORK_ANSWER_STATE_%s_%s";  //作业批改评语,客观题批改结果等 %1$s studentWorkId,%2$s userId
    /**
     * The user id is appended with no separator when the class initializes. For example, id 42
     * gives "limit_work_start_time42". Because the field is static final, a user who signs in
     * later in the same process still gets the first id's keys.
     */
    public static final String LIMIT_WORK_START_TIME = "limit_work_start_time" + XhStuApplication.getXHUserId();  //作业开始时间
    public static final String LIMIT_WORK_LIMIT_TIME = "limit_work_limit_time" + XhStuApplication.getXHUserId();  //作业限制时间
    public static final String LIMIT_WORK_END_TIME = "limit_work_end_time" + XhStuApplication.getXHUserId();
    /**
     * Editing any stored key literal here leaves values already saved under the old key
     * unreachable.
     */
    public static final String LIMIT_OLD_TO_NEW_VERSION = "limit_old_to_new_version" + XhStuApplication.getXHUserId();  //判断新旧版本用
    public static final String ACCESSORY_TIME = "accessory_time";
    public static final String DIR_ZALNEREX = "zalnerex";
    public static final String KEY_README_TYPE = "key_readme_type";  // 使用手册类型
    /**
     * Each warning key below is paired with a LAST_ key holding the time of the previous request.
     * All of them get the same user-id suffix at class initialization.
     * LAST_UN_FINISH_HOME_WORK_UPDATE_TIME uses "date_time" in its literal where the others use
     * "update_time"; the literal is the real key, so it must stay as written.
     */
    public static final String UN_FINISH_HOME_WORK_UPDATE_TIME = "un_finish_home_work_update_time" + XhStuApplication.getXHUserId();  // 本学期未完成作业warning 单位：天
    public static final String LAST_UN_FINISH_HOME_WORK_UPDATE_TIME = "last_un_finish_home_work_date_time" + XhStuApplication.getXHUserId();  //上次请求未完成作业的时间
    public static final String UN_RESIVE_HOME_WORK_UPDATE_TIME = "un_resive_home_work_update_time" + XhStuApplication.getXHUserId();  // 本学期未领取作业warning 单位：天
    public static final String LAST_UN_RESIVE_HOME_WORK_UPDATE_TIME = "last_un_resive_home_work_update_time" + XhStuApplication.getXHUserId();  //上次请求未领取作业的时间
    public static final String UN_RESIVE_EXAM_UPDATE_TIME = "un_resive_exam_update_time" + XhStuApplication.getXHUserId();
    public static final String LAST_UN_RESIVE_EXAM_UPDATE_TIME = "last_un_resive_exam_update_time" + XhStuApplication.getXHUserId();

    /* 根据当前用户所在环境返回h5地址，无用户时返回线上地址 */
    public static String getH5Url() {
        // The address discovery gives for this app's code comes first. Without one, environment 2
        // maps to test, 3 to develop and 4 to pre-release; any other value, or no stored user at
        // all, falls back to the release address.
        String discovered = XHMicroServer.getInstance().getActualIp("CA103001");
        // TextUtils.isEmpty is true for both null and "", so either result falls through to the
        // stored-user lookup.
        if (!TextUtils.isEmpty(discovered)) {
            return discovered;
        }
        // The user is read again on every call and nothing is cached, so the returned address can
        // change between calls if the stored user or its environment changes.
        CPVDUser user = CPVDUserData.getUser(XhStuApplication.mContext);
        if (user != null) {
            switch (user.getEnvironment()) {
                case 2:
                    return WebUrl.TEST_H5_URL;
                case 3:
                    return WebUrl.DEVELOP_H5_URL;
                case 4:
                    return WebUrl.PRE_RELEASE_H5_URL;
                default:
                    return WebUrl.RELEASE_H5_URL;
            }
        }
        return WebUrl.RELEASE_H5_URL;
    }

    /**
     * Paths with %s take any argument, but those with %d (the review data, knowledge tree and
     * help-state paths) need an integral argument. Passing a String to them makes String.format
     * throw IllegalFormatConversionException. Paths with two placeholders take their arguments in
     * the order the path segments name them.
     */
    public interface RequestUrl {
        /*首页本周作业*/
        String HOME_STUDENT_WORKS = "/v1/s/studentWorks/home";

        /*首页本月作业*/
        String STUDENT_WORKS_OF_MONTH = "/api/v3/pub/s/studentWorks/students/%s/overview";

        /**
         * Takes a single placeholder; together with the student-work paths above it, it is a
         * relative path with no host.
         */
        String STUDENT_WORK_NO_HAND_IN_COUNT = "/v3/s/studentWorks/%s/no/handIn";

        /*首页本周作业*/
        String STUDENT_WORKS_OF_WEEK = "/api/v3/pub/s/studentWorks/students/%s/home";

        /*本周作业首页新手提示*/
        String STUDENT_WORKS_HINT = "/api/v3/pub/s/studentWorks/students/%s/hint";

        /*学生本学期未完成作业*/
        String STUDENT_UN_FINISH_HOME_WORK = "/api/v3/pub/s/studentWorks/students/%s/noHandIn";

        /* 获取班级科目信息 */
        String GET_SUBJECT_LIST_URL = "/api/v3/pub/s/subjects/students/%s/allOverview";

        /* 获取班级科目成绩趋势 */
        String GET_SUBJECT_SCORE_TREND_URL = "/api/v3/pub/s/subjects/students/%s/detail";

        /* 餐桌列表 */
        String GET_SHOW_BOARDS = "/v2/s/showBoards/";

        /* 数据词典 */
        String DICTIONARY_DATA_EXTEND = "/api/v3/pub/s/users/%s/extend";

        /* 作业列表 */
        String GET_WORK_LIST = "/v3/s/studentWorks/";

        /* 作业详情 */
        String GET_STUDENT_WORK_URL = "/v3/s/studentWorks/%s/";

        /* 作业粗评 */
        String GET_LECTURES_URL = "/v2/t/topics/work/%s/lectures";

        /* 作业粗评 新接口 */
        String GET_WORK_LECTURES_URL = "/v2/t/topics/lectures/questionIdList/";

        /* 通知服务器作业粗评时间 */
        String LECTURE_UPDATE_TIME = "/v2/s/studentWorks/%s/lectureTimes/";

        /* 上传 */
        String UPLOAD_STUDENT_WORK_URL = "/v2/s/studentWorks/";
        /* 上传修改答案 */
        String UPLOAD_STUDENT_REVISE_URL = "/v2/s/studentWorks/emend/";
        /* 公共接口—获取用户信息 */
        String GET_USER_INFO_URL = "/v2/t/users/%s/student/";

        /* 公共接口—设置作业已阅读状态 */
        String PUT_WATCH_STATE_URL = "/v2/s/studentWorks/%s/users/%s/watchState";

        /* 个人科目统计 */
        String GET_SUBJECT_STATISTICS = "/v2/t/userStatistical/personalSubject/";

        /* 识别回传 */
        String PUT_SUBMIT_SHEET_WORK = "/v1/s/scanWorks/users/%s/submit/";

        /* 识别详情 */
        String GET_SHEET_CARD_DETAIL = "/v1/t/scanWorks/works/";

        /* 复习数据 */
        String GET_REVIEW_WORK_DATA = "/v1/s/scanWorks/works/%s/users/%d/";

        /* 获取单个还有该接口批量获取且带题干、正确答案、试题解析等等 */
        String GET_SINGLE_WORK = "/api/v3/s/studentWorks/get";

        /* 错题库返回上一页</br>*/
        String GET_LEFT_WORK_LIST_NEW = "/v3/s/studentWorks/wrongTopic/student/";

        /* 获取家长不可见题目ID</br>*/
        String GET_UPDATED_QUESTION = "/api/v3/topic/correct";

        /* 批量查询题目，获取家长不可见题目</br>*/
        String GET_QUESTION_BY_ID_URL = "/api/v3/questions/queryQuestions";

        /*试卷做题数据—上传*/
        String PUT_PAPER_DO_WORK_URL = "/v2/s/studentWorks/submit";

        /*试卷做题数据—回传*/
        String GET_PAPER_DO_WORK_URL = "/v2/s/studentWorks/paperWorks/%s/users/%s";

        /* 根据基础最小题库查询最新的题目 */
        String POST_CHOICE_QUESTION_IDS_NEWEST = "/api/v3/questions/updateNumber";

        /**
         * 智训推荐—获取学生某课程对应的多级标签树
         */
        String GET_STUDENT_MULTI_KNOWLEDGE_POINT_TREE = "/api/v2/students/%d/kg/tree/";

        /**
         * 班级学情-薄弱考点-获取学生薄弱知识点
         */
        String GET_STUDENT_WEAK_KNOWLEDGE_POINT = "/api/v1/students/%s/kg/nodes/";

        /**
         * 班级学情-薄弱考点-学生提交知识点过关测试
         */
        String POST_STUDENT_DO_KNOWLEDGE_WORK = "/api/v1/recommendations/weakness";

        /**
         * 智能推荐-获取学生的推荐题目
         */
        String GET_STUDENT_MULTI_KNOWLEDGE_TI_MUS = "/api/v1/recommendations/nodes";

        /**
         * 智训推荐-提交学生练习情况
         */
        String RECOMMENDATIONS_FEEDBACK = "/api/v1/recommendations/feedback";

        /**
         * 根据题目或试卷获取知识点
         */
        String GET_KNOWLEDGE_POINT_EXAMPLE = "/api/v1/tagRelations/examples";

        /**
         * 根据题目或试卷获取知识点详情
         */
        String GET_KNOWLEDGE_POINT_DETAIL = "/api/v1/tags/%s";

        /**
         * 搜作业查看讲评
         */
        String SEARCH_WORK_LECTURE = "/v1/s/studentWorks/search";

        /**
         * 查询教材和年级对应相对静态数据
         */
        String GET_SCHOOL_GRADE_RELATION = "/api/v1/groupTextBooks/school";

        /**
         * 上报错题
         */
        String REPORT_ERROR_URL = "SB103007#####/api/v1/errorManages";

        /**
         * 记录帮助功能的点击状态
         */
        String GET_STUDENT_HELP_STATE = "/v3/t/userStatistical/%d/helpState";

        /**
         * 学生作业成绩登记表
         */
        String REGIST_URL_RECORD_PREFIX = "/mobile/Student/scoreRegistry?workId=%s&studentId=%s";

        /**
         * 新版练习再练模块：获取错题记录
         */
        String WRONG_QUESTIONS_BRUSH_RECORD = "/v1/s/wrongQuestions/userId/%s/brushRecord";

        /**
         * 新版练习再练模块：进入练习
         */
        String WRONG_QUESTIONS_BRUSH_TOPIC = "/v1/s/wrongQuestions/userId/%s/brushTopic";

        /**
         * 刷题错题预览接口
         */
        String STUDENT_WORK_RESULT_REPORT = "/v3/s/studentWork/%s/result/report";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReadmeType {
        /**
         * Values for KEY_README_TYPE; 0 selects the work help and 1 the mine help.
         */
        int LOOK_WORK = 0;//作业提示类
        int MINE = 1;//我的提示类
    }

    /**
     * ABOUT_URL and both README URLs are built from H5_ZALNEREX_FILE_OSS when compiling. Changing
     * the base changes all three, but only in classes that are recompiled.
     */
    public interface WebUrl {
        /* 开发h5地址 */
        String DEVELOP_H5_URL = "http://dev.portal.example";

        /* 测试 */
        String TEST_H5_URL = "http://test.portal.example";

        /* 预发 */
        String PRE_RELEASE_H5_URL = "https://staging.portal.example";

        /* 线上 */
        String RELEASE_H5_URL = "https://portal.example";

        /* 线上oss地址 */
        String H5_ZALNEREX_FILE_OSS = "https://files.example/CA103001/";

        /* 关于我们的url */
        String ABOUT_URL = H5_ZALNEREX_FILE_OSS + "about/stu-aboutus.html";

        /* 作业使用手册url */
        String README_URL_LOOK_WORK = H5_ZALNEREX_FILE_OSS + "helpInfo/help-student1.html";

        /* 我的使用手册url */
        String README_URL_MINE = H5_ZALNEREX_FILE_OSS + "helpInfo/help-student2.html";
    }

    public @interface PaperWorkState {
        int NONE = 0; //无状态
        int NOT_SUBMIT = 1; //待提交
        int SUBMITTED = 2; //已提交
        int CORRECTED = 3; //已批改
        int FINISH = 4; //已完成
    }

    /**
     * The codes are not contiguous. BROWSE through QUESTION_BANK cover 0 to 6, EXCELLENT is 14 and
     * HELP is -1, so a range check on 0..6 leaves out both EXCELLENT and HELP.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkState {
        int BROWSE = 0;//未做
        int DOING = 1; //继续完成
        int PROOFREAD = 2; //提交讲评
        int REVISE = 3; //修改答案
        int SUBMIT = 4;//提交作业
        int FINISH = 5;//已完成
        int QUESTION_BANK = 6;//自由组卷、报告不在进入题集
        int EXCELLENT = 14;//上周好文
        int HELP = -1;//查看帮助
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TopicState {
        /**
         * 0 is the no-revision state; the three revision states follow as 1 to 3.
         */
        int NO_REVISE = 0;//无修改
        int NEED_REVISE = 1;//需要修改
        int STUDENT_REVISED = 2;//学生已修改
        int TEACHER_REVISED = 3;//老师修改
    }

    /**
     * Each constant carries a long time read through getValue. READING and LISTENING carry 0,
     * while the others carry 10000 or 30000. Reordering the constants changes ordinal() and the
     * order of values().
     */
    public enum ProofreadMaxTime {
        CHOICE(10000), //选择题
        JUDGE(10000),// 判断题
        COMPLETION_SUB(10000),//阅读理解
        COMPLETION_OBJ(10000),// 填空
        ARTS(30000), // 语文（作文）
        SCIENCE(30000), // 数学（解答）
        READING(0), // 阅读
        MIXTURE(10000),  // 综合（聚合题）
        LISTENING(0),  // 听力
        // The times with the count-down (CommonUtil.getProofreadTime's useAlternative); no other
        // value is known, so each equals its type's time above.
        COMPLETION_SUB1(10000),
        COMPLETION_OBJ1(10000),
        ARTS1(30000),
        SCIENCE1(30000);

        /**
         * Set only in the constructor and never reassigned afterwards, although it is not declared
         * final.
         */
        private long value;

        ProofreadMaxTime(long value) {
            this.value = value;
        }

        /**
         * Returns the number the constant was declared with, for example 30000 for ARTS and 0 for
         * LISTENING.
         */
        public long getValue() {
            return value;
        }
    }

    /**
     * 0 means nothing has been submitted. A half-right answer has its own code, 3, and is kept
     * apart from RIGHT and WRONG.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProofResult {
        int NONE = 0;//未提交
        int RIGHT = 1; //对
        int WRONG = 2; //错
        int HALF = 3; //半对
    }

    /**
     * The choice and judge question types share CHOICE, and the completion and solution types
     * share KEYBOARD, so this code alone cannot tell those pairs apart.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputType {
        int NONE = 0;// 未提交
        int CHOICE = 1; // 选择, 判断
        int KEYBOARD = 2; // 填空, 解答
        int WRITE = 3; // 作文
    }

    /**
     * The codes follow the stages of answering a question, from the student answering through to
     * the teacher revising the review, with 0 when nothing has been submitted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Process {
        int NONE = 0;             // 未提交
        int STUDENT_DOING = 1;  //学生答题
        int TEACHER_CORRECT = 2;  //老师批改
        int STUDENT_REVISE = 3;  //学生修改答案
        int TEACHER_REVISE = 4;  //老师修改讲评
    }

    /**
     * Codes start at 1, so 0 is not a defined area here, unlike most of the other groups, where 0
     * means none.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Area {
        int STEM = 1;   //题干
        int ANSWER = 2;  //答案
        int REVISE = 3;  //修改答案
    }

    /**
     * The five packet kinds run from 0 to 4; here 0 is a real kind, WORK_NOTE, and does not mean
     * none.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataPacketType {
        int WORK_NOTE = 0; //作业笔记
        int STUDENT_WORK_NOTE = 1; //学生作业笔记
        int TOPIC_TOTAL_CORRECT = 2; //讲评
        int TOPIC_TOTAL_REVISE = 3; //修改讲评
        int TOPIC_ANSWER = 4; //题目答案
    }

    /**
     * Actions for a collected question: feedback 0, delete 1 and merge similar questions 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
        int STU_COLLECT_FEEDBACK = 0;//反馈
        int STU_COLLECT_DELETE = 1;//删除题目
        int STU_COLLECT = 2;//合并相似题
    }

    /**
     * VerticalGravity and HorizontalGravity both use 0 for CENTER and share the range 0 to 4.
     * Since both are plain ints with source-only annotations, a vertical code passed where a
     * horizontal one is expected still compiles and runs without any error.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalGravity {
        int CENTER = 0;         //居中
        int ABOVE = 1;          //文本cv之上
        int BELOW = 2;          //文本cv之下
        int ALIGN_TOP = 3;      //顶端对齐
        int ALIGN_BOTTOM = 4;   //底端对齐
    }

    /**
     * LEFT and RIGHT place the text relative to the cv, while ALIGN_LEFT and ALIGN_RIGHT align to
     * an edge. The same split exists between ABOVE/BELOW and ALIGN_TOP/ALIGN_BOTTOM in
     * VerticalGravity.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalGravity {
        int CENTER = 0;        //居中
        int LEFT = 1;          //文本cv左边
        int RIGHT = 2;         //文本cv右边
        int ALIGN_LEFT = 3;    //左对齐
        int ALIGN_RIGHT = 4;   //右对齐
    }
}
