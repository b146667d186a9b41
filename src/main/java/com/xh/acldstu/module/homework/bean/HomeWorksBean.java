/*
 * Serializable holder that groups three WorkList lists: newest works, newly corrected works and
 * pinned works. Each list stays null until its setter runs.
 */
package com.xh.acldstu.module.homework.bean;

import com.xh.acldstu.bean.WorkList;

import java.io.Serializable;
import java.util.List;

public class HomeWorksBean implements Serializable{

    /**
     * The fixed serialVersionUID keeps this class's serialized form readable across builds;
     * changing it makes instances stored earlier fail to deserialize.
     */
    private static final long serialVersionUID = -4471144496215895363L;

    private List<WorkList> newWorks;//最新的作业
    private List<WorkList> newCorrectWorks;//最新批改完成的作业
    private List<WorkList> topWorks;//置顶的作业

    public List<WorkList> getNewWorks() {
        return newWorks;
    }

    public void setNewWorks(List<WorkList> newWorks) {
        this.newWorks = newWorks;
    }

    public List<WorkList> getNewCorrectWorks() {
        return newCorrectWorks;
    }

    public void setNewCorrectWorks(List<WorkList> newCorrectWorks) {
        this.newCorrectWorks = newCorrectWorks;
    }

    public List<WorkList> getTopWorks() {
        return topWorks;
    }

    public void setTopWorks(List<WorkList> topWorks) {
        this.topWorks = topWorks;
    }
}
