package com.selvonor.mix_sodani_2020;

/**
 * A promoted app of the exit dialog: its name, icon and store package name.
 */
public class songs_ads {

    private String app_name;
    private int app_icon_id;
    private String app_packageName;

    /**
     * app_icon_id is a resource id. app_packageName identifies the app on the store, not this app.
     */
    public songs_ads(String app_name, int app_icon_id, String app_packageName) {
        this.app_name = app_name;
        this.app_icon_id = app_icon_id;
        this.app_packageName = app_packageName;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getApp_icon_id() {
        return app_icon_id;
    }

    public String getApp_packageName() {
        return app_packageName;
    }
}
