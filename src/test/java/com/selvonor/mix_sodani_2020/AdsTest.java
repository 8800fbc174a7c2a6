/*
 * Checks how MainActivity's song list mixes in native ads under Robolectric, with Host faking the
 * network, the service binding and the song lengths, and AdRequest.setTestFill deciding whether ad
 * loads succeed. In one test every load fails, in one every load succeeds and song clicks trip the
 * interstitial counter, and in one the batch ends in a failure after two ads load.
 */
package com.selvonor.mix_sodani_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void prepare() {
        Host.prepare();
    }

    private RecyclerView songList(MainActivity activity) {
        return activity.findViewById(R.id.songList);
    }

    @Test
    public void withoutFillTheListHoldsOnlySongsAfterTwoRetries() {
        MainActivity activity = Host.launch().get();
        Host.idle(30);
        // Five rows are the songs alone, with no ad rows.
        assertEquals(5, songList(activity).getAdapter().getItemCount());
        long failures = ShadowLog.getLogsForTag("MainActivity").stream()
                .filter(log -> log.msg.startsWith("The previous native ad failed")).count();
        // Three failure logs: the first attempt plus the two retries the test name refers to.
        assertEquals(3, failures);
    }

    @Test
    public void withFillAdRowsStandInTheListAndTheTimerShowsTheInterstitial() throws Exception {
        AdRequest.setTestFill(true);
        MainActivity activity = Host.launch().get();
        // listFragment's update task looks for loaded ads every 10 s.
        Host.idle(11);
        RecyclerView list = songList(activity);
        // Nine rows are the five songs plus four ads at positions 0, 2, 4 and 6, which leaves the
        // songs at 1, 3, 5, 7 and 8.
        assertEquals(9, list.getAdapter().getItemCount());
        for (int position : new int[] {0, 2, 4, 6}) {
            TextView headline = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ad_headline);
            assertTrue(headline.getText().toString().startsWith("Ad "));
        }

        // Three song clicks start three songs, and music_service raises showAds on the third
        // playSong because count_ad reaches 3.
        for (int position : new int[] {1, 3, 5}) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertTrue(Host.service.getShowAds());
        // MainActivity's timer ticks every 3 s of real time.
        Thread.sleep(3500);
        // Idling runs whatever the timer posted to the main looper before the flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Host.service.getShowAds());
        // count_ad back at 0 means the next interstitial needs three more songs.
        assertEquals(0, Host.service.count_ad);
    }

    @Test
    public void adsThatLoadStandInTheListWhenTheBatchEndsInAFailure() {
        AdRequest.setTestFill(2);
        MainActivity activity = Host.launch().get();
        Host.idle(11);
        // Seven rows are the five songs plus the two ads that loaded before the failure.
        assertEquals(7, songList(activity).getAdapter().getItemCount());
    }
}
