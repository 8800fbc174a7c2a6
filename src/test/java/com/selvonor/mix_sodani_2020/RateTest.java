/*
 * Checks RateApp's rule directly on its preferences file, then the rating flow MainActivity runs
 * on launch. daysAgo backdates a stored time so day thresholds are crossed without waiting. The
 * second test goes from a store request made without network, through failed requests, to the
 * local dialog and its three buttons.
 */
package com.selvonor.mix_sodani_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /**
     * The same day length RateApp uses, so backdated times line up with its thresholds.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private Application app;
    private SharedPreferences stored;

    @Before
    public void prepare() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        // The file RateApp writes, so edits here are what RateApp reads.
        stored = app.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
    }

    private void daysAgo(String key, int days) {
        // commit finishes the write before returning, so the value is in place for the next
        // assertion.
        stored.edit().putLong(key, System.currentTimeMillis() - days * DAY_MS).commit();
    }

    @Test
    public void theRuleNeedsLaunchesDaysTheRemindIntervalAndNoOptOut() {
        RateApp rate = RateApp.with(app).setInstallDays(2).setLaunchTimes(3).setRemindInterval(1);
        rate.monitor();
        rate.monitor();
        daysAgo("install_date", 3);
        // Two launches are below the threshold of 3, so the answer is false although the install
        // is 3 days old.
        assertFalse(rate.shouldShowRateDialog());
        rate.monitor();
        // Now 3 launches, 3 days against 2, and no remind date stored, which reads as 0 and so
        // counts as long past.
        assertTrue(rate.shouldShowRateDialog());
        daysAgo("install_date", 1);
        // One day since install is below the 2-day threshold.
        assertFalse(rate.shouldShowRateDialog());
        daysAgo("install_date", 3);

        rate.remindMeLater();
        // remindMeLater stamps now, so 0 of the 1-day interval has passed.
        assertFalse(rate.shouldShowRateDialog());
        daysAgo("remind_date", 1);
        // One day against an interval of 1 passes.
        assertTrue(rate.shouldShowRateDialog());

        rate.setAgreeShowDialog(false);
        assertFalse(rate.shouldShowRateDialog());
    }

    private Dialog launchAndWait() {
        Host.launch();
        Host.idle(24);
        // At 24 s after launch the store request has not been counted yet; by 26 s it has, and the
        // helper asserts exactly one more failure per launch.
        int failures = RateApp.with(app).getNotLoadedStoreMsgTimes();
        Host.idle(2);
        assertEquals(failures, RateApp.with(app).getNotLoadedStoreMsgTimes() - 1);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theFourthFailedStoreRequestBringsTheLocalDialog() {
        daysAgo("install_date", 3);
        // Two recorded failures, so the next two failed requests bring the count to 3 and then 4.
        stored.edit().putInt("launch_times", 2).putInt("store_msg_fails", 2).commit();

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Null capabilities mean no network; the count staying at 2 shows no failure is counted
        // without one.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        Host.launch();
        Host.idle(26);
        assertEquals(2, RateApp.with(app).getNotLoadedStoreMsgTimes());
        // The network is back.
        Host.prepare();

        // Third failure: no dialog yet.
        assertNull(launchAndWait());
        // Fourth failure: the local dialog shows.
        Dialog dialog = launchAndWait();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Btn_exit_rate).performClick();
        assertFalse(dialog.isShowing());
        // The exit button neither opts out nor starts the remind interval, so the rule still
        // holds.
        assertTrue(RateApp.with(app).shouldShowRateDialog());

        dialog = launchAndWait();
        dialog.findViewById(R.id.btn_remindMe).performClick();
        assertFalse(dialog.isShowing());
        // Remind me starts the interval from now, so the rule fails until a day passes.
        assertFalse(RateApp.with(app).shouldShowRateDialog());

        // Backdating the remind date by a day meets the interval again.
        daysAgo("remind_date", 1);
        launchAndWait().findViewById(R.id.btn_submit).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selvonor.mix_sodani_2020",
                store.getDataString());
        // Submitting opens the store page for this app's package and opts out, so the rule stays
        // false.
        assertFalse(RateApp.with(app).shouldShowRateDialog());
    }
}
