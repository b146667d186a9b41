/*
 * Contract for proofreading a deep work: all topics, or only the unproofread ones, load through
 * callbacks, and the case-matching setting is returned directly.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.List;

public interface IProofreadDeepWorkModel {

    void getData(@NonNull RequestCallback<List<ResourceBean>> callback);

    void getNotProofreadTopic(@NonNull RequestCallback<List<ResourceBean>> callback);

    boolean isAutoProofreadMatchCase();

}
