package com.selvonor.mix_sodani_2020;

/**
 * One row of the song lists: the title, the picture beside it and the song's id.
 */
public class songsItem {

    private String title;
    private int favPhoto;
    private int songID;

    /**
     * favPhoto is a drawable resource id, and the list passes it to setImageResource.
     */
    public songsItem(String title, int favPhoto, int songID) {
        this.title = title;
        this.favPhoto = favPhoto;
        this.songID = songID;
    }

    public String getTitle() {
        return title;
    }

    public int getFavPhoto() {
        return favPhoto;
    }

    public int getSongID() {
        return songID;
    }
}
