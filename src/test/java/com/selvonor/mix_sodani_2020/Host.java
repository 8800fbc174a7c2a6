package com.selvonor.mix_sodani_2020;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

/**
 * The phone's part that Robolectric leaves to the host: the system creating music_service when
 * it is bound, a Wi-Fi network, no Play Store review service, and a media decoder that knows each
 * placeholder song lasts SONG_MS.
 */
final class Host {
    /**
     * Each placeholder song lasts 4 s, so completion and playNext happen within test time.
     */
    static final int SONG_MS = 4000;

    static music_service service;

    static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        // The in-app review service cannot be bound, as on a phone without the store, so review
        // requests fail.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Making the active network Wi-Fi makes the app's network check pass.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // One service instance is handed to every bindService call, so tests reach the same player
        // through Host.service.
        service = Robolectric.buildService(music_service.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, music_service.class), service.onBind(null));
        // Ads have no fill by default, and tests turn fill on as they need.
        AdRequest.setTestFill(false);
    }

    /** Lets the given seconds of app time pass on the main looper. */
    static void idle(int seconds) {
        // idleFor moves the looper's clock forward and runs every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the app as the launcher does. */
    static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent gives MainActivity the same action and category as a tap on its
        // icon.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }
}
