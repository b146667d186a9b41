/*
 * Lists the questions of a deep-learning assignment that is waiting to be submitted and lets the
 * student upload it. The presenter is built from the launching intent and drives the view through
 * setTitle, setListData, showUpload, showDialogNotProofread and toTranscript. Adapter callbacks
 * open a video, an explanation, the listening player or a question image. The listening player is
 * one shared instance, closed before other media, on upload and in onStop. EventBus events refresh
 * revision state and show or hide progress. Entering and leaving the screen are logged against the
 * student work id.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.adapter.SubmitDeepWorkAdapter;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;
import com.xh.acldstu.module.deeplearning.holder.DeepWorkTopicHolder;
import com.xh.acldstu.module.deeplearning.presenter.impl.SubmitDeepWorkPresenter;
import com.xh.acldstu.module.deeplearning.ui.ISubmitDeepWorkView;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public class SubmitDeepWorkActivity extends BaseActivity<ISubmitDeepWorkView, SubmitDeepWorkPresenter> implements ISubmitDeepWorkView {

	/**
	 * Public key for the student work id, kept separate from the report screen's keys.
	 */
	public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.rv_content)
	RecyclerView rvContent;
	@Bind(R.id.tv_upload)
	TextView tvUpload;

	/**
	 * Created lazily by initListAdapter, so listeners and setAdapter run once.
	 */
	private SubmitDeepWorkAdapter adapter;

	// <editor-fold defaultstate="collapsed" desc="生命周期">
	@Override
	public int getLayoutResId() {
		return R.layout.activity_submit_work;
	}

	@Override
	public void initView() {
		super.initView();
		RecyclerViewUtils.linear(rvContent);
		// The adapter must exist before initData, because the presenter may call setListData
		// straight away.
		initListAdapter();
		if (presenter != null) {
			presenter.initData();
			// Entry log line, paired with the leaving line written in onCloseActivity.
			LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "进入深度学作业待上交界面");
		}
	}

	@Override
	public boolean useEventBus() {
		// Opts this screen into EventBus delivery for the @Subscribe handlers below.
		return true;
	}

	@Override
	public SubmitDeepWorkPresenter initPresenter() {
		return new SubmitDeepWorkPresenter(getIntent());
	}
	// </editor-fold>

	@Override
	public void setTitle(@NonNull String title) {
		tvTitle.setText(title);
	}

	@Override
	public void setListData(@Nullable List<ItemEntity> list) {
		// Guards against list data arriving before initView has created the adapter.
		initListAdapter();
		// The list may be null. It is replaced together with the work lectures the presenter
		// holds.
		adapter.replaceAll(list, presenter.getWorkLectures());
	}

	@Override
	public void showUpload(boolean blVisible) {
		// The view is null once unbind has run, so a late call from the presenter is ignored.
		if (tvUpload != null) {
			tvUpload.setVisibility(blVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void showDialogNotProofread(@Nullable final String studentWorkId) {
		// The dialog has only a positive button. Dismissing it with back leaves the student on
		// this screen.
		new AlertDialog.Builder(this)
				.setTitle("发现未交对的题目")
				.setMessage("是否立即去校对？")
				.setPositiveButton("去校对", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Records the work type 12 for this student work before routing to the
						// proofread screen.
						CommonUtil.setCurrentDoWorkType(studentWorkId, 12);
						RouteManager.toProofreadDeepWork(SubmitDeepWorkActivity.this, studentWorkId);
						// Goes through onCloseActivity so the leaving log line is written before
						// finish.
						onCloseActivity();
					}
				})
				.show();
	}

	/**
	 * description: 初始化列表适配器
	 */
	private void initListAdapter() {
		if (adapter == null) {
			adapter = new SubmitDeepWorkAdapter();
			setAdapterListener();
			rvContent.setAdapter(adapter);
		}
	}

	/**
	 * description: 设置列表适配器监听
	 */
	private void setAdapterListener() {
		// The early return guards a call made before the adapter exists.
		if (adapter == null) return;
		adapter.setOnPlayVideoListener(new DeepWorkTopicHolder.OnPlayVideoListener() {
			@Override
			public void onPlayVideo(@Nullable String videoPath) {
				// Stops any listening audio before the video dialog opens, so the two never play
				// together.
				closeListeningPlayer();
				CommonUtil.showPlayDialog(SubmitDeepWorkActivity.this, presenter.getWorkId(), presenter.getStudentWorkId(), videoPath, false, false);
			}
		});
		adapter.setOnShowExplainListener(new DeepWorkTopicHolder.OnShowExplainListener() {
			@Override
			public void onShowExplain(@NonNull String explain) {
				closeListeningPlayer();
				CommonUtil.showExplanatDialog(SubmitDeepWorkActivity.this, explain);
			}
		});
		adapter.setOnShowListeningPlayerListener(new DeepWorkTopicHolder.OnShowListeningPlayerListener() {
			@Override
			public void onShowListeningPlayer(@NonNull String subQuestionId, @NonNull String accessoryUrl) {
				// The shared player is reset and then set up again with this context and the
				// sub-question each time, so no state carries over from an earlier question.
				AccessoryPlayer.getInstance()
						.reset()
						.initContext(SubmitDeepWorkActivity.this)
						.initView()
						.setParams(presenter.getStudentWorkId(), subQuestionId)
						.setProgressSavable()
						.setAccessoryUrl(accessoryUrl)
						.show();
			}
		});
		adapter.setOnStemImgClickListener(new OnStemImgClickListener() {
			@Override
			public void onStemImgClick(String imgUrl) {
				RouteManager.showQuestionImgAct(SubmitDeepWorkActivity.this, imgUrl);
			}
		});
	}

	/**
	 * description: 关闭听力播放器
	 */
	private void closeListeningPlayer() {
		AccessoryPlayer.getInstance().hide();
	}

	@OnClick({R.id.iv_close, R.id.tv_upload})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				onCloseActivity();
				break;
			case R.id.tv_upload:
				// Audio is stopped before the presenter starts the upload.
				closeListeningPlayer();
				if (presenter != null) {
					presenter.onUpload();
				}
				break;
		}
	}

	/**
	 * POSTING runs the handler on whatever thread posted the event.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(MessageEvent event) {
		switch (event.type) {
			case ACTIVE_REVISE_DATA_CHANGE:   // 深度学订正数据变动
				// Only a String payload is accepted. Anything else, or a missing presenter, is
				// ignored.
				if (presenter == null || !(event.data instanceof String)) return;
				adapter.refreshReviseState(presenter.getStudentWorkId(), event.data.toString());
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void uploadShowProgress(ShowProgressEvent event) {
		// A null event still shows the progress indicator, with empty text.
		String text = event != null ? event.getText() : "";
		showProgress(text, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void uploadHideProgress(HideProgressEvent event) {
		hideProgress();
	}


	@Override
	public void onCloseActivity() {
		// When there is no presenter, the leaving line is logged with a null work id.
		LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "离开深度学作业待上交界面");
		finish();
	}

	@Override
	public void toTranscript(@Nullable BrushTopicBean topicBean, @Nullable String studentWorkId, int workFlag) {
		// Passes the topic, the student work id and the work flag to the report screen's route.
		RouteManager.toSourceReportAct(this, topicBean, studentWorkId, workFlag);
	}

	@Override
	protected void onStop() {
		// The shared player is hidden before the activity stops, so it does not keep playing while
		// this screen is in the background.
		closeListeningPlayer();
		super.onStop();
	}
}
