/*
 * Presenter for the wrong-question book of one subject: the subject is read from the Intent extras
 * once and handed to the WrongBookModel built in the constructor.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.module.deeplearning.model.IWrongBookModel;
import com.xh.acldstu.module.deeplearning.model.impl.WrongBookModel;
import com.xh.acldstu.module.deeplearning.presenter.IWrongBookPresenter;
import com.xh.acldstu.module.deeplearning.ui.IWrongBookView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class WrongBookPresenter extends XhBasePresenter<IWrongBookView> implements
    IWrongBookPresenter{

    private final IWrongBookModel mWrongBookModel;
    //学科
    private SubjectEnum mSubjectEnum;

    public WrongBookPresenter(@Nullable Intent intent) {
        super();
        if(intent != null && intent.getExtras() != null){
            Bundle extras = intent.getExtras();
            // If the extras lack "intentSubject", the value of SubjectEnum.DEFAULT is used. With
            // no Intent or no extras, mSubjectEnum stays null and the model is created with null.
            mSubjectEnum = SubjectEnum.valueOf(extras.getInt("intentSubject",
                SubjectEnum.DEFAULT.getValue()));
        }
        mWrongBookModel = new WrongBookModel(getSubject());
    }

    @Override
    public SubjectEnum getSubject() {
        return mSubjectEnum;
    }

    @Override
    public void onRefreshPage() {
        if(mView != null ){
            mView.showProgress("加载中");
        }
        if(mView != null){
            mView.hideProgress();
        }
    }
}
