package com.huawei.audiogenesis.host;

import android.content.Context;
import android.media.session.MediaSessionManager;

import com.huawei.audiobluetooth.standin.StandInHeadset;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the phone's media session service behind MediaSessionManager: Robolectric's own
 * manager talks to a service that keeps nothing, so a session the app creates could never get a media
 * button; here each manager talks to the stand-in headset's media session service
 * (StandInHeadset.mediaSessionService), which hands the earbuds' presses to the app's session.
 */
@Implements(MediaSessionManager.class)
public class ShadowMediaSessionService extends ShadowMediaSessionManager {
    @RealObject
    private MediaSessionManager manager;

    @Implementation
    @Override
    protected void __constructor__(Context context) {
        super.__constructor__(context);
        ReflectionHelpers.setField(manager, "mService", StandInHeadset.mediaSessionService());
    }
}
