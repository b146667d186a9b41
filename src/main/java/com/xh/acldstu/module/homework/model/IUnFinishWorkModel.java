/*
 * Contract for requesting unfinished work as two tab beans, correction and revise, each delivered
 * to its own typed callback.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.homework.bean.UnFinishCorrectTabBean;
import com.xh.acldstu.module.homework.bean.UnFinishReviseTabBean;

public interface IUnFinishWorkModel {
    void requestUnFinishWork(RequestCallback<UnFinishCorrectTabBean> callback);
    void requestReviseWork(RequestCallback<UnFinishReviseTabBean> callback);
}
