package com.selvonor.mix_sodani_2020;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when to ask for a rating: after a number of launches and days since the first launch,
 * once the remind interval has passed, and never after the user opted out. Its state is kept in
 * SharedPreferences; the rule is set on the one instance by the caller.
 */
public class RateApp {

    private static final String PREF_FILE = "rate_app";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String REMIND_DATE = "remind_date";
    private static final String AGREE_SHOW_DIALOG = "agree_show_dialog";
    private static final String STORE_MSG_FAILS = "store_msg_fails";
    /**
     * DAY_MS is a long, so days * DAY_MS is worked out in long and cannot overflow int: 10 days
     * give 864,000,000 ms.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @SuppressLint("StaticFieldLeak")
    private static RateApp instance;

    private final Context context;
    private final SharedPreferences preferences;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;

    private RateApp(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /** The one instance of this application. */
    public static RateApp with(Context context) {
        // A new instance is made only for a different application context, and it starts again
        // from the default rule of 10 days, 10 launches and 1 day, so callers must set the rule
        // again after with().
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RateApp(context);
        }
        return instance;
    }

    public RateApp setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public RateApp setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public RateApp setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    /** Stores the first launch's date once and counts this launch. */
    public void monitor() {
        SharedPreferences.Editor editor = preferences.edit();
        // The install date is written only on the first call, so later launches never move the
        // start of the day count.
        if (!preferences.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        // A single apply() stores both the first date and the new count.
        editor.putInt(LAUNCH_TIMES, preferences.getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    public boolean shouldShowRateDialog() {
        // With no stored answer the user counts as agreeing, so only setAgreeShowDialog(false)
        // stops the dialog for good.
        return preferences.getBoolean(AGREE_SHOW_DIALOG, true)
                && preferences.getInt(LAUNCH_TIMES, 0) >= launchTimes
                && isOverDays(INSTALL_DATE, installDays)
                && isOverDays(REMIND_DATE, remindInterval);
    }

    private boolean isOverDays(String dateKey, int days) {
        // A missing key reads as 0 (the epoch), so a remind date that was never set always counts
        // as passed.
        return System.currentTimeMillis() - preferences.getLong(dateKey, 0) >= days * DAY_MS;
    }

    public void setAgreeShowDialog(boolean agree) {
        preferences.edit().putBoolean(AGREE_SHOW_DIALOG, agree).apply();
    }

    /** Starts the remind interval from now. */
    public void remindMeLater() {
        preferences.edit().putLong(REMIND_DATE, System.currentTimeMillis()).apply();
    }

    public void setNotLoadedStoreMsg() {
        // This read and write is not atomic, so two calls that run at once can count as one.
        preferences.edit().putInt(STORE_MSG_FAILS, getNotLoadedStoreMsgTimes() + 1).apply();
    }

    public int getNotLoadedStoreMsgTimes() {
        return preferences.getInt(STORE_MSG_FAILS, 0);
    }

    public void clearStoreMsgTimes() {
        preferences.edit().putInt(STORE_MSG_FAILS, 0).apply();
    }
}
