/*
 * Foreground service whose onBind hands every client the e_2 instance built in the constructor.
 * Each start request posts a notification built by a_2 and promotes the service to the foreground,
 * with the media-playback type above Android Q. onDestroy leaves the foreground state and removes
 * that notification.
 */
package com.selvonor.mix_sodani_2020;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.k_2;

import j.a_2;

import k7.e_2;

import n5.p0_2;

public class AudioService extends Service {
    public AudioService() {
        binder = new e_2(this);
    }

    public final e_2 binder;

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Any exception from constructing k_2 is swallowed, so service creation still completes.
        try {
            new k_2(this, null);
        } catch (Exception ignored) {
        }
    }


    @Override
    public final void onDestroy() {
        p0_2.G("onDestroy PlayService");
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new a_2(this, 0).b();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            startForeground(123, notification);
        } else {
            startForeground(123, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
