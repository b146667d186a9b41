/*
 * Holds one payload of lookup data and school settings: dictionary entries, textbook versions per
 * grade and subject, the student's subjects, two school configuration objects, server time, a
 * student H5 link, a bind id, a cloud login flag and two stroke thresholds. Each field is only set
 * and read through plain getters and setters, with no checks or derived values. The class
 * implements Serializable.
 */
package com.xh.acldstu.module.other.bean;

import com.xh.acldstu.module.homework.bean.SubjectInfo;

import java.io.Serializable;
import java.util.List;

public class DictionariesBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored copies readable after compatible edits to the class,
     * instead of relying on a computed id.
     */
    private static final long serialVersionUID = -8838482994596920039L;

    private List<DictionaryBean> dictionaries;

    /**
     * Each element holds a grade, subject and textbook version, and those three values are what
     * GradeSubjectVersion joins into its key.
     */
    private List<GradeSubjectVersion> textBookVersion;

    private List<SubjectInfo> stuSubjects;

    private UserSchoolConfig schoolInputConfig;

    /**后台不返回时值为0. 首页展示*/
    private int homePageConfig = 0;

    //服务器时间
    private long serverTime;

    private String stuH5Url;

    /**
     * A boxed Long, so a missing value stays null rather than becoming 0.
     */
    private Long bindId;

    //天毅云登陆
    private boolean tianYi;

    //笔画简写简分界线
    private Integer strokeThreshold;

    //笔画改正图分数界线
    private Integer strokePicThreshold;

    private SchoolConfigDTO schoolConfigDTO;

    public List<DictionaryBean> getDictionaries() {
        return dictionaries;
    }

    public void setDictionaries(List<DictionaryBean> dictionaries) {
        this.dictionaries = dictionaries;
    }

    public List<GradeSubjectVersion> getTextBookVersion() {
        return textBookVersion;
    }

    public void setTextBookVersion(List<GradeSubjectVersion> textBookVersion) {
        this.textBookVersion = textBookVersion;
    }

    public List<SubjectInfo> getStuSubjects() {
        return stuSubjects;
    }

    public void setStuSubjects(List<SubjectInfo> stuSubjects) {
        this.stuSubjects = stuSubjects;
    }

    public UserSchoolConfig getSchoolInputConfig() {
        return schoolInputConfig;
    }

    public void setSchoolInputConfig(UserSchoolConfig schoolInputConfig) {
        this.schoolInputConfig = schoolInputConfig;
    }

    public int getHomePageConfig() {
        return homePageConfig;
    }

    public void setHomePageConfig(int homePageConfig) {
        this.homePageConfig = homePageConfig;
    }

    /**
     * A primitive long, so it reads 0 when the value was never set.
     */
    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getStuH5Url() {
        return stuH5Url;
    }

    public void setStuH5Url(String stuH5Url) {
        this.stuH5Url = stuH5Url;
    }

    /**
     * May return null, so unboxing it straight into a long throws NullPointerException.
     */
    public Long getBindId() {
        return bindId;
    }

    public void setBindId(Long bindId) {
        this.bindId = bindId;
    }

    public boolean isTianYi() {
        return tianYi;
    }

    public void setTianYi(boolean tianYi) {
        this.tianYi = tianYi;
    }

    /**
     * Returns null when no threshold was set; a direct comparison with an int unboxes it and then
     * throws, so callers check for null first.
     */
    public Integer getStrokeThreshold() {
        return strokeThreshold;
    }

    public void setStrokeThreshold(Integer strokeThreshold) {
        this.strokeThreshold = strokeThreshold;
    }

    /**
     * Same null rule as getStrokeThreshold, since this is also a boxed Integer.
     */
    public Integer getStrokePicThreshold() {
        return strokePicThreshold;
    }

    public void setStrokePicThreshold(Integer strokePicThreshold) {
        this.strokePicThreshold = strokePicThreshold;
    }

    public SchoolConfigDTO getSchoolConfigDTO() {
        return schoolConfigDTO;
    }

    public void setSchoolConfigDTO(SchoolConfigDTO schoolConfigDTO) {
        this.schoolConfigDTO = schoolConfigDTO;
    }
}
