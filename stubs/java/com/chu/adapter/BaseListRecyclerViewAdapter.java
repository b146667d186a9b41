/*
 * Stand-in for com.chu.adapter's BaseListRecyclerViewAdapter (a list adapter library that no
 * registry serves): a RecyclerView adapter over a list, whose holders come from getViewHolder and
 * report clicks on their views to one listener.
 */
package com.chu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.adapter.viewholder.BaseRecyclerViewHolder;

import java.util.List;

public abstract class BaseListRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {
    protected Context context;
    /** The RecyclerView that the next holder is made for. */
    protected ViewGroup parent;
    private List<T> list;
    private OnItemChildViewClickListener<T> onItemChildViewClickListener;

    public interface OnItemChildViewClickListener<T> {
        void onItemChildViewClick(View view, int position, int viewType, T data);
    }

    public BaseListRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseRecyclerViewHolder<T> getViewHolder(int viewType);

    @NonNull
    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        BaseRecyclerViewHolder<T> holder = getViewHolder(viewType);
        holder.setOnItemChildViewClickListener((view, position, type, data) -> {
            if (onItemChildViewClickListener != null) {
                onItemChildViewClickListener.onItemChildViewClick(view, position, type, data);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener<T> listener) {
        onItemChildViewClickListener = listener;
    }
}
