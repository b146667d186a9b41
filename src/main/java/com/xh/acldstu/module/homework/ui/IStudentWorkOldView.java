/*
 * Contract through which a presenter drives the student work screen. It clears handwriting, sets
 * state and update text, switches from one page index to another, toggles the tool and browse
 * areas with int visibility values, and loads adapter data.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IStudentWorkOldView extends IBaseActView {

    void clearHandWritingView();

    void setState(String state);

    void setUpdate(String update);

    void switchPage(int preIndex,int curIndex);

    void setPaintToolsVisibility(int visibility);

    void setBrowseVisibility(int visibility);

    void setAdapterDate(int num,List<ResourceBean> data,String type,String subType,int type1);
}
