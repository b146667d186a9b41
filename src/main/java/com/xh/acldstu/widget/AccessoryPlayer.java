/*
 * Shows a single shared floating audio player in a dialog for a question's attachment, backed by
 * an ExoPlayer instance that is built lazily and released on hide. Callers take it from
 * getInstance(), configure it with chained setters, then call show(), which resolves a local file
 * (downloading it when needed), prepares the player and opens the dialog. A Timer posts to a
 * GlHandler every 100 ms to move the seek bar, and the seek bar listener copies each progress
 * value into currentPosition, which play() seeks to. When enabled, listening time is summed from
 * start and end timestamps across play, pause, end and hide, then stored per student work and
 * question, on a Topic or a ListenTimeBean depending on the work version. Play-once mode blocks
 * pausing and dragging, hides the close button while playing and marks the question as heard when
 * playback ends.
 */
package com.xh.acldstu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.xh.acldlib.base.GlHandler;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldlib.utils.SharedPreferManager;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RecordingManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.bean.ListenTimeBean;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * - 播放附件
 */

public class AccessoryPlayer extends LinearLayout implements GlHandler.Callback, Player.EventListener {


    /**
     * Any URL containing one of these extensions (a substring match, not an ending match) is
     * handed to RouteManager instead of being played in this dialog.
     */
    private static final String COURSEWARE_FORMAT_1 = ".xh";
    private static final String COURSEWARE_FORMAT_2 = ".cwp";

    /**
     * 默认播放倍数
     */
    private static float playMultiple = 1.0f;
    /**
     * Suffix added to "studentWorkId_questionId" to form the XHSPUtil key for play-once questions;
     * a missing key reads as true, and it is set to false when playback reaches the end.
     */
    private static final String CAN_PLAY = "CanPlay";

    /**
     * Static index shared with playMultiple; it is incremented before use and wrapped with modulo,
     * so from 0 the first click gives index 1 (1.25x) and a click at index 4 gives 5 % 5 = 0 (1x).
     */
    private static int currentPlaySpeedIndex = 0;
    /**
     * Attached to the speed button only in show() when playMultiple is -1, and it acts only on API
     * 23 and above. The new speed takes effect by stopping and re-preparing, because prepare() is
     * where PlaybackParameters are applied.
     */
    private final View.OnClickListener onMultipleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                currentPlaySpeedIndex++;
                playMultiple = speedList[currentPlaySpeedIndex % speedList.length];
                // Saving first matters because re-preparing fires onTimelineChanged, which reloads
                // currentPosition from this saved value when progressSavable is set.
                if (progressSavable) {
                    if (isRecordingTopic) {
                        RecordingManager.onSavePlayPosition(studentWorkId, questionId, currentPosition);
                    } else {
                        SharedPreferManager.putInt(XhStuApplication.mContext, "accessory_time", getCurrentPositionKey(), currentPosition);
                    }
                }

                // Read before stop(), since after stopping isPlaying() is false and the previous
                // state would be lost.
                boolean isPlaying = mediaPlayer.isPlaying();

                mediaPlayer.stop();
                prepare();

                if (isPlaying) {
                    // play() seeks to currentPosition itself, so the paused branch alone needs the
                    // explicit seek and seek bar update.
                    play();
                } else {
                    mediaPlayer.seekTo(currentPosition);
                    mSeekBar.setProgress(currentPosition);
                }
            }
        }
    };
    @BindView(R.id.listening_player_progress_pb)
    MySeekBar mSeekBar;
    @BindView(R.id.listening_player_total_progress_tv)
    TextView mTotalProgressTv;
    @BindView(R.id.listening_player_current_progress_tv)
    TextView mCurProgressTv;
    @BindView(R.id.listening_player_play_iv)
    ImageView mPlayIv;
    @BindView(R.id.listening_player_close_iv)
    ImageView mCloseIv;
    @BindView(R.id.multipleTv)
    TextView multipleTv;
    @BindView(R.id.tvExamListenTips)
    TextView tvExamListenTips;
    /**
     * Host context for the dialog and the player; the dismiss listener clears it, and
     * isFinishAct() treats null as a finished host, so initContext() is needed again before
     * another show().
     */
    private Context mContext;
    private View view;
    private Dialog mDialog;
    /**
     * Position in milliseconds, in the same unit as the seek bar; it follows every seek bar
     * change, including the timer-driven ones from handleMessage.
     */
    private int currentPosition;
    private boolean isShowing;
    /**
     * Enables listening-time tracking; saveAndResetStuPlayTime() clears it, so it lasts for one
     * session.
     */
    private boolean stuPlayTimeSavable = false;
    /**
     * When set, the position is written on hide and on speed changes and read back in
     * onTimelineChanged; hide() clears it after saving.
     */
    private boolean progressSavable = false;
    /**
     * Switches position storage to RecordingManager, and lets show() play a local file path
     * directly.
     */
    private boolean isRecordingTopic = false;
    /**
     * isAutoPlay asks for playback to start once ready; isAutoPlaying makes sure only one of
     * showPlayerView and onTimelineChanged starts it, until reset() clears both.
     */
    private boolean isAutoPlay = false;
    private boolean isAutoPlaying = false;
    private int mWorkVersion = WorkVersion.WORK_OLD;
    private String studentWorkId;
    private String questionId;
    private String accessoryUrl;
    private String localPath;
    private boolean isPlayOnce = false;
    /**
     * Log file name built on first use from the current date and then cached for the life of the
     * singleton.
     */
    private String mErrFileName = null;

    /**
     * Private, so the only instance is the one created by getInstance().
     */
    private AccessoryPlayer(Context context) {
        super(context);
    }

    /**
     * volatile so the double-checked locking in getInstance() publishes a fully built instance.
     */
    private static volatile AccessoryPlayer accessoryPlayer;

    /**
     * Every call, not only the first, resets the static speed to 1x and the index to 0, so
     * setPlayMultiple() must come after getInstance().
     */
    public static AccessoryPlayer getInstance() {
        if (accessoryPlayer == null) {
            synchronized (AccessoryPlayer.class) {
                if (accessoryPlayer == null) {
                    // Built on the application context; the activity context comes in separately
                    // through initContext().
                    accessoryPlayer = new AccessoryPlayer(XhStuApplication.mContext);
                }
            }
        }
        playMultiple = 1.0f;
        currentPlaySpeedIndex = 0;
        return accessoryPlayer;
    }

    /**
     * Hides the player and clears the per-show flags and position; the ids, URL, work version and
     * context are not cleared here.
     */
    public AccessoryPlayer reset() {
        hide();

        isPlayOnce = false;
        isAutoPlay = false;
        isAutoPlaying = false;
        isRecordingTopic = false;
        progressSavable = false;
        stuPlayTimeSavable = false;
        currentPosition = 0;

        return this;
    }

    /**
     * Must run before show(): showPlayerView() stops with a log entry when the context is null,
     * and createPlayer() builds the player with it.
     */
    public AccessoryPlayer initContext(Context context) {
        mContext = context;
        return this;
    }

    public AccessoryPlayer initView() {
        view = LayoutInflater.from(XhStuApplication.mContext).inflate(R.layout.accessory_player, this, false);
        ButterKnife.bind(this, view);
        return this;
    }

    /**
     * Uses mSeekBar, which is bound only after initView().
     */
    public AccessoryPlayer setSeekable(boolean seekable) {
        mSeekBar.setSeekable(seekable);
        return this;
    }

    public AccessoryPlayer setParams(String studentWorkId, String questionId) {
        this.studentWorkId = studentWorkId;
        this.questionId = questionId;
        return this;
    }

    /**
     * Speeds the speed button steps through, indexed by currentPlaySpeedIndex.
     */
    private float[] speedList = {1f, 1.25f, 1.5f, 1.75f, 2f};

    public AccessoryPlayer setStuPlayTimeSavable() {
        stuPlayTimeSavable = true;
        return this;
    }

    public AccessoryPlayer setWorkVersion(int workVersion) {
        mWorkVersion = workVersion;
        return this;
    }

    public AccessoryPlayer setAccessoryUrl(String str) {
        this.accessoryUrl = str;
        return this;
    }

    public AccessoryPlayer setPlayOnce(boolean playOnce) {
        this.isPlayOnce = playOnce;
        return this;
    }


    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        // -1 is the marker left by setPlayMultiple() that turns on user speed control: it becomes
        // 1x and the speed button gets its listener.
        if (-1.0f == playMultiple) {
            playMultiple = 1.0f;
            multipleTv.setOnClickListener(onMultipleClickListener);
        }

        if (TextUtils.isEmpty(this.accessoryUrl)) {
            ToastHelper.showShort("请设置附件的下载地址!");
            LogManager.Companion.getInstance().write(getErrFileName(), "请设置附件的下载地址!");
            return;
        }

        // A question already heard in play-once mode is refused here, before any file lookup or
        // download.
        if (isPlayOnce) {
            if (!XHSPUtil.get(getCurrentPositionKey() + "_" + CAN_PLAY, true)) {
                ToastHelper.showLong("你已经听过了");
                LogManager.Companion.getInstance().write(studentWorkId, "题目ID：" + questionId + "的听力：你已经听过了");
                return;
            }
        }

        // A recording topic may pass a file path; it is used as is only when it is not a URL and
        // the file exists, and otherwise FileManager maps the URL to a cached path.
        if (isRecordingTopic && !FileUtil.checkIsUrl(accessoryUrl) && FileUtil.isFileExist(accessoryUrl)) {
            localPath = accessoryUrl;
        } else {
            localPath = FileManager.getPathByUrl(accessoryUrl);
        }

        if (!TextUtils.isEmpty(localPath)) {
            showPlayerView();
        } else {
            // This provisional path is replaced by the filePath the download reports on success.
            localPath = FileUtil.getAudioAssetsPath() + getFileName();
            // Offline with no cached file, only a toast is shown and the player never opens.
            if (!XhStuApplication.isOffline()) {
                EventBus.getDefault().post(new ShowProgressEvent("下载中"));
                FileManager.downloadSingle(accessoryUrl)
                        .setSavePath(FileUtil.getAudioAssetsPath())
                        .setOnSuccessListener((isFromServer, url, filePath) -> {
                            this.localPath = filePath;

                            EventBus.getDefault().post(new HideProgressEvent());

                            // The download completes asynchronously, so the host may have closed
                            // meanwhile; the player is hidden instead of opening a dialog on it.
                            if (isFinishAct()) {
                                LogManager.Companion.getInstance()
                                        .write(getErrFileName(), "下载完后，activity 可能被关闭了，内存被回收,当前播放器已失效,请重新打开听力播放器!");
                                hide();
                                return;
                            }

                            showPlayerView();
                        })
                        .setOnFailedListener((code, msg) -> {
                            EventBus.getDefault().post(new HideProgressEvent());
                            // LOCAL_TOAST errors show the message alone; other codes are appended,
                            // for example a code of 404 gives "msg（404）".
                            ToastHelper.showLong(code == ErrorCode.LOCAL_TOAST ? msg : msg + "（" + code + "）");
                        })
                        .start();
            } else {
                ToastHelper.showShort("离线状态不可下载");
            }
        }
    }

    /**
     * Cached after the first call, so entries keep the first day's file name even when written
     * later.
     */
    private String getErrFileName() {
        if (TextUtils.isEmpty(mErrFileName)) {
            mErrFileName = "听力播放器异常"+
                    DateTimeUtil.format(CalTimeUtil.Companion.getCurrentTime(), "yyyy年MM月dd日");
        }
        return mErrFileName;
    }

    /**
     * Returns the text after the last '/', for example "a/b/c.mp3" gives "c.mp3"; with no slash,
     * lastIndexOf is -1 and the whole URL comes back.
     */
    private String getFileName() {
        int i = accessoryUrl.lastIndexOf("/");
        return accessoryUrl.substring(i + 1);
    }


    /**
     * A null context counts as finished, which covers the case where the dismiss listener has
     * already cleared it.
     */
    private boolean isFinishAct() {
        return null == mContext || (mContext instanceof Activity && ((Activity) mContext).isFinishing());
    }


    /**
     * For example "w1_q2"; used for the saved position and, with "_CanPlay" added, for the
     * play-once flag.
     */
    private String getCurrentPositionKey() {
        return studentWorkId + "_" + questionId;
    }

    /**
     * Checks the context, view and URL, sends courseware elsewhere, prepares the player, then
     * builds and shows a non-cancelable dialog holding this layout.
     */
    private void showPlayerView() {
        if (null == mContext) {
            LogManager.Companion.getInstance()
                    .write(getErrFileName(), "context为空，内存被回收,当前播放器已失效,请重新打开听力播放器!");
            return;
        }

        // Inflates on demand when initView() was never called or the view was released.
        if (null == view) {
            initView();

            if (null == view) {
                LogManager.Companion.getInstance()
                        .write(getErrFileName(), "view为空，内存被回收,当前播放器已失效,请重新打开听力播放器!");
                return;
            }
        }

        if (TextUtils.isEmpty(accessoryUrl)) {
            ToastHelper.showShort("找不到要播放的文件");
            LogManager.Companion.getInstance().write(getErrFileName(), "accessoryUrl为空，无法播放!");
            return;
        }

        // Courseware returns right after RouteManager, so no ExoPlayer or dialog is created for
        // it.
        if (accessoryUrl.contains(COURSEWARE_FORMAT_1) || accessoryUrl.contains(COURSEWARE_FORMAT_2)) {
            RouteManager.toPlayer(mContext, localPath, "", 0);
            return;
        }

        // A false result means the views are unbound or loading failed; in the failure case
        // prepare() has already deleted the file and hidden the player.
        boolean b = prepare();
        if (!b) return;

        // The host is checked here and again just before showing, because building the dialog
        // needs a live context.
        if (isFinishAct()) {
            LogManager.Companion.getInstance()
                    .write(getErrFileName(),
                            "activity 可能被关闭了，内存被回收,当前播放器已失效,请重新打开听力播放器!");
            hide();
            return;
        }

        // Android throws when adding a view that already has a parent, so both the layout and this
        // view are detached from any earlier dialog first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        if (isPlayOnce) {
            tvExamListenTips.setVisibility(VISIBLE);
        }

        // hide() calls removeAllViews(), so the layout is added fresh on each show.
        addView(view);

        // Not cancelable by back press or outside touch, so only the close button, hide() or the
        // end of a play-once run closes it.
        mDialog = new Dialog(mContext, R.style.player_dialog);
        mDialog.setContentView(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Width is 70% of the screen, for example 1080 px gives 756 px.
            windowParams.width = (int) (XHScreenUtil.getScreenWidth() * 0.7f);
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //使背景半透明
            windowParams.format = PixelFormat.RGBA_8888;
            //使dialog可触摸外部
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // This gravity overrides the centered gravity set above; with y = 200 the dialog sits
            // 200 px below the top edge.
            windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            windowParams.y = 200;
            window.setAttributes(windowParams);
        }

        // Only mContext is cleared here; the player itself is released by hide().
        mDialog.setOnDismissListener(dialog -> {
            //释放context引用
            mContext = null;
        });

        if (isFinishAct()) {
            LogManager.Companion.getInstance()
                    .write(getErrFileName(),
                            "activity 可能被关闭了，内存被回收,当前播放器已失效,请重新打开听力播放器!");
            hide();
            return;
        }
        // An exception from showing, such as a stale window token, leads to hide() instead of
        // leaving a half-open player.
        try {
            mDialog.show();
            isShowing = true;
            // If auto-play starts here, the isAutoPlaying flag keeps onTimelineChanged from
            // starting it a second time.
            if (isAutoPlay && !isAutoPlaying) {
                isAutoPlaying = true;
                play();
            }
        } catch (Exception e) {
            hide();
        }

    }

    /**
     * Creates the player on first use, loads localPath as a file URI with its position reset,
     * prepares it and applies the current speed. Preparing is asynchronous, so the duration and
     * seek bar maximum arrive later in onTimelineChanged. On any load error the file is deleted,
     * so a later show() downloads it again, and the player is hidden.
     */
    private boolean prepare() {
        try {
            if (mTotalProgressTv == null || mCurProgressTv == null || mSeekBar == null) {
                return false;
            }
            if (null == mediaPlayer) {
                createPlayer();
            }
            MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(localPath)));
            mediaPlayer.setMediaItem(mediaItem, true);

            mediaPlayer.prepare();
            try {
                // Pitch 1 keeps pitch unchanged while speed follows playMultiple; if the speed
                // cannot be applied, only the speed button is hidden and playback still prepares.
                PlaybackParameters p = new PlaybackParameters(playMultiple, 1);
                mediaPlayer.setPlaybackParameters(p);


                multipleTv.setText(String.format("%sX", playMultiple));
                multipleTv.setVisibility(View.VISIBLE);
            } catch (IllegalStateException ie) {
                multipleTv.setVisibility(View.GONE);
                ie.printStackTrace();
            } catch (Exception e1) {
                multipleTv.setVisibility(View.GONE);
                e1.printStackTrace();
            }
            // Set after each prepare so user drags update currentPosition and drive pause and
            // play.
            mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showShort("听力文件损坏或格式错误!!!");
            LogManager.Companion.getInstance()
                    .write(getErrFileName(), "听力文件损坏或格式错误!!!");
            //赶紧删除这个文件
            FileUtil.deleteFile(localPath);
            hide();
            return false;
        }
        return true;
    }

    /**
     * Order matters: the timer stops first so no tick touches a released player, the position is
     * saved before it is zeroed, and the player is released before its views are detached. It can
     * be called repeatedly; with no player it only detaches views and dismisses the dialog.
     */
    public void hide() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mediaPlayer != null) {
            try {
                // Speed goes back to 1x on the player before it is released.
                PlaybackParameters p = new PlaybackParameters(1, 1);
                mediaPlayer.setPlaybackParameters(p);
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (progressSavable) {
                //保存当前已经播放到的时间
                if (isRecordingTopic) {
                    RecordingManager.onSavePlayPosition(studentWorkId, questionId, currentPosition);
                } else {
                    SharedPreferManager.putInt(XhStuApplication.mContext, "accessory_time", getCurrentPositionKey(), currentPosition);
                }
                progressSavable = false;
            }
            currentPosition = 0;

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mPlayIv.setImageResource(R.mipmap.listening_player_play);
            // Listening time is written only when a player existed at hide time.
            if (stuPlayTimeSavable) {
                saveAndResetStuPlayTime();
            }
        }

        if (isShowing) {
            isShowing = false;
        }

        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        // Clears the inflated layout from this view so the next showPlayerView() can add it again.
        removeAllViews();

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes a still-open interval at the current time, adds it to stuPlayTime and stores the
     * total. Example: stuPlayTime 30000, startTime 100000, endTime 0, now 112000 gives endTime
     * 112000, stuPlayTime 42000 ms and "00:42". When nothing was started both stamps are 0 and
     * nothing is added.
     */
    private void saveAndResetStuPlayTime() {
        stuPlayTimeSavable = false;
        if (startTime != 0 && endTime == 0) {
            endTime = CalTimeUtil.Companion.getCurrentTime();
            LogUtils.INSTANCE.d("Accessory", "endTime:" + endTime);
            LogManager.Companion.getInstance()
                    .write(studentWorkId,
                            "saveAndResetStuPlayTime questionId：" + questionId + "的听力，stuPlayTime：" + stuPlayTime + "，startTime：" + startTime + "，endTime：" + endTime);
        }
        stuPlayTime += (endTime - startTime);
        int _totalTime = (int) (stuPlayTime / 1000);
        String format1 = secondToMinute(_totalTime);
        LogUtils.INSTANCE.d("Accessory", "totalTime0:" + stuPlayTime + "，totalTime1:" + format1);
        LogManager.Companion.getInstance()
                .write(studentWorkId,
                        "saveAndResetStuPlayTime questionId：" + questionId + "的听力，totalTime0(stuPlayTime)：" + stuPlayTime + "，totalTime1：" + format1 + "，startTime：" + startTime + "，endTime：" + endTime);

        // Older work versions keep a "total&played" string on the Topic; newer ones keep a
        // ListenTimeBean whose numeric playTime accumulates and whose string is rebuilt from it.
        if (!WorkVersionUtil.Companion.useWorkViewOfNew(mWorkVersion)) {
            Topic topic = DBLocalUtils.queryTopic(studentWorkId, questionId);
            if (topic != null) {
                topic.setListenTime(getListenTime(topic.getListenTime()));
                DBLocalUtils.saveTopic(topic);
            }
        } else {
            ListenTimeBean listenTimeBean = DBUtils.queryListenTime(studentWorkId, questionId);
            if (listenTimeBean == null) {
                // A first record for this question starts from a played time of 0.
                listenTimeBean = new ListenTimeBean();
                listenTimeBean.setStudentWorkId(studentWorkId);
                listenTimeBean.setTopicId(questionId);
                listenTimeBean.setListenTime("");
                listenTimeBean.setPlayTime(0);
            }

            long playTime = getPlayTime(listenTimeBean.getPlayTime());
            listenTimeBean.setTotalTime(totalTime);
            listenTimeBean.setPlayTime(playTime);
            listenTimeBean.setListenTime(getListenTime(playTime));
            DBUtils.saveListenTime(listenTimeBean);
        }

        // Timestamps and the session sum are cleared so the next session starts from zero.
        endTime = startTime = 0;
        stuPlayTime = 0;
    }


    /**
     * Adds this session's milliseconds to a stored total, for example 30000 + 12000 = 42000.
     */
    private long getPlayTime(long playTime) {
        return playTime + stuPlayTime;
    }

    /**
     * Builds "totalTime&playTime" in milliseconds, for example totalTime 180000 and playTime 42000
     * give "180000&42000".
     */
    private String getListenTime(long playTime) {
        String listenTime = totalTime + "&" + playTime;
        LogUtils.INSTANCE.d("Accessory", "listenTime1:" + listenTime);
        LogManager.Companion.getInstance()
                .write(studentWorkId,
                        "getListenTime questionId：" + questionId + "的听力，listenTime：" + listenTime);
        return listenTime;
    }

    /**
     * Takes the part after '&' as the earlier played time and adds this session, for example
     * "180000&30000" with stuPlayTime 12000 gives "180000&42000"; the total part is replaced by
     * the current duration, and an empty string starts from this session alone.
     */
    private String getListenTime(String _listenTime) {
        String listenTime;
        LogUtils.INSTANCE.d("Accessory", "listenTime0:" + _listenTime);
        if (!TextUtils.isEmpty(_listenTime)) {
            String[] split = _listenTime.split("&");
            long _stuPlayTime = Long.parseLong(split[1]);
            listenTime = totalTime + "&" + (_stuPlayTime + stuPlayTime);
        } else {
            listenTime = totalTime + "&" + stuPlayTime;
        }
        LogUtils.INSTANCE.d("Accessory", "listenTime1:" + listenTime);
        LogManager.Companion.getInstance()
                .write(studentWorkId,
                        "getListenTime questionId：" + questionId + "的听力，stuPlayTime：" + stuPlayTime + "，totalTime：" + totalTime + "，listenTime：" + listenTime);
        return listenTime;
    }

    /**
     * Minutes are not capped at 59: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String secondToMinute(int totalSecond) {
        int second = totalSecond % 60;
        int minute = totalSecond / 60;

        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Media duration in milliseconds from onTimelineChanged; also the seek bar maximum.
     */
    private int totalTime;

    /**
     * Drives progress updates while playing; it is cancelled and set to null on pause, hide and
     * end, and play() creates a new one when it is null.
     */
    private Timer timer;

    /**
     * Does nothing before a player exists; in play-once mode a playing track cannot be paused.
     */
    @OnClick(R.id.listening_player_play_iv)
    public void playOrPause() {
        if (null == mediaPlayer) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            if (isPlayOnce) {
                ToastHelper.showShort("考试中，听力不可暂停");
                return;
            }
            pause();

        } else {
            play();
        }
    }

    /**
     * Only records endTime; the interval is added to stuPlayTime at the next play() or at hide.
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayWhenReady(false);
            if (stuPlayTimeSavable) {
                endTime = CalTimeUtil.Companion.getCurrentTime();
                LogUtils.INSTANCE.d("Accessory", "endTime:" + endTime);
                LogManager.Companion.getInstance()
                        .write(studentWorkId,
                                "暂停播放听力 questionId：" + questionId + "的听力，stuPlayTime：" + stuPlayTime + "，startTime：" + startTime + "，endTime：" + endTime);
            }
            if (null != mPlayIv) {
                mPlayIv.setImageResource(R.mipmap.listening_player_play);
            }
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Seeking to currentPosition first is how drags, restored positions and speed changes take
     * effect. With tracking on, the last interval is added before a new one starts.
     */
    private void play() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(currentPosition);
            mediaPlayer.setPlayWhenReady(true);

            if (stuPlayTimeSavable) {
                // An interval still open while playing is closed at the current time first.
                if (startTime != 0 && endTime == 0) {
                    endTime = CalTimeUtil.Companion.getCurrentTime();
                }
                // Example: startTime 20000 and endTime 50000 from a pause add 30000 ms, then both
                // reset and a new start stamp is taken.
                long stuTime = endTime - startTime;
                this.stuPlayTime = this.stuPlayTime + stuTime;
                LogUtils.INSTANCE.d("Accessory", "stuPlay:" + this.stuPlayTime);
                endTime = startTime = 0;
                LogUtils.INSTANCE.d("Accessory", "resetTime:" + startTime + "," + endTime);
                startTime = CalTimeUtil.Companion.getCurrentTime();
                LogUtils.INSTANCE.d("Accessory", "startTime:" + startTime);
                LogManager.Companion.getInstance()
                        .write(studentWorkId,
                                "播放听力 questionId：" + questionId + "的听力，stuPlayTime：" + stuPlayTime + "，startTime：" + startTime + "，endTime：" + endTime);
            }

            if (timer == null) {
                timer = new Timer();
            }

            // The TimerTask runs on the timer's own thread, so it only sends a message and the
            // views are updated in handleMessage; delay 0 and period 100 ms give about ten updates
            // a second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }, 0, 100);

            // In play-once mode the close button is hidden and its click removed, so the dialog
            // stays until playback ends.
            if (isPlayOnce) {
                mPlayIv.setImageResource(R.mipmap.listening_player_pause_gray);
                mCloseIv.setVisibility(INVISIBLE);
                mCloseIv.setOnClickListener(null);
            } else {
                mPlayIv.setImageResource(R.mipmap.listening_player_pause);
            }
        }
    }


    /**
     * startTime and endTime bound the current listening interval in milliseconds, 0 meaning unset;
     * stuPlayTime sums finished intervals for this session.
     */
    private long startTime;
    private long endTime;
    private long stuPlayTime;

    /**
     * Delivers the timer's empty messages to handleMessage.
     */
    private final GlHandler<AccessoryPlayer> mHandler = new GlHandler<>(this, this);

    /**
     * Setting seek bar progress also fires onProgressChanged, which is how currentPosition follows
     * playback without being set here.
     */
    @Override
    public void handleMessage(Message msg) {
        //更新进度条的逻辑
        if (mediaPlayer != null) {
            int currentPosition = (int) mediaPlayer.getCurrentPosition();
            String position = secondToMinute(currentPosition / 1000);
            if (null != mSeekBar) {
                mSeekBar.setProgress(currentPosition);
            }

            if (null != mCurProgressTv) {
                mCurProgressTv.setText(position);
            }
        }
    }

    @OnClick(R.id.listening_player_close_iv)
    public void closePlayer() {
        hide();
    }

    /**
     * onProgressChanged ignores fromUser, so timer updates and user drags both move
     * currentPosition and the current-time label.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            //进度变化的回调
            currentPosition = i;
            String position = secondToMinute(currentPosition / 1000);
            mCurProgressTv.setText(position);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {//开始拖动滚动条的回调
            // In play-once mode the first drag attempt turns seeking off for the seek bar, and it
            // stays off until setSeekable(true) is called.
            if (isPlayOnce) {
                setSeekable(false);
                ToastHelper.showLong("考试中，无法拖动听力进度");
                LogManager.Companion.getInstance()
                        .write(studentWorkId,
                                "questionId：" + questionId + "的听力，被拖动了，不能再次拖动。。。");
            } else {
                // Pausing stops the timer so its ticks do not pull the thumb back during the drag.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pause();
                }
            }
        }


        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isPlayOnce) {
                return;
            }
            // play() seeks to the dropped position and starts playback, even if playback was
            // paused before the drag.
            play();
        }
    };


    public AccessoryPlayer setProgressSavable() {
        progressSavable = true;
        return this;
    }

    public AccessoryPlayer setRecordingTopic() {
        isRecordingTopic = true;
        return this;
    }

    public AccessoryPlayer setAutoPlay() {
        isAutoPlay = true;
        return this;
    }

    /**
     * -1 is stored unchanged as the marker that enables the speed button in show(); 0 or below
     * becomes 1; other values are used as is. The value is static, shared by every caller.
     */
    public AccessoryPlayer setPlayMultiple(float playMultiple) {
        if (-1f == playMultiple) {
            AccessoryPlayer.playMultiple = playMultiple;
        } else if (playMultiple <= 0f) {
            AccessoryPlayer.playMultiple = 1f;
        } else {
            AccessoryPlayer.playMultiple = playMultiple;
        }
        return this;
    }


    /**
     * Null until prepare() creates it and again after hide() releases it.
     */
    private SimpleExoPlayer mediaPlayer;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory factory;

    /**
     * Builds the ExoPlayer on mContext with default data sources and extractors; constant-bitrate
     * seeking allows approximate seeks in files without a seek index. It registers this class for
     * timeline, state and error callbacks, handles audio focus, and does not start playing on its
     * own.
     */
    private void createPlayer() {

        dataSourceFactory =
                new DefaultDataSourceFactory(
                        mContext,
                        Util.getUserAgent(mContext, "loader"));
        factory = new DefaultExtractorsFactory();
        ((DefaultExtractorsFactory) factory).setConstantBitrateSeekingEnabled(true);

        RenderersFactory renderersFactory =
                buildRenderersFactory(mContext, false);
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory);

        DefaultTrackSelector.Parameters trackSelectorParameters =
                new DefaultTrackSelector.ParametersBuilder(mContext).build();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        trackSelector.setParameters(trackSelectorParameters);

        SimpleExoPlayer player =
                new SimpleExoPlayer.Builder(mContext, renderersFactory)
                        .setMediaSourceFactory(mediaSourceFactory)
                        .setTrackSelector(trackSelector)
                        .build();
        player.addListener(this);
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
        player.setPlayWhenReady( /* startAutoPlay= */false);
        mediaPlayer = player;

    }

    /**
     * Returns false, so buildRenderersFactory() chooses EXTENSION_RENDERER_MODE_OFF and its
     * preferExtensionRenderer argument has no effect.
     */
    private boolean useExtensionRenderers() {
        return false;
    }


    private RenderersFactory buildRenderersFactory(
            Context context, boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    /**
     * Runs after preparation once a duration is known; non-positive durations, such as the
     * library's unset value, are skipped. It sizes the seek bar, restores a saved position and
     * starts auto-play once.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        long duration = mediaPlayer.getDuration();
        if (0 < duration) {
            totalTime = (int) duration;
            String totalProgressTime = secondToMinute(totalTime / 1000);
            mSeekBar.setMax(totalTime);
            mTotalProgressTv.setText(totalProgressTime);

            if (progressSavable) {
                //获取保存的上次播放到的时间
                if (isRecordingTopic) {
                    // The current position is passed to RecordingManager as its fallback value.
                    currentPosition = RecordingManager.getSavePlayPosition(studentWorkId, questionId, currentPosition);
                } else {
                    // Reads 0 when no position was saved for this key.
                    currentPosition = SharedPreferManager.getInt(XhStuApplication.mContext, "accessory_time", getCurrentPositionKey(), 0);
                }
            }
            String position = secondToMinute(currentPosition / 1000);
            mCurProgressTv.setText(position);
            mSeekBar.setProgress(currentPosition);

            if (isAutoPlay && !isAutoPlaying) {
                isAutoPlaying = true;
                play();
            }
        }


    }

    /**
     * Only STATE_ENDED is handled. Moving the bar to totalTime also sets currentPosition through
     * the listener, so the explicit reset to 0 after it is what makes the next play start from the
     * beginning.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (stuPlayTimeSavable) {
                endTime = CalTimeUtil.Companion.getCurrentTime();
                LogUtils.INSTANCE.d("Accessory", "endTime:" + endTime);
                LogManager.Companion.getInstance()
                        .write(studentWorkId,
                                "听力播放完毕的监听 questionId：" + questionId + "的听力，stuPlayTime：" + stuPlayTime + "，startTime：" + startTime + "，endTime：" + endTime);
            }
            if (null != mPlayIv) {
                mPlayIv.setImageResource(R.mipmap.listening_player_play);
            }
            if (null != mSeekBar) {
                mSeekBar.setProgress(totalTime);
            }
            if (null != mCurProgressTv) {
                mCurProgressTv.setText(secondToMinute(totalTime / 1000));
            }
            currentPosition = 0;
            if (isPlayOnce) {
                LogManager.Companion.getInstance()
                        .write(studentWorkId, "已经听完了, questionId：" + questionId + "的听力，设置值下次不能再次听了");
                // Stored before closing, so a later show() for this question is refused.
                XHSPUtil.put(getCurrentPositionKey() + "_" + CAN_PLAY, false);
                closePlayer();
            }
        }

    }

    /**
     * Only logs the message under the student work's log; the dialog stays open.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogManager.Companion.getInstance().write(studentWorkId, error.getMessage());
    }
}
