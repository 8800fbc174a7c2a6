package com.selvonor.mix_sodani_2020;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * Plays the songs, raw resources song1..songN in the order of songsNames, and keeps the counters
 * that decide when MainActivity shows an interstitial.
 */
public class music_service extends Service implements MediaPlayer.OnCompletionListener {

    public interface notifyFavRecycler {
        void onFavClicked();
    }

    public class LocalBinder extends Binder {
        music_service getService() {
            return music_service.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private notifyFavRecycler notifyFavRecycler;
    private boolean showAds = false;
    // Position in songsNames of the loaded song, -1 until one is played.
    private int songPosition = -1;

    // True when the stored index counts over the favourites instead of all songs.
    public boolean FavOn = false;
    public boolean service_stop = true;
    public int count_ad = 0;
    public int num_of_click = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Plays the song at the stored one-based index; every third song started raises the ads flag. */
    public void playSong() {
        int index = new index_prf(this).getIndex("index");
        if (FavOn) {
            // The favourites hold song positions as strings. index - 1 picks the entry within the
            // favourites list, not within all songs.
            songPosition = Integer.parseInt(new FavSharedPreference(this).getFAV_URL(index - 1));
        } else {
            songPosition = index - 1;
        }
        // The old player is released before the new one is made, so only one player exists and
        // none is left holding resources.
        releasePlayer();
        // Raw resources are named from one: position 0 plays song1.
        player = MediaPlayer.create(this, getResources().getIdentifier("song" + (songPosition + 1), "raw", getPackageName()));
        player.setOnCompletionListener(this);
        player.start();
        service_stop = false;
        // Every started song counts, including those started by completion. The flag stays raised
        // until setShowAds(false).
        count_ad++;
        if (count_ad >= 3) {
            showAds = true;
        }
    }

    public void playNext() {
        moveBy(1);
    }

    public void playPrevious() {
        moveBy(-1);
    }

    // Steps the stored index, wrapping at the song count (the favourites' count when FavOn).
    private void moveBy(int step) {
        index_prf indexPrf = new index_prf(this);
        int count = FavOn ? new FavSharedPreference(this).getFAV_Size() : indexPrf.getSongSize();
        if (count == 0) {
            // The last favourite was taken off while the favourites were playing.
            stopService();
            return;
        }
        // Adding count keeps the left side of % non-negative when stepping back. With 5 songs,
        // index 5 plus 1 gives (4+1+5)%5+1 = 1, and index 1 minus 1 gives (0-1+5)%5+1 = 5.
        indexPrf.setIndex((indexPrf.getIndex("index") - 1 + step + count) % count + 1);
        playSong();
    }

    /** Pauses a playing song, resumes a paused one, or plays the stored song when none is loaded. */
    public void playPause() {
        if (player == null) {
            playSong();
        } else if (player.isPlaying()) {
            player.pause();
            service_stop = true;
        } else {
            player.start();
            service_stop = false;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** The loaded song's title, or null before any song is played. */
    public String getSongTitle() {
        // The order of songsNames must match song1..songN, because the same position picks both.
        return songPosition < 0 ? null : getResources().getStringArray(R.array.songsNames)[songPosition];
    }

    public boolean isFav() {
        return songPosition >= 0 && new FavSharedPreference(this).isURL_FAV(String.valueOf(songPosition));
    }

    /** Adds the loaded song to the favourites, or takes it off, and tells the favourites page. */
    public void toggleFav() {
        FavSharedPreference favSharedPreference = new FavSharedPreference(this);
        // A favourite is stored under the song's position, the same key that playSong parses back.
        String song = String.valueOf(songPosition);
        if (favSharedPreference.isURL_FAV(song)) {
            favSharedPreference.removeFromFAV(song);
        } else {
            favSharedPreference.addToFAV(song);
        }
        if (notifyFavRecycler != null) {
            notifyFavRecycler.onFavClicked();
        }
    }

    public void initiateFavClicked(notifyFavRecycler notifyFavRecycler) {
        this.notifyFavRecycler = notifyFavRecycler;
    }

    public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the last song ends, playback wraps to the first one, so it never stops on its own.
        playNext();
    }

    /** Stops and releases the player. */
    public void stopService() {
        releasePlayer();
        service_stop = true;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
