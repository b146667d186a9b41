/*
 * Presenter contract for a tiled question view. It binds a revise-change listener, takes updated
 * questions keyed by id and looks up item data by student work id. It also works over ItemEntity
 * lists to pick a popup position or filter by selected ids.
 */
package com.xh.acldstu.module.work.v5.presenter;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.xhcore.common.base.IBasePresenter;
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ITiledPresenterV5 extends IBasePresenter {

    void bindReviseChangeListener(OnReviseChangeListener listener);

    ItemData getBean(String studentWorkId);

    void setQuestionAmendMap(Map<String, UpdatedQuestionBean> map);

    String checkShowPopPos(List<ItemEntity> list);

    void filterData(Set<String> selectIds, List<ItemEntity> list);
}
