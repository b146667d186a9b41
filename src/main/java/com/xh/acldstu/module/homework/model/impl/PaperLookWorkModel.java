/*
 * Builds the read-only view of a published paper homework. getData loads the local work record on
 * a background task, marks it seen on the server, turns its content resources into title and
 * question list items, and records the question IDs in a shared list. The items then pass through
 * getLectures and queryBadQuestion, two remote lookups whose success and failure both lead on to
 * the next step. onRequestSuccess finally hands a PaperLookWorkResponse to the caller. Each path
 * through these methods ends in callbackSuccess, so failed lookups are not reported as errors.
 */
package com.xh.acldstu.module.homework.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.ItemTopicBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.PaperLookWorkResponse;
import com.xh.acldstu.module.homework.model.IPaperLookWorkModel;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.model.impl.BadQuestionAmendModel;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CwpHttpHelper;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 纸质作业公示作业实现
 */
public class PaperLookWorkModel implements IPaperLookWorkModel {

    private static final String TAG = "PaperLookWorkModel";

    /**
     * Created inside each getData background task and read by getQuestionIds and queryBadQuestion;
     * it stays null until a getData call with a non-empty ID reaches that task.
     */
    private List<String> questionIdsList = null;// 获取题目id

    @Override
    public void getData(String workId, RequestCallback<PaperLookWorkResponse> callback) {
        // 传递的作业ID为空时，直接返回空结果
        if (TextUtils.isEmpty(workId)) {
            // An empty ID gives an empty title, zero count and a null item list, with no task or
            // request.
            onRequestSuccess(null, 0, null, callback);
            return;
        }


        //子线程获取数据库中本地的作业信息
        Task.getInstance().executor(() -> {
            // Replaced on every call so that IDs from an earlier work do not carry over.
            questionIdsList = new ArrayList<String>();
            WorkList workList = DBUtil.getWorkListService().query(workId);

            if (workList == null) {
                onRequestSuccess(null, 0, null, callback);
                return;
            }

            //更新作业已看状态
            updateWatchState(workList);

            final boolean isFilterTitle = TopicUtils.isFilterTitle(workList.getWorkFlag());
            final List<ResourceBean> resourceBeen = TopicUtils.getResourceBeenByUrl(workList.getContentUrl(), true, workId, null,
                    6, isFilterTitle);
            if (resourceBeen != null && resourceBeen.size() > 0) {
                List<ItemEntity> itemEntities = new ArrayList<>();
                for (ResourceBean bean : resourceBeen) {
                    // Both top-level and child question IDs are collected, so this list can be
                    // longer than the item list; children without question info are skipped.
                    questionIdsList.add(bean.getmQuestionInfo().getQuestionId());

                    List<ResourceBean> childList = bean.getChildList();
                    if (childList != null) {
                        for (ResourceBean chBean : childList) {
                            QuestionPoolContentInfo infoChild = chBean.getmQuestionInfo();
                            if (infoChild == null) continue;
                            questionIdsList.add(infoChild.getQuestionId());
                        }
                    }

                    // A title resource becomes a header row whose text is the question number
                    // followed directly by the stem; any other resource becomes a question row
                    // whose topic ID is the resource's user type name.
                    if (bean.isTitle()) {
                        itemEntities.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, bean.getmQuestionInfo().getQuestionNumber()
                                + bean.getmQuestionInfo().getStemContent()));
                    } else {
                        QTQuestion qtState = QuestionUtils.getQuestionByResource(
                                bean, AbsSceneFactory.SCENE_QUESTION_BANK, 0, workList.getWorkVersion());
                        String topicId = bean.getmQuestionInfo().getUserTypeName();
                        ItemTopicBean topicBean = new ItemTopicBean(topicId, false, bean, qtState);
                        itemEntities.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, topicBean));
                    }
                }
                // With at least one resource, the response waits until both remote lookups finish,
                // and getLectures takes over delivering the callback.
                getLectures(workList, itemEntities, callback);
                return;
            }
            // With no resources, the response is sent at once with title and count but a null item
            // list.
            onRequestSuccess(workList.getName(), workList.getTopicNum(), null, callback);
        });
    }


    @Override
    public List<String> getQuestionIds() {
        return questionIdsList;
    }

    /**
     * 查询是否是讲过的题
     */
    private void getLectures(WorkList workList, List<ItemEntity> itemEntities, RequestCallback<PaperLookWorkResponse> callback) {
        //作业ID判空
        String workId = workList.getWorkId();
        String studentWorkId = workList.getStudentWorkId();
        // Without both IDs, both lookups are skipped and the items are returned as built.
        if (workId == null || workId.trim().length() <= 0 || studentWorkId == null || studentWorkId.trim().length() <= 0) {
            onRequestSuccess(workList.getName(), workList.getTopicNum(), itemEntities, callback);
            return;
        }

        List<String> topicIds = new ArrayList<>();
        if (itemEntities != null) {
            for (ItemEntity entity : itemEntities) {
                // Only question rows carrying an ItemTopicBean contribute topic IDs; title rows
                // are skipped.
                if (entity == null || entity.type != ItemEntity.Type.TYPE_TOPIC_QUESTION
                        || !(entity.data instanceof ItemTopicBean)) {
                    continue;
                }

                ItemTopicBean bean = (ItemTopicBean) entity.data;
                if (bean != null) topicIds.add(bean.getTopicId());
            }
        }

        //判断讲的公示题
        CwpHttpHelper.getLectureExsits(topicIds, workId, new RequestCallback() {
            @Override
            protected void onSuccess(Object data) {
                // Casts the result to String and dispatches to the String overload below.
                onSuccess((String) data);
            }

            protected void onSuccess(String str) {
                super.onSuccess(str);
                queryBadQuestion(workList, itemEntities, callback);
            }

            // Success and failure both continue to queryBadQuestion, so a failed lecture check
            // does not stop the response.
            @Override
            protected void onFail(String[] failMsgs) {
                super.onFail(failMsgs);
                queryBadQuestion(workList, itemEntities, callback);
            }
        });
    }

    /**
     * 查询错题集是否是改过的
     */
    private void queryBadQuestion(WorkList workList, List<ItemEntity> itemEntities, RequestCallback<PaperLookWorkResponse> callback) {
        List<String> questionIds = getQuestionIds();
        // Uses the IDs gathered in getData; a null or empty list skips the request.
        if (Utils.isListEmpty(questionIds)) {
            onRequestSuccess(workList.getName(), workList.getTopicNum(), itemEntities, callback);
            return;
        }

        BadQuestionAmendModel model = new BadQuestionAmendModel();
        model.getUpdatedQuestions(workList.getWorkId(), questionIds, new RequestCallback() {
            @Override
            protected void onSuccess(Object data) {
                // Casts the result and dispatches to the typed overload below.
                onSuccess((List<UpdatedQuestionBean>) data);
            }

            protected void onSuccess(List<UpdatedQuestionBean> updatedQuestionBeans) {
                // Both outcomes return the same items; the updated-question list is not merged
                // into them.
                onRequestSuccess(workList.getName(), workList.getTopicNum(), itemEntities, callback);
            }

            @Override
            protected void onFail(int rspCode, String rspJson, String httpExp, String userExp) {
                onRequestSuccess(workList.getName(), workList.getTopicNum(), itemEntities, callback);
            }
        });
    }

    /**
     * 组装PaperLookWorkResponse对象，返回
     *
     * @param title    作业标题
     * @param num      题目数量
     * @param entities 题目集合
     * @param callback 回调
     */
    private void onRequestSuccess(String title, int num, List<ItemEntity> entities, RequestCallback<PaperLookWorkResponse> callback) {
        // A null title becomes an empty string, while entities may still be null.
        PaperLookWorkResponse response = new PaperLookWorkResponse(title == null ? "" : title, num, entities);
        callback.callbackSuccess(response);
    }

    /**
     * 更新作业已看状态
     *
     * @param bean 作业对象{@link WorkList}
     */
    private void updateWatchState(WorkList bean) {
        if (bean == null) return;
        // A work already marked seen (value 1), or one without a student work ID, sends no
        // request.
        if (bean.getHaveSeen() == 1) return;

        String studentWorkId = bean.getStudentWorkId();
        if (studentWorkId == null || studentWorkId.trim().length() <= 0) return;

        //请求平台服务器：接口-更新作业已读
        //"/v2/s/studentWorks/{学生作业ID}/users/{用户ID}/watchState"
        String url = String.format("/v2/s/studentWorks/%s/users/%s/watchState", studentWorkId, XhStuApplication.getXhApplication().getUserIdStr());
        HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.PUT)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String body) {
                        LogUtils.INSTANCE.d(TAG, "更新学生作业已看状态成功-->" + body);
                    }

                    @Override
                    public void onFailed(int rspCode, String rspJson, String httpExp) {
                        LogUtils.INSTANCE.d(TAG, "更新学生作业已看状态失败-->code：" + rspCode + "，msg：" + rspJson + "，httpMsg：" + httpExp);
                    }
                });
    }
}
