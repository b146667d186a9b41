/*
 * Converts one question's answer state between the in-memory QTQuestion model and its stored
 * forms: TopicV1 and ResultV1 database rows, plus JSON files of DataPacketBean handwriting looked
 * up by keys built from work id, topic id, area and index. Most read methods load a TopicV1 from
 * the database (readTopicAllData parses one from JSON), read and merge its doing and revise packet
 * files, then rebuild QTResultEntity objects through getQTResultEntry for the stem, the revise
 * area and each answer index. The save methods run the other way: setResultData turns each entity
 * into a packet and fills a ResultV1, mergeDataPacket folds the packets into the map read from the
 * existing file, saveDataPacket writes it, and getDiffResults picks which result rows to store.
 * Area 1 is the stem, 2 the answers and 3 the revise area, and system type 10 stores a blank-index
 * prefix in the student's handwriting. Smaller helpers cover drafts, headnotes, show-board views,
 * map differences and splitting rescore answers.
 */
package com.xh.acldstu.module.work.utils;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.greendao.TopicAllV1Dao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.DataPacketBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.ShowBoardsListBean;
import com.xh.acldstu.module.work.bean.StudentWorkV1;
import com.xh.acldstu.module.work.bean.TopicAllV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.bean.ExcellentData;
import com.pribelio.widget.question.ext.BeanExtKt;
import com.pribelio.widget.question.utils.HandwritingMergeUtils;

import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据工具类
 */

public final class DataUtils {

    /**
     * 获取题干的做答笔迹
     *
     * @param stuDoing     做答笔迹
     * @param sectionIndex 当做答笔迹为一题多答时，第几个空
     * @param qtSystemType 题目系统类型
     * @return 做答笔迹
     */
    private static String getStuDoing(String stuDoing, int sectionIndex, int qtSystemType) {
        // Builds the handwriting string that is stored: null becomes empty, and for system type 10
        // the chosen blank index and the marker are put in front, e.g. index 2 and "abc" give
        // "2<<<<<sectionIndex>>>>>abc". parseStuDoing reverses this, and index -1 round-trips as
        // -1. As in every method here, AppMethodBeat.i is paired with AppMethodBeat.o using the
        // same id on each exit path, so any new early return must call o first.
        AppMethodBeat.i(3136);
        //判空
        String stuDoingTxt = stuDoing == null ? "" : stuDoing;
        //系统类型为10时在笔迹前拼接空序号
        if (qtSystemType == 10) {
            //处理一题多答的笔迹
            stuDoingTxt = sectionIndex + "<<<<<sectionIndex>>>>>" + stuDoingTxt;
        }
        AppMethodBeat.o(3136);
        return stuDoingTxt;
    }

    /**
     * 读取预览或者查看答案的数据
     *
     * @param qtQuestion       题目数据
     * @param stuWorkId        当前用户的作业id，作业的id，用户查看别人分发的作业
     * @param topicAllWorkJson 所有答案数据的所有信息
     * @throws TypeException 类型异常
     */
    public static void readTopicAllData(QTQuestion qtQuestion, String stuWorkId, String topicAllWorkJson) throws TypeException {
        // Fills the question for preview or answer viewing from a JSON string instead of the
        // database. It parses per-index results from "resultMap", parses the whole string as a
        // TopicV1, merges doing and revise handwriting, and rebuilds the stem, revise and answer
        // entities with revise data shown (last argument 1). It returns silently when the
        // question, entity or content is null.
        AppMethodBeat.i(3137);
        //判空
        if (qtQuestion == null) {
            AppMethodBeat.o(3137);
            return;
        }
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3137);
            return;
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3137);
            return;
        }
        //获取题目ID
        String topicId = content.getQuestionId();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());
        //声明SparseArray
        SparseArray<ResultV1> resultV1SparseArray = new SparseArray<>();
        //处理所有答案的resultMap
        try {
            //建立Gson类
            Gson gson = new Gson();
            //建立JSONObject
            JSONObject jsonObject = new JSONObject(topicAllWorkJson);
            //判空
            if (jsonObject.has("resultMap")) {
                //获取resultMap的json
                JSONObject json = jsonObject.getJSONObject("resultMap");
                //判空
                if (json != null) {
                    //遍历
                    for (int i = 0; i < json.length(); i++) {
                        //获取单个resultV1
                        ResultV1 resultV1 = gson.fromJson(json.getJSONObject("" + i).toString(), new TypeToken<ResultV1>() {
                        }.getType());
                        //判空
                        if (resultV1 != null) {
                            // resultMap keys are read as the strings "0", "1" and so on up to the
                            // object's length, so they must run without gaps from 0; e.g.
                            // {"0":{..},"1":{..}} gives indices 0 and 1. A missing key makes
                            // getJSONObject throw, and the catch below ends the loop while keeping
                            // entries already put.
                            resultV1SparseArray.put(i, resultV1);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed resultMap is only logged; results put before the failure are still
            // applied below, and the rest are lost.
            LogManager.Companion.getInstance().writeException("转换resultMap时异常");
            e.printStackTrace();
        }


        //将数据转为对象
        TopicV1 topicV1 = GlJsonUtil.getJsonToModel(topicAllWorkJson, new TypeToken<TopicV1>() {
        });
        //判空并赋值
        if (topicV1 != null && resultV1SparseArray.size() > 0) {
            // Parsed results replace those on the TopicV1 only when at least one was read, so an
            // empty or missing resultMap leaves the TopicV1's own results untouched.
            topicV1.setResults(resultV1SparseArray);
        }

        //获取下面的内容
        boolean isSeekHelp = false;
        // These defaults stand when no TopicV1 could be parsed: no help flag, no handwriting and
        // no results, so every entity is rebuilt empty with proof result 2.
        Map<String, DataPacketBean> dataPacketBeanMap = null;
        ResultV1 stemResultV1 = null;
        ResultV1 reviseResultV1 = null;
        SparseArray<ResultV1> resultV1Sparse = null;
        if (topicV1 != null) {
            //获取是否求助
            isSeekHelp = topicV1.isHelp();
            // The correction and revise strings hold packet JSON that readDataPacketFromJson
            // parses, while getPath and getRevisePath hold file paths that readDataPacket opens.
            String allTchTrace = topicV1.getCorrectPathStr();
            String allRevise = topicV1.getRevisePathStr();
            String allTracePath = topicV1.getPath();
            String allRevisePath = topicV1.getRevisePath();
            // Picks the handwriting source: a stored file path with no correction JSON string is
            // treated as older data and read from the files; otherwise both JSON strings are
            // parsed. E.g. path "/x/a.json" with an empty getCorrectPathStr() takes the file
            // branch.
            boolean isOldStuReviseData = !TextUtils.isEmpty(allTracePath) && TextUtils.isEmpty(allTchTrace);
            //处理数据 json
            Map<String, DataPacketBean> doingDataPacketBeanMap;
            Map<String, DataPacketBean> reviseDataPacketBeanMap;
            if (isOldStuReviseData) {
                //有文件路径且没有批注json时，从文件中读取
                doingDataPacketBeanMap = readDataPacket(allTracePath);
                reviseDataPacketBeanMap = readDataPacket(allRevisePath);
            } else {
                doingDataPacketBeanMap = readDataPacketFromJson(allTchTrace);
                reviseDataPacketBeanMap = readDataPacketFromJson(allRevise);
            }
            //处理订正区数据的合并问题
            dataPacketBeanMap = mergeStuReviseData(doingDataPacketBeanMap, reviseDataPacketBeanMap);

            //获取内容信息
            stemResultV1 = topicV1.getStemResult();
            //获取订正区域的批改结果
            reviseResultV1 = topicV1.getReviseResult();
            //获取小题的批改结果
            resultV1Sparse = topicV1.getResults();
        }

        //设置是否求助
        qtQuestion.setSeekHelp(isSeekHelp);

        //获取题干的原始数据
        QTResultEntity oldStemData = qtQuestionEntity.getStemData();
        // The old stem note is captured first because getQTResultEntry writes into the same entity
        // object it is given and overwrites its tchCorrect with the packet's value, which is empty
        // when there is no packet.
        String headerTextNotes = oldStemData == null ? null : oldStemData.getTchCorrect();
        QTResultEntity stemResultEntity = getQTResultEntry(qtQuestionEntity.getStemData(), stemResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(stuWorkId, topicId, 1, 0)), 1);
        //判断教师批注是否为空
        if (TextUtils.isEmpty(stemResultEntity.getTchCorrect())) {
            // When the packet brought no teacher note, the note that was already on the stem
            // entity is put back.
            stemResultEntity.setTchCorrect(headerTextNotes);
        }
        qtQuestionEntity.setStemData(stemResultEntity);

        //设置原始数据
        QTResultEntity reviseResultEntity = getQTResultEntry(qtQuestionEntity.getReviseData(), reviseResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(stuWorkId, topicId, 3, 0)), 1);
        // The revise-area entity is built like the stem but keyed with area 3 and fed the
        // TopicV1's revise result.
        qtQuestionEntity.setReviseData(reviseResultEntity);


        //答案数据
        List<QTQuestionAnswer> mQuestionAnswers = content.getAnswerFileList();
        //只读
        SparseArray<QTResultEntity> qtResultEntitySparse = qtQuestionEntity.getResultDataSparse();
        //设置小题数据
        if (mQuestionAnswers != null) {
            //声明
            SparseArray<QTResultEntity> resultQTEntities = new SparseArray<>();
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : mQuestionAnswers) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    // Skipped indices get no entry, so for type 1 the new sparse array holds only
                    // key 0 and any other earlier entities are dropped.
                    continue;
                }
                //写入数据
                resultQTEntities.put(index, getQTResultEntry(qtResultEntitySparse == null ? null : qtResultEntitySparse.get(index),
                        resultV1Sparse == null ? null : resultV1Sparse.get(index), index,
                        isSeekHelp, qtQuestionAnswer.getInputType(), qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(stuWorkId, topicId, 2, index)), 1));
            }
            //设置
            qtQuestionEntity.setResultDataSparse(resultQTEntities);
        } else {
            //设置空
            qtQuestionEntity.setResultDataSparse(null);
        }
        AppMethodBeat.o(3137);
    }

    /**
     * 读取index的doing数据
     *
     * @param qtQuestion  题目数据
     * @param studentWork 作业id
     * @param isMatchCase 自动校对是否区分大小写
     * @throws TypeException 类型异常
     */
    public static void readTopicDataByDoing(QTQuestion qtQuestion, String studentWork, boolean isMatchCase) throws TypeException {
        // Loads the question for doing work: sets auto-proofread case matching, reads the TopicV1
        // from the database by work id and topic id, reads only the doing handwriting file (no
        // revise merge), and rebuilds stem and answer entities with last argument 0 so revise
        // handwriting stays empty. The revise-area entity is not touched here.
        AppMethodBeat.i(3138);
        //判空
        if (qtQuestion == null) {
            AppMethodBeat.o(3138);
            return;
        }
        //设置自动校对是否区分大小写
        qtQuestion.setAutoProofreadMatchCase(isMatchCase);
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3138);
            return;
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3138);
            return;
        }
        //获取题目ID
        String topicId = content.getQuestionId();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());


        //获取数据库中的数据
        TopicV1 topicV1 = DBUtils.queryTopicDetail(studentWork, topicId);
        //获取下面的内容
        boolean isSeekHelp = false;
        Map<String, DataPacketBean> dataPacketBeanMap = null;
        ResultV1 stemResultV1 = null;
        SparseArray<ResultV1> resultV1Sparse = null;
        if (topicV1 != null) {
            //获取是否求助
            isSeekHelp = topicV1.isHelp();
            //处理数据
            String allTracePath = topicV1.getPath();
            // readDataPacket returns an empty map for an empty or missing path and null when the
            // file cannot be parsed; either way the entities end up with no handwriting.
            dataPacketBeanMap = readDataPacket(allTracePath);

            //获取内容信息
            stemResultV1 = topicV1.getStemResult();
            //获取小题的批改结果
            resultV1Sparse = topicV1.getResults();
        }

        //设置是否求助
        qtQuestion.setSeekHelp(isSeekHelp);

        //获取题干的原始数据
        QTResultEntity stemResultEntity = getQTResultEntry(qtQuestionEntity.getStemData(), stemResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWork, topicId, 1, 0)), 0);
        qtQuestionEntity.setStemData(stemResultEntity);

        //答案数据
        List<QTQuestionAnswer> mQuestionAnswers = content.getAnswerFileList();
        //只读
        SparseArray<QTResultEntity> qtResultEntitySparse = qtQuestionEntity.getResultDataSparse();
        //设置小题数据
        if (mQuestionAnswers != null) {
            //声明
            SparseArray<QTResultEntity> resultQTEntities = new SparseArray<>();
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : mQuestionAnswers) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //写入数据
                resultQTEntities.put(index, getQTResultEntry(qtResultEntitySparse == null ? null : qtResultEntitySparse.get(index),
                        resultV1Sparse == null ? null : resultV1Sparse.get(index), index,
                        isSeekHelp, qtQuestionAnswer.getInputType(), qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWork, topicId, 2, index)), 0));
            }
            //设置
            qtQuestionEntity.setResultDataSparse(resultQTEntities);
        } else {
            //设置空
            qtQuestionEntity.setResultDataSparse(null);
        }
        AppMethodBeat.o(3138);
    }

    /**
     * 读取index的订正笔迹数据
     *
     * @param qtQuestion   题目数据
     * @param reviseWork   订正作业id
     * @param studentWorkId 原始作业生成的id
     * @throws TypeException 类型异常
     */
    public static void readTopicDataByRevise(QTQuestion qtQuestion, String reviseWork, String studentWorkId) throws TypeException {
        // Loads the question for a revise assignment. Handwriting and results come from the
        // original work (studentWorkId) with its doing and revise files merged, while the
        // thinking-area notes and show-board flags are looked up with reviseWork. Stem, revise
        // area and answers are all built with revise data shown.
        AppMethodBeat.i(3141);
        //判空
        if (qtQuestion == null) {
            AppMethodBeat.o(3141);
            return;
        }
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3141);
            return;
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3141);
            return;
        }
        //获取题目ID
        String topicId = content.getQuestionId();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());


        //获取数据库中的数据
        TopicV1 topicV1 = DBUtils.queryTopicDetail(studentWorkId, topicId);
        //获取下面的内容
        boolean isSeekHelp = false;
        Map<String, DataPacketBean> dataPacketBeanMap = null;
        ResultV1 stemResultV1 = null;
        ResultV1 reviseResultV1 = null;
        SparseArray<ResultV1> resultV1Sparse = null;
        if (topicV1 != null) {
            //获取是否求助
            isSeekHelp = topicV1.isHelp();
            //处理数据
            String allTracePath = topicV1.getPath();
            // Either path may be empty; readDataPacket then yields an empty map and
            // mergeStuReviseData returns the other map as it is.
            String allRevisePath = topicV1.getRevisePath();
            //获取doing原始数据
            Map<String, DataPacketBean> stuDoingDataMap = readDataPacket(allTracePath);
            //获取订正数据
            Map<String, DataPacketBean> reviseDataMap = readDataPacket(allRevisePath);
            //合并数据
            dataPacketBeanMap = mergeStuReviseData(stuDoingDataMap, reviseDataMap);

            //获取内容信息
            stemResultV1 = topicV1.getStemResult();
            //获取订正区域的批改结果
            reviseResultV1 = topicV1.getReviseResult();
            //获取小题的批改结果
            resultV1Sparse = topicV1.getResults();
        }

        //设置是否求助
        qtQuestion.setSeekHelp(isSeekHelp);

        //设置原始数据
        QTResultEntity stemResultEntity = getQTResultEntry(qtQuestionEntity.getStemData(), stemResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWorkId, topicId, 1, 0)), 1);
        //更新订正题目的思考区
        TopicAllV1 showAllV1 = DBUtils.queryTopicAll(reviseWork, topicId);
        if (showAllV1 != null) {
            // The TopicAllV1 row for reviseWork and this topic points to a file whose whole text
            // becomes the stem's temporary teacher notes; readString yields "" for a missing file
            // and null on a read failure.
            stemResultEntity.setTchCorrectTempAll(DataUtils.readString(showAllV1.getPath()));
        }
        qtQuestionEntity.setStemData(stemResultEntity);

        //设置原始数据
        QTResultEntity reviseResultEntity = getQTResultEntry(qtQuestionEntity.getReviseData(), reviseResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWorkId, topicId, 3, 0)), 1);
        qtQuestionEntity.setReviseData(reviseResultEntity);

        //答案数据
        List<QTQuestionAnswer> mQuestionAnswers = content.getAnswerFileList();
        //只读
        SparseArray<QTResultEntity> qtResultEntitySparse = qtQuestionEntity.getResultDataSparse();
        //设置小题数据
        if (mQuestionAnswers != null) {
            //声明
            SparseArray<QTResultEntity> resultQTEntities = new SparseArray<>();
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : mQuestionAnswers) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //写入数据
                QTResultEntity resultEntity = getQTResultEntry(qtResultEntitySparse == null ? null : qtResultEntitySparse.get(index),
                        resultV1Sparse == null ? null : resultV1Sparse.get(index), index,
                        isSeekHelp, qtQuestionAnswer.getInputType(), qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWorkId, topicId, 2, index)), 1);
                //是否存在相匹配的展板数据
                boolean isShowBoard = setShowBoard(reviseWork, studentWorkId, topicId, index);
                // setShowBoard receives reviseWork first and studentWorkId second; the flag is
                // true only when a show-board row exists for this topic and index.
                resultEntity.setExhibition(isShowBoard);
                resultQTEntities.put(index, resultEntity);
            }
            //设置
            qtQuestionEntity.setResultDataSparse(resultQTEntities);
        } else {
            //设置空
            qtQuestionEntity.setResultDataSparse(null);
        }
        AppMethodBeat.o(3141);
    }

    /**
     * 读取index的自主订正数据
     *
     * @param qtQuestion 题目数据
     * @param studentWork 作业id
     * @throws TypeException 类型异常
     */
    public static void readTopicDataByActiveRevise(QTQuestion qtQuestion, String studentWork) throws TypeException {
        // Same flow as the revise read but for self-initiated revision within one work: both
        // handwriting files come from the same studentWork's TopicV1, and no thinking-area or
        // show-board lookup is made.
        AppMethodBeat.i(3160);
        //判空
        if (qtQuestion == null) {
            AppMethodBeat.o(3160);
            return;
        }
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3160);
            return;
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3160);
            return;
        }
        //获取题目ID
        String topicId = content.getQuestionId();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());


        //获取数据库中的数据
        TopicV1 topicV1 = DBUtils.queryTopicDetail(studentWork, topicId);
        //获取下面的内容
        boolean isSeekHelp = false;
        Map<String, DataPacketBean> dataPacketBeanMap = null;
        ResultV1 stemResultV1 = null;
        SparseArray<ResultV1> resultV1Sparse = null;
        if (topicV1 != null) {
            //获取是否求助
            isSeekHelp = topicV1.isHelp();
            //处理数据
            String allTracePath = topicV1.getPath();
            String allRevisePath = topicV1.getRevisePath();
            //获取doing原始数据
            Map<String, DataPacketBean> stuDoingDataMap = readDataPacket(allTracePath);
            //获取订正数据
            Map<String, DataPacketBean> reviseDataMap = readDataPacket(allRevisePath);
            //合并数据
            dataPacketBeanMap = mergeStuReviseData(stuDoingDataMap, reviseDataMap);

            //获取内容信息
            stemResultV1 = topicV1.getStemResult();
            //获取小题的批改结果
            resultV1Sparse = topicV1.getResults();
        }

        //设置是否求助
        qtQuestion.setSeekHelp(isSeekHelp);

        //设置原始数据
        QTResultEntity stemResultEntity = getQTResultEntry(qtQuestionEntity.getStemData(), stemResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWork, topicId, 1, 0)), 1);
        qtQuestionEntity.setStemData(stemResultEntity);

        //设置自主订正
        QTResultEntity reviseResultEntity = getQTResultEntry(qtQuestionEntity.getReviseData(), topicV1 == null ? null : topicV1.getReviseResult(), 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWork, topicId, 3, 0)), 1);
        qtQuestionEntity.setReviseData(reviseResultEntity);

        //答案数据
        List<QTQuestionAnswer> mQuestionAnswers = content.getAnswerFileList();
        //只读
        SparseArray<QTResultEntity> qtResultEntitySparse = qtQuestionEntity.getResultDataSparse();
        //设置小题数据
        if (mQuestionAnswers != null) {
            //声明
            SparseArray<QTResultEntity> resultQTEntities = new SparseArray<>();
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : mQuestionAnswers) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //写入数据
                QTResultEntity resultEntity = getQTResultEntry(qtResultEntitySparse == null ? null : qtResultEntitySparse.get(index),
                        resultV1Sparse == null ? null : resultV1Sparse.get(index), index,
                        isSeekHelp, qtQuestionAnswer.getInputType(), qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWork, topicId, 2, index)), 1);
                resultQTEntities.put(index, resultEntity);
            }
            //设置
            qtQuestionEntity.setResultDataSparse(resultQTEntities);
        } else {
            //设置空
            qtQuestionEntity.setResultDataSparse(null);
        }
        AppMethodBeat.o(3160);
    }

    /**
     * 保存做作业的过程
     *
     * @param qtQuestion 题目数据
     * @param studentWork 作业id
     * @param userTime   本次用时（毫秒）
     * @return result
     * @throws TypeException 类型异常
     */
    public static String saveDoWorkData(QTQuestion qtQuestion, String studentWork, long userTime) throws TypeException {
        // Persists one question during doing work and returns a log text, or "空" when input is
        // missing. Order matters: the TopicV1 is created or updated in memory, packets and
        // ResultV1s are built, the handwriting file is merged and written, and only then is the
        // topic saved, so a newly assigned file path goes into the same save; results are written
        // last through getDiffResults.
        AppMethodBeat.i(3174);
        //判空
        if (qtQuestion == null || TextUtils.isEmpty(studentWork)) {
            AppMethodBeat.o(3174);
            return "空";
        }
        //查询求助的数据
        boolean isSeekHelp = qtQuestion.isSeekHelp();
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3174);
            return "空";
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3174);
            return "空";
        }
        StringBuilder builder = new StringBuilder();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());
        //获取题目ID
        String topicId = content.getQuestionId();
        //查询数据库中的作业数据
        boolean isSave = false;
        // DBUtils.queryTopic returns the existing row or null; null starts a new TopicV1 whose use
        // time is this session's time and which is always saved.
        TopicV1 topicV1 = DBUtils.queryTopic(studentWork, topicId);
        //判空
        if (topicV1 == null) {
            //建立topic
            topicV1 = new TopicV1();
            topicV1.setStudentWorkId(studentWork);
            topicV1.setTopicId(topicId);
            topicV1.setUseTime(userTime);
            topicV1.setHelp(isSeekHelp);
            isSave = true;
        } else {
            //求助状态变化
            if (topicV1.isHelp() != isSeekHelp) {
                topicV1.setHelp(isSeekHelp);
                isSave = true;
            }
            //计算用时
            if (userTime > 0) {
                // Use time adds up across sessions, e.g. 30000 ms stored plus 5000 ms now gives
                // 35000 ms; zero or a negative userTime leaves it unchanged and does not by itself
                // cause a save.
                topicV1.setUseTime(topicV1.getUseTime() + userTime);
                isSave = true;
            }
        }

        //数据map
        Map<String, ResultV1> resultV1Map = new HashMap<>();
        // Both maps are keyed per work, topic, area and index, so each area and index appears
        // once; a repeated answer index overwrites the earlier entry.
        Map<String, DataPacketBean> dataPacketBeanMap = new HashMap<>();
        //保存题干数据
        ResultV1 stemResultV1 = new ResultV1();
        // The stem passes null for isSeekHelp, which setResultData treats as not seeking help.
        DataPacketBean stemStuDoingBean = setResultData(qtQuestionEntity.getStemData(), stemResultV1, 0, studentWork, topicId, 1, qtSystemType, null);
        dataPacketBeanMap.put(stemStuDoingBean.getKey(), stemStuDoingBean);
        resultV1Map.put(DBUtils.getKey(stemResultV1), stemResultV1);


        //打印
        builder.append("\n\t\t题目ID为：").append(topicId).append("\t用时").append(topicV1.getUseTime()).append("毫秒");
        // The log shows the stored form of the handwriting, so type 10 stems include the index
        // prefix.
        builder.append("\n\t\t题干笔迹为：").append(stemStuDoingBean.getStuDoing());

        SparseArray<QTResultEntity> resultDataSparse = qtQuestionEntity.getResultDataSparse();
        List<QTQuestionAnswer> answerFileList = content.getAnswerFileList();

        //遍历子题
        if (answerFileList != null && answerFileList.size() > 0) {
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : answerFileList) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //保存子题数据
                ResultV1 answerResultV1 = new ResultV1();
                // Passing isSeekHelp means a help request forces the stored teacher proof to 2 in
                // setResultData.
                DataPacketBean itemDataPacket = setResultData(resultDataSparse == null ? null : resultDataSparse.valueAt(index), answerResultV1, index, studentWork, topicId, 2, qtSystemType, isSeekHelp);

                //保存本地数据map
                dataPacketBeanMap.put(itemDataPacket.getKey(), itemDataPacket);
                //保存本地数据库map
                resultV1Map.put(DBUtils.getKey(answerResultV1), answerResultV1);
                //日志
                builder.append("\n\t\t第").append(index + 1).append("空的校对结果为 - StudentProof[").append(answerResultV1.getStudentProof()).append("] TeacherProof[").append(answerResultV1.getTeacherProof()).append("],笔迹为：").append(itemDataPacket.getStuDoing());
            }
        }

        //保存数据
        Map<String, DataPacketBean> oldDataPackets = readDataPacket(topicV1.getPath());
        if (oldDataPackets != null) {
            //合并已保存的数据和本次的数据
            Map<String, DataPacketBean> newDataPackets = mergeDataPacket(0, oldDataPackets, dataPacketBeanMap);
            if (newDataPackets != null) {
                //返回数据路径
                String filePath = saveDataPacket(newDataPackets, topicV1.getPath());
                if (filePath != null) {
                    //路径变化时更新路径
                    if (!TextUtils.equals(topicV1.getPath(), filePath)) {
                        topicV1.setPath(filePath);
                        isSave = true;
                    }
                    //更新文件
                    FileManager.setFileStatusToUpdate(filePath);
                }
            }
        }

        //保存数据库数据
        if (isSave) {
            DBUtils.saveTopic(topicV1);
        }
        //下面处理小题数据
        List<ResultV1> resultV1List = getDiffResults(DBUtils.queryResultMap(studentWork), resultV1Map, 1);
        //保存resultv1
        DBUtils.saveResults(resultV1List);

        //返回数据
        String result = builder.toString();
        AppMethodBeat.o(3174);
        return result;
    }

    /**
     * 保存手动批改的数据
     *
     * @param qtQuestion 题目数据
     * @param studentWork 作业id
     * @throws TypeException 类型异常
     */
    public static void saveProofreadData(QTQuestion qtQuestion, String studentWork) throws TypeException {
        // Stores only manual proofreading results for the answers: no handwriting file is written,
        // the help flag comes from the stored topic (false for a new one), and save type 3 makes
        // getDiffResults compare only teacher and student proof values.
        AppMethodBeat.i(3194);
        //判空
        if (qtQuestion == null || TextUtils.isEmpty(studentWork)) {
            AppMethodBeat.o(3194);
            return;
        }
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3194);
            return;
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3194);
            return;
        }
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());
        //获取题目ID
        String topicId = content.getQuestionId();
        //查询数据库中的作业数据
        boolean isSave = false;
        TopicV1 topicV1 = DBUtils.queryTopic(studentWork, topicId);
        //判空
        boolean isSeekHelp = false;
        if (topicV1 == null) {
            //建立topic
            topicV1 = new TopicV1();
            topicV1.setHelp(isSeekHelp);
            topicV1.setStudentWorkId(studentWork);
            topicV1.setTopicId(topicId);
            isSave = true;
        } else {
            isSeekHelp = topicV1.isHelp();
        }

        //数据map
        Map<String, ResultV1> resultV1Map = new HashMap<>();
        //保存小题数据
        SparseArray<QTResultEntity> resultDataSparse = qtQuestionEntity.getResultDataSparse();
        List<QTQuestionAnswer> answerFileList = content.getAnswerFileList();
        //遍历子题
        if (answerFileList != null && answerFileList.size() > 0) {
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : answerFileList) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //保存子题数据
                ResultV1 answerResultV1 = new ResultV1();
                // Only the ResultV1 filled by setResultData is kept here; the returned packet is
                // dropped.
                setResultData(resultDataSparse == null ? null : resultDataSparse.valueAt(index), answerResultV1, index, studentWork, topicId, 2, qtSystemType, isSeekHelp);
                //保存本地数据库map
                resultV1Map.put(DBUtils.getKey(answerResultV1), answerResultV1);
            }
        }
        //保存数据库数据
        if (isSave) {
            DBUtils.saveTopic(topicV1);
        }
        //下面处理小题数据
        List<ResultV1> resultV1List = getDiffResults(DBUtils.queryResultMap(studentWork), resultV1Map, 3);
        //保存resultv1
        DBUtils.saveResults(resultV1List);
        AppMethodBeat.o(3194);
    }

    /**
     * 保存主动订正的数据
     *
     * @param qtQuestion  题目
     * @param studentWork 作业id
     * @return 主动订正的数据
     * @throws TypeException 类型异常
     */
    public static String saveActiveReviseData(QTQuestion qtQuestion, String studentWork) throws TypeException {
        // Persists a self-initiated revision: the stem, answer and revise-area packets go into the
        // topic's revise file, the revise-area ResultV1 is written directly, and a log text is
        // returned ("空" for missing input). Unlike saveDoWorkData, an existing topic's help flag
        // and use time are not updated.
        AppMethodBeat.i(3214);
        //判空
        if (qtQuestion == null || TextUtils.isEmpty(studentWork)) {
            AppMethodBeat.o(3214);
            return "空";
        }
        //查询求助的数据
        boolean isSeekHelp = qtQuestion.isSeekHelp();
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3214);
            return "空";
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3214);
            return "空";
        }
        StringBuilder builder = new StringBuilder();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());
        //获取题目ID
        String topicId = content.getQuestionId();
        //查询数据库中的作业数据
        boolean isSave = false;
        TopicV1 topicV1 = DBUtils.queryTopic(studentWork, topicId);
        //判空
        if (topicV1 == null) {
            //建立topic
            topicV1 = new TopicV1();
            topicV1.setHelp(isSeekHelp);
            topicV1.setStudentWorkId(studentWork);
            topicV1.setTopicId(topicId);
            isSave = true;
        }

        //数据map
        Map<String, DataPacketBean> dataPacketBeanMap = new HashMap<>();
        //保存题干数据
        DataPacketBean stemStuDoingBean = setResultData(qtQuestionEntity.getStemData(), null, 0, studentWork, topicId, 1, qtSystemType, null);
        // The stem passes null for resultV1, so setResultData only builds its packet; the same
        // holds for the answers below, and none of their result rows are touched here.
        dataPacketBeanMap.put(stemStuDoingBean.getKey(), stemStuDoingBean);
        //保存自主订正的数据
        QTResultEntity qtResultEntity = qtQuestionEntity.getReviseData();
        int area = 3;
        ResultV1 reviseResultV1 = new ResultV1();
        // Only the revise area gets a ResultV1 here; its existRevise says whether the revise
        // handwriting is non-empty.
        DataPacketBean qtReviseStuDoingBean = setResultData(qtResultEntity, reviseResultV1, 0, studentWork, topicId, area, qtSystemType, null);
        dataPacketBeanMap.put(qtReviseStuDoingBean.getKey(), qtReviseStuDoingBean);
        //打印
        builder.append("\n\t\t主动订正题目ID为：").append(topicId);
        // The log shows the revise strokes, empty when the revise area had no entity.
        builder.append("\n\t\t主动订正区笔迹为：").append(qtReviseStuDoingBean.getStuRevise());


        //保存reviseData
        ResultV1 reviseResult = DBUtils.queryResult(studentWork, topicId, 3, 0);
        // A missing stored revise result is saved as built; an existing one only takes over
        // showImage and existRevise and is saved only when one of them differs, so its other
        // fields stay as stored.
        if (reviseResult == null) {
            DBUtils.saveResults(reviseResultV1);
        } else {
            boolean isRevise = false;
            if (reviseResult.isShowImage() != reviseResultV1.isShowImage()) {
                reviseResult.setShowImage(reviseResultV1.isShowImage());
                isRevise = true;
            }
            if (reviseResult.getExistRevise() != reviseResultV1.getExistRevise()) {
                reviseResult.setExistRevise(reviseResultV1.getExistRevise());
                isRevise = true;
            }
            if (isRevise) {
                DBUtils.saveResults(reviseResult);
            }
        }



        SparseArray<QTResultEntity> resultDataSparse = qtQuestionEntity.getResultDataSparse();
        List<QTQuestionAnswer> answerFileList = content.getAnswerFileList();
        //遍历子题
        if (answerFileList != null && answerFileList.size() > 0) {
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : answerFileList) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //保存子题数据
                DataPacketBean itemDataPacket = setResultData(resultDataSparse == null ? null : resultDataSparse.valueAt(index), null, index, studentWork, topicId, 2, qtSystemType, isSeekHelp);
                //保存本地数据map
                dataPacketBeanMap.put(itemDataPacket.getKey(), itemDataPacket);

            }
        }
        //保存数据
        Map<String, DataPacketBean> oldDataPackets = readDataPacket(topicV1.getRevisePath());

        // The revise file uses flag 1, so for existing keys only stuRevise is updated; keys not
        // yet in the file, such as a first stem packet, are added with all four fields.
        if (oldDataPackets != null) {
            Map<String, DataPacketBean> newDataPackets = mergeDataPacket(1, oldDataPackets, dataPacketBeanMap);
            if (newDataPackets != null) {
                //返回数据路径
                String filePath = saveDataPacket(newDataPackets, topicV1.getRevisePath());
                if (filePath != null) {
                    //路径变化时更新路径
                    if (!TextUtils.equals(topicV1.getRevisePath(), filePath)) {
                        topicV1.setRevisePath(filePath);
                        isSave = true;
                    }
                    //更新文件
                    FileManager.setFileStatusToUpdate(filePath);
                }
            }
        }
        //保存数据库数据
        if (isSave) {
            DBUtils.saveTopic(topicV1);
        }
        //返回数据
        String result = builder.toString();
        AppMethodBeat.o(3214);
        return result;
    }

    /**
     * 保存订正作业的数据
     *
     * @param qtQuestion  题目数据
     * @param studentWork 作业id
     * @return result
     * @throws TypeException 类型异常
     */
    public static String saveReviseWorkData(QTQuestion qtQuestion, String studentWork) throws TypeException {
        // Persists a revise assignment the same way as saveActiveReviseData, and in addition
        // starts a new topic with its revised flag false and, when getTopicState() is 1, keeps the
        // topic's revised flag equal to whether revise handwriting exists.
        AppMethodBeat.i(3232);
        //判空
        if (qtQuestion == null || TextUtils.isEmpty(studentWork)) {
            AppMethodBeat.o(3232);
            return "空";
        }
        //查询求助的数据
        boolean isSeekHelp = qtQuestion.isSeekHelp();
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3232);
            return "空";
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3232);
            return "空";
        }
        StringBuilder builder = new StringBuilder();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());
        //获取题目ID
        String topicId = content.getQuestionId();
        //查询数据库中的作业数据
        boolean isSave = false;
        TopicV1 topicV1 = DBUtils.queryTopic(studentWork, topicId);
        //判空
        if (topicV1 == null) {
            //建立topic
            topicV1 = new TopicV1();
            topicV1.setHelp(isSeekHelp);
            topicV1.setStudentWorkId(studentWork);
            topicV1.setTopicId(topicId);
            topicV1.setRevised(false);
            isSave = true;
        }


        //数据map
        Map<String, DataPacketBean> dataPacketBeanMap = new HashMap<>();
        //保存题干数据
        DataPacketBean stemStuDoingBean = setResultData(qtQuestionEntity.getStemData(), null, 0, studentWork, topicId, 1, qtSystemType, null);
        dataPacketBeanMap.put(stemStuDoingBean.getKey(), stemStuDoingBean);
        //保存订正区的数据
        QTResultEntity qtResultEntity = qtQuestionEntity.getReviseData();
        int area = 3;
        ResultV1 reviseResultV1 = new ResultV1();
        DataPacketBean qtReviseStuDoingBean = setResultData(qtResultEntity, reviseResultV1, 0, studentWork, topicId, area, qtSystemType, null);
        dataPacketBeanMap.put(qtReviseStuDoingBean.getKey(), qtReviseStuDoingBean);
        //打印
        builder.append("\n\t\t订正题目ID为：").append(topicId);
        builder.append("\n\t\t订正区笔迹为：").append(qtReviseStuDoingBean.getStuRevise());
        //保存reviseData
        ResultV1 reviseResult = DBUtils.queryResult(studentWork, topicId, 3, 0);
        if (reviseResult == null) {
            DBUtils.saveResults(reviseResultV1);
        } else {
            boolean isRevise = false;
            if (reviseResult.isShowImage() != reviseResultV1.isShowImage()) {
                reviseResult.setShowImage(reviseResultV1.isShowImage());
                isRevise = true;
            }
            if (reviseResult.getExistRevise() != reviseResultV1.getExistRevise()) {
                reviseResult.setExistRevise(reviseResultV1.getExistRevise());
                isRevise = true;
            }
            if (isRevise) {
                DBUtils.saveResults(reviseResult);
            }
        }

        SparseArray<QTResultEntity> resultDataSparse = qtQuestionEntity.getResultDataSparse();
        List<QTQuestionAnswer> answerFileList = content.getAnswerFileList();
        //遍历子题
        if (answerFileList != null && answerFileList.size() > 0) {
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : answerFileList) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //保存子题数据
                DataPacketBean itemDataPacket = setResultData(resultDataSparse == null ? null : resultDataSparse.valueAt(index), null, index, studentWork, topicId, 2, qtSystemType, isSeekHelp);
                //保存本地数据map
                dataPacketBeanMap.put(itemDataPacket.getKey(), itemDataPacket);

            }
        }

        //保存数据
        Map<String, DataPacketBean> oldDataPackets = readDataPacket(topicV1.getRevisePath());

        if (oldDataPackets != null) {
            Map<String, DataPacketBean> newDataPackets = mergeDataPacket(1, oldDataPackets, dataPacketBeanMap);
            if (newDataPackets != null) {
                //返回数据路径
                String filePath = saveDataPacket(newDataPackets, topicV1.getRevisePath());
                if (filePath != null) {
                    //路径变化时更新路径
                    if (!TextUtils.equals(topicV1.getRevisePath(), filePath)) {
                        topicV1.setRevisePath(filePath);
                        isSave = true;
                    }
                    //更新文件
                    FileManager.setFileStatusToUpdate(filePath);
                }
            }
        }


        // The revised flag is synced after the file write so that one saveTopic call stores both a
        // changed revise path and the flag.
        if (topicV1.getTopicState() == 1) {
            //订正状态变化时更新
            if (topicV1.isRevised() != reviseResultV1.getExistRevise()) {
                topicV1.setRevised(reviseResultV1.getExistRevise());
                isSave = true;
            }
        }

        //保存数据库数据
        if (isSave) {
            DBUtils.saveTopic(topicV1);
        }

        //返回数据
        String result = builder.toString();
        AppMethodBeat.o(3232);
        return result;
    }

    /**
     * 设置作业详情
     *
     * @param qtQuestion   题目数据实体类
     * @param assignWorkId 作业的id
     * @param stuWorkId    当前用户的作业id
     * @return 是否存在订正数据
     * @throws TypeException 类型异常
     */
    public static boolean setWorkDetails(QTQuestion qtQuestion, String assignWorkId, String stuWorkId) throws TypeException {
        // Fills the question for viewing a work's details with doing and revise handwriting merged
        // but last argument 0, so revise strokes are not put on the entities. Answer entities are
        // always new objects and every index is processed, type 1 included. Returns true only when
        // the merged map holds a revise-area packet (area 3, index 0) with non-empty stuRevise.
        AppMethodBeat.i(3286);
        //判空
        if (qtQuestion == null) {
            AppMethodBeat.o(3286);
            return false;
        }
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3286);
            return false;
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3286);
            return false;
        }
        //获取题目ID
        String topicId = content.getQuestionId();
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());


        //获取数据库中的数据
        TopicV1 topicV1 = DBUtils.queryTopicDetail(stuWorkId, topicId);
        //获取下面的内容
        boolean isSeekHelp = false;
        Map<String, DataPacketBean> dataPacketBeanMap = null;
        ResultV1 stemResultV1 = null;
        SparseArray<ResultV1> resultV1Sparse = null;
        if (topicV1 != null) {
            //获取是否求助
            isSeekHelp = topicV1.isHelp();
            //处理数据
            String allTracePath = topicV1.getPath();
            String allRevisePath = topicV1.getRevisePath();
            //获取doing原始数据
            Map<String, DataPacketBean> stuDoingDataMap = readDataPacket(allTracePath);
            //获取订正数据
            Map<String, DataPacketBean> reviseDataMap = readDataPacket(allRevisePath);
            //合并数据
            dataPacketBeanMap = mergeStuReviseData(stuDoingDataMap, reviseDataMap);

            //获取内容信息
            stemResultV1 = topicV1.getStemResult();
            //获取小题的批改结果
            resultV1Sparse = topicV1.getResults();
        }

        //设置是否求助
        qtQuestion.setSeekHelp(isSeekHelp);

        //获取题干的原始数据
        QTResultEntity stemResultEntity = getQTResultEntry(qtQuestionEntity.getStemData(), stemResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(stuWorkId, topicId, 1, 0)), 0);
        //更新订正题目的思考区
        TopicAllV1 showAllV1 = DBUtils.queryTopicAll(assignWorkId, topicId);
        if (showAllV1 != null) {
            // Thinking-area notes come from the TopicAllV1 of assignWorkId, not of the student's
            // own work.
            stemResultEntity.setTchCorrectTempAll(DataUtils.readString(showAllV1.getPath()));
        }
        qtQuestionEntity.setStemData(stemResultEntity);


        //答案数据
        List<QTQuestionAnswer> mQuestionAnswers = content.getAnswerFileList();
        //设置小题数据
        if (mQuestionAnswers != null) {
            //声明
            SparseArray<QTResultEntity> resultQTEntities = new SparseArray<>();
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : mQuestionAnswers) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //写入数据
                QTResultEntity resultEntity = getQTResultEntry(null,
                        resultV1Sparse == null ? null : resultV1Sparse.get(index), index,
                        isSeekHelp, qtQuestionAnswer.getInputType(), qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(stuWorkId, topicId, 2, index)), 0);
                //是否存在相匹配的展板数据
                boolean isShowBoard = setShowBoard(assignWorkId, stuWorkId, topicId, index);
                resultEntity.setExhibition(isShowBoard);
                resultQTEntities.put(index, resultEntity);
            }
            //设置
            qtQuestionEntity.setResultDataSparse(resultQTEntities);
        } else {
            //设置空
            qtQuestionEntity.setResultDataSparse(null);
        }
        boolean isHasRevise = false;
        // dataPacketBeanMap stays null when no topic row exists, so the result is false then.
        DataPacketBean dataPacketBean = dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(stuWorkId, topicId, 3, 0));
        if (dataPacketBean != null && !TextUtils.isEmpty(dataPacketBean.getStuRevise())) {
            isHasRevise = true;
        }
        AppMethodBeat.o(3286);
        return isHasRevise;
    }

    /**
     * 设置点评界面题目数据
     *
     * @param resourceBean 题目数据实体类
     * @param curPosition 当前小题的索引
     * @param shows 展示界面的实体类
     * @param data  设置值
     * @throws TypeException TypeException
     */
    public static void setShowBoardsListData(ResourceBean resourceBean, int curPosition, ExcellentData shows, ShowBoardsListBean data) throws TypeException {
        // Fills a show-board view for one answer index from the older packet file: shared picture
        // and layout values first, then the first packet whose topic id, area 2 and index match
        // curPosition supplies the student and teacher handwriting. Returns without changes when
        // the resource has no question info.
        AppMethodBeat.i(3290);
        //获取题目数据
        QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
        if (info == null) {
            AppMethodBeat.o(3290);
            return;
        }
        //设置其他值
        setShowBoardsData(resourceBean, curPosition, shows, data);

        //题目Id
        String topicId = info.getQuestionId();
        int qtSystemType = ViewUtils.getSystemType(info.getQuestionSystemType());
        //设置题目笔迹
        Map<String, DataPacketBean> dataPacketBeanMap = readDataPacket(data.getTopicTracePath());
        DataPacketBean doingDataPacketBean = null;
        if (dataPacketBeanMap != null && !dataPacketBeanMap.isEmpty()) {
            for (DataPacketBean bean : dataPacketBeanMap.values()) {
                // The parsed map is scanned by bean fields rather than by key, and the first match
                // ends the loop.
                if (topicId.equals(bean.getTopicId()) && bean.getArea() == 2 && bean.getNum() == curPosition) {
                    doingDataPacketBean = bean;
                    break;
                }
            }
        }

        String stuHandwriting = "";
        String tchHandwriting = "";
        if (doingDataPacketBean != null) {
            //获取数据
            stuHandwriting = doingDataPacketBean.getStuDoing();
            tchHandwriting = doingDataPacketBean.getTchCorrect();
        }

        // For type 10 the stored blank-index prefix is cut off, e.g. "2<<<<<sectionIndex>>>>>abc"
        // shows as "abc"; the index itself is not used here.
        if (!TextUtils.isEmpty(stuHandwriting) && qtSystemType == 10) {
            int index = stuHandwriting.indexOf("<<<<<sectionIndex>>>>>");
            if (index >= 0) {
                index += "<<<<<sectionIndex>>>>>".length();
                if (index <= stuHandwriting.length()) {
                    stuHandwriting = stuHandwriting.substring(index);
                }
            }
        }

        //设置
        shows.setStuHandwriting(stuHandwriting);
        shows.setTeacherHandwriting(tchHandwriting);
        AppMethodBeat.o(3290);
    }

    /**
     * 设置点评界面题目数据
     *
     * @param resourceBean 题目数据实体类
     * @param curPosition 当前小题的索引
     * @param shows 展示界面的实体类
     * @param data  设置值
     * @throws TypeException TypeException
     */
    public static void setShowBoardsListDataV4(ResourceBean resourceBean, int curPosition, ExcellentData shows, ShowBoardsListBean data) throws TypeException {
        // Newer show-board variant: handwriting is queried as HandwritingBean rows for the topic
        // and the user's work, merged with HandwritingMergeUtils, and two keys for this index pick
        // the student content and the teacher content. When the query returns null, both
        // handwriting fields on shows keep what they had.
        AppMethodBeat.i(3294);
        //获取题目数据
        QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
        if (info == null) {
            AppMethodBeat.o(3294);
            return;
        }
        //设置其他值
        setShowBoardsData(resourceBean, curPosition, shows, data);

        //题目Id
        String topicId = data.getTopicId();
        //获取workId
        String stuWorkId = data.getStudentWorkIdOfUser();
        //查询handwriting
        List<HandwritingBean> handwritingBeans = HandwritingBean.queryHandwriting(topicId, stuWorkId);
        if (handwritingBeans != null) {
            Map<String, IHandwriting> map = HandwritingMergeUtils.INSTANCE.merge(handwritingBeans, null, 2);
            IHandwriting stuDoingData = map.get(HandwritingMergeUtils.getKey(stuWorkId, topicId, curPosition, 2, 1));
            String stuDoing = stuDoingData == null ? "" : stuDoingData.getContent();

            // Only the last key argument differs from the student lookup; a missing entry gives
            // empty content.
            IHandwriting correctData = map.get(HandwritingMergeUtils.getKey(stuWorkId, topicId, curPosition, 2, 3));
            String correctDoing = correctData == null ? "" : correctData.getContent();
            //设置
            shows.setStuHandwriting(stuDoing);
            shows.setTeacherHandwriting(correctDoing);
        }
        AppMethodBeat.o(3294);
    }

    /**
     * 设置点评界面题目数据
     *
     * @param resourceBean 题目数据实体类
     * @param curPosition 当前小题的索引
     * @param shows 展示界面的实体类
     * @param data  设置值
     * @throws TypeException TypeException
     */
    private static void setShowBoardsData(ResourceBean resourceBean, int curPosition, ExcellentData shows, ShowBoardsListBean data) throws TypeException {
        // Copies the picture and layout values shared by both show-board variants. The picture
        // shows only when the question has a drawing URL and the board data allows the image, and
        // width and height are set to WRAP_CONTENT. Margins, scale and photo replies are copied
        // only when present, so absent values keep what shows already had.
        AppMethodBeat.i(3300);
        //获取题目数据
        QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
        if (info == null) {
            AppMethodBeat.o(3300);
            return;
        }
        //获取图片
        String drawingUrl = info.getDrawingUrl();
        boolean isShowPic = !TextUtils.isEmpty(drawingUrl) && data.isShowImage();

        //设置界面展示
        shows.setQuestionType(ViewUtils.getSystemType(info.getQuestionSystemType()));
        shows.setShowPicture(isShowPic);
        shows.setPictureResource(drawingUrl);
        shows.setPictureHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        shows.setPictureWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        shows.setShowBoardName(data.getShowBoardName());
        if (data.getAnswerImgLeftMargin() != null) {
            shows.setAnswerImgLeftMargin(data.getAnswerImgLeftMargin());
        }
        if (data.getAnswerImgTopMargin() != null) {
            shows.setAnswerImgTopMargin(data.getAnswerImgTopMargin());
        }
        if (data.getAnswerImgScale() != null) {
            shows.setAnswerImgScale(data.getAnswerImgScale());
        }
        if (data.getPhotoStuReply() != null && !data.getPhotoStuReply().isEmpty()) {
            shows.setPhotoStuReply(BeanExtKt.toListQtPhotoEntity(data.getPhotoStuReply()));
        }
        AppMethodBeat.o(3300);
    }

    /**
     * 查询TopicAllV1数据
     *
     * @param workId          作业id
     * @param topicId         题目Id
     * @return back
     */
    public static TopicAllV1 queryTopicAll(String workId, String topicId) {
        // Returns the one TopicAllV1 row matching both work id and topic id, or null for empty ids
        // or no match; greenDAO's unique() throws if more than one row matches.
        AppMethodBeat.i(3302);
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(topicId)) {
            AppMethodBeat.o(3302);
            return null;
        }
        WhereCondition condition1 = TopicAllV1Dao.Properties.WorkId.eq(workId);
        WhereCondition condition2 = TopicAllV1Dao.Properties.TopicId.eq(topicId);
        TopicAllV1 topicAllV1 = DBUtil.getTopicAllV1Service().queryBuilder().where(condition1, condition2).unique();
        AppMethodBeat.o(3302);
        return topicAllV1;
    }

    /**
     * 设置提交作业的答案
     *
     * @param qtQuestion   题目数据
     * @param studentWork 作业id
     * @throws TypeException 类型异常
     */
    public static void setSubmitWork(QTQuestion qtQuestion, String studentWork) throws TypeException {
        // Prepares the question for submission from the stored doing data only: stem and answers
        // are rebuilt with revise data hidden, answer entities are always new objects, and an
        // index with no stored result ends with the red display on and proof result 2.
        AppMethodBeat.i(3306);
        //判空
        if (qtQuestion == null) {
            AppMethodBeat.o(3306);
            return;
        }
        //获取实体类
        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        //判空
        if (qtQuestionEntity == null) {
            AppMethodBeat.o(3306);
            return;
        }
        //获取内容
        QTQuestionContent content = qtQuestionEntity.getQuestionContent_2();
        //判空
        if (content == null) {
            AppMethodBeat.o(3306);
            return;
        }
        //获取题目系统类型
        int qtSystemType = ViewUtils.getSystemType(content.getQuestionSystemType());
        //获取题目ID
        String topicId = content.getQuestionId();


        //获取数据库中的数据
        TopicV1 topicV1 = DBUtils.queryTopicDetail(studentWork, topicId);
        //获取下面的内容
        boolean isSeekHelp = false;
        Map<String, DataPacketBean> dataPacketBeanMap = null;
        ResultV1 stemResultV1 = null;
        SparseArray<ResultV1> resultV1Sparse = null;
        if (topicV1 != null) {
            //获取是否求助
            isSeekHelp = topicV1.isHelp();
            //处理数据
            String allTracePath = topicV1.getPath();
            dataPacketBeanMap = readDataPacket(allTracePath);

            //获取内容信息
            stemResultV1 = topicV1.getStemResult();
            //获取小题的批改结果
            resultV1Sparse = topicV1.getResults();
        }

        //设置是否求助
        qtQuestion.setSeekHelp(isSeekHelp);

        //获取题干的原始数据
        QTResultEntity stemResultEntity = getQTResultEntry(qtQuestionEntity.getStemData(), stemResultV1, 0,
                isSeekHelp, 3, qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWork, topicId, 1, 0)), 0);
        qtQuestionEntity.setStemData(stemResultEntity);

        //答案数据
        List<QTQuestionAnswer> mQuestionAnswers = content.getAnswerFileList();
        //设置小题数据
        if (mQuestionAnswers != null) {
            //声明
            SparseArray<QTResultEntity> resultQTEntities = new SparseArray<>();
            //遍历
            for (QTQuestionAnswer qtQuestionAnswer : mQuestionAnswers) {
                //获取角序号
                int index = qtQuestionAnswer.getIndex();
                //系统类型为1时只处理第一个空
                if (qtSystemType == 1 && index != 0) {
                    continue;
                }
                //写入数据
                ResultV1 itemV1 = resultV1Sparse == null ? null : resultV1Sparse.get(index);
                QTResultEntity resultEntity = getQTResultEntry(null,
                        itemV1, index,
                        isSeekHelp, qtQuestionAnswer.getInputType(), qtSystemType, dataPacketBeanMap == null ? null : dataPacketBeanMap.get(DataPacketBean.getKey(studentWork, topicId, 2, index)), 0);
                //判断校对结果是否为空
                if (itemV1 == null) {
                    resultEntity.setShowProofreadRed(true);
                    resultEntity.setProofreadResult((byte) 2);
                }
                resultQTEntities.put(index, resultEntity);
            }
            //设置
            qtQuestionEntity.setResultDataSparse(resultQTEntities);
        } else {
            //设置空
            qtQuestionEntity.setResultDataSparse(null);
        }
        AppMethodBeat.o(3306);
    }

    /**
     * 判断是否需要显示展板
     *
     * @param stuWorkId       当前答案所属的用户ID
     * @param assignmentId    当前答案是属于哪个作业
     * @param topicId         当前答案是题目Id
     * @param num             当前题目的索引
     * @return back
     */
    private static boolean setShowBoard(String stuWorkId, String assignmentId, String topicId, int num) {
        // True when DBUtils finds a show-board row for the two ids, the topic and the index; an
        // empty id gives false without a query. The caller's argument order decides which id goes
        // into which parameter.
        AppMethodBeat.i(3307);
        if (TextUtils.isEmpty(stuWorkId) || TextUtils.isEmpty(assignmentId)) {
            AppMethodBeat.o(3307);
            return false;
        }
        boolean isHasValue = DBUtils.queryShowBoardByTopic(stuWorkId, assignmentId, topicId, num) != null;
        AppMethodBeat.o(3307);
        return isHasValue;
    }

    /**
     * 将ResultV1数据转为实体类
     *
     * @param qtResultEntity     实体类
     * @param resultV1           ResultV1数据
     * @param num                当前quesItem的索引
     * @param isSeekHelp         是否求助
     * @param typeAnswer         输入类型
     * @param qtSystemType       题目系统类型
     * @param bean               笔迹数据
     * @param isShowRevise       为1时读取订正数据
     * @return 实体类
     */
    private static QTResultEntity getQTResultEntry(QTResultEntity qtResultEntity, ResultV1 resultV1, int num,
                                                   boolean isSeekHelp, int typeAnswer,
                                                   int qtSystemType, DataPacketBean bean, int isShowRevise) {
        // Writes into the entity it is given, or a new one when null, and returns it, so a caller
        // that passes an existing entity gets that same object back with its index, help flag,
        // input type, proof result, image flags, score and handwriting overwritten.
        AppMethodBeat.i(3309);
        //判空
        if (qtResultEntity == null) {
            qtResultEntity = new QTResultEntity();
        }
        //设置序号
        qtResultEntity.setIndex(num);
        //设置求助主动的数据
        qtResultEntity.setSeekHelp(isSeekHelp);
        qtResultEntity.setInputType(typeAnswer);

        // Default proof result is 2 with the teacher (red) display. A non-zero teacher proof wins;
        // otherwise the student proof is used and red is turned off. E.g. teacherProof 0 and
        // studentProof 1 give result 1, not red; teacherProof 3 gives 3, red.
        int oldProofResult = 2;
        boolean isRedTeacher = true;
        //将ResultV1数据转为本地的数据
        boolean isShowAnswerImg = false;
        if (resultV1 != null) {
            //获取批阅结果
            if (resultV1.getTeacherProof() != 0) {
                oldProofResult = resultV1.getTeacherProof();
            } else {
                isRedTeacher = false;
                oldProofResult = resultV1.getStudentProof();
            }
            //是否显示答案图片
            isShowAnswerImg = resultV1.isShowImage();
            if (resultV1.getAnswerImgLeftMargin() != null) {
                qtResultEntity.setAnswerImgLeftMargin(resultV1.getAnswerImgLeftMargin());
            }
            if (resultV1.getAnswerImgTopMargin() != null) {
                qtResultEntity.setAnswerImgTopMargin(resultV1.getAnswerImgTopMargin());
            }
            if (resultV1.getAnswerImgScale() != null) {
                qtResultEntity.setAnswerImgScale(BeanExtKt.toNotLessThan0(resultV1.getAnswerImgScale()));
            }
            if (resultV1.getPhotoStuReply() != null) {
                qtResultEntity.setPhotoStuReply(BeanExtKt.toListQtPhotoEntity(resultV1.getPhotoStuReply()));
            }
        }
        //设置是否显示教师头或者学生头
        qtResultEntity.setShowProofreadRed(isRedTeacher);
        //存储校对结果
        setProofResult(qtResultEntity, oldProofResult);
        //设置是否显示答案图片
        qtResultEntity.setShowAnswerImg(isShowAnswerImg);

        // A null written score is stored as -1.0; with no result the score and score text are left
        // as they were.
        if (resultV1 != null) {
            //保存得分
            qtResultEntity.setScore(resultV1.getWriteScore() == null ? -1.0 : resultV1.getWriteScore().doubleValue());
            //保存评分
            qtResultEntity.setCorrectScore(resultV1.getWriteScoreText());
        }

        //保存批注数据
        String stuDoing = "";
        String stuRevise = "";
        String tchCorrect = "";
        String tchRevise = "";
        // Without a packet all handwriting becomes empty. Revise strokes are loaded, and
        // repeat-revise turned on, only when isShowRevise is 1; otherwise stuRevise and tchRevise
        // are set to empty.
        if (bean != null) {
            //获取原有的批注内容
            stuDoing = bean.getStuDoing();
            tchCorrect = bean.getTchCorrect();
            //设置订正
            if (isShowRevise == 1) {
                qtResultEntity.setRepeatRevise(true);
                stuRevise = bean.getStuRevise();
                tchRevise = bean.getTchRevise();
            }
        }
        //解析一题多答的数据
        parseStuDoing(qtResultEntity, stuDoing, qtSystemType);

        //设置其他批注数据
        qtResultEntity.setStuReviseData(stuRevise);
        qtResultEntity.setTchCorrect(tchCorrect);
        qtResultEntity.setTchCorrectReviseData(tchRevise);
        //数据返回
        AppMethodBeat.o(3309);
        return qtResultEntity;
    }


    /**
     * 解析一题多答的数据
     *
     * @param qtResultEntity  实体类
     * @param stuDoing        做答笔迹
     * @param qtSystemType 题目系统类型
     */
    private static void parseStuDoing(QTResultEntity qtResultEntity, String stuDoing, int qtSystemType) {
        // Reverse of getStuDoing. For type 10 the text before the marker becomes the section index
        // when it is an optional sign followed by digits, and the text after it becomes the reply:
        // "3<<<<<sectionIndex>>>>>abc" gives 3 and "abc", "x<<<<<sectionIndex>>>>>abc" gives -1
        // and "abc", and text without the marker keeps -1 and the whole string. Other types store
        // the reply unchanged.
        AppMethodBeat.i(3313);
        //判空
        if (qtResultEntity == null) {
            AppMethodBeat.o(3313);
            return;
        }
        stuDoing = stuDoing == null ? "" : stuDoing;
        //判断是否有一题多答的相关数据
        if (qtSystemType == 10) {
            //处理学生的批注内容
            int sectionIndex = -1;
            //获取题目索引
            int index = stuDoing.indexOf("<<<<<sectionIndex>>>>>");
            if (index >= 0) {
                String sectionIndexValue = stuDoing.substring(0, index);
                if (!TextUtils.isEmpty(sectionIndexValue)) {
                    //判断是否为整数，符号位不参与判断
                    String digits = sectionIndexValue;
                    if (sectionIndexValue.startsWith("+") || sectionIndexValue.startsWith("-")) {
                        digits = sectionIndexValue.substring(1);
                    }
                    if (TextUtils.isDigitsOnly(digits)) {
                        sectionIndex = Integer.parseInt(sectionIndexValue);
                    }
                }
                //保存真正的批注数据
                index += "<<<<<sectionIndex>>>>>".length();
                if (index <= stuDoing.length()) {
                    stuDoing = stuDoing.substring(index);
                }
            }
            qtResultEntity.setSectionIndex(sectionIndex);
            qtResultEntity.setStuReply(stuDoing);
        } else {
            //普通处理
            qtResultEntity.setStuReply(stuDoing);
        }
        AppMethodBeat.o(3313);
    }

    /**
     * 存储校对结果
     *
     * @param qtResultEntity    实体类
     * @param oldProofreadResult 校对结果
     */
    private static void setProofResult(QTResultEntity qtResultEntity, int oldProofreadResult) {
        // Only 0 to 3 are copied as bytes; any other value leaves the entity's proof result as it
        // was, e.g. 5 changes nothing.
        AppMethodBeat.i(3316);
        //判空
        if (qtResultEntity == null) {
            AppMethodBeat.o(3316);
            return;
        }
        //设置校对的结果
        switch (oldProofreadResult) {
            case 0:
                qtResultEntity.setProofreadResult((byte) 0);
                break;
            case 1:
                qtResultEntity.setProofreadResult((byte) 1);
                break;
            case 2:
                qtResultEntity.setProofreadResult((byte) 2);
                break;
            case 3:
                qtResultEntity.setProofreadResult((byte) 3);
                break;
            default:
                break;
        }
        AppMethodBeat.o(3316);
    }

    /**
     * Returns the work's own headnote file text when non-empty, otherwise the text of the
     * all-headnote file; "" when the work row is missing, and a null read of the second file also
     * becomes "".
     */
    public static String getHeadnote(String workId) {
        AppMethodBeat.i(3317);
        //查询studentWork
        StudentWorkV1 workV1 = DBUtils.queryStudentWork(workId);
        if (workV1 == null) {
            AppMethodBeat.o(3317);
            return "";
        }
        //读取数据
        String filePath = workV1.getHeadnotePath();
        String temp = readString(filePath);
        //判空
        if (!TextUtils.isEmpty(temp)) {
            AppMethodBeat.o(3317);
            return temp;
        }

        //读取所有的数据
        filePath = workV1.getAllHeadnotePath();
        temp = readString(filePath);
        String headnote = temp == null ? "" : temp;
        AppMethodBeat.o(3317);
        return headnote;
    }

    /**
     * 记录本地的保存数据的内容
     *
     * @param qtResultEntity 实体类
     * @param resultV1      DB中的数据
     * @param num           当前小题的索引
     * @param studentWork   当前用户的作业
     * @param topicId       题目Id
     * @param area          1题干，2答案区域，3订正
     * @param qtSystemType  qt题目的系统类型
     * @param isSeekHelp    是否求助
     * @return 当前的笔迹数据
     */
    private static DataPacketBean setResultData(QTResultEntity qtResultEntity, ResultV1 resultV1,
                                                int num, String studentWork, String topicId, int area,
                                                int qtSystemType, Boolean isSeekHelp) {
        // Always returns a packet for the given work, topic, index and area, holding empty strings
        // when the entity is null. The ResultV1 is filled only when both the entity and resultV1
        // are given; callers pass null resultV1 when they only need the packet.
        AppMethodBeat.i(3318);
        //保存数据
        String stuDoing = "";
        String stuRevise = "";
        String tchCorrect = "";
        String tchRevise = "";
        //处理数据
        if (qtResultEntity != null) {

            String reply = qtResultEntity.getStuReply();
            //处理保存的时候存在的一题多答的问题
            int sectionIndex = qtResultEntity.getSectionIndex();
            // For type 10 the chosen blank index is put in front of the reply through getStuDoing.
            stuDoing = getStuDoing(reply, sectionIndex, qtSystemType);
            //设置订正笔迹
            stuRevise = qtResultEntity.getStuReviseData();

            tchCorrect = qtResultEntity.getTchCorrect();
            tchRevise = qtResultEntity.getTchCorrectReviseData();
            //重新设置校对结果
            if (resultV1 != null) {
                //显示红色批改时保存为教师校对，否则为学生校对
                int systemProofreadResult = ViewUtils.getProofResult(qtResultEntity.getProofreadResult());
                // The entity's proof byte is converted by ViewUtils.getProofResult and stored as
                // the teacher proof when the red display is on, else as the student proof.
                if (qtResultEntity.isShowProofreadRed()) {
                    resultV1.setTeacherProof(systemProofreadResult);
                } else {
                    resultV1.setStudentProof(systemProofreadResult);
                }
                //是否展示答案图片
                resultV1.setShowImage(qtResultEntity.isShowAnswerImg());
                //设置内容
                resultV1.setNum(num);
                resultV1.setStudentWorkId(studentWork);
                resultV1.setTopicId(topicId);
                resultV1.setArea(area);
                //输入类型为2或1时保存作答笔迹
                if (qtResultEntity.getInputType() == 2 || qtResultEntity.getInputType() == 1) {

                    // Handwriting text goes into the result row only for input types 1 and 2; the
                    // packet carries it for every type.
                    resultV1.setStuDoing(stuDoing);
                }

                // A non-empty reply counts as an answer; for type 10, choosing a blank (index
                // above -1) counts too even with no strokes, e.g. index 0 with an empty reply
                // gives true.
                boolean isExistDoing = !TextUtils.isEmpty(reply);
                //一题多答的数据，已选择空序号时视为存在作答
                if (qtSystemType == 10 && sectionIndex > -1) {
                    isExistDoing = true;
                }
                resultV1.setExistDoing(isExistDoing);
                // No answer, or a help request (null isSeekHelp counts as false), overrides any
                // teacher proof set earlier with 2.
                boolean isNoProof = !isExistDoing || (isSeekHelp != null && isSeekHelp);
                if (isNoProof) {
                    //未作答或求助时教师校对结果设为2
                    resultV1.setTeacherProof(2);
                }
                //设置是否存在订正数据
                resultV1.setExistRevise(!TextUtils.isEmpty(stuRevise));
            }
        }
        //建立map
        DataPacketBean bean = new DataPacketBean();
        bean.setStudentWorkId(studentWork);
        bean.setTopicId(topicId);
        bean.setNum(num);
        bean.setArea(area);
        bean.setStuDoing(stuDoing);
        bean.setStuRevise(stuRevise);
        bean.setTchCorrect(tchCorrect);
        bean.setTchRevise(tchRevise);
        AppMethodBeat.o(3318);
        return bean;
    }

    /**
     * 合并dataPacket的内容
     *
     * @param flag              保存笔迹数据还是保存订正数据，0保存笔迹数据，1保存订正数据
     * @param oldDataPacketMap 读取出来的dataPacket
     * @param saveDataPacketMap 最后最新的dataPacket
     * @return 需要保存的数据，没有变化时为null
     */
    private static Map<String, DataPacketBean> mergeDataPacket(int flag, Map<String, DataPacketBean> oldDataPacketMap, Map<String, DataPacketBean> saveDataPacketMap) {
        // Merges the packets just built into the map read from file and returns that same, changed
        // map when anything differed, else null. With flag 0 only stuDoing is compared and copied
        // for keys present in both; any other flag does the same with stuRevise. Keys only in the
        // new map are added whole. An empty new map gives null, an empty old map returns the new
        // map as is, and the old map must not be null.
        AppMethodBeat.i(3319);
        //判空
        if (saveDataPacketMap == null || saveDataPacketMap.size() <= 0) {
            AppMethodBeat.o(3319);
            return null;
        }
        if (oldDataPacketMap.size() <= 0) {
            AppMethodBeat.o(3319);
            return saveDataPacketMap;
        }
        boolean isSave = false;
        for (Map.Entry<String, DataPacketBean> saveEntry : saveDataPacketMap.entrySet()) {
            String key = saveEntry.getKey();
            //处理数据
            if (oldDataPacketMap.containsKey(key)) {
                //获取原有的值和最新的值
                DataPacketBean oldEntry = oldDataPacketMap.get(saveEntry.getKey());
                DataPacketBean newEntry = saveEntry.getValue();
                if (flag != 0) {
                    //保存订正区数据
                    if (TextUtils.equals(oldEntry.getStuRevise(), newEntry.getStuRevise())) {
                        //没有变化不需要存储
                    } else {
                        //有变化,设置最新的值
                        oldEntry.setStuRevise(newEntry.getStuRevise());
                        isSave = true;
                    }
                } else {
                    //保存笔迹数据
                    if (TextUtils.equals(oldEntry.getStuDoing(), newEntry.getStuDoing())) {
                        //没有变化不需要存储
                    } else {
                        //有变化,设置最新的值
                        oldEntry.setStuDoing(newEntry.getStuDoing());
                        isSave = true;
                    }
                }

            } else {
                //不存在直接保存数据
                oldDataPacketMap.put(key, saveEntry.getValue());
                isSave = true;
            }
        }
        // E.g. old {k1: doing "a"} with new {k1: doing "a", k2: ...} adds k2 and returns old; new
        // {k1: doing "a"} alone returns null, so no file is written.
        Map<String, DataPacketBean> temp = isSave ? oldDataPacketMap : null;
        AppMethodBeat.o(3319);
        return temp;
    }

    /**
     * 处理后的订正数据
     *
     * @param stuDoingDataPacket 学生之前的做作业的数据
     * @param reviseDataPacket   学生之前的订正作业
     * @return Map<String, DataPacketBean>
     */
    private static Map<String, DataPacketBean> mergeStuReviseData(Map<String, DataPacketBean> stuDoingDataPacket, Map<String, DataPacketBean> reviseDataPacket) {
        // Folds revise packets into the doing map and returns it: for shared keys only stuRevise
        // is taken from the revise packet, overwriting even with empty text, and new keys are
        // added whole. A null or empty revise map returns the doing map as is, which may itself be
        // null; an empty doing map returns the revise map.
        AppMethodBeat.i(3323);
        //判空
        if (reviseDataPacket == null || reviseDataPacket.size() <= 0) {
            AppMethodBeat.o(3323);
            return stuDoingDataPacket;
        }
        if (stuDoingDataPacket == null || stuDoingDataPacket.size() <= 0) {
            AppMethodBeat.o(3323);
            return reviseDataPacket;
        }
        //将订正中的数据合并到原始数据中去
        for (Map.Entry<String, DataPacketBean> entry : reviseDataPacket.entrySet()) {
            String key = entry.getKey();
            if (stuDoingDataPacket.containsKey(key)) {
                DataPacketBean dataPacketBean = stuDoingDataPacket.get(key);
                String reviseData = entry.getValue().getStuRevise();
                dataPacketBean.setStuRevise(reviseData);
            } else {
                stuDoingDataPacket.put(key, entry.getValue());
            }
        }
        AppMethodBeat.o(3323);
        return stuDoingDataPacket;
    }

    /**
     * 清空dataPacket中订正笔迹以外的数据并保存到新文件
     *
     * @param path 数据文件路径
     * @return 保存后的文件路径
     */
    public static String saveReviseByDataPacket(String path) {
        // Keeps only the student revise strokes of a packet file: stuDoing, tchCorrect and
        // tchRevise are blanked in memory and the result goes to a new file, since a null path
        // makes getFile pick a random name, so the source file stays unchanged. Returns "" for an
        // empty or unreadable file and null when the write is refused or fails.
        AppMethodBeat.i(3326);
        //读取原始的数据
        Map<String, DataPacketBean> oldDataPackets = readDataPacket(path);
        //判空
        if (oldDataPackets == null || oldDataPackets.size() <= 0) {
            AppMethodBeat.o(3326);
            return "";
        }
        //处理数据
        for (Map.Entry<String, DataPacketBean> entry : oldDataPackets.entrySet()) {
            DataPacketBean v = entry.getValue();
            //清空原始数据
            v.setStuDoing("");
            v.setTchCorrect("");
            v.setTchRevise("");
        }
        //保存数据
        String filePath = saveDataPacket(oldDataPackets, null);

        AppMethodBeat.o(3326);
        return filePath;
    }

    /**
     * 获取本地和新建结果中不同的结果集
     *
     * @param dbResultsMap      数据库中存储的数据
     * @param oldResultsMap 新建本地的数据
     * @param saveType      哪一种存储类型
     * @return 返回只要更新的数据
     */
    private static List<ResultV1> getDiffResults(Map<String, ResultV1> dbResultsMap, Map<String, ResultV1> oldResultsMap, int saveType) {
        // Returns null when nothing was built and all built results when the stored map is empty.
        // Otherwise new keys are added as built, and for existing keys the stored object is
        // updated in place and returned, so saved rows keep their stored identity. Types 1 and 2
        // compare doing text, existDoing and showImage and then go on to the proof checks; type 3
        // compares only teacher and student proof; other types add nothing for existing keys.
        AppMethodBeat.i(3366);
        if (oldResultsMap == null || oldResultsMap.size() <= 0) {
            AppMethodBeat.o(3366);
            return null;
        }
        //判空
        if (dbResultsMap == null || dbResultsMap.size() <= 0) {
            List<ResultV1> allList = CommonUtil.covertValue(oldResultsMap);
            AppMethodBeat.o(3366);
            return allList;
        }
        //建立数组存储数据
        List<ResultV1> differList = new ArrayList<>();
        //对数据进行判断保存
        for (Map.Entry<String, ResultV1> entry : oldResultsMap.entrySet()) {
            String key = entry.getKey();
            if (dbResultsMap.containsKey(key)) {
                ResultV1 dbResult = dbResultsMap.get(key);
                ResultV1 oldResult = entry.getValue();
                boolean isDiffer = false;
                switch (saveType) {
                    case 1:
                    case 2:
                        //比较作答数据
                        if (!TextUtils.equals(dbResult.getStuDoing(), oldResult.getStuDoing())) {
                            isDiffer = true;
                            dbResult.setStuDoing(oldResult.getStuDoing());
                        }
                        if (dbResult.getExistDoing() != oldResult.getExistDoing()) {
                            isDiffer = true;
                            dbResult.setExistDoing(oldResult.getExistDoing());
                        }
                        if (dbResult.isShowImage() != oldResult.isShowImage()) {
                            isDiffer = true;
                            dbResult.setShowImage(oldResult.isShowImage());
                        }
                    // There is no break before this label, so types 1 and 2 also run these proof
                    // checks.
                    case 3:
                        //比较校对结果
                        if (dbResult.getTeacherProof() != oldResult.getTeacherProof()) {
                            isDiffer = true;
                            dbResult.setTeacherProof(oldResult.getTeacherProof());
                        }
                        if (dbResult.getStudentProof() != oldResult.getStudentProof()) {
                            isDiffer = true;
                            dbResult.setStudentProof(oldResult.getStudentProof());
                        }
                    default:
                        //什么都不干
                }

                //判断是否已经变化
                if (isDiffer) {
                    differList.add(dbResult);
                }

            } else {
                //不存在结果集的信息
                differList.add(entry.getValue());
            }
        }
        AppMethodBeat.o(3366);
        return differList;
    }

    /**
     * 获取草稿地址
     *
     * @param draftType 草稿类型
     * @param draftName 草稿名字
     * @return 路径
     */
    private static String getPathByDraft(String draftType, String draftName) {
        // E.g. type "math" and name "w1" give the base path followed by /math/w1.json.
        AppMethodBeat.i(3373);
        String path = FileUtil.getBaseFilePath() + File.separator + draftType + File.separator + draftName + ".json";
        AppMethodBeat.o(3373);
        return path;
    }

    /**
     * 读取草稿的数据
     *
     * @param draftType 草稿类型
     * @param draftName 草稿名字
     * @return String
     */
    public static String readDraft(String draftType, String draftName) {
        // Returns "" for empty arguments, a missing file or a failed read, never null.
        AppMethodBeat.i(3376);
        if (TextUtils.isEmpty(draftType) || TextUtils.isEmpty(draftName)) {
            AppMethodBeat.o(3376);
            return "";
        }
        String path = getPathByDraft(draftType, draftName);
        //读取内容
        String draft = readString(path);
        draft = draft == null ? "" : draft;
        AppMethodBeat.o(3376);
        return draft;
    }

    /**
     * 将草稿保存本地
     *
     * @param draftType 草稿类型
     * @param draftName 草稿名字
     * @param draft    草稿内容
     */
    public static void saveDraft(String draftType, String draftName, String draft) {
        // Writes the draft through saveString; a refused or failed write is logged at most and not
        // reported to the caller.
        AppMethodBeat.i(3381);
        //判空
        if (TextUtils.isEmpty(draftType) || TextUtils.isEmpty(draftName)) {
            AppMethodBeat.o(3381);
            return;
        }
        try {
            //保存字符串
            saveString(draft, getPathByDraft(draftType, draftName));
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().writeException(DataUtils.class, "saveDraft", "保存数据的时候，出现异常", e);
        }
        AppMethodBeat.o(3381);
    }

    /**
     * 从本地读取数据
     *
     * @param path 路径
     * @return data
     */
    public static String readString(String path) {
        // Returns "" for an empty path or a missing file and null when reading throws, so callers
        // must handle both. The file is read into a buffer sized by available() with one read call
        // and decoded as UTF-8.
        AppMethodBeat.i(3386);
        //读取内容
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(3386);
            return "";
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                AppMethodBeat.o(3386);
                return "";
            }
            FileInputStream fis = new FileInputStream(file);
            byte[] buf;
            try {
                buf = new byte[fis.available()];
                fis.read(buf);
            } finally {
                fis.close();
            }
            String content = new String(buf, "UTF-8");
            AppMethodBeat.o(3386);
            return content;
        } catch (Exception e) {
            LogManager.Companion.getInstance().writeException(DataUtils.class, "readString", "从本地读取数据的时候出现异常", e);
        }
        //读取异常时返回null
        AppMethodBeat.o(3386);
        return null;
    }

    /**
     * 保存string到本地
     *
     * @param data     数据
     * @param savePath 保存的路径
     * @return path
     */
    public static String saveString(String data, String savePath) {
        // Refuses to write, returning null, when the application object is missing or the user id
        // is not positive. Null data is written as empty text, the file is overwritten, and its
        // absolute path is returned; getFile chooses a random name when the path has no usable
        // folder part.
        AppMethodBeat.i(3391);
        //应用对象不存在或用户未登录时不保存
        if (XhStuApplication.getXhApplication() == null || XhStuApplication.getXhApplication().getUserId_2() <= 0) {
            LogManager.Companion.getInstance().writeException("DataUtils.saveString() 保存数据的时候，出现内存回收的情况");
            AppMethodBeat.o(3391);
            return null;
        }
        try {
            //处理空指针
            data = data == null ? "" : data;
            //写入文件
            File file = getFile(savePath);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            String filePath = file.getAbsolutePath();
            AppMethodBeat.o(3391);
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().writeException(DataUtils.class, "saveString", "保存数据的时候，出现异常", e);
        }
        AppMethodBeat.o(3391);
        return null;
    }

    /**
     * 获取dataPacket的集合
     *
     * @param topicV1s 题目集合
     * @return Map<String, DataPacketBean>
     */
    public static Map<String, DataPacketBean> getDataPackets(List<TopicV1> topicV1s) {
        // Returns null for an empty list; otherwise one map joining every topic's doing and revise
        // packets, where for keys seen more than once mergeDataPacketMap keeps the first non-empty
        // value of each handwriting field.
        AppMethodBeat.i(3395);
        if (Utils.isListEmpty(topicV1s)) {
            AppMethodBeat.o(3395);
            return null;
        }
        //获取所有的数据
        Map<String, DataPacketBean> allDataPackets = new HashMap<>();
        for (TopicV1 topicV1 : topicV1s) {
            //读取笔迹订正数据
            Map<String, DataPacketBean> doingDataPacket = readDataPacket(topicV1.getPath());
            Map<String, DataPacketBean> reviseDataPacket = readDataPacket(topicV1.getRevisePath());
            mergeDataPacketMap(allDataPackets, doingDataPacket, reviseDataPacket);
        }
        AppMethodBeat.o(3395);
        return allDataPackets;
    }

    /**
     * 合并数据
     *
     * @param param              待合并的目标
     * @param dataPacketBeanMaps 需要合并的map数据
     * @return Map<String, DataPacketBean>
     */
    private static Map<String, DataPacketBean> mergeDataPacketMap(Map<String, DataPacketBean> param, Map<String, DataPacketBean>... dataPacketBeanMaps) {
        // Changes and returns param. Null maps from failed reads are skipped. For a key already
        // present each of the four fields keeps param's value unless it is empty, in which case
        // the incoming one is used; e.g. stuDoing "a", stuRevise "" plus incoming "b", "r" gives
        // "a" and "r". New keys take the incoming bean object itself.
        AppMethodBeat.i(3400);
        for (Map<String, DataPacketBean> dataPacketBeanMap : dataPacketBeanMaps) {
            //读取失败的数据跳过
            if (dataPacketBeanMap == null) {
                continue;
            }
            Set<String> keySet = dataPacketBeanMap.keySet();
            for (String key : keySet) {
                if (param.containsKey(key)) {
                    DataPacketBean paramBean = param.get(key);
                    DataPacketBean dataPacketBean = dataPacketBeanMap.get(key);
                    //合并doing，revise的值
                    paramBean.setStuDoing(getNotNullStr(paramBean.getStuDoing(), dataPacketBean.getStuDoing()));
                    paramBean.setStuRevise(getNotNullStr(paramBean.getStuRevise(), dataPacketBean.getStuRevise()));
                    //做题教师批注和订正教师批注
                    paramBean.setTchCorrect(getNotNullStr(paramBean.getTchCorrect(), dataPacketBean.getTchCorrect()));
                    paramBean.setTchRevise(getNotNullStr(paramBean.getTchRevise(), dataPacketBean.getTchRevise()));
                    //保存数据
                    param.put(key, paramBean);
                } else {
                    //不存在则需要新增该值
                    param.put(key, dataPacketBeanMap.get(key));
                }
            }
        }
        AppMethodBeat.o(3400);
        return param;
    }

    /**
     * 获取不为空得字符串
     *
     * @param param1 参数1
     * @param param2 参数2
     * @return 有值得 param或者""
     */
    private static String getNotNullStr(String param1, String param2) {
        // Returns the first argument that is non-empty, else "", so null never comes back; e.g.
        // (null, "x") gives "x" and ("", "") gives "".
        AppMethodBeat.i(3408);
        if (TextUtils.isEmpty(param1) && TextUtils.isEmpty(param2)) {
            AppMethodBeat.o(3408);
            return "";
        } else if (!TextUtils.isEmpty(param1)) {
            AppMethodBeat.o(3408);
            return param1;
        } else if (!TextUtils.isEmpty(param2)) {
            AppMethodBeat.o(3408);
            return param2;
        } else {
            AppMethodBeat.o(3408);
            return "";
        }
    }


    /**
     * 读取本地的dataPacket
     *
     * @param path 路径
     * @return 实体类
     */
    private static Map<String, DataPacketBean> readDataPacket(String path) {
        // Missing or empty paths give a new empty map, a null parse result (e.g. an empty file)
        // also becomes an empty map, and any read or parse exception gives null. Callers rely on
        // this split: an empty map lets a save create the file, while null makes the save methods
        // skip writing.
        AppMethodBeat.i(3416);
        //判空
        if (TextUtils.isEmpty(path)) {
            Map<String, DataPacketBean> dataPacketBeanMap = new HashMap<>();
            AppMethodBeat.o(3416);
            return dataPacketBeanMap;
        }
        //读取每一个单独的地址
        try {
            File file = new File(path);
            if (!file.exists()) {
                Map<String, DataPacketBean> dataPacketBeanMap = new HashMap<>();
                AppMethodBeat.o(3416);
                return dataPacketBeanMap;
            }
            FileInputStream fis = new FileInputStream(file);
            byte[] buf;
            try {
                buf = new byte[fis.available()];
                fis.read(buf);
            } finally {
                fis.close();
            }
            String content = new String(buf, "UTF-8");
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            Map<String, DataPacketBean> dataPacketBeanMap = gson.fromJson(content, new TypeToken<Map<String, DataPacketBean>>() {
            }.getType());
            if (dataPacketBeanMap == null) {
                dataPacketBeanMap = new HashMap<>();
            }
            AppMethodBeat.o(3416);
            return dataPacketBeanMap;
        } catch (Exception e) {
            LogManager.Companion.getInstance().writeException(DataUtils.class, "readDataPacket", "保存数据的时候，出现异常", e);
        }
        AppMethodBeat.o(3416);
        return null;
    }

    /**
     * 读取本地的dataPacket
     *
     * @param content 字符串
     * @return 实体类
     */
    private static Map<String, DataPacketBean> readDataPacketFromJson(String content) {
        // Same rules as readDataPacket, but parses the given JSON text directly: empty text or a
        // null parse result gives an empty map, malformed text gives null.
        AppMethodBeat.i(3421);
        //判空
        if (TextUtils.isEmpty(content)) {
            Map<String, DataPacketBean> dataPacketBeanMap = new HashMap<>();
            AppMethodBeat.o(3421);
            return dataPacketBeanMap;
        }
        //解析json
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            Map<String, DataPacketBean> dataPacketBeanMap = gson.fromJson(content, new TypeToken<Map<String, DataPacketBean>>() {
            }.getType());

            if (dataPacketBeanMap == null) {
                dataPacketBeanMap = new HashMap<>();
            }
            AppMethodBeat.o(3421);
            return dataPacketBeanMap;
        } catch (Exception e) {
            LogManager.Companion.getInstance().writeException(DataUtils.class, "readDataPacket", "保存数据的时候，出现异常", e);
        }
        AppMethodBeat.o(3421);
        return null;
    }


    /**
     * 保存dataPacket
     *
     * @param dataPacketMap 需要保存的实体类
     * @param path          保存的路径
     * @return 保存数据路径
     */
    private static String saveDataPacket(Map<String, DataPacketBean> dataPacketMap, String path) {
        // Serializes with the same Gson settings used for reading; a null or empty map is written
        // as an empty file, which readDataPacket later reads back as an empty map. The write is
        // refused (null) without an application object or a logged-in user; on success the file is
        // overwritten and its absolute path returned.
        AppMethodBeat.i(3429);
        //声明Json字符串
        String json = "";
        //处理map
        if (dataPacketMap != null && dataPacketMap.size() > 0) {
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            json = gson.toJson(dataPacketMap, new TypeToken<Map<String, DataPacketBean>>() {
            }.getType());
        }
        //应用对象不存在或用户未登录时不保存
        if (XhStuApplication.getXhApplication() == null || XhStuApplication.getXhApplication().getUserId_2() <= 0) {
            LogManager.Companion.getInstance().writeException("DataUtils.saveDataPacket() 保存数据的时候，出现内存回收的情况");
            AppMethodBeat.o(3429);
            return null;
        }
        //写入文件
        try {
            File file = getFile(path);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            String filePath = file.getAbsolutePath();
            AppMethodBeat.o(3429);
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().writeException(DataUtils.class, "saveDataPacket", "保存数据的时候，出现异常", e);
        }
        AppMethodBeat.o(3429);
        return null;
    }

    /**
     * 经过验证后的地址
     *
     * @param path 路径
     * @return 完整路径
     */
    private static File getFile(String path) {
        // Splits the path at its last separator; e.g. "/data/w/a.json" gives folder "/data/w" and
        // part "/a.json", which File(folder, part) resolves inside that folder. A path with no
        // separator, or one only at position 0, falls back to the base folder with a name like
        // 12345678_87654321.json: the time in ms modulo 100000000, then a random int below
        // 100000000. The folder is created when missing.
        AppMethodBeat.i(3434);
        boolean isEmptyPath = TextUtils.isEmpty(path);
        String folderPath = null;
        String realPath = null;
        if (!isEmptyPath) {
            int index = path.lastIndexOf(File.separator);
            if (index > 0 && index < path.length()) {
                folderPath = path.substring(0, index);
                realPath = path.substring(index);
            }
        }
        //路径无效时使用默认目录和随机文件名
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(realPath)) {
            folderPath = FileUtil.getBaseFilePath();
            realPath = System.currentTimeMillis() % 100000000 + "_" + new Random().nextInt(100000000) + ".json";
        }
        File folderFile = new File(folderPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        File file = new File(folderPath, realPath);
        AppMethodBeat.o(3434);
        return file;
    }

    /**
     * 获取不同的对象
     *
     * @param mapOne 参数1
     * @param mapTwo 参数2
     * @return mapOne中不在mapTwo里的数据
     */
    public static <K, V> Map<K, V> getDiffMap(Map<K, V> mapOne, Map<K, V> mapTwo) {
        // Returns the entries of mapOne whose keys are not in mapTwo, e.g. keys {a,b} minus {b,c}
        // give {a}. A null or empty mapOne gives null; a null or empty mapTwo returns mapOne
        // itself rather than a new map, so changes to the result then reach mapOne.
        AppMethodBeat.i(3437);
        //通用处理
        if (mapOne == null || mapOne.size() <= 0) {
            AppMethodBeat.o(3437);
            return null;
        }
        if (mapTwo == null || mapTwo.size() <= 0) {
            AppMethodBeat.o(3437);
            return mapOne;
        }

        //遍历求出不同的值
        Map<K, V> diffMap = new HashMap<>();
        Set<K> mapTwoSet = mapTwo.keySet();
        for (Map.Entry<K, V> entry : mapOne.entrySet()) {
            K key = entry.getKey();
            if (mapTwoSet.contains(key)) {
                continue;
            }
            diffMap.put(key, entry.getValue());
        }
        AppMethodBeat.o(3437);
        return diffMap;
    }

    /**
     * 获取相同的对象
     *
     * @param mapOne 参数1
     * @param mapTwo 参数2
     * @return 交集
     */
    public static <K, V> Map<K, V> getSameMap(Map<K, V> mapOne, Map<K, V> mapTwo) {
        // Returns mapOne's entries whose keys also exist in mapTwo, with mapOne's values, e.g.
        // {a:1,b:2} and {b:9} give {b:2}; null when either map is null or empty.
        AppMethodBeat.i(3446);
        //通用处理
        if (mapOne == null || mapOne.size() <= 0) {
            AppMethodBeat.o(3446);
            return null;
        }
        if (mapTwo == null || mapTwo.size() <= 0) {
            AppMethodBeat.o(3446);
            return null;
        }

        //遍历求出相同的值
        Map<K, V> sameMap = new HashMap<>();
        Set<K> mapTwoSet = mapTwo.keySet();
        for (Map.Entry<K, V> entry : mapOne.entrySet()) {
            K key = entry.getKey();
            if (mapTwoSet.contains(key)) {
                sameMap.put(key, entry.getValue());
            }
        }
        AppMethodBeat.o(3446);
        return sameMap;
    }

    /**
     * 转换rescore中bean的数据
     *
     * @param termTestAswers 数据
     * @param resourceBean     实体类
     */
    public static void changeRescoreBeanAnser(String termTestAswers, ResourceBean resourceBean) {
        // Splits on commas with TextUtils.split, which keeps empty pieces; e.g. "A,,C" gives three
        // answers, the middle one empty.
        AppMethodBeat.i(3448);
        if (TextUtils.isEmpty(termTestAswers)) {
            AppMethodBeat.o(3448);
            return;
        }
        List<String> termTestAswerList = new ArrayList<>();
        Collections.addAll(termTestAswerList, TextUtils.split(termTestAswers, ","));
        changeRescoreBeanAnser(termTestAswerList, resourceBean);
        AppMethodBeat.o(3448);
    }

    /**
     * 转换rescore中bean的数据
     *
     * @param termTestAswerList 数据
     * @param resourceBean        实体类
     */
    public static void changeRescoreBeanAnser(List<String> termTestAswerList, ResourceBean resourceBean) {
        // Rebuilds the answer list from the given texts: each becomes a clone of the first
        // existing answer with its index set to its position and its content replaced, e.g.
        // ["A","B"] gives indices 0 and 1. The new length follows the texts, not the old answer
        // count; nothing changes when either list is empty.
        AppMethodBeat.i(3453);
        //判空
        if (Utils.isListEmpty(termTestAswerList)) {
            AppMethodBeat.o(3453);
            return;
        }
        //获取answer JSON
        List<QuestionAnswer> questionAnswers = resourceBean.getmQuestionAnswers();
        if (Utils.isListEmpty(questionAnswers)) {
            AppMethodBeat.o(3453);
            return;
        }
        //建立新的集合
        List<QuestionAnswer> answerList = new ArrayList<>();
        //寻找到一个复制的数据答案JSON
        QuestionAnswer copyAnswer = questionAnswers.get(0);
        for (int i = 0, size = termTestAswerList.size(); i < size; i++) {
            String answer = termTestAswerList.get(i);
            //建立新的json
            QuestionAnswer aswer = copyAnswer.clone_2();
            aswer.setIndex(i);
            aswer.setAnswerContent(answer);
            //保存答案
            answerList.add(aswer);
        }
        //重新保存答案
        resourceBean.setmQuestionAnswers(answerList);
        AppMethodBeat.o(3453);
    }

}
