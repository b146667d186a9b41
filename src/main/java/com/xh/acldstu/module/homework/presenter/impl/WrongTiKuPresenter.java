/*
 * Drives a screen that lists the error questions of a student's assigned homework for one subject,
 * together with a left-hand list of works grouped under month headers. The network sync of the
 * work list leads into getLocalBookListData. That method applies the stored time limit, rebuilds
 * the left rows and calls getChoiceQuestionIds, which collects the question ids of the checked
 * works. The chain then continues: getPropertyQuestion applies the question-type filter,
 * getQuestionDetails resets paging, and getQuestionDetailsForMore plus getShowQuestionListTwo load
 * ten ids per page and push the accumulated details to the view. Filter choices are kept per
 * subject in a config store. The question lists, the page index and isLoadData are shared across
 * these asynchronous callbacks.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.questionfilter.ErrorRateRangeEnum;
import com.xh.acldlib.questionfilter.QuestionFilterUtil;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.AnswerStatusBean;
import com.xh.acldstu.bean.OldNewQuestionRealationBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.LeftQuestionIdsBeanDao;
import com.xh.acldstu.greendao.LeftWorkBeanDao;
import com.xh.acldstu.greendao.OldNewQuestionRealationBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.LeftQuestionIdsBean;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.model.impl.WrongTiKuModel;
import com.xh.acldstu.module.homework.presenter.IWrongTiKuPresenter;
import com.xh.acldstu.module.homework.ui.IWrongTiKuView;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.acldstu.utils.TimeUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class WrongTiKuPresenter extends XhBasePresenter<IWrongTiKuView> implements IWrongTiKuPresenter {

    /**
     * Both keys get "_" plus the subject appended by getConfigKey, so each subject stores its own
     * filter, e.g. subject 3 reads "WrongFilterErrorRate_3".
     */
    private static final String KEY_FILTER_QUESTION_TYPE = "WrongFilterQuestionType";
    private static final String KEY_FILTER_ERROR_RATE = "WrongFilterErrorRate";

    /**
     * Zero-based page into questionPropertieTemp, ten ids per page; getQuestionDetails resets it
     * to 0 and getTikuQuestionDetailMore increments it before each further load.
     */
    private int page;

    /**
     * Holds the details of every page loaded so far; each new page is appended, and the whole list
     * is converted and sent to the view again.
     */
    private List<QuestionDetailBean> questionDetailList = new ArrayList<>();
    /**
     * Filled from the checked works by CommonUtil.object2Map; localGetChoiceQuestionIds treats its
     * keys as old question ids, and the whole map is sent to netGetChoiceQuestionIds. An empty map
     * means there is nothing to request.
     */
    private Map<String, Long> mapData = new HashMap<>();

    private Set<Integer> mCheckedQuestionTypes = new HashSet<>(); // 已选择的题型
    private Set<Integer> mCheckedErrorRates = new HashSet<>(); // 已选择的错误率
    private String timeSort = "时间升序";
    /**
     * Set true when getNetBookListData starts and set back to false on the failure, empty and
     * finished-display paths, so callers can query isLoadData while a load is running.
     */
    private boolean isLoadData;
    private int subject;

    /**
     * questionPropertieList holds every question property row of the checked works;
     * questionPropertieTemp is the subset kept by the question-type filter in getPropertyQuestion,
     * and paging reads only from it.
     */
    private List<LeftQuestionIdsBean> questionPropertieList = new ArrayList<>();
    private List<LeftQuestionIdsBean> questionPropertieTemp = new ArrayList<>();
    /**
     * Left-hand rows: works interleaved with month header rows (isMonthTag 1); after each rebuild
     * every row's position is set to its index.
     */
    private List<LeftWorkBean> leftWorkBeanList = new ArrayList<>();

    /**
     * Maps each topic id of a checked work to the comma-joined min topic ids collected for it
     * across all checked works; QuestionUtils.convertQuestionData uses it to group the detail
     * list.
     */
    private Map<String, String> parentSonIds = new HashMap<>();

    private WrongTiKuModel wrongTiKuModel;

    public WrongTiKuPresenter() {
        wrongTiKuModel = new WrongTiKuModel();
    }

    public Set<Integer> getCheckedQuestionTypes() {
        return mCheckedQuestionTypes;
    }

    public Set<Integer> getAllUserTypes() {
        // A TreeSet yields the distinct user types in ascending order, e.g. rows with types 5, 1,
        // 5, 3 give {1, 3, 5}; with no rows the set is empty.
        Set<Integer> set = new TreeSet<>();
        if (Utils.isListEmpty(questionPropertieList)) {
            return set;
        }

        for (LeftQuestionIdsBean bean : questionPropertieList) {
            if (!set.contains(bean.getQuestionUserType())) {
                set.add(bean.getQuestionUserType());
            }
        }
        ((TreeSet<Integer>) set).comparator();
        return set;
    }

    public Set<Integer> getCheckedErrorRates() {
        return mCheckedErrorRates;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    /**
     * Only the stored filter choices are loaded here; they arrive asynchronously and the view is
     * refreshed from the callback.
     */
    @Override
    public void initData() {
        readFilterData();
    }

    private String getConfigKey(String key) {
        return key + "_" + subject;
    }

    /**
     * Both per-subject keys are requested in one call. The stored strings are the comma-joined
     * form written by saveFilterData, and each item is converted with NumberUtil.toInt into the
     * checked sets.
     */
    private void readFilterData() {
        Set<String> keySet = new HashSet<>();
        keySet.add(getConfigKey(KEY_FILTER_QUESTION_TYPE));
        keySet.add(getConfigKey(KEY_FILTER_ERROR_RATE));
        ConstConfigHelper.asyncGetValues(keySet, new RequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                Map<String, String> values = (Map<String, String>) o;
                if (values != null) {
                    String questionTypeStr = values.get(getConfigKey(KEY_FILTER_QUESTION_TYPE));
                    String errorRateStr = values.get(getConfigKey(KEY_FILTER_ERROR_RATE));
                    List<String> questionTypeList = CommonUtil.string2ListWithEmptyCheck(questionTypeStr);
                    List<String> errorRateList = CommonUtil.string2ListWithEmptyCheck(errorRateStr);
                    // The sets are replaced only when a value map arrives; with a null map the
                    // previous selections stay, but the view is still told to refresh.
                    mCheckedQuestionTypes.clear();
                    mCheckedErrorRates.clear();
                    if (!Utils.isListEmpty(questionTypeList)) {
                        for (String item : questionTypeList) {
                            mCheckedQuestionTypes.add(NumberUtil.toInt(item));
                        }
                    }
                    if (!Utils.isListEmpty(errorRateList)) {
                        for (String item : errorRateList) {
                            mCheckedErrorRates.add(NumberUtil.toInt(item));
                        }
                    }
                }
                if (mView != null) {
                    mView.updateChooseFilterView();
                }
            }
        });
    }

    private void saveFilterData() {
        // An empty set is stored as ""; otherwise the ints are joined with commas, e.g. {1, 5}
        // becomes "1,5" or "5,1" because HashSet order is not fixed. The write is asynchronous and
        // its result is not checked.
        String questionType = mCheckedQuestionTypes.isEmpty() ? "" : TextUtils.join(",", mCheckedQuestionTypes);
        String errorRateType = mCheckedErrorRates.isEmpty() ? "" : TextUtils.join(",", mCheckedErrorRates);
        Map<String, Object> values = new HashMap<>();
        values.put(getConfigKey(KEY_FILTER_QUESTION_TYPE), questionType);
        values.put(getConfigKey(KEY_FILTER_ERROR_RATE), errorRateType);
        ConstConfigHelper.asyncPutValues(values);
    }

    /**
     * Replaces both selections outright, storing each error-rate enum by its getValue(). It then
     * persists them and refreshes the filter view. The question list is not reloaded here; callers
     * must run getPropertyQuestion for the new types to take effect.
     */
    @Override
    public void setFilterType(Set<Integer> questionTypes, Set<ErrorRateRangeEnum> errorRates) {
        mCheckedQuestionTypes.clear();
        mCheckedErrorRates.clear();
        if (!Utils.isListEmpty(questionTypes)) {
            mCheckedQuestionTypes.addAll(questionTypes);
        }
        if (!Utils.isListEmpty(errorRates)) {
            for (ErrorRateRangeEnum item : errorRates) {
                mCheckedErrorRates.add(item.getValue());
            }
        }
        saveFilterData();
        if (mView != null) {
            mView.updateChooseFilterView();
        }
    }

    /**
     * 上拉加载更多
     */
    public void getTikuQuestionDetailMore() {
        // Integer division decides whether another page exists. With 25 ids, page 0 gives 2 > 0
        // and loads ids 10 to 19, page 1 gives 2 > 1 and loads 20 to 24, and page 2 gives 2 > 2,
        // which shows the no-more toast. With exactly 20 ids, page 1 still passes, and the empty
        // third slice ends in the else branch of getQuestionDetailsForMore.
        if (!Utils.isListEmpty(questionPropertieTemp) && questionPropertieTemp.size() / 10 > page) {
            if (mView != null) {
                mView.showProgress("加载中");
            }
            page++;
            getQuestionDetailsForMore();
        } else {
            if (mView != null) {
                mView.showToast(XhStuApplication.getXhApplication().getString(R.string.no_more_data));
                mView.hideProgress();
            }
        }
    }

    /**
     * 分页获取题目数据
     */
    private void getQuestionDetailsForMore() {
        // Copies the slice from page*10 up to page*10+10, clipped at the list size, e.g. page 2 of
        // 25 ids takes indices 20 to 24.
        final List<LeftQuestionIdsBean> tmpLeftQuestionIdsBeen = new ArrayList<>();
        int end = page * 10 + 10;
        int size = questionPropertieTemp.size();
        for (int i = page * 10; i < end && i < size; i++) {
            tmpLeftQuestionIdsBeen.add(questionPropertieTemp.get(i));
        }

        if (tmpLeftQuestionIdsBeen.size() > 0) {
            // The model derives from this slice the ids whose details must be fetched. When it
            // returns an empty string the details are shown straight from the local database;
            // otherwise they are fetched first and shown on success.
            final String updateQuestionIds = wrongTiKuModel.getUpdateQuestionIds(tmpLeftQuestionIdsBeen);
            if (TextUtils.isEmpty(updateQuestionIds)) {
                getShowQuestionListTwo(tmpLeftQuestionIdsBeen);
            } else {
                wrongTiKuModel.getQuestionDetail(updateQuestionIds, new RequestCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        getShowQuestionListTwo(tmpLeftQuestionIdsBeen);
                    }

                    @Override
                    protected void onFail(String[] e) {
                        // A failed detail request ends loading, but page keeps its incremented
                        // value.
                        isLoadData = false;
                        if (mView != null) {
                            mView.hideProgress();
                            mView.requestFailed(e);
                        }
                    }
                });
            }
        } else {
            isLoadData = false;
            if (mView != null) {
                mView.hideProgress();
            }
        }
    }

    /**
     * Starts a full reload. The newest stored update times of the book list and the exam list are
     * sent with the request.
     */
    public void getNetBookListData() {
        isLoadData = true;

        List<LeftWorkBean> bookList = wrongTiKuModel.queryLeftUpdateTime(subject);
        List<LeftWorkBean> examList = wrongTiKuModel.queryLeftExamUpdateTime(subject);
        // Each list's first element supplies the time, and 0 is used when the local table has no
        // rows.
        long bookUpdateTime = !Utils.isListEmpty(bookList) ? bookList.get(0).getUpdateTime() : 0;
        long examUpdateTime = !Utils.isListEmpty(examList) ? examList.get(0).getUpdateTime() : 0;
        wrongTiKuModel.getNetBookListData(subject, bookUpdateTime, examUpdateTime, new RequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                // Both outcomes continue with the local data, so the left list and the questions
                // are built even when the request fails.
                getLocalBookListData();
            }

            @Override
            protected void onFail(String[] e) {
                // The local rebuild runs before the failure is reported; it may itself start the
                // question-id request through getChoiceQuestionIds.
                getLocalBookListData();

                isLoadData = false;
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(e);
                }
            }
        });
    }

    /**
     * Chooses the time limit from the per-subject preference "<subject>-limitTag". An empty tag
     * means the last two weeks. The two period tags use the stored start and end times, falling
     * back to two weeks when either is 0. The custom-count tag is used only while at least one
     * work is checked; otherwise it is cleared in the preferences. Any other tag is turned into a
     * start time by TimeUtil.getLimitMs. The header and question list are refreshed afterwards.
     */
    private void getLocalBookListData() {
        String titleDes;

        String limitTag = XHSPUtil.get(subject + "-limitTag", "");
        if (TextUtils.isEmpty(limitTag)) {
            titleDes = "最近两周的作业";
            limitWorkListData(TimeUtil.getLimitMs(titleDes), 0);
        } else {
            switch (limitTag) {
                case "本学期作业":
                case "指定时间段作业":
                    long lastStartTime = XHSPUtil.get(subject + "-last_sartTime", 0L);
                    long lastEndTime = XHSPUtil.get(subject + "-last_endTime", 0L);
                    if (lastStartTime == 0 || lastEndTime == 0) {
                        titleDes = "最近两周的作业";
                        limitWorkListData(TimeUtil.getLimitMs(titleDes), 0);
                    } else {
                        limitWorkListData(lastStartTime, lastEndTime);
                        // The title shows the end as the day before lastEndTime, while the range
                        // query itself receives lastEndTime unchanged.
                        titleDes = TimeUtil.getMonthDay(lastStartTime) + "-" +
                                TimeUtil.getMonthDay(TimeUtil.getBeforeDay(lastEndTime)) + " 的作业";
                    }
                    break;
                case "自定义作业数量":
                    int checkWorkCount = getCheckWorkCount();
                    if (checkWorkCount != 0) {
                        titleDes = limitTag;
                        // The tag itself is passed down so the model's
                        // setCheckedLeftWorkData(limit, ...) receives it alongside the computed
                        // start time.
                        limitWorkListData(limitTag, TimeUtil.getLimitMs(titleDes), 0);
                    } else {
                        XHSPUtil.put(subject + "-limitTag", "");
                        titleDes = "最近两周的作业";
                        limitWorkListData("", TimeUtil.getLimitMs(titleDes), 0);
                    }
                    break;
                default:
                    titleDes = limitTag;
                    limitWorkListData(TimeUtil.getLimitMs(titleDes), 0);
                    break;
            }
        }

        if (mView != null) {
            mView.changeHeadLimitName(titleDes);
            mView.setBookListName();
        }

        getChoiceQuestionIds();
    }

    /**
     * Public entry with no limit tag; an endTime of 0 selects the open-ended branch.
     */
    public void limitWorkListData(long limitMsec, long endTime) {
        limitWorkListData("", limitMsec, endTime);
    }

    /**
     * A nonzero endTime means a closed range. If that range starts before the oldest stored work,
     * older works are fetched first and the method reruns with the new oldest time as its start.
     * That start equals getMinCreateTime, so the rerun skips the fetch. On failure it reruns from
     * the previous oldest time with the end raised to at least that value, e.g. start 100, oldest
     * 500, end 300 reruns as 500 to 500.
     */
    private void limitWorkListData(String limit, long limitMsec, long endTime) {
        if (endTime != 0) {
            final long minCreateTime = wrongTiKuModel.getMinCreateTime();// 最小作业时间
            if (limitMsec < minCreateTime) {
                wrongTiKuModel.getMoreData(subject, limitMsec, minCreateTime, new RequestCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        limitWorkListData(limit, wrongTiKuModel.getMinCreateTime(), endTime);
                    }

                    @Override
                    protected void onFail(String[] e) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.requestFailed(e);
                        }

                        limitWorkListData(limit, minCreateTime, endTime > minCreateTime ? endTime : minCreateTime);
                    }
                });
                return;
            }

            // The model marks works of the range as checked and returns true when the 200-question
            // limit is hit, which is reported by toast.
            boolean max = wrongTiKuModel.setCheckedLeftWorkData(subject, limitMsec, endTime);
            if (max && mView != null) {
                mView.showToast("最大勾选不能超过200道题目");
            }
        } else {
            boolean max = wrongTiKuModel.setCheckedLeftWorkData(limit, subject, limitMsec);
            if (max && mView != null) {
                mView.showToast("最大勾选不能超过200道题目");
            }
        }

        // The left rows are rebuilt from the first page (offset 0) of the model's data, with month
        // headers inserted and positions renumbered from 0.
        leftWorkBeanList.clear();
        List<LeftWorkBean> dataList = wrongTiKuModel.queryLeftDataForMore(0, subject);
        if (dataList != null) {
            leftWorkBeanList.addAll(getOrderlyLeftWorkData(dataList));
            for (int i = 0; i < leftWorkBeanList.size(); i++) {
                leftWorkBeanList.get(i).setPosition(i);
            }
        }

        if (mView != null) {
            mView.refreshLeftView(leftWorkBeanList);
        }
    }

    public int getCheckWorkCount() {
        return wrongTiKuModel.getCheckWorkCount(subject);
    }

    /**
     * Clears all question state, then reads the subject's open, checked works, newest first. Their
     * topic ids fill parentSonIds and mapData. A non-empty mapData starts one network request with
     * two callbacks: the first handles the question-id result, the second the old-to-new question
     * relations. An empty mapData shows an empty list at once.
     */
    public void getChoiceQuestionIds() {
        questionPropertieTemp.clear();
        questionPropertieList.clear();
        questionDetailList.clear();// 每次重新获取题目都需要重新清空之前的数据
        mapData.clear();
        List<LeftWorkBean> list = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                        LeftWorkBeanDao.Properties.OpenState.eq(1),
                        LeftWorkBeanDao.Properties.IsChecked.eq(1)).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();

        parentSonIds.clear();
        if (list != null && list.size() > 0) {
            for (LeftWorkBean leftWorkBean : list) {
                // 分组保存的子母题数据
                if (leftWorkBean.getIsMonthTag() == 0) {
                    String string = leftWorkBean.getTopicIds();
                    if (TextUtils.isEmpty(string)) {
                        continue;
                    }
                    String[] ids = string.split(",");
                    for (String id : ids) {
                        // Ids seen in an earlier work merge their min topic ids as sets, e.g. work
                        // A gives q1 -> "m1,m2" and work B adds "m2,m3", leaving q1 mapped to m1,
                        // m2 and m3 in set order.
                        if (parentSonIds.containsKey(id)) {
                            Set<String> parentSon = CommonUtil.string2Set(parentSonIds.get(id));
                            parentSon.addAll(CommonUtil.string2Set(leftWorkBean.getMinTopicIds()));
                            parentSonIds.put(id, TextUtils.join(",", parentSon));
                        } else {
                            parentSonIds.put(id, leftWorkBean.getMinTopicIds());
                        }
                    }
                }

                // A work without topic ids adds nothing to mapData.
                if (TextUtils.isEmpty(leftWorkBean.getTopicIds())) {
                    continue;
                }

                CommonUtil.object2Map(leftWorkBean, mapData);
            }
        }

        if (mapData.size() > 0) {
            wrongTiKuModel.netGetChoiceQuestionIds(mapData, new RequestCallback() {
                @Override
                protected void onSuccess(Object o) {
                    // A null result rebuilds the property list from the local database in
                    // ascending time order and runs the type filter and first page. A result of
                    // "0" means the assigned works produced no error records, so the view shows an
                    // empty list and loading ends.
                    String result = (String) o;
                    if (result == null) {
                        questionPropertieList = localGetChoiceQuestionIds("时间升序");
                        getPropertyQuestion();
                    } else if ("0".equals(result)) {
                        isLoadData = false;
                        if (mView != null) {
                            mView.showToast("布置的作业,没有产生过错题记录");
                            mView.setBookListCount(0);
                            mView.showQuestionListEmpty();
                            mView.hideProgress();
                        }
                    }
                }

                @Override
                protected void onFail(String[] e) {
                    isLoadData = false;
                    if (mView != null) {
                        // On failure the local fallback runs only while a view is attached; the
                        // failure is still reported afterwards.
                        questionPropertieList = localGetChoiceQuestionIds("时间升序");
                        getPropertyQuestion();
                        mView.hideProgress();
                        mView.requestFailed(e);
                    }
                }
            }, new RequestCallback() {
                @Override
                protected void onSuccess(Object o) {
                    // An empty relation list tells the view to clear its relations. Otherwise
                    // hasDisplay is true if any relation is flagged for display, and a map from
                    // new id to old id is passed on. A repeated new id keeps the last old id.
                    List<OldNewQuestionRealationBean> realdataList = (List<OldNewQuestionRealationBean>) o;
                    if (Utils.isListEmpty(realdataList)) {
                        if (mView != null) {
                            mView.clearOldNewRelation();
                        }
                        return;
                    }

                    boolean hasDisplay = false;
                    for (OldNewQuestionRealationBean item: realdataList) {
                        if (item.isDisplay()) {
                            hasDisplay = true;
                            break;
                        }
                    }

                    HashMap<String, String> result = new HashMap<>();
                    for (OldNewQuestionRealationBean item : realdataList) {
                        result.put(item.getNewQuestionId(), item.getOldQuestionId());
                    }
                    if (mView != null) {
                        mView.notifyObtainOldNewRelation(result, hasDisplay);
                    }
                }

                @Override
                protected void onFail(String[] e) {
                    if (mView != null) {
                        mView.requestFailed(e);
                    }
                }
            });
        }

        // Only the empty case is handled here; the network branch finishes later in its callbacks.
        if (mapData.size() <= 0 && mView != null) {
            mView.hideProgress();
            mView.setBookListCount(0);
            mView.showQuestionListEmpty();
        }
    }

    /**
     * Maps each key of mapData to a new question id through the relation table, using the first
     * match or the key itself when none exists. Property rows for those ids are then queried.
     * "题型排序" orders them by question user type, "时间升序" by create time ascending and "时间降序"
     * descending. A null or empty argument returns them unordered, and any other text returns an
     * empty list.
     */
    public List<LeftQuestionIdsBean> localGetChoiceQuestionIds(String descOrAsc) {
        if (mapData == null || mapData.isEmpty()) {
            return new ArrayList<>();
        }
        Set<String> newQuestionIds = new HashSet<>();
        List<OldNewQuestionRealationBean> tempRealations;
        for (String oldQuestionId : mapData.keySet()) {
            // One database query is made per key in mapData.
            tempRealations = DBUtil.getOldNewQuestionRealationBeanService().queryBuilder().
                    where(OldNewQuestionRealationBeanDao.Properties.OldQuestionId.eq(oldQuestionId)).list();
            if (!Utils.isListEmpty(tempRealations)) {
                newQuestionIds.add(tempRealations.get(0).getNewQuestionId()); // 新旧id转换
            } else {
                newQuestionIds.add(oldQuestionId);
            }
        }

        if (TextUtils.isEmpty(descOrAsc)) {
            return DBUtil.getLeftQuestionIdsBeanService().queryBuilder().
                    where(LeftQuestionIdsBeanDao.Properties.QuestionId.in(newQuestionIds)).list();
        }

        List<LeftQuestionIdsBean> questionPropertieList;
        switch (descOrAsc) {
            case "题型排序":
                questionPropertieList = DBUtil.getLeftQuestionIdsBeanService().queryBuilder().
                        where(LeftQuestionIdsBeanDao.Properties.QuestionId.in(newQuestionIds)).orderAsc(LeftQuestionIdsBeanDao.Properties.QuestionUserType).list();
                break;

            case "时间升序":
                questionPropertieList = DBUtil.getLeftQuestionIdsBeanService().queryBuilder().
                        where(LeftQuestionIdsBeanDao.Properties.QuestionId.in(newQuestionIds)).orderAsc(LeftQuestionIdsBeanDao.Properties.CreateTime).list();
                break;

            case "时间降序":
                questionPropertieList = DBUtil.getLeftQuestionIdsBeanService().queryBuilder().
                        where(LeftQuestionIdsBeanDao.Properties.QuestionId.in(newQuestionIds)).orderDesc(LeftQuestionIdsBeanDao.Properties.CreateTime).list();
                break;

            default:
                questionPropertieList = new ArrayList<>();
                break;
        }
        return questionPropertieList;
    }

    private void getQuestionDetails() {
        // With no rows left after the type filter, loading ends and the view shows an empty list.
        if (questionPropertieTemp.size() == 0) {
            isLoadData = false;
            if (mView != null) {
                mView.hideProgress();
                LogUtils.INSTANCE.i("错题库==>", "统计集合个数为空,没有题目可以加载");
                mView.setBookListCount(0);
                mView.showQuestionListEmpty();
            }
            return;
        }

        if (mView != null) {
            // This count is the number of filtered ids; getShowQuestionListTwo later replaces it
            // with the count of top-level questions.
            mView.setBookListCount(questionPropertieTemp.size());
        }
        // Paging restarts from page 0 with an empty detail list, so a reload never mixes in
        // details from an earlier filter.
        page = 0;
        questionDetailList.clear();// 每次重新获取题目都需要重新清空之前的数据
        getQuestionDetailsForMore();
    }

    /**
     * Expects works ordered by create time, so each month's works are consecutive. A header row is
     * inserted before the first work of each new year-month. Its label drops a leading zero from
     * the month, e.g. "03" becomes "3月份的作业". A year other than the current one is prefixed with
     * that year and "年". The header starts in the "取消" state only when every non-exam work of that
     * month is checked.
     */
    private List<LeftWorkBean> getOrderlyLeftWorkData(List<LeftWorkBean> dataList) {
         String preYear = "";
         String preMonth = "";
         List<LeftWorkBean> list = new ArrayList<>();
         for (int i = 0; i < dataList.size(); i++) {
             LeftWorkBean leftWorkBean = dataList.get(i);
             String ymTime = TimeUtil.getYMTime(leftWorkBean.getCreateTime());
             // TimeUtil.getYMTime must return year and month joined by "-", since both parts are
             // read from the split.
             String[] split = ymTime.split("-");
             String year = split[0];
             String month = split[1];

             if (i == 0 || !preYear.equals(year) || !preMonth.equals(month)) {
                 // 防止第一次进入标记名称重叠
                 if (i == 0 && leftWorkBeanList.size() > 0) {
                     LeftWorkBean previousBean = leftWorkBeanList.get(leftWorkBeanList.size() - 1);
                     if (previousBean.getTimeBelongTag().equals(leftWorkBean.getTimeBelongTag())) {
                         preYear = year;
                         preMonth = month;
                         continue;
                     }
                 }
                 // 标记某月的作业
                 LeftWorkBean monthSign = new LeftWorkBean();
                 monthSign.setSubject(subject);
                 monthSign.setTimeBelongTag(ymTime);
                 monthSign.setIsMonthTag(1);
                 monthSign.setTagMonthState("全选");
                 String tagTimeName;
                 if (!year.equals(TimeUtil.getYearTime(System.currentTimeMillis()))) {
                     tagTimeName = year + "年" + (month.startsWith("0") ? month.substring(1) : month) + "月份的作业";
                 } else {
                     tagTimeName = (month.startsWith("0") ? month.substring(1) : month) + "月份的作业";
                 }

                 monthSign.setMonthTagString(tagTimeName);
                 if (isTagAllChoiceState(monthSign)) {
                     monthSign.setTagMonthState("取消");
                 } else {
                     monthSign.setTagMonthState("全选");
                 }
                 list.add(monthSign);

                 preYear = year;
                 preMonth = month;
             }

             list.add(leftWorkBean);
         }

        return list;
    }

    public List<String> getLocalHeadViewData() {
        return wrongTiKuModel.getLocalHeadViewData();
    }

    /**
     * 显示列表的数据
     */
    private void getShowQuestionListTwo(List<LeftQuestionIdsBean> filteredIds) {
        // Loads the details of one page's ids from the local database together with their answer
        // and lecture states. Encrypted stem and explanation are decrypted once, and the encrypt
        // flag is cleared so later passes skip them. A bean is kept only if QuestionFilterUtil
        // accepts its user type and error rate against the checked sets.
        List<QuestionDetailBean> filteredDetailList = new ArrayList<>();
            // 根据筛选后的题目ID获取具体题目
            List<String> questionIds = new ArrayList<>(); // 先获取筛选后的ID
            for (LeftQuestionIdsBean bean : filteredIds) {
                questionIds.add(bean.getQuestionId());
            }
            List<QuestionDetailBean> filterDBData = DBUtils.queryQuestionDetail(questionIds);
            Map<String, Integer> states = AnswerStatusBean.getMoreQuestionAnswerState(questionIds);
            Map<String, Integer> lrmap2 = AnswerStatusBean.getMoreLectureState(questionIds);

            if (filterDBData != null) {
                for (QuestionDetailBean bean : filterDBData) {
                    if (bean == null) {
                        continue;
                    }
                    // 界面有题目展示，又加密数据就需要进行解密操作
                    if (bean.isEncrypt()) {
                        bean.setStemContent(TopicHelper.decrypt(bean.getStemContent()));
                        bean.setExplainContent(TopicHelper.decrypt(bean.getExplainContent()));
                        bean.setEncrypt(0); // 切记设置回来
                    }

                    if (QuestionFilterUtil.INSTANCE.isFilter(bean.getQuestionUserType(),
                            bean.getErrorRate(), mCheckedQuestionTypes, mCheckedErrorRates)) {
                        boolean isExist = true;
                        String questionId = bean.getQuestionId();
                        // setExist gets the negation of isExist. A null state map gives false.
                        // Otherwise a missing state or state 1 gives false, and any other state
                        // gives true.
                        if (states == null) {
                            bean.setExist(false);
                        } else {
                            Integer state = states.get(questionId);
                            isExist = state == null || state == 1;
                            bean.setExist(!isExist);
                        }
                        boolean isSHowLrcture;
                        // The lecture flag stays 1 only if it was 1 and
                        // AnswerStatusBean.isShowLecture allows it for this state, treating a
                        // missing lecture state as 0 and a null map as allowed. Otherwise it
                        // becomes 2.
                        if (lrmap2 == null) {
                            isSHowLrcture = true;
                        } else {
                            Integer lecGetegoty = lrmap2.get(questionId);

                            if (lecGetegoty == null) {
                                lecGetegoty = 0;
                            }

                            isSHowLrcture = AnswerStatusBean.isShowLecture(lecGetegoty.intValue(), isExist);
                        }
                        bean.setExistsLecture(bean.getExistsLecture() == 1 ?
                                (isSHowLrcture ? 1 : 2) : 2);
                            filteredDetailList.add(bean);
                    }
                }
            }

            // The new page is appended. The whole accumulated list is then converted with
            // parentSonIds and numbered, so the view always receives every loaded page, not just
            // the latest one.
            questionDetailList.addAll(filteredDetailList);
        if (questionDetailList.size() > 0) {
            List<QuestionDetailBean> dataList = new ArrayList<>();
            List<QuestionDetailBean> tempList = QuestionUtils.convertQuestionData(questionDetailList, parentSonIds);
            tempList = QuestionUtils.setQuestionNumberForDetail(tempList);
            if (!Utils.isListEmpty(tempList)) {
                dataList.addAll(tempList);
            }

            if (mView != null) {
                mView.setBookListCount(getBookListCount(dataList));
                mView.getQuestionDetailSuccess(dataList);
            }
        } else {
            if (mView != null) {
                mView.setBookListCount(getBookListCount(questionDetailList));
                mView.getQuestionDetailSuccess(questionDetailList);
            }
        }
        if (mView != null) {
            mView.hideProgress();
        }
        // Cleared last, after the view has received the data and hidden progress.
        isLoadData = false;
    }

    /**
     * 获取默认题目数量
     */
    private int getBookListCount(List<QuestionDetailBean> datas) {
        // Counts only top-level rows: a row counts when its parent id is "0" or its layout is not
        // a child layout. For example a parent row with parent id "0", two child-layout rows with
        // another parent id, and one standalone row with parent id "0" count as 2.
        if (Utils.isListEmpty(datas)) {
            return 0;
        }
        int count = 0;
        for (QuestionDetailBean bean : datas) {
            String parentQuestionId = bean.getParentQuestionId();
            int layoutType = bean.getLayoutType();
            if (TextUtils.equals(parentQuestionId, "0") || !TopicUtils.isChildQuestionLayout(layoutType)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 左侧更多布置作业
     */
    public void onLeftLoadMore() {
        // The value passed to queryLeftDataForMore is the last row index minus the number of
        // header rows, e.g. 12 rows with 2 headers give 11 - 2 = 9. An empty list would give -1,
        // so 0 is passed instead.
        int count = 0;
        int index = leftWorkBeanList.size() - 1;
        for (LeftWorkBean bean : leftWorkBeanList) {// 月份标题不计入作业数量
            if (bean.getIsMonthTag() == 1) {
                count++;
            }
        }
        int page = index - count;
        List<LeftWorkBean> workBeanList = wrongTiKuModel.queryLeftDataForMore(leftWorkBeanList.size() == 0 ? 0 :
                page, subject);
        // New rows are appended only while a view is attached, and all positions are renumbered.
        if (workBeanList != null && workBeanList.size() > 0) {
            if (mView != null) {
                leftWorkBeanList.addAll(getOrderlyLeftWorkData(workBeanList));
                for (int i = 0; i < leftWorkBeanList.size(); i++) {
                    leftWorkBeanList.get(i).setPosition(i);
                }
                mView.refreshLeftView(leftWorkBeanList);
            }
        }

        int size = workBeanList != null ? workBeanList.size() : 0;
        // A batch of ten or more works means more may follow; a smaller or empty batch tells the
        // view there is nothing more to load.
        if (size >= 10) {
            return;
        }

        if (mView != null) {
            mView.onNoMore();
        }
    }

    /**
     * 标题全选时，直接全选/取消子级目录
     */
    public void setAllChoiceState(LeftWorkBean leftWorkBean) {
        // A header in the "全选" state asks the model to check every work of that month, which may
        // stop at the 200-question limit. Any other state unchecks the month's checked works in
        // the database. Either way the header state is recomputed from the database and copied
        // into the matching header rows. Each work row's checked flag is copied from the changed
        // works by matching studentWorkId.
        if (leftWorkBean.getTagMonthState().equals("全选")) {
            WrongTiKuModel.WorkBeanTemp workBeanTemp;
            workBeanTemp = wrongTiKuModel.setAllChoiceState(leftWorkBean, subject);
            if (workBeanTemp.isMax) {
                if (mView != null) {
                    mView.showToast("最大勾选不能超过200道题目");
                }
            }
            if (isTagAllChoiceState(leftWorkBean)) {
                leftWorkBean.setTagMonthState("取消");
            } else {
                leftWorkBean.setTagMonthState("全选");
            }

            for (LeftWorkBean bean : leftWorkBeanList) {
                if (bean.getIsMonthTag() == 1 && bean.getTimeBelongTag().equals(leftWorkBean.getTimeBelongTag())) {
                    bean.setTagMonthState(leftWorkBean.getTagMonthState());
                }
                for (LeftWorkBean bean1 : workBeanTemp.list) {
                    if (bean.getIsMonthTag() != 1 && bean.getStudentWorkId().equals(bean1.getStudentWorkId())) {
                        bean.setIsChecked(bean1.getIsChecked());
                    }
                }
            }
        } else {
            // Only the month's currently checked works are loaded, since only they change when
            // unchecking.
            List<LeftWorkBean> list = DBUtil.getLeftWorkBeanService().queryBuilder().
                    where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                            LeftWorkBeanDao.Properties.OpenState.eq(1),
                            LeftWorkBeanDao.Properties.TimeBelongTag.eq(leftWorkBean.getTimeBelongTag()),
                            LeftWorkBeanDao.Properties.IsChecked.eq(1)).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
            if (list != null) {
                for (LeftWorkBean leftWorkBean1 : list) {
                    leftWorkBean1.setIsChecked(0);
                }
                DBUtil.getLeftWorkBeanService().insertOrUpdate(list);

                if (isTagAllChoiceState(leftWorkBean)) {
                    leftWorkBean.setTagMonthState("取消");
                } else {
                    leftWorkBean.setTagMonthState("全选");
                }

                for (LeftWorkBean bean : leftWorkBeanList) {
                    if (bean.getIsMonthTag() == 1 && bean.getTimeBelongTag().equals(leftWorkBean.getTimeBelongTag())) {
                        bean.setTagMonthState(leftWorkBean.getTagMonthState());
                    }
                    for (LeftWorkBean workBean : list) {
                        if (bean.getIsMonthTag() != 1 && bean.getStudentWorkId().equals(workBean.getStudentWorkId())) {
                            bean.setIsChecked(workBean.getIsChecked());
                        }
                    }
                }
            }
        }

        if (mView != null) {
            mView.notifyAllChoiceState(null);
        }
    }

    /**
     * Toggles one work between checked and unchecked, updating both the database row and the
     * CheckBox. To check a work, the distinct topic ids of all checked works plus this work's ids
     * are gathered in a set. The work is checked only if at most 200 remain. For example, 150 ids
     * already checked plus 60 new ones give 210 and are refused, while 40 new ones give 190 and
     * are accepted.
     */
    public void getLeftWorkState(LeftWorkBean leftWorkBean, View v) {
        LeftWorkBean localBook = DBUtil.getLeftWorkBeanService().queryBuilder().where(LeftWorkBeanDao.Properties.StudentWorkId.eq(leftWorkBean.getStudentWorkId()), LeftWorkBeanDao.Properties.Subject.eq(subject)).unique();
        if (localBook != null) {
            if (localBook.getIsChecked() == 1) {
                localBook.setIsChecked(0);
                ((CheckBox) v).setChecked(false);

            } else {
                List<LeftWorkBean> list = DBUtil.getLeftWorkBeanService().queryBuilder().
                        where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                                LeftWorkBeanDao.Properties.OpenState.eq(1),
                                LeftWorkBeanDao.Properties.IsChecked.eq(1)).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();

                if (list != null) {
                    Set<String> topicCount = new HashSet<>();
                    for (LeftWorkBean bean : list) {
                        if (!TextUtils.isEmpty(bean.getTopicIds())) {
                            topicCount.addAll(CommonUtil.string2Set(bean.getTopicIds()));
                        }
                        // The limit is also tested while the already checked works are added, so
                        // an existing total above 200 unchecks this work and shows the toast.
                        if (topicCount.size() > 200) {
                            localBook.setIsChecked(0);
                            ((CheckBox) v).setChecked(false);
                            if (mView != null) {
                                mView.showToast("最大勾选不能超过200道题目");
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(leftWorkBean.getTopicIds())) {
                        topicCount.addAll(CommonUtil.string2Set(leftWorkBean.getTopicIds()));
                    }

                    if (topicCount.size() > 200) {
                        localBook.setIsChecked(0);
                        ((CheckBox) v).setChecked(false);

                        if (mView != null) {
                            mView.showToast("最大勾选不能超过200道题目");
                        }
                    } else {
                        localBook.setIsChecked(1);
                        ((CheckBox) v).setChecked(true);

                    }
                } else {
                    localBook.setIsChecked(1);
                    ((CheckBox) v).setChecked(true);

                }
            }

            // The updated row is written back whichever way the toggle went.
            DBUtil.getLeftWorkBeanService().insertOrUpdate(localBook);
        }

        if (localBook != null) {
            // Afterwards the header of the same month recomputes its state from the database, and
            // the view is notified with that header row.
            for (LeftWorkBean bean : leftWorkBeanList) {
                if (bean.getIsMonthTag() == 1 && bean.getTimeBelongTag().equals(localBook.getTimeBelongTag())) {
                    if (isTagAllChoiceState(bean)) {
                        bean.setTagMonthState("取消");
                    } else {
                        bean.setTagMonthState("全选");
                    }
                    if (mView != null) {
                        System.out.println("bean = " + bean.getPosition());
                        mView.notifyAllChoiceState(bean);
                    }

                }
            }
        }
    }

    /**
     * Clears every selection in memory: each header returns to "全选" and every row's checked flag
     * becomes 0. The model resets the stored state, and a single notification refreshes all rows.
     */
    public void setNormalState() {
        for (LeftWorkBean bean : leftWorkBeanList) {
            if (bean.getIsMonthTag() == 1) {
                bean.setTagMonthState("全选");
            }
            bean.setIsChecked(0);
        }
        wrongTiKuModel.setNormalLeftWorkDataState(subject);
        if (mView != null) {
            mView.notifyAllChoiceState(null);// 一次变化修改父级和全部子项
        }
    }

    /**
     * 获取当前标签，右边作业所有的勾选状态
     */
    private boolean isTagAllChoiceState(LeftWorkBean leftWorkBean) {
        // Loads the month's open works and drops exam works, whose indices are walked from the end
        // so removals do not shift the ones still to visit. It then compares that count with the
        // count of checked open works. Equal counts return true, e.g. four works with one exam
        // leave three, and three checked gives true. A month with no works and none checked also
        // returns true.
        List<LeftWorkBean> allBean = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                        LeftWorkBeanDao.Properties.OpenState.eq(1), LeftWorkBeanDao.Properties.TimeBelongTag.eq(leftWorkBean.getTimeBelongTag())).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        if (allBean == null) {
            return false;
        }

        // 排除考试作业的影响
        int leng = allBean.size();
        for (int i = leng - 1; i >= 0; i--) {
            LeftWorkBean leftWorkBean1 = allBean.get(i);
            if (leftWorkBean1.isExam()) {
                allBean.remove(leftWorkBean1);
            }
        }
        List<LeftWorkBean> checkedBean = DBUtil.getLeftWorkBeanService().queryBuilder().
                where(LeftWorkBeanDao.Properties.Subject.eq(subject),
                        LeftWorkBeanDao.Properties.OpenState.eq(1), LeftWorkBeanDao.Properties.TimeBelongTag.eq(leftWorkBean.getTimeBelongTag())
                        , LeftWorkBeanDao.Properties.IsChecked.eq(1)).orderDesc(LeftWorkBeanDao.Properties.CreateTime).list();
        if (checkedBean == null || allBean.size() != checkedBean.size()) {
            return false;
        }
        return true;
    }

    /**
     * Lists the sort options only when the hash matches the case constant and the text equals
     * "TimeSort"; every other type returns an empty list.
     */
    public List<String> getQuestionTypeData(String type) {
        int typeId = type.hashCode();
        List<String> data = new ArrayList<>();
        switch (typeId) {
            case -2012745173:
                if (type.equals("TimeSort")) {
                    data.add("题型排序");
                    data.add("时间升序");
                    data.add("时间降序");
                }
                break;
        }
        return data;
    }

    /**
     * 通过筛选获取对应的题目属性数据
     * 不勾选默认所有
     */
    public void getPropertyQuestion() {
        // Rebuilds the type-filtered list, keeping the order of questionPropertieList. With no
        // selected type every row is kept. Types 1, 2, 6, 8 and 9 match the same user type. Types
        // 3 or 4 match 3, 4, 301, 302 and 401 to 407. Type 5 matches 5, 501 and 502, and type 7
        // matches 7 and 701. Other values match nothing. Only the shared 3/4 group can match a row
        // twice, hence its contains check. The first page is then loaded.
        questionPropertieTemp.clear();

        for (LeftQuestionIdsBean leftQuestionIdsBean : questionPropertieList) {
            if (mCheckedQuestionTypes.isEmpty()) {
                questionPropertieTemp.add(leftQuestionIdsBean);
                continue;
            }

            int questionUserType = leftQuestionIdsBean.getQuestionUserType();
            for (Integer type : mCheckedQuestionTypes) {
                switch (type) {
                    case 1:
                        if (questionUserType == type) {
                            questionPropertieTemp.add(leftQuestionIdsBean);
                        }
                        break;

                    case 2:
                        if (questionUserType == type) {
                            questionPropertieTemp.add(leftQuestionIdsBean);
                        }
                        break;

                    case 3:
                    case 4:
                        if (questionUserType == 3 || questionUserType == 4
                                || questionUserType == 301 || questionUserType == 302
                                || (questionUserType >= 401 && questionUserType <= 407)) {
                            if (!questionPropertieTemp.contains(leftQuestionIdsBean)) {
                                questionPropertieTemp.add(leftQuestionIdsBean);
                            }
                        }
                        break;

                    case 5:
                        if (questionUserType == 5 || questionUserType == 501 || questionUserType == 502) {
                            questionPropertieTemp.add(leftQuestionIdsBean);
                        }
                        break;

                    case 6:
                        if (questionUserType == 6) {
                            questionPropertieTemp.add(leftQuestionIdsBean);
                        }
                        break;

                    case 7:
                        if (questionUserType == 7 || questionUserType == 701) {
                            questionPropertieTemp.add(leftQuestionIdsBean);
                        }
                        break;

                    case 8:
                        if (questionUserType == type) {
                            questionPropertieTemp.add(leftQuestionIdsBean);
                        }
                        break;

                    case 9:
                        if (questionUserType == type) {
                            questionPropertieTemp.add(leftQuestionIdsBean);
                        }
                        break;
                }
            }
        }

        getQuestionDetails();
    }

    public void setTimeSort(String timeSort) {
        this.timeSort = timeSort;
    }

    /**
     * Stores the caller's list itself, so later clears in getChoiceQuestionIds act on that same
     * list.
     */
    public void setQuestionPropertieList(List<LeftQuestionIdsBean> questionPropertieList) {
        this.questionPropertieList = questionPropertieList;
    }

    /**
     * Sets showDialog to 0 on every stored relation whose new question id is in idSet, then writes
     * them back.
     */
    @Override
    public void updateOldNewRelation(Set<String> idSet) {
        final List<OldNewQuestionRealationBean> list = DBUtil.getOldNewQuestionRealationBeanService().queryBuilder().
                where(OldNewQuestionRealationBeanDao.Properties.NewQuestionId.in(idSet)).list();
        for (OldNewQuestionRealationBean bean : list) {
            bean.setShowDialog(0);
        }
        DBUtil.getOldNewQuestionRealationBeanService().insertOrUpdate(list);
    }

    public void setLoadData(boolean loadData) {
        isLoadData = loadData;
    }

    public boolean isLoadData() {
        return isLoadData;
    }
}
