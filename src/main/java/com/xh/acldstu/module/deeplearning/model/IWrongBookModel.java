/*
 * Contract for loading a single ItemEntity through a callback.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;

public interface IWrongBookModel {

    void getData(@NonNull RequestCallback<ItemEntity> callback);

}
