/*
 * Lists a user's schools with their enrolment year as RecyclerView rows, drawing the selected
 * entry in green and the rest in gray. Tapping a row makes it the only selected entry and redraws
 * all rows. It then saves the whole list through DBUtil's user info service and tells the
 * OnItemClickListener. The adapter works on the caller's list object itself rather than a copy, so
 * the owner can change that list and call notifyDataSetChanged to refresh the rows.
 */
package com.xh.acldstu.module.minefragment.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.bean.UserInfo;
import com.xh.acldstu.common.db.DBUtil;

import java.util.List;

/**
 * 学校相关信息
 */

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.GradeViewHolder> {

    /**
     * The caller's list, shared and not copied. It may be null, which getItemCount treats as no
     * rows.
     */
    private List<UserInfo> mUserInfoList;
    private Context mContext;

    public SchoolAdapter(Context context, List<UserInfo> userInfoList) {
        mContext = context;
        mUserInfoList = userInfoList;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school, parent, false);

        return new GradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GradeViewHolder holder, final int position) {
        final UserInfo userInfo = mUserInfoList.get(position);
        holder.tvSchoolName.setText(userInfo.getSchoolName());
        // An unknown enrolment year (0) shows no year.
        holder.tvSchoolYear.setText(userInfo.getEnrollYear() == 0 ? "" : userInfo.getEnrollYear() + "级");
        // Only a selected value of exactly 1 counts as selected; any other value is drawn gray.
        if (mUserInfoList.get(position).getSelected() == 1) {
            holder.tvSchoolName.setTextColor(mContext.getResources().getColor(R.color.color_34c18c));
            holder.tvSchoolYear.setTextColor(mContext.getResources().getColor(R.color.color_34c18c));
        } else {
            holder.tvSchoolName.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.tvSchoolYear.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves exactly one entry selected. For example, with three schools and the
                // second one tapped, the flags become 0, 1, 0.
                for (int i = 0; i < mUserInfoList.size(); i++) {
                     UserInfo userInfo = mUserInfoList.get(i);
                    if (position == i) {
                        userInfo.setSelected(1);
                    } else {
                        userInfo.setSelected(0);
                    }
                }
                // The whole list is redrawn because the previously selected row, wherever it is,
                // must turn gray too.
                notifyDataSetChanged();
                // Saves every entry, not just the tapped one, so the cleared flags on the other
                // schools are stored as well.
                DBUtil.getUserInfoService().insertOrUpdate(mUserInfoList);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mUserInfoList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mUserInfoList == null ? 0 : mUserInfoList.size();
    }

    class GradeViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSchoolName;
        private TextView tvSchoolYear;
        private LinearLayout itemLayout;

        GradeViewHolder(View view) {
            super(view);
            tvSchoolName = (TextView) view.findViewById(R.id.tv_school_name);
            itemLayout = (LinearLayout) view.findViewById(R.id.layout_item);
            tvSchoolYear = (TextView) view.findViewById(R.id.tv_school_year);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(UserInfo userInfo);
    }
}
