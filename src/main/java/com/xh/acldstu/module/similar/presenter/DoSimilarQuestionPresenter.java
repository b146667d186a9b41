/*
 * Drives the similar-question practice screen. The constructor parses the JSON params, marks the
 * work with type 11, reads any recommended questions and sets global question-type options.
 * initData fetches either the recommended questions or a similar question to the original topic,
 * and onChangeTopic requests another one. Results pass through getTopicData and the model before
 * reaching the view. isRequesting allows one request at a time across initData, onChangeTopic and
 * onSubmit. onSubmit switches the type to 14 and uploads. onLoadBigTopic, saveData and
 * getListenerUrl handle a separately loaded big topic.
 */
package com.xh.acldstu.module.similar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.keyboard.KeyboardConfigManager;
import com.xh.acldlib.utils.InterceptorKeyboard;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.SimilarQuestionManager;
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean;
import com.xh.acldstu.module.similar.bean.SimilarRecommendResponse;
import com.xh.acldstu.module.similar.bean.SimilarTopicBean;
import com.xh.acldstu.module.similar.model.DoSimilarQuestionModel;
import com.xh.acldstu.module.similar.ui.IDoSimilarQuestionView;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.log.LogManager;

import java.util.List;

public class DoSimilarQuestionPresenter extends BaseWorkPresenter<IDoSimilarQuestionView> {
    /**
     * 从相似题推荐页面带过来的参数
     */
    private final DoSimilarQuestionParamsBean mQuestionParamsBean;
    /**
     * Passed to both SimilarQuestionManager fetches. On success it hands the list to getTopicData,
     * which clears isRequesting only once the model answers; on failure it clears the flag
     * directly.
     */
    private final RequestCallback<List<ResourceBean>> getQuestionInfoCallback;
    private final DoSimilarQuestionModel model;
    /**
     * initData, onChangeTopic and onSubmit return early while this is true, and each success and
     * failure callback below sets it back to false.
     */
    private boolean isRequesting = false;
    private String workKey = null;
    String originTopicId;
    private String workId;
    /**
     * Stays null when the params carry no recommendation response, which makes initData fall back
     * to originTopicId.
     */
    private List<String> doSimilarTopicIds = null;
    private List<SimilarTopicBean> mSimilarTopicBeanList = null;
    private InterceptorKeyboard mInterceptorKeyboard = null;
    private String bigTopicInfo;
    private String mBigTopicId;


    public DoSimilarQuestionPresenter(Context context, String params) {
        super(context);
        AppMethodBeat.i(4774);
        // If parsing yields null, workKey, workId and originTopicId stay null, yet the work type
        // below is still set with that null key.
        this.mQuestionParamsBean = JsonUtil.parseObject(params, DoSimilarQuestionParamsBean.class);
        if (mQuestionParamsBean != null) {
            workKey = mQuestionParamsBean.getWorkKey();
            workId = mQuestionParamsBean.getWorkId();
            originTopicId = mQuestionParamsBean.getTopicId();
        }
        //修改作业状态
        SimilarQuestionManager.INSTANCE.setDoSimilarWorkType(workKey, 11);
        initRecommendTopics();
        getQuestionInfoCallback = new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(List<ResourceBean> list) {
                AppMethodBeat.i(4742);
                getTopicData(list);
                AppMethodBeat.o(4742);
            }

            @Override
            protected void onFail(String[] strings) {
                AppMethodBeat.i(4746);
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(strings);
                }
                isRequesting = false;
                AppMethodBeat.o(4746);
            }
        };
        // These setters are called on the class, not on this presenter, so their effect is not
        // tied to this instance.
        QTConfiguration.setOpenHyperTranslate(true);
        model = new DoSimilarQuestionModel();
        //设置不使用多小问模式
        QTConfiguration.setMultiSubsectionAnswerType(false);
        QTConfiguration.setInputWriteAnswerMode(1);
        AppMethodBeat.o(4774);
    }

    private void initRecommendTopics() {
        AppMethodBeat.i(4777);
        if (mQuestionParamsBean != null) {
            SimilarRecommendResponse similarRecommendResponse = mQuestionParamsBean.getSimilarQuestionResult();
            if (similarRecommendResponse != null) {
                mSimilarTopicBeanList = similarRecommendResponse.getQuestions();
                doSimilarTopicIds = SimilarQuestionManager.getSimilarTopicIdsList(mSimilarTopicBeanList);
            }
        }
        AppMethodBeat.o(4777);
    }

    public String getWorkKey() {
        return workKey;
    }

    public String getBigTopicId() {
        return mBigTopicId;
    }

    /**
     * 获取题目
     */
    public void initData() {
        AppMethodBeat.i(4786);
        if (mView == null || isRequesting) {
            AppMethodBeat.o(4786);
            return;
        }
        isRequesting = true;
        // Recommended ids from the params are fetched directly; with none, a similar question to
        // the original topic is requested instead.
        if (Utils.isListEmpty(doSimilarTopicIds)) {
            getSimilarQuestion(originTopicId);
        } else {
            SimilarQuestionManager.INSTANCE.getQuestionInfo(doSimilarTopicIds, mSimilarTopicBeanList, getQuestionInfoCallback);
        }
        AppMethodBeat.o(4786);
    }

    /**
     * 换题
     */
    public void onChangeTopic(String nextQuestionId) {
        AppMethodBeat.i(4789);
        if (mView == null || isRequesting) {
            AppMethodBeat.o(4789);
            return;
        }
        isRequesting = true;
        getSimilarQuestion(nextQuestionId);
        AppMethodBeat.o(4789);
    }

    private void getSimilarQuestion(String nextQuestionId) {
        AppMethodBeat.i(4795);
        if (mQuestionParamsBean != null) {
            // The id is written into the shared params bean, so the bean later handed to
            // toSubmitSimilarQuestion carries the last requested id.
            mQuestionParamsBean.setRecommendQuestionId(nextQuestionId);
            SimilarQuestionManager.INSTANCE.getSimilarQuestion(this, mQuestionParamsBean,
                    getQuestionInfoCallback, () -> {
                        AppMethodBeat.i(5336);
                        mQuestionParamsBean.setShowChangeTopicButton(false);
                        if (mView != null) {
                            mView.showChangeBigTopicButton(false);
                            mView.showChangeTopicButton(false);
                        }
                        isRequesting = false;
                        AppMethodBeat.o(5336);
                        return null;
                    }
                    , () -> {
                        isRequesting = false;
                        return null;
                    });
        } else {
            // With no params nothing is requested, so the guard set by the caller is released here
            // rather than in a callback.
            isRequesting = false;
        }
        AppMethodBeat.o(4795);
    }

    /**
     * 获取到题目列表数据
     *
     * @param resourceBeans 本次作答的题目
     */
    private void getTopicData(List<ResourceBean> resourceBeans) {
        AppMethodBeat.i(4799);
        model.getData(getWorkKey(), resourceBeans, new RequestCallback<List<ResourceBean>>() {
            @Override
            protected void onSuccess(List<ResourceBean> list) {
                AppMethodBeat.i(4833);
                // Input settings are applied before setData hands the model's list to the view.
                setAnswerInputType();
                if (mView != null) {
                    mView.showSubmitBtn(true);
                    mView.setData(getWorkId(), getWorkKey(), list, false);
                }
                isRequesting = false;
                AppMethodBeat.o(4833);
            }

            @Override
            protected void onFail(String[] strings) {
                AppMethodBeat.i(4836);
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(strings);
                }
                isRequesting = false;
                AppMethodBeat.o(4836);
            }
        });
        AppMethodBeat.o(4799);
    }

    @Override
    public void detach() {
        AppMethodBeat.i(4801);
        // After the base detach, any pending interceptor task is removed and the reference
        // dropped, so a second detach does nothing here.
        super.detach();
        if (mInterceptorKeyboard != null) {
            mInterceptorKeyboard.removeTask();
            mInterceptorKeyboard = null;
        }
        AppMethodBeat.o(4801);
    }

    private void setAnswerInputType() {
        AppMethodBeat.i(4806);
        QTConfiguration.setDefKeyboardType(KeyboardConfigManager.INSTANCE.getQtKeyboardType(1, 1));
        //关闭填空智能联想
        QTConfiguration.setSuggestionEnable(false);
        AppMethodBeat.o(4806);
    }

    @Override
    public List<String> getOldQuestionIds() {
        return null;
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    public void onSubmit() {
        AppMethodBeat.i(4814);
        if (isRequesting || mView == null) {
            LogManager.Companion.getInstance().write(workKey, ("相似题 上交作业，isRequesting=" + isRequesting + " , mView=null，return了"));
            AppMethodBeat.o(4814);
            return;
        }
        isRequesting = true;
        // The type is changed before the upload starts, and the failure path does not restore it.
        SimilarQuestionManager.INSTANCE.setDoSimilarWorkType(workKey, 14);
        LogManager.Companion.getInstance().write(workKey, "相似题 开始上交作业");
        mView.showProgress("加载中", false);
        model.onSubmit(workId, workKey, mQuestionParamsBean.getSubjectId(),
                originTopicId,
                new RequestCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        AppMethodBeat.i(4753);
                        if (mView != null) {
                            mView.hideProgress();
                            if (mQuestionParamsBean != null) {
                                // The params bean is passed on only when it exists; the activity
                                // closes after a successful submit either way.
                                mView.toSubmitSimilarQuestion(mQuestionParamsBean);
                            }
                            mView.onCloseActivity();
                        }
                        isRequesting = false;
                        AppMethodBeat.o(4753);
                    }

                    @Override
                    protected void onProgress(int progress, String message) {
                        AppMethodBeat.i(4755);
                        if (mView != null) {
                            // Progress updates refresh the dialog but leave isRequesting set until
                            // success or failure.
                            mView.showProgress(message, progress, 11);
                        }
                        AppMethodBeat.o(4755);
                    }

                    @Override
                    protected void onFail(String[] strings) {
                        AppMethodBeat.i(4760);
                        if (mView != null) {
                            mView.hideProgress();
                            mView.requestFailed(strings);
                        }
                        isRequesting = false;
                        AppMethodBeat.o(4760);
                    }
                });
        AppMethodBeat.o(4814);
    }

    public void onLoadBigTopic(String bigTopicId) {
        AppMethodBeat.i(4818);
        if (mView == null) {
            AppMethodBeat.o(4818);
            return;
        }
        // The id is stored before the request, so getListenerUrl asks the model for this id even
        // while the load is pending.
        mBigTopicId = bigTopicId;
        model.loadBigTopic(bigTopicId, new RequestCallback<ResourceBean>() {
            @Override
            protected void onSuccess(ResourceBean bean) {
                AppMethodBeat.i(4754);
                // A null bean clears bigTopicInfo and the view's big-topic data. Otherwise the
                // type name becomes both the title and the saveData log label, but only while a
                // view is attached.
                if (bean == null) {
                    bigTopicInfo = null;
                    if (mView != null) {
                        mView.setBigTopicData(null, "", false, null);
                    }
                } else {
                    if (mView != null) {
                        String title = bean.getmQuestionInfo().getUserTypeName();
                        bigTopicInfo = title;
                        mView.setBigTopicData(getWorkKey(), title, false, bean);
                    }
                }
                AppMethodBeat.o(4754);
            }
        });
        AppMethodBeat.o(4818);
    }


    public void saveData(QTQuestion qtQuestion) {
        AppMethodBeat.i(4822);
        // A null or empty label falls back to the placeholder and keeps it for later saves.
        if (TextUtils.isEmpty(bigTopicInfo)) {
            bigTopicInfo = "未知的题目信息";
        }
        try {
            // The stroke count passed to saveDoWorkData is 0 on every save.
            int strokeCount = 0;
            //保存这一大题答题信息
            String doWorkData = DataUtils.saveDoWorkData(qtQuestion, getWorkKey(), strokeCount);

            LogManager.Companion.getInstance().write(getWorkKey(), "相似题 保存《" + bigTopicInfo + "》数据：" + doWorkData);
        } catch (TypeException e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().write(getWorkKey(), "相似题 保存《" + bigTopicInfo + "》数据【【【【异常】】】】：" + e.getMessage());
        }
        AppMethodBeat.o(4822);
    }

    public String getListenerUrl() {
        AppMethodBeat.i(5330);
        // The model is asked for the bean under the last id given to onLoadBigTopic. The result is
        // null when there is no bean or it has no question info.
        ResourceBean resourceBean = model.getBigTopicResourceBean(getBigTopicId());
        if (resourceBean != null && resourceBean.getmQuestionInfo() != null) {
            String listeningUrl = resourceBean.getmQuestionInfo().getListeningUrl();
            AppMethodBeat.o(5330);
            return listeningUrl;
        }
        AppMethodBeat.o(5330);
        return null;
    }
}
