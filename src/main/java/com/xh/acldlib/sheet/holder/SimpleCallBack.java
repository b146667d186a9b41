/*
 * Supplies RecyclerView's DiffUtil with sizes and identity checks for an old and a new list of
 * ItemBean. Two items count as the same when their getType values match and their getData objects
 * have the same runtime class. Contents are never reported equal.
 */
package com.xh.acldlib.sheet.holder;

import androidx.recyclerview.widget.DiffUtil;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.sheet.bean.ItemBean;

import java.util.List;

public class SimpleCallBack extends DiffUtil.Callback {
    private List<ItemBean> oldLists;
    private List<ItemBean> newLists;

    public SimpleCallBack(List<ItemBean> oldData, List<ItemBean> newData) {
        this.oldLists = oldData;
        this.newLists = newData;
    }

    @Override
    public int getOldListSize() {
        AppMethodBeat.i(100509);
        // A null list counts as size 0, so DiffUtil sees an empty side.
        int result = oldLists == null ? 0 : oldLists.size();
        AppMethodBeat.o(100509);
        return result;
    }

    @Override
    public int getNewListSize() {
        AppMethodBeat.i(100510);
        int result = newLists == null ? 0 : newLists.size();
        AppMethodBeat.o(100510);
        return result;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AppMethodBeat.i(100512);
        if (oldLists.get(oldItemPosition).getType() ==
                newLists.get(newItemPosition).getType() &&
                oldLists.get(oldItemPosition).getData().getClass().equals(newLists.get(newItemPosition).getData().getClass())) {
            AppMethodBeat.o(100512);
            return true;
        }
        AppMethodBeat.o(100512);
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Always false, so DiffUtil reports each matched pair as changed and the adapter rebinds
        // it.
        return false;
    }


}
