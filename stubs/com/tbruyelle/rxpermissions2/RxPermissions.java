// Stand-in for the RxPermissions library (not served by any registry): requests permissions and answers with one Boolean.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import org.apache.log4j.Logger;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Requests runtime permissions through the activity's ActivityResultRegistry.
 */
public class RxPermissions {
    private static final Logger Log4j = Logger.getLogger(RxPermissions.class);
    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final FragmentActivity mActivity;
    private boolean mLogging;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    /**
     * Emits one Boolean, true when every permission is granted, then completes. Permissions not yet
     * granted are asked for when the Observable is subscribed to.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions)) {
                    log("already granted: " + Arrays.toString(permissions));
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                log("requesting: " + Arrays.toString(permissions));
                // One key per request, so that requests running at the same time do not share a callback.
                final String key = "RxPermissions#" + sNextKey.getAndIncrement();
                final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
                ActivityResultLauncher<String[]> registered = mActivity.getActivityResultRegistry().register(key,
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                launcher[0].unregister();
                                boolean granted = true;
                                for (String permission : permissions) {
                                    // A cancelled request answers with an empty map.
                                    granted &= Boolean.TRUE.equals(result.get(permission));
                                }
                                log("result " + result + ", granted: " + granted);
                                emitter.onNext(granted);
                                emitter.onComplete();
                            }
                        });
                launcher[0] = registered;
                registered.launch(permissions);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void log(String message) {
        if (mLogging) {
            Log4j.debug(message);
        }
    }
}
