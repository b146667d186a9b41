/*
 * Builds the ordered question list for a homework or resource package, and shows per-blank score
 * popups. getResourceBeen runs a fixed pipeline. rankTopics turns a flat list into top-level
 * entries with children attached, optionally shuffles them and drops titles, then flattens 7/9
 * parents by work type; setTopicNumber numbers the result; topicFilter keeps the selected ids;
 * mergeChildQuestion rebuilds parents and folds layout-2 children of types 3/4 into one question;
 * topicTypeFilter and topicTitleFilter prune empty parents and titles. Most steps change the beans
 * in place (child lists, numbers, layout types, answers), and a shuffled order is stored per work
 * id so a rerun reproduces it. checkLayoutType sets layout types on raw question details, and the
 * score methods group blank numbers by score before calling showScorePopup.
 */
package com.xh.acldstu.module.work.utils;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.BaseTextCenterPop;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.homework.bean.BookDetailTempBean;
import com.xh.acldstu.module.homework.solve.ParseUtil;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IQuestionAnswer;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 关于题目的工具类
 */
public class TopicUtils {
    public static boolean haveParentId(String parentId) {
        // Each method brackets its body with AppMethodBeat.i/o using one id, and every early
        // return calls o before leaving, so a new exit path needs the matching o call.
        AppMethodBeat.i(3086);
        // Null or empty, "0", and "null" in any letter case all count as no parent, so "NULL"
        // gives false and "12" gives true; rankTopics, mergeChildQuestion and checkLayoutType all
        // split top-level entries from children with this test.
        boolean hasParent = !TextUtils.isEmpty(parentId)
                && !TextUtils.equals(parentId, "0")
                && !TextUtils.equals(parentId.toLowerCase(), "null");
        AppMethodBeat.o(3086);
        return hasParent;
    }

    public static boolean isFilterTitle(int workType) {
        AppMethodBeat.i(3089);
        // Same result as isWrongWork: true only for work type 2.
        boolean wrongWork = isWrongWork(workType);
        AppMethodBeat.o(3089);
        return wrongWork;
    }

    /**
     * 根据作业包id获取资源包中所有内容
     *
     * @param workId
     */
    public static List<ResourceBean> getResourceBeenByPackages(String workId, boolean isStudentClient) {
        AppMethodBeat.i(3091);
        // Unlike the getResourceBeen overloads, which always read with true, this passes
        // isStudentClient through and returns the package content as read, with no ranking,
        // numbering or filtering.
        List<ResourceBean> resourceBeen = ParseUtil.readWorkPackagesById(workId, isStudentClient);
        AppMethodBeat.o(3091);
        return resourceBeen;
    }

    /**
     * 根据作业包id获取资源包中所有内容
     *
     * @param workId   作业id
     * @param workType 作业类型
     * @param showTitle
     * @param selectedQuestionIds
     * @param isDisorder     是否需要乱序
     * @param filterTitle  是否过滤标题字段
     */
    public static List<com.xh.acldstu.module.homework.solve.ResourceBean> getResourceBeen(String workId,
                                                                                          boolean showTitle,
                                                                                          List<String> selectedQuestionIds,
                                                                                          int workType,
                                                                                          boolean isDisorder,
                                                                                          boolean filterTitle) {
        AppMethodBeat.i(3095);
        // Reads the package with true and runs the full pipeline with the caller's shuffle flag;
        // null comes back when the read yields a null or empty list.
        List<ResourceBean> resourceBeen = getResourceBeen(ParseUtil.readWorkPackagesById
                        (workId, true),
                selectedQuestionIds,
                workType,
                workId,
                isDisorder,
                showTitle,
                filterTitle);
        AppMethodBeat.o(3095);
        return resourceBeen;
    }

    /**
     * 根据作业包id获取资源包中所有内容
     *
     * @param workId   作业id
     * @param workType 作业类型
     * @param showTitle
     * @param selectedQuestionIds
     * @param filterTitle  是否过滤标题字段
     */
    public static List<com.xh.acldstu.module.homework.solve.ResourceBean> getResourceBeen(String workId,
                                                                                          boolean showTitle,
                                                                                          List<String> selectedQuestionIds,
                                                                                          int workType,
                                                                                          boolean filterTitle) {
        AppMethodBeat.i(3098);
        // Same as the overload above, but shuffling is always off (isDisorder false).
        List<ResourceBean> resourceBeen = getResourceBeen(ParseUtil.readWorkPackagesById
                        (workId, true),
                selectedQuestionIds,
                workType,
                workId,
                false,
                showTitle,
                filterTitle);
        AppMethodBeat.o(3098);
        return resourceBeen;
    }

    /**
     * 根据作业包id获取资源包中所有内容
     *
     * @param url
     * @param showTitle
     * @param workId
     * @param selectedQuestionIds
     * @param workType
     * @param filterTitle
     */
    public static List<com.xh.acldstu.module.homework.solve.ResourceBean> getResourceBeenByUrl(String url,
                                                                                                boolean showTitle,
                                                                                                String workId,
                                                                                                List<String>
                                                                                                        selectedQuestionIds,
                                                                                                int workType,
                                                                                                boolean filterTitle) {
        AppMethodBeat.i(3102);
        // The source is TopicHelper.readTopicData for the url instead of the package id; workId
        // only matters to shuffling, which is off here.
        List<ResourceBean> resourceBeen = getResourceBeen(TopicHelper.readTopicData(url, true),
                selectedQuestionIds,
                workType,
                workId,
                false,
                showTitle,
                filterTitle);
        AppMethodBeat.o(3102);
        return resourceBeen;
    }

    /**
     * 获取资源包中所有内容
     *
     * @param list
     * @param selectedQuestionIds
     * @param workType
     * @param workId
     * @param showTitle
     */
    public static List<com.xh.acldstu.module.homework.solve.ResourceBean> getResourceBeen(List<com.xh
            .acldstu.module.homework.solve.ResourceBean> list,
                                                                                          List<String> selectedQuestionIds,
                                                                                          int workType,
                                                                                          String workId,
                                                                                          boolean isDisorder,
                                                                                          boolean
                                                                                                  showTitle,
                                                                                          boolean filterTitle) {
        AppMethodBeat.i(3108);
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (list == null || list.size() == 0) {
            AppMethodBeat.o(3108);
            return null;
        }
        // The order is fixed. Numbering runs on the whole ranked list before topicFilter, so the
        // questions left after filtering keep their numbers from the full paper. Merging comes
        // after filtering, so only kept children are folded into a parent. topicTypeFilter then
        // drops parents whose children were all filtered away.
        List<ResourceBean> sortList = rankTopics(list, workType, workId, showTitle, isDisorder);
        setTopicNumber(sortList);
        topicFilter(sortList, selectedQuestionIds);

        List<ResourceBean> results = mergeChildQuestion(sortList, workType);
        topicTypeFilter(results, workType);

        // removeTitle in rankTopics (showTitle false) drops every title, while topicTitleFilter
        // only drops a trailing title and a title directly followed by another title.
        if (filterTitle) {
            topicTitleFilter(results);
        }
        AppMethodBeat.o(3108);
        return results;
    }

    /**
     * 去除标题
     *
     * @param list
     */
    private static void removeTitle(List<ResourceBean> list) {
        AppMethodBeat.i(3111);
        if (Utils.isListEmpty(list)) {
            AppMethodBeat.o(3111);
            return;
        }
        // Titles are gathered first and removed afterwards, so the list is not changed while the
        // for-each runs over it.
        List<ResourceBean> rs = new ArrayList<>();

        for (ResourceBean res : list) {
            if (res.isTitle()) {
                rs.add(res);
            }
        }
        if (!Utils.isListEmpty(rs)) {
            list.removeAll(rs);
        }
        AppMethodBeat.o(3111);
    }

    /**
     * 重新排列试题组织结构
     *
     * @param questions
     */
    public static List<ResourceBean> rankTopics(List<ResourceBean> questions, int workType, String workId, boolean
            showTitle, boolean isDisorder) {
        AppMethodBeat.i(3116);
        if (questions == null || questions.size() == 0) {
            AppMethodBeat.o(3116);
            return null;
        }
        // First pass: top-level entries are keyed by question id in input order; a repeated id
        // keeps its first position but holds the later bean. Every child list is cleared first, so
        // children attached by an earlier run are not doubled. Entries with no question info are
        // skipped here and in the second pass, so they never reach the result.
        Map<String, ResourceBean> topLayers = new LinkedHashMap<>();
        for (ResourceBean res : questions) {
            QuestionPoolContentInfo info = res.getmQuestionInfo();
            if (null == info) {
                continue;
            }
            List<ResourceBean> childList = res.getChildList();
            if (null != childList) {
                childList.clear();
            }

            if (!haveParentId(info.getParentQuestionId())) {
                topLayers.put(info.getQuestionId(), res);
            }
        }

        // Second pass attaches each child to its top-level parent; a child whose parent id matches
        // no top-level entry is left out of the result.
        for (ResourceBean res : questions) {
            QuestionPoolContentInfo info = res.getmQuestionInfo();
            if (null == info) {
                continue;
            }
            String parentId = info.getParentQuestionId();
            if (!haveParentId(parentId)) {
                continue;
            }
            ResourceBean parent = topLayers.get(parentId);
            if (null != parent) {
                parent.addChild(res);
                QuestionPoolContentInfo parentInfo = parent.getmQuestionInfo();
                if (null == parentInfo) {
                    continue;
                }
                if (!isChildQuestionLayout(parentInfo.getQuestionLayoutType())) {
                    continue;
                }
                // Under a layout-2 parent, one child whose system type is neither 3 nor 4 switches
                // both that child and the parent to layout 1, so the group is shown flattened;
                // children of type 3 or 4 leave the layout alone.
                int systemType = info.getQuestionSystemType();
                if (systemType != 3 && systemType != 4) {
                    info.setQuestionLayoutType(1);
                    parentInfo.setQuestionLayoutType(1);
                }
            }
        }
        // Shuffling and title removal act on top-level entries only, so children always stay with
        // their parent.
        List<ResourceBean> results = CommonUtil.covertValue(topLayers);
        //作业乱序
        if (needDisorder(workType, isDisorder)) {
            results = resortTopics(results, workId);
        }

        // 控制是否显示标题
        if (!showTitle) {
            removeTitle(results);
        }
        List<ResourceBean> sortList = new ArrayList<>();
        // Work types 0 and 5 to 9 flatten 7/9 parents. The parent is cloned with FileUtil.clone.
        // Unless its layout is 2, the clone loses its children and they follow it as separate
        // entries; a layout-2 clone keeps its children. A 7/9 parent with a null child list, or
        // whose clone is null, is dropped. Work types 1 to 4 keep the tree, and any other work
        // type yields an empty list.
        switch (workType) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                { 
                for (ResourceBean res : results) {
                    List<ResourceBean> childList = res.getChildList();
                    // getmQuestionInfo needs no null check here, because only entries with info
                    // were put into topLayers.
                    int questionSystemType = res.getmQuestionInfo().getQuestionSystemType();
                    if (questionSystemType == 7 ||
                            questionSystemType == 9) {
                        if (childList != null) {
                            ResourceBean res_clone = FileUtil.clone(res);
                            if (res_clone == null) {
                                continue;
                            }
                            sortList.add(res_clone);
                            if (!isChildQuestionLayout(res.getmQuestionInfo().getQuestionLayoutType())) {
                                res_clone.setChildList(null);
                                //阅读理解、听力合并小题显示时
                                sortList.addAll(childList);
                            }
                        }
                    } else {
                        sortList.add(res);
                    }
                }
                  break;
            }
           
            case 1:
            case 2:
            case 3:
            case 4:
                sortList.addAll(results);
                break;
        }
        AppMethodBeat.o(3116);
        return sortList;
    }

    /**
     * 将题目排序
     *
     * @param left
     * @param workId
     */
    private static List<ResourceBean> resortTopics(List<ResourceBean> left, String workId) {
        AppMethodBeat.i(3169);
        List<ResourceBean> result = new ArrayList<>();
        if (null == left) {
            AppMethodBeat.o(3169);
            return result;
        }
        Gson g = new Gson();
        // The shuffled order is stored per workId under STUDENT_WORK_DISORDER_ORDER_<workId> as a
        // JSON list of question ids; when one is present it is replayed, so the same work keeps
        // the same order.
        String old = ConstConfigHelper.getStringValue(String.format("STUDENT_WORK_DISORDER_ORDER_%s", workId));

        List<String> oldQuestionIds = g.fromJson(old, new TypeToken<List<String>>() {
        }.getType());
        // With no stored order (empty string or empty list) a fresh shuffle is made. Items are
        // grouped into runs that end at a title or where the question user type changes; each run
        // is shuffled on its own and titles stay in place. Example: Q1(u1), Q2(u1), T, Q3(u2),
        // Q4(u3) gives shuffle{Q1,Q2}, T, Q3, Q4: the type change at Q4 closes Q3's run, and Q4's
        // run is flushed at the last index.
        if (TextUtils.isEmpty(old) || Utils.isListEmpty(oldQuestionIds)) {
            Map<Integer, List<ResourceBean>> dic = new HashMap<>();
            int size = left.size();
            int index = 0;
            int prevUserType = -1;
            ResourceBean temp;
            for (int i = 0; i < size; i++) {
                temp = left.get(i);
                if (temp.isTitle()) {
                    // dic.get(index++) flushes the current run and moves to a new group number;
                    // the title itself is added unshuffled, and resetting prevUserType makes the
                    // next question start a fresh run.
                    List<ResourceBean> beens = dic.get(index++);
                    if (!Utils.isListEmpty(beens)) {
                        // 标题前的一组题目乱序
                        Collections.shuffle(beens);
                        result.addAll(beens);
                    }
                    result.add(temp);
                    prevUserType = -1;
                } else {
                    QuestionPoolContentInfo info = temp.getmQuestionInfo();
                    if (prevUserType != -1) {
                        if (prevUserType != info.getQuestionUserType()) {
                            List<ResourceBean> beens = dic.get(index++);
                            if (!Utils.isListEmpty(beens)) {
                                Collections.shuffle(beens);
                                result.addAll(beens);
                            }
                        }
                    }
                    prevUserType = info.getQuestionUserType();
                    List<ResourceBean> beenList = dic.get(index);
                    if (null == beenList) {
                        beenList = new ArrayList<>();
                    }
                    beenList.add(temp);
                    dic.put(index, beenList);
                    // The last run has no title or type change after it to flush it, so it is
                    // flushed when i reaches the last index; if the list ends in a title, the
                    // title branch has already flushed it.
                    if (i == size - 1) {
                        if (!Utils.isListEmpty(beenList)) {
                            Collections.shuffle(beenList);
                            result.addAll(beenList);
                        }
                    }
                }
            }
            // Saves the ids of the new order; entries without question info are left out of the
            // saved list.
            List<String> newQuestionIds = new ArrayList<>();
            ResourceBean resourceBean;
            QuestionPoolContentInfo poolContentInfo;
            for (int i = 0; i < result.size(); i++) {
                resourceBean = result.get(i);
                poolContentInfo = resourceBean.getmQuestionInfo();
                if (null == poolContentInfo) {
                    continue;
                }
                newQuestionIds.add(poolContentInfo.getQuestionId());
            }
            String newJson = g.toJson(newQuestionIds);
            ConstConfigHelper.putValue(String.format("STUDENT_WORK_DISORDER_ORDER_%s", workId), newJson);
        } else {
            // Replay maps ids to the current beans and emits them in the saved order. Only beans
            // whose id is in the saved list are returned, and saved ids with no matching bean are
            // skipped.
            Map<String, ResourceBean> questionMapping = new HashMap<>();
            for (ResourceBean res : left) {
                QuestionPoolContentInfo info = res.getmQuestionInfo();
                if (null == info) {
                    continue;
                }
                questionMapping.put(info.getQuestionId(), res);
            }
            ResourceBean resourceBean;
            for (String questionId : oldQuestionIds) {
                resourceBean = questionMapping.get(questionId);
                if (null != resourceBean) {
                    result.add(resourceBean);
                }
            }
        }

        AppMethodBeat.o(3169);
        return result;
    }

    /**
     * 重新对题目进行排列
     *
     * @param list
     * @param workType
     */
    private static List<ResourceBean> rankTopicsOfMergeChild(List<ResourceBean> list, int workType) {
        AppMethodBeat.i(3176);
        // Same flattening as the switch in rankTopics, with two differences: work type 15 is
        // included, and every 7/9 parent with children is split whatever its layout, so a layout-2
        // parent that mergeChildQuestion did not merge is flattened here. Merged parents now carry
        // system type 3 or 4 and pass through as one entry.
        List<ResourceBean> result = new ArrayList<>();
        switch (workType) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 15: {
                for (ResourceBean res : list) {
                    List<ResourceBean> childList = res.getChildList();
                    int questionSystemType = res.getmQuestionInfo().getQuestionSystemType();
                    if (questionSystemType == 7 ||
                            questionSystemType == 9) {
                        if (childList != null) {
                            ResourceBean res_clone_child = FileUtil.clone(res);
                            if (res_clone_child == null) {
                                continue;
                            }
                            result.add(res_clone_child);
                            res_clone_child.setChildList(null);
                            //阅读理解、听力合并小题显示时
                            result.addAll(childList);
                        }
                    } else {
                        result.add(res);
                    }
                }
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
                result.addAll(list);
                break;
        }
        AppMethodBeat.o(3176);
        return result;
    }

    /**
     * 设置试题编号
     */
    public static void setTopicNumber(List<ResourceBean> originData) {
        AppMethodBeat.i(3183);
        if (null == originData || originData.size() <= 0) {
            AppMethodBeat.o(3183);
            return;
        }
        // index is the running number over the whole list; titles get no number and do not advance
        // it. OriQuestionNumber is filled only when empty, so the first number a question is given
        // is kept across later runs.
        int index = 0;
        QuestionPoolContentInfo info;
        for (ResourceBean resourceBean : originData) {
            if (resourceBean.isTitle()) {
                continue;
            }
            info = resourceBean.getmQuestionInfo();
            int systemType = info.getQuestionSystemType();
            if (systemType == 7 || systemType == 9) {
                // A layout-2 parent of type 7/9 takes one main number, and its children are
                // numbered 1 to n locally. Every answer slot across the children is mapped, in
                // order, to that child's stem question id. Example: child A with 2 answers and
                // child B with 1 give the map {0:A, 1:A, 2:B}.
                if (isChildQuestionLayout(info
                        .getQuestionLayoutType())) {
                    info.setQuestionNumber(String.valueOf(++index));
                    if (TextUtils.isEmpty(info.getOriQuestionNumber())) {
                        info.setOriQuestionNumber(info.getQuestionNumber());
                    }
                    List<ResourceBean> children = resourceBean.getChildList();
                    if (children == null) {
                        continue;
                    }
                    Map<Integer, String> fullIndex_quesionId_Mapping = new HashMap<>();
                    int fullIndex_child = 0;
                    // 所有子题答案的连续序号
                    int fullIndex_answer = 0;
                    int answerSize;
                    QuestionPoolContentInfo info_child;
                    for (ResourceBean resourceBean_child : children) {
                        info_child = resourceBean_child
                                .getmQuestionInfo();
                        info_child.setQuestionNumber(String.valueOf(++fullIndex_child));
                        if (TextUtils.isEmpty(info_child.getOriQuestionNumber())) {
                            info_child.setOriQuestionNumber(info_child.getQuestionNumber());
                        }

                        String questionId = resourceBean_child.getStem().getQuestionId();
                        answerSize = resourceBean_child.getAnswers().size();
                        for (int i = 0; i < answerSize; i++) {
                            fullIndex_quesionId_Mapping.put(fullIndex_answer++, questionId);
                        }
                    }
                    resourceBean.setFullIndexQuestionIdsMap(fullIndex_quesionId_Mapping);
                } else {
                    // A flattened parent shows no number, and the children in its child list
                    // continue the main count. Example in work type 1: Q1 is "1", then a parent
                    // with three children gets "" and its children "2", "3", "4". In list work
                    // types the flattened parent has no child list here, and its children, being
                    // separate entries, are numbered by the else branch below.
                    info.setQuestionNumber("");

                    List<ResourceBean> beanList = resourceBean.getChildList();
                    if (null != beanList) {
                        for (ResourceBean bean : beanList) {
                            QuestionPoolContentInfo poolContentInfo = bean.getmQuestionInfo();
                            poolContentInfo.setQuestionNumber(String.valueOf(++index));
                            if (TextUtils.isEmpty(poolContentInfo.getOriQuestionNumber())) {
                                poolContentInfo.setOriQuestionNumber(poolContentInfo.getQuestionNumber());
                            }
                        }
                    }
                }
            } else {
                info.setQuestionNumber(String.valueOf(++index));
                if (TextUtils.isEmpty(info.getOriQuestionNumber())) {
                    info.setOriQuestionNumber(info.getQuestionNumber());
                }
            }
        }
        AppMethodBeat.o(3183);
    }

    /**
     * 用于过滤传递进来的题目
     *
     * @param questions
     * @param selectedQuestionIds selectedQuestionIds是空的，最后返回的questions是之前的questions
     *                            selectedQuestionIds不为空时，判断questions否包含这些，
     *                            如果不包含则remove
     */
    private static void topicFilter(List<ResourceBean> questions,
                                    List<String> selectedQuestionIds) {
        AppMethodBeat.i(3193);
        if (null == questions || questions.size() <= 0) {
            AppMethodBeat.o(3193);
            return;
        }
        int size = questions.size();
        // Only a null id list skips filtering. An empty list filters everything: each non-7/9
        // entry is removed and each 7/9 parent loses all its children.
        if (selectedQuestionIds == null) {
            AppMethodBeat.o(3193);
            return;
        }
        ResourceBean resourceBean;
        // Walks from the end, so remove(i) does not shift entries not yet visited. A 7/9 parent is
        // never removed here, only its children; topicTypeFilter later drops parents left without
        // children.
        for (int i = size - 1; i >= 0; i--) {
            resourceBean = questions.get(i);
            if (resourceBean.isTitle()) {
                continue;
            }
            int systemType = resourceBean.getmQuestionInfo().getQuestionSystemType();
            if (systemType == 7
                    || systemType == 9) {
                List<ResourceBean> children = resourceBean.getChildList();
                if (children == null) {
                    continue;
                }
                // A selected parent keeps only its selected children, but if none of its children
                // is selected it keeps them all. An unselected parent keeps just its selected
                // children. Example: parent P with children A and B; ids {P} leave A and B in
                // place, while ids {A} leave P with A only.
                if (selectedQuestionIds.contains(resourceBean.getmQuestionInfo().getQuestionId())) {
                    List<String> saveQuestionIds = new ArrayList<>();
                    String questionId_child;
                    for (ResourceBean resourceBean_child : children) {
                        questionId_child = resourceBean_child.getmQuestionInfo().getQuestionId();
                        if (selectedQuestionIds.contains(questionId_child)) {
                            saveQuestionIds.add(questionId_child);
                        }
                    }
                    if (saveQuestionIds.size() > 0) {
                        int size_child = children.size() - 1;
                        for (int j = size_child; j >= 0; j--) {
                            ResourceBean resourceBean_child = children.get(j);
                            questionId_child = resourceBean_child
                                    .getmQuestionInfo().getQuestionId();
                            if (!saveQuestionIds.contains(questionId_child)) {
                                children.remove(j);
                            }
                        }
                    }
                } else {
                    int size_child = children.size() - 1;
                    ResourceBean resourceBean_child;
                    for (int j = size_child; j >= 0; j--) {
                        resourceBean_child = children.get(j);
                        String childQuestionId = resourceBean_child
                                .getmQuestionInfo().getQuestionId();
                        if (!selectedQuestionIds.contains(childQuestionId)) {
                            children.remove(j);
                        }
                    }
                }
            } else {
                if (!selectedQuestionIds.contains(resourceBean.getmQuestionInfo().getQuestionId())) {
                    questions.remove(i);
                }
            }


        }
        AppMethodBeat.o(3193);
    }

    /**
     * 移除没有子题的父节点（类型7、8、9），列表显示时按后面是否跟有其子题判断
     *
     * @param questions
     */
    private static void topicTypeFilter(List<ResourceBean> questions, int workType) {
        AppMethodBeat.i(3209);
        if (null == questions || questions.size() <= 0) {
            AppMethodBeat.o(3209);
            return;
        }
        int size = questions.size();
        boolean isListType = isList(workType);
        for (int i = size - 1; i >= 0; i--) {
            ResourceBean resourceBean = questions.get(i);
            if (resourceBean.isTitle()) {
                continue;
            }
            int questionSystemType = resourceBean.getmQuestionInfo().getQuestionSystemType();
            // Only parent types 7, 8 and 9 are checked; any other entry is always kept.
            if (questionSystemType != 7 && questionSystemType != 8 && questionSystemType != 9) {
                continue;
            }

            // In list work types (0, 5, 6, 7, 8, 9), a 7/8/9 parent stays only if an entry after it
            // names it as parent. The search stops at the position of the last parent checked,
            // because size is cut to i. In other work types, the parent's own child list must be
            // non-empty.
            if (isListType) {
                String questionId = resourceBean.getmQuestionInfo()
                        .getQuestionId();
                boolean find = false;
                for (ResourceBean result : questions.subList(i + 1, size)) {
                    if (TextUtils.equals(result.getmQuestionInfo()
                            .getParentQuestionId(), questionId)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    questions.remove(i);
                }
                size = i;
            } else {
                // Outside list work types, nested or merged children live in the parent's own
                // child list, so the emptiness of that list decides.
                if (resourceBean.getChildList() == null ||
                        resourceBean.getChildList().size() <= 0) {
                    questions.remove(i);
                }
            }

        }
        AppMethodBeat.o(3209);
    }

    /**
     * 移除末尾的标题及紧跟着另一个标题的标题
     *
     * @param questions
     */
    public static void topicTitleFilter(List<ResourceBean> questions) {
        AppMethodBeat.i(3211);
        if (null == questions || questions.size() <= 0) {
            AppMethodBeat.o(3211);
            return;
        }
        int size = questions.size();
        // temp holds the index of the title seen just before, nearer the end; decrementing it and
        // comparing with index finds a title whose next entry is also a title, and the starting
        // value -1 never matches. Example: T0, Q1, T2, T3. T3 is last and removed, temp=3; for T2
        // temp becomes 2, equal, so it is removed; for T0 temp becomes 1, not 0, so it stays.
        // Result: T0, Q1.
        int temp = -1;
        size = size - 1;
        for (int index = size; index >= 0; index--) {
            ResourceBean bean = questions.get(index);
            if (bean.isTitle()) {
                if (index == size) {
                    questions.remove(index);
                } else {
                    --temp;
                    if (temp == index) {
                        questions.remove(index);
                    }
                }
                temp = index;
            }
        }
        AppMethodBeat.o(3211);
    }

    /**
     * 是否按列表方式处理的作业类型
     */
    private static boolean isList(int workType) {
        // Same set as the first case group in rankTopics; rankTopicsOfMergeChild also adds work
        // type 15.
        return workType == 0
                || workType == 5
                || workType == 6
                || workType == 7
                || workType == 8
                || workType == 9;
    }

    /**
     * 是否为阅读或者听力
     *
     * @param questionSystemType 试题大类型
     * @return 阅读或者听力—true，否则false
     */
    public static boolean isReadOrListening(int questionSystemType) {
        // True for system types 7 and 9, the parent types that rankTopics, setTopicNumber and
        // topicFilter treat as having children.
        return questionSystemType == 7 || questionSystemType == 9;
    }

    public static boolean isWrongWork(int workType) {
        return workType == 2;
    }

    private static boolean needDisorder(int workType, boolean isDisorder) {
        //不需要乱序
        if (!isDisorder) {
            return false;
        }

        boolean result = false;
        // Shuffling happens only when isDisorder is set and the work type is 0, 1, 2, 3 or 5; type
        // 4 and types 6 to 9 are never shuffled.
        switch (workType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                result = true;
                break;
        }
        return result;
    }

    /**
     * 展示分数弹框
     *
     * @param anchorView Popwindows位置锚点view
     * @param data       Object【包含[ResourceBean, QuestionBean]】
     */
    public static void showScorePopupWindows(View anchorView, Object data) {
        AppMethodBeat.i(3243);
        if (null == data) {
            AppMethodBeat.o(3243);
            return;
        }

        // Only ResourceBean and QuestionBean are handled; any other type shows nothing.
        if (data instanceof ResourceBean) {
            handleScoreDataByResource(anchorView, (ResourceBean) data);
        } else if (data instanceof QuestionBean) {
            handleScoreDataByQuestion(anchorView, (QuestionBean) data);
        }
        AppMethodBeat.o(3243);
    }

    public static void showScorePopupWindowsByWorkV4(View anchorView, IQuestionInfo questionInfo) {
        AppMethodBeat.i(3245);
        if (anchorView == null || questionInfo == null) {
            AppMethodBeat.o(3245);
            return;
        }
        final int questionSystemType = questionInfo.getStem().getSystemType();
        // System types 1 and 10 get no popup, as in the other two score handlers.
        if (questionSystemType == 1 || questionSystemType == 10) {
            AppMethodBeat.o(3245);
            return;
        }

        final List<IQuestionAnswer> answers = questionInfo.getAnswers();
        // One answer or none shows nothing, since the popup describes how the score splits across
        // several blanks.
        if (answers.size() <= 1) {
            AppMethodBeat.o(3245);
            return;
        }
        // Groups 1-based blank numbers under their score text, in first-seen order. Example:
        // scores giving "2分", "2分", "1分" produce {"2分":[1,2], "1分":[3]}.
        LinkedHashMap<String, List<Integer>> scoreMap = new LinkedHashMap<>();
        for (IQuestionAnswer questionWorkAnswerV4 : answers) {
            String key = ScoreUtil.getScoreText(questionWorkAnswerV4.getScore()) + "分";
            List<Integer> indexList = scoreMap.get(key);
            if (indexList == null) {
                indexList = new ArrayList<>();
            }
            indexList.add(questionWorkAnswerV4.getIndex() + 1);
            scoreMap.put(key, indexList);
        }
        // Layout 1 is passed, so showScorePopup may use its last-blank explanation; the total
        // comes from questionInfo.getScore().
        showScorePopup(anchorView, 1, scoreMap, answers.size(), questionInfo.getScore());
        AppMethodBeat.o(3245);
    }

    /**
     * 首先计算单个答案的分数，按照单个分数进行查询对应空号
     * <p>
     * 直接利用LinkedHashMap有序的性质，依次遍历即可
     *
     * @param anchorView     PopupWindow所依附的view
     * @param resourceBean   组成数据列表
     */
    private static void handleScoreDataByResource(View anchorView, com.xh
            .acldstu.module.homework.solve.ResourceBean resourceBean) {
        AppMethodBeat.i(3248);
        if (null == resourceBean) {
            AppMethodBeat.o(3248);
            return;
        }
        com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo questionInfo = resourceBean.getmQuestionInfo();
        if (null == questionInfo) {
            AppMethodBeat.o(3248);
            return;
        }
        int systemType = questionInfo.getQuestionSystemType();
        if (systemType == 1 || systemType == 10) {
            AppMethodBeat.o(3248);
            return;
        }
        // 1.计算数据，区分处理单小题展示和多小题展示
        int layoutType = questionInfo.getQuestionLayoutType();
        // Only the bean's own answers are used; for a parent merged by mergeChildQuestion they
        // include the answers renumbered there across all former children.
        List<QuestionAnswer> questionAnswers = resourceBean.getmQuestionAnswers();
        if (Utils.isListEmpty(questionAnswers) || questionAnswers.size() <= 1) {
            AppMethodBeat.o(3248);
            return;
        }
        LinkedHashMap<String, List<Integer>> scoreMap = new LinkedHashMap<>();

        for (final QuestionAnswer questionAnswer : questionAnswers) {
            String key = ScoreUtil.getScoreText(questionAnswer.getScore()) + "分";
            List<Integer> indexList = scoreMap.get(key);
            if (indexList == null) {
                indexList = new ArrayList<>();
            }
            indexList.add(questionAnswer.getIndex() + 1);
            scoreMap.put(key, indexList);
        }

        // 2.显示弹框
        showScorePopup(anchorView, layoutType, scoreMap, questionAnswers.size(), questionInfo.getTotalScores());
        AppMethodBeat.o(3248);
    }

    /**
     * 按照单个分数进行查询对应空号
     * <p>
     * 直接利用LinkedHashMap有序的性质，依次遍历即可
     *
     * @param anchorView   PopupWindow所依附的view
     * @param questionBean 展示弹框的类
     */
    private static void handleScoreDataByQuestion(View anchorView, QuestionBean questionBean) {
        AppMethodBeat.i(3257);
        if (null == questionBean) {
            AppMethodBeat.o(3257);
            return;
        }
        int systemType = questionBean.getSystemType();
        if (systemType == 1 || systemType == 10) {
            AppMethodBeat.o(3257);
            return;
        }
        List<QuestionAnswerBean> newAnswerBeanList = new ArrayList<>();
        int layoutType = questionBean.getLayoutType();
        // For layout 2, the answers of all children are collected in child order; otherwise only
        // the question's own answers are used.
        if (isChildQuestionLayout(layoutType)) {
            List<QuestionBean> questionBeanList = questionBean.getChild();
            if (!Utils.isListEmpty(questionBeanList)) {
                for (QuestionBean _questionBean : questionBeanList) {
                    List<QuestionAnswerBean> answerBeanList = _questionBean.getAnswers();
                    if (Utils.isListEmpty(answerBeanList)) {
                        continue;
                    }
                    newAnswerBeanList.addAll(answerBeanList);
                }
            }
        } else {
            List<QuestionAnswerBean> answerBeanList = questionBean.getAnswers();
            if (!Utils.isListEmpty(answerBeanList)) {
                newAnswerBeanList.addAll(answerBeanList);
            }
        }
        if (Utils.isListEmpty(newAnswerBeanList) || newAnswerBeanList.size() <= 1) {
            AppMethodBeat.o(3257);
            return;
        }
        LinkedHashMap<String, List<Integer>> scoreMap = new LinkedHashMap<>();

        for (QuestionAnswerBean answerBean : newAnswerBeanList) {
            String key = ScoreUtil.getScoreText(answerBean.getScore()) + "分";
            List<Integer> indexList = scoreMap.get(key);
            if (indexList == null) {
                indexList = new ArrayList<>();
            }
            // Blank numbers are getAnswerIndex + 1 of each answer as stored, with no renumbering
            // across children.
            indexList.add(answerBean.getAnswerIndex() + 1);
            scoreMap.put(key, indexList);
        }
        // 2.显示弹框
        showScorePopup(anchorView, layoutType, scoreMap, newAnswerBeanList.size(), questionBean.getScore());
        AppMethodBeat.o(3257);
    }

    /**
     * 展示和分数相关内容，该方法中统一处理子题和小题
     *
     * @param anchorView      PopupWindow依赖的view
     * @param layoutType      题目布局类型
     * @param scoreMap        分数Map
     * @param allAnswerNumber 答案数目
     * @param questionScore   本题总分
     */
    private static void showScorePopup(View anchorView, int layoutType, LinkedHashMap<String, List<Integer>> scoreMap,
                                       int allAnswerNumber, long questionScore) {
        AppMethodBeat.i(3529);
        if (scoreMap == null || scoreMap.isEmpty()) {
            AppMethodBeat.o(3529);
            return;
        }
        StringBuffer buffer = new StringBuffer();
        List<Map.Entry<String, List<Integer>>> scoreKeyList = getKeyFromMapByValueSize(scoreMap);
        // Order of keys is first appearance. One distinct score gives a single line such as
        // "每空2分". The explanation form needs a layout other than 2, exactly two distinct scores,
        // and a second group holding only the final blank (its number equals allAnswerNumber);
        // otherwise every group is listed.
        if (scoreKeyList.size() == 1) {
            buffer.append(String.format("每空%s", scoreKeyList.get(0).getKey()));
        } else {
            // 子题型：直接按照正常数据进行展示
            if (!isChildQuestionLayout(layoutType) && scoreKeyList.size() == 2 && scoreKeyList.get(1).getValue()
                    .size() == 1 && scoreKeyList.get(1).getValue().get(0) == allAnswerNumber) {
                // Multiplying the total by 100 and testing divisibility by the blank count picks
                // exact or cut-off text. Example: a total of 10 over 3 blanks gives 1000 % 3 = 1,
                // so the per-blank value goes through get2PointDoubleDown with "..."; over 4
                // blanks, 1000 % 4 = 0 and get2PointDouble is used.
                double singleSuccessScore = ScoreUtil.getScoreDouble(questionScore) / allAnswerNumber;
                String singleSuccessScoreText;
                //判断是否能除尽
                if ((ScoreUtil.getScoreDouble(questionScore) * 100) % allAnswerNumber == 0) {
                    singleSuccessScoreText = String.valueOf(NumberUtil.get2PointDouble(singleSuccessScore)) + "分";
                } else {
                    singleSuccessScoreText = String.valueOf(NumberUtil.get2PointDoubleDown(singleSuccessScore)) +
                            "...分";
                }

                // Twelve arguments fill the template: count and score of the leading group, the
                // last blank's score, the total, the blank count and the per-blank text, then the
                // values for the formula total - score * count = last.
                buffer.append(String.format("前%d空%s，最后1空%s。（本题%s，共%d空，每空%s，因此前%d空为%s，最后1空=" +
                                "%s - %s * %d = %s）",
                        scoreKeyList.get(0).getValue().size(),//前面多少个泡泡
                        scoreKeyList.get(0).getKey(),//前面多少分
                        scoreKeyList.get(1).getKey(),// 最后多少分
                        ScoreUtil.getScoreText(questionScore) + "分",//总分
                        allAnswerNumber,// 总空数
                        singleSuccessScoreText,// 每空多少分
                        scoreKeyList.get(0).getValue().size(),//前面多少个泡泡
                        scoreKeyList.get(0).getKey(),//前面多少分
                        ScoreUtil.getScoreText(questionScore),//总分
                        scoreKeyList.get(0).getKey(),//前面多少分
                        scoreKeyList.get(0).getValue().size(),
                        scoreKeyList.get(1).getKey()));// 最后多少分
            } else {
                // The fallback lists every group, e.g. "第1,2空2分，第3空1分", with a full-width comma
                // between groups.
                for (int i = 0; i < scoreKeyList.size(); i++) {
                    buffer.append(String.format("第%s空%s", TextUtils.join(",", scoreKeyList.get(i).getValue()),
                            scoreKeyList.get(i).getKey()));
                    if (i != scoreKeyList.size() - 1) {
                        buffer.append("，");
                    }
                }
            }
        }

        // The text is built even without an anchor, but the popup is shown only when anchorView is
        // set.
        if (null != anchorView) {
            new BaseTextCenterPop(anchorView.getContext()).setContent(buffer.toString()).showArrowImage(false).show
                    (anchorView);
        }
        AppMethodBeat.o(3529);
    }

    /**
     * 将LinkedHashMap的Entry按原有顺序转为列表
     *
     * @param map 原始的Map对象
     * @return Entry列表
     */
    private static List<Map.Entry<String, List<Integer>>> getKeyFromMapByValueSize(LinkedHashMap<String, List<Integer>>
                                                                                           map) {
        AppMethodBeat.i(3532);
        // Copies the entries in map order; nothing is sorted, so showScorePopup depends on
        // LinkedHashMap insertion order.
        List<Map.Entry<String, List<Integer>>> list = new ArrayList<>(map.entrySet());
        AppMethodBeat.o(3532);
        return list;
    }

    /**
     * 检查是否有子题合并显示，子题合并的题目类型、输入方式一致，否则则按照小题拍平拆分显示
     *
     * @param questions 习题集合
     * @param bookTemps 教辅信息
     */
    public static void checkLayoutType(List<com.xh.acldstu.bean.QuestionDetailBean> questions, List<BookDetailTempBean> bookTemps) {
        AppMethodBeat.i(3556);
        Map<String, com.xh.acldstu.bean.QuestionDetailBean> questionInfoMap = new HashMap<>();
        Map<String, Integer> answerInputMaps = new HashMap<>();
        Map<String, Set<String>> parent_childQuestionIds = new HashMap<>();
        // Every question is marked encrypted, and its explanation is replaced by
        // TopicHelper.encrypt output before anything else, so this happens even when the method
        // returns early below. Ids map to beans (a repeated id keeps the last bean), and each
        // parent id collects its children's ids.
        if (null != questions && questions.size() > 0) {
            for (com.xh.acldstu.bean.QuestionDetailBean data : questions) {
                data.setEncrypt(1);
                data.setExplainContent(TopicHelper.encrypt(data.getExplainContent()));
                String questionId = data.getQuestionId();
                questionInfoMap.put(questionId, data);

                String parentQuestionId = data.getParentQuestionId();
                if (haveParentId(parentQuestionId)) {
                    Set<String> children = parent_childQuestionIds.get(parentQuestionId);
                    if (null == children) {
                        children = new HashSet<>();
                        parent_childQuestionIds.put(parentQuestionId, children);
                    }
                    children.add(questionId);
                }
            }
        }
        if (null != bookTemps && bookTemps.size() > 0) {
            for (BookDetailTempBean tempBean : bookTemps) {
                List<QuestionAnswer> questionAnswers = tempBean.getAnswerFiles();
                if (null == questionAnswers) {
                    continue;
                }
                // Per material, the first answer's input type is stored under that answer's
                // question id. A later answer gets an entry only when its input differs from the
                // first one's, and that entry is 0. Example: (A, input 2), (B, 2), (C, 5) gives
                // A→2, C→0 and no entry for B.
                int prevInput = -1;
                for (QuestionAnswer answer : questionAnswers) {
                    String questionId = answer.getQuestionId();
                    int input = answer.getInputType();
                    if (prevInput == -1) {
                        prevInput = input;
                        answerInputMaps.put(questionId, prevInput);
                    } else {
                        if (prevInput != input) {
                            answerInputMaps.put(questionId, 0);
                        }
                    }
                }
            }
        }

        // Without questions or parent links there is nothing to decide.
        if (questionInfoMap.size() <= 0 || parent_childQuestionIds.size() <= 0) {
            AppMethodBeat.o(3556);
            return;
        }
        for (Map.Entry<String, Set<String>> entry : parent_childQuestionIds.entrySet()) {
            com.xh.acldstu.bean.QuestionDetailBean parent = questionInfoMap.get(entry.getKey());
            if (null == parent) {
                continue;
            }
            Set<String> childQuestionIds = entry.getValue();
            if (null == childQuestionIds || childQuestionIds.size() <= 0) {
                continue;
            }
            Set<Integer> questionTypes = new HashSet<>();
            int parentQuestionType = parent.getQuestionSystemType();
            // Only a type-7 parent already at layout 2 can stay merged; every other parent, type 9
            // included, is set to layout 1 together with its children.
            if (parentQuestionType == 7 && parent.getLayoutType() == 2) {
                Set<Integer> inputTypes = new HashSet<>();
                boolean isMerge = true;
                // Merging holds only if each child found has a positive system type, all equal,
                // and a positive input type in answerInputMaps, all equal; an id missing from the
                // question list is ignored, and the first failing child ends the scan.
                for (String childQuestionId : childQuestionIds) {
                    com.xh.acldstu.bean.QuestionDetailBean child = questionInfoMap.get(childQuestionId);
                    if (null == child) {
                        continue;
                    }
                    int questionType = child.getQuestionSystemType();
                    if (questionType <= 0) {
                        isMerge = false;
                        break;
                    }
                    questionTypes.add(questionType);
                    if (questionTypes.size() > 1) {
                        isMerge = false;
                        break;
                    }
                    Integer inputType = answerInputMaps.get(childQuestionId);
                    if (inputType == null || inputType <= 0) {
                        isMerge = false;
                        break;
                    }
                    inputTypes.add(inputType);
                    if (inputTypes.size() > 1) {
                        isMerge = false;
                        break;
                    }
                }
                parentQuestionType = isMerge ? 2 : 1;
            } else {
                parentQuestionType = 1;
            }
            // The parent's resulting layout is copied to each of its children, so parent and
            // children always agree.
            parent.setLayoutType(parentQuestionType);
            for (String childQuestionId : childQuestionIds) {
                com.xh.acldstu.bean.QuestionDetailBean child = questionInfoMap.get(childQuestionId);
                if (null == child) {
                    continue;
                }
                child.setLayoutType(parentQuestionType);
            }
        }
        AppMethodBeat.o(3556);
    }

    /**
     * 是不是添加小题的布局类型
     */
    public static boolean isChildQuestionLayout(int layoutType) {
        // Every layout check in this class goes through here, except the parent test in
        // checkLayoutType, which compares with 2 directly.
        return layoutType == 2;
    }

    /**
     * 合并小题目
     * 需要是子题合并布局，并且所有子题类型必须一致
     *
     * @param resourceBeen
     */
    public static List<ResourceBean> mergeChildQuestion(List<ResourceBean> resourceBeen, int workType) {
        AppMethodBeat.i(3234);
        // Null or empty input is returned as it came.
        if (Utils.isListEmpty(resourceBeen)) {
            AppMethodBeat.o(3234);
            return resourceBeen;
        }
        // Rebuilds the tree from the filtered flat list: top-level entries are keyed by id in
        // order, layout-2 ones are remembered for merging, and each listed entry with a parent is
        // added to that parent's child list.
        Map<String, ResourceBean> topLayers = new LinkedHashMap<>();
        // 子题合并布局的大题id
        Set<String> layoutProblems = new LinkedHashSet<>();
        for (ResourceBean res : resourceBeen) {
            QuestionPoolContentInfo info = res.getmQuestionInfo();
            if (null == info) {
                continue;
            }
            if (!haveParentId(info.getParentQuestionId())) {
                String questionId = info.getQuestionId();
                if (isChildQuestionLayout(info.getQuestionLayoutType())) {
                    layoutProblems.add(questionId);
                }
                topLayers.put(questionId, res);
            }
        }
        ResourceBean parent;
        for (ResourceBean res : resourceBeen) {
            QuestionPoolContentInfo info = res.getmQuestionInfo();
            if (null == info) {
                continue;
            }
            String parentId = info.getParentQuestionId();
            if (!haveParentId(parentId)) {
                continue;
            }
            parent = topLayers.get(parentId);
            if (null != parent) {
                parent.addChild(res);
            }
        }

        if (layoutProblems.size() > 0) {
            for (String questionId : layoutProblems) {
                parent = topLayers.get(questionId);
                if (null == parent) {
                    continue;
                }
                QuestionPoolContentInfo parentInfo = parent.getmQuestionInfo();
                // From here questionId is the parent's own id; it becomes the question id of every
                // merged answer and appears in the log lines.
                questionId = parentInfo.getQuestionId();
                List<ResourceBean> childList = parent.getChildList();
                if (null == childList) {
                    continue;
                }
                boolean mergeOperation = true;//是否需要合并题目操作
                // 合并题干
                StringBuilder mergeStemBuilder = new StringBuilder();
                mergeStemBuilder.append(parentInfo.getStemContent());

                // 记录小题所有Index字段所对应的子题的questionId
                Map<Integer, String> indexQuestionIds = new LinkedHashMap<>();
                // 记录所有的子题
                Set<String> childQuestionIds = new HashSet<>();

                Set<Integer> questionTypeSet = new HashSet<>();
                Set<Integer> inputTypeSet = new HashSet<>();

                List<QuestionAnswer> mergedAnswers = new ArrayList<>();
                int questionType;
                // Every child must be system type 3 or 4; any other type ends the scan and leaves
                // this parent unmerged.
                for (ResourceBean childBean : childList) {
                    QuestionPoolContentInfo child = childBean.getmQuestionInfo();
                    List<QuestionAnswer> answers = childBean.getmQuestionAnswers();
                    String stemContent = child.getStemContent();
                    // 题型符合合并要求
                    questionType = child.getQuestionSystemType();
                    if (questionType == 3 || questionType == 4) {
                        questionTypeSet.add(questionType);
                    } else {
                        mergeOperation = false;
                        break;
                    }
                    // 合并小题目干信息
                    stemContent = appendQuestionNumberOfHtmlP(stemContent, child.getQuestionNumber());
                    // Each child stem is prefixed with its number (see
                    // appendQuestionNumberOfHtmlP) and appended after the parent stem.
                    mergeStemBuilder.append(stemContent);
                    // 需要合并小题目所有空的答案，整合成大题的答案
                    if (null == answers) {
                        continue;
                    }
                    String answerQuestionId;
                    int orgIndex;
                    // Answers are renumbered consecutively across children and given the parent's
                    // id, while orgIndex and orgQuestionId record their source. Those fields are
                    // set on the original before cloning, so the clone carries them and the
                    // originals keep them even if the merge is abandoned. Example: child A answers
                    // 0 and 1 plus child B answer 0 become 0, 1, 2, with indexQuestionIds {0:A,
                    // 1:A, 2:B}.
                    for (QuestionAnswer answer : answers) {
                        answerQuestionId = answer.getQuestionId();

                        orgIndex = answer.getIndex();
                        answer.setOrgIndex(orgIndex);
                        answer.setOrgQuestionId(answerQuestionId);

                        indexQuestionIds.put(mergedAnswers.size(), answerQuestionId);
                        childQuestionIds.add(answerQuestionId);
                        inputTypeSet.add(answer.getInputType());

                        QuestionAnswer newAnswer = FileUtil.clone(answer);
                        // 克隆失败
                        if (null == newAnswer) {
                            // If cloning fails, a fresh answer gets only the fields listed here.
                            newAnswer = new QuestionAnswer();
                            newAnswer.setAnswerId(answer.getAnswerId());
                            newAnswer.setInputType(answer.getInputType());
                            newAnswer.setAnswerContent(answer.getAnswerContent());
                            newAnswer.setAnswerContentType(answer.getAnswerContentType());
                            newAnswer.setOptionNum(answer.getOptionNum());
                            newAnswer.setScore(answer.getScore());
                            newAnswer.setOrgIndex(orgIndex);
                            newAnswer.setOrgQuestionId(answerQuestionId);
                            newAnswer.setCalcRulesJson(answer.getCalcRulesJson());
                        }
                        newAnswer.setIndex(mergedAnswers.size());
                        newAnswer.setQuestionId(questionId);
                        mergedAnswers.add(newAnswer);
                    }
                }
                // Each rejection logs and moves on, leaving that parent with its children. A mix
                // of types 3 and 4 fails the type check, and so does a parent with no children. An
                // empty inputTypeSet means no child had answers.
                if (!mergeOperation) {
                    LogManager.Companion.getInstance().writeException("<<<<合并小题>>>>，大题id：" + questionId + "，中有小题题型不相同");
                    continue;
                }
                // 所有小题题型必须要一致
                if (questionTypeSet.size() > 1 || questionTypeSet.size() <= 0) {
                    LogManager.Companion.getInstance().writeException("<<<<合并小题>>>>，大题id：" + questionId + "，中有小题题型不相同");
                    continue;
                }
                // 输入方式必须相同，比如：全部是Grid
                if (inputTypeSet.size() > 1 || inputTypeSet.size() <= 0) {
                    LogManager.Companion.getInstance().writeException("<<<<合并小题>>>>，大题id：" + questionId + "，中有小题输入方式不相同");
                    continue;
                }
                // 取唯一的小题题型
                questionType = 3;
                // At this point the set holds exactly one type; the loop reads it, and 3 is only
                // the starting value.
                for (Integer type : questionTypeSet) {
                    questionType = type;
                }

                // The merged parent loses its children, takes the children's system type and the
                // joined stem, and has the merged answers appended to any answers it already had.
                parent.setChildList(null);
                parentInfo.setQuestionSystemType(questionType);
                parentInfo.setStemContent(mergeStemBuilder.toString());
                parent.setmQuestionInfo(parentInfo);
                List<QuestionAnswer> answerList = parent.getmQuestionAnswers();
                if (null == answerList) {
                    answerList = new ArrayList<>();
                }
                answerList.addAll(mergedAnswers);
                parent.setmQuestionAnswers(answerList);
                

                // These maps let each merged answer index be traced back to the question id of the
                // answer it came from.
                parent.setIndexQuestionIdsMap(indexQuestionIds);
                parent.setChildQuestionIds(childQuestionIds);

            }
        }

        List<ResourceBean> result = CommonUtil.covertValue(topLayers);
        // rankTopicsOfMergeChild then flattens any 7/9 parent that still holds children.
        result = rankTopicsOfMergeChild(result, workType);

        AppMethodBeat.o(3234);
        return result;
    }

    /**
     * 给富文本标签的P上添加题号
     *
     * @param stemContent    题干
     * @param questionNumber 题号
     */
    private static String appendQuestionNumberOfHtmlP(String stemContent, String questionNumber) {
        AppMethodBeat.i(3239);
        String result;
        // stemContent must not be null. A stem that starts with <p> after trimming has the number
        // put after the first <p>, and leading whitespace is dropped: "<p>abc</p>" with "3" gives
        // "<p>3. abc</p>". Any other stem is wrapped, so "abc" gives "<p>3. abc</p>".
        if (stemContent.trim().startsWith("<p>")) {
            result = "<p>" + questionNumber + ". " + TextUtils.substring(stemContent, stemContent.indexOf("<p>") + 3,
                    stemContent.length());
        } else {
            result = "<p>" + questionNumber + ". " + stemContent + "</p>";
        }
        AppMethodBeat.o(3239);
        return result;
    }
}
