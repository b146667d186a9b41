/*
 * Mutable event filled after construction through setters: a lecture id and two flags, play
 * lecture and revise, both false by default.
 */
package com.xh.acldstu.eventbus;

public class RefreshWorkDetailCountEvent {

    /**
     * Defaults to an empty string, not null, until set.
     */
    private String lectureId ="";
    private boolean isPlayLecture = false;//播放讲解
    private boolean isRevise = false;//修改

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public boolean isPlayLecture() {
        return isPlayLecture;
    }

    public void setPlayLecture(boolean playLecture) {
        isPlayLecture = playLecture;
    }

    public boolean isRevise() {
        return isRevise;
    }

    public void setRevise(boolean revise) {
        isRevise = revise;
    }
}
