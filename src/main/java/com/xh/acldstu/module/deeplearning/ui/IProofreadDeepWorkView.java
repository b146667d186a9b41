/*
 * View for the proofreading activity: it receives the work id and resources with a success flag,
 * shows a result dialog, closes itself, or moves on to submission.
 */
package com.xh.acldstu.module.deeplearning.ui;

import com.xh.acldlib.base.IBaseActView;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 描　述：自主纠错<br>
 */
public interface IProofreadDeepWorkView extends IBaseActView {

    void onCloseActivity();

    // 返回的数据
    void setData(@Nullable String workId, @Nullable List<ResourceBean> list, boolean dataRequestSuccess);

    void showDialog(int result,@Nullable String hw,@Nullable String hwSubTitle);

    void toSubmitWork(@Nullable String workId);
}
