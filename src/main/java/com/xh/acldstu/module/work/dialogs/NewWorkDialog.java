/*
 * Dialog that lists new-work items in a height-capped RecyclerView, using the dialog_new_work
 * layout. The items come in through the constructor. initBodyData receives the body view, finds
 * the recycler, gives it a vertical LinearLayoutManager and hands the list to a NewWorkAdapter
 * that is created only once.
 */
package com.xh.acldstu.module.work.dialogs;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.xh.acldlib.base.BaseCustomDialog;
import com.xh.acldlib.widget.MaxHeightRecyclerView;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.work.adapter.NewWorkAdapter;

import java.util.List;

public class NewWorkDialog extends BaseCustomDialog {

    private Context context;
    private List<ItemEntity> itemEntities;
    private NewWorkAdapter newWorkAdapter;
    private MaxHeightRecyclerView mNewWorkRecycler;

    public NewWorkDialog(@NonNull Context context, List<ItemEntity> itemEntities) {
        super(context);
        this.context = context;
        this.itemEntities = itemEntities;
    }

    /**
     * Leaves itemEntities null, so the adapter shows no rows.
     */
    public NewWorkDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void initBodyData(View body) {
        mNewWorkRecycler = (MaxHeightRecyclerView) body.findViewById(R.id.newWorkRecycler);
        mNewWorkRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Reuses the existing adapter if initBodyData runs again on the same dialog.
        if (newWorkAdapter == null) {
            newWorkAdapter = new NewWorkAdapter();
        }
        newWorkAdapter.setNewWorkList(itemEntities);
        mNewWorkRecycler.setAdapter(newWorkAdapter);
        // Notifying after the list is set makes a reused adapter redraw with the current items.
        newWorkAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_new_work;
    }

}
