/*
 * Runs as a bound and started service that records device audio through a MediaProjection while
 * showing an ongoing foreground notification. setPermissionData sends a start command to this same
 * service, and handling that command turns the stored permission Intent into a projection.
 * startCapture then builds a MediaAudioCapture that feeds frames both to this service and to an
 * AudioSaveManager, which reports saved file names back through onSave. Taps on the notification
 * come back as start commands: the body opens the main screen, and the stop button starts
 * MainActivity with an exit extra and removes the notification. Capture start, capture stop and
 * saved files are reported to the single OnCaptureListener.
 */
package com.jalvono.odocut.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.jalvono.audiocut.AudioFrameData;
import com.jalvono.audiocut.AudioSaveManager;
import com.jalvono.audiocut.CaptureError;
import com.jalvono.audiocut.MediaAudioCapture;
import com.jalvono.audiocut.OnAudioCaptureListener;
import com.jalvono.common.utils.AppUtils;
import com.jalvono.odocut.Constants;
import com.jalvono.odocut.R;
import com.jalvono.odocut.activity.MainActivity;

import org.apache.log4j.Logger;

public class MediaCaptureService extends Service implements OnAudioCaptureListener, AudioSaveManager.OnFileSave {
    /**
     * Distinct request codes keep the two PendingIntents to this service apart. Extras are not
     * part of PendingIntent matching, so with the same code FLAG_UPDATE_CURRENT would let one
     * overwrite the other's extras.
     */
    private final static int REQUEST_CODE_LAUNCH_MAIN_ACTIVITY = 1;
    private final static int REQUEST_CODE_STOP_CAPTURE = 2;
    private final Logger log4j = Logger.getLogger(MediaCaptureService.class);
    /**
     * Extra keys that mark which start command an Intent carries; only their presence is checked,
     * not their value.
     */
    private final String COMMAND_LAUNCH_MAIN_ACTIVITY = "command_launch_main_activity";
    private final String COMMAND_STOP_CAPTURE = "command_stop_capture";
    private final String COMMAND_CAPTURE_PERMISSION = "command_capture_permission";
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Set by setPermissionData and read again in onStartCommand to create the projection.
     */
    private int mCaptureResultCode;
    private Intent mCaptureResultData;
    /**
     * Created from the permission result and stopped in onDestroy; startCapture refuses to run
     * while it is null.
     */
    private MediaProjection mMediaProjection;
    private MediaAudioCapture mAudioCapture;
    private OnCaptureListener mOnCaptureListener;
    private AudioSaveManager mSaveManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        log4j.debug("Media capture service onCreate start");
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        log4j.debug("Media capture service onCreate end");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the projection ends the system capture session when the service is destroyed.
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        log4j.debug("onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CaptureBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent, as on a restart by the system, does nothing. An Intent may carry several
        // commands, and each extra present is handled in turn.
        if (intent != null) {
            if (intent.hasExtra(COMMAND_LAUNCH_MAIN_ACTIVITY)) {
                AppUtils.launchOrShowMainActivity(this, null, MainActivity.class);
            }
            if (intent.hasExtra(COMMAND_STOP_CAPTURE)) {
                Intent i = new Intent(MediaCaptureService.this, MainActivity.class);
                // NEW_TASK is needed to start an activity from a service context; the EXIT_TAG
                // extra is there for MainActivity to read.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("EXIT_TAG", "EXIT");
                startActivity(i);
                stopForegroundService();
            }
            if (intent.hasExtra(COMMAND_CAPTURE_PERMISSION)) {
                // Reads the result that setPermissionData stored just before sending this command.
                mMediaProjection = mMediaProjectionManager.getMediaProjection(mCaptureResultCode, mCaptureResultData);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Needs both a stored permission and the projection made from it. Returns true only if
     * startCaptureAudio left a capture object in place, which happens only when init succeeded.
     */
    public boolean startCapture() {
        if (hasPermission() && mMediaProjection != null) {
            startCaptureAudio();
            return isCapturingScreen();
        }
        return false;
    }

    public void stopCapture() {
        stopCaptureAudio();
    }

    @Override
    public void onAudioError(CaptureError captureError) {
        // Any capture error ends the capture, which also stops saving and calls onCaptureStop.
        stopCapture();
    }

    @Override
    public void onSave(String filename) {
        if (mOnCaptureListener != null) {
            mOnCaptureListener.onSaveFile(filename);
        }
    }

    /**
     * Frames are consumed by the AudioSaveManager that initAudioCapture also registers; nothing is
     * done with them here.
     */
    @Override
    public void onAudioFrameAvailable(AudioFrameData audioFrameData) {
    }

    /**
     * Example: RESULT_OK with a non-null Intent passes; RESULT_CANCELED, or a null Intent, fails.
     */
    boolean hasPermission() {
        return mCaptureResultCode == Activity.RESULT_OK && mCaptureResultData != null;
    }

    /**
     * The projection is not created here but in onStartCommand, after the Intent sent below has
     * been handled. A startCapture call made right after this method returns can therefore still
     * see no projection and return false.
     */
    void setPermissionData(int resultCode, Intent data) {
        mCaptureResultCode = resultCode;
        mCaptureResultData = data;
        if (hasPermission()) {
            Intent intent = new Intent(this, MediaCaptureService.class);
            intent.putExtra(COMMAND_CAPTURE_PERMISSION, true);
            startService(intent);
        }
    }

    void startForegroundService(String content) {
        startForegroundService(content, true);
    }

    void stopForegroundService() {
        // true removes the notification along with the foreground state; the service itself keeps
        // running.
        stopForeground(true);
    }

    private void startForegroundService(String content, boolean withStopButton) {
        // Notification channels exist only from Android O onward; creating a channel that already
        // exists just updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(Constants.NOTIFICATION_CHANNEL_ID_FOREGROUND,
                    getString(R.string.phone_is_capturing), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification.Builder builder = new Notification.Builder(MediaCaptureService.this);
        Intent intent = new Intent(this, MediaCaptureService.class);
        intent.putExtra(COMMAND_LAUNCH_MAIN_ACTIVITY, true);
        // Tapping the notification body sends a start command to this service, which then opens
        // the main activity.
        PendingIntent pendingIntent = PendingIntent.getService(this, REQUEST_CODE_LAUNCH_MAIN_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(getString(R.string.app_name));
        builder.setSmallIcon(R.mipmap.notification_bar_icon);

        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.remote_view_service);
        // The stop button sends COMMAND_STOP_CAPTURE; when withStopButton is false the button is
        // hidden instead.
        if (withStopButton) {
            Intent stopCaptureIntent = new Intent(this, MediaCaptureService.class);
            stopCaptureIntent.putExtra(COMMAND_STOP_CAPTURE, true);
            PendingIntent stopCapturePendingIntent = PendingIntent.getService(this, REQUEST_CODE_STOP_CAPTURE, stopCaptureIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.stop, stopCapturePendingIntent);
        } else {
            remoteViews.setViewVisibility(R.id.stop, View.GONE);
        }
        // Null or empty content leaves the layout's default text in place.
        if (!TextUtils.isEmpty(content)) {
            remoteViews.setTextViewText(R.id.content, content);
        }

        builder.setCustomContentView(remoteViews);
        builder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(Constants.NOTIFICATION_CHANNEL_ID_FOREGROUND);
        }
        Notification notification = builder.build();
        // NOTIFICATION_ID_FOREGROUND identifies the foreground notification, and
        // stopForeground(true) removes it.
        startForeground(Constants.NOTIFICATION_ID_FOREGROUND, notification);
    }

    private boolean isCapturingScreen() {
        return mAudioCapture != null;
    }

    /**
     * Builds a new save manager and a new capture on each call, registers both as frame listeners
     * and starts the save manager before the capture is initialised with the projection. Any
     * exception is logged and reported as false.
     */
    private boolean initAudioCapture() {
        try {
            mSaveManager = new AudioSaveManager();
            mAudioCapture = new MediaAudioCapture();
            mAudioCapture.registerOnAudioDataListener(this);
            mAudioCapture.registerOnAudioDataListener(mSaveManager);
            mSaveManager.setOnFileSave(this);
            mSaveManager.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    log4j.debug("initAudioCapture end");
                }
            }
            mAudioCapture.init(mMediaProjection, null, null);
        } catch (Exception e) {
            log4j.error(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void startCaptureAudio() {
        // A failed init leaves the service idle, and startCapture reports false.
        if (!initAudioCapture()) {
            // Clears a capture object that was created before init failed, so that
            // isCapturingScreen returns false.
            mAudioCapture = null;
            return;
        }
        mAudioCapture.startCaptureAudio();
        if (mOnCaptureListener != null) {
            mOnCaptureListener.onCaptureStart();
        }
    }

    private void stopCaptureAudio() {
        // Does nothing when no capture is running, so repeated stop calls are ignored; the save
        // manager is stopped before the audio capture.
        if (mAudioCapture != null) {
            mSaveManager.stop();
            log4j.debug("stopCaptureAudio start");
            mAudioCapture.stopCaptureAudio();
            mAudioCapture.unregisterOnAudioDataListener(this);
            mAudioCapture = null;
            if (mOnCaptureListener != null) {
                mOnCaptureListener.onCaptureStop();
            }
            log4j.debug("stopCaptureAudio end");
        }
    }

    /**
     * Only one listener is kept; a new call replaces it and null removes it.
     */
    public void setOnCaptureListener(OnCaptureListener listener) {
        mOnCaptureListener = listener;
    }

    public interface OnCaptureListener {
        void onCaptureStart();

        void onCaptureStop();

        void onSaveFile(String filename);
    }

    /**
     * Returned from onBind so that in-process clients such as MediaCaptureManager can reach this
     * instance directly.
     */
    public class CaptureBinder extends Binder {
        public MediaCaptureService getService() {
            return MediaCaptureService.this;
        }
    }

}
