/*
 * Holds one app row: a row id, click count, show flag, image path, launch package and display
 * name. MainActivity reads show as 1 for shown and any other value as hidden.
 */
package com.almerel.messenage.entity;

/**
 * One row of the apps table.
 */
public class AppInfo {
    private int id;
    private int click;
    private int show;
    private String photoPath;
    private String toPath;
    private String appName;

    /**
     * Delegates to the five-argument constructor, then sets the id; rows built without an id keep
     * 0.
     */
    public AppInfo(int id, int click, int show, String photoPath, String toPath, String appName) {
        this(click, show, photoPath, toPath, appName);
        this.id = id;
    }

    public AppInfo(int click, int show, String photoPath, String toPath, String appName) {
        this.click = click;
        this.show = show;
        this.photoPath = photoPath;
        this.toPath = toPath;
        this.appName = appName;
    }

    public int getId() {
        return id;
    }

    public int getClick() {
        return click;
    }

    public int getShow() {
        return show;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getToPath() {
        return toPath;
    }

    public String getAppName() {
        return appName;
    }
}
