/*
 * Reads and writes JSON lists of DataPacket records kept in per-homework files whose paths come
 * from a StudentWork row, copies packet content onto matching Result and Topic objects, and
 * derives completion and scoring statistics from the filled-in topics. On the read side,
 * readDataPacket parses a file, and readDataPacketByResults or readDataPacketByTopic copy each
 * matching packet's content into a result field or a topic field. Statistics first loads answer
 * packets into the topics' results, then tallies them. On the write side, topics are turned into
 * packets tagged with a process code, merged into the packets already on disk by
 * replaceDataPacket, and written by saveDataPacket. The StudentWork row is re-saved only when the
 * written path differs from the stored one. All members are static and share no state, and each
 * read call parses the file from disk again.
 */
package com.xh.acldstu.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xh.acldstu.bean.DataPacket;
import com.xh.acldstu.bean.Result;
import com.xh.acldstu.bean.Statistics;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * <pre>
 *     desc   : 数据包管理工具类   对数据包进行读取和管理
 * </pre>
 */
public class DataPacketUtils {

    /***
     * 获取作业的统计信息
     * @param studentWorkId
     * @return
     */
    @Nullable
    public static Statistics studentWorkStatistics(String studentWorkId, List<String> touchHelpTopicIds, int intelligentCorrectFlag) {
        // A null id yields null rather than an empty Statistics, so callers must handle null; the
        // two-argument overload below does the same for an empty topic list.
        if (studentWorkId == null) return null;

        List<Topic> topicList;
        // A null list means no filtering. A non-null list, even an empty one, is passed to the
        // filtering overload of the query.
        if(touchHelpTopicIds == null){
            topicList = DBLocalUtils.queryTopicDetails(studentWorkId);
        }else{
            //过滤了圈画求助题目
            topicList = DBLocalUtils.queryTopicDetails(studentWorkId, touchHelpTopicIds);
        }

        // Both overloads end in the list-based method, so the filtered topics are the only ones
        // counted.
        return studentWorkStatistics(topicList,studentWorkId,intelligentCorrectFlag);
    }

    /***
     * 对传过来的题目进行统计
     * @param studentWorkId
     * @return
     */
    @Nullable
    public static Statistics studentWorkStatistics(List<Topic> topicList, String studentWorkId, int intelligentCorrectFlag) {
        // With nothing to count the result is null, not a Statistics with zero totals.
        if (topicList == null || topicList.size() <= 0) return null;

        //查询最新的答案信息   统计新的答案和数据
        switch (intelligentCorrectFlag){
            // Only flags -1 and 1 refresh answers from the stuDoing file before counting; flags 0
            // and 2 count the results exactly as they were loaded.
            case -1:
            case 1:
                StudentWork studentWork = DBLocalUtils.queryStudentWork(studentWorkId);
                if(studentWork != null){
                    List<Result> resultList = getResultByTopic(topicList);
                    if(resultList.size() > 0){
                        // readDataPacketByResults fills stuDoing only where it is still empty, so
                        // answers already held in memory win over the file.
                        readDataPacketByResults(studentWork.getStuDoingPath(), resultList);
                    }
                }

                break;
        }

        Statistics statistics = new Statistics(studentWorkId);
        for (Topic topic : topicList) {
            int questionType = topic.getTopicType();//题目类型
            //查找所有题目
            //  1.过滤标题、大题题型
            //  2.过滤圈画求助题目：在一开始就进行了过滤
            //  3.按标记过滤自动批改的题目

            //1.过滤标题和大题题型
            if (questionType == 7 ||
                    questionType == 8 ||
                    questionType == 9) {
                // Types 7, 8 and 9 are skipped before totalCount is incremented, so they appear in
                // no count or id list at all.
                continue;
            }

            //3.不统计自动批改的题目
            if(intelligentCorrectFlag == 2){
                // Flag 2 also drops every type CommonUtil.isAutoCheck accepts, shrinking
                // totalCount and every later list accordingly.
                if(CommonUtil.isAutoCheck(questionType)) continue;
            }

            //不在上述过滤的题目才统计进入
            statistics.setTotalCount(statistics.getTotalCount() + 1);

            //总题数id集合
            String totalTopicId = topic.getTopicId();
            statistics.addTotalTopicId(totalTopicId);

            // The switch has only a default branch, so every flag value goes through the same
            // tally below.
            switch (intelligentCorrectFlag) {
                default:
                    //计算总分（得分、总分、半对、对错、批改时间）
                    //结果集数据
                    List<Result> resultList = topic.getResults();

                    if(resultList != null) {
                        //计算分数
                        for (Result result1 : resultList) {
                            // Each result's score is always added to the total. A teacher mark of
                            // 1 adds the full score and 3 adds half by integer division, so a
                            // score of 5 adds 2. Only a teacher mark of 0 falls back to the
                            // student mark with the same 1/3 rule; any other value adds nothing to
                            // either sub-score.
                            long totalScore = result1.getScore();
                            statistics.addTotalScore(totalScore);
                            switch (result1.getTeacherProof()) {
                                case 1:
                                    statistics.addTeacherScore(totalScore);
                                    break;
                                case 3:
                                    statistics.addTeacherScore(totalScore / 2);
                                    break;
                                case 0:
                                    //待批改，需根据学生批改判断对错
                                    switch (result1.getStudentProof()) {
                                        case 1:
                                            statistics.addStudentScore(totalScore);
                                            break;
                                        case 3:
                                            statistics.addStudentScore(totalScore / 2);
                                            break;
                                    }
                                    break;
                            }

                            //待批改试题数
                            if (result1.getStudentProof() == result1.getTeacherProof()) {
                                //只有两个批改都是待批改时才统计为待批改数
                                if (result1.getTeacherProof() == 0) {
                                    // A result counts as not proofread only when the teacher and
                                    // student marks are both 0; one side marking it is enough to
                                    // leave it out.
                                    statistics.addNotProofreadId(totalTopicId);
                                }
                            }

                            // Neither side marking 1 makes the topic wrong, so half-right (3) and
                            // still-pending (0) results both land in the wrong list.
                            if (result1.getStudentProof() != 1
                                    && result1.getTeacherProof() != 1) {
                                //答错数
                                statistics.addWrongTopicIds(totalTopicId);
                            }
                        }
                    }

                    //计算正确的题目id集合
                    if (statistics.getNotProofreadIds() == null || !statistics.getNotProofreadIds().contains(totalTopicId)) {
                        // This check runs after all results are seen, so one pending result keeps
                        // the topic out of the proofread list. A topic with null results has no
                        // pending or wrong ids and is therefore counted as proofread and right.
                        statistics.addProofreadId(totalTopicId);
                    }
                    if (statistics.getWrongTopicIds() == null || !statistics.getWrongTopicIds().contains(totalTopicId)) {
                        statistics.addRightTopicIds(totalTopicId);
                    }

                    //圈画求助和答题数
                    if (topic.isHelp()) {
                        //圈画求助数
                        statistics.addHelpTopicIds(totalTopicId);
                        // A help topic counts as done whether or not it has any answer text.
                        statistics.setDoCount(statistics.getDoCount() + 1);
                        statistics.addDoTopicId(totalTopicId);

                    } else {
                        //答题数
                        if (isDoTopic(topic)) {
                            // Otherwise doneness comes from isDoTopic, which applies the type 10
                            // answer rule below.
                            statistics.setDoCount(statistics.getDoCount() + 1);
                            statistics.addDoTopicId(totalTopicId);
                        } else {
                            statistics.addNotDoTopicIds(totalTopicId);
                        }
                    }
                    break;

            }
        }
        // notDoCount is derived rather than tallied: with 10 counted topics and 7 done it is 3.
        // Topics in the notDo id list plus help and done ones should add up to this.
        statistics.setNotDoCount(statistics.getTotalCount() - statistics.getDoCount());
        return statistics;
    }

    /***
     * 是否回答了题目
     * @param topic
     * @return
     */
    public static boolean isDoTopic(Topic topic) {
        // Returns true at the first result whose normalised answer is non-empty. A null topic or
        // null result list means not done, and a type 10 answer without a valid index also reads
        // as empty.
        if (topic != null) {
            List<Result> resultList = topic.getResults();
            //完成的前提条件要有结果集信息
            if (resultList != null) {
                String stuDoing;
                for (Result result : resultList) {
                    stuDoing = getStuDoingByTopicType(result.getStuDoing(), topic.getTopicType());
                    if (!TextUtils.isEmpty(stuDoing)) return true;
                }
            }
        }
        return false;
    }

    /***
     * 获取题目完成情况
     * @param topic
     * @return 0 未完成，1 部分完成，2 全部完成
     */
    public static int getQuestionState(Topic topic) {
        // Counts the results with a non-empty normalised answer; for example 3 results with 1
        // answered gives 1 (partly done), and 3 of 3 gives 2.
        int completeCount = 0;//完成题数
        if (topic != null) {
            List<Result> resultList = topic.getResults();
            //完成的前提条件要有结果集信息
            if (resultList != null) {
                String stuDoing;
                for (Result result : resultList) {
                    stuDoing = getStuDoingByTopicType(result.getStuDoing(), topic.getTopicType());
                    if (!TextUtils.isEmpty(stuDoing)) completeCount++;
                }
            }
            // When resultList is null the count stays 0 and this branch returns before
            // resultList.size() is reached.
            if (completeCount == 0) {
                return 0;
            } else if (completeCount < resultList.size()) {
                return 1;
            } else return 2;
        } else {
            return 0;
        }
    }


    /**
     * 根据题型获得答案
     *
     * @param stuDoing
     * @param questionType
     * @return
     */
    private static String getStuDoingByTopicType(String stuDoing, int questionType) {
        // Null becomes "", so callers can test emptiness without a null check.
        String stuDoingResult = (stuDoing == null ? "" : stuDoing);

        // Only type 10 is transformed; for any other type the answer is returned unchanged.
        if (questionType == 10) {
            String splitStr = "<<<<<sectionIndex>>>>>";

            int sectionIndex = -1;
            int index = stuDoingResult.indexOf(splitStr);
            // Without the separator the whole string is kept as is. With it, only the text before
            // it matters: "3<<<<<sectionIndex>>>>>abc" gives "3", while "-1" or "abc" before the
            // separator gives "".
            if (index >= 0) {
                stuDoingResult = stuDoingResult.substring(0, index);

                //分隔符前为带符号的整数时才取其值
                if (!TextUtils.isEmpty(stuDoingResult) && TextUtils.isDigitsOnly((stuDoingResult.startsWith("+") || stuDoingResult.startsWith("-") ? stuDoingResult.substring(1) : stuDoingResult))) {
                    sectionIndex = Integer.parseInt(stuDoingResult);
                }
                // Only a non-negative index survives, so negatives and non-numeric prefixes both
                // count as unanswered.
                stuDoingResult = sectionIndex > -1 ? String.valueOf(sectionIndex) : "";
            }
        }
        return stuDoingResult;
    }

    /***
     * 获取题目的题号信息
     * @param questionBeans
     * @param topicIds
     * @return
     */
    public static String getTopicsInfo(List<ResourceBean> questionBeans, List<String> topicIds) {
        // Returns "" when there are no beans, when topicIds is null, or when no id matches.
        String topicInfo = "";

        if (questionBeans != null && questionBeans.size() > 0) {
            if (topicIds == null) return topicInfo;
            List<Integer> topicPositions = new ArrayList<>();
            for (ResourceBean resourceBean : questionBeans) {
                switch (resourceBean.getmQuestionInfo().getQuestionSystemType()) {
                    // For types 7 and 9 only the children are matched, never the parent bean
                    // itself; a null child list adds nothing.
                    case 7:
                    case 9:
                        List<ResourceBean> resourceBeans = resourceBean.getChildList();
                        if (resourceBeans != null) {
                            for (ResourceBean bean : resourceBeans) {
                                if (topicIds.contains(bean.getmQuestionInfo().getQuestionId())) {
                                    topicPositions.add(bean.getmQuestionInfo().getPosition());
                                }
                            }
                        }
                        break;
                    default:
                        if (topicIds.contains(resourceBean.getmQuestionInfo().getQuestionId())) {
                            topicPositions.add(resourceBean.getmQuestionInfo().getPosition());
                        }
                        break;
                }
            }

            //排序后显示题号
            Collections.sort(topicPositions);
            for (Integer position : topicPositions) {
                if (TextUtils.isEmpty(topicInfo)) {
                    topicInfo = "第" + (position + 1) + "题";
                } else {
                    topicInfo += ",第" + (position + 1) + "题";
                }
            }
            if (!TextUtils.isEmpty(topicInfo)) {
                topicInfo = ("（" + topicInfo + "）");
            }
        }
        return topicInfo;
    }

    /***
     * 根据相关传过来的topic获得所存在的所有数据packets
     * @param topicList
     * @return
     */
    private static List<DataPacket> getDataPacketsByTopics(List<Topic> topicList, int process) {
        // Flattens the packets of every topic in list order; a null list gives an empty list.
        List<DataPacket> dataPackets = new ArrayList<>();
        if (topicList != null) {
            for (Topic topic : topicList) {
                dataPackets.addAll(getDataPacketsByTopic(topic, process));
            }
        }
        return dataPackets;
    }

    /***
     * 将一个topic 的所有的数据包转投到一个集合里面
     * @param topic
     * @param process
     * @return
     */
    private static List<DataPacket> getDataPacketsByTopic(Topic topic, int process) {
        // Packet order per topic is stem result, revise result, then each ordinary result; null
        // results contribute nothing.
        List<DataPacket> dataPackets = new ArrayList<>();
        if (topic != null) {
            dataPackets.addAll(getDataPacketsByResult(topic.getStemResult(), process));
            dataPackets.addAll(getDataPacketsByResult(topic.getReviseResult(), process));
            List<Result> resultList = topic.getResults();
            if (resultList != null) {
                for (Result result : resultList) {
                    dataPackets.addAll(getDataPacketsByResult(result, process));
                }
            }
        }
        return dataPackets;
    }

    /***
     * 根据结果转化成的数据包信息
     * @param result
     * @param process
     * @return
     */
    private static List<DataPacket> getDataPacketsByResult(Result result, int process) {
        List<DataPacket> dataPackets = new ArrayList<>();
        if (result != null) {
            // The process code (1 to 4) picks which result field becomes the packet content and is
            // passed through as the packet's process. Any other code yields an empty list, so
            // nothing would be saved.
            switch (process) {
                case 1://答题数据
                    dataPackets.add(new DataPacket(result.getStudentWorkId(),
                            result.getTopicId(), result.getNum(), result.getArea(),
                            1, result.getStuDoing()));
                    break;
                case 2://导师批改数据
                    dataPackets.add(new DataPacket(result.getStudentWorkId(),
                            result.getTopicId(), result.getNum(), result.getArea(),
                            2, result.getTchCorrect()));
                    break;
                case 3://学生订正数据
                    dataPackets.add(new DataPacket(result.getStudentWorkId(),
                            result.getTopicId(), result.getNum(), result.getArea(),
                            3, result.getStuRevise()));
                    break;
                case 4://导师订正数据
                    dataPackets.add(new DataPacket(result.getStudentWorkId(),
                            result.getTopicId(), result.getNum(), result.getArea(),
                            4, result.getTchRevise()));
                    break;
            }
        }
        return dataPackets;
    }

    /***
     * 读取每份作业的随堂笔记
     * @param studentWorkId
     * @return
     */
    public static String readNote(String studentWorkId) {
        // The note stays "" when the StudentWork row is missing or no packet matches.
        String note = "";
        StudentWork studentWork = DBLocalUtils.queryStudentWork(studentWorkId);
        if (studentWork != null) {
            List<DataPacket> dataPackets = readDataPacket(studentWork.getNotePath());
            if (dataPackets != null) {
                for (DataPacket dataPacket : dataPackets) {
                    //获取每作业的随堂笔记
                    if (dataPacket.getType() == 1 &&
                            TextUtils.equals(dataPacket.getParentId(), studentWorkId)) {
                        note = dataPacket.getContent();
                        break;
                    }
                }
            }

            //获取班级的整体随堂笔记
            if (TextUtils.isEmpty(note)) {
                dataPackets = readDataPacket(studentWork.getTotalNotePath());
                if (dataPackets != null) {
                    for (DataPacket dataPacket : dataPackets) {
                        if (dataPacket.getType() == 0 &&
                                TextUtils.equals(dataPacket.getParentId(), studentWork.getWorkId())) {
                            note = dataPacket.getContent();
                            break;
                        }
                    }
                }
            }
        }
        return note;
    }

    /***
     * 根据传过来的topic获取数据包
     * @param topicList
     * @return
     */
    private static List<Result> getResultByTopic(List<Topic> topicList) {
        // Collects, per topic, the stem result, the revise result and then the ordinary results,
        // skipping nulls, so all of them can be matched against one packet file in a single pass.
        List<Result> results = new ArrayList<>();

        if (topicList == null || topicList.size() <= 0) {
            return results;
        }

        for (Topic topic : topicList) {
            if (topic.getStemResult() != null) {
                results.add(topic.getStemResult());
            }
            if (topic.getReviseResult() != null) {
                results.add(topic.getReviseResult());
            }
            if (topic.getResults() != null) {
                results.addAll(topic.getResults());
            }
        }
        return results;
    }

    /**
     * Single-topic form of the method above; a null topic gives an empty list.
     */
    private static List<Result> getResultByTopic(Topic topic) {
        List<Result> results = new ArrayList<>();

        if (topic == null) return results;
        if (topic.getStemResult() != null) {
            results.add(topic.getStemResult());
        }
        if (topic.getReviseResult() != null) {
            results.add(topic.getReviseResult());
        }
        if (topic.getResults() != null) {
            results.addAll(topic.getResults());
        }
        return results;
    }

    /***
     * 将学生订正数据导入题目
     * @param topicList
     */
    public static void readReviseDataPacket(String studentWorkId, List<Topic> topicList) {
        // Only stuRevise is filled, and only on results that have none yet, because of the
        // fill-if-empty rule in readDataPacketByResults.
        if (topicList == null || topicList.size() <= 0) return;
        StudentWork studentWork = DBLocalUtils.queryStudentWork(studentWorkId);
        if (studentWork == null) return;

        //学生订正
        readDataPacketByResults(studentWork.getStuRevisePath(), getResultByTopic(topicList));
    }

    /***
     * 将相关的数据导入题目
     * @param studentWorkId
     * @param topic
     * @param showType
     */
    public static void readDataPacketToTopic(String studentWorkId, Topic topic, int showType) {
        // Missing ids, topics, rows or results all end the call quietly with the topic untouched.
        if (TextUtils.isEmpty(studentWorkId) || topic == null) return;
        StudentWork studentWork = DBLocalUtils.queryStudentWork(studentWorkId);
        if (studentWork == null) return;

        //根据题目来导入数据
        List<Result> resultList = getResultByTopic(topic);
        if (resultList.size() <= 0) return;

        //根据不同场景，展示/拉取不同的内容
        switch (showType) {
            // Show types -1 to 2 load answers only.
            case -1:
            case 0:
            case 1:
            case 2:
                //答题数据
                readDataPacketByResults(studentWork.getStuDoingPath(), resultList);
                break;
            case 3:
                //拉取答题数据、拉取订正数据、拉取导师批改数据、导师订正数据、批改数据
                readDataPacketByResults(studentWork.getStuDoingPath(), resultList);
                readDataPacketByResults(studentWork.getStuRevisePath(), resultList);
                readDataPacketByResults(studentWork.getTchCorrectPath(), resultList);
                readDataPacketByResults(studentWork.getTchRevisePath(), resultList);

                readDataPacketByTopic(studentWork.getTotalCorrectPath(), topic);
                break;
            case 4:
                //只需拉取答题数据和订正数据即可。

                //答题数据
                readDataPacketByResults(studentWork.getStuDoingPath(), resultList);
                //订正数据
                readDataPacketByResults(studentWork.getStuRevisePath(), resultList);
                break;
            case 5:
                //拉取答题数据、订正数据、导师批改数据、批改数据
                readDataPacketByResults(studentWork.getStuDoingPath(), resultList);
                readDataPacketByResults(studentWork.getStuRevisePath(), resultList);
                readDataPacketByResults(studentWork.getTchCorrectPath(), resultList);

                readDataPacketByTopic(studentWork.getTotalCorrectPath(), topic);
                break;
            default:
                // Unknown show types are only logged; no data is loaded.
                LogUtils.INSTANCE.e("LYF", "新的应用场景，暂不支持此场景的数据显示");
                break;
        }
    }

    /***
     * 将资源题中的子题传入相关数据
     * @param filePath
     * @param results
     */
    private static void readDataPacketByResults(String filePath, List<Result> results) {
        // Empty results, or a file that is missing, empty or unreadable, leave every result
        // unchanged.
        if (results == null || results.size() <= 0) return;

        List<DataPacket> dataPackets = readDataPacket(filePath);
        if (dataPackets == null || dataPackets.size() <= 0) return;

        //关联数据到结果集内
        boolean isFind;
        for (Result result : results) {
            // The loop runs backwards so that removing index i does not shift packets still to be
            // visited.
            for (int i = dataPackets.size() - 1; i >= 0; i--) {
                DataPacket dataPacket = dataPackets.get(i);

                isFind = false;
                // Only type 4 packets are result-level. A match needs the same student work id as
                // parent, topic id, area, and num equal to resultIndex.
                if (dataPacket.getType() == 4) {
                    if (TextUtils.equals(result.getStudentWorkId(), dataPacket.getParentId()) &&
                            TextUtils.equals(result.getTopicId(), dataPacket.getTopicId()) &&
                            result.getArea() == dataPacket.getArea() &&
                            result.getNum() == dataPacket.getResultIndex()) {
                        isFind = true;
                    }
                }

                if (isFind) {
                    //判断
                    switch (dataPacket.getProcess()) {
                        case 1://答题数据
                            // Answers (process 1) and student revisions (3) are filled only when
                            // empty. Teacher corrections (2) and teacher revisions (4) always
                            // overwrite.
                            if (TextUtils.isEmpty(result.getStuDoing())) {
                                result.setStuDoing(dataPacket.getContent());
                            }
                            break;
                        case 2://导师批改数据
                            result.setTchCorrect(dataPacket.getContent());
                            break;
                        case 3://学生订正数据
                            if (TextUtils.isEmpty(result.getStuRevise())) {
                                result.setStuRevise(dataPacket.getContent());
                            }
                            break;
                        case 4://导师订正数据
                            result.setTchRevise(dataPacket.getContent());
                            break;
                    }
                    // A matched packet is consumed so later results cannot match it. The inner
                    // loop does not stop, so duplicates in a file are all applied: for processes 1
                    // and 3 the later packet in the list wins, and for 2 and 4 the earlier one
                    // does.
                    dataPackets.remove(i);
                }
            }
        }
    }

    /***
     * 将相关数据加入题目中
     * @param filePath
     * @param topic
     */
    private static void readDataPacketByTopic(String filePath, Topic topic) {
        // Wraps the single topic in a list so both forms share one matching loop.
        if (topic == null) return;
        List<Topic> topics = new ArrayList<>();
        topics.add(topic);
        readDataPacketByTopic(filePath, topics);
    }

    /***
     * 批量写入题目的导师批改和导师订正数据
     * @param filePath
     * @param topics
     */
    private static void readDataPacketByTopic(String filePath, List<Topic> topics) {
        // Packets of type 2 set totalCorrect and type 3 set totalRevise, matched on topic id
        // alone; other types are ignored.
        if (topics == null || topics.size() <= 0) return;

        List<DataPacket> dataPackets = readDataPacket(filePath);
        if (dataPackets == null || dataPackets.size() <= 0) return;

        boolean isFind;
        DataPacket dataPacket;
        for (int i = topics.size() - 1; i >= 0; i--) {
            Topic topic = topics.get(i);

            for (int j = dataPackets.size() - 1; j >= 0; j--) {
                dataPacket = dataPackets.get(j);

                isFind = false;
                if (dataPacket.getType() == 2 ||
                        dataPacket.getType() == 3) {
                    if (TextUtils.equals(topic.getTopicId(), dataPacket.getTopicId())) {
                        isFind = true;
                    }
                }

                //如果能找到对应数据，就添加
                if (isFind) {
                    if (dataPacket.getType() == 2) {
                        topic.setTotalCorrect(dataPacket.getContent());
                    } else if (dataPacket.getType() == 3) {
                        topic.setTotalRevise(dataPacket.getContent());
                    }
                    // A used packet is removed, so a topic id present in several topics is served
                    // to only one of them. That is the last topic in the list, because topics are
                    // walked from the end.
                    dataPackets.remove(j);
                }
            }
        }
    }

    /***
     * 将题目转换为数据包保存
     * @param studentWorkId
     * @param topics
     * @param process
     */
    public static void saveDataPacketByTopics(String studentWorkId, List<Topic> topics, int process) {
        // Only answers (1) and student revisions (3) can be saved; any other process returns at
        // once.
        if (process != 1 &&
                process != 3) return;
        if (TextUtils.isEmpty(studentWorkId) || topics == null || topics.size() == 0) return;
        StudentWork studentWork = DBLocalUtils.queryStudentWork(studentWorkId);
        if (studentWork == null) return;

        String filePath;
        if (process == 1) {
            filePath = studentWork.getStuDoingPath();
        } else {
            filePath = studentWork.getStuRevisePath();
        }

        //拉取最新的数据
        List<DataPacket> dataPackets = readDataPacket(filePath);
        // Null means the read failed. Stopping here keeps an unreadable file from being replaced
        // by a list holding only the new packets.
        if (dataPackets == null) return;

        //将相同的数据替换成新的数据
        boolean isSave = false;
        // The file is written only if some content changed or a new packet was added.
        if (replaceDataPacket(dataPackets, getDataPacketsByTopics(topics, process))) {
            String rFilePath = saveDataPacket(dataPackets, filePath);
            // A failed write, or a missing user, leaves both the file and the StudentWork row
            // untouched.
            if (rFilePath == null) return;

            //将路径保存进去
            if (process == 1) {
                // The row is re-saved only when saveDataPacket wrote to a different path, for
                // example a generated one when the stored path was empty or unusable.
                if (!TextUtils.equals(rFilePath, filePath)) {
                    isSave = true;
                    studentWork.setStuDoingPath(rFilePath);
                }
            } else {
                if (!TextUtils.equals(rFilePath, filePath)) {
                    isSave = true;
                    studentWork.setStuRevisePath(rFilePath);
                }
            }

            //设置文件状态为更新
            FileManager.setFileStatusToUpdate(rFilePath);
        }
        if (isSave) {
            DBLocalUtils.saveStudentWork(studentWork);
        }
    }

    /***
     * 根据路径获取对应的数据包集合
     * @param filePath
     * @return
     */
    private static List<DataPacket> readDataPacket(String filePath) {
        // An empty path or a missing file means no data and yields an empty list. Only an
        // exception yields null, so callers can tell the two apart.
        if (TextUtils.isEmpty(filePath)) return new ArrayList<>();

        try {
            File file = new File(filePath);
            if (!file.exists()) return new ArrayList<>();
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer;
            try {
                // available() is used as the file length to size the buffer, which is filled by a
                // single read.
                buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);
            } finally {
                fileInputStream.close();
            }
            String content = new String(buffer, "UTF-8");
            // Text beginning with the same prefix that saveDataPacket writes for an empty list is
            // read back as an empty list.
            if (content.startsWith("默认空文本")) return new ArrayList<>();

            List<DataPacket> dataPackets = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create())
                    .fromJson(content, new TypeToken<List<DataPacket>>() {
                    }.getType());
            // Gson can return null, for example for blank content, so null is turned into an empty
            // list.
            if (dataPackets == null) {
                dataPackets = new ArrayList<>();
            }
            return dataPackets;
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().writeException("DataPacketUtils.readDataPacket() 从本地读取数据包的时候，出现异常" + " === " + e.getMessage());
        }

        return null;
    }

    /***
     * 将数据包里的相同的数据替换成新的数据
     * @param oldDataPackets
     * @param newDataPackets
     * @return
     */
    private static boolean replaceDataPacket(List<DataPacket> oldDataPackets, List<DataPacket> newDataPackets) {
        // Mutates both lists: old packets get new content in place, and matched new packets are
        // removed from newDataPackets.
        boolean hasReplace = false;
        for (DataPacket dataPacket1 : oldDataPackets) {
            for (DataPacket dataPacket2 : newDataPackets) {
                boolean isReplace = false;
                // Two packets are the same record when parent id, topic id, type, area, process
                // and result index all match.
                if (TextUtils.equals(dataPacket2.getParentId(), dataPacket1.getParentId()) &&
                        TextUtils.equals(dataPacket2.getTopicId(), dataPacket1.getTopicId()) &&
                        (dataPacket2.getType() == dataPacket1.getType()) &&
                        dataPacket2.getArea() == dataPacket1.getArea() &&
                        dataPacket2.getProcess() == dataPacket1.getProcess() &&
                        dataPacket2.getResultIndex() == dataPacket1.getResultIndex()) {
                    isReplace = true;
                }
                if (isReplace) {
                    //判断内容是否一致，不一致需要替换
                    if (!TextUtils.equals(dataPacket2.getContent(), dataPacket1.getContent())) {
                        dataPacket1.setContent(dataPacket2.getContent());
                        hasReplace = true;
                    }
                    // Removing the matched new packet keeps it from being appended below. The
                    // break ends the inner loop at once, so the removal cannot disturb the
                    // iteration.
                    newDataPackets.remove(dataPacket2);
                    break;
                }
            }
        }

        //添加新的数据
        if (newDataPackets.size() > 0) {
            // Unmatched new packets are appended. For example, old [A=x] and new [A=x, B] leaves A
            // as it is, adds B and returns true.
            oldDataPackets.addAll(newDataPackets);
            hasReplace = true;
        }
        return hasReplace;
    }

    /**
     * 从本地读取字符串信息
     *
     * @param filePath
     * @return
     */
    public static String readString(String filePath) {
        // Returns "" for an empty path or a missing file, and null when reading throws.
        if (TextUtils.isEmpty(filePath)) return "";

        try {
            File file = new File(filePath);
            if (!file.exists()) return "";
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer;
            try {
                buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);
            } finally {
                fileInputStream.close();
            }
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            LogManager.Companion.getInstance().writeException(DataPacketUtils.class, "readString", "从本地读取数据的时候出现异常", e);
        }
        return null;
    }

    /***
     * 保存数据包数据
     * @param dataPackets
     * @param filePath
     * @return
     */
    private static String saveDataPacket(List<DataPacket> dataPackets, String filePath) {
        // An empty or null list is written as a marker prefix plus a random number instead of
        // JSON, and readDataPacket turns that text back into an empty list.
        String content = "默认空文本" + (new Random()).nextInt(100000000);
        if (dataPackets != null && dataPackets.size() > 0) {
            content = (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create())
                    .toJson(dataPackets, new TypeToken<List<DataPacket>>() {
                    }.getType());
        }
        //用户信息丢失时不写入
        if (XhStuApplication.getXhApplication() == null
                || XhStuApplication.getXhApplication().getUserId_2() <= 0) {
            // Without an application instance or a positive user id nothing is written and null is
            // returned, so the caller keeps its old path.
            LogManager.Companion.getInstance().writeException("DataPacketUtils.saveDataPacket() 保存数据包的时候，出现内存回收的情况");
            return null;
        }

        //写入文件
        try {
            // The file is overwritten in full as UTF-8. The returned absolute path can differ from
            // filePath when getFile generated a new name.
            File rFile = getFile(filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(rFile);
            try {
                fileOutputStream.write(content.getBytes("UTF-8"));
            } finally {
                fileOutputStream.close();
            }
            return rFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().writeException("DataPacketUtils.saveDataPacket() 保存数据包的时候，出现异常" + " === " + e.getMessage());
        }
        return null;
    }

    /***
     * 产生文件
     * @param filePath
     * @return
     */
    private static File getFile(String filePath) {
        String directory = null;
        String fileName = null;
        if (!TextUtils.isEmpty(filePath)) {
            // Splits at the last separator, and fileName keeps that separator: "/data/x/a.json"
            // gives "/data/x" and "/a.json", which File(dir, name) joins back together. A
            // separator at index 0 or none at all counts as invalid.
            int index = filePath.lastIndexOf(File.separator);
            if (index > 0 && index < filePath.length()) {
                directory = filePath.substring(0, index);
                fileName = filePath.substring(index);
            }
        }

        //路径无效，重新生成
        if (directory == null || TextUtils.isEmpty(directory) ||
                TextUtils.isEmpty(fileName)) {
            directory = FileUtil.getBaseFilePath();
            // An invalid path is replaced by a file in FileUtil.getBaseFilePath() named from the
            // current millis mod 100000000, a random number below 100000000, and ".json".
            fileName = (System.currentTimeMillis() % ((long) 100000000)) + "" + (new Random().nextInt(100000000)) + ".json";
        }

        //创建文件
        File dir = new File(directory);
        if (!dir.exists()) {
            // Missing parent directories are created before the File object is returned; the file
            // itself is created later, when the stream opens it.
            dir.mkdirs();
        }
        File file = new File(directory, fileName);

        return file;
    }
}
