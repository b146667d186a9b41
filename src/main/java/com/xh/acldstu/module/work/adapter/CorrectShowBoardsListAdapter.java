/*
 * Lists students' marked answers as cards, each bound to a QTExcellentQuestion and carrying a
 * handwriting view whose pen settings the adapter keeps in step. setPaintTools stores the pen type
 * and action and pushes them straight to the holders now shown in the RecyclerView. It also
 * requests a rebind of positions whose views were detached, while onBindViewHolder applies the
 * stored settings to each holder it binds. Holders are built in newViewHolder from the item
 * layout, and image taps inside a card come back through onClickReviewImage to open the image
 * review screen.
 */
package com.xh.acldstu.module.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.image.ReviewImageAct;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewAdapterOld;
import com.xh.acldstu.module.work.holder.CorrectShowBoardsListViewHolder;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.widget.question.view.qtstem.YzyExhibitionLayout;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description: 教师批阅后展示的学生答题结果列表
 */
public class CorrectShowBoardsListAdapter extends BaseRecyclerViewAdapterOld<CorrectShowBoardsListViewHolder,
        QTExcellentQuestion>
        implements YzyExhibitionLayout.OnExhibitionViewCallback{

    /**
     * Adapter positions of holders that are detached from the window but not yet recycled or
     * reattached. setPaintTools notifies these so they pick up new pen settings.
     */
    private final Set<Integer> positionSet = new HashSet<>();
    /**
     * Needed so setPaintTools can reach the holders currently on screen.
     */
    private final RecyclerView mRecyclerView;
    /**
     * The pen starts as curve drawing with action type 0 until setPaintTools is called.
     */
    private DrawType mDrawType = DrawType.CURVE;
    private int actionType = 0;

    private HandWritingView.IGeometryViewListener mGeometryViewListener;

    public CorrectShowBoardsListAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        AppMethodBeat.i(2458);
        mRecyclerView = recyclerView;
        AppMethodBeat.o(2458);
    }

    public void setGeometryViewListener(HandWritingView.IGeometryViewListener geometryViewListener) {
        mGeometryViewListener = geometryViewListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_correct_show_answer;
    }

    @Override
    public void onClickReviewImage(int index, List<String> paths) {
        AppMethodBeat.i(2459);
        // Opens the review screen at the tapped index within the given image paths; nothing
        // happens when there is no context.
        if(mContext != null){
            ReviewImageAct.Companion.toReviewImage(mContext, index, paths);
        }
        AppMethodBeat.o(2459);
    }

    /**更改画笔*/
    public void setPaintTools(DrawType drawType, int actionType){
        AppMethodBeat.i(2461);
        this.mDrawType = drawType;
        this.actionType = actionType;
        if(mRecyclerView != null){
            // The child views belong to attached holders, and updating them directly changes the
            // pen without a rebind.
            int count = mRecyclerView.getChildCount();
            for(int i=0; i<count; i++){
                View view = mRecyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if(holder instanceof CorrectShowBoardsListViewHolder){
                    CorrectShowBoardsListViewHolder castHolder = (CorrectShowBoardsListViewHolder)holder;
                    castHolder.setPaintTools(mDrawType, actionType);
                }
            }
        }

        // Detached holders are not children of the RecyclerView, so they are refreshed by
        // notifying their positions, and onBindViewHolder then applies the stored pen.
        for (Integer position : positionSet){
            notifyItemChanged(position);
        }
        AppMethodBeat.o(2461);
    }

    @Override
    public void clear() {
        AppMethodBeat.i(2462);
        // Tracked positions are dropped along with the data, since they would no longer refer to
        // the same items.
        positionSet.clear();
        super.clear();
        AppMethodBeat.o(2462);
    }

    @Override
    protected CorrectShowBoardsListViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected CorrectShowBoardsListViewHolder newViewHolder(ViewGroup parent, int layoutResId) {
        AppMethodBeat.i(2463);
        View view = mInflater.inflate(layoutResId, parent, false);
        CorrectShowBoardsListViewHolder holder = new CorrectShowBoardsListViewHolder(view, 100);
        AppMethodBeat.o(2463);
        return holder;
    }

    @Override
    public void onBindViewHolder(CorrectShowBoardsListViewHolder holder, int position) {
        AppMethodBeat.i(2465);
        holder.setGeometryViewListener(mGeometryViewListener);
        holder.setOnExhibitionViewCallback(this);
        holder.setValue(position, getItem(position));
        // The stored pen is applied on every bind, so any holder rebound after setPaintTools shows
        // the new tool.
        holder.setPaintTools(mDrawType, actionType);
        AppMethodBeat.o(2465);
    }

    @Override
    public void onViewRecycled(CorrectShowBoardsListViewHolder holder) {
        AppMethodBeat.i(2466);
        super.onViewRecycled(holder);
        // A recycled holder will be fully rebound before it is shown again, so its position need
        // not be tracked.
        positionSet.remove(holder.getAdapterPosition());
        AppMethodBeat.o(2466);
    }

    @Override
    public void onViewDetachedFromWindow(CorrectShowBoardsListViewHolder holder) {
        AppMethodBeat.i(2467);
        super.onViewDetachedFromWindow(holder);
        // A holder leaving the screen is no longer reached by the child loop in setPaintTools, so
        // its position is recorded for notification.
        positionSet.add(holder.getAdapterPosition());
        AppMethodBeat.o(2467);
    }

    @Override
    public void onViewAttachedToWindow(CorrectShowBoardsListViewHolder holder) {
        AppMethodBeat.i(2468);
        super.onViewAttachedToWindow(holder);
        // Once reattached, the holder is a child again and is updated by the loop, so tracking
        // stops.
        positionSet.remove(holder.getAdapterPosition());
        AppMethodBeat.o(2468);
    }

}
