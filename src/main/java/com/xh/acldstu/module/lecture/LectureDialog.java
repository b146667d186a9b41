/*
 * Shows a dialog that lists the micro-lessons for one or more questions and plays the one a
 * student taps. A factory stores the work id, an optional teacher id, and either question ids or a
 * ready lecture list in the arguments. onCreate reads these back, and convertView builds the list
 * and then starts loading. Loading first asks for the speed-state, then either shows the passed
 * lecture list or queries lectures by question id, marking the teacher's own lectures as
 * must-watch. isWrongTiku and studentWorkId are read when the views are built, so they must be set
 * before that.
 */
package com.xh.acldstu.module.lecture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.OnListItemClickListener;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.eventbus.RefreshWorkDetailCountEvent;
import com.xh.acldstu.lecture.LectureNewUtils;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.utils.GlEventBusUtils;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * @Desc 点拨弹框
 */
public class LectureDialog extends BaseDialog implements OnListItemClickListener {

    /**
     * Argument keys. Each factory stores question data under only one of KEY_LECTURE_BEAN,
     * KEY_PARAMS and KEY_PARAMS_LIST, and onCreate checks them in that order.
     */
    private static final String KEY_WORK_ID = "KEY_WORK_ID";
    //题号
    private static final String KEY_PARAMS = "params";
    private static final String KEY_PARAMS_LIST = "params_list";
    //老师Id
    private static final String KEY_TEACHER_ID = "key_teacher_id";
    private static final String KEY_LECTURE_BEAN = "intent-lectureBeans";

    /**
     * Empty strings rather than null, so the TextUtils.isEmpty checks skip the work lookup and the
     * speed-state request until real ids are given.
     */
    private String workId = "";//作业ID
    /**
     * Set only through setStudentWorkId; while empty, initData skips the local work lookup and the
     * speed-state request.
     */
    private String studentWorkId = "";//学生作业ID
    private LectureAdapter mAdapter;
    /**
     * The LinkedHashSet keeps the ids in the order given and drops duplicates, so [q1, q2, q1]
     * reaches the lecture query as [q1, q2].
     */
    private Set<String> mQuestionIds = new LinkedHashSet<>();//题号集合
    /**
     * Null means no teacher id was given; onCreate turns it into 0 when neither setTeacherId nor
     * KEY_TEACHER_ID supplied one.
     */
    private Long mTeacherId = null;//老师id

    /**
     * Passed unchanged as the type argument of the lecture query.
     */
    private int defaultType = 1;
    /**
     * When this holds any lecture, initData shows it directly and makes no question-id query.
     */
    private ArrayList<LectureBean> mLectureBeans = null;
    //是否可以更新观看状态
    private boolean canUpdateState;
    //是否是错题本
    private boolean isWrongTiku;

    /**
     * Created in convertView and null before then, which showLoading and hideLoading allow for.
     */
    private ProgressLoadingViewHelper mLoadingViewHelper = null;

    private FrameLayout flUploadBg;

    /**
     * Without a teacher id, mTeacherId ends as 0, so initData uses the local work record's teacher
     * when studentWorkId is set.
     */
    public static LectureDialog newInstance(String workId, String questionId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putString(KEY_PARAMS, questionId);
        LectureDialog fragment = new LectureDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param workId     作业ID
     * @param questionId 题目ID
     * @param teacherId  老师ID
     */
    public static LectureDialog newInstance(String workId, String questionId, long teacherId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putString(KEY_PARAMS, questionId);
        bundle.putLong(KEY_TEACHER_ID, teacherId);
        LectureDialog fragment = new LectureDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * questionIds must be an ArrayList at runtime, because it is cast before being stored in the
     * Bundle.
     */
    public static LectureDialog newInstance(String workId, List<String> questionIds) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putStringArrayList(KEY_PARAMS_LIST, (ArrayList<String>) questionIds);
        LectureDialog fragment = new LectureDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LectureDialog newInstance(String workId, List<String> questionIds, long teacherId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putStringArrayList(KEY_PARAMS_LIST, (ArrayList<String>) questionIds);
        bundle.putLong(KEY_TEACHER_ID, teacherId);
        LectureDialog fragment = new LectureDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list is stored as Serializable; any question ids are then ignored, and the list is shown
     * without a server query once the speed-state step answers.
     */
    public static LectureDialog newInstance(String workId, ArrayList<LectureBean> lectureBeans) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putSerializable(KEY_LECTURE_BEAN, lectureBeans);
        LectureDialog fragment = new LectureDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.workId = bundle.getString(KEY_WORK_ID);
            // Replaces a value given through setTeacherId before onCreate only when
            // KEY_TEACHER_ID is passed. Without KEY_TEACHER_ID, getLong gives 0, not null.
            if (bundle.containsKey(KEY_TEACHER_ID) || this.mTeacherId == null) {
                this.mTeacherId = bundle.getLong(KEY_TEACHER_ID);
            }
            // The three sources exclude one another: a lecture list wins over a single id, which
            // wins over an id list.
            if (bundle.containsKey(KEY_LECTURE_BEAN)) {
                mLectureBeans = (ArrayList<LectureBean>) bundle.getSerializable(KEY_LECTURE_BEAN);
            } else if (bundle.containsKey(KEY_PARAMS)) {
                String questionId = bundle.getString(KEY_PARAMS);
                mQuestionIds.add(questionId);
            } else if (bundle.containsKey(KEY_PARAMS_LIST)) {
                ArrayList<String> mParamList = bundle.getStringArrayList(KEY_PARAMS_LIST);
                // A missing or empty list leaves mQuestionIds empty.
                if (!Utils.isListEmpty(mParamList)) {
                    mQuestionIds.addAll(mParamList);
                }
            }
        }
    }

    /**
     * The adapter is created here with the isWrongTiku value set at this moment; a later call to
     * isWrongTiku does not reach it.
     */
    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        holder.getView(R.id.tvLectureClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        mAdapter = new LectureAdapter(getContext(), isWrongTiku, this);
        recyclerView.setAdapter(mAdapter);

        flUploadBg = (FrameLayout) holder.getView(R.id.flUploadBg);
        ViewGroup viewGroup = (ViewGroup) recyclerView.getParent();
        mLoadingViewHelper = ProgressLoadingViewHelper.attachToView(viewGroup);
        // Runs last because initData shows the loading view through mLoadingViewHelper and its
        // callbacks fill mAdapter.
        initData();
    }

    /**
     * Resolves the teacher id and work mode, then runs the speed-state request; lectures are
     * loaded or shown only from its callback.
     */
    private void initData() {
        String schoolId = XhStuApplication.getXhApplication().getSchoolIdOfApp() + "";
        Long teacherId = null;
        int mWorkMode = 1;
        // A local work record for studentWorkId supplies the teacher id and work mode; without one
        // the mode stays 1 and the teacher id comes from mTeacherId.
        if (!TextUtils.isEmpty(studentWorkId)) {
            WorkList workList = DBUtil.getWorkListService().query(studentWorkId);
            if (workList != null) {
                teacherId = workList.getTeacherId();
                mWorkMode = workList.getWorkMode();
            }
        }
        // Example: a record teacher of 0 with mTeacherId 42 gives 42; a record teacher of 7 keeps
        // 7 even if mTeacherId is 42; no record gives mTeacherId, which may be null.
        if (teacherId == null) {
            teacherId = mTeacherId;
        } else if (teacherId == 0) {
            //为0时优先使用传入的老师Id
            if (mTeacherId != null) {
                teacherId = mTeacherId;
            }
        }
        showLoading("加载中");
        // Copied into an effectively final local so that the anonymous callback can capture it.
        Long finalUserId = teacherId;
        getMicroLessonSpeedState(mWorkMode, new RequestCallback<String>() {
            @Override
            protected void onSuccess(String str) {
                // getMicroLessonSpeedState reports only success, so this branch decides what is
                // shown; the server query runs only when no lecture list was passed in.
                if (Utils.isListEmpty(mLectureBeans)) {
                    getMicroLesson(finalUserId, schoolId);
                } else {
                    hideLoading();
                    if (mAdapter != null) {
                        mAdapter.clear();
                        mAdapter.appendData(mLectureBeans);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void onFail(String[] result) {
                hideLoading();
            }
        });
    }

    /**
     * 获取微课倍速播放状态
     */
    private void getMicroLessonSpeedState(int workMode, RequestCallback<String> callback) {
        // If either id is empty, no request is made and the caller goes on at once.
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(studentWorkId)) {
            callback.callbackSuccess("");
            return;
        }
        // Success and failure both report success with an empty string, so a failed speed-state
        // request never blocks the lecture list; the returned Integer is not used here.
        LectureNewUtils.getInstance().getMicroLessonSpeedState(workId, studentWorkId, workMode, new RequestCallback<Integer>() {
            @Override
            protected void onSuccess(Integer data) {
                callback.callbackSuccess("");
            }

            @Override
            protected void onFail(String[] result) {
                callback.callbackSuccess("");
            }
        });
    }

    /**
     * 根据题目id获取对应的微课列表
     */
    private void getMicroLesson(Long createId, String schoolId) {
        // The query takes the question ids, the resolved teacher id as creator, the school id, 1
        // and defaultType.
        LectureNewUtils.getInstance().getLectureByQuestionIds(mQuestionIds, createId, schoolId, 1, defaultType, new RequestCallback<List<LectureBean>>() {
            @Override
            protected void onSuccess(List<LectureBean> lectureBeans) {
                super.onSuccess(lectureBeans);
                hideLoading();
                if (!Utils.isListEmpty(lectureBeans)) {
                    //将该老师创建的微课设置为强制看
                    if (createId != null && createId > 0) {
                        for (LectureBean lecture : lectureBeans) {
                            if (lecture.getCreateUserId().equals(createId)) {
                                lecture.setForceState(1);
                            }
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.clear();
                        mAdapter.appendData(lectureBeans);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result closes the dialog after a toast. A failed request only hides
                    // the loading view and leaves the dialog open.
                    ToastHelper.showShort("当前题目没有微课");
                    dismiss();
                }
            }

            @Override
            protected void onFail(String[] errors, String message) {
                super.onFail(errors, message);
                hideLoading();
            }
        });
    }

    /**
     * 播放微课
     */
    private void onPlayLecture(final LectureBean lectureBean) {
        // Null items are ignored.
        if (lectureBean == null) {
            return;
        }
        // Passes the student work id, the lecture's URL, local path, question id and lecture id,
        // plus 1; the view is reported only after playback reports success.
        LectureNewUtils.getInstance().playLecture(getContext(), studentWorkId, lectureBean.getLectureUrl(), lectureBean.getLecturePath(), lectureBean.getQuestionId(), lectureBean.getLectureId(), 1, new RequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                //更新状态
                if (canUpdateState) {
                    LectureUtils.updateTimes(workId, lectureBean.getLectureId(), lectureBean.getQuestionId(), new RequestCallback<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            RefreshWorkDetailCountEvent event = new RefreshWorkDetailCountEvent();
                            event.setLectureId(lectureBean.getLectureId());
                            event.setPlayLecture(true);
                            GlEventBusUtils.post(event);
                        }
                    });
                }
            }

            @Override
            protected void onFail(String[] result) {
                super.onFail(result);
            }
        });
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_lecture;
    }

    @Override
    public void onClickItem(int position, View view) {
        // A second tap within OnClickHelper's interval is dropped, so one tap does not start two
        // plays.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }
        LectureBean lectureBean = (LectureBean) mAdapter.getItem(position);
        int id = view.getId();
        // These are the two views LectureViewHolder listens on, the play icon and the row
        // container.
        if (id == R.id.ivLecturePlay || id == R.id.parent) {
            onPlayLecture(lectureBean);
        }
    }

    /**
     * Read in initData for the work lookup and the speed-state request, and again when a lecture
     * is played.
     */
    public LectureDialog setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
        return this;
    }

    public LectureDialog setCanUpdateState(boolean canUpdateState) {
        this.canUpdateState = canUpdateState;
        return this;
    }

    /**
     * Read only when convertView creates the adapter.
     */
    public LectureDialog isWrongTiku(boolean isWrongTiku) {
        this.isWrongTiku = isWrongTiku;
        return this;
    }

    /**
     * Set after onCreate, this value replaces the argument value and is used by initData. Null
     * falls back to the local work record's teacher.
     */
    public LectureDialog setTeacherId(Long teacherId) {
        this.mTeacherId = teacherId;
        return this;
    }

    /**
     * 显示loading
     */
    public void showLoading(String text) {
        // Both methods check for null because flUploadBg and mLoadingViewHelper exist only after
        // convertView.
        showUploadBg(true);
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setProgressText(text).show();
        }
    }

    /**
     * 取消loading
     */
    public void hideLoading() {
        showUploadBg(false);
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.dismiss();
        }
    }

    /**
     * 是否显示背景区域
     */
    private void showUploadBg(boolean visible) {
        if (flUploadBg != null) {
            flUploadBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
