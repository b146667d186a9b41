/*
 * Presents the screen where a student submits a work: the constructor reads the student work id
 * from the intent extras, builds the model for it and loads a cached work record from the local
 * database. initData fetches the question list through the model and pushes the items, title and
 * submit-button visibility to the view. onUpload submits the work and maps failures onto specific
 * view prompts. Both requests share the isRequesting flag, so only one can be in flight, and their
 * success and failure callbacks clear it. Getters prefer fresh data from the model and fall back
 * to the cached record.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.bean.HttpMsgBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.lecture.LectureExistsResponse;
import com.xh.acldstu.module.work.model.ISubmitWorkModel;
import com.xh.acldstu.module.work.model.impl.SubmitWorkModel;
import com.xh.acldstu.module.work.presenter.ISubmitWorkPresenter;
import com.xh.acldstu.module.work.ui.ISubmitWorkView;
import com.xh.questiontype.QTConfiguration;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;

import java.util.List;

public class SubmitWorkPresenter extends BaseWorkPresenter<ISubmitWorkView> implements
    ISubmitWorkPresenter {
  /**
   * Created once in the constructor and never reassigned in this class, though every method still
   * checks it for null.
   */
  private ISubmitWorkModel model;
  private final WorkList mWorkList;
  /**
   * Set before a model request starts and cleared in that request's success and failure callbacks,
   * so getData and onUpload never overlap.
   */
  private boolean isRequesting = false;
  private String mStudentWorkId = null;

  public SubmitWorkPresenter(Context context, Intent intent) {
    super(context);
    AppMethodBeat.i(2983);
    if (intent != null
        && intent.getExtras() != null) {
      // Stays null when the intent or its extras are missing, and the model and database lookup
      // below are then built with a null id.
      mStudentWorkId = intent.getExtras().getString("KEY_STUDENT_WORK_ID");
    }
    model = new SubmitWorkModel(mStudentWorkId);
    // Snapshot read once at construction. getWorkVersion and getPlayMultiple use only this, while
    // getWorkList asks the model first.
    mWorkList = DBUtil.getWorkListService().query(mStudentWorkId);
    QTConfiguration.setInputWriteAnswerMode(3);
    AppMethodBeat.o(2983);
  }

  public int getWorkVersion() {
    AppMethodBeat.i(2985);
    // -1 signals that no cached record exists.
    int version = mWorkList == null ? -1 : mWorkList.getWorkVersion();
    AppMethodBeat.o(2985);
    return version;
  }

  @Override
  public String getStudentWorkId() {
    return mStudentWorkId;
  }

  @Override
  public String getWorkId() {
    AppMethodBeat.i(2989);
    WorkList bean = getWorkList();
    if (bean == null) {
      AppMethodBeat.o(2989);
      return null;
    }
    String workId = bean.getWorkId();
    AppMethodBeat.o(2989);
    return workId;
  }

  @Override
  public WorkList getWorkList() {
    AppMethodBeat.i(2991);
    // Without a model or a non-empty id there is nothing to refresh, so the constructor-time
    // snapshot is returned, which may itself be null.
    if (model == null
        || TextUtils.isEmpty(mStudentWorkId)) {
      AppMethodBeat.o(2991);
      return mWorkList;
    }

    // A fresh lookup wins; if the model finds nothing, the snapshot is used instead.
    WorkList workList = model.getWorkBean(mStudentWorkId);
    if (workList == null) {
      AppMethodBeat.o(2991);
      return mWorkList;
    }
    AppMethodBeat.o(2991);
    return workList;
  }

  @Override
  public void initData() {
    AppMethodBeat.i(2992);
    getData();
    AppMethodBeat.o(2992);
  }

  @Override
  public List<String> getOldQuestionIds() {
    AppMethodBeat.i(2993);
    // Null when there is no model, so callers must handle null as well as an empty list.
    List<String> list = null;
    if (model != null) {
      list = model.getQuestionIds();
    }
    AppMethodBeat.o(2993);
    return list;
  }

  /**
   * 请求列表数据
   */
  private void getData() {
    AppMethodBeat.i(2996);
    // A call made while a load or submit is running is dropped, not queued.
    if (isRequesting
        || mView == null
        || model == null) {
      AppMethodBeat.o(2996);
      return;
    }

    mView.showProgress("加载中", true);
    isRequesting = true;
    model.getData(new RequestCallback<List<ItemEntity>>() {

      @Override
      protected void onSuccess(List<ItemEntity> entities) {
        AppMethodBeat.i(3589);
        // The amend checks run before the view is updated and even when the view is gone; the flag
        // is cleared last.
        checkedBadQuestionAmend();
        loadQuestionAmendDatas();

        if (mView != null) {
          if (mWorkList != null) {
            // The button is hidden when the archived record cannot be submitted; with no snapshot,
            // its visibility is left unchanged.
            mView.showSubmitBtn(!mWorkList.cannotDoWorkSubmitOfArchive());
          }
          mView.setListData(entities);
          if (model != null) {
            mView.setTitle(model.getTitle());
          }
          mView.hideProgress();
        }
        isRequesting = false;
        AppMethodBeat.o(3589);
      }

      @Override
      protected void onFail(String[] strings) {
        AppMethodBeat.i(3592);
        if (mView != null) {
          mView.requestFailed(strings);
          mView.hideProgress();
        }
        isRequesting = false;
        AppMethodBeat.o(3592);
      }
    });
    AppMethodBeat.o(2996);
  }

  @Override
  public void onUpload() {
    AppMethodBeat.i(3003);
    LogManager.Companion.getInstance().write(mStudentWorkId, "开始上交作业");
    // Same guard as getData, but the reason is logged so an ignored submit can be traced.
    if (isRequesting
        || mView == null
        || model == null) {
      LogManager.Companion.getInstance().write(
          mStudentWorkId, "上交作业，isRequesting=" + isRequesting + " , mView=null或者model=null，return了");
      AppMethodBeat.o(3003);
      return;
    }

    isRequesting = true;
    mView.showProgress("加载中", false);
    model.onSubmit(new RequestCallback<String>() {
      @Override
      protected void onFail(int workRecordId, String msg, String httpMsg, String errorMsg) {
        AppMethodBeat.i(3031);
        if (mView != null) {
          mView.hideProgress();
          // -101 is handled before any HTTP body parsing and only opens the not-proofread dialog
          // for this work.
          if (workRecordId == -101) {
            LogManager.Companion.getInstance().write(mStudentWorkId, "显示未校对的弹框提示");
            mView.showDialogNotProofread(mStudentWorkId);
          } else {
            LogManager.Companion.getInstance().write(mStudentWorkId,
                "上交作业失败,code--->" + workRecordId + ",msg---->" + msg + ",httpMsg--->" + httpMsg);
            if (!TextUtils.isEmpty(httpMsg)) {
              // The body is parsed as JSON. Codes 400 and 1203 show the text for 400, and codes
              // 1200, 1206, 1209 and 1917 show the delete-work tip for 1209. For example, a body
              // with code 1206 leads to showDelWorkTips(ErrorCode.getValue(1209), true).
              HttpMsgBean bean = GlJsonUtil.getJsonToModel(httpMsg, new TypeToken<HttpMsgBean>() {
              });
              if (bean != null) {
                switch (bean.getCode()) {
                  case 400:
                  case 1203: {
                    mView.toShowErrorMsg(true, ErrorCode.getValue(400));
                    break;
                  }
                  case 1200:
                  case 1206:
                  case 1209:
                  case 1917: {
                    mView.showDelWorkTips(ErrorCode.getValue(1209), true);
                    break;
                  }
                  default: {
                    String[] strs = getFailedContent(workRecordId, msg, httpMsg, errorMsg);
                    mView.requestFailed(strs);
                    break;
                  }
                }
              } else {
                // A body that does not parse, like an empty one, falls back to the generic failure
                // text built from all four values.
                String[] strs = getFailedContent(workRecordId, msg, httpMsg, errorMsg);
                mView.requestFailed(strs);
              }
            } else {
              String[] strs = getFailedContent(workRecordId, msg, httpMsg, errorMsg);
              mView.requestFailed(strs);
            }
          }
        }
        isRequesting = false;
        AppMethodBeat.o(3031);
      }

      @Override
      protected void onSuccess(String s) {
        AppMethodBeat.i(3015);
        if (mView != null) {
          mView.hideProgress();
          mView.showToast("作业上交成功");
          // The result screen is opened before this activity is closed.
          mView.toWorkResult(mStudentWorkId);
          mView.onCloseActivity();
        }
        isRequesting = false;
        AppMethodBeat.o(3015);
      }

      @Override
      protected void onProgress(int progress, String msg) {
        AppMethodBeat.i(3019);
        if (mView != null) {
          // Progress updates leave isRequesting set; only the final success or failure callback
          // releases it.
          mView.showProgress(msg, progress, 11);
        }
        AppMethodBeat.o(3019);
      }
    });
    AppMethodBeat.o(3003);
  }

  @Override
  public List<String> getWorkLectures() {
    AppMethodBeat.i(3005);
    // Uses the work id from getWorkList, which is null when no record is found.
    List<String> lectures = LectureExistsResponse.getLectureExistsByWorkId(getWorkId());
    AppMethodBeat.o(3005);
    return lectures;
  }

  @Override
  public boolean isAutoProofreadMatchCase() {
    AppMethodBeat.i(3008);
    // False when there is no model.
    boolean matchCase = model != null && model.isAutoProofreadMatchCase();
    AppMethodBeat.o(3008);
    return matchCase;
  }

  public float getPlayMultiple() {
    AppMethodBeat.i(3010);
    // Defaults to 1 when no cached record exists.
    float multiple = mWorkList == null ? 1f : mWorkList.getMultiple();
    AppMethodBeat.o(3010);
    return multiple;
  }
}
