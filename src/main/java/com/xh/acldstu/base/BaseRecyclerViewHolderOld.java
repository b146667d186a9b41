/*
 * Abstract list-row holder that binds its child views inside the constructor. It calls bindView
 * for view type 100 and bindCustomView for any other type. It also keeps the row's data and
 * position so clicks can be reported. Subclasses fill the row in setValue, and onClick passes the
 * stored position, which stays -1 until setPosition is called, to the optional listener.
 */
package com.xh.acldstu.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public abstract class BaseRecyclerViewHolderOld<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Starts at -1, so a click before setPosition reports position -1.
     */
    public int mPosition = -1;
    protected int mViewType;
    protected final View mItemView;
    private T mData;
    private final OnListItemClickListener mItemClickListener;

    public BaseRecyclerViewHolderOld(View itemView, int viewType) {
        this(itemView, viewType, null);
    }

    public BaseRecyclerViewHolderOld(View itemView, int viewType, OnListItemClickListener listener) {
        super(itemView);
        mItemView = itemView;
        mViewType = viewType;
        mItemClickListener = listener;
        // 100 is the default view type
        if (viewType == 100) {
            bindView(itemView);
        } else {
            bindCustomView(itemView, viewType);
        }
    }

    protected abstract void bindCustomView(View itemView, int viewType);

    protected abstract void bindView(View itemView);

    public abstract void setValue(int position, T data);

    public T getData() {
        return this.mData;
    }

    public void setData(T data) {
        this.mData = data;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void onClick(View v) {
        // The two-argument constructor passes a null listener, so clicks on those holders do
        // nothing.
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onClickItem(this.mPosition, v);
        }

    }
}
