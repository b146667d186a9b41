/*
 * Shows a list of ClassPeriodBean items in a RecyclerView, one row per item, with each period
 * turned into a label by DataJumpUtil.periodScreening. The adapter keeps its own list of the items
 * passed in. A tap on any row hands that row's bean to the OnGradeItemClickListener, if one was
 * set.
 */
package com.xh.acldstu.module.minefragment.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.module.minefragment.bean.ClassPeriodBean;
import com.xh.acldstu.utils.DataJumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级选择适配器
 */

public class GradeChooseAdapter extends RecyclerView.Adapter<GradeChooseAdapter.GradeChooseViewHolder>{

    @NonNull
    private List<ClassPeriodBean> mPeriodList = new ArrayList<>();

    /**
     * Copies the given items into the adapter's own list, so adding or removing items in the
     * caller's list later does not change the rows. A null argument leaves the list empty.
     */
    public GradeChooseAdapter(@Nullable List<ClassPeriodBean> periodList) {
        mPeriodList.clear();
        if (periodList != null) {
            mPeriodList.addAll(periodList);
        }
    }

    private OnGradeItemClickListener mOnGradeItemClickListener;

    /**
     * Can be set before or after rows are bound, because each click reads this field when the tap
     * happens. Setting it to null turns clicks off.
     */
    public void setOnGradeItemClickListener(OnGradeItemClickListener gradeItemClickListener) {
        mOnGradeItemClickListener = gradeItemClickListener;
    }

    @Override
    public GradeChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_choose, parent, false);

        return new GradeChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GradeChooseViewHolder holder, int position) {
        holder.mTvGradeName.setText(DataJumpUtil.periodScreening(mPeriodList.get(position).getPeriod()));
    }

    @Override
    public int getItemCount() {
        return mPeriodList.size();
    }

    public class GradeChooseViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvGradeName;

        public GradeChooseViewHolder(View view) {
            super(view);
            mTvGradeName = (TextView) view.findViewById(R.id.tv_grade_name);

            // getAdapterPosition gives the row's current index, so the bean passed on matches the
            // tapped row even after this holder is reused for another position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnGradeItemClickListener != null) {
                        mOnGradeItemClickListener.onItemClick(mPeriodList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnGradeItemClickListener {
        void onItemClick(ClassPeriodBean classPeriodBean);
    }
}
