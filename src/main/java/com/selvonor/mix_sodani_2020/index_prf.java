/*
 * Keeps the song count and the one-based index of the song to play in a private preferences file
 * that music_service reads to pick and step through songs.
 */
package com.selvonor.mix_sodani_2020;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the number of songs and the one-based index of the song to play.
 */
public class index_prf {
    private static final String ID_FILE = "index_Data";
    private static final String INDEX = "index";
    private static final String SONG_SIZE = "songSize";
    private SharedPreferences sharedPreferences;

    public index_prf(Context context) {
        sharedPreferences = context.getSharedPreferences(ID_FILE, Context.MODE_PRIVATE);
    }

    public void setSongSize(int size) {
        sharedPreferences.edit().putInt(SONG_SIZE, size).apply();
    }

    public int getSongSize() {
        return sharedPreferences.getInt(SONG_SIZE, 0);
    }

    /**
     * apply updates the in-memory value at once and writes the file later, so a read right after
     * setIndex already sees the new index.
     */
    public void setIndex(int index) {
        sharedPreferences.edit().putInt(INDEX, index).apply();
    }

    /**
     * Reads whatever key is passed, returning 0 when it is absent; callers pass "index" to get
     * what setIndex wrote.
     */
    public int getIndex(String key) {
        return sharedPreferences.getInt(key, 0);
    }
}
