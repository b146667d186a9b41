/*
 * Turns a flat list of question ResourceBeans into the ordered list a homework screen shows.
 * getResourceBeen runs fixed steps in order: rankTopics groups child questions under their root by
 * parent question id and, depending on the integer subject code, flattens or keeps that nesting;
 * setTopicNumber assigns display numbers; topicFilter drops questions whose id is not in the valid
 * list; topicTypeFilter drops composite roots left without children; topicTitleFilter can collapse
 * title rows. Numbering runs before the filters, so numbers follow the unfiltered order. The
 * filters edit the list in place and walk it from the end, so removing by index never shifts rows
 * still to be visited.
 */
package com.xh.acldstu.utils;

import android.text.TextUtils;

import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopicUtils {

    /**
     * 处理题目
     *
     * @param recommendResourceBeans
     * @param validQuestionIds
     * @return
     */
    public static List<ResourceBean> getResourceBeen(List<ResourceBean> recommendResourceBeans, List<String> validQuestionIds, int subjectName, boolean needFilterTitle) {
        // Returns null for null or empty input; rankTopics can still return an empty list, for
        // example for a subject code it has no case for, and the later steps pass that through
        // unchanged.
        if (recommendResourceBeans == null || recommendResourceBeans.size() == 0) {
            return null;
        }
        //根题目排序
        List<ResourceBean> rankTopics = rankTopics(recommendResourceBeans, subjectName);
        //增加题号
        setTopicNumber(rankTopics);
        //去除没有的题
        topicFilter(rankTopics, validQuestionIds);
        //通过类型规则去除题目
        topicTypeFilter(rankTopics, subjectName);
        //按需过滤标题
        if (needFilterTitle) {
            topicTitleFilter(rankTopics);
        }
        return rankTopics;
    }

    /**
     * 将要显示的题目排序，并按类型展开子题目
     *
     * @param resourceBeans 将要显示的题目集合
     * @return
     */
    public static List<ResourceBean> rankTopics(List<ResourceBean> resourceBeans, int subjectName) {
        if (resourceBeans == null || resourceBeans.size() == 0) {
            return null;
        }
        //根题目暂存，由questionId和ResourceBean组成
        Map<String, ResourceBean> parentQuestionIdMap = new LinkedHashMap<>();
        for (ResourceBean resource : resourceBeans) {
            QuestionPoolContentInfo questionInfo = resource.getmQuestionInfo();
            // Beans without question info are skipped in both passes and never reach the result.
            if (questionInfo == null) {
                continue;
            }
            String parentID = questionInfo.getParentQuestionId();
            //parentId为0或为空的都视为根题目
            if (TextUtils.equals(parentID, "0") || TextUtils.isEmpty(parentID)) {
                //先暂存所有根题目的questionInfo
                String questionId = questionInfo.getQuestionId();
                parentQuestionIdMap.put(questionId, resource);
            }
        }
        //再把子题目添加到相应的根题目ResourceBean中
        for (ResourceBean resource : resourceBeans) {
            QuestionPoolContentInfo questionInfo = resource.getmQuestionInfo();
            if (questionInfo == null) {
                continue;
            }
            String parentID = questionInfo.getParentQuestionId();
            if (!TextUtils.equals(parentID, "0") && !TextUtils.isEmpty(parentID)) {
                // Children attach in input order; a child whose parent root is absent from the
                // input is dropped.
                ResourceBean parentResource = parentQuestionIdMap.get(parentID);
                if (parentResource != null) {
                    parentResource.addChild(resource);
                }
            }
        }
        //最后得到排序的集合
        List<ResourceBean> sortedResourceBeanList = CommonUtil.covertValue(parentQuestionIdMap);
        List<ResourceBean> sectionSetResourceBeanList = new ArrayList<>();
        // Subject codes 0, 4, 5 and 14 flatten composite types 7 and 9 into rows; 2 replaces
        // type-8 roots with their children; -1, 1 and 3 keep children nested; any other code
        // yields an empty list.
        switch (subjectName) {
            case 0:
            case 4:
            case 5:
            case 14:
                //题型7、9：加入不含子题目的根题目副本及所有子题目
                for (ResourceBean resourceBean : sortedResourceBeanList) {
                    List<ResourceBean> childList = resourceBean.getChildList();
                    int systemType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                    // A type 7 or 9 root whose child list is null is left out completely, and one
                    // whose clone comes back null is skipped. The clone's child list is cleared,
                    // so the root row carries no nesting while its children follow as separate
                    // rows.
                    if (systemType == 7 || systemType == 9) {
                        if (childList != null) {
                            ResourceBean resourceClone = FileUtil.clone(resourceBean);
                            if (resourceClone == null) {
                                continue;
                            }
                            resourceClone.setChildList(null);
                            sectionSetResourceBeanList.add(resourceClone);
                            sectionSetResourceBeanList.addAll(childList);
                        }
                    } else {
                        sectionSetResourceBeanList.add(resourceBean);
                    }
                }
                break;
            case 2:
                //题型8只加入子题目
                for (ResourceBean resourceBean : sortedResourceBeanList) {
                    List<ResourceBean> childList = resourceBean.getChildList();
                    int systemType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                    if (systemType == 8) {
                        if (childList != null) {
                            sectionSetResourceBeanList.addAll(childList);
                        }
                    } else {
                        sectionSetResourceBeanList.add(resourceBean);
                    }
                }
                break;
            case -1:
            case 1:
            case 3:
                sectionSetResourceBeanList.addAll(sortedResourceBeanList);
                break;
            default:
                break;
        }
        return sectionSetResourceBeanList;
    }

    /**
     * 题号的重新设置
     */
    public static void setTopicNumber(List<ResourceBean> resourceBeanList) {
        if (resourceBeanList != null && resourceBeanList.size() > 0) {
            // One counter runs across the whole list and skips title rows. For [A type 1, B type 7
            // with two children, C type 1] it gives A 1, B empty, B's children 2 and 3, and C 4.
            // In a flattened list the root copy has no child list, so its children are numbered as
            // ordinary rows when they are reached.
            int questionNo = 0;
            for (ResourceBean resourceBean : resourceBeanList) {
                if (resourceBean.isTitle()) {
                    continue;
                }
                int questionSystemType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                if (questionSystemType == 7
                        || questionSystemType == 9) {
                    //根题目不编号，子题目依次编号
                    resourceBean.getmQuestionInfo().setQuestionNumber("");
                    List<ResourceBean> childList = resourceBean.getChildList();
                    if (childList != null) {
                        for (ResourceBean childResource : childList) {
                            childResource.getmQuestionInfo().setQuestionNumber(String.valueOf(++questionNo));
                        }
                    }
                } else {
                    resourceBean.getmQuestionInfo().setQuestionNumber(String.valueOf(++questionNo));
                }
            }
        }
    }

    /**
     * 去除questionIds中没有的无效题
     */
    private static void topicFilter(List<ResourceBean> resourceBeanList, List<String> validQuestionIds) {
        if (resourceBeanList != null && resourceBeanList.size() > 0) {
            //没有有效题目列表时不过滤
            if (validQuestionIds == null) {
                return;
            }
            for (int i = resourceBeanList.size() - 1; i >= 0; i--) {
                ResourceBean resourceBean = resourceBeanList.get(i);
                if (resourceBean.isTitle()) {
                    continue;
                }
                int questionSystemType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                // Type 7 and 9 roots are not removed here even when all their children are;
                // topicTypeFilter decides afterwards whether an emptied root stays.
                if (questionSystemType == 7
                        || questionSystemType == 9) {
                    //只过滤子题目
                    List<ResourceBean> childList = resourceBean.getChildList();
                    if (childList != null) {
                        for (int x = childList.size() - 1; x >= 0; x--) {
                            ResourceBean resourceBeanC = childList.get(x);
                            String questionId = resourceBeanC.getmQuestionInfo().getQuestionId();
                            if (!validQuestionIds.contains(questionId)) {
                                childList.remove(x);
                            }
                        }
                    }
                } else {
                    String questionId = resourceBean.getmQuestionInfo().getQuestionId();
                    if (!validQuestionIds.contains(questionId)) {
                        resourceBeanList.remove(i);
                    }
                }
            }
        }
    }

    /**
     * 是否以展开的列表形式显示
     */
    private static boolean isList(int subjectName) {
        switch (subjectName) {
            case 0:
            case 14:
            case 4:
            case 5:
                return true;
            default:
                return false;

        }
    }

    /**
     * 通过不同的类型过滤条件
     *
     * @param resourceBeanList
     * @param subjectName
     */
    private static void topicTypeFilter(List<ResourceBean> resourceBeanList, int subjectName) {
        if (resourceBeanList != null && resourceBeanList.size() > 0) {
            int size = resourceBeanList.size();
            // isList matches the subject codes that rankTopics flattens, so flattened lists look
            // for child rows and nested lists check the child list.
            boolean isList = isList(subjectName);
            for (int i = size - 1; i >= 0; i--) {
                ResourceBean resourceBean = resourceBeanList.get(i);
                if (resourceBean.isTitle()) {
                    continue;
                }
                int questionSystemType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                if (questionSystemType == 7
                        || questionSystemType == 9
                        || questionSystemType == 8) {
                    if (isList) {
                        String rootQuestionId = resourceBean.getmQuestionInfo().getQuestionId();
                        //根题目之后没有属于它的子题目时去除
                        boolean retain = false;
                        // A root stays only if a later row in [i + 1, size) names it as parent.
                        // Setting size to i afterwards limits earlier roots to the rows before
                        // this one, so each root's children must lie between it and the next type
                        // 7, 8 or 9 root. Example: [R1 type 7, c1 with parent R1, R2 type 9]
                        // removes R2 and keeps R1.
                        List<ResourceBean> subList = resourceBeanList.subList(i + 1, size);
                        for (ResourceBean subResourceBean : subList) {
                            String parentId = subResourceBean.getmQuestionInfo().getParentQuestionId();
                            if (TextUtils.equals(parentId, rootQuestionId)) {
                                retain = true;
                                break;
                            }
                        }
                        if (!retain) {
                            resourceBeanList.remove(i);
                        }
                        size = i;
                    } else {
                        // Nested form: the root is removed when its child list is null or empty.
                        if (resourceBean.getChildList() == null || resourceBean.getChildList().size() <= 0) {
                            resourceBeanList.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * 去除多余的重复出现的标题
     *
     * @param resourceBeanList
     */
    public static void topicTitleFilter(List<ResourceBean> resourceBeanList) {
        if (resourceBeanList != null && resourceBeanList.size() > 0) {
            int size = resourceBeanList.size();
            // Walking backwards, lastTitleIndex holds the index of the last title seen; the
            // current title is directly before it exactly when i equals lastTitleIndex - 1,
            // because removals only shift rows after i.
            int lastTitleIndex = -1;
            for (int i = size - 1; i >= 0; i--) {
                ResourceBean resourceBean = resourceBeanList.get(i);
                if (resourceBean.isTitle()) {
                    // A run of titles at the end is removed entirely, the last one here and the
                    // rest by the adjacency check below. Anywhere else, a run collapses to its
                    // last title, e.g. [T0, T1, Q2] becomes [T1, Q2].
                    if (i == size - 1) {//最后一条为标题的去除
                        resourceBeanList.remove(i);
                    } else {
                        lastTitleIndex--;
                        if (lastTitleIndex == i) {
                            resourceBeanList.remove(i);
                            lastTitleIndex = i;
                            continue;
                        }
                    }
                    lastTitleIndex = i;
                }
            }
        }
    }
}
