package com.xh.acldstu.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.bean.Result;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.greendao.QuestionAnswerDao;
import com.xh.acldstu.greendao.QuestionDetailBeanDao;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and constants with no instance state; records are read and written
 * through DBLocalUtils, DBUtil, DBUtils and DataPacketUtils.
 */
public class QuestionUtils {
    
    private static final String TAG = "QuestionUtils";
    
    /**
     * 每次检查允许勾选的最大题目数量
     */
    public static final int CHECK_MAX_QUESTION_SIZE = 200;

    /**
     * 制作Topic的List用于保存
     *
     * @param question  新题目组件所需的参数
     * @param studentWorkId  作业id
     * @return  作业Topic的列表
     */
    public static List<Topic> getTopicByQuestion(QTQuestion question, ResourceBean resourceBean, String studentWorkId) {
        AppMethodBeat.i(35);
        List<Topic> topicList = getTopicByQuestion(question, resourceBean, studentWorkId, false);
        AppMethodBeat.o(35);
        return topicList;
    }

    /**
     *
     * @param question  新题目组件所需的参数
     * @param resourceBean 题目数据来源
     * @param studentWorkId 作业id
     * @param shouldResetProof  是否要重置 proof 状态
     * @return  作业Topic的列表
     */
    public static List<Topic> getTopicByQuestion(QTQuestion question, ResourceBean resourceBean, String studentWorkId, boolean shouldResetProof){
        AppMethodBeat.i(43);
        List<Topic> topicList = new ArrayList<>();
        // A missing main content returns an empty list even when child entities exist.
        if (question == null || question.getQTQuestionEntity_2() == null || question.getQTQuestionEntity_2().getQuestionContent_2() == null){
            AppMethodBeat.o(43);
            return topicList;
        }

        // The seek-help flag is read once from the main question and stamped on every child Topic
        // as well.
        boolean isHelp = question.isSeekHelp();

        Topic topic = getTopicByQuestionEntity(question.getQTQuestionEntity_2(), resourceBean, studentWorkId, shouldResetProof, isHelp);
        if (topic != null){
            topicList.add(topic);
        }

        List<QTQuestionEntity> questionEntityList = question.getQTQuestionEntityList();
        if (questionEntityList == null){
            AppMethodBeat.o(43);
            return topicList;
        }

        // Children are paired with resource children by position, so entity i takes childList
        // element i. When the resource list is shorter, the child gets null, which leaves its
        // answer scores at 0 and its difficulty as stored.
        List<ResourceBean> childList = resourceBean.getChildList();
        int size = questionEntityList.size();
        for (int i = 0; i < size; i++){
            QTQuestionEntity entity = questionEntityList.get(i);
            ResourceBean child = null;
            if (childList != null && childList.size() > i){
                child = childList.get(i);
            }
            Topic childTopic = getTopicByQuestionEntity(entity, child, studentWorkId, shouldResetProof, isHelp);
            if (childTopic != null) topicList.add(childTopic);
        }
        AppMethodBeat.o(43);
        return topicList;
    }


    /**
     * 做题场景：根据资源包内解析出来的数据来初始化作业数据
     * @param workId 作业id
     * @param studentWorkId 班级作业id
     * @param resources 资源包内的题目数据
     */
    public static void initNewStudentTopic(String workId, String studentWorkId, List<ResourceBean> resources)
            throws NullPointerException{
        // Validates both ids first and throws NullPointerException for an empty one; a null or
        // empty resource list is a no-op. Otherwise it makes sure a StudentWork row exists and
        // drops resources whose question already has a stored Topic. It then builds fresh Topics
        // with blank stem, revise and answer results for the rest, and saves them all in one
        // saveTopicDetail call at the end.
        AppMethodBeat.i(58);
        if (TextUtils.isEmpty(workId)){
            NullPointerException exception =
                    new NullPointerException("做题场景下，初始化作业信息，但是传过来的 workId is null !!!");
            AppMethodBeat.o(58);
            throw exception;
        }
        if (TextUtils.isEmpty(studentWorkId)){
            NullPointerException exception =
                    new NullPointerException("做题场景下，初始化作业信息，但是传过来的 studentWorkId is null !!!");
            AppMethodBeat.o(58);
            throw exception;
        }
        if (resources == null || resources.size() == 0){
            AppMethodBeat.o(58);
            return;
        }

        // The StudentWork row is created only when absent; an existing row keeps its own fields,
        // including its workId.
        StudentWork studentWork = DBLocalUtils.queryStudentWork(studentWorkId);
        if (studentWork == null) {
            studentWork = new StudentWork();
            studentWork.setWorkId(workId);
            studentWork.setStudentWorkId(studentWorkId);
            DBLocalUtils.saveStudentWork(studentWork);
        }

        // Entries are removed from the list that FileUtil.clone returns, not from resources
        // itself. A null or empty clone ends the method without saving any Topic.
        List<ResourceBean> cloneList = FileUtil.clone(resources);
        if (cloneList == null || cloneList.size() == 0){
            AppMethodBeat.o(58);
            return;
        }

        // 已有做题数据的题目不再重新初始化
        List<Topic> topicList = DBLocalUtils.queryTopics(studentWorkId);
        if (topicList != null){
            for (Topic topic : topicList){
                String questionId = topic.getTopicId();
                for (ResourceBean bean : cloneList){
                    if (bean.getmQuestionInfo() != null
                            && TextUtils.equals(questionId, bean.getmQuestionInfo().getQuestionId())){
                        // Each stored Topic removes at most one resource with the same question
                        // id. The break right after remove also stops the for-each loop from
                        // continuing over the list it has just modified.
                        cloneList.remove(bean);
                        break;
                    }
                }
            }
        }

        List<Topic> newTopicList = new ArrayList<>();
        for (ResourceBean resourceBean : cloneList) {
            if (resourceBean.isTitle()){
                continue; // 标题不需要做题数据
            }
            QuestionPoolContentInfo detailBean = resourceBean.getmQuestionInfo();
            if (detailBean == null){
                continue; // 没有题目信息，不要插入
            }
            String questionId = detailBean.getQuestionId();
            Topic topic = new Topic();
            topic.setTopicId(questionId);
            topic.setStudentWorkId(studentWorkId);
            topic.setUpdate(true);
            int questionSystemType = detailBean.getQuestionSystemType();
            topic.setTopicType(questionSystemType);

            topic.setHelp(false); // 没有求助信息
            // Stem (area 1) and revise (area 3) results start blank: num 0, score 0, teacher proof
            // 0, and input type 0, which createResult stores as 3.
            topic.setStemResult(createResult(studentWorkId, questionId, 1, 0, 0L, 0, 0));
            topic.setReviseResult(createResult(studentWorkId, questionId, 3, 0, 0L, 0, 0));

            List<QuestionAnswer> answers = resourceBean.getmQuestionAnswers();
            if (answers != null){
                int size = answers.size();
                if (questionSystemType == 1 && answers.size() > 1){ // 多个答案时只生成一个答题结果
                    // For system type 1 with several answers, a single area-2 result is made with
                    // num 0, the score of the answer whose index is 0 (or 0 if there is none),
                    // input type 1 and teacher proof 2. Example: answers at indexes 0 and 1 with
                    // scores 5 and 3 give one result scored 5.
                    topic.addResult(createResult(studentWorkId, questionId, 2, 0,
                            getScore(answers, 0), 1, 2));
                }else {
                    // Otherwise each answer gives one area-2 result keyed by its own index and
                    // score, with teacher proof 2; answer input types other than 1 and 2 become 3.
                    for (QuestionAnswer answer : answers){
                        topic.addResult(createResult(studentWorkId, questionId, 2,
                                answer.getIndex(), answer.getScore(), answer.getInputType(), 2));
                    }
                    // A count mismatch between the package's answers and the Topic's results is
                    // only reported through writeException; the Topic is still added and saved.
                    if (topic.getResults() != null && topic.getResults().size() != size){
                        String message = String.format(Locale.getDefault(),
                                "QuestionUtils.initNewStudentTopic() 初始化Topic对象的时候，出现空数不一样的情况，" +
                                        "题目包中的空数为%d，Topic中的空数为%d", size, topic.getResults().size());
                        LogManager.Companion.getInstance().writeException(message);
                    }
                }
            }

            newTopicList.add(topic);
        }

        DBLocalUtils.saveTopicDetail(newTopicList);
        AppMethodBeat.o(58);
    }


    /**
     * Builds a blank Result for one area of a question. The student proof starts at 0, the teacher
     * proof takes the given value, and all four stroke strings are empty rather than null. Input
     * types other than 1 and 2, including 0, are stored as 3.
     */
    private static Result createResult(String studentWorkId, String topicId, int area, int num, long score, int inputType, int teacherProof){
        AppMethodBeat.i(63);
        Result result = new Result();
        result.setStudentWorkId(studentWorkId);
        result.setTopicId(topicId);
        result.setNum(num);
        result.setArea(area);
        result.setStudentProof(0);
        result.setTeacherProof(teacherProof);
        result.setScore(score);
        int type;
        switch (inputType){
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = 3;
                break;
        }
        result.setInputType(type);
        result.setStuDoing("");
        result.setStuRevise("");
        result.setTchCorrect("");
        result.setTchRevise("");
        AppMethodBeat.o(63);
        return result;
    }

    /**
     * Merges one view entity into the stored Topic for the same studentWorkId and question id, or
     * into a new Topic flagged for update when none is stored. The stem, revise and answer results
     * are each cleared when the entity has none, or merged through setResult otherwise; clearing
     * raises the update flag only if there was something to clear. Returns null only when the
     * entity or its content is missing.
     */
    private static Topic getTopicByQuestionEntity(QTQuestionEntity entity, ResourceBean resourceBean, String studentWorkId,
            boolean shouldResetProof, boolean isHelp){
        AppMethodBeat.i(197);
        if (entity == null || entity.getQuestionContent_2() == null) {
            AppMethodBeat.o(197);
            return null;
        }
        QTQuestionContent content = entity.getQuestionContent_2();
        String questionId = content.getQuestionId();
        // The lookup uses both studentWorkId and question id, so the same question in another
        // homework is a separate record.
        Topic topic = DBLocalUtils.queryTopicDetail(studentWorkId, questionId);
        if (topic == null) {
            topic = new Topic();
            topic.setTopicId(questionId);
            topic.setStudentWorkId(studentWorkId);
            topic.setUpdate(true);
        }
        int questionSystemType = content.getQuestionSystemType();
        topic.setTopicType(questionSystemType);
        topic.setHelp(isHelp);

        List<QuestionAnswer> answers = null;
        // Difficulty comes from the resource's property bean; with no resource or no property it
        // is left as stored.
        if (resourceBean != null){
            answers = resourceBean.getmQuestionAnswers();
            if (resourceBean.getmQuestionProperty() != null){
                topic.setDifficulty(resourceBean.getmQuestionProperty().getDifficulty());
            }
        }
        // 1、stem 题干
        QTResultEntity stem = entity.getStemData();
        if (stem == null){
            if (topic.getStemResult() != null){
                topic.setUpdate(true); // 题干结果不为 null，则需要把题干置空
                topic.setStemResult(null);
            }
        }else {
            // Stem and revise results are given score 0; only answer blanks take a score from the
            // package's answers.
            setResult(topic, stem, 1, 0L, shouldResetProof, questionSystemType);
        }

        // 2、revise 修改
        QTResultEntity revise = entity.getReviseData();
        if (revise == null){
            if (topic.getReviseResult() != null){
                topic.setUpdate(true); // 订正结果不为 null，则需要把订正置空
                topic.setReviseResult(null);
            }
        }else {
            setResult(topic, revise, 3, 0L, shouldResetProof, questionSystemType);
        }

        // 3、resultDataSparse 答题区
        SparseArray<QTResultEntity> resultDataSparse = entity.getResultDataSparse();
        List<Result> resultList = topic.getResults();
        int size = 0;
        // The assignment inside the condition captures the entry count only when the SparseArray
        // is non-null. An empty or missing array clears all stored answer results.
        if (resultDataSparse == null || (size = resultDataSparse.size()) == 0){
            if (resultList != null && resultList.size() > 0){
                topic.setUpdate(true);
                topic.setResults(null);
            }
        }else {
            // A size mismatch is logged but not corrected. setResult below adds results for new
            // indexes and never removes stored results whose index is absent from the entity.
            if (resultList == null || resultList.size() != size){
                String message = String.format(Locale.getDefault(),
                        "QuestionUtils.getTopicByQuestionEntity() 出现空数不一样的情况，" +
                                "组件中的空数为%d，Topic中的空数为%d", size, resultList == null ? 0 : resultList.size());
                LogManager.Companion.getInstance().writeException(message);
            }
            // keyAt gives the blank index that selects the score from the answers, so a blank
            // without a matching answer index scores 0. The value's own getIndex is what setResult
            // uses to find the stored Result.
            for (int i = 0; i < size; i++){
                setResult(topic, resultDataSparse.valueAt(i), 2,
                        getScore(answers, resultDataSparse.keyAt(i)), shouldResetProof, questionSystemType);
            }
        }

        AppMethodBeat.o(197);
        return topic;
    }


    /**
     * Returns the score of the first answer whose index equals the given index, or 0 when answers
     * is null or no index matches. Example: answers indexed 1 and 2 and scored 4 and 6 give 6 for
     * index 2 and 0 for index 3.
     */
    private static long getScore(List<QuestionAnswer> answers, int index){
        AppMethodBeat.i(198);
        if (answers == null){
            AppMethodBeat.o(198);
            return 0L;
        }
        for (QuestionAnswer answer : answers){
            if (answer.getIndex() == index){
                long score = answer.getScore();
                AppMethodBeat.o(198);
                return score;
            }
        }
        AppMethodBeat.o(198);
        return 0;
    }

    /**
     * Finds or creates the Result for the given area: area 2 by the entity's index, and areas 1
     * and 3 as the single stem and revise results with num 0. It then copies the entity's proof
     * mark, input type, score, image flag and stroke strings into it; any other area returns with
     * nothing changed. The update flag is raised only when the proof mark, the student stroke or
     * the student revision differs from what was stored. Teacher correction strokes, score and
     * image flag are copied without raising it.
     */
    private static void setResult(Topic topic, QTResultEntity data, int area, long score, boolean shouldResetProof, int questionSystemType){
        AppMethodBeat.i(199);
        int num = data.getIndex();
        Result result = null;
        switch (area){
            case 2:
                List<Result> results = topic.getResults();
                if (results != null){
                    for (Result rt : results){
                        // Area-2 results are matched by num; if several stored results share a
                        // num, the first one is updated.
                        if (rt.getNum() == num){
                            result = rt;
                            break;
                        }
                    }
                }
                if (result == null){
                    result = new Result();
                    result.setStudentWorkId(topic.getStudentWorkId());
                    result.setTopicId(topic.getTopicId());
                    result.setNum(num);
                    topic.addResult(result);
                }
                break;
            case 1:
                result = topic.getStemResult();
                if (result == null){
                    result = new Result();
                    result.setStudentWorkId(topic.getStudentWorkId());
                    result.setTopicId(topic.getTopicId());
                    result.setNum(0);
                    topic.setStemResult(result);
                }
                break;
            case 3:
                result = topic.getReviseResult();
                if (result == null){
                    result = new Result();
                    result.setStudentWorkId(topic.getStudentWorkId());
                    result.setTopicId(topic.getTopicId());
                    result.setNum(0);
                    topic.setReviseResult(result);
                }
                // A teacher request for another revision sets topic state 1, and raises the update
                // flag only when the state actually changes.
                if (data.isTchRepeatRevise()){ // 需要重新订正
                    if (topic.getTopicState() != 1) {
                        topic.setUpdate(true);
                        topic.setTopicState(1);
                    }
                }
                break;
            default:
                break;
        }
        if (result == null){
            AppMethodBeat.o(199);
            return;
        }
        // The reset zeroes both proof values before the new mark is written, so the mark not
        // chosen below stays 0. The reset on its own does not raise the update flag.
        if (shouldResetProof){
            result.setStudentProof(0);
            result.setTeacherProof(0);
        }
        result.setShowImage(data.isShowAnswerImg());
        result.setArea(area);
        result.setScore(score);
        // 批阅结果：显示红色批阅时记为老师批阅，否则记为学生批阅
        int proofResult = getProofResult(data.getProofreadResult());
        // Example: a stored teacher proof of 2 with an incoming red mark of 2 changes nothing. An
        // incoming non-red mark of 1 leaves the teacher proof at 2 and sets the student proof to
        // 1, flagging the topic if the student proof was not already 1.
        if (data.isShowProofreadRed()){
            if (result.getTeacherProof() != proofResult){
                result.setTeacherProof(proofResult);
                topic.setUpdate(true);
            }
        }else {
            if (result.getStudentProof() != proofResult){
                result.setStudentProof(proofResult);
                topic.setUpdate(true);
            }
        }

        int inputType;
        switch (data.getInputType()){
            case 1:
                inputType = 1;
                break;
            case 2:
                inputType = 2;
                break;
            default:
                inputType = 3;
                break;
        }
        result.setInputType(inputType);

        String stuDoing = data.getStuReply();
        String stuRevise = data.getStuReviseData();
        String tchCorrect = data.getTchCorrect();
        String tchRevise = data.getTchCorrectReviseData();

        // Only the student stroke goes through getStuDoing, which turns null into an empty string
        // and adds the sectionIndex prefix for type 10. The other three strings are only turned
        // from null into empty, so the TextUtils.equals checks below compare like with like.
        stuDoing = getStuDoing(stuDoing, data.getSectionIndex(), questionSystemType);

        if (stuRevise == null){
            stuRevise = "";
        }
        if (tchCorrect == null){
            tchCorrect = "";
        }
        if (tchRevise == null){
            tchRevise = "";
        }

        if (!TextUtils.equals(stuDoing, result.getStuDoing())){
            topic.setUpdate(true);
        }
        if (!TextUtils.equals(stuRevise, result.getStuRevise())){
            topic.setUpdate(true);
        }
        result.setStuDoing(stuDoing);
        result.setStuRevise(stuRevise);
        result.setTchCorrect(tchCorrect);
        result.setTchRevise(tchRevise);
        AppMethodBeat.o(199);
    }

    /**
     * For question system type 10 the section index is stored in front of the reply, separated by
     * a fixed 22-character marker that parseStuDoing looks for. Example: section 3 and reply "abc"
     * give "3<<<<<sectionIndex>>>>>abc". For any other type the reply comes back unchanged, except
     * that null becomes empty.
     */
    private static String getStuDoing(String stuDoing, int sectionIndex, int questionSystemType){
        AppMethodBeat.i(200);
        if (stuDoing == null){
            stuDoing = "";
        }
        if (questionSystemType == 10){
            stuDoing = sectionIndex + "<<<<<sectionIndex>>>>>" + stuDoing;
        }
        AppMethodBeat.o(200);
        return stuDoing;
    }

    /**
     * 获取一道题目，并读取本地的做题数据
     * @param resourceBean 题目来源
     * @param studentWorkId 班级作业 ID
     * @param sceneType 场景类型
     * @param version 版本
     * @return 新题目组件专属参数
     */
    public static QTQuestion getQuestionByResource(ResourceBean resourceBean, String studentWorkId, int sceneType, int version){
        // Builds the view model from the resource and overlays each question's stored Topic, so a
        // reopened question shows the student's earlier strokes and proof marks; the client type
        // is fixed at 0. The main entity passes questionMain to getQuestionEntityByTopic so the
        // seek-help and stroke flags land on the question. Child entities pass null and get only
        // their own results.
        AppMethodBeat.i(201);
        QTQuestion questionMain = initQTQuestion(sceneType, 0, version);
        QTQuestionEntity entity = getQuestionEntity(resourceBean);
        questionMain.setQTQuestionEntity(getQuestionEntityByTopic(questionMain, entity, studentWorkId, sceneType));
        List<ResourceBean> childList = resourceBean.getChildList();
        // Child entities are built only for system type 8, one per resource child in order; a type
        // 8 resource without children gets no child list.
        if (resourceBean.getmQuestionInfo().getQuestionSystemType() == 8 && childList != null) {
            List<QTQuestionEntity> questionEntityList = new ArrayList<>();
            for (ResourceBean sonBean : childList) {
                // Each child is overlaid from its own stored Topic under the same studentWorkId.
                questionEntityList.add(getQuestionEntityByTopic(null, getQuestionEntity(sonBean), studentWorkId, sceneType));
            }
            questionMain.setQTQuestionEntityList(questionEntityList);
        }
        AppMethodBeat.o(201);
        return questionMain;
    }

    /**
     * 获取一道题目
     * @param resourceBean 题目来源
     * @param sceneType 场景类型
     * @param version 版本
     * @return 新题目组件专属参数
     */
    public static QTQuestion getQuestionByResource(ResourceBean resourceBean, int sceneType, int version){
        // Same construction without reading any stored Topic, so the view gets content and answers
        // but no student results; the client type is 0.
        AppMethodBeat.i(202);
        QTQuestion questionMain = initQTQuestion(sceneType, 0, version);
        questionMain.setQTQuestionEntity(getQuestionEntity(resourceBean));
        List<ResourceBean> childList = resourceBean.getChildList();
        if (resourceBean.getmQuestionInfo().getQuestionSystemType() == 8 && childList != null) {
            List<QTQuestionEntity> questionEntityList = new ArrayList<>();
            for (ResourceBean sonBean : childList) {
                QTQuestionEntity entity = getQuestionEntity(sonBean);
                questionEntityList.add(entity);
            }
            questionMain.setQTQuestionEntityList(questionEntityList);
        }
        AppMethodBeat.o(202);
        return questionMain;
    }

    /**
     * 获取一道题目
     * @param resourceBean 题目来源
     * @param sceneType 场景类型
     * @param clientType 客户端类型
     * @param version 版本
     * @return 新题目组件专属参数
     */
    public static QTQuestion getQuestionByResource(ResourceBean resourceBean, int sceneType, int clientType, int version){
        // Like the three-argument overload, but with the caller's client type; no stored answer
        // data is read.
        AppMethodBeat.i(203);
        QTQuestion questionMain = initQTQuestion(sceneType, clientType, version);
        questionMain.setQTQuestionEntity(getQuestionEntity(resourceBean));
        List<ResourceBean> childList = resourceBean.getChildList();
        if (resourceBean.getmQuestionInfo().getQuestionSystemType() == 8 && childList != null) {
            List<QTQuestionEntity> questionEntityList = new ArrayList<>();
            for (ResourceBean sonBean : childList) {
                QTQuestionEntity entity = getQuestionEntity(sonBean);
                questionEntityList.add(entity);
            }
            questionMain.setQTQuestionEntityList(questionEntityList);
        }
        AppMethodBeat.o(203);
        return questionMain;
    }

    /**
     * Scene -1 is set as scene 1, and scenes 0 to 6 and 14 are copied as they are; any other value
     * leaves the scene type unset here. Answer, explanation and countdown display start off and
     * the stem is not hidden. When WorkVersionUtil reports that this version does not use the new
     * view style, only the doing scene gets the new style and every other scene the old one.
     */
    private static QTQuestion initQTQuestion(int sceneType, int clientType, int version){
        AppMethodBeat.i(204);
        QTQuestion question = new QTQuestion();
        switch (sceneType){
            case -1: // -1 按场景 1 处理
                question.setSceneType(1);
                break;
            case 0:
                question.setSceneType(0);
                break;
            case 1:
                question.setSceneType(1);
                break;
            case 2:
                question.setSceneType(2);
                break;
            case 3:
                question.setSceneType(3);
                break;
            case 4:
                question.setSceneType(4);
                break;
            case 5:
                question.setSceneType(5);
                break;
            case 6:
                question.setSceneType(6);
                break;
            case 14:
                question.setSceneType(14);
                break;
            default:
                break;
        }
        question.setClientType(clientType);
        question.setShowAnswer(false);
        question.setHideStem(false);
        question.setShowExplain(false);
        question.setShowCountdown(false);
        if (!WorkVersionUtil.Companion.useQTQuestionViewOfNewStyle(version)){
            if (sceneType == AbsSceneFactory.SCENE_DOING){
                question.setOldStyle(false);
            }else {
                question.setOldStyle(true);
            }
        }else {
            question.setOldStyle(false);
        }
        AppMethodBeat.o(204);
        return question;
    }

    /**
     * Copies the question info of one resource into a fresh entity that holds no result data. The
     * proofread type is 2 for system types 1, 2, 4 and 10, and 1 for all others. Answers are
     * converted with toQTQuestionAnswer in their stored order, and a null answer list gives an
     * empty list. The resource must carry question info, since every content field is read through
     * getmQuestionInfo.
     */
    private static QTQuestionEntity getQuestionEntity(ResourceBean bean){
        AppMethodBeat.i(205);
        QTQuestionEntity entity = new QTQuestionEntity();
        QTQuestionContent content = new QTQuestionContent();
        content.setQuestionId(bean.getmQuestionInfo().getQuestionId());
        content.setParentQuestionId(bean.getmQuestionInfo().getParentQuestionId());
        int systemType = bean.getmQuestionInfo().getQuestionSystemType();
        content.setQuestionSystemType(systemType);
        content.setStemContent(bean.getmQuestionInfo().getStemContent());
        content.setStemContentType(bean.getmQuestionInfo().getStemContentType());
        content.setFileDrawingUrl(bean.getmQuestionInfo().getDrawingUrl());
        content.setFileListeningUrl(bean.getmQuestionInfo().getListeningUrl());
        content.setExplainContent(bean.getmQuestionInfo().getExplainContent());
        content.setExplainContentType(bean.getmQuestionInfo().getExplainContentType());
        content.setSubjectType(bean.getSubjectId());
        content.setExtra(bean.getOtherFieldStr());

        if (systemType == 1
                || systemType == 2
                || systemType == 4
                || systemType == 10){
            content.setProofreadType(2);
        }else {
            content.setProofreadType(1);
        }

        content.setSonQuestionIds(bean.getmQuestionInfo().getSonQuestionIds());
        List<QuestionAnswer> answers = bean.getmQuestionAnswers();
        ArrayList<QTQuestionAnswer> qtAnswers = new ArrayList<>();
        for (int i = 0; answers != null && i < answers.size(); i++){
            qtAnswers.add(answers.get(i).toQTQuestionAnswer());
        }
        content.setAnswerFileList(qtAnswers);
        entity.setQuestionContent(content);
        AppMethodBeat.o(205);
        return entity;
    }

    /**
     * Overlays the stored Topic for the entity's question onto the entity and returns that same
     * entity. With no stored Topic the entity is returned as built; a null entity returns null.
     */
    private static QTQuestionEntity getQuestionEntityByTopic(QTQuestion questionMain, QTQuestionEntity entity,
            String studentWorkId, int sceneType){
        AppMethodBeat.i(206);
        if (entity == null){
            AppMethodBeat.o(206);
            return null;
        }
        Topic topic = DBLocalUtils.queryTopicDetail(studentWorkId, entity.getQuestionContent_2().getQuestionId());
        if (topic == null){
            AppMethodBeat.o(206);
            return entity;
        }
        boolean help = topic.isHelp();
        DataPacketUtils.readDataPacketToTopic(studentWorkId, topic, sceneType); // 从文件中读取数据，读取到题目实体中
        if (questionMain != null){
            questionMain.setSeekHelp(help);
            // Single correct strokes starts as true. It is turned off below when the stem had no
            // teacher correction and the topic-wide total correction is used in its place.
            questionMain.setSingleCorrectStrokes(true);
        }
        int type = entity.getQuestionContent_2() != null?
                entity.getQuestionContent_2().getQuestionSystemType() : 0;
        QTResultEntity stem = getQTResultEntry(entity.getStemData(), topic.getStemResult(), help, type);
        if (stem != null && TextUtils.isEmpty(stem.getTchCorrect())){
            stem.setTchCorrect(topic.getTotalCorrect());
            if (questionMain != null){
                questionMain.setSingleCorrectStrokes(false);
            }
        }
        entity.setStemData(stem);
        // The revise entity gets the topic's total revision strokes the same way when its own
        // teacher revision is empty; this leaves the single-strokes flag alone.
        QTResultEntity revise = getQTResultEntry(entity.getReviseData(), topic.getReviseResult(), help, type);
        if (revise != null && TextUtils.isEmpty(revise.getTchCorrectReviseData())){
            revise.setTchCorrectReviseData(topic.getTotalRevise());
        }
        entity.setReviseData(revise);

        // Answer results are rebuilt into a new SparseArray keyed by num, replacing whatever
        // result data the entity had. Results that share a num collapse into one entry, with the
        // later one winning, and the difference is logged: nums 1, 2, 2 give an array of size 2
        // against 3 results. With no stored results, the entity's answer data is set to null.
        List<Result> results = topic.getResults();
        if (results != null && results.size() > 0){
            SparseArray<QTResultEntity> array = new SparseArray<>();
            for (Result result : results) {
                array.put(result.getNum(), getQTResultEntry(null, result, help, type));
            }
            entity.setResultDataSparse(array);
            if (array.size() != results.size()){
                String message = String.format(Locale.getDefault(),
                        "QuestionUtils.getQuestionEntityByTopic() 出现空数不一样的情况，" +
                                "组件中的空数为%d，Topic中的空数为%d", array.size(), results.size());
                LogManager.Companion.getInstance().writeException(message);
            }
        }else {
            entity.setResultDataSparse(null);
        }
        AppMethodBeat.o(206);
        return entity;
    }

    /**
     * Converts one stored Result into the view's result entity. It reuses oldEntity when one is
     * passed (stem and revise) and creates a new one otherwise (answer blanks). A null result
     * returns null, and getQuestionEntityByTopic then sets the stem or revise data to null.
     */
    private static QTResultEntity getQTResultEntry(QTResultEntity oldEntity, Result result, boolean help, int type){
        AppMethodBeat.i(207);
        if (result == null) {
            AppMethodBeat.o(207);
            return null;
        }
        QTResultEntity entity = oldEntity;
        if (entity == null) {
            entity = new QTResultEntity();
        }
        entity.setSeekHelp(help);
        // 有老师批阅时显示老师批阅，否则显示学生批阅
        if (result.getTeacherProof() != 0) {
            entity.setShowProofreadRed(true);
            setProofResult(entity, result.getTeacherProof());
        } else {
            entity.setShowProofreadRed(false);
            setProofResult(entity, result.getStudentProof());
        }
        entity.setShowAnswerImg(result.isShowImage());
        entity.setIndex(result.getNum());
        // Input types 0 to 3 are copied; any other stored value leaves the entity's input type as
        // it was, which for a reused entity is its previous value.
        switch (result.getInputType()) {
            case 0:
                entity.setInputType(0);
                break;
            case 1:
                entity.setInputType(1);
                break;
            case 2:
                entity.setInputType(2);
                break;
            case 3:
                entity.setInputType(3);
                break;
            default:
                break;

        }

        parseStuDoing(entity, result.getStuDoing(), type);
        entity.setStuReviseData(result.getStuRevise());
        entity.setTchCorrect(result.getTchCorrect());
        entity.setTchCorrectReviseData(result.getTchRevise());
        // Repeat revise is true whenever a teacher revision exists; without one, it follows
        // whether the student has revised. Example: an empty teacher revision with student
        // revision "x" gives true, and both empty give false.
        boolean hasStuRevise = !TextUtils.isEmpty(result.getStuRevise());
        entity.setRepeatRevise(TextUtils.isEmpty(result.getTchRevise()) ? hasStuRevise : true);

        AppMethodBeat.o(207);
        return entity;
    }

    /**
     * Reverses getStuDoing. For type 10, the text before the marker becomes the section index when
     * it is a run of digits with an optional sign, and the reply is what follows the 22-character
     * marker. Without a marker, the section index is -1 and the whole string is the reply.
     * Example: "3<<<<<sectionIndex>>>>>abc" finds the marker at 1, reads section 3, moves to 1 +
     * 22 = 23 and keeps "abc".
     */
    private static void parseStuDoing(QTResultEntity entity, String stuDoing, int type) {
        AppMethodBeat.i(208);
        if (entity == null){
            AppMethodBeat.o(208);
            return;
        }
        if (stuDoing == null){
            stuDoing = "";
        }
        if (type == 10) { // 作答内容前带有 sectionIndex 前缀
            int index = stuDoing.indexOf("<<<<<sectionIndex>>>>>");
            int sectionIndex = -1;
            if (index >= 0){
                String sub = stuDoing.substring(0, index);
                if (!TextUtils.isEmpty(sub)){
                    String check = sub;
                    if (!sub.startsWith("+") && !sub.startsWith("-")){
                        check = sub;
                    }else {
                        check = sub.substring(1);
                    }
                    if (TextUtils.isDigitsOnly(check)){
                        sectionIndex = Integer.parseInt(sub);
                    }
                }
                index+=22;
                // The length check keeps substring within range; a marker at the very end leaves
                // an empty reply.
                if (index <= stuDoing.length()){
                    stuDoing = stuDoing.substring(index);
                }
            }
            entity.setSectionIndex(sectionIndex);
            entity.setStuReply(stuDoing);
        }else {
            entity.setStuReply(stuDoing);
        }
        AppMethodBeat.o(208);
    }

    /**
     * Writes proof values 0 to 3 into the entity as bytes; any other value leaves its proofread
     * result unchanged.
     */
    private static void setProofResult(QTResultEntity entity, int proofResult){
        AppMethodBeat.i(209);
        if (entity == null){
            AppMethodBeat.o(209);
            return;
        }
        switch (proofResult){
            case 0:
                entity.setProofreadResult((byte) 0);
                break;
            case 1:
                entity.setProofreadResult((byte) 1);
                break;
            case 2:
                entity.setProofreadResult((byte) 2);
                break;
            case 3:
                entity.setProofreadResult((byte) 3);
                break;
        }
        AppMethodBeat.o(209);
    }

    /**
     * Normalises an incoming proofread value: 1, 2 and 3 pass through, and anything else, negative
     * values included, counts as 0.
     */
    private static int getProofResult(int proofreadResult){
        switch (proofreadResult){
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }


    /**
     * 设置detail的题序
     * @param detailList 数据，也会被修改
     * @return 与list相同的对象
     */
    public static List<QuestionDetailBean> setQuestionNumberForDetail(List<QuestionDetailBean> detailList){
        // Numbers the list in two passes. The first pass gives a running number to top-level
        // questions and to children that are numbered on their own. A top-level question showing
        // selected children is numbered only with a child-question layout, and a child of such a
        // parent with that layout is skipped. The second pass renumbers every child with a
        // child-question layout from 1 within its parent, overwriting any first-pass number.
        // Example: P1 showing children with a child layout, its children C1 and C2, then a plain
        // P2 give P1 = 1, P2 = 2, C1 = 1, C2 = 2.
        AppMethodBeat.i(210);
        if (detailList == null){
            AppMethodBeat.o(210);
            return null;
        }
        int dnum = 0;
        for (int i = 0; i < detailList.size(); i++){
            QuestionDetailBean detailBean = detailList.get(i);
            if (com.xh.acldstu.module.work.utils.TopicUtils.haveParentId(detailBean.getParentQuestionId())){ // 子题：父题选择显示子题且为小题类布局时，序号在后面单独重排
                if (detailBean.isParentShowSelectSon()){
                    if (com.xh.acldstu.module.work.utils.TopicUtils.isChildQuestionLayout(detailBean.getLayoutType())){
                        LogUtils.INSTANCE.i(TAG, "setQuestionNumberForDetail 大题为小题类布局");
                    }else {
                        dnum++;
                        detailBean.setQuestionNumber(dnum);
                    }
                }else {
                    dnum++;
                    detailBean.setQuestionNumber(dnum);
                }
            }else {
                if (detailBean.isShowSelectSonQuestion()){
                    if (com.xh.acldstu.module.work.utils.TopicUtils.isChildQuestionLayout(detailBean.getLayoutType())){
                        dnum++;
                        detailBean.setQuestionNumber(dnum);
                    }else {
                        LogUtils.INSTANCE.i(TAG, "setQuestionNumberForDetail 非小题类布局");
                    }
                }else {
                    dnum++;
                    detailBean.setQuestionNumber(dnum);
                }
            }
        }
        // 子题序号需要重排
        Map<String, List<QuestionDetailBean>> map = new HashMap<>();
        // Groups are keyed by parent id in a HashMap, so they are visited in no set order. Each
        // group keeps list order, and that is all the per-parent numbering depends on.
        for (QuestionDetailBean detail : detailList) {
            if (com.xh.acldstu.module.work.utils.TopicUtils.haveParentId(detail.getParentQuestionId()) && com.xh.acldstu.module.work.utils.TopicUtils.isChildQuestionLayout(detail.getLayoutType())) {
                List<QuestionDetailBean> list = map.get(detail.getParentQuestionId());
                if (map.get(detail.getParentQuestionId()) == null){
                    list = new ArrayList<>();
                    map.put(detail.getParentQuestionId(), list);
                }
                list.add(detail);
            }
        }
        Collection<List<QuestionDetailBean>> values = map.values();
        for (List<QuestionDetailBean> detailList1 : values) {
            int snum = 0;
            for (QuestionDetailBean detail : detailList1) {
                snum++;
                detail.setQuestionNumber(snum);
            }
        }
        AppMethodBeat.o(210);
        return detailList;
    }


    /**
     * The stored detail of one question, or null for an empty or unknown id. The bean is handed on
     * as stored: its content is not decrypted here.
     */
    public static QuestionDetailBean getDecodeQuestionBean(String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            return null;
        }
        // Only one matching row is fetched, so duplicate rows for one id resolve to whichever row
        // the query returns first.
        List<QuestionDetailBean> details = DBUtil.getQuestionDetailBeanService().queryBuilder()
                .where(QuestionDetailBeanDao.Properties.QuestionId.eq(questionId))
                .limit(1)
                .list();
        return details.isEmpty() ? null : details.get(0);
    }

    /**
     * 将 QuestionDetailBean 中的数据转换成题目试题数据
     * @param detailBean 题目详情
     * @return 转换后的对象
     */
    public static QuestionPoolContentInfo detail2PoolData(QuestionDetailBean detailBean){
        // Field-by-field copy into a new pool info. The title flag and the catalog id are not
        // among the copied fields, so convertQuestionDataTwo sets the catalog id itself when it
        // needs one. A null detailBean fails at the first getter.
        AppMethodBeat.i(211);
        QuestionPoolContentInfo poolContentInfo = new QuestionPoolContentInfo();
        poolContentInfo.setQuestionId(detailBean.getQuestionId());
        poolContentInfo.setCheckType(detailBean.getCheckType());
        poolContentInfo.setDeleteType(detailBean.getDeleteType());
        poolContentInfo.setDrawingUrl(detailBean.getDrawingUrl());
        poolContentInfo.setExplainContent(detailBean.getExplainContent());
        poolContentInfo.setExplainContentType(detailBean.getExplainContentType());
        poolContentInfo.setListeningUrl(detailBean.getListeningUrl());
        poolContentInfo.setLocalDrawingUrl(detailBean.getLocalDrawingUrl());
        poolContentInfo.setLocalExplainContent(detailBean.getLocalExplainContent());
        poolContentInfo.setLocalListeningUrl(detailBean.getLocalListeningUrl());
        poolContentInfo.setLocalStemContent(detailBean.getLocalStemContent());
        poolContentInfo.setLockInputType(detailBean.getLockInputType());
        poolContentInfo.setParentQuestionId(detailBean.getParentQuestionId());
        poolContentInfo.setSonQuestionIds(detailBean.getSonQuestionIds());
        poolContentInfo.setStemContent(detailBean.getStemContent());
        poolContentInfo.setStemContentType(detailBean.getStemContentType());
        poolContentInfo.setTagCodes(detailBean.getTagCodes());
        poolContentInfo.setVerifyStatus(detailBean.getVerifyStatus());
        poolContentInfo.setTotalScores(detailBean.getTotalScores());
        poolContentInfo.setQuestionSystemType(detailBean.getQuestionSystemType());
        poolContentInfo.setQuestionUserType(detailBean.getQuestionUserType());
        poolContentInfo.setErrorRate(detailBean.getErrorRate());
        poolContentInfo.setDifficulty(detailBean.getDifficulty());
        poolContentInfo.setSystemCatalogId(detailBean.getSystemCatalogId());
        AppMethodBeat.o(211);
        return poolContentInfo;
    }

    /**
     * 转换数据，将详细列表数据中的子题添加到父题下面
     * @param detailList 题号，一级题
     * @param allowShowSonId 允许显示的id
     * @return 题号。二级题
     */
    public static List<QuestionDetailBean> convertQuestionData(List<QuestionDetailBean> detailList, Map<String, String> allowShowSonId){
        // Returns a new list in which each question of detailList keeps its place and is followed
        // by its stored child questions. Only system types 7 and 9 contribute children, filtered
        // by allowShowSonId. The children are loaded from the database and take layout,
        // show-children flag, exist flag and subject from the parent that listed them.
        AppMethodBeat.i(285);
        if (detailList == null){
            AppMethodBeat.o(285);
            return null;
        }

        // 第一步、遍历题目，收集类型 7、9 题目的子题，记录父题信息
        Map<String, QuestionDetailBean> childIds = new LinkedHashMap<>();
        for (QuestionDetailBean detailBean : detailList){
            int type = detailBean.getQuestionSystemType();
            if (type == 7 || type == 9){
                LogUtils.INSTANCE.i(TAG, "sonQuestionIds = " + detailBean.getSonQuestionIds());
                if (!TextUtils.isEmpty(detailBean.getSonQuestionIds())){
                    String parentId = detailBean.getQuestionId();
                    List<String> childIdList = CommonUtil.string2List(detailBean.getSonQuestionIds());
                    for (int i = 0; i < childIdList.size(); i++){
                        String childId = childIdList.get(i);
                        // Filtering by allowShowSonId: a null map, a parent missing from the map,
                        // or a null value keeps all children. Otherwise a child is kept only if
                        // the value string contains its id, which is a plain substring test.
                        // Example: the value "a,b" keeps a and b and skips c.
                        if (allowShowSonId != null){
                            String value = allowShowSonId.get(parentId);
                            if (!allowShowSonId.containsKey(parentId)){
                            }else if (value != null){
                                if (!value.contains(childId)){
                                    continue;
                                }
                            }
                        }
                        // The map goes from child id to the parent bean. A child listed by two
                        // parents keeps the later parent, while LinkedHashMap keeps the position
                        // where its id was first inserted.
                        childIds.put(childId, detailBean);
                    }
                }
            }
        }

        // 第二步、查询数据库的数据，根据子id父id信息，通过父id整合列表信息
        Map<String, List<QuestionDetailBean>> temp = new LinkedHashMap<>();
        List<QuestionDetailBean> childList = DBUtils.queryQuestionDetail(childIds.keySet());
        if (childList != null){
            for (QuestionDetailBean child : childList){
                if (child == null){
                    continue;
                }
                QuestionDetailBean parent = childIds.get(child.getQuestionId());
                child.setLayoutType(parent.getLayoutType());
                child.setParentShowSelectSon(parent.isShowSelectSonQuestion());
                child.setExist(parent.isExist());
                child.setSubjectId(parent.getSubjectId());
                // Children are grouped by their own stored parent id, not by the map's parent, and
                // one without a parent id is dropped. A group appears in the output only if its
                // parent id belongs to a question in detailList.
                String parentId = child.getParentQuestionId();
                if (com.xh.acldstu.module.work.utils.TopicUtils.haveParentId(parentId)){
                    List<QuestionDetailBean> list = temp.get(parentId);
                    if (list == null){
                        list = new ArrayList<>();
                    }
                    list.add(child);
                    temp.put(parentId, list);
                }
            }
        }

        // 第三步、遍历一级题目（题号列表中）将子题数据插入到父题下面
        List<QuestionDetailBean> newList = new ArrayList<>();
        for (QuestionDetailBean detailBean : detailList){
            newList.add(detailBean);
            String detailId = detailBean.getQuestionId();
            if (temp.containsKey(detailId)){
                List<QuestionDetailBean> list = temp.get(detailId);
                if (list != null && !list.isEmpty()){
                    newList.addAll(list);
                }
            }
        }

        AppMethodBeat.o(285);
        return newList;
    }

    /**
     * 将题号数据转换为新题目组件可以使用的专属数据
     * @param detailBean 题号数据
     * @return  新题目组件专属数据
     */
    public static QTQuestion getQuestion(QuestionDetailBean detailBean){
        // Builds a question-bank view model from a stored detail, loading answers from the
        // database for the main question and for each child; the proofread type is 1 throughout.
        // Children are read only when the question user type, not the system type, is 8, and are
        // added in the order queryQuestionDetail returns them. Their own children are not loaded.
        AppMethodBeat.i(291);
        QTQuestion question = new QTQuestion();
        question.setSceneType(AbsSceneFactory.SCENE_QUESTION_BANK);
        question.setClientType(0);
        // 主题内容
        QTQuestionEntity entity = new QTQuestionEntity();
        QTQuestionContent content = new QTQuestionContent();
        content.setQuestionId(detailBean.getQuestionId());
        content.setParentQuestionId(detailBean.getParentQuestionId());
        content.setQuestionSystemType(detailBean.getQuestionSystemType());
        content.setFileListeningUrl(detailBean.getListeningUrl());
        content.setStemContent(detailBean.getStemContent());
        content.setStemContentType(detailBean.getStemContentType());
        content.setExplainContent(detailBean.getExplainContent());
        content.setExplainContentType(detailBean.getExplainContentType());
        content.setSonQuestionIds(detailBean.getSonQuestionIds());
        content.setSubjectType(detailBean.getSubjectId());
        content.setExtra(detailBean.getOtherFieldStr());

        List<QuestionAnswer> answers = DBUtil.getQuestionAnswerService().queryBuilder().where(QuestionAnswerDao.Properties.QuestionId.eq(detailBean.getQuestionId())).list();
        List<QTQuestionAnswer> qtAnswers = new ArrayList<>();
        // Five answer fields are copied: content type, content, index, input type and option
        // count.
        for (int i = 0; i < answers.size(); i++){
            QuestionAnswer answer = answers.get(i);
            QTQuestionAnswer qtAnswer = new QTQuestionAnswer();
            qtAnswer.setAnswerContentType(answer.getAnswerContentType());
            qtAnswer.setAnswerContent(answer.getAnswerContent());
            qtAnswer.setIndex(answer.getIndex());
            qtAnswer.setInputType(answer.getInputType());
            qtAnswer.setOptionsNum(answer.getOptionNum());
            qtAnswers.add(qtAnswer);
        }
        content.setAnswerFileList(qtAnswers);

        content.setProofreadType(1);
        entity.setQuestionContent(content);
        question.setQTQuestionEntity(entity);

        // 处理子题
        if (detailBean.getQuestionUserType() == 8){
            List<QuestionDetailBean> sonBeans = new ArrayList<>();
            if (!TextUtils.isEmpty(detailBean.getSonQuestionIds())){
                List<QuestionDetailBean> searchs = DBUtils.queryQuestionDetail(CommonUtil.string2List(detailBean.getSonQuestionIds()));
                if (searchs != null){
                    sonBeans.addAll(searchs);
                }
            }
            if (sonBeans.size() > 0){
                List<QTQuestionEntity> entityList = new ArrayList<>();
                for (QuestionDetailBean sonBean : sonBeans){
                    QTQuestionEntity sonEntity = new QTQuestionEntity();
                    QTQuestionContent sonContent = new QTQuestionContent();
                    sonContent.setQuestionId(sonBean.getQuestionId());
                    sonContent.setParentQuestionId(sonBean.getParentQuestionId());
                    sonContent.setQuestionSystemType(sonBean.getQuestionSystemType());
                    sonContent.setFileListeningUrl(sonBean.getListeningUrl());
                    sonContent.setStemContent(sonBean.getStemContent());
                    sonContent.setStemContentType(sonBean.getStemContentType());
                    sonContent.setExplainContent(sonBean.getExplainContent());
                    sonContent.setExplainContentType(sonBean.getExplainContentType());
                    sonContent.setSonQuestionIds(sonBean.getSonQuestionIds());
                    sonContent.setSubjectType(sonBean.getSubjectId());
                    sonContent.setExtra(sonBean.getOtherFieldStr());

                    List<QuestionAnswer> sonAnswers = DBUtil.getQuestionAnswerService().queryBuilder().where(QuestionAnswerDao.Properties.QuestionId.eq(sonBean.getQuestionId())).list();
                    List<QTQuestionAnswer> sonQTAnswers = new ArrayList<>();
                    for (int i = 0; i < sonAnswers.size(); i++){
                        QuestionAnswer answer = sonAnswers.get(i);
                        QTQuestionAnswer qtAnswer = new QTQuestionAnswer();
                        qtAnswer.setAnswerContentType(answer.getAnswerContentType());
                        qtAnswer.setAnswerContent(answer.getAnswerContent());
                        qtAnswer.setIndex(answer.getIndex());
                        qtAnswer.setInputType(answer.getInputType());
                        qtAnswer.setOptionsNum(answer.getOptionNum());
                        sonQTAnswers.add(qtAnswer);
                    }
                    sonContent.setAnswerFileList(sonQTAnswers);
                    sonContent.setProofreadType(1);

                    sonEntity.setQuestionContent(sonContent);
                    entityList.add(sonEntity);
                }
                question.setQTQuestionEntityList(entityList);
            }
        }

        AppMethodBeat.o(291);
        return question;
    }

    /**
     * 描述题干区和回答区是否有学生笔迹
     * @param questionMain 新的题目组件检查对象
     * @return  检查结果
     */
    public static String getStuDoingInfo(QTQuestion questionMain){
        // Builds a readable log line with two parts: whether the stem has a student reply, and
        // whether any answer blank has one. The scan stops at the first non-empty blank. A null
        // question or main entity gives the fixed null message instead.
        AppMethodBeat.i(295);
        if (questionMain != null){
            QTQuestionEntity entity = questionMain.getQTQuestionEntity_2();
            if (entity != null){
                String message;
                QTResultEntity stem = entity.getStemData();
                if (stem == null || TextUtils.isEmpty(stem.getStuReply())){
                    message = "题干区无笔迹，";
                }else {
                    message = "题干区*有*笔迹，";
                }
                boolean answerReply = false;
                SparseArray<QTResultEntity> reply = entity.getResultDataSparse();
                if (reply != null){
                    int size = reply.size();
                    if (size > 0){ // 含有填空区域
                        for (int i = 0; i < size; i++){
                            QTResultEntity answer = reply.valueAt(i);
                            if (answer != null && !TextUtils.isEmpty(answer.getStuReply())){
                                answerReply = true;
                                break;
                            }
                        }
                    }
                }
                if (answerReply){
                    message+="回答区*有*笔迹内容";
                }else {
                    message+="回答区无笔迹内容";
                }
                AppMethodBeat.o(295);
                return message;
            }
        }
        AppMethodBeat.o(295);
        return "无任何笔迹内容，因为题目控件为NULL";
    }

    /**
     * True only when the main entity has revise data with a non-empty student revision; child
     * entities are not examined.
     */
    public static boolean haveReviseContent(QTQuestion questionMain){
        AppMethodBeat.i(298);
        if (questionMain != null){
            QTQuestionEntity entity = questionMain.getQTQuestionEntity_2();
            if (entity != null){
                QTResultEntity revise = entity.getReviseData();
                if (revise != null && !TextUtils.isEmpty(revise.getStuReviseData())){
                    AppMethodBeat.o(298);
                    return true;
                }
            }
        }
        AppMethodBeat.o(298);
        return false;
    }

    /**
     * 检查勾选的题目数量，未超过上限的记录为已选
     *
     * @param workBeanList 大题信息
     * @return 勾选题目数是否超过上限
     */
    public static boolean checkWorkBeanState(List<LeftWorkBean> workBeanList) {
        // Collects the distinct checked ids across beans in order, and marks and saves each bean
        // as checked once its ids are counted. As soon as the running total passes
        // CHECK_MAX_QUESTION_SIZE it returns true; that bean and later ones stay unmarked, while
        // earlier beans remain saved as checked. Example: beans with 150 and 60 new ids save the
        // first, and the second brings the total to 210 and returns true. Ids repeated across
        // beans count once.
        AppMethodBeat.i(299);
        Set<String> checkIds = new HashSet<>(); // 勾选题号的个数
        for (LeftWorkBean workBean : workBeanList) {
            if (!TextUtils.isEmpty(workBean.getTopicIds())) { // 如果有选择
                checkIds.addAll(CommonUtil.string2Set(workBean.getTopicIds()));
            }
            if (checkIds.size() > QuestionUtils.CHECK_MAX_QUESTION_SIZE) {
                AppMethodBeat.o(299);
                return true;
            }
            // A bean with no selected ids is still marked checked and saved.
            workBean.setIsChecked(1); // 默认小于最大题量，记录已选
            DBUtil.getLeftWorkBeanService().insertOrUpdate(workBean);
        }
        AppMethodBeat.o(299);
        return false;
    }
    /**
     * 只保留标题和一级题目，并在其后插入子题
     *
     * @param list       源数据
     * @param needSubIds 为 true 时类型 8 也插入子题，并给子题设置目录id
     * @return 处理后的数据
     */
    public static List<QuestionPoolContentInfo> convertQuestionDataTwo(List<QuestionPoolContentInfo> list, boolean needSubIds) {
        // Entries that are neither titles nor top-level (parent id "0") are dropped, and each kept
        // entry is followed by its children read from the database in query order. With
        // needSubIds, user types 7, 8, 9 and 701 expand and each child takes the parent's catalog
        // id. Without it, only 7, 9 and 701 expand and the children get no catalog id from here.
        AppMethodBeat.i(307);
        List<QuestionPoolContentInfo> contentInfoList = new ArrayList<>();
        for (QuestionPoolContentInfo info : list) {
            int questionType = info.getQuestionUserType();
            if (info.getIsTitle() == 1 || "0".equals(info.getParentQuestionId())) { // 标题或一级题目
                contentInfoList.add(info);
                if (needSubIds) { // 增加子题
                    if ((questionType == 7 || questionType == 8 || questionType == 9 || questionType == 701) && !TextUtils.isEmpty(info.getSonQuestionIds())) {
                        List<QuestionDetailBean> sonDetails = DBUtils.queryQuestionDetail(CommonUtil.string2List(info.getSonQuestionIds()));
                        if (sonDetails != null) {
                            for (QuestionDetailBean sonBean : sonDetails) {
                                QuestionPoolContentInfo poolContentInfo = QuestionUtils.detail2PoolData(sonBean);
                                poolContentInfo.setCatalogId(info.getCatalogId());
                                contentInfoList.add(poolContentInfo);
                            }
                        }
                    }
                } else {
                    if (questionType == 7 || questionType == 9 || questionType == 701) {
                        if (!TextUtils.isEmpty(info.getSonQuestionIds())) {
                            List<QuestionDetailBean> sonDetails = DBUtils.queryQuestionDetail(CommonUtil.string2List(info.getSonQuestionIds()));
                            if (sonDetails != null) {
                                for (QuestionDetailBean sonBean : sonDetails) {
                                    contentInfoList.add(QuestionUtils.detail2PoolData(sonBean));
                                }
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(307);
        return contentInfoList;
    }

    // 给标题设置中文序号，其余题目设置数字序号，类型 7、9、701 的题目不设序号
    public static List<QuestionPoolContentInfo> setQuestionNumber(List<QuestionPoolContentInfo> list) {
        // Titles and questions have separate counters, both starting at 1, and the list is changed
        // in place and returned. A skipped type does not use up a number. Example: title, type 1,
        // type 7, type 1 give 一、, 1, no number, 2.
        AppMethodBeat.i(308);
        int snum = 1; // 题目序号
        int dnum = 1; // 标题序号
        String number = "";
        for (int i = 0; i < list.size(); i++) {
            QuestionPoolContentInfo info = list.get(i);
            if (info.getIsTitle() == 1) { // 标题
                switch (dnum) {
                    case 1:
                        number = "一、";
                        break;
                    case 2:
                        number = "二、";
                        break;
                    case 3:
                        number = "三、";
                        break;
                    case 4:
                        number = "四、";
                        break;
                    case 5:
                        number = "五、";
                        break;
                    case 6:
                        number = "六、";
                        break;
                    case 7:
                        number = "七、";
                        break;
                    case 8:
                        number = "八、";
                        break;
                    case 9:
                        number = "九、";
                        break;
                    case 10:
                        number = "十、";
                        break;
                    case 11:
                        number = "十一、";
                        break;
                    case 12:
                        number = "十二、";
                        break;
                    case 13:
                        number = "十三、";
                        break;
                }
                info.setQuestionNumber(number);
                dnum++;
                continue;
            }
            // 不是标题的题目
            int questionType = info.getQuestionUserType();
            if (questionType == 7 || questionType == 9 || questionType == 701) {
                // 这些题型不设置序号
            } else {
                info.setQuestionNumber(String.valueOf(snum));
                snum++;
            }
        }
        AppMethodBeat.o(308);
        return list;
    }
}
