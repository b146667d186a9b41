/*
 * Contract for the model behind doing a deep work. Its topics, one big topic, the topics not yet
 * done and a check for topics awaiting proofreading are all delivered through RequestCallback. A
 * big topic, the work record and the case-matching setting are returned directly.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.List;

public interface IDoDeepWorkModel {

    void getData(@NonNull RequestCallback<List<ResourceBean>> callback);

    void loadBigTopic(@Nullable String bigTopicId, @NonNull RequestCallback<Object[]> callback);

    void getNotDoneTopic(@NonNull RequestCallback<List<ResourceBean>> callback);

    void queryHaveNotProofread(@NonNull RequestCallback<Boolean> callback);

    @Nullable
    ResourceBean getBigTopicResourceBean(String bigTopicId);

    @Nullable
    WorkList getWorkBean(@NonNull String studentWorkId);

    boolean isAutoProofreadMatchCase();
}
