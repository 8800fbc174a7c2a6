/*
 * Drives MainActivity's exit dialog, opened by back, through its buttons under Robolectric: the
 * promoted app and its store link, minimise, dashboard and exit, plus the delayed start of the
 * push service. Each test starts from a launched activity whose first song row was clicked, so
 * music_service is playing when back is pressed. ShadowApplication records the activities started,
 * the services stopped and the bindings left open.
 */
package com.selvonor.mix_sodani_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowApplication app;

    @Before
    public void start() {
        Host.prepare();
        controller = Host.launch();
        activity = controller.get();
        app = shadowOf(activity.getApplication());
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so a second of
        // looper time passes first.
        Host.idle(1);
        RecyclerView songs = activity.findViewById(R.id.songList);
        // Host.prepare turns the ad fill off, so position 0 is a song row and the click starts
        // playback.
        songs.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private Dialog back() {
        activity.onBackPressed();
        // getLatestDialog returns the dialog shown most recently, here the one back opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsAPromotedAppWhoseStorePageMoreAppsOpens() {
        Dialog dialog = back();
        String name = ((TextView) dialog.findViewById(R.id.ads_txt_id)).getText().toString();
        assertTrue(name.startsWith("حمل تطبيق"));
        assertNotNull(((ImageView) dialog.findViewById(R.id.ads_img_id)).getDrawable());

        dialog.findViewById(R.id.more_app_btn).performClick();
        Intent store = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link's id must be a package under the app's own package prefix.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.selvonor."));

        dialog.findViewById(R.id.btn_minimise).performClick();
        // Minimise starts the home screen and closes the dialog.
        assertTrue(app.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theDashboardKeepsTheMusicAndBringsTheSongsBack() {
        back().findViewById(R.id.btn_dashboard).performClick();
        Intent opened = app.getNextStartedActivity();
        assertEquals(dashboard.class.getName(), opened.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Tearing down the activity after the dashboard click must leave playback running, because
        // the service outlives the activity.
        controller.pause().stop().destroy();
        assertTrue(Host.service.isPlaying());
        // The screen lets go of the service and stops its ad timer.
        assertTrue(app.getBoundServiceConnections().isEmpty());
        // Timer.schedule throws IllegalStateException once the timer is cancelled, which is how
        // the test proves the ad timer was stopped.
        assertThrows(IllegalStateException.class, () -> activity.adTimer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));

        // The dashboard is built from the intent the dialog started, so it opens as the app would
        // open it.
        dashboard screen = Robolectric.buildActivity(dashboard.class, opened).setup().get();
        screen.findViewById(R.id.btn_songs).performClick();
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitStopsTheMusicAndTheService() {
        back().findViewById(R.id.btn_exit).performClick();
        assertFalse(Host.service.isPlaying());
        // Exit stops the player and also asks the system to stop music_service.
        assertEquals(music_service.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePushServiceStartsFiveSecondsAfterLaunch() {
        // With the second already idled in start, 4 s after launch the push service has logged
        // nothing; at 5 s its first log line is the init message.
        Host.idle(3);
        assertTrue(ShadowLog.getLogsForTag("OneSignal").isEmpty());
        Host.idle(1);
        assertEquals("init: inFocusDisplaying=Notification, unsubscribeWhenNotificationsAreDisabled=true",
                ShadowLog.getLogsForTag("OneSignal").get(0).msg);
    }
}
