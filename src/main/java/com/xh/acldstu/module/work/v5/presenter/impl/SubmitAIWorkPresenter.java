/*
 * Submits a student's AI-graded work. The constructor reads the work id and an image list from the
 * intent extras, turns them into ImageData entries, creates the model and loads the local work
 * record. initData starts onUpload, which blocks re-entry with isRequesting and first uploads any
 * local image files through FileManager. It then swaps those local paths for the returned values
 * and calls upload() to submit every image through the model. On success the local record is
 * updated and the view is closed. On failure the error is routed to the view, and each success and
 * failure callback clears isRequesting.
 */
package com.xh.acldstu.module.work.v5.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.bean.HttpMsgBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.module.work.bean.ImageData;
import com.xh.acldstu.module.work.v5.model.impl.SubmitAIWorkModel;
import com.xh.acldstu.module.work.v5.presenter.ISubmitAiWorkPresenter;
import com.xh.acldstu.module.work.v5.ui.ISubmitAIWorkView;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubmitAIWorkPresenter extends BasePresenter<ISubmitAIWorkView> implements ISubmitAiWorkPresenter {

    private final SubmitAIWorkModel model;
    private final WorkList mWorkList;
    private boolean isRequesting = false;
    private String mStudentWorkId = null;
    private List<ImageData> images = new ArrayList<>();

    public SubmitAIWorkPresenter(Context mContext, Intent intent) {
        // Index used to build each image id as work id, underscore, position: work id "w1" with
        // two urls gives "w1_0" and "w1_1".
        int i = 0;
        if (intent != null && intent.getExtras() != null) {
            // mStudentWorkId stays null when the intent or its extras are missing, and the model
            // and the query below still receive that value.
            mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
            //参数：images
            String str = intent.getExtras().getString("KEY_IMAGE_LIST");
            // The extra is expected to be a JSON array of strings, each either a remote url or a
            // local file path.
            List<String> list = JsonUtil.parseToList(str, new TypeToken<List<String>>() {
            }.getType());
            // With an empty or unparsed list, images stays empty and onUpload goes straight to
            // submission with no files.
            if(!Utils.isListEmpty(list)) {
                ImageData data;
                for (String url : list) {
                    data = new ImageData();
                    data.setUrl(url);
                    data.setImage_id(mStudentWorkId + "_" + i);
                    images.add(data);
                    i++;
                }
            }
        }

        model = new SubmitAIWorkModel(mStudentWorkId);
        // The record is loaded once here and only written back after a successful submit.
        mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
    }

    @Override
    public void initData() {
        onUpload();
    }

    @Override
    public void onUpload() {
        LogManager.Companion.getInstance().write(mStudentWorkId, "V5 ai开始上交作业");
        // 其中一个为空，都退出
        if (isRequesting || null == mView) {
            // 防止重复提交
            LogManager.Companion.getInstance().write(mStudentWorkId, "V5 ai上交作业，isRequesting=" + isRequesting + " , mView=null或者model=null，return了");
            return;
        }
        // The flag is set before any asynchronous work, so a second call made during the upload
        // returns at the check above.
        isRequesting = true;
        mView.showProgress("加载中", false);

        // Only entries whose url is not already a url, meaning local paths, need uploading first.
        List<String> path = new ArrayList<>();
        for (ImageData imageData : images) {
            if (!FileUtil.checkIsUrl(imageData.getUrl())) {
                path.add(imageData.getUrl());//需要上传
            }
        }
        if(Utils.isListEmpty(path)) {//直接上传
            upload();
        } else {
            FileManager.uploadMultiBatch(path).setSaveOfSuccess(false)
                    .setOnSuccessListener((Map<String, String> content) -> {
                        for (ImageData imageData : images) {
                            String value = content.get(imageData.getUrl());
                            if (!TextUtils.isEmpty(value)) {
                                imageData.setUrl(value);
                            }
                        }
                        upload();
                    })
                    .setOnFailedListener((errorCode, msg) -> {
                        ToastHelper.showShort("上传失败");
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        isRequesting = false;
                    })
                    .startSync();
        }
    }

    private void upload() {
        model.onSubmit(images, new RequestCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showToast("作业上交成功");
                    // 修改本地数据库
                    mWorkList.setDoWorkType(15);
                    mWorkList.setSchedule(4);
                    DBUtil.getWorkListService().insertOrUpdate(mWorkList);
                    mView.onCloseActivity();
                }
                // Cleared even when the view has gone, so a later call is not blocked.
                isRequesting = false;
            }

            @Override
            protected void onProgress(int progress, String uuid) {
                if (mView != null) {
                    mView.showProgress(uuid, progress, 11);
                }
            }

            @Override
            protected void onFail(int code, String err, String httpMsg, String result) {
                if (mView != null) {
                    mView.hideProgress();
                    LogManager.Companion.getInstance().write(mStudentWorkId, "V5 上交作业失败,code--->" + code + ",msg---->" + err + ",httpMsg--->" + httpMsg);
                    // No HTTP message body, so the generic failure content is shown.
                    if (TextUtils.isEmpty(httpMsg)) {//异常处理
                        String[] content = getFailedContent(code, err, httpMsg, result);
                        mView.requestFailed(content);
                    } else {
                        // If the body cannot be parsed into a bean, control falls to the generic
                        // failure branch below.
                        HttpMsgBean bean = GlJsonUtil.getJsonToModel(httpMsg, new TypeToken<HttpMsgBean>() {
                        });
                        if (bean != null) {
                            // Matched on the exact error text, not on a code, so a change in that
                            // server message sends the case to the other branches.
                            if ("上交失败，老师已关闭逾期上交".equals(err)) {//提示上交失败
                                getFailedContent(code, err, httpMsg, result);
                                mView.showDialog();
                            } else if (bean.getCode() == 400 || bean.getCode() == 1203) {
                                mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                            } else {
                                String content[] = getFailedContent(code, err, httpMsg, result);//异常处理
                                mView.requestFailed(content);
                            }
                        } else {
                            String content[] = getFailedContent(code, err, httpMsg, result);//异常处理
                            mView.requestFailed(content);
                        }
                    }
                }
                isRequesting = false;
            }
        }, null);
    }

}
