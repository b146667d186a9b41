/*
 * Drives the screen for answering one work: the work id is read from the launching Intent, a model
 * is built for that id, and model callbacks are passed on to the attached view. The isRequesting
 * flag is shared by initData, onSubmit and queryHaveManualProofread, so only one of those requests
 * runs at a time, and each of their callbacks clears it on success and on failure. onLoadBigTopic
 * neither checks nor sets that flag. mView is checked before each request and again inside each
 * callback, so results that arrive after the view is detached are dropped.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldstu.R;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.model.IDoDeepWorkModel;
import com.xh.acldstu.module.deeplearning.model.impl.DoDeepWorkModel;
import com.xh.acldstu.module.deeplearning.presenter.IDoDeepWorkPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDoDeepWorkView;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DoDeepWorkPresenter extends XhBasePresenter<IDoDeepWorkView>
		implements IDoDeepWorkPresenter {

	/**
	 * Prefix that getLastShowTopicKey joins with the work id, so each work gets its own key.
	 */
	private static final String KEY_DO_WORK_LAST_SHOW_TOPIC_ID = "KEY_DO_WORK_LAST_SHOW_TOPIC_ID";

	private IDoDeepWorkModel model;
	private boolean isRequesting = false;
	/**
	 * 学案id
	 */
	@Nullable
	private String mStudentWorkId = null;

	/**
	 * Set by onLoadBigTopic and read back through getBigTopicId by getListenerUrl.
	 */
	private String mBigTopicId;

	/**
	 * With a null Intent or no extras the work id stays null, setCurrentDoWorkType is skipped, and
	 * the model is still built with a null id.
	 */
	public DoDeepWorkPresenter(@Nullable Intent intent) {
		if (null != intent && null != intent.getExtras()) {
			mStudentWorkId = intent.getExtras().getString(
					"KEY_STUDENT_WORK_ID");
			CommonUtil.setCurrentDoWorkType(mStudentWorkId,
					11);
		}
		model = new DoDeepWorkModel(mStudentWorkId);
	}

	@Nullable
	@Override
	public String getStudentWorkId() {
		return mStudentWorkId;
	}

	@Nullable
	@Override
	public String getBigTopicId() {
		return mBigTopicId;
	}

	@Override
	public void initData() {
		// An early return leaves isRequesting unchanged, so a call made while another request is
		// pending is simply ignored.
		if (null == mView || null == model || isRequesting) {
			return;
		}
		isRequesting = true;
		// With an empty id no title is set, but the data request below still runs.
		if (!TextUtils.isEmpty(mStudentWorkId)) {
			WorkList bean = model.getWorkBean(mStudentWorkId);
			// Flag 1001 selects the brushing title; a missing bean or any other flag falls through
			// to the redo-wrong-topic title.
			if (bean != null
					&& bean.getWorkFlag() == 1001) {// 当前答题的内容为刷题内容
				mView.setWorkTitle(XhStuApplication.getXhApplication().getString(
						R.string.brushing_topic));
			} else {
				mView.setWorkTitle(XhStuApplication.getXhApplication().getString(
						R.string.redo_wrong_topic));
			}
		}

		model.getData(new RequestCallback<List<ResourceBean>>() {
			@Override
			protected void onSuccess(@Nullable List<ResourceBean> result) {
				if (null != mView) {
					// The view also gets the model's auto-proofread match-case setting together
					// with the loaded list.
					mView.setData(mStudentWorkId, result,
							model.isAutoProofreadMatchCase());
				}
				isRequesting = false;
			}

			@Override
			protected void onFail(@NotNull String[] msg) {
				if (null != mView) {
					mView.requestFailed(msg);
				}
				isRequesting = false;
			}
		});
	}

	@Override
	public void onSubmit() {
		if (null == mView || null == model || isRequesting) {
			return;
		}
		isRequesting = true;
		model.getNotDoneTopic(new RequestCallback<List<ResourceBean>>() {
			@Override
			protected void onSuccess(@Nullable List<ResourceBean> result) {
				if (null != mView) {
					if (null != result && result.size() > 0) {
						String number = "";
						// Builds the list of unanswered questions; for questions numbered 2 and 5
						// this gives "第2题,第5题", and the dialog title reads "有2题未做…".
						for (ResourceBean resourceBean : result) {
							if (TextUtils.isEmpty(number)) {
								number = number
										+ "第"
										+ resourceBean.getmQuestionInfo()
												.getQuestionNumber() + "题";
							} else {
								number = number
										+ ",第"
										+ resourceBean.getmQuestionInfo()
												.getQuestionNumber() + "题";
							}
						}
						number = "未做的题目为：" + number;
						// The question id of the first unanswered entry goes to the view along
						// with the dialog texts.
						mView.showDialog(mStudentWorkId, result.get(0)
								.getmQuestionInfo().getQuestionId(), "有"
								+ result.size() + "题未做（上交之后不可修改）",
								number, "继续做题", "继续提交");
					} else {
						// A null or empty result means every question is answered, so no question
						// id is passed.
						mView.showDialog(mStudentWorkId, null, "全部已做（上交之后不可修改）",
								"是否继续上交？", "取消", "继续上交");
					}
				}
				isRequesting = false;
			}

			@Override
			protected void onFail(@NotNull String[] msg) {
				if (null != mView) {
					mView.requestFailed(msg);
				}
				isRequesting = false;
			}
		});
	}

	@Override
	public void onLoadBigTopic(@Nullable String bigTopicId) {
		if (null == mView || null == model) {
			return;
		}
		// Stored before the request, so getListenerUrl follows the new topic even if loading it
		// fails.
		mBigTopicId = bigTopicId;
		// The view saves the current big topic before the new one is requested.
		mView.saveBigTopicData();
		model.loadBigTopic(bigTopicId, new RequestCallback<Object[]>() {
			@Override
			protected void onSuccess(@Nullable Object[] result) {
				if (null != mView) {
					// Only a two-element result holding a String followed by a QTQuestion is used;
					// anything else clears the view with "" and null.
					if (null != result && result.length == 2
							&& result[0] instanceof String
							&& result[1] instanceof QTQuestion) {
						mView.setBigTopicData(result[0].toString(),
								(QTQuestion) result[1]);
					} else {
						mView.setBigTopicData("", null);
					}
				}
			}

			@Override
			protected void onFail(@NotNull String[] msg) {
			}
		});
	}

	@Override
	public void queryHaveManualProofread() {
		if (null == mView || null == model || isRequesting) {
			return;
		}
		isRequesting = true;
		model.queryHaveNotProofread(new RequestCallback<Boolean>() {
			@Override
			protected void onSuccess(@Nullable Boolean result) {
				if (null != mView) {
					// true sets work type 12 and opens proofreading; false or null sets type 13
					// and opens submission; the activity closes in both cases.
					if (null != result && result) {// 有人工批改的题
						CommonUtil.setCurrentDoWorkType(mStudentWorkId,
								12);
						mView.toProofreadWork(mStudentWorkId);
					} else {
						CommonUtil.setCurrentDoWorkType(mStudentWorkId,
								13);
						mView.toSubmitWork(mStudentWorkId);
					}
					mView.onCloseActivity();
				}
				isRequesting = false;
			}

			@Override
			protected void onFail(@NotNull String[] msg) {
				if (null != mView) {
					mView.requestFailed(msg);
				}
				isRequesting = false;
			}
		});
	}

	@Override
	public void saveData(@Nullable QTQuestion mBigTopic) {
		try {
			// A TypeException is printed and swallowed, so the caller never sees a save failure.
			DataUtils.saveDoWorkData(mBigTopic, mStudentWorkId, 0L);
		} catch (TypeException e) {
			e.printStackTrace();
		}
	}

	@NonNull
	@Override
	public String getLastShowTopicKey() {
		// With a null work id, string concatenation appends the text "null" to the prefix.
		return KEY_DO_WORK_LAST_SHOW_TOPIC_ID + mStudentWorkId;
	}

	@Override
	public @Nullable String getListenerUrl() {
		if (null == model) {
			return null;
		}
		// Looks up the model's resource for the current big topic; returns null when that resource
		// or its question info is missing.
		ResourceBean bigTopicResourceBean = model
				.getBigTopicResourceBean(getBigTopicId());
		if (null != bigTopicResourceBean
				&& bigTopicResourceBean.getmQuestionInfo() != null) {
			return bigTopicResourceBean.getmQuestionInfo().getListeningUrl();
		} else {
			return null;
		}
	}
}
