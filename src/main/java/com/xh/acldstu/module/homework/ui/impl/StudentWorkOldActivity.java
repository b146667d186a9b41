/*
 * Hosts the homework answering screen, showing one page per question in a ViewPager with a shared
 * handwriting draft overlay and a paint tool panel. The presenter is built from the launching
 * intent and loaded in initView, then calls back setAdapterDate, switchPage, setState and the
 * other view methods to fill the screen. When the page changes, the page being left is saved and
 * its listening playback stopped, and a STUDENT_WORK_PAGE_SELECT event is posted that this
 * activity receives itself to refresh the "n/total" counter and reset the tool to the pen. The
 * activity stays registered on EventBus from onCreate to onDestroy, and onResume and onPause start
 * and stop the presenter's timer.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.eventbus.HidKeyboardEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.MessageEventUse;
import com.xh.acldstu.module.homework.adapter.StudentWorkPagerAdapter;
import com.xh.acldstu.module.homework.presenter.impl.StudentWorkOldPresenter;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IStudentWorkOldView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.acldstu.widget.footer.PaintsViewOld;
import com.xh.acldstu.widget.footer.ToolTypeBean;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   作业交互页面的Activity
 */

public  class StudentWorkOldActivity extends BaseActivity implements IStudentWorkOldView, ViewPager.OnPageChangeListener {
    /**
     * Request code passed to the presenter's browseWork; onActivityResult only acts on results
     * that come back with this code.
     */
    public static final int REQUEST_BROWSE_WORK_CODE = 10101;
    private static final String TAG = "StudentWorkOldActivity";

    public static final String KEY_WORK_ID = "KEY_WORK_ID";

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    public static final String KEY_CURRENT_TOPIC_ID = "KEY_CURRENT_TOPIC_ID";

    public static final String KEY_TOPIC_IDS = "KEY_TOPIC_IDS";
    /**
     * 作业状态
     */
    public static final String KEY_WORK_STATE = "KEY_WORK_STATE";
    @BindView(R.id.iv_geometry)
    ImageView ivGeometry;

    @BindView(R.id.iv_paint_line)
    ImageView ivPen;
    @BindView(R.id.iv_paint_eraser)
    ImageView ivEraser;

    @BindView(R.id.tv_undone)
    TextView tvUndone;
    @BindView(R.id.vp_content)
    XhViewPager vpContent;
    @BindView(R.id.paint_tools)
    PaintsViewOld paintTools;
    @BindView(R.id.tv_browse)
    TextView tvBrowse;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(com.xh.acldlib.R.id.iv_back)
    ImageView ivClose;
    @BindView(R.id.fl_draft_root)
    FrameLayout draftLayout;
    @BindView(R.id.draft_handlayout)
    HandFrameLayout handFrameLayout;
    /**
     * Not bound from the layout; created in initDraft and placed inside handFrameLayout.
     */
    HandWritingView handWritingView;
    /**
     * Index of the page that was selected before the current one. onPageSelected saves the
     * fragment at this index, so it must be updated only after that save.
     */
    private int lastPosition = 0;


    /**
     * Stays null until the presenter calls setAdapterDate, which is why the lifecycle helpers
     * check it before use.
     */
    public StudentWorkPagerAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_student_work;
    }

    @Override
    public StudentWorkOldPresenter initPresenter() {
        return new StudentWorkOldPresenter(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onMessageEvent to receive page-select events. It is matched
        // by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Runs before loadData so that handWritingView already exists when the presenter starts
        // calling back into the view.
        initDraft();
        // Keeps one page on each side of the current one alive, so neighbouring fragments keep
        // their state while the student moves between them.
        vpContent.setOffscreenPageLimit(1);
        vpContent.addOnPageChangeListener(this);
        if (presenter != null) {
            ((StudentWorkOldPresenter) presenter).loadData();
        }
    }

    private void initDraft() {
        // Clears any earlier children so that a repeated call does not stack a second handwriting
        // view under the first.
        handFrameLayout.removeAllViews();
        handWritingView = new HandWritingView(this, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight());
        // Geometry events from the handwriting view are sent to the tool panel so it can show the
        // state of the shape being drawn.
        handWritingView.setGeometryViewListener(paintTools);
        handFrameLayout.addView(handWritingView);
        /**
         *  接触事件传递给HandWritingView
         */
        handFrameLayout.setActionDispatchView(handWritingView);
    }

    private String currentTopicId;

    public void showDraft(String topicId) {
        // Remembered so onActivityResult can tell whether the browse screen returned a different
        // question than the one the draft was opened for.
        currentTopicId = topicId;
        // Toggles visibility, so the same method both opens and closes the draft. A closed draft
        // opens, and an open draft closes.
        draftLayout.setVisibility(draftLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // isShown is true only when the draft is now visible, so the soft keyboard is hidden only
        // on opening.
        if (draftLayout.isShown()) {
            CommonUtil.hideInputMethod(this);
        }
        // Strokes are cleared on every toggle, so a draft never carries over between openings or
        // questions.
        handWritingView.clear();
    }

    @OnClick({com.xh.acldlib.R.id.iv_back, R.id.tv_browse, R.id.tv_upload, R.id.iv_next, R.id.iv_prev, R.id.iv_draft_close})
    public void onClick(View view) {
        // Drops a tap that comes right after another, so one press cannot start two navigations or
        // two uploads.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case com.xh.acldlib.R.id.iv_back:
                finish();
                break;
            case R.id.tv_browse:
                // Stops listening playback on the current page before browsing or uploading moves
                // the student away from it.
                closeFragmentAccessoryPlayer();
                EventBus.getDefault().post(new HidKeyboardEvent());
                if (presenter != null) {
                    ((StudentWorkOldPresenter) presenter).browseWork(REQUEST_BROWSE_WORK_CODE);
                }
                break;
            case R.id.tv_upload:
                closeFragmentAccessoryPlayer();
                if (presenter != null) {
                    ((StudentWorkOldPresenter) presenter).upload(vpContent);
                }
                break;
            case R.id.iv_next:
                EventBus.getDefault().post(new HidKeyboardEvent());
                // The keyboard-hide event goes out first, and the move to the next question waits
                // 500 ms. The null check runs inside the runnable because the presenter is read
                // when it fires, not when it is scheduled.
                vpContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            ((StudentWorkOldPresenter) presenter).toNext(vpContent);
                        }
                    }
                }, 500);
                break;
            case R.id.iv_prev:
                EventBus.getDefault().post(new HidKeyboardEvent());
                vpContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            ((StudentWorkOldPresenter) presenter).toPrev(vpContent);
                        }
                    }
                }, 500);
                break;
            case R.id.iv_draft_close:
                // Calls showDraft only for its toggle, which closes the open draft; the null topic
                // id just clears the remembered one.
                showDraft(null);
                break;
        }
    }

    private void closeFragmentAccessoryPlayer() {
        // 关闭听说播放
        if (vpContent != null && adapter != null) {
            // Asks the adapter for the page object at the current index. The cast check makes a
            // null or a different page type do nothing.
            int currentItem = vpContent.getCurrentItem();
            Object item = adapter.instantiateItem(vpContent, currentItem);
            if (item instanceof StudentWorkOldFragment) {
                StudentWorkOldFragment fragment = (StudentWorkOldFragment) item;
                fragment.closeListeningPlayer();
            }
        }
    }

    /**
     * 处理画笔工具的点击事件，转移的事件的时候较多根据MessageEvent.Type 这类事件进行
     */
    private void onClickPaintTools(MessageEvent.Type type) {
        // Only CLICK_PEN is handled; any other type leaves the tools unchanged. It selects the pen
        // icon and deselects the others, sets curve drawing on the draft and on the panel, and
        // broadcasts CLICK_DRAW_TYPE so other subscribers switch to curve too.
        switch (type) {
            case CLICK_PEN://画笔
                ivPen.setSelected(true);
                ivEraser.setSelected(false);
                ivGeometry.setSelected(false);
                if (handWritingView != null) {
                    handWritingView.setToWriting();
                    handWritingView.setDrawType(DrawType.CURVE);
                    /**
                     * 同时需要显示上边的样式
                     */
                    if (paintTools != null) {
                        paintTools.setShuXieMode(DrawType.CURVE);
                    }
                }
                EventBus.getDefault().post(new MessageEventUse(MessageEventUse.Type.CLICK_DRAW_TYPE, DrawType.CURVE));
               break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        CommonUtil.hideInputMethod(this);
        // Looks up lastPosition, not position, because the fragment to save and silence is the one
        // being left. On the first switch from page 0 to 1 this saves page 0.
        Object item = adapter.instantiateItem(vpContent, lastPosition);
        if (item instanceof StudentWorkOldFragment) {
            StudentWorkOldFragment fragment = (StudentWorkOldFragment) item;
            // 保存
            fragment.save(true);
            // 关闭听说播放
            fragment.closeListeningPlayer();
        }
        lastPosition = position;

        // Received by this activity's own onMessageEvent, which updates the counter and resets the
        // pen for the new page.
        EventBus.getDefault().post(
                new MessageEvent(MessageEvent.Type.STUDENT_WORK_PAGE_SELECT, null));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * POSTING delivers on the thread that posted. Posts here come from view callbacks or
     * vpContent.post, so the views are touched on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            case STUDENT_WORK_PAGE_SELECT: //选定 切换完全事件
                int currentItem = vpContent.getCurrentItem();
                Object item = adapter.instantiateItem(vpContent, currentItem);
                if (item instanceof StudentWorkOldFragment) {
                    int num = ((StudentWorkOldFragment) item).getNum();
                    // getNum is zero-based, so the first of five questions shows "1/5". The total
                    // falls back to 0 when there is no presenter.
                    tvNum.setText(String.format(Locale.getDefault(), "%d/%d", (num + 1),
                            (presenter != null ? ((StudentWorkOldPresenter) presenter).getTotalCount() : 0)));
                    // Each page selection resets the drawing tool to the pen, whatever tool was
                    // active on the previous page.
                    onClickPaintTools(MessageEvent.Type.CLICK_PEN);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endTime in onPause, so time is counted only while the screen is in the
        // foreground.
        if (presenter != null) {
            ((StudentWorkOldPresenter) presenter).startTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            ((StudentWorkOldPresenter) presenter).endTime();
        }
        // 保存当前页
        if (vpContent != null && adapter != null) {
            int currentItem = vpContent.getCurrentItem();
            Object item = adapter.instantiateItem(vpContent, currentItem);
            if (item instanceof StudentWorkOldFragment) {
                StudentWorkOldFragment fragment = (StudentWorkOldFragment) item;
                // 保存
                fragment.save(false);
                // 关闭听说播放
                fragment.closeListeningPlayer();
            }
        }
    }

    @Override
    public void setBrowseVisibility(int visibility) {
        tvBrowse.setVisibility(visibility);
    }

    @Override
    public void setPaintToolsVisibility(int visibility) {
        paintTools.setVisibility(visibility);

        // Installs a new tool listener on every call, replacing the one set before.
        paintTools.setOnToolViewLIstener(new PaintsViewOld.OnToolViewLsstener() {
            @Override
            public void itemToolClick(int id, Object obj) {
                switch (id) {

                    case R.id.iv_paint_line://画笔
                    case R.id.iv_paint_linechild://画笔
                        if (handWritingView != null) {
                            handWritingView.setToWriting();
                        }
                        break;
                    case R.id.iv_paint_eraser: //橡皮
                        // While a geometry shape is being edited, the eraser is not applied and
                        // the click is only logged.
                        if (handWritingView.isGeometryEditable()) {
                            LogUtils.INSTANCE.i(TAG, "编辑当中 = ");
                        } else {
                            if (handWritingView != null) {
                                handWritingView.setToRubber();
                                LogUtils.INSTANCE.i(TAG, "橡皮A = ");
                            }
                        }
                        break;

                    case R.id.iv_geometry: //图形
                        if (handWritingView != null) {
                            handWritingView.setToWriting();
                        }

                        break;
                    // An id of -1 carries a tool name in obj, which is matched against the
                    // ToolTypeBean names. Shape and axis tools also set the geometry colour to
                    // #006FFF. The curve and line tools leave the colour as it was.
                    case -1: //代表从paintsView过来的
                        if (obj != null) {
                            String toolName = (String) obj;
                            if (handWritingView != null ) {
                                handWritingView.setToWriting();
                                if (toolName.equals(ToolTypeBean.WRITE.getName())) { // 是手写

                                    handWritingView.setDrawType(DrawType.CURVE);
                                } else if (toolName.equals(ToolTypeBean.LINE.getName())) {
                                    handWritingView.setDrawType(DrawType.LINE);
                                } else if (toolName.equals(ToolTypeBean.HIDDEN_LINE.getName())) { //虚线

                                    handWritingView.setDrawType(DrawType.DASH);
                                } else if (toolName.equals(ToolTypeBean.PHANTOM_LINE.getName())) { //虚虚实线 虚线
                                    handWritingView.setDrawType(DrawType.DASHLINE);
                                } else if (toolName.equals(ToolTypeBean.ARROW.getName())) { //箭头

                                    handWritingView.setDrawType(DrawType.ARROW);
                                } else if (toolName.equals(ToolTypeBean.NUMBER_AXIS.getName())) { // 数轴


                                    handWritingView.setDrawType(DrawType.NUMBER_AXIS);

                                    handWritingView.setGeometryPaintColor(Color.parseColor("#006FFF"));
                                } else if (toolName.equals(ToolTypeBean.COORDINATE_AXIS.getName())) { //坐标轴 几何
                                    handWritingView.setDrawType(DrawType.COORDINATE);

                                    handWritingView.setGeometryPaintColor(Color.parseColor("#006FFF"));
                                } else if (toolName.equals(ToolTypeBean.RECTANGLE.getName())) { //矩形
                                    handWritingView.setDrawType(DrawType.RECTANGLE);

                                    handWritingView.setGeometryPaintColor(Color.parseColor("#006FFF"));
                                } else if (toolName.equals(ToolTypeBean.TRIANGLE.getName())) { //三角形
                                    handWritingView.setDrawType(DrawType.TRIANGLE);

                                    handWritingView.setGeometryPaintColor(Color.parseColor("#006FFF"));
                                } else if (toolName.equals(ToolTypeBean.CIRCLE.getName())) { //圆
                                    handWritingView.setDrawType(DrawType.OVAL);

                                    handWritingView.setGeometryPaintColor(Color.parseColor("#006FFF"));
                                } else if (toolName.equals(ToolTypeBean.TRAPEZOID.getName())) { //梯形
                                    handWritingView.setDrawType(DrawType.TRAPEZIUM);

                                    handWritingView.setGeometryPaintColor(Color.parseColor("#006FFF"));
                                }
                            }
                        }

                        break;
                }

                // After any tool click, a shape still in edit mode is saved. This ends editing
                // before the new tool takes effect.
                if (handWritingView.isGeometryEditable()) { //编辑当中
                    handWritingView.saveGeometryView(); //关闭编辑
                }
            }

            @Override
            public void itemToolClickTwo(DrawType mode) {
                // Sets the given draw mode directly and switches back to writing, skipping the
                // name matching above.
                handWritingView.setToWriting();
                handWritingView.setDrawType(mode);

                LogUtils.INSTANCE.i(TAG, "笔的样式B =");
            }
        });
    }

    @Override
    public void setState(String state) {
        tvState.setText(state);
    }

    @Override
    public void setUpdate(String update) {
        tvUpload.setText(update);
    }

    @Override
    public void setAdapterDate(int bundledPage, List<ResourceBean> tStore, String taskId, String topicId,
                               int imgIndex) {
        // Builds a new adapter on each call and replaces the ViewPager's, which drops the previous
        // pages.
        adapter = new StudentWorkPagerAdapter(getSupportFragmentManager(), tStore, imgIndex, taskId, topicId);
        vpContent.setAdapter(adapter);
    }

    @Override
    public void switchPage(int tabIndex, int imgIndex) {
        // A negative tab index leaves the pager where it is and posts no event.
        if (tabIndex >= 0) {
            vpContent.setCurrentItem(tabIndex);
            boolean switchImgPage = false;
            if (imgIndex >= 0) {
                Object item = adapter.instantiateItem(vpContent, tabIndex);
                if (item instanceof StudentWorkOldFragment) {
                    StudentWorkOldFragment studentWorkFragment = (StudentWorkOldFragment) item;
                    // Asks the page to show a sub-page at imgIndex and reports whether it did. A
                    // negative imgIndex skips this step.
                    switchImgPage = studentWorkFragment.switchPage(imgIndex);
                }
            }
            // When no sub-page switch happened, the page-select event is posted on a later pass of
            // the main loop, after setCurrentItem, so the counter reads the new current item.
            if (!switchImgPage) {
                //延迟执行
                vpContent.post(() -> {
                    EventBus.getDefault().post(
                            new MessageEvent(MessageEvent.Type.STUDENT_WORK_PAGE_SELECT, null));
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception while stopping playback is printed and swallowed, so the unregister and
        // super.onDestroy below still run.
        try {
            if (vpContent != null && adapter != null) {
                int currentItem = vpContent.getCurrentItem();
                Object item = adapter.instantiateItem(vpContent, currentItem);
                if (item instanceof StudentWorkOldFragment) {
                    StudentWorkOldFragment fragment = (StudentWorkOldFragment) item;
                    //关闭听说播放
                    fragment.closeListeningPlayer();
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while the presenter reports work state 1 or 2. In any other
        // state, or with no presenter, normal back handling runs.
        if (presenter != null
                && (((StudentWorkOldPresenter) presenter).getWorkState() == 2
                || ((StudentWorkOldPresenter) presenter).getWorkState() == 1)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home post a keyboard-hide event, but the key is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            EventBus.getDefault().post(new HidKeyboardEvent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_BROWSE_WORK_CODE && data != null) {
            // Read under the literal "KEY_TOPIC_ID", not under the KEY_CURRENT_TOPIC_ID constant.
            String topicId = data.getStringExtra("KEY_TOPIC_ID");

            // The draft is closed only when it is open and the returned question differs from the
            // one it was opened for. The pager then moves to the returned question either way.
            if (!topicId.equals(currentTopicId) && draftLayout.getVisibility() == View.VISIBLE) {

                //关闭草稿
                showDraft(null);
            }

            if (presenter != null) {
                ((StudentWorkOldPresenter) presenter).switchPage(topicId);
            }
        }
    }

    @Override
    public void clearHandWritingView() {
        // Clears the draft strokes without changing whether the draft is shown.
        if (handWritingView != null) {
            handWritingView.clear();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Gives other code access to the tool panel that this activity binds and configures.
     */
    public PaintsViewOld getPaintTools() {
        return paintTools;
    }
}
