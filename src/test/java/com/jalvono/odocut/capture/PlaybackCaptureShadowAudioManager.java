package com.jalvono.odocut.capture;

import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The host's audio policy service for playback capture: Robolectric shadows registerAudioPolicy but
 * not the static registerAudioPolicyStatic that AudioRecord.Builder#build() calls for it.
 */
@Implements(AudioManager.class)
public class PlaybackCaptureShadowAudioManager extends ShadowAudioManager {
    @Implementation(minSdk = 29)
    protected static int registerAudioPolicyStatic(AudioPolicy policy) {
        policy.setRegistration("robolectric-playback-capture");
        return AudioManager.SUCCESS;
    }

    @Implementation(minSdk = 29)
    protected static void unregisterAudioPolicyAsyncStatic(AudioPolicy policy) {
        policy.setRegistration(null);
    }
}
