/*
 * Drives one question of the revise-work screen. It takes the work ids, the question item, its
 * parent item and display flags from the Bundle, then fills gaps from the locally stored WorkList.
 * loadData pushes number, title, explanation, answer visibility, stored topic results, handwriting
 * and choice-answer changes to the view. The screenshot, menu and video actions collect question
 * ids from the current ResourceBean (mBean) and its parent, then hand them to the hosting
 * WorkDetailsActivityV5 or to the view. mBean, data and parent are shared state set by initData
 * and replaced by refresh. The actions read mBean without a null check, so they rely on one of
 * those having run first.
 */
package com.xh.acldstu.module.work.v5.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.utils.QuestionUtils;
import com.xh.acldstu.module.work.v5.presenter.IReviseWorkFragmentPresenterV5;
import com.xh.acldstu.module.work.v5.ui.IReviseWorkFragmentViewV5;
import com.xh.acldstu.module.work.v5.ui.impl.ReviseWorkFragmentV5;
import com.xh.acldstu.module.work.v5.ui.impl.WorkDetailsActivityV5;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.IQuestionStem;
import com.pribelio.widget.question.api.ITopicData;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.db.TopicLabelChangeImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * mView is cast to ReviseWorkFragmentV5 and its activity to WorkDetailsActivityV5 in shot and
 * menu, so this presenter only works when its view is that fragment inside that activity.
 */
public class ReviseWorkFragmentPresenterV5 extends BaseWorkPresenter<IReviseWorkFragmentViewV5> implements IReviseWorkFragmentPresenterV5 {
    /**
     * 作业id
     */
    private String mWorkId;
    /**
     * 学生作业id
     */
    private String mStudentWorkId;
    /**
     * 学生作业信息
     */
    private WorkList mWorkList;
    /**
     * 传递越来的某一小题
     */
    private ItemData data;
    /**
     * 标签
     */
    private List<ILabel> labels;
    /**
     * The WORK_3_0 default survives only when initData gets no Bundle and no WorkList is found;
     * otherwise the Bundle value (or -1) and then the WorkList version replace it.
     */
    private int workVersion = WorkVersion.WORK_3_0;//作业版本
    private boolean niming = false;//是否匿名
    private boolean answerOpen = false;//作业是否开启答案查看
    private boolean showLecture = false;//作业是否显示微课讲座
    private boolean needOptional = false;//作业是否要看选做题目
    private boolean isWorkBookWork = false;//是否是作业本的作业
    private boolean isWorkBookOffline = false;//作业本的作业是否线上线下
    private boolean isPublishAnswerAndUnCorrect = false;//作业详情
    private boolean cannotDraw = false;//是否可以画板
    private boolean showCollect = false;//是否显示加入错题本的按钮--普通作业
    private boolean isPublishAnswer = false;//是否发布答案作业 作业详情

    private String topicInfo;//题目信息
    /**
     * Stays null for a standalone question; loadData then binds empty parent data, and
     * playParentVideo and getBigExplainContent need it set.
     */
    private ItemData parent;//父类
    //小题学科
    private int subjectId;//学科服务类型
    /**
     * Set from data.getInfo(); while it is null, loadData only clears the number, title and
     * explanation views.
     */
    private ResourceBean mBean;


    public ReviseWorkFragmentPresenterV5(Context context) {
        super(context);
    }

    public boolean isPublishAnswer() {
        return isPublishAnswer;
    }

    public boolean isPublishAnswerAndUnCorrect() {
        return isPublishAnswerAndUnCorrect;
    }

    public boolean isCannotDraw() {
        return cannotDraw;
    }


    public boolean isShowCollect() {
        return showCollect;
    }

    public int getWorkVersion() {
        return workVersion;
    }


    public int getSubjectId() {
        return subjectId;
    }

    public List<ILabel> getLabels() {
        return labels;
    }

    @Override
    public boolean isAnswerOpen() {
        return answerOpen;
    }

    /**
     * 截屏所有题目，都给上去
     */
    @Override
    public void shot(List<ItemEntity> data, QTQuestion qtQuestion){
        // With no qtQuestion, nothing is collected or sent to the activity.
        AppMethodBeat.i(4225);
        if (qtQuestion == null) {
            AppMethodBeat.o(4225);
            return;
        }
        String parentQuestionId = mBean.getStem().getQuestionId();
        String directParentId = mBean.getStem().getParentId();
        Set<String> childIds = mBean.getStem().getChildQuestionIds();
        //是否是大题   0 大题
        boolean isBigId = TextUtils.equals("0", directParentId);
        // Keyed by position in data, so values() yields ids in list order whatever order they were
        // found in; entries at positions 5 and 2 come out as the id at 2, then the id at 5.
        TreeMap<Integer, String> indexQuestionIds = new TreeMap<>();//小题的id 按下标排序
        //题目的关系  小题Id-上一个题目Id
        Map<String, String> questionRelationships = new LinkedHashMap<>();
        HashMap<String, Integer> questionTypes = new HashMap<>();
        ArrayList<IQuestionInfo> questionInfo = new ArrayList<>();
        //需要回填的标签
        LinkedHashMap<String, List<ILabel>> labels = new LinkedHashMap<>();
        if (isBigId) {
            getQuestionInfo(true, data, parentQuestionId, parentQuestionId, indexQuestionIds, questionTypes, questionInfo, labels);
        } else {
            getQuestionInfo(false, data, parentQuestionId, directParentId, indexQuestionIds, questionTypes, questionInfo, labels);
        }
        // Built from questionInfo only after getQuestionInfo has filled it for the questions in
        // indexQuestionIds.
        Map<String, QTQuestion> map = QuestionUtils.INSTANCE.getQuestionMap(mWorkId, mStudentWorkId, questionInfo);
        //indexQuestionIds 小题的id 按下标排序
        List<String> indexQuestionIdsList = new ArrayList<>(indexQuestionIds.values());
        String lastId = "";
        for (int i = 0; i < indexQuestionIdsList.size(); i++) {
            String qId = indexQuestionIdsList.get(i);
            // The first question in list order is recorded with "0", the same marker a top-level
            // question carries as its parentId.
            if(i == 0){
                questionRelationships.put(qId,"0");
                lastId = qId;
            }else{
                questionRelationships.put(qId,lastId);
            }
        }
        // Each child of the current stem is linked to the current question id; put replaces any
        // relationship already stored for that child id.
        if (!Utils.isListEmpty(childIds)) {
            for (String cId : childIds) {
                questionRelationships.put(cId, parentQuestionId);
            }
        }

        // Must follow getQuestionInfo, because the local label additions and removals are merged
        // into the stored labels it collected.
        getChangeLabels(indexQuestionIds, labels);
        if (mView != null) {
            ((WorkDetailsActivityV5) ((ReviseWorkFragmentV5)mView).getActivity()).shot(indexQuestionIds, questionRelationships, map, questionTypes, labels);
        }
        AppMethodBeat.o(4225);
    }


    /**
     * 菜单点击，交给作业详情页处理
     */
    @Override
    public void menu(View view, boolean isClosed) {
        AppMethodBeat.i(4227);
        // The current question id goes first as the clicked topic, and the list gives its big
        // question first, followed by the related ids.
        String topicId = mBean.getStem().getQuestionId();
        List<String> list = getAllTopicIdsByParenId();
        if (mView != null) {
            ((WorkDetailsActivityV5) ((ReviseWorkFragmentV5)mView).getActivity()).menuClick(view, topicId, list, isClosed, false, true);
        }
        AppMethodBeat.o(4227);

    }

    /**
     * 播放视频
     */
    @Override
    public void playVideo() {
        AppMethodBeat.i(4229);
        IQuestionStem stem = mBean.getStem();
        String parent = stem.getQuestionId();//父topicId
        // The set always holds the current question id; child ids are added only for a
        // child-question layout that has at least one child.
        Set<String> sonIds = new HashSet<>();
        sonIds.add(parent);
        if (TopicUtils.isChildQuestionLayout(stem.getQuestionLayoutType()) && !Utils.isListEmpty(stem.getChildQuestionIds())) {
            sonIds.addAll(stem.getChildQuestionIds());
        }
        if (mView != null) {
            mView.playVideo(parent, sonIds);
        }
        AppMethodBeat.o(4229);
    }

    /**
     * 播放大题视频
     */
    @Override
    public void playParentVideo() {
        AppMethodBeat.i(4232);
        // parent is dereferenced directly, so this must only be called when a parent item was
        // supplied through initData or refresh.
        IQuestionStem stem = parent.getInfo().getStem();
        String parentId = stem.getQuestionId();//父topicId
        Set<String> sonIds = new HashSet<>();
        sonIds.add(parentId);
        if (TopicUtils.isChildQuestionLayout(stem.getQuestionLayoutType()) && !Utils.isListEmpty(stem.getChildQuestionIds())) {
            sonIds.addAll(stem.getChildQuestionIds());
        }
        if (mView != null) {
            mView.playVideo(parentId, sonIds);
        }
        AppMethodBeat.o(4232);
    }

    /**
     * 根据topicId 查所有的topicId
     *
     * @return
     */
    private List<String> getAllTopicIdsByParenId() {
        AppMethodBeat.i(4236);
        List<String> list = new ArrayList<>();
        String currTopicId = mBean.getStem().getQuestionId();
        //小题
        String currRootTopicId = mBean.getStem().getParentId();
        // A non-"0" parentId marks a sub-question: current "b" with parent "a" gives ["a", "b"].
        if (!TextUtils.equals("0", currRootTopicId)) {
            list.add(currTopicId);
            //插入头部
            list.add(0, currRootTopicId);
        } else {
            //大题
            list.add(0, currTopicId);
            // For a big question, ids from the stem's index map follow its own id in the map's
            // iteration order, skipping any already listed: current "a" with map {0:"a", 1:"c"}
            // gives ["a", "c"].
            if (mBean != null && mBean.getStem() instanceof ResourceBean) {
                Map<Integer, String> map = ((ResourceBean)mBean.getStem()).getIndexQuestionIdsMap();
                for (Integer index : map.keySet()) {
                    String topicId = map.get(index);
                    if (-1 == list.indexOf(topicId)) {
                        list.add(topicId);
                    }
                }
            }
        }
        AppMethodBeat.o(4236);
        return list;
    }

    /**
     * 过滤QuestionInfo
     *
     * @param isBigTopic
     * @param data
     * @param topicId
     */
    private void getQuestionInfo(boolean isBigTopic,
                                 List<ItemEntity> data,
                                 String topicId,
                                 String pTopicId,
                                 Map<Integer, String> indexMap,
                                 Map<String, Integer> typeMap,
                                 ArrayList<IQuestionInfo> questionInfo,
                                 Map<String, List<ILabel>> labels) {
        // Scans data for topic-question entries holding an ItemData. For each match it records the
        // position in indexMap, the user type in typeMap and the info in questionInfo, and copies
        // its stored student labels into labels when the rules below allow.
        AppMethodBeat.i(4248);
        for (int i = 0; i < data.size(); i++) {
            ItemEntity itemEntity = data.get(i);
            if (itemEntity.type != ItemEntity.Type.TYPE_TOPIC_QUESTION) {
                continue;
            }
            if (!(itemEntity.data instanceof ItemData)) {
                continue;
            }
            //小题
            ItemData itemData = (ItemData)itemEntity.data;
            IQuestionStem stem = itemData.getInfo().getStem();
            //二级组合类型（布局类型 2）
            boolean childQuestionLayout = stem.getQuestionLayoutType() == 2;
            //资源类题目（系统类型 7、9）
            boolean resource = stem.getSystemType() == 7 || stem.getSystemType() == 9;
            String currTopicId = stem.getQuestionId();//当前题目Id
            ResourceBean resInfo = itemData.getInfo();
            IQuestionData initData = itemData.getInitData();
            // Stays null when the item has no initial data or topic data, and no labels are then
            // copied for it.
            List<ILabel> labs = null;
            if (initData != null) {
                ITopicData topicData = initData.getTopicData();
                if (topicData != null) {
                    labs = topicData.getStuLabelData();
                }
            }
            // The big-question branch matches the question itself (id equals pTopicId) and each
            // direct child (parentId equals pTopicId). A child always has its labels copied.
            if (isBigTopic) {
                //大题
                boolean childIsNeedHandPost = false;
                //父级Id
                if (TextUtils.equals(pTopicId, currTopicId)) {
                    typeMap.put(currTopicId, stem.getQuestionUserType());
                    questionInfo.add(resInfo);
                    //子题需要手写
                    childIsNeedHandPost = true;
                    // For the big question itself, labels are dropped only for a resource question
                    // that is not a child layout: system type 7 with layout 1 gives no labels, and
                    // layout 2 keeps them.
                    if (resource && !childQuestionLayout) {
                        childIsNeedHandPost = false;
                    }
                    indexMap.put(i, currTopicId);
                }
                //子题类型
                if (TextUtils.equals(pTopicId, stem.getParentId())) {
                    childIsNeedHandPost = true;
                    indexMap.put(i, currTopicId);
                    typeMap.put(currTopicId, stem.getQuestionUserType());
                    questionInfo.add(resInfo);
                }
                if (childIsNeedHandPost) {
                    if (!Utils.isListEmpty(labs)) {
                        labels.put(currTopicId, labs);
                    }
                }
            } else {
                //小题
                //需要手写
                boolean needHandPost = false;
                //自己
                if (TextUtils.equals(pTopicId, currTopicId)) {
                    // In this branch pTopicId is the parent's id, so this match records the big
                    // question's position, type and info without copying its labels.
                    indexMap.put(i, currTopicId);
                    typeMap.put(currTopicId, stem.getQuestionUserType());
                    questionInfo.add(resInfo);
                }
                // topicId is the current question's id here; only this match sets needHandPost, so
                // only the current question's labels are copied.
                if (TextUtils.equals(topicId, currTopicId)) {
                    //大题
                    indexMap.put(i, currTopicId);
                    typeMap.put(topicId, stem.getQuestionUserType());
                    questionInfo.add(resInfo);
                    needHandPost = true;
                }
                if (needHandPost && !Utils.isListEmpty(labs)) {
                    labels.put(currTopicId, labs);
                }
            }
        }
        AppMethodBeat.o(4248);
    }

    //处理标签
    private void getChangeLabels(TreeMap<Integer, String> indexMap, LinkedHashMap<String, List<ILabel>> labels) {
        AppMethodBeat.i(4253);
        // Ids in position order, the same questions whose stored labels were collected.
        ArrayList<String> qIds = new ArrayList<>(indexMap.values());
        //添加的标签
        Map<String, List<ILabel>> addLabels = new HashMap<>();
        //要移除的标签
        Map<String, List<ILabel>> removeLabels = new HashMap<>();

        TopicLabelChangeImpl change = new TopicLabelChangeImpl();
        //根据学生作业id 和 qIds 查询添加或者删除的标签
        change.queryChangeData(mStudentWorkId, qIds, addLabels, removeLabels);

        //添加的标签加到数据源上，删除的标签从对应的列表里去掉
        mergeChangeLabels(addLabels, removeLabels, labels);
        AppMethodBeat.o(4253);
    }

    private void mergeChangeLabels(Map<String, List<ILabel>> addLabels,
                                   Map<String, List<ILabel>> removeLabels,
                                   LinkedHashMap<String, List<ILabel>> labels) {
        AppMethodBeat.i(4259);
        // putAll replaces the whole list of any key already present: labels {q1:[A,B]} with
        // additions {q1:[C]} becomes {q1:[C]}.
        if (!addLabels.isEmpty()) {
            labels.putAll(addLabels);
        }
        if (!removeLabels.isEmpty()) {
            //要删除的
            Set<String> keys = removeLabels.keySet();
            // Removals run after additions and take out every element equal to one in the removal
            // list. Keys with no list in labels, or with an empty list on either side, are
            // skipped.
            for (String key : keys) {
                List<ILabel> removes = removeLabels.get(key);
                List<ILabel> list = labels.get(key);
                if (!Utils.isListEmpty(list) && !Utils.isListEmpty(removes)) {
                    list.removeAll(removes);
                }
            }
        }
        AppMethodBeat.o(4259);
    }

    /**
     * 是否有微课讲座
     *
     * @return
     */
    public boolean isShowLecture() {
        return showLecture;
    }


    /**
     * 截屏要用到旧的批改记录，老的错题ids
     *
     * @return
     */
    @Override
    public List<String> getOldQuestionIds() {
        AppMethodBeat.i(4261);
        String topicId = getTopicId();//小题按钮相关
        // Without a current question there is nothing to look up, so null is returned rather than
        // an empty list.
        if (TextUtils.isEmpty(topicId)) {
            AppMethodBeat.o(4261);
            return null;
        }
        List<String> questionIds = new ArrayList<>();
        questionIds.add(topicId);
        // The result is [current id] or [current id, big question id].
        if (parent != null) {
            questionIds.add(parent.getInfo().getQuestionId());//大题
        }
        AppMethodBeat.o(4261);
        return questionIds;
    }

    @Override
    public void initData(Bundle bundle) {
        AppMethodBeat.i(4265);
        // Without a Bundle, all ids and items keep their previous values and only the WorkList
        // lookup below runs.
        if (bundle != null) {
            mWorkId = bundle.getString("KEY_WORK_ID");//作业id
            mStudentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");//学生作业id
            data = (ItemData)bundle.getSerializable("KEY_RESOURCE");
            subjectId = bundle.getInt("KEY_SUBJECT_ID");
            labels = (List<ILabel>)bundle.getSerializable("KEY_LABELS");
            parent = (ItemData)bundle.getSerializable("KEY_PARENT");
            needOptional = bundle.getBoolean("KEY_OPTIONAL", false);
            isWorkBookWork = bundle.getBoolean("showWorkBookWork", false);
            isWorkBookOffline = bundle.getBoolean("isWorkBookOffline", false);
            isPublishAnswer = bundle.getBoolean("isPublishAnswer", false);
            isPublishAnswerAndUnCorrect = bundle.getBoolean("isPublishAnswerAndUnCorrect", false);
            // These two keys fall back to the fields' current values rather than to false.
            cannotDraw = bundle.getBoolean("CANNOTDRAW", cannotDraw);
            showCollect = bundle.getBoolean("show_collect", showCollect);
            if (data != null) {
                mBean = data.getInfo();
            }
            // -1 marks a missing key; a stored WorkList replaces it just below.
            workVersion = bundle.getInt("work_version", -1);
            // The Bundle is emptied after reading. A second call with the same Bundle would set
            // ids, items and flags to null or defaults, though mBean is kept because data is then
            // null.
            bundle.clear();
        }

        // Runs even with no Bundle, in which case the lookup uses whatever mStudentWorkId already
        // holds.
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
        if (mWorkList != null) {
            // When a stored WorkList exists, its version wins over the Bundle value.
            workVersion = mWorkList.getWorkVersion();
            niming = mWorkList.getUnveil() == 1;//是否匿名
            // The workbook flags can only be switched on here; a true from the Bundle is never
            // cleared by the WorkList.
            if (!isWorkBookWork) {
                isWorkBookWork = mWorkList.isOnlyWorkBook();
            }
            if (!isWorkBookOffline) {
                isWorkBookOffline = mWorkList.isWorkBookOffline();
            }
        }
        AppMethodBeat.o(4265);

    }

    public boolean isNiming() {
        return niming;
    }

    public boolean isWorkBookWork() {
        return isWorkBookWork;
    }

    public boolean isWorkBookOffline() {
        return isWorkBookOffline;
    }

    public void refresh(String topicId, ItemData itemData, ItemData pData) {
        AppMethodBeat.i(4268);
        // itemData must be non-null, since getInfo is called on it straight away; pData may be
        // null to show a standalone question.
        this.data = itemData;
        this.mBean = data.getInfo();
        this.parent = pData;
        loadData();
        AppMethodBeat.o(4268);
    }


    @Override
    public void loadData() {
        AppMethodBeat.i(4276);
        if (mBean == null) {
            hideAllView();
            AppMethodBeat.o(4276);
            return;
        }
        // Runs before the amend-button checks that setCommonTopic and the parent block make
        // through checkQuestionAmendButton.
        loadQuestionAmendDatas();//题目更新操作

        setCommonTopic(mBean);//设置题目名称，学生参数，是否报错按钮
        //给批改器提供参数
        answerOpen = CommonUtil.isStudentWorkAnswerOpen(mStudentWorkId);
        mBean.setShowAnswer(answerOpen);

        //是否显示微课
        showLecture = showMicroLesson(mWorkList, answerOpen);
        //解析
        if (mView != null) {
            // The explanation shows only when answers are open and the text is non-empty;
            // otherwise it is hidden and the same text is still passed.
            mView.setExplainVisibility(answerOpen && !TextUtils.isEmpty(getExplainContent()) ? View.VISIBLE : View.GONE, getExplainContent());
        }
        String currTopicId = mBean.getQuestionId();
        boolean changeChoiceAnswer = false;
        if (mBean.getSystemType() == 1) {//选择题
            //加载选择题是否有更换答案
            ChoiceAnswerRecordBean choiceRecorBean = DBUtils.getChoiceAnswerByWorkIdAndTopicId(mWorkId, currTopicId);
            // The comparison uses the bean's original answers, so it must run before the recorded
            // answers are written into the bean on the next step.
            changeChoiceAnswer = judgeIsModifyAnswer(choiceRecorBean, mBean);
            if (choiceRecorBean != null) {
                //更换选择题的答案
                DataUtils.changeRescoreBeanAnser(choiceRecorBean.getAnswers(), mBean);
            }
        }

        if (mView != null) {
            // With a parent, the parent header gets its amend and copy buttons, type name,
            // optional icon, score, big-question explanation, stored results and tag info before
            // the current question is bound.
            if (parent != null) {
                ResourceBean parentBean = parent.getInfo();
                String parentQuestionId = parentBean.getmQuestionInfo().getQuestionId();
                boolean isAmendQuestion = checkQuestionAmendButton(parentQuestionId);//是否在答案更新库
                boolean showCopy = checkOldQuestionButton(parentQuestionId, mWorkId);
                mView.setParentBadQuestionAmendVisibility(isAmendQuestion, showCopy);
                mView.setParentTitle(parentBean.getmQuestionInfo().getUserTypeName());
                // The optional icon depends on the parent's own optional flag, and only when
                // optional questions are to be shown.
                mView.setIconVisible(needOptional ? parentBean.isOptional() : false);
                mView.showParentParams(parent.isShowLecture(), parentBean.getScore());
                mView.setBigExplainVisibility(answerOpen && !TextUtils.isEmpty(getBigExplainContent()) ? View.VISIBLE : View.GONE, getBigExplainContent());
                mView.onBindParentData(mWorkId, mStudentWorkId, parentBean, setQuestion(parentBean.getQuestionId()), CommonModel.getTagRelationInfo(parentBean.getQuestionId()));
            } else {
                // Binding nulls clears any parent data left from a previous item after refresh.
                mView.onBindParentData(mWorkId, mStudentWorkId, null, null, null);
            }


            // The last argument tells the view whether this question sits under a big question.
            mView.onBindData(mWorkId, mStudentWorkId, mBean, setQuestion(currTopicId), parent != null);


            mView.showChangeChoiceAnswerTip(changeChoiceAnswer);
        }
        AppMethodBeat.o(4276);
    }

    /**
     * Starts from an empty QuestionDataBean. Stored results, show-board data and revise results
     * are added only when a TopicV1 exists for this student work and topic, while handwriting is
     * always looked up.
     */
    private QuestionDataBean setQuestion(String topicId) {
        AppMethodBeat.i(4463);
        QuestionDataBean questionData = new QuestionDataBean();
        TopicV1 topicV1 = DBUtils.queryTopicDetail(mStudentWorkId, topicId);
        if (topicV1 != null) {
            Map<String, ShowBoardsBean> showBoardMap = null;
            // showBoardMap stays null when there is no student work id.
            if (mStudentWorkId != null) {
                showBoardMap = DBUtils.queryShowBoardMap(mStudentWorkId);
            }

            questionData.setTopicData(topicV1);
            questionData.addAllEmptyData(topicV1.getResults(), showBoardMap);
            questionData.addReviseEmptyData(topicV1.getReviseResult());
        }
        questionData.setHandwriting(HandwritingBean.queryHandwriting(topicId, mWorkId, mStudentWorkId));
        AppMethodBeat.o(4463);
        return questionData;
    }

    private boolean judgeIsModifyAnswer(ChoiceAnswerRecordBean recordBean, ResourceBean mBean) {
        AppMethodBeat.i(4481);
        if (mBean == null || recordBean == null) {
            AppMethodBeat.o(4481);
            return false;
        }
        // The correct answers are sorted and comma-joined, then compared as text with the recorded
        // string: "C","A" gives "A,C", so a record "A,C" means unchanged and "B" means changed.
        List<String> rightAnswerList = new ArrayList<>();
        List<QuestionAnswer> answers = mBean.getmQuestionAnswers();
        if (!Utils.isListEmpty(answers)) {
            for (QuestionAnswer bean : answers) {
                rightAnswerList.add(bean.getAnswerContent());
            }
        }
        Collections.sort(rightAnswerList);
        String rightAnswerStr = TextUtils.join(",", rightAnswerList);
        String changeAnswerStr = recordBean.getAnswers();
        boolean changed = !TextUtils.equals(rightAnswerStr, changeAnswerStr);
        AppMethodBeat.o(4481);
        return changed;
    }


    private void hideAllView() {
        AppMethodBeat.i(4484);
        if (mView == null) {
            AppMethodBeat.o(4484);
            return;
        }
        // Clearing with empty text and hiding both explanations keeps stale content from a
        // previous question off screen.
        mView.setNum("");
        mView.setTitle("");
        mView.setExplainVisibility(View.GONE, "");
        mView.setBigExplainVisibility(View.GONE, "");
        AppMethodBeat.o(4484);
    }

    private void setCommonTopic(ResourceBean mBean) {
        AppMethodBeat.i(4493);
        if (mView == null) {
            AppMethodBeat.o(4493);
            return;
        }
        String number = "";
        // Workbook work shows the original numbering; other work shows the in-work number.
        if (isWorkBookWork) {
            number = mBean.getmQuestionInfo().getOriQuestionNumber();
        } else {
            number = mBean.getmQuestionInfo().getQuestionNumber();
        }
        String title = mBean.getmQuestionInfo().getUserTypeName();
        String questionId = mBean.getmQuestionInfo().getQuestionId();
        // Kept for getTopicInfo; number "3" and title "Choice" give "3 Choice".
        topicInfo = number + " " + title;
        mView.showParams(data.isShowLecture(), mBean.getScore());
        mView.setNum(number);
        mView.setTitle(title);
        mView.setSonIconVisible(needOptional ? mBean.isOptional() : false);
        //错题是否在错题更新库中
        boolean isBadQuestionAmend = checkQuestionAmendButton(questionId);
        boolean showCopy = checkOldQuestionButton(questionId, mWorkId);
        mView.setBadQuestionAmendVisibility(isBadQuestionAmend, showCopy);
        AppMethodBeat.o(4493);
    }

    /**
     * 获取解析
     *
     * @return
     */
    @Override
    public String getExplainContent() {
        AppMethodBeat.i(4496);
        // Null when there is no current question or no content info.
        if (mBean == null) {
            AppMethodBeat.o(4496);
            return null;
        }
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        if (info == null) {
            AppMethodBeat.o(4496);
            return null;
        }
        String explainContent = info.getExplainContent();
        AppMethodBeat.o(4496);
        return explainContent;
    }

    public String getBigExplainContent() {
        AppMethodBeat.i(4500);
        if (parent == null) {
            AppMethodBeat.o(4500);
            return null;
        }
        // Assumes the parent item always has info; only the content info is null-checked.
        ResourceBean info = parent.getInfo();
        QuestionPoolContentInfo info2 = info.getmQuestionInfo();
        if (info2 == null) {
            AppMethodBeat.o(4500);
            return null;
        }
        String explainContent = info2.getExplainContent();
        AppMethodBeat.o(4500);
        return explainContent;
    }

    @Override
    public String getWorkId() {
        return mWorkId;
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    /**
     * 获取老的id
     *
     * @return
     */
    @Override
    public String getTopicId() {
        AppMethodBeat.i(4505);
        // Null before initData or refresh has supplied a question.
        if (mBean == null) {
            AppMethodBeat.o(4505);
            return null;
        }
        String topicId = mBean.getQuestionId();
        AppMethodBeat.o(4505);
        return topicId;
    }

    @Override
    public String getParentTopicId() {
        AppMethodBeat.i(4507);
        if (parent == null) {
            AppMethodBeat.o(4507);
            return null;
        }
        // The parent's source id is preferred; an empty or null one falls back to the parent's
        // question id.
        String topicId = parent.getInfo().getSourceId();
        if (TextUtils.isEmpty(topicId)) {
            topicId = parent.getInfo().getQuestionId();
        }
        AppMethodBeat.o(4507);
        return topicId;
    }


    @Override
    public String getListeningUrl() {
        AppMethodBeat.i(4511);
        if (mBean == null) {
            AppMethodBeat.o(4511);
            return null;
        }
        QuestionPoolContentInfo contentInfo = mBean.getmQuestionInfo();
        String url = null;
        // Null when there is no content info or no listening URL.
        if (contentInfo != null) {
            url = contentInfo.getListeningUrl();
        }
        AppMethodBeat.o(4511);
        return url;

    }

    public String getTopicInfo() {
        AppMethodBeat.i(4513);
        // Falls back to a fixed "unknown question info" text when setCommonTopic has not yet run
        // or produced no text.
        if (topicInfo == null || TextUtils.isEmpty(topicInfo)) {
            topicInfo = "未知的题目信息";
        }
        AppMethodBeat.o(4513);
        return topicInfo;
    }

    public float getPlayMultiple() {
        AppMethodBeat.i(4514);
        // Uses 1f, normal speed, when no stored WorkList was found.
        float mValue = mWorkList != null ? mWorkList.getMultiple() : 1f;
        AppMethodBeat.o(4514);
        return mValue;
    }

    public ResourceBean getmBean() {
        return mBean;
    }

    public ResourceBean getmParent() {
        AppMethodBeat.i(4515);
        // Null for a standalone question; otherwise the parent item's info.
        if (parent == null) {
            AppMethodBeat.o(4515);
            return null;
        }
        ResourceBean parentBean = parent.getInfo();

        AppMethodBeat.o(4515);
        return parentBean;
    }


}
