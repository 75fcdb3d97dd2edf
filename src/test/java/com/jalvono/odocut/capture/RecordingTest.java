/*
 * Robolectric tests for capturing a page's audio: permission and screen-capture consent, generated
 * samples read through ShadowAudioRecord, the WAV file written to the save directory, and the
 * countdown, collapse button and notification around it. MediaCaptureService is created by hand
 * and bound in setUp, so every test calls launch, which builds MainActivity and then delivers the
 * service intents the app started, as the system would. consent answers the capture request with a
 * projection that allows audio; feed sets the samples and record enters a page, taps start and
 * waits for the file. tearDown restores the time zone, drops the sample source and deletes the
 * save directory, so each test starts with no files.
 */
package com.jalvono.odocut.capture;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalvono.adv.external.InterstitialADShower;
import com.jalvono.audiocut.AudioSaveManager;
import com.jalvono.odocut.MainApplication;
import com.jalvono.odocut.R;
import com.jalvono.odocut.TestSupport;
import com.jalvono.odocut.activity.MainActivity;
import com.jalvono.odocut.dialog.RenameDialog;
import com.jalvono.odocut.viewcontrols.CountDownTextView;
import com.jalvono.odocut.viewcontrols.CountUpTextView;
import com.jalvono.odocut.viewcontrols.SearchEditText;
import com.standin.ads.PlaceholderAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Recording a page's audio from the dashboard's start button to the renamed or deleted WAV file,
 * the countdown, the dashboard's collapse button and the capture notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackCaptureShadowAudioManager.class)
public class RecordingTest {
    /**
     * Both permissions the start tap requests, in the order the activity asks for them.
     */
    private static final String[] PERMISSIONS = {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE};
    /**
     * Save directory; record and the read-failure test expect exactly one file in it, which holds
     * only because tearDown empties it after each test.
     */
    private final File mDir = new File(AudioSaveManager.sSaveDirect);
    /**
     * Zone captured before setUp changes it, restored in tearDown.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    private Application mApp;
    private MediaCaptureService mService;
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // a zone half an hour off UTC: times shown are durations and must not move with it
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        mApp = RuntimeEnvironment.getApplication();
        // Recreates the manager singleton so listeners and connection state from an earlier test
        // do not carry over.
        TestSupport.resetSingleton(MediaCaptureManager.class);
        MediaCaptureManager.getInstance().init(mApp);
        // the site list's daily refresh has run today: no network
        MainApplication.getInstance().setDailyTimeStamp(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // the host's part of startService and bindService
        mService = Robolectric.setupService(MediaCaptureService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, MediaCaptureService.class), mService.onBind(null));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
        // Removes the sample source so a later test's AudioRecord does not read an earlier feed.
        ShadowAudioRecord.clearSource();
        File[] files = mDir.listFiles();
        // listFiles returns null when the directory does not exist, as in tests that never record.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        mDir.delete();
    }

    @Test
    public void startButtonRecordsPageAudioToWavAndOkRenamesIt() throws Exception {
        launch();
        // no permissions yet: the tap asks for them, the grant connects the service
        click(R.id.btnStart);
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Before the grant the tap requests permissions instead of binding.
        assertFalse(MediaCaptureManager.getInstance().isConnectedToMediaCaptureService());
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        // new int[2] is two zeros, PERMISSION_GRANTED for both permissions.
        mActivity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[2]);
        // Lets the connection posted after the grant complete before it is checked.
        TestSupport.idleMain();
        assertTrue(MediaCaptureManager.getInstance().isConnectedToMediaCaptureService());
        consent();
        // With consent given but no page entered, start only shows a toast.
        click(R.id.btnStart);
        assertEquals(mActivity.getString(R.string.please_input_sound_url), ShadowToast.getTextOfLatestToast());

        // 3000 samples, after which every read returns 0 samples rather than an error code.
        feed(3000, 0);
        File wav = record(3000);
        // no countdown set: the recorded time counts up
        idleFor(1);
        assertEquals("00:01", timer(R.id.txtRecordTime));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.txtRecordTime).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.txtCountdown).getVisibility());
        // The interstitial loaded before saving, kept to show that saving replaces it with a new
        // one.
        InterstitialADShower preloaded = adShower();
        // This tap stops the capture; the file must hold exactly the 3000 fed samples.
        click(R.id.btnStart);
        assertWav(wav, 3000);

        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtTxtContent);
        // The rename field starts with the recorded file's own name.
        assertEquals(wav.getName(), name.getText().toString());
        // Surrounding spaces are trimmed, so the file becomes song.wav in the same directory.
        name.setText(" song.wav ");
        dialog.findViewById(R.id.btnOk).performClick();
        TestSupport.idleMain();
        assertFalse(wav.exists());
        assertWav(new File(mDir, "song.wav"), 3000);
        // The toast names the save directory after the saved_in text and a colon.
        assertEquals(mActivity.getString(R.string.saved_in) + ":" + AudioSaveManager.sSaveDirect,
                ShadowToast.getTextOfLatestToast());
        // then the preloaded interstitial shows and the next one is loaded
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewGroup content = ad.findViewById(android.R.id.content);
        // The shown ad dialog's first content view carries the ad's text.
        assertEquals(PlaceholderAd.TEXT, ((TextView) content.getChildAt(0)).getText().toString());
        assertNotSame(preloaded, adShower());
        assertTrue(adShower().isLoaded());
    }

    @Test
    public void countdownDialogStoresSecondsAndItsEndStopsCaptureThenCancelDeletes() throws Exception {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        // 120 seconds appears as 2 minutes and 0 seconds in the two pickers.
        MainApplication.getInstance().setCountDownTime(120);
        launch();
        consent();
        click(R.id.btnSetting);
        assertEquals(2, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.leftNumberPicker)).getValue());
        assertEquals(0, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.rightNumberPicker)).getValue());
        // Cancel sets the stored countdown to 0 instead of keeping 120.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(0, MainApplication.getInstance().getCountDownTime());
        click(R.id.btnSetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.leftNumberPicker)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.rightNumberPicker)).setValue(5);
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(65, MainApplication.getInstance().getCountDownTime());
        assertEquals("01:05", timer(R.id.txtCountdown));

        feed(1000, 0);
        File wav = record(1000);
        // After 64 of the 65 seconds the countdown still shows and no rename dialog has opened.
        idleFor(64);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.txtCountdown).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RenameDialog);
        // Two more seconds pass the countdown's end, which stops the capture as a stop tap would.
        idleFor(2);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        assertWav(wav, 1000);
        // The start button's label returns to start_record once the capture stops.
        assertEquals(mActivity.getString(R.string.start_record),
                ((TextView) mActivity.findViewById(R.id.txtStart)).getText().toString());
        // Cancel in the rename dialog deletes the recording.
        rename.findViewById(R.id.btnCancel).performClick();
        assertFalse(wav.exists());
    }

    @Test
    public void readFailureEndsCaptureAndSavesThenSecondStopDoesNothing() throws Exception {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        launch();
        consent();
        // 500 samples, then every read returns ERROR_INVALID_OPERATION, which ends the capture
        // from its reading thread.
        feed(500, AudioRecord.ERROR_INVALID_OPERATION);
        ((SearchEditText) mActivity.findViewById(R.id.txtEditBrowserInput)).setText("music.example");
        click(R.id.btnStart);
        // Waits until the rename dialog shows and the capture thread named MediaAudioCapture has
        // exited, so the file is complete and no read is still running.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RenameDialog
                && Thread.getAllStackTraces().keySet().stream().noneMatch(
                        t -> "MediaAudioCapture".equals(t.getName())));
        Dialog rename = ShadowDialog.getLatestDialog();
        File[] files = mDir.listFiles();
        assertEquals(1, files.length);
        assertWav(files[0], 500);
        // the dashboard still shows recording; its stop finds nothing left to stop
        click(R.id.btnStart);
        assertSame(rename, ShadowDialog.getLatestDialog());
        assertEquals(1, mDir.listFiles().length);
    }

    @Test
    public void captureThatCannotOpenItsFileIsNotShownAsRecording() throws Exception {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        launch();
        consent();
        String dir = AudioSaveManager.sSaveDirect;
        // A regular file is made the parent of the save path, so the save directory cannot be
        // created under it and the capture cannot open its output.
        File notADir = File.createTempFile("odocut", ".wav");
        AudioSaveManager.sSaveDirect = notADir.getPath() + "/odocut/";
        try {
            ((SearchEditText) mActivity.findViewById(R.id.txtEditBrowserInput)).setText("music.example");
            click(R.id.btnStart);
            // The button keeps its start label: the failed capture is not shown as recording.
            assertEquals(mActivity.getString(R.string.start_record),
                    ((TextView) mActivity.findViewById(R.id.txtStart)).getText().toString());
        } finally {
            // Restored in finally because the field is static and other tests use the real
            // directory.
            AudioSaveManager.sSaveDirect = dir;
            notADir.delete();
        }
    }

    @Test
    public void onAndroid6GrantedPermissionsConnectAtStartAndNeedNoRequest() {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is overwritten to act as API 23; the finally block restores it since the field
        // is static and shared by every test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            launch();
            // With both permissions granted beforehand, launch alone connects to the service.
            assertTrue(MediaCaptureManager.getInstance().isConnectedToMediaCaptureService());
            // Returns true here, meaning no permission request is needed.
            assertTrue(mActivity.checkPermissionRequest());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void closedMainScreenIsNoLongerCalledByCapture() {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        launch();
        // Destroying the activity must remove it from the manager's mListeners list, read by
        // reflection.
        mController.pause().stop().destroy();
        assertTrue(((List<?>) ReflectionHelpers.getField(MediaCaptureManager.getInstance(), "mListeners")).isEmpty());
        // A save reported after destruction must open no rename dialog.
        mService.onSave("late.wav");
        TestSupport.idleMain();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RenameDialog);
    }

    @Test
    public void restartedTimersRunOnceAndNamesWithoutDotAreSelectedWhole() {
        launch();
        CountUpTextView up = mActivity.findViewById(R.id.txtRecordTime);
        up.start();
        up.start();
        // Two starts then a stop: after three seconds the count-up still reads 00:00, so the
        // second start left no extra tick running.
        up.stop();
        idleFor(3);
        assertEquals("00:00", timer(R.id.txtRecordTime));
        CountDownTextView down = mActivity.findViewById(R.id.txtCountdown);
        int[] finished = {0};
        down.setOnCountDownFinish(() -> finished[0]++);
        down.setCountDownTime(2);
        down.start();
        // A 2-second countdown started twice finishes exactly once within three seconds.
        down.start();
        idleFor(3);
        assertEquals(1, finished[0]);

        RenameDialog dialog = new RenameDialog(mActivity, "song");
        dialog.show();
        TestSupport.idleMain();
        // A name with no dot is selected to its full length, 4 for song, instead of stopping
        // before an extension.
        assertEquals(4, ((EditText) dialog.findViewById(R.id.edtTxtContent)).getSelectionEnd());
    }

    @Test
    public void expandButtonCollapsesAndExpandsDashboard() {
        launch();
        View board = mActivity.findViewById(R.id.dashboard);
        // setup has already laid out the activity, so the dashboard has a measured height.
        int height = board.getMeasuredHeight();
        assertTrue(height > 0);
        click(R.id.btnExpand);
        idleFor(1);
        // Collapsing moves the dashboard down by two thirds of its height, e.g. 300 px tall gives
        // 200 px; the second tap returns it to 0.
        assertEquals(height * 2f / 3, board.getTranslationY(), 0.01f);
        click(R.id.btnExpand);
        idleFor(1);
        assertEquals(0f, board.getTranslationY(), 0.01f);
    }

    @Test
    public void notificationReopensMainScreenAndItsStopEndsTheApp() throws Exception {
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        launch();
        ShadowService service = shadowOf(mService);
        // Once launch delivered its start intent, the service is in the foreground under
        // notification id 2.
        assertEquals(2, service.getLastForegroundNotificationId());
        Notification notification = service.getLastForegroundNotification();
        notification.contentIntent.send();
        // The content intent reaches the service as a start intent, and the service then starts
        // MainActivity without an exit extra.
        deliverServiceIntents();
        Intent main = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("EXIT_TAG"));

        // The stop button of the notification's custom view, inflated against the application.
        notification.contentView.apply(mApp, null).findViewById(R.id.stop).performClick();
        deliverServiceIntents();
        final Intent exit = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("EXIT", exit.getStringExtra("EXIT_TAG"));
        assertTrue(service.isForegroundStopped());
        assertTrue(service.getNotificationShouldRemoved());
        // The new intent carrying EXIT must end the app, which assertExits checks.
        TestSupport.assertExits(() -> mController.newIntent(exit));
    }

    /**
     * setup takes the activity to resumed; idling runs its posted work before the service intents
     * it started are delivered.
     */
    private void launch() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        TestSupport.idleMain();
        deliverServiceIntents();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        TestSupport.idleMain();
    }

    /** The time a dashboard timer shows. */
    private String timer(int id) {
        // Both timers are compound views showing their time in an inner txtTimer text.
        return ((TextView) mActivity.findViewById(id).findViewById(R.id.txtTimer)).getText().toString();
    }

    /**
     * Advances the main looper's clock, running tasks due within that time; background threads are
     * not waited for.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Delivers the intents the app started the service with, as the system does. */
    private void deliverServiceIntents() {
        Intent intent;
        // Feeds every queued startService intent to the service in order, each with start id 1.
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            mService.onStartCommand(intent, 0, 1);
        }
    }

    /** The tap asks for screen-capture consent; the user agrees, with audio capture allowed. */
    private void consent() {
        click(R.id.btnStart);
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        // Request code 100 marks the screen-capture consent request.
        assertEquals(100, request.requestCode);
        Binder binder = new Binder();
        // A projection reporting that it is valid and may capture audio; asBinder returns the same
        // binder, so looking up the interface on it finds this object.
        binder.attachInterface(new IMediaProjection.Default() {
            @Override
            public boolean canProjectAudio() {
                return true;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public android.os.IBinder asBinder() {
                return binder;
            }
        }, IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        // The result carries the binder under the projection extra key, where the system's consent
        // screen would put it.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        deliverServiceIntents();
    }

    /** The page's audio plays the samples 0, 1, 2 ... count - 1, then reads answer end. */
    private static void feed(final int count, final int end) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int mNext;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                // Gives min(size, remaining) samples, e.g. size 1024 with 500 left gives 500; once
                // none remain, each read returns end.
                int n = Math.min(size, count - mNext);
                if (n <= 0) {
                    return end;
                }
                for (int i = 0; i < n; i++) {
                    // Each sample holds its running index, so sample i is (short) i, which
                    // assertWav checks.
                    data[offset + i] = (short) mNext++;
                }
                return n;
            }
        });
    }

    /** Enters a page and taps start; returns the new file once all fed samples are in it. */
    private File record(final int samples) throws Exception {
        ((SearchEditText) mActivity.findViewById(R.id.txtEditBrowserInput)).setText("music.example/song");
        click(R.id.btnStart);
        final File[] file = new File[1];
        TestSupport.await(() -> {
            File[] files = mDir.listFiles();
            // Polls until exactly one file exists whose length is the 44-byte header plus 2 bytes
            // per sample, e.g. 44 + 6000 = 6044 for 3000 samples.
            return files != null && files.length == 1 && (file[0] = files[0]).length() == 44 + 2 * samples;
        });
        return file[0];
    }

    private static void assertWav(File file, int samples) throws Exception {
        // WAV fields are little-endian.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 2 * samples, wav.capacity());
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        // RIFF chunk size is the file length minus 8: 36 + 2 * samples.
        assertEquals(36 + 2 * samples, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8, "US-ASCII"));
        assertEquals(16, wav.getInt(16));
        assertEquals(1, wav.getShort(20)); // PCM
        assertEquals(1, wav.getShort(22)); // mono
        assertEquals(44100, wav.getInt(24));
        // Byte rate is 44100 samples/s × 1 channel × 2 bytes = 88200; block align is 2 and sample
        // width 16 bits.
        assertEquals(88200, wav.getInt(28));
        assertEquals(2, wav.getShort(32));
        assertEquals(16, wav.getShort(34));
        assertEquals("data", new String(wav.array(), 36, 4, "US-ASCII"));
        // The data chunk size counts the sample bytes only.
        assertEquals(2 * samples, wav.getInt(40));
        for (int i = 0; i < samples; i++) {
            // The (short) cast wraps past 32767 the same way the feed's cast does.
            assertEquals((short) i, wav.getShort(44 + 2 * i));
        }
    }

    private InterstitialADShower adShower() throws Exception {
        // Reads the activity's private interstitial field by reflection, so renaming that field
        // breaks this only at run time.
        Field field = MainActivity.class.getDeclaredField("mADShower");
        field.setAccessible(true);
        return (InterstitialADShower) field.get(mActivity);
    }
}
