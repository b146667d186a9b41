/*
 * Shows the resources of one homework assignment in a list and plays a question's recorded
 * micro-lecture when its play mask is tapped. The presenter is built from the launching Intent and
 * holds the work id, teacher id, student work id and version; it delivers the list through
 * updateList. A play tap runs three steps in order: getMicroLesson looks up lectures for the
 * question id, playCwp plays the first one, and after a successful play LectureUtils.updateTimes
 * reports it and a RefreshWorkDetailCountEvent is posted on the event bus.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.xh.acldlib.R;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.eventbus.RefreshWorkDetailCountEvent;
import com.xh.acldstu.lecture.LectureNewUtils;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.adapter.PlayAndCorrectAdapter;
import com.xh.acldstu.module.homework.presenter.impl.PlayAndCorrectPresenter;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IPlayAndCorrectView;
import com.xh.acldstu.module.lecture.LectureUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.GlEventBusUtils;
import com.pribelio.component.base.utils.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PlayAndCorrectActivity extends BaseActivity implements IPlayAndCorrectView, OnItemChildClickListener {

    private static final String TAG = "PlayAndCorrectActivity";

    /**
     * Extra keys for the launching Intent, which initPresenter passes whole to the presenter.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_WORK_ID = "KEY_WORK_ID";
    @BindView(R.id.iv_back)
    LinearLayout ivBack;
    @BindView(com.xh.acldstu.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.xh.acldstu.R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Replaced with a new adapter each time updateList runs, so it is null until the first list
     * arrives.
     */
    private PlayAndCorrectAdapter mAdapter;

    @Override
    public PlayAndCorrectPresenter initPresenter() {
        return new PlayAndCorrectPresenter(getIntent());
    }

    @Override
    public int getLayoutResId() {
        return com.xh.acldstu.R.layout.activity_play_and_correct;
    }

    @Override
    public void initView() {
        super.initView();
        // With no item animator, adapter changes redraw rows without change animations. Loading is
        // started only after the RecyclerView has its layout manager, so the adapter that
        // updateList attaches can be laid out at once.
        recyclerView.setItemAnimator(null);
        CommonUtil.configRecyclerView(recyclerView, new LinearLayoutManager(this), false);
        ((PlayAndCorrectPresenter) presenter).onLoadData();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // getItem is only used when the adapter really is a PlayAndCorrectAdapter, so a click from
        // any other adapter leaves the item null and the method returns early.
        ResourceBean item = null;
        if (adapter instanceof PlayAndCorrectAdapter) {
            item = ((PlayAndCorrectAdapter) adapter).getItem(position);
        }
        if (item == null) { //防止空指针异常
            return;
        }
        String questionId = item.getmQuestionInfo().getQuestionId();
        // A tap that follows the previous one too closely is dropped here, so a double tap cannot
        // start two lecture lookups and two downloads.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case com.xh.acldstu.R.id.iv_mask_play:
                downloadOrPlay(questionId);
                break;
            case com.xh.acldstu.R.id.iv_mask_revise:
                LogUtils.INSTANCE.d(TAG, "订正");
                break;
            default:
        }
    }

    private void downloadOrPlay(String questionId) {
        // Without a presenter or a work id, the play-count update in playCwp would have no
        // assignment to report against, so nothing is requested.
        if (presenter == null || TextUtils.isEmpty(((PlayAndCorrectPresenter) presenter).getWorkId())) {
            return;
        }
        // The school id is joined onto an empty string to get the String that the lecture lookup
        // takes.
        String schoolId = "" + XhStuApplication.getXhApplication().getSchoolIdOfApp();
        getMicroLesson(questionId, ((PlayAndCorrectPresenter) presenter).getTeacherId(), schoolId);
    }

    private void getMicroLesson(String questionId, Long teacherId, String schoolId) {
        // The progress dialog opened here is not closed when a lecture is found; it stays up and
        // playCwp relabels it, and playCwp's callbacks close it. The arguments 4 and 1 are passed
        // through unchanged.
        showProgress("加载中");
        LectureNewUtils.getInstance().getLectureByQuestionIds(Arrays.asList(questionId), teacherId, schoolId, 4, 1, new RequestCallback<List<LectureBean>>() {
            @Override
            protected void onSuccess(List<LectureBean> response) {
                // Only the first lecture in the list is played. An empty or null list just closes
                // the dialog without reporting an error, while a failed request also passes the
                // error strings to requestFailed.
                if (!Utils.isListEmpty(response)) {
                    playCwp(response.get(0));
                } else {
                    hideProgress();
                }
            }

            @Override
            protected void onFail(@Nullable String[] error) {
                hideProgress();
                requestFailed(error);
            }
        });
    }

    private void playCwp(LectureBean item) {
        showProgress("下载中");
        if (item == null) {
            return;
        }
        // The student work id and the lecture's URL, path, question and lecture ids go to the
        // player. On failure the dialog is simply closed; nothing is reported.
        LectureNewUtils.getInstance().playLecture(this, ((PlayAndCorrectPresenter) presenter).getStudentWorkId(), item.getLectureUrl(), item.getLecturePath(), item.getQuestionId(), item.getLectureId(), 1, new RequestCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                hideProgress();
                // The play count is sent only after playback succeeds. The refresh event is posted
                // only once that update also succeeds, and it carries the lecture id with the play
                // flag set, so listeners can update their counts for that lecture.
                LectureUtils.updateTimes(((PlayAndCorrectPresenter) presenter).getWorkId(), item.getLectureId(), item.getQuestionId(), new RequestCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        RefreshWorkDetailCountEvent event = new RefreshWorkDetailCountEvent();
                        event.setLectureId(item.getLectureId());
                        event.setPlayLecture(true);
                        GlEventBusUtils.post(event);
                    }
                });
            }

            @Override
            protected void onFail(@Nullable String[] error) {
                hideProgress();
            }
        });
    }

    @Override
    public void updateList(List<ResourceBean> infos, Map<String, Boolean> sizeInfos) {
        // Each call builds a new adapter from the rows, the per-item size map and the work
        // version, then re-registers this activity as the child-click listener. Without that step
        // the mask clicks would not reach onItemChildClick.
        mAdapter = new PlayAndCorrectAdapter(com.xh.acldstu.R.layout.layout_play_infos, infos, sizeInfos, ((PlayAndCorrectPresenter) presenter).getWorkVersion());
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }
}
