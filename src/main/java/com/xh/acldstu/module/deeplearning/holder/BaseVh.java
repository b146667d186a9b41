/*
 * Caches child views by id: the first getView call for an id finds the view with findViewById and
 * stores it, and an id whose lookup found nothing is searched again on each later call.
 */
package com.xh.acldstu.module.deeplearning.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseVh extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseVh(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(Integer id){
        if (views.get(id) == null){
            views.put(id,itemView.findViewById(id));
        }
        return (T) views.get(id);
    }
}
