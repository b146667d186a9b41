/*
 * Backs a RecyclerView with a flat list of WorkList rows. Rows whose isRefreshItem() is true
 * render as a time header, and all other rows render as work cards through WorkListViewHolder.
 * getItemViewType picks the type, so onCreateViewHolder and onBindViewHolder must treat the same
 * two codes alike. setNewData replaces the adapter's own list and redraws everything, while
 * refreshItem redraws only the rows whose content URL matches.
 */
package com.xh.acldstu.module.homework.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.holder.WorkListViewHolder;
import com.xh.acldstu.module.work.listener.OnWorkListClickListener;
import com.xh.acldstu.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UnFinishWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: ITEM_TIME for refresh-marker rows, ITEM_WORK
     * for every other row.
     */
    private static final int ITEM_TIME = 1;
    private static final int ITEM_WORK = 2;

    /**
     * Created once in the constructor and never reassigned, so setNewData fills this same list in
     * place and getLists always hands out the live instance.
     */
    private List<WorkList> lists;
    private OnWorkListClickListener onWorkClickListener;
    private BasePresenter<?> presenter;

    public UnFinishWorkAdapter() {
        lists = new ArrayList<>();
    }

    /**
     * Every WorkListViewHolder built later gets this listener and presenter; the no-argument
     * constructor leaves both null.
     */
    public UnFinishWorkAdapter(OnWorkListClickListener onWorkClickListener, BasePresenter<?> presenter) {
        this();
        this.onWorkClickListener = onWorkClickListener;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the row's refresh flag, so one list can mix headers and cards
        // in any order.
        if (lists.get(position).isRefreshItem()) {
            return ITEM_TIME;
        }
        return ITEM_WORK;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // Falls through to null for any code other than the two that getItemViewType produces.
        switch (i) {
            case ITEM_WORK:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_work_list, viewGroup, false);
                return new WorkListViewHolder(view, onWorkClickListener, null, presenter);
            case ITEM_TIME:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_unfinish_homework, viewGroup, false);
                return new HeaderHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == ITEM_WORK) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            // The first card gets a 16dp top and bottom margin; later cards get only the bottom
            // one, so neighbouring cards are separated by a single 16dp gap.
            if (i == 0) {
                layoutParams.topMargin = (int) XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.dp_16);
                layoutParams.bottomMargin = (int) XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.dp_16);
            } else {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = (int) XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.dp_16);
            }
            ((WorkListViewHolder) viewHolder).bindData(lists.get(i));
        } else {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) headerHolder.itemView.getLayoutParams();
            // A header at position 0 sits flush; later headers use a -16dp top margin, which
            // cancels the 16dp bottom margin of the card above (16 + -16 = 0 gap).
            if (i == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = -(int) XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.dp_16);
            }
            headerHolder.itemView.setLayoutParams(layoutParams);
            // Shows the row's refreshTime, formatted by TimeUtil relative to the current time,
            // followed by the fixed suffix.
            headerHolder.tvTime.setText(String.format("%s看到这里", TimeUtil.getTimeByCurrentTime(lists.get(i).getRefreshTime())));
        }
    }

    /**
     * Holds the header row and looks up its time TextView once, at construction.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView tvTime;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);

        }
    }

    public void refreshItem(String contentUrl) {
        // Does nothing when the URL is empty or the adapter holds no rows.
        if (TextUtils.isEmpty(contentUrl) || Utils.isListEmpty(lists)) {
            return;
        }

        // Keeps scanning after the first hit, so every row with the same content URL is redrawn.
        for (int i = 0, len = lists.size(); i < len; i++) {
            if (TextUtils.equals(lists.get(i).getContentUrl(), contentUrl)) {
                notifyItemChanged(i);
            }
        }
    }

    public void setNewData(List<WorkList> lists) {
        // If the caller passes the adapter's own list (for example from getLists), it is copied
        // first; otherwise clear() would empty the source before addAll runs.
        if (lists == this.lists) {
            lists = new ArrayList<>(lists);
        }
        this.lists.clear();
        // A null or empty input still clears the old rows and notifies, leaving the list blank.
        if (Utils.isListEmpty(lists)) {
            notifyDataSetChanged();
            return;
        }
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<WorkList> getLists() {
        return lists;
    }
}
