/*
 * Lists showcase entries of type QTExcellentQuestion for one student work, and each row is drawn
 * by a CorrectShowBoardsListViewHolderV4. replaceAll clears the base class's bad-question map and
 * the list before loading new entries and redrawing. The adapter registers itself as each holder's
 * exhibition callback. An image tap inside a row therefore comes back to onClickReviewImage, which
 * opens the image review screen with the tapped index and the image list.
 */
package com.xh.acldstu.module.work.v4.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.xh.acldlib.image.ReviewImageAct;
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.work.v4.adapter.holder.CorrectShowBoardsListViewHolderV4;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.widget.question.view.qtstem.YzyExhibitionLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <b>功能描述：</b>展板Adapter
 */
public class CorrectShowBoardsListAdapterV4 extends BaseQuestionRecyclerViewAdapter implements YzyExhibitionLayout.OnExhibitionViewCallback {
    private final List<QTExcellentQuestion> dataList;
    private final String studentWorkId;
    /**
     * Needed to launch the image review screen; when it is null, image taps do nothing.
     */
    private final Context mContext;
    private final boolean niming;

    public CorrectShowBoardsListAdapterV4(Context context, String studentWorkId, boolean niming) {
        this.dataList = new CopyOnWriteArrayList<>();
        this.studentWorkId = studentWorkId;
        this.mContext = context;
        this.niming = niming;
    }

    public void replaceAll(List<QTExcellentQuestion> data) {
        super.clearBadQuestionMap();
        dataList.clear();
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClickReviewImage(int imageIndex, List<String> mImgList) {
        if (mContext != null) {
            ReviewImageAct.Companion.toReviewImage(mContext, imageIndex, mImgList);
        }
    }

    @Override
    protected BaseQuestionRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same holder class.
        return new CorrectShowBoardsListViewHolderV4(parent);
    }

    @Override
    protected void onBindHolder(BaseQuestionRecyclerViewHolder holder, int position) {
        if (holder instanceof CorrectShowBoardsListViewHolderV4) {
            CorrectShowBoardsListViewHolderV4 mHolder = (CorrectShowBoardsListViewHolderV4) holder;
            mHolder.setOnExhibitionViewCallback(this);
            QTExcellentQuestion mEntity = dataList.get(position);
            // With niming set, every entry whose answer result type is not 1 has its student name
            // overwritten with a fixed placeholder on the entity itself. The change stays in
            // dataList and repeats on each rebind.
            if (niming && mEntity.getExcellentData().getAnswerResultType() != 1) {
                mEntity.getExcellentData().setStuName("匿名同学");
            }
            mHolder.setData(mEntity);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Nullable
    @Override
    public Integer getPositionByQuestionId(String questionId) {
        // Returns null for every id, so a lookup by question id finds no row in this list.
        return null;
    }

    @Override
    protected String getQuestionIdByPosition(int position) {
        return null;
    }

    @Override
    protected String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public void updateQuestionBean(QuestionBean questionBean) {

    }
}
