/*
 * Shows a homework's questions in a list and returns the tapped question's id to whoever started
 * it for a result. The presenter is built from the launching Intent. initView configures the
 * RecyclerView and its adapter, then calls presenter.onLoad; setTitle and setDataList are the
 * entry points the presenter reaches through IBrowseWorkOldView. Tapping a row sets RESULT_OK with
 * the question id under KEY_TOPIC_ID and finishes. The close icon finishes without a result, so
 * the caller gets RESULT_CANCELED.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.homework.adapter.TopicAdapter;
import com.xh.acldstu.module.homework.presenter.impl.BrowseWorkOldPresenter;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IBrowseWorkOldView;
import com.xh.acldstu.module.work.utils.ParseUtils;

import java.util.List;

/**
 * Description: 作业浏览页
 */
public class BrowseWorkOldActivity extends BaseActivity<IBrowseWorkOldView, BrowseWorkOldPresenter> implements IBrowseWorkOldView, TopicAdapter.OnItemClickListener {

    /**
     * Result extra key; onItemClick stores the chosen question id under it.
     */
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    public static final String KEY_TOPIC_IDS = "KEY_TOPIC_IDS";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.list_container)
    FrameLayout listContainer;

    /**
     * Assigned in initView before onLoad runs; setDataList writes into it.
     */
    private TopicAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_browse_work_old;
    }

    @Override
    public BrowseWorkOldPresenter initPresenter() {
        // The presenter receives the launching Intent, so values it exposes, such as the student
        // work id used below, come from the caller's extras.
        return new BrowseWorkOldPresenter(getIntent());
    }

    @Override
    public void initView() {
        super.initView();

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size lets RecyclerView skip re-measuring itself when rows change. With no item
        // animator, replaceAll swaps rows without change animations.
        rvContent.setHasFixedSize(true);
        rvContent.setItemAnimator(null);
        // The adapter takes the presenter's student work id, two false flags, and this activity as
        // its click listener. Assigning the field inside the call keeps setDataList usable.
        rvContent.setAdapter(adapter = new TopicAdapter(presenter.getStudentWorkId(), false, false, this));

        // Loading starts only after the adapter exists, so any data pushed back through
        // setDataList has a list to land in.
        presenter.onLoad();
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setDataList(List<ItemEntity> name) {
        // replaceAll replaces the current rows with the new list; its second argument is passed as
        // null here.
        adapter.replaceAll(name, null);
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        // Only the close icon is wired to this handler. finish without setResult leaves the result
        // as RESULT_CANCELED.
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickDetail(ResourceBean bean) {

    }

    @Override
    public void onClickPlay(ResourceBean bean) {

    }

    @Override
    public void onClickOpenListeningPlayer(String topicId, ResourceBean bean) {

    }

    @Override
    public void onClickRevise(int position, ResourceBean bean) {

    }

    @Override
    public void onItemClick(View view, ResourceBean bean) {
        // The bean's question info must be present; its id is returned to the caller with
        // RESULT_OK before the activity closes.
        Intent intent = new Intent();
        intent.putExtra(KEY_TOPIC_ID, bean.getmQuestionInfo().getQuestionId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClickMenu(View anchorView, ResourceBean bean) {

    }
}
