/*
 * Deprecated generic adapter that keeps its items in mDatas: the given list, or a new empty one.
 * Holders are built by view type. The NORMAL type, used for every row unless getItemViewType is
 * overridden, goes through newViewHolder with getLayoutResId; any other type goes through the
 * one-argument onCreateViewHolder. An optional item click listener and an inflater for the given
 * context are kept for subclasses.
 */
package com.xh.acldstu.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 基类
 * <p>
 * 重写 onCreateViewHolder 必须保证 上下文 和 LayoutInflater 不为 null
 */
@Deprecated
public abstract class BaseRecyclerViewAdapterOld<VH extends BaseRecyclerViewHolderOld, T>
        extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final OnListItemClickListener mItemClickListener;
    protected List<T> mDatas = null;
    /**
     * Only clear and getItem lock on it; the add methods and size reads do not.
     */
    protected final Object mLock = new Object();

    public BaseRecyclerViewAdapterOld(Context context) {
        this(context, null, null);
    }

    public BaseRecyclerViewAdapterOld(Context context, List<T> datas) {
        this(context, datas, null);
    }

    public BaseRecyclerViewAdapterOld(Context context, OnListItemClickListener listener) {
        this(context, null, listener);
    }

    public BaseRecyclerViewAdapterOld(Context context, List<T> datas, OnListItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemClickListener = listener;
        // The given list is stored as-is, so changes the caller makes to it later show in the
        // adapter.
        mDatas = (datas == null ? new ArrayList<T>() : datas);
    }

    public void setList(List<T> data) {
        // Appends to the current items rather than replacing them. Null or empty input is ignored.
        if (!Utils.isListEmpty(data) && mDatas != null) {
            mDatas.addAll(data);
        }
    }

    public List<T> getList() {
        return mDatas;
    }

    public void appendData(T data) {
        // None of the add methods notify the adapter. Callers must call a notify method themselves
        // after adding.
        if (data != null) mDatas.add(data);
    }

    public void appendData(List<T> data) {
        if (!Utils.isListEmpty(data)) mDatas.addAll(data);
    }

    public void clear() {
        synchronized (mLock) {
            if (mDatas != null) mDatas.clear();
        }
    }

    public T getItem(int position) {
        synchronized (mLock) {
            if (mDatas != null) {
                // Out-of-range positions return null instead of throwing. For example, asking for
                // position 5 in a 5-item list gives null.
                if (position >= 0 && position < mDatas.size()) return mDatas.get(position);
                else return null;
            }
            return null;
        }
    }

    public int getDataSize() {
        return (mDatas == null ? 0 : mDatas.size());
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = null;
        // Any other type returned by an overridden getItemViewType sends creation to
        // onCreateViewHolder(parent).
        if (viewType == ViewTypes.NORMAL) holder = newViewHolder(parent, getLayoutResId());
        else holder = onCreateViewHolder(parent);
        return holder;
    }

    protected abstract VH newViewHolder(ViewGroup parent, int layoutRes);

    protected abstract int getLayoutResId();

    protected abstract VH onCreateViewHolder(ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        return ViewTypes.NORMAL;
    }

    public interface ViewTypes {
        int NORMAL = 100;
    }

}
