/*
 * Drives one subject's wrong-question practice page. The constructor reads the subject, page
 * position and last subject id from the bundle. initDeeplearingData fills the header with the
 * background, zero counts and the homework-range text built from shared preferences. onRefreshPage
 * fetches the brush record from the server, or reads the local copy when offline or after a
 * failure. Its request uses checked homework ids from the local database, or else a time range
 * from preferences. A successful fetch stores the wrong-question ids that onStartDoTopic needs,
 * unless a pending deep work is found first and routed by its doWorkType.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.LeftWorkBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordRequestBean;
import com.xh.acldstu.module.deeplearning.model.IDeeplearingSubjectFragmentModel;
import com.xh.acldstu.module.deeplearning.model.impl.DeeplearingSubjectFragmentModel;
import com.xh.acldstu.module.deeplearning.presenter.IDeeplearingSubjectFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDeeplearingSubjectFragmentView;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.model.impl.WrongTiKuModel;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.TimeUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 查错纠错fragment控制器
 */
public class DeeplearingSubjectFragmentPresenter extends XhBasePresenter<IDeeplearingSubjectFragmentView>
        implements IDeeplearingSubjectFragmentPresenter {

    /**
     * 日志标识
     */
    private static final String TAG = "DeeplearingSubjectFragmentPresenter";
    /**
     * Stays DEFAULT when the constructor gets a null bundle.
     */
    private SubjectEnum mSubjectEnum = SubjectEnum.DEFAULT;
    private int mLastSubjectId = SubjectEnum.DEFAULT.getValue();
    /**
     * Created once and then cleared and refilled on each getRequestParams call, so ids from an
     * earlier refresh never leak into a later request.
     */
    @Nullable
    private Set<String> mStudentWorkIds = null;

    @Nullable
    private BrushRecordBean mBrushRecordBean = null;

    /**
     * Set only from a successful remote refresh; while it is null or empty, requestTopicContent
     * refuses to start and shows a toast instead.
     */
    @Nullable
    private List<String> mWrongTopicRandom = null;

    private int mPosition;
    /**
     * 接口初始化
     */
    private final IDeeplearingSubjectFragmentModel mSubjectFragmentModel = new DeeplearingSubjectFragmentModel();

    /**
     * 构造方法
     *
     * @param bundle 参数
     */
    public DeeplearingSubjectFragmentPresenter(@Nullable Bundle bundle) {
        // With a null bundle the position stays 0 and both subject ids keep their DEFAULT values.
        if (bundle != null) {
            mPosition = bundle.getInt("intentPosition",0);
            int intentSubjectId = bundle.getInt("intentSubjectId", SubjectEnum.DEFAULT.getValue());
            mLastSubjectId = bundle.getInt("intentLastSubjectId", SubjectEnum.DEFAULT.getValue());
            mSubjectEnum = SubjectEnum.valueOf(intentSubjectId);
        }
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public SubjectEnum getSubject() {
        return mSubjectEnum;
    }

    @Override
    public int getLastSubjectId() {
        return mLastSubjectId;
    }

    @Override
    public void initDeeplearingData() {
        if (mView != null) {
            //设置图片背景
            int subjectBgResId = SubjectEnum.getDeepSubjectBgRes(getSubject().getValue());
            mView.setSubjectBackgroundresource(subjectBgResId);

            // The counts start at zero and are replaced only when a brush record arrives in
            // setBrushRecordData.
            mView.setTopicCount(0);
            mView.setRemainingTopicCount(0);
            //作业错题范围
            setWrongRange();
        }
    }

    @Override
    public void setWrongRange() {
        if (mView != null) {
            String wrongRangeText = getWrongRangeText();
            mView.setWrongRange(wrongRangeText);
        }
    }

    /**
     * 根据 作业错题范围 获取 显示/存储 的文字
     *
     * @return 显示的文字
     */
    private String getWrongRangeText() {
        int subjectId = getSubject().getValue();
        // Preference keys are prefixed with the subject id, so subject 3 reads "3-limitTag"; an
        // empty value means no range was chosen yet and the default text is used.
        String wrongRange = XHSPUtil.get(subjectId + "-limitTag", "");
        if (TextUtils.isEmpty(wrongRange)) {
            wrongRange = "最近两周的作业";
        } else {
            // A stored label that matches no case is returned unchanged as the display text.
            switch (wrongRange) {
                case "自定义作业数量":
                    int checkWorkCount = new WrongTiKuModel().getCheckWorkCount(subjectId);
                    // A count of zero falls back to the default range text instead of showing a
                    // count of 0.
                    if (checkWorkCount == 0) {
                        wrongRange = "最近两周的作业";
                    } else {
                        wrongRange = String.format(XhStuApplication.getXhApplication().getString(R.string.wrong_range_work_cout), String.valueOf(checkWorkCount));
                    }
                    break;
                case "指定时间段作业":
                case "本学期作业":
                    long last_sartTime = XHSPUtil.get(subjectId + "-last_sartTime", 0L);
                    long last_endTime = XHSPUtil.get(subjectId + "-last_endTime", 0L);
                    // If either bound was never stored, the default text is shown rather than a
                    // half-empty period.
                    if (last_sartTime == 0 || last_endTime == 0) {
                        wrongRange = "最近两周的作业";
                    } else {
                        String today = TimeUtil.getMonthDay(last_sartTime);
                        // The end of the period is displayed as the day before the stored end
                        // time.
                        String past = TimeUtil.getMonthDay(TimeUtil.getBeforeDay(last_endTime));
                        wrongRange = String.format(XhStuApplication.getXhApplication().getString(R.string.wrong_range_period), today, past);
                    }
                    break;
                default:
                    break;
            }
        }
        return wrongRange;
    }

    private void setRequestSuccessValue(@Nullable BrushRecordBean model) {
        // Cleared first so that a null model leaves no ids from an earlier refresh behind.
        mWrongTopicRandom = null;
        mBrushRecordBean = model;
        if (mBrushRecordBean != null) {
            mWrongTopicRandom = mBrushRecordBean.getWrongTopicRandom();
        }
        setBrushRecordData(mBrushRecordBean);
    }

    private void setBrushRecordData(@Nullable final BrushRecordBean model) {
        if (mView != null) {
            // A null model leaves the counts as they were, but the progress indicator is still
            // hidden.
            if (model != null) {
                mView.setTopicCount(model.getCurrentWeekDoneNum());
                mView.setRemainingTopicCount(model.getWrongTopicRemainNum());
            }
            mView.hideProgress();
        }
    }

    private void getLocalData() {
        // Serves both the offline path and the fallback after a failed request, and only updates
        // the view, not mWrongTopicRandom.
        BrushRecordBean model = mSubjectFragmentModel.getBrushRecord(getSubject().getValue());
        setBrushRecordData(model);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefreshPage() {
        if (mView != null) {
            mView.showProgress();
        }
        XHLog.i(TAG, "当前科目：" + getSubject().getName());
        if (!XhStuApplication.isOffline()) {
            BrushRecordRequestBean recordRequestBean = getRequestParams();
            mSubjectFragmentModel.brushRecord(recordRequestBean, new RequestCallback<BrushRecordBean>() {

                @Override
                protected void onSuccess(@Nullable BrushRecordBean model) {
                    setRequestSuccessValue(model);
                }

                @Override
                protected void onFail(@NotNull String[] resultCode) {
                    // The error is reported first, then the locally stored record is shown, so the
                    // counts still update after a failed request.
                    if (mView != null) {
                        mView.hideProgress();
                        mView.requestFailed(resultCode);
                    }
                    getLocalData();
                }
            });
        } else {
            getLocalData();
        }
    }

    @Override
    public void onStartDoTopic() {
        List<WorkList> deepWorkList = mSubjectFragmentModel.getDeepWorkList(getSubject());
        // No pending deep work for this subject, so a new set of wrong questions is requested.
        if (Utils.isListEmpty(deepWorkList)) {
            requestTopicContent();
        } else {//进行需要弹出的显示
            // Only the first pending work is opened.
            WorkList workList = deepWorkList.get(0);
            toDeepWork(workList);
        }
    }

    private void toDeepWork(@Nullable WorkList workList) {
        if (workList == null || mView == null) {
            return;
        }
        // Types 0, 10, 11 and 16 open the answering screen, 12 the proofread result, and 13 and 14
        // the submitted view. Types 15, 17, 18 and 19 request new questions, and any other type
        // does nothing.
        switch (workList.getDoWorkType()) {
            case 0:
            case 10:
            case 11:
            case 16://做题
                mView.toDoDeepWork(workList.getStudentWorkId());
                break;
            case 12://批改结果显示
                mView.toProofreadDeepWork(workList.getStudentWorkId());
                break;
            case 13:
            case 14://已提交的作业
                mView.toSubmitDeepWork(workList.getStudentWorkId());
                break;
            case 15:
            case 17:
            case 18:
            case 19:
                requestTopicContent();
                break;
            default:
                break;
        }
    }

    /**
     * 向服务器请求题目内容
     */
    private void requestTopicContent() {
        if (XhStuApplication.isOffline()) {
            if (mView != null) {
                mView.showToast("当前为离线模式");
            }
        } else {
            if (Utils.isListEmpty(mWrongTopicRandom)) {
                // The log tag carries the current date, so each day's entries go to a separate
                // tag.
                String tag = "深度学消灭错题日志" + DateTimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日");
                String exception = "没有错题id，不能做错题";
                LogManager.Companion.getInstance().write(tag, exception);
                if (mView != null) {
                    mView.showToast(XhStuApplication.getXhApplication().getString(R.string.no_wrong_topics));
                }
                return;
            }
            if (mView != null) {
                mView.showProgress();
            }
            // On success the returned question list is not read; the work package is built from
            // the stored wrong-question ids and then routed through toDeepWork like a pending
            // work.
            mSubjectFragmentModel.queryQuestions(mWrongTopicRandom, new RequestCallback<List<QuestionDetailBean>>() {
                @Override
                protected void onSuccess(@Nullable List<QuestionDetailBean> result) {
                    if (mView != null) {
                        WorkList workList = mSubjectFragmentModel.createWorkRollPackage(mWrongTopicRandom,
                                getSubject().getValue(), 1000, -1);
                        mView.hideProgress();
                        toDeepWork(workList);
                    }
                }

                @Override
                protected void onFail(@NotNull String[] resultCode) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.requestFailed(resultCode);
                    }
                }
            });
        }
    }

    /**
     * 批量接口参数设定
     *
     * @return 请求参数
     */
    private BrushRecordRequestBean getRequestParams() {
        // A value of 0 marks a bound as unset; both stay 0 when homework ids are found.
        long start = 0;
        long end = 0;
        if (mStudentWorkIds == null) {
            mStudentWorkIds = new HashSet<>();
        } else {
            mStudentWorkIds.clear();
        }
        // Checked and open homework of this subject, newest first. Each record's id string is
        // split by CommonUtil.string2Set and merged into the set, so ids repeated across records
        // are sent once.
        List<LeftWorkBean> leftWorkBeans =
                DBUtil.getLeftWorkBeanService().queryBuilder().where(
                        LeftWorkBeanDao.Properties.Subject.eq(getSubject().getValue()),
                        LeftWorkBeanDao.Properties.OpenState.eq(1),
                        LeftWorkBeanDao.Properties.IsChecked.eq(1)).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        if (leftWorkBeans != null) {
            for (LeftWorkBean bean : leftWorkBeans) {
                String studentWorkIds = bean.getStudentWorkId();
                if (!TextUtils.isEmpty(studentWorkIds)) {
                    Set<String> workSet = CommonUtil.string2Set(studentWorkIds);
                    mStudentWorkIds.addAll(workSet);
                }
            }
        }
        // The time range is worked out only when no homework id was found.
        if (mStudentWorkIds.size() == 0) {//没有作业id，使用设定时间参数请求
            String limit = XHSPUtil.get(getSubject().getValue() + "-limitTag", "");
            if (!TextUtils.isEmpty(limit)) {//已有记录
                switch (limit) {
                    case "指定时间段作业"://作业区间布置
                    case "本学期作业"://本学期作业
                        start = XHSPUtil.get(getSubject().getValue() + "-last_sartTime", 0L);
                        end = XHSPUtil.get(getSubject().getValue() + "-last_endTime", 0L);
                        // Only when both bounds are missing does it fall back to the default
                        // two-week start with an open end.
                        if (start == 0 && end == 0) {
                            start = TimeUtil.getLimitMs("最近两周的作业");
                            end = 0;
                        }
                        break;
                    case "自定义作业数量"://作业个数
                    default:
                        // The count mode and any unknown label turn the label into a start time
                        // through TimeUtil.getLimitMs, with an open end.
                        start = TimeUtil.getLimitMs(limit);
                        end = 0;
                        break;
                }
            } else {//无记录
                start = TimeUtil.getLimitMs("最近两周的作业");
                end = 0;
            }
            // 未设定结束时间时截至当前
            if (end == 0) {
                // An open end means up to now; a start that is still 0 falls back to the default
                // two-week start.
                end = System.currentTimeMillis();
                if (start == 0) {
                    start = TimeUtil.getLimitMs("最近两周的作业");
                }
            }
        }
        BrushRecordRequestBean requestBean = new BrushRecordRequestBean();
        requestBean.setSubject(getSubject().getValue());
        // The time range wins only when it is valid. For example, start 1000 and end 5000 sends
        // the range, while start 0 and end 0 (ids found) sends the id list. A stored start not
        // before its end also sends the id list, which is then empty.
        if (start > 0 && start < end) {
            requestBean.setStartTime(start);
            requestBean.setEndTime(end);
        } else if (mStudentWorkIds != null) {
            ArrayList<String> list = new ArrayList<>(mStudentWorkIds);
            requestBean.setStudentWorkIds(list);
        }
        return requestBean;
    }
}
