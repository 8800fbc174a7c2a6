/*
 * Runs application-wide setup in two stages. attachBaseContext runs first and, unless b_2.b is
 * set, performs the MultiDex install step through b_2.b using the APK and data directories;
 * startup fails if that step throws. onCreate then passes this and a new w_2 to l_2.a, registers a
 * low-importance notification channel on API 26 and later, and finally calls a4_2.y and a4_2.O.
 */
package com.selvonor.mix_sodani_2020;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.onesignal.a4_2;

import f1.b_2;

import java.io.File;

import k7.w_2;

import v2.l_2;

public class MyApplication extends Application {
    public static final int INITIAL = 0;
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Inlined MultiDex installation
        Log.i("MultiDex", "Installing application");
        // Assigned only on the two paths that reach the final log, because the path with no
        // ApplicationInfo returns before logging.
        String message;
        if (b_2.b) {
            message = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                b_2.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                message = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        Log.i("MultiDex", message);
    }
    @Override
    public final void onCreate()
    {
        super.onCreate();

        l_2.a(
                this,
                new w_2()
        );


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // NotificationChannel exists only from API 26 on. Low importance and disabled
            // vibration keep it quiet, and the name and description strings are what users see in
            // system settings.
            NotificationChannel channel = new NotificationChannel
                    ("my_channel_id", "ألاستماع الى الصوت في الخلفية",
                            NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("ألاستماع الى الموسيقى في الخلفية");
            channel.enableVibration(false);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }



        // a4_2.y receives the application before a4_2.O receives the app ID string resource.
        a4_2.y(this);


        a4_2.O(  getString(R.string.ONESIGNAL_APP_ID));
    }


}
