package com.selvonor.mix_sodani_2020;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores favourites as a packed list FAV_0..FAV_(n-1) plus a count, and a boolean keyed by the URL
 * itself for quick membership checks.
 */
public class FavSharedPreference {
    // ID_FILE: is the name of the SharedPreference.
    private static final String ID_FILE = "Fav_Data";
    // FILE_SIZE: Key of the variable that stores Number of FAV_URL string of the history.
    private static final String FILE_SIZE = "FAVsize";
    // FAV_KEY: Key of the variable that stores the FAV_URL string in History,
    // For example: FAV_0, ..., FAV_4...
    private static final String FAV_KEY = "FAV_";
    // Link to access into SharedPreference to RW.
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    public FavSharedPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(ID_FILE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }

    // Check if URL was added to fav or not.
    public boolean isURL_FAV(String checkURL) {
        // Any URL never stored reads as false.
        return sharedPreferences.getBoolean(checkURL, false);
    }

    // Get the value stored in "FAVsize".
    public int getFAV_Size() {
        int r = sharedPreferences.getInt(FILE_SIZE, 0);
        // A negative stored count is treated as an empty list.
        if (r < 0) {r = 0; }
        return r;
    }

    // Get the string stored with the key: "FAV_x".
    public String getFAV_URL(int index) {
        // An index with no stored entry returns "250", not null.
        return sharedPreferences.getString(FAV_KEY + index, "250");
    }

    // Add a new FAV_URL string to fav.
    public void addToFAV(String new_fav_url) {
        // Appends at the current count, so with 3 entries the new one goes to FAV_3 and the count
        // becomes 4; adding the same URL twice stores it twice.
        int current_size = getFAV_Size();
        editor.putString(FAV_KEY + current_size, new_fav_url);
        editor.putInt(FILE_SIZE, current_size + 1);
        editor.putBoolean(new_fav_url,true);
        editor.commit();
    }

    // Remove the FAV_URL string.
    public void removeFromFAV(String fav_url) {
        // Removal moves the last entry into the matched slot, so order is not kept; only the first
        // match is removed and an unknown URL changes nothing.
        int fs = getFAV_Size();
        for (int i = 0; i < fs; i++) {
            if (fav_url.compareTo(getFAV_URL(i)) == 0) {
                // Get the last saved FAV_URL and cover the input FAV_URL.
                fs--;
                // When the match is itself the last entry it copies onto itself, and the count
                // drop hides the stale slot.
                String lst = sharedPreferences.getString(FAV_KEY + fs, "");
                editor.putString(FAV_KEY + i, lst);
                editor.putBoolean(fav_url,false);
                editor.putInt(FILE_SIZE, fs);
                editor.commit();
                return;
            }
        }
    }
}
