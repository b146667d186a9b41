/*
 * Builds the browse-view item list for an old-format student work inside a Runnable handed to
 * Task's executor. It looks up the work record, reads the work package by id and turns the
 * selected topics into resource beans. It then maps each bean to a title item or a question item.
 * Success and failure both reach the caller only through the callback.
 */
package com.xh.acldstu.module.homework.model.impl;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.ItemTopicBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.model.IBrowseWorkOldModel;
import com.xh.acldstu.module.homework.solve.ParseUtil;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.bean.QTQuestion;

import java.util.ArrayList;
import java.util.List;

public class BrowseWorkOldModel implements IBrowseWorkOldModel {


    @Override
    public void getStudentWork(String studentWorkId, List<String> topicIds, RequestCallback<List<ItemEntity>> callback) {
        // With no callback there is nowhere to deliver a result, so no task is started.
        if (callback == null) return;

        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                WorkList workList = DBUtil.getWorkListService().query(studentWorkId);
                // A missing work record means titles are not filtered; otherwise the work's flag
                // decides.
                boolean isFilterTitle = workList != null && TopicUtils.isFilterTitle(workList.getWorkFlag());
                // This call uses the TopicUtils class in the utils package, not the imported
                // work.utils one used on the previous line.
                List<ResourceBean> resourceBeans = com.xh.acldstu.utils.TopicUtils.getResourceBeen(ParseUtil.readWorkPackagesById(studentWorkId, true), topicIds, 0, isFilterTitle);
                // Null and empty lists both count as failure, so the caller never receives an
                // empty success list.
                if (resourceBeans == null || resourceBeans.size() == 0) {
                    callback.callbackFail("出错了（返回到作业列表重新打开作业试试）");
                } else {
                    List<ItemEntity> itemList = new ArrayList<>();
                    for (ResourceBean resourceBean : resourceBeans) {
                        if (resourceBean.isTitle()) {
                            // The question number is joined directly before the stem with no
                            // separator; for example, "1." and "Read" give "1.Read".
                            itemList.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, resourceBean.getmQuestionInfo().getQuestionNumber() + resourceBean.getmQuestionInfo().getStemContent()));
                        } else {
                            // Any bean that is not a title gets a question object built for the
                            // browse scene and the old work version, wrapped together with its
                            // user type name.
                            QTQuestion baseQuestion = QuestionUtils.getQuestionByResource(resourceBean, studentWorkId, AbsSceneFactory.SCENE_BROWSE, WorkVersion.WORK_OLD);

                            String questionType = resourceBean.getmQuestionInfo().getUserTypeName();
                            ItemTopicBean bean = new ItemTopicBean(questionType, false, resourceBean, baseQuestion);
                            itemList.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, bean));
                        }
                    }
                    // Items keep the order of the resource beans, so each title stays in the
                    // position of its bean among the questions.
                    callback.callbackSuccess(itemList);
                }
            }
        });
    }
}
