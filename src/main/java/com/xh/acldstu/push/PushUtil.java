/*
 * Turns incoming push messages into local effects: a message type string picks a handler that
 * parses the JSON body with Gson, updates work state or the red-dot count, and posts EventBus
 * events so open screens can refresh. Exam pushes also raise a system notification. Exam and
 * notice notifications each use one fixed id, which is also the channel id on Android 8 and later.
 * Later notifications of the same kind replace earlier ones, and the clear methods remove them by
 * that id.
 */
package com.xh.acldstu.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.constants.PushMsgTypeEnum;
import com.xh.acldlib.utils.text.TextUtils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.PushExamBean;
import com.xh.acldstu.bean.PushWorkDeleteBean;
import com.xh.acldstu.bean.WorkRedNoticeBean;
import com.xh.acldstu.eventbus.ExamEndEvent;
import com.xh.acldstu.eventbus.RefreshWorkListEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.calendarview.CalendarUtil;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.utils.SubjectUtils;
import com.xh.acldstu.utils.TimeUtil;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class PushUtil {

    private final static int NOTIFY_NOTICE_ID = 540;   //通知通知
    private final static int NOTIFY_ID = 550;          //考试通知
    /**
     * Evaluated once when the class is initialized, so the date in this log name stays the one
     * from that moment for the life of the process.
     */
    private static String LOG_FILE_NAME = "推送数据日志"+ TimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日");

    /**
     * Entry point for a received push. An empty type does nothing. Any recognised type not handled
     * below falls through to a plain work-list refresh.
     */
    static void pushDataProcessing(Context context, String type, String jsonData) {
        Log.v("aaaaaaaaaa", type+"----"+jsonData);
        if (!TextUtils.isEmpty(type)) {
            PushMsgTypeEnum msgTypeEnum = PushMsgTypeEnum.Companion.valueOfPush(type);
            switch (msgTypeEnum) {
                case WORK_RED_NOTICE:
                    parseWorkRedNotice(jsonData);
                    break;
                case WORK_STATISTICS_NOTICE:
                    //刷新作业列表
                    refreshWorkList(null);
                    break;
                case WORK_DELETE:
                case EXAM_DELETE:
                    parseDeleteWork(type, jsonData);
                    break;
                case WORK_EXAM:
                    parseExam(context, jsonData);
                    break;
                case ExamEnd:
                    parseExamEnd(jsonData);
                    break;
                default:
                    refreshWorkList(null);
                    break;
            }
        }
    }

    private static void parseDeleteWork(String type, String jsonData) {
        Log.v("aaaaaaaaaa111", type+"----"+jsonData);
        // Empty JSON skips the whole update, and no refresh is posted either.
        if (!TextUtils.isEmpty(jsonData)) {
            PushWorkDeleteBean workDeleteBean = new Gson().fromJson(jsonData, PushWorkDeleteBean.class);
            if (workDeleteBean != null) {
                String workId = workDeleteBean.getWorkId();
                int state = workDeleteBean.getState();

                // The same handler serves work and exam deletion, so the log tip is chosen by
                // comparing the raw type with the EXAM_DELETE value.
                String tip = PushMsgTypeEnum.EXAM_DELETE.getValue().equals(type) ? "推送删除考试作业数据" : "推送删除作业数据";
                LogUtils.INSTANCE.d(PushUtil.class, tip + "，workId-->" + workId + "，state-->" + state);
                LogManager.Companion.getInstance().write(LOG_FILE_NAME, tip + "，workId-->" + workId + "，state-->" + state);
                // The local database is updated before the refresh event is posted, so a visible
                // list that reloads on the event sees the new state.
                DBUtils.updateWorkStateWorkId(workId, state);

                DoExamWorkManager.Companion.pushDeleteWork(LOG_FILE_NAME, type, workId, state);


                // Passes the affected workId, unlike the other handlers, which pass null.
                refreshWorkList(workId);
            }
        }
    }

    private static void parseExam(Context context, String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            PushExamBean examBean = new Gson().fromJson(jsonData, PushExamBean.class);
            // showNotification returns early when Gson yields null. The list refresh below still
            // runs even when the body is empty.
            showNotification(context, examBean);
        }
        refreshWorkList(null);
    }

    /**
     * Reuses the delete bean only to read the workId and posts an ExamEndEvent. No list refresh or
     * notification change happens here.
     */
    private static void parseExamEnd(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            PushWorkDeleteBean workDeleteBean = new Gson().fromJson(jsonData, PushWorkDeleteBean.class);
            ExamEndEvent event = new ExamEndEvent();
            event.setWorkId(workDeleteBean.getWorkId());
            EventBus.getDefault().post(event);
        }
    }

    private static void parseWorkRedNotice(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            WorkRedNoticeBean workRedNoticeBean = new Gson().fromJson(jsonData, WorkRedNoticeBean.class);
            // The red-dot count is stored first and the list refresh follows, even when the JSON
            // is empty.
            WorkNoticeUtil.Companion.setWorkNoticeVisibleRedCount(workRedNoticeBean);
        }
        refreshWorkList(null);
    }

    //刷新作业列表
    private static void refreshWorkList(String workId) {
        // Events are posted only while the application instance exists and reports the work list
        // as visible. Otherwise the push has no UI effect here.
        if (XhStuApplication.getXhApplication() != null && XhStuApplication.getXhApplication().isWorkListVisible()) {
            RefreshWorkListEvent refreshWorkListEvent = new RefreshWorkListEvent();
            refreshWorkListEvent.setWorkId(workId);
            EventBus.getDefault().post(refreshWorkListEvent);
        }
    }

    /**
     * Builds a one-line exam reminder such as week + 下午 + "14:00-15:30有一场" + subject + "考试：" +
     * name and shows it under the exam id.
     */
    private static void showNotification(Context context, PushExamBean examBean) {
        if (context == null || examBean == null) return;
        DateTime startTime = new DateTime(examBean.getStartTime());
        DateTime endTime = new DateTime(examBean.getEndTime());
        String week = CalendarUtil.Companion.getWeek(startTime);
        int hour = startTime.getHourOfDay();
        String description = "上午";
        // Hour 12 still counts as 上午, so a 12:30 start reads 上午 and only 13:00 onward reads 下午.
        if (hour >= 0 && hour <= 12) {
            description = "上午";
        } else {
            description = "下午";
        }
        String subject = "";
        // Subject 0 leaves the subject text empty, so the sentence reads "有一场考试：" followed by the
        // name.
        if (examBean.getSubject() != 0) {
            subject = SubjectUtils.getSubjectName(examBean.getSubject());
        }

        String content = week + description +
                startTime.toString("HH:mm") +
                "-" + endTime.toString("HH:mm") +
                "有一场" +
                subject +
                "考试：" + examBean.getName();

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.setAction("action_receiver_exam");
        // The whole bean rides in the intent, so NotificationReceiver can read the exam back when
        // the notification is tapped.
        notificationIntent.putExtra("PUSH_WORK", examBean);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later exam push updates the extras of
        // the same pending broadcast. The notice intent differs by action, so it keeps its own
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "考试提醒";
        // The channel must exist before the notification is posted on Android 8+, or the system
        // will not show it.
        createNotificationChannel(context, NOTIFY_ID, title, content, manager);

        //Android 8 需要设置NotificationChannel
        Notification notification = new NotificationCompat.Builder(context, String.valueOf(NOTIFY_ID))
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_luncher)
                .setContentIntent(contentIntent)
                .build();

        if (manager != null) {
            // Cancelling before notifying with the same id makes the new reminder replace the old
            // one, so at most one exam notification is shown.
            manager.cancel(NOTIFY_ID);
            manager.notify(NOTIFY_ID, notification);
        }
    }

    //展示通知通知
    public static void showNoticeNotification(Context context, String title, String body) {
        // A missing body shows nothing. A missing title falls back to a default.
        if (context == null || TextUtils.isEmpty(body)) return;

        if (TextUtils.isEmpty(title)) title = "消息提醒";

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.setAction("action_receiver_notice");
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(context, NOTIFY_NOTICE_ID, title, body, manager);
        Notification notification = new NotificationCompat.Builder(context, String.valueOf(NOTIFY_NOTICE_ID))
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(body)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_luncher)
                .setContentIntent(contentIntent)
                .build();
        if (manager != null) {
            // As with exams, the previous notice notification is cancelled so only the latest one
            // remains.
            manager.cancel(NOTIFY_NOTICE_ID);
            manager.notify(NOTIFY_NOTICE_ID, notification);
        }
    }

    //创建通道
    private static void createNotificationChannel(Context context, int channelId, CharSequence name, String descriptionText, NotificationManager manager) {
        if (manager == null) return;
        // Below Android 8 channels do not exist, so nothing is done and the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deleting first and recreating lets the name, description and importance change on
            // each call. Importance is otherwise fixed once a channel is created.
            manager.deleteNotificationChannel(String.valueOf(channelId));
            NotificationChannel channel = new NotificationChannel(String.valueOf(channelId), name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(descriptionText);
            channel.enableLights(true);
            // Sound is switched off for the channel while lights and vibration stay on.
            channel.setSound(null, null);
            channel.setLightColor(ContextCompat.getColor(context, R.color.green_light));
            channel.setShowBadge(true);
            channel.enableVibration(true);
            // Per the Android API, the values alternate off and on durations in milliseconds,
            // starting with a delay.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
    }

    //关闭通知
    public static void clearNotify(Context context) {
        if (context == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
            manager.cancel(NOTIFY_NOTICE_ID);
        }
    }

    public static void clearExamNotify(Context context) {
        if (context == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    //关闭通知
    public static void clearNoticeNotify(Context context) {
        if (context == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_NOTICE_ID);
        }
    }

}
