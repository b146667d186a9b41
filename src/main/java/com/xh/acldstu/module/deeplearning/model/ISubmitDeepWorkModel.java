/*
 * Contract for submitting a deep work. The list items load through a callback, and the submit
 * result arrives as a BrushTopicBean. The title, work flag, lectures, case-matching setting and
 * stored work are read directly.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ISubmitDeepWorkModel {

    void getData(@NonNull RequestCallback<List<ItemEntity>> callback);

    void onSubmit(@NonNull RequestCallback<BrushTopicBean> callback);

    @NonNull
    String getTitle();

    int getWorkFlag();

    @Nullable
    List<LectureBean> getLectures();

    boolean isAutoProofreadMatchCase();

    WorkList getWorkBean(@NonNull String studentWorkId);
}
