/*
 * Carries one event's name, album name, video path, a numeric code and a list of image paths
 * through getter and setter pairs, with no logic tying the fields together.
 */
package com.jaldelia.data;

import java.util.ArrayList;

/**
 * Plain holder with no validation. code defaults to 0 and imagePaths to null until they are set.
 */
public class BusEvent {

    private String name;

    private String albumName;

    private String videoPath;

    private int code;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getImagePaths.
     */
    private ArrayList<String> imagePaths;

}
