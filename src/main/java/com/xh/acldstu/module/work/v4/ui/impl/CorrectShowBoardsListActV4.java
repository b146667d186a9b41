/*
 * Lists QTExcellentQuestion items for a student work. initView sets full screen, builds the list
 * and shows a loading message before asking the presenter for the data; the presenter is built
 * from the launch Intent, and the data comes back through setData and onRefreshComplete. The
 * swipe-to-refresh listener is wired up, but the gesture starts disabled. While the PaintsView is
 * visible, two presses of key code 718 within 500 ms move it to its next button, and every 718
 * press is consumed.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.module.work.v4.adapter.CorrectShowBoardsListAdapterV4;
import com.xh.acldstu.module.work.v4.presenter.impl.CorrectShowBoardsListPresenterV4;
import com.xh.acldstu.module.work.v4.ui.ICorrectShowBoardsListViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class CorrectShowBoardsListActV4 extends BaseActivity<ICorrectShowBoardsListViewV4, CorrectShowBoardsListPresenterV4> implements ICorrectShowBoardsListViewV4, SwipeRefreshLayout.OnRefreshListener {
    public static final String IS_NIMING = "is_niming";
    public static final String STUDENT_WORK_ID = "studentWorkId";
    public static final String WORK_ID = "workId";
    public static final String TOPIC_BRANCH_NO = "topicBranchNo";
    public static final String TOPIC_ID = "topicId";
    private CorrectShowBoardsListAdapterV4 mAdapter = null;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.pvPaintsView)
    PaintsView pvPaintsView;

    @Override
    public void initView() {
        super.initView();
        setFillScreen(true);

        // The adapter must exist before the request is made, because setData ignores data while
        // mAdapter is null.
        initList();
        showProgress("加载中");
        presenter.getShowBoards();
    }

    @Override
    public void initList() {
        CommonUtil.configRecyclerView(rvContent, new LinearLayoutManager(this));
        mAdapter = new CorrectShowBoardsListAdapterV4(this, presenter.getStudentWorkId(),
                presenter.isNiming());
        rvContent.setAdapter(mAdapter);
        srlRefresh.setOnRefreshListener(this);
        // The listener is attached but the gesture is off, so onRefresh runs only if the layout is
        // enabled elsewhere.
        srlRefresh.setEnabled(false);
    }

    @Override
    public void onRefreshComplete() {
        // This is null once the bindings are cleared, so a late callback is ignored.
        if (srlRefresh != null) {
            srlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void setData(List<QTExcellentQuestion> data) {
        // This is also null after onDestroy, so late results are dropped.
        if (mAdapter != null) {
            mAdapter.replaceAll(data);
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.getShowBoards();
        }
    }

    @Override
    public CorrectShowBoardsListPresenterV4 initPresenter() {
        return initCorrectShowBoardsListPresenter();
    }

    public CorrectShowBoardsListPresenterV4 initCorrectShowBoardsListPresenter() {
        return new CorrectShowBoardsListPresenterV4( getIntent());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_correct_show_answer_list;
    }

    /**
     * The back button id comes from the login widget module's R class, not from this app's.
     */
    @OnClick({com.xh.widget.login.R.id.ivBack})
    public void onClick(View v) {
        if (v.getId() == com.xh.widget.login.R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        pvPaintsView = null;
    }

    /**
     * Time of the first press in a pending pair; 0 means no press is pending.
     */
    private long time = 0L;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //画板可见时，500ms内两次按下按键718则切到下一个按钮
        if (pvPaintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            // Example: a press at t=1000 stores 1000. A press at t=1300 gives 300, which is not
            // over 500, so toNextButton runs and time resets to 0, and a press at t=1400 is then a
            // new first press. A second press at t=1600 instead would give 600 and start a new
            // pair.
            if (now - time > 500) {
                time = now;
            } else {
                time = 0;
                //执行pvPaintsView的next方法
                pvPaintsView.toNextButton();
            }
            // Every matching press is consumed, including the first of a pair, so it never reaches
            // default key handling.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
