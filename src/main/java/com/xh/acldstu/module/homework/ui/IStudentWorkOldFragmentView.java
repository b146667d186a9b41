/*
 * Lets a presenter ask the fragment to show a help popup for one resource, together with its
 * related lecture entries.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IStudentWorkOldFragmentView extends IBaseActView {
    void showHelpPop(ResourceBean mResourceBean, List<LectureBean> lectureBeens);
}
