/*
 * Stand-in for com.chu.adapter's BaseRecyclerViewHolder (a list adapter library that no registry
 * serves): inflates layoutId() into its item view, then sets its listeners; update shows an item.
 */
package com.chu.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chu.adapter.BaseListRecyclerViewAdapter;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;
    private BaseListRecyclerViewAdapter.OnItemChildViewClickListener<T> listener;

    public BaseRecyclerViewHolder(Context context, ViewGroup parent) {
        super(new FrameLayout(context));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutId(), (ViewGroup) itemView, true);
        initListener();
    }

    public abstract int layoutId();

    public void initListener() {
    }

    public abstract void update(T data);

    public void setOnItemChildViewClickListener(BaseListRecyclerViewAdapter.OnItemChildViewClickListener<T> listener) {
        this.listener = listener;
    }

    public void bind(T data) {
        this.data = data;
        update(data);
    }

    protected void onItemChildViewClick(View view, int viewType) {
        if (listener != null) {
            listener.onItemChildViewClick(view, getAdapterPosition(), viewType, data);
        }
    }
}
