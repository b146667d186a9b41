/*
 * Prepares the question list and the type-7 or type-9 parent views a revision screen needs for one
 * student work. The constructor reads the work's version and flag once. getData asks getBeen,
 * which builds and caches the revisable questions, records every question id in questionIdsList
 * and stores each type-7 or type-9 parent in mParentTopicMap. loadBigTopic and
 * getBigTopicResourceBean read that map, so they only find parents after getData has built the
 * list. Database lookups and the question build run inside runnables given to Task's executor,
 * with results returned through a RequestCallback.
 */
package com.xh.acldstu.module.work.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.model.IReviseWorkModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订正作业model
 *
 */

public class ReviseWorkModel implements IReviseWorkModel {

    private String mStudentWorkId;
    /**
     * Topic id the screen was opened with; when non-empty, getBeen keeps every question instead of
     * only those in the revise set.
     */
    private String mDefaultTopicId;
    private List<ResourceBean> mBeen;
    private WorkList mWork;
    /**
     * Replaced by the stored work's version in the constructor when a record exists; passed to
     * ViewUtils.getQuestion.
     */
    private int mWorkVersion = WorkVersion.WORK_3_0;
    /**
     * Type-7 and type-9 parent topics keyed by question id; filled by getBeen and null when it
     * finds no topics.
     */
    private Map<String, ResourceBean> mParentTopicMap;
    /**
     * Starts at 0 and is 1 after the constructor unless a work record supplies its flag; tested
     * with TopicUtils.isFilterTitle in getBeen.
     */
    private int workFlag;
    /*题目id*/
    private List<String> questionIdsList = null;

    public ReviseWorkModel(String studentWorkId, String defaultTopicId) {
        mStudentWorkId = studentWorkId;
        mDefaultTopicId = defaultTopicId;
        workFlag++;
        if (!TextUtils.isEmpty(studentWorkId)) {
            WorkList bean = getWorkBean(mStudentWorkId);
            if (bean != null) {
                mWorkVersion = bean.getWorkVersion();
                workFlag = bean.getWorkFlag();
            }
        }

    }

    @Override
    public List<String> getQuestionIds() {
        // Null until getBeen has run; afterwards holds parent and child ids in list order,
        // including questions left out of mBeen.
        return questionIdsList;
    }

    @Override
    public void getData(final RequestCallback<List<ResourceBean>> callback) {
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    callback.callbackFail("传递过来的作业ID为空");
                    return;
                }
                WorkList bean = getWorkBean(mStudentWorkId);
                if (bean == null || TextUtils.isEmpty(bean.getWorkId())) {
                    callback.callbackFail("缺少作业信息");
                    return;
                }
                // Clears the cache so the question list, the id list and the parent map are all
                // rebuilt.
                mBeen = null;
                //设置列表数据
                List<ResourceBean> list = getBeen(mStudentWorkId, bean.getWorkTopicIds(), mDefaultTopicId);
                // Unlike the proofreading model, an empty list is also reported as a failure here.
                if (list == null || list.size() <= 0) {
                    callback.callbackFail(10006, "缺少题目信息");
                    return;
                }
                callback.callbackSuccess(list);
            }
        });
    }

    @Override
    public void loadBigTopic(final String bigTopicId, final RequestCallback<Object[]> callback) {
        // The map exists only after getData's getBeen; before that, or for an empty or unknown id,
        // success is reported with null on the caller's thread without using the executor.
        if (!TextUtils.isEmpty(bigTopicId) && mParentTopicMap != null && mParentTopicMap.containsKey(bigTopicId)) {
            Task.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    String workId = null;
                    WorkList bean = getWorkBean(mStudentWorkId);
                    ResourceBean resourceBean = mParentTopicMap.get(bigTopicId);
                    // The title comes from the parent's user type name, read before the question
                    // is built.
                    String mTitle = resourceBean.getmQuestionInfo().getUserTypeName();
                    QTQuestion mQuestion = null;
                    try {
                        mQuestion = ViewUtils.getQuestion(SceneType.REVISE, resourceBean, mWorkVersion);
                        if (bean != null) {
                            workId = bean.getWorkId();
                        }
                        // workId stays null when no work record is found; the question is still
                        // filled using the student work id.
                        DataUtils.readTopicDataByRevise(mQuestion, workId, mStudentWorkId);
                    } catch (TypeException e) {
                        e.printStackTrace();
                        // A type error ends in a failure message built from the resource bean, so
                        // no partly built question is returned.
                        callback.callbackFail(CommonUtil.showTopicTypeErrorInfo(resourceBean));
                        return;
                    }
                    // Index 0 holds the title string, index 1 the built QTQuestion.
                    callback.callbackSuccess(new Object[]{mTitle, mQuestion});
                }
            });
        } else {
            callback.callbackSuccess(null);
        }
    }

    @Override
    public String getWorkId() {
        WorkList workList = getWorkBean(mStudentWorkId);
        return workList == null ? null : workList.getWorkId();
    }

    /**
     * 获取list集合
     *
     * @param studentWorkId 当前作业ID
     * @param topicIds      该作业下的所有大题
     */
    private List<ResourceBean> getBeen(String studentWorkId, List<String> topicIds, String topicId) {
        // Rebuilds only when the cache is null or empty, so topicIds and topicId are ignored while
        // a list is cached. Example: with no topicId, topic A (type 1, not in set) and C (type 9,
        // children C1 in set, C2 not) give [C1], while questionIdsList gets [A, C, C1, C2].
        if (mBeen == null || mBeen.size() <= 0) {
            //设置数据
            List<ResourceBean> list = TopicUtils.getResourceBeen(studentWorkId, false, topicIds, 4, TopicUtils.isFilterTitle(workFlag));
            // Recreated on every rebuild, so it is empty rather than null when no topics are
            // found.
            questionIdsList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                mBeen = new ArrayList<>();
                Set<String> set = DBUtils.queryTopicIdsByRevise(studentWorkId);
                QuestionPoolContentInfo childInfo;
                int type;

                mParentTopicMap = new HashMap<>();
                for (ResourceBean resourceBean : list) {
                    if (resourceBean.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
                    if (info == null) {
                        continue;
                    }
                    // Ids are recorded before the type check, so a question whose type fails to
                    // resolve still appears in this list.
                    questionIdsList.add(info.getQuestionId());
                    try {
                        type = ViewUtils.getSystemType(info.getQuestionSystemType());
                        // types 7 and 9 are container topics: keep a copy of the parent, list its children
                        if (type == 7 || type == 9) {
                            mParentTopicMap.put(info.getQuestionId(), FileUtil.clone(resourceBean));
                            List<ResourceBean> childList = resourceBean.getChildList();
                            if (childList == null) {
                                continue;
                            }
                            for (ResourceBean childResourceBean : childList) {
                                childInfo = childResourceBean.getmQuestionInfo();
                                if (childInfo == null) {
                                    continue;
                                }
                                questionIdsList.add(childInfo.getQuestionId());
                                if (!TextUtils.isEmpty(topicId)) {
                                    mBeen.add(childResourceBean);
                                } else {
                                    if (contains(set, childInfo.getQuestionId())) {
                                        mBeen.add(childResourceBean);
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(topicId)) {
                                mBeen.add(resourceBean);
                            } else {
                                if (contains(set, info.getQuestionId())) {
                                    mBeen.add(resourceBean);
                                }
                            }
                        }
                    } catch (TypeException e) {
                        // An unresolved type leaves the question out of mBeen but keeps its
                        // recorded id.
                        e.printStackTrace();
                    }
                }
            } else {
                // Both are cleared so callers see no list and no parent topics.
                mBeen = null;
                mParentTopicMap = null;
            }
        }
        return mBeen;
    }

    /**
     * 通过作业id获取作业bean
     */
    @Override
    public WorkList getWorkBean(String workId) {
        // An empty id never queries and returns whatever is cached, possibly null.
        if (TextUtils.isEmpty(workId)) {
            return mWork;
        }
        // Later calls with any id return the first record found; a null result is not cached.
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(workId);
        }
        return mWork;
    }

    private boolean contains(Set<String> set, String text) {
        return set != null && set.size() > 0 && set.contains(text);
    }

    /**
     * Returns the stored parent for a type-7 or type-9 id, or null for an empty id, an unknown id,
     * or before getBeen has filled the map.
     */
    @Override
    public ResourceBean getBigTopicResourceBean(String bigTopicId) {
        if (!TextUtils.isEmpty(bigTopicId) && mParentTopicMap != null && mParentTopicMap.containsKey(bigTopicId)) {
            return mParentTopicMap.get(bigTopicId);
        }
        return null;
    }
}
