package com.xh.acldstu.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * A grade (gradeOrJiaocai 0) or a textbook version (gradeOrJiaocai 1) offered for a subject in the
 * knowledge chart's grade dialog; the picked ones are stored per subject by SelectItemBeanDao.
 * Two items are equal when kind and id match: the selection flag, the name and the row key are
 * not compared, so a stored pick finds the map key it was made from.
 */
@Entity
public class SelectItemBean {
    private Long key;
    private int subjectType;
    private int gradeOrJiaocai;
    private boolean selected;
    private int id;
    private String name;

    public SelectItemBean() {
    }

    public SelectItemBean(boolean selected, int id, String name) {
        this.selected = selected;
        this.id = id;
        this.name = name;
    }

    public SelectItemBean(int subjectType, int gradeOrJiaocai, boolean selected, int id, String name) {
        this.subjectType = subjectType;
        this.gradeOrJiaocai = gradeOrJiaocai;
        this.selected = selected;
        this.id = id;
        this.name = name;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public int getGradeOrJiaocai() {
        return gradeOrJiaocai;
    }

    public void setGradeOrJiaocai(int gradeOrJiaocai) {
        this.gradeOrJiaocai = gradeOrJiaocai;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SelectItemBean)) {
            return false;
        }
        SelectItemBean that = (SelectItemBean) o;
        return gradeOrJiaocai == that.gradeOrJiaocai && id == that.id;
    }

    @Override
    public int hashCode() {
        return 31 * gradeOrJiaocai + id;
    }
}
