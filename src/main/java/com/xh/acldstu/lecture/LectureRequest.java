/*
 * Plain holder for the body of the lecture lookup POST: the question ids, plus the scope, lecture
 * type, school and user that filter which lectures come back. LectureNewUtils fills it once
 * through the constructor, passing 0 for a missing user id.
 */
package com.xh.acldstu.lecture;

import java.util.Collection;

public class LectureRequest {
    private Collection<String> ids;
    private Integer lectureScope;

    private Integer lectureType; //1-听题；2-听卷
    private String schoolId;
    /**
     * Never null when built by LectureNewUtils, which substitutes 0; the boxed type still allows
     * null from other callers.
     */
    private Long userId;

    public LectureRequest(Collection<String> ids, Integer lectureScope, Integer lectureType, String schoolId, Long userId) {
        this.ids = ids;
        this.lectureScope = lectureScope;
        this.lectureType = lectureType;
        this.schoolId = schoolId;
        this.userId = userId;
    }

    public Collection<String> getIds() {
        return ids;
    }

    public void setIds(Collection<String> ids) {
        this.ids = ids;
    }

    public Integer getLectureScope() {
        return lectureScope;
    }

    public void setLectureScope(Integer lectureScope) {
        this.lectureScope = lectureScope;
    }

    public Integer getLectureType() {
        return lectureType;
    }

    public void setLectureType(Integer lectureType) {
        this.lectureType = lectureType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
