/*
 * Drives the homework-doing screen. It loads the question list through the model and swaps in
 * updated content for old questions that have replacements. It also sets the question widgets'
 * keyboard and input modes, and runs the submit flow. Submission runs onSubmitNew, then
 * checkSubmit, which re-checks replaced old questions and reloads any new ones, then doSubmitWork,
 * which may auto-score handwriting blanks and OCR photo answers before toJump picks the next
 * screen. Most load and submit calls return early while the shared isRequesting flag is set. For
 * exams that are not a redo, a handler polls the work status every minute and starts the submit
 * check once the exam is over.
 */
package com.xh.acldstu.module.work.v4.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.GlHandler;
import com.xh.acldlib.bean.Answer;
import com.xh.acldlib.bean.MutilOcrResult;
import com.xh.acldlib.bean.MutilOcrResultItem;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.keyboard.KeyboardConfigManager;
import com.xh.acldlib.utils.InterceptorKeyboard;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.model.IDoWorkModelV4;
import com.xh.acldstu.module.work.v4.model.impl.DoWorkModelV4;
import com.xh.acldstu.module.work.v4.presenter.IDoWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IDoWorkViewV4;
import com.xh.acldstu.module.work.v4.utils.MutiBmpOcrHelper;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.dialogs.AfterSubmitDialog;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.config.XHInputMethodConfig;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pribelio.component.base.helper.GsonHelper;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.manager.MMKVCacheManager;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.utils.ScoreConvertUtil;
import com.pribelio.widget.question.api.IQuestionAnswer;
import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.bean.HandwritingBean;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;
import com.pribelio.widget.question.db.HandwritingDaoImpl;
import com.pribelio.widget.question.utils.HandleMutilBmpHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Describe: 做作业Presenter
 */
public class DoWorkPresenterV4 extends BaseWorkPresenter<IDoWorkViewV4> implements IDoWorkPresenterV4 {

    /**
     * The question list from the last successful load. Submit, proofreading and OCR steps all
     * iterate it, so they rely on initData having completed first.
     */
    private List<ResourceBean> result;

    /**
     * Guard set before an asynchronous request and cleared in its callbacks. initData, onSubmit,
     * onSubmitNew and queryHaveManualProofread return early while it is true.
     */
    private boolean isRequesting = false;

    /**
     * Read from the launching intent's extras. It is the key for the local work record, the log
     * entries, the answer tables and every view navigation call.
     */
    private String mStudentWorkId = null;
    /**
     * Prefix only. getLastShowTopicKey appends the student work id, so each work keeps its own
     * last-shown-topic entry.
     */
    public static final String KEY_DO_WORK_LAST_SHOW_TOPIC_ID = "KEY_DO_WORK_LAST_SHOW_TOPIC_ID";

    /**
     * Set by onLoadBigTopic and read back by its callback and by getListenerUrl. A later load
     * overwrites it before earlier results arrive.
     */
    private String mBigTopicId;
    private final IDoWorkModelV4 model;
    /**
     * Label of the currently loaded big topic, used only in saveData's log lines. It is reset to
     * null when a big-topic load returns an unexpected shape.
     */
    private String bigTopicInfo;

    /**
     * Stays true until the InterceptorKeyboard callback fires. While true, the input-method
     * interceptor picks an initial keyboard type; afterwards it only sends level 2.
     */
    private boolean isFirstKeyBoard = true;

    /**
     * The work record loaded from the local database in the constructor. tempWorkList holds its
     * thisWork() result and supplies the content URL and keyboard settings.
     */
    private WorkList mWorkList = null;
    private WorkList tempWorkList = null;

    /**
     * Copied from the stored work record. It keys the old-question map lookups and the exam status
     * poll, and stays null when no record was found.
     */
    private String workId = null;
    private boolean needOptional = false;

    private boolean isWorkBook = false;
    /**
     * Starts at 1 and becomes 3 when the work's photo switch is on. setInputWriteAnswerMode pushes
     * it into the global question configuration.
     */
    private int inputWriteAnswerMode = 1;
    /**
     * Snapshot taken from getLatestOldQuestionIds. Each key is an id whose latest content is
     * fetched, and each value is the id of the list entry it replaces. checkSubmit compares a
     * fresh map against this one to find entries added since loading.
     */
    private Map<String, String> questionMaps;  //做题中老题map
    /**
     * Posted by delay(). Each run queries the work status, and queryWorkList re-posts it until the
     * exam is over or a query fails.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            queryWorkList();
        }
    };
    /**
     * Schedules the exam poll; removeCallbacks cancels any pending run.
     */
    private GlHandler handler = new GlHandler(run);
    /**
     * Reads the student work id, loads the stored work record and derives the flags from it. The
     * model is assigned on every path, even when the id is missing, so methods reading it
     * afterwards get a non-null model.
     */
    public DoWorkPresenterV4(Context context, Intent intent) {
        super(context);
        if (intent != null && intent.getExtras() != null) {
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            // Records the current do-work type for this id before anything else is loaded; later
            // steps change it to other values as the flow advances.
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 11);
            if (!TextUtils.isEmpty(mStudentWorkId)) {
                // The record is only looked up for a non-empty id. An intent without the extra
                // leaves mWorkList null and every derived flag at its default.
                mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
            }
        }

        if (mWorkList != null) {
            workId = mWorkList.getWorkId();
            tempWorkList = mWorkList.thisWork();
            needOptional = mWorkList.needOptional();
            isWorkBook = mWorkList.isOnlyWorkBook();
            //设置拍照开关
            if (mWorkList.isOpenPhotoSwitch()) {
                inputWriteAnswerMode = 3;
            }
            // Exams that are not being redone start the one-minute status poll immediately. The
            // first check happens one minute after the screen opens.
            if(mWorkList.isExam() && !mWorkList.isRedo()){
                delay();
            }
        }


        model = new DoWorkModelV4(mStudentWorkId);
        // QTConfiguration settings are global, so this presenter overwrites whatever a previous
        // screen set before the widgets are built.
        QTConfiguration.setMultiSubsectionAnswerType(false);
        setInputWriteAnswerMode();


    }
    /**
     * Cancels any pending run first, so repeated calls keep at most one poll queued. It then
     * schedules the next check 60,000 ms (1000 * 60) ahead.
     */
    private void delay(){
        removeCallbacks();
        handler.postDelayed(run,1000*60);
    }
    /**
     * Also called from checkSubmit, so a manual submit stops the exam poll. Exceptions are printed
     * and swallowed.
     */
    public void removeCallbacks(){
        try {
            handler.removeCallbacks(run);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //设置输入模式
    public void setInputWriteAnswerMode() {

        //设置控制
        QTConfiguration.setInputWriteAnswerMode(inputWriteAnswerMode);
        //设置翻译全局自动翻译开关
        if (mWorkList != null) {
            // Work mode 2 forces automatic translation off; any other mode follows the work's
            // words-translate flag. With no work record, the global translate flag is left as it
            // was.
            if (2 == mWorkList.getWorkMode()) {
                QTConfiguration.setOpenHyperTranslate(false);
            } else {
                QTConfiguration.setOpenHyperTranslate(mWorkList.isOpenWordsTranslate());
            }
        }

    }

    public boolean isNeedOptional() {
        return needOptional;
    }

    public boolean isWorkBook() {
        return isWorkBook;
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    /**
     * Returns an empty string rather than null when there is no work record.
     */
    public String getContentUrl() {
        return tempWorkList == null ? "" : tempWorkList.getContentUrl();
    }

    public boolean isFilterTitle() {
        return mWorkList != null && TopicUtils.isFilterTitle(mWorkList.getWorkFlag());
    }

    /**
     * -1 stands for "no work record loaded".
     */
    public int getWorkVersion() {
        return mWorkList == null ? -1 : mWorkList.getWorkVersion();
    }

    /**
     * A work counts as controlled when its record carries a non-empty secret.
     */
    public boolean isControlExam() {
        return mWorkList != null && !TextUtils.isEmpty(mWorkList.getSecret());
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
        return model == null ? null : model.getQuestionIds();
    }

    @Override
    public void initData() {
        // Loads the list once per request. A second call while one is in flight returns without
        // touching the keyboard interceptor below.
        if (mView == null || model == null || isRequesting) {
            return;
        }
        isRequesting = true;
        // On success the blank input type and bad-question amendments are refreshed before
        // deciding how to show the list. Any old question with a replacement sends the list
        // through checkNewQuestions instead of showing it directly.
        model.getData(new RequestCallback<List<ResourceBean>>() {
            @Override
            public void onSuccess(List<ResourceBean> list) {
                //在请求回来时，设置答案控件
                setAnswerInputType();
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                //先检查一下老题有没有更新过。
                questionMaps = getLatestOldQuestionIds(workId);
                // An empty map means no old question was replaced, so the list is shown as is and
                // the guard is released here. Otherwise isRequesting stays true until
                // checkNewQuestions' callback.
                if (questionMaps.isEmpty()) {
                    result = list;
                    if (mView != null) {
                        if (mWorkList != null) {
                            // The submit button is hidden when the work record says it cannot be
                            // submitted from the archive.
                            mView.showSubmitBtn(!mWorkList.cannotDoWorkSubmitOfArchive());
                        }
                        mView.setData(mStudentWorkId, list, model.isAutoProofreadMatchCase());
                    }
                    isRequesting = false;
                } else {//检查老题是否更新
                    checkNewQuestions(questionMaps, list, null);
                }
            }

            @Override
            public void onFail(String[] errorInfo) {
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
                isRequesting = false;
            }
        });

        // Runs whenever the input method opens for an editor and writes keyboard hints into
        // editorInfo.extras. It always sends the candidate size when a record exists. Without
        // tempWorkList it sends level 2 and type -1.
        XHInputMethodConfig.getInstance().setInterceptor((editorInfo, str, input) -> {
            if (mWorkList != null) editorInfo.extras.putInt("CandidateSize",mWorkList.getInput());
            if (tempWorkList == null) {
                editorInfo.extras.putInt("KeyboardTypeLevel", 2);
                editorInfo.extras.putInt("InputKeyboardType", -1);
                return;
            } else {
                int keyboardType = tempWorkList.getKeyboardType();
                // Input lock 2 fixes the keyboard at level 1. A handwriting default (keyboardType
                // 2) gives type 6 unless the caller's input is 4, which passes through; other
                // defaults give 5. Example: keyboardType 2 with input 3 sends type 6.
                if (tempWorkList.getInputLock() == 2) {
                    editorInfo.extras.putInt("KeyboardTypeLevel", 1);
                    //手写
                    if (keyboardType == 2) {
                        if (input == 4) {
                            editorInfo.extras.putInt("InputKeyboardType", input);
                        } else {
                            editorInfo.extras.putInt("InputKeyboardType", 6);
                        }
                    } else {
                        editorInfo.extras.putInt("InputKeyboardType", 5);
                    }
                } else {
                    // When unlocked, only the first keyboard gets level 0 with a chosen type. That
                    // type is 1 for a handwriting default, 0 when input is 2 or 4, and -1
                    // otherwise. Later keyboards get level 2 with no type.
                    if (!isFirstKeyBoard) {
                        editorInfo.extras.putInt("KeyboardTypeLevel", 2);
                    } else {
                        editorInfo.extras.putInt("KeyboardTypeLevel", 0);
                        if (keyboardType == 2) {
                            editorInfo.extras.putInt("InputKeyboardType", 1);
                        } else if (input == 2 || input == 4) {
                            editorInfo.extras.putInt("InputKeyboardType", 0);
                        } else {
                            editorInfo.extras.putInt("InputKeyboardType", -1);
                        }
                    }
                    //在键盘加载的时候才调用监听
                    if (mInterceptorKeyboard == null) {
                        mInterceptorKeyboard = new InterceptorKeyboard(() -> {
                            isFirstKeyBoard = false;
                        });
                    }
                    mInterceptorKeyboard.setKeyboardTask();
                }
            }
        });
    }

    /**
     * 检查老题是否更新
     */
    private void checkNewQuestions(Map<String, String> map, List<ResourceBean> list, String posStr) {
        //已判过老题与编号的对应关系
        Map<String, ResourceBean> resultMap = new HashMap<>();
        // Indexes the loaded list by question id so each map value can find its entry. With
        // duplicate ids the last entry wins.
        for (ResourceBean bean : list) {
            resultMap.put(bean.getQuestionId(), bean);
        }
        //将已判老题编码作为参数
        List<String> oldIdList = new ArrayList<>();
        // The map's keys are the ids sent to the server, so the response is matched back through
        // map.get.
        for (String id : map.keySet()) {
            oldIdList.add(id);
        }
        //查询老题
        CommonModel.getQuestionById(XhStuApplication.getXhApplication().getTeacherId(), oldIdList, new RequestCallback<List<QuestionBean>>() {
            @Override
            protected void onSuccess(List<QuestionBean> list1) {
                super.onSuccess(list1);
                // Each fetched question overwrites the list entry it replaces. The entry keeps its
                // position but takes the fetched stem, explanation, listening URL and type fields,
                // and stores the replaced id as its source id. Fetched questions with no matching
                // entry are skipped.
                for (QuestionBean bean : list1) {
                    //已判老题Id
                    String oldId = map.get(bean.getQuestionId());
                    //已判老题
                    ResourceBean oldBean = resultMap.get(oldId);
                    if (oldBean != null) {
                        //赋值结构bean
                        QuestionPoolContentInfo info = oldBean.getmQuestionInfo();
                        oldBean.setSourceId(oldId);
                        //bean数据
                        info.setQuestionId(bean.getQuestionId());
                        info.setDrawingUrl(bean.getAnswerUrl());
                        info.setDifficulty(bean.getDifficulty());
                        info.setErrorRate(bean.getErrorRate());
                        info.setExplainContent(bean.getExplainContent());
                        // An image flag maps to content type 1, otherwise 2, for both the
                        // explanation and the stem.
                        info.setExplainContentType(bean.getIsImageUrlByExplain() ? 1 : 2);
                        info.setStemContentType(bean.getIsImageUrlByStem() ? 1 : 2);
                        info.setListeningUrl(bean.getListeningUrl());
                        info.setParentQuestionId(bean.getParentId());
                        info.setStemContent(bean.getStemContent());
                        info.setQuestionSystemType(bean.getSystemType());
                        info.setQuestionUserType(bean.getUserType());
                        //老题答案
                        List<QuestionAnswerBean> answerBeans = bean.getAnswers();
                        //已判老题答案
                        List<IQuestionAnswer> answers = oldBean.getAnswers();
                        // Answers are overwritten position by position. When the fetched question
                        // has more answers, new QuestionAnswer objects take the fetched score,
                        // while existing ones keep their own score. Example: 2 existing and 3
                        // fetched overwrites two and appends one; extra existing answers beyond
                        // the fetched count stay unchanged.
                        int i = 0;
                        for (QuestionAnswerBean answerBean : answerBeans) {
                            QuestionAnswer answer;
                            if (answers.size() > i) {
                                answer = (QuestionAnswer) answers.get(i);
                            } else {
                                answer = new QuestionAnswer();
                                answer.setScore(answerBean.getScore());
                                answers.add(answer);
                            }
                            answer.setQuestionId(answerBean.getQuestionId());
                            answer.setAnswerContent(answerBean.getContent());
                            answer.setAnswerContentType(answerBean.getAnswerContentReallyType());
                            answer.setIndex(answerBean.getPosition());
                            answer.setInputType(answerBean.getInputType());
                            answer.setOptionNum(answerBean.getOptionNum());
                            answer.setCalcRulesJson(answerBean.getCalcRulesJson());
                            answer.setOrgCalcRulesJson(answerBean.getOrgCalcRulesJson());
                            answer.setKeyboardType(answerBean.getKeyboardType());
                            i++;
                        }
                    }
                }
                // The same list object is stored and shown, now carrying the updated content.
                result = list;
                if (mView != null) {
                    if (mWorkList != null) {
                        mView.showSubmitBtn(!mWorkList.cannotDoWorkSubmitOfArchive());
                    }
                    mView.setData(mStudentWorkId, list, model.isAutoProofreadMatchCase());
                    // posStr is non-null only when called from checkSubmit. It holds the 1-based
                    // positions of newly replaced questions so the view can point the student at
                    // them.
                    if (posStr != null) {
                        mView.showAmendPosition(posStr);
                    }
                }
                isRequesting = false;
            }

            @Override
            protected void onFail(String[] errorInfo) {
                super.onFail(errorInfo);
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
                isRequesting = false;
            }
        });
    }

    /**
     * Created lazily by the input interceptor. detach removes its task and drops it so it does not
     * outlive the view.
     */
    private InterceptorKeyboard mInterceptorKeyboard = null;

    @Override
    public void detach() {
        super.detach();
        if (mInterceptorKeyboard != null) {
            mInterceptorKeyboard.removeTask();
            mInterceptorKeyboard = null;
        }
    }

    /**
     * 根据服务端给的分类设置填空的输入类型
     */
    private void setAnswerInputType() {
        // Defaults used if there is no model: keyboard type 1, input lock 1.
        int keyboardType = 1;
        int inputLock = 1;
        if (model != null) {
            keyboardType = model.getKeyboardType();
            inputLock = model.getInputLock();
        }

        // A keyboard type of 2 tells the student by toast that handwriting is the default.
        if (keyboardType == 2) {
            ToastHelper.showShort("老师已设置默认手写");
        }
        String message = "V4 DoWorkPresenterV4：键盘类型为：----->" + keyboardType + "，锁定状态为：---->" + inputLock;
        LogManager.Companion.getInstance().write(mStudentWorkId, message);
        // The keyboard manager maps the (keyboardType, inputLock) pair onto the widgets' default
        // keyboard. Suggestions are turned off for every blank.
        QTConfiguration.setDefKeyboardType(KeyboardConfigManager.INSTANCE.getQtKeyboardType(keyboardType, inputLock));
        QTConfiguration.setSuggestionEnable(false);
    }

    /**
     * Last check before submission. It refreshes bad questions and rebuilds the old-question map,
     * looking for keys not already in questionMaps. If there are none it submits; otherwise it
     * reloads those questions and shows their positions instead. It needs result and questionMaps
     * from initData.
     */
    public void checkSubmit() {
        isRequesting = true;
        // Stops the exam poll, since a submit is now in progress.
        removeCallbacks();
        model.queryBadQuestion(new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                checkedBadQuestionAmend();
                loadQuestionAmendDatas();
                Map<String, String> currentMap = getLatestOldQuestionIds(workId);
                List<Integer> posList = new ArrayList<>();
                Set<String> regStudentIds = currentMap.keySet();//当前最新老题集合
                int pos;
                Map<String, String> positionMap = new HashMap<>();
                // Keys already in questionMaps were handled at load time. Only new keys are
                // located in result, by their mapped id.
                for (String oldOther : regStudentIds) {
                    if (questionMaps.containsKey(oldOther)) {
                        continue;
                    }
                    // pos counts the entries scanned, so after a match it is the 1-based position.
                    // A match at index 2 gives pos 3, and result.get(pos - 1) is that entry.
                    pos = 0;
                    boolean found = false;
                    for (ResourceBean bean : result) {
                        pos += 1;
                        String existed = bean.getQuestionId();
                        String other = currentMap.get(oldOther);
                        if (existed.equals(other)) {
                            found = true;
                            break;
                        }
                    }
                    // A new key whose mapped id is not in the list is ignored and does not block
                    // the submit.
                    if (!found) {
                        continue;
                    }
                    positionMap.put(oldOther, result.get(pos - 1).getQuestionId());
                    posList.add(pos);
                }
                // Stored before reloading, so the next checkSubmit treats these keys as already
                // handled and can proceed to submission.
                questionMaps = currentMap;
                // Clearing the guard before doSubmitWork lets toJump reach
                // queryHaveManualProofread, which returns early while isRequesting is set.
                if (posList.isEmpty()) {
                    isRequesting = false;
                    doSubmitWork();
                } else {
                    // Ascending order, so positions found as [5, 2] are shown as "2,5".
                    Collections.sort(posList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int i : posList) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(i);
                    }
                    // isRequesting stays true until checkNewQuestions finishes. The work is not
                    // submitted in this branch, so the student has to submit again.
                    checkNewQuestions(positionMap, result, builder.toString());
                }
            }

            @Override
            public void onFail(String[] errorInfo) {
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public void onSubmit() {
        // An alternative confirmation path. The model returns the questions not done, and the view
        // shows a dialog listing them or a plain confirm when everything is done.
        if (mView == null || model == null || isRequesting) {
            return;
        }
        isRequesting = true;

        model.getNotDoneTopic(result, new RequestCallback<List<ResourceBean>>() {

            @Override
            public void onSuccess(List<ResourceBean> data) {
                if (mView != null) {
                    if (data != null && data.size() > 0) {
                        // Builds the question numbers into one string. Numbers 3 and 7 give
                        // "第3题,第7题".
                        String questionNum = "";
                        for (ResourceBean bean : data) {
                            //获取顺位号
                            if (TextUtils.isEmpty(questionNum)) {
                                questionNum += "第" + bean.getmQuestionInfo().getQuestionNumber() + "题";
                            } else {
                                questionNum += ",第" + bean.getmQuestionInfo().getQuestionNumber() + "题";
                            }
                        }

                        String content = "未做的题目为：" + questionNum;
                        // The help button label is passed only when canHelp is true; otherwise
                        // null leaves it out.
                        String help=canHelp()?"去求助":null;
                        // The first not-done question's id is passed so the dialog can jump to it.
                        mView.showDialog(mStudentWorkId,data.get(0).getmQuestionInfo().getQuestionId(), "有" + data.size() + "题未做（上交之后不可修改）", content, "继续做题",help, "继续提交");
                    } else {
                        mView.showDialog(mStudentWorkId,null,"全部已做（上交之后不可修改）", "是否继续上交？", "取消",null,  "继续上交");
                    }
                }

                isRequesting = false;

            }

            @Override
            public void onFail(String[] errorInfo) {
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
                isRequesting = false;

            }
        });
    }

    @Override
    public void onLoadBigTopic(String bigTopicId) {
        // Unlike the list load, this does not check isRequesting, so it can run while a submit
        // check is pending.
        if (mView == null || model == null) {
            return;
        }

        this.mBigTopicId = bigTopicId;
        model.loadBigTopic(bigTopicId, new RequestCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                if (mView != null) {
                    // A valid response is a two-element array of a description string and the
                    // topic bean. Anything else clears the big-topic area and its buttons.
                    if (result != null && result.length == 2 && result[0] instanceof String && result[1] instanceof ResourceBean) {
                        // The amend and old-question buttons are decided from mBigTopicId at
                        // callback time, so they reflect the most recently requested topic.
                        boolean isCompareQuestion = checkQuestionAmendButton(mBigTopicId);
                        boolean isCheckOldQuestion = checkOldQuestionButton(mBigTopicId, workId);
                        mView.setBigTopicData(mStudentWorkId, bigTopicInfo = result[0].toString(), isCompareQuestion, isCheckOldQuestion, (ResourceBean) result[1]);
                    } else {
                        bigTopicInfo = null;
                        mView.setBigTopicData(null, "", false, false, null);
                    }
                }
            }
        });
    }

    @Override
    public void queryHaveManualProofread() {
        // Decides where to go after submission based on whether any blank still needs
        // proofreading. It is reached through toJump for works that are neither exams nor
        // no-proofread works.
        if (mView == null || model == null || isRequesting) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "V4 [queryHaveManualProofread] model = " + (model == null ? "null" : "not null") +
                            " 或者 isRequesting = " + isRequesting + " 拦截了");
            return;
        }
        isRequesting = true;

        model.queryHaveNotProofread(result, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mView != null) {
                    if (aBoolean) {//有未批改的
                        // The dialog's HIDE_TIP key is set to the current user id before reading,
                        // so the "don't show again" choice is stored per user. When set, the
                        // student goes straight to proofreading; otherwise the after-submit dialog
                        // appears.
                        AfterSubmitDialog.HIDE_TIP = XhStuApplication.getXHUserId();
                        boolean tip_Submit_Work = XHSPUtil.getBoolean(AfterSubmitDialog.HIDE_TIP);
                        if (tip_Submit_Work) {
                            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 12);
                            mView.toProofreadWork(mStudentWorkId);
                            mView.onCloseActivity();
                        } else {
                            mView.showAfterSubmitDialog(mStudentWorkId);
                        }
                    } else {//没有未批改的
                        // Nothing is left to proofread, so the work goes straight to the submit
                        // page and this screen closes.
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }

                isRequesting = false;

            }

            @Override
            public void onFail(String[] errorInfo) {
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
                isRequesting = false;

            }
        });
    }

    @Override
    public void queryHaveManualProofreadByLimit() {
        // Called when a timed work runs out. It skips the isRequesting guard, so a pending request
        // cannot block the automatic submit.
        if (mView == null || model == null) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "V4 [queryHaveManualProofread] model = " + (model == null ? "null" : "not null"));
            return;
        }
        // 空id
        if (TextUtils.isEmpty(mStudentWorkId)) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "V4 [queryHaveManualProofread] mStudentWorkId = 空");
            return;
        }
        // Exams and no-proofread works go straight to their own pages and never query proofreading
        // state.
        WorkList workBean = model.getWorkBean(mStudentWorkId);
        if (workBean != null) {
            if (workBean.isExamWork()) {
                LogManager.Companion.getInstance().write(mStudentWorkId,
                        "V4 考试时间结束，自动上交，进入上交排队界面");
                mView.toSubmitExam(mStudentWorkId);
                return;
            } else if (workBean.isProofreadWork()) {
                LogManager.Companion.getInstance().write(mStudentWorkId,
                        "V4 无校对限时作业时间结束，自动上交，进入无校对作业界面");
                mView.toNoProofreadWait(mStudentWorkId);
                return;
            }
        }
        // Same split as queryHaveManualProofread, but without the dialog, since the submit was
        // automatic.
        model.queryHaveNotProofread(result, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mView != null) {
                    if (aBoolean) {//有未批改的
                        LogManager.Companion.getInstance().write(mStudentWorkId,
                                "V4 限时作业已自动上交，进入校对页面");
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 12);
                        mView.toProofreadWork(mStudentWorkId);
                        mView.onCloseActivity();
                    } else {//没有未批改的
                        LogManager.Companion.getInstance().write(mStudentWorkId,
                                "V4 限时作业已自动上交，进入上交页面");
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 13);
                        mView.toSubmitWork(mStudentWorkId);
                        mView.onCloseActivity();
                    }
                }
            }

            @Override
            public void onFail(String[] errorInfo) {
                // Even on failure the student is sent to proofreading, so a timed work never stays
                // on the doing screen.
                if (mView != null) {
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 12);
                    mView.toProofreadWork(mStudentWorkId);
                    mView.onCloseActivity();
                }
            }
        });
    }

    @Override
    public void saveData(QTQuestion topic) {
        // Gives the log line a fixed label when no big topic has been loaded yet.
        if (TextUtils.isEmpty(bigTopicInfo)) {
            bigTopicInfo = "未知的题目信息";
        }
        String succeedTips;
        // Saves one question's answers through DataUtils and logs the saved data. A TypeException
        // is logged and swallowed, so the caller is not told the save failed.
        try {
            String beanStr = DataUtils.saveDoWorkData(topic, mStudentWorkId, 0L);
            succeedTips = "保存《" + bigTopicInfo + "》数据：" + beanStr;
            LogManager.Companion.getInstance().write(mStudentWorkId, succeedTips);
        } catch (TypeException e) {
            e.printStackTrace();
            String failedTips = "保存《" + bigTopicInfo + "》数据【【【【异常】】】】：" + e.getMessage();
            LogManager.Companion.getInstance().write(mStudentWorkId, failedTips);
        }
    }

    @Override
    public String getLastShowTopicKey() {
        return KEY_DO_WORK_LAST_SHOW_TOPIC_ID + mStudentWorkId;
    }

    @Override
    public String getListenerUrl() {
        // Stays null when there is no model, the current big topic is not loaded, or it has no
        // question info.
        String url = null;
        if (model == null) {
            return url;
        }
        ResourceBean bigTopicResourceBean = model.getBigTopicResourceBean(getBigTopicId());
        if (bigTopicResourceBean != null && bigTopicResourceBean.getmQuestionInfo() != null) {
            url = bigTopicResourceBean.getmQuestionInfo().getListeningUrl();
        }
        return url;
    }

    public void initDoWorkInfo() {
        if (model == null) {
            return;
        }
        // Builds the answer-sheet summary and marks the first item as current before showing it.
        // There is no guard here, and a failed request shows nothing.
        model.initDoWorkInfo(needOptional, result, new RequestCallback<ArrayList<SelectQuestionBean>>() {
            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> data) {
                if (mView != null) {
                    if (!Utils.isListEmpty(data)) {
                        data.get(0).setCurrent(true);
                    }
                    mView.showDoWorkInfo(data, result);
                }
            }
        });
    }

    /**
     * Guard for initUnDoWorkInfo, separate from isRequesting, so repeated taps while the summary
     * loads are ignored.
     */
    private boolean isClickNext = false;

    /**
     * synchronized protects only the check-and-set. The flag is cleared in the callbacks, which
     * run after the method has returned.
     */
    public synchronized void initUnDoWorkInfo() {
        if (model == null || isClickNext) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "V4 [initUnDoWorkInfo] model = " + (model == null ? "null" : "not null") +
                            " 或者 isClickNext = " + isClickNext + " 拦截了");
            return;
        }
        isClickNext = true;
        model.initDoWorkInfo(needOptional, result, new RequestCallback<ArrayList<SelectQuestionBean>>() {
            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> data) {
                super.onSuccess(data);
                if (mView != null) {
                    mView.showUnDoWorkInfo(data, result);
                }
                isClickNext = false;
            }

            @Override
            protected void onFail(String[] errorInfo) {
                isClickNext = false;
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
            }
        });
    }

    /**
     * 检查未做完题目的数量
     */
    @Override
    public synchronized void onSubmitNew() {

        if (mView == null || model == null || isRequesting) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "V4 [onSubmitNew] mView =" + (mView == null ? "null" : "not null") + "， model = " + (model == null ? "null" : "not null") +
                            " 或者 isRequesting = " + isRequesting + " 拦截了");
            return;
        }
        isRequesting = true;
        model.initDoWorkInfo(needOptional, result, new RequestCallback<ArrayList<SelectQuestionBean>>() {
            @Override
            protected void onSuccess(ArrayList<SelectQuestionBean> data) {
                super.onSuccess(data);
                // The guard is released before the early returns below. An empty summary or a
                // missing record leaves the presenter ready for another attempt.
                isRequesting = false;
                if (mView == null || Utils.isListEmpty(data)) {
                    return;
                }

                // Items whose finish state is anything other than 2 count as not done. States [2,
                // 1, 2] give a count of 1 and the ask-again dialog; all 2s go on to checkSubmit.
                int notDoneCount = 0;
                for (SelectQuestionBean bean : data) {
                    if (bean.getFinishState() != 2) {
                        notDoneCount++;
                    }
                }
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    LogManager.Companion.getInstance().writeException("V4 作业id为null，无法拿到作业，不能判断作业是否是无校对作业");
                    return;
                }
                // Both the id and the stored record must be present; otherwise the submit stops
                // and an exception entry is logged.
                WorkList workBean = model.getWorkBean(mStudentWorkId);
                if (workBean == null) {
                    LogManager.Companion.getInstance().writeException("V4 学生做作业拿到的WorkList为null");
                    return;
                }

                if (notDoneCount == 0) {
                    LogManager.Companion.getInstance().write(getStudentWorkId(), "V4 已做完");
                    checkSubmit();
                } else {
                    LogManager.Companion.getInstance().write(getStudentWorkId(), "V4 未做完，noDoneCount = " + notDoneCount);
                    mView.showAskAgainDialog(notDoneCount);
                }
            }

            @Override
            protected void onFail(String[] errorInfo) {
                isRequesting = false;
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public synchronized void doSubmitWork() {
        // Performs the submit after checkSubmit. It does not use the isRequesting guard, and every
        // successful path ends in toJump, sometimes only after OCR completes.
        if (mView == null || model == null) {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                    "V4 [doSubmitWork] mView =" + (mView == null ? "null" : "not null") + "， model = " + (model == null ? "null" : "not null"));
            return;
        }

        if (mStudentWorkId == null || TextUtils.isEmpty(mStudentWorkId)) {
            LogManager.Companion.getInstance().writeException("V4 作业id为null，无法拿到作业，不能判断作业是否是无校对作业");
            return;
        }
        WorkList workBean = model.getWorkBean(mStudentWorkId);
        if (workBean == null) {
            LogManager.Companion.getInstance().writeException("V4 学生做作业拿到的WorkList为null");
            return;
        }
        // Automatic correction runs only when the record's correctionAuto is 1 and the application
        // has no work id set. Otherwise navigation happens at once.
        if (workBean.getCorrectionAuto() == 1 && TextUtils.isEmpty(XhStuApplication.getXhApplication().getWorkId())) {
            List<String> bmpPaths = new ArrayList<>();
            Map<String, String> bmpQuestionIds = new HashMap<>();
            List<String> proofIds = new ArrayList<>();
            List<String> ocrQuestionIds = new ArrayList<>();

            // Only entries with system type 3 and at least one answer are considered. The first
            // answer's input type decides the route: 3 collects photo files for OCR, and 2 queues
            // the question for local proofreading.
            for (ResourceBean item : result) {
                if (item.getSystemType() != 3) continue;

                List<QuestionAnswer> answers = item.getmQuestionAnswers();
                if (Utils.isListEmpty(answers)) continue;

                if (answers.get(0).getInputType() == 3) {//拍照题
                    ocrQuestionIds.add(item.getQuestionId());

                    // Every file in the work's image folder whose name contains the question's
                    // merged image name is collected and mapped back to that question.
                    String path = FileUtils.Companion.getInstance().getYzyHwImageDir(mStudentWorkId);
                    String questionId = item.getQuestionId();
                    String bmpName = HandleMutilBmpHelp.INSTANCE.getConflateBmpName(questionId);
                    List<String> infos = MutiBmpOcrHelper.INSTANCE.findFilesContainingNamePart(path, bmpName);
                    bmpPaths.addAll(infos);
                    for (int i = 0; i < infos.size(); i++) {
                        bmpQuestionIds.put(infos.get(i), questionId);
                    }
                } else if (answers.get(0).getInputType() == 2) {//手写题
                    proofIds.add(item.getQuestionId());
                }
            }

            // Handwriting blanks are scored synchronously from stored handwriting before any
            // upload starts.
            if (proofIds.size() > 0) {
                toProof(proofIds);
            }
            // With photos, navigation waits for OCR, and the function passed along runs toJump.
            // Without photos, toJump runs immediately.
            if (bmpPaths.size() > 0) {
                mView.showProgress("ocr处理中");
                Function1<Boolean, Unit> function = b -> {
                    toJump(workBean);
                    return null;
                };

                // Each uploaded local path comes back with its remote value. The path also keys
                // cached JSON describing the question regions in that image. Only images with both
                // a question and at least one region are sent to OCR.
                FileManager.uploadMultiBatch(bmpPaths).setSaveOfSuccess(false).setOnSuccessListener(map -> {
                    Map<HandleMutilBmpHelp.BmpInfo, String> bmpInfos = new HashMap<>();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String k = entry.getKey();
                        String v = entry.getValue();
                        String questionId = bmpQuestionIds.get(k);
                        String bmp = MMKVCacheManager.getString(k, "");
                        List<HandleMutilBmpHelp.BmpQuesInfo> bmpQuesInfos = GsonHelper.parseJsonArray(bmp, HandleMutilBmpHelp.BmpQuesInfo.class);
                        if (questionId != null && bmpQuesInfos != null && bmpQuesInfos.size() > 0) {
                            bmpInfos.put(new HandleMutilBmpHelp.BmpInfo(v, bmpQuesInfos), questionId);
                        }
                    }
                    getOcrResult(bmpInfos, ocrQuestionIds, function);
                }).setOnProgressListener((progress, message) -> {
                }).setOnFailedListener((code, message) -> {
                    ToastHelper.showShort("上传失败");
                    if (mView != null) mView.hideProgress();
                }).startSync();
            } else {
                toJump(workBean);
            }
        } else {
            toJump(workBean);
        }
    }

    /**
     * Picks the next screen: exams go to exam submission, no-proofread works to the waiting page,
     * and all others through queryHaveManualProofread.
     */
    private void toJump(WorkList workBean) {
        if (mView == null) return;
        if (workBean.isExamWork()) {
            mView.toSubmitExam(mStudentWorkId);
        } else if (workBean.isProofreadWork()) {
            mView.toNoProofreadWait(mStudentWorkId);
        } else {
            queryHaveManualProofread();
        }
    }

    public void getOcrResult(Map<HandleMutilBmpHelp.BmpInfo, String> bmpInfos, List<String> questionIds, Function1<Boolean, Unit> success) {
        // Sends the BmpInfo keys to batch OCR. On failure only the progress is hidden, so the
        // success function, and the navigation it triggers, never runs.
        MutiBmpOcrHelper.INSTANCE.reqOcrBatch(new ArrayList<>(bmpInfos.keySet()), new Function1<MutilOcrResult, Unit>() {
            @Override
            public Unit invoke(MutilOcrResult result) {
                Log.d("getOcrResult", "invoke: " + result);
                Map<Integer, String> map = new HashMap<>();
                Map<String, List<MutilOcrResultItem>> itemMap = new HashMap<>();
                Map<String, String> ocrMap = new HashMap<>();
                Map<String, String> questionMap = MutiBmpOcrHelper.INSTANCE.bmpInfoToWebUrl(bmpInfos);
                for (int i = 0; i < result.size(); i++) {
                    MutilOcrResultItem item = result.get(i);
                    if (!item.getSuccess()) continue;
                    // The original image URL maps back to its question. Items whose image has no
                    // question are left out of the per-question results saved below.
                    String questionId = questionMap.get(item.getOriginalImg());
                    for (int j = 0; j < item.getAnswers().size(); j++) {
                        Answer answer = item.getAnswers().get(j);
                        int num = answer.getNum();
                        String text = answer.getText();
                        Log.d("getOcrResult", "num: " + num + "text:" + text);
                        map.put(num, text);
                        // OCR numbers blanks from 1, while stored blanks are indexed from 0.
                        // Answer num 2 on question q1 becomes key "q1_1", which matches the
                        // EmptyDataBean key built in modifyEmptyDatas.
                        String indexStr = questionId + "_" + (num - 1);
                        ocrMap.put(indexStr, text);
                    }
                    if (questionId != null) {
                        List<MutilOcrResultItem> items = itemMap.get(questionId);
                        if (items == null) {
                            items = new ArrayList<>();
                            itemMap.put(questionId, items);
                        }
                        items.add(item);
                    }
                }

                LogUtils.INSTANCE.i("getOcrResult", "主观填空题ocr结果保存");
                // Results are saved per question before the blanks are rescored, and navigation is
                // triggered before the progress is hidden.
                MutiBmpOcrHelper.INSTANCE.saveOcrResult(mStudentWorkId, itemMap);
                modifyEmptyDatas(ocrMap, questionIds);
                success.invoke(true);
                if(mView != null) mView.hideProgress();
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                if(mView != null) mView.hideProgress();
                return null;
            }
        });
    }

    /**
     * Scores OCR text against reference answers. References come from result, keyed
     * "questionId_index", and are compared with the work's case rule. A correct blank gets proof 1
     * and the converted blank score; a wrong one gets proof 2 and 0. Blanks with no OCR text keep
     * their state, and all blanks are saved in one call.
     */
    private void modifyEmptyDatas(Map<String, String> ocrResultData, List<String> questionIds) {
        List<EmptyDataBean> emptyDataBeans = EmptyDataDaoImpl.readAnsweData(mStudentWorkId, questionIds);
        // Returns without saving when there are no stored blanks or no OCR text.
        if (Utils.isListEmpty(emptyDataBeans) || ocrResultData.isEmpty()) return;
        Map<String, IQuestionAnswer> answerMap = new HashMap<>();
        for (ResourceBean item : result) {
            String questionId = item.getQuestionId();
            if (questionIds.contains(questionId)) {
                List<IQuestionAnswer> answers = item.getAnswers();
                if (!Utils.isListEmpty(answers)) {
                    for (IQuestionAnswer answer : answers) {
                        String key = questionId + "_" + answer.getIndex();
                        answerMap.put(key, answer);
                    }
                }
            }
        }

        boolean autoProofreadMatchCase = model.isAutoProofreadMatchCase();

        for (EmptyDataBean emptyDataBean : emptyDataBeans) {
            String key = emptyDataBean.getQuestionId() + "_" + emptyDataBean.getEmptyIndex();
            String answerStr = ocrResultData.get(key);
            if (answerStr == null) continue;
            String referAnswerStr = answerMap.get(key).getAnswerContent();
            long singleBlankScore = answerMap.get(key).getScore();
            //自动校对结果
            boolean result = QTDoingFactor.autoProofreadResult(answerStr, referAnswerStr, autoProofreadMatchCase);
            emptyDataBean.setLastTopicScore(singleBlankScore);
            if (result) {
                emptyDataBean.setTchProof(1);//校对正确
                emptyDataBean.setTchProofreadResult((byte) 1);//校对正确
                // The raw blank score is kept in lastTopicScore, while the written score is its
                // display form from ScoreConvertUtil.
                double showScore = ScoreConvertUtil.makeShowScore(new Double(singleBlankScore));
                emptyDataBean.setWriteScore(showScore);//得分
                emptyDataBean.setWriteScoreText(QTStringUtils.formatToIntStr(showScore));//得分
            } else {
                emptyDataBean.setTchProof(2);//校对错误
                emptyDataBean.setWriteScore(0d);//得分
                emptyDataBean.setWriteScoreText("0");//得分
                emptyDataBean.setTchProofreadResult((byte) 2);//校对错误
            }
        }
        EmptyDataDaoImpl.saveData(emptyDataBeans);
    }

    /**
     * Same scoring rule as modifyEmptyDatas, but the student text comes from stored handwriting of
     * type 2. Missing handwriting counts as an empty string, so every stored blank is marked,
     * unlike the OCR path, which skips blanks without text.
     */
    private void toProof(List<String> questionIds) {
        List<EmptyDataBean> emptyDataBeans = EmptyDataDaoImpl.readAnsweData(mStudentWorkId, questionIds);
        if (Utils.isListEmpty(emptyDataBeans)) return;
        Map<String, IQuestionAnswer> answerMap = new HashMap<>();
        for (ResourceBean item : result) {
            String questionId = item.getQuestionId();
            if (questionIds.contains(questionId)) {
                List<IQuestionAnswer> answers = item.getAnswers();
                if (!Utils.isListEmpty(answers)) {
                    for (IQuestionAnswer answer : answers) {
                        String key = questionId + "_" + answer.getIndex();
                        answerMap.put(key, answer);
                    }
                }
            }
        }
        boolean autoProofreadMatchCase = model.isAutoProofreadMatchCase();
        for (EmptyDataBean emptyDataBean : emptyDataBeans) {
            String key = emptyDataBean.getQuestionId() + "_" + emptyDataBean.getEmptyIndex();
            HandwritingBean handwritingBean = HandwritingDaoImpl.readData(mStudentWorkId,
                    emptyDataBean.getQuestionId(),
                    emptyDataBean.getEmptyIndex(), 2);
            String answerStr = handwritingBean != null ? handwritingBean.getContent() : "";
            String referAnswerStr = answerMap.get(key).getAnswerContent();
            long singleBlankScore = answerMap.get(key).getScore();
            //自动校对结果
            boolean result = QTDoingFactor.autoProofreadResult(answerStr, referAnswerStr, autoProofreadMatchCase);
            emptyDataBean.setLastTopicScore(singleBlankScore);
            if (result) {
                emptyDataBean.setTchProof(1);//校对正确
                emptyDataBean.setTchProofreadResult((byte) 1);//校对正确
                double showScore = ScoreConvertUtil.makeShowScore(new Double(singleBlankScore));
                emptyDataBean.setWriteScore(showScore);//得分
                emptyDataBean.setWriteScoreText(QTStringUtils.formatToIntStr(showScore));//得分
            } else {
                emptyDataBean.setTchProof(2);//校对错误
                emptyDataBean.setWriteScore(0d);//得分
                emptyDataBean.setWriteScoreText("0");//得分
                emptyDataBean.setTchProofreadResult((byte) 2);//校对错误
            }
        }
        EmptyDataDaoImpl.saveData(emptyDataBeans);
    }

    @Override
    public void getFirstNoDoPosition() {
        // Wraps the summary callback in an Observable that subscribes on the io scheduler and
        // delivers on the main thread. Only onNext is emitted, so a failed request or a null model
        // produces nothing.
        Observable.create(new ObservableOnSubscribe<List<SelectQuestionBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SelectQuestionBean>> e) throws Exception {
                if (model == null) return;
                model.initDoWorkInfo(needOptional, result, new RequestCallback<ArrayList<SelectQuestionBean>>() {
                    @Override
                    protected void onSuccess(ArrayList<SelectQuestionBean> data) {
                        super.onSuccess(data);
                        e.onNext(data);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<SelectQuestionBean>>() {
                    @Override
                    public void accept(List<SelectQuestionBean> selectQuestionBeans) throws Exception {
                        // Scrolls to the first item whose finish state is not 2. If every item is
                        // done, nothing scrolls.
                        for (SelectQuestionBean bean : selectQuestionBeans) {
                            if (bean.getFinishState() == 2) {
                                continue;
                            } else {
                                if (mView != null) {
                                    mView.scroll2FirstNoFinishWork(bean.getQuestionId());
                                }
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public boolean canHelp() {
        // Also decides whether onSubmit's dialog offers the help button.
        return model != null && model.canHelp();
    }

    @Override
    public float getPlayMultiple() {
        // 1.0 is the playback multiple used when there is no model.
        return model == null ? 1.0f : model.getPlayMultiple();
    }


    private void queryWorkList(){
        // Exam poll. Once the server reports the exam over and the questions are loaded, the submit
        // check runs; otherwise the next check is queued. On failure the poll stops and the error is shown.
        CommonModel.queryWorkList(workId, new RequestCallback<WorkList>() {

            @Override
            protected void onSuccess(WorkList data) {
                super.onSuccess(data);
                // questionMaps and result are both set only after initData has shown the list.
                // Until then the poll keeps re-posting every minute, even after the exam has
                // ended.
                if (data.isExamOver() && questionMaps != null && result != null) {
                    checkSubmit();
                } else {
                    delay();
                }
            }

            @Override
            protected void onFail(String[] errorInfo) {
                super.onFail(errorInfo);
                if (mView != null) {
                    mView.requestFailed(errorInfo);
                }
            }
        });
    }
}
