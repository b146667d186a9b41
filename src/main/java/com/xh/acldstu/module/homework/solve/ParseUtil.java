/*
 * Builds the list of ResourceBean items for a homework package in one of two ways.
 * readWorkPackagesById looks up WorkList rows whose StudentWorkId equals the work id and hands the
 * first row's content URL to TopicHelper. readWorkPackagesByJsonData parses a JSON string into a
 * WorkRollPackBean. For each question pool entry it then attaches the property and all answers
 * that share the entry's question id. Each item built this way passes through updateResourceBean,
 * which applies stored bad-question data when the database has a record for that work id and
 * question, and a null return means no data or a failure.
 */
package com.xh.acldstu.module.homework.solve;

import android.text.TextUtils;

import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.DBUtils;
import com.pribelio.component.base.crash.CrashReportUtils;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class ParseUtil {
    private static final String TAG = "ParseUtil";

    /**
     * 使用sdcard上指定workid的文件，重新构建一个list返回
     * @param showTitle 是否显示题目标题
     */
    public static List<ResourceBean> readWorkPackagesById(String workid, boolean showTitle) {
        // A null or empty work id returns null before any database query runs.
        if (TextUtils.isEmpty(workid)) {
            return null;
        }

        // Rows are matched on StudentWorkId; when several match, only the first in query order is
        // used.
        List<WorkList> workListList = DBUtil.getWorkListService()
                .queryBuilder().where(WorkListDao.Properties.StudentWorkId.eq(workid))
                .list();
        if (workListList != null && workListList.size() > 0) {
            WorkList workList = workListList.get(0);
            return TopicHelper.readTopicData(workList.getContentUrl(), showTitle);
        }
        return null;
    }

    /**
     * 通过本地的json数据回读作业包
     * @param showTitle 是否显示题目标题
     */
    public static List<ResourceBean> readWorkPackagesByJsonData(String workid, String localJson, boolean showTitle) {
        // Only null is rejected here: an empty string still goes to the parser, and this early
        // return leaves the file on disk.
        if (localJson == null) {
            return null;
        }
        try {
            WorkRollPackBean workRollPackBean = TopicHelper.getOldTopicPackContent(localJson);
            // A null parse result also returns without deleting the file, unlike a missing pool
            // list or a thrown exception.
            if (workRollPackBean == null) return null;
            List<QuestionPoolContentInfo> questionPoolList = workRollPackBean.getQuestionPoolContentInfos();
            List<QuestionAnswer> answersList = workRollPackBean.getQuestionAnswers();//worklist下面的answerlist
            List<QuestionProperty> propertiesList = workRollPackBean.getQuestionProperties();
            //作业包内容为空 删除文件  提示作业异常
            if (questionPoolList == null) {
                FileManager.deleteFile(workid);
                return null;
            }
            List<ResourceBean> resourceBeanList = new ArrayList<>();

            for (int i = 0, size = questionPoolList.size(); i < size; i++) {
                QuestionPoolContentInfo questionPool = questionPoolList.get(i);
                // Copies the question number into oriQuestionNumber for every entry, title rows
                // included, before any filtering, so the value as read is kept.
                questionPool.setOriQuestionNumber(questionPool.getQuestionNumber());
                // With showTitle false, entries whose isTitle is 1 are skipped; for example, a
                // pool of one title and two questions yields two items.
                if (showTitle || questionPool.getIsTitle() != 1) {
                    ResourceBean content = new ResourceBean();
                    content.setmQuestionInfo(questionPool);
                    String questionId = questionPool.getQuestionId();
                    // Only the first property with a matching question id is attached; if none
                    // matches, the item has no property.
                    if (propertiesList!= null) {
                        int length = propertiesList.size();
                        for (int a = 0; a < length; a++) {
                            QuestionProperty questionProperty = propertiesList.get(a);
                            if (TextUtils.equals(questionProperty.getQuestionId(), questionId)) {
                                content.setmQuestionProperty(questionProperty);
                                break;
                            }
                        }
                    }
                    // Every matching answer is kept in list order, and a question with none gets
                    // an empty list rather than null.
                    ArrayList<QuestionAnswer> questionAnswers = new ArrayList<>();
                    int length = answersList == null ? 0 : answersList.size();
                    for (int a = 0; a < length; a++) {
                        QuestionAnswer questionAnswer = answersList.get(a);
                        if (TextUtils.equals(questionId, questionAnswer.getQuestionId())) {
                            // Records the index and question id as read on the same answer
                            // instances held by the parsed bean, so later changes can be compared
                            // against them.
                            questionAnswer.setOrgIndex(questionAnswer.getIndex());
                            questionAnswer.setOrgQuestionId(questionAnswer.getQuestionId());
                            questionAnswers.add(questionAnswer);
                        }
                    }
                    content.setmQuestionAnswers(questionAnswers);
                    // Runs after the property and answers are attached, so the bad-question update
                    // sees the complete item.
                    updateResourceBean(workid, content);
                    resourceBeanList.add(content);
                }
            }
            return resourceBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().writeException("解析作业包失败：localJson==》" + localJson, e);
            CrashReportUtils.postCatchedException(e);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
        }
        // Reached only after a caught failure, because every other path returns inside the try.
        FileManager.deleteFile(workid);

        return null;
    }

    /**
     * Does nothing for a null item, an empty work id, an item without question info, or a question
     * with no bad-question record for this work id; otherwise BadQuestionUpdate updates the item
     * from the question that DBUtils returns.
     */
    public static void updateResourceBean(String workId, ResourceBean resourceBean) {
        if (resourceBean == null || TextUtils.isEmpty(workId)) {
            return;
        }
        QuestionPoolContentInfo mQuestionInfo = resourceBean.getmQuestionInfo();
        if (mQuestionInfo == null) {
            return;
        }
        String questionId = mQuestionInfo.getQuestionId();
        if (!DBUtils.existBadQuestion(workId, questionId)) {
            return;
        }
        BadQuestionUpdate.updateResourceBean(resourceBean, DBUtils.queryQuestion(questionId));
    }
}
