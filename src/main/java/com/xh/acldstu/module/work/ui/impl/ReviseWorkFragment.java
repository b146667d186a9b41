/*
 * Shows one question of a work being revised inside ReviseWorkActivity, acting as the view side of
 * a presenter pair. The presenter receives the arguments built by newInstance, is asked to load
 * data in initView, and fills the screen through the IReviseWorkFragmentView setters. The question
 * view's tag works as a success flag: it is set to an empty string only after setData renders
 * without an exception, and reset to null on setup or on any failure. onSaveData hands the
 * presenter a null question whenever that flag is null. On resume the activity's shared PaintsView
 * is pointed at this fragment's question view, and on pause the current answer is saved.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.presenter.impl.ReviseWorkFragmentPresenter;
import com.xh.acldstu.module.work.ui.IReviseWorkFragmentView;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;

public class ReviseWorkFragment extends BaseFragment<IReviseWorkFragmentView, ReviseWorkFragmentPresenter> implements IReviseWorkFragmentView {

  @BindView(R.id.tv_num)
  TextView tvNum;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_explain)
  TextView tvExplain;
  @BindView(R.id.qt_content)
  QTQuestionView qtContent;
  @BindView(R.id.bqAmendQuestionView)
  BadQuestionAmendView bqAmendQuestionView;
  @BindView(R.id.tv_score)
  TextView tvScore;
  @BindView(R.id.tv_change_answer_tip)
  TextView tvChangeAnswerTip;

  /**
   * Argument keys written by newInstance. getBundleData passes the whole Bundle to the presenter,
   * so any code that reads the arguments must use these same keys.
   */
  public static final String KEY_WORK_ID = "KEY_WORK_ID";

  /*** 学生作业id */
  public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

  public static final String KEY_RESOURCE = "KEY_RESOURCE";


  /**
   * Delegates to createPresenter, so the presenter is built with whatever Context the fragment has
   * at the moment BaseFragment asks for it.
   */
  @Override
  public ReviseWorkFragmentPresenter initPresenter() {
    AppMethodBeat.i(3444);
    ReviseWorkFragmentPresenter newPresenter = createPresenter();
    AppMethodBeat.o(3444);
    return newPresenter;
  }

  /**
   * Values travel through setArguments rather than a constructor, so they survive the system
   * recreating the fragment with its no-argument constructor.
   */
  public static ReviseWorkFragment newInstance(String workId, String studentWorkId, ResourceBean resourceBean) {
    AppMethodBeat.i(3401);
    Bundle bundle = new Bundle();
    bundle.putString(KEY_WORK_ID, workId);
    bundle.putString(KEY_STUDENT_WORK_ID, studentWorkId);
    bundle.putSerializable(KEY_RESOURCE, resourceBean);
    ReviseWorkFragment fragment = new ReviseWorkFragment();
    fragment.setArguments(bundle);
    AppMethodBeat.o(3401);
    return fragment;
  }

  /**
   * 初始化数据
   */
  @Override
  protected void getBundleData() {
    AppMethodBeat.i(3404);
    if (presenter != null) {
      presenter.initData(getArguments());
    }
    AppMethodBeat.o(3404);
  }

  /**
   * 页面初始化
   */
  @Override
  protected void initView() {
    AppMethodBeat.i(3407);
    super.initView();
    // Clearing the tag marks the question as not yet rendered. If the page is paused before
    // setData succeeds, saveData receives null rather than the view's question.
    if (qtContent != null) {
      qtContent.setTag(null);
    }

    if (presenter != null) {
      presenter.loadData();
    }
    if (bqAmendQuestionView != null) {//扰错题和回顾原题
      // Both handlers look up an id from the presenter's original topic id and open a screen with
      // the same student-work id, answer-open flag and lecture flag. Returning null satisfies the
      // callback's return type.
      bqAmendQuestionView.setOnBadQuestionAmendClickAction((View view) -> {//扰错题详情
        AppMethodBeat.i(3455);
        String questionAmendId = presenter.getQuestionAmendId(presenter.getOriTopicId());
        RouteManager.toReviewQuestionAct(getContext(), questionAmendId,
          presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.isShowLecture());
        AppMethodBeat.o(3455);
        return null;
      });
      bqAmendQuestionView.setOnReviewBadQuestionClickAction((View view) -> {//回顾原题
        AppMethodBeat.i(3452);
        String originalQuestionId = presenter.getOriginalQuestionId(presenter.getOriTopicId());
        RouteManager.toReviewOldQuestionAct(getContext(), originalQuestionId,
          presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.isShowLecture());
        AppMethodBeat.o(3452);
        return null;
      });
    }
    AppMethodBeat.o(3407);
  }

  public void hideQTQuestionKeyboard() {
    AppMethodBeat.i(3409);
    if (qtContent != null) {
      qtContent.hideKeyboard();
    }
    AppMethodBeat.o(3409);
  }

  public ReviseWorkFragmentPresenter createPresenter() {
    AppMethodBeat.i(3411);
    ReviseWorkFragmentPresenter newPresenter = new ReviseWorkFragmentPresenter(getContext());
    AppMethodBeat.o(3411);
    return newPresenter;
  }

  @Override
  protected int layoutId() {
    return R.layout.fragment_revise_work;
  }

  /**
   * These setters write straight to the bound views, so the presenter must call them only while
   * the views are bound.
   */
  @Override
  public void setNum(String content) {
    AppMethodBeat.i(3413);
    tvNum.setText(content);
    AppMethodBeat.o(3413);
  }

  @Override
  public void setTitle(String title) {
    AppMethodBeat.i(3415);
    tvTitle.setText(title);
    AppMethodBeat.o(3415);
  }

  @Override
  public void setExplainVisibility(int visibility) {
    AppMethodBeat.i(3418);
    tvExplain.setVisibility(visibility);
    AppMethodBeat.o(3418);
  }

  @Override
  public void setBadQuestionAmendVisibility(boolean origTopic, boolean isCorrect) {
    AppMethodBeat.i(3419);
    bqAmendQuestionView.setShowQuestionAmendView(origTopic, isCorrect);
    AppMethodBeat.o(3419);
  }

  /**
   * On success the empty-string tag marks the question as rendered and the listeners are attached.
   * If setQuestion or the listener setup throws, the tag is cleared. When the host is a
   * ReviseWorkActivity, the activity then gets the topic id and the exception through
   * updateBadQuestion, and the error does not propagate.
   */
  @Override
  public void setData(QTQuestion qtQuestion) {
    AppMethodBeat.i(3422);
    try {
      qtContent.setQuestion(qtQuestion);
      qtContent.setTag("");
      setQuestionViewListener();
    } catch (Exception e) {
      qtContent.setTag(null);
      if (getActivity() instanceof ReviseWorkActivity && presenter != null) {
        ReviseWorkActivity activity = (ReviseWorkActivity) getActivity();
        activity.updateBadQuestion(presenter.getTopicId(), e);
      }
    }
    AppMethodBeat.o(3422);
  }

  @Override
  public void showChangeChoiceAnswerTip(boolean isShowVisibility) {
    AppMethodBeat.i(3423);
    tvChangeAnswerTip.setVisibility(isShowVisibility ? View.VISIBLE : View.GONE);
    AppMethodBeat.o(3423);
  }

  /**
   * 题目View事件监听
   */
  private void setQuestionViewListener() {
    AppMethodBeat.i(3426);
    if (qtContent == null) {
      AppMethodBeat.o(3426);
      return;
    }
    // Both play and pause call onShowListeningPlayer, which resets and reconfigures the shared
    // player each time rather than toggling it.
    qtContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
      @Override
      public void play() {
        AppMethodBeat.i(3387);
        onShowListeningPlayer();
        AppMethodBeat.o(3387);
      }

      @Override
      public void pause() {
        AppMethodBeat.i(3388);
        onShowListeningPlayer();
        AppMethodBeat.o(3388);
      }
    });
    qtContent.setStemImgListener(imageUrl -> {
      AppMethodBeat.i(3450);
      RouteManager.showQuestionImgAct(getContext(), imageUrl);
      AppMethodBeat.o(3450);
    });
    // Nothing happens when there is no presenter or Context, or when isFastDoubleClickShowTips
    // reports a repeat tap, so one tap opens at most one answer-list screen.
    qtContent.setQTDisplayBoardListener(type -> {
      AppMethodBeat.i(3447);
      if (presenter == null || getContext() == null) {
        AppMethodBeat.o(3447);
        return;
      }

      //避免打开重复界面
      if (OnClickHelper.isFastDoubleClickShowTips()) {
        AppMethodBeat.o(3447);
        return;
      }
      RouteManager.toCorrectShowAnswerListAct(getContext(), presenter.getStudentWorkId(), presenter.getWorkId(),
        presenter.getTopicId(), type, presenter.getmWorkVersion(), presenter.isNiming());
      AppMethodBeat.o(3447);
    });
    AppMethodBeat.o(3426);
  }

  /**
   * 打开听力
   */
  private void onShowListeningPlayer() {
    // AccessoryPlayer is one shared instance. reset runs first so that settings from another topic
    // do not carry over. The player is then bound to this activity and configured with this
    // student work and topic, the listening URL and the getPlayMultiple value before show.
    AppMethodBeat.i(3431);
    AccessoryPlayer.getInstance().reset()
      .initContext(getActivity())
      .initView()
      .setParams(presenter.getStudentWorkId(), presenter.getTopicId())
      .setProgressSavable()
      .setAccessoryUrl(presenter.getListeningUrl())
      .setPlayMultiple(presenter.getPlayMultiple())
      .show();
    AppMethodBeat.o(3431);
  }

  /**
   * Hides the shared player no matter which fragment showed it.
   */
  public void closeListeningPlayer() {
    AppMethodBeat.i(3432);
    AccessoryPlayer.getInstance().hide();
    AppMethodBeat.o(3432);
  }

  /**
   * Each bound view arrives here with its own id. tv_draft opens the host activity's draft panel,
   * tv_explain shows the presenter's explanation in a dialog, and tv_score anchors a score popup
   * to the score view.
   */
  @OnClick({R.id.tv_explain, R.id.tv_draft, R.id.tv_score})
  public void onViewClicked(View v) {
    AppMethodBeat.i(3436);
    int viewId = v.getId();
    if (viewId == R.id.tv_draft) {   //草稿纸
      if (getActivity() instanceof ReviseWorkActivity) {
        ReviseWorkActivity activity = (ReviseWorkActivity) getActivity();
        activity.showDraft();
      }
    } else if (viewId == R.id.tv_explain) {//解析
      if (presenter == null) {
        AppMethodBeat.o(3436);
        return;
      }
      CommonUtil.showExplanatDialog(getActivity(), presenter.getExplainContent());
    } else if (viewId == R.id.tv_score) {//得分
      TopicUtils.showScorePopupWindows(tvScore, presenter.getmBean());
    }
    AppMethodBeat.o(3436);
  }

  /**
   * The activity owns one PaintsView, so each resumed fragment repoints it at its own question
   * view before resetting it.
   */
  @Override
  protected void onFragmentResume() {
    AppMethodBeat.i(3439);
    if (qtContent != null) {
      qtContent.setVisibility(View.VISIBLE);
    }
    if (presenter != null) {
      LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "-------------------订正start------------------进入 " + presenter.getTopicInfo());
    }

    if (getActivity() instanceof ReviseWorkActivity) {
      ReviseWorkActivity activity = (ReviseWorkActivity) getActivity();
      PaintsView paintsView = activity.paintsView;
      if (paintsView != null) {
        paintsView.setQTView(qtContent);
        // A failure in onResetDefault is handled like a render failure in setData. The tag is
        // cleared so the answer is not taken from the view on save, and the activity is told
        // through updateBadQuestion.
        try {//应对扰错题
          paintsView.onResetDefault();
        } catch (Exception e) {
          if (qtContent != null) {
            qtContent.setTag(null);
          }
          if (presenter != null) {
            activity.updateBadQuestion(presenter.getTopicId(), e);
          }
        }
      }
    }
    AppMethodBeat.o(3439);
  }

  /**
   * Leaving the page saves the current answer through onSaveData.
   */
  @Override
  protected void onFragmentPause() {
    AppMethodBeat.i(3440);
    onSaveData();
    AppMethodBeat.o(3440);
  }

  /**
   * The question view is hidden while its question is read and saveData runs, then shown again
   * even when there is no presenter. Example: setData threw, so the tag is null, qtQuestion is
   * reset to null, and the presenter receives saveData(null).
   */
  public void onSaveData() {
    AppMethodBeat.i(3441);
    if (presenter != null) {
      QTQuestion qtQuestion = null;
      if (qtContent != null) {
        qtContent.setVisibility(View.GONE);
        qtQuestion = qtContent.getQuestion();
        if (qtContent.getTag() == null) {
          qtQuestion = null;
        }
      }
      presenter.saveData(qtQuestion);
      LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "离开订正题目");
    }
    if (qtContent != null) {
      qtContent.setVisibility(View.VISIBLE);
    }
    AppMethodBeat.o(3441);
  }

  /**
   * Releases the question view's resources after the base class has torn down the view. The null
   * check covers a view that was never bound.
   */
  @Override
  public void onDestroyView() {
    AppMethodBeat.i(3443);
    super.onDestroyView();
    if (qtContent != null) {
      qtContent.release();
    }
    AppMethodBeat.o(3443);
  }
}
