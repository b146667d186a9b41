/*
 * Shows a knowledge-point chart for one subject. getSchoolGradeRela loads the school's grade and
 * textbook-version pairs, keeps those for the subject from the Intent, and fills in their names
 * from the local dictionary table. It then groups the versions under their grades, picks a default
 * pair, saves its ids to preferences and passes them to getKnowledgeData. getKnowledgeData refills
 * the cached point list, hands it to the base class, and sends level-1 points to the view as radar
 * entries. getDetailData walks the same cache to collect every descendant of a tapped point.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.SchoolGradeBean;
import com.xh.acldstu.bean.SelectItemBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.DictionaryBeanDao;
import com.xh.acldstu.greendao.SelectItemBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.model.IKnowledgeChartModel;
import com.xh.acldstu.module.deeplearning.model.impl.KnowledgeChartModelImpl;
import com.xh.acldstu.module.deeplearning.presenter.IKnowledgeChartPresenter;
import com.xh.acldstu.module.deeplearning.ui.IKnowledgeChartView;
import com.xh.acldstu.module.deeplearning.widget.RadarBean;
import com.xh.acldstu.module.other.bean.DictionaryBean;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KnowledgeChartPresenterImpl extends BaseKnowledgePresenter<IKnowledgeChartView> implements IKnowledgeChartPresenter {

    /**
     * Cache read by getRawData, getNodeData and getPointStrById. It is refilled in place on each
     * successful load, so the reference handed to setRawData stays valid.
     */
    private ArrayList<ChangesBean> results = new ArrayList<>();
    private final IKnowledgeChartModel model;
    /**
     * Stays -1 only when the Intent has no extras; Bundle.getInt returns 0 if the key is absent
     * from a present bundle.
     */
    private int subjectId = -1;
    /**
     * Read once here and used for every getSchoolGradeRela call.
     */
    private final int schoolId;
    /**
     * 根据点击位置获取的数据：该节点下的所有子节点
     */
    private ArrayList<ChangesBean> nodeData = new ArrayList<>();

    /**
     * intent must not be null, since getExtras is called on it directly.
     */
    public KnowledgeChartPresenterImpl(IKnowledgeChartView view, Intent intent) {
        super(view, intent);
        attach(view);
        this.model = new KnowledgeChartModelImpl();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            subjectId = bundle.getInt("intentSubject");
        }
        schoolId = XhStuApplication.getXhApplication().getSchoolId();
    }

    @Override
    protected List<ChangesBean> getRawData() {
        return results;
    }

    @Override
    public void getKnowledgeData(int gradeId, int versionId) {
        if (null != mView) {
            mView.showProgress("加载中");
        }
        model.getKnowledgeData(subjectId, gradeId, versionId, 0, new RequestCallback<List<ChangesBean>>() {
            @Override
            protected void onSuccess(@Nullable List<ChangesBean> result) {
                if (null != mView) {
                    mView.hideProgress();
                }

                // A null result keeps the previous cache and shows a toast; an empty list clears
                // the cache and sends an empty radar list.
                if (result != null) {
                    results.clear();
                    results.addAll(result);
                    setRawData(results);
                    List<RadarBean> radarData = new ArrayList<>();
                    for (ChangesBean changesBean : results) {
                        if (changesBean.getLevel() == 1) {
                            // Mastery is scaled to a percentage: 0.75 becomes 75.0.
                            radarData.add(new RadarBean(changesBean.getName(), changesBean.getMastery() * 100.0F, changesBean.getId()));
                        }
                    }

                    if (null != mView) {
                        mView.showKnowledgeData(radarData);
                    }
                } else {
                    if (null != mView) {
                        mView.showToast("没有相关知识点树");
                    }
                }

            }

            @Override
            protected void onFail(@NotNull String[] msg) {
                // On failure the cache and chart keep their previous contents.
                if (null != mView) {
                    mView.hideProgress();
                    mView.requestFailed(msg);
                }
            }
        });
    }

    @Override
    public void getDetailData(String pointId) {
        // Cleared before the guard, so a call that returns early leaves no stale children behind.
        nodeData.clear();
        if (null == results || results.size() <= 0 || mView == null) return;
        // Fills nodeData depth-first; the view then gets those children together with the tapped
        // point's name.
        getNodeData(pointId);

        String pointStrById = getPointStrById(pointId);
        mView.showDetailData(nodeData, pointStrById);
    }

    @Override
    public void getSchoolGradeRela() {
         if (null != mView) {
            mView.showProgress("加载中");
        }
        model.getSchoolGradeRela(schoolId, new RequestCallback<List<SchoolGradeBean>>() {
            @Override
            protected void onSuccess(@Nullable List<SchoolGradeBean> result) {
                // This local list shadows the results field; the chart cache is not touched here.
                List<SchoolGradeBean> results = new ArrayList<SchoolGradeBean>();
                if (result != null){
                    for (SchoolGradeBean schoolGradeBean : result) {
                        if (schoolGradeBean.getSubjectId() == subjectId) {
                            results.add(schoolGradeBean);
                        }
                    }
                }

                // Names come from the local dictionary by id; a null or empty name becomes "", and
                // a pair with no matching entry keeps its current name.
                List<DictionaryBean> grade = DBUtil.getDictionaryService().queryBuilder().where(DictionaryBeanDao.Properties.ParamType.eq("grade")).list();
                List<DictionaryBean> textBookVersion = DBUtil.getDictionaryService().queryBuilder().where(DictionaryBeanDao.Properties.ParamType.eq("textBookVersion")).list();
                for (SchoolGradeBean schoolGradeBean : results) {
                    for (DictionaryBean dictionaryBean : grade) {
                        if (schoolGradeBean.getGradeId() == dictionaryBean.getId())
                            schoolGradeBean.setGradeName(TextUtils.isEmpty(dictionaryBean.getName()) ? "" : dictionaryBean.getName());
                    }
                    for (DictionaryBean dictionaryBean : textBookVersion) {
                        if (schoolGradeBean.getTextBookVersion() == dictionaryBean.getId())
                            schoolGradeBean.setTextBookVersionName(TextUtils.isEmpty(dictionaryBean.getName()) ? "" : dictionaryBean.getName());
                    }
                }


                // 组装数据
                Map<SelectItemBean, List<SelectItemBean>> items = new HashMap<>();

                // Grouping relies on SelectItemBean's equals and hashCode matching the probe
                // against the stored key; grade keys use type 0 and their version items use type
                // 1.
                for (SchoolGradeBean schoolGradeBean : results) {
                    SelectItemBean selectItemBean = new SelectItemBean(false, schoolGradeBean.getGradeId(), schoolGradeBean.getGradeName());
                    selectItemBean.setSubjectType(subjectId);
                    if (items.containsKey(selectItemBean)) {
                        items.get(selectItemBean).add(new SelectItemBean(subjectId,1,false,schoolGradeBean.getTextBookVersion(),schoolGradeBean.getTextBookVersionName()));
                    } else {
                        List<SelectItemBean> selectItemBeens = new ArrayList<>();
                        selectItemBeens.add(new SelectItemBean(subjectId,1,false,schoolGradeBean.getTextBookVersion(),schoolGradeBean.getTextBookVersionName()));
                        items.put(new SelectItemBean(subjectId, 0, false, schoolGradeBean.getGradeId(), schoolGradeBean.getGradeName()), selectItemBeens);
                    }
                }
                // 设置默认选项
                SelectItemBean[] defaultVersion = getDefaultItem(items);
                // With no default, only the progress indicator is hidden: no chart is requested
                // and the picker is not shown.
                if (null == defaultVersion) {
                    if (null != mView) {
                        mView.hideProgress();
                    }
                    return;
                }
                // The chosen grade and version ids are written to preferences under these keys
                // before the chart request.
                XHSPUtil.put("current_grade_id",defaultVersion[0].getId());
                XHSPUtil.put("current_version_id",defaultVersion[1].getId());
                if (null != mView) {
                    mView.showschoolGradeStr(defaultVersion[0].getName(),defaultVersion[1].getName());
                }
                // getKnowledgeData shows its own progress indicator and fills the chart when its
                // response arrives.
                getKnowledgeData(defaultVersion[0].getId(),defaultVersion[1].getId());
                if (null != mView) {
                    mView.hideProgress();
                    mView.showSchoolGrade(items);
                }
            }

            @Override
            protected void onFail(@NotNull String[] msg) {
                if (null != mView) {
                    mView.hideProgress();
                    mView.requestFailed(msg);
                }
            }
        });
    }

    /**
     * A saved selection for the subject (GradeOrJiaocai 0 for grade, 1 for version) wins over the
     * map. Without one, the first HashMap key is used, so the order is not the server's. Returns
     * null when items is empty and no grade is saved. The default grade must be a key when no version is
     * saved.
     */
    private SelectItemBean[] getDefaultItem(Map<SelectItemBean, List<SelectItemBean>> items) {
        // Index 0 holds the grade and index 1 the textbook version.
        SelectItemBean[] s = new SelectItemBean[2];
       // Saved selections are filtered by getSubject() from the base class, and the first match of
       // each kind is used.
       List<SelectItemBean> grades = DBUtil.getSelectedItemService().queryBuilder().where(SelectItemBeanDao.Properties.SubjectType.eq(getSubject()))
                .where(SelectItemBeanDao.Properties.GradeOrJiaocai.eq(0)).list();

        List<SelectItemBean> textBookVersions = DBUtil.getSelectedItemService().queryBuilder().where(SelectItemBeanDao.Properties.SubjectType.eq(getSubject()))
                .where(SelectItemBeanDao.Properties.GradeOrJiaocai.eq(1)).list();

        List<SelectItemBean> keys = new ArrayList<>(items.keySet());
        SelectItemBean defaultGrade;
        if (null != grades && grades.size() > 0) {// 有已保存的选中年级
            defaultGrade = grades.get(0);
        } else {
            if (keys.isEmpty()) return null;
            defaultGrade = keys.get(0);
        }
        s[0] = defaultGrade;

        List<SelectItemBean> versions = items.get(defaultGrade);
        SelectItemBean defaultVersion;
        if (null != textBookVersions && textBookVersions.size() > 0) {// 有已保存的选中教材版本
            defaultVersion = textBookVersions.get(0);
        } else {
            defaultVersion = versions.get(0);
        }
        s[1] = defaultVersion;
        return s;
    }


    /**
     * Recursive search of the flat list by parent id. If A has child B and B has child C,
     * getNodeData(A) adds B and then C.
     */
    private void getNodeData(String pointId) {
        for (ChangesBean bean : results) {
            if (bean.getParentId().equals(pointId)) {
                nodeData.add(bean);
                getNodeData(bean.getId());
            }
        }
    }

    /**
     * Returns the name of the first bean with this id, or "" if none matches.
     */
    private String getPointStrById(String pointId) {
        for (ChangesBean bean : results) {
            if (bean.getId().equals(pointId)) {
                return bean.getName();
            }
        }
        return "";
    }

}
