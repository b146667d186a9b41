/*
 * Feeds a RecyclerView from a flat list of ItemEntity rows, where String rows become
 * WorkTitleHolder titles and WorkTopicBean rows become WorkTopicHolder questions. replaceAll loads
 * the rows together with the lecture-id list and the amendment map; onBindHolder then pushes those
 * collections, the display flags and the listeners into each question holder. Several methods find
 * a question by linearly scanning dataList for question rows whose topic id matches, so they can
 * update or rebind a single row. When a holder reports a collect click, onItemCollect groups the
 * question with its parent or children into ordered maps and hands them to the error-book
 * listener. Flags and listeners set after a row is bound only reach that row when it is bound
 * again.
 */
package com.xh.acldstu.module.work.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.holder.WorkTopicHolder;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.questiontype.bean.QTQuestion;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
  * Describe: 作业或试卷详情适配器
 */

public class WorkDetailsAdapter extends BaseQuestionRecyclerViewAdapter implements WorkTopicHolder.OnCollectItemClickListener {

    /**
     * Fixed scene value passed to every WorkTopicHolder.setData call.
     */
    private static final int SCENE_TYPE = 6;
    private final String workId;
    /**
     * Backs every position-based method. getDataList returns this same list, so an outside edit
     * changes what positions resolve to without any notify call.
     */
    private List<ItemEntity> dataList = new CopyOnWriteArrayList<>();

    /**
     * These flags are copied into each question holder on bind; changing one affects only rows
     * bound afterwards.
     */
    private boolean isAnswerOpen;
    private boolean showLecture;
    private boolean isCanCollect;
    /**
     * Passed with false to each question holder's setPaintUtils on bind.
     */
    private DrawType drawType = DrawType.CURVE;
    private WorkTopicHolder.OnPlayVideoListener onPlayVideoListener;
    private WorkTopicHolder.OnReviseListener onReviseListener;
    private WorkTopicHolder.OnShowExplainListener onShowExplainListener;
    private WorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener;
    private OnStemImgClickListener mOnStemImgClickListener;
    private WorkTopicHolder.OnDisplayBoardListener mOnDisplayBoardListener;

    public void setAnswerOpen(boolean answerOpen) {
        isAnswerOpen = answerOpen;
    }

    public void setShowLecture(boolean showLecture) {
        this.showLecture = showLecture;
    }

    public void setCanCollect(boolean canCollect) {
        isCanCollect = canCollect;
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List<ItemEntity> getDataList() {
        return dataList;
    }

    private boolean isExamAbsent = false;

    public void setExamAbsent(boolean examAbsent) {
        isExamAbsent = examAbsent;
    }

    public void setOnPlayVideoListener(WorkTopicHolder.OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    public void setOnReviseListener(WorkTopicHolder.OnReviseListener onReviseListener) {
        this.onReviseListener = onReviseListener;
    }

    public void setOnShowExplainListener(WorkTopicHolder.OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
    }

    public void setOnShowListeningPlayerListener(WorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    public void setOnStemImgClickListener(OnStemImgClickListener onStemImgClickListener) {
        this.mOnStemImgClickListener = onStemImgClickListener;
    }

    public void setOnDisplayBoardListener(WorkTopicHolder.OnDisplayBoardListener onDisplayBoardListener) {
        this.mOnDisplayBoardListener = onDisplayBoardListener;
    }

    /**
     * Clears the base class's bad-question map, then refills the rows, the amendment map and the
     * lecture ids in place. A null or empty argument leaves that collection empty. One
     * notifyDataSetChanged then rebinds every row, and the holders receive the same final
     * collection objects.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void replaceAll(List<ItemEntity> dataList, List<String> mQuestionIdsWithLecture, Map<String, UpdatedQuestionBean> mQuestionAmendMaps) {
        super.clearBadQuestionMap();
        this.dataList.clear();
        if (null != dataList && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        this.mQuestionAmendMaps.clear();
        if (null != mQuestionAmendMaps && mQuestionAmendMaps.size() > 0) {
            this.mQuestionAmendMaps.putAll(mQuestionAmendMaps);
        }
        this.mQuestionIdsWithLecture.clear();
        if (!Utils.isListEmpty(mQuestionIdsWithLecture)) {
            this.mQuestionIdsWithLecture.addAll(mQuestionIdsWithLecture);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int pos) {
        // The view type is the Type enum's ordinal; onCreateHolder turns it back with
        // Type.values(), so both depend on the enum's declaration order.
        return dataList.get(pos).type.ordinal();
    }

    @Override
    protected String getQuestionIdByPosition(int pos) {
        // Returns null for an out-of-range position, for title rows and for rows whose data is not
        // a WorkTopicBean.
        if (pos > -1 && pos < dataList.size()) {
            ItemEntity entity = dataList.get(pos);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof WorkTopicBean) {
                return ((WorkTopicBean) entity.data).getTopicId();
            }
        }
        return null;
    }

    /**
     * Returns the index of the first question row whose topic id equals questionId, or null when
     * there is none. For example, with rows [title, "A", "B"], "B" gives 2. Callers must
     * null-check the boxed result.
     */
    @Override
    public Integer getPositionByQuestionId(String questionId) {
        int size = dataList.size();
        if (size <= 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type != ItemEntity.Type.TYPE_TOPIC_QUESTION || !(entity.data instanceof WorkTopicBean)) {
                continue;
            }
            if (TextUtils.equals(questionId, ((WorkTopicBean) entity.data).getTopicId())) {
                return i;
            }
        }
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateQuestionBean(QuestionBean updatedQuestionBean) {
        // The base update runs first, even for a null bean; this adapter then patches its own row.
        super.updateQuestionBean(updatedQuestionBean);
        if (null == updatedQuestionBean) {
            return;
        }
        int size = dataList.size();
        if (size <= 0) {
            return;
        }
        String questionId = updatedQuestionBean.getQuestionId();
        // The matched row's resource bean and QTQuestion are updated in place, and only that row
        // is rebound. The loop breaks after the first match, so a duplicated id updates only its
        // first row.
        for (int i = 0; i < size; i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type != ItemEntity.Type.TYPE_TOPIC_QUESTION || !(entity.data instanceof WorkTopicBean)) {
                continue;
            }
            WorkTopicBean topicBean = ((WorkTopicBean) entity.data);
            if (!TextUtils.equals(questionId, topicBean.getTopicId())) {
                continue;
            }
            BadQuestionUpdate.updateResourceBean(topicBean.getResourceBean(), updatedQuestionBean);
            QTQuestion oldQuestion = topicBean.getQuestion();
            BadQuestionUpdate.updateQTQuestion(oldQuestion, updatedQuestionBean);
            notifyItemChanged(i);
            break;
        }

    }

    @Override
    protected BaseQuestionRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Types other than title and question return null, so dataList must hold only those two
        // kinds of row.
        ItemEntity.Type typeValue = ItemEntity.Type.values()[viewType];
        switch (typeValue) {
            case TYPE_TOPIC_TITLE:
                return new WorkTitleHolder(parent);
            case TYPE_TOPIC_QUESTION:
                return new WorkTopicHolder(parent, true);
            default:
                return null;
        }
    }

    @Override
    protected void onBindHolder(BaseQuestionRecyclerViewHolder holder, int pos) {
        ItemEntity entity = dataList.get(pos);
        Object o = entity.data;
        if (holder instanceof WorkTitleHolder && o instanceof String) {
            ((WorkTitleHolder) holder).setTitle((String) o);
        } else if (holder instanceof WorkTopicHolder && o instanceof WorkTopicBean) {
            // Copies every shared flag, collection and listener into the holder before each bind,
            // since recycled holders may carry state from another row.
            WorkTopicHolder workTopicHolder = (WorkTopicHolder) holder;
            workTopicHolder.setCanCollect(isCanCollect);
            workTopicHolder.setPos(pos);
            // The adapter is the holder's collect listener and bad-question callback, so collect
            // clicks arrive at onItemCollect.
            workTopicHolder.setOnCollectItemClickListener(this);
            workTopicHolder.setBadQuestionCallback(this);
            workTopicHolder.setOnPlayVideoListener(onPlayVideoListener);
            workTopicHolder.setOnReviseListener(onReviseListener);
            workTopicHolder.setOnShowExplainListener(onShowExplainListener);
            workTopicHolder.setOnShowListeningPlayerListener(onShowListeningPlayerListener);
            workTopicHolder.setOnStemImgClickListener(mOnStemImgClickListener);
            workTopicHolder.setAnswerOpen(isAnswerOpen);
            workTopicHolder.setShowExplainContent(true);
            workTopicHolder.setExamAbsent(isExamAbsent);
            workTopicHolder.showLecture(showLecture);
            workTopicHolder.setQuestionIdsWithLecture(mQuestionIdsWithLecture);
            workTopicHolder.setOnDisplayBoardListener(mOnDisplayBoardListener);
            workTopicHolder.setOnBadQuestionAmendListener(onBadQuestionAmendListener);
            workTopicHolder.setQuestionAmendMaps(mQuestionAmendMaps);
            // Receives the workId given to the constructor and the fixed scene value.
            workTopicHolder.setData(workId, (WorkTopicBean) o, SCENE_TYPE);
            workTopicHolder.setPaintUtils(drawType, false);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Does nothing if either id is empty. For the first question row matching questionId, it reads
     * the revise state from DBUtils using the workId parameter (not the field). It rebinds that
     * row only when the stored flag differs, so an unchanged state causes no redraw.
     */
    public void refreshReviseState(String workId, String questionId) {
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(questionId)) {
            return;
        }
        int size = getItemCount();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type != ItemEntity.Type.TYPE_TOPIC_QUESTION || !(entity.data instanceof WorkTopicBean)) {
                continue;
            }
            WorkTopicBean topicBean = ((WorkTopicBean) entity.data);
            if (!TextUtils.equals(questionId, topicBean.getTopicId())) {
                continue;
            }
            boolean haveRevise = DBUtils.haveRevise(workId, questionId);
            if (topicBean.isHaveRevise() != haveRevise) {
                topicBean.setHaveRevise(haveRevise);
                notifyItemChanged(i);
            }
            break;
        }
    }

    @Override
    protected String getStudentWorkId() {
        return studentWorkId;
    }

    /**
     * Handed to the base class through getStudentWorkId.
     */
    private final String studentWorkId;
    public WorkDetailsAdapter(String workId, String studentWorkId) {
        this.workId = workId;
        this.studentWorkId = studentWorkId;
    }

    /**
     * A parentQuestionId of "0" marks a top-level question. In that case the clicked question is
     * stored under groupPosition and its child rows are added under their row indexes. Otherwise
     * the parent row and the clicked child are collected. For example, a parent P at row 3 with
     * children C1 and C2 at rows 4 and 5: clicking P gives {3:P, 4:C1, 5:C2}, while clicking C2
     * gives {3:P, 5:C2}.
     */
    @Override
    public void onItemCollect(int groupPosition, String topicId, QTQuestion oldQuestion, String parentQuestionId, Set<String> parentQuestionOptionsId) {
        boolean isChildQuestion = !TextUtils.equals("0", parentQuestionId);
        Map<Integer, String> questionIdsMap = new TreeMap<>();
        Map<String, String> parentQIdsMap = new LinkedHashMap<>();
        Map<String, QTQuestion> qtQuestionMap = new HashMap<>();
        Map<String, Integer> questionTypesMap = new HashMap<>();
        if (!isChildQuestion) {
            // This put comes before the scan, so a child row with the same index would replace it;
            // in the child branch, the clicked question is put last and wins.
            questionIdsMap.put(groupPosition, topicId);
            qtQuestionMap.put(topicId, oldQuestion);
            getQuestionInfo(true, topicId, topicId, questionIdsMap, qtQuestionMap, questionTypesMap);
        } else {
            getQuestionInfo(false, topicId, parentQuestionId, questionIdsMap, qtQuestionMap, questionTypesMap);
            questionIdsMap.put(groupPosition, topicId);
            qtQuestionMap.put(topicId, oldQuestion);
        }
        // Ids come out in ascending row order because questionIdsMap is a TreeMap.
        List<String> questionIds = new ArrayList<>(questionIdsMap.values());
        String firstParentQuestionId = "";
        // The first id in row order becomes the root with parent "0", and every later id points to
        // it. For {3:P, 5:C2} this gives {P:"0", C2:P}.
        for (int i = 0; i < questionIds.size(); i++) {
            String s = questionIds.get(i);
            if (i == 0) {
                parentQIdsMap.put(s, "0");
                firstParentQuestionId = s;
            } else {
                parentQIdsMap.put(s, firstParentQuestionId);
            }
        }
        if (!Utils.isListEmpty(parentQuestionOptionsId)) {
            // Each option id given by the holder is mapped to the clicked question's topic id.
            for (String parentOptionId : parentQuestionOptionsId) {
                parentQIdsMap.put(parentOptionId, topicId);
            }
        }
        // With no listener set, the collected maps are discarded.
        if (null != onAddToErrorBookClickListener) {
            onAddToErrorBookClickListener.onAddToErrorBook(questionIdsMap, parentQIdsMap, qtQuestionMap, questionTypesMap);
        }
    }

    /**
     * Copies the entries into a TreeMap, which orders them by key in natural string order; entries
     * with a null key are dropped.
     */
    private Map<String, Integer> sortMap(Map<String, Integer> oriMap) {
        Map<String, Integer> sortedMap = new TreeMap<>();
        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(oriMap.entrySet());
        Collections.sort(entryList, (o1, o2) -> o1.getValue().compareTo(o2.getValue()));
        for (Map.Entry<String, Integer> entry :
                entryList) {
            if (entry.getKey() != null) {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }
        return sortedMap;
    }

    /**
     * In parent mode, questionId is the clicked top-level id: it records that question's type and
     * adds every row whose parent id equals it, keyed by row index. Otherwise, questionId is the
     * parent id: it adds the parent row and records the type of originalQuestionId, the clicked
     * child. The parent itself is never added to questionIdsMap in parent mode, so the caller must
     * add it.
     */
    private void getQuestionInfo(boolean isParent, String originalQuestionId, String questionId, Map<Integer, String> questionIdsMap, Map<String, QTQuestion> qtQuestionMap, Map<String, Integer> questionTypesMap) {
        for (int i = 0; i < dataList.size(); i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type != ItemEntity.Type.TYPE_TOPIC_QUESTION || !(entity.data instanceof WorkTopicBean)) {
                continue;
            }
            WorkTopicBean topicBean = ((WorkTopicBean) entity.data);
            String topicId = topicBean.getTopicId();
            if (isParent) {
                if (TextUtils.equals(questionId, topicBean.getTopicId())) {
                    questionTypesMap.put(topicId, topicBean.getTopicUserType());
                }
                if (TextUtils.equals(questionId, topicBean.getParentQuestionId())) {
                        questionIdsMap.put(i, topicId);
                    qtQuestionMap.put(topicId, topicBean.getQuestion());
                    questionTypesMap.put(topicId, topicBean.getTopicUserType());
                }
            } else {
                if (TextUtils.equals(questionId, topicBean.getTopicId())) {
                        questionIdsMap.put(i, topicId);
                    qtQuestionMap.put(topicId, topicBean.getQuestion());
                    questionTypesMap.put(topicId, topicBean.getTopicUserType());
                }
                if (TextUtils.equals(originalQuestionId, topicBean.getTopicId())) {
                    questionTypesMap.put(originalQuestionId, topicBean.getTopicUserType());
                }
            }
        }
    }

    /**
     * Receives the collected maps from onItemCollect; null until it is set.
     */
    private IOnAddToErrorBookClickListener onAddToErrorBookClickListener = null;

    public void setOnAddToErrorBookClickListener(IOnAddToErrorBookClickListener onAddToErrorBookClickListener) {
        this.onAddToErrorBookClickListener = onAddToErrorBookClickListener;
    }

    // 坏题反馈修正
    private WorkTopicHolder.OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    /**
     * Final so the same list object is handed to every holder and refilled in place by replaceAll.
     */
    private final ArrayList<String> mQuestionIdsWithLecture = new ArrayList<>();
    /**
     * Amendment data keyed by question id; replaceAll refills it and onBindHolder passes it to
     * each question holder.
     */
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();

    public void setOnBadQuestionAmendListener(WorkTopicHolder.OnBadQuestionAmendListener onBadQuestionAmendListener) {
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
    }

    /**
     * Gets row-index-ordered question ids, each id's parent id ("0" for the root), the QTQuestion
     * per id and the user type per id.
     */
    public interface IOnAddToErrorBookClickListener {

        void onAddToErrorBook(Map<Integer, String> questionIdsMap, Map<String, String> parentQIdsMap, Map<String, QTQuestion> qtQuestionMap, Map<String, Integer> questionTypesMap);
    }
}
