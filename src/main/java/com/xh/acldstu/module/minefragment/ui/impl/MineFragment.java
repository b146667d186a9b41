/*
 * The mine tab: it shows the name and school of the student logged in on the platform. It opens
 * the user info, settings and readme screens, and logs out by ending the app. initView reads the
 * user once from the platform's user data, and onClick dispatches on the clicked view's id.
 */
package com.xh.acldstu.module.minefragment.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.widget.CircleImageView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.pribelio.component.base.widget.flowlayout.FlowLayout;

/**
 * 我的：个人信息、设置、关于与退出
 */
public class MineFragment extends BaseFragment {

    CircleImageView moreMyAvatar;
    TextView tvMyName;
    FlowLayout flowClassView;
    TextView tvMySchoolName;
    TextView tvMySchooxt;
    TextView setTitle;
    ImageView ivAboutBg;
    TextView aboutTitle;
    LinearLayout moreContentLayout;
    RelativeLayout rvUserInfo;
    ImageView imageView;
    RelativeLayout rvSet;
    RelativeLayout rvAbout;
    RelativeLayout rlLogout;
    Button bntOcrProof;

    @Override
    public XhBasePresenter initPresenter() {
        // This page runs without a presenter; initView and onClick read data and start screens
        // directly.
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // The base class's view setup runs before the views are filled.
        super.initView();
        // 平台登录的学生
        CPVDUser user = CPVDUserData.getUser(getContext());
        // With no platform user, the name and school views keep whatever text the layout gives
        // them.
        if (user != null) {
            tvMyName.setText(user.getUsername());
            tvMySchoolName.setText(user.getSchoolName());
        }
        // The user-info row is handled by this listener rather than by onClick.
        rvUserInfo.setOnClickListener(v -> startActivity(new Intent(getActivity(), UserInfoActivity.class)));
    }

    public void onClick(View view) {
        // Compares the view id against the set, about and logout rows; any other id does nothing.
        int id = view.getId();
        if (id == R.id.rv_set) {
            startActivity(new Intent(getActivity(), SettingAct.class));
        } else if (id == R.id.rv_about) {
            // The readme is opened with the MINE type through the route manager.
            RouteManager.toReadme(getActivity(), Constants.ReadmeType.MINE);
        } else if (id == R.id.rlLogout) {
            // 登录由平台管理：退出即结束应用
            XhStuApplication.getXhApplication().exitApp();
        }
    }
}
