/*
 * Presenter for a tiled work screen. init copies launch options from a Bundle into fields, and
 * getters expose them. filterData narrows the item list to a set of question ids, keeping parents
 * and children together, then removes title rows left with nothing under them. getParent and
 * getBean look up items by question id in the view's lists and record the found index in
 * parentIndex, current and position. Revise-change callbacks are relayed to the listener passed to
 * bindReviseChangeListener.
 */
package com.xh.acldstu.module.work.v5.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v5.presenter.ITiledPresenterV5;
import com.xh.acldstu.module.work.v5.ui.ITiledFragmentV5;
import com.xh.acldstu.module.work.v5.ui.impl.TiledFragmentV5;
import com.xh.questiontype.bean.QTResultEntity;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnReviseChangeListener itself so it can be registered as a listener and forward each
 * event to the listener bound later.
 */
public class TiledPresenterV5 extends BaseWorkPresenter<ITiledFragmentV5> implements ITiledPresenterV5, OnReviseChangeListener {

    public static final String WORK_ID = "work_id";
    public static final String WORK_VERSION = "work_version";
    public static final String PLAY_MULTIPLE = "play_multiple";
    public static final String SHOW_COLLECT = "show_collect";
    public static final String NEED_OPTIONAL = "NEED_OPTIONAL";
    public static final String IS_WORK_BOOK_WORK = "isWorkBookWork";
    public static final String IS_WORK_BOOK_OFFLINE = "isWorkBookOffline";
    private boolean isExamAbsent;
    /**
     * getBean sets current and position; getParent sets parentIndex, which is -1 after any failed
     * lookup.
     */
    private int current = 0;
    private int position = 0;
    private int parentIndex = -1;
    private String mStudentWorkId;
    private String workId;
    private int workVersion;
    private boolean needOptional = false;
    private boolean showCollect;
    private float playMultiple;
    private OnReviseChangeListener reviseChangeListener;
    private Map<String, UpdatedQuestionBean> questionAmendMap;
    public static final String IS_PUBLISH_ANSWER_AND_UN_CORRECT = "isPublishAnswerAndUnCorrect";
    public static final String CANNOTDRAW = "CANNOTDRAW";
    public static final String IS_NIMING = "is_niming";
    public static final String IS_PUBLISH_ANSWER = "isPublishAnswer";

    private boolean isWorkBookWork = false;
    private boolean isWorkBookOffline = false;
    private boolean isPublishAnswerAndUnCorrect = false;
    private boolean cannotDraw = false;
    private boolean niming;
    private boolean isPublishAnswer = false;

    public TiledPresenterV5(Context context) {
        super(context);
    }

    public int getCurrent() {
        return current;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public boolean isCannotDraw() {
        return cannotDraw;
    }

    public boolean isExamAbsent() {
        return isExamAbsent;
    }

    public void setExamAbsent(boolean examAbsent) {
        isExamAbsent = examAbsent;
    }

    @Override
    public void setQuestionAmendMap(Map<String, UpdatedQuestionBean> questionAmendMap) {
        this.questionAmendMap = questionAmendMap;
    }

    /**
     * Reads every option in one pass; a null Bundle leaves all fields at their existing values.
     */
    public void init(Bundle args) {
        if (args != null) {
            mStudentWorkId = args.getString("KEY_STUDENT_WORK_ID");
            workId = args.getString(WORK_ID);
            // Missing keys give workVersion -1 and playMultiple 0.
            workVersion = args.getInt(WORK_VERSION, -1);
            showCollect = args.getBoolean(SHOW_COLLECT, false);
            playMultiple = args.getFloat(PLAY_MULTIPLE, 0);
            needOptional = args.getBoolean(NEED_OPTIONAL, false);
            isWorkBookWork = args.getBoolean(IS_WORK_BOOK_WORK, false);
            isWorkBookOffline = args.getBoolean(IS_WORK_BOOK_OFFLINE, false);
            niming = args.getBoolean(IS_NIMING, false);
            isPublishAnswer = args.getBoolean(IS_PUBLISH_ANSWER, false);
            isPublishAnswerAndUnCorrect = args.getBoolean(IS_PUBLISH_ANSWER_AND_UN_CORRECT, false);
            // An absent key keeps whatever cannotDraw already holds, which is false unless an
            // earlier init set it.
            cannotDraw = args.getBoolean(CANNOTDRAW, cannotDraw);
        }
        // Runs even when args is null. If no view is attached yet, the flags are only stored and
        // the view is not told.
        if (mView != null) {
            mView.setNeedOptional(needOptional);
            mView.setWorkBookOffline(isWorkBookOffline, isWorkBookWork);
        }
    }

    public boolean isPublishAnswer() {
        return isPublishAnswer;
    }

    public boolean isPublishAnswerAndUnCorrect() {
        return isPublishAnswerAndUnCorrect;
    }

    public boolean isNiming() {
        return niming;
    }

    public boolean isNeedOptional() {
        return needOptional;
    }

    public boolean isWorkBookOffline() {
        return isWorkBookOffline;
    }

    public boolean isWorkBookWork() {
        return isWorkBookWork;
    }

    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    public int getWorkVersion() {
        return workVersion;
    }

    public boolean getShowCollect() {
        return showCollect;
    }

    public float getPlayMultiple() {
        return playMultiple;
    }

    @Override
    public void onReviseChange(String qid, String parent_id, int fill_index, int file_index, boolean revise_type, QTResultEntity result) {
        // Events arriving before bindReviseChangeListener, or with a null listener, are dropped.
        if (reviseChangeListener != null) {
            reviseChangeListener.onReviseChange(qid,parent_id,fill_index,file_index,revise_type,result);
        }
    }

    /**
     * 筛选数据
     *
     * @param ids   id
     * @param datas 数据
     */
    @Override
    public void filterData(Set<String> ids, List<ItemEntity> datas) {
        if (mView == null)
            return;
        // If Utils.isListEmpty treats the id set as empty, the full list is shown unfiltered along
        // with the amend map.
        if (Utils.isListEmpty(ids)) {
            mView.updateListData(datas,questionAmendMap);
        } else {
            if (!Utils.isListEmpty(datas)) {
                List<ItemEntity> newItemEntities = new ArrayList<>();
                Map<String, ItemEntity> questionIdItemMap = new HashMap<>();
                Set<String> parentIdsHasChildId = new HashSet<>();

                // First pass. It maps each question id to its entity, with a later duplicate id
                // overwriting an earlier one. It also collects the parents whose own id and at
                // least one child id are both in ids.
                for (ItemEntity entity : datas) {
                    if (entity.data instanceof ItemData) {
                        ItemData itemData = (ItemData) entity.data;
                        String questionId = itemData.getInfo().getQuestionId();
                        String parentId = itemData.getInfo().getParentId();
                        if (TopicUtils.haveParentId(parentId)) {
                            if (ids.contains(parentId) && ids.contains(questionId)) {
                                parentIdsHasChildId.add(parentId);
                            }
                        }
                        questionIdItemMap.put(questionId, entity);
                    }
                }
                LogUtils.INSTANCE.d("Tile","parentIds---->"+parentIdsHasChildId);
                // Second pass builds the result in list order. Example with parent P and children
                // C1 and C2: ids {P, C1} keeps only C1, because P is in parentIdsHasChildId. ids
                // {P} keeps both C1 and C2. ids {C2} inserts P's entity, then C2.
                for (ItemEntity entity : datas) {
                    Object data = entity.data;
                    // Entries whose data is a String are kept whatever the ids contain.
                    if(data instanceof String){
                        newItemEntities.add(entity);
                        continue;
                    }
                    if(data instanceof ItemData) {
                        ItemData itemData = (ItemData) data;
                        String questionId = itemData.getInfo().getQuestionId();
                        String parentId = itemData.getInfo().getParentId();
                        if (TopicUtils.haveParentId(parentId)) {
                            if (ids.contains(parentId)) {
                                // If a child of this parent was picked explicitly, only the picked
                                // children survive; otherwise all of the parent's children are
                                // kept.
                                if (parentIdsHasChildId.contains(parentId)) {
                                    if (ids.contains(questionId)) {
                                        newItemEntities.add(entity);
                                    }
                                } else {
                                    newItemEntities.add(entity);
                                }
                            } else {
                                if (ids.contains(questionId)) {
                                    //找到父topic
                                    ItemEntity parentEntity = questionIdItemMap.get(parentId);
                                    // The contains check stops the parent being inserted once per
                                    // matching child when several children of the same parent are
                                    // selected.
                                    if (parentEntity != null && !newItemEntities.contains(parentEntity)) {
                                        newItemEntities.add(parentEntity);
                                    }
                                    newItemEntities.add(entity);
                                }
                            }
                        } else {
                            if (ids.contains(questionId) && !newItemEntities.contains(entity)) {
                                newItemEntities.add(entity);
                            }
                        }
                    }
                }
                // Filtering can leave title rows with no items under them; these are removed in
                // place before the list reaches the view.
                deleteMoreTitle(newItemEntities);
                mView.updateListData(newItemEntities, questionAmendMap);
            } else {
                LogUtils.INSTANCE.e("筛选数据时数据均为null");
            }
        }
    }

    /**
     * 删除后面紧跟另一个标题或位于末尾的标题
     */
    private void deleteMoreTitle(List<ItemEntity> list) {
        // Marks indexes first and removes them afterwards, so deciding one row is not affected by
        // removing another.
        if (Utils.isListEmpty(list))
            return;
        Set<Integer> indexSet = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            boolean isTitle = true;
            if(!(list.get(i).type == ItemEntity.Type.TYPE_TOPIC_TITLE)) {
                isTitle = false;
            }
            // A title is dropped when the next row is also a title, or when it is the last row.
            // Example: [T1, T2, Q, T3] marks 0 and 3 and leaves [T2, Q]. [T, T, T] removes all
            // three.
            boolean isNextTitle = (i + 1 < list.size()) && list.get(i + 1).type == ItemEntity.Type.TYPE_TOPIC_TITLE;
            if ((isTitle && isNextTitle) || (isTitle && i == list.size() - 1)) {
                indexSet.add(i);
            }
        }
        // Removing from the highest index down keeps the remaining marked indexes valid as the
        // list shrinks.
        for (int j = list.size() - 1; j >= 0; j--) {
            if (indexSet.contains(j)) {
                list.remove(j);
            }
        }
    }

    @Override
    public void bindReviseChangeListener(OnReviseChangeListener listener) {
        this.reviseChangeListener = listener;
    }

    public ItemData getParent(String questionId) {
        if (mView == null || TextUtils.isEmpty(questionId)) {
            parentIndex = -1;
            return null;
        }
        // The cast requires mView to be a TiledFragmentV5; any other ITiledFragmentV5
        // implementation throws ClassCastException.
        TiledFragmentV5 fragmentV5 = (TiledFragmentV5) mView;
        List<ItemEntity> datas = fragmentV5.getListData();
        if (Utils.isListEmpty(datas)) {
            parentIndex = -1;
            return null;
        }
        // Searches the view's full list data and matches only an item's own question id, not its
        // parent id.
        for (ItemEntity entity : datas) {
            if (entity.data instanceof ItemData) {
                ItemData bean = (ItemData) entity.data;
                if (TextUtils.equals(questionId, bean.getInfo().getQuestionId())) {
                    // indexOf returns the index of the first element equal to the entity.
                    parentIndex = datas.indexOf(entity);
                    return bean;
                }
            }
        }
        parentIndex = -1;
        return null;
    }

    @Override
    public ItemData getBean(String questionId) {
        if (mView == null || TextUtils.isEmpty(questionId)) {
            return null;
        }
        TiledFragmentV5 fragmentV5 = (TiledFragmentV5) mView;
        // Unlike getParent, this searches the view's child data.
        List<ItemEntity> datas = fragmentV5.getChildData();
        if (Utils.isListEmpty(datas))
            return null;
        for (ItemEntity entity : datas) {
            if (entity.data instanceof ItemData) {
                ItemData bean = (ItemData) entity.data;
                // Matching on parent id too means a parent's id selects the first of its children
                // in the list.
                if (TextUtils.equals(questionId, bean.getInfo().getQuestionId()) || TextUtils.equals(questionId, bean.getInfo().getParentId())) {
                    // On a hit, current and position both take the index.
                    current = position = datas.indexOf(entity);
                    return bean;
                }
            }
        }
        // On a miss, position keeps the previous current and current resets to 0. Example: current
        // 4 gives position 4 and current 0. The first entry's data is then cast to ItemData and
        // returned.
        position = current;
        current = 0;
        return (ItemData) datas.get(current).data;
    }

    @Override
    public String checkShowPopPos(List<ItemEntity> datas) {
        if (Utils.isListEmpty(datas))
            return "";
        // Returns the question id of the first item whose system type is 3, 4, 5 or 6. Returns ""
        // when there is none or the list is empty.
        for (int i = 0; i < datas.size(); i++) {
            ItemEntity entity = datas.get(i);
            if (entity.data instanceof ItemData) {
                ItemData itemData = (ItemData) entity.data;
                int systemType = itemData.getInfo().getSystemType();
                if (systemType == 3 || systemType == 4 || systemType == 5 || systemType == 6) {
                    return itemData.getInfo().getQuestionId();
                }
            }
        }
        return "";
    }

    @Override
    public List<String> getOldQuestionIds() {
        return null;
    }

}
