/*
 * Stores, per student work and question, a JSON array of pending label edits made during grading,
 * and reads them back as label lists or as split added/deleted maps. Each edit passes through
 * updateTag, which loads the matching row, merges the edit into its JSON via updateLabelState, and
 * saves the row or deletes it once no edits remain. In the stored JSON a labelState of 1 marks an
 * added label and 2 a deleted one, and serverHave records whether the label already exists on the
 * server. All methods run their queries and writes through the shared singleton instance and share
 * one Gson object.
 */
package com.pribelio.widget.question.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.bean.LabelOrderBean;
import com.pribelio.widget.question.bean.TopicLabelChangeBean;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.TopicLabelChangeBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * <p>
 * 描述：批改过程中的内部变更
 * 题目标签变更
 */
public class TopicLabelChangeImpl extends BaseWorkDao<TopicLabelChangeBean, Long> {
    /**
     * One Gson instance does every conversion between the labelStr column and
     * List<LabelOrderBean>.
     */
    private final Gson gson;

    public TopicLabelChangeImpl() {
        gson = new Gson();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialization keeps it to one instance.
     */
    private static final class InstanceHolder {
        static final TopicLabelChangeImpl INSTANCE = new TopicLabelChangeImpl();
    }

    public static TopicLabelChangeImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * Hands the base class the session's DAO for TopicLabelChangeBean rows, keyed by Long.
     */
    @Override
    protected AbstractDao<TopicLabelChangeBean, Long> getDao(DaoSession session) {
        return session.getTopicLabelChangeBeanDao();
    }

    /**
     * Removes every change row of one student work; the delete runs only when the query matched
     * something.
     */
    public void deleteTopicData(String studentWorkId) {
        TopicLabelChangeImpl dao = TopicLabelChangeImpl.getInstance();
        List<TopicLabelChangeBean> list = dao.builder()
                .where(TopicLabelChangeBeanDao.Properties.StudentWorkId.eq(studentWorkId))
                .list();
        if (list != null && !list.isEmpty()) {
            dao.delete(list);
        }
    }

    /**
     * Removes change rows whose questionId is in the given list, across all student works.
     */
    public void deleteTopicData(List<String> questionIds) {
        TopicLabelChangeImpl dao = TopicLabelChangeImpl.getInstance();
        List<TopicLabelChangeBean> list = dao.builder()
                .where(TopicLabelChangeBeanDao.Properties.QuestionId.in(questionIds))
                .list();
        if (list != null && !list.isEmpty()) {
            dao.delete(list);
        }
    }

    /**
     * 根据作业id，查询到该作业下批改的题目id，以及该题目id下选中的标签候选对象
     * eg:
     * "question1":{"知识点1","知识点3","知识点4"},
     * "question2":{"能力1"};
     */
    public Map<String, List<LabelOrderBean>> queryData(String studentWorkId) {
        // Rows with an empty labelStr, or one that parses to an empty list, get no entry, so a
        // question with no pending edits is absent from the map rather than mapped to an empty
        // list. If two rows share a questionId, the later row overwrites the earlier one.
        TopicLabelChangeImpl dao = TopicLabelChangeImpl.getInstance();
        List<TopicLabelChangeBean> list = dao.builder()
                .where(TopicLabelChangeBeanDao.Properties.StudentWorkId.eq(studentWorkId))
                .list();
        Map<String, List<LabelOrderBean>> tagMap = new HashMap<>();
        for (TopicLabelChangeBean bean : list) {
            String questionId = bean.getQuestionId();
            String labelStr = bean.getLabelStr();
            if (!TextUtils.isEmpty(labelStr)) {
                List<LabelOrderBean> stringList = gson.fromJson(labelStr, new TypeToken<List<LabelOrderBean>>() {}.getType());
                if (stringList != null && !stringList.isEmpty()) {
                    tagMap.put(questionId, stringList);
                }
            }
        }
        return tagMap;
    }

    /**
     * 根据题目id，查询到该作业下批改的题目id，以及该题目id下选中的标签候选对象
     * eg:
     * "question1":{"知识点1","知识点3","知识点4"},
     * "question2":{"能力1"};
     */
    public Map<String, List<ILabel>> queryData(List<String> questionIds) {
        // A null or empty id list gives null, not an empty map, so callers must check for null.
        if (questionIds == null || questionIds.isEmpty()) {
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        TopicLabelChangeImpl dao = TopicLabelChangeImpl.getInstance();
        List<TopicLabelChangeBean> list = dao.builder()
                .where(TopicLabelChangeBeanDao.Properties.QuestionId.in(questionIds))
                .list();
        Map<String, List<ILabel>> tagMap = new HashMap<>();
        for (TopicLabelChangeBean bean : list) {
            String labelStr = bean.getLabelStr();
            // Each row's JSON is copied into a List<ILabel>, with one map entry per row keyed by
            // questionId; a repeated questionId keeps the last row's list.
            List<LabelOrderBean> list1 = gson.fromJson(labelStr, new TypeToken<List<LabelOrderBean>>() {}.getType());
            List<ILabel> stringList = new ArrayList<>(list1);
            tagMap.put(bean.getQuestionId(), stringList);
        }
        return tagMap;
    }

    public List<ILabel> queryChangeData(String studentWorkId, String questionId) {
        // Blank ids give null, while a valid query with no rows gives an empty list.
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(questionId)) {
            return null;
        }
        TopicLabelChangeImpl dao = TopicLabelChangeImpl.getInstance();
        List<TopicLabelChangeBean> list = dao.builder()
                .where(TopicLabelChangeBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                       TopicLabelChangeBeanDao.Properties.QuestionId.eq(questionId))
                .list();
        List<ILabel> changeLabels = new ArrayList<>();
        if (list != null) {
            // Labels from every matching row are concatenated in query order, whatever their
            // labelState, so both added and deleted entries are returned.
            for (TopicLabelChangeBean bean : list) {
                String labelStr = bean.getLabelStr();
                List<LabelOrderBean> beans = gson.fromJson(labelStr, new TypeToken<List<LabelOrderBean>>() {}.getType());
                if (beans != null && !beans.isEmpty()) {
                    changeLabels.addAll(beans);
                }
            }
        }
        return changeLabels;
    }

    /**
     * Fills the caller's two maps instead of returning a result: changeMap gets labels in state 1
     * and deleteMap labels in state 2 for each matching question. Both maps must be non-null and
     * writable.
     */
    public void queryChangeData(String studentWorkId,
                                ArrayList<String> questionIds,
                                Map<String, List<ILabel>> changeMap,
                                Map<String, List<ILabel>> deleteMap) {
        if (TextUtils.isEmpty(studentWorkId)) {
            LogUtils.INSTANCE.e("Label", "添加错题本时,学生作业id为空");
            return;
        }
        if (questionIds == null || questionIds.isEmpty()) {
            LogUtils.INSTANCE.e("Label", "添加错题本时,题目id为空");
            return;
        }

        TopicLabelChangeImpl dao = TopicLabelChangeImpl.getInstance();
        List<TopicLabelChangeBean> list = dao.builder()
                .where(TopicLabelChangeBeanDao.Properties.StudentWorkId.eq(studentWorkId), TopicLabelChangeBeanDao.Properties.QuestionId.in(questionIds))
                .list();
        if (list != null) {
            for (TopicLabelChangeBean bean : list) {
                String labelStr = bean.getLabelStr();
                // Fresh lists are created per row, so every matched question gets entries in both
                // maps even when they are empty. Labels in any state other than 1 or 2 are
                // dropped.
                List<ILabel> changeLabels = new ArrayList<>();
                List<ILabel> deleteLabels = new ArrayList<>();
                List<LabelOrderBean> beans = gson.fromJson(labelStr, new TypeToken<List<LabelOrderBean>>() {}.getType());
                if (beans != null) {
                    for (LabelOrderBean labelOrderBean : beans) {
                        int i = labelOrderBean.getLabelState();   //新添加的标签state置为1
                        // 删除操作，label标签，如果服务器上已经存在，则state置为2，
                        // 为啥不删除该标签，如果服务器上没有了该标签，则删除在服务器上已经被删除的错题本标签
                        if (i == 1) {
                            changeLabels.add(labelOrderBean);
                        } else if (i == 2) {
                            deleteLabels.add(labelOrderBean);
                        }
                    }
                }
                changeMap.put(bean.getQuestionId(), changeLabels);
                deleteMap.put(bean.getQuestionId(), deleteLabels);
            }
        }
    }

    /**
     * Applies one label edit to the single row for (studentWorkId, questionId). It creates the row
     * when none exists, and otherwise rewrites or deletes it through updateLabelState.
     */
    public void updateTag(boolean serverHave, String studentWorkId, String questionId, String lynnLabel, int state, ILabel label) {
        if (TextUtils.isEmpty(lynnLabel)) {
            LogUtils.INSTANCE.e("Label", "更新标签时标签内容为空");
            return;
        }
        TopicLabelChangeImpl dao = TopicLabelChangeImpl.getInstance();
        List<TopicLabelChangeBean> list = dao.builder()
                .where(TopicLabelChangeBeanDao.Properties.StudentWorkId.eq(studentWorkId),
                       TopicLabelChangeBeanDao.Properties.QuestionId.eq(questionId))
                .list();
        // With no row yet, the merge starts from an empty string, so the saved JSON holds just
        // this one new label.
        if (list == null || list.isEmpty()) {
            TopicLabelChangeBean bean = new TopicLabelChangeBean();
            bean.setLabelStr(updateLabelState(serverHave, "", lynnLabel, state, label));
            bean.setQuestionId(questionId);
            bean.setStudentWorkId(studentWorkId);
            dao.save(bean);
        } else {
            if (list.size() > 1) {   //不应该出现此情况
                LogUtils.INSTANCE.e("Label", "查询到的题目标签变更记录多条");
            }
            for (TopicLabelChangeBean bean : list) {
                String labelStr = bean.getLabelStr();
                String s = updateLabelState(serverHave, labelStr, lynnLabel, state, label);
                // An empty result means the merge removed the last pending edit. For example, the
                // stored [{"A", state 2, serverHave true}] plus a re-add of A with serverHave true
                // and state 1 removes A and yields "[]", so the row is deleted. The loop then
                // stops and does not visit any further rows.
                if (TextUtils.isEmpty(s) || "[]".equals(s)) {
                    //表明所有的标签都被删除完了，需要删除该条记录
                    LogUtils.INSTANCE.e("Label", "更新后的标签为空，删除该记录");
                    dao.delete(bean);
                    break;
                }
                bean.setLabelStr(s);
                dao.save(bean);
            }
        }
    }

    /**
     * Merges one edit into the stored JSON and returns the new JSON. With serverHave true, an add
     * cancels any pending entry of that name or creates a state-1 entry, and a delete marks the
     * entry state 2 or creates one. With serverHave false, an add sets or creates a state-1 entry,
     * and a delete simply drops the entry.
     */
    public String updateLabelState(boolean serverHave, String originLabelStr, String updateLabel, int updateLabelState, ILabel label) {
        if (TextUtils.isEmpty(updateLabel)) {
            LogUtils.INSTANCE.e("Label", "存储的label为空");
            return "";
        }
        String saveLabel;
        if (TextUtils.isEmpty(originLabelStr)) {
            //originLabelStr为空，这是个新添加的标签，只有添加操作
            List<ILabel> list = new ArrayList<>();
            ILabel newOrderBean = getNewOrderBean(serverHave, updateLabel, updateLabelState, label);
            list.add(newOrderBean);
            saveLabel = gson.toJson(list);
        } else {
            // If Gson parses the text to null, the code takes the same path as an empty origin and
            // keeps only the new label.
            List<LabelOrderBean> labelBeans = gson.fromJson(originLabelStr, new TypeToken<List<LabelOrderBean>>() {
            }.getType());
            if (labelBeans == null) {
                //labelBeans为空，这是个新添加的标签，只有添加操作
                List<ILabel> list = new ArrayList<>();
                ILabel newOrderBean = getNewOrderBean(serverHave, updateLabel, updateLabelState, label);
                list.add(newOrderBean);
                saveLabel = gson.toJson(list);
            } else {
                //labelBeans不为空，这个标签可能是新增的标签，要么加减，都需要拿出来判断
                Map<String, LabelOrderBean> labelBeanMap = new HashMap<>();
                for (int i = 0; i < labelBeans.size(); i++) {
                    LabelOrderBean bean = labelBeans.get(i);
                    labelBeanMap.put(bean.getLabelName(), bean);
                }
                if (serverHave) {
                    //当前标签，服务器端真实存在
                    if (updateLabelState == 1) {
                        //当前是添加标签。有两种情况，1.已经存在已标输入框未删除队列，这次添加，需要删除 2.全新的添加输入框
                        if (labelBeanMap.containsKey(updateLabel)) {
                            // Removing the entry cancels the pending edit, because the label
                            // already on the server needs no change.
                            labelBeanMap.remove(updateLabel);
                        } else {
                            //全新的添加输入框
                            labelBeanMap.put(updateLabel, getNewOrderBean(serverHave, updateLabel, updateLabelState, label));
                        }
                    } else if (updateLabelState == 2) {
                        //当前服务器存在，是删除标签，需要删除输入框让该标签置灰
                        if (labelBeanMap.containsKey(updateLabel)) {
                            // Both setters act on the object already in labelBeans, so the change
                            // is carried into the values serialized below.
                            labelBeanMap.get(updateLabel).setLabelState(2);
                            labelBeanMap.get(updateLabel).setServerHave(serverHave);
                        } else {
                            //labelBeanMap中没有该标签，新增一条删除状态的标签
                            labelBeanMap.put(updateLabel, getNewOrderBean(serverHave, updateLabel, updateLabelState, label));
                        }
                    }
                } else {
                    //服务器不存在，只有添加标签可以，添加逻辑，
                    if (updateLabelState == 1) {
                        if (labelBeanMap.containsKey(updateLabel)) {
                            labelBeanMap.get(updateLabel).setLabelState(1);
                        } else {
                            labelBeanMap.put(updateLabel, getNewOrderBean(serverHave, updateLabel, updateLabelState, label));
                        }
                    } else if (updateLabelState == 2) {
                        //删除当前标签，需要从labelBeanMap中将其移除即可。
                        labelBeanMap.remove(updateLabel);
                    }
                }
                // The JSON is rebuilt from HashMap values, so the order of labels after a merge
                // follows the map and not the stored order.
                ArrayList<LabelOrderBean> labels = new ArrayList<>(labelBeanMap.values());
                saveLabel = gson.toJson(labels);
            }
        }
        return saveLabel;
    }

    /**
     * Builds a new entry carrying the requested state and serverHave flag. When label is given,
     * its name, subject, type and update time are copied and the labelName argument is not used.
     * When label is null, labelName is stored with subject 0 and the current time.
     */
    private LabelOrderBean getNewOrderBean(boolean serverHave, String labelName, int updateLabelState,
                                           ILabel label) {
        LabelOrderBean newOrderBean = new LabelOrderBean();
        newOrderBean.setLabelState(updateLabelState);
        newOrderBean.setServerHave(serverHave);

        if (label != null) {
            newOrderBean.setUpdateTime(label.getUpdateTime());
            newOrderBean.setLabelName(label.getLabelName());
            newOrderBean.setSubjectId(label.getSubjectId());
            newOrderBean.setLabelType(label.getLabelType());
        } else {
            LogUtils.INSTANCE.e("点击查询到的tag为空");
            newOrderBean.setUpdateTime(System.currentTimeMillis());
            newOrderBean.setLabelName(labelName);
            newOrderBean.setSubjectId(0);
        }
        return newOrderBean;
    }

    /**
     * Returns the text before the first underscore, or the whole string when there is none.
     */
    private String getLabel(String labelStr) {
        String[] split = labelStr.split("_");
        return split[0];
    }
}
