/*
 * Presenter for the screen where a student answers one work, identified by the KEY_STUDENT_WORK_ID
 * Intent extra. The constructor loads that work's record from the local database, builds a
 * DoWorkModel and sets static QTConfiguration options. initData then loads the questions and
 * installs a keyboard interceptor that reads tempWorkList. Submitting runs onSubmitNew, which
 * counts unfinished questions, then doSubmitWork, which routes by work kind: exam, no-proofread
 * wait, or queryHaveManualProofread, which opens the proofread or submit screen. The shared
 * isRequesting flag makes initData, onSubmit, queryHaveManualProofread and onSubmitNew return at
 * once while one of their requests is still pending.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.keyboard.KeyboardConfigManager;
import com.xh.acldlib.utils.InterceptorKeyboard;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.model.IDoWorkModel;
import com.xh.acldstu.module.work.model.impl.DoWorkModel;
import com.xh.acldstu.module.work.presenter.IDoWorkPresenter;
import com.xh.acldstu.module.work.ui.IDoWorkView;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.dialogs.AfterSubmitDialog;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.config.XHInputMethodConfig;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pribelio.component.base.log.LogManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DoWorkPresenter extends BaseWorkPresenter<IDoWorkView> implements IDoWorkPresenter {
    /** 最后浏览的题目 key 前缀，完整 key: KEY_DO_WORK_LAST_SHOW_TOPIC_ID + studentWorkId */
    private static final String KEY_DO_WORK_LAST_SHOW_TOPIC_ID = "KEY_DO_WORK_LAST_SHOW_TOPIC_ID";
    /**
     * Assigned once in the constructor from the student work id, even when that id is null or
     * empty.
     */
    private final IDoWorkModel model;
    /**
     * Set by onLoadBigTopic before its request starts; getListenerUrl reads it to find the current
     * big topic's resource.
     */
    private String mBigTopicId;
    /**
     * Label of the current big topic, used only in saveData's log lines; it becomes null when a
     * big topic fails to load.
     */
    private String bigTopicInfo;
    /**
     * Each guarded request resets this in both onSuccess and onFail, so the next guarded call is
     * accepted only after the model has answered.
     */
    private boolean isRequesting = false;
    private String mStudentWorkId = null;
    /**
     * True until the InterceptorKeyboard callback clears it; after that, an unlocked field only
     * gets KeyboardTypeLevel 2 and no InputKeyboardType.
     */
    private boolean isFirstKeyBoard = true;
    /**
     * Database record for mStudentWorkId; null when the Intent carries no id or the query finds
     * nothing.
     */
    private WorkList mWorkList = null;
    /**
     * Derived from mWorkList.thisWork(); keyboard type, input lock, content url and work flag are
     * read from this object, while version, secret and exam state come from mWorkList.
     */
    private WorkList tempWorkList = null;
    private String workId = null;
    /**
     * Created lazily by the keyboard interceptor on the first unlocked field, and released in
     * detach.
     */
    private InterceptorKeyboard mInterceptorKeyboard = null;

    /**
     * 是否点击了下一步
     */
    private boolean isClickNext = false;

    /**
     * 构造函数
     */
    public DoWorkPresenter(Context context, Intent intent) {
        // setCurrentDoWorkType gets code 11 whenever the Intent has extras, even with an empty id;
        // the database is queried only for a non-empty id. Without extras, mWorkList, workId and
        // tempWorkList all stay null.
        super(context);
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 11);
            if (!TextUtils.isEmpty(mStudentWorkId)) {
                mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
            }
        }
        if (mWorkList != null) {
            workId = mWorkList.getWorkId();
            tempWorkList = mWorkList.thisWork();
        }

        // The model is built even when mStudentWorkId is null, so methods below still reach the
        // model in that case.
        model = new DoWorkModel(mStudentWorkId);

        // These are static QTConfiguration settings applied each time a presenter is constructed;
        // setAnswerInputType adds more once the data has loaded.
        QTConfiguration.setOpenHyperTranslate(true);
        QTConfiguration.setMultiSubsectionAnswerType(false);
        QTConfiguration.setInputWriteAnswerMode(1);
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    public String getContentUrl() {
        // Returns an empty string rather than null when no work record was found.
        return tempWorkList != null ? tempWorkList.getContentUrl() : "";
    }

    public boolean isFilterTitle() {
        // False when there is no record; otherwise the work flag decides through TopicUtils.
        return tempWorkList != null && TopicUtils.isFilterTitle(tempWorkList.getWorkFlag());
    }

    public int getWorkVersion() {
        // Returns -1 when no work record was found.
        return (mWorkList == null) ? -1 : mWorkList.getWorkVersion();
    }

    public boolean isControlExam() {
        // A work counts as a controlled exam when its record has a non-empty secret.
        return (mWorkList != null) && !TextUtils.isEmpty(mWorkList.getSecret());
    }

    public boolean isExam() {
        return mWorkList != null && mWorkList.isExamWork();
    }

    @Override
    public String getStudentWorkId() {
        return mStudentWorkId;
    }

    @Override
    public String getBigTopicId() {
        return mBigTopicId;
    }

    @Override
    public List<String> getOldQuestionIds() {
        return model != null ? model.getQuestionIds() : null;
    }

    @Override
    public void initData() {
        // A second call while any guarded request is pending is dropped, not queued.
        if (mView == null || model == null || isRequesting) {
            return;
        }
        isRequesting = true;
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> data) {
                // The default keyboard is configured before the view receives the data, so
                // questions rendered by setData already use it.
                setAnswerInputType();

                //检测不良题订正
                checkedBadQuestionAmend();

                //订正题数据加载
                loadQuestionAmendDatas();

                if (mView != null) {
                    if (mWorkList != null) {
                        // The submit button is shown only when the archive rule allows submitting;
                        // with no record the button state is left unchanged.
                        mView.showSubmitBtn(!mWorkList.cannotDoWorkSubmitOfArchive());
                    }
                    mView.setData(mStudentWorkId, data, model.isAutoProofreadMatchCase());
                }
                // Cleared only after the view has been updated.
                isRequesting = false;
            }

            @Override
            public void onFail(String[] result) {
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
            }
        });

        /*
         * 设置键盘拦截
         * */
        XHInputMethodConfig.getInstance().setInterceptor((editorInfo, session, inputType) -> {
            // With no work record, every field gets level 2 and input type -1, and the
            // first-keyboard logic is skipped.
            if (tempWorkList == null) {
                editorInfo.extras.putInt("KeyboardTypeLevel", 2);
                editorInfo.extras.putInt("InputKeyboardType", -1);
                return;
            }

            final int keyboardType = tempWorkList.getKeyboardType();
            final int inputLock = tempWorkList.getInputLock();

            // Locked input (inputLock 2) forces level 1. With keyboard type 2, an inputType of 4
            // is kept and any other becomes 6; other keyboard types get 5. For example,
            // keyboardType 2, inputLock 2 and inputType 3 give level 1 and InputKeyboardType 6.
            if (inputLock == 2) {
                editorInfo.extras.putInt("KeyboardTypeLevel", 1);

                if (keyboardType == 2) {
                    if (inputType == 4) {
                        editorInfo.extras.putInt("InputKeyboardType", inputType);
                    } else {
                        editorInfo.extras.putInt("InputKeyboardType", 6);
                    }
                } else {
                    editorInfo.extras.putInt("InputKeyboardType", 5);
                }
            } else { //未锁定
                // Unlocked input: only the first keyboard gets level 0 and a chosen type. Keyboard
                // type 2 gives 1, inputType 2 or 4 gives 0, anything else gives -1. For example,
                // keyboardType 1 with inputType 4 on the first keyboard gives level 0 and type 0.
                if (!isFirstKeyBoard) {
                    editorInfo.extras.putInt("KeyboardTypeLevel", 2);
                } else {
                    editorInfo.extras.putInt("KeyboardTypeLevel", 0);
                    if (keyboardType == 2) {
                        editorInfo.extras.putInt("InputKeyboardType", 1);
                    } else if (inputType == 2 || inputType == 4) {
                        editorInfo.extras.putInt("InputKeyboardType", 0);
                    } else {
                        editorInfo.extras.putInt("InputKeyboardType", -1);
                    }
                }

                // One InterceptorKeyboard is kept per presenter; its callback flips
                // isFirstKeyBoard to false. setKeyboardTask is called again for every unlocked
                // field that opens.
                if (mInterceptorKeyboard == null) mInterceptorKeyboard = new InterceptorKeyboard(() -> isFirstKeyBoard = false);
                mInterceptorKeyboard.setKeyboardTask();
            }
        });
    }

    @Override
    public void detach() {
        super.detach();
        if (mInterceptorKeyboard != null) {
            // Removes the pending task and drops the instance, so the next initData creates a
            // fresh one.
            mInterceptorKeyboard.removeTask();
            mInterceptorKeyboard = null;
        }
    }

    /**
     * 根据作业的键盘类型和锁定状态配置默认键盘
     */
    private void setAnswerInputType() {
        // Defaults of 1 for both values apply only if no model exists.
        int keyboardType = 1;
        int inputLock = 1;
        if (model != null) {
            keyboardType = model.getKeyboardType();
            inputLock = model.getInputLock();
        }

        // Keyboard type 2 also shows a toast telling the student that the teacher set handwriting
        // as the default.
        if (keyboardType == 2) {
            ToastHelper.showShort("老师已设置默认手写");
        }

        String msg = "V4 DoWorkPresenterV4：键盘类型为：----->" + keyboardType + "，锁定状态为：---->" + inputLock;
        LogManager.Companion.getInstance().write(mStudentWorkId, msg);
        // KeyboardConfigManager turns the work's keyboard type and lock pair into the question
        // library's default keyboard; word suggestions are switched off for the whole work.
        QTConfiguration.setDefKeyboardType(KeyboardConfigManager.INSTANCE.getQtKeyboardType(keyboardType, inputLock));
        QTConfiguration.setSuggestionEnable(false);
    }

    @Override
    public void onSubmit() {
        if (mView == null || model == null || isRequesting) {
            return;
        }
        isRequesting = true;
        // Asks the model for the questions not yet done; the dialog text is built from its answer.
        model.getNotDoneTopic(new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> data) {
                if (mView != null) {
                    if (data != null && data.size() > 0) {
                        String hintSecond = "";
                        // Joins question numbers with commas. For example, undone questions 2 and
                        // 5 give "未做的题目为：第2题,第5题".
                        for (ResourceBean bean : data) {
                            if (TextUtils.isEmpty(hintSecond)) {
                                hintSecond += "第" + bean.getmQuestionInfo().getQuestionNumber() + "题";
                            } else {
                                hintSecond += ",第" + bean.getmQuestionInfo().getQuestionNumber() + "题";
                            }
                        }
                        hintSecond = "未做的题目为：" + hintSecond;
                        // The dialog gets the first undone question's id; the help button appears
                        // only when canHelp() is true, and a null label leaves it out.
                        final String firstQuestionId = data.get(0).getmQuestionInfo().getQuestionId();
                        mView.showDialog(mStudentWorkId,
                                firstQuestionId,
                                "有" + data.size() + "题未做（上交之后不可修改）",
                                hintSecond,
                                "继续做题",
                                canHelp() ? "去求助" : null,
                                "继续提交");
                    } else {
                        // Nothing is undone, so no question id and no help button are passed, only
                        // cancel and submit choices.
                        mView.showDialog(mStudentWorkId,
                                null,
                                "全部已做（上交之后不可修改）",
                                "是否继续上交？",
                                "取消",
                                null,
                                "继续上交");
                    }
                }
                isRequesting = false;
            }

            @Override
            public void onFail(String[] result) {
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public void onLoadBigTopic(String bigTopicId) {
        // Not guarded by isRequesting, so big topics can load while another request is pending.
        // The view saves the current big topic's data before the new one is requested.
        if (mView == null || model == null) {
            return;
        }
        mBigTopicId = bigTopicId;
        mView.saveBigTopicData();
        model.loadBigTopic(bigTopicId, new RequestCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                if (mView != null) {
                    // The result must be exactly [String info, QTQuestion]. Any other shape clears
                    // the header, hides both buttons and nulls bigTopicInfo, so saveData then logs
                    // its placeholder label.
                    if (data != null && data.length == 2 && data[0] instanceof String && data[1] instanceof QTQuestion) {
                        boolean needQuestionAmendButton = checkQuestionAmendButton(mBigTopicId);
                        boolean needOldQuestionButton = checkOldQuestionButton(mBigTopicId, workId);
                        bigTopicInfo = data[0].toString();
                        mView.setBigTopicData(bigTopicInfo, needQuestionAmendButton, needOldQuestionButton, (QTQuestion) data[1]);
                    } else {
                        bigTopicInfo = null;
                        mView.setBigTopicData("", false, false, null);
                    }
                }
            }
        });
    }

    @Override
    public void queryHaveManualProofread() {
        if (mView == null || model == null || isRequesting) {
            // The log records why the call was dropped, since the caller gets no other signal.
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "[queryHaveManualProofread] model = " + (
                            model == null ? "null" : "not null") +
                            " 或者 isRequesting = " + isRequesting + " 拦截了");
            return;
        }
        isRequesting = true;
        model.queryHaveNotProofread(new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (mView != null) {
                    // When the model reports true, the dialog preference key is set to the current
                    // user id before it is read, so the "hide this dialog" choice is stored per
                    // user.
                    if (data) {
                        AfterSubmitDialog.HIDE_TIP = XhStuApplication.getXHUserId();
                        boolean isHideDialog = XHSPUtil.getBoolean(AfterSubmitDialog.HIDE_TIP);
                        // If the user chose to hide the dialog, the flow goes straight to
                        // proofreading with type code 12 and closes this screen; otherwise the
                        // dialog is shown and the screen stays open.
                        if (isHideDialog) {
                            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 12);
                            mView.toProofreadWork(mStudentWorkId);
                            mView.onCloseActivity();
                        } else {
                            mView.showAfterSubmitDialog(mStudentWorkId);
                        }
                    } else {
                        // A false result sets type code 13 and opens the submit screen.
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
                isRequesting = false;
            }

            @Override
            public void onFail(String[] result) {
                if (mView != null) {
                    mView.requestFailed(result);
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public void queryHaveManualProofreadByLimit() {
        if (mView == null || model == null) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "[queryHaveManualProofread] model = " + (model == null ? "null" : "not null"));
            return;
        }

        if (TextUtils.isEmpty(mStudentWorkId)) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "[queryHaveManualProofread] mStudentWorkId = 空");
            return;
        }

        WorkList workList = model.getWorkBean(mStudentWorkId);

        if (workList != null) {
            // Exam and proofread-work records skip the query and go straight to their own screens.
            if (workList.isExamWork()) {
                LogManager.Companion.getInstance().write(mStudentWorkId, "考试时间结束，自动上交，进入上交排队界面");
                mView.toSubmitExam(mStudentWorkId);
                return;
            } else if (workList.isProofreadWork()) {
                LogManager.Companion.getInstance().write(mStudentWorkId, "无校对限时作业时间结束，自动上交，进入无校对作业界面");
                mView.toNoProofreadWait(mStudentWorkId);
                return;
            }
        }

        // In this path a true result goes straight to proofreading, with no dialog.
        model.queryHaveNotProofread(new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (mView != null) {
                    if (data) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "限时作业已自动上交，进入校对页面");
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 12);
                        mView.toProofreadWork(mStudentWorkId);
                        mView.onCloseActivity();
                    } else {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "限时作业已自动上交，进入上交页面");
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
            }

            @Override
            public void onFail(String[] result) {
                // A failed query also goes to proofreading with type code 12, the same as a true
                // result.
                if (mView != null) {
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 12);
                    mView.toProofreadWork(mStudentWorkId);
                    mView.onCloseActivity();
                }
            }
        });
    }

    @Override
    public void saveData(QTQuestion questionInfo) {
        // Only the log label is replaced; the saved answer does not depend on it.
        if (TextUtils.isEmpty(bigTopicInfo)) {
            bigTopicInfo = "未知的题目信息";
        }
        try {
            // DataUtils.saveDoWorkData returns a description of the saved answer for the log. A
            // TypeException is caught here and logged with its message, so a failed save does not
            // reach the caller.
            String answerInfo = DataUtils.saveDoWorkData(questionInfo, mStudentWorkId, 0L);
            LogManager.Companion.getInstance().write(mStudentWorkId, "保存《" + bigTopicInfo + "》数据：" + answerInfo);
        } catch (TypeException e) {
            e.printStackTrace();
            String answerInfo = e.getMessage();
            LogManager.Companion.getInstance().write(mStudentWorkId, "保存《" + bigTopicInfo + "》数据【【【【异常】】】】：" + answerInfo);
        }
    }

    @Override
    public String getLastShowTopicKey() {
        // The student work id is appended with no separator; for example, id "abc" gives
        // "KEY_DO_WORK_LAST_SHOW_TOPIC_IDabc". A null id adds the text "null".
        return KEY_DO_WORK_LAST_SHOW_TOPIC_ID + mStudentWorkId;
    }

    @Override
    public String getListenerUrl() {
        if (model == null) {
            return null;
        }
        // Uses the big topic id saved by onLoadBigTopic; returns null when the model has no
        // resource or question info for it.
        ResourceBean bean = model.getBigTopicResourceBean(getBigTopicId());
        if (bean != null && bean.getmQuestionInfo() != null) {
            return bean.getmQuestionInfo().getListeningUrl();
        }
        return null;
    }

    /**
     * 加载作业题目信息
     */
    public void initDoWorkInfo() {
        // No busy flag guards this call, so repeated calls each start a request.
        if (model == null) {
            return;
        }
        model.initDoWorkInfo(new RequestCallback<ArrayList<SelectQuestionBean>>() {

            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> result) {
                if (mView != null) {
                    //默认选择第一项
                    if (!Utils.isListEmpty(result)) {
                        // Marks the first entry as current before it is shown; an empty or null
                        // list is passed on unchanged.
                        result.get(0).setCurrent(true);
                    }
                    mView.showDoWorkInfo(result);
                }
            }
        });
    }

    public void initUnDoWorkInfo() {
        // isClickNext blocks a repeated tap until the request finishes; both onSuccess and onFail
        // clear it.
        if (model == null || isClickNext) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "[initUnDoWorkInfo] model = " + (
                            model == null ? "null" : "not null") +
                            " 或者 isClickNext = " + isClickNext + " 拦截了");
            return;
        }
        isClickNext = true;
        model.initDoWorkInfo(new RequestCallback<ArrayList<SelectQuestionBean>>() {

            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> result) {
                super.onSuccess(result);
                if (mView != null) {
                    mView.showUnDoWorkInfo(result);
                }
                isClickNext = false;
            }

            @Override
            protected void onFail(String[] result) {
                isClickNext = false;
                if (mView != null) {
                    mView.requestFailed(result);
                }
            }
        });
    }

    @Override
    public void onSubmitNew() {
        if (mView == null || model == null || isRequesting) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "[onSubmitNew] mView =" + (mView == null ? "null" : "not null") +
                            "， model = " + (
                            model != null ? "not null" : "null") +
                            " 或者 isRequesting = " + isRequesting + " 拦截了");
            return;
        }
        isRequesting = true;
        // The question list's finish states decide between submitting and asking again.
        model.initDoWorkInfo(new RequestCallback<ArrayList<SelectQuestionBean>>() {

            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> result) {
                super.onSuccess(result);
                // Cleared before doSubmitWork runs, because doSubmitWork may call
                // queryHaveManualProofread, which returns at once while isRequesting is true.
                isRequesting = false;
                if (mView == null) {
                    return;
                }
                if (!Utils.isListEmpty(result)) {
                    // Any finish state other than 2 counts as not done. An empty result shows
                    // nothing.
                    int noDoneCount = 0;
                    // For example, finish states 2, 1 and 0 give noDoneCount 2, and the view asks
                    // again with that count.
                    for (SelectQuestionBean questionBean : result) {
                        if (questionBean.getFinishState() != 2) {
                            noDoneCount++;
                        }
                    }
                    // A missing id or record ends the flow after logging, before any dialog or
                    // submit.
                    if(TextUtils.isEmpty(mStudentWorkId)){
                        LogManager.Companion.getInstance().writeException("作业id为null，无法拿到作业，不能判断作业是否是无校对作业");
                        return;
                    }
                    WorkList workList = model.getWorkBean(mStudentWorkId);
                    if(workList == null){
                        LogManager.Companion.getInstance().writeException("学生做作业拿到的WorkList为null");
                        return;
                    }
                    if (noDoneCount == 0) {
                        LogManager.Companion.getInstance().write(getStudentWorkId(), "已做完");
                        //已做完，提交
                        doSubmitWork();
                    } else {
                        LogManager.Companion.getInstance().write(getStudentWorkId(), "未做完，noDoneCount = " + noDoneCount);
                        mView.showAskAgainDialog(noDoneCount);
                    }
                }
            }

            @Override
            protected void onFail(String[] result) {
                isRequesting = false;
                if (mView != null) {
                    mView.requestFailed(result);
                }
            }
        });
    }

    @Override
    public void doSubmitWork() {
        if (mView == null || model == null){
            LogManager.Companion.getInstance()
                .write(mStudentWorkId,
                        "[doSubmitWork] mView =" + (mView == null ? "null" : "not null") + "， model = " + (model != null ? "not null" : "null"));
            return;
        }

        if (TextUtils.isEmpty(mStudentWorkId)) {
            LogManager.Companion.getInstance().writeException("作业id为null，无法拿到作业，不能判断作业是否是无校对作业");
            return;
        }

        // The record is read again here, so this method also works when called on its own, not
        // only from onSubmitNew.
        WorkList workList = model.getWorkBean(mStudentWorkId);
        if (workList == null) {
            LogManager.Companion.getInstance().writeException("学生做作业拿到的WorkList为null");
            return;
        }

        // Routing order matters: a record that is both an exam and a proofread work goes to the
        // exam submit screen.
        if (workList.isExamWork()) {
            mView.toSubmitExam(mStudentWorkId);
        } else if (workList.isProofreadWork()) {
            mView.toNoProofreadWait(mStudentWorkId);
        } else {
            queryHaveManualProofread();
        }
    }

    public void submitWork() {

        if(model == null){
            LogManager.Companion.getInstance().writeException("model异常为null不能正常提交无校对作业");
            return;
        }

        if (mView != null) {
            // Progress is shown before the upload starts; onProgress updates it with the percent
            // and message.
            mView.showProgress("上传中");
        }
        model.submitWork(new RequestCallback<String>() {

            @Override
            protected void onSuccess(String s) {

                // Progress is hidden and the view moved on only when the id is set and the record
                // is found; otherwise only an exception log is written.
                if (!TextUtils.isEmpty(mStudentWorkId)) {
                    WorkList workList = model.getWorkBean(mStudentWorkId);

                    if (workList != null) {
                        if(mView != null){
                            mView.hideProgress();
                            // Navigates with the student work id stored in the record, not the
                            // field.
                            mView.toNoProofreadWait(workList.getStudentWorkId());
                        }
                        return;
                    }
                }

                LogManager.Companion.getInstance().writeException("上传无校对mStudentWorkId或获取到的WorkList为null不能获取作业名称");
            }

            @Override
            protected void onProgress(int percent, String msg) {

                if (mView != null) {
                    mView.showProgress(msg, percent, 11);
                }
            }

            @Override
            protected void onFail(String[] result) {

                // On failure the error is shown first, then the progress indicator is hidden.
                if (mView != null) {
                    mView.requestFailed(result);
                    mView.hideProgress();
                }
            }
        });
    }

    @Override
    public void getFirstNoDoPosition() {
        // The create block is subscribed on an IO thread, and results reach accept on the main
        // thread through observeOn.
        Observable.create(new ObservableOnSubscribe<List<SelectQuestionBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SelectQuestionBean>> emitter) throws Exception {
                if (model == null){
                    return;
                }
                model.initDoWorkInfo(new RequestCallback<ArrayList<SelectQuestionBean>>() {

                    @Override
                    protected void onSuccess(ArrayList<SelectQuestionBean> result) {
                        super.onSuccess(result);
                        // Emits once per successful model answer; nothing is emitted when the
                        // model is null or the request does not succeed.
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<List<SelectQuestionBean>>() {
            @Override
            public void accept(List<SelectQuestionBean> data) throws Exception {
                // Scrolls to the first question whose finish state is not 2; if every question is
                // finished, nothing happens.
                for (SelectQuestionBean questionBean : data) {
                    if (questionBean.getFinishState() != 2) {
                        if (mView != null) {
                            mView.scroll2FirstNoFinishWork(questionBean.getQuestionId());
                        }
                        return;
                    }
                }
            }
        });
    }

    @Override
    public boolean canHelp() {
        // False when there is no model; otherwise the model decides.
        return model != null && model.canHelp();
    }

    @Override
    public float getPlayMultiple() {
        // Returns a playback multiple of 1 when there is no model.
        return model == null ? 1F : model.getPlayMultiple();
    }
}
