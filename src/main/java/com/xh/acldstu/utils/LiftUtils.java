/*
 * Builds the flat lists of titles and questions that a lift-style navigation view shows, from
 * three sources: parsed topic data, an answer-sheet card structure, or item entities. The
 * asynchronous builders run on the shared Task executor, reorder the caller's BaseLiftBean items
 * to follow the source's order, and report through RequestCallback, with null when there is no
 * source data. Optional title cleanup collapses runs of adjacent titles into the last one and
 * drops a trailing title. The sheet builders first number the sheet questions with setQuestionNum
 * and then copy those numbers onto the matched beans.
 */
package com.xh.acldstu.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldlib.liftview.bean.TitleBean;
import com.xh.acldlib.sheet.bean.SheetBean;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.xh.acldlib.sheet.bean.SheetTitleBean;
import com.xh.acldlib.sheet.liftview.SheetTakeLifBeanEntity;
import com.xh.acldlib.sheet.liftview.SheetTakeLifTitleEntity;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiftUtils {

    /**
     * 转换数据
     */
    public static void transformData(boolean isSkipSmallTitle, String answerString, List<? extends BaseLiftBean> data, RequestCallback<List<BaseLiftBean>> callback) {
        // All work, including every callback call, happens inside the task handed to Task's
        // executor, so the caller gets no result on return and must read the list in the callback.
        Task.getInstance().executor(() -> {
            // An empty answer string or an empty parse result reports null, not an empty list, so
            // callers must handle both null and an empty list.
            if (TextUtils.isEmpty(answerString)) {
                callback.callbackSuccess(null);
                return;
            }
            List<ResourceBean> topicList = TopicHelper.readTopicData(answerString,true);
            if (Utils.isListEmpty(topicList)) {
                callback.callbackSuccess(null);
                return;
            }
            // Filtering runs on the parsed topics before matching, so filtered title entries never
            // produce a TitleBean.
            if (isSkipSmallTitle) {
                TopicUtils.topicTitleFilter(topicList);
            }
            List<BaseLiftBean> liftData = new ArrayList();
            for (ResourceBean resourceBean : topicList) {
                QuestionPoolContentInfo questionPoolContentInfo = resourceBean.getmQuestionInfo();
                if (questionPoolContentInfo != null) {
                    // A title entry becomes a TitleBean numbered by its parsed title id; a
                    // non-numeric id is logged and that title is left out, while the loop goes on.
                    if (questionPoolContentInfo.isTitleOrContent()) {//标题
                        try {
                            liftData.add(new TitleBean(questionPoolContentInfo.getStemContent(), Integer.parseInt(questionPoolContentInfo.getTitleId())));
                        } catch (NumberFormatException e) {
                            LogManager.Companion.getInstance().writeException("transformData error---->" + questionPoolContentInfo.getTitleId());
                        }
                    } else {//题目
                        // Linear search for the first bean with the same lift question id; a
                        // question with no match adds nothing, and a bean matched by two topics is
                        // added twice.
                        for (BaseLiftBean bean : data) {
                            if (TextUtils.equals(bean.getLiftQuestionId(),
                                    questionPoolContentInfo.getQuestionId())) {
                                liftData.add(bean);
                                break;
                            }
                        }
                    }
                } else {
                    LogManager.Companion.getInstance().writeException("transformData error questionPoolContentInfo is null");
                }
            }
            // Cleanup runs before sorting so that the sort sees the final title positions that
            // bound each question run.
            if (isSkipSmallTitle) {
                removeExcessTitle(liftData);
            }
            sortQuestionsBetweenTitles(liftData);
            callback.callbackSuccess(liftData);
        });
    }

    /**
     * 转换数据
     */
    public static void transformData(boolean isSkipSmallTitle, String answerString, List<? extends BaseLiftBean> data,
                                     List<ResourceBean> topicList,
                                     RequestCallback<List<BaseLiftBean>> callback) {
        // Works like the overload above but takes already-parsed topics; when skipping small
        // titles, topicTitleFilter is applied to the caller's own list.
        Task.getInstance().executor(() -> {
            if (Utils.isListEmpty(topicList)) {
                callback.callbackSuccess(null);
                return;
            }
            if (isSkipSmallTitle) {
                TopicUtils.topicTitleFilter(topicList);
            }
            List<BaseLiftBean> liftData = new ArrayList();
            for (ResourceBean resourceBean : topicList) {
                QuestionPoolContentInfo questionPoolContentInfo = resourceBean.getmQuestionInfo();
                if (questionPoolContentInfo != null) {
                    if (questionPoolContentInfo.isTitleOrContent()) {//标题
                        try {
                            liftData.add(new TitleBean(questionPoolContentInfo.getStemContent(), Integer.parseInt(questionPoolContentInfo.getTitleId())));
                        } catch (NumberFormatException e) {
                            LogManager.Companion.getInstance().writeException("transformData error---->" + questionPoolContentInfo.getTitleId());
                        }
                    } else {//题目
                        for (BaseLiftBean bean : data) {
                            if (TextUtils.equals(bean.getLiftQuestionId(),
                                    questionPoolContentInfo.getQuestionId())) {
                                liftData.add(bean);
                                break;
                            }
                        }
                    }
                } else {
                    LogManager.Companion.getInstance().writeException("transformData error questionPoolContentInfo is null");
                }
            }
            if (isSkipSmallTitle) {
                removeExcessTitle(liftData);
            }
            sortQuestionsBetweenTitles(liftData);
            callback.callbackSuccess(liftData);
        });
    }

    /**
     * Questions are compared by getNum within each run between titles. Titles keep their places.
     */
    private static void sortQuestionsBetweenTitles(List<BaseLiftBean> liftData) {
        // runStart marks the first index after the last title seen; each title or the list end
        // closes the run [runStart, k). Example: [T, q3, q1, T, q2] sorts indices 1..2 into q1,
        // q3, then the final run holds q2 alone.
        int runStart = 0;
        for (int k = 0; k <= liftData.size(); k++) {
            // k == size is checked first so that get(k) is never called past the end, and the last
            // run still gets sorted.
            if (k == liftData.size() || liftData.get(k).isTitle()) {
                Collections.sort(liftData.subList(runStart, k), (o1, o2) -> NumberUtil.compare(o1.getNum() - o2.getNum()));
                // Skipping past the title keeps it fixed; two adjacent titles give an empty
                // subList, which sorts as a no-op.
                runStart = k + 1;
            }
        }
    }

    /**
     * Reports whether any two neighbouring entries are both titles; null entries never count as
     * part of a pair.
     */
    private static boolean isHaveContinueTitle(List<BaseLiftBean> data) {
        for (int i = 0; i < data.size(); ) {
            BaseLiftBean bean = data.get(i);
            BaseLiftBean nextBean = null;
            i++;
            if (i < data.size()) {
                nextBean = data.get(i);
            }
            if (bean != null && nextBean != null && bean.isTitle() && nextBean.isTitle()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去除多余标题且连续的标题-->只保留一个
     */
    private static void removeExcessTitle(List<BaseLiftBean> data) {
        try {
            // Each pass removes one title and rescans. Example: [T1, T2, q, T3] first removes the
            // trailing T3, then finds T1,T2 and removes T1, which leaves [T2, q].
            while (isHaveContinueTitle(data)) {
                if (!Utils.isListEmpty(data)) {
                    for (int i = data.size() - 1; i >= 0; i--) {
                        BaseLiftBean currentBean = data.get(i);
                        // A trailing title is removed first, because it has no questions after it.
                        if (i == data.size() - 1 && currentBean.isTitle()) {
                            data.remove(currentBean);
                            break;
                        } else if (i >= 1) {
                            BaseLiftBean preBean = data.get(i - 1);
                            // Of two adjacent titles the earlier one goes, so the title kept is
                            // the one directly before its questions.
                            if (currentBean.isTitle() && preBean.isTitle()) {
                                data.remove(preBean);
                                break;
                            }
                        }
                    }
                }
            }
            // The while loop only ends on adjacent titles, so a single trailing title left behind
            // (for example [q, T]) is removed here.
            if (data.size() > 0) {
                BaseLiftBean bean = data.get(data.size() - 1);
                if (bean.isTitle()) {
                    data.remove(bean);
                }
            }
        } catch (Exception e) {
            LogUtils.INSTANCE.d(LiftUtils.class, "e---->" + e.toString());
            LogManager.Companion.getInstance().writeException("去除重复title时报错，e--->" + e.toString() + "data---->" + data);
        }

    }

    /**
     * 转换回答单的数据
     */
    public static void transformSheetData(String answerString, List<? extends BaseLiftBean> data,
                                          RequestCallback<List<BaseLiftBean>> callback) {
        // The card structure is read from answerString; a null card reports null, while a card
        // with no titles reports an empty list.
        Task.getInstance().executor(() -> {
            List<BaseLiftBean> liftData = new ArrayList<>();
            DoSheetWorkModel doSheetWorkModel = new DoSheetWorkModel();
            SheetBean sheetBean = doSheetWorkModel.getCardStructureLocal(answerString);//答题卡结构
            if (sheetBean == null) {
                callback.callbackSuccess(null);
                return;
            }
            List<SheetTitleBean> sheetTitles = sheetBean.getTitleBeen();
            if (!Utils.isListEmpty(sheetTitles)) {
                // Numbers must be assigned before matching, because each matched bean copies its
                // sheet question's number.
                setQuestionNum(sheetTitles);
                // Beans are keyed by getNum; if two beans share a number, the later one replaces
                // the earlier.
                SparseArray<BaseLiftBean> sparseArray = new SparseArray<>();
                for (BaseLiftBean bean : data) {
                    sparseArray.put(bean.getNum(), bean);
                }
                for (int i = 0; i < sheetTitles.size(); i++) {
                    SheetTitleBean titleBean = sheetTitles.get(i);
                    int index = titleBean.getTitleIndex();
                    String name = titleBean.getTitleName();
                    // Titles are shown 1-based: a title index of 0 gives a TitleBean numbered 1.
                    liftData.add(new TitleBean(name, index + 1));
                    Set<Integer> indexSet = titleBean.getQuestionIndexSet();
                    List<SheetQuestionBean> questionBeans = titleBean.getQuestionBeen();
                    if (!Utils.isListEmpty(questionBeans)) {
                        for (int j = 0; j < questionBeans.size(); j++) {
                            SheetQuestionBean queBean = questionBeans.get(j);
                            int sonIndex = queBean.getSonIndex();
                            int threIndex = queBean.getThreeIndex();
                            // Only top-level questions are listed; any second- or third-level
                            // index skips the entry.
                            if (sonIndex > 0 || threIndex > 0) {
                                continue;
                            }
                            // A title whose index set is empty adds no questions and stays in the
                            // list as a bare title.
                            if (!Utils.isListEmpty(indexSet)) {
                                String questionNum = queBean.getQuestionNum();
                                // The 0-based sheet question index is shifted by one to match the
                                // 1-based bean number, so index 4 looks up the bean with num 5.
                                BaseLiftBean bean = sparseArray.get(queBean.getQuestionIndex() + 1);
                                if (bean != null) {
                                    try {
                                        // A null or non-numeric number (child questions get null
                                        // from setQuestionNum) falls back to 0 rather than
                                        // dropping the bean.
                                        bean.setSheetQuestionNum(Integer.parseInt(questionNum));
                                    } catch (Exception e) {
                                        LogManager.Companion.getInstance().writeException("坐电梯获取questionNum时转换异常--->" + questionNum);
                                        bean.setSheetQuestionNum(0);
                                    }
                                    liftData.add(bean);
                                }
                            }
                        }
                    }
                }
            }
            callback.callbackSuccess(liftData);
        });
    }

    /**
     * 转换回答单的数据
     */
    public static void transformSheetData1(String answerString, List<? extends BaseLiftBean> data,
                                           RequestCallback<List<MultiItemEntity>> callback) {
        // Same walk as transformSheetData, but each output item pairs the sheet bean with its lift
        // bean inside a MultiItemEntity wrapper.
        Task.getInstance().executor(() -> {
            List<MultiItemEntity> liftData = new ArrayList<>();
            DoSheetWorkModel doSheetWorkModel = new DoSheetWorkModel();
            SheetBean sheetBean = doSheetWorkModel.getCardStructureLocal(answerString);//答题卡结构
            if (sheetBean == null) {
                callback.callbackSuccess(null);
                return;
            }
            List<SheetTitleBean> sheetTitles = sheetBean.getTitleBeen();
            if (!Utils.isListEmpty(sheetTitles)) {
                setQuestionNum(sheetTitles);
                // Beans are keyed by lift question id; if two beans share an id, the later one
                // replaces the earlier.
                Map<String, BaseLiftBean> map = new HashMap<>();
                for (BaseLiftBean bean : data) {
                    map.put(bean.getLiftQuestionId(), bean);
                }
                for (int i = 0; i < sheetTitles.size(); i++) {
                    SheetTitleBean titleBean = sheetTitles.get(i);
                    int index = titleBean.getTitleIndex();
                    String name = titleBean.getTitleName();
                    TitleBean titleLiftBean = new TitleBean(name, index + 1);
                    liftData.add(new SheetTakeLifTitleEntity(titleBean, titleLiftBean));
                    Set<Integer> indexSet = titleBean.getQuestionIndexSet();
                    List<SheetQuestionBean> questionBeans = titleBean.getQuestionBeen();
                    if (!Utils.isListEmpty(questionBeans)) {
                        for (int j = 0; j < questionBeans.size(); j++) {
                            SheetQuestionBean queBean = questionBeans.get(j);
                            // Questions flagged isDoNot are skipped here, in place of the index
                            // checks that transformSheetData uses.
                            if (queBean.isDoNot()) {
                                continue;
                            }
                            if (!Utils.isListEmpty(indexSet)) {
                                String questionNum = queBean.getQuestionNum();
                                // Matching is by the sheet question's key against the lift
                                // question id, not by position.
                                BaseLiftBean bean = map.get(queBean.getKey());
                                if (bean != null) {
                                    try {
                                        bean.setSheetQuestionNum(Integer.parseInt(questionNum));
                                    } catch (Exception e) {
                                        LogManager.Companion.getInstance().writeException("坐电梯获取questionNum时转换异常--->" + questionNum);
                                        bean.setSheetQuestionNum(0);
                                    }
                                    liftData.add(new SheetTakeLifBeanEntity(queBean, bean));
                                }
                            }
                        }
                    }
                }
            }
            callback.callbackSuccess(liftData);
        });
    }

    /**
     * A running counter is shared across titles. Example: title A (startNum 0) with three
     * questions gives 1, 2, 3; title B (startNum 10) gives 10, 11; a later title with startNum 0
     * goes on at 12.
     */
    private static void setQuestionNum(List<SheetTitleBean> sheetTitles) {
        if (!Utils.isListEmpty(sheetTitles)) {
            int questionNum = 0;
            for (SheetTitleBean titleBean : sheetTitles) {
                // A positive startNum restarts counting so that this title's first question gets
                // startNum.
                if (titleBean.getStartNum() > 0) {
                    questionNum = titleBean.getStartNum() - 1;
                }
                List<SheetQuestionBean> questionBeans = titleBean.getQuestionBeen();
                if (!Utils.isListEmpty(questionBeans)) {
                    for (SheetQuestionBean questionBean : questionBeans) {
                        // Child questions neither advance the counter nor get a number; their
                        // number is set to null.
                        if (!questionBean.isChildQuestion()) {
                            questionNum++;
                            questionBean.setQuestionNum("" + questionNum);
                        } else {
                            questionBean.setQuestionNum(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronous builder from item entities: null or empty data returns null, and ids must be
     * non-null, since an empty set means every question is kept.
     */
    public static List<BaseLiftBean> getLiftData(boolean isSkipSmallTitle, List<ItemEntity> data, Set<String> ids
            , boolean showRequired, boolean isWorkBookModel) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        if (isSkipSmallTitle) {
            // This removes redundant title entities from the caller's data list itself before any
            // beans are built.
            titleFilter(data);
        }
        boolean isAll = ids.isEmpty();
        List<BaseLiftBean> questions = new ArrayList<>();
        for (ItemEntity entity : data) {
            Object object = entity.data;
            if (object instanceof ItemData) {
                ItemData itemData = (ItemData) object;
                //-------------去除阅读下边小题-------------
                String id = itemData.getInfo().getQuestionId();
                ResourceBean itemInfo = itemData.getInfo();
                boolean isReadOrListening = TopicUtils.isReadOrListening(itemInfo.getSystemType());//阅读或听力
                // Entries with layout type 1, for which haveParentId is false on the parent id,
                // and of reading or listening type are skipped, together with their ids.
                if (itemInfo.getQuestionLayoutType() == 1 && !TopicUtils.haveParentId(itemInfo.getParentId())
                        && isReadOrListening) {//话题下小题数据
                    continue;
                }
                //---------------------------------------
                int num = NumberUtil.toInt(itemData.getInfo().getNumber());
                String originQuestionNumber = itemData.getInfo().getOriQuestionNumber();
                // The optional flag is shown only when showRequired is set.
                boolean hasWarrant = showRequired && itemData.getInfo().isOptional();
                SelectQuestionBean questionBean = new SelectQuestionBean(id, num, originQuestionNumber
                        , 2
                        , false, hasWarrant);
                questionBean.setWorkBook(isWorkBookModel);
                // The id filter applies only to questions; titles are always added, which is why
                // the title cleanup below matters when ids are given.
                if (isAll || ids.contains(id)) {
                    questions.add(questionBean);
                }
            } else if (object instanceof String) {
                // String items become titles numbered -1, since they carry no title index.
                questions.add(new TitleBean((String) object, -1));
            }
        }
        // Unlike transformData, this list is not sorted; it keeps the order of data.
        if (isSkipSmallTitle) {//去除多余标题
            removeExcessTitle(questions);
        }
        return questions;
    }

    /**
     * Walks backward so that each removal only shifts entries already visited; nextTitleIndex
     * holds the position of the title just after the current one.
     */
    private static void titleFilter(List<ItemEntity> data) {
        if (data == null) {
            return;
        }
        int size = data.size();
        if (size > 0) {
            int nextTitleIndex = -1;
            for (int i = size - 1; i >= 0; i--) {
                ItemEntity entity = data.get(i);
                if (entity.type != ItemEntity.Type.TYPE_TOPIC_TITLE) {
                    continue;
                }
                // size is read once, so only an entity at the original last position counts as
                // trailing.
                if (i == size - 1) {//去除后面多余title
                    data.remove(i);
                } else if (nextTitleIndex - i == 1) {//去除前面title多余
                    data.remove(i);
                }
                // This is set even after a removal, because the following title now sits at index
                // i.
                nextTitleIndex = i;
            }
        }
    }
}
