package com.jaldelia.data;

import java.util.ArrayList;

/**
 * Plain holder with no validation. code defaults to 0 and photos to null until they are set.
 */
public class BusEvent {

    private String name;

    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up here.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    private ArrayList<String> photos;

}
