/*
 * Builds the teacher's correction and revision screen for one question. initView picks a layout
 * from the question system type. Each per-answer builder inflates an item that lays a read-only
 * student handwriting view under a red teacher handwriting view, wires tick/cross marks or a score
 * view, and registers the teacher view in mHWVSparse under the answer index. getQuestion,
 * isGeometryEditable, onStemProofreadImgClick and release read or clear those caches. Mark and
 * score edits go through doCorrectProofreadChanged or change, which update the result entity,
 * build a feature bit mask and report it to the change listener found from mSceneRootParent.
 */
package com.pribelio.widget.question.scene;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.QTHWHelper;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.factor.QTReviseFactor;
import com.xh.questiontype.score.CorrectScoreView;
import com.xh.questiontype.utils.QTCorrectUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.component.base.utils.OnClickHelper;
import com.pribelio.component.base.utils.ScoreConvertUtil;
import com.pribelio.component.base.widget.FontAdjustTextView;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;
import com.pribelio.widget.question.bean.AiParamsBean;
import com.pribelio.widget.question.bean.YzyQtQuestion;
import com.pribelio.widget.question.factory.HWHandWritingViewHelper;
import com.pribelio.widget.question.factory.HandWriteViewFactor;
import com.pribelio.widget.question.factory.ProofreadFactor;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.widget.PhotoAnswerView;
import com.pribelio.widget.question.scene.worker.AsyncStrokeHelper;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pribelio.widget.question.utils.YzyHeightUtils;
import com.pribelio.widget.question.view.ExpandOrCollapseClickAreView;
import com.pribelio.widget.question.view.IReflectLabelListener;
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单题批改与修订
 */
public class CorrectSingleAndReviseScene extends BaseScene {
	/**
	 * When true, addOnlyReviseAreaLayout returns without building a revise area and
	 * getWriteLayoutParentRoot shows the state as UN_NEED_REVISE; the flag is also passed to the
	 * ReviseFactor and ProofreadFactor builders.
	 */
	private final boolean cannotDraw;//是否不能画笔
	/**
	 * Read only in score mode to choose the AI result: 3 uses getAiScoreData, 1 uses
	 * getAiChineseScoreData, any other value hides the AI button.
	 */
	private final int subjectId;
	/**
	 * May be null, and every use checks it; when it is an OnCorrectSingleSceneListener it also
	 * receives the number labels after initView.
	 */
	private final OnSceneListener mOnSceneListener;
	/**
	 * Receives the root returned by the type-specific builder, so the reflect label attaches to
	 * the write layout, or to mSceneRoot when no revise area was built.
	 */
	private final IReflectLabelListener mReflectLabelListener;
	/**
	 * Keys must match indices in getResultDataSparse, because getQuestion writes each view's
	 * strokes back to the entry with the same key.
	 */
	private final SparseArray<HandWritingView> mHWVSparse = new SparseArray<>();//key：索引，value：老师批阅hwv
	private final SparseArray<TextView> mQtNumSparse = new SparseArray<>();//key：索引，value：num
	/**
	 * Created lazily and cleared on each initView; it only holds keyboard-type answers, and
	 * onStemProofreadImgClick ignores any index missing here.
	 */
	private SparseArray<View> mKeyboardViewsSparse;//key：索引，value：键盘view

	/**
	 * @param cannotDraw           是否不能画笔
	 * @param mOnSceneListener     事件回调
	 * @param mReflectLabelListener 标签反射回调
	 */
	public CorrectSingleAndReviseScene(boolean cannotDraw, int subjectId, OnSceneListener mOnSceneListener, IReflectLabelListener mReflectLabelListener) {
		this.subjectId = subjectId;
		this.cannotDraw = cannotDraw;
		this.mOnSceneListener = mOnSceneListener;
		this.mReflectLabelListener = mReflectLabelListener;
	}

	@Override
	protected int layoutId() {
		return R.layout.layout_scene_root;
	}

	@Override
	protected void initView() {
		// Reset before every build so a rebuild from switchScoreStyle cannot leave keyboard items
		// from the previous layout, which onStemProofreadImgClick would otherwise find and redraw.
		if (mKeyboardViewsSparse == null) {
			mKeyboardViewsSparse = new SparseArray<>();
		} else {
			mKeyboardViewsSparse.clear();
		}

		// 听题操作流程
		if (isListeningQuestionType()) {
			// Listening questions return early, so no reflect label is added and
			// onResetChangeTextNumBg is not called for them.
			initListening();
			return;
		}

		ViewGroup reflectLabelRoot = null;
		int questionSystemType = mQuestionContent.getQuestionSystemType();
		// Type mapping: 1 choice, 2 judge, 5 and 6 handwriting with a half-right mark, 3, 4, 21,
		// 22 and 23 handwriting without it, 10 revise area only, 7 and 9 build nothing; any other
		// value throws.
		switch (questionSystemType) {
			case 1:
				reflectLabelRoot = initChoice();
				break;
			case 2:
				reflectLabelRoot = initJudge();
				break;
			case 5:
			case 6:
				// true selects the three-mark item layout and a five-line minimum height; false
				// uses two marks and a two-line minimum.
				reflectLabelRoot = initLayout(true);
				break;
			case 21:
			case 22:
			case 23:
			case 3:
			case 4:
				reflectLabelRoot = initLayout(false);
				break;
			// 只修订
			case 10:
				reflectLabelRoot = addOnlyReviseAreaLayout();
				break;
			case 7:
			// Nothing is built for these types, so reflectLabelRoot stays null and the reflect
			// label step is skipped.
			case 9:
				break;
			default:
				throw new IllegalArgumentException("题目类型有误!请检查题目类型!");
		}

		if (mReflectLabelListener != null) {
			if (reflectLabelRoot != null) {
				mReflectLabelListener.addReflectLabelView(reflectLabelRoot);
			}
		}

		// Runs after every builder has filled mQtNumSparse, so the listener gets all number labels
		// of this build; the instanceof test also rejects null.
		if (mOnSceneListener != null && mOnSceneListener instanceof OnCorrectSingleSceneListener) {
			((OnCorrectSingleSceneListener) mOnSceneListener).onResetChangeTextNumBg(mQuestionContent.getQuestionId(), mQtNumSparse);
		}
	}

	/**
	 * 添加只修订区域布局
	 */
	private ViewGroup addOnlyReviseAreaLayout() {
		// Uses only entry 0 of the result sparse, so one revise area serves the whole question
		// regardless of how many answers it has.
		QTResultEntity qtResultEntity = mCurrentQuestionEntity.getResultDataSparse().get(0);
		String stuReviseData = qtResultEntity.getStuReviseData();
		boolean proofreadError = ProofreadFactor.isProofreadError(ProofreadFactor.getProofreadResult(qtResultEntity));
		// Example: with an empty stuReviseData and a proofread result that is not an error,
		// nothing is built and mSceneRoot comes back to the caller unchanged.
		if (cannotDraw || (TextUtils.isEmpty(stuReviseData) && !proofreadError)) {
			return mSceneRoot;
		}
		// Adds the revise state item and the write layout to mSceneRoot before the revise item is
		// inflated, so the item ends up inside that write layout.
		ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();
		LinearLayout reviseLayout = (LinearLayout) View.inflate(mContext, R.layout.layout_item_correct_revise_area, null);
		HandWritingBgFrameLayout rootFl = reviseLayout.findViewById(R.id.qt_root_fl);
		HandWritingView stuReviseHwv = reviseLayout.findViewById(R.id.qt_stu_revise_bg_hw);
		HandWritingView tchHandWritingView = reviseLayout.findViewById(R.id.qt_tch_correct_revise_hw);
		reviseLayout.findViewById(R.id.qt_item_question_num_btn).setVisibility(View.GONE);

		LinearLayout addSubtractLayout = reviseLayout.findViewById(R.id.add_subtract_root_ll);
		ImageView subtractBtn = reviseLayout.findViewById(R.id.qt_subtract_btn);
		ImageView addBtn = reviseLayout.findViewById(R.id.qt_add_btn);

		rootFl.setHasLastLine(false);
		// The student revision view only displays strokes; only the red teacher view above it
		// accepts writing.
		stuReviseHwv.closeHandWrite();

		final int sDefTwoLineHeight = ReviseFactor.sDefTwoLineHeight;//两行的高度
		tchHandWritingView.setMinimumHeight(sDefTwoLineHeight);
		QTHWHelper.resetHW(tchHandWritingView, QTConstants.PenColor.RED, QTConstants.PenColor.RED);
		int max = QTHandWriteViewFactor.showStrokesBg(stuReviseHwv, stuReviseData);
		// The student view floor is the larger of the student strokes height and two lines;
		// example: strokes 120 and two-line height 200 give 200.
		max = Math.max(max, sDefTwoLineHeight);

		// getHandWriteViewByStroke gets the saved teacher strokes and that floor; its returned
		// height, passed through YzyHeightUtils.getReallyHeight, sets the first teacher view
		// height.
		int reallyHeight = YzyHeightUtils.getReallyHeight(HWHandWritingViewHelper.getHandWriteViewByStroke(tchHandWritingView, qtResultEntity.getTchCorrect(), max, false));
		QTHandWriteViewFactor.resetHandWritingHeight(tchHandWritingView, reallyHeight);

		final int he = max;
		// The post runs after the first layout pass, when measured heights exist; the teacher view
		// is resized to the larger of the frame and view heights only if both are positive and the
		// trimmed result is positive.
		rootFl.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				tchHandWritingView.post(() -> {
					int h1 = rootFl.getMeasuredHeight();
					int h2 = tchHandWritingView.getmHeight();
					int aaToHeight = Math.max(h1, h2);//实际的高度
					if (h1 > 0 && h2 > 0) {
						int reallyHeight = YzyHeightUtils.getReallyHeight(aaToHeight);
						if (reallyHeight > 0) {
							QTHandWriteViewFactor.resetHandWritingHeight(tchHandWritingView, reallyHeight);
						}
					}
				});
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});

		// Only choice questions (via initChoice) and type 10 reach this method, so the 1026 branch
		// serves choice questions.
		if (mQuestionContent.getQuestionSystemType() == 10) {
			QTHandWriteViewFactor.addHWChangedAndGeometryListener(tchHandWritingView, qtResultEntity, 1032);
		} else {
			QTHandWriteViewFactor.addHWChangedAndGeometryListener(tchHandWritingView, qtResultEntity, 1026);
		}

		addSubtractLayout.setVisibility(View.VISIBLE);
		// Shrinks by one five-line step but never below a floor: heights[1] of the current strokes
		// when positive, otherwise -1, then raised to he. Example: heights[1] 0 and he 200 give a
		// floor of 200.
		subtractBtn.setOnClickListener(v -> {
			int[] heights = HandWritingViewHelper.getHeights(tchHandWritingView.getStrokes());

			int newHeight = -1;
			int aaToHeight = heights[1];
			if (aaToHeight > 0) {
				newHeight = aaToHeight;
			}
			HandWriteViewFactor.subtractWriteAreaByMinHeight(tchHandWritingView, ReviseFactor.sDefScienceHeight_5Line, Math.max(newHeight, he));
		});

		addBtn.setOnClickListener(v -> {
			// Each press grows the teacher area by one five-line height, with no upper limit
			// applied here.
			HandWriteViewFactor.addWriteArea(tchHandWritingView, ReviseFactor.sDefScienceHeight_5Line);
		});

		if (null != writeLayoutParentRoot) {
			writeLayoutParentRoot.addView(reviseLayout);
		}
		// Registered under the entity's own index, so getQuestion writes the strokes back into
		// this same entity.
		mHWVSparse.put(qtResultEntity.getIndex(), tchHandWritingView);

		// On detach, for example when switchScoreStyle removes all views, the teacher strokes are
		// stored into the entity so the next build can restore them from getTchCorrect.
		tchHandWritingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				qtResultEntity.setTchCorrect(tchHandWritingView.getStrokes());
			}
		});

		return writeLayoutParentRoot;
	}

	/**
	 * 初始化作答区
	 */
	private ViewGroup getWriteLayoutParentRoot() {
		boolean expand = mQuestion.isExpand();
		// The stored revise state is converted once; when cannotDraw is set, UN_NEED_REVISE is
		// shown instead, while the last flag still reflects the real stored state.
		ReviseItemStateEnum currentState = ReviseItemStateEnum.Companion.valuesOf(mQuestion.getReviseItemState());

		ExpandOrCollapseClickAreView ecv = addReviseStateItemLayout(false, false, expand, cannotDraw ? ReviseItemStateEnum.UN_NEED_REVISE : currentState, true, false, currentState == ReviseItemStateEnum.UN_NEED_REVISE, mOnSceneListener);

		LinearLayout writeLayout = (LinearLayout) View.inflate(mContext, R.layout.layout_write_parent_root, null);
		// The new expand state is kept on mQuestion, so a rebuild reads it back through isExpand,
		// and the listener is told about the change.
		ecv.setOnExpandStateChangedListener(writeLayout, expand1 -> {
			mQuestion.setExpand(expand1);
			if (mOnSceneListener != null) {
				mOnSceneListener.onExpandOrCollapseStateChanged(mQuestionContent.getQuestionId(), expand1);
			}
		});

		// The write layout follows the state item in mSceneRoot; every per-answer builder adds its
		// items to this layout.
		mSceneRoot.addView(writeLayout);

		return writeLayout;
	}

	private void initAddLine1dp(ViewGroup writeLayoutParentRoot) {
		// Inflates a one-dp divider directly into the given parent.
		View.inflate(mContext, R.layout.item_line_1dp, writeLayoutParentRoot);
	}

	/**
	 * 初始化选择
	 */
	private ViewGroup initChoice() {
		// The result choice buttons come from entry 0 and go straight into mSceneRoot, above any
		// revise area added next; the returned root is mSceneRoot when no revise area is built.
		QTReviseFactor.initAddResultChoiceBtn(mContext, mSceneRoot, mQuestionContent.getAnswerFileList(), mCurrentQuestionEntity.getResultDataSparse().get(0), mQTQuestion.isShowAnswer());
		ViewGroup writeLayoutParentRoot = addOnlyReviseAreaLayout();

		return writeLayoutParentRoot;
	}

	/**
	 * 初始化判断题
	 */
	private ViewGroup initJudge() {
		ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();
		// ReviseFactor builds the judge answer list and fills mHWVSparse and mQtNumSparse itself,
		// so getQuestion also covers judge answers.
		ReviseFactor.initAddResultAnswerList(mContext, writeLayoutParentRoot, mQTQuestion, mHWVSparse, mQtNumSparse, true, cannotDraw, null);
		return writeLayoutParentRoot;
	}

	/**
	 * 初始化手写板 通用
	 */
	private ViewGroup initLayout(boolean hasHalfRight) {
		ViewGroup writeLayoutParentRoot = getWriteLayoutParentRoot();

		List<QTQuestionAnswer> answerFileList = mQuestionContent.getAnswerFileList();

		// With no answers, the empty write layout is still returned and used as the reflect label
		// root.
		if (QTUtils.isListEmpty(answerFileList)) {
			return writeLayoutParentRoot;
		}
		for (int i = 0; i < answerFileList.size(); i++) {
			QTQuestionAnswer qtQuestionResult = answerFileList.get(i);
			// Input type 3 gets a handwriting item; 2, 5 and 6 get a keyboard item; any other
			// input type is skipped without a view.
			switch (qtQuestionResult.getInputType()) {
				//手写输入
				case 3:
					initHandWritingView(qtQuestionResult.getIndex(), hasHalfRight, writeLayoutParentRoot);
					break;
				// Type 2 falls through to the keyboard case on purpose and shares its layout.
				case 2:
				//虚拟键盘
				case 5:
				case 6:
					// The divider is added only when the first answer is keyboard-type; a keyboard
					// answer after a handwriting one gets none.
					if (0 == i) {
						initAddLine1dp(writeLayoutParentRoot);
					}
					initKeyboardView(qtQuestionResult.getIndex(), writeLayoutParentRoot);
					break;
			}
		}// for: 小问个数

		return writeLayoutParentRoot;
	}

	/**
	 * 初始化虚拟键盘批改布局 可点击
	 */
	private void initKeyboardView(final int index, ViewGroup writeLayoutParentRoot) {
		//虚拟键盘--整个选项布局变化点击事件
		QTProofreadFactor.IQTProofreadListener listener = (proofreadResult, currentQuestionEntity) -> {
			doCorrectProofreadChanged(proofreadResult, currentQuestionEntity);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("index", currentQuestionEntity.getIndex());
				jsonObject.put("imgType", 1);
				jsonObject.put("proofreadResult", proofreadResult);//1 对勾，2 错号 半对 3
				if (null != mStemView) {
					mStemView.load(jsonObject.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		};
		// The item view is cached by index so onStemProofreadImgClick can redraw its marks when
		// the mark is changed from the stem instead.
		View keyboardView = ProofreadFactor.initAddKeyboardProofreadLayout(mContext, writeLayoutParentRoot, index, mQTQuestion, true, mHWVSparse, mQtNumSparse, cannotDraw, listener);
		//把每个小问的键盘view缓存
		mKeyboardViewsSparse.put(index, keyboardView);
	}

	/**
	 * 初始化手写板
	 */
	private void initHandWritingView(final int index, boolean hasHalfRight, ViewGroup writeLayoutParentRoot) {
		// The entity is looked up by the answer's own index; when none exists, no item is built
		// and nothing is registered for that answer.
		final QTResultEntity qtQuestionEntity = mCurrentQuestionEntity.getResultDataSparse().get(index);
		HandWritingView hwv = null;//老师批阅手写版
		final int fiveLineHeight = ReviseFactor.sDefScienceHeight_5Line;//5线格的高度
		// The minimum is five lines with a half-right mark and two lines without it; score mode
		// keeps this minimum but uses its own item layout.
		int minHeight = hasHalfRight ? fiveLineHeight : ReviseFactor.sDefTwoLineHeight;
		if (qtQuestionEntity != null) {

			//分数批改模式
			if (mQTQuestion.isScoreStyle()) {
				hwv = initCorrectHWVScore(writeLayoutParentRoot, mCurrentQuestionEntity, hasHalfRight, index, minHeight, fiveLineHeight);
			} else {
				if (hasHalfRight) {
					hwv = initCorrectHWVWithHalfRight(writeLayoutParentRoot, mCurrentQuestionEntity, index, minHeight, fiveLineHeight);
				} else {
					hwv = initCorrectHWVWithoutHalfRight(writeLayoutParentRoot, mCurrentQuestionEntity, index, minHeight, fiveLineHeight);
				}
			}

			// The detach listener below saves the teacher strokes into the entity so they survive
			// the item being removed.
			mHWVSparse.put(index, hwv);

			HandWritingView finalHWV = hwv;
			hwv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					qtQuestionEntity.setTchCorrect(finalHWV.getStrokes());
				}
			});
		}
	}

	private void initListening() {
		listeningOperation(mSceneRoot);
	}

	@Override
	public boolean isGeometryEditable() {
		// True as soon as any registered teacher view reports an editable geometry; otherwise the
		// base class decides.
		for (int i = 0; i < mHWVSparse.size(); i++) {
			if (mHWVSparse.get(mHWVSparse.keyAt(i)).isGeometryEditable()) {
				return true;
			}
		}

		return super.isGeometryEditable();
	}

	@Override
	public QTQuestion getQuestion() {
		// Copies the live strokes of every registered view into the matching entity before the
		// base class returns the question, so callers see strokes that no detach has saved yet.
		for (int i = 0; i < mHWVSparse.size(); i++) {
			String strokes = mHWVSparse.get(mHWVSparse.keyAt(i)).getStrokes();
			mCurrentQuestionEntity.getResultDataSparse().get(mHWVSparse.keyAt(i)).setTchCorrect(strokes);
		}
		return super.getQuestion();
	}

	/**
	 * 分数批改模式
	 */
	private HandWritingView initCorrectHWVScore(ViewGroup writeLayoutParentRoot, QTQuestionEntity questionEntity, boolean hasHalfRight, final int index, int minHeight, int remindHeight) {
		// Reads the answer and the entity by the same index, from getQuestionContent_2 and
		// getResultDataSparse, so the two lists must line up.
		final QTQuestionContent childC = questionEntity.getQuestionContent_2();
		final QTQuestionAnswer childA = childC.getAnswerFileList().get(index);
		final QTResultEntity qtQuestionEntity = questionEntity.getResultDataSparse().get(index);

		View listItemLayout = View.inflate(mContext, R.layout.item_single_correct_score, null);
		HandWritingBgFrameLayout rootFl = listItemLayout.findViewById(R.id.answer_fl);
		HandWritingView stuReplyHWV = listItemLayout.findViewById(R.id.qt_stu_reply_bg_hw);
		final HandWritingView correctHWV = listItemLayout.findViewById(R.id.qt_hand_writing_hwv);
		LinearLayout llCsvRoot = listItemLayout.findViewById(R.id.llCsvRoot);
		CorrectScoreView csv = listItemLayout.findViewById(R.id.qt_csv);

		final FontAdjustTextView aiBtn = listItemLayout.findViewById(R.id.tv_ai);

		TextView qt_num_rb = listItemLayout.findViewById(R.id.qt_num_rb);

		LinearLayout add_subtract_root_ll = listItemLayout.findViewById(R.id.add_subtract_root_ll);
		ImageView qt_subtract_btn = listItemLayout.findViewById(R.id.qt_subtract_btn);
		ImageView qt_add_btn = listItemLayout.findViewById(R.id.qt_add_btn);

		rootFl.setHasLastLine(false);
		stuReplyHWV.closeHandWrite();
		// The label shows the index plus one, for example index 0 shows "1", and is cached for
		// onResetChangeTextNumBg.
		qt_num_rb.setText(String.valueOf(index + 1));
		mQtNumSparse.put(index, qt_num_rb);
		ReviseFactor.setRepeatReviseNumStyle(qt_num_rb, qtQuestionEntity.isRepeatRevise() || qtQuestionEntity.isTchRepeatRevise());

		//批改对勾与文字顶对齐
		QTCorrectUtils.updateCorrectLayoutGravity(llCsvRoot);
		// Keeps the minimum at five lines with a half-right mark and two lines otherwise, even if
		// a smaller value was passed in.
		minHeight = Math.max(minHeight, hasHalfRight ? ReviseFactor.sDefScienceHeight_5Line : ReviseFactor.sDefTwoLineHeight);

		ImageView qt_drawing_img = listItemLayout.findViewById(R.id.qt_drawing_img);
		PhotoAnswerView photoRoot = listItemLayout.findViewById(R.id.phPhotoRoot);

		AiScoreMarkDrawHelper.DrawData aiDrawData = null;
		// The AI button is set up only when the question is a YzyQtQuestion with a provider and
		// the entity is a YzyResultEntity; aiDrawData stays null in every other case.
		if (mQTQuestion instanceof YzyQtQuestion) {
			YzyQtQuestion mQTQuestion = (YzyQtQuestion) this.mQTQuestion;
			YzyQtQuestionExtraProvider provider = mQTQuestion.getYzyQtQuestionExtraProvider();
			if (null != provider) {
				YzyQtQuestionExtraProvider.AiScoreBean aiScoreData = provider.getAiScoreData(mQTQuestion.getStudentWorkId(), childC.getQuestionId(), index);
				YzyQtQuestionExtraProvider.AiChineseScoreBean chineseScoreData = provider.getAiChineseScoreData(mQTQuestion.getStudentWorkId(), childC.getQuestionId(), index);
				if (qtQuestionEntity instanceof YzyResultEntity) {
					// Subject 3 uses the general AI score data and subject 1 the Chinese score
					// data; a fast second tap is ignored, and a tap opens the provider's detail
					// page for this student, question and answer.
					if (3 == subjectId && null != aiScoreData) {
						aiDrawData = null != aiScoreData ? aiScoreData.getDrawData() : null;
						aiBtn.setVisibility(View.VISIBLE);
						aiBtn.setOnClickListener(v -> {
							if(OnClickHelper.isFastDoubleClick()){
								return;
							}

							provider.toAiDetail(new AiParamsBean(mQTQuestion.getStudentWorkId(), childC.getQuestionId(), childA.getIndex(), ((YzyResultEntity) qtQuestionEntity).getUserId(), null, null, null), qtQuestionEntity, subjectId);
						});
					} else if (1 == subjectId && null != chineseScoreData) {
						aiDrawData = null != chineseScoreData ? chineseScoreData.getDrawData() : null;
						aiBtn.setVisibility(View.VISIBLE);
						aiBtn.setOnClickListener(v -> {
							if(OnClickHelper.isFastDoubleClick()){
								return;
							}
							provider.toAiDetail(new AiParamsBean(mQTQuestion.getStudentWorkId(), childC.getQuestionId(), childA.getIndex(), ((YzyResultEntity) qtQuestionEntity).getUserId(), null, null, null), qtQuestionEntity, subjectId);
						});
					} else {
						aiBtn.setVisibility(View.GONE);
					}
				}
			}
		}

		// When photos exist, tapping one passes the position and list to the scene listener, and
		// the minimum height grows to the photos' total height.
		List<QTPhotoResultEntity> photoStuReply = qtQuestionEntity.getPhotoStuReply();
		//是否有照片题的结果
		if (photoStuReply != null && !photoStuReply.isEmpty()) {
			photoRoot.setReviewImage(true);
			//点击放大图片查看
			photoRoot.setMOnReviewImageCallback((dataList, position) -> {
				if (mOnSceneListener != null) {
					mOnSceneListener.onClickReviewImage(position, dataList);
				}
			});
			photoRoot.addPhotoView(getWorkId(), photoStuReply);
			minHeight = Math.max(minHeight, photoRoot.getTotalHeight());
		} else {
			photoRoot.resetPhotoView();
		}


		// Bound even when aiDrawData is null, so the photo view always gets the current AI drawing
		// state.
		photoRoot.bindAiDrawData(aiDrawData);
		correctHWV.setMinimumHeight(minHeight);

		//参考答案配图
		String fileDrawingUrl = childC.getFileDrawingUrl();
		boolean showAnswerImg = qtQuestionEntity.isShowAnswerImg();
		if (!TextUtils.isEmpty(fileDrawingUrl) && showAnswerImg) {
			qt_drawing_img.setVisibility(View.VISIBLE);
			QTDoingFactor.initDrawingImgMaxSize(qt_drawing_img);
			QTAnswerImg qtAnswerImg = QTQuestionUtils.getQTAnswerImg(childC, childA);
			if (qtAnswerImg != null) {
				QTDoingFactor.loadAnswerImg(qt_drawing_img, qtAnswerImg.getAnswerImgUrl(), qtAnswerImg.getAnswerImgWidth(), qtAnswerImg.getAnswerImgHeight(), qtQuestionEntity, v -> mQTQuestion.markDrawingImgLoadFinished());
			}
		} else {
			qt_drawing_img.setVisibility(View.GONE);
		}

		// The key from question id and index identifies this answer's strokes for the async
		// restore, which draws the student strokes, the AI marks and the revision data; the
		// minimum grows to the height it returns.
		String languageKey = AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(childC.getQuestionId(), index);
		//学生答案
		minHeight = Math.max(minHeight, YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokesWithAiDraw(stuReplyHWV, qtQuestionEntity, languageKey, minHeight, aiDrawData, qtQuestionEntity.getStuReviseData()));
		//老师答案
		String strokes = qtQuestionEntity.getTchCorrect();
		correctHWV.restoreToImage(strokes);

		QTHWHelper.resetHW(correctHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);

		// The teacher height is the larger of the minimum and the saved strokes' stroke_height;
		// example: minimum 300 and stroke_height 450 give 450 before trimming.
		Map<String, Integer> widthAndHeight = HandWritingViewHelper.getWidthAndHeight(strokes);
		int aaToHeight = minHeight;
		if (widthAndHeight != null) {
			int aaLegoNoteHeight = widthAndHeight.get("stroke_height");
			aaToHeight = Math.max(minHeight, aaLegoNoteHeight);
		}

		int reallyHeight = YzyHeightUtils.getReallyHeight(aaToHeight);//截除两边空白的高度
		QTHandWriteViewFactor.resetHandWritingHeight(correctHWV, reallyHeight);

		final int downMinHeight = minHeight;
		// After attach and layout, the teacher view is resized to the trimmed larger of the
		// measured frame height and its own height, but only when both heights and the result are
		// positive.
		rootFl.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				correctHWV.post(() -> {
					int h1 = rootFl.getMeasuredHeight();
					int h2 = correctHWV.getmHeight();
					if (h1 > 0 && h2 > 0) {
						int reallyHeight = YzyHeightUtils.getReallyHeight(Math.max(h1, h2));//截除两边空白的高度
						if (reallyHeight > 0) {
							QTHandWriteViewFactor.resetHandWritingHeight(correctHWV, reallyHeight);
						}
					}
				});
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});

		//改变hw监听
		QTHandWriteViewFactor.addHWChangedAndGeometryListener(correctHWV, qtQuestionEntity, 1026);

		// On a score change, the answer's full score is stored as the last topic score on
		// YzyResultEntity, then change applies the new score and mark.
		csv.onBindData(childC.getQuestionSystemType(), childA, qtQuestionEntity, (correctScore, score, proofreadResult) -> {
			if (qtQuestionEntity instanceof YzyResultEntity) {
				((YzyResultEntity) qtQuestionEntity).setLastTopicScore(ScoreConvertUtil.format(childA.getScore()));
			}
			change(true, correctScore, score, proofreadResult, qtQuestionEntity);
		});

		add_subtract_root_ll.setVisibility(View.VISIBLE);
		// Shrinks by remindHeight but not below the larger of the strokes' heights[1] (when
		// positive) and downMinHeight, the minimum fixed before the student strokes were restored.
		qt_subtract_btn.setOnClickListener(v -> {
			int[] heights = HandWritingViewHelper.getHeights(correctHWV.getStrokes());

			int newHeight = -1;
			int aaToHeight1 = heights[1];
			if (aaToHeight1 > 0) {
				newHeight = aaToHeight1;
			}
			HandWriteViewFactor.subtractWriteAreaByMinHeight(correctHWV, remindHeight, Math.max(newHeight, downMinHeight));
		});

		qt_add_btn.setOnClickListener(v -> {
			HandWriteViewFactor.addWriteArea(correctHWV, remindHeight);
		});

		if (writeLayoutParentRoot != null) {
			writeLayoutParentRoot.addView(listItemLayout);
		}

		return correctHWV;
	}

	private void change(final boolean needResetCorrectScore, final String correctScore, final double score, final byte proofreadResult, QTResultEntity qtQuestionEntity) {

		// The scores are compared ignoring case; a null correctScore would throw here.
		boolean correctScoreUnchanged = correctScore.equalsIgnoreCase(qtQuestionEntity.getCorrectScore());

		// Starts with bits 0x10000 and 2; the value 2 alone means nothing to report.
		int feature = 0x10002;

		if (!correctScoreUnchanged) {
			qtQuestionEntity.setCorrectScore(correctScore);
			qtQuestionEntity.setScore(score);
		} else if (!needResetCorrectScore) {
			feature = 2;
		}

		if (!qtQuestionEntity.isShowProofreadRed()) {
			qtQuestionEntity.setShowProofreadRed(true);
			// The first edit on an entity turns its marks red and adds bit 0x20000.
			feature |= 0x20000;//批改变红
		}

		if (proofreadResult != qtQuestionEntity.getProofreadResult()) {
			qtQuestionEntity.setProofreadResult(proofreadResult);
			qtQuestionEntity.setProofreadResultChanged(true);
			feature |= 0x1000;
		}

		QTQuestionView.IQtQuestionChangeListener qt = QTHelper.getQtQuestionChangeListener(mSceneRootParent);
		// Example: needResetCorrectScore true with nothing changed still reports 0x10002;
		// needResetCorrectScore false with nothing changed leaves 2 and sends nothing.
		if (qt != null && feature != 2) {
			qt.onChange(mQTQuestion, feature, qtQuestionEntity);
		}

	}

	/**
	 * 是否是客观题
	 */
	private boolean isObjectiveQuestion() {
		// Types 1, 2, 4 and 10 count as objective; doCorrectProofreadChanged leaves their score
		// untouched when a mark changes.
		int q = mQuestionContent.getQuestionSystemType();
		switch (q) {
			//客观题
			case 1:
			case 2:
			case 4:
			case 10:
				return true;

			default:
				return false;
		}
	}

	/**
	 * 初始化手写板 无半对勾
	 */
	private HandWritingView initCorrectHWVWithoutHalfRight(ViewGroup writeLayoutParentRoot, QTQuestionEntity VQuestionEntity, final int index, int minHeight, final int fiveLineHeight) {
		// Same flow as the score item but with only right and wrong marks (null for half-right)
		// and a two-line floor for the teacher view.
		View listItemLayout = View.inflate(mContext, R.layout.item_single_correct_without_half_right, null);
		HandWritingBgFrameLayout rootFl = listItemLayout.findViewById(R.id.answer_fl);
		HandWritingView stuReplyHWV = listItemLayout.findViewById(R.id.qt_stu_reply_bg_hw);
		final HandWritingView correctHWV = listItemLayout.findViewById(R.id.qt_hand_writing_hwv);
		TextView qt_num_rb = listItemLayout.findViewById(R.id.qt_num_rb);
		LinearLayout qt_teacher_proofread_root_ll = listItemLayout.findViewById(R.id.qt_teacher_proofread_root_ll);
		ImageView proofreadWrongIv = listItemLayout.findViewById(R.id.qt_proofread_wrong_iv);
		ImageView proofreadRightIv = listItemLayout.findViewById(R.id.qt_proofread_right_iv);

		LinearLayout add_subtract_root_ll = listItemLayout.findViewById(R.id.add_subtract_root_ll);
		ImageView qt_subtract_btn = listItemLayout.findViewById(R.id.qt_subtract_btn);
		ImageView qt_add_btn = listItemLayout.findViewById(R.id.qt_add_btn);

		ImageView qt_drawing_img = listItemLayout.findViewById(R.id.qt_drawing_img);
		PhotoAnswerView photoRoot = listItemLayout.findViewById(R.id.phPhotoRoot);

		rootFl.setHasLastLine(false);
		stuReplyHWV.closeHandWrite();


		final QTQuestionContent childC = VQuestionEntity.getQuestionContent_2();
		final QTQuestionAnswer childA = childC.getAnswerFileList().get(index);
		final QTResultEntity qtQuestionEntity = VQuestionEntity.getResultDataSparse().get(index);

		qt_num_rb.setText(String.valueOf(index + 1));
		mQtNumSparse.put(index, qt_num_rb);

		ReviseFactor.setRepeatReviseNumStyle(qt_num_rb, qtQuestionEntity.isRepeatRevise() || qtQuestionEntity.isTchRepeatRevise());
		//老师批阅
		QTProofreadFactor.initTeacherProofreadLayout(proofreadWrongIv, null, proofreadRightIv, qtQuestionEntity);
		//参考答案配图
		String fileDrawingUrl = childC.getFileDrawingUrl();
		boolean showAnswerImg = qtQuestionEntity.isShowAnswerImg();
		if (!TextUtils.isEmpty(fileDrawingUrl) && showAnswerImg) {
			qt_drawing_img.setVisibility(View.VISIBLE);
			QTDoingFactor.initDrawingImgMaxSize(qt_drawing_img);
			QTAnswerImg qtAnswerImg = QTQuestionUtils.getQTAnswerImg(childC, childA);
			if (qtAnswerImg != null) {
				QTDoingFactor.loadAnswerImg(qt_drawing_img, qtAnswerImg.getAnswerImgUrl(), qtAnswerImg.getAnswerImgWidth(), qtAnswerImg.getAnswerImgHeight(), qtQuestionEntity, v -> mQTQuestion.markDrawingImgLoadFinished());
			}
		} else {
			qt_drawing_img.setVisibility(View.GONE);
		}
		// The student area floor is at least two lines, and photos can raise it further.
		int downMinHeight = Math.max(minHeight, ReviseFactor.sDefTwoLineHeight);

		List<QTPhotoResultEntity> photoStuReply = qtQuestionEntity.getPhotoStuReply();
		//是否有照片题的结果
		if (photoStuReply != null && !photoStuReply.isEmpty()) {
			photoRoot.setReviewImage(true);
			//点击放大图片查看
			photoRoot.setMOnReviewImageCallback((dataList, position) -> {
				if (mOnSceneListener != null) {
					mOnSceneListener.onClickReviewImage(position, dataList);
				}
			});
			photoRoot.addPhotoView(getWorkId(), photoStuReply);
			downMinHeight = Math.max(downMinHeight, photoRoot.getTotalHeight());
		} else {
			photoRoot.resetPhotoView();
		}

		String languageKey = AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(childC.getQuestionId(), index);
		//学生答案
		minHeight = Math.max(downMinHeight, YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokes(stuReplyHWV, qtQuestionEntity, languageKey, downMinHeight, qtQuestionEntity.getStuReviseData()));
		correctHWV.setMinimumHeight(ReviseFactor.sDefTwoLineHeight);
		// The teacher strokes are restored against minHeight, which already includes the student
		// strokes height, so the red layer covers the student answer.
		int aaToHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(correctHWV, qtQuestionEntity.getTchCorrect(), minHeight, false);//hwv高度
		QTHWHelper.resetHW(correctHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);

		int reallyHeight = YzyHeightUtils.getReallyHeight(aaToHeight);
		QTHandWriteViewFactor.resetHandWritingHeight(correctHWV, reallyHeight);

		rootFl.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				correctHWV.post(() -> {
					int h1 = rootFl.getMeasuredHeight();
					int h2 = correctHWV.getmHeight();
					int aaToHeight1 = Math.max(h1, h2);//实际的高度
					if (h1 > 0 && h2 > 0) {
						int reallyHeight = YzyHeightUtils.getReallyHeight(aaToHeight1);//截除两边空白的高度
						if (reallyHeight > 0) {
							QTHandWriteViewFactor.resetHandWritingHeight(correctHWV, reallyHeight);
						}
					}
				});
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});

		//改变hw监听
		QTHandWriteViewFactor.addHWChangedAndGeometryListener(correctHWV, qtQuestionEntity, 1026);
		QTCorrectUtils.updateCorrectLayoutGravity(qt_teacher_proofread_root_ll);
		//批改变红 点击事件
		QTProofreadFactor.initProofreadListener(qtQuestionEntity, (proofreadResult, currentQuestionEntity) -> {
			//刷新对号、错号UI
			if (proofreadResult == 1) {
				proofreadWrongIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_gray);
				proofreadRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_red);
			} else if (proofreadResult == 2) {
				proofreadWrongIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_red);
				proofreadRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_gray);
			}

			doCorrectProofreadChanged(proofreadResult, currentQuestionEntity);

		}, proofreadWrongIv, proofreadRightIv);

		add_subtract_root_ll.setVisibility(View.VISIBLE);
		// Captured after the student restore, so shrinking never goes below the student answer
		// height.
		final int finalMinHeight = minHeight;
		qt_subtract_btn.setOnClickListener(v -> {
			int[] heights = HandWritingViewHelper.getHeights(correctHWV.getStrokes());

			int newHeight = -1;
			int aaToHeight1 = heights[1];
			if (aaToHeight1 > 0) {
				newHeight = aaToHeight1;
			}
			// The floor is the strokes' heights[1] when positive, otherwise -1, raised to
			// finalMinHeight; the area shrinks by one five-line step.
			HandWriteViewFactor.subtractWriteAreaByMinHeight(correctHWV, fiveLineHeight, Math.max(newHeight, finalMinHeight));
		});

		qt_add_btn.setOnClickListener(v -> {
			HandWriteViewFactor.addWriteArea(correctHWV, fiveLineHeight);
		});

		writeLayoutParentRoot.addView(listItemLayout);

		return correctHWV;
	}

	/**
	 * 初始化手写板 有半对勾
	 */
	private HandWritingView initCorrectHWVWithHalfRight(ViewGroup writeLayoutParentRoot, QTQuestionEntity VQuestionEntity, final int index, int minHeight, final int fiveLineHeight) {
		// Same flow as the two-mark item but with three marks and a five-line floor, for types 5
		// and 6.
		View listItemLayout = View.inflate(mContext, R.layout.item_single_correct_with_half_right, null);
		HandWritingBgFrameLayout rootFl = listItemLayout.findViewById(R.id.answer_fl);
		HandWritingView stuReplyHWV = listItemLayout.findViewById(R.id.qt_stu_reply_bg_hw);
		final HandWritingView correctHWV = listItemLayout.findViewById(R.id.qt_hand_writing_hwv);

		TextView qt_num_rb = listItemLayout.findViewById(R.id.qt_num_rb);

		LinearLayout qt_teacher_proofread_root_ll = listItemLayout.findViewById(R.id.qt_teacher_proofread_root_ll);
		ImageView proofreadWrongIv = listItemLayout.findViewById(R.id.qt_proofread_wrong_iv);
		ImageView proofreadHalfRightIv = listItemLayout.findViewById(R.id.qt_proofread_half_right_iv);
		ImageView proofreadRightIv = listItemLayout.findViewById(R.id.qt_proofread_right_iv);
		LinearLayout add_subtract_root_ll = listItemLayout.findViewById(R.id.add_subtract_root_ll);
		ImageView qt_subtract_btn = listItemLayout.findViewById(R.id.qt_subtract_btn);
		ImageView qt_add_btn = listItemLayout.findViewById(R.id.qt_add_btn);
		ImageView qt_drawing_img = listItemLayout.findViewById(R.id.qt_drawing_img);
		PhotoAnswerView photoRoot = listItemLayout.findViewById(R.id.phPhotoRoot);

		rootFl.setHasLastLine(false);
		stuReplyHWV.closeHandWrite();


		final QTQuestionContent childC = VQuestionEntity.getQuestionContent_2();
		final QTQuestionAnswer childA = childC.getAnswerFileList().get(index);
		final QTResultEntity qtQuestionEntity = VQuestionEntity.getResultDataSparse().get(index);

		qt_num_rb.setText(String.valueOf(index + 1));
		mQtNumSparse.put(index, qt_num_rb);
		ReviseFactor.setRepeatReviseNumStyle(qt_num_rb, qtQuestionEntity.isRepeatRevise() || qtQuestionEntity.isTchRepeatRevise());

		//老师批阅
		QTProofreadFactor.initTeacherProofreadLayout(proofreadWrongIv, proofreadHalfRightIv, proofreadRightIv, qtQuestionEntity);
		//参考答案配图
		String fileDrawingUrl = childC.getFileDrawingUrl();
		boolean showAnswerImg = qtQuestionEntity.isShowAnswerImg();
		if (!TextUtils.isEmpty(fileDrawingUrl) && showAnswerImg) {
			qt_drawing_img.setVisibility(View.VISIBLE);
			QTDoingFactor.initDrawingImgMaxSize(qt_drawing_img);
			QTAnswerImg qtAnswerImg = QTQuestionUtils.getQTAnswerImg(childC, childA);
			if (qtAnswerImg != null) {
				QTDoingFactor.loadAnswerImg(qt_drawing_img, qtAnswerImg.getAnswerImgUrl(), qtAnswerImg.getAnswerImgWidth(), qtAnswerImg.getAnswerImgHeight(), qtQuestionEntity, v -> mQTQuestion.markDrawingImgLoadFinished());
			}

		} else {
			qt_drawing_img.setVisibility(View.GONE);
		}

		// The student area floor is at least five lines here, and photos can raise it further.
		int downMinHeight = Math.max(minHeight, ReviseFactor.sDefScienceHeight_5Line);

		List<QTPhotoResultEntity> photoStuReply = qtQuestionEntity.getPhotoStuReply();
		//是否有照片题的结果
		if (photoStuReply != null && !photoStuReply.isEmpty()) {
			photoRoot.setReviewImage(true);
			//点击放大图片查看
			photoRoot.setMOnReviewImageCallback((dataList, position) -> {
				if (mOnSceneListener != null) {
					mOnSceneListener.onClickReviewImage(position, dataList);
				}
			});
			photoRoot.addPhotoView(getWorkId(), photoStuReply);
			downMinHeight = Math.max(downMinHeight, photoRoot.getTotalHeight());
		} else {
			photoRoot.resetPhotoView();
		}

		//学生答案
		String languageKey = AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(childC.getQuestionId(), index);
		minHeight = Math.max(downMinHeight, YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokes(stuReplyHWV, qtQuestionEntity, languageKey, downMinHeight, qtQuestionEntity.getStuReviseData()));
		correctHWV.setMinimumHeight(ReviseFactor.sDefScienceHeight_5Line);
		int aaToHeight = HWHandWritingViewHelper.getHandWriteViewByStroke(correctHWV, qtQuestionEntity.getTchCorrect(), minHeight, false);//hwv高度
		QTHWHelper.resetHW(correctHWV, QTConstants.PenColor.RED, QTConstants.PenColor.RED);

		int reallyHeight = YzyHeightUtils.getReallyHeight(aaToHeight);
		QTHandWriteViewFactor.resetHandWritingHeight(correctHWV, reallyHeight);

		rootFl.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				correctHWV.post(() -> {
					int h1 = rootFl.getMeasuredHeight();
					int h2 = correctHWV.getmHeight();
					int aaToHeight12 = Math.max(h1, h2);//实际的高度
					if (h1 > 0 && h2 > 0) {
						int reallyHeight = YzyHeightUtils.getReallyHeight(aaToHeight12);//截除两边空白的高度
						if (reallyHeight > 0) {
							QTHandWriteViewFactor.resetHandWritingHeight(correctHWV, reallyHeight);
						}
					}
				});
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});

		//改变hw监听
		QTHandWriteViewFactor.addHWChangedAndGeometryListener(correctHWV, qtQuestionEntity, 1026);
		QTCorrectUtils.updateCorrectLayoutGravity(qt_teacher_proofread_root_ll);
		//批改变红 点击事件
		QTProofreadFactor.initProofreadListener(qtQuestionEntity, (proofreadResult, currentQuestionEntity) -> {
			//刷新对号、半对、错号UI
			if (proofreadResult == 1) {
				proofreadWrongIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_gray);
				proofreadHalfRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_half_right_gray);
				proofreadRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_red);
			} else if (proofreadResult == 2) {
				proofreadWrongIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_red);
				proofreadHalfRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_half_right_gray);
				proofreadRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_gray);
			}else if (proofreadResult == 3) {
				proofreadWrongIv.setBackgroundResource(R.mipmap.qt_ic_proofread_wrong_gray);
				proofreadHalfRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_half_right_red);
				proofreadRightIv.setBackgroundResource(R.mipmap.qt_ic_proofread_right_gray);
			}

			doCorrectProofreadChanged(proofreadResult, currentQuestionEntity);

		}, proofreadWrongIv, proofreadHalfRightIv, proofreadRightIv);

		add_subtract_root_ll.setVisibility(View.VISIBLE);
		final int finalMinHeight = minHeight;
		qt_subtract_btn.setOnClickListener(v -> {
			int[] heights = HandWritingViewHelper.getHeights(correctHWV.getStrokes());

			int newHeight = -1;
			int aaToHeight1 = heights[1];
			if (aaToHeight1 > 0) {
				newHeight = aaToHeight1;
			}
			// The floor is the strokes' heights[1] when positive, otherwise -1, raised to
			// finalMinHeight; the area shrinks by one five-line step.
			HandWriteViewFactor.subtractWriteAreaByMinHeight(correctHWV, fiveLineHeight, Math.max(newHeight, finalMinHeight));
		});

		qt_add_btn.setOnClickListener(v -> {
			HandWriteViewFactor.addWriteArea(correctHWV, fiveLineHeight);
		});

		writeLayoutParentRoot.addView(listItemLayout);

		return correctHWV;
	}

	@Override
	public void onStemProofreadImgClick(byte proofreadResult, QTResultEntity qtResultEntity) {
		// A mark clicked on the stem only affects keyboard answers; handwriting answers and
		// unknown indices are ignored.
		if (QTUtils.isSparseEmpty(mKeyboardViewsSparse)) {
			return;
		}
		int index = qtResultEntity.getIndex();
		View item = mKeyboardViewsSparse.get(index);
		if (item == null) {
			return;
		}

		// The entity is updated before the icons are redrawn, so initTeacherProofreadLayout reads
		// the new result from it.
		doCorrectProofreadChanged(proofreadResult, qtResultEntity);

		//刷新 item 对号、错号UI
		ImageView subjectWrongIv = item.findViewById(R.id.qt_proofread_wrong_iv);
		ImageView subjectRightIv = item.findViewById(R.id.qt_proofread_right_iv);
		QTProofreadFactor.initTeacherProofreadLayout(subjectWrongIv, null, subjectRightIv, qtResultEntity);
	}

	/**
	 * 批改变红
	 */
	protected void doCorrectProofreadChanged(byte proofreadResult, QTResultEntity qtResultEntity) {

		// Bit 2 alone means no change; the listener is called only if a later step adds a bit.
		int feature = 2;

		//强制改变颜色为红色
		if (!qtResultEntity.isShowProofreadRed()) {
			qtResultEntity.setShowProofreadRed(true);
			feature |= 0x20000;//批改变红
		}

		//对号、半对、错号 点击保存
		if (proofreadResult != qtResultEntity.getProofreadResult()) {

			qtResultEntity.setProofreadResult(proofreadResult);
			qtResultEntity.setProofreadResultChanged(true);//提交数据标记
			feature |= 0x1000;//对号、半对、错号

			// A changed mark sets the score only when the answer for the index is found; otherwise
			// only the mark and the changed flag are stored.
			QTQuestionAnswer answer = getQuestionAnswer(qtResultEntity.getIndex());
			if (answer != null) {

				String score = null;
				double s = -1;
				// Right gives the answer's full score through formatToIntStr; wrong gives "0" and
				// 0; half-right leaves a null string and -1; any other value gives "" and -1.
				switch (proofreadResult) {
					case 1:
						//对号：小问分数跟随变化
						s = answer.getScore();
						score = QTStringUtils.formatToIntStr(s);
						break;
					case 2:
						//错号：小问得0分
						score = "0";
						s = 0;
						break;
					case 3:
						//半对：分数为空
						break;
					default:
						score = "";
						break;
				}// switch

				// The last topic score is the answer's full score and is stored for every type,
				// objective or not.
				if (qtResultEntity instanceof YzyResultEntity) {
					((YzyResultEntity) qtResultEntity).setLastTopicScore(ScoreConvertUtil.format(answer.getScore()));
				}

				//排除客观题
				if (!isObjectiveQuestion()) {
					//对号、半对、错号 影响分数
					qtResultEntity.setScore(s);
					qtResultEntity.setCorrectScore(score);
					// Example for type 5 on a not-yet-red entity changing from 1 to 2: 2 | 0x20000
					// | 0x1000 | 0x10000 gives 0x31002, with score "0".
					feature |= 0x10000;
				}
			}
		}// if: 对号、半对、错号 有变化

		QTQuestionView.IQtQuestionChangeListener qt = QTHelper.getQtQuestionChangeListener(mSceneRootParent);
		if (qt != null && feature != 2) {
			qt.onChange(mQTQuestion, feature, qtResultEntity);
		}
	}


	/**
	 * 刷新布局
	 */
	@Override
	public boolean switchScoreStyle(boolean isScoreStyle) {
		// Removing the views fires the detach listeners of attached teacher views, which store
		// their strokes into the entities; initView then rebuilds from those strokes and from the
		// new style.
		super.switchScoreStyle(isScoreStyle);
		if (mSceneRoot != null) {
			mSceneRoot.removeAllViews();
		}
		initView();
		return true;
	}

	@Override
	public void release() {
		super.release();
		// The caches only hold views; the entities keep whatever strokes were already saved into
		// them.
		mHWVSparse.clear();
		mQtNumSparse.clear();
		// Null when initView never ran, hence the check.
		if (mKeyboardViewsSparse != null) {
			mKeyboardViewsSparse.clear();
		}
	}
}
