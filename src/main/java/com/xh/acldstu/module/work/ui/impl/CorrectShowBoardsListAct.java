/*
 * Shows a list of excellent-answer items above a PaintsView overlay that the list adapter drives.
 * The presenter is built from the launching intent. initView makes the screen fill the display,
 * builds the list, shows a loading dialog and requests the data. The presenter answers through
 * setData and onRefreshComplete. A quick double press of hardware key 718 advances the paints view
 * while it is visible.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.module.work.adapter.CorrectShowBoardsListAdapter;
import com.xh.acldstu.module.work.presenter.impl.CorrectShowBoardsListPresenter;
import com.xh.acldstu.module.work.ui.ICorrectShowBoardsListView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;

import java.util.List;

public class CorrectShowBoardsListAct extends BaseActivity<ICorrectShowBoardsListView, CorrectShowBoardsListPresenter> implements ICorrectShowBoardsListView, SwipeRefreshLayout.OnRefreshListener  {


    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * Created in initList and cleared in onDestroy; setData does nothing while it is null.
     */
    private CorrectShowBoardsListAdapter mAdapter = null;
    @BindView(R.id.pvPaintsView)
    PaintsView pvPaintsView;

    /**
     * Time of the last unpaired press of key 718; it is reset to 0 once a double press completes.
     */
    private long time = 0;

    /**
     * 作业id
     */
    public static final String WORK_ID = "workId";

    /**
     * 学生作业id
     */
    public static final String STUDENT_WORK_ID = "studentWorkId";

    /**
     * 上个界面传递的topicBranchNo
     */
    public static final String TOPIC_BRANCH_NO = "topicBranchNo";

    /**
     * 上个界面传递的topicId
     */
    public static final String TOPIC_ID = "topicId";

    @Override
    public CorrectShowBoardsListPresenter initPresenter() {
        AppMethodBeat.i(3666);
        CorrectShowBoardsListPresenter correctShowBoardsListPresenter = new CorrectShowBoardsListPresenter(getIntent());
        AppMethodBeat.o(3666);
        return correctShowBoardsListPresenter;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(3639);
        super.initView();
        setFillScreen(true);

        initList();
        showProgress("加载中");
        presenter.getShowBoards();
        AppMethodBeat.o(3639);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_correct_show_answer_list;
    }

    @Override
    public void initList() {
        AppMethodBeat.i(3642);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        CommonUtil.configRecyclerView(rvContent, linearLayoutManager);
        mAdapter = new CorrectShowBoardsListAdapter(this, rvContent);
        // The adapter gets the paints view as its geometry listener, which links the list rows to
        // the overlay.
        mAdapter.setGeometryViewListener(pvPaintsView);
        rvContent.setAdapter(mAdapter);
        srlRefresh.setOnRefreshListener(this);
        // The refresh listener is attached but the gesture is disabled, so a swipe cannot trigger
        // onRefresh until it is enabled again.
        srlRefresh.setEnabled(false);
        AppMethodBeat.o(3642);
    }
    @Override
    public void onRefreshComplete() {
        AppMethodBeat.i(3647);
        // srlRefresh is null once the view binding has been cleared.
        if(srlRefresh != null){
            srlRefresh.setRefreshing(false);
        }
        AppMethodBeat.o(3647);
    }

    @Override
    public void setData(List<QTExcellentQuestion> topList) {
        AppMethodBeat.i(3651);
        if(mAdapter != null){
            // Clear then append replaces the whole list, and notifyDataSetChanged redraws every
            // row.
            mAdapter.clear();
            mAdapter.appendData(topList);
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(3651);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(3655);
        if(presenter != null){
            presenter.getShowBoards();
        }
        AppMethodBeat.o(3655);
    }

    @OnClick({R.id.ivBack})
    public void onClick(View v){
        AppMethodBeat.i(3669);
        // The binder registers this handler on com.xh.widget.login.R.id.ivBack, the same id
        // compared here.
        if(v.getId() == com.xh.widget.login.R.id.ivBack){
            onBackPressed();
        }
        AppMethodBeat.o(3669);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(3673);
        super.onDestroy();
        // Drops the adapter and paints view references when the screen is destroyed.
        mAdapter = null;
        pvPaintsView = null;
        AppMethodBeat.o(3673);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppMethodBeat.i(3677);
        // Only ACTION_DOWN of key 718 is handled here, and only while the paints view is visible;
        // every such press is consumed, including the first of a pair. Example: press at 1000 ms,
        // 1000 - 0 > 500, so time = 1000; press at 1300 ms, gap 300, so time = 0 and toNextButton
        // runs. A later press stores its time again.
        if(pvPaintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN){
            //判断按键时间
            long millis = System.currentTimeMillis();
            if(millis - time > 500){
                time = millis;
            }else{
                time = 0;
                //下一步
                pvPaintsView.toNextButton();
            }
            AppMethodBeat.o(3677);
            return true;
        }else{
            // Every other key event falls through to the default dispatch.
            boolean dispatchKeyEvent = super.dispatchKeyEvent(event);
            AppMethodBeat.o(3677);
            return dispatchKeyEvent;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
