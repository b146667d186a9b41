/*
 * Shows a student's finished work: a collapsing header card with score, timing and revise/cwp
 * counts, a TiledFragmentV5 that lists the questions, and a draft pad, paints toolbar, attachment
 * grid and stroke-mode picker around it. WorkDetailsPresenterV5 is built from the launching
 * intent, and initView builds the fragment's arguments from it before calling presenter.initData.
 * The presenter then drives the screen through the IWorkDetailsViewV5 methods, such as
 * setCardInfo, setListData and setStuScore. Many methods forward straight to the fragment, so they
 * rely on initView having run first. Shared state includes draftTopicId, which keys both the saved
 * draft and the answer-image placement map, and isShoting, which guards the error-book screenshot
 * flow from start to upload.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.xh.acldlib.base.ISendRequest;
import com.xh.acldlib.bean.AttachData;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.image.ResourceCenterActivity;
import com.xh.acldlib.liftview.TakeLiftRecyclerView;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.paints.ToolsType;
import com.xh.acldlib.pop.MenuPopupWindow;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldlib.widget.AnswerImgMoveView;
import com.xh.acldlib.widget.AttachView;
import com.xh.acldlib.widget.FoldAppbarLayout;
import com.xh.acldlib.widget.ShadowLayout;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.RefreshWorkDetailCountEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.work.dialogs.RemindReviseDialog;
import com.xh.acldstu.module.work.listener.OnTouchListener;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.v4.widget.MpView;
import com.xh.acldstu.module.work.v5.bean.ReviseCwpInfo;
import com.xh.acldstu.module.work.v5.presenter.impl.WorkDetailsPresenterV5;
import com.xh.acldstu.module.work.v5.ui.IWorkDetailsViewV5;
import com.xh.acldstu.module.work.v5.widget.ReviseCwpView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.ImageUtils;
import com.xh.acldstu.utils.SubjectUtils;
import com.xh.acldstu.utils.TimeUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.DinoldTextView;
import com.xh.acldstu.widget.dialogs.AskReviseDialog;
import com.xh.acldstu.widget.dialogs.ExchangeHandwriteDialog;
import com.xh.acldstu.widget.dialogs.ExchangeQuestionPromtDialog;
import com.xh.acldstu.widget.dialogs.popup.SelectQuestionPopupWindow;
import com.xh.acldstu.widget.dialogs.popup.TopicMenuPop;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.tagsclassifications.ui.dialog.TagDialogFragment;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.zalnerex.open.api.IXHAPI;
import com.zalnerex.open.api.IXHAPIEventHandler;
import com.zalnerex.open.api.XHAPIFactory;
import com.zalnerex.open.base.BaseRequest;
import com.zalnerex.open.base.BaseResponse;
import com.zalnerex.open.msg.SendMessageToXH;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.dialogs.BaseTipDialog;
import com.pribelio.component.base.helper.HtmlUrlHelper;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity listens to its own widgets: the mp view's play and revise buttons, the revise/cwp
 * info selector, app bar offsets, question-list item clicks, the topic menu, draw-type changes,
 * and request and response events from the external api object.
 */
public class WorkDetailsActivityV5 extends BaseActivity<IWorkDetailsViewV5, WorkDetailsPresenterV5> implements IWorkDetailsViewV5, MpView.OnPlayClickListener
        , MpView.OnReviseClickListener, ReviseCwpView.IOnInfoSelectListener, AppBarLayout.OnOffsetChangedListener
        , TakeLiftRecyclerView.IOnLiftItemClickListener, TopicMenuPop.OnClickMoreMenuCallback, IXHAPIEventHandler, ISendRequest, PaintsView.OnDrawTypeChangeListener {
    private static final String TAG = WorkDetailsActivityV5.class.getSimpleName();
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String TOPIC_ID = "topic_id";
    /**
     * Created in initView. Click handlers, event subscribers and presenter callbacks all
     * dereference it without a null check.
     */
    public TiledFragmentV5 fragment;
    @BindView(R.id.fakeLayout)
    LinearLayout fakeContentLayout;
    @BindView(R.id.realMpView)
    MpView realMpView;
    @BindView(R.id.fakeMpViewLayout)
    FrameLayout fakeMpLayout;
    @BindView(R.id.fakeReviseView)
    ReviseCwpView fakeReviseView;
    @BindView(R.id.cb_answer_show)
    CheckBox answerShow;
    @BindView(R.id.closeShadowView)
    View closeShadow;
    @BindView(R.id.qt_img)
    ImageView img;
    @BindView(R.id.tv_img)
    TextView tvImg;
    @BindView(R.id.tv_add_reduce)
    TextView tvAddReduce;
    @BindView(R.id.detailsRootView)
    FrameLayout detailRootView;
    @BindView(R.id.mAppbarlayout)
    FoldAppbarLayout mAppbarLayout;
    @BindView(R.id.fakeHideMpView)
    ImageView hideFakeMp;
    @BindView(R.id.fakeShadowLayout)
    ShadowLayout fakeShadowLayout;
    @BindView(R.id.fakeMpView)
    MpView fakeMpView;
    @BindView(R.id.stuWorkScore)
    DinoldTextView stuScore;
    @BindView(R.id.cardShadowLayout)
    ShadowLayout cardShadowLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.examTime)
    TextView cardExamTime;
    @BindView(R.id.limit_tv)
    TextView cardLimitTime;
    @BindView(R.id.workUpTimeDate)
    TextView workUpdateDate;
    @BindView(R.id.workTotalScore)
    TextView cardTotalScore;
    @BindView(R.id.workQuestionNum)
    TextView cardQuestionNum;
    @BindView(R.id.workSubject)
    TextView cardSubject;
    @BindView(R.id.new_titleName)
    TextView cardTitleName;
    @BindView(R.id.cardContent)
    LinearLayout cardContent;
    @BindView(R.id.fakeShadowView)
    View shadowView;
    @BindView(R.id.fakeShowLiftImg)
    ImageView fakeLiftImg;
    @BindView(R.id.fakeParentLayout)
    LinearLayout fakeLinearLayout;
    @BindView(R.id.tvWorkScoreGrade)
    TextView tvWorkScoreGrade;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.last)
    ImageView last;
    @BindView(R.id.hfl_draft)
    HandFrameLayout hflDraft;
    @BindView(R.id.fl_draft_root)
    FrameLayout flDraftRoot;
    @BindView(R.id.step_layout)
    LinearLayout stepLayout;
    @BindView(R.id.viewUpTimeLine)
    View viewUpTimeLine;
    @BindView(R.id.ll_upload)
    TextView tvUpload;
    /**
     * Taken in initData from fakeReviseView, but only if that view's params are LinearLayout
     * params. onOffsetChanged then changes its leftMargin in place.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Pixel values resolved in initView from dimension resources. They drive the header collapse
     * animation in onOffsetChanged.
     */
    private float dp16, dp8, dp5, dp76;
    /**
     * The fake content layout's params, captured in initData. onOffsetChanged rewrites their
     * height as the app bar scrolls.
     */
    private LinearLayout.LayoutParams contentParams;
    private Context mContext;
    RemindReviseDialog remindReviseDialog;
    /**
     * Set true when shot starts and checked there to block a second screenshot. It is cleared on
     * failure, on cancel, in some newAddToErrorBook branches, or through updateShotStatus.
     */
    private boolean isShoting = false;
    /**
     * Built in showDraft from the draft question's content, and set to null when that content is
     * empty or cannot be parsed. While null, the image button is hidden and modifyImg does
     * nothing.
     */
    private QTAnswerImg answerImg;
    @BindView(R.id.v_stroke_mode)
    View vStrokeMode;
    @BindView(R.id.tv_stroke_mode)
    TextView tvStrokeMode;
    @BindView(com.xh.acldlib.R.id.tv_ai)
    TextView tvAi;

    /**
     * Only revise types 2 and 3 reach the presenter. checkRevise records the change first, then
     * checkTopicEmendState re-evaluates the whole topic, so the topic check sees the new value.
     */
    private final OnReviseChangeListener reviseChangeListener = (id, topicId, index, reviseType, checked, entity) -> {
        if ((reviseType == 2 || reviseType == 3) && presenter != null) {
            presenter.checkRevise(id, topicId, index, reviseType, checked, entity);
            presenter.checkTopicEmendState(topicId);
        }
    };

    /**
     * A single handler for every bound click. It filters fast repeat taps, then dispatches on the
     * view id.
     */
    @OnClick({R.id.fakeMpViewLayout,
              R.id.ll_upload,
              com.xh.acldlib.R.id.iv_back,
              R.id.fakeShowLiftImg,
              R.id.showLiftImg,
              R.id.cb_answer_show,
              2131362050,
              R.id.next,
              R.id.last,
              R.id.iv_clear,
              R.id.iv_draft_close,
              R.id.tv_img,
              R.id.tv_add_reduce
              })
    public void onViewClicked(View view) {
        // A second tap inside OnClickHelper's double-click window is dropped for every id in the
        // list.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cb_answer_show:
                // The fragment receives the negation of the checkbox's checked state as read at
                // this moment.
                boolean checked = answerShow.isChecked();
                fragment.setAnswerShow(!checked);
                break;
            case R.id.fakeMpViewLayout:
                // With no presenter, the mp view opens with an empty stroke string.
                String stroke = presenter != null ? presenter.getHeadNote() : "";
                realMpView.setVisibility(View.VISIBLE);
                // The real mp view opens from the fake layout. hideFakeMp serves as its external
                // close control, and this activity receives its play and revise clicks.
                realMpView.setOpenView(fakeMpLayout).setStroke(stroke).setUseMpClose(false).setShowBottom(false).setExternalMpClose(hideFakeMp)
                        .setOnPlayClickListener(this).setOnReviseClickListener(this).autoShow();
                break;
            case R.id.showLiftImg:
            case R.id.fakeShowLiftImg:
                showLiftView(view);
                break;
            case com.xh.acldlib.R.id.iv_back:
                onCloseActivity();
                break;
            case R.id.ll_upload:
                if (presenter != null) {
                    // When checkHaveNoRevise returns an empty list, the work uploads at once; any
                    // unrevised question routes the request through checkSubmit instead.
                    if (Utils.isListEmpty(presenter.checkHaveNoRevise())) {
                        presenter.onUpload();
                    } else {
                        presenter.checkSubmit();
                    }
                }
                break;
            case R.id.next:
                // A visible paints toolbar is reset before the fragment pages. setPosition(true)
                // moves to the next question and setPosition(false) to the previous one.
                if (mPaintsView.getVisibility() == View.VISIBLE) {
                    mPaintsView.onReset(true);
                }
                fragment.setPosition(true);
                break;
            case R.id.last:
                if (mPaintsView.getVisibility() == View.VISIBLE) {
                    mPaintsView.onReset(true);
                }
                fragment.setPosition(false);
                break;
            case R.id.iv_clear:
                // The draft is cleared only after the user confirms. The log entry carries the
                // student work id, or null when there is no presenter.
                CommonUtil.showNoTitleTipDialog(this, R.string.clear_note_book_content, R.string.clear, R.color.red_f83f40, R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                    @Override
                    public void onClickConfirm() {
                        if (draftView != null) {
                            draftView.clear();
                            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V5 清空草稿本");
                        }
                    }
                });
                break;
            case R.id.iv_draft_close:
                // saveDraft only writes while flDraftRoot is visible, so it must run before the
                // pad is hidden.
                saveDraft();
                flDraftRoot.setVisibility(View.GONE);
                LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4订正场景关闭草稿本");
                break;
            case R.id.tv_img:
                modifyImg();
                break;
            case R.id.tv_add_reduce:
                resetHandWritingHeight();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the draft pad between one and two screen heights. With a 1920 px screen, a height of
     * exactly 1920 becomes 3840 and the label becomes "—". From 3840 it drops back to 1920 and
     * shows "+", unless the saved strokes reach below the first screen. The cast assumes draftView
     * sits in FrameLayout params.
     */
    private void resetHandWritingHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) draftView.getLayoutParams();
        int screenHeight = XHScreenUtil.getScreenHeight();
        int currentHeight = params.height;
        // Only a height of exactly one screen counts as collapsed; any other height takes the
        // shrink path.
        if (currentHeight == screenHeight) {
            params.height = currentHeight + screenHeight;
            tvAddReduce.setText("—");
        } else {
            String strokes = draftView.getStrokes(true);
            if (!TextUtils.isEmpty(strokes)) {
                // Shrinking would cut off strokes taller than one screen, so the user is told to
                // erase the second screen first and the height stays as it is.
                int strokeHeight = HandWritingViewHelper.getStrokeHeight(strokes);
                if (strokeHeight > screenHeight) {
                    showToast("请先清除第二屏的笔迹");
                    return;
                }
            }
            params.height = currentHeight - screenHeight;
            tvAddReduce.setText("+");
        }
        draftView.setLayoutParams(params);
    }

    /**
     * The first press loads the answer image and wraps it in an AnswerImgMoveView. Later presses
     * toggle between editing and resetting that same view, tracked by a Boolean tag on tvImg.
     * Nothing happens when the draft question has no answer image.
     */
    private void modifyImg() {
        if (answerImg != null) {
            AnswerImgMoveView moveView = (AnswerImgMoveView) tvImg.getTag(R.id.qt_tag_answer_img_move_view);
            // The move view is cached as a keyed tag on tvImg. showDraft clears that tag, so each
            // opening of the draft builds a fresh one.
            if (moveView == null) {
                // The map keeps each topic's image scale and margins across draft openings. A
                // topic seen for the first time starts at scale 1 with zero margins.
                QTResultEntity resultEntity = map.get(draftTopicId);
                if (resultEntity == null) {
                    resultEntity = new QTResultEntity();
                    resultEntity.setAnswerImgScale(1f);
                    resultEntity.setAnswerImgLeftMargin(0);
                    resultEntity.setAnswerImgTopMargin(0);
                    map.put(draftTopicId, resultEntity);
                }
                QTResultEntity finalResultEntity = resultEntity;
                // The move view is built only in the load callback, after the image view exists.
                QTDoingFactor.loadAnswerImg(img, answerImg.getAnswerImgUrl(), answerImg.getAnswerImgWidth(), answerImg.getAnswerImgHeight(),
                        finalResultEntity, imageView -> {
                            // Every drag or zoom writes the new margins and scale back into the
                            // entity and re-puts it under the current draftTopicId.
                            AnswerImgMoveView answerImgMoveView = new AnswerImgMoveView(finalResultEntity, flDraftRoot, imageView, tvImg, 2, (leftMargin, topMargin, scale) -> {
                                finalResultEntity.setAnswerImgLeftMargin(leftMargin);
                                finalResultEntity.setAnswerImgScale(scale);
                                finalResultEntity.setAnswerImgTopMargin(topMargin);
                                map.put(draftTopicId, finalResultEntity);
                            });
                            tvImg.setTag(R.id.qt_tag_answer_img_move_view, answerImgMoveView);
                            // The plain tag true marks edit mode. The else branch below flips it
                            // on each later press.
                            tvImg.setTag(true);
                            tvImg.setText("重置图片");
                            // An entity still at its default placement (scale 1, margins 0) is
                            // reset before editing starts, so the image begins from its base
                            // layout.
                            if (finalResultEntity.getAnswerImgScale() == 1f &&
                                    finalResultEntity.getAnswerImgLeftMargin() == 0
                                    && finalResultEntity.getAnswerImgTopMargin() == 0) {
                                answerImgMoveView.resetAnswerImg();
                            }
                            answerImgMoveView.initEdit();
                        });
            } else {
                boolean tag = (boolean) tvImg.getTag();
                tag = !tag;
                tvImg.setTag(tag);
                if (tag) {
                    tvImg.setText("重置图片");
                    moveView.initEdit();
                } else {
                    tvImg.setText("编辑图片");
                    moveView.resetAnswerImg();
                }
            }
        }
    }

    /**
     * Opens the question picker popup from the presenter's lift data for the current fragment
     * list. An empty list shows a toast instead.
     */
    private void showLiftView(View view) {
        List<BaseLiftBean> list = null;
        if (presenter != null) {
            list = presenter.initLiftData(getDataList());
        }
        if (list == null || list.isEmpty()) {
            ToastHelper.showShort("获取答题情况数据为空");
            return;
        }
        // Pressing again while the popup is showing closes it, so the same buttons toggle it.
        if (selectQuestionPopupWindow != null && selectQuestionPopupWindow.isShowing()) {
            selectQuestionPopupWindow.dismiss();
            selectQuestionPopupWindow = null;
            return;
        }

        selectQuestionPopupWindow = SelectQuestionPopupWindow.newInstance(this, list, 9);
        selectQuestionPopupWindow.setOnLiftItemClickListener(this);
        // The popup neither takes focus nor closes on outside touches. It stays open until
        // toggled, and onOffsetChanged repositions it while the header moves.
        selectQuestionPopupWindow.setFocusable(false);
        selectQuestionPopupWindow.setOutsideTouchable(false);
        selectQuestionPopupWindow.showPop(view);
    }

    private SelectQuestionPopupWindow selectQuestionPopupWindow;
    @BindView(R.id.paintsView)
    PaintsView mPaintsView;
    @BindView(R.id.ll_attachs)
    LinearLayout llAttachs;

    /**
     * The presenter receives the launching intent. onNewIntent replaces the intent later, but it
     * does not rebuild the presenter.
     */
    @Override
    public WorkDetailsPresenterV5 initPresenter() {
        return new WorkDetailsPresenterV5(this, getIntent());
    }

    /**
     * Passes the current intent to the external api with this activity as handler. Any exception
     * is printed and ignored.
     */
    private void handleIntent() {
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setIntent must come first, because handleIntent reads getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_workdetails_v5;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs setup in a fixed order. mContext is set before the base class setup, then come the
     * dimensions, fonts and layout params, then the paints toolbar. Next the fragment is built
     * from the presenter's values, then the draft pad and the external api, then
     * presenter.initData. Stroke mode, the AI button and attachments come last. The stroke mode
     * step must follow fragment creation.
     */
    @Override
    public void initView() {
        this.mContext = this;
        super.initView();
        dp16 = getResources().getDimension(R.dimen.dp_16);
        dp8 = getResources().getDimension(R.dimen.dp_8);
        dp5 = getResources().getDimension(R.dimen.dp_5);
        dp76 = getResources().getDimension(R.dimen.dp_76);
        initData();
        setFillScreen(true);
        mPaintsView.setColor(QTConstants.PenColor.VIOLET);
        mPaintsView.addOnDrawTypeChangeListener(this);
        if (presenter != null) {
            mPaintsView.setLogFileId(presenter.getStudentWorkId());
            // An offline workbook, or work whose answers are published but not yet corrected,
            // hides the paints toolbar and the submit controls.
            if (isWorkBookOffline() || presenter.isPublishAnswerAndUnCorrect()) {
                mPaintsView.setVisibility(View.INVISIBLE);
                showSubmitBtn(false);
            }
            if (presenter.getWorkList().getStudentCorrect() != 1) {
                //学生不可订正
                mPaintsView.setVisibility(View.INVISIBLE);
            }
            presenter.getAttachMents();
        }
        Bundle bundle = new Bundle();

        // These values become the fragment's arguments. CANNOTDRAW repeats the studentCorrect != 1
        // check above.
        bundle.putString(KEY_STUDENT_WORK_ID, presenter.getStudentWorkId());
        bundle.putString("work_id", presenter.getWorkId());
        bundle.putInt("work_version", presenter.getWorkVersion());
        bundle.putBoolean("show_collect", presenter.getShowCollect());
        bundle.putFloat("play_multiple", presenter.getPlayMultiple());
        bundle.putBoolean("NEED_OPTIONAL", presenter.isNeedOptional());
        bundle.putBoolean("isWorkBookWork", presenter.isWorkBook());
        bundle.putBoolean("isWorkBookOffline", isWorkBookOffline());
        bundle.putBoolean("is_niming", presenter.isNiming());
        bundle.putBoolean("isPublishAnswer", presenter.isPublishAnswer());
        bundle.putBoolean("isPublishAnswerAndUnCorrect", presenter.isPublishAnswerAndUnCorrect());
        bundle.putBoolean("CANNOTDRAW", presenter.getWorkList().getStudentCorrect() != 1);

        fragment = TiledFragmentV5.newInstance(bundle);
        fragment.bindReviseChangeListener(reviseChangeListener);
        fragment.setHelper(presenter.getYzyQtQuestionExtraProviderHelper());

        // commit() is asynchronous, so the fragment's views are created only after this method
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();

        initDraft();

        // The api object must exist before handleIntent runs. Its responses come back to onRequest
        // and onResponse.
        api = XHAPIFactory.createXHAPI(this);
        api.setEventHandler(this);
        handleIntent();
        if (presenter != null)
            presenter.initData();
        // Must run after the fragment exists, because changeStrokeMode forwards the mode to it.
        initStrokeMode();
        tvAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnClickHelper.isFastDoubleClick()) {
                    return;
                }
                // The double-click guard also applies to the AI button, which then asks the
                // presenter to upload for AI checking.
                presenter.uploadAi();
            }
        });
        // This first render shows whatever attachMents holds now, which is the empty list unless
        // showAttachMents has already run.
        notifyAttachs();
    }

    /**
     * This list is never null. It starts empty, and showAttachMents ignores a null argument.
     */
    private List<AttachData> attachMents = new ArrayList<>();

    @Override
    public void showAttachMents(List<AttachData> attachMents) {
        if (attachMents != null) {
            this.attachMents = attachMents;
        }
        notifyAttachs();
    }

    /**
     * Rebuilds the attachment grid from scratch. It clears llAttachs and returns early when the
     * list is empty.
     */
    private void notifyAttachs() {
        llAttachs.removeAllViews();
        if (Utils.isListEmpty(attachMents)) {
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Seven attachments produce rows of 3, 3 and 1. A row is added to llAttachs only when a
        // fourth view arrives or the loop ends.
        for (AttachData attachMent : attachMents) {
            AttachView view = new AttachView(this);
            view.setData(attachMent, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    // The null check sits inside the click handler, so a null entry still gets an
                    // AttachView but does nothing when tapped.
                    if (attachMent == null) {
                        return;
                    }
                    if (OnClickHelper.isFastDoubleClick()) {
                        return;
                    }
                    // The resource id is resolved to a path, which opens ResourceCenterActivity
                    // under the "PATH" extra.
                    HtmlUrlHelper.useResourceDetail(attachMent.getResourceId(), new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String path) {
                            Intent intent = new Intent(WorkDetailsActivityV5.this, ResourceCenterActivity.class);
                            intent.putExtra("PATH", path);
                            startActivity(intent);
                            return null;
                        }
                    });
                }
            });
            // three attachments per row
            if (layout.getChildCount() == 3) {
                llAttachs.addView(layout);
                layout = new LinearLayout(this);
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            layout.addView(view);
        }
        llAttachs.addView(layout);
        llAttachs.invalidate();
    }

    /**
     * Applies the stored mode with isReset false, so the first setup does not ask the fragment to
     * reset its display.
     */
    private void initStrokeMode() {
        vStrokeMode.setOnClickListener(view -> showSelectStrokeModePop());
        changeStrokeMode(this.strokeShowModel, false);
    }

    private void showSelectStrokeModePop() {
        // Builds one entry for each mode, 0, 1 and 2, with the current mode shown as checked.
        List<MenuPopupWindow.MenuItemSimple> menus = new ArrayList<>(3);
        menus.add(createMenu(0));
        menus.add(createMenu(1));
        menus.add(createMenu(2));
        MenuPopupWindow.of(this, menus).createPopup().showAtAnchorView(vStrokeMode, 2, 3, 0, -DensityUtil.dp2px(26.0F));
    }

    /**
     * The checked flag compares against strokeShowModel when the item is created. It is rebuilt
     * each time the popup opens.
     */
    private MenuPopupWindow.MenuItemSimple createMenu(int strokeModel) {
        return new MenuPopupWindow.MenuItemSimple(getNameByStrokeMode(strokeModel), strokeShowModel == strokeModel,
                () -> {
                    changeStrokeMode(strokeModel, true);
                    return null;
                }
        );
    }

    /**
     * Keeps the field, the label and the fragment in step. isReset is true only when the user
     * picks a mode from the menu.
     */
    private void changeStrokeMode(int strokeShowModel, boolean isReset) {
        this.strokeShowModel = strokeShowModel;
        tvStrokeMode.setText(getNameByStrokeMode(strokeShowModel));
        fragment.setStrokeShowModel(strokeShowModel, isReset);
    }

    /**
     * Creates a draft pad one screen wide and one screen tall, using deep blue for pen and shapes.
     * hflDraft passes its touch actions to the pad, and resetHandWritingHeight and showDraft can
     * later double its height.
     */
    private void initDraft() {
        draftView = new HandWritingView(this, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight());
        int penColor = ToolsType.DEEP_BLUE.getObj();
        draftView.setPenColor(penColor);
        draftView.setGeometryPaintColor(penColor);
        hflDraft.addView(draftView);
        hflDraft.setActionDispatchView(draftView);
    }

    /**
     * Pixel sizes filled in initData. dpSixteen widens the popup offset in updatePopWindow.
     */
    private float dpSixty = 0, dpSixteen = 0;

    /**
     * Applies the score and title fonts and shows the fake content layout. It captures the layout
     * params used by onOffsetChanged; if a view's params are not LinearLayout params, that field
     * stays null.
     */
    private void initData() {
        Typeface fontForSans = FontProvider.getTypeface(FontType.BRUSH_SCRIPT_MT_ITALIC);
        Typeface fontForSans1 = FontProvider.getTypeface(FontType.SANS_MEDIUM);
        stuScore.setTypeface(fontForSans);
        tvWorkScoreGrade.setTypeface(fontForSans1);
        cardTitleName.setTypeface(fontForSans1);

        fakeContentLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = fakeReviseView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) params;
        }
        ViewGroup.LayoutParams params1 = fakeContentLayout.getLayoutParams();
        if (params1 instanceof LinearLayout.LayoutParams) {
            contentParams = (LinearLayout.LayoutParams) params1;
        }

        dpSixteen = getResources().getDimension(R.dimen.dp_16);
        dpSixty = getResources().getDimension(R.dimen.dp_60);
    }

    /**
     * Removing before adding keeps a single registration across repeated resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAppbarLayout != null) {
            mAppbarLayout.removeOnOffsetChangedListener(this);
            mAppbarLayout.addOnOffsetChangedListener(this);
        }
    }

    /**
     * Stops the header animation while paused and drops any revise reminder, so it is not kept
     * across pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAppbarLayout.removeOnOffsetChangedListener(this);
        if (remindReviseDialog != null && remindReviseDialog.isShowing()) {
            remindReviseDialog.dismiss();
            remindReviseDialog = null;
        }
    }

    /**
     * Unfolds the app bar while the topic menu opens, then folds it again 50 ms later. Without a
     * presenter, both flags default to true.
     */
    @Override
    public void menuClick(View view, String topicId, List<String> menuList, boolean showArea, boolean isAreaAdded, boolean showStep) {
        mAppbarLayout.setFold(false);
        boolean notOffline;
        boolean notPublishUnCorrect;
        if (presenter != null) {
            notOffline = !presenter.isWorkBookOffline();
            notPublishUnCorrect = !presenter.isPublishAnswerAndUnCorrect();
        } else {
            notOffline = true;
            notPublishUnCorrect = true;
        }
        TopicMenuPop pop = new TopicMenuPop(this, topicId, menuList, showArea, isAreaAdded, showStep, notOffline, notPublishUnCorrect);
        pop.setOnClickMoreMenuCallback(this);
        pop.show(view);
        view.postDelayed(() -> {
            if (mAppbarLayout != null) {
                mAppbarLayout.setFold(true);
            }
        }, 50);
    }

    /**
     * Hides the shared AccessoryPlayer; it is called before navigation, before opening the draft
     * and in onStop.
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    /**
     * Every registered listener sees every touch event before normal dispatch. Their results are
     * ignored, so they cannot consume the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!Utils.isListEmpty(touchArrayList)) {
            for (OnTouchListener touchListener : touchArrayList) {
                touchListener.onTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Showing also reveals the stroke-mode switch, but upload stays disabled and invisible unless
     * studentCorrect is 1. INVISIBLE keeps the layout space reserved.
     */
    @Override
    public void showSubmitBtn(boolean isShow) {
        if (tvUpload != null) {
            if (isShow) {
                vStrokeMode.setVisibility(View.VISIBLE);
                if (presenter.getWorkList().getStudentCorrect() != 1) {
                    tvUpload.setEnabled(false);
                    tvUpload.setVisibility(View.INVISIBLE);
                } else {
                    tvUpload.setEnabled(true);
                    tvUpload.setVisibility(View.VISIBLE);
                }
            } else {
                tvUpload.setEnabled(false);
                tvUpload.setVisibility(View.INVISIBLE);
                vStrokeMode.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public String getWorkId() {
        if (presenter != null) {
            return presenter.getWorkId();
        }
        return null;
    }

    /**
     * Work with published answers that is not yet corrected hides both score views. Otherwise an
     * absent student shows the absence text, a grade shows only tvWorkScoreGrade, and a plain
     * score shows only stuScore.
     */
    @Override
    public void setStuScore(String score, boolean isAbsent, boolean showGrade, String grade) {
        if (presenter.isPublishAnswerAndUnCorrect()) {
            stuScore.setVisibility(View.GONE);
            tvWorkScoreGrade.setVisibility(View.GONE);

        } else {
            stuScore.setVisibility(View.VISIBLE);
            if (isAbsent) {
                // The text size depends on whether the build's incremental version contains "P35".
                if (Build.VERSION.INCREMENTAL.contains("P35")) {
                    stuScore.setTextSize(getResources().getDimension(R.dimen.sp_60));
                } else {
                    stuScore.setTextSize(getResources().getDimension(R.dimen.sp_30));
                }
                stuScore.setVisibility(View.VISIBLE);
                tvWorkScoreGrade.setVisibility(View.GONE);
                stuScore.setText("缺考");
            } else {
                if (showGrade) {
                    stuScore.setVisibility(View.GONE);
                    tvWorkScoreGrade.setVisibility(View.VISIBLE);
                    tvWorkScoreGrade.setText(grade);
                } else {
                    stuScore.setVisibility(View.VISIBLE);
                    tvWorkScoreGrade.setVisibility(View.GONE);
                    stuScore.setText(score);
                }
            }
        }
    }

    /**
     * Accuracy is shown only when requested and the work is not a homework book. An empty accuracy
     * becomes "正确率0%", and a total of "100" shows as "100分".
     */
    @Override
    public void setCardTotalScore(String totalScore, boolean isHomeworkBook, boolean showAccuracy, String accuracy) {
        String showTotal;
        if (showAccuracy && !isHomeworkBook) {
            if (TextUtils.isEmpty(accuracy)) {
                accuracy = "0%";
            }
            showTotal = String.format(Locale.getDefault(), "正确率%s", accuracy);
        } else {
            showTotal = String.format(Locale.getDefault(), "%s分", totalScore);
        }
        if (cardTotalScore != null) {
            cardTotalScore.setText(showTotal);
        }
    }

    /**
     * False when there is no presenter.
     */
    private boolean isWorkBookOffline() {
        return (presenter != null && presenter.isWorkBookOffline());
    }

    /**
     * Fills the header card and the revise/cwp counter. Offline workbooks show zero wrong answers
     * to revise, and work without cwp shows a cwp total of zero.
     */
    @Override
    public void setCardInfo(WorkList item, int haveSeenCwp, int cwpCount, int haveRevised, int wrongCount, boolean isHaveCwp) {
        if (item != null) {
            int mWrongCount;
            if (isWorkBookOffline()) {
                mWrongCount = 0;
            } else {
                mWrongCount = wrongCount;
            }
            int mCwpCount;
            if (isHaveCwp) {
                mCwpCount = cwpCount;
            } else {
                mCwpCount = 0;
            }
            ReviseCwpInfo reviseCwpInfo = new ReviseCwpInfo.Builder().setDoneReviseCount(haveRevised).setReviseTotalCount(mWrongCount).setCwpDoneCount(haveSeenCwp).setCwpTotalCount(mCwpCount).setOnInfoSelectListener(this).build();
            fakeReviseView.setReviseInfo(reviseCwpInfo);
            fakeReviseView.setVisibility(View.VISIBLE);
            cardTitleName.setText(item.getName());
            cardSubject.setText(SubjectUtils.getSubjectName(item.getSubject()));
            cardQuestionNum.setText(String.format("%d题", item.getTopicNum()));
            // An exam always shows its start date, its time range and the limit label.
            if (item.isExam()) {
                workUpdateDate.setText(TimeUtil.getDateText(item.getStartTime()));
                viewUpTimeLine.setVisibility(View.VISIBLE);
                //考试
                cardExamTime.setVisibility(View.VISIBLE);
                cardLimitTime.setVisibility(View.VISIBLE);
                String hourText = TimeUtil.getHourDay(item.getStartTime()) +
                        "-" +
                        TimeUtil.getHourDay(item.getEndTime());
                cardExamTime.setText(hourText);
            } else {
                long uptoTime = item.getUptoTime();
                // A zero deadline, or workbook-only work, hides both the date and its separator
                // line.
                if (uptoTime == 0 || item.isOnlyWorkBook()) {
                    viewUpTimeLine.setVisibility(View.GONE);
                    workUpdateDate.setVisibility(View.GONE);
                } else {
                    viewUpTimeLine.setVisibility(View.VISIBLE);
                    workUpdateDate.setVisibility(View.VISIBLE);
                    workUpdateDate.setText(TimeUtil.getDateText(uptoTime));
                }

                // A non-zero limit shows the separator line again, even when the date is hidden.
                if (item.getLimitTime() != 0) {
                    viewUpTimeLine.setVisibility(View.VISIBLE);
                    cardLimitTime.setVisibility(View.VISIBLE);
                } else {
                    cardLimitTime.setVisibility(View.GONE);
                }

                cardExamTime.setVisibility(View.GONE);
            }
            // The limit text depends on the final visibility, so a limit of 45 shows "限时45分钟".
            if (cardLimitTime.getVisibility() == View.VISIBLE) {
                cardLimitTime.setText(String.format(Locale.CHINA, "限时%d分钟", item.getLimitTime()));
            }
        }
    }

    /**
     * The same text goes to both the collapsed bar title and the card title.
     */
    @Override
    public void setTitle(String proved) {
        tvTitle.setText(proved);
        cardTitleName.setText(proved);
    }

    /**
     * Listening work and archived work hide the submit controls. Otherwise they show only for
     * online work that is not waiting for correction. A non-empty note shows the mp entry, which
     * opens by itself unless isDefaultShow is set.
     */
    @Override
    public void setMpView(String note, boolean isListening, boolean isDefaultShow) {
        WorkList workList = presenter.getWorkList();
        if (isListening || (workList != null && workList.cannotDoWorkSubmitOfArchive())) {//归档作业
            showSubmitBtn(false);
        } else {
            //设置提交按钮状态
            boolean isNotDoOffline = !presenter.isWorkBookOffline() && !presenter.isPublishAnswerAndUnCorrect();
            showSubmitBtn(isNotDoOffline);
        }

        if (TextUtils.isEmpty(note)) {
            fakeMpLayout.setVisibility(View.GONE);
        } else {
            fakeMpLayout.setVisibility(View.VISIBLE);
            if (!isDefaultShow) {
                // performClick goes through onViewClicked, including its double-click guard. A
                // "shown" flag is then saved in the config store.
                fakeMpLayout.performClick();
                ConstConfigHelper.asyncPutValue("is_have_showed_mp_view", true);
            }
        }

    }

    /**
     * Filled through registerTouchListener and read by dispatchTouchEvent.
     */
    private ArrayList<OnTouchListener> touchArrayList = new ArrayList<>();
    /**
     * 0 shows all strokes, 1 the teacher's and 2 the student's, as labelled by
     * getNameByStrokeMode.
     */
    private int strokeShowModel = 0;

    @Override
    public void setListData(List<ItemEntity> dataList, boolean isRefresh, boolean isShowChecked, boolean isHaveMore, boolean isPublishAnswer, int playType, List<ILabel> labelList, boolean isLiveQuestion, Map<String, UpdatedQuestionBean> updatedQuestionsMap) {
        if (isShowChecked) {
            answerShow.setVisibility(View.VISIBLE);
        } else {
            answerShow.setVisibility(View.GONE);
        }
        // The big-topic proof is set before the list, so the fragment has it when the rows bind.
        fragment.setBigTopicProof(presenter.getBigTopicProof());
        fragment.setListData(dataList, isRefresh, isShowChecked, isHaveMore, isPublishAnswer, playType, labelList, presenter.getTopicId(), isLiveQuestion, updatedQuestionsMap);

    }


    /**
     * Dropping the application's cached work list after finish() means any later reader reloads
     * it.
     */
    @Override
    public void onCloseActivity() {
        finish();
        XhStuApplication.getXhApplication().dropWorkList();
    }

    /**
     * The player and the error-book type dialog are dismissed before the base class stops.
     */
    @Override
    protected void onStop() {
        closeListeningPlayer();
        ErrorBookWrapper.Companion.onDismissErrorBookTypeDialog(mErrorBookTypeDialog);
        super.onStop();
    }

    /**
     * The player is closed before navigation so it does not keep playing over the next screen.
     */
    @Override
    public void onPlayClick(View view) {
        closeListeningPlayer();
        RouteManager.toPlayAndCorrect(this, presenter.getWorkId(), presenter.getStudentWorkId(), presenter.getWorkVersion());
    }

    @Override
    public void onReviseClick(View view) {
        closeListeningPlayer();
        RouteManager.toReviseWorkV4(this, presenter.getStudentWorkId(), presenter.getWorkVersion());
    }

    /**
     * Runs on the main thread. It ignores null events and calls that arrive while finishing or
     * after the presenter is gone, and acts only on lecture playback events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCountEvent(RefreshWorkDetailCountEvent event) {
        if (event == null || isFinishing() || presenter == null) {
            return;
        }
        if (event.isPlayLecture()) {
            String topicId = event.getLectureId();
            presenter.checkPlayedMustPlay(topicId);
        }
    }

    /**
     * POSTING delivery runs this on the poster's thread, so the fragment and presenter calls
     * happen on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case REVISE_WORK_DATA_CHANGE:
                // a question left in ReviseWorkActivityV4 (the note card's revise): its row and the card's count show the revision saved there
                if (event.data instanceof String) {
                    fragment.notifyQuestion(event.data.toString());
                    presenter.checkSavedRevise(event.data.toString());
                }
                break;
            case REFRESH_REVISE_CORRECT:
                if (presenter != null) {
                    if (event.data instanceof String) {
                        fragment.refreshReviseState(presenter.getStudentWorkId(), event.data.toString());
                    }
                }
                break;
            // The updated question is reloaded from the local database by the id carried in the
            // event.
            case UPDATE_QUESTION:
                LogUtils.INSTANCE.d(TAG, "接收到坏题更新广播");
                if (event.data instanceof String) {
                    fragment.updateQuestionBean(DBUtils.queryQuestion(String.valueOf(event.data)));
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event shows the progress indicator with empty text.
        String pro = event != null ? event.getText() : "";
        showProgress(pro, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    /**
     * Service errors show a two-button tip dialog; any other error shows a single acknowledge
     * button.
     */
    @Override
    public void toShowErrorMsg(boolean isServiceErr, String message) {
        if (isServiceErr) {
            CommonUtil.showTipDialog(this, R.string.tips, message, R.string.retry, R.color.green_light, R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                @Override
                public void onClickConfirm() {
                }
            });
        } else {
            CommonUtil.showPostiveTipDialog(this, R.string.tips, message, R.string.ok_i_know, R.color.green_light, new BaseCustomDialog.DialogCommonListener());
        }
    }

    private BaseCustomDialog delTipsDialog;

    /**
     * Any open delete tip is dismissed first, so only one is ever showing.
     */
    @Override
    public void showDelWorkTips(String title, boolean isEXam) {
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
            delTipsDialog = null;
        }
        delTipsDialog = DoExamWorkManager.Companion.showExamDeleteDialogTips(this, title, isEXam);
    }

    @Override
    public void showErrorBookTipPop(boolean isShow) {
        fragment.showErrorBookTipPop(isShow);
    }

    /***************************************************错题本======start**********************************************************/
    private BaseCustomDialog mErrorBookTypeDialog = null;
    private boolean isShowTypeDialog = false;

    /**
     * Screenshots the fragment's question list for each numbered title, then saves each topic's
     * revise data and reply to files. It picks which set of file paths goes with the upload. A
     * second call while one is running returns at once.
     */
    @Override
    public void shot(Map<Integer, String> titleNumMap, Map<String, String> topicIdsMap, Map<String, QTQuestion> questionMap, Map<String, Integer> scoreMap,
                     LinkedHashMap<String, List<ILabel>> questionLabelMap) {
        if (isShoting) {
            return;
        }
        isShoting = true;
        ErrorTipUtils.INSTANCE.putTipTime(CalTimeUtil.Companion.getCurrentTime());
        RequestCallback<Map<String, Bitmap>> shotCallback = new RequestCallback<Map<String, Bitmap>>(false) {
            @Override
            protected void onSuccess(Map<String, Bitmap> success) {
                if (success != null) {
                    Map<String, String> pathMap = new HashMap<>();
                    Map<String, String> revisePathMap = new HashMap<>();
                    // Each read sits in its own try, so a missing question or stem skips only that
                    // file.
                    for (String topicId : topicIdsMap.keySet()) {
                        try {
                            // Revise data is saved under the "revise/" folder into pathMap, and
                            // replies are saved under the error-book root into revisePathMap.
                            String stuReviseData = questionMap.get(topicId).getQTQuestionEntity().getStemData().getStuReviseData();
                            if (!TextUtils.isEmpty(stuReviseData)) {
                                String filePath = FileUtil.getErrorBookDir() + "revise/" + topicId;
                                pathMap.put(topicId, FileUtil.saveFile(stuReviseData, filePath));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String stuReply = questionMap.get(topicId).getQTQuestionEntity().getStemData().getStuReply();
                            if (!TextUtils.isEmpty(stuReply)) {
                                String filePath = FileUtil.getErrorBookDir() + topicId;
                                revisePathMap.put(topicId, FileUtil.saveFile(stuReply, filePath));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When both kinds exist the user chooses. true sends the reply files, false
                    // sends the revise files, and null cancels and clears isShoting.
                    if (!pathMap.isEmpty() && !revisePathMap.isEmpty()) {
                        ExchangeHandwriteDialog.newInstance(new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {
                                if (aBoolean == null) {
                                    isShoting = false;
                                } else if (aBoolean) {
                                    newAddToErrorBook(topicIdsMap, questionMap, scoreMap, questionLabelMap, success, revisePathMap);
                                } else {
                                    newAddToErrorBook(topicIdsMap, questionMap, scoreMap, questionLabelMap, success, pathMap);
                                }
                                return null;
                            }
                        }).show(getSupportFragmentManager());
                    } else if (!revisePathMap.isEmpty()) {
                        newAddToErrorBook(topicIdsMap, questionMap, scoreMap, questionLabelMap, success, revisePathMap);
                    } else {
                        newAddToErrorBook(topicIdsMap, questionMap, scoreMap, questionLabelMap, success, pathMap);
                    }
                } else {
                    // A null bitmap map counts as a failed screenshot and ends the flow.
                    isShoting = false;
                    hideProgress();
                    ToastHelper.showShort("对题目截图失败");
                }
            }

            @Override
            protected void onFail(String[] fail) {
                super.onFail(fail);
                isShoting = false;
                hideProgress();
                if (fail != null && fail.length != 0) {
                    showToast(fail[0]);
                }
            }
        };
        ImageUtils.Companion.shotRecyclerView(WorkVersion.WORK_V5, true, fragment.rvContent, titleNumMap, this, shotCallback);
    }

    /**
     * Uploads each screenshotted topic, with its bitmap size, through one of three routes chosen
     * by which companion app is installed. A direct upload flagged true, a tag dialog followed by
     * upload with the chosen tags, or a plain upload with no tags. In the plain route isShoting
     * stays set; updateShotStatus can clear it.
     */
    private void newAddToErrorBook(Map<String, String> topicIdsMap,
                                   Map<String, QTQuestion> questionMap,
                                   Map<String, Integer> scoreMap,
                                   LinkedHashMap<String, List<ILabel>> questionLabelMap,
                                   Map<String, Bitmap> imageMap,
                                   Map<String, String> pathMap) {
        for (String topicId : imageMap.keySet()) {
            // An empty topic key counts as a screenshot failure for that entry.
            if (!TextUtils.isEmpty(topicId)) {
                if (presenter != null) {
                    if (ErrorBookWrapper.Companion.isGoodQuestionStuNewInstalled(mContext)) {
                        showProgress("上传中");
                        presenter.newAddToErrorBook(topicIdsMap, topicId, questionMap, imageMap.get(topicId).getWidth(), imageMap.get(topicId).getHeight(), scoreMap, questionLabelMap, null, true, pathMap);
                        isShoting = false;
                    } else if (ErrorBookWrapper.Companion.isGoodQuestionStuInstalled(mContext)) {
                        // This local variable shadows the fragment field, so fragment.dismiss() in
                        // the callback closes the tag dialog.
                        TagDialogFragment fragment = new TagDialogFragment();
                        fragment.setSubjectId(presenter.getSubjectId());
                        fragment.setSubmitCallBack(data -> {
                            fragment.dismiss();
                            showProgress("上传中");
                            presenter.newAddToErrorBook(topicIdsMap, topicId, questionMap, imageMap.get(topicId).getWidth(), imageMap.get(topicId).getHeight(), scoreMap, questionLabelMap, data, false, pathMap);
                            return null;
                        });
                        fragment.show(getSupportFragmentManager());
                        isShoting = false;
                    } else {
                        showProgress("上传中");
                        presenter.newAddToErrorBook(topicIdsMap, topicId, questionMap, imageMap.get(topicId).getWidth(), imageMap.get(topicId).getHeight(), scoreMap, questionLabelMap, null, false, pathMap);
                    }
                } else {
                    isShoting = false;
                    hideProgress();
                }
            } else {
                // The flag clears and the progress indicator hides for this entry, and the loop
                // goes on to the remaining topics.
                isShoting = false;
                hideProgress();
                ToastHelper.showShort("对题目截图失败");
            }
        }
    }

    /***************************************************错题本======end**********************************************************/

    private Map<String, QTResultEntity> map = new HashMap<>();

    /**
     * Lets the presenter side set or clear the screenshot guard.
     */
    @Override
    public void updateShotStatus(boolean b) {
        isShoting = b;
    }

    /**
     * Drives the header collapse from progress = |offset| / range. With a range of 200 and an
     * offset of -100, progress is 0.5. The revise view's left margin becomes 10dp, the content
     * height 66dp and card alpha 0.5, with shadow 8dp and corner radius 4dp. At progress 1 the
     * margin is 5dp, the height 56dp and the radius 0, and only then does closeShadow appear.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int currentOffset = Math.abs(verticalOffset);
        // A repeated offset does nothing. lastOffset is stored even when the scroll range is zero.
        if (lastOffset == currentOffset) {
            return;
        }
        int scrollRange = mAppbarLayout.getTotalScrollRange();
        if (scrollRange != 0) {
            double progress = (currentOffset * 1.0) / scrollRange;
            double alpha = 255 * progress;
            double reverse = 1 - progress;

            layoutParams.leftMargin = (int) (dp5 * 3 - dp5 * 2 * progress);
            fakeReviseView.setLayoutParams(layoutParams);

            contentParams.height = (int) (dp76 - dp5 * 4 * progress);
            fakeContentLayout.setLayoutParams(contentParams);

            cardContent.setAlpha((float) reverse);

            tvTitle.setAlpha((float) progress);
            double limit = dp16 * reverse;
            double radius = dp8 * reverse;
            fakeShadowLayout.setmShadowLimit((int) limit);
            fakeShadowLayout.setmCornerRadius((int) radius);

            if (radius == 0) {
                closeShadow.setVisibility(View.VISIBLE);
            } else {
                closeShadow.setVisibility(View.GONE);
            }

            // The bar title shows only once alpha passes 188, which is progress above about 0.74.
            if (alpha > 188) {
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // The lift button's screen position is stored in lo so the open popup can follow it.
            fakeLiftImg.getLocationOnScreen(lo);
            updatePopWindow(fakeLiftImg.getWidth(), fakeLiftImg.getHeight());
        }
        lastOffset = currentOffset;
    }

    /**
     * The last absolute offset handled, used to skip repeats.
     */
    private int lastOffset = 0;

    /**
     * Right-aligns the popup under the lift button. With the button at x 1000 and 48 px wide, a
     * 400 px popup and a 16 px dpSixteen, x is 664 and y is the button's bottom. Passing -1 for
     * width and height keeps the popup's current size.
     */
    private void updatePopWindow(int w, int h) {
        if (selectQuestionPopupWindow != null && selectQuestionPopupWindow.isShowing()) {
            int contentViewWidth = selectQuestionPopupWindow.getContentView().getWidth();
            float x = lo[0] + w - contentViewWidth + dpSixteen;
            selectQuestionPopupWindow.update((int) x, lo[1] + h, -1, -1, true);
        }
    }

    /**
     * Screen coordinates filled by getLocationOnScreen; index 0 is x and index 1 is y.
     */
    private int[] lo = new int[2];

    /**
     * A visible paints toolbar is reset before jumping. The fragment receives the position minus
     * one, together with the topic id.
     */
    @Override
    public void onItemClick(int position, String topicId) {
        if (mPaintsView == null) {
            return;
        }
        if (mPaintsView.getVisibility() == View.VISIBLE) {
            mPaintsView.onReset(true);
        }

        fragment.setPosition(position - 1, topicId);
    }

    /**
     * Set by topic menu item 1 before showDraft. It keys the saved draft file and the answer-image
     * placement map.
     */
    private String draftTopicId;
    private HandWritingView draftView;

    /**
     * Item 1 opens the draft for the topic and collapses the header, and items 2 and 3 add or
     * remove the answer area. Item 4 locks the header, shows the step layout and sends the
     * fragment to the topic. Item 5 pops the back stack and undoes item 4 when steps are showing.
     * Any other position does nothing.
     */
    @Override
    public void onClickMoreMenu(String topicId, int position) {
        switch (position) {
            case 1://草稿本
                draftTopicId = topicId;
                showDraft();
                mAppbarLayout.setExpanded(false);
                break;
            case 2:
                handleArea(true, topicId);
                break;
            case 3:
                handleArea(false, topicId);
                break;
            case 4:
                forbidAppBarScroll(true);
                mAppbarLayout.setExpanded(false);
                stepLayout.setVisibility(View.VISIBLE);
                fragment.to(topicId);
                break;
            case 5:
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (stepLayout.getVisibility() == View.VISIBLE) {
                    forbidAppBarScroll(false);
                    stepLayout.setVisibility(View.GONE);
                    fragment.toChange();
                }
                break;
        }
    }

    /**
     * While the draft is open, back saves it and closes only the draft. Otherwise the activity
     * finishes and drops the cached work list, as onCloseActivity does, without calling the base
     * class.
     */
    @Override
    public void onBackPressed() {
        if (flDraftRoot.getVisibility() == View.VISIBLE) {
            saveDraft();
            flDraftRoot.setVisibility(View.GONE);
            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V4订正场景关闭草稿本");
        } else {
            finish();
            XhStuApplication.getXhApplication().dropWorkList();
        }
    }

    private void handleArea(boolean isAdd, String topicId) {
        fragment.handleArea(isAdd, topicId);
    }

    /**
     * Opens the draft pad for draftTopicId. It stops the player and hides the keyboard, restores
     * saved strokes, decides whether the answer-image button shows, and clears the cached move
     * view. The pad's height follows the saved strokes.
     */
    public void showDraft() {
        if (flDraftRoot == null) {
            return;
        }
        closeListeningPlayer();
        flDraftRoot.setVisibility(View.VISIBLE);
        CommonUtil.hideInputMethod(this);
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V5 打开草稿本");
        if (presenter != null && draftView != null) {
            // Any failure while parsing the question content leaves answerImg null, which hides
            // the image button.
            draftView.restoreToImage(DataUtils.readDraft(presenter.getStudentWorkId(), draftTopicId));
            String questionContent = null;
            try {
                questionContent = presenter.getQuestionContent(draftTopicId);
                if (!TextUtils.isEmpty(questionContent)) {
                    answerImg = new QTAnswerImg(questionContent);
                } else {
                    answerImg = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                answerImg = null;
            }

            if (answerImg == null) {
                tvImg.setVisibility(View.GONE);
            } else {
                tvImg.setVisibility(View.VISIBLE);
            }
            tvImg.setTag(R.id.qt_tag_answer_img_move_view, null);
            // The saved stroke string is read again here; it also sets the pad height below.
            String stroke = DataUtils.readDraft(presenter.getStudentWorkId(), draftTopicId);
            draftView.restoreToImage(stroke);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) draftView.getLayoutParams();
            if (TextUtils.isEmpty(stroke)) {
                params.height = XHScreenUtil.getScreenHeight();
                tvAddReduce.setText("+");
            } else {
                // With a 1920 px screen, strokes 2500 px tall restore a 3840 px pad labelled "—".
                // Empty strokes, or strokes within the first screen, give a one-screen pad
                // labelled "+".
                int strokeHeight = HandWritingViewHelper.getStrokeHeight(stroke);
                if (strokeHeight > XHScreenUtil.getScreenHeight()) {
                    params.height = XHScreenUtil.getScreenHeight() * 2;
                    tvAddReduce.setText("—");
                } else {
                    params.height = XHScreenUtil.getScreenHeight();
                    tvAddReduce.setText("+");
                }
            }
            draftView.setLayoutParams(params);
        }
    }

    /**
     * Writes the pad's strokes for draftTopicId. It does so only while the draft is visible and a
     * topic id is set, so callers save before hiding the pad.
     */
    private void saveDraft() {
        if (presenter != null && draftView != null) {
            if (flDraftRoot != null && flDraftRoot.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(draftTopicId)) {
                    DataUtils.saveDraft(presenter.getStudentWorkId(), draftTopicId, draftView.getStrokes());
                }
            }
        }
    }

    /**
     * The list comes from the fragment, so it reflects any filter or mode the fragment has
     * applied.
     */
    @Override
    public List<ItemEntity> getDataList() {
        return fragment.getListData();
    }

    /**
     * Asks twice before uploading with unrevised questions. The count skips title rows, so a list
     * with two titles and three questions reports 3. Confirming the second tip uploads; without a
     * presenter the first confirm only logs.
     */
    @Override
    public void showNoReviseDialog(List<BaseLiftBean> list) {
        AskReviseDialog dialog = new AskReviseDialog(this, list);
        int count = 0;
        for (BaseLiftBean bean : list) {
            if (!bean.isTitle()) {
                ++count;
            }
        }
        dialog.setTitleNameText(String.format(Locale.CHINESE, "还有%d题未订正", count));
        int finalCount = count;
        dialog.setDialogCommonListener(new BaseCustomDialog.DialogCommonListener() {
            @Override
            public void onClickConfirm() {
                if (presenter != null) {
                    String name = String.format(Locale.CHINESE, "还有%d题未订正，确定要上交？", finalCount);
                    BaseTipDialog.newInstance(WorkDetailsActivityV5.this)
                            .setMainBodyTextString(name)
                            .setPositiveText("坚持上交")
                            .setPositiveButtonTextColor(R.color.color_14c49b)
                            .setDialogCommonListener(new BaseCustomDialog.DialogCommonListener() {
                                @Override
                                public void onClickConfirm() {
                                    presenter.onUpload();
                                }
                            }).setShowType(3)
                            .showDialog();
                } else {
                    LogUtils.INSTANCE.e("SummitWorkV5", "P层被销毁");
                }
            }
        });
        dialog.showDialog();
    }

    @Override
    public void showAmendPosition(String positions) {
        // positions is the comma-separated string shown in the title.
        ExchangeQuestionPromtDialog.newInstance().setTitle(String.format("老师已更新了第%s题，请重新确认订正结果", positions)).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer.parseInt(positions.split(",")[0]);
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * The last request sent through request(). onResponse hands it to RouteManager when the
     * response code is -3.
     */
    private SendMessageToXH.Req req;
    private IXHAPI api;

    /**
     * Incoming requests are only logged as JSON.
     */
    @Override
    public void onRequest(BaseRequest baseRequest) {
        LogUtils.INSTANCE.d("onRequest", JsonUtil.toJsonString(baseRequest));
    }

    /**
     * An error code of -3 forwards the stored request to RouteManager; any other code shows the
     * response's error text.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (-3 == baseResponse.errorCode) {
            RouteManager.toArespuncOld(this, req);
        } else {
            showToast(baseResponse.errorStr);
        }
        LogUtils.INSTANCE.d("onResponse", JsonUtil.toJsonString(baseResponse));
    }

    /**
     * The fragment saves and releases its state before the base class is destroyed. The api is
     * detached afterwards, which assumes initView created it.
     */
    @Override
    protected void onDestroy() {
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
        }
        if (fragment != null) {
            fragment.saveSate();
            fragment.release();
        }
        super.onDestroy();
        api.detach();
        if (mPaintsView != null) {
            mPaintsView.release();
        }
        mErrorBookTypeDialog = null;
        delTipsDialog = null;
    }

    /**
     * The request is kept even when the api is missing, so a later -3 response can still forward
     * it.
     */
    @Override
    public void request(SendMessageToXH.Req req) {
        if (api != null) {
            api.request(req);
        }
        this.req = req;
    }

    @Override
    public void updateCwpCount(int count) {
        fakeReviseView.updateHaveSeenCount(count);
    }

    @Override
    public void updateReviseCount(int count) {
        fakeReviseView.updateReviseCount(count);
    }

    /**
     * Position 1 filters to the wrong-answer topics, with the presenter's map values collected
     * into a set to drop duplicates. Position 2 filters to the cwp topics, and any other position
     * passes null. The filter and an open popup's data are refreshed 80 ms later.
     */
    @Override
    public void selectInfo(int position) {
        fakeReviseView.updateMode(position);
        if (presenter != null) {
            Set<String> modeTopicId = null;
            switch (position) {
                case 1:// 错题
                    modeTopicId = new HashSet<>(presenter.getAllWrongIds().values());
                    break;
                case 2:
                    modeTopicId = presenter.getCwpIds();
                    break;
                default:
                    break;
            }

            Set<String> finalModeTopicId = modeTopicId;
            fakeLiftImg.postDelayed(() -> {
                fragment.updateFilterMode(finalModeTopicId);
                if (selectQuestionPopupWindow != null && selectQuestionPopupWindow.isShowing()) {
                    selectQuestionPopupWindow.updateData(presenter.initLiftData(getDataList()));
                }
            }, 80);
        }
    }

    /**
     * Returns the presenter's full data set, or null without a presenter. getDataList returns the
     * fragment's list instead.
     */
    public List<ItemEntity> getAllData() {
        if (presenter != null) {
            return presenter.getDatas();
        } else {
            return null;
        }
    }

    /**
     * The fragment and the draft pad receive the same tool and action, so switching tools applies
     * to both.
     */
    @Override
    public void onDrawTypeChange(int action, DrawType type, Boolean isLayer, float... inputValues) {
        fragment.onDrawTypeChange(action, type, isLayer, inputValues);
        draftView.setDrawType(type);
        draftView.setActionType(action);
    }

    /**
     * Records that the reminder was shown, then replaces any open reminder so only one is visible.
     */
    @Override
    public void showReviseRemindDialog() {
        if (remindReviseDialog != null && remindReviseDialog.isShowing()) {
            remindReviseDialog.dismiss();
            remindReviseDialog = null;
        }
        ConstConfigHelper.asyncPutValue("show_revise_remind_dialog", true);
        remindReviseDialog = RemindReviseDialog.Companion.newInstance(this);
        remindReviseDialog.showDialog();
    }

    @Override
    public void showButton(boolean show) {
        // Posts to the UI thread, so callers on other threads can toggle the AI button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show){
                    tvAi.setVisibility(View.VISIBLE);
                }else {
                    tvAi.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void showDialog() {
        runOnUiThread(() -> CommonUtil.showNoTitlePostiveTipDialog(WorkDetailsActivityV5.this, "AI正在批改中，请稍后查看", R.string.I_got_it, R.color.color_14c49b, true, null));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // a double press of key 718 moves the paints view to its next button
        if (mPaintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN){
            // A first press at t=1000 with time 0 only stores 1000. A second press at 1300 is
            // within 500 ms, so it resets time and moves to the next button. While the toolbar is
            // visible, key-down events of this code are consumed and key-up events go to the base
            // class.
            long currentTime = System.currentTimeMillis();
            if (currentTime - time > 500) {
                time = currentTime;
            } else {
                time = 0;
                mPaintsView.toNextButton();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adding the same listener twice is ignored.
     */
    public void registerTouchListener(OnTouchListener touchListener) {
        if (!touchArrayList.contains(touchListener)) {
            touchArrayList.add(touchListener);
        }
    }

    public void unRegisterTouchListener(OnTouchListener touchListener) {
        touchArrayList.remove(touchListener);
    }

    /**
     * Locks or unlocks dragging of the app bar. The behavior is read from the layout params, so
     * before the first layout the change waits for one global layout pass. That listener removes
     * itself, using the API 16 method name when available, so it runs once.
     */
    private void forbidAppBarScroll(boolean forbid) {
        if (forbid) {
            if (ViewCompat.isLaidOut(mAppbarLayout)) {
                setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {
                mAppbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mAppbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mAppbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(AppBarLayout appBarLayout) {
                                return false;
                            }
                        });
                    }
                });
            }

        } else {
            if (ViewCompat.isLaidOut(mAppbarLayout)) {
                setAppBarDragCallback(null);
            } else {
                mAppbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mAppbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mAppbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        setAppBarDragCallback(null);
                    }
                });
            }
        }
    }

    /**
     * A null behavior is ignored. A null callback removes the drag block.
     */
    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(callback);
        }
    }

    /**
     * Any value other than 1 or 2, including 0, is labelled as all strokes.
     */
    private String getNameByStrokeMode(int model) {
        switch (model) {
            case 1:
                return "老师笔迹";
            case 2:
                return "我的笔迹";
            default:
                return "所有笔迹";
        }
    }

    /**
     * Time of the last unpaired key press, or 0 after a double press.
     */
    private long time = 0;
}
