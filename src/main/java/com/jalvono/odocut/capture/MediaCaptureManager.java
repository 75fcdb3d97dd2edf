/*
 * Keeps one process-wide connection to MediaCaptureService and forwards capture calls to it. init
 * must supply a Context before connectService, which both starts and binds the service. The
 * binding callbacks store or clear the service reference and tell every registered listener the
 * new connected state. Until the service is bound, the forwarding methods do nothing and
 * startCapture returns false. The screen-capture permission result is also kept here and passed on
 * to the service.
 */
package com.jalvono.odocut.capture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class MediaCaptureManager {
    /**
     * volatile, so the double-checked locking in getInstance cannot publish a half-built instance.
     */
    private static volatile MediaCaptureManager sInstance;
    /**
     * Used to start, bind, unbind and stop the service; it stays null until init is called, so
     * connectService and disconnectService throw NullPointerException before then.
     */
    private Context mContext;
    private MediaCaptureService mMediaCaptureService;
    private ArrayList<OnConnectStatusChangedListener> mListeners = new ArrayList<OnConnectStatusChangedListener>();
    /**
     * Set while a bind is pending so that repeated connectService calls don't bind twice; cleared
     * on connect, on disconnect and in disconnectService.
     */
    private AtomicBoolean mIsConnecting = new AtomicBoolean(false);
    /**
     * Holds the result of bindService; true means a binding exists that disconnectService must
     * unbind, even if the service never connected.
     */
    private boolean mIsBound;
    private Logger log4j = Logger.getLogger(getClass());
    /**
     * The last permission result accepted by setPermissionData.
     */
    private int mResultCode;
    private Intent mData;

    private MediaCaptureManager() {
    }

    public static MediaCaptureManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaCaptureManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaCaptureManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }

    public void connectService() {
        // Skips the call when a service is already held or a bind is pending.
        if (mMediaCaptureService == null && !mIsConnecting.get()) {
            mIsConnecting.set(true);
            Intent intent = new Intent(mContext, MediaCaptureService.class);
            // Because the service is started as well as bound, it keeps running after unbinding
            // until disconnectService calls stopService.
            mContext.startService(intent);
            mIsBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnectService() {
        // Unbinding happens whenever a bind was made, pending or dropped too. stopService runs on
        // every call.
        if (mIsBound) {
            mIsBound = false;
            mMediaCaptureService = null;
            mIsConnecting.set(false);
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mContext.stopService(new Intent(mContext, MediaCaptureService.class));
    }

    MediaCaptureService getMediaCaptureService() {
        return mMediaCaptureService;
    }

    public boolean isConnectedToMediaCaptureService() {
        return mMediaCaptureService != null;
    }

    /**
     * A listener added twice is stored only once. It is told the current state right away, so a
     * late registrant does not have to wait for the next change.
     */
    public void registerOnConnectStatusChangedListener(OnConnectStatusChangedListener listener) {
        if (listener != null) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            listener.onConnectStatusChanged(mMediaCaptureService != null);
        }
    }

    public void unregisterOnConnectStatusChangedListener(OnConnectStatusChangedListener listener) {
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Reports connected only while a service reference is held; called from both connection
     * callbacks, which run on the main thread.
     */
    private void reportConnectStatusChanged() {
        for (OnConnectStatusChangedListener listener : mListeners) {
            listener.onConnectStatusChanged(mMediaCaptureService != null);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            log4j.debug("onServiceConnected");
            // The cast works because the service runs in this process and its onBind returns a
            // CaptureBinder.
            mMediaCaptureService = ((MediaCaptureService.CaptureBinder) service).getService();
            mIsConnecting.set(false);
            reportConnectStatusChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            log4j.debug("onServiceDisconnected");
            // This callback comes when the service's process dies; the binding itself remains, so
            // mIsBound stays true and the system may reconnect later.
            mMediaCaptureService = null;
            mIsConnecting.set(false);
            reportConnectStatusChanged();
        }
    };

    public void setOnCaptureListener(MediaCaptureService.OnCaptureListener l) {
        if (mMediaCaptureService != null) {
            mMediaCaptureService.setOnCaptureListener(l);
        }
    }

    public void startForegroundService(String content) {
        if (mMediaCaptureService != null) {
            mMediaCaptureService.startForegroundService(content);
        }
    }

    public void stopForegroundService() {
        if (mMediaCaptureService != null) {
            mMediaCaptureService.stopForegroundService();
        }
    }

    public boolean startCapture() {
        if (mMediaCaptureService != null) {
            return mMediaCaptureService.startCapture();
        }
        return false;
    }

    public void stopCapture() {
        if (mMediaCaptureService != null) {
            mMediaCaptureService.stopCapture();
        }
    }

    /**
     * True once a permission Intent has been stored, whatever its result code; the service
     * separately checks for RESULT_OK.
     */
    public boolean hasPermission() {
        return mData != null;
    }

    /**
     * The result is kept only while the service is bound; otherwise it is dropped. Example: if
     * this is called before onServiceConnected, mData stays null and hasPermission returns false.
     */
    public void setPermissionData(int resultCode, Intent data) {
        if (mMediaCaptureService != null) {
            mResultCode = resultCode;
            mData = data;
            mMediaCaptureService.setPermissionData(resultCode, data);
        }
    }

    /**
     * Receives true after binding, false after disconnection, and the current state on
     * registration.
     */
    public interface OnConnectStatusChangedListener {
        void onConnectStatusChanged(boolean isConnected);
    }
}
