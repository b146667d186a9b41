/*
 * Shows a read-only RecyclerView of title rows and question rows, choosing each row's holder by
 * the ordinal of the entry's ItemEntity type. Callers register listeners through the setters and
 * load rows, the work id and the map of updated questions through replaceAll. Binding then hands
 * those listeners, the map and the work id to each question holder. Rows and map entries are
 * copied into the adapter's own collections, so later changes to the caller's collections have no
 * effect until the next replaceAll. AppMethodBeat.i/o pairs wrap methods for trace timing.
 */
package com.xh.acldstu.module.work.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.holder.WorkTopicHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrowseWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * the scene type
     */
    private static final int SCENE_TYPE = 0;
    /**
     * Set only by replaceAll and passed to every question holder at bind time.
     */
    private String workId;
    private WorkTopicHolder.OnClickQtViewListener onClickQTViewListener;
    private WorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener;
    private OnStemImgClickListener mOnStemImgClickListener;
    /** the data list */
    private final List<ItemEntity> dataList;
    private WorkTopicHolder.OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    /**
     * The same map object is handed to every question holder on bind; replaceAll clears and
     * refills it in place instead of replacing it.
     */
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps;

    public BrowseWorkAdapter(){
        super();
        AppMethodBeat.i(2441);
        // A copy-on-write list: each clear or addAll builds a new internal array, while reads use
        // the current array without locking.
        dataList = new CopyOnWriteArrayList<>();
        mQuestionAmendMaps = new HashMap<>();
        AppMethodBeat.o(2441);
    }

    /**
     * 更新所有
     *
     * @param dataList 需要绑定的数据
     */
    public void replaceAll(List<ItemEntity> dataList, String workId, Map<String, UpdatedQuestionBean> maps) {
        AppMethodBeat.i(2444);
        this.workId = workId;
        // The list is cleared even for null or empty input, so passing null empties the view.
        this.dataList.clear();
        if (null != dataList && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        mQuestionAmendMaps.clear();
        if (null != maps && maps.size() > 0) {
            mQuestionAmendMaps.putAll(maps);
        }
        // A full refresh follows because both the rows and the map have been replaced, and row
        // count and types may all have changed.
        notifyDataSetChanged();
        AppMethodBeat.o(2444);
    }


    @Override
    public int getItemViewType(int position) {
        AppMethodBeat.i(2452);
        // The view type is the enum ordinal, and onCreateViewHolder maps it back with
        // values()[viewType], so both rely on the same ItemEntity.Type order.
        int type = dataList.get(position).type.ordinal();
        AppMethodBeat.o(2452);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(2453);
        ItemEntity.Type type = ItemEntity.Type.values()[viewType];
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case TYPE_TOPIC_TITLE:
                holder = new WorkTitleHolder(parent);
                break;
            case TYPE_TOPIC_QUESTION:
                holder = new WorkTopicHolder(parent);
                break;
            default:
                break;
        }
        AppMethodBeat.o(2453);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(2455);
        ItemEntity entity = dataList.get(position);
        Object data = entity.data;
        // A row binds only when the holder class and the data type match: a title row needs String
        // data and a question row needs WorkTopicBean. Otherwise the holder is left unchanged.
        if(holder instanceof WorkTitleHolder && data instanceof String){
            WorkTitleHolder workTitleHolder = (WorkTitleHolder) holder;
            workTitleHolder.setTitle((String) data);
        }else if(holder instanceof WorkTopicHolder && data instanceof WorkTopicBean){
            WorkTopicHolder workTopicHolder = (WorkTopicHolder) holder;
            // Listeners are applied on every bind, so recycled holders get the current ones. A
            // listener set after a row is bound reaches that row only on its next bind.
            workTopicHolder.setOnClickQTViewListener(onClickQTViewListener);
            workTopicHolder.setOnShowListeningPlayerListener(onShowListeningPlayerListener);
            workTopicHolder.setOnStemImgClickListener(mOnStemImgClickListener);
            workTopicHolder.setOnBadQuestionAmendListener(onBadQuestionAmendListener);
            workTopicHolder.setQuestionAmendMaps(mQuestionAmendMaps);
            // Every question row gets the same fixed scene value.
            workTopicHolder.setData(workId, (WorkTopicBean) data, SCENE_TYPE);
        }
        AppMethodBeat.o(2455);
    }


    @Override
    public int getItemCount() {
        AppMethodBeat.i(2456);
        int count = dataList.size();
        AppMethodBeat.o(2456);
        return count;
    }


    public void setOnClickQTViewListener(WorkTopicHolder.OnClickQtViewListener onClickQTViewListener) {
        this.onClickQTViewListener = onClickQTViewListener;
    }

    public void setOnShowListeningPlayerListener(WorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    /**设置监听*/
    public void setOnStemImgClickListener(OnStemImgClickListener listener){
        this.mOnStemImgClickListener = listener;
    }

    public void setOnBadQuestionAmendListener(WorkTopicHolder.OnBadQuestionAmendListener onBadQuestionAmendListener) {
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
    }
}
