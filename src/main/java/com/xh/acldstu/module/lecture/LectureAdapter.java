/*
 * Shows LectureBean items in a RecyclerView using LectureViewHolder rows, each given the
 * wrong-question flag and the item click listener. New rows go through newViewHolder, which
 * inflates the layout whose id arrives as viewType. Rows are filled by passing the position and
 * its item to the holder's setValue.
 */
package com.xh.acldstu.module.lecture;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewAdapterOld;
import com.xh.acldstu.base.BaseRecyclerViewHolderOld;
import com.xh.acldstu.base.OnListItemClickListener;
import com.xh.acldstu.bean.LectureBean;

import java.util.List;

public class LectureAdapter extends BaseRecyclerViewAdapterOld {
    /**
     * Passed to every holder at creation; the list-taking constructor always sets it false.
     */
    private final boolean isWrongTiku;

    @Override
    protected BaseRecyclerViewHolderOld onCreateViewHolder(ViewGroup parent) {
        AppMethodBeat.i(4550);
        LectureViewHolder createLectureViewHolder = createLectureViewHolder(parent);
        AppMethodBeat.o(4550);
        return createLectureViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(4552);
        // Casts to LectureViewHolder to reach the typed overload below; a holder of any other type
        // throws ClassCastException.
        onBindViewHolder((LectureViewHolder) holder, position);
        AppMethodBeat.o(4552);
    }

    public LectureAdapter(Context context, boolean isWrongTiku, OnListItemClickListener onListItemClickListener) {
        super(context, onListItemClickListener);
        this.isWrongTiku = isWrongTiku;
    }

    public LectureAdapter(Context context, List list, OnListItemClickListener onListItemClickListener) {
        super(context, list, onListItemClickListener);
        isWrongTiku = false;
    }

    protected LectureViewHolder newLectureViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(4544);
        // viewType is used directly as the layout resource id; attachToRoot is false, so parent
        // only supplies layout params and RecyclerView adds the row itself.
        LectureViewHolder lectureViewHolder = new LectureViewHolder(isWrongTiku, mInflater.inflate(viewType, parent, false), 100, mItemClickListener);
        AppMethodBeat.o(4544);
        return lectureViewHolder;
    }

    public void onBindViewHolder(LectureViewHolder holder, int position) {
        AppMethodBeat.i(4547);
        // The item from getItem is cast to LectureBean, so the backing list must hold only
        // LectureBean objects or binding throws.
        holder.setValue(position, (LectureBean) getItem(position));
        AppMethodBeat.o(4547);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_for_dialog_lecture;
    }

    protected LectureViewHolder createLectureViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected BaseRecyclerViewHolderOld newViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(4548);
        LectureViewHolder newLectureViewHolder = newLectureViewHolder(parent, viewType);
        AppMethodBeat.o(4548);
        return newLectureViewHolder;
    }
}
