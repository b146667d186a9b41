/*
 * List contract for the unfinished-homework fragment. The presenter signals that no more data
 * exists, replaces the list, replaces it and jumps to a position, or refreshes one item by a
 * string key.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.bean.WorkList;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IUnFinishHomeWorkFrgView extends IBaseView {
    
    void onNoMore();
    
    void onRefreshContent(List<WorkList> data);
    
    void onRefreshContentAndJump(List<WorkList> mInfo, int position);
    
    public void onRefreshItem(String kzxx);
    
}
