/*
 * Shows the user's profile header (name, avatar, school, grade, class, enrolment year) and a
 * collapsible list of all their schools. initView wires the SchoolAdapter to mUserInfos and then
 * asks the presenter to load. The presenter answers by calling setUserInfo with every stored
 * entry. setUserInfo fills the header from the selected entry and refreshes the shared list.
 * Tapping a school in the list updates the header through mOnItemClickListener, and tapping the
 * school row shows or hides the list.
 */
package com.xh.acldstu.module.minefragment.ui.impl;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.UserInfo;
import com.xh.acldstu.module.minefragment.adapter.SchoolAdapter;
import com.xh.acldstu.module.minefragment.presenter.impl.UserInfoPresenter;
import com.xh.acldstu.module.minefragment.ui.IUserInfoView;
import com.xh.acldstu.utils.DataJumpUtil;
import com.xh.acldstu.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity<IUserInfoView, UserInfoPresenter> implements IUserInfoView {

    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.layout_back)
    LinearLayout layoutBack;

    @Bind(R.id.my_avatar)
    CircleImageView myAvatar;
    @Bind(R.id.tv_userName)
    TextView tvUserName;
    @Bind(R.id.tv_school_name)
    TextView tvSchoolName;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tv_className)
    TextView tvClassName;
    @Bind(R.id.tv_school_year)
    TextView tvSchoolYear;
    @Bind(R.id.iv_school_unfold)
    ImageView ivSchoolUnfold;

    @Bind(R.id.recycler_view_school)
    RecyclerView recyclerViewSchool;
    /**
     * The same list object the SchoolAdapter draws from. It is only ever refilled in place, never
     * replaced, so the adapter keeps seeing its contents.
     */
    private List<UserInfo> mUserInfos = new ArrayList();


    // 切换学校
    private SchoolAdapter.OnItemClickListener mOnItemClickListener = new SchoolAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(UserInfo userInfo) {
            tvSchoolName.setText(userInfo.getSchoolName());
            tvSchoolYear.setText(userInfo.getEnrollYear() == 0 ? "" : userInfo.getEnrollYear() + "级");
            tvGrade.setText(DataJumpUtil.gradeString(userInfo.getGrade()));
            tvClassName.setText(userInfo.getName());
        }
    };

    private SchoolAdapter mSchoolAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerViewSchool.setLayoutManager(new LinearLayoutManager(this));
        mSchoolAdapter = new SchoolAdapter(this, mUserInfos);
        recyclerViewSchool.setAdapter(mSchoolAdapter);
        mSchoolAdapter.setOnItemClickListener(mOnItemClickListener);

        // Must run after the adapter is created, because the presenter calls setUserInfo straight
        // away and that method uses mSchoolAdapter.
        presenter.getUserInfo();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void setUserInfo(@NonNull List<UserInfo> userInfo) {
        // 取已选中的学校，没有则默认选中第一个
        UserInfo userInfo1 = null;
        for (UserInfo userInfo2 : userInfo) {
            if (userInfo2.isSelected()) {
                userInfo1 = userInfo2;
                break;
            }
        }
        // When no entry is selected, the first one is marked selected in memory so the list draws
        // it green; it is not saved here.
        if (userInfo1 == null && !Utils.isListEmpty(userInfo)) {
            userInfo1 = userInfo.get(0);
            userInfo1.setSelected(1);
        }
        if (userInfo1 != null) {
            tvUserName.setText(userInfo1.getUserName());
            Glide.with(this).load(userInfo1.getAvatar()).placeholder(R.mipmap.ic_my_avatar).dontAnimate().into(myAvatar);
            tvClassName.setText(userInfo1.getName());
            tvSchoolName.setText(userInfo1.getSchoolName());
            // A grade of 0 leaves the grade and year text as they were.
            if (userInfo1.getGrade() != 0) {
                tvGrade.setText(DataJumpUtil.gradeString(userInfo1.getGrade()));
                tvSchoolYear.setText(userInfo1.getEnrollYear() == 0 ? "" : userInfo1.getEnrollYear() + "级");
            }
        }
        // An empty result keeps the previous list on screen instead of clearing it.
        if (!Utils.isListEmpty(userInfo)) {
            mUserInfos.clear();
            mUserInfos.addAll(userInfo);
            mSchoolAdapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.layout_back, R.id.layout_school_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:    //  返回
                finish();
                break;

            case R.id.layout_school_item:   //  学校年级班级
                // The presenter's flag is true while the list is shown. Each tap flips the flag
                // together with the arrow icon and the list's visibility.
                if (presenter.getType()) {
                    ivSchoolUnfold.setImageResource(R.mipmap.ic_my_unfold);
                    recyclerViewSchool.setVisibility(View.GONE);
                    presenter.setType(false);
                } else {
                    ivSchoolUnfold.setImageResource(R.mipmap.ic_my_withdraw);
                    recyclerViewSchool.setVisibility(View.VISIBLE);
                    presenter.setType(true);
                }
                break;
        }
    }
}
