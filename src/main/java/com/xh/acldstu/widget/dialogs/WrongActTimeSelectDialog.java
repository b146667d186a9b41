/*
 * Lets the user pick a date range from two wheels of day labels and returns it as start and end
 * milliseconds. The constructor stores the mode: startAndEnd equal to 1 means both dates are
 * chosen, and any other value means only a start date, with the end fixed at today. onCreate fills
 * the label arrays for that mode, then initWheelView attaches the adapters and selects the first
 * items through initStart and initEnd. Wheel changes update the startTime and endTime strings and
 * re-run the order check behind the warning label. submit parses those strings into the start
 * instant and the midnight after the end day before calling the listener.
 */
package com.xh.acldstu.widget.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.utils.TimeUtil;
import com.xh.acldstu.widget.selecttime.ArrayWheelAdapter;
import com.xh.acldstu.widget.selecttime.listener.OnWheelChangedListener;
import com.xh.acldstu.widget.selecttime.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WrongActTimeSelectDialog extends Dialog {
    @BindView(R.id.interval)
    TextView tvIntervalTime;
    @BindView(R.id.tv_startAndEnd)
    TextView tvStartAndEnd;
    @BindView(R.id.wv_startTime)
    WheelView wvStartTime;
    @BindView(R.id.wv_endTime)
    WheelView wvEndTime;
    @BindView(R.id.tv_TitleName)
    TextView tvTitleName;

    /**
     * Holds 1096 day labels, oldest first, filled in onCreate; index 1095 is today. mEndData keeps
     * one slot unless mode 1 replaces it with the same 1096 labels.
     */
    private String[] mYmdData = new String[1096];
    private String[] mEndData = new String[1];
    private OnWheelChangedListener timeChangedListener;
    private Activity activity;
    private String startTime;
    private String endTime;

    /**
     * A value of zero or less means initStart or initEnd picks its own default.
     */
    private long startMs = 0;
    private long endMs = 0;
    private int startAndEnd = 0;

    public WrongActTimeSelectDialog(Context context, int startAndEnd) {
        super(context, R.style.type_dialog);
        AppMethodBeat.i(6629);

        // Both wheels index into mYmdData. The end wheel only gets this listener in mode 1, where
        // mEndData holds the same strings built from the same clock reading, so the index maps to
        // the same day.
        timeChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                AppMethodBeat.i(6621);
                switch (wheel.getId()) {
                    case R.id.wv_startTime:
                        String value = mYmdData[newValue];
                        startTime = value;
                        System.out.println("value = " + value);
                        seleteTextStatus();
                        break;
                    case R.id.wv_endTime:
                        String value2 = mYmdData[newValue];
                        endTime = value2;
                        System.out.println("value2 = " + value2);
                        seleteTextStatus();
                        break;
                }
                AppMethodBeat.o(6621);
            }
        };
        // The cast throws ClassCastException unless the context is an Activity.
        activity = (Activity) context;
        this.startAndEnd = 0;
        this.startAndEnd = startAndEnd;
        AppMethodBeat.o(6629);
    }

    /**
     * Before onCreate the wheels are unbound (null), so the values are only stored and later
     * applied by initWheelView. After that, they reselect the wheels at once.
     */
    public void setStartAndEnd(long start, long end) {
        AppMethodBeat.i(6632);
        this.startMs = start;
        this.endMs = end;
        if (null != wvStartTime) {
            initStart();
            initEnd();
        }
        AppMethodBeat.o(6632);
    }

    private void initStart() {
        AppMethodBeat.i(6634);
        List<String> dateData = Arrays.asList(mYmdData);
        // With no start given, the default is the same day one month before now.
        if (0 >= startMs) {
            Date date = new Date(System.currentTimeMillis());
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            ca.add(Calendar.MONTH, -1);
            long millis = ca.getTime().getTime();
            startMs = millis;
        }
        String data = TimeUtil.getYMDTimeMain(startMs);
        int index = dateData.indexOf(data);
        // indexOf gives -1 when the day is outside the 1096-day window, for example a start four
        // years back or in the future. The selection then falls back to one month ago.
        if (index < 0) {
            Date date = new Date(System.currentTimeMillis());
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            ca.add(Calendar.MONTH, -1);
            long millis = ca.getTime().getTime();
            startMs = millis;

            data = TimeUtil.getYMDTimeMain(startMs);
            index = dateData.indexOf(data);
        }
        startTime = data;
        wvStartTime.setCurrentItem(index);
        AppMethodBeat.o(6634);
    }

    private void initEnd() {
        AppMethodBeat.i(6635);
        if (0 >= endMs) {
            endMs = System.currentTimeMillis();
        }
        List<String> endData = Arrays.asList(mEndData);
        String datex = TimeUtil.getYMDTimeMain(endMs);
        int index2 = endData.indexOf(datex);
        // An end day that is not in mEndData falls back to today, which is the last entry in mode
        // 1.
        if (index2 < 0) {
            endMs = System.currentTimeMillis();
            datex = TimeUtil.getYMDTimeMain(endMs);
            index2 = endData.indexOf(datex);
        }
        endTime = datex;
        wvEndTime.setCurrentItem(index2);
        AppMethodBeat.o(6635);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(6637);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_time_wrong);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Mode 1 offers both dates; any other value shows the semester wording with a fixed end.
        if (startAndEnd == 1) {
            initStartAndEndData(); //初始化日期
            tvStartAndEnd.setText("请设置开始日期和结束日期");
            tvTitleName.setText("指定时间段的作业");
        } else {
            tvStartAndEnd.setText("请设置学期开始日期");
            tvTitleName.setText("本学期的作业");
            initData();
        }
        initWheelView();
        AppMethodBeat.o(6637);
    }


    /**
     * 设置开始和结束时间
     */
    private void initStartAndEndData() {

        AppMethodBeat.i(6643);
        // 24*60*60*1000 = 86,400,000 ms. Entry i is now minus (1095 - i) days, so i = 0 is 1095
        // days ago and i = 1095 is today.
        long oneDay = 1 * 24 * 60 * 60 * 1000;
        long cureentTiem = System.currentTimeMillis();
        for (int i = 0; i < mYmdData.length; i++) {
            mYmdData[i] = TimeUtil.getYMDTimeMain((cureentTiem - oneDay * ((mYmdData.length - 1) - i)));
        }

        // Rebuilt with the same length and formula, so the end labels line up index for index with
        // mYmdData.
        mEndData = new String[1096];
        for (int i = 0; i < mEndData.length; i++) {
            mEndData[i] = TimeUtil.getYMDTimeMain((cureentTiem - oneDay * ((mEndData.length - 1) - i)));
        }
        AppMethodBeat.o(6643);
    }

    /**
     * 设置学期开始时间，结束时间为至今
     */
    private void initData() {
        AppMethodBeat.i(6650);
        long oneDay = 1 * 24 * 60 * 60 * 1000;
        long cureentTiem = System.currentTimeMillis();
        for (int i = 0; i < mYmdData.length; i++) {
            mYmdData[i] = TimeUtil.getYMDTimeMain((cureentTiem - oneDay * ((mYmdData.length - 1) - i)));
        }

        // The single entry shows "至今" (up to now); in this mode endTime is set to today in
        // initWheelView, not taken from this label.
        for (int i = 0; i < mEndData.length; i++) {
            mEndData[i] = "至今";
        }
        AppMethodBeat.o(6650);
    }

    private void initWheelView() {
        AppMethodBeat.i(6654);
        ArrayWheelAdapter adapterStart = new ArrayWheelAdapter(activity, mYmdData);
        wvStartTime.setViewAdapter(adapterStart);
        adapterStart.setTextSize(24);
        adapterStart.setTextColor(getContext().getResources().getColor(R.color.gray_dark));
        wvStartTime.setCyclic(false);
        wvStartTime.addChangingListener(timeChangedListener);
        initStart();

        ArrayWheelAdapter adapterEnd = new ArrayWheelAdapter(activity, mEndData);
        adapterEnd.setTextSize(24);
        adapterEnd.setTextColor(getContext().getResources().getColor(R.color.gray_dark));
        wvEndTime.setViewAdapter(adapterEnd);
        wvEndTime.setCyclic(false);
        // In semester mode the end wheel has no listener and is not selected, and endTime is
        // today's label, so submit covers the range up to the end of today.
        if (startAndEnd == 1) {
            wvEndTime.addChangingListener(timeChangedListener);
            initEnd();
        } else {
            endTime = TimeUtil.getYMDTimeMain(System.currentTimeMillis());
        }
        AppMethodBeat.o(6654);
    }


    private void seleteTextStatus() {
        AppMethodBeat.i(6657);
        boolean b = isMilliscondError();
        if (b) {
            // Shows the interval warning in red when the start is after the end.
            tvIntervalTime.setTextColor(Color.parseColor("#f23d3d"));
            tvIntervalTime.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the warning's space in the layout, so the wheels do
            // not shift when it toggles.
            tvIntervalTime.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(6657);
    }

    /**
     * 时间有误的判断
     */
    private boolean isMilliscondError() {
        AppMethodBeat.i(6662);
        boolean flag = false;
        // Until both strings are set, no error is reported.
        if (startTime == null || endTime == null) {
            AppMethodBeat.o(6662);
            return flag;
        }
        // The labels must parse with this pattern; a ParseException leaves flag false, so the
        // warning stays hidden.
        String date = "yyyy年MM月dd日";
        SimpleDateFormat format = new SimpleDateFormat(date);
        try {
            Date startDate = format.parse(startTime);
            Date endDate = format.parse(endTime);

            // Equal days leave flag false, so choosing the same start and end day is allowed.
            if (startDate.getTime() > endDate.getTime()) {
                flag = true;
            } else if (startDate.getTime() < endDate.getTime()) {
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(6662);
        return flag;
    }


    /**
     * Dismisses, then reports cancel with an empty string, if a listener is set.
     */
    @OnClick(R.id.back)
    public void back() {
        AppMethodBeat.i(6666);
        dismiss();
        if (onTimeDialogClickListener != null) {
            onTimeDialogClickListener.cancel("");
        }
        AppMethodBeat.o(6666);
    }

    @OnClick(R.id.submit)
    public void submit() {
        AppMethodBeat.i(6675);
        // The same order check as the warning label blocks submitting a start after the end, and
        // the dialog stays open.
        if (isMilliscondError()) {
            ToastHelper.showShort("开始时间不能大于结束时间");
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            try {
                Date startDate = format.parse(startTime);
                Date endDate = format.parse(endTime);
                Date endDay = new Date(endDate.getTime());
                //指定日期次日的0点0分0秒
                Calendar ca = Calendar.getInstance();
                ca.setTime(endDay);
                ca.set(Calendar.HOUR_OF_DAY, 0);
                ca.set(Calendar.MINUTE, 0);
                ca.set(Calendar.SECOND, 0);
                ca.set(Calendar.MILLISECOND, 0);
                ca.add(Calendar.DATE,1);
                long millis = ca.getTime().getTime();

                long lastTime = millis;
                onTimeDialogClickListener.sure(startDate.getTime(), lastTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dismiss();
        }
        AppMethodBeat.o(6675);
    }

    private WrongActTimeSelectDialog.OnTimeDialogClickListener onTimeDialogClickListener;

    public void setOnDialogClickListener(WrongActTimeSelectDialog.OnTimeDialogClickListener onTimeDialogClickListener) {
        this.onTimeDialogClickListener = onTimeDialogClickListener;
    }

    /**
     * sure receives the start day's midnight and the midnight after the end day, in milliseconds.
     * cancel is called from back with an empty string.
     */
    public interface OnTimeDialogClickListener {
        void sure(long startMs, long endMs);

        void cancel(Object object);
    }


}
