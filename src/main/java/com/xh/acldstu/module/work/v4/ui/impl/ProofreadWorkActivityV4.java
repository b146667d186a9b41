/*
 * Hosts the proofreading step for a student's work as a view pager of question pages, driven by a
 * presenter built from the launching intent. initView wires a ViewPagerController around the pager
 * and asks the presenter to load. The presenter answers through setData, which builds the adapter,
 * and through dialogs for unproofread questions or a jump to submission. A handler message loop
 * asks the current page fragment for its remaining time about once a second and shows it, and
 * every page change restarts that loop. Pause and resume state is recorded so that an adapter set
 * while paused is paused at once.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.base.GlHandler;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.module.work.v4.adapter.ProofreadWorkPagerAdapterV4;
import com.xh.acldstu.module.work.v4.ui.IProofreadWorkViewV4;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.LiftUtils;
import com.xh.acldstu.widget.ProofreadWorkTip;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.acldstu.widget.dialogs.ExchangeQuestionPromtDialog;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * v4 校对
 */
public class ProofreadWorkActivityV4 extends BaseActivity<IProofreadWorkViewV4, com.xh.acldstu.module.work.v4.presenter.impl.ProofreadWorkPresenterV4> implements IProofreadWorkViewV4 , ViewPagerController.OnPageSelectedListener, GlHandler.Callback {

  public final static String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
  @BindView(R.id.tv_num)
  TextView tvNum;
  @BindView(R.id.vp_content)
  XhViewPager vpContent;
  @BindView(R.id.tv_countdown)
  TextView tvCountDown;

  /**
   * The message 'what' that handleMessage treats as one countdown tick.
   */
  public static final int COUNT_DOWN_TIME_WHAT = 101;//倒计时
  private ViewPagerController vpController;
  /**
   * Created on the first updateBadQuestion call and reused after that.
   */
  private BadQuestionUpdate badQuestionUpdate = null;

  @Override
  public com.xh.acldstu.module.work.v4.presenter.impl.ProofreadWorkPresenterV4 initPresenter() {
    return createPresenter();
  }

  @Override
  public void initView() {
    super.initView();
    // The controller must exist before initData, because setData quietly does nothing while
    // vpController is null.
    vpController = new ViewPagerController(vpContent);
    vpController.setOnPageSelectedListener(this);
    if (presenter != null) {
      presenter.initData();
    }
    // Starts the countdown loop 500 ms after setup; handleMessage then schedules each following
    // tick itself.
    mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME_WHAT, 500);
  }


  /**
   * Reports a bad question for the current student work, passing null as the work id when there is
   * no presenter; once the update finishes, the presenter reloads its data.
   */
  public void updateBadQuestion(String detailsId, Exception e) {
    if (badQuestionUpdate == null) {
      badQuestionUpdate = new BadQuestionUpdate(this);
    }
    badQuestionUpdate.updateBadQuestion(presenter == null ? null : presenter.getStudentWorkId(), detailsId, e, new BadQuestionUpdate.AbstractCallback() {
      @Override
      protected void onUpdateData() {
        if (presenter != null) {
          presenter.initData();
        }
      }
    });
  }

  /**
   * The presenter reads its work data from the Intent that started this activity.
   */
  public com.xh.acldstu.module.work.v4.presenter.impl.ProofreadWorkPresenterV4 createPresenter() {
    com.xh.acldstu.module.work.v4.presenter.impl.ProofreadWorkPresenterV4 proofreadWorkPresenterV4 = new com.xh.acldstu.module.work.v4.presenter.impl.ProofreadWorkPresenterV4(getIntent(), this);
    return proofreadWorkPresenterV4;
  }

  /**
   * Starts as resumed; onResume and onPause keep it current, and setData reads it.
   */
  private int currentState = RESUME_STATE;
  public static final int RESUME_STATE = 1;
  public static final int PAUSE_STATE = 2;

  @Override
  protected void onResume() {
    super.onResume();
    currentState = RESUME_STATE;
    LogManager.Companion.getInstance()
      .write(presenter == null ? null : presenter.getStudentWorkId(), "V4 进入校对场景");
    if (vpController != null) {
      vpController.onResume();
    }
  }


  @Override
  protected void onPause() {
    super.onPause();
    // Set before the pager is paused so that a later setData sees the paused state.
    currentState = PAUSE_STATE;
    if (vpController != null) {
      vpController.onPause();
    }
    LogManager.Companion.getInstance()
      .write(presenter == null ? null : presenter.getStudentWorkId(), "V4 离开校对场景");
  }

  @Override
  public String getWorkId() {
    if (presenter != null) {
      return presenter.getWorkId();
    }
    return null;
  }

  @Override
  public void setData(String mWorkTitle, List<ResourceBean> list, boolean isFilterTitle) {
    if (vpController != null) {
      ProofreadWorkPagerAdapterV4 mPagerAdapter = new ProofreadWorkPagerAdapterV4(getSupportFragmentManager(), mWorkTitle, list, isFilterTitle);
      vpController.setAdapter(mPagerAdapter);
      // The controller was paused before this adapter existed, so pausing again applies that state
      // to the new pages.
      if (currentState == PAUSE_STATE) {//设置 adapter 前 onPause
        vpController.onPause();
      }
    }
  }

  @Override
  public void toSubmitWork(String studentWorkId) {
    // Nulls the current page's question view field before routing to the submission screen.
    notSaveCurrFragment();
    RouteManager.toSubmitWork(this, studentWorkId, false, presenter.getWorkVersion());
  }

  @Override
  public void showDialog(int notProofreadNum, String currentQuestionNo, String notProofreadQuestionNoList) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The count goes into the title, e.g. 3 gives "有3题未校对"; a message is shown only when the list
    // is non-null.
    builder.setTitle("有" + notProofreadNum + "题未校对");
    if (notProofreadQuestionNoList != null) {
      builder.setMessage(notProofreadQuestionNoList);
    }
    // The positive button jumps straight to currentQuestionNo, the first question not yet
    // proofread.
    builder.setPositiveButton("继续校对", (dialog, which) -> {
      //跳转到第一个没校对的
      if (vpController != null) {
        vpController.turnPage(currentQuestionNo);
      }
    });
    AlertDialog dialog = builder.create();
    dialog.show();
    // The button is looked up after show(), since AlertDialog creates its buttons only when the
    // dialog is shown; the null check still covers a missing button.
    Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    if (btnPositive != null) {
      btnPositive.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
    }
  }

  /**
   * Changes only the fragment's field reference; it does not remove the view from the layout.
   */
  private void notSaveCurrFragment() {
    ProofreadWorkFragmentV4 currFragment = getCurrentFragment();
    if (currFragment == null) {
      return;
    }
    //置空题目视图
    currFragment.qtContent = null;
  }

  /**
   * Returns null when there is no controller or when the current page is not a
   * ProofreadWorkFragmentV4, so every caller must check for null.
   */
  private ProofreadWorkFragmentV4 getCurrentFragment() {
    if (vpController != null) {
      BaseFragment currentFragment = vpController.getCurrFragment();
      if (currentFragment instanceof ProofreadWorkFragmentV4) {
        return (ProofreadWorkFragmentV4) currentFragment;
      }
    }
    return null;
  }

  @Override
  public void onCloseActivity() {
    finish();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_proofread_work;
  }

  /**
   * Left empty, so the system back key does not finish the activity; only the back icon closes it.
   */
  @Override
  public void onBackPressed() {

  }

  @OnClick({com.xh.acldlib.R.id.iv_back, R.id.rl_pre, R.id.rl_next, R.id.tv_submit})
  public void onViewClicked(View view) {
    // iv_back comes from the library module's R class, and the other ids come from this app's R.
    switch (view.getId()) {
      case com.xh.acldlib.R.id.iv_back://关闭activity
        onCloseActivity();
        // The application's held work list is dropped after finish() is requested.
        XhStuApplication.getXhApplication().dropWorkList();
        break;
      case R.id.rl_pre://上页
        // Stops the current page's listening player before paging, so audio does not keep playing
        // for a page that is no longer shown.
        closeCurrentFragmentListeningPlayer();
        if (vpController != null) {
          vpController.onPre();
        }
        break;
      case R.id.rl_next://下页
        closeCurrentFragmentListeningPlayer();
        if (vpController != null) {
          vpController.onNext();
        }
        break;
      case R.id.tv_submit://提交页面
        if (presenter != null) {
          // Submitting goes through presenter.check instead of navigating directly.
          presenter.check();
        }
        break;
      default:
        break;
    }
  }

  /**
   * 关闭听力和播放器
   */
  private void closeCurrentFragmentListeningPlayer() {
    ProofreadWorkFragmentV4 currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      currentFragment.closeListeningPlayer();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //监听手机的系统按键，home 和 back
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      ProofreadWorkFragmentV4 currentFragment = getCurrentFragment();
      if (currentFragment != null) {
        currentFragment.hideQuestionViewKeyboard();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void uploadShowProgress(ShowProgressEvent event) {
    // A null event still shows the progress indicator, with empty text.
    showProgress(event != null ? event.getText() : "", false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void uploadHideProgress(HideProgressEvent event) {
    hideProgress();
  }

  @Override
  protected void onStop() {
    // The player is closed before super.onStop so playback ends when the activity leaves the
    // screen.
    closeCurrentFragmentListeningPlayer();
    super.onStop();
  }

  @Override
  public boolean useEventBus() {
    // Opts into EventBus, which the two @Subscribe methods above depend on.
    return true;
  }

  //region 数字显示
  @Override
  public void onPageSelected(int currentIndex, int maxSize) {
    if (tvNum != null) {
      // The index is zero-based and is shown one-based: index 0 of 5 reads "1/5".
      tvNum.setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, maxSize));
    }
    // Clearing every pending message before sending one right away refreshes the countdown for the
    // new page at once and keeps a single loop running.
    mHandler.removeCallbacksAndMessages(null);
    mHandler.sendEmptyMessage(COUNT_DOWN_TIME_WHAT);
  }
  //endregion

  @Override
  public void showNotProofreadDialog(int notProofreadNum, ArrayList<SelectQuestionBean> mVpList, List<ResourceBean> resBean) {
    // Turns the question list into lift items, using a false filter flag and an empty URL when
    // there is no presenter. On success it opens a tip where clicking a lift item pages and closes
    // the tip, while clicking a tag pages and keeps the tip open.
    LiftUtils.transformData(presenter != null && presenter.isFilterTitle(), presenter == null ? "" : presenter.getContentUrl(), mVpList, resBean, new RequestCallback<List<BaseLiftBean>>() {
      @Override
      protected void onSuccess(List<BaseLiftBean> data) {
        ProofreadWorkTip tip = ProofreadWorkTip.newInstance(mVpList, notProofreadNum, data);
        tip.setOnLiftItemClickListener((position, questionNo) ->
        {
          if (vpController != null) {
            vpController.turnPage(questionNo);
          }
          tip.dismiss();
        })
          .setOnTagClickListener(questionNo ->
          {
            if (vpController != null) {
              vpController.turnPage(questionNo);
            }
          })
          .show(getSupportFragmentManager());
      }
    });
  }

  //region 修改题目提示修改窗
  @Override
  public void showAmendPosition(String questionNum, int index) {
    // %s becomes the question number; the confirm button sets the pager position directly by
    // index, bypassing the controller.
    ExchangeQuestionPromtDialog.newInstance()
      .setTitle(String.format("老师已更新了第%s题，请重新校对", questionNum))
      .setConfirmListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          vpContent.setCurrentItem(index);
        }
      })
      .show(getSupportFragmentManager());
  }

  //endregion

  //region 倒计时

  private final GlHandler<ProofreadWorkActivityV4> mHandler = new GlHandler<>(this, this);

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == COUNT_DOWN_TIME_WHAT) {
      // Right after the adapter is set there may be no page fragment yet, so the tick retries
      // every 50 ms until one appears.
      if (getCurrentFragment() == null) {//为找到相关的fragment
        mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME_WHAT, 50);
        return;
      }
      String currentTime = getCurrentFragment().getCurrentTime();
      // Shows the fragment's time string after a fixed prefix, then schedules the next tick in
      // 1000 ms.
      tvCountDown.setText(String.format("倒计时 %s", currentTime));
      mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME_WHAT, 1000);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes any pending tick so the loop stops updating views after the activity is destroyed.
    mHandler.removeCallbacksAndMessages(null);
  }
  //endregion
}
