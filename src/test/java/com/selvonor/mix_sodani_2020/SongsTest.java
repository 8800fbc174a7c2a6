/*
 * Robolectric tests that drive MainActivity only through its views and check the results on screen
 * and in Host.service. Each test starts from Host.prepare and a freshly launched activity. The
 * helpers click a song row or a button and then call Host.idle, so the work a click posts has run
 * before the next assertion.
 */
package com.selvonor.mix_sodani_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    private MainActivity activity;

    @Before
    public void start() {
        Host.prepare();
        activity = Host.launch().get();
        Host.idle(1);
    }

    private void tap(int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so tap works
        // only on rows already on screen.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.idle(1);
    }

    private void press(int button) {
        activity.findViewById(button).performClick();
        Host.idle(1);
    }

    private String nowPlaying() {
        return ((TextView) activity.findViewById(R.id.playTitle)).getText().toString();
    }

    @Test
    public void startShowsTwoTabsAndTheSongs() {
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tablayout_id)).getTabCount());
        RecyclerView songs = activity.findViewById(R.id.songList);
        assertEquals(5, songs.getAdapter().getItemCount());
        // Position 4 is the last of the five rows.
        TextView last = songs.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.titleSong);
        assertEquals("Song 5", last.getText().toString());
    }

    @Test
    public void aTappedSongPlaysAndTheControlsWrapAtBothEnds() {
        tap(R.id.songList, 4);
        ((ViewPager) activity.findViewById(R.id.viewpager_id)).setCurrentItem(1);
        Host.idle(1);
        assertTrue(Host.service.isPlaying());
        assertFalse(Host.service.service_stop);
        assertEquals("Song 5", nowPlaying());

        // The play button toggles: the first press pauses and sets service_stop, the second
        // resumes.
        press(R.id.btn_play);
        assertFalse(Host.service.isPlaying());
        assertTrue(Host.service.service_stop);
        press(R.id.btn_play);
        assertTrue(Host.service.isPlaying());

        // Next from the last song wraps to Song 1, and previous from there wraps back to Song 5.
        press(R.id.btn_next);
        assertEquals("Song 1", nowPlaying());
        press(R.id.btn_previous);
        assertEquals("Song 5", nowPlaying());
        press(R.id.btn_next);

        // SONG_MS is divided by 1000 so the idle covers one song. Song 1, playing after the next
        // press, then finishes and the service moves on by itself to Song 2.
        Host.idle(Host.SONG_MS / 1000);
        assertEquals("Song 2", nowPlaying());
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void favouritesFollowThePlayTabsButton() {
        View emptyText = activity.findViewById(R.id.noFavTxt);
        View favList = activity.findViewById(R.id.favListLayout);
        // With no favourites yet, opening the list shows the empty text; the second press closes
        // it again.
        press(R.id.fav_float_btn);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        press(R.id.fav_float_btn);

        // Favouriting Song 1 and then Song 3 leaves two favourites, with Song 3 at row 1.
        tap(R.id.songList, 2);
        tap(R.id.songList, 0);
        press(R.id.btn_fav);
        tap(R.id.songList, 2);
        press(R.id.btn_fav);
        assertEquals("Remove from favourites", ((TextView) activity.findViewById(R.id.btn_fav)).getText().toString());

        press(R.id.fav_float_btn);
        assertEquals(View.VISIBLE, favList.getVisibility());
        assertEquals(View.INVISIBLE, emptyText.getVisibility());
        RecyclerView favourites = activity.findViewById(R.id.favList);
        assertEquals(2, favourites.getAdapter().getItemCount());
        tap(R.id.favList, 1);
        // Playing from the favourite list sets FavOn, so next wraps within the favourites only.
        assertTrue(Host.service.FavOn);
        assertEquals("Song 3", nowPlaying());
        // Song 3 is the last favourite: the next one wraps to the first.
        press(R.id.btn_next);
        assertEquals("Song 1", nowPlaying());

        // Removes Song 1, steps back and removes the remaining favourite, leaving the list empty.
        press(R.id.btn_fav);
        press(R.id.btn_previous);
        press(R.id.btn_fav);
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals(View.INVISIBLE, favList.getVisibility());
    }
}
