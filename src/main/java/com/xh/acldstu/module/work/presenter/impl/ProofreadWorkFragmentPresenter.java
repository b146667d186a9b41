/*
 * Drives a single proofreading question page. initData reads the student work id, question
 * resource and match-case flag from the extras, then takes the work version and playback multiple
 * from the stored work-list record. loadData fills the view's header and builds the question with
 * any saved answer, and saveData writes it back unless it was called too soon after loading.
 * startCountDown and stopCountDown run the per-question proofread timer: they share
 * isStopCountDown, so a start only acts while stopped and a stop only acts while running, and the
 * remaining time is stored through CommonUtil.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.IProofreadWorkFragmentPresenter;
import com.xh.acldstu.module.work.ui.IProofreadWorkFragmentView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;

public class ProofreadWorkFragmentPresenter extends XhBasePresenter<IProofreadWorkFragmentView> implements IProofreadWorkFragmentPresenter{

    private ResourceBean mBean;
    private String studentWorkId;
    /**
     * Set by loadData; while it is still 0, saveData treats the elapsed time as 0 and saves
     * without debouncing.
     */
    private long startTime = 0;

    //是否停止倒计时
    private boolean isStopCountDown = true;
    /**
     * Read from the extras and handed to DataUtils.readTopicDataByDoing when the saved answer is
     * loaded.
     */
    private boolean isAutoProofreadMatchCase = false;
    //作业版本
    private int mWorkVersion = WorkVersion.WORK_3_0;
    //音频播放倍数
    private float mMultiple = 1;

    @Override
    public void initData(Bundle extras){
        if (extras != null) {
            studentWorkId = extras.getString("KEY_STUDENT_WORK_ID");
            mBean = (ResourceBean) extras.getSerializable("KEY_RESOURCE");
            isAutoProofreadMatchCase = extras.getBoolean("KEY_AUTO_PROOFREAD_MATCH_CASE", false);
        }
        // Runs even when the extras are null, with a null id; if no record comes back, the
        // defaults WORK_3_0 and 1 stay.
        WorkList workList = DBUtil.getWorkListService().query(studentWorkId);
        if(workList != null){
            mWorkVersion = workList.getWorkVersion();
            mMultiple = workList.getMultiple();
        }
    }

    @Override
    public void loadData(){
        // Marks when the question was shown, for the 400 ms check in saveData.
        startTime = System.currentTimeMillis();

        if(mBean == null){
            hideAllView();
        } else {
            try {
                setCommonTopic(mBean);
                QTQuestion topic = ViewUtils.getQuestion(SceneType.PROOFREAD
                        ,mBean,mWorkVersion);

                DataUtils.readTopicDataByDoing(topic,studentWorkId,isAutoProofreadMatchCase);
                if(mView != null)
                    mView.setData(topic);

            } catch (TypeException e) {
                CommonUtil.showTopicTypeError(mBean);
            }
        }
    }

    private void hideAllView(){
        if(mView == null)
            return;

        mView.setNum("");
        mView.setTitle("");

    }

    private void setCommonTopic(ResourceBean bean) {
        if(mView == null)
            return;

        mView.setNum(bean.getmQuestionInfo().getQuestionNumber());
        mView.setTitle(bean.getmQuestionInfo().getUserTypeName());
        mView.showScore(ScoreUtil.getScoreText(bean.getmQuestionInfo().getTotalScores())+"分");
    }

    @Override
    public void saveData(QTQuestion topic) {
        // Example: startTime 0 gives 0 and saves; loaded 250 ms ago is skipped; 400 ms or later
        // saves.
        long time = startTime <= 0 ? 0 : (System.currentTimeMillis() - startTime);
        //小于400毫秒防抖动
        if(time > 0 && time < 400){
            LogManager.Companion.getInstance().write(studentWorkId,"界面切换间隔小于400毫秒,不保存数据");
            return;
        }
        try {
            DataUtils.saveProofreadData(topic,studentWorkId);
        } catch (TypeException e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().write(studentWorkId,"题型无法处理,不保存数据");
            if(mBean != null)
                CommonUtil.showTopicTypeError(mBean);
        }
    }

    @Override
    public void startCountDown(final CountdownView countdownView){
        // isStopCountDown starts true, so the first call proceeds; a second call while the timer
        // runs returns here.
        if(mBean == null || countdownView == null || !isStopCountDown)
            return;

        // Set before posting, so calls made while the Runnable is still pending are ignored too.
        isStopCountDown = false;

        // A natural end routes through stopCountDown with isEnd true, so the remaining time is
        // stored.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                stopCountDown(cv,true);
            }
        });

        countdownView.post(new Runnable() {
            @Override
            public void run() {
                // stopCountDown may have run between posting and running, in which case nothing
                // starts.
                if(isStopCountDown)
                    return;
                long time = CommonUtil.getProofreadTime(studentWorkId, mBean.getmQuestionInfo().getQuestionId(),
                        mBean.getmQuestionInfo().getQuestionSystemType(),mBean.getmQuestionAnswers().size());
                // Less than one second left counts as finished: e.g. 800 ms stops at once, and the
                // answer is hidden rather than shown.
                if(time >= 1000){
                    countdownView.start(time);
                    if(mView != null)
                        mView.showAnswer(true);
                }else{
                    stopCountDown(countdownView,true);
                }
            }
        });
    }

    @Override
    public void stopCountDown(CountdownView countdownView,boolean isEnd){
        // Mirrors the start guard: acts only while the timer is running.
        if(mBean == null || countdownView == null || isStopCountDown)
            return;

        isStopCountDown = true;
        long time = countdownView.getRemainTime();

        // A manual stop at 0 remaining writes nothing; 5000 ms remaining, or any ended countdown,
        // is written.
        if(isEnd || time != 0)
            CommonUtil.setProofreadTime(studentWorkId,mBean.getmQuestionInfo().getQuestionId(),
                    time);

        countdownView.stop();
        countdownView.allShowZero();
        // Clearing the listener keeps a stopped view from calling onEnd later.
        countdownView.setOnCountdownEndListener(null);

        if(mView != null)
            mView.showAnswer(false);
    }


    @Override
    public String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public String getTopicId() {
        // Null when there is no resource or no question info.
        if(mBean == null)
            return null;

        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        String type = null;
        if(info != null)
            type = info.getQuestionId();

        return type;
    }


    @Override
    public String getListeningUrl() {
        if(mBean == null)
            return null;

        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        String type = null;
        if(info != null)
            type = info.getListeningUrl();

        return type;
    }

    public float getPlayMultiple() {
        return mMultiple;
    }

    public ResourceBean getmBean() {
        return mBean;
    }
}
