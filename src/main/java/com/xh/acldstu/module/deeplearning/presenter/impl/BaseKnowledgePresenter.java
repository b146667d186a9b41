/*
 * Shared presenter logic that turns a student's weakest leaf knowledge points into a practice
 * package and sends the view to the matching screen. getWeakData drives the chain. getTimuByPoint
 * picks up to three weak points from the subclass's mastery data and saves them to shared
 * preferences. It then resumes the newest unfinished deep-learning work from the local database if
 * there is one; otherwise it asks the knowledge model for question ids. Those ids are checked
 * against the question model, packaged with the exerciseId returned by the id request, and passed
 * to toDeepWork, which picks the screen by the package's doWorkType.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.TiMuIdsBean;
import com.xh.acldstu.module.deeplearning.model.IKnowledgeBaseModel;
import com.xh.acldstu.module.deeplearning.model.impl.KnowledgeBaseModelImpl;
import com.xh.acldstu.module.deeplearning.ui.IBaseKnowledgeView;
import com.xh.acldstu.module.work.model.impl.QuestionModel;
import com.xh.xhcore.common.base.IBasePresenter;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *  知识点基类的Presenter，为了全对界面和深度学习公用
 */
public abstract class BaseKnowledgePresenter<T extends IBaseKnowledgeView> extends XhBasePresenter<T> implements IBasePresenter {
    /**
     * 科目id
     */
    protected int subjectId;
    /**
     * Exercise id from the last successful getTiMuIds reply; it stays 0 until then and is stamped
     * into every package this class builds.
     */
    private int exerciseId;
    private final QuestionModel questionModel;
    /**
     * Mastery list that get3WeakPoint ranks; it is filled once from getRawData at construction and
     * can be replaced through setRawData.
     */
    private List<ChangesBean> rawData;
    /**
     * Question ids that requestTopicContent loads and packages; when empty it only logs and shows
     * a toast.
     */
    private List<String> ids;
    private final IKnowledgeBaseModel baseModel;
    private final long userId;


    /**
     * Attaches the view first so later callbacks can reach it; subjectId defaults to
     * SubjectEnum.DEFAULT's value when the intent lacks it. getRawData is called from here, so an
     * override runs before the subclass constructor body has set its own fields.
     */
    public BaseKnowledgePresenter(T view, Intent intent) {
        attach(view);
        this.subjectId = intent.getIntExtra("intentSubject", SubjectEnum.DEFAULT.getValue());
        questionModel = new QuestionModel();
        baseModel = new KnowledgeBaseModelImpl();
        rawData = getRawData();
        userId = XhStuApplication.getXhApplication().getUserId_2();
    }

    /**
     * Each branch that follows hides the progress shown here, either in this chain or inside
     * getTimuByPoint.
     */
    public void getWeakData() {
        if (mView != null) {
            mView.showProgress();
        }
        getTimuByPoint(10, new RequestCallback<List<String>>() {
            @Override
            protected void onSuccess(@Nullable List<String> data) {
                if (mView != null) {
                    // Null and empty id lists are treated alike; getTimuByPoint passes null when
                    // the id reply has no body.
                    if (data == null || data.size() == 0) {
                        mView.hideProgress();
                        mView.showToast("没有题目可做了～");
                    } else {
                        questionModel.queryQuestions(data, new RequestCallback<List<QuestionDetailBean>>() {
                            @Override
                            protected void onSuccess(@Nullable List<QuestionDetailBean> data2) {
                                if (mView != null) {
                                    mView.hideProgress();
                                }
                                if (data2 == null || data2.size() == 0) {
                                    if (mView != null) {
                                        mView.showToast("没有题目可做了～");
                                    }
                                } else {
                                    // The package is built from the id list data, not from the
                                    // loaded details; data2 only decides whether there is anything
                                    // to do. 1001 is the same work flag that getDeepWorkList
                                    // filters on.
                                    WorkList workList = questionModel.createWorkRollPackage(data, subjectId, 1001, exerciseId);
                                    toDeepWork(workList);
                                }
                            }

                            @Override
                            protected void onFail(@NotNull String[] errors) {
                                if (mView != null) {
                                    mView.requestFailed(errors);
                                    mView.hideProgress();
                                }
                            }
                        });
                    }

                }
            }

            @Override
            public void onFail(int error_code, String reason, String tip, String extra) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast(reason);
                }
            }
        });
    }

    /**
     * 深度学习模式能触达的类型跳转到相对应的界面
     *
     * @param workList
     */
    private void toDeepWork(@Nullable WorkList workList) {
        if (workList == null || mView == null) {
            return;
        }
        int doWorkType = workList.getDoWorkType();
        // Types 0, 10, 11 and 16 open the doing screen, 12 the proofread screen, and 13 and 14 the
        // submit screen; 15 and 17 to 19 load questions first, and any other type does nothing.
        // Works from getDeepWorkList only carry types from the first three groups.
        switch (doWorkType) {
            case 0:
            case 10:
            case 11:
            case 16:
                mView.toDoDeepWork(workList.getStudentWorkId());
                break;
            case 12:
                mView.toProofreadDeepWork(workList.getStudentWorkId());
                break;
            case 13:
            case 14:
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
     * 请求错题内容
     */
    private void requestTopicContent() {
        // With no ids, it writes a line to a log file named from a fixed prefix plus today's date,
        // shows the no-wrong-topics string and skips the request.
        if (Utils.isListEmpty(ids)) {
            String outputFile = "深度学消灭错题日志" + DateTimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日");
            LogManager.Companion.getInstance().write(outputFile, "没有错题id，不能做错题");

            if (mView != null) {
                mView.showToast(XhStuApplication.getXhApplication().getString(R.string.no_wrong_topics));
            }
            return;
        }
        if (mView != null) {
            mView.showProgress("加载中");
        }
        questionModel.queryQuestions(ids, new RequestCallback<List<QuestionDetailBean>>() {
            @Override
            protected void onSuccess(@Nullable List<QuestionDetailBean> data) {
                if (mView != null) {
                    // The loaded details are not used; the package is built from ids and the
                    // current exerciseId, and toDeepWork routes it again by its type.
                    WorkList workList = questionModel.createWorkRollPackage(ids, subjectId, 1001, exerciseId);
                    mView.hideProgress();
                    toDeepWork(workList);
                }
            }

            @Override
            protected void onFail(@NotNull String[] errors) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(errors);
                }
            }
        });
    }

    /**
     * 得到掌握度最低的3个叶子知识点id
     */
    protected List<String> get3WeakPoint() {
        // Null, with a toast, is returned only when there is no raw data; raw data with no leaf
        // nodes gives an empty list, which getTimuByPoint treats the same way.
        if (rawData == null || rawData.size() == 0) {
            if (mView != null) {
                mView.showToast("暂无薄弱知识点");
            }
            return null;
        }
        List<ChangesBean> changesBeans = getAllLeave(rawData);

        // Sorts by mastery in ascending order so the weakest come first; Collections.sort is
        // stable, so equal mastery keeps raw order. Example: leaves with mastery 80, 20, 50 and 10
        // yield the ids of 10, 20 and 50.
        Collections.sort(changesBeans, new Comparator<ChangesBean>() {
            @Override
            public int compare(ChangesBean o1, ChangesBean o2) {
                if (o1.getMastery() > o2.getMastery()) {
                    return 1;
                } else if (o1.getMastery() == o2.getMastery()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // At most three ids; with fewer leaves the list is shorter.
        int size = changesBeans.size() > 3 ? 3 : changesBeans.size();

        List<String> strings = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            strings.add(changesBeans.get(i).getId());
        }

        return strings;
    }

    /**
     * 查询该科目未完成的深度学习作业
     */
    public List<WorkList> getDeepWorkList(SubjectEnum se) {
        // Unfinished means work flag 1001 for this subject with a doWorkType in the listed set;
        // the newest creation time comes first, so callers take index 0 as the work to resume.
        return DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.WorkFlag.eq(1001),
                        WorkListDao.Properties.Subject.eq(se.getValue()))
                .where(WorkListDao.Properties.DoWorkType.in(0, 10,
                        11, 12, 13, 14, 16))
                .orderDesc(WorkListDao.Properties.CreateTime).list();
    }

    /**
     * 根据薄弱知识点获取题目id
     *
     * @param num      题目数量
     * @param callBack 题目id回调
     */
    private void getTimuByPoint(final int num, @NonNull final RequestCallback<List<String>> callBack) {
        // With no weak points it returns without calling callBack, so the caller's handlers never
        // run; progress is hidden here instead.
        List<String> str = get3WeakPoint();
        if (str == null || str.size() == 0) {
            if (mView != null) {
                mView.hideProgress();
            }
            return;
        }
        // Saved before the unfinished-work check, so the stored ids reflect this attempt even when
        // an old work is resumed; AllCorrectPresenterImpl reads them back under the same key.
        writeToSP(str);
        List<WorkList> workLists = getDeepWorkList(SubjectEnum.valueOf(subjectId));
        // An unfinished deep-learning work for this subject takes priority: the newest is opened
        // and no new ids are requested.
        if (workLists != null && workLists.size() != 0) {
            if (mView != null) {
                mView.showTip("别贪心，你还有未完成的微刷题，系统会自动进入~");
                mView.hideProgress();
            }
            toDeepWork(workLists.get(0));
            return;
        }
        // num sets how many question ids to ask for. get3WeakPoint is called again here; with
        // unchanged raw data, or with the preferences just written, it yields the same ids as str.
        baseModel.getTiMuIds(num, (int) userId, String.valueOf(subjectId), get3WeakPoint(), new RequestCallback<TiMuIdsBean>() {
            @Override
            protected void onSuccess(@Nullable TiMuIdsBean data) {
                if (data != null) {
                    // exerciseId must be stored before the callback runs, because the callback
                    // builds the package with it.
                    exerciseId = data.getExcerciseId();
                    callBack.callbackSuccess(data.getQuestionIds());
                } else {
                    callBack.callbackSuccess(null);
                }
            }

            // Failures end here with a toast; callBack is not told.
            @Override
            protected void onFail(@NotNull String[] errors) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast("无题可做了");
                }
            }
        });
    }

    /**
     * Joins ids with commas, so [a, b, c] becomes a,b,c; null or empty input leaves the stored
     * value unchanged.
     */
    private void writeToSP(List<String> str) {
        if (null == str || str.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int size = str.size();
        for (int i = 0; i < size; i++) {
            sb.append(str.get(i));
            if (i < size - 1) {
                sb.append(",");
            }
        }
        XHSPUtil.put("sp_point_ids", sb.toString());
    }

    /**
     * Keeps only beans flagged as leaves, in input order, in a new list, so the sort in
     * get3WeakPoint does not reorder rawData.
     */
    private List<ChangesBean> getAllLeave(List<ChangesBean> data) {
        List<ChangesBean> result = new ArrayList<>();

        for (ChangesBean bean : data) {
            if (bean.getIsLeaf()) {
                result.add(bean);
            }
        }

        return result;
    }

    public int getSubject() {
        return subjectId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    /**
     * Lets a subclass supply mastery data after construction; get3WeakPoint reads whatever is set
     * when it is called.
     */
    protected void setRawData(List<ChangesBean> rawData) {
        this.rawData = rawData;
    }

    /**
     * Initial mastery data, read once by the constructor; returning null means get3WeakPoint
     * reports no weak points until setRawData is called.
     */
    protected abstract List<ChangesBean> getRawData();
}
