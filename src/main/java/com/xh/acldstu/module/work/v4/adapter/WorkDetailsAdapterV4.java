/*
 * Backs a RecyclerView that shows a homework's details as title rows and question rows, and
 * gathers the data needed to add a question to the error book. replaceAll loads the rows and the
 * amend map. getItemType and onCreateHolder turn each row's type into a holder, and onBindHolder
 * pushes the adapter's flags, shared maps and listeners into each question holder before setData.
 * onItemCollect works in three steps: getQuestionInfo collects the clicked question and its
 * related rows, getChangeLabels merges stored label edits, and the result goes to the error-book
 * listener. posSet records the positions of views that are detached but not yet recycled.
 */
package com.xh.acldstu.module.work.v4.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.listener.OnPlayVideoListener;
import com.xh.acldstu.module.work.listener.OnReviseListener;
import com.xh.acldstu.module.work.v4.adapter.holder.WorkDetailsQuestionHolderV4;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.listener.OnAddToErrorBookClickListener;
import com.xh.acldstu.module.work.v4.listener.OnCollectItemClickListener;
import com.xh.acldstu.module.work.v4.listener.OnDisplayBoardListener;
import com.xh.acldstu.module.work.v4.listener.OnMenuClickListener;
import com.xh.acldstu.module.work.v4.listener.OnShowExplainListener;
import com.xh.acldstu.module.work.v4.listener.OnShowListeningPlayerListener;
import com.xh.acldstu.module.work.v4.utils.QuestionUtils;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.widget.question.api.ApiWidgetQuestion;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.IQuestionStem;
import com.pribelio.widget.question.api.ITopicData;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.db.TopicLabelChangeImpl;
import com.pribelio.widget.question.view.ReflectLabelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkDetailsAdapterV4 extends BaseQuestionRecyclerViewAdapter implements OnCollectItemClickListener {

    /**
     * Rows in display order, where each row's type ordinal is its view type. getDataList hands out
     * this live list, so changes made through it skip the adapter's notify calls.
     */
    private List<ItemEntity> dataList = new CopyOnWriteArrayList<>();

    private String mWorkId;
    private String studentWorkId;
    private boolean isCanCollect = false;
    private boolean isAnswerOpen;
    private boolean showLecture;
    private boolean isExamAbsent;
    private OnDisplayBoardListener mOnDisplayBoardListener;
    private OnPlayVideoListener onPlayVideoListener;
    private OnReviseListener onReviseListener;
    private OnMenuClickListener onMenuClickListener;
    private OnShowExplainListener onShowExplainListener;
    private OnShowListeningPlayerListener onShowListeningPlayerListener;
    private OnAddToErrorBookClickListener onAddToErrorBookClickListener = null;
    private OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    private ReflectLabelView.IOnLabelChangeListener onLabelChange = null;
    /**
     * Holds the adapter positions of views that have been detached but not re-attached or
     * recycled. Detach adds a position; attach and recycle remove it. A holder with no known
     * position contributes -1.
     */
    private Set<Integer> posSet = new HashSet<>();
    /**
     * This one map instance is handed to every question holder on bind. Nothing in this adapter
     * fills it.
     */
    private Map<String, String> textMap = new HashMap<>();
    /**
     * The instance never changes: replaceAll only clears and refills it. Because every bound
     * holder gets this same map, a replacement is visible to holders that were already bound.
     */
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();
    /**
     * This reference is passed to every question holder on bind, so a later setCommonLabels only
     * reaches rows bound after the call.
     */
    private List<ILabel> commonLabels = new ArrayList<>();
    private int subjectId = 0;

    public WorkDetailsAdapterV4(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public void setWorkId(String workId) {
        mWorkId = workId;
    }

    public void setAnswerOpen(boolean isAnswerOpen) {
        this.isAnswerOpen = isAnswerOpen;
    }

    public void setShowLecture(boolean showLecture) {
        this.showLecture = showLecture;
    }

    public void setCanCollect(boolean canCollect) {
        isCanCollect = canCollect;
    }

    public void setCommonLabels(List<ILabel> commonLabels) {
        this.commonLabels = commonLabels;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public Set<Integer> getPosSet() {
        return posSet;
    }

    public List<ItemEntity> getDataList() {
        return dataList;
    }

    public void setExamAbsent(boolean examAbsent) {
        isExamAbsent = examAbsent;
    }

    public void setOnPlayVideoListener(OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    public void setOnReviseListener(OnReviseListener onReviseListener) {
        this.onReviseListener = onReviseListener;
    }

    public void setOnShowExplainListener(OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
    }

    public void setOnShowListeningPlayerListener(OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    public void setOnDisplayBoardListener(OnDisplayBoardListener onDisplayBoardListener) {
        mOnDisplayBoardListener = onDisplayBoardListener;
    }

    public void setOnBadQuestionAmendListener(OnBadQuestionAmendListener onBadQuestionAmendListener) {
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
    }

    public void setOnAddToErrorBookClickListener(OnAddToErrorBookClickListener onAddToErrorBookClickListener) {
        this.onAddToErrorBookClickListener = onAddToErrorBookClickListener;
    }

    public void setOnLabelChange(ReflectLabelView.IOnLabelChangeListener onLabelChange) {
        this.onLabelChange = onLabelChange;
    }

    public void setOnMenuClickListener(OnMenuClickListener clickListener) {
        onMenuClickListener = clickListener;
    }

    /**
     * Clears the base class's bad-question map along with the rows and the amend map. A null or
     * empty argument leaves the matching collection empty. The whole list is then redrawn with
     * notifyDataSetChanged.
     */
    public void replaceAll(List<ItemEntity> entities, Map<String, UpdatedQuestionBean> questionMap) {
        super.clearBadQuestionMap();
        dataList.clear();
        if (null != entities && entities.size() > 0) {
            dataList.addAll(entities);
        }
        mQuestionAmendMaps.clear();
        if (null != questionMap && questionMap.size() > 0) {
            mQuestionAmendMaps.putAll(questionMap);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // The enum ordinal serves as the view type, and onCreateHolder turns it back with
        // values()[viewType], so the two must stay in step.
        return dataList.get(position).type.ordinal();
    }

    @Override
    protected String getQuestionIdByPosition(int position) {
        // Returns null for a position outside the list and for any row that is not a question row
        // holding ItemData.
        if (position > -1 && position < dataList.size()) {
            ItemEntity item = dataList.get(position);
            if (item.type == ItemEntity.Type.TYPE_TOPIC_QUESTION
                    && item.data instanceof ItemData) {
                ItemData data = (ItemData) item.data;
                return data.getInfo().getQuestionId();
            }
        }
        return null;
    }

    @Override
    public Integer getPositionByQuestionId(String questionId) {
        int size = dataList.size();
        if (size <= 0) return null;
        for (int position = 0; position < size; position++) {
            ItemEntity item = dataList.get(position);
            if (item.type == ItemEntity.Type.TYPE_TOPIC_QUESTION
                    && item.data instanceof ItemData) {
                ItemData data = (ItemData) item.data;
                if (TextUtils.equals(questionId, data.getInfo().getQuestionId())) {
                    return position;
                }
            }
        }
        return null;
    }

    @Override
    public void updateQuestionBean(QuestionBean questionBean) {
        // The base class is updated before the null check, so it sees a null bean too. Only the
        // first matching row has its resource refreshed and is redrawn.
        super.updateQuestionBean(questionBean);
        if (questionBean == null) return;
        int size = dataList.size();
        if (size <= 0) return;
        String questionId = questionBean.getQuestionId();
        for (int position = 0; position < size; position++) {
            ItemEntity item = dataList.get(position);
            if (item.type == ItemEntity.Type.TYPE_TOPIC_QUESTION
                    && item.data instanceof ItemData) {
                ItemData data = (ItemData) item.data;
                if (TextUtils.equals(questionId, data.getInfo().getQuestionId())) {
                    BadQuestionUpdate.updateResourceBean(data.getInfo(), questionBean);
                    notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    @Override
    protected BaseQuestionRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // This is the inverse of getItemType. Any type other than title or question yields a null
        // holder.
        ItemEntity.Type type = ItemEntity.Type.values()[viewType];
        switch (type) {
            case TYPE_TOPIC_TITLE:
                return new WorkTitleHolder(parent);
            case TYPE_TOPIC_QUESTION:
                return new WorkDetailsQuestionHolderV4(parent);
            default:
                return null;
        }
    }

    @Override
    protected void onBindHolder(BaseQuestionRecyclerViewHolder holder, int position) {
        // A title holder is filled only when the row's data is a String. A question holder is
        // filled only when the data is ItemData; otherwise it is left untouched.
        ItemEntity entity = dataList.get(position);
        Object o = entity.data;
        if (holder instanceof WorkTitleHolder && o instanceof String) {
            WorkTitleHolder workTitleHolder = (WorkTitleHolder) holder;
            workTitleHolder.setTitle((String) o);
        } else if (holder instanceof WorkDetailsQuestionHolderV4) {
            if (o instanceof ItemData) {
                WorkDetailsQuestionHolderV4 workDetailsQuestionHolder = (WorkDetailsQuestionHolderV4) holder;
                // Every flag, map and listener is set on the holder before setData, which is
                // called last. The bind-time position goes in through setPos.
                workDetailsQuestionHolder.setSubjectId(subjectId);
                workDetailsQuestionHolder.setCommonLabels(commonLabels);
                workDetailsQuestionHolder.setCanCollect(isCanCollect);
                workDetailsQuestionHolder.setPos(position);
                // The adapter registers itself here, so collect clicks from the holder arrive in
                // onItemCollect with the position given to setPos.
                workDetailsQuestionHolder.setOnCollectItemClickListener(this);
                workDetailsQuestionHolder.setBadQuestionCallback(this);
                workDetailsQuestionHolder.setOnPlayVideoListener(onPlayVideoListener);
                workDetailsQuestionHolder.setOnReviseListener(onReviseListener);
                workDetailsQuestionHolder.setOnShowExplainListener(onShowExplainListener);
                workDetailsQuestionHolder.setOnShowListeningPlayerListener(onShowListeningPlayerListener);
                workDetailsQuestionHolder.setOnLabelChangeListener(onLabelChange);
                workDetailsQuestionHolder.setAnswerOpen(isAnswerOpen);
                // Explanation content is always switched on for this screen, whatever the other
                // flags are.
                workDetailsQuestionHolder.setShowExplainContent(true);
                workDetailsQuestionHolder.setExamAbsent(isExamAbsent);
                workDetailsQuestionHolder.showLecture(showLecture);
                workDetailsQuestionHolder.setOnDisplayBoardListener(mOnDisplayBoardListener);
                workDetailsQuestionHolder.setOnBadQuestionAmendListener(onBadQuestionAmendListener);
                workDetailsQuestionHolder.setQuestionAmendMaps(mQuestionAmendMaps);
                workDetailsQuestionHolder.setTextMap(textMap);
                workDetailsQuestionHolder.setData(mWorkId, studentWorkId, (ItemData) o);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseQuestionRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Re-attached views are no longer counted as detached.
        posSet.remove(holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(BaseQuestionRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The position is read after the base class has handled the detach.
        posSet.add(holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(BaseQuestionRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled view leaves the set, so posSet only ever holds views that are detached and
        // still unrecycled.
        posSet.remove(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 刷新修改答案状态
     *
     * @param workId     作业id
     * @param questionId 题目id
     */
    public void refreshReviseState(String workId, String questionId) {
        // Returns without doing anything if either id is empty or the list is empty.
        if (TextUtils.isEmpty(workId)) return;
        if (TextUtils.isEmpty(questionId)) return;
        int size = getItemCount();
        if (size <= 0) return;
        boolean isHaveRevise;
        for (int position = 0; position < size; position++) {
            ItemEntity item = dataList.get(position);
            if (item.type == ItemEntity.Type.TYPE_TOPIC_QUESTION
                    && item.data instanceof ItemData) {
                ItemData data = (ItemData) item.data;
                // The match is made on the stem's question id, not on getInfo().getQuestionId() as
                // the other lookups use.
                if (TextUtils.equals(questionId, data.getInfo().getStem().getQuestionId())) {
                    // A question counts as revised if either the widget's student data service or
                    // HandwritingBean reports a revision for this work and question.
                    isHaveRevise = ApiWidgetQuestion.Companion.getInstance().getStuDataService()
                            .isHaveRevise(workId, questionId)
                            || HandwritingBean.isHaveRevise(workId, questionId);
                    // The row is redrawn only when the flag actually changes, and the scan stops
                    // at the first matching row.
                    if (data.isHaveRevise() != isHaveRevise) {
                        data.setHaveRevise(isHaveRevise);
                        notifyItemChanged(position);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public void onItemCollect(int position, String questionId, QTQuestion question,
                              String questionType, Set<String> deletedChildIds) {
        // A null question ends the call before any listener is told.
        if (question == null) return;
        // "0" marks a top-level question
        boolean isTopLevel = TextUtils.equals("0", questionType);
        // The TreeMap keeps the rows sorted by list position. Because of that, its first value is
        // the topmost row and becomes the root of parentMap.
        TreeMap<Integer, String> positionMap = new TreeMap<>();
        Map<String, String> parentMap = new LinkedHashMap<>();
        HashMap<String, Integer> typeMap = new HashMap<>();
        ArrayList<IQuestionInfo> questionInfo = new ArrayList<>();
        LinkedHashMap<String, List<ILabel>> labelMap = new LinkedHashMap<>();
        // For a top-level question, the clicked position is entered first and its children are
        // found by parent id. For a child question, questionType carries the parent id: the parent
        // row's position is found by the scan, and the clicked position is added afterwards.
        if (isTopLevel) {
            positionMap.put(position, questionId);
            getQuestionInfo(true, questionId, questionId,
                    positionMap, typeMap, questionInfo, labelMap);
        } else {
            getQuestionInfo(false, questionId, questionType,
                    positionMap, typeMap, questionInfo, labelMap);
            positionMap.put(position, questionId);
        }
        // The infos gathered by getQuestionInfo are handed to QuestionUtils, and its map is passed
        // unchanged to the listener.
        QuestionUtils questionUtils = QuestionUtils.INSTANCE;
        Map<String, QTQuestion> questionMap = questionUtils.getQuestionMap(mWorkId,
                studentWorkId, questionInfo);
        String parentId = "";
        // Example: top-level A at 3 with children B at 4 and C at 5 gives {3:A, 4:B, 5:C}, which
        // yields A→"0", B→A, C→A. Clicking child B at 4 whose parent A is at 3 gives {3:A, 4:B},
        // which yields A→"0", B→A.
        List<String> questionIdList = new ArrayList<>(positionMap.values());
        for (int index = 0; index < questionIdList.size(); index++) {
            String tempId = questionIdList.get(index);
            if (index == 0) {
                parentMap.put(tempId, "0");
                parentId = tempId;
            } else {
                parentMap.put(tempId, parentId);
            }
        }
        // Each deleted child id is mapped to the clicked question as its parent. This overwrites
        // any parent the loop above gave it.
        if (!Utils.isListEmpty(deletedChildIds)) {
            for (String deletedChildId : deletedChildIds) {
                parentMap.put(deletedChildId, questionId);
            }
        }
        // Label edits are merged only for ids in positionMap. If no error-book listener is set,
        // everything built here is discarded.
        getChangeLabels(positionMap, labelMap);
        if (onAddToErrorBookClickListener != null) {
            onAddToErrorBookClickListener.onAddToErrorBook(positionMap,
                    parentMap, questionMap, typeMap, labelMap);
        }
    }

    /**
     * Reads the stored label additions and removals for this student work and the listed question
     * ids, then applies them to labelMap.
     */
    private void getChangeLabels(TreeMap<Integer, String> positionMap,
                                 LinkedHashMap<String, List<ILabel>> labelMap) {
        ArrayList<String> questionIdList = new ArrayList<>(positionMap.values());
        HashMap<String, List<ILabel>> addLabels = new HashMap<>();
        HashMap<String, List<ILabel>> removeLabels = new HashMap<>();
        TopicLabelChangeImpl labelChange = new TopicLabelChangeImpl();
        labelChange.queryChangeData(studentWorkId, questionIdList, addLabels, removeLabels);
        mergeChangeLabels(addLabels, removeLabels, labelMap);
    }

    /**
     * Additions are applied before removals, and labels are compared by name. Example: labelMap
     * {q1:[X]}, add {q1:[X,Y]}, remove {q1:[X]} becomes [X,Y] after adding (X is skipped as a
     * duplicate) and [Y] after removing. The lists in labelMap are changed in place.
     */
    private void mergeChangeLabels(Map<String, List<ILabel>> addLabels,
                                   Map<String, List<ILabel>> removeLabels,
                                   LinkedHashMap<String, List<ILabel>> labelMap) {
        if (!addLabels.isEmpty()) {
            for (String questionId : addLabels.keySet()) {
                Set<String> labelNameList = new HashSet<>();
                List<ILabel> addList = addLabels.get(questionId);
                List<ILabel> labelList = labelMap.get(questionId);
                if (labelList != null && !labelList.isEmpty()) {
                    for (ILabel iLabel : labelList) {
                        labelNameList.add(iLabel.getLabelName());
                    }
                }
                if (addList != null && !addList.isEmpty()) {
                    for (ILabel iLabel : addList) {
                        String newLabelName = iLabel.getLabelName();
                        if (!labelNameList.contains(newLabelName)) {
                            // A question with no collected labels gets a new list on its first new
                            // label.
                            if (labelList == null) labelList = new ArrayList<>();
                            labelList.add(iLabel);
                        }
                    }
                }
                // The key is written even when no list results, so labelMap can end up holding a
                // null value for this question.
                labelMap.put(questionId, labelList);
            }
        }
        if (!removeLabels.isEmpty()) {
            for (String questionId : removeLabels.keySet()) {
                List<ILabel> labelList;
                Set<String> existLabelList = new HashSet<>();
                List<ILabel> removeList = removeLabels.get(questionId);
                labelList = labelMap.get(questionId);
                if (labelList != null && !labelList.isEmpty()) {
                    for (ILabel iLabel : labelList) {
                        existLabelList.add(iLabel.getLabelName());
                    }
                }
                if (removeList != null && !removeList.isEmpty()) {
                    for (ILabel iLabel : removeList) {
                        String removeLabel = iLabel.getLabelName();
                        // Only names present before the removal loop are removed. Each removal
                        // takes out just the first label with that name.
                        if (existLabelList.contains(removeLabel)
                                && labelList != null) {
                            ILabel label = findRemoveLabel(removeLabel, labelList);
                            if (label != null) labelList.remove(label);
                        }
                    }
                }
                labelMap.put(questionId, labelList);
            }
        }
    }

    /**
     * Returns the first label whose name equals removeLabel, or null if there is none.
     */
    private ILabel findRemoveLabel(String removeLabel, List<ILabel> labelList) {
        for (ILabel iLabel : labelList) {
            if (TextUtils.equals(removeLabel, iLabel.getLabelName())) {
                return iLabel;
            }
        }
        return null;
    }

    /**
     * 收集题目在列表中的位置、题目类型、题目信息和学生标签
     *
     * @param isTopLevel    是否作为顶级来获取
     * @param questionId    题目id
     * @param parentId      父id
     * @param positionMap   题目在列表中的位置和题目id
     * @param typeMap       题目id和对应的类型
     * @param questionInfo  题目信息列表
     * @param labelMap      题目id和对应的标签
     */
    private void getQuestionInfo(boolean isTopLevel, String questionId, String parentId,
                                 Map<Integer, String> positionMap,
                                 Map<String, Integer> typeMap,
                                 ArrayList<IQuestionInfo> questionInfo,
                                 Map<String, List<ILabel>> labelMap) {
        // Scans every question row. A row can match both checks within a branch, and then its info
        // is added to questionInfo twice.
        for (int index = 0; index < dataList.size(); index++) {
            ItemEntity entity = dataList.get(index);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION
                    && entity.data instanceof ItemData) {
                ItemData data = (ItemData) entity.data;
                IQuestionStem stem = data.getInfo().getStem();
                // Per these checks, layout type 2 marks a row as composite, and system type 7 or 9
                // marks it as custom.
                boolean isComposite = stem.getQuestionLayoutType() == 2;
                boolean isCustom = stem.getSystemType() == 7
                        || stem.getSystemType() == 9;
                String tempId = stem.getQuestionId();
                ResourceBean tempInfo = data.getInfo();
                IQuestionData initData = data.getInitData();
                // Labels are the student's labels from the row's topic data. They stay null when
                // there is no init data or no topic data.
                List<ILabel> labels = null;
                if (initData != null) {
                    ITopicData topicData = initData.getTopicData();
                    if (topicData != null) labels = topicData.getStuLabelData();
                }
                boolean needAdd = false;
                if (isTopLevel) {
                    // The clicked top-level row gets a type and an info entry but no position,
                    // because onItemCollect already added it. Its labels are kept unless the row
                    // is custom and not composite.
                    if (TextUtils.equals(parentId, tempId)) {
                        typeMap.put(tempId, stem.getQuestionUserType());
                        questionInfo.add(tempInfo);
                        if (!isCustom || isComposite) {
                            needAdd = true;
                        }
                    }
                    // Each child of the top-level question is added with its list index, type,
                    // info and labels.
                    if (TextUtils.equals(parentId, stem.getParentId())) {
                        positionMap.put(index, tempId);
                        typeMap.put(tempId, stem.getQuestionUserType());
                        questionInfo.add(tempInfo);
                        needAdd = true;
                    }
                } else {
                    // For a child click, the parent row supplies its position, type and info, but
                    // its labels are not collected.
                    if (TextUtils.equals(parentId, tempId)) {
                        positionMap.put(index, tempId);
                        typeMap.put(tempId, stem.getQuestionUserType());
                        questionInfo.add(tempInfo);
                    }
                    // The clicked child gets its type, info and labels, but not its position,
                    // which onItemCollect adds afterwards.
                    if (TextUtils.equals(questionId, tempId)) {
                        typeMap.put(questionId, stem.getQuestionUserType());
                        questionInfo.add(tempInfo);
                        needAdd = true;
                    }
                }
                // Only rows flagged above that have at least one label get an entry in labelMap.
                if (needAdd && !Utils.isListEmpty(labels)) labelMap.put(tempId, labels);
            }
        }
    }
}
