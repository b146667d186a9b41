/*
 * Turns a list of question entries into a RecyclerView list of question cards separated by
 * dividers, numbers them, and keeps the paint-tool state of the cards in step. replaceAll is the
 * entry point: it rebuilds dataList, inserts a divider before every question but the first, fills
 * numberMap through getNumber and copies the amendment map. onBindHolder then hands each question
 * holder its ItemData, the shared settings, the amendment map and its label. The base class finds
 * rows through getQuestionIdByPosition and getPositionByQuestionId. The attach and detach
 * callbacks fill positionSet so that setPaintTools can also refresh rows that are off screen.
 */
package com.xh.acldstu.module.work.v5.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.holder.DividerBigHolder;
import com.xh.acldstu.module.work.holder.DividerPaddingHolder;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v5.adapter.holder.SubmitQuestionHolderV5;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.widget.question.api.ApiWidgetQuestion;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubmitWorkAdapterV5 extends BaseQuestionRecyclerViewAdapter {

    /**
     * Passed to every question holder in setData.
     */
    private final String workId;
    /**
     * Passed to every question holder in setData and returned by getStudentWorkId.
     */
    private final String studentWorkId;
    /**
     * Keyed by question id, refilled by replaceAll, and handed to every question holder on bind as
     * this same map instance.
     */
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps;
    private ItemListener listener;
    /**
     * Copy-on-write list: each write copies the array, and each loop over it reads the snapshot
     * taken when the loop began.
     */
    private final List<ItemEntity> dataList = new CopyOnWriteArrayList<>();
    private boolean needOptional = false;
    //是否是教材
    private boolean isWorkBookWork = false;

    /**
     * Question id to display label, written by getNumber and read in onBindHolder.
     */
    private Map<String, String> numberMap = new HashMap<>();
    private List<String> questionIds = new ArrayList<>();

    //是否能画笔 true不能
    private boolean cannotDraw = false;

    /**
     * The cannotDraw flag is fixed for the adapter's life and passed to each holder's setData.
     */
    public SubmitWorkAdapterV5(String workId, String studentWorkId, boolean cannotDraw) {
        super();
        this.mQuestionAmendMaps = new HashMap<>();
        this.workId = workId;
        this.studentWorkId = studentWorkId;
        this.cannotDraw = cannotDraw;
    }

    public void setNeedOptional(boolean b) {
        needOptional = b;
    }

    public void setWorkBookWork(boolean state) {
        isWorkBookWork = state;
    }

    public List<ItemEntity> getDataList() {
        return dataList;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only entries of type TYPE_TOPIC_QUESTION are kept. Any other entry in data, titles included,
     * is dropped.
     */
    public void replaceAll(List<ItemEntity> data, Map<String, UpdatedQuestionBean> questionAmendMaps) {
        super.clearBadQuestionMap();
        dataList.clear();
        questionIds.clear();
        if (data != null && data.size() > 0) {
            // Stops a divider from being placed before the first question. For A (no parent), B
            // (parent), C (no parent), the result is A, TYPE_DIVIDER, B, TYPE_DIVIDER_BIG, C.
            boolean isFist = true;
            for (ItemEntity itemEntity : data) {
                if (itemEntity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION) {
                    ItemData itemData = (ItemData) itemEntity.data;
                    ResourceBean questionBean = itemData.getInfo();
                    // Also rejects a null info, so entries without a ResourceBean never reach
                    // dataList.
                    if (questionBean instanceof ResourceBean) {
                        if (isFist) {
                            isFist = false;
                        } else {
                            // The divider type depends on the question that follows it: a small
                            // divider before a sub-question, a big one before a top-level
                            // question.
                            if (haveParentId(itemData.getInfo().getParentId())) {
                                dataList.add(new ItemEntity(ItemEntity.Type.TYPE_DIVIDER, null));
                            } else {
                                dataList.add(new ItemEntity(ItemEntity.Type.TYPE_DIVIDER_BIG, null));
                            }
                        }
                        dataList.add(itemEntity);
                    }
                }
            }
            // Runs on the finished list. Divider rows fail the type check in getNumber and are
            // skipped.
            getNumber(dataList);
        }
        // Values are copied into the adapter's own map, so holders that were given it earlier see
        // the new contents.
        mQuestionAmendMaps.clear();
        if (questionAmendMaps != null && questionAmendMaps.size() > 0) {
            mQuestionAmendMaps.putAll(questionAmendMaps);
        }
        notifyDataSetChanged();
    }

    /**
     * Top-level questions count 1, 2, 3. Sub-questions get "第n小题", and n restarts at 1 after each
     * top-level question. For A (top), B (sub), C (sub), D (top), E (sub) the labels are "1",
     * "第1小题", "第2小题", "2", "第1小题". The parent is read from
     * getmQuestionInfo().getParentQuestionId(), not from the getParentId used in replaceAll.
     */
    private void getNumber(List<ItemEntity> data) {
        int bigNum = 1, minNum = 1;
        for (ItemEntity itemEntity : data) {
            if (itemEntity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && itemEntity.data instanceof ItemData) {
                ResourceBean questionBean = ((ItemData) itemEntity.data).getInfo();
                if (questionBean instanceof ResourceBean) {
                    if (haveParentId(questionBean.getmQuestionInfo().getParentQuestionId())) {
                        numberMap.put(questionBean.getQuestionId(), "第" + minNum + "小题");
                        minNum += 1;
                    } else {
                        numberMap.put(questionBean.getQuestionId(), bigNum + "");
                        bigNum += 1;
                        minNum = 1;
                    }
                }
            }
        }
    }

    /**
     * Null, the empty string, "0" and "null" in any letter case (for example "NULL") all count as
     * having no parent.
     */
    public boolean haveParentId(String id) {
        return !TextUtils.isEmpty(id) && !TextUtils.equals(id, "0") && !TextUtils.equals(id.toLowerCase(), "null");
    }

    /**
     * 记录离开屏幕的position，画笔变化时需要单独刷新
     */
    private final Set<Integer> positionSet = new HashSet<>();

    @Override
    public void onViewRecycled(BaseQuestionRecyclerViewHolder holder) {
        super.onViewRecycled(holder);

        // A recycled holder is rebound on its next use, so its position no longer needs a separate
        // refresh.
        positionSet.remove(holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(BaseQuestionRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Records a row that has left the screen, so setPaintTools can rebind it later.
        positionSet.add(holder.getAdapterPosition());
    }

    @Override
    public void onViewAttachedToWindow(BaseQuestionRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The row is visible again and will be reached through the parent's children instead.
        positionSet.remove(holder.getAdapterPosition());
    }

    @Override
    protected int getItemType(int position) {
        // The view type is the enum ordinal, which onCreateHolder turns back into the enum with
        // values()[viewType].
        return dataList.get(position).type.ordinal();
    }

    @Override
    protected String getQuestionIdByPosition(int position) {
        // Returns null for out-of-range positions and for divider or title rows.
        if (position > -1 && position < dataList.size()) {
            ItemEntity it = dataList.get(position);
            if (it.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && it.data instanceof ItemData) {
                return ((ItemData) it.data).getInfo().getQuestionId();
            }
        }
        return null;
    }

    @Override
    protected Integer getPositionByQuestionId(String questionId) {
        int size = dataList.size();
        // The return type is a boxed Integer, so null stands for "not found", both for an empty
        // list and for an id that matches no row.
        if (size <= 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            ItemEntity it = dataList.get(i);
            if (it.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && it.data instanceof ItemData) {
                if (TextUtils.equals(questionId, ((ItemData) it.data).getInfo().getQuestionId())) {
                    return i;
                }
            }
        }
        return null;
    }

    @Override
    public void updateQuestionBean(QuestionBean questionBean) {
        super.updateQuestionBean(questionBean);
        if (questionBean == null) {
            return;
        }
        int size = dataList.size();
        if (size <= 0) {
            return;
        }
        String questionId = questionBean.getQuestionId();
        for (int i = 0; i < size; i++) {
            ItemEntity it = dataList.get(i);
            if (it.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && it.data instanceof ItemData) {
                final ItemData itemData = (ItemData) it.data;
                if (TextUtils.equals(questionId, itemData.getInfo().getQuestionId())) {
                    BadQuestionUpdate.updateResourceBean(itemData.getInfo(), questionBean);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected BaseQuestionRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (ItemEntity.Type.values()[viewType]) {
            case TYPE_DIVIDER: {
                return new DividerPaddingHolder(parent);
            }
            case TYPE_DIVIDER_BIG: {
                return new DividerBigHolder(parent);
            }
            case TYPE_TOPIC_TITLE: {
                return new WorkTitleHolder(parent);
            }
            case TYPE_TOPIC_QUESTION: {
                return new SubmitQuestionHolderV5(parent);
            }
        }
        return null;
    }

    @Override
    protected void onBindHolder(BaseQuestionRecyclerViewHolder holder, final int position) {
        // Divider holders need no data, so they fall through without being bound.
        final Object obj = dataList.get(position).data;
        if (holder instanceof WorkTitleHolder) {
            if (obj instanceof String) {
                ((WorkTitleHolder) holder).setTitle((String) obj);
            }
            return;
        }
        if (holder instanceof SubmitQuestionHolderV5) {
            if (obj instanceof ItemData) {
                SubmitQuestionHolderV5 h = (SubmitQuestionHolderV5) holder;
                h.setBadQuestionCallback(this);//设置答题页和解析页获取当前题目的最新数据
                h.setListener(listener);
                h.setQuestionAmendMaps(mQuestionAmendMaps);
                h.setWorkBookWork(isWorkBookWork);
                // The setters above are called on every bind, because a recycled holder may still
                // hold settings from another row.
                h.setData(workId, studentWorkId, (ItemData) obj, needOptional, cannotDraw);
                ItemData data = (ItemData) obj;
                // The label comes from numberMap and is null if the question id was never
                // numbered.
                h.setNum(numberMap.get(data.getInfo().getQuestionId()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Both ids are required. The revise state is read again from the two stores and the row is
     * redrawn only when it differs from the cached value.
     */
    public void refreshReviseState(String studentWorkId, String questionId) {
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(questionId)) {
            return;
        }
        int size = getItemCount();
        if (size <= 0) {
            return;
        }
        boolean revise = false;
        for (int i = 0; i < size; i++) {
            ItemEntity it = dataList.get(i);
            if (it.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && it.data instanceof ItemData) {
                final ItemData vo = (ItemData) it.data;
                //要通过题干id匹配
                if (TextUtils.equals(questionId, vo.getInfo().getStem().getQuestionId())) {
                    //涂鸦或笔记中有一处记录过，该题就算订正过
                    revise = ApiWidgetQuestion.Companion.getInstance().getStuDataService().isHaveRevise(studentWorkId, questionId)
                            || HandwritingBean.isHaveRevise(studentWorkId, questionId);
                    if (vo.isHaveRevise() != revise) {
                        vo.setHaveRevise(revise);
                        notifyItemChanged(i);
                    }
                    // Only the first row whose stem matches is updated.
                    break;
                }
            }
        }
    }

    @Override
    protected String getStudentWorkId() {
        return studentWorkId;
    }

    /**
     * When there is no parent reference, the whole list is rebound. Otherwise every question
     * holder among the current children gets the new tools directly and redraws its view.
     */
    public void setPaintTools(DrawType drawType, int drawTypeState, float... progress) {
        if (parent == null) {
            notifyDataSetChanged();
        } else {
            // getChildCount covers only the views currently attached to the parent, which is why
            // the rows that have left the screen are handled through positionSet below.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if (holder instanceof SubmitQuestionHolderV5) {
                    SubmitQuestionHolderV5 h = (SubmitQuestionHolderV5) holder;
                    h.setPaintTools(drawType, drawTypeState, progress);
                    h.notifyQtView();
                }
            }
        }
        // Rebinds every position recorded as detached, with the work passed to
        // CommonUtils.switchThread. The lambda returns null because that call takes a
        // value-returning function.
        CommonUtils.INSTANCE.switchThread(true, () -> {
            for (Integer position : positionSet) {
                notifyItemChanged(position);
            }
            return null;
        });
    }
}
