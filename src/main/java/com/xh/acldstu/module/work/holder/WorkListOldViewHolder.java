/*
 * Binds one homework or exam item into a list row and routes taps on it. setValue stores the item,
 * wires the row's click listener, then runs a fixed chain of helpers that each reset and fill a
 * group of views: background, title, subject icon or score, postscript, work flags, redo tag,
 * release time, countdown or deadline text, status icon, urge notice and limit icon. Later helpers
 * override earlier ones on shared views, so the order inside setValue matters. A tap passes a
 * version check, then DoExamWorkManager's exam and work handlers, and reaches the click listener
 * only if neither handles it; exam outcomes come back through the inner OnClickExamItemImpl.
 */
package com.xh.acldstu.module.work.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.image.ReviewImageAct;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewHolderOld;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.utils.AnswerStatusDbUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.TimeUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.widget.countdown.CountdownView;
import com.pribelio.component.base.widget.countdown.DynamicConfig;

public class WorkListOldViewHolder extends BaseRecyclerViewHolderOld {

    /**
     * Shows the formatted score in setCorrectSubject; setNewSubject makes it INVISIBLE so the
     * subject image shows instead.
     */
    private TextView tvSubjectIcon;
    /**
     * Subject image, chosen in setNewSubject from a downloaded or not-downloaded variant; hidden
     * when a score is shown.
     */
    private ImageView ivSubjectIcon;
    /**
     * Visible only for non-exam work whose work flag is 2; see showWorkFlag.
     */
    private ImageView ivWorkWrong;
    /**
     * Item name, with the search keyword highlighted; its color also marks whether the content is
     * downloaded.
     */
    private TextView tvWorkTitle;
    /**
     * Shown when getRedo() is 1, but updateWorkStatus hides it again for states 15, 17, 18 and 19
     * because it runs later in setValue.
     */
    private TextView tvRedo;

    /**
     * 错题册主观题
     */
    private TextView tvWorkPaper;
    /**
     * Visible only for exam work; showWorkFlag hides the other two flag views at the same time.
     */
    private ImageView ivExamType;

    /**
     * 催交、打回作业
     */
    private TextView tvNotice;

    /**
     * Container of the countdown; hidden whenever a static time text is shown in tvEndTime
     * instead.
     */
    private LinearLayout llCountdown;
    /**
     * Set INVISIBLE rather than GONE during an ongoing exam so the row keeps its layout.
     */
    private TextView tvStartTimeTips;
    //倒计时
    private CountdownView cvCountdown;
    /**
     * Hidden on every bind in setCountDownTime and never shown in this class.
     */
    private TextView tvCountdown;

    /**
     * Shows static time text: cancelled or deleted markers, overdue deadline, exam time range, or
     * the exam-end suffix next to the countdown.
     */
    private TextView tvEndTime;

    /**
     * Subject name, set by both subject helpers; unknown subjects get the OTHER name.
     */
    private TextView tvSubjectName;

    /**
     * Limit-time marker for non-exam work, set by setLimitStatus.
     */
    private ImageView limitIv;
    /**
     * Shows the exam's time limit in minutes; setValue hides it first and only the exam branches
     * of setCountDownTime show it again.
     */
    private TextView tvExamLimitTime;
    /**
     * 附言
     */
    private TextView tvPostscriptName;
    /**
     * Postscript text; it also carries a trailing image icon when the item has sheet images.
     */
    private TextView tvPostscriptContent;

    /**
     * 发布时间
     */
    private TextView tvReleaseTime;
    /**
     * 作业状态
     */
    private ImageView ivJobStatus;
    /**
     * Used only for state 18, where it shows the emend count in place of the status icon.
     */
    private TextView tvJopStatus;
    /**
     * Divider, hidden only by setSearchStyle.
     */
    private View line;

    /**
     * Item currently bound; onClickWorkItem reads it, so it must be assigned before any click or
     * countdown listener can fire.
     */
    private WorkList mWorkList;

    /**
     * Root of the row; its click listener starts the whole tap flow.
     */
    private LinearLayout llWorkItem;
    /**
     * Visible only for sheet work, set in setWorkType.
     */
    private TextView typeCard;
    /**
     * May be null; every call through it is null-checked.
     */
    private OnWorkListClickListener mClickListener = null;
    /**
     * May be null; only the exam delete callback uses it.
     */
    private OnRemoveItemListener onRemoveItemListener = null;

    /**
     * Highlighted in the title; it must be set through setkeyWord before setValue, because the
     * title is only built during binding.
     */
    private String keyWord;


    /**
     * Stores both listeners; either may be null, as every use is null-checked.
     */
    public WorkListOldViewHolder(View itemView, int itemType, OnWorkListClickListener workListClickListener, OnRemoveItemListener onRemoveItemListener) {
        super(itemView, itemType);
        setClickListener(workListClickListener);
        setOnRemoveItemListener(onRemoveItemListener);
    }

    private void setClickListener(OnWorkListClickListener workListClickListener) {
        this.mClickListener = workListClickListener;
    }

    private void setOnRemoveItemListener(OnRemoveItemListener onRemoveItemListener) {
        this.onRemoveItemListener = onRemoveItemListener;
    }

    /**
     * Looks up every child view once; setValue and all helpers assume this has already run,
     * otherwise the view fields are null.
     */
    @Override
    protected void bindView(View view) {
        llWorkItem = (LinearLayout) CommonUtil.findView(view, R.id.ll_work_item);

        tvSubjectIcon = (TextView) CommonUtil.findView(view, R.id.tvSubjectIcon);
        ivSubjectIcon = (ImageView) CommonUtil.findView(view, R.id.ivSubjectIcon);
        ivWorkWrong = (ImageView) CommonUtil.findView(view, R.id.ivWorkWrong);
        tvWorkTitle = (TextView) CommonUtil.findView(view, R.id.tvWorkTitle);
        //退回重做
        tvRedo = (TextView) CommonUtil.findView(view, R.id.tvRedo);
        //错题册主观题
        tvWorkPaper = (TextView) CommonUtil.findView(view, R.id.tvWorkPaper);
        ivExamType = (ImageView) CommonUtil.findView(view, R.id.ivExamType);
        //催交、打回作业
        tvNotice = (TextView) CommonUtil.findView(view, R.id.tvNotice);
        llCountdown = (LinearLayout) CommonUtil.findView(view, R.id.llCountdown);
        tvStartTimeTips = (TextView) CommonUtil.findView(view, R.id.tvStartTimeTips);
        cvCountdown = (CountdownView) CommonUtil.findView(view, R.id.cvCountdown);
        tvCountdown = (TextView) CommonUtil.findView(view, R.id.tvCountdown);

        tvEndTime = (TextView) CommonUtil.findView(view, R.id.tvEndTime);
        tvSubjectName = (TextView) CommonUtil.findView(view, R.id.tvSubjectName);
        tvExamLimitTime = (TextView) CommonUtil.findView(view, R.id.tvExamLimitTime);
        tvPostscriptName = (TextView) CommonUtil.findView(view, R.id.tvPostscriptName);
        tvPostscriptContent = (TextView) CommonUtil.findView(view, R.id.tvPostscriptContent);

        tvReleaseTime = (TextView) CommonUtil.findView(view, R.id.tvReleaseTime);

        ivJobStatus = (ImageView) CommonUtil.findView(view, R.id.ivJobStatus);
        tvJopStatus = (TextView) CommonUtil.findView(view, R.id.tvJopStatus);
        line = CommonUtil.findView(view, R.id.line);

        typeCard = (TextView) CommonUtil.findView(view, R.id.type_card);
        limitIv = (ImageView) CommonUtil.findView(view, R.id.limitIv);
    }

    /**
     * Casts the untyped data to WorkList; a different type fails with ClassCastException.
     */
    @Override
    public void setValue(int position, Object data) {
        setValue(position, (WorkList) data);
    }

    /**
     * Every helper both sets and clears visibility, text and listeners, so a row reused for
     * another item loses the old item's state. The resets here are placed before the helpers that
     * may override them: release time is made visible and the limit text hidden before
     * setCountDownTime may flip both, and the default status image is set before setWorkStatus
     * replaces it.
     */
    public void setValue(int position, WorkList workList) {
        mWorkList = workList;
        llWorkItem.setOnClickListener((view) -> {
            onClickWorkItem();
        });
        // Sets the row background; setSearchStyle also sets it, so whichever of the two runs last
        // decides the color.
        setTopExamWorkBg(workList);

        setPosition(position); // 1.设置下标

        setWorkTitle(workList); // 2.设置标题

        showSubject(workList); //3.设置科目

        setPostScript(workList); // 4.设置附言和图片

        showWorkFlag(workList);// 6.是否是考试
        //退回作业
        showRedo(workList);
        //布置时间
        tvReleaseTime.setVisibility(View.VISIBLE);
        tvReleaseTime.setText(CommonUtil.convertDate(workList.getCreateTime()));


        tvExamLimitTime.setVisibility(View.GONE);
        ivJobStatus.setImageResource(R.mipmap.ic_homework_do_homework_default);
        setCountDownTime(workList);
        // Runs after setCountDownTime and showRedo on purpose: for states 15, 17 and 19 it hides
        // the countdown container and the redo tag they may have shown.
        setWorkStatus(workList); // 9.设置作业状态
        setNoticeSubmitDing(workList); // 11.设置催交
        //限时标识
        setLimitStatus(workList);
    }

    /**
     * 点击作业列表事件
     */
    private void onClickWorkItem() {
        // Stops at the first step that handles the tap. An unsupported work version only shows an
        // upgrade dialog.
        if (!WorkVersionUtil.Companion.supportWorkVersionOfNewest(mWorkList.getWorkVersion())) {
            LogUtils.INSTANCE.i(WorkListOldViewHolder.class, "当前云作业版本比较低不支持该作业，请更新云作业后再使用!");
            CommonUtil.showPostiveTipDialog(itemView.getContext(), R.string.upgrade_prompt, "当前云作业版本比较低不支持该作业，请更新云作业后再使用!", R.string.I_got_it, R.color.green_light, new BaseCustomDialog.DialogCommonListener() {
            });
            return;
        }

        /*考试相关的东西主流程提取出去，交给DoExamWorkManager处理*/
        //考试作业
        OnClickExamItemImpl onClickExamItem = new OnClickExamItemImpl();
        // A true result means the exam manager took over the tap; nothing else runs.
        if (DoExamWorkManager.Companion.getInstance().onClickExamItem(itemView.getContext(), mWorkList, onClickExamItem)) {
            //不需要往下执行了
            return;
        }
        /*下面按作业流程处理*/
        //普通作业
        if (DoExamWorkManager.Companion.getInstance().onClickWorkItem(itemView.getContext(), mWorkList, onClickExamItem)) {
            //不需要往下执行了
            return;
        }
        // Only when neither manager handled the tap does the listener open the work, and the
        // stored answer status for this item is removed afterwards; with a null listener the
        // status is kept.
        if (mClickListener != null) {
            mClickListener.onClickWork(mWorkList);
            AnswerStatusDbUtils.deleteAnswerBeanStatus(mWorkList);
        }
    }

    /**
     * 特殊作业需要设置作业背景,如考试
     */
    private void setTopExamWorkBg(WorkList workList) {
        int bgColor;
        // Either the item's thisWork() view or the item itself being a top exam is enough for the
        // shaded background.
        if (workList.thisWork().isTopExam() || workList.isTopExam()) {
            bgColor = ContextCompat.getColor(itemView.getContext(),R.color.color_fafafa);
        } else {
            bgColor =  ContextCompat.getColor(itemView.getContext(),R.color.white);
        }
        itemView.setBackgroundColor(bgColor);
    }

    private void setLimitStatus(WorkList workList) {
        // Exams show their limit as text instead, so the icon appears only for non-exam work with
        // a nonzero limit time, e.g. limit 30 on a normal work shows it, limit 30 on an exam does
        // not.
        boolean isLimitStatus = !workList.isExamWork() && workList.getLimitTime() != 0;
        limitIv.setVisibility(isLimitStatus ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置作业类型：
     */
    private void setWorkType(WorkList workList) {
        // Called from setPostScript after the postscript views are set, so it can attach the image
        // marker to the postscript text.
        if (!workList.isSheetWork()) {
            typeCard.setVisibility(View.GONE);
        } else {
            typeCard.setVisibility(View.VISIBLE);
        }
        // The drawable needs explicit bounds from its minimum size, because setCompoundDrawables
        // draws nothing without them; the padding is 6 pixels. With no images the right drawable
        // is cleared so a reused row does not keep the icon.
        if (!Utils.isListEmpty(workList.sheetImgs())) {
            Drawable drawable = XhStuApplication.getXhApplication().getResources().getDrawable(R.mipmap.zuoye_ic_pic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPostscriptContent.setCompoundDrawablePadding(6);
            tvPostscriptContent.setCompoundDrawables(null, null, drawable, null);
        } else {
            tvPostscriptContent.setCompoundDrawables(null, null, null, null);
        }
    }

    private void setWorkTitle(WorkList workList) {
        Context context = mItemView.getContext();
        // A null or empty keyword is passed straight to highlightKeyWord; its handling is up to
        // that helper.
        tvWorkTitle.setText(CommonUtil.highLightKeyWord(workList.getName(), keyWord));
        //作业状态(未下载)
        if (FileManager.getPathByUrl(workList.getContentUrl()) == null && !workList.isSheetWork()) {
            tvWorkTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_999));
        } else {
            tvWorkTitle.setTextColor(ContextCompat.getColor(context, R.color.black_dark));
        }
    }

    /**
     * 5. 是否显示退回作业
     */
    private void showRedo(WorkList workList) {
        // Only the exact value 1 shows the tag; any other value hides it.
        if (workList.getRedo() == 1) {
            tvRedo.setVisibility(View.VISIBLE);
        } else {
            tvRedo.setVisibility(View.GONE);
        }
    }

    /**
     * 6. 设置作业标识(考试、错题册主观题)
     */
    private void showWorkFlag(WorkList workList) {
        // Exam status wins over the work flag: an exam with flag 2 still shows only the exam icon.
        // Each branch sets all three views so exactly one or none is visible.
        if (workList.isExamWork()) {
            ivExamType.setVisibility(View.VISIBLE);
            tvWorkPaper.setVisibility(View.GONE);
            ivWorkWrong.setVisibility(View.GONE);
        } else if (workList.getWorkFlag() == 2) {
            ivWorkWrong.setVisibility(View.VISIBLE);
            tvWorkPaper.setVisibility(View.GONE);
            ivExamType.setVisibility(View.GONE);
        } else if (workList.getWorkFlag() == 3) {
            ivExamType.setVisibility(View.GONE);
            ivWorkWrong.setVisibility(View.GONE);
            tvWorkPaper.setVisibility(View.VISIBLE);
        } else {
            ivExamType.setVisibility(View.GONE);
            ivWorkWrong.setVisibility(View.GONE);
            tvWorkPaper.setVisibility(View.GONE);
        }
    }

    /**
     * 7. 设置科目信息以及图标文字信息
     */
    private void showSubject(WorkList workList) {
        // Schedules below 3, and flag-3 work at any schedule, show the plain subject icon; every
        // other item goes to setCorrectSubject, e.g. schedule 4 with flag 0 shows a score.
        if (workList.getSchedule() < 3) {
            setNewSubject(workList);
        } else {
            if (workList.getWorkFlag() == 3) {
                setNewSubject(workList);
            } else {
                setCorrectSubject(workList);
            }
        }
    }

    /**
     * 8. 设置附言和图片
     */
    private void setPostScript(WorkList workList) {
        // The postscript area appears if there is text or at least one sheet image, so an item
        // with images but no text shows an empty, clickable postscript.
        String postscript = workList.getPostscript();
        if (!TextUtils.isEmpty(postscript) || !Utils.isListEmpty(workList.sheetImgs())) {
            tvPostscriptName.setVisibility(View.VISIBLE);
            tvPostscriptContent.setVisibility(View.VISIBLE);
            tvPostscriptContent.setText(postscript);
            // The name and the content open the same handler, bound to this workList rather than
            // mWorkList.
            tvPostscriptName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPostscript(workList);
                }
            });
            tvPostscriptContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPostscript(workList);
                }
            });
        } else {
            // Listeners are removed and the views made INVISIBLE, not GONE, so the row height
            // stays the same.
            tvPostscriptName.setOnClickListener(null);
            tvPostscriptContent.setOnClickListener(null);
            tvPostscriptName.setVisibility(View.INVISIBLE);
            tvPostscriptContent.setVisibility(View.INVISIBLE);
        }
        setWorkType(workList);
    }


    /**
     * 附言点击事件
     */
    private void onClickPostscript(WorkList workList) {
        // With images, the image viewer opens at index 0 with the name and postscript; otherwise
        // only the postscript text is shown in a dialog.
        if (!Utils.isListEmpty(workList.sheetImgs())) {
            ReviewImageAct.Companion.toReviewImage(itemView.getContext(), 0, workList.sheetImgs(), workList.getName(), workList.getPostscript());
        } else {
            CommonUtil.showPostiveTipDialog(itemView.getContext(), R.string.postscript, workList.getPostscript(), R.string.close, 0, null);
        }
    }

    /**
     * 9. 设置催交
     */
    private void setNoticeSubmitDing(WorkList workList) {
        // Urge type 0 hides the notice; 1 picks the notice_submit text and any other nonzero value
        // picks notice_ding.
        if (workList.getUrgeType() == 0) {
            tvNotice.setVisibility(View.GONE);
        } else {
            final Context conText = mItemView.getContext();
            String notice = workList.getUrgeType() == 1 ? conText.getResources().getString(R.string.notice_submit) : conText.getResources().getString(R.string.notice_ding);
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(notice);
        }
    }

    /**
     * 设置显示阅卷科目
     */
    private void setCorrectSubject(WorkList workList) {
        // Exam work is treated like sheet work here. When such work is at schedule 4, or the
        // student was absent from the exam, no score is shown and the plain subject icon is used
        // instead.
        boolean isSheetWork = workList.isSheetWork() || workList.isExamWork();
        boolean isReadError = workList.getSchedule() == 4;
        boolean isNoReadError = isSheetWork && isReadError;
        boolean isAbsent = workList.isExamAbsent();
        if (!isNoReadError && !isAbsent) {
            ivSubjectIcon.setVisibility(View.GONE);
            //显示分数
            this.tvSubjectIcon.setVisibility(View.VISIBLE);
            // For do-work type 15 at schedule 4 the self score is shown if
            // showScoreWithNoProofread allows it; otherwise setNewSubject hides the score text,
            // though the switch below still sets the name and its background.
            if (workList.getDoWorkType() == 15 && workList.getSchedule() == 4) {
                if (workList.showScoreWithNoProofread()) {
                    String s = CommonUtil.formatScore(workList.getSelfScore(), true, workList.getWorkId());
                    tvSubjectIcon.setText(s);
                } else {
                    setNewSubject(workList);
                }
            } else {
                // formatScore also receives the work id and a true flag; its output is placed on
                // the score view as is.
                String formatScore = CommonUtil.formatScore(workList.getScore(), true, workList.getWorkId());
                tvSubjectIcon.setText(formatScore);
            }
            // Every case sets the subject name and a background behind the score text; unmatched
            // subjects fall to default and use the OTHER name with a default background.
            SubjectEnum workSubjectEnum = SubjectEnum.valueOf(workList.getSubject());
            switch (workSubjectEnum) {
                case CHINESE:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_chinese_language);
                    break;
                case MATHEMATICS:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_math);
                    break;
                case ENGLISH:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_english);
                    break;
                case SCIENCE:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_science);
                    break;
                case HISTORY_SOCIETY:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.icon_history_and_society_white);
                    break;
                case SOCIETY:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_arts_comprohensive);
                    break;
                case PHYSICAL:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_physics);
                    break;
                case CHEMISTRY:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_chemistry);
                    break;
                case BIOLOGICAL:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_biology);
                    break;
                case GEOGRAPHY:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_geography);
                    break;
                case COMMON_TECHNOLOGY:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_general_tech);
                    break;
                case POLITICAL:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_political);
                    break;
                case INFORMATION_TECHNOLOGY:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.drawable.ic_subject_it3);
                    break;
                case HISTORY:
                    tvSubjectName.setText(workSubjectEnum.getName());
                    tvSubjectIcon.setBackgroundResource(R.mipmap.bg_homework_history);
                    break;
                default:
                    tvSubjectName.setText(SubjectEnum.OTHER.getName());
                    tvSubjectIcon.setBackgroundResource(R.drawable.ic_subject_default3);
                    break;
            }
        } else {
            //教师未布置阅卷
            ivSubjectIcon.setVisibility(View.VISIBLE);
            // Switches from score text to image view before setNewSubject, which repeats the same
            // visibility for safety of order.
            tvSubjectIcon.setVisibility(View.GONE);
            setNewSubject(workList);
        }
    }

    /**
     * When the content is downloaded the third argument is used, otherwise the second; callers
     * pass the not-downloaded image first.
     */
    private void setSubjectIconView(boolean isDownHomeWork, int subjectResId, int imgResId) {
        if (isDownHomeWork) {
            ivSubjectIcon.setImageResource(imgResId);
        } else {
            ivSubjectIcon.setImageResource(subjectResId);
        }
    }

    private void setNewSubject(WorkList workList) {
        //默认显示没有阅卷
        ivSubjectIcon.setVisibility(View.VISIBLE);
        tvSubjectIcon.setVisibility(View.INVISIBLE);
        // Uses the same downloaded test as setWorkTitle, so the title color and the icon variant
        // always agree for one item.
        boolean isDownHomeWork = FileManager.getPathByUrl(workList.getContentUrl()) != null || workList.isSheetWork();
        SubjectEnum workSubjectEnum = SubjectEnum.valueOf(workList.getSubject());
        // Same subject mapping as setCorrectSubject, but each case chooses between two image
        // variants instead of setting a background.
        switch (workSubjectEnum) {
            case CHINESE:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_chinese_language_1, R.mipmap.ic_homework_chinese_language);
                break;
            case MATHEMATICS:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_math_1, R.mipmap.ic_homework_math);
                break;
            case ENGLISH:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_english_1, R.mipmap.ic_homework_english);
                break;
            case SCIENCE:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_science_1, R.mipmap.ic_homework_science);
                break;
            case HISTORY_SOCIETY:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.icon_history_and_society_grey, R.mipmap.icon_history_and_society_color);
                break;
            case SOCIETY:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_arts_comprohensive_1, R.mipmap.ic_homework_arts_comprohensive);
                break;
            case PHYSICAL:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_physics_1, R.mipmap.ic_homework_physics);
                break;
            case CHEMISTRY:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_chemistry_1, R.mipmap.ic_homework_chemistry);
                break;
            case BIOLOGICAL:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_biology_1, R.mipmap.ic_homework_biology);
                break;
            case GEOGRAPHY:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_geography_1, R.mipmap.ic_homework_geography);
                break;
            case COMMON_TECHNOLOGY:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_general_tech_1, R.mipmap.ic_homework_general_tech);
                break;
            case POLITICAL:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_political_1, R.mipmap.ic_homework_political);
                break;
            case INFORMATION_TECHNOLOGY:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.drawable.ic_subject_it2, R.drawable.ic_subject_it1);
                break;
            case HISTORY:
                tvSubjectName.setText(workSubjectEnum.getName());
                setSubjectIconView(isDownHomeWork, R.mipmap.ic_homework_history_1, R.mipmap.ic_homework_history);
                break;
            default:
                tvSubjectName.setText(SubjectEnum.OTHER.getName());
                setSubjectIconView(isDownHomeWork, R.drawable.ic_subject_default2, R.drawable.ic_subject_default1);
                break;
        }
    }


    /**
     * 设置倒计时、截止时间或逾期时间
     */
    private void setCountDownTime(WorkList workList) {
        final boolean isExamWork = workList.isExamWork(); // 1.是否是考试
        final boolean isExamination = workList.isExamination(); // 2.是否是考试

        // Cleared first so a listener installed for an earlier item cannot fire for this row; the
        // non-exam path installs none.
        cvCountdown.setOnCountdownEndListener(null);
        // Day, hour, minute and second fields are all enabled on every bind; exams may reformat
        // the timer later through setExamListTimerFormat.
        DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                .setShowDay(true)
                .setShowHour(true)
                .setShowMinute(true)
                .setShowSecond(true)
                .build();
        cvCountdown.dynamicShow(dynamicConfig);
        tvCountdown.setVisibility(View.GONE);
        //已取消的考试
        if (isExamWork && !workList.isExamNormal()) {
            cvCountdown.stop();
            tvStartTimeTips.setVisibility(View.GONE);
            llCountdown.setVisibility(View.GONE);
            int limitTime = workList.getLimitTime();
            tvExamLimitTime.setVisibility(View.VISIBLE);
            String examLimitTime = "限时" + limitTime + "分钟";
            tvExamLimitTime.setText(examLimitTime);
            tvReleaseTime.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.VISIBLE);
            tvEndTime.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.gray_999));
            tvEndTime.setText("已取消");
            return;
        }
        /*考试类做特殊处理*/
        long timeStamp;
        // For exams the countdown target is the end time while the exam is running and the start
        // time before it; other work counts down to its deadline.
        if (isExamWork) {
            int limitTime = workList.getLimitTime();
            tvExamLimitTime.setVisibility(View.VISIBLE);
            String examLimitTime = "限时" + limitTime + "分钟";
            tvExamLimitTime.setText(examLimitTime);
            tvReleaseTime.setVisibility(View.GONE);
            if (isExamination) {
                //考试结束时间
                timeStamp = workList.getEndTime();
                // When the running exam's time is up, the row may submit it or mark it absent, but
                // only if the manager allows auto submit from the list and then allows handing in.
                cvCountdown.setOnCountdownEndListener(view -> {
                    LogManager.Companion.getInstance().write(workList.getStudentWorkId(), "考试上交时间点结束，在作业列表界面要自动上交了");
                    if (!DoExamWorkManager.Companion.getInstance().canAutoSubmitOfWorkList(workList.getStudentWorkId())) {
                        return;
                    }
                    /*考试上交时间结束*/
                    if (DoExamWorkManager.Companion.getInstance().canHandYourExam(workList.getStudentWorkId())) {
                        DoExamWorkManager.Companion.getInstance().autoSubmitOrAbsent(itemView.getContext(), workList);
                    }
                });
            } else {
                //考试开始时间
                timeStamp = workList.getStartTime();
                // When the start countdown ends and the manager allows the exam, the exam is
                // unlocked and the same flow as a tap runs; onClickWorkItem reads mWorkList, which
                // is this item because setValue assigns it before this listener is installed.
                cvCountdown.setOnCountdownEndListener(view -> {
                    LogManager.Companion.getInstance().write(workList.getStudentWorkId(), "考试时间开始了，在作业列表界面要进入答题界面答题了");
                    if (DoExamWorkManager.Companion.getInstance().canDoExamWork(workList.getStudentWorkId())) {
                        /*倒计时结束去允许考试，或者进入考试界面*/
                        DoExamWorkManager.Companion.getInstance().controlExam();
                        onClickWorkItem();
                    }
                });
            }
        } else {
            // Deleted non-exam work shows "已删除" in grey with every time view hidden, and returns
            // before the timestamp logic.
            if (workList.isWorkDelete()) {
                cvCountdown.stop();
                tvStartTimeTips.setVisibility(View.GONE);
                llCountdown.setVisibility(View.GONE);
                tvExamLimitTime.setVisibility(View.GONE);
                tvReleaseTime.setVisibility(View.GONE);
                tvEndTime.setVisibility(View.VISIBLE);
                tvEndTime.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.gray_999));
                tvEndTime.setText("已删除");
                return;
            }
            //作业截止时间
            timeStamp = workList.getUptoTime();
        }

        // A missing target time, zero or negative, hides both the countdown and the end text and
        // stops here.
        if (timeStamp <= 0) {
            cvCountdown.stop();
            llCountdown.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            return;
        }
        tvStartTimeTips.setVisibility(View.VISIBLE);
        tvEndTime.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.gray_999));

        long currentTime = CalTimeUtil.Companion.getCurrentTime();
        // The remaining time is the target minus the current time, e.g. target 5000 and current
        // 2000 give 3000, which starts the timer; 0 or less takes the expired branch.
        long interval = timeStamp - currentTime;
        if (interval > 0) {
            // The timer is stopped before start so a countdown left running by the previous item
            // does not continue.
            cvCountdown.stop();
            if (isExamWork) {
                int color = ContextCompat.getColor(itemView.getContext(), R.color.color_f23d3d);
                DoExamWorkManager.Companion.getInstance().setExamListTimerFormat(interval, cvCountdown, color, null);
            }
            cvCountdown.start(interval);
            tvEndTime.setVisibility(View.GONE);
            llCountdown.setVisibility(View.VISIBLE);
            // During an exam the tip is made INVISIBLE and the red suffix text is shown after the
            // running countdown.
            if(isExamination){
                llCountdown.setVisibility(View.VISIBLE);
                tvStartTimeTips.setVisibility(View.INVISIBLE);
                tvEndTime.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.color_f23d3d));
                tvEndTime.setText("后考试结束");
                tvEndTime.setVisibility(View.VISIBLE);
            }
            // For do-work types 15, 17, 18 and 19 the running countdown is replaced by a grey
            // static time, even though time remains: exams show the start as month.day hour:minute
            // and the end as hour:minute joined by a hyphen, other work shows its deadline.
            switch (workList.getDoWorkType()) {
                case 15:
                case 17:
                case 18:
                case 19:
                    cvCountdown.stop();
                    llCountdown.setVisibility(View.GONE);
                    tvEndTime.setVisibility(View.VISIBLE);
                    tvEndTime.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.gray_999));
                    if (isExamWork) {
                        long startTime = workList.getStartTime();
                        long endTime = workList.getEndTime();
                        String start = TimeUtil.msToString(startTime, "MM.dd HH:mm");
                        String end = TimeUtil.msToString(endTime, "HH:mm");
                        String examTime = start + "-" + end;
                        tvEndTime.setText(examTime);
                    } else {
                        String save = TimeUtil.msToString(workList.getUptoTime(), "MM.dd HH:mm");
                        tvEndTime.setText(save);
                    }
                    break;
                default:
                    break;
            }
        } else {
            cvCountdown.stop();
            llCountdown.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.VISIBLE);
            //1.获取当前作答状态
            final int state = workList.getDoWorkType();
            switch (state) {
                case 0:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    // For exams the overdue text is built from both start and end times, so
                    // targetTime is only used for the non-exam deadline.
                    long targetTime = isExamWork ? workList.getEndTime() : workList.getUptoTime(); // 截止时间,考试是结束时间，作业是uptoTime
                    if (isExamWork) {
                        long startTime = workList.getStartTime();
                        long endTime = workList.getEndTime();
                        String start = TimeUtil.msToString(startTime, "MM.dd HH:mm");
                        String end = TimeUtil.msToString(endTime, "HH:mm");
                        String examTime = start + "-" + end;
                        tvEndTime.setText(String.format("逾期:%s", examTime));
                    } else {
                        String save = TimeUtil.msToString(targetTime, "MM.dd HH:mm");
                        tvEndTime.setText(String.format("逾期:%s", save));
                    }
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    //考试作业
                    if (isExamWork) {
                        long startTime = workList.getStartTime();
                        long endTime = workList.getEndTime();
                        String start = TimeUtil.msToString(startTime, "MM.dd HH:mm");
                        String end = TimeUtil.msToString(endTime, "HH:mm");
                        String examTime = start + "-" + end;
                        tvEndTime.setText(examTime);
                        // Ends the method early; the text is already set and nothing follows the
                        // switch.
                        return;
                    }
                    String save = TimeUtil.msToString(workList.getUptoTime(), "MM.dd HH:mm");
                    tvEndTime.setText(save);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 10. 设置作业状态
     */
    private void setWorkStatus(WorkList workList) {
        /*没有下载并且不是纸质作业的情况*/
        if (FileManager.getPathByUrl(workList.getContentUrl()) == null && !workList.isSheetWork()) {
            // INVISIBLE keeps the status area's space while the not-downloaded icon is shown; the
            // downloaded test matches setWorkTitle.
            tvJopStatus.setVisibility(View.INVISIBLE);
            ivJobStatus.setVisibility(View.VISIBLE);
            ivJobStatus.setImageResource(R.mipmap.ic_homework_did_not_download_default);
        } else {
            //下载了,当前作业状态
            updateWorkStatus(workList);
        }
    }

    /**
     * 更新作业状态
     */
    private void updateWorkStatus(WorkList workList) {
        // A null item shows nothing new, leaving the default status image from setValue.
        if (workList == null) {
            return;
        }
        int state = workList.getDoWorkType();
        // 试卷状态优先于作答状态
        if (workList.getPaperWorkState() != 0) {
            switch (workList.getPaperWorkState()) {
                case 1:
                    state = 10;
                    break;
                case 2:
                    state = 15;
                    break;
                case 3:
                    state = 17;
                    break;
                case 4:
                    state = 19;
                    break;
                default:
                    break;
            }
        }
        switch (state) {
            case 0:
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
                tvJopStatus.setVisibility(View.INVISIBLE);
                ivJobStatus.setVisibility(View.VISIBLE);
                final boolean isExamWork = workList.isExamWork();
                final boolean isExamination = workList.isExamination();
                // For exams, state 13 shows the upload icon; otherwise the lock icon is used
                // unless the exam is running and not over, in which case the do-homework icon is
                // used. Non-exam work always uses the do-homework icon here.
                if (isExamWork) {
                    if (state == 13) {
                        ivJobStatus.setImageResource(R.mipmap.ic_homework_upload_default);
                    } else {
                        boolean isExamOver = workList.isExamOver();
                        if (!isExamination || isExamOver) {
                            ivJobStatus.setImageResource(R.mipmap.ic_lock_nor);
                        } else {
                            ivJobStatus.setImageResource(R.mipmap.ic_homework_do_homework_default);
                        }
                    }
                } else {
                    ivJobStatus.setImageResource(R.mipmap.ic_homework_do_homework_default);
                }
                break;
            case 14:
                tvJopStatus.setVisibility(View.INVISIBLE);
                ivJobStatus.setVisibility(View.VISIBLE);
                ivJobStatus.setImageResource(R.mipmap.ic_homework_upload_default);
                break;
            case 15:
                // Cases 15, 17 and 19 hide the redo tag and the countdown container, overriding
                // what showRedo and setCountDownTime set earlier in setValue.
                tvRedo.setVisibility(View.GONE);
                tvJopStatus.setVisibility(View.INVISIBLE);
                ivJobStatus.setVisibility(View.VISIBLE);
                ivJobStatus.setImageResource(R.mipmap.ic_homework_are_batch_default);
                llCountdown.setVisibility(View.GONE);
                break;
            case 17:
                tvRedo.setVisibility(View.GONE);
                tvJopStatus.setVisibility(View.INVISIBLE);
                ivJobStatus.setVisibility(View.VISIBLE);
                ivJobStatus.setImageResource(R.mipmap.ic_homework_approvedr_default);
                llCountdown.setVisibility(View.GONE);
                break;
            case 18:
                // 显示整改次数
                tvRedo.setVisibility(View.GONE);
                tvJopStatus.setVisibility(View.VISIBLE);
                ivJobStatus.setVisibility(View.INVISIBLE);
                // The emend count is shown as text and the icon made INVISIBLE so the two never
                // overlap.
                tvJopStatus.setText(String.valueOf(workList.getEmendNum()));
                break;
            case 19:
                tvRedo.setVisibility(View.GONE);
                tvJopStatus.setVisibility(View.INVISIBLE);
                ivJobStatus.setVisibility(View.VISIBLE);
                ivJobStatus.setImageResource(R.mipmap.ic_homework_examine_default);
                llCountdown.setVisibility(View.GONE);
                break;
            // States not listed, such as 20, leave the default status image set by setValue.
            default:
                break;
        }
    }

    /**
     * 回调
     */
    public interface OnWorkListClickListener {
        /**
         * Called from onClickWorkItem after both managers decline the tap, and from the exam start
         * callback.
         */
        void onClickWork(WorkList workList);

        /**
         * Called when the exam manager reports an exam as over time.
         */
        void onClickOverTimeExam(WorkList workList);

        void onClickNotice(String practiceId);
    }

    public interface OnRemoveItemListener {
        /**
         * Called when the exam manager reports the exam as deleted; no item is passed, so the
         * receiver must know which row to remove.
         */
        void onRemoveWorkItem();
    }

    /**
     * Takes effect at the next setValue, when the title is rebuilt.
     */
    public void setkeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 搜索结果样式
     */
    public void setSearchStyle() {
        // Hides the divider and forces a white background; setValue's background logic runs again
        // on the next bind and may change it.
        line.setVisibility(View.GONE);
        itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void bindCustomView(View view, int customViewType) {

    }

    /**
     * 考试的处理回调
     */
    private class OnClickExamItemImpl extends DoExamWorkManager.OnExamCallbackImpl {
        /**
         * Forwards each exam manager result to the row's listeners, skipping any listener that is
         * null.
         */
        @Override
        public void onStartExam(WorkList work) {
            if(mClickListener != null){
                mClickListener.onClickWork(work);
            }
        }

        @Override
        public void onDeleteExam(WorkList work) {
            if (onRemoveItemListener != null) {
                onRemoveItemListener.onRemoveWorkItem();
            }
        }

        @Override
        public void onExamOverTime(WorkList work) {
            if (mClickListener != null) {
                mClickListener.onClickOverTimeExam(work);
            }
        }
    }
}
